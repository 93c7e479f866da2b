// Stand-in for the platform's data selector key value item interface: only the members this project's files use.
package com.ralnoro.dataselectors.exceptionhighlighting;

public interface KeyValueItemInterface
{
}
