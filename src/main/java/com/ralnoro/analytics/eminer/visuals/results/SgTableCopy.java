package com.ralnoro.analytics.eminer.visuals.results;

import javax.swing.JTable;

/**
 * 
 * Helper class to provide copy/paste for a table
 */


public class SgTableCopy extends com.ralnoro.analytics.spkviewer.visuals.results.SgTableCopy {

	/**
	 * Passes the table straight to the spk viewer copy helper, which supplies copy and paste.
	 */
	public SgTableCopy(JTable myJTable) {
		super(myJTable);
	}

}
