package com.ralnoro.analytics.spkviewer.visuals.results;

import java.text.MessageFormat;

/**
 * A result view could not be made or filled. It carries a message, or the id of one of the known
 * failures (and the name of the object concerned), which gives its message.
 */
public class ResultViewException extends Exception
{
	private static final long serialVersionUID = 1L;

	/** The view definition names no class, or one that cannot be made. */
	public static final int VIEW_CLASS_NOT_FOUND = 1;
	/** A result the view needs is not in the results. */
	public static final int RESULT_NOT_FOUND = 2;
	/** A result of the view could not be read. */
	public static final int RESULT_NOT_READABLE = 3;
	/** The view definition is not valid. */
	public static final int INVALID_VIEW_DEFINITION = 4;

	private static final String[] MESSAGES = {
		"Result view error",
		"The view class {0} cannot be created.",
		"The result {0} is not available.",
		"The result {0} cannot be read.",
		"The view definition {0} is not valid."
	};

	private final int _id;

	public ResultViewException(String msg)
	{
		super(msg);
		_id = 0;
	}

	public ResultViewException(int id)
	{
		this(id, "");
	}

	public ResultViewException(int id, String objectName)
	{
		super(MessageFormat.format(id > 0 && id < MESSAGES.length ? MESSAGES[id] : MESSAGES[0],
			new Object[] { objectName == null ? "" : objectName }));
		_id = id;
	}

	/** The id of the failure, or 0 for one given by its message. */
	public int getId()
	{
		return _id;
	}
}
