/*
 * Exposes a stateful binning service as SOAP operations. Spring-WS picks a handler method by the
 * request's payload root element and WS-Addressing action, and each handler turns the payload back
 * into plain Java values, calls the injected BinningServiceInterface, and wraps any result in a
 * JAXB element for the response. Every handler keeps the same order: unwrap arguments, register
 * the stateful id, read a server URI stored in the session under that id, pin StickyRandomPolicy
 * to it if one is present, delegate, then clear the id. The endpoint's only instance state is the
 * delegate reference; the id and the selection target are reached through static calls on
 * StatefulServiceIdHolder and StickyRandomPolicy.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

/**
 * The {@code BinningServiceInterfaceEndpoint} invokes methods on its <i>binningServiceInterface</i> instance based on SOAP message payloads it receives.
 * It is configured to use specific namespaces and elements to distinguish between different incoming messages.
 * For each call it registers the stateful service id and, if the session holds a server URI under that id,
 * pins the load balancing selection to that server before delegating to <i>binningServiceInterface</i>.
 *
 **/

@Endpoint
public class BinningServiceInterfaceEndpoint {
    /**
     * Delegate that does all the binning work. It is set only through the setter below, so a
     * handler called before wiring throws NullPointerException at its delegate call. No other
     * per-request data is kept on the endpoint.
     */
    private BinningServiceInterface binningServiceInterface;

    /**
     * This setter wires the injected binningServiceInterface property.
     **/
    public void setBinningServiceInterface(BinningServiceInterface binningServiceInterface) {
        // Plain assignment with no null check; a null argument is accepted here and fails only
        // when a handler later calls through it.
        this.binningServiceInterface = binningServiceInterface;
    }

    /**
     * If a message with the InitBinningServiceInterfaceRequest payload is received, this method is called to handle the message.
     * The binningServiceInterface reference is used to service the request.
     **/
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/init")
    @PayloadRoot(localPart = "InitBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public void init(String binningServiceInterfaceId)
        throws BinningServiceExceptionHolder {
        // The id is registered before the session lookup, so it is already in place while the
        // selection target is set and while the delegate runs; the matching clear comes after the
        // delegate returns.
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        // The session entry under this id is cast to String, so any other stored type throws
        // ClassCastException. A null result, meaning nothing is stored under the id, skips pinning
        // entirely and sets no target before the delegate runs.
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                // URI parsing is the only checked failure in this block. The handler declares only
                // BinningServiceExceptionHolder, so URISyntaxException cannot be thrown as it is.
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // Called only after id registration and optional pinning. A BinningServiceExceptionHolder
        // from the delegate propagates out unchanged because this handler declares it.
        binningServiceInterface.init();
        // The id is cleared once init returns; init has no result, so nothing is built after this.
        StatefulServiceIdHolder.clear();
    }

    /**
     * Handles the close request with the same id-and-pin preamble as init. The method returns
     * void, so no response payload is built. The session entry read for pinning is never removed
     * by this endpoint, not even on close.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/close")
    @PayloadRoot(localPart = "CloseBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public void close(String binningServiceInterfaceId)
        throws BinningServiceExceptionHolder {
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        // Pinning uses the same session entry as the other handlers, so close goes to the server
        // recorded for this id when one is stored.
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // The delegate's close runs under the pinned target like every other delegated call.
        binningServiceInterface.close();
        StatefulServiceIdHolder.clear();
    }

    /**
     * Like init, but the delegate returns MacroVariables. It is wrapped as a JAXB element so the
     * framework can marshal it as the response body. No ResponseSchemaElement is declared for this
     * handler.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/initNode")
    @PayloadRoot(localPart = "InitNodeBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitNodeBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<MacroVariables> initNode(String binningServiceInterfaceId)
        throws BinningServiceExceptionHolder {
        // The request carries only the stateful id, so registration is the first step, with
        // nothing to unwrap before it.
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        MacroVariables ret = binningServiceInterface.initNode();
        // The id is cleared before the result is wrapped, so the wrapping step runs without it
        // registered.
        StatefulServiceIdHolder.clear();
         // A new factory is created on each call. The fully qualified name is the same common
         // ObjectFactory that is imported, not the binning package factory the DTO handlers use.
         com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory of = 
            new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory();
        // The delegate's MacroVariables is handed straight to the factory, with no copy or check
        // here.
        JAXBElement<MacroVariables> retElem = of.createMacroVariables(ret);
        return retElem;
    }

    /**
     * Same flow and response shape as initNode. Both wrap the result with createMacroVariables, so
     * the two responses share an element type and differ only in what the delegate computed.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/resetNode")
    @PayloadRoot(localPart = "ResetNodeBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ResetNodeBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<MacroVariables> resetNode(String binningServiceInterfaceId)
        throws BinningServiceExceptionHolder {
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        MacroVariables ret = binningServiceInterface.resetNode();
        // Cleared after the delegate returns and before wrapping, the same order initNode keeps.
        StatefulServiceIdHolder.clear();
         com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory of = 
            new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory();
        // The same common-factory wrapping as initNode, so clients read reset results with the
        // same element handling.
        JAXBElement<MacroVariables> retElem = of.createMacroVariables(ret);
        return retElem;
    }

    /**
     * Returns a boolean wrapped by the binning package factory's createChangesOccured. Unlike the
     * MacroVariables handlers above, it also declares a ResponseSchemaElement naming its response.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/changesOccured")
    @PayloadRoot(localPart = "ChangesOccuredBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ChangesOccuredBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ChangesOccuredBinningServiceInterfaceResponse")
    public JAXBElement<Boolean> changesOccured(String binningServiceInterfaceId)
        throws BinningServiceExceptionHolder {
        // The preamble is identical to the other handlers; only the delegated query and the
        // response wrapping differ.
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        boolean ret = binningServiceInterface.changesOccured();
        StatefulServiceIdHolder.clear();
        // Built with the binning package factory, so the element comes from that package.
        // checkEMTrain below wraps its boolean with a different factory and method.
        JAXBElement<Boolean> retDoc = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createChangesOccured(ret);
        return retDoc;
    }

    /**
     * Delegates the save and returns the resulting MacroVariables in the same element type as
     * initNode and resetNode. The session entry used for pinning is read here but not changed by
     * this endpoint.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/saveSessionChanges")
    @PayloadRoot(localPart = "SaveSessionChangesBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SaveSessionChangesBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<MacroVariables> saveSessionChanges(String binningServiceInterfaceId)
        throws BinningServiceExceptionHolder {
        // As in every handler, registration precedes the session lookup, so the id is set even if
        // URI parsing then fails.
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // The result is kept in a local so the id can be cleared before the response element is
        // built.
        MacroVariables ret = binningServiceInterface.saveSessionChanges();
        StatefulServiceIdHolder.clear();
         com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory of = 
            new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory();
        JAXBElement<MacroVariables> retElem = of.createMacroVariables(ret);
        return retElem;
    }

    /**
     * A boolean query like changesOccured, but the result is wrapped by the imported common
     * ObjectFactory through createTrueOrFalse instead of a binning-specific element. Keep the two
     * factories distinct when editing either handler.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/checkEMTrain")
    @PayloadRoot(localPart = "CheckEMTrainBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CheckEMTrainBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    @ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CheckEMTrainBinningServiceInterfaceResponse")
    public JAXBElement<Boolean> checkEMTrain(String binningServiceInterfaceId)
        throws BinningServiceExceptionHolder {
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        boolean ret = binningServiceInterface.checkEMTrain();
        StatefulServiceIdHolder.clear();
         // ObjectFactory here resolves through the import to the common package, the same class
         // initNode names in full.
         ObjectFactory of = new ObjectFactory();
        JAXBElement<Boolean> retDoc = of.createTrueOrFalse(ret);
        return retDoc;
    }

    /**
     * Takes a sort order element as well as the id. The integer goes to the delegate unchanged,
     * and the result is wrapped as a NodeResultsDTO element by the binning factory.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/getBinningResults")
    @PayloadRoot(localPart = "GetBinningResultsBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningResultsBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<NodeResultsDTO> getBinningResults(String binningServiceInterfaceId, JAXBElement<Integer> sortOrderElem)
        throws BinningServiceExceptionHolder {
        // The element is unwrapped before the id is registered, so a null JAXBElement throws
        // NullPointerException before any holder state is touched. A present element with a null
        // value passes a null Integer to the delegate.
        Integer sortOrder = sortOrderElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // The unwrapped sort order is the only argument besides the implicit stateful context.
        NodeResultsDTO ret = binningServiceInterface.getBinningResults(sortOrder);
        StatefulServiceIdHolder.clear();
        // The binning package factory supplies the NodeResultsDTO element, unlike the
        // MacroVariables results that use the common factory.
        JAXBElement<NodeResultsDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeResultsDTO(ret);
        return retElem;
    }

    /**
     * Writes a results DTO back together with a new role value. Both come from separate JAXB
     * elements, and the void return means no response payload is produced.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/updateBinningResults")
    @PayloadRoot(localPart = "UpdateBinningResultsBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}UpdateBinningResultsBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public void updateBinningResults(String binningServiceInterfaceId, JAXBElement<NodeResultsDTO> nodeResultsDTOElem, JAXBElement<Integer> newRoleElem)
        throws BinningServiceExceptionHolder {
        // Both values are unwrapped before the id is registered. The DTO is passed to the delegate
        // as received, with no validation at this layer.
        NodeResultsDTO nodeResultsDTO = nodeResultsDTOElem.getValue();
        Integer newRole = newRoleElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // Argument order matches the delegate: the DTO first, then the role.
        binningServiceInterface.updateBinningResults(nodeResultsDTO, newRole);
        StatefulServiceIdHolder.clear();
    }

    /**
     * Fetches fine-level details for one selected variable in a given sort order. The unwrapped
     * values reach the delegate in the same order as the parameters, selectedVar then sortOrder.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/getBinningFineDetails")
    @PayloadRoot(localPart = "GetBinningFineDetailsBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningFineDetailsBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<NodeFineDetailsDTO> getBinningFineDetails(String binningServiceInterfaceId,
                                                                 JAXBElement<String> selectedVarElem,
                                                                 JAXBElement<Integer> sortOrderElem)
        throws BinningServiceExceptionHolder {
        // The two elements are unwrapped in order before registration; a null element throws
        // before setId, and a null value is forwarded as null.
        String selectedVar = selectedVarElem.getValue();
        Integer sortOrder = sortOrderElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        NodeFineDetailsDTO ret = binningServiceInterface.getBinningFineDetails(selectedVar, sortOrder);
        StatefulServiceIdHolder.clear();
        // The result goes into a NodeFineDetailsDTO element, the same type that the group, merge
        // and split handlers below accept and return.
        JAXBElement<NodeFineDetailsDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeFineDetailsDTO(ret);
        return retElem;
    }

    /**
     * The coarse counterpart of the fine-details call. It is keyed only by the selected variable,
     * with no sort order element.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/getBinningCoarseDetails")
    @PayloadRoot(localPart = "GetBinningCoarseDetailsBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningCoarseDetailsBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<NodeCoarseDetailsDTO> getBinningCoarseDetails(String binningServiceInterfaceId, JAXBElement<String> selectedVarElem)
        throws BinningServiceExceptionHolder {
        String selectedVar = selectedVarElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // The selected variable name is forwarded as received, including an empty or null value.
        NodeCoarseDetailsDTO ret = binningServiceInterface.getBinningCoarseDetails(selectedVar);
        StatefulServiceIdHolder.clear();
        JAXBElement<NodeCoarseDetailsDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeCoarseDetailsDTO(ret);
        return retElem;
    }

    /**
     * Sends an edited coarse details DTO back. It accepts the same type that
     * getBinningCoarseDetails returns, and it produces no response payload.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/updateBinningCoarseDetails")
    @PayloadRoot(localPart = "UpdateBinningCoarseDetailsBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}UpdateBinningCoarseDetailsBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public void updateBinningCoarseDetails(String binningServiceInterfaceId, JAXBElement<NodeCoarseDetailsDTO> nodeCoarseDetailsDTOElem)
        throws BinningServiceExceptionHolder {
        NodeCoarseDetailsDTO nodeCoarseDetailsDTO = nodeCoarseDetailsDTOElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // The DTO is forwarded without inspection; the delegate's BinningServiceExceptionHolder is
        // the declared way for it to reject bad content.
        binningServiceInterface.updateBinningCoarseDetails(nodeCoarseDetailsDTO);
        StatefulServiceIdHolder.clear();
    }

    /**
     * Passes only a selected variable name to the delegate. Since no check is made here, an empty
     * or null value is forwarded as it is.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/updateWhereVariable")
    @PayloadRoot(localPart = "UpdateWhereVariableBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}UpdateWhereVariableBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public void updateWhereVariable(String binningServiceInterfaceId, JAXBElement<String> selectedVarElem)
        throws BinningServiceExceptionHolder {
        String selectedVar = selectedVarElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        binningServiceInterface.updateWhereVariable(selectedVar);
        StatefulServiceIdHolder.clear();
    }

    /**
     * Takes the current fine details, a variable and a target group number, and returns the fine
     * details the delegate produces. moveToGroup and assignToGroup share this signature and flow;
     * they differ only in routing elements and in the delegated method.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/moveToNewGroup")
    @PayloadRoot(localPart = "MoveToNewGroupBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MoveToNewGroupBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<NodeFineDetailsDTO> moveToNewGroup(String binningServiceInterfaceId,
                                                          JAXBElement<NodeFineDetailsDTO> nodeFineDetailsDTOElem,
                                                          JAXBElement<String> selectedVarElem,
                                                          JAXBElement<Integer> toGroupElem)
        throws BinningServiceExceptionHolder {
        NodeFineDetailsDTO nodeFineDetailsDTO = nodeFineDetailsDTOElem.getValue();
        String selectedVar = selectedVarElem.getValue();

        // The three elements are unwrapped in parameter order before the id is registered. A null
        // toGroup value is passed on as a null Integer.
        Integer toGroup = toGroupElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // The DTO, variable and group number reach the delegate in the same order as the request
        // parameters.
        NodeFineDetailsDTO ret = binningServiceInterface.moveToNewGroup(nodeFineDetailsDTO, selectedVar, toGroup);
        StatefulServiceIdHolder.clear();
        JAXBElement<NodeFineDetailsDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeFineDetailsDTO(ret);
        return retElem;
    }

    /**
     * Same inputs and output as moveToNewGroup; the group number is handed to the delegate's
     * moveToGroup instead.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/moveToGroup")
    @PayloadRoot(localPart = "MoveToGroupBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MoveToGroupBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<NodeFineDetailsDTO> moveToGroup(String binningServiceInterfaceId,
                                                       JAXBElement<NodeFineDetailsDTO> nodeFineDetailsDTOElem,
                                                       JAXBElement<String> selectedVarElem,
                                                       JAXBElement<Integer> toGroupElem)
        throws BinningServiceExceptionHolder {
        NodeFineDetailsDTO nodeFineDetailsDTO = nodeFineDetailsDTOElem.getValue();
        String selectedVar = selectedVarElem.getValue();
        Integer toGroup = toGroupElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // Only this delegated call differs from moveToNewGroup; the wrapping and clearing steps
        // around it match.
        NodeFineDetailsDTO ret = binningServiceInterface.moveToGroup(nodeFineDetailsDTO, selectedVar, toGroup);
        StatefulServiceIdHolder.clear();
        JAXBElement<NodeFineDetailsDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeFineDetailsDTO(ret);
        return retElem;
    }

    /**
     * The third handler taking the fine-details, variable and group triple. It differs from the
     * two move handlers only in its routing elements and delegated method.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/assignToGroup")
    @PayloadRoot(localPart = "AssignToGroupBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}AssignToGroupBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<NodeFineDetailsDTO> assignToGroup(String binningServiceInterfaceId,
                                                         JAXBElement<NodeFineDetailsDTO> nodeFineDetailsDTOElem,
                                                         JAXBElement<String> selectedVarElem,
                                                         JAXBElement<Integer> toGroupElem)
        throws BinningServiceExceptionHolder {
        NodeFineDetailsDTO nodeFineDetailsDTO = nodeFineDetailsDTOElem.getValue();
        String selectedVar = selectedVarElem.getValue();
        Integer toGroup = toGroupElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // The result is rewrapped with the binning factory, as in the two move handlers.
        NodeFineDetailsDTO ret = binningServiceInterface.assignToGroup(nodeFineDetailsDTO, selectedVar, toGroup);
        StatefulServiceIdHolder.clear();
        JAXBElement<NodeFineDetailsDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeFineDetailsDTO(ret);
        return retElem;
    }

    /**
     * Takes fine details and a variable with no group number or cutoff, and returns the fine
     * details the delegate produces.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/mergeBins")
    @PayloadRoot(localPart = "MergeBinsBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MergeBinsBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<NodeFineDetailsDTO> mergeBins(String binningServiceInterfaceId, JAXBElement<NodeFineDetailsDTO> nodeFineDetailsDTOElem, JAXBElement<String> selectedVarElem)
        throws BinningServiceExceptionHolder {
        NodeFineDetailsDTO nodeFineDetailsDTO = nodeFineDetailsDTOElem.getValue();
        String selectedVar = selectedVarElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // Two arguments only; the returned DTO is wrapped like the other fine-detail edits.
        NodeFineDetailsDTO ret = binningServiceInterface.mergeBins(nodeFineDetailsDTO, selectedVar);
        StatefulServiceIdHolder.clear();
        JAXBElement<NodeFineDetailsDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeFineDetailsDTO(ret);
        return retElem;
    }

    /**
     * Unlike the other fine-detail edits, it sends a singular NodeFineDetailDTO plus a Double
     * cutoff, yet returns the plural NodeFineDetailsDTO type.
     */
    @Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/BinningServiceInterface/splitBin")
    @PayloadRoot(localPart = "SplitBinBinningServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SplitBinBinningServiceInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}BinningServiceInterfaceId")
    public JAXBElement<NodeFineDetailsDTO> splitBin(String binningServiceInterfaceId,
                                                    JAXBElement<NodeFineDetailDTO> nodeFineDetailDTOElem,
                                                    JAXBElement<String> selectedVarElem,
                                                    JAXBElement<Double> newCutoffElem)
        throws BinningServiceExceptionHolder {
        // All three elements are unwrapped before registration, so a null JAXBElement fails before
        // setId is called.
        NodeFineDetailDTO nodeFineDetailDTO = nodeFineDetailDTOElem.getValue();
        String selectedVar = selectedVarElem.getValue();
        // The cutoff travels as a Double element; a value such as 12.5 reaches the delegate
        // unchanged, and a null value is forwarded as null.
        Double newCutoff = newCutoffElem.getValue();
        StatefulServiceIdHolder.setId(binningServiceInterfaceId);
        String uriStr = (String) SessionUtils.getObjectFromSession(binningServiceInterfaceId);
        if (uriStr != null) {
            URI uri;
            try {
                uri = new URI(uriStr);
                StickyRandomPolicy.setSelectionTarget(uri);
            }
            catch (URISyntaxException e) {
                throw new RuntimeException("Syntax error in URI: "+uriStr, e);
            }
        }
        // The single detail, variable and cutoff go to the delegate in parameter order; the result
        // is wrapped like the other fine-detail edits.
        NodeFineDetailsDTO ret = binningServiceInterface.splitBin(nodeFineDetailDTO, selectedVar, newCutoff);
        StatefulServiceIdHolder.clear();
        JAXBElement<NodeFineDetailsDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.binning.ObjectFactory().createNodeFineDetailsDTO(ret);
        return retElem;
    }

}
