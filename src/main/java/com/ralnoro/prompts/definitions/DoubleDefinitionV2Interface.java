package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

/**
 * This interface extends the double definition interface and adds methods for working with
 * multi tier cascading and server based value providers.
 */
@SASScope
public interface DoubleDefinitionV2Interface extends DoubleDefinitionInterface,
                                                   ValueRetrieverDefinitionInterface,
                                                   SelectableDefinitionV2Interface,
                                                   PromptDefinitionV2Interface {}
