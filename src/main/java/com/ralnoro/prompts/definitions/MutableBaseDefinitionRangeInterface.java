/*
 * Adds setters for the range's maximum and minimum labels, each given with a locale, to the
 * readable and mutable definition contracts.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

import java.util.Locale;

@SASScope
public interface MutableBaseDefinitionRangeInterface extends BaseDefinitionRangeInterface, MutablePromptDefinitionInterface,
    MutableRequiredDefinitionInterface {

  public void setMaxLabel(String maxLabel, Locale locale);

  public void setMinLabel(String minLabel, Locale locale);
}
