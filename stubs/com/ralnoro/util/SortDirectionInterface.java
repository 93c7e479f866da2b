// Stand-in for the platform's sort-direction marker: implemented by objects that sort in a direction.
package com.ralnoro.util;

public interface SortDirectionInterface {
}
