/*
 * Gives JAXB one registry for the scheduling service's XML vocabulary. It creates empty request,
 * response and helper objects, and wraps values in JAXBElement instances tagged with fixed
 * qualified names. Each element has a static QName constant holding its namespace and local name.
 * The matching @XmlElementDecl factory pairs that name with a declared Java type, so JAXB can map
 * a top-level tag to a class when reading and knows which tag to write when marshalling. The class
 * holds no instance state, so any instance serves any number of calls in any order. Many tags
 * differ from the class they carry, so the QName decides the tag, not the class.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.lsf.JFJob;
import com.ralnoro.svcs.commons.webservice.jaxb.JaxbCalendarXmlAdapter;

import java.util.Calendar;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    /**
     * Each QName pairs the service's schema namespace with one element's local name. It is built
     * once during class initialisation and handed to the JAXBElement constructor in the matching
     * factory. This first one names the reply element for the GetLSFJobFromPlatformPM request.
     */
    private static final QName _GetLSFJobFromPlatformPMResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetLSFJobFromPlatformPMResponse");
    /**
     * ServiceName is a simple-value element whose factory wraps a plain String. Only this QName
     * separates it from the other String elements, such as Message, JobName or Password, so two of
     * them must never share a local name.
     */
    private static final QName _ServiceName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ServiceName");
    /**
     * The local name has no Parameters suffix, although the factory that uses this constant wraps
     * GetDeployedJobsNotInFlowParameters. Changing the text here changes the tag on the wire
     * without touching the Java type.
     */
    private static final QName _GetDeployedJobsNotInFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetDeployedJobsNotInFlow");
    private static final QName _UpdateDeployedJob_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","UpdateDeployedJob");
    private static final QName _UpdateFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","UpdateFlow");
    private static final QName _ModifyNameForUniqueness_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ModifyNameForUniqueness");
    private static final QName _GetSchedulingServers_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetSchedulingServers");
    private static final QName _GetDeployedJobs_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetDeployedJobs");
    private static final QName _Password_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "Password");
    private static final QName _GetHolidays_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetHolidays");
    private static final QName _ConnectToSchedulingServerResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ConnectToSchedulingServerResponse");
    /**
     * PMLSFJob names an element whose value type is the model class JFJob from another package,
     * not one of the request or response classes created in this registry.
     */
    private static final QName _PMLSFJob_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "PMLSFJob");
    private static final QName _GetBatchServers_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetBatchServers");
    private static final QName _GetNextScheduledDatesResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetNextScheduledDatesResponse");
    private static final QName _DisconnectFromSchedulingServer_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","DisconnectFromSchedulingServer");
    private static final QName _GetFlowsByPartyResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowsByPartyResponse");
    /**
     * SubType is one of five Integer-valued elements, together with Type, Count, MaxHistory and
     * MaxHistoryPerFlow. Their factories take a boxed Integer, so a null argument is accepted and
     * produces an element with no value rather than a zero.
     */
    private static final QName _SubType_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","SubType");
    private static final QName _IsValidBatchServer_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","IsValidBatchServer");
    private static final QName _ServiceMethod_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ServiceMethod");
    private static final QName _Language_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Language");
    private static final QName _GetJobInfoResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetJobInfoResponse");
    private static final QName _ScheduleServiceEventResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ScheduleServiceEventResponse");
    private static final QName _GetFlowDataResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetFlowDataResponse");
    /**
     * Despite the Response ending, EventResponse is not an operation reply class: its factory
     * wraps a Boolean. Treat it as a flag element, unlike names such as
     * ScheduleServiceEventResponse, which carry a full response object.
     */
    private static final QName _EventResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "EventResponse");
    private static final QName _CreateFlowResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","CreateFlowResponse");
    private static final QName _JobName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","JobName");
    /**
     * AssociatedJob and FlowEvent both carry DisplayInfo. The same Java type therefore appears
     * under two tags, and only these two QNames tell them apart when a DisplayInfo is wrapped for
     * marshalling.
     */
    private static final QName _AssociatedJob_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "AssociatedJob");
    private static final QName _Message_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Message");
    private static final QName _UpdateDeployedJobResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "UpdateDeployedJobResponse");
    private static final QName _GetFlowsByParty_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowsByParty");
    private static final QName _FlowEvent_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "FlowEvent");
    private static final QName _DisplayString_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","DisplayString");
    private static final QName _GetFlowEventDisplayName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetFlowEventDisplayName");
    private static final QName _Timezone_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "Timezone");
    /**
     * The digit is part of the local name. ConnectToSchedulingServer2, CreateFlow2 and
     * CreateDeployedJob2 are separate elements from their unsuffixed siblings, each with its own
     * QName and its own parameter class.
     */
    private static final QName _ConnectToSchedulingServer2_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ConnectToSchedulingServer2");
    private static final QName _IsValidSchedulerResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "IsValidSchedulerResponse");
    private static final QName _GetFlowDefinitionByScheduler_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowDefinitionByScheduler");
    private static final QName _GetFlowHistoryList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowHistoryList");
    private static final QName _GetFlowHistoryResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowHistoryResponse");
    private static final QName _CreateDeployedJobResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","CreateDeployedJobResponse");
    private static final QName _RemoveFromScheduler_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","RemoveFromScheduler");
    private static final QName _SourceFileName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","SourceFileName");
    private static final QName _UpdatePreferenceResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","UpdatePreferenceResponse");
    private static final QName _Stderr_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Stderr");
    private static final QName _User_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "User");
    private static final QName _MaxHistoryPerFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","MaxHistoryPerFlow");
    private static final QName _ConnectToSchedulingServer_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "ConnectToSchedulingServer");
    private static final QName _ConnectToSchedulingServer2Response_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ConnectToSchedulingServer2Response");
    private static final QName _GetDeployedJobsInFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetDeployedJobsInFlow");
    private static final QName _GetDeployedJobsInFlowResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetDeployedJobsInFlowResponse");
    private static final QName _DeleteDeployedJobResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","DeleteDeployedJobResponse");
    private static final QName _CreateDataStepDeployedJob_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","CreateDataStepDeployedJob");
    private static final QName _Stdout_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "Stdout");
    private static final QName _FlowName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","FlowName");
    private static final QName _GetJCLTemplate_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetJCLTemplate");
    private static final QName _GetFlowDefinitionBySchedulerResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowDefinitionBySchedulerResponse");
    private static final QName _GetFlowHistoryListResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowHistoryListResponse");
    /**
     * ArgMap is backed by MapType rather than a java.util.Map, so the argument map is read and
     * written in whatever shape MapType itself defines.
     */
    private static final QName _ArgMap_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "ArgMap");
    private static final QName _JobArgs_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "JobArgs");
    private static final QName _Party_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Party");
    private static final QName _ErrorOnDeleteFailureFromScheduler_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ErrorOnDeleteFailureFromScheduler");
    private static final QName _GetScheduledFlowsResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetScheduledFlowsResponse");
    private static final QName _DisconnectFromSchedulingServerResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","DisconnectFromSchedulingServerResponse");
    private static final QName _GetFlowData_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetFlowData");
    private static final QName _GetDeployedJobsResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetDeployedJobsResponse");
    /**
     * NextDate is one of four Calendar-valued elements, together with Calendar, StartCalendar and
     * EndCalendar. All four factories carry the JaxbCalendarXmlAdapter annotation, so a new
     * Calendar element should follow the same pattern.
     */
    private static final QName _NextDate_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","NextDate");
    private static final QName _GetLSFJobFromPlatformPM_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetLSFJobFromPlatformPM");
    private static final QName _UpdateFlowResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","UpdateFlowResponse");
    /**
     * FlowInformation wraps FlowInfo, and DeploymentDirectory wraps DirectoryInfo. Both types come
     * from the imported scheduler model package, so their XML mapping lives on those classes
     * rather than in this registry.
     */
    private static final QName _FlowInformation_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "FlowInformation");
    private static final QName _RescheduleFlowResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "RescheduleFlowResponse");
    private static final QName _GetOutages_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetOutages");
    private static final QName _Region_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "Region");
    private static final QName _GetPreference_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetPreference");
    private static final QName _UnscheduleFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "UnscheduleFlow");
    private static final QName _GetBatchServersResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetBatchServersResponse");
    private static final QName _ScheduleFlowResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ScheduleFlowResponse");
    private static final QName _Type_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Type");
    private static final QName _CreateFlow2_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","CreateFlow2");
    private static final QName _Count_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Count");
    private static final QName _DeleteDeployedJob_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","DeleteDeployedJob");
    private static final QName _CreateDeployedJob2Response_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","CreateDeployedJob2Response");
    private static final QName _GetDeployedJobsNotInFlowResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetDeployedJobsNotInFlowResponse");
    private static final QName _GetFlows_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetFlows");
    private static final QName _GetOutagesResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetOutagesResponse");
    private static final QName _FlowDefDir_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "FlowDefDir");
    private static final QName _GetJCLTemplateResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetJCLTemplateResponse");
    private static final QName _CreateDeployedJob2_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "CreateDeployedJob2");
    private static final QName _GetFlowHistory_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowHistory");
    private static final QName _GetFlowHistoryByScheduler_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowHistoryByScheduler");
    private static final QName _KillFlowInstance_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","KillFlowInstance");
    private static final QName _KillItemInstance_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","KillItemInstance");
    private static final QName _HoldFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "HoldFlow");
    private static final QName _ReleaseFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "ReleaseFlow");
    private static final QName _TriggerFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "TriggerFlow");
    private static final QName _PauseFlowInstance_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "PauseFlowInstance");
    private static final QName _ResumeFlowInstance_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "ResumeFlowInstance");
    private static final QName _GetStandardOutput_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetStandardOutput");
    private static final QName _GetStandardError_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetStandardError");
    private static final QName _GetJobRenderers_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetJobRenderers");
    private static final QName _FlowId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","FlowId");
    private static final QName _GetAllDeployedJobsAndFlowsResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetAllDeployedJobsAndFlowsResponse");
    /**
     * Here Calendar is just a local name that happens to match java.util.Calendar. What makes the
     * element Calendar-valued is the type declared in its factory, not the spelling of this QName.
     */
    private static final QName _Calendar_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Calendar");
    private static final QName _RescheduleFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "RescheduleFlow");
    private static final QName _Template_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Template");
    private static final QName _Scoping_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Scoping");
    private static final QName _StartCalendar_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","StartCalendar");
    private static final QName _GetSchedulingServersResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetSchedulingServersResponse");
    private static final QName _DeleteFlowResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","DeleteFlowResponse");
    private static final QName _GetFlowByNameResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowByNameResponse");
    private static final QName _GetHolidaysResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetHolidaysResponse");
    private static final QName _DeploymentDirectory_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "DeploymentDirectory");
    private static final QName _JobId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "JobId");
    /**
     * The constructor call is split over two lines, but it builds the same namespace-plus-name
     * pair as the other constants.
     */
    private static final QName _GetAllDeployedJobsAndFlows_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3",
            "GetAllDeployedJobsAndFlows");
    private static final QName _GetDeployedJobsForFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetDeployedJobsForFlow");
    private static final QName _GetFlowsResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetFlowsResponse");
    private static final QName _RowData_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "RowData");
    private static final QName _EndCalendar_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","EndCalendar");
    private static final QName _CreateDataStepDeployedJobResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","CreateDataStepDeployedJobResponse");
    private static final QName _ScheduleServiceEvent_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","ScheduleServiceEvent");
    private static final QName _ScheduleFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "ScheduleFlow");
    private static final QName _DeleteFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "DeleteFlow");
    /**
     * Valid is a bare Boolean element. It is separate from IsValidSchedulerResponse and
     * IsValidBatchServerResponse, which are full response classes with their own QNames and
     * factories.
     */
    private static final QName _Valid_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","Valid");
    private static final QName _IsValidBatchServerResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "IsValidBatchServerResponse");
    private static final QName _GetJobInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetJobInfo");
    private static final QName _CreateFlow_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","CreateFlow");
    private static final QName _CreateDeployedJob_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","CreateDeployedJob");
    private static final QName _GetPreferenceResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetPreferenceResponse");
    private static final QName _UpdatePreference_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "UpdatePreference");
    private static final QName _GetFlowInfoResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetFlowInfoResponse");
    private static final QName _GetScheduledFlows_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetScheduledFlows");
    private static final QName _GetScheduledFlowsByScheduler_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetScheduledFlowsByScheduler");
    private static final QName _GetRunningJobsByScheduler_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetRunningJobsByScheduler");
    private static final QName _UnscheduleFlowResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","UnscheduleFlowResponse");
    private static final QName _GetFlowByName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetFlowByName");
    private static final QName _MaxHistory_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "MaxHistory");
    private static final QName _GetFlowEventDisplayNameResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetFlowEventDisplayNameResponse");
    private static final QName _GetDeployedJobsForFlowResponse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetDeployedJobsForFlowResponse");
    private static final QName _GetFlowInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", "GetFlowInfo");
    private static final QName _IsValidScheduler_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","IsValidScheduler");
    /**
     * Field order has no effect: each factory refers to its constant by name, and all static
     * finals are initialised when the class loads, before any factory can run.
     */
    private static final QName _GetNextScheduledDates_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3","GetNextScheduledDates");


    /**
     * Public no-argument constructor, so JAXB or a caller can instantiate the registry directly.
     * With no fields to set up, separate instances behave identically.
     */
    public ObjectFactory() {
    }


    /**
     * Returns a fresh, empty GetDeployedJobsInFlowParameters on each call; nothing is cached or
     * shared. The caller fills in the fields, then passes the object to
     * createGetDeployedJobsInFlow to get the tagged element.
     */
    public GetDeployedJobsInFlowParameters createGetDeployedJobsInFlowParameters() {
        return new GetDeployedJobsInFlowParameters();
    }


    /**
     * The no-argument create methods only build bare instances. This one pairs with the
     * one-argument createRescheduleFlowResponse further down, which wraps such an instance under
     * the RescheduleFlowResponse tag.
     */
    public RescheduleFlowResponse createRescheduleFlowResponse() {
        return new RescheduleFlowResponse();
    }


    /**
     * GetJobInfoParameters is the value type of the GetJobInfo element. Build it here, populate
     * it, then wrap it with createGetJobInfo; a bare instance marshalled on its own carries no
     * element name from this registry.
     */
    public GetJobInfoParameters createGetJobInfoParameters() {
        return new GetJobInfoParameters();
    }


    /**
     * Request class for the 2-suffixed deployed-job creation. Its element counterpart is
     * createCreateDeployedJob2, whose tag is CreateDeployedJob2, not the class name.
     */
    public CreateDeployedJob2Parameters createCreateDeployedJob2Parameters() {
        return new CreateDeployedJob2Parameters();
    }


    /**
     * Flow history has three request classes here: this one, the by-scheduler variant, and the
     * list form from createGetFlowHistoryListParameters. Each has its own element factory, so a
     * request must be built with the class its operation expects.
     */
    public GetFlowHistoryParameters createGetFlowHistoryParameters() {
        return new GetFlowHistoryParameters();
    }


    /**
     * By-scheduler variant of the history request. Its element factory,
     * createGetFlowHistoryByScheduler, accepts only this class, so the compiler keeps it apart
     * from the plain GetFlowHistoryParameters.
     */
    public GetFlowHistoryBySchedulerParameters createGetFlowHistoryBySchedulerParameters() {
        return new GetFlowHistoryBySchedulerParameters();
    }


    /**
     * Hold, release and trigger each get their own parameter class even though the factories look
     * alike. createHoldFlow takes only HoldFlowParameters, so mixing them up fails at compile time
     * rather than on the wire.
     */
    public HoldFlowParameters createHoldFlowParameters() {
        return new HoldFlowParameters();
    }


    public ReleaseFlowParameters createReleaseFlowParameters() {
        return new ReleaseFlowParameters();
    }


    public TriggerFlowParameters createTriggerFlowParameters() {
        return new TriggerFlowParameters();
    }


    /**
     * Item-level and flow-level kill requests are different classes. They are wrapped by the
     * KillItemInstance and KillFlowInstance elements respectively, each under its own QName.
     */
    public KillItemInstanceParameters createKillItemInstanceParameters() {
        return new KillItemInstanceParameters();
    }


    public KillFlowInstanceParameters createKillFlowInstanceParameters() {
        return new KillFlowInstanceParameters();
    }


    /**
     * Pause and resume requests each have a class; createPauseFlowInstance and
     * createResumeFlowInstance wrap them under the matching tags.
     */
    public PauseFlowInstanceParameters createPauseFlowInstanceParameters() {
        return new PauseFlowInstanceParameters();
    }


    public ResumeFlowInstanceParameters createResumeFlowInstanceParameters() {
        return new ResumeFlowInstanceParameters();
    }


    /**
     * Standard output and standard error requests use separate classes, wrapped by
     * createGetStandardOutput and createGetStandardError.
     */
    public GetStandardOutputParameters createGetStandardOutputParameters() {
        return new GetStandardOutputParameters();
    }


    public GetStandardErrorParameters createGetStandardErrorParameters() {
        return new GetStandardErrorParameters();
    }


    /**
     * GetJobRenderersParameters is wrapped by createGetJobRenderers under the GetJobRenderers tag.
     */
    public GetJobRenderersParameters createGetJobRenderersParameters() {
        return new GetJobRenderersParameters();
    }

    /**
     * createGetJobInfoResponse is overloaded. This form builds an empty response, while the
     * one-argument form wraps an existing response in a JAXBElement. Java chooses between them
     * only by the argument list.
     */
    public GetJobInfoResponse createGetJobInfoResponse() {
        return new GetJobInfoResponse();
    }

    /**
     * Plain GetDeployedJobs request. The InFlow, NotInFlow and ForFlow variants each have their
     * own class and element, so filtering lives in the choice of class rather than in a flag here.
     */
    public GetDeployedJobsParameters createGetDeployedJobsParameters() {
        return new GetDeployedJobsParameters();
    }

    public GetBatchServersResponse createGetBatchServersResponse() {
        return new GetBatchServersResponse();
    }

    /**
     * Empty reply for GetScheduledFlows. Whatever a caller sets on it is wrapped unchanged by the
     * matching one-argument overload.
     */
    public GetScheduledFlowsResponse createGetScheduledFlowsResponse() {
        return new GetScheduledFlowsResponse();
    }

    /**
     * Request class behind the GetFlows element. The by-party lookup uses the separate
     * GetFlowsByPartyParameters and the Party String element.
     */
    public GetFlowsParameters createGetFlowsParameters() {
        return new GetFlowsParameters();
    }

    /**
     * The DataStep form of deployed-job creation has its own parameter and response classes,
     * separate from CreateDeployedJob and CreateDeployedJob2, and its own pair of element names.
     */
    public CreateDataStepDeployedJobParameters createCreateDataStepDeployedJobParameters() {
        return new CreateDataStepDeployedJobParameters();
    }

    public IsValidBatchServerParameters createIsValidBatchServerParameters() {
        return new IsValidBatchServerParameters();
    }

    /**
     * Request class for the GetLSFJobFromPlatformPM element. The reply is the
     * GetLSFJobFromPlatformPMResponse class, and a JFJob on its own is declared under the separate
     * PMLSFJob tag.
     */
    public GetLSFJobFromPlatformPMParameters createGetLSFJobFromPlatformPMParameters() {
        return new GetLSFJobFromPlatformPMParameters();
    }

    public GetOutagesResponse createGetOutagesResponse() {
        return new GetOutagesResponse();
    }

    /**
     * The first of two connect request classes. ConnectToSchedulingServerParameters and
     * ConnectToSchedulingServer2Parameters are distinct types with distinct elements and distinct
     * responses.
     */
    public ConnectToSchedulingServerParameters createConnectToSchedulingServerParameters() {
        return new ConnectToSchedulingServerParameters();
    }

    /**
     * Request class for the ConnectToSchedulingServer2 element; its reply is
     * ConnectToSchedulingServer2Response.
     */
    public ConnectToSchedulingServer2Parameters createConnectToSchedulingServer2Parameters() {
        return new ConnectToSchedulingServer2Parameters();
    }

    public GetPreferenceParameters createGetPreferenceParameters() {
        return new GetPreferenceParameters();
    }

    /**
     * Here the digit follows Parameters (CreateFlowParameters2), unlike
     * CreateDeployedJob2Parameters. The element factory createCreateFlow2 takes this type and tags
     * it CreateFlow2.
     */
    public CreateFlowParameters2 createCreateFlowParameters2() {
        return new CreateFlowParameters2();
    }

    /**
     * Empty reply for the combined jobs-and-flows request. Its matching request class comes from
     * createGetAllDeployedJobsAndFlowsParameters.
     */
    public GetAllDeployedJobsAndFlowsResponse createGetAllDeployedJobsAndFlowsResponse() {
        return new GetAllDeployedJobsAndFlowsResponse();
    }

    /**
     * DeleteFlowParameters is the value of the DeleteFlow element. Deleting a flow and deleting a
     * deployed job use unrelated classes.
     */
    public DeleteFlowParameters createDeleteFlowParameters() {
        return new DeleteFlowParameters();
    }

    public DeleteDeployedJobResponse createDeleteDeployedJobResponse() {
        return new DeleteDeployedJobResponse();
    }

    public ConnectToSchedulingServerResponse createConnectToSchedulingServerResponse() {
        return new ConnectToSchedulingServerResponse();
    }

    public CreateDataStepDeployedJobResponse createCreateDataStepDeployedJobResponse() {
        return new CreateDataStepDeployedJobResponse();
    }

    public DeleteFlowResponse createDeleteFlowResponse() {
        return new DeleteFlowResponse();
    }

    /**
     * UpdateFlowParameters is wrapped by createUpdateFlow; the reply type is UpdateFlowResponse.
     */
    public UpdateFlowParameters createUpdateFlowParameters() {
        return new UpdateFlowParameters();
    }

    public GetDeployedJobsInFlowResponse createGetDeployedJobsInFlowResponse() {
        return new GetDeployedJobsInFlowResponse();
    }

    /**
     * RowData is a class that is both created bare and declared as an element with the same local
     * name. createRowData therefore has two overloads: this one makes an instance, and the other
     * wraps one.
     */
    public RowData createRowData() {
        return new RowData();
    }

    public GetSchedulingServersResponse createGetSchedulingServersResponse() {
        return new GetSchedulingServersResponse();
    }

    public GetFlowByNameParameters createGetFlowByNameParameters() {
        return new GetFlowByNameParameters();
    }

    /**
     * Request for the next scheduled dates. The individual dates appear elsewhere as the
     * Calendar-valued NextDate element, which uses the calendar adapter.
     */
    public GetNextScheduledDatesParameters createGetNextScheduledDatesParameters() {
        return new GetNextScheduledDatesParameters();
    }

    public GetDeployedJobsResponse createGetDeployedJobsResponse() {
        return new GetDeployedJobsResponse();
    }

    /**
     * By-scheduler request for a flow definition. Its reply class is
     * GetFlowDefinitionBySchedulerResponse, created further down.
     */
    public GetFlowDefinitionBySchedulerParameters createGetFlowDefinitionBySchedulerParameters() {
        return new GetFlowDefinitionBySchedulerParameters();
    }

    public GetFlowHistoryListParameters createGetFlowHistoryListParameters() {
        return new GetFlowHistoryListParameters();
    }

    public GetFlowInfoParameters createGetFlowInfoParameters() {
        return new GetFlowInfoParameters();
    }

    /**
     * Request class for the GetJCLTemplate element. The Template String element is declared
     * separately, with its own QName.
     */
    public GetJCLTemplateParameters createGetJCLTemplateParameters() {
        return new GetJCLTemplateParameters();
    }

    public GetLSFJobFromPlatformPMResponse createGetLSFJobFromPlatformPMResponse() {
        return new GetLSFJobFromPlatformPMResponse();
    }

    public GetNextScheduledDatesResponse createGetNextScheduledDatesResponse() {
        return new GetNextScheduledDatesResponse();
    }

    public GetFlowByNameResponse createGetFlowByNameResponse() {
        return new GetFlowByNameResponse();
    }

    public IsValidBatchServerResponse createIsValidBatchServerResponse() {
        return new IsValidBatchServerResponse();
    }

    /**
     * MapType is the value type of the ArgMap element. No factory here tags anything MapType; the
     * ArgMap factory is the one that wraps it.
     */
    public MapType createMapType() {
        return new MapType();
    }

    /**
     * Empty request for the scheduling-server list. The bare object carries no tag until
     * createGetSchedulingServers wraps it.
     */
    public GetSchedulingServersParameters createGetSchedulingServersParameters() {
        return new GetSchedulingServersParameters();
    }

    public GetFlowHistoryResponse createGetFlowHistoryResponse() {
        return new GetFlowHistoryResponse();
    }

    public CreateDeployedJob2Response createCreateDeployedJob2Response() {
        return new CreateDeployedJob2Response();
    }

    public GetFlowDefinitionBySchedulerResponse createGetFlowDefinitionBySchedulerResponse() {
        return new GetFlowDefinitionBySchedulerResponse();
    }

    public GetFlowHistoryListResponse createGetFlowHistoryListResponse() {
        return new GetFlowHistoryListResponse();
    }

    public UpdatePreferenceResponse createUpdatePreferenceResponse() {
        return new UpdatePreferenceResponse();
    }

    /**
     * Request class behind UnscheduleFlow. The schedule, reschedule and unschedule operations each
     * use their own parameter class.
     */
    public UnscheduleFlowParameters createUnscheduleFlowParameters() {
        return new UnscheduleFlowParameters();
    }

    public IsValidSchedulerResponse createIsValidSchedulerResponse() {
        return new IsValidSchedulerResponse();
    }

    public GetFlowsByPartyResponse createGetFlowsByPartyResponse() {
        return new GetFlowsByPartyResponse();
    }

    /**
     * SchedulingException gets a create method like any bound class, so JAXB can build it from
     * XML. No element factory in this registry wraps it.
     */
    public SchedulingException createSchedulingException() {
        return new SchedulingException();
    }

    public CreateDeployedJobResponse createCreateDeployedJobResponse() {
        return new CreateDeployedJobResponse();
    }

    /**
     * Request for RescheduleFlow. Its reply class was created earlier by
     * createRescheduleFlowResponse.
     */
    public RescheduleFlowParameters createRescheduleFlowParameters() {
        return new RescheduleFlowParameters();
    }

    public GetDeployedJobsNotInFlowParameters createGetDeployedJobsNotInFlowParameters() {
        return new GetDeployedJobsNotInFlowParameters();
    }

    /**
     * ScheduleFlowParameters pairs with the ScheduleFlow element; the reply type is
     * ScheduleFlowResponse.
     */
    public ScheduleFlowParameters createScheduleFlowParameters() {
        return new ScheduleFlowParameters();
    }

    public GetDeployedJobsNotInFlowResponse createGetDeployedJobsNotInFlowResponse() {
        return new GetDeployedJobsNotInFlowResponse();
    }

    public ScheduleServiceEventResponse createScheduleServiceEventResponse() {
        return new ScheduleServiceEventResponse();
    }

    /**
     * Holiday and outage lookups each have their own request class and reply class.
     */
    public GetHolidaysParameters createGetHolidaysParameters() {
        return new GetHolidaysParameters();
    }

    public GetOutagesParameters createGetOutagesParameters() {
        return new GetOutagesParameters();
    }

    /**
     * Request class for the ScheduleServiceEvent element. Its reply, ScheduleServiceEventResponse,
     * is a full class, unlike the Boolean EventResponse element.
     */
    public ScheduleServiceEventParameters createScheduleServiceEventParameters() {
        return new ScheduleServiceEventParameters();
    }

    public DisconnectFromSchedulingServerResponse createDisconnectFromSchedulingServerResponse() {
        return new DisconnectFromSchedulingServerResponse();
    }

    public CreateFlowResponse createCreateFlowResponse() {
        return new CreateFlowResponse();
    }

    public ScheduleFlowResponse createScheduleFlowResponse() {
        return new ScheduleFlowResponse();
    }

    /**
     * Request class for the GetFlowData element; replies use GetFlowDataResponse.
     */
    public GetFlowDataParameters createGetFlowDataParameters() {
        return new GetFlowDataParameters();
    }

    /**
     * MapItemType has only a no-argument factory here. No element in this registry is declared
     * with it, so it is reached only through other bound types.
     */
    public MapItemType createMapItemType() {
        return new MapItemType();
    }

    public GetHolidaysResponse createGetHolidaysResponse() {
        return new GetHolidaysResponse();
    }

    public GetFlowsResponse createGetFlowsResponse() {
        return new GetFlowsResponse();
    }

    public UpdateFlowResponse createUpdateFlowResponse() {
        return new UpdateFlowResponse();
    }

    /**
     * DeleteDeployedJobParameters is wrapped by createDeleteDeployedJob. The Boolean elements
     * RemoveFromScheduler and ErrorOnDeleteFailureFromScheduler are separate tags with their own
     * factories.
     */
    public DeleteDeployedJobParameters createDeleteDeployedJobParameters() {
        return new DeleteDeployedJobParameters();
    }

    /**
     * UpdateDeployedJobParameters is wrapped under the UpdateDeployedJob tag.
     */
    public UpdateDeployedJobParameters createUpdateDeployedJobParameters() {
        return new UpdateDeployedJobParameters();
    }

    /**
     * Disconnect request class. Its element factory tags it DisconnectFromSchedulingServer, and
     * the reply is DisconnectFromSchedulingServerResponse.
     */
    public DisconnectFromSchedulingServerParameters createDisconnectFromSchedulingServerParameters() {
        return new DisconnectFromSchedulingServerParameters();
    }

    public UpdateDeployedJobResponse createUpdateDeployedJobResponse() {
        return new UpdateDeployedJobResponse();
    }

    /**
     * IsValidScheduler request; the matching IsValidBatchServer request is a separate class
     * created earlier.
     */
    public IsValidSchedulerParameters createIsValidSchedulerParameters() {
        return new IsValidSchedulerParameters();
    }

    public GetAllDeployedJobsAndFlowsParameters createGetAllDeployedJobsAndFlowsParameters() {
        return new GetAllDeployedJobsAndFlowsParameters();
    }

    public GetFlowDataResponse createGetFlowDataResponse() {
        return new GetFlowDataResponse();
    }

    /**
     * Original single-form deployed-job creation request, wrapped by createCreateDeployedJob.
     */
    public CreateDeployedJobParameters createCreateDeployedJobParameters() {
        return new CreateDeployedJobParameters();
    }

    public GetPreferenceResponse createGetPreferenceResponse() {
        return new GetPreferenceResponse();
    }

    public GetBatchServersParameters createGetBatchServersParameters() {
        return new GetBatchServersParameters();
    }

    public GetFlowInfoResponse createGetFlowInfoResponse() {
        return new GetFlowInfoResponse();
    }

    /**
     * Preference update request. GetPreference and UpdatePreference each have their own parameter
     * and response classes.
     */
    public UpdatePreferenceParameters createUpdatePreferenceParameters() {
        return new UpdatePreferenceParameters();
    }

    public ConnectToSchedulingServer2Response createConnectToSchedulingServer2Response() {
        return new ConnectToSchedulingServer2Response();
    }

    /**
     * Reply for GetDeployedJobsForFlow, distinct from the InFlow reply class even though the names
     * are close.
     */
    public GetDeployedJobsForFlowResponse createGetDeployedJobsForFlowResponse() {
        return new GetDeployedJobsForFlowResponse();
    }

    public GetDeployedJobsForFlowParameters createGetDeployedJobsForFlowParameters() {
        return new GetDeployedJobsForFlowParameters();
    }

    /**
     * Request for the display name of a flow event. The FlowEvent element, by contrast, carries a
     * DisplayInfo.
     */
    public GetFlowEventDisplayNameParameters createGetFlowEventDisplayNameParameters() {
        return new GetFlowEventDisplayNameParameters();
    }

    /**
     * ColumnData has only a no-argument factory here; no element in this registry is declared with
     * it.
     */
    public ColumnData createColumnData() {
        return new ColumnData();
    }

    public GetFlowEventDisplayNameResponse createGetFlowEventDisplayNameResponse() {
        return new GetFlowEventDisplayNameResponse();
    }

    public GetScheduledFlowsParameters createGetScheduledFlowsParameters() {
        return new GetScheduledFlowsParameters();
    }

    /**
     * By-scheduler request for running jobs. Its element factory is
     * createGetRunningJobsByScheduler.
     */
    public GetRunningJobsBySchedulerParameters createGetRunningJobsBySchedulerParameters() {
        return new GetRunningJobsBySchedulerParameters();
    }

    /**
     * By-scheduler request for scheduled flows, separate from the plain
     * GetScheduledFlowsParameters.
     */
    public GetScheduledFlowsBySchedulerParameters createGetScheduledFlowsBySchedulerParameters() {
        return new GetScheduledFlowsBySchedulerParameters();
    }

    public GetJCLTemplateResponse createGetJCLTemplateResponse() {
        return new GetJCLTemplateResponse();
    }

    /**
     * Request for flows filtered by party. It is wrapped under the GetFlowsByParty tag.
     */
    public GetFlowsByPartyParameters createGetFlowsByPartyParameters() {
        return new GetFlowsByPartyParameters();
    }

    /**
     * Request for the unsuffixed CreateFlow element. CreateFlow2 uses CreateFlowParameters2
     * instead.
     */
    public CreateFlowParameters createCreateFlowParameters() {
        return new CreateFlowParameters();
    }

    /**
     * Last bare factory. The one-argument createUnscheduleFlowResponse near the end wraps what
     * this returns.
     */
    public UnscheduleFlowResponse createUnscheduleFlowResponse() {
        return new UnscheduleFlowResponse();
    }

    /**
     * Each element factory calls JAXBElement(name, declaredType, scope, value). Scope is null, so
     * the element is global; declaredType is the class literal; and the value is stored as passed.
     * A null value gives a nil element, since JAXBElement.isNil() is true when the value is null.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetLSFJobFromPlatformPMResponse")
    public JAXBElement<GetLSFJobFromPlatformPMResponse> createGetLSFJobFromPlatformPMResponse(GetLSFJobFromPlatformPMResponse value) {
        // The raw new JAXBElement(...) reaches the generic return type through an unchecked
        // conversion, so the compiler never checks the class literal against the type parameter.
        // When an element's type changes, update the parameter, the class literal and the return
        // type together.
        return new JAXBElement(_GetLSFJobFromPlatformPMResponse_QNAME, GetLSFJobFromPlatformPMResponse.class, null, value);
    }

    /**
     * For simple-valued elements the declared type is String.class. Only the QName marks the
     * content as a service name, and any String, including an empty one, is accepted.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ServiceName")
    public JAXBElement<String> createServiceName(String value) {
        return new JAXBElement(_ServiceName_QNAME, String.class, null, value);
    }

    /**
     * The tag is GetDeployedJobsNotInFlow, while the value class ends in Parameters. When
     * unmarshalling, JAXB maps this tag to GetDeployedJobsNotInFlowParameters through this
     * declaration.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetDeployedJobsNotInFlow")
    public JAXBElement<GetDeployedJobsNotInFlowParameters> createGetDeployedJobsNotInFlow(GetDeployedJobsNotInFlowParameters value) {
        return new JAXBElement(_GetDeployedJobsNotInFlow_QNAME, GetDeployedJobsNotInFlowParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "UpdateDeployedJob")
    public JAXBElement<UpdateDeployedJobParameters> createUpdateDeployedJob(UpdateDeployedJobParameters value) {
        return new JAXBElement(_UpdateDeployedJob_QNAME, UpdateDeployedJobParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "UpdateFlow")
    public JAXBElement<UpdateFlowParameters> createUpdateFlow(UpdateFlowParameters value) {
        return new JAXBElement(_UpdateFlow_QNAME, UpdateFlowParameters.class, null, value);
    }

    /**
     * Boolean elements take the boxed type, so a caller can pass null to get a nil element instead
     * of false.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ModifyNameForUniqueness")
    public JAXBElement<Boolean> createModifyNameForUniqueness(Boolean value) {
        return new JAXBElement(_ModifyNameForUniqueness_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetSchedulingServers")
    public JAXBElement<GetSchedulingServersParameters> createGetSchedulingServers(GetSchedulingServersParameters value) {
        return new JAXBElement(_GetSchedulingServers_QNAME, GetSchedulingServersParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetDeployedJobs")
    public JAXBElement<GetDeployedJobsParameters> createGetDeployedJobs(GetDeployedJobsParameters value) {
        return new JAXBElement(_GetDeployedJobs_QNAME, GetDeployedJobsParameters.class, null, value);
    }

    /**
     * Password is wrapped exactly like the other String elements: the value is placed in the
     * JAXBElement as given, with no transformation in this method.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Password")
    public JAXBElement<String> createPassword(String value) {
        return new JAXBElement(_Password_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetHolidays")
    public JAXBElement<GetHolidaysParameters> createGetHolidays(GetHolidaysParameters value) {
        return new JAXBElement(_GetHolidays_QNAME, GetHolidaysParameters.class, null, value);
    }

    /**
     * Shares its name with the no-argument createConnectToSchedulingServerResponse, but returns a
     * JAXBElement around the given response rather than a new object.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ConnectToSchedulingServerResponse")
    public JAXBElement<ConnectToSchedulingServerResponse> createConnectToSchedulingServerResponse(ConnectToSchedulingServerResponse value) {
        return new JAXBElement(_ConnectToSchedulingServerResponse_QNAME, ConnectToSchedulingServerResponse.class, null, value);
    }

    /**
     * This element is backed by a model class from com.ralnoro.scheduler.model.lsf rather than a
     * generated type, so that class must itself be bindable by JAXB.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "PMLSFJob")
    public JAXBElement<JFJob> createPMLSFJob(JFJob value) {
        // Whatever JFJob instance is passed, the declared type stays JFJob.class, so the element
        // is declared in terms of the base model class.
        return new JAXBElement(_PMLSFJob_QNAME, JFJob.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetBatchServers")
    public JAXBElement<GetBatchServersParameters> createGetBatchServers(GetBatchServersParameters value) {
        return new JAXBElement(_GetBatchServers_QNAME, GetBatchServersParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetNextScheduledDatesResponse")
    public JAXBElement<GetNextScheduledDatesResponse> createGetNextScheduledDatesResponse(GetNextScheduledDatesResponse value) {
        return new JAXBElement(_GetNextScheduledDatesResponse_QNAME, GetNextScheduledDatesResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "DisconnectFromSchedulingServer")
    public JAXBElement<DisconnectFromSchedulingServerParameters> createDisconnectFromSchedulingServer(DisconnectFromSchedulingServerParameters value) {
        return new JAXBElement(_DisconnectFromSchedulingServer_QNAME, DisconnectFromSchedulingServerParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowsByPartyResponse")
    public JAXBElement<GetFlowsByPartyResponse> createGetFlowsByPartyResponse(GetFlowsByPartyResponse value) {
        return new JAXBElement(_GetFlowsByPartyResponse_QNAME, GetFlowsByPartyResponse.class, null, value);
    }

    /**
     * SubType carries an Integer. This method applies no range check, so negative values or zero
     * are wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "SubType")
    public JAXBElement<Integer> createSubType(Integer value) {
        return new JAXBElement(_SubType_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "IsValidBatchServer")
    public JAXBElement<IsValidBatchServerParameters> createIsValidBatchServer(IsValidBatchServerParameters value) {
        return new JAXBElement(_IsValidBatchServer_QNAME, IsValidBatchServerParameters.class, null, value);
    }

    /**
     * ServiceMethod is a String element; together with ServiceName it is an independent tag with
     * its own QName.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ServiceMethod")
    public JAXBElement<String> createServiceMethod(String value) {
        return new JAXBElement(_ServiceMethod_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Language")
    public JAXBElement<String> createLanguage(String value) {
        return new JAXBElement(_Language_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetJobInfoResponse")
    public JAXBElement<GetJobInfoResponse> createGetJobInfoResponse(GetJobInfoResponse value) {
        return new JAXBElement(_GetJobInfoResponse_QNAME, GetJobInfoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ScheduleServiceEventResponse")
    public JAXBElement<ScheduleServiceEventResponse> createScheduleServiceEventResponse(ScheduleServiceEventResponse value) {
        return new JAXBElement(_ScheduleServiceEventResponse_QNAME, ScheduleServiceEventResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowDataResponse")
    public JAXBElement<GetFlowDataResponse> createGetFlowDataResponse(GetFlowDataResponse value) {
        return new JAXBElement(_GetFlowDataResponse_QNAME, GetFlowDataResponse.class, null, value);
    }

    /**
     * EventResponse wraps a Boolean under a name that ends in Response. Callers must use this
     * factory, not a response class, to produce it.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "EventResponse")
    public JAXBElement<Boolean> createEventResponse(Boolean value) {
        return new JAXBElement(_EventResponse_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "CreateFlowResponse")
    public JAXBElement<CreateFlowResponse> createCreateFlowResponse(CreateFlowResponse value) {
        return new JAXBElement(_CreateFlowResponse_QNAME, CreateFlowResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "JobName")
    public JAXBElement<String> createJobName(String value) {
        return new JAXBElement(_JobName_QNAME, String.class, null, value);
    }

    /**
     * AssociatedJob and FlowEvent both wrap DisplayInfo. Picking the factory picks the tag,
     * because the value's class is the same for both.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "AssociatedJob")
    public JAXBElement<DisplayInfo> createAssociatedJob(DisplayInfo value) {
        return new JAXBElement(_AssociatedJob_QNAME, DisplayInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Message")
    public JAXBElement<String> createMessage(String value) {
        return new JAXBElement(_Message_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "UpdateDeployedJobResponse")
    public JAXBElement<UpdateDeployedJobResponse> createUpdateDeployedJobResponse(UpdateDeployedJobResponse value) {
        return new JAXBElement(_UpdateDeployedJobResponse_QNAME, UpdateDeployedJobResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowsByParty")
    public JAXBElement<GetFlowsByPartyParameters> createGetFlowsByParty(GetFlowsByPartyParameters value) {
        return new JAXBElement(_GetFlowsByParty_QNAME, GetFlowsByPartyParameters.class, null, value);
    }

    /**
     * Same DisplayInfo type as AssociatedJob; only _FlowEvent_QNAME makes the difference in the
     * output.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "FlowEvent")
    public JAXBElement<DisplayInfo> createFlowEvent(DisplayInfo value) {
        return new JAXBElement(_FlowEvent_QNAME, DisplayInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "DisplayString")
    public JAXBElement<String> createDisplayString(String value) {
        return new JAXBElement(_DisplayString_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowEventDisplayName")
    public JAXBElement<GetFlowEventDisplayNameParameters> createGetFlowEventDisplayName(GetFlowEventDisplayNameParameters value) {
        return new JAXBElement(_GetFlowEventDisplayName_QNAME, GetFlowEventDisplayNameParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Timezone")
    public JAXBElement<String> createTimezone(String value) {
        return new JAXBElement(_Timezone_QNAME, String.class, null, value);
    }

    /**
     * Builds the 2-suffixed connect element from its own parameter class. The unsuffixed connect
     * factory takes ConnectToSchedulingServerParameters instead.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ConnectToSchedulingServer2")
    public JAXBElement<ConnectToSchedulingServer2Parameters> createConnectToSchedulingServer2(ConnectToSchedulingServer2Parameters value) {
        return new JAXBElement(_ConnectToSchedulingServer2_QNAME, ConnectToSchedulingServer2Parameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "IsValidSchedulerResponse")
    public JAXBElement<IsValidSchedulerResponse> createIsValidSchedulerResponse(IsValidSchedulerResponse value) {
        return new JAXBElement(_IsValidSchedulerResponse_QNAME, IsValidSchedulerResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowDefinitionByScheduler")
    public JAXBElement<GetFlowDefinitionBySchedulerParameters> createGetFlowDefinitionByScheduler(GetFlowDefinitionBySchedulerParameters value) {
        return new JAXBElement(_GetFlowDefinitionByScheduler_QNAME, GetFlowDefinitionBySchedulerParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowHistoryList")
    public JAXBElement<GetFlowHistoryListParameters> createGetFlowHistoryList(GetFlowHistoryListParameters value) {
        return new JAXBElement(_GetFlowHistoryList_QNAME, GetFlowHistoryListParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowHistoryResponse")
    public JAXBElement<GetFlowHistoryResponse> createGetFlowHistoryResponse(GetFlowHistoryResponse value) {
        return new JAXBElement(_GetFlowHistoryResponse_QNAME, GetFlowHistoryResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "CreateDeployedJobResponse")
    public JAXBElement<CreateDeployedJobResponse> createCreateDeployedJobResponse(CreateDeployedJobResponse value) {
        return new JAXBElement(_CreateDeployedJobResponse_QNAME, CreateDeployedJobResponse.class, null, value);
    }

    /**
     * RemoveFromScheduler is a Boolean flag element. Null gives a nil element, while false gives
     * an explicit false value.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "RemoveFromScheduler")
    public JAXBElement<Boolean> createRemoveFromScheduler(Boolean value) {
        return new JAXBElement(_RemoveFromScheduler_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "SourceFileName")
    public JAXBElement<String> createSourceFileName(String value) {
        return new JAXBElement(_SourceFileName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "UpdatePreferenceResponse")
    public JAXBElement<UpdatePreferenceResponse> createUpdatePreferenceResponse(UpdatePreferenceResponse value) {
        return new JAXBElement(_UpdatePreferenceResponse_QNAME, UpdatePreferenceResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Stderr")
    public JAXBElement<String> createStderr(String value) {
        return new JAXBElement(_Stderr_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "User")
    public JAXBElement<String> createUser(String value) {
        return new JAXBElement(_User_QNAME, String.class, null, value);
    }

    /**
     * MaxHistoryPerFlow is Integer-valued. Null yields a nil element, and other values, including
     * negative ones, are wrapped without checks.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "MaxHistoryPerFlow")
    public JAXBElement<Integer> createMaxHistoryPerFlow(Integer value) {
        return new JAXBElement(_MaxHistoryPerFlow_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ConnectToSchedulingServer")
    public JAXBElement<ConnectToSchedulingServerParameters> createConnectToSchedulingServer(ConnectToSchedulingServerParameters value) {
        return new JAXBElement(_ConnectToSchedulingServer_QNAME, ConnectToSchedulingServerParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ConnectToSchedulingServer2Response")
    public JAXBElement<ConnectToSchedulingServer2Response> createConnectToSchedulingServer2Response(ConnectToSchedulingServer2Response value) {
        return new JAXBElement(_ConnectToSchedulingServer2Response_QNAME, ConnectToSchedulingServer2Response.class, null, value);
    }

    /**
     * The InFlow request element is tagged GetDeployedJobsInFlow. The class literal must stay
     * GetDeployedJobsInFlowParameters.class to match the declared method parameter.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetDeployedJobsInFlow")
    public JAXBElement<GetDeployedJobsInFlowParameters> createGetDeployedJobsInFlow(GetDeployedJobsInFlowParameters value) {
        return new JAXBElement(_GetDeployedJobsInFlow_QNAME, GetDeployedJobsInFlowParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetDeployedJobsInFlowResponse")
    public JAXBElement<GetDeployedJobsInFlowResponse> createGetDeployedJobsInFlowResponse(GetDeployedJobsInFlowResponse value) {
        return new JAXBElement(_GetDeployedJobsInFlowResponse_QNAME, GetDeployedJobsInFlowResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "DeleteDeployedJobResponse")
    public JAXBElement<DeleteDeployedJobResponse> createDeleteDeployedJobResponse(DeleteDeployedJobResponse value) {
        return new JAXBElement(_DeleteDeployedJobResponse_QNAME, DeleteDeployedJobResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "CreateDataStepDeployedJob")
    public JAXBElement<CreateDataStepDeployedJobParameters> createCreateDataStepDeployedJob(CreateDataStepDeployedJobParameters value) {
        return new JAXBElement(_CreateDataStepDeployedJob_QNAME, CreateDataStepDeployedJobParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Stdout")
    public JAXBElement<String> createStdout(String value) {
        return new JAXBElement(_Stdout_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "FlowName")
    public JAXBElement<String> createFlowName(String value) {
        return new JAXBElement(_FlowName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetJCLTemplate")
    public JAXBElement<GetJCLTemplateParameters> createGetJCLTemplate(GetJCLTemplateParameters value) {
        return new JAXBElement(_GetJCLTemplate_QNAME, GetJCLTemplateParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowDefinitionBySchedulerResponse")
    public JAXBElement<GetFlowDefinitionBySchedulerResponse> createGetFlowDefinitionBySchedulerResponse(GetFlowDefinitionBySchedulerResponse value) {
        return new JAXBElement(_GetFlowDefinitionBySchedulerResponse_QNAME, GetFlowDefinitionBySchedulerResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowHistoryListResponse")
    public JAXBElement<GetFlowHistoryListResponse> createGetFlowHistoryListResponse(GetFlowHistoryListResponse value) {
        return new JAXBElement(_GetFlowHistoryListResponse_QNAME, GetFlowHistoryListResponse.class, null, value);
    }

    /**
     * ArgMap wraps MapType, the only element here whose value is that type.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ArgMap")
    public JAXBElement<MapType> createArgMap(MapType value) {
        return new JAXBElement(_ArgMap_QNAME, MapType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "JobArgs")
    public JAXBElement<String> createJobArgs(String value) {
        return new JAXBElement(_JobArgs_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Party")
    public JAXBElement<String> createParty(String value) {
        return new JAXBElement(_Party_QNAME, String.class, null, value);
    }

    /**
     * ErrorOnDeleteFailureFromScheduler is a Boolean element. Its factory accepts null like the
     * other boxed-value factories.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ErrorOnDeleteFailureFromScheduler")
    public JAXBElement<Boolean> createErrorOnDeleteFailureFromScheduler(Boolean value) {
        return new JAXBElement(_ErrorOnDeleteFailureFromScheduler_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetScheduledFlowsResponse")
    public JAXBElement<GetScheduledFlowsResponse> createGetScheduledFlowsResponse(GetScheduledFlowsResponse value) {
        return new JAXBElement(_GetScheduledFlowsResponse_QNAME, GetScheduledFlowsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "DisconnectFromSchedulingServerResponse")
    public JAXBElement<DisconnectFromSchedulingServerResponse> createDisconnectFromSchedulingServerResponse(DisconnectFromSchedulingServerResponse value) {
        return new JAXBElement(_DisconnectFromSchedulingServerResponse_QNAME, DisconnectFromSchedulingServerResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowData")
    public JAXBElement<GetFlowDataParameters> createGetFlowData(GetFlowDataParameters value) {
        return new JAXBElement(_GetFlowData_QNAME, GetFlowDataParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetDeployedJobsResponse")
    public JAXBElement<GetDeployedJobsResponse> createGetDeployedJobsResponse(GetDeployedJobsResponse value) {
        return new JAXBElement(_GetDeployedJobsResponse_QNAME, GetDeployedJobsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "NextDate")
    @XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
    public JAXBElement<Calendar> createNextDate(Calendar value) {
        return new JAXBElement(_NextDate_QNAME, Calendar.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetLSFJobFromPlatformPM")
    public JAXBElement<GetLSFJobFromPlatformPMParameters> createGetLSFJobFromPlatformPM(GetLSFJobFromPlatformPMParameters value) {
        return new JAXBElement(_GetLSFJobFromPlatformPM_QNAME, GetLSFJobFromPlatformPMParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "UpdateFlowResponse")
    public JAXBElement<UpdateFlowResponse> createUpdateFlowResponse(UpdateFlowResponse value) {
        return new JAXBElement(_UpdateFlowResponse_QNAME, UpdateFlowResponse.class, null, value);
    }

    /**
     * FlowInformation carries a FlowInfo from the model package, under a tag whose name differs
     * from the class name.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "FlowInformation")
    public JAXBElement<FlowInfo> createFlowInformation(FlowInfo value) {
        return new JAXBElement(_FlowInformation_QNAME, FlowInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "RescheduleFlowResponse")
    public JAXBElement<RescheduleFlowResponse> createRescheduleFlowResponse(RescheduleFlowResponse value) {
        return new JAXBElement(_RescheduleFlowResponse_QNAME, RescheduleFlowResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetOutages")
    public JAXBElement<GetOutagesParameters> createGetOutages(GetOutagesParameters value) {
        return new JAXBElement(_GetOutages_QNAME, GetOutagesParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Region")
    public JAXBElement<String> createRegion(String value) {
        return new JAXBElement(_Region_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetPreference")
    public JAXBElement<GetPreferenceParameters> createGetPreference(GetPreferenceParameters value) {
        return new JAXBElement(_GetPreference_QNAME, GetPreferenceParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "UnscheduleFlow")
    public JAXBElement<UnscheduleFlowParameters> createUnscheduleFlow(UnscheduleFlowParameters value) {
        return new JAXBElement(_UnscheduleFlow_QNAME, UnscheduleFlowParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetBatchServersResponse")
    public JAXBElement<GetBatchServersResponse> createGetBatchServersResponse(GetBatchServersResponse value) {
        return new JAXBElement(_GetBatchServersResponse_QNAME, GetBatchServersResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ScheduleFlowResponse")
    public JAXBElement<ScheduleFlowResponse> createScheduleFlowResponse(ScheduleFlowResponse value) {
        return new JAXBElement(_ScheduleFlowResponse_QNAME, ScheduleFlowResponse.class, null, value);
    }

    /**
     * Type is an Integer element. The local name Type has no link to any Java class name, and it
     * is declared only through this QName.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Type")
    public JAXBElement<Integer> createType(Integer value) {
        return new JAXBElement(_Type_QNAME, Integer.class, null, value);
    }

    /**
     * Tagged CreateFlow2 but typed CreateFlowParameters2. Renaming either the class or the tag
     * requires updating the QName, the annotation and the class literal consistently.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "CreateFlow2")
    public JAXBElement<CreateFlowParameters2> createCreateFlow2(CreateFlowParameters2 value) {
        return new JAXBElement(_CreateFlow2_QNAME, CreateFlowParameters2.class, null, value);
    }

    /**
     * Count is Integer-valued. A null Count is allowed here and becomes a nil element.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Count")
    public JAXBElement<Integer> createCount(Integer value) {
        return new JAXBElement(_Count_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "DeleteDeployedJob")
    public JAXBElement<DeleteDeployedJobParameters> createDeleteDeployedJob(DeleteDeployedJobParameters value) {
        return new JAXBElement(_DeleteDeployedJob_QNAME, DeleteDeployedJobParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "CreateDeployedJob2Response")
    public JAXBElement<CreateDeployedJob2Response> createCreateDeployedJob2Response(CreateDeployedJob2Response value) {
        return new JAXBElement(_CreateDeployedJob2Response_QNAME, CreateDeployedJob2Response.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetDeployedJobsNotInFlowResponse")
    public JAXBElement<GetDeployedJobsNotInFlowResponse> createGetDeployedJobsNotInFlowResponse(GetDeployedJobsNotInFlowResponse value) {
        return new JAXBElement(_GetDeployedJobsNotInFlowResponse_QNAME, GetDeployedJobsNotInFlowResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlows")
    public JAXBElement<GetFlowsParameters> createGetFlows(GetFlowsParameters value) {
        return new JAXBElement(_GetFlows_QNAME, GetFlowsParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetOutagesResponse")
    public JAXBElement<GetOutagesResponse> createGetOutagesResponse(GetOutagesResponse value) {
        return new JAXBElement(_GetOutagesResponse_QNAME, GetOutagesResponse.class, null, value);
    }

    /**
     * FlowDefDir is a String element. No path validation happens in this factory; the string is
     * wrapped as passed.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "FlowDefDir")
    public JAXBElement<String> createFlowDefDir(String value) {
        return new JAXBElement(_FlowDefDir_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetJCLTemplateResponse")
    public JAXBElement<GetJCLTemplateResponse> createGetJCLTemplateResponse(GetJCLTemplateResponse value) {
        return new JAXBElement(_GetJCLTemplateResponse_QNAME, GetJCLTemplateResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "CreateDeployedJob2")
    public JAXBElement<CreateDeployedJob2Parameters> createCreateDeployedJob2(CreateDeployedJob2Parameters value) {
        return new JAXBElement(_CreateDeployedJob2_QNAME, CreateDeployedJob2Parameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowHistory")
    public JAXBElement<GetFlowHistoryParameters> createGetFlowHistory(GetFlowHistoryParameters value) {
        return new JAXBElement(_GetFlowHistory_QNAME, GetFlowHistoryParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowHistoryByScheduler")
    public JAXBElement<GetFlowHistoryBySchedulerParameters> createGetFlowHistoryByScheduler(GetFlowHistoryBySchedulerParameters value) {
        return new JAXBElement(_GetFlowHistoryByScheduler_QNAME, GetFlowHistoryBySchedulerParameters.class, null, value);
    }

    /**
     * The hold element takes HoldFlowParameters only. Release and trigger follow in the same shape
     * with their own classes.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "HoldFlow")
    public JAXBElement<HoldFlowParameters> createHoldFlow(HoldFlowParameters value) {
        return new JAXBElement(_HoldFlow_QNAME, HoldFlowParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ReleaseFlow")
    public JAXBElement<ReleaseFlowParameters> createReleaseFlow(ReleaseFlowParameters value) {
        return new JAXBElement(_ReleaseFlow_QNAME, ReleaseFlowParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "TriggerFlow")
    public JAXBElement<TriggerFlowParameters> createTriggerFlow(TriggerFlowParameters value) {
        return new JAXBElement(_TriggerFlow_QNAME, TriggerFlowParameters.class, null, value);
    }

    /**
     * KillItemInstance is declared here before KillFlowInstance, but declaration order does not
     * affect which QName each factory uses.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "KillItemInstance")
    public JAXBElement<KillItemInstanceParameters> createKillItemInstance(KillItemInstanceParameters value) {
        return new JAXBElement(_KillItemInstance_QNAME, KillItemInstanceParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "KillFlowInstance")
    public JAXBElement<KillFlowInstanceParameters> createKillFlowInstance(KillFlowInstanceParameters value) {
        return new JAXBElement(_KillFlowInstance_QNAME, KillFlowInstanceParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "PauseFlowInstance")
    public JAXBElement<PauseFlowInstanceParameters> createPauseFlowInstance(PauseFlowInstanceParameters value) {
        return new JAXBElement(_PauseFlowInstance_QNAME, PauseFlowInstanceParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ResumeFlowInstance")
    public JAXBElement<ResumeFlowInstanceParameters> createResumeFlowInstance(ResumeFlowInstanceParameters value) {
        return new JAXBElement(_ResumeFlowInstance_QNAME, ResumeFlowInstanceParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetStandardError")
    public JAXBElement<GetStandardErrorParameters> createGetStandardError(GetStandardErrorParameters value) {
        return new JAXBElement(_GetStandardError_QNAME, GetStandardErrorParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetStandardOutput")
    public JAXBElement<GetStandardOutputParameters> createGetStandardOutput(GetStandardOutputParameters value) {
        return new JAXBElement(_GetStandardOutput_QNAME, GetStandardOutputParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetJobRenderers")
    public JAXBElement<GetJobRenderersParameters> createGetJobRenderers(GetJobRenderersParameters value) {
        return new JAXBElement(_GetJobRenderers_QNAME, GetJobRenderersParameters.class, null, value);
    }

    /**
     * FlowId and JobId are both String elements. Their values are wrapped as given, with no format
     * check.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "FlowId")
    public JAXBElement<String> createFlowId(String value) {
        return new JAXBElement(_FlowId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetAllDeployedJobsAndFlowsResponse")
    public JAXBElement<GetAllDeployedJobsAndFlowsResponse> createGetAllDeployedJobsAndFlowsResponse(GetAllDeployedJobsAndFlowsResponse value) {
        return new JAXBElement(_GetAllDeployedJobsAndFlowsResponse_QNAME, GetAllDeployedJobsAndFlowsResponse.class, null, value);
    }

    /**
     * The Calendar element uses the same JaxbCalendarXmlAdapter annotation as NextDate, so both
     * are converted the same way by that adapter.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Calendar")
    @XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
    public JAXBElement<Calendar> createCalendar(Calendar value) {
        return new JAXBElement(_Calendar_QNAME, Calendar.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "RescheduleFlow")
    public JAXBElement<RescheduleFlowParameters> createRescheduleFlow(RescheduleFlowParameters value) {
        return new JAXBElement(_RescheduleFlow_QNAME, RescheduleFlowParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Template")
    public JAXBElement<String> createTemplate(String value) {
        return new JAXBElement(_Template_QNAME, String.class, null, value);
    }

    /**
     * Scoping is a Boolean element with its own QName; null yields a nil element.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Scoping")
    public JAXBElement<Boolean> createScoping(Boolean value) {
        return new JAXBElement(_Scoping_QNAME, Boolean.class, null, value);
    }

    /**
     * StartCalendar and EndCalendar each repeat the adapter annotation. Dropping it from one would
     * leave that element without the adapter while its pair kept it.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "StartCalendar")
    @XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
    public JAXBElement<Calendar> createStartCalendar(Calendar value) {
        return new JAXBElement(_StartCalendar_QNAME, Calendar.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetSchedulingServersResponse")
    public JAXBElement<GetSchedulingServersResponse> createGetSchedulingServersResponse(GetSchedulingServersResponse value) {
        return new JAXBElement(_GetSchedulingServersResponse_QNAME, GetSchedulingServersResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "DeleteFlowResponse")
    public JAXBElement<DeleteFlowResponse> createDeleteFlowResponse(DeleteFlowResponse value) {
        return new JAXBElement(_DeleteFlowResponse_QNAME, DeleteFlowResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowByNameResponse")
    public JAXBElement<GetFlowByNameResponse> createGetFlowByNameResponse(GetFlowByNameResponse value) {
        return new JAXBElement(_GetFlowByNameResponse_QNAME, GetFlowByNameResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetHolidaysResponse")
    public JAXBElement<GetHolidaysResponse> createGetHolidaysResponse(GetHolidaysResponse value) {
        return new JAXBElement(_GetHolidaysResponse_QNAME, GetHolidaysResponse.class, null, value);
    }

    /**
     * DeploymentDirectory wraps DirectoryInfo from the model package, declared as
     * DirectoryInfo.class whatever instance is passed.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "DeploymentDirectory")
    public JAXBElement<DirectoryInfo> createDeploymentDirectory(DirectoryInfo value) {
        return new JAXBElement(_DeploymentDirectory_QNAME, DirectoryInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "JobId")
    public JAXBElement<String> createJobId(String value) {
        return new JAXBElement(_JobId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetAllDeployedJobsAndFlows")
    public JAXBElement<GetAllDeployedJobsAndFlowsParameters> createGetAllDeployedJobsAndFlows(GetAllDeployedJobsAndFlowsParameters value) {
        return new JAXBElement(_GetAllDeployedJobsAndFlows_QNAME, GetAllDeployedJobsAndFlowsParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetDeployedJobsForFlow")
    public JAXBElement<GetDeployedJobsForFlowParameters> createGetDeployedJobsForFlow(GetDeployedJobsForFlowParameters value) {
        return new JAXBElement(_GetDeployedJobsForFlow_QNAME, GetDeployedJobsForFlowParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowsResponse")
    public JAXBElement<GetFlowsResponse> createGetFlowsResponse(GetFlowsResponse value) {
        return new JAXBElement(_GetFlowsResponse_QNAME, GetFlowsResponse.class, null, value);
    }

    /**
     * The element overload of createRowData: it takes a RowData and wraps it, while the
     * no-argument overload creates one. Here the tag and the class share a name.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "RowData")
    public JAXBElement<RowData> createRowData(RowData value) {
        return new JAXBElement(_RowData_QNAME, RowData.class, null, value);
    }

    /**
     * EndCalendar is adapted in the same way as StartCalendar; both declare Calendar.class as
     * their type.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "EndCalendar")
    @XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
    public JAXBElement<Calendar> createEndCalendar(Calendar value) {
        return new JAXBElement(_EndCalendar_QNAME, Calendar.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "CreateDataStepDeployedJobResponse")
    public JAXBElement<CreateDataStepDeployedJobResponse> createCreateDataStepDeployedJobResponse(CreateDataStepDeployedJobResponse value) {
        return new JAXBElement(_CreateDataStepDeployedJobResponse_QNAME, CreateDataStepDeployedJobResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ScheduleServiceEvent")
    public JAXBElement<ScheduleServiceEventParameters> createScheduleServiceEvent(ScheduleServiceEventParameters value) {
        return new JAXBElement(_ScheduleServiceEvent_QNAME, ScheduleServiceEventParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "ScheduleFlow")
    public JAXBElement<ScheduleFlowParameters> createScheduleFlow(ScheduleFlowParameters value) {
        return new JAXBElement(_ScheduleFlow_QNAME, ScheduleFlowParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "DeleteFlow")
    public JAXBElement<DeleteFlowParameters> createDeleteFlow(DeleteFlowParameters value) {
        return new JAXBElement(_DeleteFlow_QNAME, DeleteFlowParameters.class, null, value);
    }

    /**
     * Valid wraps a Boolean directly. It is not the IsValidSchedulerResponse or
     * IsValidBatchServerResponse class.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "Valid")
    public JAXBElement<Boolean> createValid(Boolean value) {
        return new JAXBElement(_Valid_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "IsValidBatchServerResponse")
    public JAXBElement<IsValidBatchServerResponse> createIsValidBatchServerResponse(IsValidBatchServerResponse value) {
        return new JAXBElement(_IsValidBatchServerResponse_QNAME, IsValidBatchServerResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetJobInfo")
    public JAXBElement<GetJobInfoParameters> createGetJobInfo(GetJobInfoParameters value) {
        return new JAXBElement(_GetJobInfo_QNAME, GetJobInfoParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "CreateFlow")
    public JAXBElement<CreateFlowParameters> createCreateFlow(CreateFlowParameters value) {
        return new JAXBElement(_CreateFlow_QNAME, CreateFlowParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "CreateDeployedJob")
    public JAXBElement<CreateDeployedJobParameters> createCreateDeployedJob(CreateDeployedJobParameters value) {
        return new JAXBElement(_CreateDeployedJob_QNAME, CreateDeployedJobParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetPreferenceResponse")
    public JAXBElement<GetPreferenceResponse> createGetPreferenceResponse(GetPreferenceResponse value) {
        return new JAXBElement(_GetPreferenceResponse_QNAME, GetPreferenceResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "UpdatePreference")
    public JAXBElement<UpdatePreferenceParameters> createUpdatePreference(UpdatePreferenceParameters value) {
        return new JAXBElement(_UpdatePreference_QNAME, UpdatePreferenceParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowInfoResponse")
    public JAXBElement<GetFlowInfoResponse> createGetFlowInfoResponse(GetFlowInfoResponse value) {
        return new JAXBElement(_GetFlowInfoResponse_QNAME, GetFlowInfoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetScheduledFlows")
    public JAXBElement<GetScheduledFlowsParameters> createGetScheduledFlows(GetScheduledFlowsParameters value) {
        return new JAXBElement(_GetScheduledFlows_QNAME, GetScheduledFlowsParameters.class, null, value);
    }

    /**
     * The running-jobs request is tagged GetRunningJobsByScheduler, and its parameter class has
     * the same base name.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetRunningJobsByScheduler")
    public JAXBElement<GetRunningJobsBySchedulerParameters> createGetRunningJobsByScheduler(GetRunningJobsBySchedulerParameters value) {
        return new JAXBElement(_GetRunningJobsByScheduler_QNAME, GetRunningJobsBySchedulerParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetScheduledFlowsByScheduler")
    public JAXBElement<GetScheduledFlowsBySchedulerParameters> createGetScheduledFlowsByScheduler(GetScheduledFlowsBySchedulerParameters value) {
        return new JAXBElement(_GetScheduledFlowsByScheduler_QNAME, GetScheduledFlowsBySchedulerParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "UnscheduleFlowResponse")
    public JAXBElement<UnscheduleFlowResponse> createUnscheduleFlowResponse(UnscheduleFlowResponse value) {
        return new JAXBElement(_UnscheduleFlowResponse_QNAME, UnscheduleFlowResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowByName")
    public JAXBElement<GetFlowByNameParameters> createGetFlowByName(GetFlowByNameParameters value) {
        return new JAXBElement(_GetFlowByName_QNAME, GetFlowByNameParameters.class, null, value);
    }

    /**
     * MaxHistory is the general Integer limit element, separate from MaxHistoryPerFlow. Both wrap
     * their values unchecked.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "MaxHistory")
    public JAXBElement<Integer> createMaxHistory(Integer value) {
        return new JAXBElement(_MaxHistory_QNAME, Integer.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowEventDisplayNameResponse")
    public JAXBElement<GetFlowEventDisplayNameResponse> createGetFlowEventDisplayNameResponse(GetFlowEventDisplayNameResponse value) {
        return new JAXBElement(_GetFlowEventDisplayNameResponse_QNAME, GetFlowEventDisplayNameResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetDeployedJobsForFlowResponse")
    public JAXBElement<GetDeployedJobsForFlowResponse> createGetDeployedJobsForFlowResponse(GetDeployedJobsForFlowResponse value) {
        return new JAXBElement(_GetDeployedJobsForFlowResponse_QNAME, GetDeployedJobsForFlowResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetFlowInfo")
    public JAXBElement<GetFlowInfoParameters> createGetFlowInfo(GetFlowInfoParameters value) {
        return new JAXBElement(_GetFlowInfo_QNAME, GetFlowInfoParameters.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "IsValidScheduler")
    public JAXBElement<IsValidSchedulerParameters> createIsValidScheduler(IsValidSchedulerParameters value) {
        return new JAXBElement(_IsValidScheduler_QNAME, IsValidSchedulerParameters.class, null, value);
    }

    /**
     * Last element factory. Like the others, it builds a fresh JAXBElement on every call, so
     * returned elements are never shared between callers.
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingservice-9.3", name = "GetNextScheduledDates")
    public JAXBElement<GetNextScheduledDatesParameters> createGetNextScheduledDates(GetNextScheduledDatesParameters value) {
        return new JAXBElement(_GetNextScheduledDates_QNAME, GetNextScheduledDatesParameters.class, null, value);
    }
}
