// Stand-in for the platform's BusinessQuery: a data selection with sorting, OLAP steps and totals per role, that tells its listeners of changes.
package com.ralnoro.iquery.metadata.business;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.ralnoro.iquery.metadata.MetadataException;

public class BusinessQuery extends DataSelection {
	private final PropertyChangeSupport m_changes = new PropertyChangeSupport(this);

	private final Map<Role, List> m_sortCriteria = new EnumMap<Role, List>(Role.class);

	private final Map<Role, BusinessQueryActionType> m_sortDirections = new EnumMap<Role, BusinessQueryActionType>(Role.class);

	private final Map<Role, List> m_steps = new EnumMap<Role, List>(Role.class);

	private List m_sortOrderPrecedence = new ArrayList();

	private BusinessQueryTotalLocationType m_totalLocation = BusinessQueryTotalLocationType.TOTAL_ROW_BOTTOM_COLUMN_RIGHT;

	private BusinessQueryTotalModeType m_totalMode = BusinessQueryTotalModeType.VISUAL_VALUES;

	private boolean m_axisValuesCoalesced = true;

	protected BusinessQuery(BusinessModel parent) {
		super(parent);
	}

	/** The query this one is based on; a query based directly on a model is its own parent query. */
	public BusinessQuery getParentQuery() {
		BusinessModel parent = getParentBusinessModel();
		return parent instanceof BusinessQuery ? (BusinessQuery) parent : this;
	}

	public void addListener(PropertyChangeListener listener) {
		m_changes.addPropertyChangeListener(listener);
	}

	public void removeListener(PropertyChangeListener listener) {
		m_changes.removePropertyChangeListener(listener);
	}

	private void changed(String property, Object oldValue, Object newValue) {
		m_changes.firePropertyChange(property, oldValue, newValue);
	}

	public void addResultItem(DataItem item, Role role) throws MetadataException {
		super.addResultItem(item, role);
		changed("resultItems", null, item);
	}

	public void insertResultItemsAt(DataItem item, Role role, int index) throws MetadataException {
		super.insertResultItemsAt(item, role, index);
		changed("resultItems", null, item);
	}

	public void removeResultItem(DataItem item) throws MetadataException {
		super.removeResultItem(item);
		for (List criteria : m_sortCriteria.values()) {
			criteria.remove(item);
		}
		m_sortOrderPrecedence.remove(item);
		changed("resultItems", item, null);
	}

	public void setResultItemRole(DataItem item, Role role) throws MetadataException {
		Role old = getResultItemRole(item);
		super.setResultItemRole(item, role);
		changed("resultItemRole", old, role);
	}

	public void setFilters(List filters) throws MetadataException {
		super.setFilters(filters);
		changed("filters", null, filters);
	}

	/** The items (of the other roles) by which the members of the role are sorted. */
	public List getSortCriteria(Role role) {
		List criteria = m_sortCriteria.get(role);
		return criteria == null ? new ArrayList() : criteria;
	}

	public void setSortCriteria(List criteria, Role role) throws MetadataException {
		if (criteria == null) {
			m_sortCriteria.remove(role);
		} else {
			m_sortCriteria.put(role, new ArrayList(criteria));
		}
		changed("sortCriteria", null, criteria);
	}

	public BusinessQueryActionType getSortDirection(Role role) throws MetadataException {
		BusinessQueryActionType direction = m_sortDirections.get(role);
		return direction == null ? BusinessQueryActionType.SORT_NONE : direction;
	}

	public void setSortDirection(BusinessQueryActionType direction, Role role) throws MetadataException {
		if (direction != null && !direction.name().startsWith("SORT_")) {
			throw new MetadataException(direction + " is not a sort direction.");
		}
		BusinessQueryActionType old = m_sortDirections.put(role, direction);
		changed("sortDirection", old, direction);
	}

	/** The sorted items in the order their sorts apply, as set. */
	public List getSortOrderPrecedence() {
		return m_sortOrderPrecedence;
	}

	public void setSortOrderPrecedence(List items) throws MetadataException {
		m_sortOrderPrecedence = items == null ? new ArrayList() : new ArrayList(items);
		changed("sortOrderPrecedence", null, items);
	}

	/** The sort order that applies: the one set, followed by the other result items that are sorted. */
	public List getEffectiveSortOrderPrecedence() {
		List result = new ArrayList();
		for (Object item : m_sortOrderPrecedence) {
			if (getResultItems().contains(item)) {
				result.add(item);
			}
		}
		for (DataItem item : getResultItems()) {
			if (!result.contains(item) && item.getSortDirection() != DataItemActionType.SORT_NONE) {
				result.add(item);
			}
		}
		return result;
	}

	/** The OLAP steps (filters, ranks) applied to the role. */
	public List getSteps(Role role) throws MetadataException {
		List steps = m_steps.get(role);
		return steps == null ? new ArrayList() : steps;
	}

	public void setSteps(List steps, Role role) throws MetadataException {
		if (steps == null) {
			m_steps.remove(role);
		} else {
			m_steps.put(role, new ArrayList(steps));
		}
		changed("steps", null, steps);
	}

	public void setTotalType(String totalType, Role role) throws MetadataException {
		String old = getTotalType(role);
		super.setTotalType(totalType, role);
		changed("totalType", old, totalType);
	}

	public void setTotalLocation(BusinessQueryTotalLocationType location) throws MetadataException {
		m_totalLocation = location;
	}

	public BusinessQueryTotalModeType getTotalMode() {
		return m_totalMode;
	}

	public void setTotalMode(BusinessQueryTotalModeType mode) throws MetadataException {
		m_totalMode = mode;
	}

	public void setAxisValuesCoalesced(boolean coalesced) throws MetadataException {
		m_axisValuesCoalesced = coalesced;
	}
}
