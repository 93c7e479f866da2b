/*
 * Exposes a stateful mining data source creation service as Spring Web Services SOAP operations,
 * with one handler per operation, each selected by its request payload root element and its
 * WS-Addressing action URI. Every handler follows the same path. It unwraps each JAXBElement
 * argument and binds the caller's interface id. It then looks up a URI string stored in the
 * session under that id and, if one is found, points the sticky balancing policy at it. Next it
 * calls the injected MiningDataSourceCreationInterface, clears the bound id, and finally wraps any
 * result in a JAXBElement built by the matching ObjectFactory. The only state held by the class is
 * the injected delegate, which must be set before requests arrive.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.net.URI;

import javax.xml.bind.JAXBElement;

/**
 * Marks the class as a Spring-WS endpoint, which is also a component stereotype. Each handler
 * below is picked by the local part and namespace in its PayloadRoot annotation, and all of them
 * forward to the single delegate field.
 */
@org.springframework.ws.server.endpoint.annotation.Endpoint
public class MiningDataSourceCreationInterfaceEndpoint {
    /**
     * Delegate that carries out every operation. It stays null until the setter runs, so a request
     * handled before injection fails with a NullPointerException at the delegate call, after the
     * sticky routing step has already run.
     */
    private MiningDataSourceCreationInterface miningDataSourceCreationInterface;

    /**
     * Property setter and the only place in this class where the delegate is assigned; every
     * handler reads the field without any null check.
     */
    public void setMiningDataSourceCreationInterface(MiningDataSourceCreationInterface miningDataSourceCreationInterface)
    {
        this.miningDataSourceCreationInterface = miningDataSourceCreationInterface;
    }

    /**
     * Used to initialize the creation bean corresponding to this service.
     * \param workspaceName
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/initCreationBean")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "InitCreationBeanMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}InitCreationBeanMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public void initCreationBean(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> workspaceNameElem)
        throws MiningDataSourceExceptionHolder {
        // The workspace name is unwrapped before anything else, so a missing request element (a
        // null JAXBElement reference) throws NullPointerException before any id is bound or the
        // session is read. A nil element yields a null value, which is passed on to the delegate
        // unchanged.
        String workspaceName=workspaceNameElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The session entry keyed by the interface id holds a URI string for this instance. When
        // nothing is stored (null), the balancer is left alone and uses its normal selection. The
        // cast assumes a String was stored; any other stored type would raise ClassCastException
        // here.
        if (uriStr != null){
            // Only URISyntaxException is caught. The parse and the policy call are both inside the
            // try, but any other exception from either of them propagates unchanged.
            try {
                // Parsing fails for strings that break URI syntax, for example one containing an
                // unescaped space. That case is converted into the unchecked exception in the
                // catch below.
                URI uri = new URI(uriStr);
                // Points StickyRandomPolicy at the URI recorded for this interface id. This must
                // happen before the delegate call for that call to be directed at the recorded
                // target.
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // URISyntaxException is checked and not declared by this method, so it is rethrown
                // unchecked with the offending string in the message. The delegate is then never
                // reached for this request.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        miningDataSourceCreationInterface.initCreationBean(workspaceName);
        // Unbinds the id set at the start once the delegate has returned normally. This operation
        // is void, so there is no result to wrap and the method ends here.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();
    }
    /**
     * Initializes the workspace for the given mining data source path.
     * \param miningDataSourcePath
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/initWorkspace")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "InitWorkspaceMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}InitWorkspaceMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public void initWorkspace(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<MiningDataSourcePath> miningDataSourcePathElem)
        throws MiningDataSourceExceptionHolder {
        // Follows the same flow as initCreationBean but carries a MiningDataSourcePath object,
        // which is handed to the delegate exactly as it was unmarshalled.
        MiningDataSourcePath miningDataSourcePath=miningDataSourcePathElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // A stored URI string means this instance's calls must be pinned to a target; an absent
        // entry leaves routing as it is.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // A malformed stored URI aborts workspace initialisation before the delegate can
                // act on the path.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        miningDataSourceCreationInterface.initWorkspace(miningDataSourcePath);
        // Void operation, so nothing is wrapped after the id is unbound.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();
    }
    /**
     * Returns whether the given dataset is protected.
     * \param datasetName
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/isTableProtected")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "IsTableProtectedMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}IsTableProtectedMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}IsTableProtectedMiningDataSourceCreationInterfaceResponse")
    public JAXBElement<Boolean> isTableProtected(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> datasetNameElem)
        throws MiningDataSourceExceptionHolder {
        // This handler's delegate result is stored in a primitive boolean local, which is boxed
        // when the reply is built.
        String datasetName=datasetNameElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The same session lookup applies to this read-only query, so even a check of table
        // protection is sent to the pinned target when one is recorded.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // A bad stored URI string fails the query with a RuntimeException instead of a
                // protection answer.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        boolean ret = miningDataSourceCreationInterface.isTableProtected(datasetName);
        // The id is unbound before the reply is built, so the JAXB wrapping below runs with no id
        // bound.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // Autoboxes the primitive, so false becomes a Boolean inside a TrueOrFalse element. A new
        // common ObjectFactory is created on each call and nothing is cached between requests.
        JAXBElement<Boolean>  retDoc = new ObjectFactory().createTrueOrFalse(ret);
        // The returned JAXBElement carries its own element name, taken from createTrueOrFalse.
        return retDoc;
    }
    /**
     * Returns whether or not the given dataset exists in the given libref
     * \param libref
     * \param datasetName
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/existDataset")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "ExistDatasetMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}ExistDatasetMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<EnterpriseMinerStatus> existDataset(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> librefElem,
    	JAXBElement<String> datasetNameElem)
        throws MiningDataSourceExceptionHolder {
        // The library reference is unwrapped first. Both inputs are plain strings, so the delegate
        // call must keep libref before datasetName; swapping them would still compile.
        String libref=librefElem.getValue();
        // A nil dataset name element arrives here as null and is forwarded without a check.
        String datasetName=datasetNameElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The lookup uses the same interface id that was just bound, so the binding and the pinned
        // target both refer to one instance.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // The exception message includes the raw stored string, which helps trace which
                // session entry held the unparsable value.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        EnterpriseMinerStatus ret = miningDataSourceCreationInterface.existDataset(libref, datasetName);
        // The id is cleared only after the delegate returns its status, and before the status is
        // wrapped.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // Wraps the EnterpriseMinerStatus result. commitChange and close use the same factory
        // method, so all three replies share one element type.
        JAXBElement<EnterpriseMinerStatus>  retDoc = new ObjectFactory().createEnterpriseMinerStatus(ret);
        // The reply is the status element, not a boolean, so callers read existence from the
        // status value.
        return retDoc;
    }
    /**
     * Returns a DataRows with the metadata of the given table for the given key.
     * \param tableId
     * \param key
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getTableMetadata")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "GetTableMetadataMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetTableMetadataMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<DataRows> getTableMetadata(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> tableIdElem,
    	JAXBElement<String> keyElem)
        throws MiningDataSourceExceptionHolder {
        // Table id and key are both plain strings. They must reach the delegate in this order
        // (tableId first), because a swap would compile without complaint.
        String tableId=tableIdElem.getValue();
        // Like every other unwrapped value, key may be null if its element was nil; no default is
        // substituted.
        String key=keyElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // When the session holds no URI for this id, the metadata lookup goes through whatever
        // target the balancer picks on its own.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // Parse failures stop the metadata request before the delegate sees the table id.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        DataRows ret = miningDataSourceCreationInterface.getTableMetadata(tableId, key);
        // Runs only when getTableMetadata returns normally. A MiningDataSourceExceptionHolder from
        // the delegate propagates straight out of this method.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // The DataRows result is wrapped with createDataRows from the common ObjectFactory; this
        // handler declares no ResponseSchemaElement annotation.
        JAXBElement<DataRows>  retDoc = new ObjectFactory().createDataRows(ret);
        // The wrapper is returned as is.
        return retDoc;
    }
    /**
     * Sets the table advise for the given table
     * \param tableId
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/setTableAdvise")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "SetTableAdviseMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetTableAdviseMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<MacroVariables> setTableAdvise(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> tableIdElem)
        throws MiningDataSourceExceptionHolder {
        // Despite the setter-style name, this operation produces a value: the MacroVariables the
        // delegate returns for the table id.
        String tableId=tableIdElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The routing step runs before the advice is computed, so a pinned target also receives
        // this call.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // A malformed stored URI surfaces as an unchecked exception, and no advice is
                // computed.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        MacroVariables ret = miningDataSourceCreationInterface.setTableAdvise(tableId);
        // The id is unbound before wrapping, the same order used by every handler that returns a
        // value.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // MacroVariables wrapping is shared with setColumnAdvise, symget and submitSASCode, so all
        // four replies use one element type.
        JAXBElement<MacroVariables>  retDoc = new ObjectFactory().createMacroVariables(ret);
        return retDoc;
    }
    /**
     * Sets the column advise for the given table
     * \param tableId
     * \param properties
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/setColumnAdvise")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "SetColumnAdviseMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetColumnAdviseMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<MacroVariables> setColumnAdvise(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> tableIdElem,
    	JAXBElement<Properties> propertiesElem)
        throws MiningDataSourceExceptionHolder {
        // The table id is unwrapped first and forwarded first.
        String tableId=tableIdElem.getValue();
        // Properties here is the common client type imported above, not java.util.Properties. It
        // passes to the delegate unchanged.
        Properties properties=propertiesElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // Session lookup and pinning happen before the delegate call, exactly as in
        // setTableAdvise.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // As in every handler, only a URI syntax failure is converted here.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        MacroVariables ret = miningDataSourceCreationInterface.setColumnAdvise(tableId, properties);
        // Clears the bound id after the column advice has been produced.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // The reply uses the same MacroVariables element as setTableAdvise.
        JAXBElement<MacroVariables>  retDoc = new ObjectFactory().createMacroVariables(ret);
        return retDoc;
    }
    /**
     * Returns a DataTable that contains the metadata of the given columns of the given table
     * \param tableId
     * \param columns
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getColumnsMetadata")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "GetColumnsMetadataMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetColumnsMetadataMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<DataTable> getColumnsMetadata(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> tableIdElem,
    	JAXBElement<String> columnsElem)
        throws MiningDataSourceExceptionHolder {
        // Table id first, then the column selection, in the order the delegate expects.
        String tableId=tableIdElem.getValue();
        // The columns arrive as one string rather than a list. Any splitting of several names is
        // left to the delegate, and nothing here checks for an empty string.
        String columns=columnsElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The stored URI, if any, decides where the column metadata request is sent.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // Failure here prevents the column metadata lookup entirely.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        DataTable ret = miningDataSourceCreationInterface.getColumnsMetadata(tableId, columns);
        // Unbinding waits until the DataTable has been returned.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // Wrapped with createDataTable. getDataTableSQL uses the same method, so both replies
        // share one element.
        JAXBElement<DataTable>  retDoc = new ObjectFactory().createDataTable(ret);
        // The wrapped table is returned to Spring-WS for marshalling.
        return retDoc;
    }
    /**
     * Returns a DataTable according to the given SQL-like query string.
     * \param columns SQL-like query string
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getDataTableSQL")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "GetDataTableSQLMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataTableSQLMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<DataTable> getDataTableSQL(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> columnsElem)
        throws MiningDataSourceExceptionHolder {
        // The parameter named columns holds the whole SQL-like query string, as the Javadoc
        // states. It is the only input besides the id, and it is forwarded without inspection.
        String columns=columnsElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // Query execution honours the pinned target recorded for this instance when one exists.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // Converted to an unchecked exception, so the query string never reaches the
                // delegate.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        DataTable ret = miningDataSourceCreationInterface.getDataTableSQL(columns);
        // Cleared once the result table has been returned.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // Same DataTable wrapping as getColumnsMetadata.
        JAXBElement<DataTable>  retDoc = new ObjectFactory().createDataTable(ret);
        return retDoc;
    }
    /**
     * Submits SQL code to the Workspace server.
     * <p><code>macro</code> is the macro that will be used to submit the code
     * \param sql
     * \param macro
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/submitSQL")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "SubmitSQLMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSQLMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSQLMiningDataSourceCreationInterfaceResponse")
    public JAXBElement<String> submitSQL(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> sqlElem,
    	JAXBElement<String> macroElem)
        throws MiningDataSourceExceptionHolder {
        // sql holds the code to run and is forwarded first.
        String sql=sqlElem.getValue();
        // macro names the macro used to submit the code. Both values are forwarded unchanged and
        // unchecked.
        String macro=macroElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // Submitted SQL goes through the same sticky routing as every other operation, so it runs
        // against the target recorded for this id when one exists.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // A bad stored URI means the SQL is never submitted.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        String ret = miningDataSourceCreationInterface.submitSQL(sql, macro);
        // The id is cleared only after submission has returned a result.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // The returned string is wrapped with createMacro, the same factory method submitSQLQuery
        // uses, so both replies carry a Macro element.
        JAXBElement<String>  retDoc = new ObjectFactory().createMacro(ret);
        // The Macro element is returned to the caller.
        return retDoc;
    }
    /**
     * Submits the given SQL query to the Workspace server.
     * \param sqlQueryInfo
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/submitSQLQuery")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "SubmitSQLQueryMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSQLQueryMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSQLQueryMiningDataSourceCreationInterfaceResponse")
    public JAXBElement<String> submitSQLQuery(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<SQLQueryInfo> sqlQueryInfoElem)
        throws MiningDataSourceExceptionHolder {
        // All query details travel in one SQLQueryInfo object instead of separate strings like
        // submitSQL's.
        SQLQueryInfo sqlQueryInfo=sqlQueryInfoElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // Routing is pinned before the query is submitted, as in submitSQL.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // No query is submitted if the stored URI cannot be parsed.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        String ret = miningDataSourceCreationInterface.submitSQLQuery(sqlQueryInfo);
        // Unbinds after the delegate has returned its string.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // Uses createMacro, matching submitSQL's reply element.
        JAXBElement<String>  retDoc = new ObjectFactory().createMacro(ret);
        return retDoc;
    }
    /**
     * Adds a data source to the list of available data sources for this mining project.
     * \param miningDataSourcePath
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/addDataSource")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "AddDataSourceMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}AddDataSourceMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<MiningDataSourceInfoList> addDataSource(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<MiningDataSourcePath> miningDataSourcePathElem)
        throws MiningDataSourceExceptionHolder {
        // The same MiningDataSourcePath type as initWorkspace, forwarded without change.
        MiningDataSourcePath miningDataSourcePath=miningDataSourcePathElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The add is directed at the recorded target when the session has one for this id.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // The data source is not added when the stored URI is malformed.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        MiningDataSourceInfoList ret = miningDataSourceCreationInterface.addDataSource(miningDataSourcePath);
        // Cleared after the delegate hands back the info list.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // This is the only handler that uses the miningproject ObjectFactory. It is fully
        // qualified because the imported ObjectFactory name refers to the common package; the
        // reply is whatever list the delegate returned.
        JAXBElement<MiningDataSourceInfoList>  retDoc = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createMiningDataSourceInfoList(ret);
        // The info list element is returned.
        return retDoc;
    }
    /**
     * Loads the given metadata table.
     * \param eMTable
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/loadMetadataTable")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "LoadMetadataTableMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}LoadMetadataTableMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public void loadMetadataTable(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<EMTable> eMTableElem)
        throws MiningDataSourceExceptionHolder {
        // EMTable is unwrapped and passed straight through. Nothing is returned, so success is
        // signalled only by the method completing without an exception.
        EMTable eMTable=eMTableElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The metadata table is loaded through the pinned target when one is recorded.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // A bad stored URI stops the load before the delegate runs.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        miningDataSourceCreationInterface.loadMetadataTable(eMTable);
        // Void operation, so the method ends once the id is unbound.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();
    }
    /**
     * Returns the SAS code used to generate metadata
     * \param filename
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getMetadataSetupCode")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "GetMetadataSetupCodeMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMetadataSetupCodeMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMetadataSetupCodeMiningDataSourceCreationInterfaceResponse")
    public JAXBElement<String> getMetadataSetupCode(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> filenameElem)
        throws MiningDataSourceExceptionHolder {
        // filename is the only input, and the delegate returns the setup code text as a String.
        String filename=filenameElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The setup code request is routed like the others.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // Raised before any code is generated for the file name.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        String ret = miningDataSourceCreationInterface.getMetadataSetupCode(filename);
        // Unbinds after the code text has been produced.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // Wrapped with createCode; no other handler here uses that element.
        JAXBElement<String>  retDoc = new ObjectFactory().createCode(ret);
        // The Code element is returned.
        return retDoc;
    }
    /**
     * Commits the changes in the given data table
     * \param dataTable
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/commitChange")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "CommitChangeMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CommitChangeMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<EnterpriseMinerStatus> commitChange(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<DataTable> dataTableElem)
        throws MiningDataSourceExceptionHolder {
        // The input is a DataTable, the same type that getColumnsMetadata and getDataTableSQL
        // return.
        DataTable dataTable=dataTableElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The commit is sent to the recorded target when one is stored for this id.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // Nothing is committed when the stored URI fails to parse.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        EnterpriseMinerStatus ret = miningDataSourceCreationInterface.commitChange(dataTable);
        // Cleared once the delegate reports a status for the commit.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // Returns an EnterpriseMinerStatus element, like existDataset and close.
        JAXBElement<EnterpriseMinerStatus>  retDoc = new ObjectFactory().createEnterpriseMinerStatus(ret);
        return retDoc;
    }
    /**
     * Closes the interface.
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/close")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "CloseMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CloseMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<EnterpriseMinerStatus> close(String miningDataSourceCreationInterfaceId)
        throws MiningDataSourceExceptionHolder {
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // close carries no payload besides the id, so the sticky lookup is the first step after
        // binding.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // A malformed stored URI means the delegate's close is never called.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        EnterpriseMinerStatus ret = miningDataSourceCreationInterface.close();
        // Unbinds the id after the close status has been returned.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // The same status wrapping as existDataset and commitChange.
        JAXBElement<EnterpriseMinerStatus>  retDoc = new ObjectFactory().createEnterpriseMinerStatus(ret);
        return retDoc;
    }
    /**
     * Returns the SAS log lines.
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getSASLog")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "GetSASLogMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetSASLogMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<LinesResponseType> getSASLog(String miningDataSourceCreationInterfaceId)
        throws MiningDataSourceExceptionHolder {
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // Takes no payload besides the id; the log is fetched from the recorded target when one is
        // stored.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // No log is fetched when the stored string cannot be parsed.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        LinesResponseType ret = miningDataSourceCreationInterface.getSASLog();
        // Cleared after the log lines have been obtained.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // Uses the workspace client types ObjectFactory, fully qualified to avoid clashing with
        // the imported one. createFlushLogLinesResponse wraps the log lines, while getSASOutput
        // uses createFlushListLinesResponse, so the two replies share the type LinesResponseType
        // but differ in element.
        JAXBElement<LinesResponseType>  retDoc = new com.ralnoro.svcs.workspace.client.types.ObjectFactory().createFlushLogLinesResponse(ret);
        return retDoc;
    }
    /**
     * Returns the SAS output lines.
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/getSASOutput")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "GetSASOutputMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetSASOutputMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<LinesResponseType> getSASOutput(String miningDataSourceCreationInterfaceId)
        throws MiningDataSourceExceptionHolder {
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // Like getSASLog, it has only the id as input and is routed the same way.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // The output is not fetched when the stored URI is unparsable.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        LinesResponseType ret = miningDataSourceCreationInterface.getSASOutput();
        // Unbinds after the output lines have been returned.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // createFlushListLinesResponse gives this reply a different element from getSASLog's, even
        // though the value type is the same.
        JAXBElement<LinesResponseType>  retDoc = new com.ralnoro.svcs.workspace.client.types.ObjectFactory().createFlushListLinesResponse(ret);
        return retDoc;
    }
    /**
     * Macro variable accessor method.  Returns the values of the named macro variables
     * \param  stringList
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/symget")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "SymgetMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SymgetMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<MacroVariables> symget(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<StringList> stringListElem)
        throws MiningDataSourceExceptionHolder {
        // StringList carries the names of the macro variables to read, and the reply
        // MacroVariables holds what the delegate returns for them.
        StringList stringList=stringListElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The macro variables are read through the pinned target when the session records one.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // No variables are read if the stored URI fails to parse.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        MacroVariables ret = miningDataSourceCreationInterface.symget(stringList);
        // Cleared after the variable values have been returned.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // The same MacroVariables wrapping as setTableAdvise and submitSASCode.
        JAXBElement<MacroVariables>  retDoc = new ObjectFactory().createMacroVariables(ret);
        return retDoc;
    }
    /**
     * Submits SAS code to the Workspace Server.
     * \param code
     * \param macroVariables
     * \param stringList
     * \param trueOrFalse
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/submitSASCode")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "SubmitSASCodeMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SubmitSASCodeMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public JAXBElement<MacroVariables> submitSASCode(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> codeElem,
    	JAXBElement<MacroVariables> macroVariablesElem,
    	JAXBElement<StringList> stringListElem,
    	JAXBElement<Boolean> trueOrFalseElem)
        throws MiningDataSourceExceptionHolder {
        // The four inputs are unwrapped in declaration order, starting with the code text, and are
        // forwarded to the delegate in the same order.
        String code=codeElem.getValue();
        // The macro variables sent along with the code are forwarded as the client supplied them.
        MacroVariables macroVariables=macroVariablesElem.getValue();
        // The StringList is forwarded unchanged as the third delegate argument.
        StringList stringList=stringListElem.getValue();
        // trueOrFalse stays a boxed Boolean here, so a nil element arrives as null; whether null
        // is accepted depends on the delegate's parameter type.
        Boolean trueOrFalse=trueOrFalseElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // The SAS code is submitted to the pinned target when one is recorded for this id.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // The code is not submitted if the stored URI is malformed.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        MacroVariables ret = miningDataSourceCreationInterface.submitSASCode(code, macroVariables, stringList, trueOrFalse);
        // Unbinds once the delegate has returned its macro variables.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();

        // The reply uses the shared MacroVariables element, the same as symget's.
        JAXBElement<MacroVariables>  retDoc = new ObjectFactory().createMacroVariables(ret);
        return retDoc;
    }
    /**
     * Generates statistics metadata for the given dataset
     * \param projectPath
     * \param name
     * \param datasetName
     * \param maxClassLevel
     * 
    */
    @org.springframework.ws.soap.addressing.server.annotation.Action(value = "http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningDataSourceCreationInterface/generateStatsMetadata")
    @org.springframework.ws.server.endpoint.annotation.PayloadRoot(localPart = "GenerateStatsMetadataMiningDataSourceCreationInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GenerateStatsMetadataMiningDataSourceCreationInterfaceRequest")
    @com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement(value = "{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningDataSourceCreationInterfaceId")
    public void generateStatsMetadata(String miningDataSourceCreationInterfaceId, 
    	JAXBElement<String> projectPathElem,
    	JAXBElement<String> nameElem,
    	JAXBElement<String> datasetNameElem,
    	JAXBElement<String> maxClassLevelElem)
        throws MiningDataSourceExceptionHolder {
        // The four inputs are all strings and are forwarded in declaration order, so their order
        // must match the delegate's parameters; a mix-up would still compile.
        String projectPath=projectPathElem.getValue();
        // name is unwrapped second and forwarded second.
        String name=nameElem.getValue();
        // The dataset name comes third.
        String datasetName=datasetNameElem.getValue();
        // maxClassLevel is received as text, not a number. For example, 32 arrives as the string
        // "32", and any parsing or range check is left to the delegate.
        String maxClassLevel=maxClassLevelElem.getValue();
        // bind the stateful service id
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);

        // Check sticky table
        String uriStr = (String) com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
        // Statistics generation is routed through the recorded target when the session holds one.
        if (uriStr != null){
            try {
                URI uri = new URI(uriStr);
                com.ralnoro.svcs.cluster.balance.StickyRandomPolicy.setSelectionTarget(uri);
            }catch (java.net.URISyntaxException e) {
                // Statistics are not generated when the stored URI cannot be parsed.
                throw new RuntimeException("Syntax error in URI: " + uriStr, e);
            }
        }

        // CALL TO IMPLEMENTATION
        miningDataSourceCreationInterface.generateStatsMetadata(projectPath, name, datasetName, maxClassLevel);
        // Void operation, like initCreationBean, initWorkspace and loadMetadataTable, so it ends
        // after the id is unbound.
        com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder.clear();
    }
}
