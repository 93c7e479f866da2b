package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

/**
 * Describes one change of a prompt's value, passed to
 * PromptValueChangeListener.promptValueChanged.
 */
public interface PromptValueChangeEventInterface {

  /**
   * Returns the source of the property that changed.
   */
  public Object getSource();

  /**
   * @return the prompt definition
   */
  public PromptDefinitionInterface getPromptDefinition();

  /**
   * @return the new prompt value
   */
  public Object getNewValue();

  /**
   * @return the old prompt value
   */
  public Object getOldValue();
}
