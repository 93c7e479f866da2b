package com.ralnoro.dataselectors.filters.timebased;

import com.ralnoro.dataselectors.filters.BaseFilterObjectFactory;
import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.iquery.metadata.expr.AbstractTimeValueExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.DateValueExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.TimeValueExpression;
import com.ralnoro.iquery.metadata.expr.TimestampValueExpression;
import com.ralnoro.iquery.metadata.expr.relational.AbstractRelativeTimeValueExpression;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;

import java.text.Format;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IQRelativeTimeFilterUtil
{
  private IQRelativeTimeFilterUtil()
  {
  }

  /** The relative time value of an expression, or null when it is not a relative time expression. */
  public static RelativeTimeFilterData generateDataFromExpression(ExpressionInterface expr)
  {
    if (expr instanceof AbstractRelativeTimeValueExpression)
      return new RelativeTimeFilterData(expr);
    return null;
  }

  /** The expression a relative time value stands for. */
  public static ExpressionInterface generateExpressionFromValue(RelativeTimeFilterData data, int expressionType)
  {
    return data == null ? null : data.getExpression();
  }

  public static Format getRelativeTimeFilterValueFormatter(List expressions, Locale locale)
  {
    return new RelativeTimeFilterValueFormatter(locale);
  }

  /**
   * A test node for a comparison of an item with a relative time value; null for any other expression, which the
   * factory then converts the usual way.
   */
  public static FilterLogicTestNodeInterface newTestNode(ExpressionInterface expression, BaseFilterObjectFactory factory,
    FilterItemListInterface filterItemList, Locale locale)
  {
    if (!(expression instanceof SimpleConditionalExpression_Comparison))
      return null;
    SimpleConditionalExpression_Comparison comparison = (SimpleConditionalExpression_Comparison) expression;
    // The relative value may sit on either side of the comparison, so both sides are checked.
    if (!(comparison.getRightExpression() instanceof AbstractRelativeTimeValueExpression)
      && !(comparison.getLeftExpression() instanceof AbstractRelativeTimeValueExpression))
      return null;
    return factory.newTestNode(null, null, comparison, filterItemList);
  }

  /**
   * The expression of a relative time test on an item: for a range, the item between the two values; for year
   * or month to date, the item between the first day of the year or month and now; for the last or next N
   * periods (N the first value, in days), the item between now and N days before or after.
   */
  public static ConditionalExpression newFilterExpression(FilterLogicTestNodeInterface testNode, ExpressionInterface item,
    TimeCondition condition, List values, int exprType)
  {
    ExpressionInterface low;
    ExpressionInterface high;
    // Both ends are derived from this one clock reading, so "now" is the same instant in the low
    // and high values.
    Calendar now = Calendar.getInstance();
    if (condition == TimeCondition.CONDITION_RANGE)
    {
      // A range needs both ends, so fewer than two values give no expression.
      if (values == null || values.size() < 2)
        return null;
      low = (ExpressionInterface) values.get(0);
      high = (ExpressionInterface) values.get(1);
    }
    else if (condition == TimeCondition.CONDITION_YEAR_TO_DATE || condition == TimeCondition.CONDITION_MONTH_TO_DATE)
    {
      // The start is midnight of today, then moved to day 1. Year to date on 15 March at 14:30
      // runs from 1 January 00:00:00.000 to 15 March 14:30.
      Calendar start = startOfDay(now);
      if (condition == TimeCondition.CONDITION_YEAR_TO_DATE)
        start.set(Calendar.DAY_OF_YEAR, 1);
      else
        start.set(Calendar.DAY_OF_MONTH, 1);
      low = timeValue(start.getTime(), exprType);
      high = timeValue(now.getTime(), exprType);
    }
    else if (condition == TimeCondition.CONDITION_LAST_N_PERIODS || condition == TimeCondition.CONDITION_NEXT_N_PERIODS)
    {
      // Periods always count as days and keep the current time of day. For example, last 7 on 10
      // May at 12:00 runs from 3 May 12:00 to 10 May 12:00.
      int n = periods(values);
      // This works on a copy so that now stays unchanged for the other end.
      Calendar other = (Calendar) now.clone();
      boolean last = condition == TimeCondition.CONDITION_LAST_N_PERIODS;
      // Calendar.add carries over month and year ends, so 30 January plus 3 days is 2 February.
      other.add(Calendar.DAY_OF_MONTH, last ? -n : n);
      // For a positive n the earlier instant always goes low; for last that is the shifted copy,
      // for next it is now.
      low = timeValue((last ? other : now).getTime(), exprType);
      high = timeValue((last ? now : other).getTime(), exprType);
    }
    else
      return null;
    SimpleConditionalExpression_Between between = new SimpleConditionalExpression_Between();
    // Negation is copied from the test node's condition. A missing node or condition means the
    // test is not negated.
    between.setIsNegated(testNode != null && testNode.getCondition() != null && testNode.getCondition().isConditionObjectNegated());
    between.setWhatToCompare(item);
    between.setLeftExpression(low);
    between.setRightExpression(high);
    return between;
  }

  /**
   * This returns a copy, so the caller's calendar keeps its time and can still serve as the high
   * end.
   */
  private static Calendar startOfDay(Calendar c)
  {
    Calendar d = (Calendar) c.clone();
    d.set(Calendar.HOUR_OF_DAY, 0);
    d.set(Calendar.MINUTE, 0);
    d.set(Calendar.SECOND, 0);
    d.set(Calendar.MILLISECOND, 0);
    return d;
  }

  /** The number of periods: the first value, a number, a constant or text; 1 when there is none. */
  private static int periods(List values)
  {
    if (values == null || values.isEmpty() || values.get(0) == null)
      return 1;
    Object v = values.get(0);
    // A constant is unwrapped to its value before that value is read as a number.
    if (v instanceof ConstantExpression)
      v = ((ConstantExpression) v).getValue();
    // Fractions are cut off, so 2.9 gives 2.
    if (v instanceof Number)
      return ((Number) v).intValue();
    try
    {
      // Text is trimmed, parsed as a double and truncated, so " 3.0 " gives 3. Text that is not a
      // number gives 1.
      return (int) Double.parseDouble(String.valueOf(v).trim());
    }
    catch (NumberFormatException e)
    {
      return 1;
    }
  }

  /** A date (type 4), time (type 5) or timestamp value expression. */
  private static AbstractTimeValueExpression timeValue(Date date, int exprType)
  {
    AbstractTimeValueExpression e;
    switch (exprType)
    {
      case 4:
        e = new DateValueExpression();
        break;
      case 5:
        e = new TimeValueExpression();
        break;
      // Any other type gets a timestamp.
      default:
        e = new TimestampValueExpression();
    }
    e.setValue(date);
    return e;
  }
}
