package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.workspace.WAdminResource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class ActionLogger {

    protected static WAdminResource bundle = new WAdminResource(ActionLogger.class);

	private String prefix;
	private Collection <Logger>loggers;
	private boolean consoleEnabled = false;
	private boolean timestampsEnabled = false;
	private boolean debug = false;
	private Level level = Level.INFO;
	private Appender fileAppender;
	private Appender consoleAppender;
	private String logFileName;
    private String logFileOption;	// Should contain either the full pathname to the output log file
    								// or the directory in which to store the log file whose name is to be auto-generated.

   /**
    * Constructor takes the log file name prefix and the list of loggers
    * that will log the action performed.
    *
    *
    * @param prefix -- Prefix for the logfile name. Must not be null.
    *
    * @param loggers -- Loggers must not be null
    */

    public ActionLogger(String prefix, Collection <Logger>loggers) {
        this.prefix = prefix;
        this.loggers = loggers;
    }

    /************************************************************
    * setConsoleEnabled - indicates if logging to the console is enabled.
    * Independent of the file logging only
    ***********************************************************/
    public void setConsoleEnabled ( boolean consoleEnabled ) {
        this.consoleEnabled = consoleEnabled;
    }

    /************************************************************
    * setTimestampsEnabled - indicates if time stamps should be logged.
    * @param timestampsEnabled - if True, time stamps are added to the logs.
    ***********************************************************/
    public void setTimestampsEnabled (boolean timestampsEnabled) {
    	this.timestampsEnabled = timestampsEnabled;
    }


    /*********************************************************************
    * setLogLevel - sets the log level. Default level is INFO.
    * Setting Level.DEBUG switches to the debug log pattern.
    ***********************************************************/
    public void setLogLevel(Level level) {
        this.level = level;
        // Debug mode is never turned off again, so setting a lower level later keeps the debug
        // pattern.
        if ( Level.DEBUG.equals(level))
            debug = true;
    }


    /******************************************
    * getLogFileName - returns Actual logfile name.
    *   Caller should check if a logfile is being
    *   generated ( logging options are not OFF)
    */
    public String getLogFileName () {
        return logFileName;
    }

    /*********************************************************************
    * open - opens the log file or a logging console. Does nothing if the
    * logger list is null or empty.
    ***********************************************************/
    public void open() throws IOException {
        // A null or empty logger list makes open a no-op, so no appender is created and
        // getLogFileName keeps its previous value.
        if ( loggers == null || loggers.isEmpty() )
            return;

        // Determine the output...
        //
        Layout layout = new PatternLayout(
        		( (timestampsEnabled ? bundle.getString("ActionLogger.LogPatternTimePrefix.txt") + " " : "")+
        		(debug ? bundle.getString("ActionLogger.LogPatternDebug.txt")	: bundle.getString("ActionLogger.LogPattern.txt")) ));

        if (consoleEnabled) {
            consoleAppender = new ConsoleAppender(layout);
            consoleAppender.setName("SASConsoleAppender");
        }

        // This always runs, even when only console output is wanted; with no log file option and
        // no usable default directory, fileAppender is left null.
        makeLogFileAppender(layout);

        // Iterate through all loggers and associate Appenders
        //
        for ( Logger logger : loggers ){
            logger.setLevel(level);
            // Additivity is turned off so that messages go only to these appenders and are not
            // repeated by parent loggers such as the root logger.
            logger.setAdditivity(false);
            if ( null != consoleAppender)
                logger.addAppender(consoleAppender);
            if ( null != fileAppender)
                logger.addAppender(fileAppender);
        }
        return;
    }


    /*********************************************************************
    * Close -- Closes the logfile or console if needed. Should go over all appenders
    */
    public void close() {
        // close only detaches and closes the appenders; the level set on each logger by open is
        // left in place.
        if ( loggers == null || loggers.isEmpty() )
            return;
        // Remove appenders from all loggers
        //
        for ( Logger logger : loggers) {
            if (null != consoleAppender)
                logger.removeAppender(consoleAppender);

            if (null != fileAppender)
                logger.removeAppender(fileAppender );
        }
        // Close all appenders
        if (null != consoleAppender)
            consoleAppender.close();

        // The appenders are detached from every logger before being closed, so no logger writes to
        // a closed appender during this loop.
        if (null != fileAppender)
            fileAppender.close();
        return;
    }


    /****************************************************
    * Create the File Logger
    *
    */
    protected void makeLogFileAppender (Layout layout) throws IOException {
        // Fields are reset first, so an early return leaves both fileAppender and logFileName
        // null.
        fileAppender = null;
        String logDirectory = null;
        logFileName = null;

    	if ( logFileOption == null ) {
    		logDirectory = getDefaultLogDirectory(null, null);
    		if ( logDirectory == null )
    			return;
    	} else {
    	// The logFileOption defines where we should log. That variable could
    	// be either a full pathname or a directory. If a directory is defined, we will generate
    	// a timestamped name for the log file in that directory.
    		File testLogFile = new File(logFileOption);
    		// A path that does not exist yet is not a directory and is used as the full log file
    		// name.
    		if ( testLogFile.isDirectory() )
    			logDirectory = logFileOption;
    		else
    			logFileName = logFileOption;
    	}
    	if ( logFileName == null ) {
    		String fileSep = File.separator;
    		// This avoids a doubled separator when the directory already ends with one.
    		if ( logDirectory.endsWith(fileSep) )
    			fileSep = "";
            // Quoted text is literal in SimpleDateFormat; for example, 5 March 2024 14:07:09 gives
            // "_240305140709.log". Two opens in the same second with the same prefix produce the
            // same name.
            SimpleDateFormat sdf = new SimpleDateFormat("_yyMMddHHmmss'.log'");
            String suffix = sdf.format(new Date());
    		logFileName = logDirectory+fileSep+prefix+suffix;
    	}
        // Passing false truncates an existing file instead of appending to it.
        fileAppender = new FileAppender(layout, logFileName, false);
    }

    /********************************************************
    * delete existing logfile
    *   Caller should verify it exists and has been created
    *   by the logger ( if logger is exited prematurely )
    */
    public boolean deleteLogFile () {
        // If no file name was ever produced, logFileName is null and new File throws
        // NullPointerException.
        File tempFile = new File( logFileName );
        return tempFile.delete();
    }

    /****************************************************
    * getDefaultLogDirectory - constructs (and creates if needed)
    * a log directory below the application data path, based on
    * the application and version. Returns null if the directory
    * cannot be created.
    */
    public static String getDefaultLogDirectory (String application, String version) {
		String appData = getAppDataPath();
		String separator = File.separator;
		// For example, with application "App" and version "1.0" on Windows, this yields
		// <appData>\SAS\App\1.0\Logs.
		String dirPath = appData + separator + "SAS";
		if ( application != null )
			dirPath =  dirPath + separator + application;
		if ( version != null )
			dirPath =  dirPath + separator + version;
		dirPath = dirPath + separator + "Logs";
		File dirFile = new File(dirPath);
		if ( !dirFile.exists() ) {
			// mkdirs also creates any missing parent directories. When it fails, null is returned
			// and the caller skips file logging.
			if ( dirFile.mkdirs() != true ) {
			    System.err.println(bundle.formatString("ActionLogger.UnableToCreateLogDir.fmt.txt", dirPath));
				dirPath = null;
			}
		}
		return dirPath;
    }

    /****************************************************
    * getAppDataPath - retrieves the File directory mapped to the
    * sas.appdatapath property if it is set to an existing directory.
    * If Not set, retrieves the file directory mapped to  the APPDATA
    * environment variable, falling back to the user's home directory.
    */
    public static String getAppDataPath () {
		String appData = null;
		appData = System.getProperty("sas.appdatapath");
		// The property is used only when it names an existing directory; otherwise the lookup
		// falls through to APPDATA.
		if ( appData != null ) {
			File appDataFile = new File(appData);
			if ( appDataFile.exists() && appDataFile.isDirectory() )
				return appData;
			appData = null;
		}
		// getenv may be denied by a security manager
		try {
			appData = System.getenv("APPDATA");
		} catch (SecurityException ex) {
			System.err.println(ex.getMessage());
		}
		// APPDATA is normally unset outside Windows, so user.home is the usual result there.
		if ( appData == null ) 
			appData = System.getProperty("user.home");
		return appData;
    }
}
