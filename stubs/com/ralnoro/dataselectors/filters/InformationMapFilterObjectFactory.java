// Stand-in for the platform's data selector information map filter object factory: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public class InformationMapFilterObjectFactory
{
}
