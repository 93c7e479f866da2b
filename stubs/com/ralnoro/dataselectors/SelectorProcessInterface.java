// Stand-in for the platform's selector process interface: marks the selector adapters that process their model (no member is called through it here).
package com.ralnoro.dataselectors;

public interface SelectorProcessInterface
{
}
