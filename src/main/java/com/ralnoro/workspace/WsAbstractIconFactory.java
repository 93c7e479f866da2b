/*
 * Holds one shared factory, which setInstance replaces under the class lock.
 */
package com.ralnoro.workspace;

public abstract class WsAbstractIconFactory {

	private static WsAbstractIconFactory instance;

	public static synchronized void setInstance(WsAbstractIconFactory factory) {
		instance = factory;
	}
}
