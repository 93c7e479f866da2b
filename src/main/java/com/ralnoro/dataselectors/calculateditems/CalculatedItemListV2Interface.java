/*
 * Marker type declaring no members, so implementing it requires no methods.
 */
package com.ralnoro.dataselectors.calculateditems;

public interface CalculatedItemListV2Interface
{
}
