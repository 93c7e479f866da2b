package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

/**
 * This interface is used to define a range of integers.
 *
 */
@SASScope
public interface IntegerRangeDefinitionInterface extends BaseDefinitionRangeInterface {

  /**
   * @return the minimum integer value for this prompt.
   */
  public int getMinimum();

  /**
   * @return the maximum integer value for this prompt.
   */
  public int getMaximum();
}
