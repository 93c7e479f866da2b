/*
 * Reads command-line options into static fields, configures log4j from log4j.xml in the chosen
 * config directory, then builds a flow manager from those fields and runs it on a new thread. The
 * order in main is required: parsing comes first because -config decides where initLogger looks,
 * and initLogger must run before any logging because within this class only it assigns LOGGER.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.oma.MetaUtilities;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.FactoryConfigurationError;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Flow Orchestrator.
 * 
 * Command line entry point: parses the arguments, configures log4j from the config directory and
 * starts the flow manager in its own thread.
 */
public class FlowOrchestrator
{   
	/**
	 * Null until initLogger assigns it, so calling it earlier throws NullPointerException.
	 */
	public static Logger LOGGER = null;
	
	public static final String FLOWORCH_DEFAULTHOST= "localhost";
    /**
     * processCommandLineArguments never reads this constant. Without -port, m_port keeps this
     * value.
     */
    public static final int FLOWORCH_DEFAULTPORT = 1964;
   
    private static String m_flowId = null;
    private static String m_host = FLOWORCH_DEFAULTHOST;
    private static int m_port = FLOWORCH_DEFAULTPORT;
    private static int m_bufSize;
    private static boolean m_ssl = false;
    private static boolean m_runNow = false;
    /**
     * Directory searched for log4j.xml; defaults to the working directory.
     */
    private static String m_config = "./";
  
  
    public static void main(final String[] saArgs)
    {
    	
        processCommandLineArguments(saArgs);
        
        initLogger();
        
        LOGGER.trace("Starting...");
        
        FlowManagerFactory fmFactory = new FlowManagerFactory();
        
        FlowManager fm = fmFactory.getInstance(m_flowId, m_host, m_port, m_runNow, m_ssl, m_bufSize);
        
        Thread fmThread = new Thread(fm);
        // The new thread is non-daemon like main, so the JVM keeps running after main returns
        // until the flow manager's run ends.
        fmThread.start();
       
        		
        
        LOGGER.trace("Terminating.");
    }
    
    
    private static void initLogger(){
    	 /*
         * Obtain System Properties used for Log4j
         */
        try
        {
            // All three properties are set before log4j.xml is parsed because log4j 1.x resolves
            // ${...} references in its XML configuration from system properties.
            System.setProperty("hostName", InetAddress.getLocalHost().getHostName());
        }
        catch (UnknownHostException e)
        {
            // Falls back to a fixed name so the property is always defined.
            System.setProperty("hostName", "localhost");
        }
        System.setProperty("userName", System.getProperty("user.name"));
        // Locale.US keeps the digits ASCII whatever the default locale; the pattern avoids colons
        // and spaces.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        final String time = dateFormat.format(new Date());
        System.setProperty("timeStamp", time);
        
        /*
         * Read log4j.xml from config-Dir
         */
        File log4jConfigFile = new File(m_config, "log4j.xml");
        // A missing file ends startup with an unchecked exception out of main, while LOGGER is
        // still null.
        if (!log4jConfigFile.exists())
        {
            throw new IllegalArgumentException("log4j.xml not found in configDir: " + m_config);
        }
        try
        {
        	DOMConfigurator.configure(log4jConfigFile.toURI().toURL());    	
        }
        catch (MalformedURLException e)
        {
            // Configuration failures are printed only in debug mode and otherwise swallowed; the
            // logger is still fetched below without this file's configuration.
            if (MetaUtilities.isDebug())
            {
                e.printStackTrace();
            }
        }
        catch (FactoryConfigurationError e)
        {
            if (MetaUtilities.isDebug())
            {
                e.printStackTrace();
            }
        }
        /*
         * Obtain Logger
         */
        FlowOrchestrator.LOGGER = Logger.getLogger(FlowOrchestrator.class);
    }
    
       
    /**
     * Processes the command line and stores the recognized options in the static fields.
     * 
     * @param saArgs
     *        non-null String[] reference identifying the command line arguments
     */
    private static void processCommandLineArguments(final String[] saArgs) {
        int nArgs = saArgs.length;
        for (int iArg = 0; iArg < nArgs; iArg++) {
            // This echo needs LOGGER, which main sets only later in initLogger; it prints the
            // argument together with the next one when that one lacks a leading dash.
            if (MetaUtilities.isDebug() && LOGGER != null) {
                final String nextarg = iArg + 1 < nArgs ? saArgs[iArg + 1] : null;
                if (nextarg != null && !nextarg.startsWith("-")) {
                    LOGGER.debug(saArgs[iArg] + " " + nextarg);
                } else {
                    LOGGER.debug(saArgs[iArg]);
                }
            }
            // Options match case-insensitively, unknown arguments are skipped and a repeated
            // option keeps its last value. A value-taking option given last steps iArg past the
            // end, so the read throws ArrayIndexOutOfBoundsException.
            if (saArgs[iArg].equalsIgnoreCase("-execute")) {
                iArg++;
                m_flowId = saArgs[iArg];
            } else if (saArgs[iArg].equalsIgnoreCase("-host")) {
                iArg++;
               m_host = saArgs[iArg];
               
            } else if (saArgs[iArg].equalsIgnoreCase("-port")) {
                iArg++;
                String port = saArgs[iArg];
                if (port != null) {
                	// A non-numeric value makes the Integer constructor throw
                	// NumberFormatException, ending startup.
                	m_port = new Integer(port);
                }
                else{
                	m_port = 1981;
                }
            } else if (saArgs[iArg].equalsIgnoreCase("-ssl")) {
                m_ssl = true;
            } else if (saArgs[iArg].equalsIgnoreCase("-config")) {
                iArg++;
                m_config = saArgs[iArg];
            } else if (saArgs[iArg].equalsIgnoreCase("-runNow")) {
                m_runNow = true;
            } else if (saArgs[iArg].equalsIgnoreCase("-bufSize")) {
                iArg++;
                String buf = saArgs[iArg];
                if (buf != null) {
                	m_bufSize = new Integer(buf);
                    
                }
            }
        }
    }
    
}
