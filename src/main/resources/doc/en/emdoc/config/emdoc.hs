<?xml version="1.0" encoding="UTF-8"?>
<!-- Help set of the client (Help > Topics, F1): one contents page for every help ID that the client sets. -->
<helpset version="2.0">
	<title>Help</title>
	<maps>
		<homeID>GettingStarted</homeID>
		<mapref location="emdoc.jhm"/>
	</maps>
	<view>
		<name>TOC</name>
		<label>Contents</label>
		<type>javax.help.TOCView</type>
		<data>emdocTOC.xml</data>
	</view>
</helpset>
