/*
 * Exposes the operations of a MiningSASServiceInterface delegate as Spring Web Services SOAP
 * handlers, each selected by a WS-Addressing Action plus a payload root element. Every handler
 * runs the same sequence: unwrap its JAXBElement arguments, record the caller's stateful id in
 * StatefulServiceIdHolder, look up a URI string stored in the session under that id and, if one is
 * there, pass the parsed URI to StickyRandomPolicy, call the delegate, clear the holder, and wrap
 * any result through a generated ObjectFactory. The only instance state is the injected delegate,
 * so setMiningSASServiceInterface has to run before any request is dispatched.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

/**
 * Spring WS treats the annotated methods below as request handlers. The class keeps no per-request
 * fields: the id and the routing target travel through the class-level calls on
 * StatefulServiceIdHolder and StickyRandomPolicy, and the delegate field is the only state shared
 * across requests.
 */
@Endpoint
public class MiningSASServiceInterfaceEndpoint 
{
/**
 * Injection point for the delegate that does the real work. No handler checks it for null, so it
 * must be wired before the first request arrives.
 */
public void setMiningSASServiceInterface(   MiningSASServiceInterface miningSASServiceInterface )
    {
        // Stored in the private field at the bottom of the class, which every handler reads
        // without synchronisation.
        this.miningSASServiceInterface = miningSASServiceInterface;
    }
	   // ----------------------------------------------------------------------	    
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/init")
	   @PayloadRoot(localPart = "InitMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}InitMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void init(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<MiningProjectPath> miningProjectPathElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // The argument is unwrapped before any shared state is touched. If the element itself
         // were null, the resulting NullPointerException would leave StatefulServiceIdHolder and
         // StickyRandomPolicy unchanged.
         MiningProjectPath miningProjectPath = miningProjectPathElem.getValue();
        // The id is set first, and then used as the session key for a stored URI string. The inner
        // braces confine uriStr to this block. The cast assumes whatever was stored under the id
        // is a String; any other type fails with ClassCastException.
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             // When nothing is stored under the id, no selection target is set here and the
             // delegate call goes ahead as is.
             if (uriStr != null) 
            {
                try
                {
                    // The session text is parsed strictly by java.net.URI, so only a well-formed
                    // string reaches the policy.
                    URI uri = new URI(uriStr);
                    // Setting the target before the delegate call means it is already in place
                    // while the delegate runs.
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    // A malformed stored value, for example "a b" with its space, makes new URI
                    // throw. It is rethrown unchecked as "Syntax error in URI: a b" with the parse
                    // error as its cause, and the delegate is never called.
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // Any MiningSASServiceExceptionHolder the delegate throws is not caught here and passes
        // straight out to the SOAP layer.
        miningSASServiceInterface.init(miningProjectPath);
            
        // The id is cleared only after the delegate has returned, so the holder carries it for the
        // whole delegate call.
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
     @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/init2")
	   @PayloadRoot(localPart = "InitMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}InitMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void init2(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<MiningProjectPath> miningProjectPathElem,
 
    	    boolean isPrivate
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // This handler carries the same PayloadRoot and request schema element as init but a
         // different Action value. Apart from that, it differs from init only in the extra
         // isPrivate flag, which arrives as a plain boolean rather than a JAXBElement.
         MiningProjectPath miningProjectPath = miningProjectPathElem.getValue();
        // The id and session lookup run exactly as in init, so both variants route by the same
        // stored URI.
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The project path and the isPrivate flag go to the delegate's two-argument init2, not to
        // init.
        miningSASServiceInterface.init2(miningProjectPath,isPrivate);
            
        // Cleared after the delegate returns, matching every other handler.
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/open")
	   @PayloadRoot(localPart = "OpenMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void open(
        String miningSASServiceInterfaceId)
        throws MiningSASServiceExceptionHolder
    {
        // Handlers with no payload besides the id, such as this one, start directly with the id
        // and session lookup.
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate receives no arguments; which project it acts on rests on the id state
        // established above.
        miningSASServiceInterface.open();
            
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/symget")
	   @PayloadRoot(localPart = "SymgetMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SymgetMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<MacroVariables> symget(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<StringList> stringListElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // The list of names to read is unwrapped before the id is set.
         StringList stringList = stringListElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate builds the MacroVariables result from the StringList it is given.
        MacroVariables ret = miningSASServiceInterface.symget(stringList);
        
            
        // The holder is cleared before the result is wrapped, so only the delegate call runs with
        // the id set.
        StatefulServiceIdHolder.clear();
   
        // ObjectFactory.createMacroVariables gives the result its XML element name. The method has
        // no ResponseSchemaElement annotation, unlike the handlers that return a String, Integer
        // or Boolean.
        JAXBElement<MacroVariables> retElem = new ObjectFactory().createMacroVariables(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/symput")
	   @PayloadRoot(localPart = "SymputMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SymputMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void symput(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<MacroVariables> macroVariablesElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // The incoming MacroVariables are unwrapped and handed on unchanged; this handler returns
         // nothing.
         MacroVariables macroVariables = macroVariablesElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate call is the only step with a visible effect beyond the id and routing
        // preamble.
        miningSASServiceInterface.symput(macroVariables);
            
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/submitSASCode")
	   @PayloadRoot(localPart = "SubmitSASCodeMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSASCodeMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<MacroVariables> submitSASCode(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> codeElem,
 		
    	
    		JAXBElement<MacroVariables> macroVariablesElem,
 		
    	
    		JAXBElement<StringList> stringListElem,
 		
    	
    		JAXBElement<Boolean> trueOrFalseElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // All four arguments are unwrapped in declaration order before the id is set. A null
         // JAXBElement for any of them stops the request before StatefulServiceIdHolder is
         // touched.
         String code = codeElem.getValue();
         MacroVariables macroVariables = macroVariablesElem.getValue();
         StringList stringList = stringListElem.getValue();
         // The flag stays a boxed Boolean here and is passed to the delegate in that form.
         Boolean trueOrFalse = trueOrFalseElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The code text, input macro variables, name list and flag go to the delegate in this
        // order, and its MacroVariables result is what the caller receives.
        MacroVariables ret = miningSASServiceInterface.submitSASCode(code,macroVariables,stringList,trueOrFalse);
        
            
        StatefulServiceIdHolder.clear();
   
        // The result is wrapped with the same createMacroVariables factory that symget uses, so
        // both responses carry the same element type.
        JAXBElement<MacroVariables> retElem = new ObjectFactory().createMacroVariables(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/submitSQLQuery")
	   @PayloadRoot(localPart = "SubmitSQLQueryMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSQLQueryMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSQLQueryMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<String> submitSQLQuery(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<SQLQueryInfo> sqlQueryInfoElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // The query description arrives as an SQLQueryInfo object, not as raw SQL text.
      SQLQueryInfo sqlQueryInfo = sqlQueryInfoElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate returns a String, and this handler passes it back without reading it.
        String ret = miningSASServiceInterface.submitSQLQuery(sqlQueryInfo);
        
            
        StatefulServiceIdHolder.clear();
   
                // The string is wrapped as a result-set key. getTableColumnMetadata wraps its
                // result with the same createResultSetKey call, so both responses use one element.
                JAXBElement<String> retDoc = new ObjectFactory().createResultSetKey(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/submitSQLUpdate")
	   @PayloadRoot(localPart = "SubmitSQLUpdateMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSQLUpdateMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitSQLUpdateMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<Integer> submitSQLUpdate(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> sqlElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // Unlike submitSQLQuery, the statement arrives as a plain String.
      String sql = sqlElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate returns a primitive int, which is then handed to createRowCount.
        int ret = miningSASServiceInterface.submitSQLUpdate(sql);
        
            
        StatefulServiceIdHolder.clear();
   
                // createRowCount yields the JAXBElement<Integer> response. The annotation above
                // names SubmitSQLUpdateMiningSASServiceInterfaceResponse as the response element.
                JAXBElement<Integer> retDoc = new ObjectFactory().createRowCount(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/submitBatchSQLUpdate")
	   @PayloadRoot(localPart = "SubmitBatchSQLUpdateMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SubmitBatchSQLUpdateMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<IntegerList> submitBatchSQLUpdate(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<StringList> sqlListElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // Each entry of the StringList is passed on to the delegate as one statement of the
         // batch.
         StringList sqlList = sqlListElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate answers with an IntegerList; this handler does not compare its length with
        // the number of statements sent.
        IntegerList ret = miningSASServiceInterface.submitBatchSQLUpdate(sqlList);
        
            
        StatefulServiceIdHolder.clear();
   
        // The list is wrapped with createRowCountList, the list counterpart of the single
        // createRowCount used by submitSQLUpdate.
        JAXBElement<IntegerList> retElem = new ObjectFactory().createRowCountList(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getTableColumnMetadata")
	   @PayloadRoot(localPart = "GetTableColumnMetadataMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTableColumnMetadataMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTableColumnMetadataMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<String> getTableColumnMetadata(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> librefElem,
 		
    	
    		JAXBElement<String> datasetNameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // The libref and the dataset name are unwrapped separately and then passed to the delegate
      // as two arguments.
      String libref = librefElem.getValue();
      
      String datasetName = datasetNameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate's String result is not inspected here.
        String ret = miningSASServiceInterface.getTableColumnMetadata(libref,datasetName);
        
            
        StatefulServiceIdHolder.clear();
   
                // The result is wrapped with createResultSetKey, the same wrapping that
                // submitSQLQuery applies.
                JAXBElement<String> retDoc = new ObjectFactory().createResultSetKey(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/close")
	   @PayloadRoot(localPart = "CloseMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CloseMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void close(
        String miningSASServiceInterfaceId)
        throws MiningSASServiceExceptionHolder
    {
        // This handler takes only the id. It therefore reaches the same stored URI as the open and
        // init calls made under that id.
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // Nothing is done after the delegate returns except clearing the holder.
        miningSASServiceInterface.close();
            
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openTextInputStream")
	   @PayloadRoot(localPart = "OpenTextInputStreamMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenTextInputStreamMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenTextInputStreamMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<String> openTextInputStream(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> filenameElem,
 		
    	
    		JAXBElement<String> deviceNameElem,
 		
    	
    		JAXBElement<Integer> lineSizeElem,
 		
    	
    		JAXBElement<String> charsetNameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // Four arguments are unwrapped here, more than the other stream-opening handlers take.
      String filename = filenameElem.getValue();
      
      String deviceName = deviceNameElem.getValue();
      
      // lineSize stays a boxed Integer and is passed to the delegate unchanged.
      Integer lineSize = lineSizeElem.getValue();
      
      String charsetName = charsetNameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The argument order on this call is filename, deviceName, lineSize, charsetName, matching
        // the order of the parameters.
        String ret = miningSASServiceInterface.openTextInputStream(filename,deviceName,lineSize,charsetName);
        
            
        StatefulServiceIdHolder.clear();
   
                // The string returned by the delegate is wrapped with createStreamKey.
                // closeTextStream and closeBinaryStream each take a streamKey string argument.
                JAXBElement<String> retDoc = new ObjectFactory().createStreamKey(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openTextOutputStream")
	   @PayloadRoot(localPart = "OpenTextOutputStreamMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenTextOutputStreamMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenTextOutputStreamMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<String> openTextOutputStream(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> filenameElem,
 		
    	
    		JAXBElement<String> deviceNameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // This handler takes only a filename and a device name, with no line size or charset.
      String filename = filenameElem.getValue();
      
      String deviceName = deviceNameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate's String result is returned without any local check.
        String ret = miningSASServiceInterface.openTextOutputStream(filename,deviceName);
        
            
        StatefulServiceIdHolder.clear();
   
                // The result is wrapped with createStreamKey, as in openTextInputStream.
                JAXBElement<String> retDoc = new ObjectFactory().createStreamKey(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/closeTextStream")
	   @PayloadRoot(localPart = "CloseTextStreamMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CloseTextStreamMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void closeTextStream(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> streamKeyElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // The stream key is unwrapped and handed on untouched. This handler does not check
         // whether the key came from a text stream or a binary one.
         String streamKey = streamKeyElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // Closing is left entirely to the delegate; this handler returns nothing and keeps no
        // record of open keys.
        miningSASServiceInterface.closeTextStream(streamKey);
            
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openBinaryInputStream")
	   @PayloadRoot(localPart = "OpenBinaryInputStreamMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenBinaryInputStreamMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenBinaryInputStreamMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<String> openBinaryInputStream(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> filenameElem,
 		
    	
    		JAXBElement<String> deviceNameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // The arguments match openTextOutputStream, a filename and a device name.
      String filename = filenameElem.getValue();
      
      String deviceName = deviceNameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate's String result is what the caller later passes back as a stream key.
        String ret = miningSASServiceInterface.openBinaryInputStream(filename,deviceName);
        
            
        StatefulServiceIdHolder.clear();
   
                // All four stream-opening handlers use the same createStreamKey wrapping, so their
                // responses share one element type.
                JAXBElement<String> retDoc = new ObjectFactory().createStreamKey(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openBinaryOutputStream")
	   @PayloadRoot(localPart = "OpenBinaryOutputStreamMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenBinaryOutputStreamMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenBinaryOutputStreamMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<String> openBinaryOutputStream(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> filenameElem,
 		
    	
    		JAXBElement<String> deviceNameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // The parameters are identical to openBinaryInputStream; only the Action and payload root
      // tell the two requests apart.
      String filename = filenameElem.getValue();
      
      String deviceName = deviceNameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The output-side delegate method is called here with the filename and device name.
        String ret = miningSASServiceInterface.openBinaryOutputStream(filename,deviceName);
        
            
        StatefulServiceIdHolder.clear();
   
                // The result is wrapped with createStreamKey, as in the other open handlers.
                JAXBElement<String> retDoc = new ObjectFactory().createStreamKey(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/closeBinaryStream")
	   @PayloadRoot(localPart = "CloseBinaryStreamMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CloseBinaryStreamMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void closeBinaryStream(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> streamKeyElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // This is the binary counterpart of closeTextStream and takes the same single streamKey
         // argument.
         String streamKey = streamKeyElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The key is forwarded as is, and the delegate decides what to do with an unknown key.
        miningSASServiceInterface.closeBinaryStream(streamKey);
            
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getDatabaseMetadata")
	   @PayloadRoot(localPart = "GetDatabaseMetadataMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetDatabaseMetadataMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<DatabaseMetadataType> getDatabaseMetadata(
        String miningSASServiceInterfaceId)
        throws MiningSASServiceExceptionHolder
    {
        // This handler has no payload besides the id.
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // DatabaseMetadataType comes from a separate result-set-viewing types package, not from
        // the client common types.
        DatabaseMetadataType ret = miningSASServiceInterface.getDatabaseMetadata();
        
            
        StatefulServiceIdHolder.clear();
   
        // The fully qualified ObjectFactory from that types package is needed here, because the
        // imported ObjectFactory is the client common one.
        JAXBElement<DatabaseMetadataType> retElem = new com.ralnoro.svcs.resultsetviewing.types.ObjectFactory().createDatabaseMetadata(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/openVariableEditor")
	   @PayloadRoot(localPart = "OpenVariableEditorMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}OpenVariableEditorMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<VariableEditorInfo> openVariableEditor(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<OpenVariableEditorInfo> openVariableEditorInfoElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // The request object is unwrapped before the id is set.
         OpenVariableEditorInfo openVariableEditorInfo = openVariableEditorInfoElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate returns a VariableEditorInfo, a type from the miningdiagram client package.
        VariableEditorInfo ret = miningSASServiceInterface.openVariableEditor(openVariableEditorInfo);
        
            
        StatefulServiceIdHolder.clear();
   
        // That package's own ObjectFactory, named in full, builds the response element.
        JAXBElement<VariableEditorInfo> retElem = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createVariableEditorInfo(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/closeVariableEditor")
	   @PayloadRoot(localPart = "CloseVariableEditorMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CloseVariableEditorMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void closeVariableEditor(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<CloseVariableEditorInfo> closeVariableEditorInfoElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // This handler pairs with openVariableEditor and takes a CloseVariableEditorInfo object.
         CloseVariableEditorInfo closeVariableEditorInfo = closeVariableEditorInfoElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate's return is void, so nothing is wrapped afterwards.
        miningSASServiceInterface.closeVariableEditor(closeVariableEditorInfo);
            
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getSASLog")
	   @PayloadRoot(localPart = "GetSASLogMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetSASLogMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<LinesResponseType> getSASLog(
        String miningSASServiceInterfaceId)
        throws MiningSASServiceExceptionHolder
    {
        // This handler takes only the id and reads log lines through the delegate.
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The log comes back as a LinesResponseType from the workspace client types.
        LinesResponseType ret = miningSASServiceInterface.getSASLog();
        
            
        StatefulServiceIdHolder.clear();
   
        // The lines are wrapped with createFlushLogLinesResponse. getSASOutput returns the same
        // Java type but wraps it with a different factory method, so the two responses carry
        // different element names.
        JAXBElement<LinesResponseType> retElem = new com.ralnoro.svcs.workspace.client.types.ObjectFactory().createFlushLogLinesResponse(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getSASOutput")
	   @PayloadRoot(localPart = "GetSASOutputMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetSASOutputMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<LinesResponseType> getSASOutput(
        String miningSASServiceInterfaceId)
        throws MiningSASServiceExceptionHolder
    {
        // This handler mirrors getSASLog but calls the delegate's output accessor.
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate returns the same LinesResponseType as getSASLog.
        LinesResponseType ret = miningSASServiceInterface.getSASOutput();
        
            
        StatefulServiceIdHolder.clear();
   
        // createFlushListLinesResponse gives this response an element distinct from the log
        // response.
        JAXBElement<LinesResponseType> retElem = new com.ralnoro.svcs.workspace.client.types.ObjectFactory().createFlushListLinesResponse(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/isTableProtected")
	   @PayloadRoot(localPart = "IsTableProtectedMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}IsTableProtectedMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}IsTableProtectedMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<Boolean> isTableProtected(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> datasetNameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // Only a dataset name is sent, with no separate libref as getTableColumnMetadata has.
      String datasetName = datasetNameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate's primitive boolean is passed straight to createTrueOrFalse.
        boolean ret = miningSASServiceInterface.isTableProtected(datasetName);
        
            
        StatefulServiceIdHolder.clear();
   
                // createTrueOrFalse is shared by all four yes/no handlers: isTableProtected,
                // doesTableExist, doesFileExist and doesFolderExist.
                JAXBElement<Boolean> retDoc = new ObjectFactory().createTrueOrFalse(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/doesTableExist")
	   @PayloadRoot(localPart = "DoesTableExistMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesTableExistMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesTableExistMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<Boolean> doesTableExist(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> datasetNameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // This handler takes the same single dataset-name argument as isTableProtected.
      String datasetName = datasetNameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The existence check runs in the delegate; this handler adds no check of its own.
        boolean ret = miningSASServiceInterface.doesTableExist(datasetName);
        
            
        StatefulServiceIdHolder.clear();
   
                // The yes/no result is wrapped with createTrueOrFalse.
                JAXBElement<Boolean> retDoc = new ObjectFactory().createTrueOrFalse(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/doesFileExist")
	   @PayloadRoot(localPart = "DoesFileExistMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFileExistMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFileExistMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<Boolean> doesFileExist(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> filenameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // A single filename string is the only payload.
      String filename = filenameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate answers true or false for the filename, and that value is returned as is.
        boolean ret = miningSASServiceInterface.doesFileExist(filename);
        
            
        StatefulServiceIdHolder.clear();
   
                // The response uses the same createTrueOrFalse wrapping as the other existence
                // checks.
                JAXBElement<Boolean> retDoc = new ObjectFactory().createTrueOrFalse(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/doesFolderExist")
	   @PayloadRoot(localPart = "DoesFolderExistMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFolderExistMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
	   @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFolderExistMiningSASServiceInterfaceResponse")
	          
    public JAXBElement<Boolean> doesFolderExist(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> filenameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // The parameter is named filename even though the delegate method checks for a folder, and
      // it is passed on under that name.
      String filename = filenameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate's doesFolderExist receives the filename value unchanged.
        boolean ret = miningSASServiceInterface.doesFolderExist(filename);
        
            
        StatefulServiceIdHolder.clear();
   
                // The result is wrapped with createTrueOrFalse, as in doesFileExist.
                JAXBElement<Boolean> retDoc = new ObjectFactory().createTrueOrFalse(ret); 
        return retDoc;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/getColumnsMetadata")
	   @PayloadRoot(localPart = "GetColumnsMetadataMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetColumnsMetadataMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<DataTable> getColumnsMetadata(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> tableIdElem,
 		
    	
    		JAXBElement<String> columnsElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // Both arguments are plain strings. The columns value is passed as one String rather than a
      // list, and this handler does not split it.
      String tableId = tableIdElem.getValue();
      
      String columns = columnsElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The table id and the column string go to the delegate in that order, and it returns a
        // DataTable.
        DataTable ret = miningSASServiceInterface.getColumnsMetadata(tableId,columns);
        
            
        StatefulServiceIdHolder.clear();
   
        // createDataTable wraps the result. commitChange accepts a DataTable of the same type as
        // its input.
        JAXBElement<DataTable> retElem = new ObjectFactory().createDataTable(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/assignProjectLibnames")
	   @PayloadRoot(localPart = "AssignProjectLibnamesMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}AssignProjectLibnamesMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void assignProjectLibnames(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<MiningProjectPath> miningProjectPathElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // The same MiningProjectPath payload type as init is unwrapped here.
         MiningProjectPath miningProjectPath = miningProjectPathElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // Only the delegate call follows; no result is returned.
        miningSASServiceInterface.assignProjectLibnames(miningProjectPath);
            
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/commitChange")
	   @PayloadRoot(localPart = "CommitChangeMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CommitChangeMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<EnterpriseMinerStatus> commitChange(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<DataTable> dataTableElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
         // The DataTable from the request is unwrapped and passed to the delegate unchanged.
         DataTable dataTable = dataTableElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate reports the outcome as an EnterpriseMinerStatus, which is returned without
        // being examined here.
        EnterpriseMinerStatus ret = miningSASServiceInterface.commitChange(dataTable);
        
            
        StatefulServiceIdHolder.clear();
   
        // createEnterpriseMinerStatus from the client common factory builds the response element.
        JAXBElement<EnterpriseMinerStatus> retElem = new ObjectFactory().createEnterpriseMinerStatus(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/listFiles")
	   @PayloadRoot(localPart = "ListFilesMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}ListFilesMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public JAXBElement<StringList> listFiles(
        String miningSASServiceInterfaceId,
      
    	
    		JAXBElement<String> librefElem,
 		
    	
    		JAXBElement<String> folderNameElem
 
			    ) 
        throws MiningSASServiceExceptionHolder
    {
     
            
      // The libref and the folder name are unwrapped in parameter order.
      String libref = librefElem.getValue();
      
      String folderName = folderNameElem.getValue();
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The delegate returns the file names as a StringList; an empty list passes through
        // unchanged.
        StringList ret = miningSASServiceInterface.listFiles(libref,folderName);
        
            
        StatefulServiceIdHolder.clear();
   
        // createStringList wraps the result, the same list type that symget and
        // submitBatchSQLUpdate accept as input.
        JAXBElement<StringList> retElem = new ObjectFactory().createStringList(ret); 
        
        return retElem;
    }
    // ----------------------------------------------------------------------
	   @Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningSASServiceInterface/stopRun")
	   @PayloadRoot(localPart = "StopRunMiningSASServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
	   @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}StopRunMiningSASServiceInterfaceRequest")
	   @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}MiningSASServiceInterfaceId")
	   
    public void stopRun(
        String miningSASServiceInterfaceId)
        throws MiningSASServiceExceptionHolder
    {
        // This handler takes only the id, so it acts on whichever target was stored in the session
        // under that id.
        StatefulServiceIdHolder.setId(miningSASServiceInterfaceId);{String uriStr = (String) SessionUtils.getObjectFromSession(miningSASServiceInterfaceId);
             if (uriStr != null) 
            {
                try
                {
                    URI uri = new URI(uriStr);
                    StickyRandomPolicy.setSelectionTarget(uri);
                } 
            catch (URISyntaxException e) 
                {
                    throw new RuntimeException("Syntax error in URI: " + uriStr, e);
                }
            }
        }
            
        // The stop request is delegated with no arguments; any exception from the delegate
        // propagates out of this handler.
        miningSASServiceInterface.stopRun();
            
        // Clearing here leaves the holder empty for whatever this thread handles next.
        StatefulServiceIdHolder.clear();
    }
    // ----------------------------------------------------------------------
    private MiningSASServiceInterface miningSASServiceInterface;
}
