// Stand-in for the platform's filter value format provider: marks the formats that format filter values (no member is called through it here).
package com.ralnoro.dataselectors.filters;

public interface FilterValueFormatProvider
{
}
