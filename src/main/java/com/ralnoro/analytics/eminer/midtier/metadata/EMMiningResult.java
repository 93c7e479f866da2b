/*
 * Builds a mining result as a new PrimaryType metadata object and keeps everything callers add
 * through the addEM* methods in fields of this object. Attributes and extensions go into two
 * string maps, notes into text stores keyed by note name, report file names into a list, and the
 * four tables into transient fields. Several getters look in the extension map first and fall back
 * to the attribute map under the same key. getTargets and getTargetStat walk the target table's
 * columns through the remote metadata API and wrap any MdException in a ServiceException.
 */
package com.ralnoro.analytics.eminer.midtier.metadata;

import com.ralnoro.metadata.remote.AnalyticColumn;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.FitStatistic;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjects;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.metadata.remote.Target;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mining result registered in a folder of the model repository: a metadata object of type
 * MiningResult (public type MiningResults), made in the repository it is given and filed in the
 * folder. Attributes, extensions, notes and tables added here are kept on the object;
 * {@link #update()} stores it in that repository, where searches find it.
 */
public class EMMiningResult extends Metadata implements EMMiningResultInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * TYPE is the metadata type given to MdObjects.create, and PUBLIC_TYPE is set as the new
	 * object's public type.
	 */
	public static final String TYPE = "MiningResult";
	public static final String PUBLIC_TYPE = "MiningResults";

	/**
	 * Keys of the attribute map; Developer, Key, MiningAlgorithm and MiningFunction are also read
	 * as extension keys, so one key can hold a value in both maps.
	 */
	public static final String ATTR_DESCRIPTION = "Desc";
	public static final String ATTR_DEVELOPER = "Developer";
	public static final String ATTR_KEY = "Key";
	public static final String ATTR_MODELKEY = "ModelKey";
	public static final String ATTR_ALGORITHM = "MiningAlgorithm";
	public static final String ATTR_FUNCTION = "MiningFunction";
	public static final String ATTR_SCORECODETYPE = "SourceCodeType";
	public static final String ATTR_REPOSKEY = "ReposKey";
	public static final String ATTR_WORKSPACE = "WorkspaceName";

	/**
	 * Filled only by addEMAttributes; a later value under the same key replaces the earlier one.
	 */
	private Map<String, String> _attributes = new HashMap<String, String>();
	/**
	 * Where a getter consults both maps, a value here wins over the attribute with the same key.
	 */
	private Map<String, String> _extensions = new HashMap<String, String>();
	/**
	 * Keyed by note name; LinkedHashMap keeps first-insertion order, so a note re-added under the
	 * same name replaces its value but keeps its place.
	 */
	private Map<String, EMTextStoreDTO> _textStores = new LinkedHashMap<String, EMTextStoreDTO>();
	/**
	 * Report file names in call order, duplicates kept; only the last one is ever read.
	 */
	private List<String> _reports = new ArrayList<String>();
	/**
	 * The tables are transient, so Java serialization skips them: a deserialized copy has no
	 * tables, which makes getTargets return an empty array and getTargetStat an empty map.
	 */
	private transient RelationalTable _targetTable;
	private transient RelationalTable _inputTable;
	private transient RelationalTable _outputTable;
	private transient PhysicalTable _trainingTable;

	/**
	 * Repository and name must be non-null, or IllegalArgumentException is thrown before anything
	 * is created; the repository must also be an OMIRepositoryInterface, or the cast fails, and
	 * its default repository id decides where the object is made.
	 */
	public EMMiningResult(RepositoryInterface repository, String name, FolderInterface folder)
			throws RemoteException, ServiceException {
		if (repository == null || name == null) {
			throw new IllegalArgumentException();
		}
		PrimaryType result = MdObjects.create(null, name, PrimaryType.class, TYPE,
				((OMIRepositoryInterface) repository).getDefaultRepositoryId());
		result.setPublicType(PUBLIC_TYPE);
		_repositoryObject = result;
		_repositoryFlag = 2;
		// setRepository comes before filing, so the folder receives a result whose repository is
		// already set; a null folder leaves the result unfiled.
		setRepository(repository);
		if (folder != null) {
			folder.addItem(this);
		}
	}

	public String getId() throws RemoteException, ServiceException {
		return getIdentifier();
	}

	/**
	 * The new name is written straight to the PrimaryType held in _repositoryObject; no local copy
	 * of the name is kept.
	 */
	public void setName(String name) throws RemoteException, ServiceException {
		checkPulse(true);
		((PrimaryType) _repositoryObject).setName(name);
	}

	public String getDescription() {
		return _attributes.get(ATTR_DESCRIPTION);
	}

	/**
	 * Extension first, then attribute: with extension Developer = "a" and attribute Developer =
	 * "b" the result is "a"; with neither it is null.
	 */
	public String getDeveloper() {
		String dev = _extensions.get("Developer");
		return dev != null ? dev : _attributes.get(ATTR_DEVELOPER);
	}

	/**
	 * Uses the Time extension unchanged; otherwise the create date as epoch milliseconds in
	 * decimal, so a Date of 1000 ms gives "1000".
	 */
	public String getCreateTime() throws RemoteException, ServiceException {
		String time = _extensions.get("Time");
		return time != null ? time : String.valueOf(getCreateDate().getTime());
	}

	public String getModelKey() {
		return _attributes.get(ATTR_MODELKEY);
	}

	/**
	 * Splits the EMVersion extension on dots and trims each part: "5.3" gives 5 and 3, "6" gives 6
	 * and 0, "5.3.1" ignores the third part, and "5.x" fails to parse and gives null.
	 */
	public UsageVersion getUsageVersion() {
		String version = _extensions.get("EMVersion");
		if (version == null) {
			return null;
		}
		String[] parts = version.split("\\.");
		try {
			int major = Integer.parseInt(parts[0].trim());
			int minor = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
			return new UsageVersion(major, minor);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public String getToolVersion() {
		return _extensions.get("ToolVersion");
	}

	/**
	 * Same precedence as getDeveloper: the Key extension, otherwise the Key attribute.
	 */
	public String getKey() {
		String key = _extensions.get("Key");
		return key != null ? key : _attributes.get(ATTR_KEY);
	}

	public String getMiningAlgorithm() {
		String v = _extensions.get("MiningAlgorithm");
		return v != null ? v : _attributes.get(ATTR_ALGORITHM);
	}

	public String getMiningFunction() {
		String v = _extensions.get("MiningFunction");
		return v != null ? v : _attributes.get(ATTR_FUNCTION);
	}

	/**
	 * The three node getters read only the extension map and return null when the key was never
	 * added.
	 */
	public String getNodeId() {
		return _extensions.get("NodeId");
	}

	public String getModelNodeId() {
		return _extensions.get("ModelNodeID");
	}

	public String getNodeDescription() {
		return _extensions.get("NodeDescription");
	}

	/**
	 * The next three getters read only the attribute map.
	 */
	public String getScoreCodeType() {
		return _attributes.get(ATTR_SCORECODETYPE);
	}

	public String getReposKey() {
		return _attributes.get(ATTR_REPOSKEY);
	}

	public String getWorkspaceName() {
		return _attributes.get(ATTR_WORKSPACE);
	}

	/**
	 * One map per column of the target table: its name, scale (the level of its analytic column),
	 * column type, format and sort order, under the names the mining result helper reads.
	 */
	public Map[] getTargets() throws RemoteException, ServiceException {
		List<Map<String, String>> targets = new ArrayList<Map<String, String>>();
		// One map per column, in the order the target table lists them; with no target table the
		// array is empty.
		for (Column col : targetColumns()) {
			Map<String, String> target = new HashMap<String, String>();
			target.put("Name", col.getName());
			target.put("SASColumnType", col.getSASColumnType());
			target.put("SASFormat", col.getSASFormat());
			// Only the first analytic column counts; without one the map has no SASScale or
			// SortOrder entries, while the other three keys are always present even when their
			// values are null.
			AnalyticColumn aCol = analyticColumn(col);
			if (aCol != null) {
				target.put("SASScale", aCol.getLevel());
				target.put("SortOrder", aCol.getOrder());
			}
			targets.add(target);
		}
		return targets.toArray(new Map[targets.size()]);
	}

	/**
	 * Each text store getter returns the note added under exactly that name, or null; addEMNotes
	 * with the name "Batch Code", for example, feeds getBatchCode.
	 */
	public EMTextStoreDTO getBatchCode() {
		return _textStores.get("Batch Code");
	}

	public EMTextStoreDTO getMacroCode() {
		return _textStores.get("Macro Code");
	}

	public EMTextStoreDTO getPMML() {
		return _textStores.get("PMML");
	}

	public EMTextStoreDTO getSourceCode() {
		return _textStores.get("Score Code");
	}

	public EMTextStoreDTO getOutfit() {
		return _textStores.get("EM outfit data");
	}

	public EMTextStoreDTO getDiagramLayout() {
		return _textStores.get("Layout");
	}

	/**
	 * Builds a new DTO on each call from the last report added: after "r1" then "r2" its value is
	 * "r2"; with no reports it returns null.
	 */
	public EMTextStoreDTO getMiningReportName() {
		if (_reports.isEmpty()) {
			return null;
		}
		EMTextStoreDTO dto = new EMTextStoreDTO();
		dto.setName("spk");
		dto.setValue(_reports.get(_reports.size() - 1));
		return dto;
	}

	/**
	 * Returns a new map: empty when no input table was set, else one entry under "InputTable";
	 * getOutputTable does the same under "OutputTable".
	 */
	public Map getInputTable() {
		return tableMap("InputTable", _inputTable);
	}

	public Map getOutputTable() {
		return tableMap("OutputTable", _outputTable);
	}

	/**
	 * Unlike the other table getters, this returns the table itself, or null.
	 */
	public RelationalTable getTargetTable() {
		return _targetTable;
	}

	/**
	 * Same shape as getInputTable, with the entry under "PhysicalTable".
	 */
	public Map getTrainingTable() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (_trainingTable != null) {
			map.put("PhysicalTable", _trainingTable);
		}
		return map;
	}

	/**
	 * The fit statistics of each target of the target table's columns, by target name: name, role
	 * and value of each statistic.
	 */
	public Map<String, EMTextStoreDTO[]> getTargetStat() throws RemoteException, ServiceException {
		// LinkedHashMap keeps the order of columns and then targets; a later target with the same
		// name replaces the earlier entry.
		Map<String, EMTextStoreDTO[]> stats = new LinkedHashMap<String, EMTextStoreDTO[]>();
		try {
			for (Column col : targetColumns()) {
				AnalyticColumn aCol = analyticColumn(col);
				// A column without an analytic column, or with no target informations, adds
				// nothing.
				AssociationList infos = aCol == null ? null : aCol.getTargetInformations();
				for (int i = 0; infos != null && i < infos.size(); i++) {
					Target target = (Target) infos.get(i);
					AssociationList fits = target.getFitStatistics();
					List<EMTextStoreDTO> dtos = new ArrayList<EMTextStoreDTO>();
					// A target with no fit statistics still gets an entry, holding an empty array.
					for (int j = 0; fits != null && j < fits.size(); j++) {
						FitStatistic fit = (FitStatistic) fits.get(j);
						EMTextStoreDTO dto = new EMTextStoreDTO();
						dto.setID(fit.getId());
						dto.setName(fit.getName());
						dto.setRole(fit.getRole());
						dto.setValue(String.valueOf(fit.getFitStatisticValue()));
						dtos.add(dto);
					}
					stats.put(target.getName(), dtos.toArray(new EMTextStoreDTO[dtos.size()]));
				}
			}
		} catch (MdException e) {
			throw new ServiceException(e);
		}
		return stats;
	}

	/**
	 * Empty list when no target table was set or it reports no columns; each item is cast to
	 * Column.
	 */
	private List<Column> targetColumns() throws RemoteException, ServiceException {
		List<Column> cols = new ArrayList<Column>();
		if (_targetTable != null) {
			try {
				AssociationList list = _targetTable.getColumns();
				for (int i = 0; list != null && i < list.size(); i++) {
					cols.add((Column) list.get(i));
				}
			} catch (MdException e) {
				throw new ServiceException(e);
			}
		}
		return cols;
	}

	/**
	 * Returns the first analytic column of the column, or null when the list is null or empty.
	 */
	private static AnalyticColumn analyticColumn(Column col) throws RemoteException, ServiceException {
		try {
			AssociationList list = col.getAnalyticColumns();
			return list != null && list.size() > 0 ? (AnalyticColumn) list.get(0) : null;
		} catch (MdException e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * New map per call, so callers can change it without touching this result.
	 */
	private static Map tableMap(String key, RelationalTable table) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (table != null) {
			map.put(key, table);
		}
		return map;
	}

	/**
	 * A null map is ignored; otherwise entries are merged, replacing existing keys.
	 */
	public void addEMAttributes(Map<String, String> attributes) {
		if (attributes != null) {
			_attributes.putAll(attributes);
		}
	}

	/**
	 * Same merge rule as addEMAttributes, into the extension map.
	 */
	public void addEMExtension(RepositoryInterface repository, Map<String, String> extensions) {
		if (extensions != null) {
			_extensions.putAll(extensions);
		}
	}

	/**
	 * Stores the note under noteName, replacing any earlier note of that name.
	 */
	public void addEMNotes(RepositoryInterface repository, String note, String noteName, String role, String type) {
		EMTextStoreDTO dto = new EMTextStoreDTO();
		dto.setName(noteName);
		dto.setRole(role);
		dto.setType(type);
		dto.setValue(note);
		_textStores.put(noteName, dto);
	}

	/**
	 * Stores the code as a note named "Score Code" with role Score and no type, which is the name
	 * getSourceCode reads; a second call replaces the first.
	 */
	public void addEMSourceCode(RepositoryInterface repository, String sourceCode) {
		addEMNotes(repository, sourceCode, "Score Code", "Score", null);
	}

	/**
	 * Appends, so getMiningReportName reports the most recent call.
	 */
	public void addEMMiningReports(RepositoryInterface repository, String reportFileName) {
		_reports.add(reportFileName);
	}

	/**
	 * Each table setter replaces the previous table; the target table alone drives getTargets and
	 * getTargetStat.
	 */
	public void addEMTargetTable(RelationalTable table) {
		_targetTable = table;
	}

	public void addEMInputTable(RelationalTable table) {
		_inputTable = table;
	}

	public void addEMOutputTable(RelationalTable table) {
		_outputTable = table;
	}

	public void addEMTrainingTable(PhysicalTable table) {
		_trainingTable = table;
	}

	/**
	 * Stores the result in its repository; a deleted result was removed when it was deleted.
	 */
	public void update() throws RemoteException, ServiceException {
		if (getState() == STATE_DELETED) {
			return;
		}
		// super.update runs first; if it throws, addEntity is never reached and the repository
		// does not get the entity.
		super.update();
		getRepository().addEntity(this);
	}
}
