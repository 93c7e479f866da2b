/*
 * Reads a mining result report XML document into a MiningResultMetadata, with this object acting
 * as its own SAX content handler. The REPORT element's attributes fill a metadata object that
 * stays on elementStack. Each TARGET or SEGMENT element then adds one empty target or segment to
 * it, and parse pops it when the document ends. Tags are compared in upper case, so their case
 * does not matter, but attribute names must match exactly.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultSegment;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultTarget;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MiningResultResponseParser extends DefaultHandler implements
		Serializable {
	private static final long serialVersionUID = 1958460917144633727L;
	/**
	 * Holds only report metadata. Nothing is ever popped for good, so the last REPORT pushed is
	 * what parse returns.
	 */
	private Stack<Object> elementStack = new Stack<Object>();

	public MiningResultMetadata parse(StringBuffer xml) throws Exception {
		SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
		// DTD validation is turned off on the factory before the parser is created.
		factory.setValidating(false);
		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		reader.setContentHandler(this);

		StringReader stringReader = new StringReader(xml.toString());
		InputSource inputSource = new InputSource(stringReader);

		reader.parse(inputSource);
		// If no REPORT element was seen, the stack is empty and pop throws EmptyStackException.
		MiningResultMetadata list = (MiningResultMetadata) elementStack.pop();
		return list;
	}

	@Override
	public void startElement(String uri, String sName, String qName,
			Attributes attributes) {
		String tag = qName.toUpperCase();
		if (tag.equals("REPORT")) {
			MiningResultMetadata resultMetadata = new MiningResultMetadata();
			resultMetadata.setId(attributes.getValue("Id"));
			resultMetadata.setDescription(attributes.getValue("Description"));
			resultMetadata.setName(attributes.getValue("Name"));
			resultMetadata.setWorkspaceName(attributes.getValue("WorkspaceName"));
			resultMetadata.setUuid(attributes.getValue("UUID"));
			resultMetadata.setScoreCodeType(attributes.getValue("ScoreCodeType"));
			resultMetadata.setMiningFunction(attributes.getValue("MiningFunction"));
			resultMetadata.setMiningAlgorithm(attributes.getValue("MiningAlgorithm"));			
			resultMetadata.setMiningFunction(attributes.getValue("MiningFunction"));
			resultMetadata.setNodeAlgorithm(attributes.getValue("NodeAlgorithm"));
			resultMetadata.setNodeId(attributes.getValue("NodeId"));
			resultMetadata.setNodeDescription(attributes.getValue("NodeDescription"));
			resultMetadata.setTime(attributes.getValue("Time"));
			resultMetadata.setRawLastTimeRun(attributes.getValue("RawLastTimeRun"));
			resultMetadata.setLastTimeRun(attributes.getValue("LastTimeRun"));
			resultMetadata.setUserId(attributes.getValue("Userid"));
			resultMetadata.setDataSource(attributes.getValue("DataSource"));
			resultMetadata.setLibrary(attributes.getValue("Library"));
			resultMetadata.setTable(attributes.getValue("Table"));
			resultMetadata.setSegment(attributes.getValue("Segment"));
			resultMetadata.setSamplingRate(attributes.getValue("SamplingRate"));
			resultMetadata.setUseExternalData(attributes.getValue("UseExternalData"));
			resultMetadata.setNTarget(attributes.getValue("NTarget"));
			resultMetadata.setNSegment(attributes.getValue("NSegment"));
			resultMetadata.setSpkFile(attributes.getValue("SpkFile"));
			elementStack.push(resultMetadata);
		} else if (tag.equals("TARGET")) {
			// TARGET and SEGMENT read no attributes. They pop the metadata, append to it and push
			// it back, so a REPORT must come earlier in the document.
			MiningResultTarget resultTarget = new MiningResultTarget();
			MiningResultMetadata resultMetadata = (MiningResultMetadata)elementStack.pop();
			resultMetadata.getTargets().add(resultTarget);
			elementStack.push(resultMetadata);
		} else if (tag.equals("SEGMENT")) {
			MiningResultSegment resultSegment = new MiningResultSegment(); 
			MiningResultMetadata resultMetadata = (MiningResultMetadata)elementStack.pop();
			resultMetadata.getSegments().add(resultSegment);
			elementStack.push(resultMetadata);
		}
	}

	/**
	 * Nothing needs closing, because every object pushed is the metadata itself.
	 */
	@Override
	public void endElement(String uri, String sName, String qName) {
	}

	/**
	 * Text content is ignored; only attributes are read.
	 */
	@Override
	public void characters(char[] cbuf, int start, int length) {
	}
}
