/*
 * Declares no members; it is the type that a prompt value context's getDataProvider returns.
 */
package com.ralnoro.prompts;

public interface DataProviderInterface
{
}
