// Stand-in for the platform's data selector selector process interface: only the members this project's files use.
package com.ralnoro.dataselectors;

public interface SelectorProcessInterface
{
}
