// Stand-in for the platform's persistence factory: makes persistable objects by element name, and metadata descriptors.
package com.ralnoro.util.xmlpersist.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.xmlpersist.MetadataDescriptor;
import com.ralnoro.util.xmlpersist.PersistenceInterface;

public final class PersistenceFactory {

	private static final Map<String, Class<? extends PersistenceInterface>> classes = new ConcurrentHashMap<String, Class<? extends PersistenceInterface>>();

	private PersistenceFactory() {
	}

	/** Registers the class read for elements of that name. */
	public static void register(String elementName, Class<? extends PersistenceInterface> cls) {
		classes.put(elementName, cls);
	}

	/** A new object for the element name, or null when no class is registered for it. */
	public static PersistenceInterface newInstance(String elementName) {
		Class<? extends PersistenceInterface> cls = classes.get(elementName);
		if (cls == null)
			return null;
		try {
			return cls.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static MetadataDescriptor newMetadataDescriptor(LoggerFactoryInterface loggerFactory) {
		return new MetadataDescriptor();
	}
}
