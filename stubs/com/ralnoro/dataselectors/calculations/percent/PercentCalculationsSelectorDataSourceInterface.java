// Stand-in for the platform's data selector percent calculations selector data source interface: only the members this project's files use.
package com.ralnoro.dataselectors.calculations.percent;

public interface PercentCalculationsSelectorDataSourceInterface
{
}
