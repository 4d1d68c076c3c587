<?xml version="1.0" encoding="UTF-8"?>
<!--
	Prints nutrition.xml: for each recipe its title, servings and nutrition facts, the facts in the
	layout of recipe.xsl.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format">

	<xsl:import href="recipe.xsl"/>

	<xsl:template match="/nutrition">
		<xsl:for-each select="recipe">
			<fo:block font-family="bodyfontfamily" font-size="bodyfontsize" font-style="bodyfontstyle"
				font-weight="bodyfontweight" color="bodyfontcolor" space-before="{$space}">
				<xsl:call-template name="title"/>
				<xsl:if test="normalize-space(servings)">
					<fo:block>Servings: <xsl:value-of select="normalize-space(servings)"/></fo:block>
				</xsl:if>
				<xsl:apply-templates select="nutrition[nutrient]"/>
			</fo:block>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
