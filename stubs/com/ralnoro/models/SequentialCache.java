// Stand-in for the platform's sequential cache: holds how many values a cache of sequentially read values keeps and reads ahead.
package com.ralnoro.models;

public class SequentialCache {
	private int maxCacheSize = -1;

	private int bufferLookAhead = -1;

	private int bufferLookBehind = -1;

	private int minimumFetchSize = -1;

	private int maximumFetchSize = -1;

	/** Each setting is a count, or -1 for no limit. */
	public void configureCache(int maxCacheSize, int bufferLookAhead, int bufferLookBehind, int minimumFetchSize, int maximumFetchSize)
			throws CacheException {
		if (maxCacheSize < -1 || bufferLookAhead < -1 || bufferLookBehind < -1 || minimumFetchSize < -1 || maximumFetchSize < -1) {
			throw new CacheException("Cache settings must be counts or -1.");
		}
		if (maxCacheSize >= 0 && bufferLookAhead > maxCacheSize) {
			throw new CacheException("The look-ahead " + bufferLookAhead + " exceeds the cache size " + maxCacheSize + ".");
		}
		this.maxCacheSize = maxCacheSize;
		this.bufferLookAhead = bufferLookAhead;
		this.bufferLookBehind = bufferLookBehind;
		this.minimumFetchSize = minimumFetchSize;
		this.maximumFetchSize = maximumFetchSize;
	}
}
