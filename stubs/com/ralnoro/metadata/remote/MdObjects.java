// Stand-in for the platform's metadata server objects: metadata objects held in this machine's memory. Each object
// is a dynamic implementation of its metadata type interface whose getXxx/setXxx methods read and write the attribute
// or association Xxx; an association getter that was never set gives a new empty list that the object keeps. Objects
// saved with updateMetadataAll are kept in their repository, where searches from any object store find them.
package com.ralnoro.metadata.remote;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class MdObjects {

	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	/** Told when an object is saved or deleted. */
	interface Observer {
		void saved(CMetadata object, boolean created);

		void deleted(CMetadata object);
	}

	/** Held weakly: an observer stops being told once its owner is no longer used. */
	private static final List<java.lang.ref.WeakReference<Observer>> OBSERVERS = new java.util.concurrent.CopyOnWriteArrayList<java.lang.ref.WeakReference<Observer>>();

	static void addObserver(Observer observer) {
		OBSERVERS.add(new java.lang.ref.WeakReference<Observer>(observer));
	}

	private static List<Observer> observers() {
		List<Observer> live = new ArrayList<Observer>();
		for (java.lang.ref.WeakReference<Observer> r : OBSERVERS) {
			Observer o = r.get();
			if (o == null) {
				OBSERVERS.remove(r);
			} else {
				live.add(o);
			}
		}
		return live;
	}

	/** The saved objects of each repository, by repository id and object id. */
	private static final Map<String, Map<String, CMetadata>> SAVED = new HashMap<String, Map<String, CMetadata>>();

	private MdObjects() {
	}

	/** The metadata type interface named by a type name such as "PhysicalTable", or Root when there is none. */
	public static Class<? extends CMetadata> typeFor(String typeName) {
		try {
			Class<?> c = Class.forName(MdObjects.class.getPackage().getName() + "." + typeName);
			if (c.isInterface() && CMetadata.class.isAssignableFrom(c)) {
				return c.asSubclass(CMetadata.class);
			}
		} catch (ClassNotFoundException e) {
			// not a known type: a generic Root object stands for it
		}
		return Root.class;
	}

	public static CMetadata create(MdObjectStore store, String name, String typeName, String repositoryId) {
		return create(store, name, typeFor(typeName), typeName, repositoryId);
	}

	public static <T extends CMetadata> T create(MdObjectStore store, String name, Class<T> type, String typeName,
			String repositoryId) {
		Handler h = new Handler(store, typeName == null ? type.getSimpleName() : typeName, repositoryId);
		h.values.put("Name", name);
		Object proxy = Proxy.newProxyInstance(MdObjects.class.getClassLoader(), interfacesFor(type), h);
		T obj = type.cast(proxy);
		if (store instanceof LocalMdObjectStore) {
			((LocalMdObjectStore) store).put(obj);
		}
		return obj;
	}

	/** The objects saved in the repository of that id. */
	static List<CMetadata> saved(String repositoryId) {
		synchronized (SAVED) {
			Map<String, CMetadata> objects = SAVED.get(repositoryId);
			return objects == null ? new ArrayList<CMetadata>() : new ArrayList<CMetadata>(objects.values());
		}
	}

	/**
	 * The value of an attribute of an in-memory object, the name compared without case ("Id" is the object id), or null.
	 */
	static Object attribute(CMetadata object, String name) {
		if (!Proxy.isProxyClass(object.getClass()) || !(Proxy.getInvocationHandler(object) instanceof Handler)) {
			return null;
		}
		Handler h = (Handler) Proxy.getInvocationHandler(object);
		if ("Id".equalsIgnoreCase(name)) {
			return h.id;
		}
		synchronized (h.values) {
			for (Map.Entry<String, Object> e : h.values.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name)) {
					return e.getValue();
				}
			}
		}
		return null;
	}

	/** Takes the object out of every association list that an in-memory holder has. */
	static void removeFromAssociations(CMetadata holder, CMetadata object) {
		if (!Proxy.isProxyClass(holder.getClass()) || !(Proxy.getInvocationHandler(holder) instanceof Handler)) {
			return;
		}
		Handler h = (Handler) Proxy.getInvocationHandler(holder);
		synchronized (h.values) {
			for (Object v : h.values.values()) {
				if (v instanceof AssociationList) {
					while (((AssociationList) v).remove(object)) {
						// an object may be held more than once
					}
				}
			}
		}
	}

	private static void save(CMetadata object, Handler h) {
		synchronized (SAVED) {
			Map<String, CMetadata> objects = SAVED.get(h.repositoryId);
			if (objects == null) {
				objects = new LinkedHashMap<String, CMetadata>();
				SAVED.put(h.repositoryId, objects);
			}
			objects.put(h.id, object);
		}
	}

	private static void unsave(Handler h) {
		synchronized (SAVED) {
			Map<String, CMetadata> objects = SAVED.get(h.repositoryId);
			if (objects != null) {
				objects.remove(h.id);
			}
		}
	}

	/** The type interface and, for types of Root, the matching implementation type. */
	private static Class<?>[] interfacesFor(Class<? extends CMetadata> type) {
		if (WorkTable.class.isAssignableFrom(type)) {
			return new Class<?>[] { type, com.ralnoro.metadata.remote.impl.WorkTableImpl.class };
		}
		if (AuthenticationDomain.class.isAssignableFrom(type)) {
			return new Class<?>[] { type, com.ralnoro.metadata.remote.impl.AuthenticationDomainImpl.class };
		}
		if (Root.class.isAssignableFrom(type)) {
			return new Class<?>[] { type, com.ralnoro.metadata.remote.impl.RootImpl.class };
		}
		return new Class<?>[] { type };
	}

	/** Reads a text attribute value as the number type a getter returns. */
	static Object convert(String text, Class<?> r) {
		String t = text.trim();
		if (t.length() == 0) {
			return null;
		}
		if (r == double.class || r == Double.class) {
			return Double.valueOf(t);
		}
		if (r == int.class || r == Integer.class) {
			return Integer.valueOf(t);
		}
		if (r == long.class || r == Long.class) {
			return Long.valueOf(t);
		}
		if (r == boolean.class || r == Boolean.class) {
			return Boolean.valueOf(t);
		}
		return text;
	}

	static final class Handler implements InvocationHandler {
		final Map<String, Object> values = new HashMap<String, Object>();
		final MdObjectStore store;
		final String typeName;
		final String id;
		final String repositoryId;
		boolean isNew = true;
		boolean deleted;

		Handler(MdObjectStore store, String typeName, String repositoryId) {
			this.store = store;
			this.typeName = typeName;
			this.repositoryId = repositoryId == null ? "A0000001" : repositoryId;
			this.id = this.repositoryId + "." + String.format("%08X", NEXT_ID.getAndIncrement());
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			String n = m.getName();
			int argc = args == null ? 0 : args.length;
			if (m.getDeclaringClass() == Object.class) {
				if (n.equals("equals")) {
					return proxy == args[0];
				}
				if (n.equals("hashCode")) {
					return System.identityHashCode(proxy);
				}
				return typeName + "[" + id + ", " + values.get("Name") + "]";
			}
			if (n.equals("getId")) {
				return id;
			}
			if (n.equals("getFQID")) {
				return id;
			}
			if (n.equals("getCMetadataType")) {
				return typeName;
			}
			if (n.equals("getRepositoryID")) {
				return repositoryId;
			}
			if (n.equals("getObjectStore")) {
				return store;
			}
			if (n.equals("isNewObject")) {
				return isNew;
			}
			if (n.equals("updateMetadataAll")) {
				boolean created = isNew;
				isNew = false;
				save((CMetadata) proxy, this);
				for (Observer o : observers()) {
					o.saved((CMetadata) proxy, created);
				}
				return null;
			}
			if (n.equals("delete")) {
				deleted = true;
				unsave(this);
				for (Observer o : observers()) {
					o.deleted((CMetadata) proxy);
				}
				if (store instanceof LocalMdObjectStore) {
					((LocalMdObjectStore) store).remove(id);
				}
				return null;
			}
			if (n.startsWith("set") && argc == 1) {
				values.put(n.substring(3), args[0]);
				return null;
			}
			if (n.startsWith("get") && (argc == 0 || (argc == 1 && args[0] instanceof Boolean))) {
				String key = n.substring(3);
				Object v = values.get(key);
				Class<?> r = m.getReturnType();
				if (v == null && r == AssociationList.class) {
					v = new AssociationList(key);
					values.put(key, v);
				}
				if (v instanceof String && r != String.class && r != Object.class) {
					v = convert((String) v, r);
				} else if (v instanceof Number && r == String.class) {
					v = v.toString();
				}
				if (v == null && r.isPrimitive()) {
					if (r == boolean.class) {
						return Boolean.FALSE;
					}
					if (r == double.class) {
						return 0d;
					}
					return r == long.class ? (Object) 0L : (Object) 0;
				}
				return v;
			}
			throw new UnsupportedOperationException("The operation " + n + " is not supported by this machine's metadata objects");
		}
	}
}
