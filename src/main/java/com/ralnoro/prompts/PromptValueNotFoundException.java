package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

/**
 * This exception is thrown when the value for a prompt does not exist. For example, when trying to get the value of a prompt
 * from a PromptValues object when no value has been set for that prompt.
 * 
 */
public class PromptValueNotFoundException extends PromptException {

  private static final long serialVersionUID = 3616728279407996979L;

  private PromptDefinitionInterface promptDefinition;

  public PromptValueNotFoundException(PromptDefinitionInterface promptDefinition) {
    // The prompt name becomes the exception message; a null definition throws NullPointerException
    // here, before the field is set.
    super(promptDefinition.getPromptName());
    this.promptDefinition = promptDefinition;
  }

  /**
   * Returns the definition whose value was missing, so callers can tell which prompt failed.
   */
  public PromptDefinitionInterface getPromptDefinition() {
    return this.promptDefinition;
  }
}
