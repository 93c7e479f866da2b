// Stand-in for the platform's percent calculations data source interface: marks the sources of the percent-of-total items of a query (no member is called through it here).
package com.ralnoro.dataselectors.calculations.percent;

public interface PercentCalculationsSelectorDataSourceInterface
{
}
