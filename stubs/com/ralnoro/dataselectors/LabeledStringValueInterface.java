// Stand-in for the platform's labelled string value interface: a value shown by a label.
package com.ralnoro.dataselectors;

public interface LabeledStringValueInterface
{
	String getLabel();
	String getValue();
}
