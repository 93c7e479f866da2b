// Stand-in for the platform's data selector advanced business model filter object factory: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public class AdvancedBusinessModelFilterObjectFactory
{
}
