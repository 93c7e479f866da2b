/*
 * Logging contract with one plain-string message method for each of four severities.
 */
package com.ralnoro.analytics.eminer.util;

public interface Logger {
    public void warn(String str);
    public void error(String str);
    public void info(String str);
    public void debug(String str);
}
