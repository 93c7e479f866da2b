// Stand-in for the platform's totals selector of OLAP queries: row and column totals and subtotals, how they are computed and where they are placed.
package com.ralnoro.dataselectors.totals;

public interface OLAPTotalsSelectorInterface extends TotalsSelectorInterface
{
	boolean rowTotals();
	void rowTotals(boolean on);
	boolean rowSubtotals();
	void rowSubtotals(boolean on);
	boolean columnSubtotals();
	void columnSubtotals(boolean on);
	boolean isExpandedTotals();
	void setExpandedTotals(boolean expanded);
	/** "T": top or left, else bottom or right. */
	String getTotalsPosition();
	void setTotalsPosition(String position);
	/** "U": cube values, else visual values. */
	String getTotalsType();
	void setTotalsType(String type);
	/** True when a total or subtotal that the query had is switched off, so percent-of-total items on it must go. */
	boolean isGoingToRemovePercentOfTotal();
}
