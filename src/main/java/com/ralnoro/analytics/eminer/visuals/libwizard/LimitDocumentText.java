package com.ralnoro.analytics.eminer.visuals.libwizard;

/**
 * The library wizard's document for its name, path and options fields: holds at most the number
 * of characters a LIBNAME statement allows for the field, as the shared limited document does.
 */
public class LimitDocumentText extends com.ralnoro.analytics.eminer.visuals.LimitDocumentText
{
	private static final long serialVersionUID = 1L;

	public LimitDocumentText(int limit)
	{
		// The limit is passed on unchanged; the shared document keeps the field within it.
		super(limit);
	}
}
