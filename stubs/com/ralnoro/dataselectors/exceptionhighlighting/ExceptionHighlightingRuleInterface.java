// Stand-in for the platform's data selector exception highlighting rule interface: only the members this project's files use.
package com.ralnoro.dataselectors.exceptionhighlighting;

public interface ExceptionHighlightingRuleInterface
{
}
