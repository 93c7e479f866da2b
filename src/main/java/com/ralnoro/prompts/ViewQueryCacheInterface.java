package com.ralnoro.prompts;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.models.SequentialCache;

import java.util.Map;

/**
 * This interface should be used to provide a map of prompt values to a prompt view cache.
 * 
 *
 * @see com.ralnoro.prompts.default_ui.ViewQueryCacheManager
 *
 */
@SASScope
public interface ViewQueryCacheInterface {
	
	/** This is the key used to look up the relational list threshold 
	 * in the threshold map
	 */
	public static final String RELATIONAL_LIST_THRESHOLD =
		"RELATIONAL_LIST_THRESHOLD";
	
	/** This is the default list threshold (used when a 
	 * relational list threshold is not set up for a
	 * particular query)
	 */
	public static final Integer DEFAULT_RELATIONAL_THRESHOLD = 
		1000;
	
	/**
	 * This method is used to add a view cache to the query cache manager.  
	 * 
	 * @param key the key which is used to reference the view
	 * @param viewCache the view cache be added
	 */
	public void addViewCache(Object key, SequentialCache viewCache);
	
	/**
	 * This method is used to get at a specific view cache for a specific
	 * key.
	 * 
	 * @param key the key for which a view cache is desired
	 * @return the view cache for that key, if it exists, or 
	 * null if it doesn't.
	 */
	public SequentialCache getViewCache(Object key);

	/**
	 * This method is used to set a threshold map, which is a
	 * map of object-Integer pairs which will be used to compare
	 * the threshold (stored as Integers) associated with various 
	 * associated view caches.  For example, if when using the
	 * ViewQueryCacheFactoryInterface to obtain a view query
	 * cache we set the RELATIONAL_LIST_THRESHOLD object to 
	 * an Integer of value 100, and said method retrieved a
	 * view query cache containing 200 entries it would be
	 * replaced by an empty Sequential cache.
	 */
	public void setThresholdMap(Map viewQueryThresholdMap);
	
	/**
	 * This method is used to get the threshold map.
	 */
	public Map getThresholdMap();
}
