// Stand-in for the platform's data selector find selector interface: only the members this project's files use.
package com.ralnoro.dataselectors.find;

public interface FindSelectorInterface
{
}
