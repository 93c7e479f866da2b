// Stand-in for the platform's workspace language service: submits code to a workspace and flushes its log and listing.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.ArrayOfLanguageEventsType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.FlushListResponse;
import com.ralnoro.svcs.workspace.client.types.FlushListType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SetAsync;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

public interface LanguageServiceInterface {

	void setAsync(SetAsync setAsync) throws GeneralServiceExceptionHolder;

	void submitLines(SubmitLinesType submitLines) throws GeneralServiceExceptionHolder;

	LinesResponseType flushLogLines(FlushLinesInputType input) throws GeneralServiceExceptionHolder;

	LinesResponseType flushListLines(FlushLinesInputType input) throws GeneralServiceExceptionHolder;

	FlushLogResponse flushLog(FlushLogType input) throws GeneralServiceExceptionHolder;

	FlushListResponse flushList(FlushListType input) throws GeneralServiceExceptionHolder;

	ArrayOfLanguageEventsType getLanguageEvents() throws GeneralServiceExceptionHolder;

	void cancel() throws GeneralServiceExceptionHolder;

	void reset() throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
