// Stand-in for the platform's second prompt group interface: marks prompt groups of the second version (no further members used here).
package com.ralnoro.prompts.groups;

public interface PromptGroupV2Interface extends PromptGroupInterface
{
}
