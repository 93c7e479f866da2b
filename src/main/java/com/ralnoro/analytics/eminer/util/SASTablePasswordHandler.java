/*
 * Supplies a password string for a given table name on request.
 */
package com.ralnoro.analytics.eminer.util;

public interface SASTablePasswordHandler {
   public String getPasswordForTable(String tableName);
}
