package com.ralnoro.analytics.eminer;

/**
 * Target contract: name, profiles and metadata. Level, order and format are strings; event level
 * is any object.
 */
public interface TargetInterface {

	/**
	 * Returns the name of the target.
	 * 
	 * @return the name of the target.
	 */
	public abstract String getName();

	/**
	 * Returns a target's profiles.
	 * 
	 * @return a target's profiles.
	 */
	public abstract TargetProfileInterface[] getProfiles();

	public abstract String getOrder();

	public abstract String getLevel();

	public abstract String getFormat();

	public abstract Object getEventLevel();

	public void removeDefaultTargetProfile();
	
}
