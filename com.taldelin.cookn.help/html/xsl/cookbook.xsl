<?xml version="1.0" encoding="UTF-8"?>
<!--
	Prints cookbook.xml: the cookbook's title, then each chapter's title on a new page, then that
	chapter's recipes in the recipe layout of recipe.xsl. The variants set the same flags as the
	recipe ones.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format">

	<xsl:import href="recipe.xsl"/>

	<xsl:template match="cookbook">
		<xsl:call-template name="title"/>
		<xsl:for-each select="chapter">
			<fo:block font-family="headerfontfamily" font-size="headerfontsize" font-style="headerfontstyle"
				font-weight="headerfontweight" color="headerfontcolor" break-before="page" keep-with-next="always">
				<xsl:value-of select="normalize-space(title)"/>
			</fo:block>
			<xsl:apply-templates select="recipe"/>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
