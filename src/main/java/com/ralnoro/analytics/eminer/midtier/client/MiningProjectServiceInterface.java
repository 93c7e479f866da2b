/*
 * Declares project-level operations that are addressed mostly by a MiningProjectPath. They cover
 * creating, registering, deregistering, deleting and renaming projects, and reading and writing
 * project properties and preferences. They also list and import diagrams, read and write text
 * files, and hand out SAS and file-system service objects. Some lookups take a plain id, URL or
 * key string instead of a path. Every method declares MiningProjectExceptionHolder, whose bean
 * carries the failure message.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

/**
 * Service interface that the client and the web-service endpoint call; {@code MiningProjectService} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface MiningProjectServiceInterface {

	public FolderStatus checkFolderPermissions(MiningProjectPath projectPath, String filename) throws MiningProjectExceptionHolder;

	/**
	 * createAndRegisterProject, createProject and registerProject all return a
	 * MiningProjectStatus. The delete and deregister calls return an EnterpriseMinerStatus
	 * instead.
	 */
	public MiningProjectStatus createAndRegisterProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder;

	/**
	 * createPrivateSASService and initSASService both take a MiningProjectPath and return a
	 * MiningSASServiceInterface.
	 */
	public MiningSASServiceInterface createPrivateSASService(MiningProjectPath projectPath) throws MiningProjectExceptionHolder;

	public MiningProjectStatus createProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder;

	/**
	 * There are three removal calls: deleteAndDeregisterProject, deleteProject and
	 * deregisterProject. All three take a MiningProjectPath and report an EnterpriseMinerStatus.
	 */
	public EnterpriseMinerStatus deleteAndDeregisterProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder;

	public EnterpriseMinerStatus deleteProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder;

	public EnterpriseMinerStatus deregisterProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder;

	public boolean doesFileExist(MiningProjectPath projectPath, String filename) throws MiningProjectExceptionHolder;

	public DiagramMetadataList getDiagrams(MiningProjectPath projectPath) throws MiningProjectExceptionHolder;

	/**
	 * Reads EMPreferences for one project path. EnterpriseMinerServiceInterface.getEMPreferences
	 * takes no argument.
	 */
	public EMPreferences getEMPreferences(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	/**
	 * getEMTableById returns a single EMTable, while getTables takes a key string and returns
	 * EMTables.
	 */
	public EMTable getEMTableById(String id) throws MiningProjectExceptionHolder;

	public Properties getProjectProperties(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	public ProjectServerInformation getProjectServerInformation(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	/**
	 * Properties can be read three ways: getProjectProperties takes a path, getProperties takes a
	 * projectUrl and getPropertiesById takes a projectId.
	 */
	public Properties getProperties(String projectUrl) throws MiningProjectExceptionHolder;

	public Properties getPropertiesById(String projectId) throws MiningProjectExceptionHolder;

	/**
	 * Returns a WorkspaceServiceInterface from the workspace client package for the given project
	 * path.
	 */
	public WorkspaceServiceInterface getRFSFileSystemAdaptor(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	public SASServerInformation getSASServerInformation(MiningProjectPath miningProjectPath) throws MiningProjectExceptionHolder;

	public EMTables getTables(String key) throws MiningProjectExceptionHolder;

	/**
	 * getTextFromFile and saveTextToFile both take a path, a filename and Options. In
	 * saveTextToFile the text comes before the filename.
	 */
	public String getTextFromFile(MiningProjectPath miningProjectPath, String filename, Options options) throws MiningProjectExceptionHolder;

	/**
	 * The diagram XML arrives as a StringList, and the result is a DiagramMetadata, the type
	 * MiningDiagramServiceInterface.addDiagram returns.
	 */
	public DiagramMetadata importDiagram(MiningProjectPath projectPath, StringList xml, String newName) throws MiningProjectExceptionHolder;

	public MiningSASServiceInterface initSASService(MiningProjectPath projectPath) throws MiningProjectExceptionHolder;

	public MiningProjectStatus registerProject(MiningProjectPath projectPath) throws MiningProjectExceptionHolder;

	/**
	 * Takes a projectId string instead of a MiningProjectPath.
	 */
	public EnterpriseMinerStatus renameProject(String projectId, String newName) throws MiningProjectExceptionHolder;

	public void saveTextToFile(MiningProjectPath miningProjectPath, String text, String filename, Options options) throws MiningProjectExceptionHolder;

	public void setEMPreferences(MiningProjectPath miningProjectPath, EMPreferences emPref) throws MiningProjectExceptionHolder;

	/**
	 * setProjectProperties takes the same Properties type that getProjectProperties returns, and
	 * returns nothing.
	 */
	public void setProjectProperties(MiningProjectPath miningProjectPath, Properties properties) throws MiningProjectExceptionHolder;
}
