// Stand-in for the platform's workspace language service on this machine: passes submitted code to the workspace server stand-in's language service and flushes its log and listing.
package com.ralnoro.svcs.workspace.impl;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.svcs.saslog.client.types.CarriageControlsType;
import com.ralnoro.svcs.saslog.client.types.LineTypesType;
import com.ralnoro.svcs.saslog.client.types.LinesType;
import com.ralnoro.svcs.saslog.impl.CarriageControlUtil;
import com.ralnoro.svcs.saslog.impl.LineTypeUtil;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfLanguageEventsType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.FlushListResponse;
import com.ralnoro.svcs.workspace.client.types.FlushListType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.LanguageWorkspaceEvent;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SetAsync;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

public class LocalWorkspaceLanguageService implements LanguageServiceInterface {

	private final ILanguageService languageService;
	private final boolean listening;
	private final ArrayOfLanguageEventsType events = new ArrayOfLanguageEventsType();
	private boolean async;
	private int submissions;
	private boolean destroyed;

	public LocalWorkspaceLanguageService(ILanguageService languageService, LanguageServiceEventsProfileType profile) {
		this.languageService = languageService;
		this.listening = profile != null && profile.isListeningForLanguageEvents();
	}

	public synchronized void setAsync(SetAsync setAsync) throws GeneralServiceExceptionHolder {
		check();
		async = setAsync != null && setAsync.isAsync();
	}

	public synchronized void submitLines(SubmitLinesType submitLines) throws GeneralServiceExceptionHolder {
		check();
		StringBuilder code = new StringBuilder();
		for (String line : submitLines.getSourceLine()) {
			code.append(line).append('\n');
		}
		try {
			languageService.Submit(code.toString());
		} catch (GenericError e) {
			throw new GeneralServiceExceptionHolder(e);
		}
		submissions++;
		if (listening) {
			events.getListOfEvents().add(new LanguageWorkspaceEvent(String.valueOf(submissions),
					async ? "SubmitComplete(async)" : "SubmitComplete"));
		}
	}

	public synchronized LinesResponseType flushLogLines(FlushLinesInputType input) throws GeneralServiceExceptionHolder {
		check();
		return flushLines(true, count(input.getNumLinesRequested()));
	}

	public synchronized LinesResponseType flushListLines(FlushLinesInputType input) throws GeneralServiceExceptionHolder {
		check();
		return flushLines(false, count(input.getNumLinesRequested()));
	}

	public synchronized FlushLogResponse flushLog(FlushLogType input) throws GeneralServiceExceptionHolder {
		check();
		FlushLogResponse response = new FlushLogResponse();
		response.setLogBuffer(flushText(true, count(input.getNumCharsRequested())));
		return response;
	}

	public synchronized FlushListResponse flushList(FlushListType input) throws GeneralServiceExceptionHolder {
		check();
		FlushListResponse response = new FlushListResponse();
		response.setListBuffer(flushText(false, count(input.getNumCharsRequested())));
		return response;
	}

	public synchronized ArrayOfLanguageEventsType getLanguageEvents() throws GeneralServiceExceptionHolder {
		check();
		ArrayOfLanguageEventsType result = new ArrayOfLanguageEventsType();
		result.getListOfEvents().addAll(events.getListOfEvents());
		events.getListOfEvents().clear();
		return result;
	}

	/**
	 * Submitted code is handled when it is submitted, so there is never running code to cancel.
	 */
	public synchronized void cancel() throws GeneralServiceExceptionHolder {
		check();
	}

	/**
	 * Clears the log and listing that have not been flushed yet.
	 */
	public synchronized void reset() throws GeneralServiceExceptionHolder {
		check();
		flushLines(true, Integer.MAX_VALUE);
		flushLines(false, Integer.MAX_VALUE);
		events.getListOfEvents().clear();
	}

	public synchronized void destroy() {
		destroyed = true;
	}

	private LinesResponseType flushLines(boolean log, int max) throws GeneralServiceExceptionHolder {
		CarriageControlSeqHolder carriageControls = new CarriageControlSeqHolder();
		LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
		StringSeqHolder lines = new StringSeqHolder();
		try {
			if (log) {
				languageService.FlushLogLines(max, carriageControls, lineTypes, lines);
			} else {
				languageService.FlushListLines(max, carriageControls, lineTypes, lines);
			}
		} catch (GenericError e) {
			throw new GeneralServiceExceptionHolder(e);
		}
		LinesResponseType response = new LinesResponseType();
		CarriageControlsType cc = new CarriageControlsType();
		if (carriageControls.value != null) {
			for (CarriageControl c : carriageControls.value) {
				cc.getCarriageControl().add(CarriageControlUtil.toCarriageControlEnum(c));
			}
		}
		response.setCarriageControls(cc);
		LineTypesType lt = new LineTypesType();
		if (lineTypes.value != null) {
			for (LineType t : lineTypes.value) {
				lt.getLineType().add(LineTypeUtil.toLineTypeEnum(t));
			}
		}
		response.setLineTypes(lt);
		LinesType text = new LinesType();
		if (lines.value != null) {
			text.getLogLine().addAll(Arrays.asList(lines.value));
		}
		response.setLines(text);
		return response;
	}

	private String flushText(boolean log, int maxChars) throws GeneralServiceExceptionHolder {
		List<String> lines = flushLines(log, Integer.MAX_VALUE).getLines().getLogLine();
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			if (text.length() + line.length() + 1 > maxChars) {
				break;
			}
			text.append(line).append('\n');
		}
		return text.toString();
	}

	private static int count(BigInteger requested) {
		if (requested == null || requested.signum() <= 0) {
			return Integer.MAX_VALUE;
		}
		return requested.bitLength() > 31 ? Integer.MAX_VALUE : requested.intValue();
	}

	private void check() throws GeneralServiceExceptionHolder {
		if (destroyed) {
			throw new GeneralServiceExceptionHolder("The language service has been destroyed");
		}
	}
}
