package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.util.DateTypes;

import java.util.Date;

/**
 * This definition is used for defining date ranges.
 *
 */
@SASScope
public interface DateRangeDefinitionInterface extends BaseDefinitionRangeInterface {

  /**
   * Bounds of the allowed range; the date type gives how the dates are read.
   */
  public Date getMinimum();

  public Date getMaximum();

  public DateTypes getDateType();
}
