package com.ralnoro.analytics.spkviewer.visuals;

/**
 * Reports the progress of a data read so that it can be polled and shown.
 */
public interface DataReadMonitor extends com.ralnoro.analytics.eminer.visuals.DataReadMonitor
{
}
