package com.ralnoro.analytics.eminer.util;

import java.io.Serializable;

/**
   A Duplet is not unlike a java.util.Map.Entry, pairing a key and a value, except that
   the key and value interact differently with the equals method of Duplet.
   
   Duplets are 'equal' if their "key" fields are equal. This dependence on
   key equality makes duplets handy to use inside java.util.Maps and java.util.Lists
   
 */

public class Duplet implements java.io.Serializable{

	static final long serialVersionUID = -5296186906607264575L;
	
	private Duplet() {
	}
	
	public Duplet(Serializable key, Serializable value) {
		_key = key;
		_value = value;
	}
	
	private Serializable _key;
	private Serializable _value;
	
	/**
	 * Only keys are compared; values are ignored, so two Duplets with equal keys and different
	 * values are equal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Duplet))
			return false;
		// A null key throws NullPointerException here and in hashCode.
		return ((Duplet)o).getKey().equals(_key);
	}
	
	public Object getKey() {
		return _key;
	}
	
	public Object getValue() {
		return _value;
	}
	
	public int hashCode() {
		return _key.hashCode();
	}
	
	/**
	 * Shows only the value, which lets a Duplet be displayed directly in lists.
	 */
	public String toString() {
		return _value.toString();
	}
}
