// Stand-in for the platform's data selector business query filter object factory: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public class BusinessQueryFilterObjectFactory
{
}
