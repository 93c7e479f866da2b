// Stand-in for the platform's data selector olap totals selector interface: only the members this project's files use.
package com.ralnoro.dataselectors.totals;

public interface OLAPTotalsSelectorInterface
{
}
