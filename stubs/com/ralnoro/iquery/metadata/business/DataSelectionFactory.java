// Stand-in for the platform's DataSelectionFactory: makes data selections (queries) on a business model.
package com.ralnoro.iquery.metadata.business;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ralnoro.iquery.metadata.MetadataException;

public final class DataSelectionFactory {
	private DataSelectionFactory() {
	}

	public static BusinessQuery newDataSelection(BusinessModel model) {
		if (model == null) {
			throw new IllegalArgumentException("A data selection needs a business model.");
		}
		return new BusinessQuery(model);
	}

	/** A selection holding, of each structure, at most the given number of the model's data items as result items. */
	public static DataSelection newSampleDataSelection(BusinessModel model, Map<StructureOfDataItem, Integer> maxElements)
			throws MetadataException {
		BusinessQuery selection = newDataSelection(model);
		Map<StructureOfDataItem, Integer> taken = new HashMap<StructureOfDataItem, Integer>();
		List<DataItem> items = model.getObjects(true, DataItem.class);
		for (DataItem item : items) {
			StructureOfDataItem structure = item.getStructure();
			Integer max = maxElements.get(structure);
			int count = taken.containsKey(structure) ? taken.get(structure).intValue() : 0;
			if (max != null && count < max.intValue() && item.isUsableInQuery()) {
				DataItemReference reference = selection.newDataItemReference(item);
				selection.addBusinessItem(reference);
				selection.addResultItem(reference, null);
				taken.put(structure, Integer.valueOf(count + 1));
			}
		}
		return selection;
	}
}
