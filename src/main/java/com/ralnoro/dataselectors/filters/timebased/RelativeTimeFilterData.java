/*
 * Wraps an expression as a relative time filter value whose display text is the expression's
 * readable form.
 */
package com.ralnoro.dataselectors.filters.timebased;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;

public class RelativeTimeFilterData
{
  private final ExpressionInterface expression;

  public RelativeTimeFilterData(ExpressionInterface expression)
  {
    this.expression = expression;
  }

  public ExpressionInterface getExpression()
  {
    return expression;
  }

  /** The readable text of the expression. */
  public String toString()
  {
    // A missing expression shows as empty text rather than as "null".
    if (expression == null)
      return "";
    try
    {
      return StringExpressionUtil.getInstance().getReadableText(expression);
    }
    catch (MetadataException e)
    {
      // When readable text cannot be built, this falls back to the expression's own toString, so
      // display does not fail.
      return String.valueOf(expression);
    }
  }
}
