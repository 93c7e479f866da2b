// Stand-in for the platform's data selector calculated item interface: only the members this project's files use.
package com.ralnoro.dataselectors.calculateditems;

public interface CalculatedItemInterface
{
}
