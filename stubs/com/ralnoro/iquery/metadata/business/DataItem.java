// Stand-in for the platform's DataItem: a business column (category or measure) defined by an expression; an item of its own model or a reference to an item of the parent model.
package com.ralnoro.iquery.metadata.business;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.AbstractExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.Measure;

public abstract class DataItem extends BusinessItem implements ExpressionInterface {
	private final PropertyChangeSupport m_changes = new PropertyChangeSupport(this);

	private ExpressionInterface m_expression;

	private String m_format;

	private boolean m_formattingForced;

	private DataItemActionType m_usage = DataItemActionType.USAGE_DETAIL;

	private DataItemActionType m_sortDirection = DataItemActionType.SORT_NONE;

	private String m_resultSetID;

	private List m_memberProperties = new ArrayList();

	private final List<StepInterface> m_steps = new ArrayList<StepInterface>();

	private Lookup m_lookupType;

	private EntityInterface m_extendedAttributes;

	protected DataItem(BusinessModel model, String id) {
		super(model, id);
	}

	public ExpressionInterface getExpression() {
		return m_expression;
	}

	public void setExpression(ExpressionInterface expression) throws MetadataException {
		if (expression == this) {
			throw new MetadataException("A data item cannot be its own expression.");
		}
		ExpressionInterface old = m_expression;
		m_expression = expression;
		firePropertyChange("expression", old, expression);
	}

	/** What the item's expression refers to. */
	public <T> List<T> getResources(Class<T> type, int flags) {
		List<T> result = new ArrayList<T>();
		AbstractExpression.collect(m_expression, type, flags, result);
		return result;
	}

	/** An item can be queried when it has an expression. */
	public boolean isUsableInQuery() {
		return getReasonsUnusable().isEmpty();
	}

	/** Why the item cannot be queried; empty when it can. */
	public List<String> getReasonsUnusable() {
		if (m_expression == null) {
			return Collections.singletonList("The data item " + this + " has no expression.");
		}
		return Collections.emptyList();
	}

	public void addListener(PropertyChangeListener listener) {
		m_changes.addPropertyChangeListener(listener);
	}

	public void removeListener(PropertyChangeListener listener) {
		m_changes.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		m_changes.firePropertyChange(property, oldValue, newValue);
	}

	public void setLabel(String label) throws MetadataException {
		String old = getLabel();
		super.setLabel(label);
		firePropertyChange("label", old, label);
	}

	public String toString() {
		return getLabel() != null ? getLabel() : String.valueOf(getExpression());
	}

	/** A data item whose formatted type is character: its values are shown through its format. */
	public int getExpressionType() {
		if (m_formattingForced && m_format != null && m_format.length() > 0) {
			return TYPE_CHARACTER;
		}
		return getExpressionTypeIgnoringFormattingForced();
	}

	public int getExpressionTypeIgnoringFormattingForced() {
		ExpressionInterface expression = getExpression();
		return expression == null ? TYPE_UNKNOWN : expression.getExpressionType();
	}

	public String getFormat() {
		return m_format;
	}

	public void setFormat(String format) throws MetadataException {
		String old = m_format;
		m_format = format;
		firePropertyChange("format", old, format);
	}

	public boolean isFormattingForced() {
		return m_formattingForced;
	}

	public void setFormattingForced(boolean forced) throws MetadataException {
		m_formattingForced = forced;
	}

	public DataItemActionType getUsage() {
		return m_usage;
	}

	public void setUsage(DataItemActionType usage) throws MetadataException {
		if (usage != null && !usage.isUsage()) {
			throw new MetadataException(usage + " is not a usage.");
		}
		m_usage = usage;
	}

	public DataItemActionType getSortDirection() {
		return m_sortDirection;
	}

	public void setSortDirection(DataItemActionType direction) throws MetadataException {
		if (direction != null && !direction.isSort()) {
			throw new MetadataException(direction + " is not a sort direction.");
		}
		m_sortDirection = direction == null ? DataItemActionType.SORT_NONE : direction;
	}

	public String getResultSetID() {
		return m_resultSetID != null ? m_resultSetID : getIntraModelID();
	}

	public void setResultSetID(String id) throws MetadataException {
		m_resultSetID = id;
	}

	public List getMemberProperties() {
		return m_memberProperties;
	}

	public void setMemberProperties(List properties) throws MetadataException {
		m_memberProperties = properties == null ? new ArrayList() : new ArrayList(properties);
	}

	/** The OLAP steps (filters, ranks) applied to this item. */
	public List<StepInterface> getSteps() {
		return m_steps;
	}

	public Lookup getLookupType() {
		if (m_lookupType == null) {
			m_lookupType = getStructure().isOLAP() ? (Lookup) new LookupNotAllowed() : new LookupByDataItem(this);
		}
		return m_lookupType;
	}

	public EntityInterface getExtendedAttributes() {
		return m_extendedAttributes;
	}

	/** What the item is, found from the physical items its expression refers to. */
	public StructureOfDataItem getStructure() {
		ExpressionInterface expression = getExpression();
		if (expression instanceof DataItem) {
			return ((DataItem) expression).getStructure();
		}
		if (!getResources(Measure.class, BusinessModelResourceReferencer.ALL_REFERENCES).isEmpty()) {
			return StructureOfDataItem.STRUCTURE_MEASURE;
		}
		if (expression instanceof Level) {
			return StructureOfDataItem.STRUCTURE_LEVEL;
		}
		if (expression instanceof Hierarchy) {
			return StructureOfDataItem.STRUCTURE_HIERARCHY;
		}
		if (expression instanceof Dimension) {
			return StructureOfDataItem.STRUCTURE_DIMENSION;
		}
		return StructureOfDataItem.STRUCTURE_COLUMN;
	}

	/** A calculated item is one whose expression is more than a reference to a single column or OLAP item. */
	public boolean isCalculatedItem() {
		ExpressionInterface expression = getExpression();
		return expression != null && !(expression instanceof Column) && !(expression instanceof DataItem)
				&& !(expression instanceof com.ralnoro.iquery.metadata.physical.OlapItem);
	}

	public List<DataItemActionType> getValidActions() {
		List<DataItemActionType> actions = new ArrayList<DataItemActionType>();
		StructureOfDataItem structure = getStructure();
		actions.add(DataItemActionType.SORT_NONE);
		actions.add(DataItemActionType.SORT_ASCENDING);
		actions.add(DataItemActionType.SORT_DESCENDING);
		actions.add(DataItemActionType.OTHER_FORMAT);
		if (structure.isOLAP()) {
			if (structure != StructureOfDataItem.STRUCTURE_MEASURE) {
				actions.add(DataItemActionType.SORT_HIERARCHICAL_ASCENDING);
				actions.add(DataItemActionType.SORT_HIERARCHICAL_DESCENDING);
				actions.add(DataItemActionType.STEP_RANK);
			}
		} else {
			actions.add(DataItemActionType.USAGE_DETAIL);
			actions.add(DataItemActionType.USAGE_CATEGORY);
			if (isNumeric()) {
				actions.add(DataItemActionType.USAGE_AGGREGATE);
			}
		}
		return actions;
	}

	public boolean isActionSupported(DataItemActionType action) {
		return getValidActions().contains(action);
	}

	private boolean isNumeric() {
		int type = getExpressionTypeIgnoringFormattingForced();
		return type == TYPE_NUMERIC || type == TYPE_UNKNOWN || getExpression() instanceof FunctionCall;
	}
}
