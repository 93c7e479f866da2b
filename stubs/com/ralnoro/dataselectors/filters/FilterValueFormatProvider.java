// Stand-in for the platform's data selector filter value format provider interface: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public interface FilterValueFormatProvider
{
}
