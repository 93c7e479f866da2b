// Stand-in for the platform's DataModel: holds what its callers put in it.
package com.ralnoro.sg.datamodel;

public interface DataModel {
	int getNumObs();

	int getNumVars();

	java.lang.Object getValue(int a0, int a1);

	java.lang.Object getVarLabel(int a0);

	java.lang.Object getVarName(int a0);

	java.lang.Object isVarNumeric(int a0);

	java.lang.Object setValue(int a0, int a1, java.lang.String a2);

	void setVarFormat(int a0, com.ralnoro.text.SASFormat a1);
}
