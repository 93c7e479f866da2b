// Stand-in for the platform's data selector business model format adapter: only the members this project's files use.
package com.ralnoro.dataselectors.format;

public class BusinessModelFormatAdapter
{
}
