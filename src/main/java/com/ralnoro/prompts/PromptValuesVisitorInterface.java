package com.ralnoro.prompts;

/**
 * Callers should check shouldContinue between accept calls and stop visiting once it returns
 * false.
 */
public interface PromptValuesVisitorInterface {

  public void accept(PromptValuesInterface promptValues);

  /**
   * @return true if we should continue accepting prompt values.
   */

  boolean shouldContinue();
}
