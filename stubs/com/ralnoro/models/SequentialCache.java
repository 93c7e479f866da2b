// Stand-in for the platform's SequentialCache: holds what its callers put in it.
package com.ralnoro.models;

public class SequentialCache {
	public java.lang.Object configureCache(int a0, int a1, int a2, int a3, int a4) {
		return null;
	}
}
