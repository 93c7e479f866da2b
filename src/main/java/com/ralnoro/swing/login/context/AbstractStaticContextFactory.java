package com.ralnoro.swing.login.context;

import com.ralnoro.swing.login.LogonUtil;

import java.util.Properties;

import org.springframework.context.ApplicationContext;

/** Abstract Spring application context factory for simple services that
 * can be loaded via text properties files. Note that the context is static,
 * meaning the list of services that it provides are predetermined and purely based on
 * a file or string that is read or provided by the user. If you want to dynamically
 * generate a context based on an available server (e.g. the SAS services registry), 
 * you should use another factory class like
 * {@link AbstractDynamicContextFactory AbstractDynamicContextFactory}.
 */
public abstract class AbstractStaticContextFactory
{
	/** Paths to search for loading the various properties and XML resources. */
	private final String[]				paths;

	/** Is the path a local (filesystem-based) resource or an inter-jar resource? */
	private final boolean						isResourcePath;

	/** 
	 * The flag to indicate if the configuration to load is XML (if
	 * <code>true</code>) or a properties file (if <code>false</code>).
	 */
	private final boolean						isXMLConfig;

	/** Reference class used for getting references to resources. */
	private final Class<?>					referenceClass;
	
	/** Placeholder token to use for replacements in the XML configuration file. */
	private final String						placeholderToken;
	
	/**
	 * Main XML generator for a statically-based client service registry.
	 * @param	paths	the list of paths or file names to use for attempting
	 * to load properties
	 * @param	isResourcePath	indicates that the paths contain a resource
	 * path (e.g. a jar file or a top-level directory in an application project)
	 * @param	isXMLConfig the flag to indicate if the configuration to load is
	 * XML (if <code>true</code>) or a properties file (if <code>false</code>).
	 * @param	referenceClass	the class in the code that the factory
	 *  should use for getting references to resources
	 * @param	placeholderToken	the placeholder token that exists in the
	 * configuration file that is overridden by the properties provided at
	 * run-time into the context factory.
	 */
	protected AbstractStaticContextFactory(
											final String[] paths,
											final boolean isResourcePath,
											final boolean isXMLConfig,
											final Class<?> referenceClass,
											final String placeholderToken)
	{
		// The paths array is stored without copying, so later changes by the caller to the array
		// are seen by this factory.
		this.paths = paths;
		this.referenceClass = referenceClass;
		this.placeholderToken = placeholderToken;
		this.isResourcePath = isResourcePath;
		this.isXMLConfig = isXMLConfig;
	}

	/**
	 * Create and return the application context given the provided configuration properties.
	 * @param	properties the properties to apply to the configuration
	 * @return	the context
	 */
	protected ApplicationContext createApplicationContext(final Properties properties)
	{
		// The supplied properties override the placeholder token in the loaded configuration;
		// every call builds a new context.
		return LogonUtil.createStaticApplicationContext(paths, isResourcePath, isXMLConfig, referenceClass, placeholderToken, properties);
	}
	
}
