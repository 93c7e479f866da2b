/*
 * Turns an XML listing of mining results into one MiningResultsDTO holding a MiningResultDTO per
 * REPORT element. The SAX callbacks share two stacks. _ROOT_ pushes the results container, and
 * each REPORT start pushes a result built from its attributes. Nested TARGET and SEGMENT elements
 * pop that open result, attach an entry and push it back, and the REPORT end moves the finished
 * result into the container. parse drives the callbacks and then pops the container, so _ROOT_ has
 * to start before the first REPORT ends.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.api.exception.SecureXMLParserException;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRSegments;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargetInfo;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargets;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MiningResultsListParser extends DefaultHandler implements Serializable {

    private static final long serialVersionUID = -6008972063333828827L;
    /**
     * Holds the container pushed at _ROOT_; endElement pops and re-pushes it for each REPORT, and
     * parse removes it at the end.
     */
    private Stack<MiningResultsDTO> mrsStack = new Stack<MiningResultsDTO>();
    /**
     * Holds the result for the REPORT currently open: pushed at its start, popped at its end, and
     * briefly popped by each TARGET or SEGMENT inside it.
     */
    private Stack<MiningResultDTO> mrStack = new Stack<MiningResultDTO>();

    public MiningResultsListParser() {
        super();
    }

    public MiningResultsDTO parse(StringBuffer xml) throws ParserConfigurationException, SAXException, IOException {

        // Now, lets parse the xml input stream:

        SAXParserFactory factory = null;
        try {
            factory = SecureXMLParserFactory.getSAXParserFactory();
        } catch (SecureXMLParserException e) {
            // The library exception is rewrapped so callers see only the checked exceptions parse
            // declares; only its message is kept.
            throw new ParserConfigurationException(e.getMessage());
        }
        // DTD validation is switched off before the parser is created.
        factory.setValidating(false);

        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // If we did not extend DefaultHandler , we would need to setup the
        // handlers on the parser.
        reader.setContentHandler(this);

        StringReader stringReader = new StringReader(xml.toString());
        InputSource inputSource = new InputSource(stringReader);

        // Runs synchronously: every startElement and endElement call below finishes before this
        // returns, and a malformed document stops here with a SAXException.
        reader.parse(inputSource);

        // The container is all that is left on mrsStack; a document with no _ROOT_ element leaves
        // it empty, and pop throws EmptyStackException.
        MiningResultsDTO mrs = mrsStack.pop();
        return mrs;
    }

    /**
     * Element names are matched on qName ignoring case, so report and REPORT are treated alike.
     * Attribute names below are case-sensitive, and an absent attribute yields null.
     */
    public void startElement(String uri, String name, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("_ROOT_")) {
            MiningResultsDTO mrs = new MiningResultsDTO();
            mrsStack.push(mrs);
        } else if (qName.equalsIgnoreCase("REPORT")) {
            // REPORT element has details including Description.
            String id = attributes.getValue("Id");
            String desc = attributes.getValue("Description");
            String mrName = attributes.getValue("Name");
            String workspaceName = attributes.getValue("WorkspaceName");
            String uuid = attributes.getValue("UUID");
            String scoreCodeType = attributes.getValue("ScoreCodeType");
            String miningFunction = attributes.getValue("MiningFunction");
            String miningAlgorithm = attributes.getValue("MiningAlgorithm");
            String miningAlgorithmNode = attributes.getValue("MiningAlgorithmNode");
            String nodeAlgorithm = attributes.getValue("NodeAlgorithm");
            String nodeId = attributes.getValue("NodeId"); // node ID
            String nodeDescription = attributes.getValue("NodeDescription"); // node description
            String time = attributes.getValue("Time"); // Created time
            String rawLastTimeRun = attributes.getValue("RawLastTimeRun");
            String lastTimeRun = attributes.getValue("LastTimeRun");
            String userid = attributes.getValue("Userid");

            String dataSource = attributes.getValue("DataSource"); // data source
            String library = attributes.getValue("Library");
            String table = attributes.getValue("Table");
            String segment = attributes.getValue("Segment");
            String samplingRate = attributes.getValue("SamplingRate");
            String useExternalData = attributes.getValue("UseExternalData");
            String nTarget = attributes.getValue("NTarget");
            String nSegment = attributes.getValue("NSegment");
            String spkFile = attributes.getValue("SpkFile");

            // Each attribute string is passed on as read, with no parsing, so values such as
            // NTarget and SamplingRate stay text here.
            MiningResultDTO mr = new MiningResultDTO();
            mr.setId(id);
            mr.setDescription(desc);
            mr.setName(mrName);
            mr.setWorkspaceName(workspaceName);
            mr.setUUID(uuid);
            mr.setScoreCodeType(scoreCodeType);
            mr.setMiningFunction(miningFunction);
            mr.setMiningAlgorithm(miningAlgorithm);
            mr.setMiningAlgorithmNode(miningAlgorithmNode);
            mr.setNodeAlgorithm(nodeAlgorithm);
            mr.setNodeID(nodeId);
            mr.setNodeDescription(nodeDescription);

            mr.setCreatedTime(time);
            mr.setRawLastTimeRun(rawLastTimeRun);
            mr.setLastTimeRun(lastTimeRun);
            // The single Userid attribute fills both the creator and the developer fields.
            mr.setCreatedBy(userid);
            mr.setDeveloper(userid);
            mr.setDataSource(dataSource);
            mr.setLibrary(library);
            mr.setTable(table);
            mr.setSegment(segment);
            mr.setSamplingRate(samplingRate);
            mr.setUseExternalData(useExternalData);
            mr.setNTarget(nTarget);
            mr.setNSegment(nSegment);
            mr.setSpkFileName(spkFile);

            // Stays on the stack until the matching REPORT end, so the TARGET and SEGMENT elements
            // in between can reach it.
            mrStack.push(mr);

        } else if (qName.equalsIgnoreCase("TARGETS")) {
            // container element only; its TARGET children are handled below
        } else if (qName.equalsIgnoreCase("TARGET")) {
            // Pops the open report; a TARGET outside any REPORT finds mrStack empty and throws
            // EmptyStackException.
            MiningResultDTO mr = mrStack.pop();
            MRTargets mrs = mr.getMrTargets();
            // The holder is made on a report's first TARGET and reused for later ones, so two
            // TARGETs give one MRTargets with two entries.
            if (mrs == null) {
                mrs = new MRTargets();
                mr.setMrTargets(mrs);
            }
            List<MRTargetInfo> target = mr.getMrTargets().getMRTarget();

            String variable = attributes.getValue("Variable");
            String level = attributes.getValue("Level");
            String type = attributes.getValue("Type");
            String format = attributes.getValue("Format");
            String order = attributes.getValue("Order");
            String nodeId = attributes.getValue("NodeId"); // node ID
            MRTargetInfo mrInfo = new MRTargetInfo();
            mrInfo.setVariable(variable);
            mrInfo.setLevel(level);
            mrInfo.setType(type);
            mrInfo.setFormat(format);
            mrInfo.setOrder(order);
            mrInfo.setNodeId(nodeId);

            target.add(mrInfo);
            // Puts the report back so later TARGET or SEGMENT elements and the REPORT end still
            // find it on top.
            mrStack.push(mr);

        } else if (qName.equalsIgnoreCase("SEGMENTS")) {
            // container element only; its SEGMENT children are handled below
        } else if (qName.equalsIgnoreCase("SEGMENT")) {
            // Same pattern as TARGET: the open report is popped, with EmptyStackException if there
            // is none, and it is pushed back at the end of this branch.
            MiningResultDTO mr = mrStack.pop();
            MRSegments mrs = mr.getMrSegments();
            if (mrs == null) {
                mrs = new MRSegments();
                mr.setMrSegments(mrs);
            }
            // Segment entries reuse MRTargetInfo and read the same six attributes as targets.
            List<MRTargetInfo> segment = mr.getMrSegments().getMRSegment();

            String variable = attributes.getValue("Variable");
            String level = attributes.getValue("Level");
            String type = attributes.getValue("Type");
            String format = attributes.getValue("Format");
            String order = attributes.getValue("Order");
            String nodeId = attributes.getValue("NodeId"); // node ID
            MRTargetInfo mrInfo = new MRTargetInfo();
            mrInfo.setVariable(variable);
            mrInfo.setLevel(level);
            mrInfo.setType(type);
            mrInfo.setFormat(format);
            mrInfo.setOrder(order);
            mrInfo.setNodeId(nodeId);

            segment.add(mrInfo);
            mrStack.push(mr);
        }
    }

    public void endElement(String uri, String name, String qName) {
        if (qName.equalsIgnoreCase("REPORT")) {
            MiningResultDTO mr = mrStack.pop();

            // The container is popped, extended and pushed back so it stays on mrsStack for the
            // next REPORT and for parse; results are added in document order.
            MiningResultsDTO mrs = mrsStack.pop();
            mrs.getMiningResult().add(mr);
            mrsStack.push(mrs);
        }
    }

}
