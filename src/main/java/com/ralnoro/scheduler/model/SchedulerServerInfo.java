/*
 * Describes one scheduling server: its connection settings (host, port, protocol, credentials,
 * paths and commands) and a set of capability flags. JAXB binds these fields directly to XML
 * elements, and Java serialization also carries them. The two-argument constructor picks the type
 * label and flag values by matching the given class id against the SCH_*_ID constants, and uses
 * that label as the display name when none is given. Most capability queries, such as
 * isSubflowSupported, work out their answer from the class id on each call instead of reading
 * those flags. Static helpers list the event codes a class id supports and judge whether data made
 * for one class id fits another, and buildFlowOrchestratorCommandLine assembles a command string
 * from the orchestrator fields.
 */
package com.ralnoro.scheduler.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB maps every non-static field, and propOrder fixes the order of elements
 * on output, which need not follow declaration order: RestAPIPath is declared ninth but written
 * after BufferSize. When propOrder is given, JAXB requires it to name every mapped field, so a new
 * bound field must be added to this list as well or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SchedulerServerInfo", propOrder = {
		"classidDataBinding",
		"typeDataBinding",
		"hostDataBinding",
		"portDataBinding",
		"protocolDataBinding",
		"usernameDataBinding",
		"passwordDataBinding",
		"outDirDataBinding",
		"jobExecutionProviderDataBinding",
		"launcherPathDataBinding",
		"flowOrchHostDataBinding",
		"flowOrchPortDataBinding",
		"flowOrchCommandDataBinding",
		"triggerCommandDataBinding",
		"osCommandPathDataBinding",
		"authInfoDataBinding",
		"bufferSizeDataBinding",
		"restAPIPathDataBinding",
		"configPropertiesDataBinding",
		"jobTrackerDataBinding",
		"webNameNodeDataBinding",
		"nameNodeDataBinding",
		"coordinatorDirDataBinding",
		"workflowDirDataBinding",
		"connectionIdDataBinding",
		"subflowSupportedDataBinding",
		"timeeventSupportedDataBinding",
		"fileeventSupportedDataBinding",
		"fileeventSupportedAsTriggersDataBinding",
		"enterpriseLevelSupportOfFileEventsDataBinding",
		"multiTriggersSupportedDataBinding",
		"advanceFlowCompletionCriteriaSupportedDataBinding",
		"emailNotificationSupportedDataBinding",
		"areQueuesDataBinding",
		"queueListDataBinding",
		"jobDefaultEmailNotificationSupportedDataBinding",
		"jobDefaultPrioritySupportedDataBinding",
		"jobDefaultEnvironmentVariablesSupportedDataBinding",
		"exclusiveExecutionSupportedDataBinding",
		"timezoneSupportedDataBinding",
		"limitedSkipsDataBinding",
		"basicSchedulerDataBinding",
		"consoleDataBinding" })
public class SchedulerServerInfo extends DisplayInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    // The first seven elements are marked required. That shapes the schema JAXB generates, but
    // without schema validation, unmarshalling a document that lacks them still succeeds and
    // leaves these fields null.
    @XmlElement(name = "ClassId", required = true)
    protected String classidDataBinding;
    @XmlElement(name = "Type", required = true)
	protected String typeDataBinding;
    @XmlElement(name = "Host", required = true)
	protected String hostDataBinding;
    @XmlElement(name = "Port", required = true)
	protected String portDataBinding;
    @XmlElement(name = "Protocol", required = true)
	protected String protocolDataBinding; 
    @XmlElement(name = "Username", required = true)
	protected String usernameDataBinding;
    @XmlElement(name = "Password", required = true)
	protected String passwordDataBinding;
    @XmlElement(name = "OutputDir", required = false)
	protected String outDirDataBinding;
    @XmlElement(name = "RestAPIPath", required = false)
    protected String restAPIPathDataBinding;
    @XmlElement(name = "JobExecutionProvider", required = false)
	protected String jobExecutionProviderDataBinding; 
    @XmlElement(name = "LauncherPath", required = false)
	protected String launcherPathDataBinding;  
    @XmlElement(name = "FlowOrchHost", required = false)
	protected String flowOrchHostDataBinding;
    @XmlElement(name = "FlowOrchPort", required = false)
	protected String flowOrchPortDataBinding;
    @XmlElement(name = "FlowOrchCommand", required = false)
	protected String flowOrchCommandDataBinding;
    @XmlElement(name = "TriggerCommand", required = false)
    protected String triggerCommandDataBinding;
    @XmlElement(name = "OsCommandPath", required = false)
    protected String osCommandPathDataBinding;
    @XmlElement(name = "AuthInfo", required = false)
    protected String authInfoDataBinding;
    @XmlElement(name = "BufferSize", required = false)
    protected String bufferSizeDataBinding;
    @XmlElement(name = "ConfigProperties", required = false)
    protected String configPropertiesDataBinding;
    @XmlElement(name = "JobTracker", required = false)
    protected String jobTrackerDataBinding;    
    @XmlElement(name = "WebNameNode", required = false)
    protected String webNameNodeDataBinding;
    @XmlElement(name = "NameNode", required = false)
    protected String nameNodeDataBinding;
    @XmlElement(name = "CoordinatorDir", required = false)
    protected String coordinatorDirDataBinding;
    @XmlElement(name = "WorkflowDir", required = false)
	protected String workflowDirDataBinding;  
    @XmlElement(name = "ConnectionId", required = false)
	protected String connectionIdDataBinding;
    // The flags are primitives. When an element is missing during unmarshalling, the field keeps
    // what the no-arg constructor left, which is false, because that constructor assigns no flags.
    @XmlElement(name = "SubflowSupported")
	protected boolean subflowSupportedDataBinding; 
    @XmlElement(name = "TimeeventSupported")
	protected boolean timeeventSupportedDataBinding;
    @XmlElement(name = "FileeventSupported")
	protected boolean fileeventSupportedDataBinding;
    @XmlElement(name = "FileeventSupportedAsTriggers")
	protected boolean fileeventSupportedAsTriggersDataBinding;
    // No constructor branch assigns this flag, so it stays false unless a setter or an
    // unmarshalled EnterpriseLevelSupportOfFileEvents element sets it.
    @XmlElement(name = "EnterpriseLevelSupportOfFileEvents")
	protected boolean enterpriseLevelSupportOfFileEventsDataBinding;

    @XmlElement(name = "MultiTriggersSupported")
	protected boolean multiTriggersSupportedDataBinding;
    @XmlElement(name = "AdvanceFlowCompletionCriteriaSupported")
	protected boolean advanceFlowCompletionCriteriaSupportedDataBinding;
    @XmlElement(name = "EmailNotificationSupported")
	protected boolean emailNotificationSupportedDataBinding;
    @XmlElement(name = "AreQueues")
	protected boolean areQueuesDataBinding;
    // Each entry is written as its own QueueList element. The field may be null, and
    // getQueueListDataBinding creates the list on first access.
    @XmlElement(name = "QueueList")
	protected List<String> queueListDataBinding;
    @XmlElement(name = "JobDefaultEmailNotificationSupported")
	protected boolean jobDefaultEmailNotificationSupportedDataBinding;
    @XmlElement(name = "JobDefaultPrioritySupported")
	protected boolean jobDefaultPrioritySupportedDataBinding;
    @XmlElement(name = "JobDefaultEnvironmentVariablesSupported")
	protected boolean jobDefaultEnvironmentVariablesSupportedDataBinding;
    @XmlElement(name = "ExclusiveExecutionSupported")
	protected boolean exclusiveExecutionSupportedDataBinding;
    @XmlElement(name = "TimezoneSupported")
	protected boolean timezoneSupportedDataBinding;
    @XmlElement(name = "LimitedSkips")
	protected boolean limitedSkipsDataBinding;
    @XmlElement(name = "BasicScheduler")
	protected boolean basicSchedulerDataBinding;
    @XmlElement(name = "Console")
    protected boolean consoleDataBinding;
   

    // Loaded once in the static block below; being static, it is neither serialized nor bound to
    // XML.
    private  static final ResourceBundle m_bundle;
    // isSSLEnabled compares the protocol against HTTPS ignoring case, so "HTTPS" and "Https" also
    // count as SSL.
    public static final String HTTP  = "http";
    public static final String HTTPS = "https";
	// Read from the bundle when the class initializes and handed to DisplayInfo by the
	// two-argument constructor.
	public static final String IconName;
    // These are distinct integer codes from 100 to 108; no method in this class maps them to or
    // from the class id strings.
    public static final int ANY_SCHEDULE_SERVER = 100;
    public static final int PLATFORM_SCHEDULE_SERVER = 101;
    public static final int PLATFORM_PM_SCHEDULE_SERVER = 102;
    public static final int PLATFORM_JS_SCHEDULE_SERVER = 103;
    public static final int OS_SCHEDULE_SERVER = 104;
    public static final int IP_SCHEDULE_SERVER = 105;
    public static final int PIP_SCHEDULE_SERVER = 106;
    public static final int OOZIE_SCHEDULE_SERVER = 107;
    public static final int SASJFS_SCHEDULE_SERVER = 108;
    // Class ids are matched throughout with compareTo(...) == 0, which is exact, case-sensitive
    // string equality. An id that differs in case or has surrounding spaces matches none of these
    // and takes the fallback paths.
    public static final String SCH_Platform_JobScheduler_ID = "d7111ce7-c910-4227-8b3d-af4533660891";
    public static final String SCH_Platform_ProcessManager_ID = "a1661499-5d7d-4fcc-8fc3-c6509853e116";
    public static final String SCH_OS_Scheduler_ID = "b379c9c1-89e0-4e72-ba43-6a416899b5dd";
    public static final String SCH_IP_Scheduler_ID = "c8b4baf0-5f9f-471e-ba76-1201e1e81aef";
    public static final String SCH_PIP_Scheduler_ID = "c8b4baf0-5f9f-488e-ba76-1201e1e81aef";
    public static final String SCH_OOZIE_Scheduler_ID = "ff3aab60-8926-4e88-8af3-4287787d7d7";
    public static final String SCH_SASJFS_Scheduler_ID = "8b4dc45a-f7c7-11e7-8c3f-9a214cf093ae";
    // These are property key names. Several share their text with XML element names above, for
    // example FlowOrchHost, FlowOrchPort, FlowOrchCommand, AuthInfo, JobTracker, WebNameNode and
    // NameNode.
    public static final String PROPERTY_CONFIGURATION = "CommonProperties";
    public static final String PROPERTY_OUTDIR = "OutDir";
    public static final String PROPERTY_TYPE = "ExecutionType";
    public static final String TYPE_ENUM_RESTURI = "REST";
    // These three values equal the literals that setJobExecutionProvider tests for and stores, so
    // a change on one side must be mirrored on the other.
    public static final String TYPE_ENUM_LAUNCHER = "Launcher";
    public static final String TYPE_ENUM_OS = "operatingSystem";
    public static final String PROPERTY_Launcher = "ExecutionLauncher";
    public static final String PROPERTY_RESTURI = "ExecutionRESTAPI";
    public static final String PROPERTY_FLOWORCHHOST = "FlowOrchHost";
    public static final String PROPERTY_FLOWORCHPORT = "FlowOrchPort";
    public static final String PROPERTY_FLOWORCHCOMMAND = "FlowOrchCommand";
    public static final String PROPERTY_TRIGGERCOMMAND = "OSTriggerCommand";
    public static final String PROPERTY_OSPATH = "OSCommandPath";
    public static final String PROPERTY_AUTHINFO = "AuthInfo";
    public static final String PROPERTY_RESTAPI = "RestAPI";
    public static final String PROPERTY_HADOOPCONFIG = "HadoopConfig";
    public static final String PROPERTY_JOBTRACKER = "JobTracker";
    public static final String PROPERTY_WEBNAMENODE = "WebNameNode";
    public static final String PROPERTY_NAMENODE = "NameNode";
    public static final String PROPERTY_COORDINATOR = "Coordinator";
    public static final String PROPERTY_WORKFLOW = "Workflow";
	static {
        // The bundle base name is built from this class's package: everything before the last dot
        // of the class name, plus ".PropertyBundle", which gives
        // com.ralnoro.scheduler.model.PropertyBundle.
        String strClassName = SchedulerServerInfo.class.getName();
        String strPackageName = strClassName.substring(0, strClassName.lastIndexOf('.'));
        final String strBundlePath = strPackageName + ".PropertyBundle";
        // If the bundle or the image key is missing, getBundle or getString throws
        // MissingResourceException. Class initialization then fails with
        // ExceptionInInitializerError, and later uses of the class fail with NoClassDefFoundError.
        m_bundle = ResourceBundle.getBundle(strBundlePath, Locale.getDefault());
        IconName = m_bundle.getString("ScheduleServer.image");
	}

    // JAXB needs this constructor, because it creates instances this way before filling fields
    // from XML. It sets no class id, type or flags, so every capability method that compares
    // classidDataBinding throws NullPointerException until a class id has been set.
    public SchedulerServerInfo(){
    	super();
    }
	// Passing a null name makes the display name default to the type label chosen from the class
	// id.
	public SchedulerServerInfo(String classid) {
		this(null,classid);
	}
    
	// classid must be non-null, since its compareTo is called first. Each branch assigns the type
	// label and the capability flags for one known class id. SCH_Platform_JobScheduler_ID has no
	// branch of its own, so, like any unknown id, it takes the final else branch, which gives a
	// null type and sets basicSchedulerDataBinding true.
	public SchedulerServerInfo(String name, String classid) {
		super(name, null, IconName);
		classidDataBinding = classid;
		// For the process manager id, every capability flag is set true except limited skips,
		// basic scheduler and console.
		if( classid.compareTo(SCH_Platform_ProcessManager_ID) == 0 )
		{
			typeDataBinding=m_bundle.getString("SchedulerServerInfo.PlatformPMServerTypeName.txt");
			subflowSupportedDataBinding = true;
			timeeventSupportedDataBinding = true;
			fileeventSupportedDataBinding = true;
			fileeventSupportedAsTriggersDataBinding = true;
			advanceFlowCompletionCriteriaSupportedDataBinding = true;
			emailNotificationSupportedDataBinding = true;
			areQueuesDataBinding = true;
			exclusiveExecutionSupportedDataBinding = true;
			jobDefaultEmailNotificationSupportedDataBinding = true;
			jobDefaultPrioritySupportedDataBinding = true;
			jobDefaultEnvironmentVariablesSupportedDataBinding = true;
			timezoneSupportedDataBinding = true;
			limitedSkipsDataBinding = false;
			basicSchedulerDataBinding = false;
			multiTriggersSupportedDataBinding = true;
			consoleDataBinding = false;
		}
		else if( classid.compareTo(SCH_OS_Scheduler_ID) == 0 )
		{
			// For the OS scheduler id, only job default priority and basic scheduler end up true;
			// the two email flags are written first but are false like the rest.
			typeDataBinding=m_bundle.getString("SchedulerServerInfo.OSServerTypeName.txt");

			jobDefaultEmailNotificationSupportedDataBinding = false;
			emailNotificationSupportedDataBinding = false;
			jobDefaultPrioritySupportedDataBinding = true;

			subflowSupportedDataBinding = false;
			timeeventSupportedDataBinding = false;
			fileeventSupportedDataBinding = false;
			fileeventSupportedAsTriggersDataBinding = false;
			advanceFlowCompletionCriteriaSupportedDataBinding = false;
			areQueuesDataBinding = false;
			exclusiveExecutionSupportedDataBinding = false;
			jobDefaultEnvironmentVariablesSupportedDataBinding = false;
			timezoneSupportedDataBinding = false;
			limitedSkipsDataBinding = false;
			basicSchedulerDataBinding = true;
			multiTriggersSupportedDataBinding = false;
			consoleDataBinding = false;
		}
		else if( classid.compareTo(SCH_IP_Scheduler_ID) == 0 )
		{
			// For the IP scheduler id, time events, file events and basic scheduler are true; file
			// events as triggers and every other flag are false.
			typeDataBinding=m_bundle.getString("SchedulerServerInfo.IPServerTypeName.txt");
			subflowSupportedDataBinding = false;
			timeeventSupportedDataBinding = true;
			fileeventSupportedDataBinding = true;
			fileeventSupportedAsTriggersDataBinding = false;
			advanceFlowCompletionCriteriaSupportedDataBinding = false;
			areQueuesDataBinding = false;
			exclusiveExecutionSupportedDataBinding = false;
            emailNotificationSupportedDataBinding = false;
            jobDefaultEmailNotificationSupportedDataBinding = false;
            jobDefaultPrioritySupportedDataBinding = false;
            jobDefaultEnvironmentVariablesSupportedDataBinding = false;
            timezoneSupportedDataBinding = false;
            limitedSkipsDataBinding = false;
            basicSchedulerDataBinding = true;
            multiTriggersSupportedDataBinding = false;
            consoleDataBinding = false;
		}
		else if( classid.compareTo(SCH_PIP_Scheduler_ID) == 0 )
		{
			// Compared with the process manager, the PIP id has no queues, no job default
			// environment variables and no multiple triggers. It is the only branch that sets
			// console true.
			typeDataBinding=m_bundle.getString("SchedulerServerInfo.PIPServerTypeName.txt");
			subflowSupportedDataBinding = true;
			timeeventSupportedDataBinding = true;
			fileeventSupportedDataBinding = true;
			fileeventSupportedAsTriggersDataBinding = true;
			advanceFlowCompletionCriteriaSupportedDataBinding = true;
			emailNotificationSupportedDataBinding = true;
			areQueuesDataBinding = false;
			exclusiveExecutionSupportedDataBinding = true;
			jobDefaultEmailNotificationSupportedDataBinding = true;
			jobDefaultPrioritySupportedDataBinding = true;
			jobDefaultEnvironmentVariablesSupportedDataBinding = false;
			timezoneSupportedDataBinding = true;
			limitedSkipsDataBinding = false;
			basicSchedulerDataBinding = false;
			multiTriggersSupportedDataBinding = false;
			consoleDataBinding = true;
		}
		else if( classid.compareTo(SCH_SASJFS_Scheduler_ID) == 0 )
		{
			// For the SASJFS id, subflows, time events, advanced completion criteria, queues and
			// multiple triggers are true. File events, email, exclusivity, job defaults, time
			// zones, limited skips, basic scheduler and console are false.
			typeDataBinding=m_bundle.getString("SchedulerServerInfo.SASJFSServerTypeName.txt");
			subflowSupportedDataBinding = true;
			timeeventSupportedDataBinding = true;
			fileeventSupportedDataBinding = false;
			fileeventSupportedAsTriggersDataBinding = false;
			advanceFlowCompletionCriteriaSupportedDataBinding = true;
			emailNotificationSupportedDataBinding = false;
			areQueuesDataBinding = true;
			exclusiveExecutionSupportedDataBinding = false;
			jobDefaultEmailNotificationSupportedDataBinding = false;
			jobDefaultPrioritySupportedDataBinding = false;
			jobDefaultEnvironmentVariablesSupportedDataBinding = false;
			timezoneSupportedDataBinding = false;
			limitedSkipsDataBinding = false;
			basicSchedulerDataBinding = false;
			multiTriggersSupportedDataBinding = true;
			consoleDataBinding = false;
		}
		else if( classid.compareTo(SCH_OOZIE_Scheduler_ID) == 0 )
		{
			// The OOZIE id gets no type label from the bundle, so with a null name the display
			// name stays null. It is the only branch that sets limited skips true, and it sets
			// basic scheduler true as well.
			typeDataBinding=null;
			subflowSupportedDataBinding = false;
			timeeventSupportedDataBinding = false;
			fileeventSupportedDataBinding = false;
			fileeventSupportedAsTriggersDataBinding = false;
			advanceFlowCompletionCriteriaSupportedDataBinding = false;
			areQueuesDataBinding = false;
			exclusiveExecutionSupportedDataBinding = false;
			emailNotificationSupportedDataBinding = false;
			jobDefaultEmailNotificationSupportedDataBinding = false;
			jobDefaultPrioritySupportedDataBinding = false;
			jobDefaultEnvironmentVariablesSupportedDataBinding = false;
			timezoneSupportedDataBinding = false;
			limitedSkipsDataBinding = true;
			basicSchedulerDataBinding = true;
			multiTriggersSupportedDataBinding = false;
			consoleDataBinding = false;

		}
		else
		{
			// This is the fallback for the job scheduler id and any unrecognised id: a null type,
			// basic scheduler true and every other flag false.
			typeDataBinding=null;
			subflowSupportedDataBinding = false;
			timeeventSupportedDataBinding = false;
			fileeventSupportedDataBinding = false;
			fileeventSupportedAsTriggersDataBinding = false;
			advanceFlowCompletionCriteriaSupportedDataBinding = false;
			emailNotificationSupportedDataBinding = false;
			areQueuesDataBinding = false;
			exclusiveExecutionSupportedDataBinding = false;
			jobDefaultEmailNotificationSupportedDataBinding = false;
			jobDefaultPrioritySupportedDataBinding = false;
			jobDefaultEnvironmentVariablesSupportedDataBinding = false;
			timezoneSupportedDataBinding = false;
			limitedSkipsDataBinding = false;
			basicSchedulerDataBinding = true;
			multiTriggersSupportedDataBinding = false;
			consoleDataBinding = false;
		}
		// nameDataBinding belongs to DisplayInfo. A null name is replaced by the type label. For
		// the OOZIE and fallback branches that label is also null, so the name stays null, and
		// generateXML then returns an empty string for the object.
		if( name==null )
			nameDataBinding=typeDataBinding;
		
	}
	
   
	// The *DataBinding getters and setters read and write the bound fields directly, with no
	// checks. The shorter accessors further down, such as getHost, use the same fields, so each
	// family sees the other's changes.
	public String getClassidDataBinding() {
		return classidDataBinding;
	}

	public void setClassidDataBinding(String value) {
		this.classidDataBinding = value;
	}

	public String getTypeDataBinding() {
		return typeDataBinding;
	}

	public void setTypeDataBinding(String value) {
		this.typeDataBinding = value;
	}
	public String getHostDataBinding() {
		return hostDataBinding;
	}

	public void setHostDataBinding(String value) {
		this.hostDataBinding = value;
	}
	public String getPortDataBinding() {
		return portDataBinding;
	}

	public void setPortDataBinding(String value) {
		this.portDataBinding = value;
	}
	public String getProtocolDataBinding() {
		return protocolDataBinding;
	}

	public void setProtocolDataBinding(String value) {
		this.protocolDataBinding = value;
	}
	public String getUsernameDataBinding() {
		return usernameDataBinding;
	}

	public void setUsernameDataBinding(String value) {
		this.usernameDataBinding = value;
	}

	public String getPasswordDataBinding() {
		return passwordDataBinding;
	}

	public void setPasswordDataBinding(String value) {
		this.passwordDataBinding = value;
	}
	public String getConfigPropertiesDataBinding() {
        return configPropertiesDataBinding;
    }

    public void setConfigPropertiesDataBinding(String value) {
        this.configPropertiesDataBinding = value;
    }
	public String getOutDirDataBinding() {
		return outDirDataBinding;
	}

	public void setOutDirDataBinding(String value) {
		this.outDirDataBinding = value;
	}
	public String getRestAPIPathDataBinding() {
        return restAPIPathDataBinding;
    }

    public void setRestAPIPathDataBinding(String value) {
        this.restAPIPathDataBinding = value;
    }
	public String getJobExecutionProviderDataBinding() {
		return jobExecutionProviderDataBinding;
	}

	public void setJobExecutionProviderDataBinding(String value) {
		this.jobExecutionProviderDataBinding = value;
	}
	
	public String getFlowOrchHostDataBinding() {
		return flowOrchHostDataBinding;
	}

	public void setFlowOrchHostDataBinding(String value) {
		this.flowOrchHostDataBinding = value;
	}
	
	public String getFlowOrchPortDataBinding() {
		return flowOrchPortDataBinding;
	}

	public void setFlowOrchPortDataBinding(String value) {
		this.flowOrchPortDataBinding = value;
	}
	
	public String getFlowOrchCommandDataBinding() {
		return flowOrchCommandDataBinding;
	}

	public void setFlowOrchCommandDataBinding(String value) {
		this.flowOrchCommandDataBinding = value;
	}

	public String getTriggerCommandDataBinding() {
        return triggerCommandDataBinding;
    }

    public void setTriggerCommandDataBinding(String value) {
        this.triggerCommandDataBinding = value;
    }
	public String getOsCommandPathDataBinding() {
		return osCommandPathDataBinding;
	}

	public void setOSCommandPathDataBinding(String value) {
		this.osCommandPathDataBinding = value;
	}

	public String getAuthInfoDataBinding() {
        return authInfoDataBinding;
    }

    public void setAuthInfoDataBinding(String value) {
        this.authInfoDataBinding = value;
    }
   
    public String getBufferSizeDataBinding() {
        return bufferSizeDataBinding;
    }

    public void setBufferSizewDataBinding(String value) {
        this.bufferSizeDataBinding = value;
    }
    public String getJobTrackerDataBinding() {
        return jobTrackerDataBinding;
    }

    public void setJobTrackerDataBinding(String value) {
        this.jobTrackerDataBinding = value;
    }
	
	public String getWebNameNodeDataBinding() {
        return webNameNodeDataBinding;
    }

    public void setWebNameNodeDataBinding(String value) {
        this.webNameNodeDataBinding = value;
    }
			
	public String getNameNodeDataBinding() {
	    return nameNodeDataBinding;
	}
	
	public void setNameNodeDataBinding(String value) {
	    this.nameNodeDataBinding = value;
	}
    public String getCoordinatorDirDataBinding() {
        return coordinatorDirDataBinding;
    }

    public void setCoordinatorDirDataBinding(String value) {
        this.coordinatorDirDataBinding = value;
    }
	public String getWorkflowDirDataBinding() {
		return workflowDirDataBinding;
	}

	public void setWorkflowDirDataBinding(String value) {
		this.workflowDirDataBinding = value;
	}
	public String getConnectionIdDataBinding() {
        return connectionIdDataBinding;
    }

    public void setConnectionIdDataBinding(String value) {
        this.connectionIdDataBinding = value;
    }
	public boolean isSubflowSupportedDataBinding() {
		return subflowSupportedDataBinding;
	}

	public void setSubflowSupportedDataBinding(boolean value) {
		this.subflowSupportedDataBinding = value;
	}
	public boolean isTimeeventSupportedDataBinding() {
		return timeeventSupportedDataBinding;
	}
	public void setTimeeventSupportedDataBinding(boolean value) {
		this.timeeventSupportedDataBinding = value;
	}
	public boolean isFileeventSupportedDataBinding() {
		return fileeventSupportedDataBinding;
	}
	public void setFileeventSupportedDataBinding(boolean value) {
		this.fileeventSupportedDataBinding = value;
	}
	public boolean isFileeventSupportedAsTriggersDataBinding() {
		return fileeventSupportedAsTriggersDataBinding;
	}
	public void setFileeventSupportedAsTriggersDataBinding(boolean value) {
		this.fileeventSupportedAsTriggersDataBinding = value;
	}
	public boolean isEnterpriseLevelSupportOfFileEventsDataBinding() {
		return enterpriseLevelSupportOfFileEventsDataBinding;
	}
	
	public void setEnterpriseLevelSupportOfFileEventsDataBinding(boolean value) {
		this.enterpriseLevelSupportOfFileEventsDataBinding = value;
	}

	public boolean isMultiTriggersSupportedDataBinding() {
		return multiTriggersSupportedDataBinding;
	}
	
	public void setMultiTriggersSupportedDataBinding(boolean value) {
		this.multiTriggersSupportedDataBinding = value;
	}
	
	public boolean isAdvanceFlowCompletionCriteriaSupportedDataBinding() {
		return advanceFlowCompletionCriteriaSupportedDataBinding;
	}

	public void setAdvanceFlowCompletionCriteriaSupportedDataBinding(boolean value) {
		this.advanceFlowCompletionCriteriaSupportedDataBinding = value;
	}

	public boolean isEmailNotificationSupportedDataBinding() {
		return emailNotificationSupportedDataBinding;
	}

	public void setEmailNotificationSupportedDataBinding(boolean value) {
		this.emailNotificationSupportedDataBinding = value;
	}

	public boolean isAreQueuesDataBinding() {
		return areQueuesDataBinding;
	}

	public void setAreQueuesDataBinding(boolean value) {
		this.areQueuesDataBinding = value;
	}

	// Creates and stores an empty list on the first call, so it never returns null. Callers add
	// queues to the returned list, which is the object's own list.
	public List<String> getQueueListDataBinding() {
		if (queueListDataBinding == null) {
			queueListDataBinding = new ArrayList<String>();
        }
        return queueListDataBinding;
	}

	public boolean isJobDefaultEmailNotificationSupportedDataBinding() {
		return jobDefaultEmailNotificationSupportedDataBinding;
	}

	public void setJobDefaultEmailNotificationSupportedDataBinding(boolean value) {
		this.jobDefaultEmailNotificationSupportedDataBinding = value;
	}

	public boolean isJobDefaultPrioritySupportedDataBinding() {
		return jobDefaultPrioritySupportedDataBinding;
	}

	public void setJobDefaultPrioritySupportedDataBinding(boolean value) {
		this.jobDefaultPrioritySupportedDataBinding = value;
	}

	public boolean isJobDefaultEnvironmentVariablesSupportedDataBinding() {
		return jobDefaultEnvironmentVariablesSupportedDataBinding;
	}

	public void setJobDefaultEnvironmentVariablesSupportedDataBinding(boolean value) {
		this.jobDefaultEnvironmentVariablesSupportedDataBinding = value;
	}

	public boolean isExclusiveExecutionSupportedDataBinding() {
		return exclusiveExecutionSupportedDataBinding;
	}

	public void setExclusiveExecutionSupportedDataBinding(boolean value) {
		this.exclusiveExecutionSupportedDataBinding = value;
	}

	public boolean isTimezoneSupportedDataBinding() {
		return timezoneSupportedDataBinding;
	}

	public void setTimezoneSupportedDataBinding(boolean value) {
		this.timezoneSupportedDataBinding = value;
	}

	public boolean isLimitedSkipsDataBinding() {
		return limitedSkipsDataBinding;
	}

	public void setLimitedSkipsDataBinding(boolean value) {
		this.limitedSkipsDataBinding = value;
	}

	public boolean isBasicSchedulerDataBinding() {
		return basicSchedulerDataBinding;
	}

	public void setBasicSchedulerDataBinding(boolean value) {
		this.basicSchedulerDataBinding = value;
	}
	// Stores the given reference as is. Passing null makes the next getQueueListDataBinding call
	// start a fresh empty list.
	public void setQueueListDataBinding(List<String> queueListDataBinding) {
		this.queueListDataBinding = queueListDataBinding;
	}
	
	public String getHost() 
	{
		return hostDataBinding;
	}
	// Like the other boolean-returning setters below, it always returns true; the result carries
	// no validation outcome.
	public boolean setHost(String host) 
	{
		hostDataBinding=host;
		return true;
	}

	public String getPort() 
	{
		return portDataBinding;
	}
	public boolean setPort(String port) 
	{
		portDataBinding=port;
		return true;
	}

	public String getProtocol() 
	{
		return protocolDataBinding;
	}
	public boolean setProtocol(String protocol) 
	{
		protocolDataBinding=protocol;
		return true;
	}

	public String getUsername() 
	{
		return usernameDataBinding;
	}
	public boolean setUsername(String user) 
	{
	    usernameDataBinding=user;
		return true;
	}

	public String getPassword() 
	{
		return passwordDataBinding;
	}
	public boolean setPassword(String passwd) 
	{
		passwordDataBinding=passwd;
		return true;
	}
	
	public String getOutDir() 
	{
		return outDirDataBinding;
	}

	public boolean setOutDir(String outdir) {
		outDirDataBinding = outdir;
		return true;
	}
	public String getRestAPIPath() 
    {
        return restAPIPathDataBinding;
    }
    public boolean setRestApiPath(String uri) 
    {
        restAPIPathDataBinding=uri;
        return true;
    }
	
	public String getJobExecutionProvider() 
	{
	    return jobExecutionProviderDataBinding;
	}
	
	// The check is case-sensitive. "REST" and "Launcher" are stored unchanged, and any other
	// value, such as "rest" or "Script", is stored as "operatingSystem". A null type throws
	// NullPointerException at equals, and the method always returns true.
	public boolean setJobExecutionProvider(String type) 
	{
		if(type.equals("REST") || type.equals("Launcher")){
		    jobExecutionProviderDataBinding=type;		
		}
		else{
		    jobExecutionProviderDataBinding="operatingSystem";
		}
	    return true;
	}
	
	// The FlowOrchestrator accessors work on the flowOrch fields and feed
	// buildFlowOrchestratorCommandLine.
	public String getFlowOrchestratorHost() 
	{
	    return flowOrchHostDataBinding;
	}	
	public void setFlowOrchestratorHost(String value) {
		this.flowOrchHostDataBinding = value;
	}
	
	public String getFlowOrchestratorPort() 
	{
	    return flowOrchPortDataBinding;
	}	
	public void setFlowOrchestratorPort(String value) {
		this.flowOrchPortDataBinding = value;
	}
	
	public String getFlowOrchestrationCommand() 
	{
	    return flowOrchCommandDataBinding;
	}	
	public void setFlowOrchestrationCommand(String value) {
		this.flowOrchCommandDataBinding = value;
	}

	public String getTriggerCommand() 
    {
        return triggerCommandDataBinding;
    }   
    public boolean setTriggerCommand(String path) 
    {
        triggerCommandDataBinding=path;
        return true;
    }  
	public String getOSCommandPath() 
	{
	    return osCommandPathDataBinding;
	}	
	public void setOSCommandPath(String value) {
		this.osCommandPathDataBinding = value;
	}
	public String getAuthInfo() 
	{
	    return authInfoDataBinding;
	}	
   public boolean setAuthInfo(String value) {
        this.authInfoDataBinding = value;
        return true;
    }
   // The job tracker, name node, coordinator and workflow accessors read and write their
   // DataBinding fields unchanged, and each setter returns true.
   public String getJobTracker() 
   {
       return jobTrackerDataBinding;
   }   
   
   public boolean setJobTracker(String path) 
   {
       jobTrackerDataBinding=path;
       return true;
   }  
   
   public String getWebNameNode() 
   {
       return webNameNodeDataBinding;
   }
    
   public boolean setWebNameNode(String path) 
   {
       webNameNodeDataBinding=path;
       return true;
   }
       
   public String getNameNode() 
   {
       return nameNodeDataBinding;
   }

   public boolean setNameNode(String path) 
   {
       nameNodeDataBinding=path;
       return true;
   }
   public String getCoordinatorPath() 
   {
       return coordinatorDirDataBinding;
   }
    
   public boolean setCoordinatorPath(String path) 
   {
       coordinatorDirDataBinding=path;
       return true;
   }  


	public String getWorkflowPath() 
	{
	    return workflowDirDataBinding;
	}
	
	public boolean setWorkflowPath(String path) 
	{
	    workflowDirDataBinding=path;
		return true;
	}
    
    // Static check of whether data made for oldClassID can be used with newClassID. Identical ids
    // are compatible, the job scheduler and process manager ids accept each other in either
    // direction, and an old OS scheduler id accepts any new id; every other pair is false. Both
    // arguments must be non-null, as String.compareTo throws on null.
    static public boolean checkCompatible(String oldClassID, String newClassID)
    {
        boolean compatible = false;
        
        // Equality is tested first, so two identical ids are compatible whatever they are,
        // including unknown ones.
        if( oldClassID.compareTo(newClassID) == 0 )
        {
            compatible = true;
        }
        else if( oldClassID.compareTo(SCH_Platform_JobScheduler_ID) == 0 )
        {
            // an old platform scheduler can support new job scheduler data.
            if( newClassID.compareTo(SCH_Platform_ProcessManager_ID) == 0 )
            {
                compatible = true;
            }
        }
        else if( oldClassID.compareTo(SCH_Platform_ProcessManager_ID) == 0 )
        {
            // an old platform scheduler can support new job scheduler data.
            if( newClassID.compareTo(SCH_Platform_JobScheduler_ID) == 0 )
            {
                compatible = true;
            }
        }
        else if( oldClassID.compareTo(SCH_OS_Scheduler_ID) == 0 )
        {
            // an old OS scheduler can support new job scheduler data.
			compatible = true;
        }
        
        // The first branch whose old id matches decides the result. For example, old IP with new
        // OS returns false, while old OS with new IP returns true.
        return compatible;
    }
	
	// Like most capability queries below, the answer comes only from comparing classidDataBinding
	// with the id constants. The stored flag fields are not read, so calling
	// setSubflowSupportedDataBinding does not change it, and a null class id throws
	// NullPointerException. Here the process manager, SASJFS and job scheduler ids give true.
	public boolean isSubflowSupported()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 ||
            classidDataBinding.compareTo(SCH_SASJFS_Scheduler_ID) == 0 ||
			classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0 )
		{
			rc = true;
		}
		
		return rc;
	}
	
	
	// True for the process manager, PIP and job scheduler ids; any other id, including IP and
	// SASJFS, gives false.
	public boolean isTimeEventSupported()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 ||
		    classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 ||
		    classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0 )
		{
			rc = true;
		}
		
		return rc;
	}
	// Uses the same three ids as isTimeEventSupported: process manager, PIP and job scheduler.
	public boolean isFileEventSupported()
    {
        boolean rc = false;
        
        if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 ||
            classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 ||
            classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0 )
        {
            rc = true;
        }
        
        return rc;
    }
	// Adds the IP id to the three file-event ids, so IP gets true here while isFileEventSupported
	// returns false for it.
	public boolean isFileEventSupportedAsTriggers()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 ||
				classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0 ||
		classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 ||
		    classidDataBinding.compareTo(SCH_IP_Scheduler_ID) == 0 )
		{
			rc = true;
		}
		
		return rc;
	}

    // The process manager, job scheduler and PIP ids give true;
    // isEnterpriseLevelSupportOfFileEventsDataBinding reads the separate stored flag instead.
    public boolean isEnterpriseLevelSupportOfFileEvents()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 || 
            classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0 || 
            classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 )		{
			rc = true;
		}
		
		return rc;
	}
	
	// Four ids qualify: process manager, PIP, SASJFS and job scheduler.
	public boolean isAdvanceFlowCompletionCriteriaSupported()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 || 
		    classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 ||
            classidDataBinding.compareTo(SCH_SASJFS_Scheduler_ID) == 0 ||
			classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0 ) {
			rc = true;
		}
		
		return rc;
	}
	
	// True for the process manager, job scheduler and PIP ids.
	public boolean isEmailNotificationSupported()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 || 
		    classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0  ||
			classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 ) {
			rc = true;
		}
		
		return rc;
	}
	// True only for the process manager and PIP ids; the stored
	// exclusiveExecutionSupportedDataBinding flag is not consulted.
	public boolean isExclusiveSupported()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 || 
		        classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 ){
			rc = true;
		}
		return rc;
	}
	
	// Uses the same id set as isEmailNotificationSupported.
	public boolean isJobDefaultEmailNotificationSupported()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 || 
		    classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0 || 
		    classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0){
			rc = true;
		}
		
		return rc;
	}
	
	// True for the process manager, PIP and OS ids; the OS id qualifies here although it reports
	// few other features.
	public boolean isJobDefaultPrioritySupported()
	{
		boolean	rc = false;
			
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 || 
		    classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 ||
		    classidDataBinding.compareTo(SCH_OS_Scheduler_ID) == 0){
			rc = true;
		}
		
		return rc;
	}
	
	// True for the process manager, OOZIE and job scheduler ids.
	public boolean isJobDefaultEnvironmentVariablesSupported()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 
		|| classidDataBinding.compareTo(SCH_OOZIE_Scheduler_ID) == 0
		|| classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0){
			rc = true;
		}
		
		return rc;
	}
	
	// Only the process manager and job scheduler ids report custom calendars, and no flag field
	// backs this answer.
	public boolean hasCustomCalendarSupport()
	{
		boolean rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0
		|| classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0)
		{
		    rc = true;
		}
		
		return rc;
	}
	
	// Unlike its neighbours, this reads the stored flag, so the constructor branch, the XML or
	// setTimezoneSupported decides the answer rather than the class id.
	public boolean isTimezoneSupported()
	{
		return timezoneSupportedDataBinding;
	}
	// Writes the same field as setTimezoneSupportedDataBinding and always returns true.
	public boolean setTimezoneSupported(boolean value )
	{
		timezoneSupportedDataBinding = value;
		return true;
	}
	
	// True for the process manager, SASJFS and PIP ids.
	public boolean isMultiTriggersSupported()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 || 
	      classidDataBinding.compareTo(SCH_SASJFS_Scheduler_ID) == 0 ||
		    classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 ){
			rc = true;
		}
		
		return rc;
	}
	
	// True for the process manager, job scheduler and SASJFS ids; the queue names themselves live
	// in queueListDataBinding.
	public boolean areQueues()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_Platform_ProcessManager_ID) == 0 || 
                classidDataBinding.compareTo(SCH_Platform_JobScheduler_ID) == 0 || 
		        classidDataBinding.compareTo(SCH_SASJFS_Scheduler_ID) == 0 ) {
			rc = true;
		}
		
		return rc;
	}
	
	
	// True by default: every id, including unknown ones, gives true except OOZIE.
	public boolean isORGateSupported()
	{
		boolean	rc = true;
		
		if( classidDataBinding.compareTo(SCH_OOZIE_Scheduler_ID) == 0 )
		{
			rc = false;
		}
		
		return rc;
	}
	// A null protocol gives false; otherwise the result is true only for "https" in any letter
	// case. For example, "HTTPS" gives true and "http" gives false.
	public boolean isSSLEnabled()
	{
		boolean	rc = false;
		
		if (protocolDataBinding != null)
		{
          if ((protocolDataBinding.compareToIgnoreCase(HTTPS) == 0))
			rc = true;
	    }
		
		return rc;
	}
	
	// True only for the PIP id.
	public boolean isConsoleSupported()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0 )
		{
			rc = true;
		}
		return rc;
	}
	
	// Emits a single self-closing Scheduler element. It returns "" when the name or class id is
	// null. The name is escaped for use as an attribute value; the class id and id are inserted
	// as is.
	public String generateXML()
	{
		if( nameDataBinding == null )
			return "";
		if( classidDataBinding == null)
			return "";
		StringBuilder sb = new StringBuilder();
		
		// getId comes from DisplayInfo and its value is written as is. The element ends with a
		// newline, so several servers' elements can be joined directly.
		sb.append("<Scheduler Name=\"" + XMLFactory.escape(nameDataBinding) + "\" ClassID=\"" + classidDataBinding + "\" Id=\"" + getId() + "\"/>\n");
		
		return sb.toString();
	}

    // Returns the same value as getClassidDataBinding.
    public String getClassId()
    {
        return classidDataBinding;
    }
    
	// Null for the OOZIE and fallback ids unless a type is set later.
	public String getType()
	{
		return typeDataBinding;
	}
	// True only for the OS and IP ids. This differs from basicSchedulerDataBinding, which the
	// constructor also sets true for OOZIE, the job scheduler and unrecognised ids.
	public boolean isBasicScheduler()
	{
		boolean	rc = false;
		
		if( classidDataBinding.compareTo(SCH_OS_Scheduler_ID) == 0
			|| classidDataBinding.compareTo(SCH_IP_Scheduler_ID) == 0)
		{
			rc = true;
		}
		
		return rc;
	}
    // True only for the PIP and IP ids.
    public boolean hasJobRenderers()
    {
        boolean rc = false;
        
        if( classidDataBinding.compareTo(SCH_PIP_Scheduler_ID) == 0
        	|| classidDataBinding.compareTo(SCH_IP_Scheduler_ID) == 0)
        {
            rc = true;
        }
        
        return rc;
    }
    // Joins the job events and then the subflow events for this object's class id, keeping each
    // list's order. For SASJFS that is 6 + 3 = 9 entries: 0,1,2,3,4,5,10,11,13. For the OS id the
    // subflow list is null, so only the 4 job events come back, and for the process manager id the
    // result has 9 + 7 = 16 entries.
    public int[] getAllSupportedEvents()
    {
    	int[] jevents = getAllJobEvents(classidDataBinding);
        int[] sevents = getAllSubFlowEvents(classidDataBinding);
        // getAllJobEvents never returns null, so its length is read directly.
        int j = jevents.length;
        // some schedulers have no subflow events
        int count = j + (sevents == null ? 0 : sevents.length);
        int[] list = new int[count];
        // Indexes below j copy from the job list; from j on, x - j walks the subflow list from 0.
        // For example, with j = 6, x = 6 reads sevents[0].
        for (int x = 0; x < count; x++) {
			if (x < j) {
				list[x] = jevents[x];
			}
			else {
				list[x] = sevents[x - j];
			}
		}
        return list;
    }
   // Returns a new array on each call, so callers may change it. The OS and OOZIE ids get codes 0
   // to 3 and SASJFS gets 0 to 5. Every other id, including unknown ones, gets nine codes in which
   // 6, 7 and 8 come before 4 and 5, and that order carries into getAllSupportedEvents. A null
   // classid throws NullPointerException.
   public static int[] getAllJobEvents(String classid)
    {
        int[] oJobEvents = null;
        
           if( classid.compareTo(SCH_OS_Scheduler_ID) == 0
        	|| classid.compareTo(SCH_OOZIE_Scheduler_ID) == 0
        	) {
            oJobEvents = new int[4];
            oJobEvents[0] = 0;
            oJobEvents[1] = 1;
            oJobEvents[2] = 2;
            oJobEvents[3] = 3;
        }
        else if( classid.compareTo(SCH_SASJFS_Scheduler_ID) == 0	) {
        	oJobEvents = new int[6];
            oJobEvents[0] = 0;
            oJobEvents[1] = 1;
            oJobEvents[2] = 2;
            oJobEvents[3] = 3;
            oJobEvents[4] = 4;
            oJobEvents[5] = 5;
        }
        
        else 
        {
            oJobEvents = new int[9];
            oJobEvents[0] = 0;
            oJobEvents[1] = 1;
            oJobEvents[2] = 2;
            oJobEvents[3] = 3;
            oJobEvents[4] = 6;
            oJobEvents[5] = 7;
            oJobEvents[6] = 8;
            oJobEvents[7] = 4;
            oJobEvents[8] = 5;
        }
        
        return oJobEvents;
    }

    // Returns null, not an empty array, for the OS, PIP, OOZIE and IP ids, so callers must check
    // for null as getAllSupportedEvents does. SASJFS gets three codes: 10, 11 and 13. Every other
    // id, including unknown ones, gets seven codes, with 16 and 18 placed before 14 and 15.
    public static int[] getAllSubFlowEvents(String classid)
    {
        int[] oJobEvents = null;
        
        // All four inequalities must hold for a list to be built; matching any one of these ids
        // goes straight to returning null.
        if( classid.compareTo(SCH_OS_Scheduler_ID) != 0 && 
            classid.compareTo(SCH_PIP_Scheduler_ID) != 0 &&
            classid.compareTo(SCH_OOZIE_Scheduler_ID) != 0 && 
            classid.compareTo(SCH_IP_Scheduler_ID) != 0){
        	if( classid.compareTo(SCH_SASJFS_Scheduler_ID) == 0 ){
	            oJobEvents = new int[3];
	            oJobEvents[0] = 10;
	            oJobEvents[1] = 11;
	            oJobEvents[2] = 13;
        	}
        	else {
	            oJobEvents = new int[7];
	            oJobEvents[0] = 10;
	            oJobEvents[1] = 11;
	            oJobEvents[2] = 13;
	            oJobEvents[3] = 16;
	            oJobEvents[4] = 18;
	            oJobEvents[5] = 14;
	            oJobEvents[6] = 15;
        	}
        }
        return oJobEvents;
    }
   // Uses the same field as getConnectionIdDataBinding.
   public String getConnectionId() 
   {
       return connectionIdDataBinding;
   }
    
   public void setConnectionId(String connectionId) 
   {
       connectionIdDataBinding=connectionId;
   }
    // Builds "<command> <id> -host <host> -port <port> <sslOpt>" by string concatenation. For
    // example, command "orch", id "42", host "h1", port "9000" and protocol "https" give "orch 42
    // -host h1 -port 9000 -ssl". With SSL off, the string ends in a trailing space, and a null
    // field or id appears as the text null.
    public String buildFlowOrchestratorCommandLine( String id )
    {
        String sslOpt = "";
        // The SSL choice comes from the general protocol field through isSSLEnabled, not from any
        // orchestrator setting.
        if (isSSLEnabled())
        {
            sslOpt = "-ssl";
        }
        String command = getFlowOrchestrationCommand() + " " + id + " " +
                "-host " + getFlowOrchestratorHost() + " " +
                "-port " + getFlowOrchestratorPort() + " " + sslOpt;
        return command;
    }
}
