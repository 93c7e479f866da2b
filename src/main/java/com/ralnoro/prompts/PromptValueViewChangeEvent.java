package com.ralnoro.prompts;

import com.ralnoro.codepolicy.SASScope;

/**
 * This is an event object representing a change in the value of a PromptViewInterface object.  It
 * is typically thrown by a PromptValuesInterface object when its value changes, where the source
 * of that change is a prompt view (via. editing contents of a JCombobox, a JTextField, etc.).  It is
 * expected that the underlying value represented by the prompt view has also changed.
 * 
 * 
 *
 * @see com.ralnoro.prompts.PromptValuesInterface
 */
@SASScope
public class PromptValueViewChangeEvent extends PromptValueChangeEvent {

  /**
   * Kept so getSource can return the view that caused the change rather than the source the
   * superclass would report.
   */
  private PromptViewInterface promptView;

  public PromptValueViewChangeEvent(PromptViewInterface promptView,
      Object oldValue, Object newValue) {
    // The definition is taken from the view, so a null view throws NullPointerException before
    // anything is stored.
    super(promptView.getPromptDefinition(), oldValue, newValue);
    this.promptView = promptView;
  }

  /**
   * The source is the prompt view, not a PromptValuesInterface object.
   */
  public Object getSource() {
    return this.promptView;
  }

}
