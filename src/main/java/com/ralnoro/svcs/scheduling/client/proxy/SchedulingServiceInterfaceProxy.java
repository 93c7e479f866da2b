package com.ralnoro.svcs.scheduling.client.proxy;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowHistory;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.JobRendererInfo;
import com.ralnoro.scheduler.model.PreferenceInfo;
import com.ralnoro.scheduler.model.RunHistory;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.ScheduledFlowInfo;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.scheduler.model.lsf.JFJob;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperHttpInvokerHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNew;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.commons.webservice.client.ServiceRegistryClient;
import com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder;
import com.ralnoro.svcs.scheduling.client.SchedulingServiceInterface;
import com.ralnoro.svcs.scheduling.client.types.ConnectToSchedulingServer2Parameters;
import com.ralnoro.svcs.scheduling.client.types.ConnectToSchedulingServer2Response;
import com.ralnoro.svcs.scheduling.client.types.ConnectToSchedulingServerParameters;
import com.ralnoro.svcs.scheduling.client.types.ConnectToSchedulingServerResponse;
import com.ralnoro.svcs.scheduling.client.types.CreateDataStepDeployedJobParameters;
import com.ralnoro.svcs.scheduling.client.types.CreateDataStepDeployedJobResponse;
import com.ralnoro.svcs.scheduling.client.types.CreateDeployedJob2Parameters;
import com.ralnoro.svcs.scheduling.client.types.CreateDeployedJob2Response;
import com.ralnoro.svcs.scheduling.client.types.CreateDeployedJobParameters;
import com.ralnoro.svcs.scheduling.client.types.CreateDeployedJobResponse;
import com.ralnoro.svcs.scheduling.client.types.CreateFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.CreateFlowParameters2;
import com.ralnoro.svcs.scheduling.client.types.CreateFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.DeleteDeployedJobParameters;
import com.ralnoro.svcs.scheduling.client.types.DeleteFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.DisconnectFromSchedulingServerParameters;
import com.ralnoro.svcs.scheduling.client.types.GetAllDeployedJobsAndFlowsParameters;
import com.ralnoro.svcs.scheduling.client.types.GetAllDeployedJobsAndFlowsResponse;
import com.ralnoro.svcs.scheduling.client.types.GetBatchServersParameters;
import com.ralnoro.svcs.scheduling.client.types.GetBatchServersResponse;
import com.ralnoro.svcs.scheduling.client.types.GetDeployedJobsForFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.GetDeployedJobsForFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.GetDeployedJobsInFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.GetDeployedJobsInFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.GetDeployedJobsNotInFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.GetDeployedJobsNotInFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.GetDeployedJobsParameters;
import com.ralnoro.svcs.scheduling.client.types.GetDeployedJobsResponse;
import com.ralnoro.svcs.scheduling.client.types.GetFlowByNameParameters;
import com.ralnoro.svcs.scheduling.client.types.GetFlowByNameResponse;
import com.ralnoro.svcs.scheduling.client.types.GetFlowDataParameters;
import com.ralnoro.svcs.scheduling.client.types.GetFlowDataResponse;
import com.ralnoro.svcs.scheduling.client.types.GetFlowDefinitionBySchedulerParameters;
import com.ralnoro.svcs.scheduling.client.types.GetFlowDefinitionBySchedulerResponse;
import com.ralnoro.svcs.scheduling.client.types.GetFlowEventDisplayNameParameters;
import com.ralnoro.svcs.scheduling.client.types.GetFlowEventDisplayNameResponse;
import com.ralnoro.svcs.scheduling.client.types.GetFlowHistoryBySchedulerParameters;
import com.ralnoro.svcs.scheduling.client.types.GetFlowHistoryParameters;
import com.ralnoro.svcs.scheduling.client.types.GetFlowHistoryResponse;
import com.ralnoro.svcs.scheduling.client.types.GetFlowInfoParameters;
import com.ralnoro.svcs.scheduling.client.types.GetFlowInfoResponse;
import com.ralnoro.svcs.scheduling.client.types.GetFlowsByPartyParameters;
import com.ralnoro.svcs.scheduling.client.types.GetFlowsByPartyResponse;
import com.ralnoro.svcs.scheduling.client.types.GetFlowsParameters;
import com.ralnoro.svcs.scheduling.client.types.GetFlowsResponse;
import com.ralnoro.svcs.scheduling.client.types.GetHolidaysParameters;
import com.ralnoro.svcs.scheduling.client.types.GetHolidaysResponse;
import com.ralnoro.svcs.scheduling.client.types.GetJCLTemplateParameters;
import com.ralnoro.svcs.scheduling.client.types.GetJCLTemplateResponse;
import com.ralnoro.svcs.scheduling.client.types.GetJobInfoParameters;
import com.ralnoro.svcs.scheduling.client.types.GetJobInfoResponse;
import com.ralnoro.svcs.scheduling.client.types.GetJobRenderersParameters;
import com.ralnoro.svcs.scheduling.client.types.GetJobRenderersResponse;
import com.ralnoro.svcs.scheduling.client.types.GetLSFJobFromPlatformPMParameters;
import com.ralnoro.svcs.scheduling.client.types.GetLSFJobFromPlatformPMResponse;
import com.ralnoro.svcs.scheduling.client.types.GetNextScheduledDatesParameters;
import com.ralnoro.svcs.scheduling.client.types.GetNextScheduledDatesResponse;
import com.ralnoro.svcs.scheduling.client.types.GetOutagesParameters;
import com.ralnoro.svcs.scheduling.client.types.GetOutagesResponse;
import com.ralnoro.svcs.scheduling.client.types.GetPreferenceParameters;
import com.ralnoro.svcs.scheduling.client.types.GetPreferenceResponse;
import com.ralnoro.svcs.scheduling.client.types.GetRunningJobsBySchedulerParameters;
import com.ralnoro.svcs.scheduling.client.types.GetRunningJobsResponse;
import com.ralnoro.svcs.scheduling.client.types.GetScheduledFlowsBySchedulerParameters;
import com.ralnoro.svcs.scheduling.client.types.GetScheduledFlowsBySchedulerResponse;
import com.ralnoro.svcs.scheduling.client.types.GetScheduledFlowsParameters;
import com.ralnoro.svcs.scheduling.client.types.GetScheduledFlowsResponse;
import com.ralnoro.svcs.scheduling.client.types.GetSchedulingServersParameters;
import com.ralnoro.svcs.scheduling.client.types.GetSchedulingServersResponse;
import com.ralnoro.svcs.scheduling.client.types.GetStandardErrorParameters;
import com.ralnoro.svcs.scheduling.client.types.GetStandardErrorResponse;
import com.ralnoro.svcs.scheduling.client.types.GetStandardOutputParameters;
import com.ralnoro.svcs.scheduling.client.types.GetStandardOutputResponse;
import com.ralnoro.svcs.scheduling.client.types.HoldFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.HoldFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.IsValidBatchServerParameters;
import com.ralnoro.svcs.scheduling.client.types.IsValidBatchServerResponse;
import com.ralnoro.svcs.scheduling.client.types.IsValidSchedulerParameters;
import com.ralnoro.svcs.scheduling.client.types.IsValidSchedulerResponse;
import com.ralnoro.svcs.scheduling.client.types.KillFlowInstanceParameters;
import com.ralnoro.svcs.scheduling.client.types.KillFlowInstanceResponse;
import com.ralnoro.svcs.scheduling.client.types.KillItemInstanceParameters;
import com.ralnoro.svcs.scheduling.client.types.KillItemInstanceResponse;
import com.ralnoro.svcs.scheduling.client.types.MapType;
import com.ralnoro.svcs.scheduling.client.types.ObjectFactory;
import com.ralnoro.svcs.scheduling.client.types.PauseFlowInstanceParameters;
import com.ralnoro.svcs.scheduling.client.types.PauseFlowInstanceResponse;
import com.ralnoro.svcs.scheduling.client.types.ReleaseFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.ReleaseFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.RescheduleFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.RescheduleFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.ResumeFlowInstanceParameters;
import com.ralnoro.svcs.scheduling.client.types.ResumeFlowInstanceResponse;
import com.ralnoro.svcs.scheduling.client.types.RowData;
import com.ralnoro.svcs.scheduling.client.types.ScheduleFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.ScheduleFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.ScheduleServiceEventParameters;
import com.ralnoro.svcs.scheduling.client.types.ScheduleServiceEventResponse;
import com.ralnoro.svcs.scheduling.client.types.SchedulingException;
import com.ralnoro.svcs.scheduling.client.types.TriggerFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.TriggerFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.UnscheduleFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.UnscheduleFlowResponse;
import com.ralnoro.svcs.scheduling.client.types.UpdateDeployedJobParameters;
import com.ralnoro.svcs.scheduling.client.types.UpdateFlowParameters;
import com.ralnoro.svcs.scheduling.client.types.UpdatePreferenceParameters;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * Client-side proxy for the scheduling service with two transports, chosen once at construction.
 * In SOAP mode each call builds a JAXB request document and sends it through ProxyHelperNew. In
 * HTTP invoker mode each call is forwarded unchanged to a remote bean that implements the same
 * interface. Every public method checks useHttpInvokerRemoting first, so the two paths never mix
 * within one call.
 */
public class SchedulingServiceInterfaceProxy implements Serializable, SchedulingServiceInterface{

	/** SERIAL NUMBER **/
	private static final long serialVersionUID = 1L;
	
	/**
	 * SOAP endpoint found through the service registry. It is set only by the constructor's SOAP
	 * branch and stays null in HTTP invoker mode.
	 */
	private String url;
	/**
	 * When true, every operation goes to bean and helper and url are never read. The no-argument
	 * constructor sets it to true as well, so that instance needs setBean before any operation is
	 * called.
	 */
	private boolean useHttpInvokerRemoting = false;
	/**
	 * Remote service stub used only in HTTP invoker mode. It comes from the registry-based
	 * constructor or from setBean.
	 */
	private SchedulingServiceInterface bean;
	/**
	 * SOAP call helper. It is created only when the registry URL selects web services, so it stays
	 * null in HTTP invoker mode.
	 */
	private ProxyHelperNew helper;

	/**
	 * Kept alongside the helper's copy and not read anywhere else in this class.
	 */
	private SecurityTokenServiceClient stsClient;
		
	/**
	 * The transport is picked from the registry URL text. A non-null URL containing
	 * "SASWIPSoapServices" selects SOAP. Any other value, including null, selects HTTP invoker
	 * remoting.
	 */
	public SchedulingServiceInterfaceProxy(String serviceRegistryURL) {
		//if using web services
		if (serviceRegistryURL != null && serviceRegistryURL.contains("SASWIPSoapServices")){
			// The registry must fetch its service list before getServiceURL can resolve
			// "SchedulingService", so obtainServices runs first.
			ServiceRegistryClient srClient = new ServiceRegistryClient(serviceRegistryURL);
			srClient.obtainServices();
			this.url = srClient.getServiceURL("SchedulingService");
			helper = new ProxyHelperNew();
			// The digest-client security policy is loaded from the classpath path given here.
			// Every SOAP request from this proxy goes through that policy.
			helper.setSecurityPolicy("com/ralnoro/svcs/commons/webservice/client/security/securityPolicyDigestClient.xml");
		} else {
			// The flag is set before the bean lookup, so the mode is fixed even if the lookup
			// throws.
			useHttpInvokerRemoting = true;
			// The shared invoker holder is keyed by "wip" and the registry URL. The bean is then
			// looked up under the name "schedulingService" and cast to this interface.
			ProxyHelperHttpInvokerHolder httpInvoker = ProxyHelperHttpInvokerHolder.getInstance("wip", serviceRegistryURL, null);
			bean = (SchedulingServiceInterface)httpInvoker.getBean("schedulingService");
		}
	}
	
	/**
	 * Creates an instance with no transport of its own. It is always in HTTP invoker mode, and
	 * every operation dereferences getBean(), so setBean must be called first.
	 */
	public SchedulingServiceInterfaceProxy() {
		useHttpInvokerRemoting = true;
	}
	
	/*
	 * This method will return the bean that a proxy implements.
	 */
	public SchedulingServiceInterface getBean(){
		// Null unless set by the registry constructor's HTTP invoker branch or by setBean.
		return bean;
	}
	
	/**
	 * Replaces the delegate for HTTP invoker mode. The flag is not changed, so a SOAP-mode
	 * instance keeps using helper.
	 */
	public void setBean(SchedulingServiceInterface bean){
		this.bean = bean;
	}
	
	/**
	 * Passes the token client to the SOAP helper. This depends on helper, which only the SOAP
	 * branch of the registry constructor creates.
	 */
	public void setStsClient(SecurityTokenServiceClient stsClient){
		this.helper.setSecurityTokenServiceClient(stsClient);
		this.stsClient = stsClient;
	}
	
	/*
	 * GetSchedulingServers request message.<br>
	 * <br>
	 * Get information about SAS Schedulers associated with this service.<br>
	 * <br>
	 * 
	 * type valid values:
	 * <ul>
	 * <li>0 - get SAS Schedulers of any type registered with the SAS Metadata
	 * Server</li>
	 * <li>1 - get SAS Schedulers of type SAS Platform Suite for Distributed
	 * Computing</li>
	 * <li>2 - get SAS Schedulers of type Platform Process Manager</li>
	 * </ul>
	 */
	public List<SchedulerServerInfo> getSchedulingServers(int type) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		// HTTP invoker path: the remote bean receives the same arguments and its result is
		// returned as is. SchedulingExceptionHolder from the bean reaches the caller directly,
		// without the rewrapping below.
		if (useHttpInvokerRemoting){
			List<SchedulerServerInfo> retArg = getBean().getSchedulingServers(type);
			return retArg;
		}
		// The SOAP action URI must match the operation name in the 9.3 WSDL. Every method in this
		// class follows the same pattern, ending in its own operation name.
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getSchedulingServers";
		// A fresh ObjectFactory is created per use. The parameters object is filled first and only
		// then wrapped as a root JAXBElement, because the helper marshals the element rather than
		// the bare type.
		GetSchedulingServersParameters arg = new ObjectFactory().createGetSchedulingServersParameters();
		arg.setType(type);
		JAXBElement<GetSchedulingServersParameters> argDoc = new ObjectFactory().createGetSchedulingServers(arg);
		try{
			// The colon-separated list names the three JAXB packages the marshaller context is
			// built from. Every model type that can appear in a request or reply must be in one of
			// these packages. The identical string recurs in every call in this class.
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			// The reply arrives as a JAXBElement, and its value is cast to this operation's
			// response type. A reply of any other type fails here with ClassCastException, which
			// the RuntimeException handler below rewraps.
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetSchedulingServersResponse retType = (GetSchedulingServersResponse)retDocType.getValue();
			List<SchedulerServerInfo> retArg = retType.getSchedulerServer();
			return retArg;
		} catch(ProxyHelperException phe){
			// Only a SOAP fault that unmarshals to SchedulingException becomes the checked
			// SchedulingExceptionHolder declared in the signature. Any other fault becomes an
			// unchecked RuntimeException carrying the fault's string form.
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				// The holder exposes the fault object through setSchedulingException, so callers
				// can inspect the server's detail.
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				// This throw is not caught by the sibling RuntimeException clause below, because
				// Java catch clauses of one try do not catch each other's throws.
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			// A RuntimeException raised inside the try, for example from the casts or from the
			// helper, is replaced by a new one holding only the message. The original type and
			// cause chain do not reach the caller. Every SOAP path in this class handles runtime
			// failures this way.
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * ConnectToSchedulingServer request message.<br>
	 * <br>
	 * After retrieving a SchedulerServerInfo instance from a call to
	 * getSchedulingServers call this operation passing in the SchedulerServerInfo 
	 * instance and any additional information needed to connect to the corresponding 
	 * SAS Scheduling Server as defined in the SAS Data Integration Studio documentation 
	 * and associated help files.  You must connect to the SAS Scheduling Server using
	 * this operation (or connectToSchedulingServer2) before performing 
	 * any other operations (the SchedulerServerInfo instance that is returned 
	 * is used as an argument for most other operations).<br>
	 * <br>
	 * The connect request may return an exception if the information is not 
	 * complete or doesn't satisfy the requirements defined for SAS Data 
	 * Integration Studio.<br>
	 * <br>
	 * This operation may be executed multiple times on the same 
	 * SchedulingService instance with the same or with different 
	 * SchedulerServerInfo instances and associated connection values.  
	 * Retrieve jobs for each of the servers with getDeployedJobs, then
	 * retrieve the flows with getFlows.<br>
	 * <br>
	 * 
	 * maxHistory valid values:
	 * <ul>
	 * <li>0 - do not need SAS Scheduling Server history at all</li>
	 * <li>-#</li>
	 * <li>100 - default</li>
	 * <li>101 - -1 and anything above returns uncapped</li>
	 * <li>#</li>
	 * </ul>
	 * 
	 * maxHistoryPerFlow valid values:
	 * <ul>
	 * <li>0 - do not need SAS Scheduling Server history at all</li>
	 * <li>-#</li>
	 * <li>50 - default</li>
	 * <li>51 - -1 and anything above returns uncapped</li>
	 * <li>#</li>
	 * </ul>
	 * 
	 */
	public SchedulerServerInfo connectToSchedulingServer(
			SchedulerServerInfo schedulerServer,
			String user,
			String password,
			String timezone,
			String stdout,
			String stderr,
			String flowDefDir,
			Integer maxHistory,
			Integer maxHistoryPerFlow) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		// Each argument is forwarded in the order the interface declares it. Both connect variants
		// return a SchedulerServerInfo that later operations take as an argument.
		if (useHttpInvokerRemoting){
			SchedulerServerInfo retArg = getBean().connectToSchedulingServer(
					schedulerServer,
					user,
					password,
					timezone,
					stdout,
					stderr,
					flowDefDir,
					maxHistory,
					maxHistoryPerFlow);
			return retArg;
		}
		// This connect variant has no scoping flag. connectToSchedulingServer2 adds one.
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/connectToSchedulingServer";
		ConnectToSchedulingServerParameters arg = new ObjectFactory().createConnectToSchedulingServerParameters();
		arg.setSchedulerServer(schedulerServer);
		arg.setUser(user);
		// The password is copied into the request object and sent in the SOAP body. Unlike
		// connectToSchedulingServer2, this method never clears it afterwards.
		arg.setPassword(password);
		arg.setTimezone(timezone);
		arg.setStdout(stdout);
		arg.setStderr(stderr);
		arg.setFlowDefDir(flowDefDir);
		// maxHistory and maxHistoryPerFlow are boxed Integers and are passed through unchanged, so
		// null reaches the service as-is. The meaning of 0, negative values and defaults is given
		// in the method's own comment.
		arg.setMaxHistory(maxHistory);
		arg.setMaxHistoryPerFlow(maxHistoryPerFlow);
		JAXBElement<ConnectToSchedulingServerParameters> argDoc = new ObjectFactory().createConnectToSchedulingServer(arg);
		try{
			// The returned SchedulerServerInfo comes from the service reply, not from the argument
			// object. Callers should keep the returned instance for later calls.
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			ConnectToSchedulingServerResponse retType = (ConnectToSchedulingServerResponse)retDocType.getValue();
			SchedulerServerInfo retArg = retType.getSchedulerServer();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * ConnectToSchedulingServer2 request message.<br>
	 * <br>
	 * After retrieving a SchedulerServerInfo instance from a call to
	 * getSchedulingServers call this operation passing in the SchedulerServerInfo 
	 * instance and any additional information needed to connect to the corresponding 
	 * SAS Scheduling Server as defined in the SAS Data Integration Studio documentation 
	 * and associated help files.  You must connect to the SAS Scheduling Server using
	 * this operation (or connectToSchedulingServer) before performing 
	 * any other operations (the SchedulerServerInfo instance that is returned 
	 * is used as an argument for most other operations).<br>
	 * <br>
	 * The connect request may return an exception if the information is not 
	 * complete or doesn't satisfy the requirements defined for SAS Data 
	 * Integration Studio.<br>
	 * <br>
	 * This operation may be executed multiple times on the same 
	 * SchedulingService instance with the same or with different 
	 * SchedulerServerInfo instances and associated connection values.  
	 * Retrieve jobs for each of the servers with getDeployedJobs, then
	 * retrieve the flows with getFlows.<br>
	 * <br>
	 * 
	 * maxHistory valid values:
	 * <ul>
	 * <li>0 - do not need SAS Scheduling Server history at all</li>
	 * <li>-#</li>
	 * <li>100 - default</li>
	 * <li>101 - -1 and anything above returns uncapped</li>
	 * <li>#</li>
	 * </ul>
	 * 
	 * maxHistoryPerFlow valid values:
	 * <ul>
	 * <li>0 - do not need SAS Scheduling Server history at all</li>
	 * <li>-#</li>
	 * <li>50 - default</li>
	 * <li>51 - -1 and anything above returns uncapped</li>
	 * <li>#</li>
	 * </ul>
	 * 
	 */
	public SchedulerServerInfo connectToSchedulingServer2(
			SchedulerServerInfo schedulerServer,
			String user,
			String password,
			String timezone,
			String stdout,
			String stderr,
			boolean scoping,
			String flowDefDir,
			Integer maxHistory,
			Integer maxHistoryPerFlow) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		// The HTTP invoker path returns before arg is created, so the finally block below does not
		// run on this path.
		if (useHttpInvokerRemoting){
			SchedulerServerInfo retArg = getBean().connectToSchedulingServer2(
					schedulerServer,
					user,
					password,
					timezone,
					stdout,
					stderr,
					scoping,
					flowDefDir,
					maxHistory,
					maxHistoryPerFlow);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/connectToSchedulingServer2";
		ConnectToSchedulingServer2Parameters arg = new ObjectFactory().createConnectToSchedulingServer2Parameters();
		arg.setSchedulerServer(schedulerServer);
		arg.setUser(user);
		arg.setPassword(password);
		arg.setTimezone(timezone);
		arg.setStdout(stdout);
		arg.setStderr(stderr);
		// scoping is the only field this operation adds to connectToSchedulingServer's parameters.
		arg.setScoping(scoping);
		arg.setFlowDefDir(flowDefDir);
		arg.setMaxHistory(maxHistory);
		arg.setMaxHistoryPerFlow(maxHistoryPerFlow);
		JAXBElement<ConnectToSchedulingServer2Parameters> argDoc = new ObjectFactory().createConnectToSchedulingServer2(arg);
		try{
			// The SOAP call is the only step that reads arg after the password is set. The finally
			// block clears the password only once the call has returned or thrown.
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			ConnectToSchedulingServer2Response retType = (ConnectToSchedulingServer2Response)retDocType.getValue();
			SchedulerServerInfo retArg = retType.getSchedulerServer();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		} finally {
			// Runs on success, fault and runtime failure alike, so the request object never keeps
			// the password after this method exits.
			arg.clearPassword();
		}
	}
			
	/*
	 * DisconnectFromSchedulingServer request message.<br>
	 * <br>
	 * When connecting to a SAS Scheduling Server, each instance of this 
	 * service maintains a connection to the corresponding SAS Scheduling 
	 * Server.  The disconnect operation can be used to release resources held 
	 * by this service instance.  If this is the last instance of a SchedulingService 
	 * object connected to this SAS Scheduling Server then the SAS Scheduling Server
	 * connection is ended. <br>
	 * <br>
	 * This function is typically the last function called with this service 
	 * because the only remaining task is to destroy the service instance.<br>
	 *
	 */
	public void disconnectFromSchedulingServer(
			SchedulerServerInfo schedulerServer) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		// Void operations return directly after the delegate call. Nothing from the reply is read
		// on either path.
		if (useHttpInvokerRemoting){
			getBean().disconnectFromSchedulingServer(schedulerServer);
			return;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/disconnectFromSchedulingServer";
		DisconnectFromSchedulingServerParameters arg = new ObjectFactory().createDisconnectFromSchedulingServerParameters();
		arg.setSchedulerServer(schedulerServer);
		JAXBElement<DisconnectFromSchedulingServerParameters> argDoc = new ObjectFactory().createDisconnectFromSchedulingServer(arg);
		try{
			// The reply document is discarded. Only a fault, surfaced as an exception, tells the
			// caller that the disconnect failed.
			helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			return;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * IsValidScheduler request message.<br>
	 * <br>
	 * Performs all network and authorization checks required to connect.
	 * If any validation steps fail this throws an exception that contains the
	 * expected error messages.<br>
	 * <br>
	 *
	 */
	public boolean isValidScheduler(
			SchedulerServerInfo schedulerServer) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			// Per the method comment, a failed check may arrive as SchedulingExceptionHolder
			// rather than as a false result, so callers must handle both.
			boolean retArg = getBean().isValidScheduler(schedulerServer);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/isValidScheduler";
		IsValidSchedulerParameters arg = new ObjectFactory().createIsValidSchedulerParameters();
		arg.setSchedulerServer(schedulerServer);
		JAXBElement<IsValidSchedulerParameters> argDoc = new ObjectFactory().createIsValidScheduler(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			IsValidSchedulerResponse retType = (IsValidSchedulerResponse)retDocType.getValue();
			// Reads the primitive valid flag from the reply. isValidBatchServer uses the same
			// accessor.
			boolean retArg = retType.isValid();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetBatchServers request message.<br>
	 * <br>
	 * Get information about batch servers associated with this service.<br>
	 * <br>
	 * 
	 * type valid values:
	 * <ul>
	 * <li>0 - get batch servers of any type and sub-type registered with SAS
	 * Metadata Server</li>
	 * <li>2 - get Platform Process Manager batch servers</li>
	 * </ul>
	 * 
	 * subType valid values:
	 *  0
	 * 
	 */
	public List<BatchServerInfo> getBatchServers(
			int type,
			int subType) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<BatchServerInfo> retArg = getBean().getBatchServers(
					type,
					subType);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getBatchServers";
		GetBatchServersParameters arg = new ObjectFactory().createGetBatchServersParameters();
		// type and subType are primitive ints, so they are always sent. Allowed values are listed
		// in the method's comment.
		arg.setType(type);
		arg.setSubType(subType);
		JAXBElement<GetBatchServersParameters> argDoc = new ObjectFactory().createGetBatchServers(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetBatchServersResponse retType = (GetBatchServersResponse)retDocType.getValue();
			List<BatchServerInfo> retArg = retType.getBatchServer();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * IsValidBatchServer request message.<br>
	 * <br>
	 * Performs all network and authorization checks required to connect to batch server
	 * If any validation steps fail this throws an exception that contains the
	 * expected error messages.<br>
	 * <br>
	 *
	 */
	public boolean isValidBatchServer(
			BatchServerInfo batchServer) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			boolean retArg = getBean().isValidBatchServer(batchServer);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/isValidBatchServer";
		IsValidBatchServerParameters arg = new ObjectFactory().createIsValidBatchServerParameters();
		arg.setBatchServer(batchServer);
		JAXBElement<IsValidBatchServerParameters> argDoc = new ObjectFactory().createIsValidBatchServer(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			IsValidBatchServerResponse retType = (IsValidBatchServerResponse)retDocType.getValue();
			boolean retArg = retType.isValid();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetJCLTemplate request message.<br>
	 * <br>
	 * Get JCL Template for use in JCL Execution Component<br>
	 * <br>
	 *
	 */
	public String getJCLTemplate(
			BatchServerInfo batchServer) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			String retArg = getBean().getJCLTemplate(
					batchServer);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getJCLTemplate";
		GetJCLTemplateParameters arg = new ObjectFactory().createGetJCLTemplateParameters();
		arg.setBatchServer(batchServer);
		JAXBElement<GetJCLTemplateParameters> argDoc = new ObjectFactory().createGetJCLTemplate(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetJCLTemplateResponse retType = (GetJCLTemplateResponse)retDocType.getValue();
			// Returns the template text exactly as received. An absent element in the reply yields
			// whatever the response getter returns, which is not checked here.
			String retArg = retType.getTemplate();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetDeployedJobs request message.<br>
	 * <br>
	 * Get all deployed jobs associated with all SAS Scheduling Servers.
	 * All jobs will be returned regardless of whether or not they are
	 * contained in one or more flows.<br>
	 * <br>
	 * For each connection described with this service, the jobs that 
	 * make up those servers are retrieved from the SAS Metadata Server.
	 * For lsf SAS Scheduling Servers, those jobs are then updated using
	 * UNIX grep with information retrieved from LSF.<br>
	 * <br>
	 *
	 */
	public List<JobInfo> getDeployedJobs() throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<JobInfo> retArg = getBean().getDeployedJobs();
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getDeployedJobs";
		// These request types carry no fields. The operation has no parameters, and the service
		// decides scope from its earlier connections.
		GetDeployedJobsParameters arg = new ObjectFactory().createGetDeployedJobsParameters();
		JAXBElement<GetDeployedJobsParameters> argDoc = new ObjectFactory().createGetDeployedJobs(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetDeployedJobsResponse retType = (GetDeployedJobsResponse)retDocType.getValue();
			// JAXB list getters commonly return the live backing list of the response object. The
			// caller receives it directly, with no copy.
			List<JobInfo> retArg = retType.getJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetDeployedJobsInFlow request message.<br>
	 * <br>
	 * Get deployed jobs associated with SAS Scheduling Servers.
	 * Only jobs used in flows will be returned.<br>
	 * <br>
	 * For each connection described with this service, the jobs that 
	 * make up those servers are retrieved from the SAS Metadata Server.
	 * For lsf SAS Scheduling Servers, those jobs are then updated using
	 * UNIX grep with information retrieved from LSF.<br>
	 * <br>
	 *
	 */
	public List<JobInfo> getDeployedJobsInFlow() throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<JobInfo> retArg = getBean().getDeployedJobsInFlow();
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getDeployedJobsInFlow";
		GetDeployedJobsInFlowParameters arg = new ObjectFactory().createGetDeployedJobsInFlowParameters();
		JAXBElement<GetDeployedJobsInFlowParameters> argDoc = new ObjectFactory().createGetDeployedJobsInFlow(arg);
		try{
			// Same request shape as getDeployedJobs. Only the action URI and the response type
			// differ.
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetDeployedJobsInFlowResponse retType = (GetDeployedJobsInFlowResponse)retDocType.getValue();
			List<JobInfo> retArg = retType.getJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetDeployedJobsNotInFlow request message.<br>
	 * <br>
	 * Get deployed jobs associated with SAS Scheduling Servers.
	 * Only jobs not used in flows will be returned.<br>
	 * <br>
	 * For each connection described with this service, the jobs that make 
	 * up those servers are retrieved from the SAS Metadata Server.
	 * For lsf SAS Scheduling Servers, those jobs are then updated using
	 * UNIX grep with information retrieved from LSF.<br>
	 * <br>
	 *
	 */
	public List<JobInfo> getDeployedJobsNotInFlow() throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<JobInfo> retArg = getBean().getDeployedJobsNotInFlow();
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getDeployedJobsNotInFlow";
		GetDeployedJobsNotInFlowParameters arg = new ObjectFactory().createGetDeployedJobsNotInFlowParameters();
		JAXBElement<GetDeployedJobsNotInFlowParameters> argDoc = new ObjectFactory().createGetDeployedJobsNotInFlow(arg);
		try{
			// Same request shape as getDeployedJobs. Only the action URI and the response type
			// differ.
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetDeployedJobsNotInFlowResponse retType = (GetDeployedJobsNotInFlowResponse)retDocType.getValue();
			List<JobInfo> retArg = retType.getJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetDeployedJobsForFlow request message.<br>
	 * <br>
	 * Get deployed jobs associated with SAS Scheduling Servers for a particular flow.
	 * Only jobs used in the specified flow will be returned.<br>
	 * <br>
	 * For each connection described with this service, the jobs that make 
	 * up those servers are retrieved from the SAS Metadata Server.
	 * For lsf SAS Scheduling Servers, those jobs are then updated using
	 * UNIX grep with information retrieved from LSF.<br>
	 * <br>
	 *
	 */
	public List<JobInfo> getDeployedJobsForFlow(
			FlowInfo flow) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<JobInfo> retArg = getBean().getDeployedJobsForFlow(
					flow);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getDeployedJobsForFlow";
		GetDeployedJobsForFlowParameters arg = new ObjectFactory().createGetDeployedJobsForFlowParameters();
		// The FlowInfo is marshalled whole into the request, so any field the service needs to
		// find the flow must be set on it.
		arg.setFlow(flow);
		JAXBElement<GetDeployedJobsForFlowParameters> argDoc = new ObjectFactory().createGetDeployedJobsForFlow(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetDeployedJobsForFlowResponse retType = (GetDeployedJobsForFlowResponse)retDocType.getValue();
			List<JobInfo> retArg = retType.getJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetLSFJobFromPlatformPM request message.<br>
	 * <br>
	 * Using the JobInfo and FlowInfo returned from getDeployedJobs and 
	 * getFlows, gets the lsf job information from Platform Process Manager
	 * <br>
	 *
	 */
	/**
	 * @deprecated
	 */
	@Deprecated
	public JFJob getLSFJobFromPlatformPM(
			JobInfo job,
			FlowInfo flow) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		// Deprecated, but still forwarded on both paths, so existing callers keep working.
		if (useHttpInvokerRemoting){
			JFJob retArg = getBean().getLSFJobFromPlatformPM(
					job,
					flow);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getLSFJobFromPlatformPM";
		GetLSFJobFromPlatformPMParameters arg = new ObjectFactory().createGetLSFJobFromPlatformPMParameters();
		arg.setJob(job);
		arg.setFlow(flow);
		JAXBElement<GetLSFJobFromPlatformPMParameters> argDoc = new ObjectFactory().createGetLSFJobFromPlatformPM(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetLSFJobFromPlatformPMResponse retType = (GetLSFJobFromPlatformPMResponse)retDocType.getValue();
			// The reply accessor is getPMLSFJob. The field name differs from the operation name.
			JFJob retArg = retType.getPMLSFJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetFlowData request message.<br>
	 * <br>
	 * Get a RowData object which represents the flow data for a .flw XML file.
	 * The flowId member of the returned RowData object is required by various
	 * RenderFlow methods in the RenderService, see the component descriptor for
	 * the flow-specific-gateway component. The table and rows members are initialized
	 * but can be ignored in this use case.
	 * <br>
	 *
	 */
	public RowData getFlowData(
			String flowId) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			RowData retArg = getBean().getFlowData(
					flowId);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getFlowData";
		GetFlowDataParameters arg = new ObjectFactory().createGetFlowDataParameters();
		// The flowId is sent as given. No null or empty check is done on either path.
		arg.setFlowId(flowId);
		JAXBElement<GetFlowDataParameters> argDoc = new ObjectFactory().createGetFlowData(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetFlowDataResponse retType = (GetFlowDataResponse)retDocType.getValue();
			RowData retArg = retType.getRowData();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetFlowEventDisplayName request message.<br>
	 * <br>
	 * Get the display text for the specified DisplayInfo object
	 * <br>
	 * 
	 * language valid values:
	 *  default = en
	 * 
	 * region valid values:
	 *  default = US
	 * 
	 */
	public String getFlowEventDisplayName(
			DisplayInfo flowEvent,
			String language,
			String region) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			String retArg = getBean().getFlowEventDisplayName(
					flowEvent,
					language,
					region);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getFlowEventDisplayName";
		GetFlowEventDisplayNameParameters arg = new ObjectFactory().createGetFlowEventDisplayNameParameters();
		arg.setFlowEvent(flowEvent);
		// language and region may be null. The method comment lists defaults of en and US, and
		// applying them is left to the service.
		arg.setLanguage(language);
		arg.setRegion(region);
		JAXBElement<GetFlowEventDisplayNameParameters> argDoc = new ObjectFactory().createGetFlowEventDisplayName(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetFlowEventDisplayNameResponse retType = (GetFlowEventDisplayNameResponse)retDocType.getValue();
			String retArg = retType.getDisplayString();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetFlowDefinitionByScheduler request message.<br>
	 * <br>
	 * Return the xml representation of a flow definition logical flow or executable
	 * instance of a pm flo file.
	 * <br>
	 *
	 */
	public String getFlowDefinitionByScheduler(
			String schId,
			String flowDefId) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			String retArg = getBean().getFlowDefinitionByScheduler(
					schId,
					flowDefId);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getFlowDefinitionByScheduler";
		GetFlowDefinitionBySchedulerParameters arg = new ObjectFactory().createGetFlowDefinitionBySchedulerParameters();
		arg.setSchId(schId);
		// The method parameter flowDefId maps to the request field flowDefinitionId.
		arg.setFlowDefinitionId(flowDefId);
		JAXBElement<GetFlowDefinitionBySchedulerParameters> argDoc = new ObjectFactory().createGetFlowDefinitionByScheduler(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetFlowDefinitionBySchedulerResponse retType = (GetFlowDefinitionBySchedulerResponse)retDocType.getValue();
			String retArg = retType.getFlowDef();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetFlowHistory request message.<br>
	 * <br>
	 * Get run history for a flow for each of the flow associated with SAS Scheduling
	 * Servers.<br>
	 * <br>
	 * The SAS Scheduling Server history log files are updated based on the contents 
	 * of the LSF event file,  The flow history information is returned as a 
	 * list of FlowHistory files.  These files are deleted after they have been 
	 * read into memory.  If an appropriate event file is not available an empty 
	 * list is returned.
	 * <br>
	 *
	 */
	public List<FlowHistory> getFlowHistory(
			FlowInfo flow) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<FlowHistory> retArg = getBean().getFlowHistory(
					flow);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getFlowHistory";
		GetFlowHistoryParameters arg = new ObjectFactory().createGetFlowHistoryParameters();
		arg.setFlow(flow);
		JAXBElement<GetFlowHistoryParameters> argDoc = new ObjectFactory().createGetFlowHistory(arg);
		try{
			// The reply can be an empty list when no event file is available, as the method
			// comment states. That case is not an error.
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetFlowHistoryResponse retType = (GetFlowHistoryResponse)retDocType.getValue();
			List<FlowHistory> retArg = retType.getFlowHistory();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetFlowHistoryByScheduler request message<br>
	 * <br>
	 * Get run history for one flow associated with a specific SAS Scheduling Server
	 * <br>
	 *
	 */
	public List<FlowHistory> getFlowHistoryByScheduler(
			String schId,
			String user,
			int count) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<FlowHistory> retArg = getBean().getFlowHistoryByScheduler(
					schId,
					user,
					count);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getFlowHistoryByScheduler";
		GetFlowHistoryBySchedulerParameters arg = new ObjectFactory().createGetFlowHistoryBySchedulerParameters();
		arg.setSchId(schId);
		arg.setUser(user);
		// count is a primitive int and is always sent. The meaning of zero or negative values is
		// decided by the service.
		arg.setCount(count);
		JAXBElement<GetFlowHistoryBySchedulerParameters> argDoc = new ObjectFactory().createGetFlowHistoryByScheduler(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			// The reply is unmarshalled as GetFlowHistoryResponse, the same response type that
			// getFlowHistory uses, not a scheduler-specific one.
			GetFlowHistoryResponse retType = (GetFlowHistoryResponse)retDocType.getValue();
			List<FlowHistory> retArg = retType.getFlowHistory();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * HoldFlow request message
	 * <br>
	 *
	 */
	public boolean holdFlow(
			String schId,
			String flowDefinition) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			boolean retArg = getBean().holdFlow(
					schId,
					flowDefinition);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/holdFlow";
		HoldFlowParameters arg = new ObjectFactory().createHoldFlowParameters();
		arg.setSchId(schId);
		// The flow definition string is passed through unchanged together with the scheduler id.
		arg.setFlowDefinition(flowDefinition);
		JAXBElement<HoldFlowParameters> argDoc = new ObjectFactory().createHoldFlow(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			HoldFlowResponse retType = (HoldFlowResponse)retDocType.getValue();
			// Hold, release, trigger, kill, pause and resume all return the reply's boolean value
			// through getValue.
			boolean retArg = retType.getValue();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * ReleaseFlow request message.
	 * <br>
	 *
	 */
	public boolean releaseFlow(
			String schId,
			String flowDefinition) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			boolean retArg = getBean().releaseFlow(
					schId,
					flowDefinition);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/releaseFlow";
		ReleaseFlowParameters arg = new ObjectFactory().createReleaseFlowParameters();
		arg.setSchId(schId);
		// Mirror of holdFlow: same two inputs, a different action URI.
		arg.setFlowDefinition(flowDefinition);
		JAXBElement<ReleaseFlowParameters> argDoc = new ObjectFactory().createReleaseFlow(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			ReleaseFlowResponse retType = (ReleaseFlowResponse)retDocType.getValue();
			boolean retArg = retType.getValue();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * TriggerFlow request message.
	 * <br>
	 *
	 */
	public boolean triggerFlow(
			String schId,
			String flowDefinition) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			boolean retArg = getBean().triggerFlow(
					schId,
					flowDefinition);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/triggerFlow";
		TriggerFlowParameters arg = new ObjectFactory().createTriggerFlowParameters();
		arg.setSchId(schId);
		// Same inputs as holdFlow and releaseFlow. The reply is a boolean.
		arg.setFlowDefinition(flowDefinition);
		JAXBElement<TriggerFlowParameters> argDoc = new ObjectFactory().createTriggerFlow(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			TriggerFlowResponse retType = (TriggerFlowResponse)retDocType.getValue();
			boolean retArg = retType.getValue();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * KillFlowInstance request message.<br>
	 * <br>
	 * Only the LSF Runs Jobs tab is supported currently.<br>
	 * <br>
	 *
	 */
	public boolean killFlowInstance(
			String schId,
			String flowInstance) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			boolean retArg = getBean().killFlowInstance(
					schId,
					flowInstance);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/killFlowInstance";
		KillFlowInstanceParameters arg = new ObjectFactory().createKillFlowInstanceParameters();
		arg.setSchId(schId);
		// Instance operations take a flow instance id, not a flow definition id.
		arg.setFlowInstance(flowInstance);
		JAXBElement<KillFlowInstanceParameters> argDoc = new ObjectFactory().createKillFlowInstance(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			KillFlowInstanceResponse retType = (KillFlowInstanceResponse)retDocType.getValue();
			boolean retArg = retType.getValue();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * KillItemInstance request message.<br>
	 * <br>
	 * Only the LSF Runs Jobs tab is supported currently.
	 * <br>
	 *
	 */
	public boolean killItemInstance(
			String schId,
			String flowInstance,
			String itemInstance) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			boolean retArg = getBean().killItemInstance(
					schId,
					flowInstance,
					itemInstance);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/killItemInstance";
		KillItemInstanceParameters arg = new ObjectFactory().createKillItemInstanceParameters();
		arg.setSchId(schId);
		arg.setFlowInstance(flowInstance);
		// The item instance is addressed within its flow instance, so both ids are sent.
		arg.setItemInstance(itemInstance);
		JAXBElement<KillItemInstanceParameters> argDoc = new ObjectFactory().createKillItemInstance(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			KillItemInstanceResponse retType = (KillItemInstanceResponse)retDocType.getValue();
			boolean retArg = retType.getValue();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * PauseFlowInstance request message.<br>
	 * <br>
	 * Only the LSF Runs Jobs tab is supported currently.<br>
	 * <br>
	 *
	 */
	public boolean pauseFlowInstance(
			String schId,
			String flowInstance) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			boolean retArg = getBean().pauseFlowInstance(
					schId,
					flowInstance);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/pauseFlowInstance";
		PauseFlowInstanceParameters arg = new ObjectFactory().createPauseFlowInstanceParameters();
		arg.setSchId(schId);
		// Same inputs as killFlowInstance. Resume uses them the same way.
		arg.setFlowInstance(flowInstance);
		JAXBElement<PauseFlowInstanceParameters> argDoc = new ObjectFactory().createPauseFlowInstance(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			PauseFlowInstanceResponse retType = (PauseFlowInstanceResponse)retDocType.getValue();
			boolean retArg = retType.getValue();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * ResumeFlowInstance request message.<br>
	 * <br>
	 * Only the LSF Runs Jobs tab is supported currently.
	 * <br>
	 *
	 */
	public boolean resumeFlowInstance(
			String schId,
			String flowInstance) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			boolean retArg = getBean().resumeFlowInstance(
					schId,
					flowInstance);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/resumeFlowInstance";
		ResumeFlowInstanceParameters arg = new ObjectFactory().createResumeFlowInstanceParameters();
		arg.setSchId(schId);
		// Counterpart of pauseFlowInstance with identical inputs.
		arg.setFlowInstance(flowInstance);
		JAXBElement<ResumeFlowInstanceParameters> argDoc = new ObjectFactory().createResumeFlowInstance(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			ResumeFlowInstanceResponse retType = (ResumeFlowInstanceResponse)retDocType.getValue();
			boolean retArg = retType.getValue();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetStandardOutput request message.<br>
	 * <br>
	 *
	 */
	public StringBuffer getStandardOutput(
			String schId,
			String flowInstance,
			String jobInstance) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			StringBuffer retArg = getBean().getStandardOutput(
					schId,
					flowInstance,
					jobInstance);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getStandardOutput";
		GetStandardOutputParameters arg = new ObjectFactory().createGetStandardOutputParameters();
		arg.setSchId(schId);
		arg.setFlowInstance(flowInstance);
		arg.setJobInstance(jobInstance);
		JAXBElement<GetStandardOutputParameters> argDoc = new ObjectFactory().createGetStandardOutput(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetStandardOutputResponse retType = (GetStandardOutputResponse)retDocType.getValue();
			// The output is returned as a StringBuffer exactly as unmarshalled from the reply.
			StringBuffer retArg = retType.getStandardOutput();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetStandardError request message.<br>
	 * <br>
	 *
	 */
	public StringBuffer getStandardError(
			String schId,
			String flowInstance,
			String jobInstance) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			StringBuffer retArg = getBean().getStandardError(
					schId,
					flowInstance,
					jobInstance);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getStandardError";
		GetStandardErrorParameters arg = new ObjectFactory().createGetStandardErrorParameters();
		arg.setSchId(schId);
		arg.setFlowInstance(flowInstance);
		arg.setJobInstance(jobInstance);
		JAXBElement<GetStandardErrorParameters> argDoc = new ObjectFactory().createGetStandardError(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetStandardErrorResponse retType = (GetStandardErrorResponse)retDocType.getValue();
			// Same addressing as getStandardOutput: scheduler id, flow instance and job instance.
			StringBuffer retArg = retType.getStandardError();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetJobRenderers request message.<br>
	 * <br>
	 *
	 */
	public List<JobRendererInfo> getJobRenderers(
			String schId) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<JobRendererInfo> retArg = getBean().getJobRenderers(
					schId);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getJobRenderers";
		GetJobRenderersParameters arg = new ObjectFactory().createGetJobRenderersParameters();
		arg.setSchId(schId);
		JAXBElement<GetJobRenderersParameters> argDoc = new ObjectFactory().createGetJobRenderers(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetJobRenderersResponse retType = (GetJobRenderersResponse)retDocType.getValue();
			// The list is returned exactly as the reply provides it.
			List<JobRendererInfo> retArg = retType.getJobRenderers();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetPreference request message.<br>
	 * <br>
	 * Get preferences for this service instance.  In particular, this call is used
	 * to return the default work directory that is used to hold intermediate files
	 * while running remote jobs.<br>
	 * <br>
	 *
	 */
	public PreferenceInfo getPreference() throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			PreferenceInfo retArg = getBean().getPreference();
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getPreference";
		// The request has no fields. The preference returned belongs to this service instance.
		GetPreferenceParameters arg = new ObjectFactory().createGetPreferenceParameters();
		JAXBElement<GetPreferenceParameters> argDoc = new ObjectFactory().createGetPreference(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetPreferenceResponse retType = (GetPreferenceResponse)retDocType.getValue();
			PreferenceInfo retArg = retType.getPreference();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * UpdatePreference request message.<br>
	 * <br>
	 * Update preferences for this service instance.  In particular, this call is used
	 * to update the default work directory that is used to hold intermediate files
	 * while running remote jobs.<br>
	 * <br>
	 *
	 */
	public void updatePreference(
			PreferenceInfo preference) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			getBean().updatePreference(
					preference);
			return;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/updatePreference";
		UpdatePreferenceParameters arg = new ObjectFactory().createUpdatePreferenceParameters();
		// The whole PreferenceInfo object is sent. Fields left unset are marshalled however JAXB
		// treats them, and no merge with the current preference happens here.
		arg.setPreference(preference);
		JAXBElement<UpdatePreferenceParameters> argDoc = new ObjectFactory().createUpdatePreference(arg);
		try{
			helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			return;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * Gets information about scheduling holidays from LSF.  Elements 
	 * of the List are of object type java.util.Calendar.<br>
	 * <br>
	 * This is a sorted list of the dates of the holidays available in
	 * the time range specified.  Elements of the List are of object
	 * type java.util.Calendar.<br>
	 * <br>
	 *
	 */
	public List<Calendar> getHolidays(
			Calendar startCalendar,
			Calendar endCalendar) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<Calendar> retArg = getBean().getHolidays(
					startCalendar,
					endCalendar);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getHolidays";
		GetHolidaysParameters arg = new ObjectFactory().createGetHolidaysParameters();
		// Both bounds are sent as Calendar values. Ordering and null handling of the range are
		// left to the service.
		arg.setStartCalendar(startCalendar);
		arg.setEndCalendar(endCalendar);
		JAXBElement<GetHolidaysParameters> argDoc = new ObjectFactory().createGetHolidays(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetHolidaysResponse retType = (GetHolidaysResponse)retDocType.getValue();
			// Each list element is a Calendar. Per the method comment, the list is sorted by date.
			List<Calendar> retArg = retType.getCalendar();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * Gets information about scheduler outages from LSF.  Elements 
	 * of the List are of object type java.util.Calendar.<br>
	 * <br>
	 * This is a sorted list of when outages will be occur 
	 * in the time range specified.  Elements of the List 
	 * are of object type java.util.Calendar.  The outage times
	 * are equally-spaced intervals.<br>
	 * <br>
	 *
	 */
	public List<Calendar> getOutages(
			Calendar startCalendar,
			Calendar endCalendar) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<Calendar> retArg = getBean().getOutages(
					startCalendar,
					endCalendar);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getOutages";
		GetOutagesParameters arg = new ObjectFactory().createGetOutagesParameters();
		// Same range shape as getHolidays. The reply is again a list of Calendar values.
		arg.setStartCalendar(startCalendar);
		arg.setEndCalendar(endCalendar);
		JAXBElement<GetOutagesParameters> argDoc = new ObjectFactory().createGetOutages(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetOutagesResponse retType = (GetOutagesResponse)retDocType.getValue();
			List<Calendar> retArg = retType.getCalendar();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetNextScheduledDates request message.<br>
	 * <br>
	 * Gets information about the dates a given flow will occur, starting at 
	 * startCalendar, using the logical flow <b>startTime</b> value (but not
	 * date).
	 * <br>
	 * The flow must be associated with an LSF SAS Scheduler to succeed, as 
	 * the scheduling logic is determined by the SAS Scheduling Server.
	 * <br>
	 *
	 */
	public List<Calendar> getNextScheduledDates(
			FlowInfo flow,
			Calendar startCalendar,
			Calendar endCalendar,
			int count) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<Calendar> retArg = getBean().getNextScheduledDates(
					flow,
					startCalendar,
					endCalendar,
					count);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getNextScheduledDates";
		GetNextScheduledDatesParameters arg = new ObjectFactory().createGetNextScheduledDatesParameters();
		// The count is sent together with both range bounds. How they interact, for example which
		// limit applies first, is decided by the service.
		arg.setFlow(flow);
		arg.setStartCalendar(startCalendar);
		arg.setEndCalendar(endCalendar);
		arg.setCount(count);
		JAXBElement<GetNextScheduledDatesParameters> argDoc = new ObjectFactory().createGetNextScheduledDates(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetNextScheduledDatesResponse retType = (GetNextScheduledDatesResponse)retDocType.getValue();
			// The reply accessor is getNextDate. It returns a list despite the singular name.
			List<Calendar> retArg = retType.getNextDate();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetFlowInfo request message<br>
	 * <br>
	 * Get information for a flow associated with an LSF SAS Scheduling Server.<br>
	 * <br>
	 *
	 */
	public FlowInfo getFlowInfo(
			String flowId) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			FlowInfo retArg = getBean().getFlowInfo(
					flowId);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getFlowInfo";
		GetFlowInfoParameters arg = new ObjectFactory().createGetFlowInfoParameters();
		// Looks up a single flow by id. The reply's flow element is returned as is, even if
		// absent.
		arg.setFlowId(flowId);
		JAXBElement<GetFlowInfoParameters> argDoc = new ObjectFactory().createGetFlowInfo(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetFlowInfoResponse retType = (GetFlowInfoResponse)retDocType.getValue();
			FlowInfo retArg = retType.getFlow();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetFlows request message<br>
	 * <br>
	 * Get all flows associated with the SAS Scheduling Server(s) assigned to
	 * this service.
	 * <br>
	 *
	 */
	public List<FlowInfo> getFlows() throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<FlowInfo> retArg = getBean().getFlows();
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getFlows";
		// The request has no fields. The result covers every scheduling server this service is
		// connected to.
		GetFlowsParameters arg = new ObjectFactory().createGetFlowsParameters();
		JAXBElement<GetFlowsParameters> argDoc = new ObjectFactory().createGetFlows(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetFlowsResponse retType = (GetFlowsResponse)retDocType.getValue();
			List<FlowInfo> retArg = retType.getFlow();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetFlowByName request message.<br>
	 * <br>
	 * Get a flow associated with an LSF SAS Scheduling Server using
	 * the flow name.
	 * <br>
	 *
	 */
	public FlowInfo getFlowByName(
			String flowName) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			FlowInfo retArg = getBean().getFlowByName(
					flowName);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getFlowByName";
		GetFlowByNameParameters arg = new ObjectFactory().createGetFlowByNameParameters();
		// Lookup by name rather than id. Handling of several flows with the same name is up to the
		// service.
		arg.setFlowName(flowName);
		JAXBElement<GetFlowByNameParameters> argDoc = new ObjectFactory().createGetFlowByName(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetFlowByNameResponse retType = (GetFlowByNameResponse)retDocType.getValue();
			FlowInfo retArg = retType.getFlow();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetFlowsByParty request message.<br>
	 * <br>
	 * Get all flows associated with an LSF SAS Scheduling Server for a particular user.
	 * <br>
	 *
	 */
	public List<FlowInfo> getFlowsByParty(
			String party) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<FlowInfo> retArg = getBean().getFlowsByParty(
					party);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getFlowsByParty";
		GetFlowsByPartyParameters arg = new ObjectFactory().createGetFlowsByPartyParameters();
		// The party string is sent unchanged. getFlowsByParty returns the same FlowInfo list type
		// as getFlows.
		arg.setParty(party);
		JAXBElement<GetFlowsByPartyParameters> argDoc = new ObjectFactory().createGetFlowsByParty(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetFlowsByPartyResponse retType = (GetFlowsByPartyResponse)retDocType.getValue();
			List<FlowInfo> retArg = retType.getFlow();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetScheduledFlows request message<br>
	 * <br>
	 * Get all flows associated with this service that have a schedules  property
	 * set to a valid non-null value.
	 * <br>
	 *
	 */
	public List<FlowInfo> getScheduledFlows() throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<FlowInfo> retArg = getBean().getScheduledFlows();
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getScheduledFlows";
		// The request has no fields. Filtering to flows with a schedules property happens on the
		// service side.
		GetScheduledFlowsParameters arg = new ObjectFactory().createGetScheduledFlowsParameters();
		JAXBElement<GetScheduledFlowsParameters> argDoc = new ObjectFactory().createGetScheduledFlows(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetScheduledFlowsResponse retType = (GetScheduledFlowsResponse)retDocType.getValue();
			List<FlowInfo> retArg = retType.getFlow();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetRunningJobsByScheduler request message<br>
	 * <br>
	 * Get run history for a job associated with a SAS Scheduling Server
	 * that has job status of 'Running' or one of its substates.
	 * <br>
	 *
	 */
	public List<RunHistory> getRunningJobsByScheduler(
			String schId, 
			String user) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			// The HTTP invoker path passes schId and user directly. The SOAP request built below
			// carries the same fields.
			List<RunHistory> retArg = getBean().getRunningJobsByScheduler(schId, user);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getRunningJobsByScheduler";
		GetRunningJobsBySchedulerParameters arg = new ObjectFactory().createGetRunningJobsBySchedulerParameters();
		arg.setSchId(schId);
		arg.setUser(user);
		JAXBElement<GetRunningJobsBySchedulerParameters> argDoc = new ObjectFactory().createGetRunningJobsByScheduler(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetRunningJobsResponse retType = (GetRunningJobsResponse)retDocType.getValue();
			List<RunHistory> retArg = retType.getRunHistory();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetScheduledFlowsByScheduler request message<br>
	 * <br>
	 * Get information for scheduled flows associated with a SAS Scheduling Server.
	 * <br>
	 *
	 */
	public List<ScheduledFlowInfo> getScheduledFlowsByScheduler(
			String schId, 
			String user) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			// The HTTP invoker path passes schId and user directly. The SOAP request built below
			// carries the same fields.
			List<ScheduledFlowInfo> retArg = getBean().getScheduledFlowsByScheduler(schId, user);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getScheduledFlowsByScheduler";
		GetScheduledFlowsBySchedulerParameters arg = new ObjectFactory().createGetScheduledFlowsBySchedulerParameters();
		arg.setSchId(schId);
		arg.setUser(user);
		JAXBElement<GetScheduledFlowsBySchedulerParameters> argDoc = new ObjectFactory().createGetScheduledFlowsByScheduler(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetScheduledFlowsBySchedulerResponse retType = (GetScheduledFlowsBySchedulerResponse)retDocType.getValue();
			// The list elements are ScheduledFlowInfo, not FlowInfo, although the accessor is
			// getFlow.
			List<ScheduledFlowInfo> retArg = retType.getFlow();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetJobInfo request message<br>
	 * <br>
	 * Get information about a job on a SAS Scheduling Server using the job id.
	 * <br>
	 *
	 */
	public JobInfo getJobInfo(
			String jobId) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			JobInfo retArg = getBean().getJobInfo(
					jobId);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getJobInfo";
		GetJobInfoParameters arg = new ObjectFactory().createGetJobInfoParameters();
		// Looks up a single job by id. A missing job results in whatever the service replies, null
		// or a fault.
		arg.setJobId(jobId);
		JAXBElement<GetJobInfoParameters> argDoc = new ObjectFactory().createGetJobInfo(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetJobInfoResponse retType = (GetJobInfoResponse)retDocType.getValue();
			JobInfo retArg = retType.getJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * GetAllDeployedJobsAndFlows request message.<br>
	 * <br>
	 * Get all deployed jobs and flows associated with all SAS Scheduling Servers.
	 * When a job is used in a flow, this information is set in the job's associatedFlow
	 * member variable.
	 * <br>
	 * For each connection described with this service, the jobs that make up those
	 * servers are retrieved from the SAS Metadata Server. For lsf SAS Scheduling
	 * Servers, the deployed jobs are then updated using UNIX grep with information
	 * retrieved from LSF.
	 * <br>
	 *
	 */
	public List<JobInfo> getAllDeployedJobsAndFlows() throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			List<JobInfo> retArg = getBean().getAllDeployedJobsAndFlows();
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/getAllDeployedJobsAndFlows";
		GetAllDeployedJobsAndFlowsParameters arg = new ObjectFactory().createGetAllDeployedJobsAndFlowsParameters();
		JAXBElement<GetAllDeployedJobsAndFlowsParameters> argDoc = new ObjectFactory().createGetAllDeployedJobsAndFlows(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			GetAllDeployedJobsAndFlowsResponse retType = (GetAllDeployedJobsAndFlowsResponse)retDocType.getValue();
			// Jobs come back with their associatedFlow member set by the service. Flows are
			// reached through the jobs, not returned as a separate list.
			List<JobInfo> retArg = retType.getJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * CreateDeployedJob request message.
	 * <br>
	 * <ol>
	 * <li>Creates a job in the SAS Metadata Repository then deploys that job to 
	 * an LSF SAS Scheduler using lsfutil (via a REXEC call to the SAS Scheduling Server Host).</li>
	 * <li>Before executing, lsfutil is placed on the REXEC server's
	 * path.</li>
	 * <li>The default location of the JCL file is the same directory
	 * as the job executable, unless ${HOME} is specified when using the service.</li>
	 * <li>Set the m_jobName from masterJobName and job name prefix</li>
	 * <li>Create the JobInfo JobDefinition metadata</li>
	 * <li>Using the k_verb:
	 * <ol type='a'>
	 * <li>k_verb == "delete-job":
	 * i.  If the JobDefinition exists in metadata, delete
	 * ii. If only one JobDefinition exists in metadata for the
	 *     job, delete it.  If more than one exists throw exception
	 *     because we can't decide which one to delete.
	 * </li>
	 * <li>k_verb != "delete-job"
	 * i.  If modifyNameForUniqueness == true, then check if job
	 *     exists in metadata.  If it does add extension to job name
	 *     to make it unique (0, 1, 2 ...).
	 * ii. If modifyNameForUniqueness == false, then check if job
	 *     exists in metadata.  If it does, update it.
	 * </li>
	 * </ol>
	 * </li>
	 * <li>For k_verb == "delete-job", remove from lsf job scheduler (it is
	 *     not added to lsf at this point)</li>
	 * <li>Reads createLSFJob.sh from same location as wsdl file and uses it
	 *     as a template for the dynamically-created LSF job that is created
	 *     and then deployed to the LSF server</li>
	 * <li>Dynamically create the LSF JCL file</li>
	 * <li>Move the original job file to the JSF job scheduler when done</li>
	 * <li>Remove binary created copy, if there is binary created
	 *     copy and target LSF host is not the same as the
	 *     current host.  Note, we do not remove the binary created
	 *     copy if the target LSF host is for the current host
	 *     because the binary created copy was created in the job
	 *     scheduler directory.</li>
	 * <li>Delete the JobDefinition for the EG job.</li>
	 * <li>Set the EG job ID and URI to that of the new LSF job
	 *     for later use.</li>
	 * </ol>
	 * <br>
	 *
	 */
	public JobInfo createDeployedJob(
			String jobName,
			boolean modifyNameForUniqueness,
			BatchServerInfo batchServer,
			SASFolder sASFolder,
			DisplayInfo associatedJob,
			String jobArgs) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			JobInfo retArg = getBean().createDeployedJob(
					jobName,
					modifyNameForUniqueness,
					batchServer,
					sASFolder,
					associatedJob,
					jobArgs);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/createDeployedJob";
		CreateDeployedJobParameters arg = new ObjectFactory().createCreateDeployedJobParameters();
		// modifyNameForUniqueness picks between renaming a clashing job and updating the existing
		// one, as listed in the method comment.
		arg.setJobName(jobName);
		arg.setModifyNameForUniqueness(modifyNameForUniqueness);
		arg.setBatchServer(batchServer);
		arg.setSASFolder(sASFolder);
		// associatedJob is a DisplayInfo reference to the source job, not a JobInfo.
		arg.setAssociatedJob(associatedJob);
		arg.setJobArgs(jobArgs);
		JAXBElement<CreateDeployedJobParameters> argDoc = new ObjectFactory().createCreateDeployedJob(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			CreateDeployedJobResponse retType = (CreateDeployedJobResponse)retDocType.getValue();
			JobInfo retArg = retType.getJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * CreateDeployedJob2 request message.
	 * <br>
	 * <ol>
	 * <li>Creates a job in the SAS Metadata Repository then deploys that job to 
	 * an LSF SAS Scheduler using lsfutil (via a REXEC call to the SAS Scheduling Server Host).</li>
	 * <li>Before executing, lsfutil is placed on the REXEC server's
	 * path.</li>
	 * <li>The default location of the JCL file is the same directory
	 * as the job executable, unless ${HOME} is specified when using the service.</li>
	 * <li>Set the m_jobName from masterJobName and job name prefix</li>
	 * <li>Create the JobInfo JobDefinition metadata</li>
	 * <li>Using the k_verb:
	 * <ol type='a'>
	 * <li>k_verb == "delete-job":
	 * i.  If the JobDefinition exists in metadata, delete
	 * ii. If only one JobDefinition exists in metadata for the
	 *     job, delete it.  If more than one exists throw exception
	 *     because we can't decide which one to delete.
	 * </li>
	 * <li>k_verb != "delete-job"
	 * i.  If modifyNameForUniqueness == true, then check if job
	 *     exists in metadata.  If it does add extension to job name
	 *     to make it unique (0, 1, 2 ...).
	 * ii. If modifyNameForUniqueness == false, then check if job
	 *     exists in metadata.  If it does, update it.
	 * </li>
	 * </ol>
	 * </li>
	 * <li>For k_verb == "delete-job", remove from lsf job scheduler (it is
	 *     not added to lsf at this point)</li>
	 * <li>Reads createLSFJob.sh from same location as wsdl file and uses it
	 *     as a template for the dynamically-created LSF job that is created
	 *     and then deployed to the LSF server</li>
	 * <li>Dynamically create the LSF JCL file</li>
	 * <li>Move the original job file to the JSF job scheduler when done</li>
	 * <li>Remove binary created copy, if there is binary created
	 *     copy and target LSF host is not the same as the
	 *     current host.  Note, we do not remove the binary created
	 *     copy if the target LSF host is for the current host
	 *     because the binary created copy was created in the job
	 *     scheduler directory.</li>
	 * <li>Delete the JobDefinition for the EG job.</li>
	 * <li>Set the EG job ID and URI to that of the new LSF job
	 *     for later use.</li>
	 * </ol>
	 * <br>
	 *
	 */
	public JobInfo createDeployedJob2(
			JobInfo job,
			boolean modifyNameForUniqueness) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			JobInfo retArg = getBean().createDeployedJob2(
					job,
					modifyNameForUniqueness);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/createDeployedJob2";
		CreateDeployedJob2Parameters arg = new ObjectFactory().createCreateDeployedJob2Parameters();
		// This variant takes a prebuilt JobInfo instead of separate name, server and folder
		// arguments.
		arg.setJob(job);
		arg.setModifyNameForUniqueness(modifyNameForUniqueness);
		JAXBElement<CreateDeployedJob2Parameters> argDoc = new ObjectFactory().createCreateDeployedJob2(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			CreateDeployedJob2Response retType = (CreateDeployedJob2Response)retDocType.getValue();
			JobInfo retArg = retType.getJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * CreateDataStepDeployedJob request message.
	 * <br>
	 * <ol>
	 * <li>Creates a job in the SAS Metadata Repository then deploys that job to 
	 * an LSF SAS Scheduler using lsfutil (via a REXEC call to the SAS Scheduling Server Host).</li>
	 * <li>Before executing, lsfutil is placed on the REXEC server's
	 * path.</li>
	 * <li>The default location of the JCL file is the same directory
	 * as the job executable, unless ${HOME} is specified when using the service.</li>
	 * <li>Create the JobInfo JobDefinition metadata</li>
	 * <li>If modifyNameForUniqueness == true, then check if job
	 *     exists in metadata.  If it does add extension to job name
	 *     to make it unique (0, 1, 2 ...).</li>
	 * <li>If modifyNameForUniqueness == false, then check if job
	 *     exists in metadata.  If it does, update it.</li>
	 * <li>Reads createLSFJob.sh from same location as wsdl file and uses it
	 *     as a template for the dynamically-created LSF job that is created
	 *     and then deployed to the LSF server</li>
	 * <li>Dynamically create the LSF JCL file</li>
	 * <li>Copy the source SAS program to the JSF job scheduler when done</li>
	 * </ol>
	 * <br>
	 *
	 */
	public JobInfo createDataStepDeployedJob(
			String jobName,
			boolean modifyNameForUniqueness,
			BatchServerInfo batchServer,
			SASFolder sASFolder,
			String sourceFileName,
			DirectoryInfo deploymentDirectory) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			JobInfo retArg = getBean().createDataStepDeployedJob(
					jobName,
					modifyNameForUniqueness,
					batchServer,
					sASFolder,
					sourceFileName,
					deploymentDirectory);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/createDataStepDeployedJob";
		CreateDataStepDeployedJobParameters arg = new ObjectFactory().createCreateDataStepDeployedJobParameters();
		arg.setJobName(jobName);
		arg.setModifyNameForUniqueness(modifyNameForUniqueness);
		arg.setBatchServer(batchServer);
		arg.setSASFolder(sASFolder);
		// The source file name and deployment directory are sent exactly as given. No path checks
		// are done here.
		arg.setSourceFileName(sourceFileName);
		arg.setDeploymentDirectory(deploymentDirectory);
		JAXBElement<CreateDataStepDeployedJobParameters> argDoc = new ObjectFactory().createCreateDataStepDeployedJob(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			CreateDataStepDeployedJobResponse retType = (CreateDataStepDeployedJobResponse)retDocType.getValue();
			JobInfo retArg = retType.getJob();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * ScheduleServiceEvent request message.
	 * <br>
	 * Creates a new trigger flow definition in the user's Flow folder.
	 * When the trigger flow runs it calls a service method on a service that is
	 * registered in the metadata.  It uses the arguments that are passed in as 
	 * input arguments for the service method.   This operation is useful for 
	 * scheduling a service to run on a schedule so that it can run a job (or jobs) 
	 * in different batch executables.  The job can be run by just invoking the
	 * job (DI JE), triggering flows (SSE), or calling the EBIS service to execute the job.
	 * <br>
	 *
	 */
	public boolean scheduleServiceEvent(
			String serviceName,
			String serviceMethod,
			MapType argMap) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			boolean retArg = getBean().scheduleServiceEvent(
					serviceName, 
					serviceMethod,
					argMap);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/scheduleServiceEvent";
		ScheduleServiceEventParameters arg = new ObjectFactory().createScheduleServiceEventParameters();
		arg.setServiceName(serviceName);
		arg.setServiceMethod(serviceMethod);
		// The argument map is sent as a MapType. Its entries become the input arguments of the
		// scheduled service method.
		arg.setArgMap(argMap);
		JAXBElement<ScheduleServiceEventParameters> argDoc = new ObjectFactory().createScheduleServiceEvent(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			ScheduleServiceEventResponse retType = (ScheduleServiceEventResponse)retDocType.getValue();
			// The reply's boolean is read through isEventResponse.
			boolean retArg = retType.isEventResponse();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * UpdateDeployedJob request message.<br>
	 * <br>
	 * Update a selected job on a selected SAS Scheduling Server.
	 * This does not affect flow functionality.
	 * <br>
	 *
	 */
	public void updateDeployedJob(
			JobInfo job) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			getBean().updateDeployedJob(
					job);
			return;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/updateDeployedJob";
		UpdateDeployedJobParameters arg = new ObjectFactory().createUpdateDeployedJobParameters();
		// The whole JobInfo is sent. Per the method comment, flow membership is not affected.
		arg.setJob(job);
		JAXBElement<UpdateDeployedJobParameters> argDoc = new ObjectFactory().createUpdateDeployedJob(arg);
		try{
			helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			return;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * DeleteDeployedJob request message.<br>
	 * <br>
	 * Delete a selected job from its LSF SAS Scheduling Server.
	 * The job is only deleted if it is not referenced by any
	 * flows associated with the SAS Scheduling Server.<br>
	 * <br>
	 * Also note that the job is not deleted from the LSF SAS 
	 * Scheduling Server if problems occur in getFlows 
	 * (one possible reason for this is the job is not 
	 * associated with an existing flow on the SAS Scheduling 
	 * Server).  In this case, the job is queued and
	 * information is sent to a log file.
	 * <br>
	 *
	 */
	public void deleteDeployedJob(
			JobInfo job) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			getBean().deleteDeployedJob(
					job);
			return;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/deleteDeployedJob";
		DeleteDeployedJobParameters arg = new ObjectFactory().createDeleteDeployedJobParameters();
		// Per the method comment, the service may queue the deletion instead of failing. A normal
		// return therefore does not prove the job was removed.
		arg.setJob(job);
		JAXBElement<DeleteDeployedJobParameters> argDoc = new ObjectFactory().createDeleteDeployedJob(arg);
		try{
			helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			return;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * CreateFlow request message
	 * <br>
	 *
	 */
	public FlowInfo createFlow(
			String flowName,
			boolean modifyNameForUniqueness,
			SchedulerServerInfo schedulerServer,
			SASFolder sASFolder,
			List<JobInfo> job, 
			TriggerEventInfo triggerEvent) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			FlowInfo retArg = getBean().createFlow(
					flowName,
					modifyNameForUniqueness,
					schedulerServer,
					sASFolder,
					job,
					triggerEvent);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/createFlow";
		CreateFlowParameters arg = new ObjectFactory().createCreateFlowParameters();
		arg.setFlowName(flowName);
		arg.setModifyNameForUniqueness(modifyNameForUniqueness);
		arg.setSchedulerServer(schedulerServer);
		arg.setSASFolder(sASFolder);
		// The parameter named job is a list. It maps to the request field jobs, and its order is
		// kept as given.
		arg.setJobs(job);
		// triggerEvent is sent as given, including null.
		arg.setTriggerEvent(triggerEvent);
		
		JAXBElement<CreateFlowParameters> argDoc = new ObjectFactory().createCreateFlow(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			CreateFlowResponse retType = (CreateFlowResponse)retDocType.getValue();
			FlowInfo retArg = retType.getFlow();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * CreateFlow2 request message
	 * <br>
	 *
	 */
	public FlowInfo createFlow2(
			FlowInfo flowInformation,
			boolean modifyNameForUniqueness) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			FlowInfo retArg = getBean().createFlow2(
					flowInformation,
					modifyNameForUniqueness);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/createFlow2";
		CreateFlowParameters2 arg = new ObjectFactory().createCreateFlowParameters2();
		// The flow details travel inside the FlowInfo. Only the uniqueness flag is sent
		// separately.
		arg.setFlowInformation(flowInformation);
		arg.setModifyNameForUniqueness(modifyNameForUniqueness);
		JAXBElement<CreateFlowParameters2> argDoc = new ObjectFactory().createCreateFlow2(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			// Both createFlow and createFlow2 return the same CreateFlowResponse type.
			CreateFlowResponse retType = (CreateFlowResponse)retDocType.getValue();
			FlowInfo retArg = retType.getFlow();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * UpdateFlow request message.<br>
	 * <br>
	 * Update a flow.
	 * <br>
	 *
	 */
	public void updateFlow(
			FlowInfo flow) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			getBean().updateFlow(
					flow);
			return;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/updateFlow";
		UpdateFlowParameters arg = new ObjectFactory().createUpdateFlowParameters();
		// The whole FlowInfo is sent and the reply is ignored.
		arg.setFlow(flow);
		JAXBElement<UpdateFlowParameters> argDoc = new ObjectFactory().createUpdateFlow(arg);
		try{
			helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			return;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * DeleteFlow request message.
	 * <br>
	 * Delete a flow from the SAS Metadata Repository and optionally 
	 * from the associated LSF SAS Scheduling Server.  The removeFromScheduler 
	 * argument determines if the flow is removed only from the SAS Metadata 
	 * Repository (false), or from both the SAS Metadata Repository and 
	 * LSF SAS Scheduling Server (true).  If the flow is logical, the flow 
	 * folder clean up does not occur.  For more information see the 
	 * applicable SAS Data Integration Studio documentation.
	 * <br>
	 *
	 */
	public void deleteFlow(
			FlowInfo flow,
			boolean removeFromScheduler) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			getBean().deleteFlow(
					flow,
					removeFromScheduler);
			return;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/deleteFlow";
		DeleteFlowParameters arg = new ObjectFactory().createDeleteFlowParameters();
		arg.setFlow(flow);
		// false removes the flow only from metadata. true also removes it from the scheduling
		// server.
		arg.setRemoveFromScheduler(removeFromScheduler);
		JAXBElement<DeleteFlowParameters> argDoc = new ObjectFactory().createDeleteFlow(arg);
		try{
			helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			return;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * ScheduleFlow request message.<br>
	 * <br>
	 * Create and schedule a flow in the SAS Scheduling Server associated with this instance.
	 * The flow has the same name as the flow in the SAS Metadata Repository.
	 * <br>
	 *
	 */
	public SchedulerResultSet scheduleFlow(
			FlowInfo flow) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			SchedulerResultSet retArg = getBean().scheduleFlow(
					flow);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/scheduleFlow";
		ScheduleFlowParameters arg = new ObjectFactory().createScheduleFlowParameters();
		arg.setFlow(flow);
		JAXBElement<ScheduleFlowParameters> argDoc = new ObjectFactory().createScheduleFlow(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			ScheduleFlowResponse retType = (ScheduleFlowResponse)retDocType.getValue();
			// The result is a SchedulerResultSet from the reply, not a status flag.
			SchedulerResultSet retArg = retType.getSchedulerResultSet();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * RescheduleFlow request message.<br>
	 * <br>
	 * Update a flow in the SAS Scheduling Server associated with this instance.
	 * The flow has the same name as the flow in the SAS Metadata Repository.
	 * <br>
	 *
	 */
	public SchedulerResultSet rescheduleFlow(
			FlowInfo flow,
			boolean errorOnDeleteFailureFromScheduler) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			SchedulerResultSet retArg = getBean().rescheduleFlow(
					flow,
					errorOnDeleteFailureFromScheduler);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/rescheduleFlow";
		RescheduleFlowParameters arg = new ObjectFactory().createRescheduleFlowParameters();
		arg.setFlow(flow);
		// This flag decides whether a failure to delete the old scheduled flow is reported as an
		// error or tolerated.
		arg.setErrorOnDeleteFailureFromScheduler(errorOnDeleteFailureFromScheduler);
		JAXBElement<RescheduleFlowParameters> argDoc = new ObjectFactory().createRescheduleFlow(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			RescheduleFlowResponse retType = (RescheduleFlowResponse)retDocType.getValue();
			SchedulerResultSet retArg = retType.getSchedulerResultSet();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			
	/*
	 * UnscheduleFlow request message.<br>
	 * <br>
	 * Update a flow in the SAS Scheduling Server associated with this instance.
	 * The flow has the same name as the flow in the SAS Metadata Repository.
	 * <br>
	 *
	 */
	public FlowInfo unscheduleFlow(
			FlowInfo flow) throws com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder
	{
		if (useHttpInvokerRemoting){
			FlowInfo retArg = getBean().unscheduleFlow(flow);
			return retArg;
		}
		String action  = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3/wsdl/SchedulingServiceInterface/unscheduleFlow";
		UnscheduleFlowParameters arg = new ObjectFactory().createUnscheduleFlowParameters();
		arg.setFlow(flow);
		JAXBElement<UnscheduleFlowParameters> argDoc = new ObjectFactory().createUnscheduleFlow(arg);
		try{
			Object retDoc = helper.call(this.url, action, argDoc, "jaxbMarshaller","com.ralnoro.scheduler.model.lsf:com.ralnoro.scheduler.model:com.ralnoro.svcs.scheduling.client.types");
			JAXBElement<?> retDocType = (JAXBElement<?>)retDoc;
			UnscheduleFlowResponse retType = (UnscheduleFlowResponse)retDocType.getValue();
			// Returns the FlowInfo from the reply, which may differ from the argument.
			FlowInfo retArg = retType.getFlow();
			return retArg;
		} catch(ProxyHelperException phe){
			if (phe.getFault() instanceof SchedulingException){
				SchedulingException exDoc = (SchedulingException)phe.getFault();
				SchedulingException ex = exDoc;
				com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder e = new com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder();
				e.setSchedulingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}
		} catch(RuntimeException e){
			throw new RuntimeException(e.getMessage());
		}
	}
			

}
