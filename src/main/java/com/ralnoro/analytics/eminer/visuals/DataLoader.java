/*
 * Interface pairing a settable model object with a loadData operation.
 */
package com.ralnoro.analytics.eminer.visuals;

public interface DataLoader {
    public void setModel(Object model);

    public Object getModel();

    public void loadData();
}
