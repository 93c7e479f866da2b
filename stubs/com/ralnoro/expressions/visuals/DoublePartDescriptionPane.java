// Stand-in for the platform's DoublePartDescriptionPane: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public class DoublePartDescriptionPane {
	private java.lang.String m_lowerText;

	private java.lang.String m_name;

	private java.lang.String m_upperText;

	public void refresh() {
	}

	public void removeAll() {
	}

	public void setLowerText(java.lang.String a0) {
		m_lowerText = a0;
	}

	public void setName(java.lang.String a0) {
		m_name = a0;
	}

	public void setUpperText(java.lang.String a0) {
		m_upperText = a0;
	}
}
