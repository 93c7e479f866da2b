package com.ralnoro.analytics.spkviewer.visuals;

/**
 * Unit of work run by ProcessRunner while a wait window is shown. It is the same contract as the
 * miner's own Process, so a viewer process can be handed to either runner.
 */
public interface Process extends com.ralnoro.analytics.eminer.visuals.Process
{
}
