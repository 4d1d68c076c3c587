<?xml version="1.0" encoding="UTF-8"?>
<!--
	Prints shoplist.xml: the list's title, then a row for each item with its quantity, name and,
	where brand is true, its brand. shoplistnb.xsl imports this and leaves the brands out.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format">

	<xsl:import href="recipe.xsl"/>

	<xsl:variable name="brand" select="true()"/>

	<xsl:template match="shoplist">
		<fo:block font-family="bodyfontfamily" font-size="bodyfontsize" font-style="bodyfontstyle"
			font-weight="bodyfontweight" color="bodyfontcolor">
			<xsl:call-template name="title"/>
			<fo:table table-layout="fixed" width="100%" space-before="12pt">
				<fo:table-column column-width="proportional-column-width(1)"/>
				<fo:table-column column-width="proportional-column-width(3)"/>
				<xsl:if test="$brand">
					<fo:table-column column-width="proportional-column-width(2)"/>
				</xsl:if>
				<fo:table-body>
					<fo:table-row font-family="headerfontfamily" font-size="headerfontsize" font-style="headerfontstyle"
						font-weight="headerfontweight" color="headerfontcolor">
						<fo:table-cell><fo:block>Quantity</fo:block></fo:table-cell>
						<fo:table-cell><fo:block>Item</fo:block></fo:table-cell>
						<xsl:if test="$brand">
							<fo:table-cell><fo:block>Brand</fo:block></fo:table-cell>
						</xsl:if>
					</fo:table-row>
					<xsl:for-each select="item">
						<fo:table-row>
							<fo:table-cell><fo:block><xsl:value-of select="normalize-space(quantity)"/></fo:block></fo:table-cell>
							<fo:table-cell><fo:block><xsl:value-of select="normalize-space(name)"/></fo:block></fo:table-cell>
							<xsl:if test="$brand">
								<fo:table-cell><fo:block><xsl:value-of select="normalize-space(brand)"/></fo:block></fo:table-cell>
							</xsl:if>
						</fo:table-row>
					</xsl:for-each>
				</fo:table-body>
			</fo:table>
		</fo:block>
	</xsl:template>
</xsl:stylesheet>
