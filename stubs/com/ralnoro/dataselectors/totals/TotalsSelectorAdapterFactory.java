// Stand-in for the platform's factory of totals selector adapters: adapters holding the totals settings of a query.
package com.ralnoro.dataselectors.totals;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.Role;

public class TotalsSelectorAdapterFactory
{
	private TotalsSelectorAdapterFactory()
	{
	}

	public static RelationalTotalsSelectorInterface getRelationalAdapter(BusinessQuery query)
	{
		return new RelationalAdapter(query);
	}

	public static OLAPTotalsSelectorInterface getOLAPAdapter(BusinessQuery query)
	{
		return new OLAPAdapter(query);
	}

	/** The total type the query has for a role, or null when it cannot be read. */
	static Object totalType(BusinessQuery query, Role role)
	{
		try
		{
			return query == null ? null : query.getTotalType(role);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	static boolean is(Object type, Object constant)
	{
		return type != null && type.equals(constant);
	}

	private static class RelationalAdapter implements RelationalTotalsSelectorInterface
	{
		private final BusinessQuery query;
		private boolean read;
		private boolean columnTotals;

		RelationalAdapter(BusinessQuery query)
		{
			this.query = query;
		}

		public void valuesFromDataModel(boolean reload)
		{
			if (read && !reload)
				return;
			read = true;
			columnTotals = is(totalType(query, Role.COLUMN), BusinessQuery.GRANDTOTAL);
		}

		public boolean columnTotals()
		{
			return columnTotals;
		}

		public void columnTotals(boolean on)
		{
			columnTotals = on;
		}
	}

	private static class OLAPAdapter implements OLAPTotalsSelectorInterface
	{
		private final BusinessQuery query;
		private boolean read;
		private boolean rowTotals, rowSubtotals, columnTotals, columnSubtotals;
		private boolean readRowTotals, readRowSubtotals, readColumnTotals, readColumnSubtotals;
		private boolean expandedTotals;
		private String totalsPosition = "T";
		private String totalsType = "U";

		OLAPAdapter(BusinessQuery query)
		{
			this.query = query;
		}

		/** The row checkboxes stand for the totals of the column role and the column checkboxes for those of the row role. */
		public void valuesFromDataModel(boolean reload)
		{
			if (read && !reload)
				return;
			read = true;
			Object rows = totalType(query, Role.COLUMN);
			Object columns = totalType(query, Role.ROW);
			rowTotals = is(rows, BusinessQuery.AXISTOTAL) || is(rows, BusinessQuery.ALLTOTAL);
			rowSubtotals = is(rows, BusinessQuery.SUBTOTAL) || is(rows, BusinessQuery.ALLTOTAL);
			columnTotals = is(columns, BusinessQuery.AXISTOTAL) || is(columns, BusinessQuery.ALLTOTAL);
			columnSubtotals = is(columns, BusinessQuery.SUBTOTAL) || is(columns, BusinessQuery.ALLTOTAL);
			readRowTotals = rowTotals;
			readRowSubtotals = rowSubtotals;
			readColumnTotals = columnTotals;
			readColumnSubtotals = columnSubtotals;
		}

		public boolean rowTotals()
		{
			return rowTotals;
		}

		public void rowTotals(boolean on)
		{
			rowTotals = on;
		}

		public boolean rowSubtotals()
		{
			return rowSubtotals;
		}

		public void rowSubtotals(boolean on)
		{
			rowSubtotals = on;
		}

		public boolean columnTotals()
		{
			return columnTotals;
		}

		public void columnTotals(boolean on)
		{
			columnTotals = on;
		}

		public boolean columnSubtotals()
		{
			return columnSubtotals;
		}

		public void columnSubtotals(boolean on)
		{
			columnSubtotals = on;
		}

		public boolean isExpandedTotals()
		{
			return expandedTotals;
		}

		public void setExpandedTotals(boolean expanded)
		{
			expandedTotals = expanded;
		}

		public String getTotalsPosition()
		{
			return totalsPosition;
		}

		public void setTotalsPosition(String position)
		{
			totalsPosition = position;
		}

		public String getTotalsType()
		{
			return totalsType;
		}

		public void setTotalsType(String type)
		{
			totalsType = type;
		}

		public boolean isGoingToRemovePercentOfTotal()
		{
			return (readRowTotals && !rowTotals) || (readRowSubtotals && !rowSubtotals)
				|| (readColumnTotals && !columnTotals) || (readColumnSubtotals && !columnSubtotals);
		}
	}
}
