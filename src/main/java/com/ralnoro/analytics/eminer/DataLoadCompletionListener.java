/*
 * Callback whose single method signals that a data load has finished.
 */
package com.ralnoro.analytics.eminer;

public interface DataLoadCompletionListener{

    public void dataLoadCompleted();
}
