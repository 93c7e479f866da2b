/*
 * A single task whose run may throw any Throwable.
 */
package com.ralnoro.analytics.eminer.visuals;

public interface Process
{
	void run() throws Throwable;
}
