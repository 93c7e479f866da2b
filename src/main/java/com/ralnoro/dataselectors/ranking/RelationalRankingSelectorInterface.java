/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.ralnoro.dataselectors.ranking;

public interface RelationalRankingSelectorInterface
{
}
