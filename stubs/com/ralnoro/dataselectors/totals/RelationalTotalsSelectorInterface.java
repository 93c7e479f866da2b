// Stand-in for the platform's totals selector of relational queries: only a grand total of the columns.
package com.ralnoro.dataselectors.totals;

public interface RelationalTotalsSelectorInterface extends TotalsSelectorInterface
{
}
