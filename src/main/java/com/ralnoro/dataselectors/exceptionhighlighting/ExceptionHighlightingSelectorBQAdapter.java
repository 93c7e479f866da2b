/*
 * Holds a BusinessQuery as the model of a selector adapter and lists its measure columns. Either
 * setModel overload stores the query, and getModel and getBusinessQuery read it back. process is
 * handed to a remote-scripting handler that is built in the constructor with this adapter and is
 * also returned as the properties bean; commit does no work and returns null.
 */
package com.ralnoro.dataselectors.exceptionhighlighting;

import com.ralnoro.dataselectors.SelectorCommitInterface;
import com.ralnoro.dataselectors.SelectorProcessInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExceptionHighlightingSelectorBQAdapter extends BaseExceptionHighlightingSelectorAdapter
		implements
		SelectorCommitInterface,
		SelectorProcessInterface {

	protected BusinessQuery dataModel;
	protected ExceptionHighlightingRemoteScriptingHandler rsHandler = null;

	public ExceptionHighlightingSelectorBQAdapter() {
		rsHandler = new ExceptionHighlightingRemoteScriptingHandler(this);
	}

	/**
	 * The cast means any argument that is not a BusinessQuery throws ClassCastException.
	 */
	public void setModel(Object bq) {
		setModel((BusinessQuery) bq);
	}

	public void setModel(BusinessQuery bq) {
		this.dataModel = bq;
	}

	@Override
	public Object getModel() {
		return dataModel;
	}

	public BusinessQuery getBusinessQuery() {
		return (BusinessQuery) getModel();
	}

	@Override
	public Map getMeasureNames() {
		// Maps result-set ID to label for each result item that is a column, whose forced
		// expression type ignoring formatting equals 2 and whose usage is not category; a model
		// must be set first.
		Map columns = new HashMap();
		List dataItems = (((BusinessQuery) getModel()).getResultItems());

		Iterator dataItemIterator = dataItems.iterator();
		while (dataItemIterator.hasNext()) {
			DataItem dataItem = (DataItem) dataItemIterator.next();
			if (dataItem.getStructure().equals(StructureOfDataItem.STRUCTURE_COLUMN)) {
				if (dataItem.getExpressionTypeIgnoringFormattingForced() == 2) {
					if (dataItem.getUsage() != DataItemActionType.USAGE_CATEGORY) {
						columns.put(dataItem.getResultSetID(), dataItem.getLabel());
					}
				}
			}
		}
		return columns;
	}

	public Map commit() {
		return null;
	}

	public Map process() {
		return rsHandler.process();
	}

	public Object getPropertiesBean() {
		return rsHandler;
	}

}
