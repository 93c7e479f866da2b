/*
 * Turns a mining result into repository metadata: attribute, extension and note maps of strings,
 * plus relational and physical table objects built from XML. The package overload of getEMNotes
 * reads text entries from a result package and also stores each one on the DTO, so the DTO
 * overload can later rebuild the same notes without the package. addEMNotes takes a note's role
 * and type from static maps filled once when the class loads. Each addEM*Table method unmarshals
 * an XML string with JAXB and walks the tree, creating repository objects through createMetadata:
 * table to columns to analytic column to targets to fit statistics, or physical table to analytic
 * tables. The JAXB context is static state, created lazily under the class lock.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.api.resultPackage.MiningResultPackage;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.AnalyticColumns;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.AnalyticTable;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.Column;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.FitStatistic;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.FitStatistics;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.TargetInformation;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.TargetTable;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.TrainingTable;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.TransformationSources;
import com.ralnoro.analytics.eminer.midtier.metadata.jaxb.TransformationTargets;
import com.ralnoro.metadata.remote.AnalyticColumn;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.metadata.remote.Target;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;

public class ModelRepositoryHelper {

  private static Logger _log = Logger.getLogger(ModelRepositoryHelper.class);
	/**
	 * Created once and shared; each caller gets its own unmarshaller from it.
	 */
	private static JAXBContext jaxbContext = null;
	/**
	 * Maps a note name to the text role passed by addEMNotes; filled once in the static block, and
	 * any name not put there gives a null role.
	 */
	private static Map<String, String> textRole = new HashMap<String, String>();
	/**
	 * Maps a note name to the text type passed by addEMNotes; only NAME_LAYOUT is put, so every
	 * other name gives a null type.
	 */
	private static Map<String, String> textType = new HashMap<String, String>();
	
	/**
	 * These names are the keys of the notes maps built by both getEMNotes overloads and the lookup
	 * keys of textRole and textType.
	 */
	public static final String NAME_SCORECODE = "Score Code";
	public static final String NAME_MACROCODE = "Macro Code";
	public static final String NAME_FORMATCODE = "Format Code";
	public static final String NAME_DECILESDATA = "EM Deciles Data";
	public static final String NAME_CLASSIFICATION = "EM Classification Data";
	public static final String NAME_BATCHCODE = "Batch Code";
	public static final String NAME_CREDITEXCHANGESTAT = "Credit Exchange StatTable";
	public static final String NAME_CREDITEXCHANGEMAPPING = "Credit Exchange Mapping Table";
	public static final String NAME_SAS_PMML = "SAS PMML";
	public static final String NAME_SPK = "spk";
	public static final String NAME_OUTFIT = "EM outfit data";
	public static final String NAME_ROLE = "EM Role";
	public static final String NAME_PMML = "PMML";
  public static final String NAME_LAYOUT = "Layout";
	
	public static final String TEXTROLE_SCORE = "Score";
	public static final String TEXTROLE_MACRO = "Macro";
	public static final String TEXTROLE_FORMAT = "Format";
	public static final String TEXTROLE_ASSESSMENT = "Assessment";
	public static final String TEXTROLE_BATCH = "Batch";
	public static final String TEXTROLE_STAT = "Stat";
	public static final String TEXTROLE_MAPPING = "Mapping";
	public static final String TEXTROLE_PMML = "PMML";
	public static final String TEXTROLE_ROLE = "EMRole";
	
	public static final String TEXTTYPE_XML = "XML";
	
	/**
	 * getEMExtension always writes EXT_VERSION_EM_71 under this key, whatever the mining result
	 * holds.
	 */
	public static final String EXT_VERSION_EM = "EMVersion";
	public static final String EXT_VERSION_EM_71 = "15.1";
	public static final String EXT_VERSION_TOOL = "ToolVersion";
	public static final String EXT_DEVELOPER = "Developer";
  public static final String EXT_NODEDESCRIPTION = "NodeDescription";
  public static final String EXT_NODEID = "NodeId";
  /**
   * The extension keys below are filled from MiningResultDTO getters in getEMExtension.
   */
  public static final String EXT_RESULTID = "ID";
  public static final String EXT_TIME = "Time";
  public static final String EXT_KEY = "Key";
  public static final String EXT_MODELNODEID = "ModelNodeID";
  public static final String EXT_MININGALGORITHM = "MiningAlgorithm";
  public static final String EXT_MININGFUNCTION = "MiningFunction";
	
	static {
	  //initial text Role
	  textRole.put(NAME_MACROCODE, TEXTROLE_MACRO);
	  textRole.put(NAME_FORMATCODE, TEXTROLE_FORMAT);
	  // Deciles and classification data share the Assessment role, and credit-exchange stat and
	  // outfit data share Stat, so a role alone does not identify which note it came from.
	  textRole.put(NAME_DECILESDATA, TEXTROLE_ASSESSMENT);
	  textRole.put(NAME_CLASSIFICATION, TEXTROLE_ASSESSMENT);
	  textRole.put(NAME_BATCHCODE, TEXTROLE_BATCH);
	  textRole.put(NAME_CREDITEXCHANGESTAT, TEXTROLE_STAT);
	  textRole.put(NAME_CREDITEXCHANGEMAPPING, TEXTROLE_MAPPING);
	  textRole.put(NAME_SAS_PMML, TEXTROLE_PMML);
	  textRole.put(NAME_OUTFIT, TEXTROLE_STAT);
	  //initial text type
	  textType.put(NAME_LAYOUT, TEXTTYPE_XML);
	}

	/**
	 * Get the meta data attrs.
	 * @param mr The MiningResult.
	 * @param registerAttribute The information the user input.
	 * @return The map of the attrs of the meta data.
	 */
	public static Map<String, String> getEMAttribute(MiningResultDTO mr, MiningResultRegisterAttribute registerAttribute) {
	    // "Name" is always put, even when null; every other key is put only for a non-null,
	    // non-empty value, so a description of "" adds no "Desc" entry.
	    Map<String, String> attrs = new HashMap<String, String>();
	    //Copy the import attributes.
	    attrs.put("Name", registerAttribute.getName());
	    String tempStr = registerAttribute.getDescription();
	    if (tempStr != null && tempStr.length() > 0) {
	      attrs.put("Desc", tempStr);
	    }
	    //Copy the model attributes.
	    tempStr = mr.getWorkspaceName();
	    if (tempStr != null && tempStr.length() > 0) {
	      attrs.put("WorkspaceName", tempStr);
	    }
	    tempStr = mr.getMiningAlgorithm();
	    if (tempStr != null && tempStr.length() > 0) {
	      attrs.put(EXT_MININGALGORITHM, tempStr);
	    }
	    tempStr = mr.getMiningFunction();
	    if (tempStr != null && tempStr.length() > 0) {
	      attrs.put(EXT_MININGFUNCTION, tempStr);
	    }
	    tempStr = mr.getSubject();
	    if (tempStr != null && tempStr.length() > 0) {
	      attrs.put("Subject", tempStr);
	    }
	    // The result's UUID is stored under "ModelKey" rather than under a UUID key.
	    tempStr = mr.getUUID();
	    if (tempStr != null && tempStr.length() > 0) {
	      attrs.put("ModelKey", tempStr);
	    }
	    // The score code type is stored under "SourceCodeType".
	    tempStr = mr.getScoreCodeType();
      if (tempStr != null && tempStr.length() > 0) {
        attrs.put("SourceCodeType", tempStr);
      }
	    return attrs;
	}


	/**
	 * Get the extensions for the meta data.
	 * @param mr The MiningResult.
	 * @return The map of the extensions.
	 */ 
	public static Map<String, String> getEMExtension (MiningResultDTO mr) {
	    //Populate the associated information.
	    Map<String, String> ext = new HashMap<String, String>();
	    // Unlike getEMAttribute, every extension key is put here even when its value is null,
	    // which HashMap allows.
	    ext.put(EXT_VERSION_EM, EXT_VERSION_EM_71);
	    //copy the MiningResult extension attrs.
	    ext.put(EXT_DEVELOPER, mr.getDeveloper());
	    ext.put(EXT_NODEDESCRIPTION, mr.getNodeDescription());
	    ext.put(EXT_NODEID, mr.getNodeID());
	    ext.put(EXT_RESULTID, mr.getId());
	    ext.put(EXT_TIME, mr.getCreatedTime());
	    ext.put(EXT_KEY, mr.getKey());
	    // When the model node ID is null or empty the node ID is used instead, so a model node ID
	    // of "" with node ID "Tree" gives ModelNodeID "Tree".
	    String modelNodeID = mr.getModelNodeID();
	    if (modelNodeID == null || modelNodeID.length() < 1) {
	      modelNodeID = mr.getNodeID();
	    }
	    ext.put(EXT_MODELNODEID, modelNodeID);
	    return ext;
	}

	/**
	 * Get the EMMining result notes.
	 * @param resultPackage
	 * @param mr
	 * @return
	 */
	public static Map<String, String> getEMNotes (MiningResultPackage resultPackage, MiningResultDTO mr) throws Exception {
	    // The node ID picks which node's entries are read from the package; the batch code entry
	    // is the one read from a fixed workspace entry instead.
	    String nodeId = mr.getNodeID();
	    //Populate the notes for the result.
	    Map<String, String> notes = new HashMap<String, String>();
	    //Get the macro code.
	    if (resultPackage.getSasMacroCode() != null) {
	      // Each entry that is present is read fully by getString, put in the notes map and also
	      // set on mr, so the DTO overload can return the same content later.
	      String macro = ModelRepositoryHelper.getString(resultPackage.getSasMacroCode());
	      notes.put(NAME_MACROCODE, macro);
	      mr.setMacroCode(macro);
	    }
	    //Get the format code.
	    if (resultPackage.getSasFormatCode() != null) {
	      String format = ModelRepositoryHelper.getString(resultPackage.getSasFormatCode());
	      notes.put(NAME_FORMATCODE, format);
	      mr.setFormatCode(format);
	    }
	    //Get the EMDecile Data.
	    InputStream emDecile = resultPackage.getPackageEntry(nodeId, "EMRANK");
	    if (emDecile != null) {
	      // InputStreamReader without a charset decodes with the platform default, while the PMML
	      // below is decoded as UTF-8.
	      String decile = ModelRepositoryHelper.getString(new InputStreamReader(emDecile));
	      notes.put(NAME_DECILESDATA, decile);
	      mr.setDecilesData(decile);
	    }
	    //Get the EMClassification data.
	    InputStream emClassification = resultPackage.getPackageEntry(nodeId, "EMCLASSIFICATION");
	    if (emClassification != null) {
	      String classification = ModelRepositoryHelper.getString(new InputStreamReader(emClassification));
	      notes.put(NAME_CLASSIFICATION, classification);
	      mr.setEMClassification(classification);
	    }
	    //Get the batch code.
	    Reader batchCode = resultPackage.getPackageTextEntry("Workspace configuration", "BATCHCODE");
	    if (batchCode != null) {
	      String batch = ModelRepositoryHelper.getString(batchCode);
	      notes.put(NAME_BATCHCODE, batch);
	      mr.setBatchCode(batch);
	    }
	    //Get the Credit Exchange Stat table.
	    InputStream ceStat = resultPackage.getPackageEntry(nodeId, "STAT_TABLE");
	    if (ceStat != null) {
	      String stat = ModelRepositoryHelper.getString(new InputStreamReader(ceStat));
	      notes.put(NAME_CREDITEXCHANGESTAT, stat);
	      mr.setCreditExchangeStat(stat);
	    }
	    //Get the Credit Exchange Mapping table.
	    InputStream ceMapping = resultPackage.getPackageEntry(nodeId, "MAP_TABLE");
	    if (ceMapping != null) {
	      String mapping = ModelRepositoryHelper.getString(new InputStreamReader(ceMapping));
	      notes.put(NAME_CREDITEXCHANGEMAPPING, mapping);
	      mr.setCreditExchangeMapping(mapping);
	    }
	    //Get the PMML.
	    InputStream sasPmml = resultPackage.getPMML();
	    if (sasPmml != null) {
	      // If the UTF-8 reader cannot be built, the exception is printed and an empty PMML string
	      // is still put in the notes and set on mr.
	      String pmml = "";
	      try {
	        pmml = ModelRepositoryHelper.getString(new InputStreamReader(sasPmml, "UTF-8"));
	      } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	      }
	      // Stored under the literal key "PMML", which equals NAME_PMML.
	      notes.put("PMML", pmml);
	      mr.setPmml(pmml);
	    }
	    //Get the EMOUTFIT data.
	    InputStream outfitStat = resultPackage.getPackageEntry(nodeId, "EMOUTFIT");
	    if (outfitStat != null) {
	      String stat = ModelRepositoryHelper.getString(new InputStreamReader(outfitStat));
	      notes.put(NAME_OUTFIT, stat);
	      mr.setOutfit(stat);
	    }

	    //Get the diagram layout.
	    if (resultPackage.getDiagramLayout() != null) {
	      String layoutString = ModelRepositoryHelper.getString(resultPackage.getDiagramLayout());
	      notes.put("Diagram Layout", layoutString);
	    }
	    return notes;
	  }
	/**
	 * Rebuilds notes from values stored on the DTO, using the same keys as the package overload
	 * except "Diagram Layout"; null values are skipped but empty strings are kept.
	 */
	public static Map<String, String> getEMNotes (MiningResultDTO mr) {
	    //Populate the notes for the result.
	    Map<String, String> notes = new HashMap<String, String>();
	    //Get the macro code.
	    if (mr.getMacroCode() != null) {
	      String macro = mr.getMacroCode();
	      notes.put(NAME_MACROCODE, macro);
	    }
	    //Get the format code.
	    if (mr.getFormatCode() != null) {
	      String format = mr.getFormatCode();
	      notes.put(NAME_FORMATCODE, format);
	    }
	    //Get the EMDecile Data.
	    if (mr.getDecilesData() != null) {
	      String decile = mr.getDecilesData();
	      notes.put(NAME_DECILESDATA, decile);
	    }
	    //Get the classification data.
	    if (mr.getEMClassification() != null) {
	      String classification = mr.getEMClassification();
	      notes.put(NAME_CLASSIFICATION, classification);
	    }
	    //Get the batch code.
	    if (mr.getBatchCode() != null) {
	      String batch = mr.getBatchCode();
	      notes.put(NAME_BATCHCODE, batch);
	    }
	    //Get the Credit Exchange Stat table.
	    if (mr.getCreditExchangeStat() != null) {
	      String stat = mr.getCreditExchangeStat();
	      notes.put(NAME_CREDITEXCHANGESTAT, stat);
	    }
	    //Get the Credit Exchange Mapping table.
	    if (mr.getCreditExchangeMapping() != null) {
	      String mapping = mr.getCreditExchangeMapping();
	      notes.put(NAME_CREDITEXCHANGEMAPPING, mapping);
	    }
	    //Get the PMML.
	    if (mr.getPmml() != null) {
	      String pmml = mr.getPmml();
	      notes.put("PMML", pmml);
	    }
	    //Get the EMOUTFIT data.
	    if (mr.getOutfit() != null) {
	      String stat = mr.getOutfit();
	      notes.put(NAME_OUTFIT, stat);
	    }
	    return notes;
	  }

	/**
	 * Missing names give null: "Layout" gets type XML and a null role, while "Macro Code" gets
	 * role Macro and a null type.
	 */
	public static void addEMNotes(EMMiningResultInterface mr, RepositoryInterface repo, String noteName, String note) throws RemoteException, ServiceException{
	    String type = textType.get(noteName);
	    String role = textRole.get(noteName);
	    mr.addEMNotes(repo, note, noteName, role, type);
	}


	/**
	 * Add the TargetTable to the MiningResult.
	 * @param targetTable The target table.
	 */
	public static void addEMTargetTable (EMMiningResultInterface mr, String targetTable, RepositoryInterface repository) throws JAXBException, RemoteException, ServiceException, MdException{
		// The unmarshaller is obtained before the empty check, so a failure to build the JAXB
		// context is thrown even when targetTable is empty.
		Unmarshaller unmarshaller = getEMJaxbUnmarshaller();
	    //Populate relational table for the target.
	    if (targetTable != null && targetTable.length() > 0) {
	        // The cast requires the XML root to unmarshal to TargetTable; any other root element
	        // fails with ClassCastException.
	        TargetTable ttable = (TargetTable) unmarshaller.unmarshal(new StringReader(targetTable));
	        // The repository must be an OMIRepositoryInterface, since createMetadata is only
	        // called through that type.
	        OMIRepositoryInterface repo = (OMIRepositoryInterface) repository;
	        RelationalTable rTable = getEMRelationalTable(ttable.getRelationalTable(), repo);
	        //Add the relation table to the mining result.
	        mr.addEMTargetTable(rTable);
	    }
	}

	
	/**
	 * Add the InputTable to the MiningResult.
	 * @param inputTable The input table.
	 */
	public static void addEMInputTable (EMMiningResultInterface mr, String inputTable, RepositoryInterface repository) throws JAXBException , RemoteException, ServiceException, MdException{
		Unmarshaller unmarshaller = getEMJaxbUnmarshaller();
	    //Populate relational table for the input.
	    if (inputTable != null && inputTable.length() > 0) {
	    	// The input XML must have a TransformationSources root; its relational table becomes
	    	// the input table.
	    	TransformationSources itable = (TransformationSources) unmarshaller.unmarshal(new StringReader(inputTable));
	        OMIRepositoryInterface repo = (OMIRepositoryInterface) repository;
	        RelationalTable rTable = getEMRelationalTable(itable.getRelationalTable(), repo);
	        //Add the relation table to the mining result.
	        mr.addEMInputTable(rTable);
	    }
	}

	/**
	 * Add the OutputTable to the MiningResult.
	 * @param outputTable The output table.
	 */
	public static void addEMOutputTable (EMMiningResultInterface mr, String outputTable, RepositoryInterface repository) throws JAXBException, RemoteException, ServiceException, MdException{
		Unmarshaller unmarshaller = getEMJaxbUnmarshaller();
	    //Populate relational table for the output.
	    if (outputTable != null && outputTable.length() > 0) {
	        // The output XML must have a TransformationTargets root; its relational table becomes
	        // the output table.
	        TransformationTargets otable = (TransformationTargets) unmarshaller.unmarshal(new StringReader(outputTable));
	        OMIRepositoryInterface repo = (OMIRepositoryInterface) repository;
	        RelationalTable rTable = getEMRelationalTable(otable.getRelationalTable(), repo);
	        //Add the relation table to the mining result.
	        mr.addEMOutputTable(rTable);
	    }
	}
	
	/**
	 * Add the TrainingTable to the MiningResult.
	 * @param trainingTable The training table.
	 */
	public static void addEMTrainingTable (EMMiningResultInterface mr, String trainingTable, RepositoryInterface repository) throws JAXBException, RemoteException, ServiceException, MdException{
		Unmarshaller unmarshaller = getEMJaxbUnmarshaller();
	    //Populate physical table for the training data.
	    if (trainingTable != null && trainingTable.length() > 0) {
	        // Training data is a physical table with analytic tables beneath it, not a relational
	        // table with columns.
	        TrainingTable otable = (TrainingTable) unmarshaller.unmarshal(new StringReader(trainingTable));
	        OMIRepositoryInterface repo = (OMIRepositoryInterface) repository;
	        PhysicalTable pTable = getEMPhysicalTable(otable.getPhysicalTable(), repo);
	        //Add the physical table to the mining result.
	        mr.addEMTrainingTable(pTable);
	    }
	}
	
	/**
	 * Get the unmarshaller for the EM jaxb xml.
	 * @return
	 * @throws JAXBException
	 */
	private static synchronized Unmarshaller getEMJaxbUnmarshaller() throws JAXBException {
		// The context is created once and shared; each call gets a new unmarshaller.
		if (jaxbContext == null) {
			// The context is built from the package name, so it covers every JAXB class in that
			// package; the synchronized method ensures a single thread creates it.
			jaxbContext = JAXBContext.newInstance("com.ralnoro.analytics.eminer.midtier.metadata.jaxb");
		}
		// A JAXB Unmarshaller is not thread-safe, so each call gets its own while the context is
		// shared.
		return jaxbContext.createUnmarshaller();
	}
	/**
	 * Get the relational tables.
	 * @param table
	 * @param repo
	 * @return
	 */
	private static RelationalTable getEMRelationalTable (com.ralnoro.analytics.eminer.midtier.metadata.jaxb.RelationalTable table, OMIRepositoryInterface repo) throws RemoteException, ServiceException, MdException{
		// Creates a new RelationalTable named after the XML table, keeps any column list the new
		// object already holds, and appends one repository Column per XML column in document
		// order.
		RelationalTable rTable = (RelationalTable) repo.createMetadata(table.getName(), "RelationalTable");
		AssociationList l = (AssociationList) rTable.getColumns();
		if (l == null) {
			l = new AssociationList("colList");
		}
		List cols = table.getColumns().getColumn();
		for (int i=0; i < cols.size(); ++i) {
			Column jcol = (Column)cols.get(i);
			com.ralnoro.metadata.remote.Column col = getEMColumn(jcol, repo);
			l.add(col);
		}
		rTable.setColumns(l);
		return rTable;
	}

    /**
    * Get the physical tables.
   * @param table
   * @param repo
   * @return
   */
  private static PhysicalTable getEMPhysicalTable (com.ralnoro.analytics.eminer.midtier.metadata.jaxb.PhysicalTable table, OMIRepositoryInterface repo) throws RemoteException, ServiceException, MdException{
    // Copies the SAS table name, member type, description and row count from the XML, then appends
    // one analytic table object per XML analytic table, reusing an existing list if present.
    PhysicalTable rTable = (PhysicalTable) repo.createMetadata(table.getName(), "PhysicalTable");
    rTable.setSASTableName(table.getSASTableName());
    rTable.setMemberType(table.getMemberType());
    rTable.setDesc(table.getDesc());
    rTable.setNumRows(table.getNumRows().intValue());
    AssociationList l = (AssociationList) rTable.getAnalyticTables();
    if (l == null) {
      l = new AssociationList("analyticTables");
    }
    List aTables = table.getAnalyticTables().getAnalyticTable();
    for (int i=0; i < aTables.size(); ++i) {
      AnalyticTable aTable = (AnalyticTable)aTables.get(i);
      com.ralnoro.metadata.remote.AnalyticTable col = getEMAnalyticTable(aTable, repo);
      l.add(col);
    }
    rTable.setAnalyticTables(l);
    return rTable;
  }

	/**
	 * Get the columns.
	 * @param col
	 * @param repo
	 * @return
	 */
	private static com.ralnoro.metadata.remote.Column getEMColumn (Column col, OMIRepositoryInterface repo) throws RemoteException, ServiceException, MdException{
		// Builds the column object, filling SAS name and length from fallbacks when the XML leaves
		// them out.
		com.ralnoro.metadata.remote.Column colMeta = (com.ralnoro.metadata.remote.Column) repo.createMetadata(col.getName(), "Column");
		colMeta.setDesc(col.getDesc());
		colMeta.setColumnLength(col.getColumnLength());
		String sasColName = col.getSASColumnName();
		// A null or blank SAS column name falls back to the column name, so "  " for a column
		// "AGE" gives SAS name "AGE".
		if (sasColName == null || sasColName.trim().length() == 0) {
			sasColName = col.getName();
		}
		colMeta.setSASColumnName(sasColName);
		colMeta.setSASFormat(col.getSASFormat());
		colMeta.setSASInformat(col.getSASInformat());
		Integer sasColLength = col.getSASColumnLength();
		// A missing SAS column length is logged and replaced by the column length, which may
		// itself be null.
		if (sasColLength == null) {
		  _log.warn(sasColName + " sas column length is null, get column length instead");
		  sasColLength = col.getColumnLength();
		}
		colMeta.setSASColumnLength(sasColLength);
		colMeta.setSASColumnType(col.getSASColumnType());
		AssociationList l = (AssociationList) colMeta.getAnalyticColumns();
		if (l == null) {
			l = new AssociationList("analyticColList");
		}
		// At most one analytic column is attached per column, and only when the XML has an
		// AnalyticColumns element.
		AnalyticColumns cols = col.getAnalyticColumns();
		if (cols  != null) {
			AnalyticColumn acol = getEMAnalyticColumn(cols.getAnalyticColumn(), repo);
			l.add(acol);
		}
		colMeta.setAnalyticColumns(l);
		return colMeta;
	}
	
	/**
	 * Get the analytic column.
	 * @param analyticCol
	 * @param repo
	 * @return
	 */
	private static AnalyticColumn getEMAnalyticColumn (com.ralnoro.analytics.eminer.midtier.metadata.jaxb.AnalyticColumn analyticCol, OMIRepositoryInterface repo) throws RemoteException, ServiceException, MdException{
		AnalyticColumn col = (AnalyticColumn)repo.createMetadata(analyticCol.getName(), "AnalyticColumn");
		col.setCreator(analyticCol.getCreator());
		col.setFamily(analyticCol.getFamily());
		col.setIsReport(analyticCol.getIsReport());
		col.setLevel(analyticCol.getLevel());
		col.setLowerLimit(analyticCol.getLowerLimit());
		col.setUpperLimit(analyticCol.getUpperLimit());
		col.setAnalyticColumnRole(analyticCol.getRole());
		// The target list is replaced only when the XML has at least one TargetInformation;
		// otherwise the column's target informations are left untouched.
		List l = analyticCol.getTargetInformation();
		if (l != null && l.size() > 0) {
			AssociationList al = new AssociationList("tInfoList");
		    for (int i=0; i < l.size(); ++i) {
		    	TargetInformation tInfo = (TargetInformation)l.get(i);
		    	Target t = getEMTarget(tInfo.getTarget(), repo);
		    	al.add(t);
		    }
		    col.setTargetInformations(al);
		}
		return col;
	}

	/**
	 * Get the target.
	 * @param target
	 * @param repo
	 * @return
	 */
	private static Target getEMTarget (com.ralnoro.analytics.eminer.midtier.metadata.jaxb.Target target, OMIRepositoryInterface repo) throws RemoteException, ServiceException, MdException{
		Target t = (Target)repo.createMetadata(target.getName(), "Target");
		// Fit statistics from the XML are appended to any list the new Target already holds; the
		// list is set only if it ends up non-empty.
		AssociationList fitList = (AssociationList) t.getFitStatistics();
		if (fitList == null) {
			fitList = new AssociationList("fitStatList");
		}
		FitStatistics fitStats = target.getFitStatistics() ;
		if (fitStats != null) {
			List fitStat = fitStats.getFitStatistic();
			if (fitStat != null) {
				for (int i=0; i < fitStat.size(); ++i) {
					FitStatistic type = (FitStatistic) fitStat.get(i);
					com.ralnoro.metadata.remote.FitStatistic fit = getEMFitStatistic(type.getName(), type.getFitStatisticValue(), type.getRole(), repo);
					fitList.add(fit);
				}
			} 
		}
		if (fitList.size() > 0) {
			t.setFitStatistics(fitList);
		}	  
		return t;
	}
	
	/**
	 * Get the fit statistic.
	 * @param name
	 * @param fitStat
	 * @param role
	 * @param repo
	 * @return
	 */
	private static com.ralnoro.metadata.remote.FitStatistic getEMFitStatistic (String name, String fitStat, String role, OMIRepositoryInterface repo) throws RemoteException, ServiceException{
		// Creates the fit statistic by name and sets its value and role strings as given, without
		// any parsing.
		com.ralnoro.metadata.remote.FitStatistic fs = (com.ralnoro.metadata.remote.FitStatistic)repo.createMetadata(name, "FitStatistic");
		fs.setFitStatisticValue(fitStat);
		fs.setRole(role);
		return fs;
	}
	
	/**
	 * Get analytic table metadata object for the given jaxb object.
	 * @param analyticTable - jaxb object
	 * @return
	 */
	private static com.ralnoro.metadata.remote.AnalyticTable getEMAnalyticTable (AnalyticTable analyticTable, OMIRepositoryInterface repo) throws RemoteException, ServiceException, MdException{
		com.ralnoro.metadata.remote.AnalyticTable table = (com.ralnoro.metadata.remote.AnalyticTable)repo.createMetadata(analyticTable.getName(), "AnalyticTable");
		table.setAnalyticTableRole(analyticTable.getAnalyticTableRole());
		// The sampling rate is narrowed to int with intValue before being set.
		table.setSamplingRate(analyticTable.getSamplingRate().intValue());
		table.setSegment(analyticTable.getSegment());
		table.setDesc(analyticTable.getDesc());
		// Any exception while reading or setting the external-data flag makes the flag 0 instead
		// of failing the whole table.
		try {
			table.setUseExternalData(analyticTable.getUseExternalData());
		} catch(Exception e) {
			table.setUseExternalData(0);
		}
		return table;
	}
	
	  /**
	   * Transfer the information for reader to one string.
	   * @param reader
	   * @return
	   */
	  public static String getString(Reader reader) {
	    // Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n" and
	    // empty input gives "".
	    BufferedReader tempReader = new BufferedReader(reader);
	    StringBuffer buf = new StringBuffer();
	    try {
	      String temp = "";
	      while ((temp = tempReader.readLine()) != null) {
	        buf.append(temp);
	        buf.append("\n");
	      }
	      // Closes the caller's reader after a full read; on an IOException the error is ignored,
	      // the reader is left open, and the text read so far is returned.
	      reader.close();
	    } catch (IOException e) {
	    }
	    return buf.toString();
	  }

}
