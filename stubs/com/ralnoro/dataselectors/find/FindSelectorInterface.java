// Stand-in for the platform's find selector interface: marks the adapters that find members in an OLAP query (no member is called through it here).
package com.ralnoro.dataselectors.find;

public interface FindSelectorInterface
{
}
