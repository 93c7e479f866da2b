// Stand-in for the platform's selector commit interface: marks the selector adapters whose changes are committed to their model (no member is called through it here).
package com.ralnoro.dataselectors;

public interface SelectorCommitInterface
{
}
