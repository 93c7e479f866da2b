package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.util.SupportedSpecialValuesInterface;

/**
 * This interface is used for interacting with prompt definitions intended
 * to provide floating point number values.
 *
 */
@SASScope
public interface DoubleDefinitionInterface
    extends SelectableDefinitionInterface,
            ValueProviderDefinitionInterface,
            SupportedSpecialValuesInterface {

  /**
   * @return the minimum number of decimal places to display.
   */
  public int getMinimumDecimalPlaces();

  /**
   * @return the maximum number of decimal places to display.
   */
  public int getMaximumDecimalPlaces();

  /**
   * @return the minimum value for this prompt.
   */
  public double getMinimum();

  /**
   * @return the maximum value for this prompt.
   */
  public double getMaximum();
}
