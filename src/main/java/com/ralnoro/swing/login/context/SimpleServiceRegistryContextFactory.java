package com.ralnoro.swing.login.context;

import java.util.Properties;

import org.springframework.context.ApplicationContext;

/** Spring application context factory for simple services that
 * can be loaded via either properties files or XML configuration files.
 * <p>
 * This is a static application context in the sense that the configuration
 * is already known and does not need to be fully created at run-time.
 * If you want a dynamically generated application context, use
 * {@link DynamicServiceRegistryContextFactory}.
 */
public class SimpleServiceRegistryContextFactory
	extends AbstractStaticContextFactory
	implements ServiceRegistryContextFactoryInterface
{
	/** The properties field name used to contain the Services Registry URL locator. */
	private final String				urlProperty;

	/**
	 * Default constructor.
	 * @param	paths	the list of paths or file names to use for attempting to load properties
	 * @param	isResourcePath	indicates that the paths contain a resource path (e.g. a jar file or a top-level directory in an application project)
	 * @param	isXMLConfig the flag to indicate if the configuration to load is XML (if <code>true</code>) or a properties file (if <code>false</code>).
	 * @param	urlProperty the name of the property field that is set to the
	 * services registry URL when the context is created.
	 * @param	referenceClass	the class to use as a reference to get the class-loader needed to access the classpath* resources.
	 * @param	placeholderToken	the placeholder token that exists in the configuration file that is overridden by the properties provided at run-time into the context factory.
	 */
	public SimpleServiceRegistryContextFactory(
											final String[] paths,
											final boolean isResourcePath,
											final boolean isXMLConfig,
											final String urlProperty,
											final Class<?> referenceClass,
											final String placeholderToken)
	{
		super(paths, isResourcePath, isXMLConfig, referenceClass, placeholderToken);
		
		this.urlProperty = urlProperty;
	}
	
	// javadoc inherited
	public ApplicationContext createApplicationContext(final String url)
	{
		final Properties properties = new Properties();
		
		// Properties.setProperty throws NullPointerException for a null url or urlProperty.
		properties.setProperty(this.urlProperty, url);
		
		// The URL reaches the configuration only through this property, so urlProperty must match
		// the placeholder name used in the loaded files.
		return this.createApplicationContext(properties);
	}

}
