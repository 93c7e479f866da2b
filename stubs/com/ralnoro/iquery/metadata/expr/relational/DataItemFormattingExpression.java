// Stand-in for the platform's DataItemFormattingExpression: the formatted values of a data item (its values through its format).
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.expr.AbstractExpression;

public class DataItemFormattingExpression extends AbstractExpression {
	private final DataItem m_dataItem;

	public DataItemFormattingExpression(DataItem dataItem) {
		m_dataItem = dataItem;
	}

	public DataItem getDataItem() {
		return m_dataItem;
	}

	public int getExpressionType() {
		return TYPE_CHARACTER;
	}

	protected Object[] getOperands() {
		return new Object[] { m_dataItem };
	}

	protected String render(boolean readable) {
		String format = m_dataItem.getFormat();
		return "PUT(" + textOf(m_dataItem, readable) + ", " + (format == null ? "BEST12." : format) + ")";
	}
}
