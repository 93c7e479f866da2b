// Stand-in for the platform's metadata server objects: metadata objects held in this machine's memory. Each object
// is a dynamic implementation of its metadata type interface whose getXxx/setXxx methods read and write the attribute
// or association Xxx; an association getter that was never set gives a new empty list that the object keeps.
package com.ralnoro.metadata.remote;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class MdObjects {

	private static final AtomicLong NEXT_ID = new AtomicLong(1);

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
		Object proxy = Proxy.newProxyInstance(MdObjects.class.getClassLoader(), new Class<?>[] { type }, h);
		T obj = type.cast(proxy);
		if (store instanceof LocalMdObjectStore) {
			((LocalMdObjectStore) store).put(obj);
		}
		return obj;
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
				isNew = false;
				return null;
			}
			if (n.equals("delete")) {
				deleted = true;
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
