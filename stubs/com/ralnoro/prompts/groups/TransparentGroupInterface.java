// Stand-in for the platform's transparent prompt group interface: a group shown as part of its parent.
package com.ralnoro.prompts.groups;

public interface TransparentGroupInterface extends PromptGroupInterface
{
}
