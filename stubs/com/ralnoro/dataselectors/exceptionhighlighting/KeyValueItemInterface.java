// Stand-in for the platform's key value item interface: marks the key and shown value pairs (fonts, colours, images) an exception highlighting rule offers (no member is called through it here).
package com.ralnoro.dataselectors.exceptionhighlighting;

public interface KeyValueItemInterface
{
}
