// Stand-in for the platform's OLAP server data set: plain stand-in; holds the label the server would show on total cells.
package com.ralnoro.storage.olap.sasmdx;

public class OLAPDataSet {
	private String totalLabel;

	public void setTotalLabel(String totalLabel) {
		this.totalLabel = totalLabel;
	}
}
