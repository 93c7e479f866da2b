// Stand-in for the platform's data selector exception highlighting olap rule interface: only the members this project's files use.
package com.ralnoro.dataselectors.exceptionhighlighting;

public interface ExceptionHighlightingOLAPRuleInterface
{
}
