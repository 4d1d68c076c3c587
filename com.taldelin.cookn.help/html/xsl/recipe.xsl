<?xml version="1.0" encoding="UTF-8"?>
<!--
	Prints recipe.xml (one <recipe>) and recipes.xml (<recipes> holding several) on full pages.
	The variants import this stylesheet and set only their own flags: twocol (ingredients in two
	columns), img (the <image> key where the picture goes), nut (nutrition facts), nws (less space
	between the parts of a recipe) and m (recipes follow one another on the same page).
	The $...$ tokens and the titlefont..., headerfont... and bodyfont... words are filled in by
	ApacheFopPDFConverter after the transform.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format">

	<xsl:output method="xml" indent="no"/>

	<xsl:variable name="twocol" select="false()"/>
	<xsl:variable name="img" select="false()"/>
	<xsl:variable name="nut" select="false()"/>
	<xsl:variable name="nws" select="false()"/>
	<xsl:variable name="m" select="false()"/>

	<xsl:variable name="space">
		<xsl:choose>
			<xsl:when test="$nws">3pt</xsl:when>
			<xsl:otherwise>12pt</xsl:otherwise>
		</xsl:choose>
	</xsl:variable>

	<xsl:template match="/">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="page" page-height="$pageheight$" page-width="$pagewidth$"
					margin-top="$pagetop$" margin-bottom="$pagebottom$" margin-left="$pageleft$" margin-right="$pageright$">
					<fo:region-body/>
					<fo:region-before extent="0in"/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="page">
				<xsl:if test="*/theme">
					<fo:static-content flow-name="xsl-region-before">
						<fo:block-container absolute-position="fixed" top="$themetop$" left="$themeleft$"
							width="$themewidth$" height="$themeheight$">
							<fo:block>
								<fo:external-graphic src="url($backgroundimage$)" scaling="non-uniform"
									content-width="$themewidth$" content-height="$themeheight$"/>
							</fo:block>
						</fo:block-container>
					</fo:static-content>
				</xsl:if>
				<fo:flow flow-name="xsl-region-body">
					<xsl:apply-templates select="*"/>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>

	<xsl:template match="recipes">
		<xsl:apply-templates select="recipe"/>
	</xsl:template>

	<!-- Without m, every recipe but the first of its list starts a new page. -->
	<xsl:template match="recipe">
		<fo:block font-family="bodyfontfamily" font-size="bodyfontsize" font-style="bodyfontstyle"
			font-weight="bodyfontweight" color="bodyfontcolor" space-before="{$space}">
			<xsl:if test="not($m) and position() &gt; 1">
				<xsl:attribute name="break-before">page</xsl:attribute>
			</xsl:if>
			<xsl:call-template name="title"/>
			<xsl:if test="$img and normalize-space(image)">
				<fo:block space-before="{$space}"><xsl:value-of select="normalize-space(image)"/></fo:block>
			</xsl:if>
			<xsl:if test="normalize-space(servings)">
				<fo:block space-before="{$space}">Servings: <xsl:value-of select="normalize-space(servings)"/></fo:block>
			</xsl:if>
			<xsl:if test="normalize-space(time)">
				<fo:block>Time: <xsl:value-of select="normalize-space(time)"/></fo:block>
			</xsl:if>
			<xsl:if test="normalize-space(yield)">
				<fo:block>Yield: <xsl:value-of select="normalize-space(yield)"/></fo:block>
			</xsl:if>
			<xsl:if test="normalize-space(description)">
				<fo:block space-before="{$space}" font-style="italic">
					<xsl:call-template name="lines"><xsl:with-param name="text" select="description"/></xsl:call-template>
				</fo:block>
			</xsl:if>
			<xsl:apply-templates select="ingredients[normalize-space(.)]"/>
			<xsl:if test="normalize-space(instructions)">
				<xsl:call-template name="heading"><xsl:with-param name="text">Directions</xsl:with-param></xsl:call-template>
				<fo:block>
					<xsl:call-template name="lines"><xsl:with-param name="text" select="instructions"/></xsl:call-template>
				</fo:block>
			</xsl:if>
			<xsl:if test="$nut">
				<xsl:apply-templates select="nutrition[nutrient]"/>
			</xsl:if>
		</fo:block>
	</xsl:template>

	<!-- In two columns the first column takes the larger half, as on the cards. -->
	<xsl:template match="ingredients">
		<xsl:call-template name="heading"><xsl:with-param name="text">Ingredients</xsl:with-param></xsl:call-template>
		<xsl:choose>
			<xsl:when test="$twocol">
				<xsl:variable name="half" select="ceiling(count(ingredient) div 2)"/>
				<fo:table table-layout="fixed" width="100%">
					<fo:table-column column-width="proportional-column-width(1)"/>
					<fo:table-column column-width="proportional-column-width(1)"/>
					<fo:table-body>
						<xsl:for-each select="ingredient[position() &lt;= $half]">
							<xsl:variable name="row" select="position()"/>
							<fo:table-row>
								<fo:table-cell><fo:block><xsl:value-of select="normalize-space(.)"/></fo:block></fo:table-cell>
								<fo:table-cell><fo:block><xsl:value-of select="normalize-space(../ingredient[$row + $half])"/></fo:block></fo:table-cell>
							</fo:table-row>
						</xsl:for-each>
					</fo:table-body>
				</fo:table>
			</xsl:when>
			<xsl:otherwise>
				<xsl:for-each select="ingredient">
					<fo:block><xsl:value-of select="normalize-space(.)"/></fo:block>
				</xsl:for-each>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template match="nutrition">
		<xsl:call-template name="heading"><xsl:with-param name="text">Nutrition</xsl:with-param></xsl:call-template>
		<xsl:for-each select="nutrient">
			<fo:block><xsl:value-of select="concat(@name, ' ', @amount, ' ', @unit)"/></fo:block>
		</xsl:for-each>
	</xsl:template>

	<xsl:template name="title">
		<fo:block font-family="titlefontfamily" font-size="titlefontsize" font-style="titlefontstyle"
			font-weight="titlefontweight" color="titlefontcolor">
			<xsl:value-of select="normalize-space(title)"/>
		</fo:block>
	</xsl:template>

	<xsl:template name="heading">
		<xsl:param name="text"/>
		<fo:block font-family="headerfontfamily" font-size="headerfontsize" font-style="headerfontstyle"
			font-weight="headerfontweight" color="headerfontcolor" space-before="{$space}" keep-with-next="always">
			<xsl:value-of select="$text"/>
		</fo:block>
	</xsl:template>

	<!-- Each newline becomes a line separator, which breaks the line in the PDF. -->
	<xsl:template name="lines">
		<xsl:param name="text"/>
		<xsl:value-of select="normalize-space(translate($text, '&#10;', '&#8232;'))"/>
	</xsl:template>
</xsl:stylesheet>
