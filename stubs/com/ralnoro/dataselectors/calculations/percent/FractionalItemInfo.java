// Stand-in for the platform's data selector fractional item info: only the members this project's files use.
package com.ralnoro.dataselectors.calculations.percent;

public class FractionalItemInfo
{
}
