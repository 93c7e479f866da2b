// Stand-in for the platform's data selector olap sort selector interface: only the members this project's files use.
package com.ralnoro.dataselectors.sort;

public interface OLAPSortSelectorInterface
{
}
