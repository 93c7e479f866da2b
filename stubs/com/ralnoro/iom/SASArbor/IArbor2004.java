// Stand-in for the platform's decision-tree server (arboretum) training and results remote interface.
package com.ralnoro.iom.SASArbor;

import com.ralnoro.iom.SASArbor.IArbor2004Package.ImportNotCompute;
import com.ralnoro.iom.SASArbor.IArbor2004Package.MethodBad;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropBadOther;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropBadVar;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropNotKnown;
import com.ralnoro.iom.SASArbor.IArbor2004Package.TrainNotAllowed;
import com.ralnoro.iom.SASIOMDefs.BooleanSeqHolder;
import com.ralnoro.iom.SASIOMDefs.DoubleSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.ShortSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDoubleHolder;

import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.IntHolder;

public interface IArbor2004 extends org.omg.CORBA.Object {

	void Run(String action) throws TrainNotAllowed, GenericError;

	void GetProperties(short[] properties, String variable, DoubleSeqHolder values, BooleanSeqHolder isDefault)
			throws PropNotKnown, PropBadVar, PropBadOther, GenericError;

	void SetProperties(short[] properties, String variable, double[] values) throws GenericError;

	void GetVariableName(int role, StringSeqHolder names, StringSeqHolder labels) throws GenericError;

	void GetCharacterValues(String kind, int node, String variable, StringSeqHolder values) throws GenericError;

	void GetResultTable(String table, int node, boolean all, VariableArray2dOfDoubleHolder values)
			throws MethodBad, GenericError;

	void GetResultMultipleY(String table, int node, boolean all, StringSeqHolder targets,
			VariableArray2dOfDoubleHolder values) throws MethodBad, GenericError;

	void GetRule(String kind, int node, boolean all, LongSeqHolder outNodes, ShortSeqHolder roles, ShortSeqHolder ranks,
			ShortSeqHolder stats, DoubleSeqHolder numericValues, StringSeqHolder characterValues) throws GenericError;

	void GetCandidate(int node, String variable, ShortSeqHolder ranks, ShortSeqHolder stats, DoubleSeqHolder values,
			StringSeqHolder variables) throws GenericError;

	void UseTarget(String target, int node) throws GenericError;

	void VariableImportance(String kind, StringSeqHolder variables, ShortSeqHolder columns,
			VariableArray2dOfDoubleHolder values) throws ImportNotCompute, GenericError;

	void InteractiveTraining(String method, int node, IntHolder result) throws GenericError;

	void SplitWithVariable(int node, String variable) throws GenericError;

	void SplitWithRule(int node, String variable, short[] stats, double[] numericValues, String[] characterValues,
			DoubleHolder worth) throws GenericError;

	void CladeCopy(int node, int maxDepth, IntHolder result) throws GenericError;

	void CladePaste(int node, IntHolder result) throws GenericError;

	void CladeImport(String libname, String memname, int node, int fromNode, int maxDepth, IntHolder result)
			throws GenericError;
}
