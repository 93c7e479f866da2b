// Stand-in for the platform's threshold setting: the most values a provider fetches at a time.
package com.ralnoro.models;

public interface MutableThresholdInterface {
	int getThreshold();

	void setThreshold(int threshold);
}
