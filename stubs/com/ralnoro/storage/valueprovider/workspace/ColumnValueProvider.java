// Stand-in for the platform's column value provider: reads the distinct values (and labels) of a table column over JDBC with parameterised SQL.
package com.ralnoro.storage.valueprovider.workspace;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.DateType;
import com.ralnoro.datatypes.DoubleType;
import com.ralnoro.datatypes.IntegerType;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.datatypes.TimeStampType;
import com.ralnoro.datatypes.TimeType;
import com.ralnoro.models.CacheException;
import com.ralnoro.models.MutableThresholdInterface;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.simplesqlmodel.WhereClause;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;

/**
 * The values are those of the value column of libref.tableName (distinct unless set otherwise), each
 * with the label column's value as its label, in the sort order of the columns. A search matches
 * the label column (or the value column when there is no label column) with the search text, which
 * is passed to the database as a parameter.
 */
public abstract class ColumnValueProvider extends AbstractPersistence implements ValueProviderInterface, MutableThresholdInterface {
	private static final long serialVersionUID = 1L;

	/** The open connection; the subclass sets it up and closes it. */
	protected transient Connection connection;

	/** True when the connection was given by the user and is not to be closed here. */
	protected boolean isUserConnection;

	protected String libref;

	protected String tableName;

	protected ColumnInfo labelColumn;

	protected ColumnInfo valueColumn;

	protected WhereClause whereClause;

	protected transient DataTypeInterface labelDataType;

	protected transient DataTypeInterface valueDataType;

	protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	private int threshold = -1;

	private boolean needQuoting;

	private boolean distinct = true;

	private boolean valueDisplayed;

	private boolean useValueAsLabel;

	private boolean formatLabels;

	private boolean formatValues;

	/** The parameter values of the statement last built by buildQuery, in order. */
	private transient List<Object> queryParameters = new ArrayList<Object>();

	protected ColumnValueProvider() {
	}

	protected ColumnValueProvider(Connection connection) {
		this.connection = connection;
	}

	public int getThreshold() {
		return threshold;
	}

	/** The most values read at a time; -1 for no limit. */
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public ColumnInfo getLabelColumn() {
		return labelColumn;
	}

	public ColumnInfo getValueColumn() {
		return valueColumn;
	}

	/** The column a search matches: the label column, or the value column when there is none. */
	public ColumnInfo getSearchColumn() {
		return labelColumn != null && !isEmpty(labelColumn.getName()) ? labelColumn : valueColumn;
	}

	public WhereClause getWhereClause() {
		return whereClause;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public boolean isValueDisplayed() {
		return valueDisplayed;
	}

	public boolean getUseValueAsLabel() {
		return useValueAsLabel;
	}

	public boolean isFormatLabels() {
		return formatLabels;
	}

	public boolean isFormatValues() {
		return formatValues;
	}

	/** Whether column and table names are written as quoted name literals ('name'N). */
	public void setNeedQuoting(boolean needQuoting) {
		this.needQuoting = needQuoting;
	}

	protected static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** The format labels are shown in; null for none. */
	protected String getLabelFormat() {
		return labelColumn == null ? null : knownFormat(labelColumn.getFormat());
	}

	/** The format values are shown in; null for none. */
	protected String getValueFormat() {
		return valueColumn == null ? null : knownFormat(valueColumn.getFormat());
	}

	private static String knownFormat(String format) {
		return format == null || format.indexOf(ColumnInfo.DEFAULT_FORMAT) >= 0 || isEmpty(format) ? null : format;
	}

	/** The data type of the values, read from the table once there is a connection. */
	public DataTypeInterface getDataType() throws ValueProviderException {
		if (valueDataType == null && connection != null) {
			valueDataType = (DataTypeInterface) findDataType(valueColumn);
		}
		return valueDataType;
	}

	/** The data type of a column, read from the JDBC description of the table. */
	protected Object findDataType(ColumnInfo column) throws ValueProviderException {
		if (connection == null || column == null) {
			throw new ValueProviderException("No connection or column to read the data type from.");
		}
		Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.setMaxRows(1);
			ResultSet rs = statement.executeQuery("SELECT " + name(column.getName()) + " FROM " + table());
			int type = rs.getMetaData().getColumnType(1);
			rs.close();
			switch (type) {
			case Types.DATE:
				return DateType.DEFAULT_INSTANCE;
			case Types.TIME:
				return TimeType.DEFAULT_INSTANCE;
			case Types.TIMESTAMP:
				return TimeStampType.DEFAULT_INSTANCE;
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
				return IntegerType.DEFAULT_INSTANCE;
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return DoubleType.DEFAULT_INSTANCE_TRUNCATE_NO_ERROR;
			default:
				return StringType.DEFAULT_INSTANCE;
			}
		}
		catch (SQLException e) {
			throw new ValueProviderException(e, e.getMessage());
		}
		finally {
			close(statement);
		}
	}

	/**
	 * The SELECT statement of the values; its parameter values are kept for getValuesFromServer. The
	 * context is not needed for the search; a where clause cannot be turned into SQL by this stand-in.
	 */
	protected String buildQuery(Map context, SearchCriteria searchCriteria) throws SQLException {
		if (valueColumn == null || isEmpty(valueColumn.getName()) || isEmpty(tableName)) {
			throw new SQLException("No value column or table is set.");
		}
		if (whereClause != null && whereClause.getCondition() != null) {
			throw new SQLException("A where clause cannot be used with this column value provider.");
		}
		queryParameters = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer("SELECT ");
		if (distinct) {
			sql.append("DISTINCT ");
		}
		sql.append(name(valueColumn.getName()));
		boolean hasLabel = labelColumn != null && !isEmpty(labelColumn.getName());
		if (hasLabel) {
			sql.append(", ").append(name(labelColumn.getName()));
		}
		sql.append(" FROM ").append(table());
		if (searchCriteria != null && searchCriteria.getTextToMatch() != null) {
			sql.append(" WHERE ").append(searchCondition(searchCriteria));
		}
		String order = orderBy(hasLabel);
		if (order.length() > 0) {
			sql.append(" ORDER BY ").append(order);
		}
		return sql.toString();
	}

	private String searchCondition(SearchCriteria criteria) throws SQLException {
		String column = name(getSearchColumn().getName());
		String text = criteria.getTextToMatch().toString();
		String operator = String.valueOf(criteria.getOperator());
		if ("EQUAL".equals(operator)) {
			queryParameters.add(text);
			return column + " = ?";
		}
		if ("OPERATOR_NOT_EQUAL".equals(operator)) {
			queryParameters.add(text);
			return column + " <> ?";
		}
		if ("CONTAINS".equals(operator)) {
			queryParameters.add("%" + escapeLike(text) + "%");
			return column + " LIKE ? ESCAPE '\\'";
		}
		if ("OPERATOR_NOT_CONTAINS".equals(operator)) {
			queryParameters.add("%" + escapeLike(text) + "%");
			return column + " NOT LIKE ? ESCAPE '\\'";
		}
		if ("STARTS WITH".equals(operator)) {
			queryParameters.add(escapeLike(text) + "%");
			return column + " LIKE ? ESCAPE '\\'";
		}
		if ("ENDS WITH".equals(operator)) {
			queryParameters.add("%" + escapeLike(text));
			return column + " LIKE ? ESCAPE '\\'";
		}
		if ("MATCH PATTERN".equals(operator)) {
			queryParameters.add(text);
			return column + " LIKE ?";
		}
		throw new SQLException("Unknown search operator: " + operator);
	}

	private static String escapeLike(String text) {
		return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	private String orderBy(boolean hasLabel) {
		StringBuffer order = new StringBuffer();
		ColumnInfo[] columns = hasLabel ? new ColumnInfo[] { labelColumn, valueColumn } : new ColumnInfo[] { valueColumn };
		for (int i = 0; i < columns.length; i++) {
			String direction = columns[i].getSortOrder();
			if ("ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction)) {
				if (order.length() > 0) {
					order.append(", ");
				}
				order.append(name(columns[i].getName())).append(' ').append(direction.toUpperCase(Locale.ENGLISH));
			}
		}
		return order.toString();
	}

	private String table() {
		return isEmpty(libref) ? name(tableName) : name(libref) + "." + name(tableName);
	}

	private String name(String name) {
		return needQuoting ? "'" + name.replace("'", "''") + "'N" : name;
	}

	/**
	 * Runs the query built by buildQuery with its parameters and returns count values from index on
	 * (all from index on when count is negative), each a ValueItem of label and value, formatted when
	 * labels or values are to be formatted.
	 */
	protected Object[] getValuesFromServer(Locale locale, String query, int index, int count) throws SQLException, CacheException {
		if (index < 0) {
			throw new CacheException("No values before the first one can be read (index " + index + ").");
		}
		if (connection == null) {
			throw new SQLException("There is no connection to read the values over.");
		}
		PreparedStatement statement = connection.prepareStatement(query);
		try {
			for (int i = 0; i < queryParameters.size(); i++) {
				statement.setObject(i + 1, queryParameters.get(i));
			}
			if (count >= 0) {
				statement.setMaxRows(index + count);
			}
			ResultSet rs = statement.executeQuery();
			boolean hasLabel = rs.getMetaData().getColumnCount() > 1;
			SASFormat labelFormat = formatLabels && getLabelFormat() != null ? SASFormat.getInstance(getLabelFormat(), locale) : null;
			SASFormat valueFormat = formatValues && getValueFormat() != null ? SASFormat.getInstance(getValueFormat(), locale) : null;
			List<ValueItem> values = new ArrayList<ValueItem>();
			int row = 0;
			while (rs.next() && (count < 0 || values.size() < count)) {
				if (row++ < index) {
					continue;
				}
				Object value = rs.getObject(1);
				Object label = hasLabel && !useValueAsLabel ? rs.getObject(2) : value;
				values.add(new ValueItem(format(labelFormat, label), format(valueFormat, value)));
			}
			rs.close();
			return values.toArray();
		}
		finally {
			close(statement);
		}
	}

	private static Object format(SASFormat format, Object value) {
		if (format == null || value == null) {
			return value;
		}
		try {
			return format.format(value);
		}
		catch (IllegalArgumentException e) {
			return value;
		}
	}

	private static void close(Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			}
			catch (SQLException e) {
				// the statement is let go anyway
			}
		}
	}

	public void consumeAttributes(AttributesProvider provider) {
		super.consumeAttributes(provider);
		libref = provider.consumeAttr("libref");
		tableName = provider.consumeAttr("tableName");
		String label = provider.consumeAttr("labelColumn");
		labelColumn = label == null ? null : new ColumnInfo(label, provider.consumeAttr("labelFormat"), provider.consumeAttr("labelSortOrder"));
		String value = provider.consumeAttr("valueColumn");
		valueColumn = value == null ? null : new ColumnInfo(value, provider.consumeAttr("valueFormat"), provider.consumeAttr("valueSortOrder"));
		distinct = provider.consumeBooleanAttr("distinct", true);
		valueDisplayed = provider.consumeBooleanAttr("valueDisplayed", false);
		useValueAsLabel = provider.consumeBooleanAttr("useValueAsLabel", false);
		formatLabels = provider.consumeBooleanAttr("formatLabels", false);
		formatValues = provider.consumeBooleanAttr("formatValues", false);
		threshold = provider.consumeIntAttr("threshold", -1);
		labelDataType = null;
		valueDataType = null;
	}

	protected void writeDefinition(Element element, PromptsWritingContext writingContext) throws BackingStoreException {
		super.writeDefinition(element, writingContext);
		XmlUtil.setAttr(element, "libref", libref);
		XmlUtil.setAttr(element, "tableName", tableName);
		if (labelColumn != null) {
			XmlUtil.setAttr(element, "labelColumn", labelColumn.getName());
			XmlUtil.setAttr(element, "labelFormat", labelColumn.getFormat());
			XmlUtil.setAttr(element, "labelSortOrder", labelColumn.getSortOrder());
		}
		if (valueColumn != null) {
			XmlUtil.setAttr(element, "valueColumn", valueColumn.getName());
			XmlUtil.setAttr(element, "valueFormat", valueColumn.getFormat());
			XmlUtil.setAttr(element, "valueSortOrder", valueColumn.getSortOrder());
		}
		XmlUtil.setBooleanAttr(element, "distinct", distinct, true);
		XmlUtil.setBooleanAttr(element, "valueDisplayed", valueDisplayed, false);
		XmlUtil.setBooleanAttr(element, "useValueAsLabel", useValueAsLabel, false);
		XmlUtil.setBooleanAttr(element, "formatLabels", formatLabels, false);
		XmlUtil.setBooleanAttr(element, "formatValues", formatValues, false);
		XmlUtil.setIntAttr(element, "threshold", threshold, -1);
	}

	/** The clone has its own property listeners and no connection of its own. */
	public Object clone() throws CloneNotSupportedException {
		ColumnValueProvider clone = (ColumnValueProvider) super.clone();
		clone.propertyChangeSupport = new PropertyChangeSupport(clone);
		clone.queryParameters = new ArrayList<Object>();
		if (!isUserConnection) {
			clone.connection = null;
		}
		return clone;
	}
}
