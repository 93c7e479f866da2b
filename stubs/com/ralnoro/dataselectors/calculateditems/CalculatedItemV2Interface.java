// Stand-in for the platform's data selector calculated item v2 interface: only the members this project's files use.
package com.ralnoro.dataselectors.calculateditems;

public interface CalculatedItemV2Interface
{
}
