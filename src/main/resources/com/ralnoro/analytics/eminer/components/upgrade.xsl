<?xml version="1.0" encoding="UTF-8"?>
<!-- Upgrade of an extension node definition of the old form (the COMPONENT elements of Extensions.xml):
     the COMPONENT element becomes Component, everything else is copied as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="COMPONENT">
		<Component>
			<xsl:apply-templates select="@*|node()"/>
		</Component>
	</xsl:template>
	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>
</xsl:stylesheet>
