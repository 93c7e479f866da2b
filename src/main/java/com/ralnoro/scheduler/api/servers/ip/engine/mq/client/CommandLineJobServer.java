/*
 * Starts a standalone job runner from command-line arguments and a properties file. main calls
 * createJobRunner, which uses getProperties to set up console and optional file logging, load the
 * file and pick the log level, then settles the server ID. constructJobRunner then configures a
 * CommandLineJobRunner from the properties and wraps it in a JMSClientSupport with a
 * DefaultLoadBalancer. The lazily built ClientLogger shares mLogFileLogger and mLogLevel with
 * getProperties, so it filters by whatever level was loaded, even if it was created before
 * loading.
 */
package com.ralnoro.scheduler.api.servers.ip.engine.mq.client;

import com.ralnoro.scheduler.api.servers.ip.engine.ClientLogger;
import com.ralnoro.scheduler.api.servers.ip.engine.FlowManager;
import com.ralnoro.scheduler.api.servers.ip.engine.IPUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * This class wraps the CommandLineJobRunner with convenience methods for running standalone.
 */
public class CommandLineJobServer
{
    /**
     * Prints nothing more when createJobRunner returns null (help shown, missing file or missing
     * server ID); any exception from loading or construction propagates out of main.
     */
    public static void main(String[] args) throws Exception
    {
        System.out.println("DIP - Command-Line Job Runner");
        
        JMSClientSupport support = new CommandLineJobServer().createJobRunner(args);
        if (support != null)
        {
            // The ID printed comes from the renderer, which was built from the Config_ServerID
            // value after any system-property override.
            System.out.println("Started DIP Job Runner with ID: " + support.getRenderer().getID());
        }
    }

    //Command line job runner config properties
    public static final String Config_MaxSimultaneousJobs = "MaxJobs";
    public static final String Config_MaxJobsWithNoWait = "JobCountBeforeWait";
    public static final String Config_BaseWait = "BaseWaitTimeMS";
    public static final String Config_MaxWait = "MaxWaitTimeMS";
    public static final String Config_HardKillAllowed = "sas.dip.commandLine.hardKillAllowed";
    public static final String Config_ServerID = "sas.dip.commandLine.jobRunnerID";
    public static final String Config_HandledApplicationIDs = "sas.dip.commandLine.handledApplicationIDs";
    public static final String Config_AlternateCommandShell = "sas.dip.commandLine.alternateCommandShell";
    public static final String Config_LogLevel = "sas.dip.commandLine.logLevel";
    public static final String Config_LogFilePath = "sas.dip.commandLine.logFilePath";
    
    //Config properties passed in on the command line to switch into override-settings file.
    public static final String Property_ConfigLocation ="sas.dip.commandLine.propertyFile";  
    /**
     * Holds the same key string as Config_ServerID, so the file entry and the -D system property
     * share one name; createJobRunner lets the system property win.
     */
    public static final String Property_ConfigServerID ="sas.dip.commandLine.jobRunnerID";  
    /**
     * Read in constructJobRunner and passed to the runner unchanged, or as null when the key is
     * absent.
     */
    public static final String Config_UnixRunAsMode = "sas.dip.commandLine.unix.runAsMode";
    

    /**
     * Created only when Config_LogFilePath names a file whose parent directory exists.
     */
    private FileHandler mLogFileHandler;
    /**
     * Set by getProperties; until then, getLogger falls back to the console.
     */
    private Logger mLogFileLogger;
    /**
     * Attached to mLogFileLogger so output still reaches the console when a file handler is added
     * too.
     */
    private ConsoleHandler mConsoleLogger;

    /**
     * Built on first use by getLogger and reused for every later call.
     */
    private ClientLogger mLogger = null;
    

    /**
     * Get the log.  Messages at or above the configured log level go to the file logger
     * when one exists, otherwise to the console.
     * @return the logger
     */
    protected ClientLogger getLogger()
    {
        if (mLogger == null) 
        {
            mLogger = new ClientLogger ()
            {
                public void logMessage(Level l, Throwable t)
                {
                    // Reads mLogLevel at each call rather than at creation, so a level loaded
                    // later by getProperties still applies. With the default INFO, a FINE message
                    // is dropped; with DEBUG, which maps to FINEST, it passes.
                    if (l.intValue () >= mLogLevel.intValue()) 
                    {
                        if (mLogFileLogger != null)
                        {
                            // After getProperties this logger always exists and sends to the
                            // console handler, plus the file handler when one was configured.
                            mLogFileLogger.log(l, t.getMessage (), t);
                        }
                        else
                        {
                            // Reached only if logging happens before getProperties has created
                            // mLogFileLogger.
                            t.printStackTrace();
                        }
                    }
                }
                
                public void logMessage(Level l, String msg)
                {
                    if (l.intValue () >= mLogLevel.intValue()) 
                    {
                        if (mLogFileLogger != null)
                        {
                            mLogFileLogger.log(l, msg);
                        }
                        else
                        {
                            System.out.println (msg);
                        }
                    }
                }
            };
            
        }
      
        return mLogger;
    }
    
    /**
     * Replaced by getProperties only when the log-level property holds one of the four recognised
     * names.
     */
    protected Level mLogLevel = Level.INFO;
    
    /**
     * Get the app properties.  When running standalone, they are loaded from the properties file.
    
     * @return the properties
     */
    protected Properties getProperties (String[] args) throws IOException
    {
        mLogFileLogger = Logger.getLogger("DIPJobRunner");
        
        //hook the console logger into the logFileLogger so that writes in debug still work when logging to file.
        mConsoleLogger = new ConsoleHandler();
        mConsoleLogger.setFormatter(new SimpleFormatter());
        // ALL at the handler and logger levels leaves mLogLevel in getLogger as the only filter.
        mConsoleLogger.setLevel(Level.ALL);//set the base level to ALL so that we actually write all logs that are within current config
        mLogFileLogger.addHandler(mConsoleLogger);
        mLogFileLogger.setLevel(Level.ALL);
        
        //get the properties file location
        String propertyFileLocation = null;
        if (args.length > 0)
        {
            propertyFileLocation = args[0];
        }
        
        // A -D system property takes precedence over the first argument, which is used only when
        // the property is unset.
        propertyFileLocation = System.getProperty(Property_ConfigLocation, propertyFileLocation);
        
        if (propertyFileLocation == null)
        {
            System.err.println("No properties file location supplied");
            showHelp();
            return null;
        }
    
        // The check is case-insensitive and matches anywhere in the first argument, so a path
        // containing "help" or "?" also shows usage instead of loading.
        if (args.length >= 1 && 
           (args[0].toLowerCase ().indexOf ("help") >= 0 || 
            args[0].toLowerCase ().indexOf ("?") >= 0)) 
        {
            showHelp ();
            return null;
        }
    
        File allPropsFile = new File(propertyFileLocation);
        // Only existence is checked; a file that exists but cannot be opened makes FileInputStream
        // throw an IOException to the caller.
        if (!allPropsFile.exists()) 
        {
            System.err.println("Properties file doesn't exist or cannot be read: " + allPropsFile.getAbsolutePath ());
            showHelp();
            return null;
        }
    
        Properties clientProperties = new Properties();
        InputStream inStream = new FileInputStream(allPropsFile);
        clientProperties.load(inStream);
        inStream.close();
        
        //Set the log level
        if (clientProperties.containsKey(Config_LogLevel))
        {
            String logLevel = clientProperties.getProperty (Config_LogLevel, "INFO").toUpperCase();

            if(logLevel.equals ("INFO"))
            {
                mLogLevel = Level.INFO;
            }
            else if (logLevel.equals ("WARN"))
            {
                mLogLevel = Level.WARNING;
            }
            else if (logLevel.equals ("ERROR"))
            {
                mLogLevel = Level.SEVERE;
            }
            else if (logLevel.equals ("DEBUG"))
            {
                // FINEST is the lowest named level, so DEBUG lets every message through the filter
                // in getLogger.
                mLogLevel = Level.FINEST;
            }
            
        }
        
        //Create the file logger, if indicated
        if (clientProperties.containsKey(Config_LogFilePath))
        {
            String logFilePath = clientProperties.getProperty(Config_LogFilePath, "");
            File f = new File(logFilePath);
            File parent = f.getAbsoluteFile().getParentFile();
            // If the directory does not exist, no file handler is created and no error is
            // reported, so logging stays console-only.
            if (parent != null && parent.exists())
            {
                // FileHandler treats "/" in its pattern as the local path separator, so Windows
                // backslashes are converted first.
                String logPath = f.getAbsolutePath().replace('\\', '/');
                mLogFileHandler = new FileHandler(logPath);
                mLogFileHandler.setFormatter(new SimpleFormatter());
                mLogFileLogger.addHandler(mLogFileHandler);
                mLogFileLogger.setLevel(Level.ALL);
            }
        }
            
        return clientProperties;
    }

    /**
     * Create the job runner from the command-line arguments and the properties file.
     */
    protected JMSClientSupport createJobRunner(String[] args) throws Exception
    {
        
        //load the client properties
        Properties clientProperties = getProperties(args);
        // getProperties has already printed the reason, so null is passed straight back to main.
        if (clientProperties == null)
        {
            return null;
        }
       
        //Override the server ID with the system property, if present
        String rendererID = System.getProperty(Property_ConfigServerID, null);
        if (rendererID != null)
        {
            // The override is written into the properties so constructJobRunner and
            // JMSClientSupport, which read the ID from there, see the same value.
            clientProperties.setProperty (Config_ServerID, rendererID);
        }
        
        //Get the server ID...  Everything else is defaults
        rendererID = clientProperties.getProperty(Config_ServerID, "");
        // An absent key and an empty value are treated alike through the "" default.
        if (rendererID.length() == 0)
        {
            System.err.println ("Property missing: " + Config_ServerID);
            showHelp();
            return null;
        }

        //create the subscriber.  Renderer ID and security info are sourced from within clientProperties
        JMSClientSupport support = constructJobRunner(clientProperties);
        
        return support;
    }

    /**
     * Checks the server ID again and throws IllegalArgumentException rather than returning null,
     * so callers can pass properties in directly without going through createJobRunner.
     */
    protected JMSClientSupport constructJobRunner(Properties clientProperties)
    {
        //Set the default log level to finest
        FlowManager.setDefaultLogLevel (Level.FINEST);
        
        String rendererID = clientProperties.getProperty(Config_ServerID, "");
        if (rendererID.length() == 0)
        { 
            throw new IllegalArgumentException("No renderer ID supplied");
        }

        CommandLineJobRunner renderer = new CommandLineJobRunner(rendererID, getLogger ());

        //Set whether hard kill is allowed
        boolean hardKillAllowed = IPUtilities.getBooleanValue (clientProperties, Config_HardKillAllowed, true, getLogger ());
        renderer.setHardKillAllowed (hardKillAllowed);
        
        //Set the run-as mode
        String runAsMode = clientProperties.getProperty(Config_UnixRunAsMode, null);
        renderer.setRunAsMode(runAsMode);
        
        List<String> appIDs = new ArrayList<String>();
        // For example " A, ,B " trims to "A, ,B", splits into "A", " ", "B", and yields the list
        // [A, B] because blank entries are skipped.
        String idString = clientProperties.getProperty(Config_HandledApplicationIDs, "").trim();
        if (idString.length() > 0) {
            String[] splitIDs = idString.split(",");
            for (String id : splitIDs)
            {
                 if (id.trim ().length() > 0)
                 {
                     appIDs.add (id.trim());
                 }
            }
        }
        
        // With an empty list the runner is not given any IDs and keeps whatever it had on
        // construction.
        if (appIDs.size() > 0) 
        {
            renderer.setApplicationIDs(appIDs);
        }
        
        String altShell = clientProperties.getProperty(Config_AlternateCommandShell, "").trim();
        if (altShell.length() > 0 )
        {
            // "cmd;exit" becomes addShellCommand("cmd", "exit"); values such as "bash", "a;b;c" or
            // ";exit" fail the check and are ignored without a message.
            String[] parts = altShell.split(";");
            if (parts.length == 2 && parts[0].length() > 0 && parts[1].length() > 0)
            {
                renderer.addShellCommand(parts[0], parts[1]);
            }
        }
        
        // Defaults are 10 jobs, 2 jobs before waiting, 2000 ms base wait and 20000 ms maximum
        // wait; note that DefaultLoadBalancer takes them in the order maxJobs, baseWait, maxWait,
        // maxJobsBeforeDelay, not the order they are read.
        int maxJobs = IPUtilities.getIntegerValue (clientProperties, Config_MaxSimultaneousJobs, 10, getLogger ());
        int maxJobsBeforeDelay = IPUtilities.getIntegerValue (clientProperties, Config_MaxJobsWithNoWait, 2, getLogger ());
        long baseWait = IPUtilities.getLongValue (clientProperties, Config_BaseWait, 2000, getLogger ());
        long maxWait = IPUtilities.getLongValue (clientProperties, Config_MaxWait, 20000, getLogger ());
        
        // The full properties, including JMS connection and security entries, go to
        // JMSClientSupport along with the shared logger.
        JMSClientSupport support = new JMSClientSupport(
                clientProperties, 
                getLogger (), 
                renderer,
                new DefaultLoadBalancer(maxJobs, baseWait, maxWait, maxJobsBeforeDelay));

        return support;
    }
    
    /**
     * Prints usage for the command line and the properties file; the PIP.OutputLimit and
     * PIP.JobPollFrequency entries it lists are not read in this class and take effect only
     * through the properties handed to JMSClientSupport.
     */
    protected void showHelp ()
    {
        System.out.println("Usage: ");
        // Both -D options are shown as optional because the file path can also come from the first
        // argument and the ID from the file.
        System.out.println("\tjava [-D" + Property_ConfigLocation + "=< file path>] [-D" + Property_ConfigServerID + "=<id>] CommandLineJobServer [<property file path>]");
        
        System.out.println("Arguments in the properties file (supply required values and any that are non-default):");
        System.out.println("\t [Required*] " + Config_ServerID + "-unique ID to use for this server (for logs, etc).  You must supply this value either here or using the property.  The property works as an override.");
        System.out.println("\t [Required] java.naming.factory.initial-JMS factory class. ex. org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        System.out.println("\t [Required] java.naming.provider.url-JMS URL.  ex. tcp://myMachine.mydomain.com:61616");
        System.out.println("\t [Required*] JMSSecurityUserid-The JMS user id.  Don't include if no security");
        System.out.println("\t [Required*] JMSSecurityPasswd-The JMS password.  Don't include if no security");
        System.out.println();

        System.out.println("\t" + Config_MaxSimultaneousJobs + "-The maximum number of jobs that the server can run at the same time.  Default is 10.");
        System.out.println("\t" + Config_MaxJobsWithNoWait + "-The maximum number of jobs that the server can run before it will delay before accepting new work.  Default is 2.");
        System.out.println("\t" + Config_BaseWait + "-The base wait time used by the default load balancer algorithm.  Default is 2000 (2 second)");
        System.out.println("\t" + Config_MaxWait + "-The maximum wait time used by the default load balancer algorithm.  Default is 20000 (20 seconds)");
        System.out.println("\tPIP.OutputLimit-The max number of bytes captured for a job's stdout or stderr, in bytes.  Default is 50000.");
        System.out.println("\tPIP.JobPollFrequency-The number of milliseconds before the job runner checks for work again.  Default is 10000.");        
        System.out.println();
        
        System.out.println("\t" + Config_HardKillAllowed + "-if 'true', a Process destroy will be used to terminate processes that have overrun their allotted time.  Otherwise, only a soft kill will be attempted.");
        System.out.println("\t" + Config_HandledApplicationIDs + "-A comma-separated list of application IDs.  If not supplied, the default command-line ID is used.");
        System.out.println("\t" + Config_AlternateCommandShell + "-Set the command shell.  <command shell>;<shell exit command>.  Ex. 'cmd;exit'");
        System.out.println("\t" + Config_LogLevel + "-Set the log level.  INFO/WARN/ERROR/DEBUG.  Default is INFO");
        System.out.println("\t" + Config_LogFilePath + "-Set the log file path.  This should be a fully qualified file path including the log file name.");
        System.out.println();

        System.out.println ("Ctrl-C to shut down the job server gracefully.  Jobs already accepted will be completed first, but no new work will be grabbed.");

    }

}
