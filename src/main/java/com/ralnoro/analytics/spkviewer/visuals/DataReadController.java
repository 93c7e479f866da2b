package com.ralnoro.analytics.spkviewer.visuals;

/**
 * Controls a data read that can be started, stopped and resumed.
 */
public interface DataReadController extends com.ralnoro.analytics.eminer.visuals.DataReadController
{
}
