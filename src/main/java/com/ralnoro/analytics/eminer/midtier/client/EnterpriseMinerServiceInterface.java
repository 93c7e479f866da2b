/*
 * Declares server-level operations that take no project path: component catalogs, user preferences
 * and user data, grid and server checks, the user's home folder, and existence tests for projects
 * and mining results. Every method declares EnterpriseMinerExceptionHolder, whose bean carries the
 * failure message back to the caller.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServers;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

/**
 * Service interface that the client and the web-service endpoint call; {@code EnterpriseMinerService} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface EnterpriseMinerServiceInterface {

	public ComponentMapWIP getEMComponents(String folderName) throws EnterpriseMinerExceptionHolder;

	/**
	 * Returns the same ComponentMapWIP type as getEMComponents for a folder, with a languageCode
	 * added. refreshEMComponents returns that type too, without a folder argument.
	 */
	public ComponentMapWIP getEMComponentsWithLocaleApplied(String folderName, String languageCode) throws EnterpriseMinerExceptionHolder;

	public EMPreferences getEMPreferences() throws EnterpriseMinerExceptionHolder;

	/**
	 * getGridStatus and isGridAvailable both take a server name. The first returns a GridStatus
	 * and the second returns only a boolean.
	 */
	public GridStatus getGridStatus(String serverName) throws EnterpriseMinerExceptionHolder;

	public LogicalWorkspaceServers getLogicalWorkspaceServers() throws EnterpriseMinerExceptionHolder;

	public Properties getUserData() throws EnterpriseMinerExceptionHolder;

	public String getUserHomeSASFolder(String userName) throws EnterpriseMinerExceptionHolder;

	/**
	 * Takes a MiningProjectPath and answers with an ExistMiningProject object. isExistMiningResult
	 * instead takes name and path strings and answers with a boolean.
	 */
	public ExistMiningProject isExistMiningProject(MiningProjectPath projectPath) throws EnterpriseMinerExceptionHolder;

	public boolean isExistMiningResult(String name, String path) throws EnterpriseMinerExceptionHolder;

	public boolean isGridAvailable(String serverName) throws EnterpriseMinerExceptionHolder;

	public ComponentMapWIP refreshEMComponents() throws EnterpriseMinerExceptionHolder;

	public void setEMPreferences(EMPreferences emPreferences) throws EnterpriseMinerExceptionHolder;

	/**
	 * Takes a server name, as the grid calls do, and returns an EnterpriseMinerServerStatus.
	 */
	public EnterpriseMinerServerStatus validateServer(String serverName) throws EnterpriseMinerExceptionHolder;
}
