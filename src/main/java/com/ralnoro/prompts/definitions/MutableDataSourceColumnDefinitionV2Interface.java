package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

/**
 * This interface is to be implemented by instances which
 * in the future might be taken to be mutable.
 *
 *
 * @see MutablePromptDefinitionV2Interface
 */
@SASScope
public interface MutableDataSourceColumnDefinitionV2Interface
    extends MutableDataSourceColumnDefinitionInterface,
            MutablePromptDefinitionV2Interface {
}
