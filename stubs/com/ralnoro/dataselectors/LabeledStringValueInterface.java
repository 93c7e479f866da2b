// Stand-in for the platform's data selector labeled string value interface: only the members this project's files use.
package com.ralnoro.dataselectors;

public interface LabeledStringValueInterface
{
}
