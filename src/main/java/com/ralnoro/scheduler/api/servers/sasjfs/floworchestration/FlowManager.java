/*
 * Fetches a flow definition from the orchestration server, splits it into the main flow and every
 * nested subflow, and starts one FlowRunner thread per flow. It then polls until each flow has
 * reported completion or suspension. The runners report back through the inner
 * FlowManagerCallback, which records finished and running jobs and flows in maps guarded by one
 * lock object and forwards job and flow history to the server through the JFOrchClient. The same
 * callback answers dependency questions by evaluating the event tree stored for a subflow against
 * what has completed so far. Credentials for REST or Launcher execution come from server metadata
 * and a local authinfo file and are passed to each runner.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.servers.sasjfs.SASJFSFlowHistory;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.SASJFSProperties;
import com.ralnoro.scheduler.model.AbstractEventInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.GroupingEventInfo;
import com.ralnoro.scheduler.model.JobDependency;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * Runnable implementation to manage runs for flow executions.
 */
public class FlowManager implements Runnable {
  private static final Logger LOGGER = Logger.getLogger(FlowOrchestrator.class);

  /**
   * Single monitor that every callback method synchronizes on; all reads and writes of the
   * tracking maps below go through it.
   */
  private Object _syncLockObject;
  private String _flowId;
  private String _user;
  /**
   * Start time in milliseconds as a string, used as the run's history id and as the first segment
   * of job full names such as "123:Main:JobA".
   */
  private String _flowInstanceId;
  private FlowInfo _flowInfo;
  /**
   * Main flow at index 0 followed by every nested subflow, filled by run before any runner starts.
   */
  private List<FlowInfo> _flowsList;
  /**
   * Keyed by flow name, so the wait loop in run counts one entry per distinct name.
   */
  private volatile HashMap<String, FlowInfo> _completedFlows;
  private volatile HashMap<String, FlowInfo> _suspendedFlows;
  private volatile HashMap<String, SASJFSFlowHistory> _completedFlowHistories;
  private volatile HashMap<String, SASJFSJobInfo> _completedJobs;
  private volatile HashMap<String, ExecutionItem> _completedItems;
  private volatile HashMap<String, SASJFSJobInfo> _runningJobs;
  /**
   * Maps a dependency target id to the event tree that must be satisfied before that target may
   * run.
   */
  private HashMap<String, AbstractEventInfo> _flowsWithDeps;
  private SASJFSProperties _props;
  private JFOrchClient jFOrchClient;

    /**
     * Initializes the tracking maps, the instance id, default flow properties
     * and the REST API calls handler.
     */
  private void initialize(String host, int port, Boolean isSSLEnable, int bufSize) {
    this._syncLockObject = new Object();
    this._flowsList = new ArrayList();
    this._completedFlows = new HashMap();
    this._suspendedFlows = new HashMap();
    this._completedFlowHistories = new HashMap();
    this._completedJobs = new HashMap();
    this._completedItems = new HashMap();
    this._runningJobs = new HashMap();
    this._flowsWithDeps = new HashMap();

    // Taken once per manager, so every flow and job started by this manager shares the same
    // instance id.
    this._flowInstanceId = Long.toString(System.currentTimeMillis());
    this._props = new SASJFSProperties();

    try {
      // Any failure building the socket factory or client is rethrown as IllegalStateException, so
      // a manager never exists without a client.
      SocketFactory socketFactory = new SocketFactory(isSSLEnable);
      this.jFOrchClient = new JFOrchClient(socketFactory, host, port, isSSLEnable, bufSize);
    } catch (Exception e) {
      e.printStackTrace();
      throw new IllegalStateException("Unable to create the REST API client in FlowManager.", e);
    }
  }

  /**
   * Class constructor.
   * <p/>
   * Initialize the REST API calls handler, instance id and flow properties, then retrieves the flow
   * and the executing user.
   *
   * @param flowId The id for the main flow.
   */
  public FlowManager(String flowId, String host, int port, Boolean runNow, Boolean isSSLEnabled, int bufSize) {
    initialize(host, port, isSSLEnabled, bufSize);

    this._flowId = flowId;
    // A null flowId fails here with a NullPointerException from isEmpty rather than with the
    // InvalidParameterException.
    if (this._flowId.isEmpty()) {
      throw new InvalidParameterException("flowId value cannot be null or empty in FlowManager.");
    }
    try {
      // If the server call fails, getFlowInfo returns null rather than throwing, so a null result
      // is rejected here.
      this._flowInfo = getFlowInfo(this._flowId, runNow);
      if (this._flowInfo == null) {
        throw new InvalidParameterException("flowId value cannot retrieve flow.");
      }
    } catch (IOException e) {
      throw new InvalidParameterException("flowId value cannot retrieve flow.");
    }

    // Resolved after the flow fetch; getAuthorizationToken and the authinfo lookup both depend on
    // this value.
    this._user = getUserName();
  }

  /**
   * Retrieve flow information from the REST API server.
   *
   * @param flowDefId      the flow metadata Id.
   * @param runNow        indicates if the flow should run now.
   *
   * @return the flow info, or null if it could not be retrieved.
   *
   * @throws IOException
   */
  private FlowInfo getFlowInfo(String flowDefId, Boolean runNow)
            throws IOException {
    FlowInfo flowInfo = null;
    try {
        // If this call throws, flowInfo stays null; if only the properties call below throws, the
        // fetched flow is still returned.
        flowInfo = this.jFOrchClient.getFlowInfo(flowDefId, this._flowInstanceId, runNow);
        flowInfo.setFlowDefinitionIdDataBinding(flowDefId);

      String props = this.jFOrchClient.getFlowProperties();
      // Properties are replaced only when the server string contains the separator; otherwise the
      // defaults created in initialize stay in use.
      if (props.contains("_;_")) {
        this._props = SASJFSProperties.getPropertiesFromString(props);
      }
    } catch (Exception e) {
        LOGGER.error(e.toString());
        e.printStackTrace();
    }

    return flowInfo;
  }

  @Override
  public void run() {
    List<DisplayInfo> flowItems = this._flowInfo.getJobs();

    if (flowItems.isEmpty()) {
      throw new InvalidParameterException("flowItems cannot be null or empty in FlowManager.");
    }

    // Clearing first lets run be called again without duplicating flows from an earlier call.
    this._flowsList.clear();
    this._flowsList.add(0, this._flowInfo);
    // Subflows are appended after the main flow, each nested subflow before the flow that contains
    // it.
    buildFlowsList(flowItems);

    // Must follow buildFlowsList so dependency targets can be matched against the full flow list.
    buildFlowDependenciesMap();

    for (FlowInfo flowInfo : this._flowsList) {
      FlowRunnerFactory frFactory = new FlowRunnerFactory();
      FlowManagerCallback callback = new FlowManagerCallback();
      // A fresh factory and callback per flow; each callback is an inner instance and so shares
      // this manager's maps and lock.
      FlowRunner flowRunner = frFactory.getInstance(
              flowInfo,
              this._props,
              this._flowInstanceId,
              this._flowInfo.getScheduler(),
              getAuthorizationToken(flowInfo),
              callback
      );
      // The flag tells the runner to consult the callback's dependency checks before starting its
      // flow.
      if (this._flowsWithDeps.containsKey(flowInfo.getId())) {
        flowRunner._hasDependencies = true;
      }

      Thread flowRunnerThread = new Thread(flowRunner);

      LOGGER.debug("Starting Flow Runner on thread ID: " + flowRunnerThread.getId() +
              " for Flow named: " + flowInfo.getName());

      // Threads are started but not joined; completion is detected only through the callback maps
      // in the loop below.
      flowRunnerThread.start();
    }

    int numCompletedFlows = this._completedFlows.size();
    int numFlows = this._flowsList.size();

    // Exits once completed plus suspended flows equal the number of flows, for example two
    // completed and one suspended out of three.
    while (numCompletedFlows != numFlows) {
      LOGGER.debug(String.format("FlowManager sleeping 10s " +
              "    Waiting for flows to complete: total numFlows: %d " +
              "    numCompletedFlows = %d",
              numFlows, numCompletedFlows));

      // Polls every 10 seconds, so the method returns up to that long after the last runner
      // reports.
      sleepThread(10 * 1000);
      numCompletedFlows = this._completedFlows.size() + this._suspendedFlows.size();
    }
  }

  /**
   * builds list of flows from the main flow. Uses recursion to find subflows.
   *
   * @param rootFlowItems main flow being processed.
   */
  private void buildFlowsList(List<DisplayInfo> rootFlowItems) {
    for (DisplayInfo item : rootFlowItems) {
      if (item instanceof FlowInfo) {
        // Recurses before adding, so for Main containing Sub1 containing Sub2 the list ends up
        // Main, Sub2, Sub1.
        buildFlowsList(((FlowInfo)item).getJobs());
        this._flowsList.add((FlowInfo)item);
      }
    }
  }

  /**
   * Reads the dependencies of the main flow and maps each dependency target to its event.
   */
  private void buildFlowDependenciesMap() {
    List<JobDependency> flowDeps = this._flowInfo.getJobDependenciesDataBinding();
    String eventName = "";

    // Only dependencies attached to the main flow are read; each one with an event produces one
    // map entry.
    for (JobDependency dep : flowDeps) {
      AbstractEventInfo aei = dep.getEvent();
      if (aei != null) {
        String depTarget = "";

        AbstractEventInfo info = dep.getEvent();
        // A grouping event is keyed by its target's id, while job and time events are keyed by the
        // dependency's node id.
        if (info instanceof GroupingEventInfo) {
          GroupingEventInfo gei = (GroupingEventInfo)info;
          depTarget = gei.getTargetDataBinding().getIdDataBinding();
          eventName = gei.getTargetDataBinding().getNameDataBinding();
        } else if (info instanceof JobEventInfo) {
          JobEventInfo jei = (JobEventInfo)info;
          depTarget = dep.getNodeId();
          eventName = jei.getNameDataBinding();
        } else if (info instanceof TimeEventInfo) {
          TimeEventInfo tei = (TimeEventInfo)info;
          depTarget = dep.getNodeId();
          eventName = tei.getNameDataBinding();
        }

        FlowInfo flowInfoTarget = null;
        for (FlowInfo flowInfo : this._flowsList) {
          if (depTarget.equals(flowInfo.getName())) {
            flowInfoTarget = flowInfo;
          }
        }
        // Event types other than the three above are stored under an empty key, and a later
        // dependency with the same target replaces an earlier one.
        this._flowsWithDeps.put(depTarget, aei);
      }
    }
  }

  /**
   * Puts thread to sleep for passed in miliseconds.
   *
   * @param i miliseconds to put thread to sleep.
   */
  private void sleepThread(int i) {
    try {
      // An interrupt is printed and swallowed, so the polling loop in run keeps waiting.
      Thread.sleep(i);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Retrieves the user name for who is executing the flow.
   *
   * @return the user's name.
   */
  private String getUserName() {
    String userName = "";

    // Only Windows, Linux and Solaris names are recognised; any other OS leaves the user name
    // empty.
    String osName = System.getProperty("os.name").toLowerCase();

    try {
      if (osName.contains("windows")) {
        // The platform's com.sun.security.auth.module classes are loaded reflectively, so a JVM
        // lacking them falls to the catch and returns an empty name.
        Class<?> c = Class.forName("com.sun.security.auth.module.NTSystem");
        Method method = c.getDeclaredMethod("getName");
        Object o = c.newInstance();
        // Windows names take the form DOMAIN\name, and the authinfo matching below compares
        // against this full form.
        userName = getDomainName() + "\\" + (String)method.invoke(o);
      } else if (osName.contains("linux")) {
        Class<?> c = Class.forName("com.sun.security.auth.module.UnixSystem");
        Method method = c.getDeclaredMethod("getUsername");
        Object o = c.newInstance();
        userName = (String)method.invoke(o);
      } else if (osName.contains("solaris") || osName.contains("sunos")) {
        Class<?> c = Class.forName("com.sun.security.auth.module.SolarisSystem");
        Method method = c.getDeclaredMethod("getUsername");
        Object o = c.newInstance();
        userName = (String)method.invoke(o);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    LOGGER.debug(String.format("Running flow as user: %s", userName));

    return userName;
  }

  private String getDomainName() {
    String domainName = "";

    try {
      // Reads the Windows domain the same reflective way; on failure the empty string yields names
      // like "\name".
      Class<?> c = Class.forName("com.sun.security.auth.module.NTSystem");
      Method method = c.getDeclaredMethod("getDomain");
      Object o = c.newInstance();
      domainName = (String)method.invoke(o);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return domainName;
  }

  /**
   * Collects credentials from metadata and the authinfo file for REST or Launcher execution providers.
   */
  private List<PasswordAuthentication> getAuthorizationToken(FlowInfo flowInfo) {
    List<PasswordAuthentication> paList = new ArrayList();
    // The provider type is read from the main flow's scheduler for every flow, so all runners
    // receive the same credential list.
    String type = this._flowInfo.getScheduler().getJobExecutionProviderDataBinding();

    // Other provider types get an empty list without contacting the server or reading the file.
    if ((type.equalsIgnoreCase("REST")) || (type.equalsIgnoreCase("Launcher"))) {

      LOGGER.debug("The following user's authorization is attempting to be retrieved: " + this._user);
      PasswordAuthentication pa = this.jFOrchClient.retrieveAuthorization(this._user);

      // The metadata credential, when present, is placed ahead of any entries read from the
      // authinfo file.
      if (pa != null) {
        paList.add(pa);
        LOGGER.debug("Authorization found in metadata.");
      }

      List<PasswordAuthentication> paAuthList = getPasswordFromAuthFile();

      for (int i = 0; i < paAuthList.size(); i++) {
        paList.add(paAuthList.get(i));
      }
    }

    if (paList.isEmpty()) {
      LOGGER.debug("Authorization not found in metadata or authinfo file.");
    }

    return paList;
  }

  /**
   * Retrieves the credentials from the .authinfo file to authenticate with the SAS REST Service.
   *
   * @return the credentials found in the file.
   */
  private List<PasswordAuthentication> getPasswordFromAuthFile() {
    SchedulerServerInfo ssi = this._flowInfo.getScheduler();
    String directory = ssi.getAuthInfo();
    String line;

    List<PasswordAuthentication> paList = new ArrayList();

    // Lines in the file are matched against the host part of the scheduler's REST API path.
    URI gridURI = URI.create(ssi.getRestAPIPath());
    String gridHost = gridURI.getHost();

    // The literal string "null" is treated like a missing value and falls back to the home
    // directory.
    if ((directory == null) || (directory.equalsIgnoreCase("null")) || (directory.isEmpty()))
      directory = System.getProperty("user.home");
    String file = "/.authinfo";
    String filename = directory + file;
    String secondaryFilename = null;

    String osName = System.getProperty("os.name").toLowerCase();
    // On Windows the underscore file is tried first, and the dot-named file becomes the secondary
    // location.
    if (osName.contains("windows")) {
      file = "/_authinfo";
      secondaryFilename = filename;
      filename = directory + file;

      LOGGER.debug("The authorization file is being retrieved from the following location: " + filename);
    }

    try {
      File temp = new File(filename);
      if (!temp.exists()) {
        LOGGER.debug("The authorization file was not found, searching secondary location: " + secondaryFilename);
      }
      if ((!temp.exists()) && (secondaryFilename != null)) {
        temp = new File(secondaryFilename);
        if (!temp.exists()) {
          LOGGER.debug("The authorization file was not found in any location searched");
        }
      }

      // The file is read only when it is not writable by this process; a missing file also passes
      // this test, and the reader's failure is then caught below.
      if (!temp.canWrite()) {
        LOGGER.debug("Valid Authorization file found.");
        BufferedReader reader = new BufferedReader(new FileReader(temp.getAbsolutePath()));
        LOGGER.debug("Authorization reader established");

        while ((line = reader.readLine()) != null) {
          LOGGER.debug("Reading line.");

          // A line matches when its host equals the grid host and its user equals the current
          // user, with or without surrounding double quotes.
          if ((getParameterValue(line, "host").equalsIgnoreCase(gridHost)) &&
                  ((getParameterValue(line, "user").equalsIgnoreCase("\"" + this._user + "\"")) || (getParameterValue(line, "user").equalsIgnoreCase(this._user)))) {
            LOGGER.debug("Authorization found");
            paList.add(new PasswordAuthentication(this._user, getParameterValue(line, "password").toCharArray()));
          }

          // A line containing "default" with a matching user also yields a credential; a line that
          // meets both tests adds two entries.
          if ((line.contains("default")) &&
                  ((getParameterValue(line, "user").equalsIgnoreCase("\"" + this._user + "\"")) || (getParameterValue(line, "user").equalsIgnoreCase(this._user)))) {
            LOGGER.debug("Authorization found");
            paList.add(new PasswordAuthentication(this._user, getParameterValue(line, "password").toCharArray()));
          }

          if (line.contains("default"))
            LOGGER.debug("Default value found in line: true");
          else {
            LOGGER.debug("Default value found in line: false");
          }
          LOGGER.debug("User found in line: [" + getParameterValue(line, "user") + "] looking for: " + this._user);

          if ((getParameterValue(line, "user").equalsIgnoreCase("\"" + this._user + "\"")) || (getParameterValue(line, "user").equalsIgnoreCase(this._user))) {
            LOGGER.debug("User found in line: true");
          }
        }
        reader.close();
      } else {
        LOGGER.debug("Authinfo file was not found or does not have correct permissions. If using authinfo for authentication make sure file is in user home directory and permissions are not writable.");
      }
    }
    catch (Exception e) {
      // Only the bare file name is reported, not the directory that was searched.
      System.err.format("Exception occurred trying to read '%s'.", new Object[] { file });
      e.printStackTrace();
    }

    return paList;
  }

    /**
     * Gets the value of the parameter from the line of text that was read from the file.
     *
     * @param line      line read from file.
     * @param parameter name of the parameter whose value is sought after.
     *
     * @return The parameter value.
     */
    private static String getParameterValue(String line, String parameter) {
        // Returns the token after the first occurrence of the parameter name, or an empty string
        // when the name is absent or nothing follows it.
        String value = "";

        if (line.contains(parameter)) {
            // The name is used as a regular expression, and only the text between its first and
            // second occurrence is kept.
            line = line.split(parameter)[1];
            if (line.contains(" ")) {
                // With "host h1 user u1 password p1" and "user", the split gives " u1 password
                // p1", and splitting on spaces gives "", "u1", ... so index 1 yields "u1".
                value = line.split(" ")[1];
            }
        }

        return value;
    }

  /**
   * Handed to each FlowRunner; its methods update and query the enclosing manager's shared maps
   * under the manager's lock.
   */
  protected class FlowManagerCallback {

    /**
     * Processor to for completed flows.
     *
     * @param flowInfo the flowInfo.
     * @param sasJFSFlowHistory the flowHistory.
     * @param exitCodeSum the sum of the exit codes from all job executions in this flow.
     */
    public void callbackFlowCompleted(FlowInfo flowInfo, SASJFSFlowHistory sasJFSFlowHistory, int exitCodeSum) {
      String flowName = flowInfo.getName();

      sasJFSFlowHistory.setFlowName(flowName);
      sasJFSFlowHistory.setFinishTime(new Date());
      // Parses the instance id back to a number, so all flows of one run share the same history
      // id.
      sasJFSFlowHistory.setID(new Long(FlowManager.this._flowInstanceId));
      sasJFSFlowHistory.setErrorCode(exitCodeSum);

      synchronized (FlowManager.this._syncLockObject) {
        // A suspended flow is recorded separately and gets no completed history entry, so
        // isFlowCompleted stays false for it.
        if (!sasJFSFlowHistory.isSuspended()) {
          FlowManager.LOGGER.debug(String.format("Received callback for completed Flow named: %s", new Object[] { flowName }));
          FlowManager.this._completedFlows.put(flowName, flowInfo);
          FlowManager.LOGGER.debug(String.format("numCompletedFlows = %d",
                  new Object[] { Integer.valueOf(FlowManager.this._completedFlows.size()) }));
          FlowManager.this._completedFlowHistories.put(flowName, sasJFSFlowHistory);
        } else {
          FlowManager.LOGGER.debug(String.format("Received callback for suspended Flow named: %s",
                  new Object[] { flowName }));
          FlowManager.this._suspendedFlows.put(flowName, flowInfo);
        }
      }

      // Sent to the server outside the lock; the returned success flag is not checked here.
      setFlowHistory(sasJFSFlowHistory);
    }

    public HashMap<String, SASJFSFlowHistory> getCompletedFlowHistories() {
      synchronized (FlowManager.this._syncLockObject) {
        // The lock covers only reading the reference; callers receive the shared map itself.
        return FlowManager.this._completedFlowHistories;
      }
    }

    public HashMap<String, FlowInfo> getSuspendedFlows() {
      synchronized (FlowManager.this._syncLockObject) {
        return FlowManager.this._suspendedFlows;
      }
    }

    private boolean setFlowHistory(SASJFSFlowHistory sasJFSFlowHistory) {
      boolean isHistoryCommited = false;
      isHistoryCommited = FlowManager.this.jFOrchClient.setFlowHistory(
              FlowManager.this._flowId, sasJFSFlowHistory.toSerializedForm(), FlowManager.this._flowInstanceId);
      return isHistoryCommited;
    }

    public boolean isFlowCompleted(String flowName) {
      synchronized (FlowManager.this._syncLockObject) {
        boolean retval = false;
        // Keeps only the text after the last colon, so "123:Main:Sub1" is looked up as "Sub1".
        if (flowName.indexOf(":") != -1) {
          flowName = flowName.substring(flowName.lastIndexOf(":") + 1);
        }
        FlowInfo flowInfo = FlowManager.this._completedFlows.get(flowName);
        retval = flowInfo != null;
        return retval;
      }
    }

    /**
     * Processor to for completed jobs.
     *
     * @param executionItem the execution item.
     * @param jobName jobName.
     */
    public void callbackJobCompleted(ExecutionItem executionItem, String jobName) {
      synchronized (FlowManager.this._syncLockObject) {
        FlowManager.LOGGER.debug(String.format("Received callback for completed Job named: %s", new Object[] { jobName }));
        FlowManager.this._completedJobs.put(jobName, executionItem._sasJFSJobInfo);
        FlowManager.this._completedItems.put(jobName, executionItem);
        // The job moves from running to completed in one locked step, so no check sees it in both
        // or neither map.
        FlowManager.this._runningJobs.remove(jobName);

        // Server calls are made while holding the lock, so other callbacks wait until both
        // complete.
        FlowManager.this.jFOrchClient.removeRunningJobInstance(FlowManager.this._flowId, executionItem._jobId);
        FlowManager.this.jFOrchClient.setJobHistory(FlowManager.this._flowInstanceId, executionItem._sasJFSJobInfo);
      }
    }

    /**
     * Processor for when a job is running.
     *
     * @param executionItem the execution item.
     * @param jobName jobname.
     */
    public void callbackJobRunning(ExecutionItem executionItem, String jobName) {
      synchronized (FlowManager.this._syncLockObject) {
        FlowManager.this._runningJobs.put(jobName, executionItem._sasJFSJobInfo);
        // Pairs with removeRunningJobInstance in callbackJobCompleted to keep the server's
        // running-job list current.
        FlowManager.this.jFOrchClient.addRunningJobInstance(FlowManager.this._flowId, executionItem._jobId);
      }
    }

    public boolean isJobCompleted(String jobName) {
      synchronized (FlowManager.this._syncLockObject) {
        boolean retval = false;

        SASJFSJobInfo jobInfo = FlowManager.this._completedJobs.get(jobName);
        retval = jobInfo != null;
        return retval;
      }
    }

    /**
     * checks if all dependencies are met for the flow being checked. (uses checkDependency).
     *
     * @param subflow the subflow to be tested.
     *
     * @return true/false
     */
    public boolean isDependenciesMet(FlowInfo subflow) {
      synchronized (FlowManager.this._syncLockObject) {
        // Looked up by the subflow's id; a subflow with no stored event tree is treated as
        // unconstrained.
        AbstractEventInfo aei = FlowManager.this._flowsWithDeps.get(subflow.getId());

        if (aei != null) {
          return checkDependency(subflow, aei, new ArrayList());
        }
        return true;
      }
    }

    public boolean isDependenciesNeverMet(FlowInfo subflow) {
      synchronized (FlowManager.this._syncLockObject) {
        AbstractEventInfo aei = FlowManager.this._flowsWithDeps.get(subflow.getId());

        if (aei != null) {
          List<String> depCannotResolve = new ArrayList();
          boolean isMet = checkDependency(subflow, aei, depCannotResolve);
          // True only when the check fails and some event in the tree has run with an outcome that
          // cannot satisfy it.
          if ((!isMet) && (depCannotResolve.contains(subflow.getName()))) {
            return true;
          }
        }
        return false;
      }
    }

    /**
     * test that all dependencies for the subflow were met and return a numeric value of the condition.
     *
     * @param subflow the subflow to be tested.
     *
     * @return 1 = flow condition passed
     * 0 = flow condition hasn't passed (yet)
     * -1 = flow condition never passed
     */
    public int checkDependencies(FlowInfo subflow) {
      synchronized (FlowManager.this._syncLockObject) {
        AbstractEventInfo aei = FlowManager.this._flowsWithDeps.get(subflow.getId());

        if (aei != null) {
          List<String> depCannotResolve = new ArrayList();
          // The list is filled during evaluation, so the -1 case can be told apart from a
          // dependency that is merely still pending.
          boolean isMet = checkDependency(subflow, aei, depCannotResolve);

          if (isMet) {
            return 1;
          }
          if (depCannotResolve.contains(subflow.getName())) {
            return -1;
          }
          return 0;
        }

        return 1;
      }
    }

    /**
     * recursive method to test that all dependencies for the subflow were met.
     *
     * @param subflow the subflow being checks if it has run yet.
     * @param aei AbstractEventInfo object that represents the dependency to be tested.
     * @param depCannotResolve collects the names of subflows whose dependency will not resolve.
     *
     * @return true/false indicates if the dependency condition has been met.
     */
    private boolean checkDependency(FlowInfo subflow, AbstractEventInfo aei, List<String> depCannotResolve) {
      ArrayList completedItems;

      // Stays null; the job and time checkers receive no running items.
      ArrayList runningItems = null;

      if ((aei instanceof GroupingEventInfo)) {
        boolean rc = false;
        GroupingEventInfo gei = (GroupingEventInfo)aei;
        List<AbstractEventInfo> events = gei.getEvents();

        int condition = gei.getConditionDataBinding();
        Iterator<AbstractEventInfo> it;
        // Condition 0 requires every child event to pass and stops at the first failure; any other
        // value passes on the first child that passes.
        switch (condition) {
          case 0:
            it = events.iterator();
            while (it.hasNext()) {
              AbstractEventInfo info = it.next();
              rc = checkDependency(subflow, info, depCannotResolve);
              if (!rc) {
                return false;
              }
            }
            return true;

          default:
            for (it = events.iterator(); it.hasNext(); ) {
              AbstractEventInfo info = it.next();
              rc = checkDependency(subflow, info, depCannotResolve);
              if (rc) {
                return true;
              }
            }

            return false;
        }
      }
      if ((aei instanceof JobEventInfo)) {
        JobEventInfo jei = (JobEventInfo)aei;
        JobInfo job = jei.getJobInfo();

        if (job.isSubflow()) {
          String subflowName = job.getName();
          // Sub-flow events are judged from completed flow histories; the nested lock calls are
          // allowed because Java monitors are reentrant.
          FlowDepChecker subflowDepChecker = new FlowDepChecker(job.getName(), jei, getCompletedFlowHistories());

          boolean hasRun = isFlowCompleted(subflowName);
          boolean rc = subflowDepChecker.evalJobExpression();

          // Marks the requesting subflow as unresolvable only when the depended-on subflow has
          // finished and the expression still fails.
          if ((hasRun) && (!rc) && (!depCannotResolve.contains(subflow.getName()))) {
            depCannotResolve.add(subflow.getName());
          }
          return rc;
        }

        // A snapshot of completed items at this moment; completions recorded later are not seen by
        // this checker.
        completedItems = new ArrayList<ExecutionItem>(FlowManager.this._completedItems.values());
        String parentName = getParentName(job.getName(), subflow.getName());
        // For example instance "123", parent "Main" and job "JobA" give "123:Main:JobA", matching
        // how completed items are named.
        String fullName = FlowManager.this._flowInstanceId + ":" + parentName + ":" + job.getName();
        JobDepChecker jobDepChecker = new JobDepChecker(job.getName(), fullName, jei, runningItems, completedItems);

        String jeiJobName = jei.getJobInfo().getName();
        boolean hasRun = false;

        // A history found by the checker means the job has already run, so a failing expression
        // will not change later.
        if (jobDepChecker._depHistory != null) {
          hasRun = true;
        }

        parentName = getParentName(jeiJobName, subflow.getName());
        fullName = FlowManager.this._flowInstanceId + ":" + parentName + ":" + jeiJobName;

        boolean rc = jobDepChecker.evalJobExpression(fullName);

        if ((hasRun) && (!rc) && (!depCannotResolve.contains(subflow.getName()))) {
          depCannotResolve.add(subflow.getName());
        }
        return rc;
      }

      if ((aei instanceof TimeEventInfo)) {
        TimeEventInfo tei = (TimeEventInfo)aei;
        // Time events are judged on the subflow's name alone, with no running items or calendar
        // supplied.
        TimeDepExpressionChecker timeDepChecker = new TimeDepExpressionChecker(subflow.getName(), tei, runningItems, null, (Calendar) null);
        try
        {
          return timeDepChecker.evalTimeExpression();
        } catch (SchedulerException e) {
          // A failing time evaluation is logged and falls through to return false, so it counts as
          // not yet met.
          FlowManager.LOGGER.error(e.getMessage());
          FlowManager.LOGGER.debug(e.getStackTrace()[0].toString());
        }

      }
      else if ((aei instanceof FileEventInfo)) {
        // File events always pass.
        return true;
      }
      return false;
    }

    /**
     * returns the parent name using the flowList created from the original flow.
     *
     * @param jobName the name of the job whose parent we're looking up
     * @param subFlowName the name of subflow using jobName as a dependency.
     *
     * @return the name of the Parent flow.
     */
    private String getParentName(String jobName, String subFlowName) {
      // Searches flows in list order and returns the first flow that directly holds both a plain
      // job named jobName and an entry named subFlowName.
      for (int i = 0; i < FlowManager.this._flowsList.size(); i++) {
        FlowInfo flow = FlowManager.this._flowsList.get(i);

        List<DisplayInfo> jobs = flow.getJobs();
        Iterator<DisplayInfo> it = jobs.iterator();

        boolean notFound = true;
        boolean foundJob = false;
        boolean foundSubflow = false;

        while ((notFound) && (it.hasNext())) {
          DisplayInfo job = it.next();

          // Plain jobs are matched on jobName; subflow jobs and nested flows are matched on
          // subFlowName.
          if (((job instanceof JobInfo)) && (!((JobInfo)job).isSubflow())) {
            if (job.getName().equals(jobName)) {
              foundJob = true;
            }
          }
          else if (job.getName().equals(subFlowName)) {
            foundSubflow = true;
          }

          // The found flags reset for each flow, so both names must occur in the same flow's
          // direct children.
          if ((foundJob) && (foundSubflow)) {
            return flow.getName();
          }
        }
      }

      // Neither name pair found in one flow gives an empty parent, producing full names such as
      // "123::JobA".
      return "";
    }
  }
}
