/*
 * Stores one DataItem for time-based filter adapters through Object-typed accessors, so subclasses
 * can read it from the protected field.
 */
package com.ralnoro.dataselectors.filters.timebased;

import com.ralnoro.iquery.metadata.business.DataItem;

public abstract class TimeBasedFilterAdapter
    implements TimeBasedFilterAdapterInterface
{
  protected DataItem dataItem;

  public void setDataItem(Object dataItem)
  {
    // Null or non-DataItem arguments are ignored, leaving the previous item in place.
    if ((dataItem instanceof DataItem)  &&  (dataItem != this.dataItem))
      this.dataItem = (DataItem)dataItem;
  }


  public Object getDataItem()
  {
    return dataItem;
  }
}
