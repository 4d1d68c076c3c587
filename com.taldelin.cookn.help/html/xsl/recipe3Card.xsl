<?xml version="1.0" encoding="UTF-8"?>
<!--
	Prints recipe cards. The card document's root holds, as text, the FO fragments that
	RecipeCardSplitter.splitRecipe returns, in card-number order. They are written out unescaped
	inside fo:root, with the page master they name: simpleA4, an 8.5in x 11in sheet with no
	margins, the size of the perforation graphic. recipe2Card.xsl imports this for 4x6 cards.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format">

	<xsl:output method="xml" indent="no"/>

	<xsl:template match="/">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="simpleA4" page-width="8.5in" page-height="11in" margin="0in">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<xsl:value-of select="/*" disable-output-escaping="yes"/>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
