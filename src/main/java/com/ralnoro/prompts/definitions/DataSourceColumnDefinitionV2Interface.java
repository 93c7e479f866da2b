package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

/**
 * A V2 extension to DataSourceColumnDefinitionInterface.
 *
 */
@SASScope
public interface DataSourceColumnDefinitionV2Interface extends PromptDefinitionV2Interface, SelectableDefinitionV2Interface {
}
