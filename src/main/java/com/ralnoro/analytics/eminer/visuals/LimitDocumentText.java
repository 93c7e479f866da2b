package com.ralnoro.analytics.eminer.visuals;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field document that holds at most a given number of characters; typing or pasting
 * beyond the limit keeps only what fits.
 */
public class LimitDocumentText extends PlainDocument
{
	private static final long serialVersionUID = 1L;

	private final int m_limit;

	public LimitDocumentText(int limit)
	{
		m_limit = limit;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
	{
		if (str == null)
			return;
		int room = m_limit - getLength();
		if (room <= 0)
			return;
		if (str.length() > room)
			str = str.substring(0, room);
		super.insertString(offset, str, attr);
	}
}
