// Stand-in for the platform's QueryConnector: writes the query text of data selections and runs them; with no data server here, a result has the selection's columns and no rows.
package com.ralnoro.iquery.dataretrieval;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;

public class QueryConnector implements QueryConnectorInterface {
	private RetrievalPolicy m_retrievalPolicy = new RetrievalPolicy();

	private final List<ResultSetInterface> m_openResults = new ArrayList<ResultSetInterface>();

	public RetrievalPolicy getRetrievalPolicy() {
		return m_retrievalPolicy;
	}

	public void setRetrievalPolicy(RetrievalPolicy policy) {
		m_retrievalPolicy = policy == null ? new RetrievalPolicy() : policy;
	}

	public Map retrieveQueryResultMap(List selections) throws IntelligentQueryException, ExecutionException {
		return retrieveQueryResultMap(selections, m_retrievalPolicy);
	}

	public Map retrieveQueryResultMap(List selections, RetrievalPolicy policy) throws IntelligentQueryException, ExecutionException {
		Map<String, ResultSetInterface> results = new LinkedHashMap<String, ResultSetInterface>();
		for (Object selection : selections) {
			if (!(selection instanceof DataSelection)) {
				throw new IntelligentQueryException("Not a data selection: " + selection);
			}
			DataSelection dataSelection = (DataSelection) selection;
			getPhysicalQuery(dataSelection);
			ResultSetInterface result = new EmptyResult(newResultSet(dataSelection));
			m_openResults.add(result);
			results.put(dataSelection.getID(), result);
		}
		return results;
	}

	/** A result set with one column per result item of the selection; there is no data server to give rows. */
	private static ResultSet newResultSet(DataSelection selection) throws ExecutionException {
		try {
			List<DataItem> items = selection.getResultItems();
			RowSetMetaDataImpl metaData = new RowSetMetaDataImpl();
			metaData.setColumnCount(items.size());
			for (int i = 0; i < items.size(); i++) {
				DataItem item = items.get(i);
				metaData.setColumnName(i + 1, item.getResultSetID());
				metaData.setColumnLabel(i + 1, item.getLabel());
				metaData.setColumnType(i + 1, jdbcType(item.getExpressionType()));
			}
			CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
			rowSet.setMetaData(metaData);
			return closable(rowSet);
		} catch (SQLException e) {
			throw new ExecutionException(e, "The result of " + selection.getID() + " could not be made.");
		}
	}

	/** The rows as a result set that also tells whether it has been closed, which the row set itself refuses to say. */
	private static ResultSet closable(final CachedRowSet rowSet) {
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				new InvocationHandler() {
					private boolean m_closed;

					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("isClosed") && method.getParameterTypes().length == 0) {
							return Boolean.valueOf(m_closed);
						}
						if (method.getName().equals("close") && method.getParameterTypes().length == 0) {
							m_closed = true;
						}
						try {
							return method.invoke(rowSet, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	private static int jdbcType(int expressionType) {
		switch (expressionType) {
		case ExpressionInterface.TYPE_NUMERIC:
			return Types.DOUBLE;
		case ExpressionInterface.TYPE_DATE:
			return Types.DATE;
		case ExpressionInterface.TYPE_TIME:
			return Types.TIME;
		case ExpressionInterface.TYPE_TIMESTAMP:
			return Types.TIMESTAMP;
		default:
			return Types.VARCHAR;
		}
	}

	/** The query text of the selection: its result items, the model it reads and its filters. */
	public String getPhysicalQuery(DataSelection selection) throws IntelligentQueryException {
		List<DataItem> items = selection.getResultItems();
		if (items.isEmpty()) {
			throw new IntelligentQueryException("The data selection " + selection.getID() + " has no result items.");
		}
		StringExpressionUtil util = StringExpressionUtil.getInstance();
		try {
			StringBuilder query = new StringBuilder("SELECT ");
			for (int i = 0; i < items.size(); i++) {
				DataItem item = items.get(i);
				if (!item.isUsableInQuery()) {
					throw new IntelligentQueryException("The data item " + item + " cannot be queried: " + item.getReasonsUnusable());
				}
				query.append(i == 0 ? "" : ", ").append(util.getText(item.getExpression(), null, selection)).append(" AS ")
						.append(item.getResultSetID());
			}
			query.append(" FROM ").append(selection.getBusinessModel().getReferenceInfo() == null ? "?"
					: selection.getBusinessModel().getReferenceInfo().getPersistentLocation());
			List<FilterItem> filters = selection.getEffectiveFilters();
			for (int i = 0; i < filters.size(); i++) {
				query.append(i == 0 ? " WHERE " : " AND ").append('(').append(util.getText(filters.get(i).getExpression(), null, selection))
						.append(')');
			}
			return query.toString();
		} catch (MetadataException e) {
			throw new IntelligentQueryException(e, e.getMessage());
		}
	}

	public void closeResult(ResultSetInterface result) throws DataRetrievalException {
		m_openResults.remove(result);
		try {
			result.close();
		} catch (ExecutionException e) {
			throw new DataRetrievalException(e, "The result could not be closed.");
		}
	}

	public void closeResources(Object session, int flags) throws ExecutionException, DataRetrievalException {
		if ((flags & CLOSE_RESULT_SETS) != 0) {
			List<ResultSetInterface> results = new ArrayList<ResultSetInterface>(m_openResults);
			m_openResults.clear();
			for (ResultSetInterface result : results) {
				result.close();
			}
		}
	}

	/** The result of one selection. */
	private static class EmptyResult implements ResultSetInterface {
		private final ResultSet m_resultSet;

		EmptyResult(ResultSet resultSet) {
			m_resultSet = resultSet;
		}

		public Object getResultSet() {
			return m_resultSet;
		}

		public void close() throws ExecutionException {
			try {
				m_resultSet.close();
			} catch (SQLException e) {
				throw new ExecutionException(e, "The result set could not be closed.");
			}
		}
	}
}
