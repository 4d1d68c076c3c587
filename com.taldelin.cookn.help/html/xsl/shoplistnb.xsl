<?xml version="1.0" encoding="UTF-8"?>
<!-- Prints shoplist.xml without the brands. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:import href="shoplist.xsl"/>
	<xsl:variable name="brand" select="false()"/>
</xsl:stylesheet>
