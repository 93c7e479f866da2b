// Stand-in for the platform's workspace server language service: records submitted code and reports in the log that it was
// received; it does not interpret the language, so the listing stays empty.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.util.ArrayList;
import java.util.List;

public class LocalLanguageService extends LocalRemoteObject implements ILanguageService {

	private final List<String> logLines = new ArrayList<String>();
	private final List<LineType> logTypes = new ArrayList<LineType>();
	private final List<String> listLines = new ArrayList<String>();
	private final List<LineType> listTypes = new ArrayList<LineType>();
	private final List<String> submitted = new ArrayList<String>();
	private int submitCount;

	public LocalLanguageService() {
		super(ILanguageService.class);
	}

	/**
	 * Echoes the code into the log as source lines, followed by a note saying it was received and not run.
	 */
	public synchronized void Submit(String code) throws GenericError {
		if (code == null) {
			throw new GenericError("No code was submitted");
		}
		submitCount++;
		submitted.add(code);
		String[] lines = code.split("\r\n|\r|\n", -1);
		int count = 0;
		for (String line : lines) {
			if (count == lines.length - 1 && line.length() == 0 && count > 0) {
				break;
			}
			count++;
			logLines.add(count + "   " + line);
			logTypes.add(LineType.LineTypeSource);
		}
		logLines.add("NOTE: Submission " + submitCount + " (" + count + " line(s), " + code.length()
				+ " character(s)) was received by the workspace stand-in on this machine; it was not run.");
		logTypes.add(LineType.LineTypeNote);
	}

	public synchronized void FlushLogLines(int numLinesRequested, CarriageControlSeqHolder carriageControls,
			LineTypeSeqHolder lineTypes, StringSeqHolder lines) throws GenericError {
		flush(logLines, logTypes, numLinesRequested, carriageControls, lineTypes, lines);
	}

	public synchronized void FlushListLines(int numLinesRequested, CarriageControlSeqHolder carriageControls,
			LineTypeSeqHolder lineTypes, StringSeqHolder lines) throws GenericError {
		flush(listLines, listTypes, numLinesRequested, carriageControls, lineTypes, lines);
	}


	private static void flush(List<String> source, List<LineType> sourceTypes, int max,
			CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes, StringSeqHolder lines) {
		int n = Math.max(0, Math.min(max, source.size()));
		String[] text = new String[n];
		LineType[] types = new LineType[n];
		CarriageControl[] controls = new CarriageControl[n];
		for (int i = 0; i < n; i++) {
			text[i] = source.remove(0);
			types[i] = sourceTypes.remove(0);
			// Every line gets the normal carriage control here, whereas the workspace server
			// reports each line's own control, such as a new page.
			controls[i] = CarriageControl.CarriageControlNormal;
		}
		if (carriageControls != null) {
			carriageControls.value = controls;
		}
		if (lineTypes != null) {
			lineTypes.value = types;
		}
		if (lines != null) {
			lines.value = text;
		}
	}
}
