// Stand-in for the platform's HTTP invoker proxy holder: per application and registry, the remoting proxies of the services the registry lists.
package com.ralnoro.svcs.commons.webservice.client;

import java.util.HashMap;
import java.util.Map;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * The registry document lists "&lt;bean name&gt;=&lt;service URL&gt;" and
 * "&lt;bean name&gt;.interface=&lt;interface class&gt;" lines.
 */
public final class ProxyHelperHttpInvokerHolder {

	private static final Map<String, ProxyHelperHttpInvokerHolder> INSTANCES = new HashMap<String, ProxyHelperHttpInvokerHolder>();

	private final ServiceRegistryClient registry;
	private final ClassLoader classLoader;
	private final Map<String, Object> beans = new HashMap<String, Object>();

	private ProxyHelperHttpInvokerHolder(String registryUrl, ClassLoader classLoader) {
		this.registry = new ServiceRegistryClient(registryUrl);
		// The registry is read only here, once per holder, and getInstance caches holders per
		// application and registry URL, so later registry changes are not seen.
		this.registry.obtainServices();
		this.classLoader = classLoader != null ? classLoader : ProxyHelperHttpInvokerHolder.class.getClassLoader();
	}

	public static synchronized ProxyHelperHttpInvokerHolder getInstance(String applicationName, String registryUrl,
			ClassLoader classLoader) {
		String key = applicationName + "|" + registryUrl;
		ProxyHelperHttpInvokerHolder holder = INSTANCES.get(key);
		if (holder == null) {
			holder = new ProxyHelperHttpInvokerHolder(registryUrl, classLoader);
			INSTANCES.put(key, holder);
		}
		return holder;
	}

	public synchronized Object getBean(String beanName) {
		Object bean = beans.get(beanName);
		if (bean != null) {
			return bean;
		}
		String url = registry.getServiceURL(beanName);
		String interfaceName = registry.getServiceURL(beanName + ".interface");
		if (url == null || interfaceName == null) {
			throw new IllegalStateException("The service registry does not list " + beanName);
		}
		try {
			HttpInvokerProxyFactoryBean factory = new HttpInvokerProxyFactoryBean();
			factory.setServiceUrl(url);
			factory.setServiceInterface(Class.forName(interfaceName, true, classLoader));
			factory.setBeanClassLoader(classLoader);
			factory.afterPropertiesSet();
			bean = factory.getObject();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Unknown service interface " + interfaceName, e);
		}
		// Each proxy is built once per bean name and then reused.
		beans.put(beanName, bean);
		return bean;
	}
}
