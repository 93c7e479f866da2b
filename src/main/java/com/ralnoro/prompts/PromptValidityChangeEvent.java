package com.ralnoro.prompts;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.util.ListFactory;

import java.util.Collection;
import java.util.Collections;

/**
 * This is a simple object representing changes to the validity of a prompt.
 */
@SASScope
public class PromptValidityChangeEvent {


  /**
   * Held as given; the constructor does not copy or check it, so it may be null.
   */
  private PromptDefinitionInterface promptDefinition;
  private Collection reasons;

  public PromptValidityChangeEvent(PromptDefinitionInterface promptDefinition, Collection reasons) {
    this.promptDefinition = promptDefinition;
    if (reasons != null) {
      // Copied so later changes to the caller's collection do not alter this event; a null
      // collection leaves the field null.
      this.reasons = ListFactory.newList(reasons);
    }
  }

  public PromptDefinitionInterface getPromptDefinition() {
    return this.promptDefinition;
  }

  /**
   * If a prompt's value is not valid, then this method can be used to return a list of reasons why.  The definition of these reason
   * objects is left to the implementor of a specific form of PromptValues.
   *
   * @return a copy of the reasons a prompt is invalid, or an empty Collection if no reasons were given.
   */
  public Collection getReasons() {
    // A null field is replaced by an empty list here, so callers never see null.
    if (this.reasons == null) {
      reasons = Collections.EMPTY_LIST;
    }
    // Each call returns a fresh copy, so callers may change the result without affecting the
    // event.
    return ListFactory.newList(reasons);
  }
}
