/*
 * Joins the two prompt group contracts and adds a getter for the location of the shared group.
 */
package com.ralnoro.prompts.groups.shared;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.prompts.groups.PromptGroupV2Interface;

@SASScope
public abstract interface SharedPromptGroupInterface
  extends PromptGroupInterface, PromptGroupV2Interface
{
  public abstract String getSharedPromptGroupLocation();
}
