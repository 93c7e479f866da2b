// Stand-in for the platform's data selector totals selector interface: only the members this project's files use.
package com.ralnoro.dataselectors.totals;

public interface TotalsSelectorInterface
{
}
