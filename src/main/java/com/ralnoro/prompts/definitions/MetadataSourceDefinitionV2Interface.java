package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

/**
 * This is a prompt definitions type for defining metadata source paths.
 *
 */
@SASScope
public interface MetadataSourceDefinitionV2Interface extends MetadataSourceDefinitionInterface {

  // constants used by getFileSelectionMode method
  public static final int FILES_ONLY = 1;
  /**
   * Possible return values of getFileSelectionMode.
   */
  public static final int DIRECTORIES_ONLY = 2;

  /**
   * This method returns the file selection mode to be used by a corresponding prompt selection widget.  In the case
   * of metadata paths, this will typically correspond to either files of a certain type or only directories.
   *
   * @see MetadataSourceDefinitionPromptViewV2#ALLOWABLE_TYPES_KEYED_MAP
   */
  public int getFileSelectionMode();

  /**
   * Root path for the selection dialog; getStartingSelectionPath is taken relative to this path.
   */
  public String getBaseSelectionPath();

  /**
   * This method returns the starting path to used in the selection dialog.  This option provides the ability to finely
   * specify where the dialog begins (relative to the base path) when the dialog is open.  If null or empty, the dialog
   * will open to the base path.
   */
  public String getStartingSelectionPath();
}
