/*
 * Object and reflection helpers: deep copies through serialization, filtering of lists and arrays
 * with a Filter, and JVM-style type and method descriptors built from class names.
 * getMethodSignature encodes each parameter type and the return type through getTypeEncoding.
 * getMethodsBySignature then keys the methods a class declares by that signature.
 */
package com.ralnoro.analytics.eminer.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Objects {
	
	/**
	 * Copies by writing the object to an in-memory stream and reading it back, so every object
	 * reachable from it must be Serializable; any failure is printed and yields null.
	 */
	public static Object deepCopy(Serializable inobj) {
		try {
		      ByteArrayOutputStream bos = new ByteArrayOutputStream();
		      ObjectOutputStream os = new ObjectOutputStream(bos);
		      
		      os.writeObject(inobj);
		      
		      byte[] buf = bos.toByteArray();
		      ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		      ObjectInputStream is = new ObjectInputStream(bis);
		      Object outobj = is.readObject();
		      return outobj;
		 } catch (Exception e) {
		      e.printStackTrace();
		      return null;
		 }
	}
	
	/**
	 * Keeps the accepted elements in their original order; a null filter gives a shallow copy of
	 * the whole list.
	 */
	public static List filter(List inlist, Filter filter) {
		if (inlist == null) {
			throw new IllegalArgumentException("null list");
		}
		if (filter == null) {
			return new ArrayList(inlist);
		}
		ArrayList outlist = new ArrayList();
		for (int i=0; i<inlist.size(); i++) {
			Object o = inlist.get(i);
			if (filter.accept(o)) {
				outlist.add(o);
			}
		}
		return outlist;
	}
	
	/**
	 * The result is always an Object[], whatever the component type of the input.
	 */
	public static Object[] filter(Object[] in, Filter filter) {
		if (in == null) {
			throw new IllegalArgumentException("null array");
		}
		List list = filter(Arrays.asList(in), filter);
		return list.toArray(new Object[list.size()]);
	}
	
	/**
	 * Maps a Class.getName-style name to its descriptor. Array names are already in descriptor
	 * form and only need dots turned into slashes, so "[Ljava.lang.String;" becomes
	 * "[Ljava/lang/String;". Primitives become one letter, and any other name becomes, for
	 * example, "Ljava/lang/String;". The name must be non-empty.
	 */
	public static String getTypeEncoding(String type) {
		if (type.charAt(0) == '[') {
			return type.replace('.', '/');
		}
		if (type.equals("boolean")) {
			return "Z";
		} else if (type.equals("byte")) {
			return "B";
		} else if (type.equals("short")) {
			return "S";
		} else if (type.equals("char")) {
			return "C";
		} else if (type.equals("int")) {
			return "I";
		} else if (type.equals("long")) {
			return "J";
		} else if (type.equals("float")) {
			return "F";
		} else if (type.equals("double")) {
			return "D";
		} else if (type.equals("void")) {
			return "V";
		} else {
			return 'L' + type.replace('.', '/') + ';';
		}
	}

	/**
	 * Gives the method name followed by its descriptor; int foo(String, long[]) gives
	 * "foo(Ljava/lang/String;[J)I".
	 */
	public static String getMethodSignature(Method meth) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(meth.getName());
		sbuf.append('(');
		Class[] params = meth.getParameterTypes();
		for (int i=0; i<params.length; i++) {
			sbuf.append(getTypeEncoding(params[i].getName()));
		}
		sbuf.append(')');
		Class rcls = meth.getReturnType();
		if (rcls != Void.TYPE) {
			sbuf.append(getTypeEncoding(rcls.getName()));
		} else {
			sbuf.append('V');
		}
		return sbuf.toString();
	}

	/**
	 * Covers only the methods the class itself declares, not inherited ones. Overloads get
	 * distinct keys because the signature includes parameter and return types.
	 */
	public static Map getMethodsBySignature(Class c) {
		Method[] methods = c.getDeclaredMethods();
		Map map = new HashMap(methods.length);
		for (int i=0; i<methods.length; i++) {
			map.put(getMethodSignature(methods[i]), methods[i]);
		}
		return map;
	}
}
