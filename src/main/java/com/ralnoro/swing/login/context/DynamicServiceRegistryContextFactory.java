package com.ralnoro.swing.login.context;

import java.text.MessageFormat;

import org.springframework.context.ApplicationContext;

/**
 * Factory that generates a Spring application context for SAS-provided client
 * services using the standard SAS consolidated services-registry.
 */
public class DynamicServiceRegistryContextFactory
	extends AbstractDynamicContextFactory
	implements ServiceRegistryContextFactoryInterface, ServiceRegistryConfigGeneratorInterface
{
	/** Format to use to get the service client registry configuration imports. Requires one <code>{0}</code> import: The group key name */
	protected static final String		XMLCONFIG_FMT_GROUP_IMPORT_REGISTRY =
		"\t<import resource=\"classpath*:META-INF/{0}-services-client-registry-config.xml\" />\n";
	/** Service registry XML tag with a single <code>{0}</code> substitution for the URL. Spring bean: <code>sas.svcs.registry</code>.*/
	protected static final String		XMLCONFIG_FMT_SERVICE_REGISTRY =
		"\t<bean id=\"sas.svcs.registry\" class=\"com.ralnoro.svcs.remoting.client.SASClientTicketingProxy\">\n" +
		"\t\t<property name=\"serviceUrl\" value=\"{0}\" />\n" +
		"\t\t<property name=\"serviceInterface\" value=\"com.ralnoro.svcs.registry.client.ServiceRegistryInterface\" />\n" +
		"\t</bean>\n";
	/** The top-level client services import tag */
	protected static final String		XMLCONFIG_FMT_SERVICE_IMPORT_TAG =
		"\t<sas-svcs:clientServices id=\"sas.swing.login.clientServices\" registry-ref=\"sas.svcs.registry\">\n" +
		"{0}" +
		"\t</sas-svcs:clientServices>\n";
	/** The top-level client services import tag entry line */
	protected static final String		XMLCONFIG_FMT_SERVICE_IMPORT_TAG_ENTRY =
		"\t\t<sas-svcs:clientService serviceInterface=\"{0}\"/>\n";
	
	/**
	 * Default constructor.
	 * @param	referenceClass	the class to use as a reference to get the class-loader
	 * needed to access the classpath* resources. If <code>null</code>, uses
	 * {@link AbstractDynamicContextFactory}
	 */
	public DynamicServiceRegistryContextFactory(final Class<?> referenceClass)
	{
		super(referenceClass);
	}
	
	// javadoc inherited
	public ApplicationContext createApplicationContext(final String url)
	{
		// The URL is placed into the XML unescaped, so a URL containing quotes or ampersands
		// produces invalid XML.
		final String configXML = this.createSpringConfiguration(url);
		
		// The generated text is always XML, so the XML flag is fixed to true.
		return this.createContext(configXML, true);
	}
	
	// javadoc inherited
	public String createSpringConfiguration(final String url)
	{
		final StringBuilder sb = new StringBuilder();
		
		// create the base headers and tag prefixes, then the property definition for the URL
		
		sb.append(AbstractDynamicContextFactory.XMLCONFIG_HEADER);
		sb.append("\n");
		// Group imports come first so beans they define are available to later definitions.
		sb.append(this.getImportsXML(DynamicServiceRegistryContextFactory.XMLCONFIG_FMT_GROUP_IMPORT_REGISTRY));
		sb.append("\n");
		// The placeholder configurer enables @{name} references so they are resolved in imported
		// configurations.
		sb.append(AbstractDynamicContextFactory.XMLCONFIG_PROPERTY_HANDLER);
		sb.append("\n");
		// This defines the "sas.svcs.registry" bean that the client services tag references
		// through registry-ref.
		sb.append(MessageFormat.format(DynamicServiceRegistryContextFactory.XMLCONFIG_FMT_SERVICE_REGISTRY, url));
		
		// import all of the requested services defined under the service tag
		
		sb.append("\n");
		// Empty when no services have been added, leaving only the registry and group imports.
		sb.append(
			this.getServiceImportsXML(
									DynamicServiceRegistryContextFactory.XMLCONFIG_FMT_SERVICE_IMPORT_TAG,
									DynamicServiceRegistryContextFactory.XMLCONFIG_FMT_SERVICE_IMPORT_TAG_ENTRY));
		
		// add the interceptor infrastructure and end the file
		
		sb.append("\n");
		// May be empty if all propagation features have been disabled.
		sb.append(this.getRemoteInterceptorXML());
		sb.append("\n");
		sb.append(AbstractDynamicContextFactory.XMLCONFIG_FOOTER);
		
		return sb.toString();
	}

}
