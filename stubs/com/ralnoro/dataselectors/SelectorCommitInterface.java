// Stand-in for the platform's data selector selector commit interface: only the members this project's files use.
package com.ralnoro.dataselectors;

public interface SelectorCommitInterface
{
}
