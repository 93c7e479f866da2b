// Stand-in for the platform's data selector ask selectable interface: only the members this project's files use.
package com.ralnoro.dataselectors.qualifiers;

public interface AskSelectable
{
}
