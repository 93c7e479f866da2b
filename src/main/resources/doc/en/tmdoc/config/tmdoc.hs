<?xml version="1.0" encoding="UTF-8"?>
<!-- Help set of the text nodes, merged into the client's help set; no text nodes are installed. -->
<helpset version="2.0">
	<title>Text Nodes</title>
	<maps>
		<homeID>TextNodes</homeID>
		<mapref location="tmdoc.jhm"/>
	</maps>
</helpset>
