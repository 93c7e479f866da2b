/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.ralnoro.prompts;

public interface PromptSourceVisitorInterface
{
}
