/*
 * Marker type declaring no members, so implementing it requires no methods.
 */
package com.ralnoro.dataselectors.calculations.percent;

public interface PercentCalculationsSelectorDataSourceInterface
{
}
