/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.ralnoro.dataselectors.qualifiers;

public interface AskSelectable
{
}
