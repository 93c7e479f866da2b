/*
 * Typesafe enumeration of the five relative time conditions. The private constructor keeps these
 * constants the only instances, so callers can compare them with ==.
 */
package com.ralnoro.dataselectors.filters.timebased;

public class TimeCondition
{
  public static final TimeCondition CONDITION_RANGE = new TimeCondition("RANGE");
  public static final TimeCondition CONDITION_YEAR_TO_DATE = new TimeCondition("YEAR_TO_DATE");
  public static final TimeCondition CONDITION_MONTH_TO_DATE = new TimeCondition("MONTH_TO_DATE");
  public static final TimeCondition CONDITION_LAST_N_PERIODS = new TimeCondition("LAST_N_PERIODS");
  public static final TimeCondition CONDITION_NEXT_N_PERIODS = new TimeCondition("NEXT_N_PERIODS");

  private final String name;

  private TimeCondition(String name)
  {
    this.name = name;
  }

  /**
   * The constant's name, for example "YEAR_TO_DATE".
   */
  public String toString()
  {
    return name;
  }
}
