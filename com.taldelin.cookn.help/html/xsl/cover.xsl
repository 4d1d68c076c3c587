<?xml version="1.0" encoding="UTF-8"?>
<!--
	Prints cover.xml, a cookbook's cover: the whole spread on one page, $pagewidth$ inches wide,
	with the back panel, the spine and the front panel side by side in its middle and the picture
	behind. CoverFile fills the $...$ tokens and the headerfont... and bodyfont... words.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format">

	<xsl:output method="xml" indent="no"/>

	<xsl:template match="/cover">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="cover" page-width="$pagewidth$in"
					page-height="$pageheight$ + $margintop$ + $marginbottom$" margin-top="$margintop$" margin-bottom="$marginbottom$">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="cover">
				<fo:flow flow-name="xsl-region-body" font-family="bodyfontfamily" font-size="bodyfontsize"
					font-style="bodyfontstyle" font-weight="bodyfontweight" color="bodyfontcolor">
					<fo:block-container absolute-position="fixed" top="0in" left="0in" width="$pagewidth$in"
						height="$pageheight$ + $margintop$ + $marginbottom$">
						<fo:block>
							<fo:external-graphic src="url($backgroundimage$)" scaling="non-uniform" content-width="$pagewidth$in"
								content-height="$pageheight$ + $margintop$ + $marginbottom$"/>
						</fo:block>
					</fo:block-container>
					<!-- The spine's title, turned a quarter: the container's width runs down the spine. -->
					<fo:block-container absolute-position="fixed" top="$margintop$" left="($pagewidth$in - $spine$in) div 2"
						width="$pageheight$" height="$spine$in" reference-orientation="-90" display-align="center">
						<fo:block text-align="center"><xsl:value-of select="normalize-space(title)"/></fo:block>
					</fo:block-container>
					<fo:table table-layout="fixed" width="100%">
						<fo:table-column column-width="proportional-column-width(1)"/>
						<fo:table-column column-width="$cover$in"/>
						<fo:table-column column-width="$spine$in"/>
						<fo:table-column column-width="$cover$in"/>
						<fo:table-column column-width="proportional-column-width(1)"/>
						<fo:table-body>
							<fo:table-row height="$pageheight$">
								<fo:table-cell><fo:block/></fo:table-cell>
								<fo:table-cell padding-left="$marginleft$" padding-right="$marginright$">
									<fo:block><xsl:value-of select="normalize-space(back)"/></fo:block>
								</fo:table-cell>
								<fo:table-cell><fo:block/></fo:table-cell>
								<fo:table-cell padding-left="$marginleft$" padding-right="$marginright$" text-align="center">
									<fo:block font-family="headerfontfamily" font-size="headerfontsize" font-style="headerfontstyle"
										font-weight="headerfontweight" color="headerfontcolor">
										<xsl:value-of select="normalize-space(title)"/>
									</fo:block>
									<fo:block space-before="12pt"><xsl:value-of select="normalize-space(author)"/></fo:block>
								</fo:table-cell>
								<fo:table-cell><fo:block/></fo:table-cell>
							</fo:table-row>
						</fo:table-body>
					</fo:table>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
