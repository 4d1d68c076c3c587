<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:import href="cookbook.xsl"/>
	<xsl:variable name="twocol" select="true()"/>
	<xsl:variable name="img" select="true()"/>
	<xsl:variable name="nut" select="true()"/>
	<xsl:variable name="nws" select="true()"/>
	<xsl:variable name="m" select="true()"/>
</xsl:stylesheet>
