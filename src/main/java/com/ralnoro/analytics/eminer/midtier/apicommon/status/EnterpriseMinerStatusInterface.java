package com.ralnoro.analytics.eminer.midtier.apicommon.status;

/**
 * Status codes and display texts that the mid-tier services put into an EnterpriseMinerStatus
 * and that the client compares against.
 */
public interface EnterpriseMinerStatusInterface {

	/**
	 * Each code pairs with the _DISPLAY text after it. Changing a code string breaks clients that
	 * compare against the old value.
	 */
	public static final String EM_DATASET_EXIST = "DATASET_EXIST";
	public static final String EM_DATASET_EXIST_DISPLAY = "The data set exists.";

	public static final String EM_DATASET_NOT_EXIST = "DATASET_NOT_EXIST";
	public static final String EM_DATASET_NOT_EXIST_DISPLAY = "The data set does not exist.";

	public static final String EM_LIBREF_NOT_EXIST = "LIBREF_NOT_EXIST";
	public static final String EM_LIBREF_NOT_EXIST_DISPLAY = "The library reference does not exist.";
}
