// Stand-in for the platform's graphics data model: a table of variables (columns) by observations (rows), with names, labels and formats.
package com.ralnoro.sg.datamodel;

import com.ralnoro.text.SASFormat;

public interface DataModel {
	int getNumObs();

	int getNumVars();

	/** The value of a variable at an observation; the variable comes first. */
	Object getValue(int var, int obs);

	void setValue(int var, int obs, Object value);

	String getVarName(int var);

	String getVarLabel(int var);

	boolean isVarNumeric(int var);

	void setVarFormat(int var, SASFormat format);
}
