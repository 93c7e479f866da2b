package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

/**
 * This interface is to be implemented by instances which
 * in the future might be taken to be mutable.  A user
 * of instances implementing MutablePromptDefintionInterface
 * should be aware of the fact that the returned value objects
 * may change after a user has returned them.  Copies of these
 * need close and this is the caller's responsibility.
 *
 * @see MutablePromptDefinitionInterface
 *
 */
@SASScope
public interface MutableBooleanDefinitionV2Interface extends MutableBooleanDefinitionInterface,
    BooleanDefinitionV2Interface, MutablePromptDefinitionV2Interface {
}
