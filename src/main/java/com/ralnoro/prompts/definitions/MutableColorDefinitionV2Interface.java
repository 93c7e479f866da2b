package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;

/**
 * This interface is to be implemented by instances which
 * in the future might be taken to be mutable.  A user
 * of instances implementing MutablePromptDefintionInterface
 * should be aware of the fact that the returned value objects
 * may change after a user has returned them.  Copies of these
 * need close and this is the caller's responsibility.
 *
 * <p>
 * The only change being done to the original color definition
 * is the capability to use a {@link ValueProviderInterface} to
 * classify the values into groups (if defined).
 * </p>
 *
 * @see MutablePromptDefinitionInterface
 *
 */
@SASScope
public interface MutableColorDefinitionV2Interface extends MutableColorDefinitionInterface, ColorDefinitionV2Interface {

  /**
   * Sets the provider used to sort colors into groups; if none is set, colors are not grouped.
   */
  public void setColorProvider(ValueProviderInterface valueProvider);
}
