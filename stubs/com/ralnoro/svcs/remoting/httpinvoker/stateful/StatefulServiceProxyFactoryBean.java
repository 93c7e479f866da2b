// Stand-in for the platform's stateful service remoting on the server side: a proxy of a service interface that exports the stateful services its calls return (under a new id in the caller's session, handed on through StatefulServiceResultIdHolder) and, without a fixed target, sends each call to the instance of the id in StatefulServiceIdHolder.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.FactoryBean;

public class StatefulServiceProxyFactoryBean implements FactoryBean<Object>, InvocationHandler {

	/** Session key prefix of the exported instances (the bare id keys the node URI the endpoints store). */
	static final String INSTANCE_KEY = "stateful.service.";

	private Class<?> serviceInterface;
	private Object target;
	private List<Class<?>> statefulInterfaces = new ArrayList<Class<?>>();

	public void setServiceInterface(Class<?> serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	/** The service every call goes to; without one, calls go to the instance of the current id. */
	public void setTarget(Object target) {
		this.target = target;
	}

	/** The interfaces of the returned objects that are exported as stateful services. */
	public void setStatefulInterfaces(List<Class<?>> statefulInterfaces) {
		this.statefulInterfaces = statefulInterfaces;
	}

	public Object getObject() {
		return Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[] { serviceInterface }, this);
	}

	public Class<?> getObjectType() {
		return serviceInterface;
	}

	public boolean isSingleton() {
		return true;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object service = method.getDeclaringClass() == Object.class ? this : target;
		if (service == null) {
			String id = StatefulServiceIdHolder.getId();
			service = SessionUtils.getObjectFromSession(INSTANCE_KEY + id);
			if (service == null) {
				throw new ObjectDoesntExistException("No stateful " + serviceInterface.getSimpleName() + " with id " + id);
			}
		}
		Object result;
		try {
			result = method.invoke(service, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		for (Class<?> type : statefulInterfaces) {
			if (type.isInstance(result)) {
				String id = UUID.randomUUID().toString();
				SessionUtils.putObjectInSession(INSTANCE_KEY + id, result);
				StatefulServiceResultIdHolder.setId(id);
				break;
			}
		}
		return result;
	}
}
