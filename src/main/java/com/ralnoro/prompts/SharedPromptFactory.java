/*
 * Declares how shared prompt definitions and groups are obtained: creation takes a type string and
 * a logger factory, while lookup takes a folder path.
 */
package com.ralnoro.prompts;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.shared.SharedPromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.prompts.groups.shared.SharedPromptGroupInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;

import java.util.prefs.BackingStoreException;

@SASScope
public interface SharedPromptFactory {

  /**
   * Creation may throw ClassNotFoundException for the type string, and all four methods may throw
   * the java.util.prefs BackingStoreException.
   */
  public SharedPromptDefinitionInterface newDefinition(String type,
      LoggerFactoryInterface loggerFactory) throws ClassNotFoundException,
      BackingStoreException;
  
  public SharedPromptGroupInterface newGroup(String type, LoggerFactoryInterface loggerFactory) throws ClassNotFoundException, BackingStoreException;
  
  public PromptDefinitionInterface getDefinitionFromFolder(String folderPath) throws BackingStoreException;

  public PromptGroupInterface getGroupFromFolder(String folderPath) throws BackingStoreException;
}
