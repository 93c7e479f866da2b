package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

/**
 * This interface extends the date definition interface and adds methods for working with
 * multi tier cascading, server based value providers and date relativity.
 */
@SASScope
public interface DateDefinitionV2Interface extends DateDefinitionInterface,
                                                   ValueRetrieverDefinitionInterface,
                                                   SelectableDefinitionV2Interface,
                                                   PromptDefinitionV2Interface {
  /**
   * Gets the date relativity.
   * @return the date relativity
   */
  public String getDateRelativity();
}
