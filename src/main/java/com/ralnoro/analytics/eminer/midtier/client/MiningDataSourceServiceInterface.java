/*
 * Declares operations on mining data sources addressed by a MiningDataSourcePath. They cover
 * listing, copying, renaming, deleting, locking and unlocking, notes and properties, and sampling.
 * getDataSourceCreationBean opens the per-source session declared by
 * MiningDataSourceCreationInterface. Every method declares MiningDataSourceExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;

/**
 * Service interface that the client and the web-service endpoint call; {@code MiningDataSourceService} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface MiningDataSourceServiceInterface {

	/**
	 * copyDataSource and setName both take a path and a new name, and both return a
	 * MiningDataSourceInfoList rather than a single info.
	 */
	public MiningDataSourceInfoList copyDataSource(MiningDataSourcePath miningDataSourcePath, String newName) throws MiningDataSourceExceptionHolder;

	/**
	 * It is the only method here that takes several paths, through a MiningDataSourcePathList. It
	 * reports a MiningDataSourceStatus.
	 */
	public MiningDataSourceStatus createSampleDataSource(MiningDataSourcePathList dsPathList) throws MiningDataSourceExceptionHolder;

	public EnterpriseMinerStatus deleteDataSource(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	public MiningDataSourceCreationInterface getDataSourceCreationBean(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * getDataSourceInfo and refreshDataSource both return a MiningDataSourceInfo for a path, while
	 * getDataSources returns the list type.
	 */
	public MiningDataSourceInfo getDataSourceInfo(MiningDataSourcePath dsPath) throws MiningDataSourceExceptionHolder;

	public MiningDataSourceInfoList getDataSources(MiningDataSourcePath dsPath) throws MiningDataSourceExceptionHolder;

	public String getNotes(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	public Properties getProperties(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	public EnterpriseMinerStatus getStatus(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * lock and unlock both take a path and report an EnterpriseMinerStatus.
	 */
	public EnterpriseMinerStatus lock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;

	/**
	 * modifyProperties returns Properties, while setProperties takes the same arguments and
	 * returns nothing.
	 */
	public Properties modifyProperties(MiningDataSourcePath miningDataSourcePath, Properties properties) throws MiningDataSourceExceptionHolder;

	public MiningDataSourceInfo refreshDataSource(MiningDataSourcePath dsPath) throws MiningDataSourceExceptionHolder;

	public MiningDataSourceInfoList setName(MiningDataSourcePath miningDataSourcePath, String name) throws MiningDataSourceExceptionHolder;

	/**
	 * setNotes reports an EnterpriseMinerStatus, while getNotes returns the note text as a String.
	 */
	public EnterpriseMinerStatus setNotes(MiningDataSourcePath miningDataSourcePath, String note) throws MiningDataSourceExceptionHolder;

	public void setProperties(MiningDataSourcePath dsPath, Properties properties) throws MiningDataSourceExceptionHolder;

	public EnterpriseMinerStatus unlock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder;
}
