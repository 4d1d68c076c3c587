<?xml version="1.0" encoding="UTF-8"?>
<!-- Prints 4x6 recipe cards: the same sheet as recipe3Card.xsl, two cards to it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:import href="recipe3Card.xsl"/>
</xsl:stylesheet>
