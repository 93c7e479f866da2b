package com.ralnoro.swing.login;

import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.remoting.aspects.RemoteInvocationInterceptor;
import com.ralnoro.svcs.remoting.client.SASClientHttpServiceProxy;
import com.ralnoro.svcs.remoting.client.SASClientTicketingProxy;

import org.apache.log4j.Logger;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerRequestExecutor;

/**
 * This class provides low-level methods for the login process which obtain
 * HTTP remoting proxies for various SAS Java services.
 */
public final class LoginProxyFactory
{
	private static final Logger logger = Logger.getLogger(LoginProxyFactory.class);

	/**
	 * A shared instance built when the class loads, using this class's loader.
	 */
	private static final LoginProxyFactory instance = new LoginProxyFactory(LoginProxyFactory.class.getClassLoader());

	private final HttpInvokerRequestExecutor executor;

	private final ClassLoader cl;
	
	public static LoginProxyFactory getDefaultInstance()
	{
		return(instance);
	}
	
	public LoginProxyFactory(ClassLoader cl)
	{
		this.cl = cl;
		// Wrap a simple executor with the remoting interceptor
		// from the generic AOP configuration.
		ApplicationContext ctx = new ClassPathXmlApplicationContext("/com/ralnoro/swing/login/generic-aop-config.xml", LogonUtil.class);
		// Takes whichever interceptor bean comes first; if there is none, this throws.
		RemoteInvocationInterceptor interceptor = ctx.getBeansOfType(RemoteInvocationInterceptor.class).values().iterator().next();
		
		SimpleHttpInvokerRequestExecutor ex = new SimpleHttpInvokerRequestExecutor();
		// The loader used to deserialize remote results, so service classes must be visible to it.
		ex.setBeanClassLoader(cl);
		ProxyFactory factory = new ProxyFactory(ex);
		factory.addInterface(HttpInvokerRequestExecutor.class);
		factory.addAdvice(interceptor);
		// Every remoting call through this executor passes through the interceptor.
		executor = (HttpInvokerRequestExecutor)factory.getProxy();
	}
	
	public LoginProxyFactory(HttpInvokerRequestExecutor executor, ClassLoader cl)
	{
		this.cl = cl;
		this.executor = executor;
	}

	/**
	 * You can use this constructor to specify a context for this factory class,
	 * provided it contains at least an HTTP invocation executor.
	 * <p>
	 * Most callers will probably want to use {@link #getDefaultInstance()}
	 * rather than this constructor.
	 */
	public LoginProxyFactory(ApplicationContext appctx, ClassLoader cl)
	{
		this.cl = cl;
		ApplicationContextProxyResourceHelper helper = new ApplicationContextProxyResourceHelper(appctx);
		// Falls back to any executor bean if the expected name is absent; only a context without
		// any executor is rejected.
		executor = helper.findHttpInvokerRequestExecutor(true);
		if (executor == null)
			throw(new IllegalArgumentException("Context is missing required elements"));
	}

	/**
	 * Obtains an HTTP remoting proxy which allows the
	 * invocation of server-side methods available from the provided
	 * URL.
	 * It must allow access to a service which implements the provided
	 * interface.
	 */
	public <T> T newDirectServiceProxy(String serviceURL, Class<T> clazz)
	{
		SASClientTicketingProxy proxy = new SASClientTicketingProxy();
		proxy.setServiceUrl(serviceURL);
		proxy.setServiceInterface(clazz);
		proxy.setHttpInvokerRequestExecutor(executor);
		proxy.setBeanClassLoader(cl);
		// Must follow all the setters, since it builds the proxy from them.
		proxy.afterPropertiesSet();
		// Unchecked cast; it holds only if the service at the URL implements clazz.
		return((T)proxy.getObject());
	}

	/**
	 * Obtains a proxy which allows invocation of server-side
	 * methods provided by the SAS Service registered to support the provided
	 * interface.
	 * @return the proxy, or {@code null} if no visible service matches
	 *         the interface
	 */
	public <T> T newDiscoveredServiceProxy(ServiceRegistryInterface registry, Class<T> clazz)
	{
		logger.info("Creating proxy for service interface: " + clazz);
		// A quick existence check so that no proxy is built for a service the registry does not
		// show.
		if (registry.getServiceByInterface(clazz.getName()) == null)
		{
			logger.info("No visible service matches the given service interface");
			return(null);
		}
		// Prefer a generated proxy; fall back to an HTTP remoting proxy.
		T genProxy = (T)com.ralnoro.svcs.commons.webservice.client.ProxyFactory.getProxy(clazz, registry);
		if (genProxy != null)
			return(genProxy);
		return(newRegistryServiceProxy(registry, clazz));
	}

	// Support method for newDiscoveredServiceProxy
	private <T> T newRegistryServiceProxy(ServiceRegistryInterface registry, Class<T> clazz)
	{
		SASClientHttpServiceProxy proxy = new SASClientHttpServiceProxy(registry, clazz);
		proxy.setHttpInvokerRequestExecutor(executor);
		proxy.setBeanClassLoader(cl);
		proxy.afterPropertiesSet();
		return((T)proxy.getObject());
	}

	/**
	 * Obtains HTTP remoting proxies for the {@link SessionUtilityServiceInterface}
	 * (SUS) service provided within the given applications.
	 * You must also provide a proxy to the current {@link ConfigurationServiceInterface}
	 * (CNFS) service.
	 * If you also provide an array of extension segments, then it must be at
	 * least as long as the array provided for application names, and each element
	 * either must be {@code null} or a path to the SUS endpoint. Each
	 * element of the array must have the same index as the corresponding
	 * element of the application name array, and the former will override the
	 * default URL segment.
	 * @param cfgSvc
	 *        a proxy to a {@link ConfigurationServiceInterface} interface
	 * @param appNames
	 *        an array of application names to which the target SUS proxies
	 *        will connect as defined by the target CNFS
	 * @param urlExtensions
	 *        an array of URL endpoints (used to override the default
	 *        endpoint {@code /remote/SessionUtilityService});
	 *        may be {@code null}, and likewise, each element may be {@code null}
	 * @return
	 * 		an array of HTTP remoting proxies to {@link SessionUtilityServiceInterface}
	 *      SUS interfaces
	 */
	public SessionUtilityServiceInterface[] newSessionUtilityServiceRegistrationProxies(ConfigurationServiceInterface cfgSvc, String[] appNames, String[] urlExtensions)
	{
		// One proxy per application name, in the same order; an empty array gives an empty result.
		SessionUtilityServiceInterface[] susProxy = new SessionUtilityServiceInterface[appNames.length];
		for(int i = 0; i < appNames.length; i++)
		{
			String ext = "/remote/SessionUtilityService";
			// A non-null extension array shorter than appNames throws an index error.
			if ((urlExtensions != null) && (urlExtensions[i] != null))
				ext = urlExtensions[i];
			String susURL = cfgSvc.getRegistration(appNames[i]).getExternalUrl() + ext;
			susProxy[i] = newDirectServiceProxy(susURL, SessionUtilityServiceInterface.class);
		}
		return(susProxy);
	}
}
