package com.ralnoro.analytics.eminer.webapp.jws.deployment;

import com.ralnoro.analytics.eminer.webapp.util.ResourceBundleHandler;
import com.ralnoro.app.PickList;
import com.ralnoro.app.Plugin;
import com.ralnoro.app.Repository;
import com.ralnoro.app.RepositoryException;
import com.ralnoro.text.Message;
import com.ralnoro.webstart.JARConfigLoader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This driver class generates a jws.config client configuration file.
 */
public class GenerateJWSConfigFile {

	/** class name to be associated with logger. */
	private static final String className = GenerateJWSConfigFile.class.getName();

	/** resource bundle name */
	private static final String resourceBundleName = 
			className.substring(0, className.lastIndexOf(".")) + ".Resources";

	/** logger instance to be used for logging class messages. */
	private static Logger logger = Logger.getLogger(className);

	/** successful return code */
	private static final int success = 0;

	/** failure return code */
	private static final int failure = 1;
	
    /* Fully qualified path to the picklist file to be used by the client-side application. */
	private String picklistPath;
	
	/* The directory where the jws.config client configuration file should be written. */
	private String configFileDir;
	
	/* The type of resource, one of: 'webresource', 'file', or 'url'. */
    private String resourceType;
	
	/* The base path to prepend to the JAR name when generating the path value (i.e., 'WEB-INF/lib/'). */
    private String resourcePath;
    
	/**
	 * Command-line entry point; exits with 0 on success and 1 on failure.
	 */
	public static void main(String[] args) {

		GenerateJWSConfigFile self = new GenerateJWSConfigFile();
		if (true == self.driver(args)) {
			System.exit(success);
		}
		System.exit(failure);
	}

	/**
	 * This operation serves as the driver for this class.
	 * 
	 * @param args
	 *         command-line arguments
	 * @return true if the config file was written
	 */
	public boolean driver(String args[]) {

		// validate command-line arguments, store values in member variables
		verifyArgs(args);
        
		// Generate the jws.config file contents.
		return generateConfigFile();
	}
	
	/**
	 * Generates the jws.config file for the deployed JWS application.
	 */
	private boolean generateConfigFile() {
		
		/* Generate the JAR-to-bundle mapping. */
		Map<String, String> jarVersionMap = generateJarVersionMapping();
		// Without a mapping (no repository, or the picklist or its plugins could not be read) no
		// jws.config is written and the run fails.
		if (null == jarVersionMap) {
			return false;
		}
		if (true == jarVersionMap.isEmpty()) {
			logger.warn(ResourceBundleHandler.getRBString("warn.cannot.generate.jar.to.bundle.map.txt", resourceBundleName));
		}
		
		/* Generate the jws.config content from the JAR-to-bundle mapping. */
        String contents = JARConfigLoader.generateSimpleConfig(jarVersionMap, resourceType, resourcePath, false);
        // Only warns when the map had entries but produced no text; an empty map already logged
        // its own warning above, and in both cases an empty file is still written.
        if ((false == jarVersionMap.isEmpty()) && (0 == contents.length())) {
			logger.warn(ResourceBundleHandler.getRBString("warn.failed.to.generate.jws.config.txt", resourceBundleName));
        }
        
        /* Create the jws.config file entry in the specified config directory. */
        File configFile = new File(configFileDir, "jws.config");
        
        /* Write the generated contents to the jws.config file. */
        BufferedWriter writer = null;
    	try {
    		// create jws.config if missing
   			if (false == configFile.exists()) {
   	    		// The result of createNewFile is ignored; the isFile and canWrite checks that
   	    		// follow catch a directory or a read-only path with that name.
   	    		configFile.createNewFile();
   			}
   			if (false == configFile.isFile()) {
   				throw (new IOException(Message.format(ResourceBundleHandler.getRBString("warn.not.a.file.fmt.txt", resourceBundleName), 
   						configFile.getAbsolutePath())));
   			}
   			if (false == configFile.canWrite()) {
   				throw (new IOException(Message.format(ResourceBundleHandler.getRBString("warn.write.protected.fmt.txt", resourceBundleName), 
   						configFile.getAbsolutePath())));
   			}
   			// write the jws.config contents
   			writer = new BufferedWriter(new FileWriter(configFile));
   	        writer.write(contents);
   	        writer.flush();
		} catch (IOException e) {
			logger.error(e.getLocalizedMessage());
			// Any I/O failure here becomes a false return, which main turns into exit code 1.
			return false;
		} finally {
			if (null != writer) {
	        	// A failure while closing is swallowed, so after a successful flush the method
	        	// still returns true.
	        	try { writer.close(); } catch (IOException e) { }
	        }
		}
    	return true;
	}
	
	/**
	 * This operation extracts and validates the arguments provided on the
	 * command-line.
	 * 
	 * @param args
	 *            command-line arguments - should be:
	 *            <pre>GenerateJWSConfigFile <picklistDir> <configDir> <resourceType> <resourceDir></pre>
	 */
	private void verifyArgs(String[] args) {
		
		// Exactly four arguments are required; anything else prints usage and ends the JVM, so
		// driver never returns in that case.
		if ((null == args) || (args.length != 4)) {
			usage();
			System.exit(failure);
		}
		picklistPath = args[0].trim();
		configFileDir = args[1].trim();
		resourceType = args[2].trim();
		resourcePath = args[3].trim();

		// Only the resource type must be non-empty after trimming; an empty resource path is
		// accepted as given.
		if (0 == resourceType.length()) {
			usage();
			System.exit(failure);
		}
	}

	/**
	 * This operation generates the usage syntax for the driver.
	 */
	private void usage() {
		
		StringBuffer buf = new StringBuffer();
		buf
			.append("Usage:\n")
			.append(" GenerateJWSConfigFile <picklistDir> <configDir> <resourceType> <resourceDir>\n")
			.append("   <picklistPath>  - The full directory path, including the filename of the picklist to be used by the JWS application.\n")
			.append("   <configDir>     - The directory path of where to write the jws.config file. \n")
			.append("   <resourceType>  - Currently one of: 'webresource', 'file', or 'url'.\n")
			.append("   <resourceDir>   - The base path to prepend to the JAR name when generating the path value (i.e., 'WEB-INF/lib/').\n")
			.append("\n")
		;
		logger.error(buf.toString());
		System.out.println(buf.toString());
	}
	
	/**
	 * Generates the JAR-to-bundle version map from the picklist and the repository.
	 * 
	 * @return a java.util.Map of JAR-bundle name-version pairs, or null when the default
	 *         repository cannot be obtained or the picklist or its plugins cannot be read.
	 */
	private Map<String, String> generateJarVersionMapping() {
		
		Map<String, String> rtnVal = new HashMap<String, String>();

		/* Get the default repository. */
		Repository repository = null;
		Reader reader = null;
		try {
			repository = Repository.getDefaultRepository();
		} catch (RepositoryException e) {
			logger.error(e.getLocalizedMessage());
			e.printStackTrace();
			// Without a repository there is no mapping, and generateConfigFile writes no jws.config.
			return null;
		}
		
		/* Read the picklist. */
		try {
			reader = new FileReader(picklistPath);
			if (null != reader) {  
				PickList picklist = new PickList(reader);
				Plugin[] plugins = repository.find(picklist);
				// Each JAR file name is a map key, so when two plugins hold a JAR with the same
				// name, the version of the later plugin wins.
				for (Plugin plugin : plugins) {
					String version = plugin.getVersion().toVersionString();
					File location = plugin.getFile();
					// if the plugin is a directory (in which case contains multiple JARs)...
					if (location.isDirectory()) {
						// ...obtain a file list of the JARs...
					    FilenameFilter filter = new FilenameFilter() {
					        public boolean accept(File dir, String name) {
					            return name.endsWith(".jar");
					        }
					    };
					    // Only names ending in ".jar" are taken, case-sensitively, and
					    // subdirectories are not searched.
					    String[] jarNames = location.list(filter);
					    // ...and add the map entry for each JAR.
					    for (String jarName : jarNames) {
					    	rtnVal.put(jarName, version);
					    }
					} else {
						// Add the map entry for the JAR file.
						rtnVal.put(location.getName(), version);
					}
				}
			}
		} catch (Throwable t) {
			logger.error(t.getLocalizedMessage());
			t.printStackTrace();
			return null;
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					logger.error(e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		}

		return rtnVal;
	}
}
