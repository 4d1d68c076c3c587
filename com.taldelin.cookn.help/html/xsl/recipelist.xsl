<?xml version="1.0" encoding="UTF-8"?>
<!-- Prints recipelist.xml: the list's title, then a row for each recipe with its title and category. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format">

	<xsl:import href="recipe.xsl"/>

	<xsl:template match="recipelist">
		<fo:block font-family="bodyfontfamily" font-size="bodyfontsize" font-style="bodyfontstyle"
			font-weight="bodyfontweight" color="bodyfontcolor">
			<xsl:call-template name="title"/>
			<fo:table table-layout="fixed" width="100%" space-before="12pt">
				<fo:table-column column-width="proportional-column-width(2)"/>
				<fo:table-column column-width="proportional-column-width(1)"/>
				<fo:table-body>
					<fo:table-row font-family="headerfontfamily" font-size="headerfontsize" font-style="headerfontstyle"
						font-weight="headerfontweight" color="headerfontcolor">
						<fo:table-cell><fo:block>Recipe</fo:block></fo:table-cell>
						<fo:table-cell><fo:block>Category</fo:block></fo:table-cell>
					</fo:table-row>
					<xsl:for-each select="recipe">
						<fo:table-row>
							<fo:table-cell><fo:block><xsl:value-of select="normalize-space(title)"/></fo:block></fo:table-cell>
							<fo:table-cell><fo:block><xsl:value-of select="normalize-space(category)"/></fo:block></fo:table-cell>
						</fo:table-row>
					</xsl:for-each>
				</fo:table-body>
			</fo:table>
		</fo:block>
	</xsl:template>
</xsl:stylesheet>
