// Stand-in for the platform's DataSelection: a query on a business model, its result items by role, filters, sorting and totals.
package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;

public class DataSelection extends BusinessModel {
	/** Total types of a role. */
	public static final String TOTAL_NONE = "NONE";

	public static final String SUBTOTAL = "SUBTOTAL";

	public static final String GRANDTOTAL = "GRANDTOTAL";

	public static final String AXISTOTAL = "AXISTOTAL";

	public static final String ALLTOTAL = "ALLTOTAL";

	private static int s_lastSelection;

	private final String m_id;

	/** The result items in order, each with its role (null for a relational selection without roles). */
	private final Map<DataItem, Role> m_resultItems = new LinkedHashMap<DataItem, Role>();

	private final Map<DataItem, SelectedItem> m_selectedItems = new HashMap<DataItem, SelectedItem>();

	private List<FilterItem> m_filters = new ArrayList<FilterItem>();

	private final Map<Role, String> m_totalTypes = new HashMap<Role, String>();

	private final Map<String, String> m_totalLabels = new HashMap<String, String>();

	private final Map<BusinessQueryProperty, Boolean> m_queryProperties = new EnumMap<BusinessQueryProperty, Boolean>(BusinessQueryProperty.class);

	private final PromptValuesInterface m_promptValues = new PromptValues();

	protected DataSelection(BusinessModel parent) {
		super(parent, parent.getSession(), parent.getMetadataService(), parent.getStructure(), serverPropertiesOf(parent),
				parent.getReferenceInfo());
		m_id = "DataSelection" + nextSelection();
	}

	private static synchronized int nextSelection() {
		return ++s_lastSelection;
	}

	private static ServerProperties serverPropertiesOf(BusinessModel parent) {
		try {
			return parent.getServerProperties();
		} catch (MetadataException e) {
			return null;
		}
	}

	public String getID() {
		return m_id;
	}

	/** The business model that holds the selection's own items: the selection itself, a child of the model it queries. */
	public BusinessModel getBusinessModel() {
		return this;
	}

	/** The kind of data the selection reads: that of its business model. */
	public StructureOfData getInputStructure() {
		return getParentBusinessModel().getStructure();
	}

	public PromptValuesInterface getPromptValues() {
		return m_promptValues;
	}

	public void dispose() {
		m_resultItems.clear();
		m_selectedItems.clear();
		m_filters.clear();
		getParentBusinessModel().removeChild(this);
	}

	public void addResultItem(DataItem item, Role role) throws MetadataException {
		checkItem(item);
		m_resultItems.put(item, role);
	}

	public void addResultItems(List items, Role role) throws MetadataException {
		for (Object item : items) {
			addResultItem((DataItem) item, role);
		}
	}

	/** Puts the item among the result items of the role, before the role's item at the given index (last when there is none). */
	public void insertResultItemsAt(DataItem item, Role role, int index) throws MetadataException {
		checkItem(item);
		m_resultItems.remove(item);
		List<DataItem> inRole = getResultItems(role);
		DataItem before = index >= 0 && index < inRole.size() ? inRole.get(index) : null;
		Map<DataItem, Role> copy = new LinkedHashMap<DataItem, Role>(m_resultItems);
		m_resultItems.clear();
		for (Map.Entry<DataItem, Role> entry : copy.entrySet()) {
			if (entry.getKey() == before) {
				m_resultItems.put(item, role);
			}
			m_resultItems.put(entry.getKey(), entry.getValue());
		}
		if (before == null) {
			m_resultItems.put(item, role);
		}
	}

	private void checkItem(DataItem item) throws MetadataException {
		if (item == null) {
			throw new MetadataException("No data item given.");
		}
		for (BusinessModel model = this; model != null; model = model.getParentBusinessModel()) {
			if (item.getBusinessModel() == model) {
				return;
			}
		}
		throw new MetadataException("The data item " + item + " does not belong to this data selection.");
	}

	public void removeResultItem(DataItem item) throws MetadataException {
		m_resultItems.remove(item);
		m_selectedItems.remove(item);
	}

	public void removeResultItems(List items) throws MetadataException {
		for (Object item : items) {
			removeResultItem((DataItem) item);
		}
	}

	public void removeBusinessItem(BusinessItem item) throws MetadataException {
		if (item instanceof DataItem) {
			m_resultItems.remove(item);
			m_selectedItems.remove(item);
		}
		m_filters.remove(item);
		super.removeBusinessItem(item);
	}

	public List<DataItem> getResultItems() {
		return new ArrayList<DataItem>(m_resultItems.keySet());
	}

	public List<DataItem> getResultItems(Role role) throws MetadataException {
		List<DataItem> result = new ArrayList<DataItem>();
		for (Map.Entry<DataItem, Role> entry : m_resultItems.entrySet()) {
			if (entry.getValue() == role) {
				result.add(entry.getKey());
			}
		}
		return result;
	}

	/** The role of a result item; null when the item is not a result item. */
	public Role getResultItemRole(DataItem item) throws MetadataException {
		return m_resultItems.get(item);
	}

	public void setResultItemRole(DataItem item, Role role) throws MetadataException {
		if (!m_resultItems.containsKey(item)) {
			throw new MetadataException("The data item " + item + " is not a result item.");
		}
		m_resultItems.put(item, role);
	}

	/** The result items together with how their values are returned. */
	public List<SelectedItem> getSelectedItems() {
		List<SelectedItem> result = new ArrayList<SelectedItem>();
		for (DataItem item : m_resultItems.keySet()) {
			SelectedItem selected = m_selectedItems.get(item);
			if (selected == null) {
				selected = new SelectedItem(item);
				m_selectedItems.put(item, selected);
			}
			result.add(selected);
		}
		return result;
	}

	public List<FilterItem> getFilters() {
		return m_filters;
	}

	public void setFilters(List filters) throws MetadataException {
		List<FilterItem> list = new ArrayList<FilterItem>();
		if (filters != null) {
			for (Object filter : filters) {
				if (!(filter instanceof FilterItem)) {
					throw new MetadataException("Not a filter: " + filter);
				}
				list.add((FilterItem) filter);
			}
		}
		m_filters = list;
	}

	/** The filters applied when the selection runs: its own and those of the selections it is based on. */
	public List<FilterItem> getEffectiveFilters() {
		List<FilterItem> result = new ArrayList<FilterItem>();
		if (getParentBusinessModel() instanceof DataSelection) {
			result.addAll(((DataSelection) getParentBusinessModel()).getEffectiveFilters());
		}
		for (FilterItem filter : m_filters) {
			if (filter.isUsableInQuery()) {
				result.add(filter);
			}
		}
		return result;
	}

	public String getTotalType(Role role) {
		String type = m_totalTypes.get(role);
		return type == null ? TOTAL_NONE : type;
	}

	public void setTotalType(String totalType, Role role) throws MetadataException {
		if (totalType != null && !TOTAL_NONE.equals(totalType) && !SUBTOTAL.equals(totalType) && !GRANDTOTAL.equals(totalType)
				&& !AXISTOTAL.equals(totalType) && !ALLTOTAL.equals(totalType)) {
			throw new MetadataException("Unknown total type " + totalType);
		}
		m_totalTypes.put(role, totalType == null ? TOTAL_NONE : totalType);
	}

	/** The label shown for the totals of the given type on the role; null when none was set. */
	public String getTotalLabel(Role role, String totalType) {
		return m_totalLabels.get(role + "/" + totalType);
	}

	public void setTotalLabel(String label, Role role, String totalType) throws MetadataException {
		m_totalLabels.put(role + "/" + totalType, label);
	}

	public boolean getQueryProperty(BusinessQueryProperty property) {
		Boolean value = m_queryProperties.get(property);
		return value != null && value.booleanValue();
	}

	public void setQueryProperty(BusinessQueryProperty property, boolean value) throws MetadataException {
		m_queryProperties.put(property, Boolean.valueOf(value));
	}

	/** Which actions the selection supports: they depend on whether it reads relational or OLAP data. */
	public boolean isActionSupported(BusinessQueryActionType action) {
		StructureOfData structure = getInputStructure();
		switch (action) {
		case SORT_HIERARCHICAL_ASCENDING:
		case SORT_HIERARCHICAL_DESCENDING:
		case TOTAL:
			return structure != null && structure.isOLAP();
		case PROPERTY_RETURN_DISTINCT_VALUES:
		case PROPERTY_RETURN_UNFORMATTED_DATA:
		case SORT_CRITERIA:
			return structure == null || structure.isRelational();
		default:
			return true;
		}
	}
}
