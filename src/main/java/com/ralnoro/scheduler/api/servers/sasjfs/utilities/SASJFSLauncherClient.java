/*
 * Wraps one launcher client connection: it connects with a user name and password, then checks a
 * product license, and builds option strings that are added to a caller-given base command to
 * schedule, reschedule, unschedule or run a flow. The single `_launcherClient` made in the
 * constructor serves every call, so `getServerAuthentication` comes first and
 * `closeServerAuthentication` ends the session. Schedule, reschedule and unschedule send their
 * command through `sendToLauncher`, which polls until the launched process ends. `updateKey` and
 * `execute` use `sendToLauncherNoPolling`, which returns once the launch is accepted. The
 * deprecated overloads seal a plain-text password and pass it on.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.utilities;

import com.ralnoro.launcher.client.LaunchRequest;
import com.ralnoro.launcher.client.LauncherClient;
import com.ralnoro.launcher.client.LauncherClientAuthenticationException;
import com.ralnoro.launcher.client.LauncherClientDisconnectedException;
import com.ralnoro.launcher.client.OperatingSystem;
import com.ralnoro.launcher.client.Password;
import com.ralnoro.launcher.client.ProcessState;
import com.ralnoro.launcher.client.Product;
import com.ralnoro.launcher.client.ProductInfoRequest;
import com.ralnoro.net.crypto.SealedString;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.sasjfs.SASJFScheduler;
import com.ralnoro.scheduler.model.SchedulerException;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * this wrapper class provides generic methods to the Launcher
 * 
 *
 */

public class SASJFSLauncherClient 
{
   private static final ResourceBundle m_bundle = MetaUtilities.getMyResourceBundle(SASJFSLauncherClient.class);
   private static final Logger LOGGER = Logger.getLogger(SASJFScheduler.class);

   /**
    * Product number that `verifyLicense` sends in its product info request.
    */
   private static int SETINTLICENSE = 1616;

   private LauncherClient _launcherClient;
   
   /**
    * Each fragment starts with a space so it can be added straight onto the command. For example,
    * `scheduleFlow` with flowId "F1", host "h", port 8080 and bufSize 4096 adds " -schedule F1
    * -host h -port 8080 -bufSize 4096".
    */
   private static String userCommandLine = " -user %s ";
   private static String keyCommandLine = " -key %s ";
   private static String scheduleCommandLine = " -schedule %s"; // has to match with the jfscheduler command line settings
   private static String rescheduleCommandLine = " -reschedule %s"; // has to match with the jfscheduler command line settings
   private static String unscheduleCommandLine = " -unschedule %s"; // has to match with the jfscheduler command line settings
   private static String executeCommandLine = " -execute %s";
   private static String ssl = " -ssl";
   private static String hostCommandLine = " -host %s";
   private static String portCommandLine = " -port %s";
   private static String bufSizeCommandLine = " -bufSize %s";


   public SASJFSLauncherClient()
   {
      super();

      // The one client instance that every later connect, launch, status and disconnect call goes
      // through.
      _launcherClient = LauncherClient.create();
      
   }
   
   /**
    * @param host
    * @param port
    * @param sslEnabled
    * @param username
    * @param password
    * @return
    * @throws SchedulerException
    */
   @Deprecated
   public boolean getServerAuthentication(String host, 
         Integer port, 
         Boolean sslEnabled, 
         String username, 
         String password)
   throws SchedulerException
   {
     // A null password stays null, so the sealed overload connects with an empty password.
     return getServerAuthentication(host, port, sslEnabled, username, 
        password != null ? new SealedString(password) : null);
   }
   
   /**
    * Establish the connection to the launcher server
    * 
    * @param host
    * @param port
    * @param sslEnabled
    * @param username
    * @param password
    * @return
    * @throws SchedulerException
    */
   public boolean getServerAuthentication(String host, 
                                          Integer port, 
                                          Boolean sslEnabled, 
                                          String username, 
                                          SealedString password)
            throws SchedulerException
   {
      boolean isLicensedConnection = false;

      // The sealed characters are turned back into a string for the launcher's Password, and a
      // null password becomes "".
      Password pw = Password.create(password != null ? 
          String.valueOf(password.getCharacters()) : "");
      // A failed login is logged and returned as false rather than thrown; other exceptions from
      // connect propagate to the caller.
      try {
         _launcherClient.connect(host, port, sslEnabled, username, pw);
      }
      catch (LauncherClientAuthenticationException cause) {
         LOGGER.error(cause.getMessage());
         return false;
      }

      if (_launcherClient != null)
      {
         // The license is checked only after a successful connect, because `verifyLicense` queries
         // the connected server.
         if (!verifyLicense())
         {
            // The connection is closed before the exception is thrown, so a caller that catches it
            // is not left holding an unlicensed open session.
            closeServerAuthentication();

            isLicensedConnection = false;

            SchedulerException ex = 
               new SchedulerException(m_bundle.getString("SASJFSLauncherClient.InvalidLicense.txt"), SASJFSLauncherClient.class, "SASJFSLauncherClient.InvalidLicense.txt", null);
            throw ex;
         }
         else
         {
            isLicensedConnection = true;
         }
      }
      else
      {
         LOGGER.error("Unable to create Launcher connection.");
      }

      return isLicensedConnection;
   }

   /**
    * disconnect from the host
    * 
    * @return
    */
   public boolean closeServerAuthentication()
   {
      // Any runtime failure while disconnecting is logged and reported as false instead of
      // propagating.
      try {
        _launcherClient.disconnect();
      }
      catch (RuntimeException cause) {
        LOGGER.error(cause.getMessage());
        return false;
      }
      
      return true;
   }
   
   /**
    * 
    * Check the validity of the license. 
    * 
    * @return
    * @throws SchedulerException
    */
   private boolean verifyLicense() throws SchedulerException
   {
      // Asks the server whether the `SETINTLICENSE` product is licensed there.
      ProductInfoRequest productInfoRequest = ProductInfoRequest.create(SETINTLICENSE);

      Product product = null;
      try {
         product = _launcherClient.productInfo(productInfoRequest);
      }
      catch (LauncherClientDisconnectedException e) {
         // A dropped connection during the license query is turned into a `SchedulerException`
         // with a localized message.
         SchedulerException ex = 
            new SchedulerException(m_bundle.getString("SASJFSLauncherClient.Disconnected.txt"), SASJFSLauncherClient.class, "SASJFSLauncherClient.Disconnected.txt", null);
         throw ex; 
      }
      
      return product.isLicensed();
   }
   
   /**
    * Sends the user and key to the given command on Windows servers.
    */
   @Deprecated
   public boolean updateKey(String command, String user, String password, boolean sslEnabled)
  {
    return updateKey(command, user, password != null ? new SealedString(password) : null, sslEnabled);
  }
  
  
   /**
    * Sends the user and key to the given command on Windows servers.
    * Other servers need no update.
    * 
    * @param command
    * @param user
    * @param password
    * @param sslEnabled
    * @return
    */
   public boolean updateKey(String command, String user, SealedString password, boolean sslEnabled)
   {
      boolean updated = false;

      try
      {
         // The server's operating system decides whether the user and key are sent at all. On any
         // non-Windows server the method returns true at once and launches nothing.
         OperatingSystem operatingSystem = _launcherClient.getServerOperatingSystem();
         if (operatingSystem.isWindows())
         {
            command = command + String.format(userCommandLine, user);
            command = command + String.format(keyCommandLine,
                password != null ? String.valueOf(password.getCharacters()) : null);
            if (sslEnabled)
            {
               // On Windows the command grows in the order user, key and then, when SSL is
               // enabled, " -ssl".
               command = command + ssl;
            }
         } 
         else 
         {
            return true;
         }
         
         // Success means only that the launcher accepted the process; the method does not wait for
         // it to finish.
         updated = sendToLauncherNoPolling(command) != null;
      } 
      catch (LauncherClientDisconnectedException e) 
      {
         // If the connection drops, `updated` stays false.
         LOGGER.error(e.getMessage());
      }

      return updated;
   }

   @Deprecated
   public boolean scheduleFlow(String command, String flowId, String user, String password, String host, Integer port, int bufSize, boolean sslEnabled)
   {
      return scheduleFlow(command, flowId, user, password != null ? new SealedString(password) : null,
          host, port, bufSize, sslEnabled);
   }
   
   /**
    * Schedule the flow
    * 
    * @param command
    * @param flowId
    * @param user
    * @param password
    * @param host
    * @param port
    */
   public boolean scheduleFlow(String command, String flowId, String user, SealedString password, String host, Integer port, int bufSize, boolean sslEnabled)
   {
      // The flow, host, port and buffer size fragments are always added, before the OS check, so
      // they come first on the command line.
      command = command + String.format(scheduleCommandLine, flowId); 
      command = command + String.format(hostCommandLine, host);
      command = command + String.format(portCommandLine, port.toString());
      command = command + String.format(bufSizeCommandLine, bufSize);

      try 
      {
      OperatingSystem operatingSystem = _launcherClient.getServerOperatingSystem();
      // User and key are added only for Windows servers. If the OS query fails because of a
      // disconnect, they are left out, but the command is still sent.
      if (operatingSystem.isWindows())
      {
         command = command + String.format(userCommandLine, user);
         command = command + String.format(keyCommandLine, 
             password != null ? String.valueOf(password.getCharacters()) : null);
      } 
      } 
      catch (LauncherClientDisconnectedException e)
     {
         LOGGER.error(e.getMessage());
      }
      // The SSL flag is added after the credentials, whatever the server's operating system.
      if (sslEnabled)
      {
         command = command + ssl;
      }
      // need to fork and block on completion of submit
      ProcessState ps = sendToLauncher(command);
      // True only when the polled process ended in COMPLETED; a null state from a failed launch
      // gives false.
      return ps != null && ps.compareTo(ProcessState.COMPLETED) == 0;
   }


   /**
    * Reschedule the flow
    * 
    * @param command
    * @param flowId
    * @param user
    * @param password
    * @param host
    * @param port
    */
   @Deprecated
   public int rescheduleFlow(String command, String flowId, String user, String password, String host, Integer port, int bufSize, boolean sslEnabled)
   {
      return rescheduleFlow(command, flowId, user, password != null ? new SealedString(password) : null, 
          host, port, bufSize, sslEnabled);
   }
   
   /**
    * Reschedule the flow
    * 
    * @param command
    * @param flowId
    * @param user
    * @param password
    * @param host
    * @param port
    */
   public int rescheduleFlow(String command, String flowId, String user, SealedString password, String host, Integer port, int bufSize, boolean sslEnabled)
   {
      // Return code 2 covers every outcome other than a COMPLETED launch, which sets 0.
      int rc = 2;
      // Builds the same option sequence as `scheduleFlow`, with the -reschedule option in place of
      // -schedule.
      command = command + String.format(rescheduleCommandLine, flowId); 
      command = command + String.format(hostCommandLine, host);
      command = command + String.format(portCommandLine, port.toString());
      command = command + String.format(bufSizeCommandLine, bufSize);

      try 
      {
      OperatingSystem operatingSystem = _launcherClient.getServerOperatingSystem();
      if (operatingSystem.isWindows())
      {
         command = command + String.format(userCommandLine, user);
         command = command + String.format(keyCommandLine,
             password != null ? String.valueOf(password.getCharacters()) : null);
      } 
      } 
      catch (LauncherClientDisconnectedException e)
      {
         LOGGER.error(e.getMessage());
      }
      if (sslEnabled)
      {
         command = command + ssl;
      }
      // need to fork and block on completion of submit
      ProcessState ps = sendToLauncher(command);
      if (ps != null && ps.compareTo(ProcessState.COMPLETED) == 0)
      {
         rc = 0;
      }
      return rc;
   }

   /**
    * Unschedule the job
    * 
    * @param command
    * @param flowId
    */
   public boolean unschedule(String command, String flowId) 
   {
      // Only the unschedule option is added, with no host, port, credentials or SSL flag.
      command = command + String.format(unscheduleCommandLine, flowId);
      ProcessState ps = sendToLauncher(command);
      return ps != null && ps.compareTo(ProcessState.COMPLETED) == 0;
   }

   /**
    * Execute the flow
    * 
    * @param command
    * @param flowId
    * @param host
    * @param port
    * @param bufSize
    * @param sslEnabled
    */
   public boolean execute(String command, 
                          String flowId,
                          String host, 
                          Integer port,
                          int bufSize,
                          boolean sslEnabled)
   {
      // Unlike scheduling, no credentials are added here.
      command = command + String.format(executeCommandLine, flowId);
      command = command + String.format(hostCommandLine, host);
      command = command + String.format(portCommandLine, port.toString());
      // The buffer size is sent only when positive; for zero or a negative value the option is
      // left out.
      if (bufSize > 0) {
         command = command + String.format(bufSizeCommandLine, bufSize);
      }
      if (sslEnabled) {
         command = command + ssl;
      }
      // Launches without waiting, so true means the launch request was accepted, not that the flow
      // finished.
      com.ralnoro.launcher.client.Process process = sendToLauncherNoPolling(command);

      return (process != null ? true : false);
   }

   /**
    * Launch the process and wait until it has terminated.
    * 
    * @param command
    * @return
    */
   public ProcessState sendToLauncher(String command)
   {
      LaunchRequest launchRequest = LaunchRequest.builder()
                                                 .command(command)
                                                 .build();
      com.ralnoro.launcher.client.Process process = null;
      try {
         // A disconnect during launch leaves `process` null, and the method then returns null.
         process = _launcherClient.launch(launchRequest);

         // Polls the status about once a second until the launcher reports the process has ended;
         // there is no timeout. An interrupted sleep is printed and polling carries on.
         while (!process.hasTerminated())
         {
            // Each status call gives back a fresh process object. If the connection drops here,
            // the last state fetched is what the method returns.
            process = _launcherClient.status(process);
            try {
               Thread.sleep(1000);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            LOGGER.info("Process state: " + process.getState());
         }

         LOGGER.info("Has terminated, process state: " + process.getState());
      }
      catch (LauncherClientDisconnectedException e) {
         LOGGER.error(e.getMessage());
      }

      // Returns null only when the launch itself failed; otherwise it is the final state, or the
      // last state seen before a disconnect.
      return process != null ? process.getState() : null;
   }
   
   /**
    * Launch the process without waiting for the response.
    * 
    * @param command
    * @return
    */
   public com.ralnoro.launcher.client.Process sendToLauncherNoPolling(String command)
   {
      LaunchRequest launchRequest = LaunchRequest.builder()
                                                 .command(command)
                                                 .build();
      com.ralnoro.launcher.client.Process process = null;
      try {
         // A disconnect is logged and yields null, which callers read as failure.
         process = _launcherClient.launch(launchRequest);
      }
      catch (LauncherClientDisconnectedException e) {
         LOGGER.error(e.getMessage());
      }

      return process;
   }
}
