<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies domain.xml unchanged but for the ports and debug options passed as parameters. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:param name="port-http"/>
    <xsl:param name="port-https"/>
    <xsl:param name="port-admin"/>
    <xsl:param name="port-iiop-unsecured"/>
    <xsl:param name="port-iiop-ssl"/>
    <xsl:param name="port-iiop-mutual-auth"/>
    <xsl:param name="port-jms"/>
    <xsl:param name="new-debug-options"/>

    <xsl:template match="@*|node()">
        <xsl:copy>
            <xsl:apply-templates select="@*|node()"/>
        </xsl:copy>
    </xsl:template>

    <xsl:template match="http-listener[@id='http-listener-1']/@port">
        <xsl:attribute name="port"><xsl:value-of select="$port-http"/></xsl:attribute>
    </xsl:template>
    <xsl:template match="http-listener[@id='http-listener-2']/@port">
        <xsl:attribute name="port"><xsl:value-of select="$port-https"/></xsl:attribute>
    </xsl:template>
    <xsl:template match="http-listener[@id='admin-listener']/@port">
        <xsl:attribute name="port"><xsl:value-of select="$port-admin"/></xsl:attribute>
    </xsl:template>
    <xsl:template match="iiop-listener[@id='orb-listener-1']/@port">
        <xsl:attribute name="port"><xsl:value-of select="$port-iiop-unsecured"/></xsl:attribute>
    </xsl:template>
    <xsl:template match="iiop-listener[@id='SSL']/@port">
        <xsl:attribute name="port"><xsl:value-of select="$port-iiop-ssl"/></xsl:attribute>
    </xsl:template>
    <xsl:template match="iiop-listener[@id='SSL_MUTUALAUTH']/@port">
        <xsl:attribute name="port"><xsl:value-of select="$port-iiop-mutual-auth"/></xsl:attribute>
    </xsl:template>
    <xsl:template match="jms-host/@port">
        <xsl:attribute name="port"><xsl:value-of select="$port-jms"/></xsl:attribute>
    </xsl:template>
    <xsl:template match="java-config/@debug-options">
        <xsl:attribute name="debug-options"><xsl:value-of select="$new-debug-options"/></xsl:attribute>
    </xsl:template>
</xsl:stylesheet>
