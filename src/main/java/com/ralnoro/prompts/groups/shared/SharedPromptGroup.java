/*
 * Wraps a prompt group stored at a shared location and passes the group name, definitions and
 * subgroups through to it. It starts with a new local PromptGroup, so calls work before any
 * location is set. Setting the location with a factory swaps in the stored group, while a lookup
 * that finds nothing keeps the current one.
 */
package com.ralnoro.prompts.groups.shared;

import com.ralnoro.prompts.SharedPromptFactory;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.io.Serializable;
import java.util.List;
import java.util.prefs.BackingStoreException;

public abstract class SharedPromptGroup implements SharedPromptGroupInterface, Serializable
{
  /**
   * Never null: it starts as a local group and is replaced only by a non-null group from the
   * factory.
   */
  private PromptGroupInterface internalGroup = new PromptGroup();
  private String sharedPromptGroupLocation;

  public String getSharedPromptGroupLocation()
  {
    return sharedPromptGroupLocation;
  }

  /** Sets the location and, given a factory, takes the group stored there. */
  public void setSharedPromptLocation(String location, SharedPromptFactory factory) throws BackingStoreException
  {
    sharedPromptGroupLocation = location;
    if (factory != null && location != null)
    {
      PromptGroupInterface found = factory.getGroupFromFolder(location);
      if (found != null)
        internalGroup = found;
    }
  }

  public abstract String getDefinitionElementName();

  public String getGroupName()
  {
    return internalGroup.getGroupName();
  }

  public void addPromptDefinition(PromptDefinitionInterface definition)
  {
    internalGroup.addPromptDefinition(definition);
  }

  public void removePromptDefinition(PromptDefinitionInterface definition)
  {
    internalGroup.removePromptDefinition(definition);
  }

  /**
   * Reads and changes go to whichever group is current, so definitions added before a lookup stay
   * in the local group that the lookup then replaces.
   */
  public List getPromptDefinitions(boolean recurse)
  {
    return internalGroup.getPromptDefinitions(recurse);
  }

  public void addPromptSubgroup(PromptGroupInterface group)
  {
    internalGroup.addPromptSubgroup(group);
  }

  public List getPromptSubgroups(boolean recurse)
  {
    return internalGroup.getPromptSubgroups(recurse);
  }
}
