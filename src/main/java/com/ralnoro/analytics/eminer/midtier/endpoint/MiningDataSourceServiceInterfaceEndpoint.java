/*
 * Exposes the mining data source service as Spring Web Services SOAP operations. Each handler
 * unwraps its JAXB request element, passes the value to the injected
 * MiningDataSourceServiceInterface, and wraps the result in a JAXB element for the reply. The only
 * shared state is that delegate, so it must be set before any request arrives.
 * getDataSourceCreationBean is the exception to this pattern: it ignores what the call returns and
 * reads an id that the call leaves in a static holder. It then records the balancer's chosen node
 * in the session under that id.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;

import java.net.URI;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

/**
 * Spring-WS picks this class up as an endpoint. Its only instance state is the delegate, so one
 * instance can serve every request; per-request data lives only in the static holder classes that
 * getDataSourceCreationBean uses.
 */
@Endpoint
public class MiningDataSourceServiceInterfaceEndpoint
{
    /**
     * Does the real work for every operation. It is null until the setter runs, and any request
     * before then fails with a NullPointerException at the first call on it.
     */
    private MiningDataSourceServiceInterface miningDataSourceServiceInterface;

    /**
     * Injects the delegate. All requests share the field, so replacing the delegate affects every
     * later call.
     */
    public void setMiningDataSourceServiceInterface
        (MiningDataSourceServiceInterface miningDataSourceServiceInterface)
    {
        this.miningDataSourceServiceInterface = miningDataSourceServiceInterface;
    }

    /**
     * Spring-WS routing selects this method by the action URI and the payload root qualified name.
     * Renaming either string stops clients that still send the old value from reaching it. The
     * same holds for each handler below.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/getDataSourceCreationBean")
    @PayloadRoot(localPart = "GetDataSourceCreationBeanMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataSourceCreationBeanMiningDataSourceServiceInterfaceRequest")
    @ResponseSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataSourceCreationBeanMiningDataSourceServiceInterfaceResponse")
    public JAXBElement<String> getDataSourceCreationBean
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        // The unwrapped path goes to the delegate as is. A nil element yields null, and the
        // delegate receives that null unchanged.
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        
        //
        // Workflow for stateful service
        // 1. clear the stateful service id thread local var
        // 2. make service call
        // 3. retrieve stored service id from thread local var
        // 4. clear out thread local var
        // 5. put (service id, chosen node uri) in session
        //
        StatefulServiceIdHolder.clear();
        // Any value this call returns is not used. The id sent back to the client is the one the
        // call leaves in StatefulServiceResultIdHolder, which the next line reads.
        miningDataSourceServiceInterface.getDataSourceCreationBean(miningDataSourcePath);
        // This must run after the call and before the holder is cleared. If the call stored no id,
        // retElem is null and the response element carries a null value.
        String retElem = StatefulServiceResultIdHolder.getId();
        // Clearing the result holder stops this id from being handed back by a later request that
        // reads the holder without a fresh call first storing one.
        StatefulServiceResultIdHolder.clear();
        //
        // get the randomly chosen URI set inside the load balance call
        //
        URI uri = StickyRandomPolicy.getRandomChoice();
        // When no node was recorded, the id is still returned but no session entry is written for
        // it. For example, if the call stored id X and the policy chose node URI U, the session
        // maps X to U.toString().
        if (uri != null)
        {
            // store uri so subsequent method calls maintain session state on server
            SessionUtils.putObjectInSession(retElem, uri.toString());
        }

        // The response element is built by hand with this qualified name rather than through an
        // ObjectFactory method. The null third argument is the JAXB scope, which marks it as a
        // global element.
        JAXBElement<String> retDoc = new JAXBElement<String>(new QName
            ("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated",
             "MiningDataSourceCreationInterfaceId"), String.class, null, retElem);
        return retDoc;
    }
    
    /**
     * Unlike the other operations, this one is routed on the bare miningDataSourcePathList element
     * in the miningproject namespace, not on a generated wrapper request. It declares no schema
     * element annotations.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/createSampleDataSource")
    @PayloadRoot(localPart = "miningDataSourcePathList",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject")
    public JAXBElement<MiningDataSourceStatus> createSampleDataSource
        (JAXBElement<MiningDataSourcePathList> objElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePathList obj = objElem.getValue();
        MiningDataSourceStatus ret = miningDataSourceServiceInterface.createSampleDataSource(obj);
        // MiningDataSourceStatus belongs to the miningproject package, so the imported
        // miningproject ObjectFactory wraps it.
        JAXBElement<MiningDataSourceStatus> retElem = new ObjectFactory().createMiningDataSourceStatus(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/deleteDataSource")
    @PayloadRoot(localPart = "DeleteDataSourceMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}DeleteDataSourceMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<EnterpriseMinerStatus> deleteDataSource
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        EnterpriseMinerStatus ret = miningDataSourceServiceInterface.deleteDataSource(miningDataSourcePath);
        // EnterpriseMinerStatus comes from the common package. Its factory is written fully
        // qualified because the imported ObjectFactory name already refers to the miningproject
        // factory.
        JAXBElement<EnterpriseMinerStatus> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createEnterpriseMinerStatus(ret);
        return retElem;
    }
    
    /**
     * Follows the same unwrap, delegate and wrap pattern as the operations below. Exceptions
     * thrown by the delegate, including MiningDataSourceExceptionHolder, are not caught here and
     * leave the method unchanged.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/getDataSources")
    @PayloadRoot(localPart = "GetDataSourcesMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataSourcesMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<MiningDataSourceInfoList> getDataSources
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        MiningDataSourceInfoList ret = miningDataSourceServiceInterface.getDataSources(miningDataSourcePath);
        // The list is returned exactly as the delegate built it, and an empty list is wrapped like
        // any other.
        JAXBElement<MiningDataSourceInfoList> retElem = new ObjectFactory().createMiningDataSourceInfoList(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/getDataSourceInfo")
    @PayloadRoot(localPart = "GetDataSourceInfoMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetDataSourceInfoMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<MiningDataSourceInfo> getDataSourceInfo
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        MiningDataSourceInfo ret = miningDataSourceServiceInterface.getDataSourceInfo(miningDataSourcePath);
        JAXBElement<MiningDataSourceInfo> retElem = new ObjectFactory().createMiningDataSourceInfo(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/refreshDataSource")
    @PayloadRoot(localPart = "RefreshDataSourceMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}RefreshDataSourceMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<MiningDataSourceInfo> refreshDataSource
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        // This is wrapped with the same factory method as getDataSourceInfo, so a refreshed
        // description and a fetched one reach the client as the same element.
        MiningDataSourceInfo ret = miningDataSourceServiceInterface.refreshDataSource(miningDataSourcePath);
        JAXBElement<MiningDataSourceInfo> retElem = new ObjectFactory().createMiningDataSourceInfo(ret);
        return retElem;
    }
    
    /**
     * The method returns void, so this operation sends no response payload. Success shows only as
     * the absence of a fault.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/setProperties")
    @PayloadRoot(localPart = "SetPropertiesMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetPropertiesMiningDataSourceServiceInterfaceRequest")
    public void setProperties
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem,
         JAXBElement<Properties> propertiesElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        // Both request elements are unwrapped independently, and a null value in either is passed
        // to the delegate unchanged.
        Properties properties = propertiesElem.getValue();
        miningDataSourceServiceInterface.setProperties(miningDataSourcePath, properties);
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/getProperties")
    @PayloadRoot(localPart = "GetPropertiesMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetPropertiesMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<Properties> getProperties
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        Properties ret = miningDataSourceServiceInterface.getProperties(miningDataSourcePath);
        // Properties is a common-package type, so it is wrapped with the fully qualified common
        // ObjectFactory.
        JAXBElement<Properties> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createProperties(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/modifyProperties")
    @PayloadRoot(localPart = "ModifyPropertiesMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}ModifyPropertiesMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<Properties> modifyProperties
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem,
         JAXBElement<Properties> propertiesElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        Properties properties = propertiesElem.getValue();
        // The reply carries the Properties the delegate returns, not the properties sent in the
        // request. The two need not be the same object.
        Properties ret = miningDataSourceServiceInterface.modifyProperties(miningDataSourcePath, properties);
        JAXBElement<Properties> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createProperties(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/setNotes")
    @PayloadRoot(localPart = "SetNotesMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetNotesMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<EnterpriseMinerStatus> setNotes
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem,
         JAXBElement<String> noteElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        String note = noteElem.getValue();
        // The note string is forwarded untouched, and the outcome is reported as a status from the
        // delegate.
        EnterpriseMinerStatus ret = miningDataSourceServiceInterface.setNotes(miningDataSourcePath, note);
        JAXBElement<EnterpriseMinerStatus> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createEnterpriseMinerStatus(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/getNotes")
    @PayloadRoot(localPart = "GetNotesMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetNotesMiningDataSourceServiceInterfaceRequest")
    @ResponseSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetNotesMiningDataSourceServiceInterfaceResponse")
    public JAXBElement<String> getNotes
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        String ret = miningDataSourceServiceInterface.getNotes(miningDataSourcePath);
        // Unlike getDataSourceCreationBean, this String result takes its element name from the
        // common factory's createNote rather than from a hand-built QName.
        JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createNote(ret);
        return retDoc;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/setName")
    @PayloadRoot(localPart = "SetNameMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}SetNameMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<MiningDataSourceInfoList> setName
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem,
         JAXBElement<String> nameElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        String name = nameElem.getValue();
        // Renaming replies with the MiningDataSourceInfoList the delegate returns, not with a
        // status. Clients therefore read this reply as a list.
        MiningDataSourceInfoList ret = miningDataSourceServiceInterface.setName(miningDataSourcePath, name);
        JAXBElement<MiningDataSourceInfoList> retElem = new ObjectFactory().createMiningDataSourceInfoList(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/getStatus")
    @PayloadRoot(localPart = "GetStatusMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetStatusMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<EnterpriseMinerStatus> getStatus
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        // The path is the only input, and the status object is wrapped with the common
        // ObjectFactory.
        EnterpriseMinerStatus ret = miningDataSourceServiceInterface.getStatus(miningDataSourcePath);
        JAXBElement<EnterpriseMinerStatus> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createEnterpriseMinerStatus(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/lock")
    @PayloadRoot(localPart = "LockMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}LockMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<EnterpriseMinerStatus> lock
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        // lock and unlock each pass only the path to the delegate. This class keeps no record of
        // which data sources are locked, so pairing the two calls is left to the delegate and the
        // client.
        EnterpriseMinerStatus ret = miningDataSourceServiceInterface.lock(miningDataSourcePath);
        JAXBElement<EnterpriseMinerStatus> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createEnterpriseMinerStatus(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/unlock")
    @PayloadRoot(localPart = "UnlockMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}UnlockMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<EnterpriseMinerStatus> unlock
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        EnterpriseMinerStatus ret = miningDataSourceServiceInterface.unlock(miningDataSourcePath);
        JAXBElement<EnterpriseMinerStatus> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createEnterpriseMinerStatus(ret);
        return retElem;
    }
    
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult" +
            "/MiningDataSourceServiceInterface/copyDataSource")
    @PayloadRoot(localPart = "CopyDataSourceMiningDataSourceServiceInterfaceRequest",
                 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement
        ("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CopyDataSourceMiningDataSourceServiceInterfaceRequest")
    public JAXBElement<MiningDataSourceInfoList> copyDataSource
        (JAXBElement<MiningDataSourcePath> miningDataSourcePathElem,
         JAXBElement<String> nameElem) throws MiningDataSourceExceptionHolder
    {
        MiningDataSourcePath miningDataSourcePath = miningDataSourcePathElem.getValue();
        String name = nameElem.getValue();
        // The name goes to the delegate unchanged. As with setName, the reply is a
        // MiningDataSourceInfoList wrapped by the miningproject factory.
        MiningDataSourceInfoList ret = miningDataSourceServiceInterface.copyDataSource(miningDataSourcePath, name);
        JAXBElement<MiningDataSourceInfoList> retElem = new ObjectFactory().createMiningDataSourceInfoList(ret);
        return retElem;
    }
}
