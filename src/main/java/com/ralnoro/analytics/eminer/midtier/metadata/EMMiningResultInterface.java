/*
 * Declares what a registered mining result offers: read access to its names, keys, versions, text
 * stores, tables and target statistics, the addEM* calls that fill it, and update and delete.
 * Every interface method declares RemoteException and ServiceException. EMMiningResult is the
 * implementation in this package, and the notes here describe how it behaves.
 */
package com.ralnoro.analytics.eminer.midtier.metadata;

import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

/**
 * A mining result (model) as registered in the model repository of the metadata server: its
 * attributes, text stores (score code, macro code, PMML, ...) and the tables it was built from.
 */
public interface EMMiningResultInterface {

	/**
	 * Major and minor version of the tool that registered the result.
	 */
	public static class UsageVersion extends com.ralnoro.util.UsageVersion implements java.io.Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Holds the two numbers in the base UsageVersion; EMMiningResult builds one from the
		 * EMVersion extension.
		 */
		public UsageVersion(int major, int minor) {
			super(major, minor);
		}

		/**
		 * Aliases for the base class getters, under the names callers of this interface use.
		 */
		public int getMajorVersion() {
			return getMajor();
		}

		public int getMinorVersion() {
			return getMinor();
		}
	}

	public String getId() throws RemoteException, ServiceException;

	public String getName() throws RemoteException, ServiceException;

	public void setName(String name) throws RemoteException, ServiceException;

	public String getDescription() throws RemoteException, ServiceException;

	public String getDeveloper() throws RemoteException, ServiceException;

	/**
	 * In EMMiningResult this is the Time extension, or the create date in epoch milliseconds.
	 */
	public String getCreateTime() throws RemoteException, ServiceException;

	public Date getCreateDate() throws RemoteException, ServiceException;

	public String getModelKey() throws RemoteException, ServiceException;

	/**
	 * Null in EMMiningResult when the EMVersion extension is missing or does not parse.
	 */
	public UsageVersion getUsageVersion() throws RemoteException, ServiceException;

	public String getToolVersion() throws RemoteException, ServiceException;

	public String getKey() throws RemoteException, ServiceException;

	public String getMiningAlgorithm() throws RemoteException, ServiceException;

	public String getMiningFunction() throws RemoteException, ServiceException;

	public String getType() throws RemoteException, ServiceException;

	public String getNodeId() throws RemoteException, ServiceException;

	public String getModelNodeId() throws RemoteException, ServiceException;

	public String getNodeDescription() throws RemoteException, ServiceException;

	public String getScoreCodeType() throws RemoteException, ServiceException;

	public String getReposKey() throws RemoteException, ServiceException;

	public String getWorkspaceName() throws RemoteException, ServiceException;

	public PathUrl getPathUrl() throws RemoteException, ServiceException;

	/**
	 * Each map holds Name, SASColumnType and SASFormat, plus SASScale and SortOrder when the
	 * column has an analytic column.
	 */
	public Map[] getTargets() throws RemoteException, ServiceException;

	public EMTextStoreDTO getBatchCode() throws RemoteException, ServiceException;

	public EMTextStoreDTO getMacroCode() throws RemoteException, ServiceException;

	public EMTextStoreDTO getPMML() throws RemoteException, ServiceException;

	public EMTextStoreDTO getSourceCode() throws RemoteException, ServiceException;

	public EMTextStoreDTO getOutfit() throws RemoteException, ServiceException;

	public EMTextStoreDTO getDiagramLayout() throws RemoteException, ServiceException;

	/**
	 * Wraps the last added report file name, or is null when none was added.
	 */
	public EMTextStoreDTO getMiningReportName() throws RemoteException, ServiceException;

	/**
	 * These Map getters return an empty map when the table is absent, else one entry holding the
	 * table.
	 */
	public Map getInputTable() throws RemoteException, ServiceException;

	public Map getOutputTable() throws RemoteException, ServiceException;

	public RelationalTable getTargetTable() throws RemoteException, ServiceException;

	public Map getTrainingTable() throws RemoteException, ServiceException;

	/**
	 * Keyed by target name; each array holds id, name, role and value of one fit statistic per
	 * entry.
	 */
	public Map<String, EMTextStoreDTO[]> getTargetStat() throws RemoteException, ServiceException;

	/**
	 * Null maps are ignored and entries with an existing key overwrite it.
	 */
	public void addEMAttributes(Map<String, String> attributes) throws RemoteException, ServiceException;

	public void addEMExtension(RepositoryInterface repository, Map<String, String> extensions) throws RemoteException, ServiceException;

	/**
	 * The note is keyed by noteName, so the text store getters find it only under their exact
	 * names.
	 */
	public void addEMNotes(RepositoryInterface repository, String note, String noteName, String role, String type) throws RemoteException, ServiceException;

	public void addEMSourceCode(RepositoryInterface repository, String sourceCode) throws RemoteException, ServiceException;

	public void addEMMiningReports(RepositoryInterface repository, String reportFileName) throws RemoteException, ServiceException;

	public void addEMTargetTable(RelationalTable table) throws RemoteException, ServiceException;

	public void addEMInputTable(RelationalTable table) throws RemoteException, ServiceException;

	public void addEMOutputTable(RelationalTable table) throws RemoteException, ServiceException;

	public void addEMTrainingTable(PhysicalTable table) throws RemoteException, ServiceException;

	/**
	 * EMMiningResult skips a deleted result and otherwise stores it and adds it to its repository.
	 */
	public void update() throws RemoteException, ServiceException;

	public void delete() throws RemoteException, ServiceException;
}
