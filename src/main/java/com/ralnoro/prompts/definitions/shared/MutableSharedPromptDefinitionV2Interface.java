/*
 * Combines the shared version 2 interface, shared-prompt setters and attribute configuration into
 * one mutable contract.
 */
package com.ralnoro.prompts.definitions.shared;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.util.AttributeConfigurationInterface;

@SASScope
public interface MutableSharedPromptDefinitionV2Interface extends
		SharedPromptDefinitionV2Interface, MutableSharedPromptDefinitionInterface,
		AttributeConfigurationInterface {

}
