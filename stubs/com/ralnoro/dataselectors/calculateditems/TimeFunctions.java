// Stand-in for the platform's data selector time functions: only the members this project's files use.
package com.ralnoro.dataselectors.calculateditems;

public class TimeFunctions
{
}
