// Stand-in for the platform's data selector util: only the members this project's files use.
package com.ralnoro.dataselectors.ranking;

public class Util
{
}
