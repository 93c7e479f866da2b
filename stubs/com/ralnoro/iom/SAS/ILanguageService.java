// Stand-in for the platform's workspace server language service: takes submitted code and hands back the log and listing lines.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface ILanguageService extends org.omg.CORBA.Object {

	void Submit(String code) throws GenericError;

	void FlushLogLines(int numLinesRequested, CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes,
			StringSeqHolder lines) throws GenericError;

	void FlushListLines(int numLinesRequested, CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes,
			StringSeqHolder lines) throws GenericError;
}
