package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.groups.ModalGroupInterface;

import java.util.Collections;
import java.util.List;

/**
 * This prompt definition should be used by modal prompt groups.
 *
 */
@SASScope("ALL")
public class ModalGroupDefinition extends TextDefinition {

  //~--- static fields --------------------------------------------------------

  private static final long serialVersionUID = 5191470555596833971L;

  /**
   * User-typed values are turned off, so a choice must come from the modal group's subgroups.
   */
  public ModalGroupDefinition() {
    init();
  }

  private void init() {
    this.setAllowUserValues(false);
  }

  /**
   * This method returns a list of the choices which this choice types modal group presents as choices.
   */
  public List getModalChoiceGroups(ModalGroupInterface modalGroup) {
    // The false argument is passed through to getPromptSubgroups, so the list holds only this
    // group's subgroups.
    return modalGroup.getPromptSubgroups(false);
  }

  // xml serializable behavior

  @SASScope
  public String getDefinitionElementName() {
    // Element name used when this definition is written to XML.
    return "ModalGroupDefinition";
  }

  /**
   * Always writes an empty default value, because a modal group stores no default text.
   */
  protected List writeDefaultValue() {
    return Collections.EMPTY_LIST;
  }
}
