/*
 * Converts the XML tables carried in a mining result package into strings by applying XSLT
 * stylesheets loaded from the classpath next to this class. Each public table getter has a
 * MiningResults overload that obtains the package and delegates to the EMResultPackage overload.
 * That overload reads one table stream, runs it through its stylesheet into an in-memory byte
 * buffer and decodes the buffer as UTF-8. The target table is the one multi-step case: the target
 * and statistics streams are each transformed into one shared DOM document, and a third stylesheet
 * turns that document into the returned text. A missing table stream yields an empty string, and
 * stylesheet failures surface as MRMetaServerException.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.EMResultPackage;
import com.ralnoro.analytics.eminer.MRBadSpkException;
import com.ralnoro.analytics.eminer.MRMetaServerException;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningResultsTableProvider;
import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class for transforming xml files from MiningResults.
 */
public class MiningResultsTableProviderImpl implements MiningResultsTableProvider {

    /**
     * The logger is looked up by a string that spells out this class's fully qualified name, so it
     * lands in the same logger hierarchy as a class-based lookup would.
     */
    private static Logger _log = Logger.getLogger("com.ralnoro.analytics.eminer.impl.MiningResultsTableProviderImpl"); 
        
    /**
     * @see com.ralnoro.analytics.eminer.MiningResultsTableProvider#getTargetTable(MiningResults)
     */
    @Override
    public String getTargetTable(MiningResults result) throws MRBadSpkException, MRMetaServerException, 
                                UnsupportedEncodingException{
        // Fetches the package with three null arguments and hands it to the EMResultPackage
        // overload, so both overloads return the same text; the other three getters use the same
        // pattern.
        EMResultPackage resultPackage = result.getEMResultPackage(null, null, null);
        return getTargetTable(resultPackage);
    }

    /**
     * @see com.ralnoro.analytics.eminer.MiningResultsTableProvider#getTargetTable(EMResultPackage)
     */
    @Override
    public String getTargetTable(EMResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, 
                                        UnsupportedEncodingException{
        // When the package has no target table stream, every transformation is skipped and an
        // empty string is returned, even if a statistics stream exists.
        InputStream table = resultPackage.getTargetTable();
        TransformerFactory tFactory = newTransformerFactory();
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        if (table != null){
            // The reader forces UTF-8 decoding of the target table, whatever encoding its XML
            // prolog declares; the constructor throws UnsupportedEncodingException only if the
            // runtime does not know the named charset.
            StreamSource source = new StreamSource(new InputStreamReader(table, "UTF-8"));
            
            DocumentBuilderFactory docFactory = null;
            Document doc;
            DocumentBuilder docBuilder;
            
            try{
                // A ParserConfigurationException while obtaining the builder factory is rethrown
                // as MRMetaServerException carrying only its message.
                docFactory = SecureXMLParserFactory.getDocumentBuilderFactory();
                doc = null;
                docBuilder = null;
            }catch(ParserConfigurationException e){
                throw new MRMetaServerException(e.getMessage());
            }
            
            try {
                docBuilder = docFactory.newDocumentBuilder();
                // The empty document created here receives the target.xsl output and later the
                // statistics output, so every later step works on this single document.
                doc = docBuilder.newDocument();
            }catch(Exception e){
                _log.error(e);
                throw new MRMetaServerException(e.getMessage());
            }
            
            // Wrapping the existing document in a DOMResult makes the transformer append its
            // output to that document instead of building a new one.
            DOMResult targetDom = new DOMResult(doc);
            try{
                //this puts the transformed target table into a dom document
                transform(tFactory, "target.xsl", source, targetDom);
            }catch (TransformerException e){
            	   	   //	NOI18N
                String msg = RB.getString("modelrepo.errors.transform.target.txt");
                //NOI18N
                _log.error(msg);
                // Each of the three stylesheet steps maps to its own message key, so the thrown
                // message shows which step failed.
                throw new MRMetaServerException(msg);
            }
            
            _log.debug("target table:" + doc.toString());
            
            // Only the first TargetTable element is used, so target.xsl is expected to emit at
            // least one; any later ones receive no statistics.
            NodeList list = doc.getElementsByTagName("TargetTable");
            Node targetTableNode = list.item(0);
            // A DOMResult rooted at that element makes the statistic.xsl output become child nodes
            // of TargetTable, which merges the statistics into the target document.
            DOMResult statDom = new DOMResult(targetTableNode);
            
            
   
            InputStream statTable = resultPackage.getStatTable();
            // Without a statistics stream, TargetTable keeps only the target.xsl output and the
            // combined step below still runs.
            if(statTable != null){
                // Unlike the target stream, the statistics stream is passed raw, so the XML parser
                // works out its encoding from the bytes and the declaration.
                source =  new StreamSource(statTable);
                try{
                    transform(tFactory, "statistic.xsl", source, statDom);
                }catch(TransformerException e){
                	   	 	//	NOI18N
                    String msg = RB.getString("modelrepo.errors.transform.stat.txt");
                    //NOI18N
                    _log.error(msg);
                    throw new MRMetaServerException(msg);
                }
            }
            
           
            _log.debug("statistic table:"+ targetTableNode.toString());
            try{
                // The final step starts from the owner document of the merge point, which is the
                // whole document built above, and serialises the targetStat.xsl output as bytes
                // into the target buffer.
                transform(tFactory, "targetStat.xsl", new DOMSource(statDom.getNode().getOwnerDocument()), new StreamResult(target));
            }catch (TransformerException e){
            	  	//	NOI18N
                String msg = RB.getString("modelrepo.errors.transform.combined.txt");
                //NOI18N
                _log.error(msg);
                throw new MRMetaServerException(msg);
            }
            
            try{
                _log.debug("Target table: "+target.toString());
                // The buffer holds bytes in the output encoding chosen by targetStat.xsl; they are
                // decoded here as UTF-8, while the debug line above decodes them with the platform
                // default.
                return target.toString("UTF-8");
            }catch (java.io.UnsupportedEncodingException e){
                _log.error(e);
                //NOI18N
                throw new MRBadSpkException("Either the target table or the statistics table file in the spk does not have UTF-8 Encoding.");
            }
        }
        else{
            return "";
        }
    }
    
    /**
     * This is a convenience method for transforming xml files.
     * 
     * @param tFactory
     *            an instance of {@link TransformerFactory}
     * @param xsl
     *            xsl file that is used for transforming the input xml
     * @param inxml
     *            input xml document
     * @param outxml
     *            the resulting xml document
     * @throws TransformerException
     */
    private static TransformerFactory newTransformerFactory(){
        // newInstance selects the JAXP TransformerFactory implementation configured through system
        // properties or the classpath.
        TransformerFactory tFactory = TransformerFactory.newInstance();
        // Setting ACCESS_EXTERNAL_DTD to an empty string allows no protocol for loading external
        // DTDs referenced by stylesheets or input documents during transformation.
        tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        return tFactory;
    }

    private void transform(TransformerFactory tFactory, String xsl, Source inxml, Result outxml) throws TransformerException{
        // The stylesheet name is relative, so it resolves against this class's package on the
        // classpath; for example target.xsl is looked up under com/ralnoro/analytics/eminer/impl/.
        InputStream xslStream = getClass().getResourceAsStream(xsl);
        Transformer transformer = null;
        // Each call compiles the stylesheet again and nothing is cached, so one target table
        // request compiles three stylesheets.
        transformer =  tFactory.newTransformer(new StreamSource(xslStream));
        // The result type decides the effect: a DOMResult appends nodes to its document or
        // element, and a StreamResult writes serialised bytes.
        transformer.transform(inxml, outxml);
        
    }

    /**
     * @see com.ralnoro.analytics.eminer.MiningResultsTableProvider#getInputTable(MiningResults)
     */
    @Override
    public String getInputTable(MiningResults result) throws MRBadSpkException, MRMetaServerException, 
                                UnsupportedEncodingException{
        EMResultPackage resultPackage = result.getEMResultPackage(null, null, null);
        return getInputTable(resultPackage);
    }
    
    /**
     * @see com.ralnoro.analytics.eminer.MiningResultsTableProvider#getInputTable(EMResultPackage)
     */
    @Override
    public String getInputTable(EMResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException,
                                        UnsupportedEncodingException{
        // As in getTargetTable, the stream is decoded as UTF-8 and transformed straight into the
        // byte buffer; the input, output and training getters differ only in their stream,
        // stylesheet and message key.
        InputStream table = resultPackage.getInputTable();
        TransformerFactory tFactory = newTransformerFactory();
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        
        if(table != null){
            StreamSource source = new StreamSource(new InputStreamReader(table, "UTF-8"));
            StreamResult streamResult = new StreamResult(input);
        
            try{
                transform(tFactory, "input.xsl", source, streamResult);
            }catch (TransformerException e){
                //NOI18N
                _log.error(e);
                String msg = RB.getString("modelrepo.errors.transform.input.txt");
                //NOI18N
                _log.error(msg);
                // Here the TransformerException itself is logged before the message, whereas the
                // target path logs only the message.
                throw new MRMetaServerException(msg);
            }
            try{
                _log.debug("input table:"+ input.toString());
                return input.toString("UTF-8");
            }catch (java.io.UnsupportedEncodingException e){
                //NOI18N
                _log.error(e);
                throw new MRBadSpkException("The Input xml file in the spk does not have UTF-8 Encoding.");
            }
        }
        else{
            return "";
        }
    }
    
    /**
     * @see com.ralnoro.analytics.eminer.MiningResultsTableProvider#getOutputTable(MiningResults)
     */
    @Override
    public String getOutputTable(MiningResults result) throws MRBadSpkException, MRMetaServerException, 
                                UnsupportedEncodingException{
        EMResultPackage resultPackage = result.getEMResultPackage(null, null, null);
        return getOutputTable(resultPackage);
    }
    
    /**
     * @see com.ralnoro.analytics.eminer.MiningResultsTableProvider#getOutputTable(EMResultPackage)
     */
    @Override
    public String getOutputTable(EMResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, 
                                UnsupportedEncodingException{
        InputStream table = resultPackage.getOutputTable();
        TransformerFactory tFactory = newTransformerFactory();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
    
        if(table != null){
            StreamSource source = new StreamSource(new InputStreamReader(table, "UTF-8"));
            StreamResult streamResult = new StreamResult(out);
     
            try{
                transform(tFactory, "output.xsl", source, streamResult);
            }catch (TransformerException e){
                //NOI18N
                _log.error(e);
                String msg = RB.getString("modelrepo.errors.transform.output.txt");
                //NOI18N
                _log.error(msg);
                throw new MRMetaServerException(msg);
            }
            try{
                _log.debug("output table:"+ out.toString());
                return out.toString("UTF-8");
            }catch (java.io.UnsupportedEncodingException e){
                //NOI18N
                _log.error(e);
                throw new MRBadSpkException("The Output xml file in the spk does not have UTF-8 Encoding.");
            }
        }
        else{
            return "";
        }
    }
    
    /**
     * @see com.ralnoro.analytics.eminer.MiningResultsTableProvider#getTrainingTable(MiningResults)
     */
    @Override
    public String getTrainingTable(MiningResults result) throws MRBadSpkException, MRMetaServerException, 
                                UnsupportedEncodingException{
        EMResultPackage resultPackage = result.getEMResultPackage(null, null, null);
        return getTrainingTable(resultPackage);
    }
    
    /**
     * @see com.ralnoro.analytics.eminer.MiningResultsTableProvider#getTrainingTable(EMResultPackage)
     */
    @Override
    public String getTrainingTable(EMResultPackage resultPackage) throws MRBadSpkException, MRMetaServerException, 
                                UnsupportedEncodingException{
        // The training table is built from the package's table-metadata stream, run through
        // training.xsl.
        InputStream table = resultPackage.getTableMetaTable();
        TransformerFactory tFactory = newTransformerFactory();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        if(table != null){
            StreamSource source = new StreamSource(new InputStreamReader(table, "UTF-8"));
            StreamResult streamResult = new StreamResult(out);
     
            try{
                transform(tFactory, "training.xsl", source, streamResult);
            }catch (TransformerException e){
                //NOI18N
                _log.error(e);
                String msg = RB.getString("modelrepo.errors.transform.training.txt");
                //NOI18N
                _log.error(msg);
                throw new MRMetaServerException(msg);
            }
            try{
                _log.debug("training table:"+ out.toString());
                return out.toString("UTF-8");
            }catch (java.io.UnsupportedEncodingException e){
                //NOI18N
                _log.error(e);
                throw new MRBadSpkException("The Output xml file in the spk does not have UTF-8 Encoding.");
            }
        }
        else{
            return "";
        }
    }
    
}
