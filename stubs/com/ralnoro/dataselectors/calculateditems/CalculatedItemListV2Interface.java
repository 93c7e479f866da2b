// Stand-in for the platform's calculated item list interface: marks the lists of calculated items the calculated items dialog edits (no member is called through it here).
package com.ralnoro.dataselectors.calculateditems;

public interface CalculatedItemListV2Interface
{
}
