/*
 * Lets a cell's recorded previous text be replaced from outside.
 */
package com.ralnoro.analytics.eminer.visuals;

public interface PropertyCellInterface {
    public void setOldValue(String oldValue);
}
