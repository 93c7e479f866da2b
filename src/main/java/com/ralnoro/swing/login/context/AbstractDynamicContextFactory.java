package com.ralnoro.swing.login.context;

import com.ralnoro.swing.login.LogonUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.springframework.context.ApplicationContext;

/**
 * Base factory class that generates a Spring application context from a
 * dynamically-generated XML configuration text.
 */
public abstract class AbstractDynamicContextFactory
{
	/** Start of spring XML configuration */
	protected static final String	XMLCONFIG_HEADER =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
		"<beans\n" +
		"\txmlns=\"http://www.springframework.org/schema/beans\"\n" +
		"\txmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
		"\txmlns:aop=\"http://www.springframework.org/schema/aop\"\n" +
		"\txmlns:sas-svcs=\"http://www.ralnoro.com/xml/schema/svcs\"\n" +
		"\txmlns:sas-cluster=\"http://www.ralnoro.com/xml/schema/cluster\"\n" +
		"\txsi:schemaLocation=\"\n" +
		"\t\thttp://www.springframework.org/schema/beans\n" +
		"\t\thttp://www.springframework.org/schema/beans/spring-beans-3.0.xsd\n" +
		"\t\thttp://www.springframework.org/schema/aop\n" +
		"\t\thttp://www.springframework.org/schema/aop/spring-aop.xsd\n" +
		"\t\thttp://www.ralnoro.com/xml/schema/svcs\n" +
		"\t\thttp://www.ralnoro.com/xml/schema/svcs/sas-svcs.xsd\n" +
		"\t\thttp://www.ralnoro.com/xml/schema/cluster\n" +
		"\t\thttp://www.ralnoro.com/xml/schema/cluster/sas-cluster.xsd\">\n";
	/** Property handler enabling substitution of @{property_name} references. */
	protected static final String		XMLCONFIG_PROPERTY_HANDLER =
		"\t<!-- needed to enable substitution of @{property_name} references -->\n" +
		"\t<bean id=\"configurer\" class=\"org.springframework.beans.factory.config.PropertyPlaceholderConfigurer\">\n" +
		"\t\t<property name=\"placeholderPrefix\" value=\"@{\"/>\n" +
		"\t\t<property name=\"placeholderSuffix\" value=\"}\"/>\n" +
		"\t</bean>\n";
	/** Format for creating a Spring bean, where the bean id and class are the given parameters */
	protected static final String	XMLCONFIG_FMT_SIMPLE_BEAN =
		"\t<bean id=\"{0}\" class=\"{1}\" />\n";
	/** Format for integrating a bean reference into the remote invocation pipeline */
	protected static final String	XMLCONFIG_FMT_INTERCEPTOR_REF =
		"\t\t\t\t<ref bean=\"{0}\" />\n";
	/**Format for creating a set of remote processors for a remote interceptor */
	protected static final String	XMLCONFIG_FMT_REMOTE_INTERCEPTOR =
		"\t<bean id=\"remoteInterceptor\" class=\"com.ralnoro.svcs.remoting.aspects.RemoteInvocationInterceptor\">\n" +
		"\t\t<property name=\"preProcessors\">\n" +
		"\t\t\t<list>\n" +
		"{0}" +
		"\t\t\t</list>\n" +
		"\t\t</property>\n" +
		"\t\t<property name=\"postProcessors\">\n" +
		"\t\t\t<list>\n" +
		"{1}" +
		"\t\t\t</list>\n" +
		"\t\t</property>\n" +
		"\t</bean>\n";
	/** The point cuts for the remote interceptor */
	protected static final String	XMLCONFIG_AOP_POINTCUTS =
		"\t<aop:config>\n" +
		"\t\t<aop:advisor\n" +
		"\t\t\tpointcut=\"execution(* org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor.*(..))\"\n" +
		"\t\t\tadvice-ref=\"remoteInterceptor\" />\n" +
		"\t</aop:config>\n";
	/** End of spring XML configuration */
	protected static final String	XMLCONFIG_FOOTER =
		"</beans>\n";
	/** The set of service group names to import (e.g. "wip", "content", etc...) */
	protected Set<String>			importGroups;
	/** The set of services to explicitly import (e.g. java.lang.Class entities)*/
	protected Set<Class<?>>		importServices;
	/** Reference class to get the class loader from */
	protected final Class<?>	referenceClass;
	/** Should the remote interceptor include support for the application context? */
	protected boolean					applicationPropagationEnabled;
	/** Should the remote interceptor include support for the security context? */
	protected boolean					securityContextPropagationEnabled;
	/** Should the remote interceptor include support for stateful ids (needed for task result ids)? */
	protected boolean					statefulServicesEnabled;
	
	/**
	 * Main XML generator for the client service registry
	 * @param	referenceClass	the class in the code that the factory
	 *  should use for getting references to resources. If <code>null</code>,
	 *  this abstract class is used
	 */
	protected AbstractDynamicContextFactory(Class<?> referenceClass)
	{
		// A null reference class falls back to this class, so referenceClass is never null for the
		// resource lookups made by createContext.
		this.referenceClass = (referenceClass == null) ? AbstractDynamicContextFactory.class : referenceClass;
		// Every new factory imports the "wip" and "content" groups unless a caller removes them;
		// the three propagation flags below also start enabled.
		this.importGroups = new HashSet<String>();
		this.importGroups.add("wip");
		this.importGroups.add("content");
		this.importServices = new HashSet<Class<?>>();
		this.applicationPropagationEnabled = true;
		this.securityContextPropagationEnabled = true;
		this.statefulServicesEnabled = true;
	}

	/**
	 * Add the given service interface as an import to the context.
	 * @param	serviceInterface the service interface to add
	 */
	public void addImportService(final Class<?> serviceInterface)
	{
		this.importServices.add(serviceInterface);
	}
	
	/**
	 * Removes the given service interface as an import to the context.
	 * @param	serviceInterface the service interface to remove
	 * @return	<code>true</code> if the service interface was being imported
	 */
	public boolean removeImportService(final Class<?> serviceInterface)
	{
		return this.importServices.remove(serviceInterface);
	}
	
	/**
	 * Removes all service interface imports from the context.
	 */
	public void removeAllImportServices()
	{
		this.importServices.clear();
	}
	
	/**
	 * Returns a set copy of all service interfaces currently being imported
	 * @return	the set of classes
	 */
	public Set<Class<?>> getImportServices()
	{
		// A copy is returned so callers cannot change the imported services without going through
		// the add and remove methods.
		return new HashSet<Class<?>>(this.importServices);
	}

	/**
	 * Add the given group name as an import to the context.
	 * @param	groupKey	the key group name to use (e.g. "wip")
	 */
	public void addImportGroup(final String groupKey)
	{
		this.importGroups.add(groupKey);
	}
	
	/**
	 * Removes the given group name as an import to the context.
	 * @param	groupKey	the key group name to use (e.g. "wip")
	 * @return	<code>true</code> if the group was being imported
	 */
	public boolean removeImportGroup(final String groupKey)
	{
		return this.importGroups.remove(groupKey);
	}
	
	/**
	 * Removes all group name imports from the context.
	 */
	public void removeAllImportGroups()
	{
		this.importGroups.clear();
	}
	
	/**
	 * Returns a set copy of all group names currently being imported
	 * @return	the set of group names as strings (e.g. <code>[wip,content]</code>)
	 */
	public Set<String> getImportGroups()
	{
		// A copy is returned so callers cannot change the imported groups without going through
		// the add and remove methods.
		return new HashSet<String>(this.importGroups);
	}
	
	/**
	 * Is the propagation of application context information for remote service
	 * invocations (clients) enabled?
	 * @return	if <code>true</code>, support is enabled (is so by default)
	 */
	public boolean isApplicationPropagationEnabled()
	{
		return this.applicationPropagationEnabled;
	}
	
	/**
	 * Enable or disable propagation of application context information for
	 * remote service invocations (clients).
	 * @param	applicationPropagationEnabled	if <code>true</code>, support is enabled (is so by default)
	 */
	public void setApplicationPropagationEnabled(final boolean applicationPropagationEnabled)
	{
		this.applicationPropagationEnabled = applicationPropagationEnabled;
	}

	/**
	 * Is the propagation of security context information for remote service
	 * invocations (clients) enabled?
	 * @return	if <code>true</code>, support is enabled (is so by default)
	 */	
	public boolean isSecurityContextPropagationEnabled()
	{
		return this.securityContextPropagationEnabled;
	}
	
	/**
	 * Enable or disable propagation of security context information for
	 * remote service invocations (clients).
	 * @param	securityContextPropagationEnabled	if <code>true</code>, support is enabled (is so by default)
	 */
	public void setSecurityContextPropagationEnabled(final boolean securityContextPropagationEnabled)
	{
		this.securityContextPropagationEnabled = securityContextPropagationEnabled;
	}

	/**
	 * Is the stateful service result ID propagation for remote service
	 * invocations (clients) enabled?
	 * @return	if <code>true</code>, support is enabled (is so by default)
	 */	
	public boolean isStatefulServicesEnabled()
	{
		return this.statefulServicesEnabled;
	}
	
	/**
	 * Enable or disable stateful service result ID propagation for
	 * remote service invocations (clients).
	 * @param	statefulServicesEnabled	if <code>true</code>, support is enabled (is so by default)
	 */
	public void setStatefulServicesEnabled(final boolean statefulServicesEnabled)
	{
		this.statefulServicesEnabled = statefulServicesEnabled;
	}
	
	/**
	 * Returns the import for all groups.
	 * @param	format a format with a single <code>"{0}"</code> substitution
	 * for the group key name needed to generate the resource import
	 * @return	the resulting import string consisting of the given format
	 * with the group key name substituted into it, one for each group import
	 */
	protected String getImportsXML(final String format)
	{
		final StringBuilder sb = new StringBuilder();
		
		// HashSet iteration order is unspecified, so import lines may appear in any order; each
		// group produces exactly one line and duplicates are impossible. An empty set yields an
		// empty string.
		for (final String key : this.importGroups)
		{
			// MessageFormat treats single quotes and braces in the format as syntax, so a format
			// containing a literal apostrophe or brace must escape it.
			sb.append(MessageFormat.format(format, key));
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns the import for all the requested services.
	 * @param	format a format with a single <code>"{0}"</code> substitution
	 * for the service entry lines if there are any listed service imports.
	 * <em>Note: This format is not used if no service imports are defined.</em>
	 * @param	entryFormat a format with a single <code>"{0}"</code> substitution
	 * for the each import service interface name (e.g. the full class name)
	 * that needs to be included.
	 * @return	the resulting import string consisting of zero-length string
	 * if no entries are defined, otherwise it consists of one service entry
	 * per import line.
	 */
	protected String getServiceImportsXML(final String format, final String entryFormat)
	{
		// With no services the wrapping format is skipped entirely, so no empty enclosing tag is
		// emitted.
		if (this.importServices.size() == 0)
		{
			return "";
		}
		
		final StringBuilder sb = new StringBuilder();
		
		for (final Class<?> serviceInterface : this.importServices)
		{
			// Each entry uses the fully qualified class name, e.g. "java.lang.Runnable", not the
			// simple name.
			sb.append(MessageFormat.format(entryFormat, serviceInterface.getName()));
		}
		
		final String entries = sb.toString();
		// The builder is reused: entries are captured first, then the buffer is cleared before
		// wrapping them in the outer format.
		sb.setLength(0);
		sb.append(MessageFormat.format(format, entries));
		
		return sb.toString();
	}
	
	/**
	 * Returns the remote interceptor configuration used for wrapping SAS
	 * client services. Note that the definition of the interceptors inherently
	 * requires the client to perform some extra work on each remote client
	 * invocation. If you do not need to support stateful client invocations,
	 * application context queries or security context queries, do not enable
	 * those features.
	 * @return	an empty string if all three processors have been disabled, otherwise
	 * it's a formatted text string of the requested parameters.
	 */
	protected String getRemoteInterceptorXML()
	{
		// first, extract all the requested processors
		
		final HashMap<String,String> pre = new HashMap<String, String>();
		// Bean ids map to class names; a HashMap gives no ordering, so processors are not
		// guaranteed to run in the order they are put here.
		final HashMap<String,String> post = new HashMap<String, String>();
				
		// get the application processors
		if (this.applicationPropagationEnabled)
		{
			pre.put("clientApplicationProcessor", "com.ralnoro.svcs.remoting.ClientRemoteInvocationApplicationProcessor");
		}
		if (this.securityContextPropagationEnabled)
		{
			pre.put("clientSecurityProcessor", "com.ralnoro.svcs.remoting.security.ClientRemoteInvocationSecurityProcessor");
		}
		if (this.statefulServicesEnabled)
		{
			// Stateful support is the only feature that needs a post-processor, so when it is
			// disabled the post list is empty.
			pre.put("clientStatefulServiceIdProcessor","com.ralnoro.svcs.remoting.httpinvoker.stateful.ClientRemoteInvocationStatefulServiceIdProcessor");
			post.put("clientStatefulServiceResultIdProcessor", "com.ralnoro.svcs.remoting.httpinvoker.stateful.ClientRemoteInvocationStatefulServiceResultIdProcessor");
		}
		
		// was anything requested? If so, note that IDs and the spring references are assumed valid!
		
		if (pre.isEmpty() && post.isEmpty())
		{
			// With all three features off, no interceptor, processor beans or pointcut are emitted
			// at all.
			return "";
		}
		
		// OK, created bean references for the pre- and post-processors
		
		final StringBuilder sb = new StringBuilder();
		
		for (final String name : pre.keySet())
		{
			// Pre- and post-processor beans are defined before the interceptor that references
			// them by id.
			sb.append(MessageFormat.format(AbstractDynamicContextFactory.XMLCONFIG_FMT_SIMPLE_BEAN, name, pre.get(name)));
		}
		for (final String name : post.keySet())
		{
			sb.append(MessageFormat.format(AbstractDynamicContextFactory.XMLCONFIG_FMT_SIMPLE_BEAN, name, post.get(name)));
		}
		
		final String beanDefs = sb.toString();
		
		sb.setLength(0);
		
		// Iterating the same key set twice gives the same order both times, so reference order
		// matches definition order.
		for (final String name : pre.keySet())
		{
			sb.append(MessageFormat.format(AbstractDynamicContextFactory.XMLCONFIG_FMT_INTERCEPTOR_REF, name));
		}
		
		final String preList = sb.toString();
		
		sb.setLength(0);

		for (final String name : post.keySet())
		{
			sb.append(MessageFormat.format(AbstractDynamicContextFactory.XMLCONFIG_FMT_INTERCEPTOR_REF, name));
		}

		final String postList = sb.toString();

		// create the interceptor itself
		final String interceptorDef = MessageFormat.format(
														AbstractDynamicContextFactory.XMLCONFIG_FMT_REMOTE_INTERCEPTOR,
														preList,
														postList);

		// compose the final text and return it
		
		sb.setLength(0);
		// The AOP pointcut names the bean "remoteInterceptor", so the interceptor definition and
		// the pointcut must be emitted together.
		sb.append(beanDefs);
		sb.append("\n");
		sb.append(interceptorDef);
		sb.append("\n");
		sb.append(AbstractDynamicContextFactory.XMLCONFIG_AOP_POINTCUTS);
		
		return sb.toString();
	}
	
	/**
	 * Create and return the application context given the provided configuration text.
	 * @param	configText the XML or properties configuration text to use
	 * @param	isXMLConfig <code>true</code> if an XML config is being provided,
	 * otherwise it is assumed to be a properties configuration
	 * @return	the context
	 */
	protected ApplicationContext createContext(
											final String configText,
											final boolean isXMLConfig)
	{
		// The single configuration string is passed as a one-element array; referenceClass
		// supplies the class loader for resources.
		final ApplicationContext context = LogonUtil.createApplicationContext(new String[] { configText }, isXMLConfig, referenceClass, null, null);
		
		return context;
	}
	
}
