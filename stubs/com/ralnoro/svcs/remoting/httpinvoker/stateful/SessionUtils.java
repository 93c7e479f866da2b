// Stand-in for the platform's stateful remoting session helper: reads and writes objects in the HTTP session of the current request.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public final class SessionUtils {

	/** Holds the entries when no web request is bound to the thread (services running in-process). */
	private static final Map<String, Object> LOCAL_SESSION = new ConcurrentHashMap<String, Object>();

	private SessionUtils() {
	}

	public static Object getObjectFromSession(String key) {
		if (key == null) {
			return null;
		}
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (attributes != null) {
			return attributes.getAttribute(key, RequestAttributes.SCOPE_SESSION);
		}
		return LOCAL_SESSION.get(key);
	}

	public static void putObjectInSession(String key, Object value) {
		if (key == null) {
			return;
		}
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (attributes != null) {
			attributes.setAttribute(key, value, RequestAttributes.SCOPE_SESSION);
		} else if (value == null) {
			LOCAL_SESSION.remove(key);
		} else {
			LOCAL_SESSION.put(key, value);
		}
	}
}
