// Stand-in for the platform's DataItemReference: a data item of a data selection that stands for a data item of its parent model.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

public class DataItemReference extends DataItem {
	private final DataItem m_baseDataItem;

	protected DataItemReference(BusinessModel model, String id, DataItem base) throws MetadataException {
		super(model, id);
		m_baseDataItem = base;
		setExpression(base);
		setLabel(base.getLabel());
		setDescription(base.getDescription());
		setFormat(base.getFormat());
		setFormattingForced(base.isFormattingForced());
		setUsage(base.getUsage());
	}

	public DataItem getBaseDataItem() {
		return m_baseDataItem;
	}

	/** Gives the reference the format of the item it refers to again. */
	public void resetFormat() throws MetadataException {
		setFormat(m_baseDataItem.getFormat());
		setFormattingForced(m_baseDataItem.isFormattingForced());
	}

	/** True while the reference has not been changed from the item it refers to. */
	public boolean isEquivalentToParent() {
		return getExpression() == m_baseDataItem && equal(getFormat(), m_baseDataItem.getFormat())
				&& getUsage() == m_baseDataItem.getUsage() && isFormattingForced() == m_baseDataItem.isFormattingForced();
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
