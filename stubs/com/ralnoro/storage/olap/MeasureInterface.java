// Stand-in for the platform's MeasureInterface: holds what its callers put in it.
package com.ralnoro.storage.olap;

public interface MeasureInterface {
	java.lang.String getFormat();
}
