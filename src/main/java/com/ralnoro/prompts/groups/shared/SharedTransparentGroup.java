/*
 * Defines a shared prompt group that also counts as transparent, with its own definition element
 * name and two constructors: an empty one, and one bound to a shared location.
 */
package com.ralnoro.prompts.groups.shared;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.SharedPromptFactory;
import com.ralnoro.prompts.groups.TransparentGroupInterface;

import java.util.prefs.BackingStoreException;

@SASScope
public class SharedTransparentGroup
  extends SharedPromptGroup
  implements TransparentGroupInterface
{
  private static final long serialVersionUID = -7505108095200666533L;
  
  public String getDefinitionElementName()
  {
    return "SharedTransparentGroup";
  }
  
  public SharedTransparentGroup() {}
  
  /**
   * Sets the shared location through the factory, so a preferences storage failure propagates to
   * the caller as BackingStoreException.
   */
  public SharedTransparentGroup(String sharedPromptLocation, SharedPromptFactory factory)
    throws BackingStoreException
  {
    setSharedPromptLocation(sharedPromptLocation, factory);
  }
}
