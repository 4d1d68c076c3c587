<?xml version="1.0" encoding="UTF-8"?>
<!-- Prints menu.xml: the menu's title, then each course's name and its dishes, on the pages of recipe.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format">

	<xsl:import href="recipe.xsl"/>

	<xsl:template match="menu">
		<fo:block font-family="bodyfontfamily" font-size="bodyfontsize" font-style="bodyfontstyle"
			font-weight="bodyfontweight" color="bodyfontcolor" text-align="center">
			<xsl:call-template name="title"/>
			<xsl:for-each select="course">
				<xsl:call-template name="heading"><xsl:with-param name="text" select="normalize-space(name)"/></xsl:call-template>
				<xsl:for-each select="dish">
					<fo:block><xsl:value-of select="normalize-space(.)"/></fo:block>
				</xsl:for-each>
			</xsl:for-each>
		</fo:block>
	</xsl:template>
</xsl:stylesheet>
