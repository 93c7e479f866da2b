// Stand-in for the platform's data selector calculated item list v2 interface: only the members this project's files use.
package com.ralnoro.dataselectors.calculateditems;

public interface CalculatedItemListV2Interface
{
}
