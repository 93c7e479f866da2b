// Stand-in for the platform's ResourceAwareStringExpression: expression text whose <<ID>> references name items of a business model.
package com.ralnoro.iquery.metadata.expr;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;

public class ResourceAwareStringExpression extends StringExpression {
	private final List<BusinessItem> m_resources;

	ResourceAwareStringExpression(String text, int type, List<BusinessItem> resources) {
		setText(text);
		setExpressionType(type);
		m_resources = resources;
	}

	/** Parses the text: each <<ID>> must name an item of the model (or of the models it is based on). */
	static ResourceAwareStringExpression parse(BusinessModel model, String text, int type)
			throws ParseExpressionException, ResourceIdentificationException {
		List<BusinessItem> resources = new ArrayList<BusinessItem>();
		int from = 0;
		while (true) {
			int open = text.indexOf("<<", from);
			int close = text.indexOf(">>", from);
			if (open < 0) {
				if (close >= 0) {
					throw new ParseExpressionException("Unmatched >> at " + close + " in: " + text);
				}
				break;
			}
			close = text.indexOf(">>", open + 2);
			if (close < 0) {
				throw new ParseExpressionException("Unmatched << at " + open + " in: " + text);
			}
			String id = text.substring(open + 2, close).trim();
			BusinessItem item = findItem(model, id);
			if (item == null) {
				throw new ResourceIdentificationException("No item named " + id + " in the business model.");
			}
			if (!resources.contains(item)) {
				resources.add(item);
			}
			from = close + 2;
		}
		return new ResourceAwareStringExpression(text, type, resources);
	}

	private static BusinessItem findItem(BusinessModel model, String id) {
		if (model == null) {
			return null;
		}
		for (BusinessItem item : model.getObjects(true, BusinessItem.class)) {
			if (id.equals(item.getIntraModelID())) {
				return item;
			}
		}
		try {
			return model.getBusinessItemByID(id);
		} catch (MetadataException e) {
			return null;
		}
	}

	protected Object[] getOperands() {
		return m_resources.toArray();
	}
}
