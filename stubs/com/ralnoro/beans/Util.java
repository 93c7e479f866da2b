// Stand-in for the platform's bean utilities: design-time detection and listener removal on beans.
package com.ralnoro.beans;

import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

public final class Util {

	private Util() {
	}

	public static boolean isDesignTime() {
		return Beans.isDesignTime();
	}

	/**
	 * Removes the listener from the bean through its removePropertyChangeListener method, if it has one.
	 */
	public static void removePropertyChangeListener(Object bean, PropertyChangeListener listener) {
		if (bean == null) {
			return;
		}
		if (bean instanceof PropertyChangeSource) {
			((PropertyChangeSource) bean).removePropertyChangeListener(listener);
			return;
		}
		try {
			Method method = bean.getClass().getMethod("removePropertyChangeListener", PropertyChangeListener.class);
			method.invoke(bean, listener);
		} catch (NoSuchMethodException e) {
			// the bean has no bound properties
		} catch (Exception e) {
			throw new IllegalStateException("Cannot remove the listener from " + bean, e);
		}
	}
}
