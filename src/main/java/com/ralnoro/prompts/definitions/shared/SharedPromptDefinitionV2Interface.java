package com.ralnoro.prompts.definitions.shared;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.definitions.PromptDefinitionV2Interface;

/**
 * The interface for shared prompt definitions (Version 2.x)
 */
@SASScope
public interface SharedPromptDefinitionV2Interface extends
		PromptDefinitionV2Interface, SharedPromptDefinitionInterface {
}
