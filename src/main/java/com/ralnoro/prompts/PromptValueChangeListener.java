package com.ralnoro.prompts;

import java.util.EventListener;

/**
 * Listeners are registered with PromptValuesInterface.addPromptValueChangeListener and removed
 * with removePromptValueChangeListener.
 */
public interface PromptValueChangeListener extends EventListener {

  /**
   * This method is invoked by a PromptValues object when the value of a prompt
   * changes.
   * 
   * @param evt
   *            an event object describing the source of the prompt value change, its old, and its new value.
   */
  public void promptValueChanged(PromptValueChangeEventInterface evt);
}
