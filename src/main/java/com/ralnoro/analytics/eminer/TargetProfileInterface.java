package com.ralnoro.analytics.eminer;

/**
 * The <code>TargetProfileInterface</code> class is the 
 * base interface class for the <code>TargetProfile</code>class.
 *
 */
public interface TargetProfileInterface {

	/**
 * 
 * Sets whether the given target profile contains adjusted prior  probability values based on the given {@code adj}.
 * 
 * @param adj 
 * 		  The flag indicating whether the adjusted prior is used
 * 
 */
	void setAdjustedPriorUsed(boolean adj);

	/**
	 * Returns the target levels of the target profile.
	 * 
	 * @return
	 * 			an array of the target levels
	 * 
	 */
	TargetLevel[] getLevels();

	/**
	 * Returns <code>true</code> if the target profile contains adjusted
	 * prior probability values; returns <code>false</code> otherwise.
	 * 
	 * @return
	 * 			<code>true</code> if the target profile contains adjusted
	 *         	prior probability values; returns <code>false</code> otherwise.
	 *         
	 */
	boolean isAdjustedPriorUsed();

	/**
	 * Returns <code>true</code> if the target profile contains valid
	 * target values for all of the target levels contained
	 * within the target; returns <code>false</code> otherwise.
	 * 
	 * @return
	 * 			<code>true</code> if the target profile target values
	 *         contain valid values for all of the target levels;
	 *         <code>false</code> otherwise
	 */
	boolean isValid();

}
