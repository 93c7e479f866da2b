package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.util.DateTypes;
import com.ralnoro.util.SupportedSpecialValuesInterface;

import java.util.Date;

/**
 * This interface is used for defining
 * date prompts.  It should be used for any prompt
 * whose type is DATE or MULTI-VALUED DATE.
 *
 */
@SASScope
public interface DateDefinitionInterface
    extends SelectableDefinitionInterface,
            ValueProviderDefinitionInterface,
            SupportedSpecialValuesInterface,
            HintableDefinitionInterface {

  /**
   * This method should be used to get the default maximum date for prompt views to display.
   * @return the maximum supported date
   */
  public Date getMaximum();

  /**
   * This method should be used to get the default minimum date for prompt views to display.
   * @return the minimum supported date
   */
  public Date getMinimum();

  /**
   * This method returns the type of date to use for this prompt.
   * @return the date type
   */
  public DateTypes getDateType();
}
