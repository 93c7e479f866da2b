// Stand-in for the platform's modal prompt group interface: a group whose subgroups are alternative choices.
package com.ralnoro.prompts.groups;

public interface ModalGroupInterface extends PromptGroupInterface
{
}
