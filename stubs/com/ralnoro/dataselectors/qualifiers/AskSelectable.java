// Stand-in for the platform's selectable-node question: marks the tree models that can tell which of their nodes may be selected (no member is called through it here).
package com.ralnoro.dataselectors.qualifiers;

public interface AskSelectable
{
}
