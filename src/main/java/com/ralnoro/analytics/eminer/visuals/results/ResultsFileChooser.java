package com.ralnoro.analytics.eminer.visuals.results;

/**
 * Filename chooser for results, based on the spk viewer's results file chooser.
 * 
 */
public class ResultsFileChooser extends com.ralnoro.analytics.spkviewer.visuals.results.ResultsFileChooser {
    /**
     * Adds nothing. Results windows in this package use the spk viewer's file chooser through this
     * name.
     */
    private static final long serialVersionUID = 1L;
}
