/*
 * Formats relative time filter values for display; parsing is not supported. An OLAP time adapter
 * becomes its show option, number of periods and period type, then its start and end periods
 * joined by a dash. Non-empty parts are separated by single spaces. Any other object uses its
 * toString.
 */
package com.ralnoro.dataselectors.filters.timebased;

import com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterInterface;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Locale;

public class RelativeTimeFilterValueFormatter extends Format
{
  private final Locale locale;

  public RelativeTimeFilterValueFormatter(Locale locale)
  {
    this.locale = locale != null ? locale : Locale.getDefault();
  }

  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
  {
    if (obj instanceof OLAPTimeBasedFilterAdapterInterface)
    {
      OLAPTimeBasedFilterAdapterInterface adapter = (OLAPTimeBasedFilterAdapterInterface) obj;
      append(toAppendTo, adapter.getShowOption());
      append(toAppendTo, adapter.getNumberOfPeriods());
      append(toAppendTo, adapter.getPeriodType());
      // The dash appears only when a period is set; with only a start of "Jan", the result ends in
      // "Jan -", because the null end is skipped.
      if (adapter.getSelectedStartingPeriod() != null || adapter.getSelectedEndingPeriod() != null)
      {
        append(toAppendTo, adapter.getSelectedStartingPeriod());
        append(toAppendTo, "-");
        append(toAppendTo, adapter.getSelectedEndingPeriod());
      }
    }
    else if (obj != null)
      toAppendTo.append(obj.toString());
    return toAppendTo;
  }

  private static void append(StringBuffer b, String text)
  {
    if (text == null || text.length() == 0)
      return;
    // The space depends on the whole buffer's length, so text already in toAppendTo also gets a
    // separator; for example "Last", "3" and "Months" give "Last 3 Months".
    if (b.length() > 0)
      b.append(' ');
    b.append(text);
  }

  /** Relative time values are not typed in: nothing is parsed. */
  public Object parseObject(String source, ParsePosition pos)
  {
    return null;
  }
}
