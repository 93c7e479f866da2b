package com.ralnoro.scheduler.api.servers.sasjfs;

import com.ralnoro.launcher.client.LauncherClientException;
import com.ralnoro.net.crypto.SealedString;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.Calendar;
import com.ralnoro.scheduler.api.servers.FlowHistory;
import com.ralnoro.scheduler.api.servers.IConsole;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.ClientLogger;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.HistorySearchOptions;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.SocketFactory;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.SASJFSLauncherClient;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.SGMGConfigurationUtilities;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.JobRendererInfo;
import com.ralnoro.scheduler.model.RunHistory;
import com.ralnoro.scheduler.model.ScheduledFlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.XMLFactory;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;

import org.apache.log4j.Logger;

/**
 * Extension of SchedulerIMPL by implementing IConsole.
 * 
 * This class is required to authenticate the incoming users to the scheduler client.
 */
public class SASJFScheduler extends SchedulerIMPL implements Scheduler, IConsole {
    
    /** Resource bundle for this class */
    private static final ResourceBundle m_bundle = MetaUtilities.getMyResourceBundle(SASJFScheduler.class);
    /** Server's log object */
    private static final Logger LOGGER = Logger.getLogger(SASJFScheduler.class);
    /** Logger class to register client logger with the SASJFS client */
    private static ClientLogger mLogger;
    /** Default log level for mid-tier client */
    private static Level mDefaultLogLevel = Level.WARNING;
    /** Calendar object */
    private SASJFSCalendar m_cal;
    /** Client object */
    private SASJFSClient sasjfsClient = null;
    /** Launcher client object */
    private static SASJFSLauncherClient sasjfsLauncherClient = null;
    /** Buffer size */
    private static int m_bufSize = 0;
    /** List of SGMG Queues names */
    private List<String> sgmgQueues = new ArrayList();
    /** List of SGMG Limits */
    private List<String> sgmgLimits = new ArrayList();
    /** List of SGMG Tags */
    private List<String> sgmgTags = new ArrayList();
    /** List of SGMG Concurrent Resources */
    private List<String> sgmgConResources = new ArrayList();
    /** List of SGMG Required Resources */
    private List<String> sgmgReqResources = new ArrayList();
    /** Flag to keep track if the flow options are configured */
    private boolean isSGMGPropsConfig = false;
    /** Flag to keep track if the local flow options are configured */
    private boolean isLocalPropsConfig = false;
    
    /** String for tagging special job definitions */
    public static final String JobTag = "SASJFSJobV1:";    
    /** Separator for different portions of a job definition */
    public static final String JobDefinitionSeparator = "||";    
    /** Property name for job definitions */
    public static final String Queue = "Queue:";    
    /** Property name for job definitions */
    public static final String Restartable = "Restartable:";    
    /** Property name for job definitions */
    public static final String EnvVars = "Variables:";    
    /** Property name for job definitions */
    public static final String Tags = "Tags:";    
    /** Property name for job definitions */
    public static final String RequiredResources = "RequiredResources:";    
    /** Property name for job definitions */
    public static final String ConsumedResources = "ConsumedResources:";

    /**
     * Creates a scheduler for the given scheduling server definition.
     * The buffer size is taken from the server definition when it is set.
     *
     */
    public SASJFScheduler(SchedulerServerInfo info) {
        super(info);
        if (info.getBufferSizeDataBinding() != null) {
            // m_bufSize is static, so constructing any scheduler with a buffer size changes the
            // value used by every instance; a non-numeric value throws NumberFormatException from
            // the constructor.
            m_bufSize = new Integer(info.getBufferSizeDataBinding());
        }
    }
    /**
     * Checks whether the given name is a valid flow name
     *
     * @param name the name of the flow
     * @return  true if the name is valid
     */
     
    public boolean isValidFlowName(String name) {
        // A null name throws NullPointerException; an empty name is invalid.
        int namelen = name.length();

        if (namelen == 0) {
            return false;
        }

        char firstChar = name.charAt(0);
        // The first character must start a Unicode identifier or be SUBCHAR; the rest must be
        // identifier parts.
        if (!Character.isUnicodeIdentifierStart(firstChar) && firstChar != SUBCHAR) {
            return false;
        }

        for (int i = 1; i < namelen; i++) {
            if (!Character.isUnicodeIdentifierPart(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Globally Unique Class ID for the scheduler
     *
     * @return GUID the created GUID class ID for the SASJFS scheduler 
     */    
    public String getClassId() {
        return "8b4dc45a-f7c7-11e7-8c3f-9a214cf093ae";
    }

    /** 
    * Return if this flow is scheduled in the server
    *
    * @return boolean
    */
    public boolean isFlowScheduled(String id) {
		// A flow instance counts as scheduled when the server returns any history for that id.
		FlowHistory history = getSASJFSClient().retrieveFlowHistoryforInstance(String.valueOf(id)); 
		return (history != null);            
    }
    
    /** 
    * Return if this flow is scheduled in the server
    *
    * @return boolean
    */
    public boolean isFlowScheduled(FlowInfo flow) {
        return verifyFlowScheduled(flow);
	}
    
    /**
     * Return if this flow is scheduled in the server
     *
     * @return boolean
     */
    public boolean verifyFlowScheduled(FlowInfo flow) {
        return flow.isFlowSubmitted();
    }
    
    /*
     * Return true if this job name is valid
     *
     * @param name String
     * @return boolean
    */
    public boolean isValidJobName(String name) {
        return SASJFSJob.isValidName(name);
    }

    public String getInvalidChars(boolean flow) {
        if (flow) {
            return "][:;)(#$/";
        }
        return SASJFSJob.getInValidChars();
    }
    
    /**
     * Retrieve the flow instance id from simple flow
     */
    public long getFlowInstance(FlowInfo flow) throws SchedulerException {
    	return getSASJFSClient().getFlowInstance(flow.getScheduledUserIdDataBinding(), 
                                                             flow.getFlowDefinitionIdDataBinding());    	
    }
    
    public int getMaxFlowHistoryCount() throws SchedulerException {
        return 3;
    }

    /**
     * Gets the Flow history for this flow
     */
    public FlowHistory getFlowHistory(FlowInfo flow) {
        // Only the most recent history entry is requested; null when the flow has none.
        List flowHistories = getFlowHistoryList(flow, 1);
        if (flowHistories.size() == 0) {
            return null;
        } else {
            return (FlowHistory)flowHistories.get(0);
        }
    }
   /**
     * Gets a list of the FlowHistory objects for an owner
     * @param userid of the flow
     * @param count count of histories per flow to be returned
     * @return List of flow histories
     */
    public List getFlowHistoryList(String userid, int count) {
        List<FlowHistory> flowHistories = new ArrayList<FlowHistory>();
        // A negative count yields an empty list without contacting the server.
        if (count < 0) {
            return flowHistories;
        }
           
        HistorySearchOptions searchOptions = new HistorySearchOptions();
        searchOptions.setCountPerFlow(count);
        searchOptions.setOwner(userid);
            
        return getSASJFSClient().getFlowHistory(searchOptions);
        
        
        
        
    }
    
    /**
     * Gets a list of the FlowHistory objects associated with this flow.
     * @param flow the flow to return history for
     * @param count count of histories per flow to be returned
     * @return List of flow histories
     */
    public List getFlowHistoryList(FlowInfo flow, int count) {
        List<FlowHistory> flowHistories = new ArrayList<FlowHistory>();
        if (count < 0) {
            return flowHistories;
        }
        
        String flowID = flow.getFlowDefinitionIdDataBinding();
        // When the flow has no stored definition id, the id is derived from the generated flow
        // name.
        if (0 == flowID.length()) {
        	flowID = getFlowDefinitionId(flow);
        }
        
        if ( flowID != null ) {
        	flowHistories = getSASJFSClient().getFlowHistory(null, new String[] {flowID}, count);
        }        
        return flowHistories;
    }
    
    /** Get a list of all flow histories for this scheduler connection
     * @return List flow histories
     */
    public List getAllFlowHistory() {
        HistorySearchOptions searchOptions = new HistorySearchOptions();        
        return getSASJFSClient().getFlowHistory(searchOptions);
    }
    
    /**
     * Gets a list of the FlowHistory objects for an owner
     * @param userid of the flow
     * @param flowList List of flows to return history for
     * @param count count of histories per flow to be returned
     * @return List of flow histories
     */
    public List getFlowHistoryList(String userid,List flowList, int count) {
        List<FlowHistory> flowHistories = new ArrayList<FlowHistory>();
        if (count < 0) {
            return flowHistories;
        }
               
        List<String> flowIDs = new ArrayList<String>();  
        for (Iterator flowListI = flowList.iterator(); flowListI.hasNext();) {
        	   FlowInfo flow = (FlowInfo) flowListI.next();
               String flowID = flow.getScheduleDefinitionId();
               // An empty schedule definition id falls back to the generated flow name, here
               // without replacing colons.
               if (0 == flowID.length()) {
               	flowID = genFlowName(flow);
               }
               
               flowIDs.add(flowID);        	
        }
            
        return getSASJFSClient().getFlowHistory(userid, flowIDs.toArray(new String[0])    , count);
    }
    
    
    /**
     * Get the finish Time for an instance of an already scheduled flow
     * 
     */
     public Date getFinishTime(long id) throws SchedulerException {    	    	
    	    // Throws NullPointerException when the server has no history for this instance id; the
    	    // same holds for the start time, state and status lookups below.
    	    return (getSASJFSClient().retrieveFlowHistoryforInstance(
    	    		String.valueOf(id))).getFinishTime();
     }
     
     /**
      * Get the start Time for an instance of an already scheduled flow
      * 
      */
      public Date getStartTime(long id) throws SchedulerException {    	     	    	
     	    return (getSASJFSClient().retrieveFlowHistoryforInstance(
     	    		String.valueOf(id))).getStartTime();
      }
      
      /**
       * Get the state for an instance of an already scheduled flow
       * 
       */
       public int getState(long id) throws SchedulerException {    	    	   	    	
      	    return (getSASJFSClient().retrieveFlowHistoryforInstance(
      	    		String.valueOf(id))).getState();
       }
                   
     /*
     * Get the status of the flow, it returns the state 
     * as a status
                           
     * @return int - the state of the flow instance
     */
     public int getStatus(long id) throws SchedulerException {
    	    return (getSASJFSClient().retrieveFlowHistoryforInstance(
    	    		String.valueOf(id))).getState();
    }
     
    /**
     * Make a connection with the flow orchestration server for accessing scheduler resources.
     *
     * @param user The user name
     * @param pass The password, may be null
     * @return true if succeeded in connecting the user to the scheduling server
    */
    @Deprecated
    protected boolean maketheConnection(String user,String pass) throws SchedulerException {
        // A null password stays null; otherwise it is sealed before use.
        SealedString sealedPass = pass == null ? null : new SealedString(pass); 
        return maketheConnection(user, sealedPass);
    }
     
    /**
     * Make a connection with the scheduler server for accessing scheduler resources.
     *
     * @param user The user name
     * @param pass The password, may be null
     * @return true if succeeded in connecting the user to the scheduling server
    */
    protected boolean maketheConnection(String user,SealedString pass) throws SchedulerException {
        boolean isConnected = false; 
        try {   
            if (connectToLauncher(user, pass)) {
                m_schedulingServer.setUsername(user);
                if (MetaUtilities.isAllowPasswordCache()) {
                    // The plain password is kept on the server definition only when password
                    // caching is allowed.
                    m_schedulingServer.setPassword(pass != null 
                                                   ? new String(pass.getCharacters())
                                                   : null);
                }
                
                // A failed launcher key update is only logged; the connection still counts as
                // made.
                if (!getSASJFSLauncherClient().updateKey(m_schedulingServer.getTriggerCommandDataBinding(), 
                                                         m_schedulingServer.getUsernameDataBinding(),
                                                         getSchServerInfoPasswordSealedString(), 
                                                         m_schedulingServer.isSSLEnabled())) {
                    LOGGER.error("Unable to send command in Launcher to update windows task.");
                }
                
				String restApiPath = m_schedulingServer.getRestAPIPath();
				// The SGMG configuration is cached only once per instance; the flag is set from
				// the call's result, so a failed cache attempt is retried on the next connection.
				if (restApiPath != null && !restApiPath.isEmpty() && !isSGMGPropsConfig) {
					isSGMGPropsConfig = getSASJFSClient().cacheSGMGConfiguration(user, pass, restApiPath);	
				}
                isConnected = true;
            }
        } catch (LauncherClientException e) {
            // A launcher failure is turned into a SchedulerException with a localized message; the
            // original exception is not attached.
            SchedulerException ex = new SchedulerException(m_bundle.getString("SASJFSScheduler.InvalidLauncher.txt"),
                            SASJFScheduler.class, "SASJFSScheduler.InvalidLauncher.txt", null);
            throw ex;
        } catch (RuntimeException e){
            LOGGER.debug(e.getMessage()); 
        }
        return isConnected;
    }
       /**
     * Schedules Simple Flow
     * 
     * @throws SchedulerException, UnsupportedOperationException, InvalidParameterException      
    */
    public boolean scheduleFlow(FlowInfo flow)  throws SchedulerException, UnsupportedOperationException, InvalidParameterException {
        boolean rc = false;
        
        String flowDefId = getSASJFSClient().setFlowInfo(flow.getName(),
                                                         m_schedulingServer.getUsernameDataBinding(),
                                                         XMLFactory.generateXML(flow, true, true, true), 
                                                         false);
        flow.setFlowDefinitionIdDataBinding(flowDefId);
        // Manual flows are only stored on the server and need no launcher trigger, so a non-empty
        // definition id alone counts as success.
        if (flow.getTriggerType().equalsIgnoreCase("Manual") && !flowDefId.isEmpty()) {
            rc = true;
        } else {
            if (!flowDefId.isEmpty() && maketheConnection(m_schedulingServer.getUsernameDataBinding(), 
                                                          getSchServerInfoPasswordSealedString())) {
                rc = getSASJFSLauncherClient().scheduleFlow(m_schedulingServer.getTriggerCommandDataBinding(), 
                                                            flowDefId, m_schedulingServer.getUsernameDataBinding(), 
                                                            getSchServerInfoPasswordSealedString(), 
                                                            m_schedulingServer.getHost(), 
                                                            m_schedulingServer.getPort() != null ? new Integer(m_schedulingServer.getPort()) : 1964,
                                                            m_bufSize, 
                                                            m_schedulingServer.isSSLEnabled());           
            }
        }
        if (rc) {
            // The flow is marked submitted only after the server stored it and, for non-manual
            // triggers, the launcher accepted the schedule.
            flow.setFlowSubmitted(true, m_schedulingServer.getUsername());
        }
        return rc;
    }
    
    /**
     * Reschedules simple flow
     * 
     * @return int return
     * @throws SchedulerException
     */
    public int rescheduleFlow(FlowInfo flow, boolean errorOnDelete) throws SchedulerException {
        // Return code follows 0 for success and 1 for error.
        int rc = 1; // error
        
        String flowId = getSASJFSClient().rescheduleFlowInfo(XMLFactory.generateXML(flow, true, true, true), 
                                                             flow.getFlowDefinitionIdDataBinding());
        
        if (!flowId.isEmpty() && flow.getTriggerType().equalsIgnoreCase("Manual")) {
            // Switching a flow to a manual trigger removes its launcher schedule instead of
            // rescheduling it.
            rc = getSASJFSLauncherClient().unschedule(m_schedulingServer.getTriggerCommandDataBinding(), 
                                                      flow.getFlowDefinitionIdDataBinding()) ? 0 : 1;
        } else if (!flowId.isEmpty() && maketheConnection(m_schedulingServer.getUsernameDataBinding(), 
                                                          new SealedString(m_schedulingServer.getPassword()))) {
            rc = getSASJFSLauncherClient().rescheduleFlow(m_schedulingServer.getTriggerCommandDataBinding(), 
                                                          flowId, 
                                                          m_schedulingServer.getUsernameDataBinding(), 
                                                          new SealedString(m_schedulingServer.getPassword()), 
                                                          m_schedulingServer.getHost(),
                                                          m_schedulingServer.getPort() != null ? new Integer(m_schedulingServer.getPort()) : 1964,
                                                          m_bufSize, 
                                                          m_schedulingServer.isSSLEnabled());
        }
        return rc;
    }
    
    
    /**
     * Remove a flow from the scheduler.
     *
     * @param flow the simple flow to remove
     * @return true if the flow was successfully removed.
     * @exception SchedulerException if the flow cannot be removed.
     */
     public boolean removeFlow(FlowInfo flow) throws SchedulerException {
    	   boolean rc = false;
           String flowId = flow.getFlowDefinitionIdDataBinding();
           
           // remove the flow from the flow orchestration server  
           if (removeFlow(flowId)) {
        	   flow.setFlowSubmitted(false, m_schedulingServer.getUsername());
        	   rc = true;    
           }

           return rc;
    }
     
     /**
      * Run simple flow Now 
     * 
     * @throws SchedulerException, UnsupportedOperationException, InvalidParameterException
     */
    public boolean scheduleFlowNow(FlowInfo flow) throws SchedulerException, UnsupportedOperationException, InvalidParameterException {
        boolean rc = false;
                                
        String flowDefId = getSASJFSClient().setFlowInfo(flow.getName(), 
                                                         m_schedulingServer.getUsernameDataBinding(),
                                                         XMLFactory.generateXML(flow, true), 
                                                         true);
        flow.setFlowDefinitionIdDataBinding(flowDefId);
        rc = scheduleFlowNow(flowDefId);
               
        return rc;
    }
    
    /**
     * Runs an already defined flow immediately through the launcher.
     *
     * @param flowDefId the flow definition id
     * @return true if the flow was started.
     * @exception SchedulerException if the connection cannot be made.
     */
    private boolean scheduleFlowNow(String flowDefId) throws SchedulerException, UnsupportedOperationException, InvalidParameterException {
           boolean rc = false;

           // An empty definition id means the server did not store the flow, so no connection or
           // launcher call is attempted.
           if (! flowDefId.isEmpty() && maketheConnection(m_schedulingServer.getUsernameDataBinding(), 
                                                          getSchServerInfoPasswordSealedString())) {
        	   rc = getSASJFSLauncherClient().execute(m_schedulingServer.getTriggerCommandDataBinding(),
                                                      flowDefId, m_schedulingServer.getHost(), 
                                                      m_schedulingServer.getPort() != null ? new Integer(m_schedulingServer.getPort()) : 1964, 
                                                      m_bufSize, 
                                                      m_schedulingServer.isSSLEnabled());           
           }

           return rc;
    }
    
    /**
     * Returns the shared client logger, creating it on first use.
     * 
     */
    public static ClientLogger getLogger() {
        // Lazily created and shared across all instances; creation is not synchronized, so
        // concurrent first calls may build more than one logger.
        if (mLogger != null) {
            return mLogger;
        }
        mLogger = new ClientLogger() {

            public void logMessage(Level l, Throwable t) {
                // Messages at or above the default level (WARNING) are logged, and all of them are
                // written at warn level whatever their own level.
                if (l.intValue() >= mDefaultLogLevel.intValue()){
                    LOGGER.warn("Exception occurred.", t);
                }
            }

            public void logMessage(Level l, String message) {
                if (l.intValue() >= mDefaultLogLevel.intValue()){
                    LOGGER.warn(message);
                }
            }
        };
        return mLogger;
    }
	@Override
	public Object getCalendarManager() {
		return null;
	}

	@Override
	public Calendar getCalendar(String schedulerCalenderName) {
		// The calendar is created once per scheduler; later calls return it even when a different
		// calendar name is passed.
		if (m_cal == null) 	{
			m_cal = new SASJFSCalendar(schedulerCalenderName, null, null);
		}
		return m_cal;
	}
    @Override
    
    public Calendar getCalendar(IRecurrenceInfo info) {
        try {
            SASJFSCalendar cal = new SASJFSCalendar(info, this);
            cal.setDays( info );
            cal.setDescription( info.toXML());
            return cal;
        } catch (SchedulerException se){
            return null;
        }
    }
    
    public Calendar createCalendar(IRecurrenceInfo info) {
        return getCalendar(info);
    }

	@Override
	public List<Calendar> getCalendars() {
		return null;
	}
	
	   public boolean removeCalendar(Calendar cal) {
	        return true;
	   } 
	   
        public boolean addCalendar(Calendar cal) {
             // Only SASJFSCalendar instances are accepted; nothing is stored.
             if (cal instanceof SASJFSCalendar) {
                 return true;
             }
             return false;
        }

	public String getCalAdminID() {
		String admin = getCurrentUserID();
		return admin;
	}
	
	protected static int getMaxHistoriesPerFlow() {
	    return 5;
	}
	 /**
     * Utility function for getting the SASJFS client.
     * 
     */
	private SASJFSClient getSASJFSClient() {
		if (sasjfsClient == null) {
            try {
				boolean isSSLEnabled =  m_schedulingServer.isSSLEnabled();
				SocketFactory socketFactory = new SocketFactory(isSSLEnabled);
                int port = 1964;
				if (m_schedulingServer.getPort() != null) {
					 port  = new Integer(m_schedulingServer.getPort()).intValue();
				}
				sasjfsClient = new SASJFSClient(socketFactory, 
						m_schedulingServer.getHost(), 
						port, isSSLEnabled, m_bufSize);
            
            } catch (Exception e) {
                LOGGER.error("SASJFS unable to establish client connection to mid-tier server: "+ e.getMessage());
            }
        }
       return sasjfsClient;
	}
	
	 /**
     * Utility function for getting the launcher client.
     */
	private SASJFSLauncherClient getSASJFSLauncherClient() {
		if (sasjfsLauncherClient == null) {
            sasjfsLauncherClient = new SASJFSLauncherClient();            
		}
       return sasjfsLauncherClient;
	}
		
	 /**
     * Utility function establishing a connection to the launcher server.
     */
	private boolean connectToLauncher(String user, SealedString password) throws SchedulerException { 

		boolean isSSLEnabled =  m_schedulingServer.isSSLEnabled();
		// The flow orchestration (launcher) port defaults to 1981 when the server definition does
		// not set one.
		int port = 1981;
		if (m_schedulingServer.getFlowOrchPortDataBinding() != null) {
			port = new Integer(m_schedulingServer.getFlowOrchPortDataBinding());
		}

		return getSASJFSLauncherClient().getServerAuthentication(m_schedulingServer.getFlowOrchHostDataBinding(),
				port, isSSLEnabled, user, password);
	}
	/**
	 * @param flow the flow info
	 * @param triggerType the trigger type
	 * @return true if flow remove successfully
	 */
	@Override
    public boolean removeFlow(FlowInfo flow, String triggerType) throws UnsupportedOperationException, SchedulerException {
		try {
    		boolean rc = removeFlow(flow);
	    	
	    	// On success the flow is also detached from its schedule definition so it can be
	    	// scheduled again.
	    	if (rc) {
	    		flow.setFlowSubmitted(false);
	    		flow.setScheduleDefinitionId("");
	    		return rc;
	    	}
	    	
	    	// For RunNow triggers a failed removal is still reported as success, including when
	    	// removal throws.
	    	if (triggerType == null || !triggerType.equalsIgnoreCase("RunNow")) { 
	    		return rc;
	    	}
	    	
	    	return true;
		} catch (SchedulerException ex) {
			if (triggerType != null && triggerType.equalsIgnoreCase("RunNow")) {
				return true;
			}
			return false;
		}
    }
	
	@Override
    public boolean removeFlow(String flowName) throws UnsupportedOperationException, SchedulerException {
		boolean rc = false;
		
		// RunNow flow names are mapped back to the stored definition id before deletion.
		if (flowName.contains("RunNow")) {
			flowName = getFlowDefinitionId(flowName);
		}
        
        rc = getSASJFSClient().deleteFlow(flowName);
        
        // The launcher schedule is only removed after the server deleted the definition; a failed
        // connection leaves rc as the delete result.
        if (rc && maketheConnection(m_schedulingServer.getUsernameDataBinding(), 
                                    getSchServerInfoPasswordSealedString())) {
            rc = getSASJFSLauncherClient().unschedule(m_schedulingServer.getTriggerCommandDataBinding(), 
                                                      flowName);
        }
            
        return rc;
    }
	
	private boolean removeFlowFromScheduler(String flowName, String userid) throws UnsupportedOperationException, SchedulerException {
	    return removeFlow(flowName);
	}
	
	@Override
	public boolean killFlowInstance(FlowHistory flowInstance) {
	    return getSASJFSClient().killFlowInstance(flowInstance.getFlowName(), m_schedulingServer.getUsernameDataBinding(), 
	                                              getSchServerInfoPasswordSealedString());
	}

    @Override
    public boolean closeConnection() {
    	if (m_connected) {
    		// The cached SGMG configuration is dropped before the launcher session is closed.
    		getSASJFSClient().deleteSGMGConfiguration();
	        if (sasjfsLauncherClient != null) {	        	
	            // The launcher client is released only when its session closes; otherwise the
	            // connection stays open and false is returned.
	            if (sasjfsLauncherClient.closeServerAuthentication()) {
	            	sasjfsLauncherClient = null;
	                return super.closeConnection();
	            } else {
	                return false;
	            }
	        } else {
	            return super.closeConnection(); 
	        }
    	} else {
    		return true;
    	}
    }

    @Override
    public boolean isHistorySupported() throws InvalidParameterException {
        return true;
    }
    
    @Override
    public boolean isJobDependenciesEnabled() throws InvalidParameterException {
       return true;
    }

    @Override
    public boolean isTimeDependenciesEnabled() throws InvalidParameterException {
       return true;
    }

    @Override
    public boolean isConnectionNeededForAdvanceProperties() {
       return true;
    }

	public boolean isFileDependenciesEnabled() throws InvalidParameterException {
		return false;
	}
	
	private String getFlowDefinitionId(FlowInfo flow) {
		// Colons are replaced by underscores to match the stored definition id form.
		return genFlowName(flow).replace(":", "_");
	}
	
	private String getFlowDefinitionId(String runNowFlowName) {
		// Strips the "RunNow" prefix plus one separator character, e.g. "RunNow_bob:daily" with
		// user "bob" becomes "bob_daily"; with another user "RunNow_daily" becomes "bob_daily".
		// Names shorter than seven characters throw StringIndexOutOfBoundsException.
		String flowname = runNowFlowName.substring("RunNow".length() + 1, runNowFlowName
        		.length());
		String username = m_schedulingServer.getUsername();
		if (runNowFlowName.contains(username + ":")) {
			flowname = flowname.replace(":",  "_");
		} else {
			flowname = username + "_" + flowname.replace(":",  "_");
		}
		return flowname;
	}
	
	public String runNowName(String flowname) {
		return "RunNow_"+ flowname;
	}
	
	public boolean checkVersion(SchedulerIMPL scheduler) throws SchedulerException {
		return false;
	}

	 /* Job renderers are not provided by this scheduler.
     * 
     * @param schId - the scheduler id
     * @return always null
     */
	@Override
	public List<JobRendererInfo> getJobRenderers(String schId) {		
		return null;
	}

	@Override
	public List<ScheduledFlowInfo> getScheduledFlows(String id, String user) {
		// A null id means "this scheduler"; a non-matching id returns null rather than an empty
		// list.
		if (id != null) {
			if (id.equals(m_schedulingServer.getId())) {
				return getSASJFSClient().getScheduledFlows(user);
			} else {
				return null;
			}
		}
		
		return getSASJFSClient().getScheduledFlows(user);
	}

	@Override
	public List<RunHistory> getRunningJobs(String id, String user) {
		// Same id rule as getScheduledFlows: null matches, a different server id returns null.
		if (id != null) {
			if (id.equals(m_schedulingServer.getId())) {
				return getSASJFSClient().getRunningJobs(user);
			} else {
				return null;
			}
		}
		
		return getSASJFSClient().getRunningJobs(user);
	}

	@Override
	public boolean triggerFlow(String id) throws InvalidParameterException, UnsupportedOperationException {
		try {
			// Here the id is taken as a flow definition id and run at once through the launcher.
			return scheduleFlowNow(id);
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public boolean deleteFlow(String id) {
		try {
			return removeFlow(id);
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public boolean killFlowInstance(String flowInstance) throws SchedulerException {
		return getSASJFSClient().killFlowInstance(flowInstance);
	}

	@Override
	public boolean pauseFlowInstance(String flowInstance) throws SchedulerException {
		return getSASJFSClient().suspendFlowInstance(flowInstance);
	}

	@Override
	public boolean resumeFlowInstance(String flowInstance) throws SchedulerException {
		return getSASJFSClient().resumeFlowInstance(flowInstance);
	}

	@Override
	public StringBuffer getStandardOut(String flowInstance, String jobInstance) throws SchedulerException {
		StringBuffer stdOut = new StringBuffer();
		stdOut.append(getSASJFSClient().getStdOut(flowInstance, jobInstance));
		return stdOut;
	}

	@Override
	public StringBuffer getStandardError(String flowInstance, String jobInstance) throws SchedulerException {
		return null;
	}
	
	/**
	 * Get the defined queues from the SGMG configuration configured on the Orchestration Server
	 * 
	 */
	@Override
	public List<String> getQueues() {
		// SGMG resources are loaded lazily on first request and kept once parsing succeeds; an
		// empty or unparsable configuration leaves the lists unchanged and is retried next call.
		if (!isLocalPropsConfig) {
			setSGMGResources();	
		}
		return sgmgQueues;
	}
	
    /**
     * Determines if there are any defined queues.
     * 
     * return true if there are queues available.
     */
	@Override
	public boolean areQueues() {
		// True only with more than one queue.
		return ((sgmgQueues.size() > 1) ? true : false);
	}
	
	/**
	 * Get the defined limit values from the SGMG configuration configured on the Orchestration Server
	 * 
	*/
	public List<String> getLimits() {		
		if (!isLocalPropsConfig) {
			setSGMGResources();	
		}
		return sgmgLimits;
	}
	
	/**
	 * Get the defined Tag values from the SGMG configuration configured on the Orchestration Server
	 * 
	*/
	public List<String> getTags() {
		if (!isLocalPropsConfig) {
			setSGMGResources();	
		}
		return sgmgTags;
	}
	
	/**
	 * Get the defined unused Concurrent Resources from the SGMG configuration configured on the Orchestration Server
	 * 
	*/
	public List<String> getConResources() {
		if (!isLocalPropsConfig) {
			setSGMGResources();	
		}
		return sgmgConResources;
	}
	
	/**
	 * Get the defined unused Required Resources from the SGMG configuration configured on the Orchestration Server
	 * 
	*/
	public List<String> getReqResources() {
		if (!isLocalPropsConfig) {
			setSGMGResources();	
		}
		return sgmgReqResources;
	}
	
	/**
	 * Parse the xml values gotten back from the SGMG config data into a list of strings per object
	 * 
	 */
	private void setSGMGResources() {		
		SGMGConfigurationUtilities sgmgConfg = new SGMGConfigurationUtilities();
		String configurationString = getSASJFSClient().getSGMGResources();
	    // An empty configuration string leaves the current lists in place.
	    if (!configurationString.isEmpty()) {
	    	
	    	if (sgmgConfg.createFromData(configurationString)) {
	    	
			sgmgQueues = sgmgConfg.getSGMGQueues();
			sgmgLimits = sgmgConfg.getSGMGLimits();
			sgmgTags = sgmgConfg.getSGMGTags();
			sgmgConResources = sgmgConfg.getSGMGConResources();
			sgmgReqResources = sgmgConfg.getSGMGReqResources();
			isLocalPropsConfig = true;
	    	}
	    }
	}

	public String getDefinitionString(String definition, String type) {
		// Returns the trimmed text between the property name and the next "||" after it, e.g.
		// "Queue:  q1 ||" with type "Queue:" gives "q1"; null when the definition, the name or the
		// closing separator is missing.
		if (definition == null) return null;
		int start = definition.indexOf(type, 0);
		if (start < 0) return null;
		
		int end = definition.indexOf(JobDefinitionSeparator, start);
		
		if (end < 0) return null;
		
		String result = definition.substring(start+type.length(), end).trim();
		
		return result;
	}
		
	public List<String> getStringListFromDefinitionString(String definition) {
		List<String> result = new ArrayList();
		
		
		
		
		return result;
	}
	
	public Map<String,String> getStringMapFromDefinitionString(String definition) {
		Map<String,String> result = new HashMap();
		
		
		return result;
		
	}
	
	public Map<String,Double> getDoubleMapFromDefinitionString(String definition) {
		Map<String,Double> result = new HashMap();
		
		return result;
	}
	
	
	public String createSchedulerResource (String queue, boolean restartable, Map<String,String> vars, List<String> tags, 
											Map<String,Double> requiredResources, Map<String,Double> consumedResources, Map<String,Double> limits) {
		// The definition starts with the job tag and a separator, and each property that is
		// present is appended as name, XML element, separator, so every value ends with "||" as
		// getDefinitionString requires.
		StringBuffer jobDefinition = new StringBuffer(JobTag);
		jobDefinition.append(JobDefinitionSeparator);
		if (queue != null) {
			jobDefinition.append(Queue);
			// The queue name is inserted into the attribute as is, without XML escaping.
			jobDefinition.append("<queue Value=\"" + queue + "\"/>");
			jobDefinition.append(JobDefinitionSeparator);
		}
		if (restartable) {
			jobDefinition.append(Restartable);
			jobDefinition.append("<restartable Value=\"true\"/>");
			jobDefinition.append(JobDefinitionSeparator);
		}
		if (vars != null && !vars.isEmpty()) {
			String varsString = "";
			
			jobDefinition.append(EnvVars);
			jobDefinition.append("<environmentVars Value=\"" + varsString + "\"/>");
			jobDefinition.append(JobDefinitionSeparator);
		}
		if (tags != null && tags.size() > 0) {
			String tagsString = "";
			
			jobDefinition.append(Tags);
			jobDefinition.append("<tags Value=\"" + tagsString + "\"/>");
			jobDefinition.append(JobDefinitionSeparator);
		}
		
		return jobDefinition.toString();
	}
	
	private String makeStringVar(String name, String value) {
		return name + '=' + value;
	}
	private String makeDoubleVar(String name, Double value) {
		return name + '=' + value.doubleValue();
	}

	@Override
	public String getFlowDefinition(String flowDefId) throws SchedulerException {
		// TODO implement me
		return null;
	}
	
	public boolean holdFlow(String flowDefinition) throws SchedulerException {
	    return getSASJFSClient().holdFlow(flowDefinition);
	}
	
	public boolean releaseFlow(String flowDefinition) throws SchedulerException {
	    return getSASJFSClient().releaseFlow(flowDefinition);
	}

	@Override
	public boolean killItemInstance(String flowInstance, String itemInstance) throws SchedulerException {
		// TODO implement me
		return false;
	}
	@Override
	public List<FlowHistory> getFlowHistoryList(String flowname, String userid, int count) throws SchedulerException {
		// TODO Implement Me
		return null;
	}
}
