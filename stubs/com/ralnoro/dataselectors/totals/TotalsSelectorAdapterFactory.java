// Stand-in for the platform's data selector totals selector adapter factory: only the members this project's files use.
package com.ralnoro.dataselectors.totals;

public class TotalsSelectorAdapterFactory
{
}
