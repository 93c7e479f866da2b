/*
 * Builds decision profiles for the non-interval target columns listed in a column metadata table
 * in a SAS workspace, and writes those profiles back as SAS datasets. Either `setup` overload
 * first loads the cost variables and then the targets. The map overload then attaches profiles
 * named in a profile map, and the other runs the `%emtp` macro once per target. `saveProfiles`
 * later sorts each target's first profile into new (still in WORK) or saved, and may add rows to a
 * profile dataset. It then rewrites the DecData and DecMeta datasets with generated DATA step
 * code. `m_id` is shared: it numbers WORK datasets during generation and profile IDs during
 * saving.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPException;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.util.EMUtilities;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class TargetFactoryWIP {
	private Logger _log = Logger.getLogger(TargetFactoryWIP.class);
	
	// Column metadata table recorded by `setup`; `generateProfile` copies it into a temporary
	// metadata table for each target.
	private String m_columnsMeta;

	// Names of interval-level COST columns followed by the two local markers; empty until
	// `loadCostVariables` runs.
	private String[] m_costVariables = new String[0];

	// During generation, the suffix of the next WORK.DECDATA_/DECMETA_ pair. During saving, it is
	// reset to one more than the highest saved profile ID and numbers the new profiles; for
	// example, saved IDs 2 and 5 leave it at 6.
	private int m_id = 0;

	// Source table passed as `data=` to the `%emtp` macro.
	private String m_sourceTable;

	// Targets in metadata row order; `loadTargets` clears and refills the list.
	private ArrayList<TargetWIP> m_targets = new ArrayList<>();
	
	// Snapshot of each target's profile taken at load time, in the same order as `m_targets`.
	private Vector<TargetProfileWIP> m_initialTPVector;
	
	// Pattern for new profile names; an ID of 6 yields "Profile 6".
	private static String nameTemplate = "Profile {0}";

	/**
	 * Loads the current profile of each target from the given profile metadata
	 * and remembers a copy of each as the initial profiles.
	 */
	public void getCurrentTargetProfiles(Map p_profileMeta, SASWorkspaceWIP sas) throws SQLException, EMWIPException {

		// A new vector is created on every call, so a vector handed out earlier by
		// `getInitialTargetProfiles` does not see later loads.
		m_initialTPVector = new Vector<TargetProfileWIP>();

		for (int i = 0; i < m_targets.size(); i++) {
			TargetProfileWIP tp = null;
			TargetWIP target = m_targets.get(i);

			// A target absent from the map falls through to the invalid, empty profile at the end
			// of the loop.
			if (p_profileMeta.containsKey(target.getName())) {

				Map profileMap = null;
				ArrayList  profileList = null;
				// Each map value is a list whose first element holds the profile details; an empty
				// list makes `get(0)` throw.
				profileList = (ArrayList) p_profileMeta.get(target.getName());
				profileMap = (Map) profileList.get(0);
				
	
				// When an "Exist" flag is present it is trusted as is, with no check that the
				// tables exist. Only "Y" (any case) builds a valid profile; any other value gives
				// an invalid one.
				if (profileMap.containsKey("Exist")) { //profileMap has "Exist" variable stating whether  
					if (((String) profileMap.get("Exist")).equalsIgnoreCase("Y")) //previous target existed
					{
						String decData = (String) profileMap.get("DecData");
						String decMeta = (String) profileMap.get("DecMeta");
						tp = new TargetProfileWIP(target, decData, decMeta, m_costVariables,  sas);
						tp.setValid(true);
						target.setDefaultProfile(tp);
					} else {
						tp = new TargetProfileWIP(target);
						tp.setValid(false);
						target.setDefaultProfile(tp);
		
					} 
				} else {	
					// Without an "Exist" flag, the profile is valid only if both tables are found
					// in the Work library.
					String decData = (String) profileMap.get("DecData");
					String decMeta = (String) profileMap.get("DecMeta");
						
					_log.debug("DecData : " + decData);
					_log.debug("DecMeta : " + decMeta);
	
	      	      	if ((EMUtilities.existsTableWIP("Work", decData, sas))        
								&& (EMUtilities.existsTableWIP("Work", decMeta, sas))) {																																				
	      	      		
	      	      		tp = new TargetProfileWIP(target, decData, decMeta, m_costVariables, sas);
	      	      		tp.setValid(true);
	      	      	
	      	      	                //If Decmeta saved then also get its ID & Set TP's ID, otherwise 0 
	      	      	                if (profileMap.containsKey("ID")) {
	      	      	      	        // The "ID" value must be an `Integer`, otherwise the cast
	      	      	      	        // throws `ClassCastException`.
	      	      	      	        int id = Integer.valueOf((Integer) profileMap.get("ID")).intValue();
	      	      	      		tp.setID(id);
	      	      	                }
	      	      	                
					target.setDefaultProfile(tp);
					} else {
						tp = new TargetProfileWIP(target);
						tp.setValid(false);
						target.setDefaultProfile(tp);
					}
				}
			} else {
				tp = new TargetProfileWIP(target);
				tp.setValid(false);
				target.setDefaultProfile(tp);
			}

			// A deep copy is stored so that later edits to the live profile leave the snapshot
			// unchanged.
			m_initialTPVector.add((TargetProfileWIP) Utility.deepCopy(tp));
		}
	}
	
	// Returns the live vector, which is null until `getCurrentTargetProfiles` has run.
	public Vector getInitialTargetProfiles() {
		return m_initialTPVector;
	}

	// Builds one more profile for the given target and advances `m_id`, so repeated calls use new
	// WORK dataset names.
	public void generateDefaultProfiles(TargetWIP target, SASWorkspaceWIP sas) throws SQLException, MiningServerException, EMWIPException {
		//calculate default DecisionMatrix. 
		generateProfile(target, sas);
	}

	// Walks the targets from last to first, so with three targets the last one gets suffix 0 and
	// the first gets suffix 2.
	private void generateDefaultProfiles(SASWorkspaceWIP sas) throws SQLException, EMWIPException, MiningServerException
	{
		// calculate default DecisionMatrix for each target.
		for (int i = m_targets.size() - 1; i >= 0; i--) {
			TargetWIP target = m_targets.get(i);
			generateProfile(target, sas);
		}
	}

	// Makes two SAS submissions. The first writes a metadata copy in which every other TARGET
	// column becomes INPUT and stores this target's name in macro variable TP_TARGET. The second
	// runs `%emtp` against that copy.
	private void generateProfile(TargetWIP target, SASWorkspaceWIP sas) throws SQLException, EMWIPException, MiningServerException {
		String decDataDS = "WORK.DECDATA_" + m_id;
		String decMetaDS = "WORK.DECMETA_" + m_id;

		String targetname = target.toString();
		// The name is passed through `prepareVariable` before it is placed inside quotes in the
		// NAME comparison.
		String temptargetname = prepareVariable(targetname);
		String tmp_m_columnsMeta = "WORK.TMP_COLUMNMETA";

		//Create a temporay metadata file here.
		//In this modified metadata file, the variables that are not target has been set to input role,
		//Also, the target variable is stored in a macro variable TP_TARGET.
		
		try {
			// Only the exception message is carried over into the `MiningServerException`.
			sas.submitSQL("data " + tmp_m_columnsMeta + "; set " + m_columnsMeta + "; if ((NAME ^='" + temptargetname + "'" + ") and ( ROLE =\"TARGET\") ) then ROLE=\"INPUT\";" + "; if (NAME ='" + temptargetname + "'" + ") then CALL SYMPUT(\'TP_TARGET\' , TRIM(NAME));" + "run;", null);
		} catch (EMWIPException e) {
			throw new MiningServerException(e.getMessage());
		}

		// emtp with one target at a time.
		// The macro variable is generated for indicating the target variable.
		String code = MessageFormat.format("%let emexceptionstring=; %emtp(data={0}, target={1}, columnsmeta={2}, decdata={3}, decmeta={4});", m_sourceTable, "%superq(TP_TARGET)", tmp_m_columnsMeta, decDataDS, decMetaDS);
		
		try {
			sas.submitSQL(code, "EMExceptionString");
		} catch (EMWIPException e) {
			throw new MiningServerException(e.getMessage());
		}

		// `m_id` moves on only after both submissions succeed, so a failed run leaves the suffix
		// free for the next attempt.
		m_id += 1;
		// The new profile points at WORK datasets; `saveProfiles` later recognizes such profiles
		// as new by that prefix.
		TargetProfileWIP tp = new TargetProfileWIP(target, decDataDS, decMetaDS, m_costVariables, sas);
		tp.setValid(true);

		// setDefaultProfile will add the tp to the profile list and set it as default.
		target.setDefaultProfile(tp);
	}

	// Returns a copy, so callers cannot alter the factory's array.
	public String[] getCostVariables() {
		String[] costVariables = new String[m_costVariables.length];
		System.arraycopy(m_costVariables, 0, costVariables, 0, m_costVariables.length);
		return costVariables;
	}

	public TargetWIP[] getTargets() {
		return m_targets.toArray(new TargetWIP[0]);
	}

	
	// A target counts here when it has at least one profile, whether or not that profile is valid.
	// Because the loop runs backward, the result is in reverse target order.
	public TargetWIP[] getValidTargets() {
		ArrayList validTargets = new ArrayList();
		TargetWIP[] aTargetArray = getTargets();
		for (int i = aTargetArray.length - 1; i > -1; i -= 1) {
			TargetWIP aTarget = aTargetArray[i];
			TargetProfileWIP[] aTargetProfile = aTarget.getProfiles();
			if ( aTargetProfile.length > 0)
				validTargets.add(aTarget);
		}
		return (TargetWIP[]) validTargets.toArray(new TargetWIP[0]);
	}

	private void loadCostVariables(String columnsMeta, SASWorkspaceWIP sas) throws SQLException, EMWIPException {
		// Only COST-role columns at INTERVAL level are taken as cost variables.
		DataTable dt = sas.getDataTableSQL("SELECT Name FROM " + columnsMeta + " WHERE ROLE=\'COST\'" + " and LEVEL=\'INTERVAL\' ");

		ArrayList<String> list = new ArrayList<>();
		// Retrieve all the rows corresponds to the column Name
		List<DataRows> dataRows = dt.getTableRows();
		NameValuePair nv;
		String var;
		for (DataRows row : dataRows) {
			List<NameValuePair> nvs = row.getDataRow();
			// The query selects a single column, so the first pair of each row is the Name value.
			nv = nvs.get(0);
			var = prepareVariable(nv.getValue());
			list.add(var);
		}

		// The two local markers are appended every time, so the array has at least two entries
		// even when no cost column exists.
		list.add(TargetWIP.CONSTANTLOCAL);
		list.add(TargetWIP.NONELOCAL);

		m_costVariables = list.toArray(new String[0]);
	}

	private String prepareVariable(String variable) {
		return EMUtilities.prepareVVNVariable(variable);
	}

	// Doubles each occurrence of the quote character for SAS quoted strings; `a"b` with `'"'`
	// becomes `a""b`.
	private static String doubleQuotes(String value, char quote) {
		String q = String.valueOf(quote);
		return value.replace(q, q + q);
	}

	private void loadTargets(String columnsMeta, SASWorkspaceWIP sas)
			throws SQLException, EMWIPException
	{
		DataTable dt = null;
		
		// the NEWNAME column may not exist in the metadata
		try {
			 // Probes whether a NEWNAME column exists. Any exception is swallowed and leaves `dt`
			 // null, which selects the query without NEWNAME.
			 dt = sas.getDataTableSQL("SELECT NEWNAME FROM "
					+ columnsMeta);
		} catch (Exception e) {}
			
		// An empty probe result also selects the query without NEWNAME.
		if (dt == null || (dt.getTableRows().size() == 0) )
			dt = sas.getDataTableSQL("SELECT NAME, LEVEL, TYPE, LABEL, FORMAT, ORDER FROM "
					+ columnsMeta + " WHERE ROLE=\'TARGET\' and LEVEL ne 'INTERVAL' ");
		else
			dt = sas.getDataTableSQL("SELECT NAME, LEVEL, TYPE, LABEL, FORMAT, ORDER, NEWNAME FROM "
					+ columnsMeta + " WHERE ROLE=\'TARGET\' and LEVEL ne 'INTERVAL' ");

		
		// Clearing first keeps a repeated `setup` from duplicating targets.
		m_targets.clear();
		// Retrieve all the rows corresponds to the column Name
		List<DataRows> dataRows = dt.getTableRows();
		NameValuePair nv;
		for (DataRows row : dataRows) {
			// Retrieve name-value pairs of a specific column
			List<NameValuePair> nvs = row.getDataRow();
			String name = "";
			String level = "";
			String type = "";
			String label = "";
			String format = "";
			String order = "";
			// `newname` stays null only when the NEWNAME column was not selected; a blank NEWNAME
			// value becomes an empty string instead.
			String newname = null;
			for (NameValuePair nvp : nvs) {
				nv = nvp;
				String beanName = nv.getName();
				String beanValue = nv.getValue();
				if ("NAME".equalsIgnoreCase(beanName)) {
					// NAME has only trailing whitespace removed, while every other field is
					// trimmed on both sides.
					name = beanValue.replaceAll("\\s+$", "");
				} else if ("LEVEL".equalsIgnoreCase(beanName)) {
					level = beanValue.trim();
				} else if ("TYPE".equalsIgnoreCase(beanName)) {
					type = beanValue.trim();
				} else if ("LABEL".equalsIgnoreCase(beanName)) {
					label = beanValue.trim();
				} else if ("FORMAT".equalsIgnoreCase(beanName)) {
					format = beanValue.trim();
				} else if ("ORDER".equalsIgnoreCase(beanName)) {
					order = beanValue.trim();
				} else if ("NEWNAME".equalsIgnoreCase(beanName)) {
					newname = beanValue.trim();
				} 
			}
				
			// Use the v-proc's column name as getName() key,
			// if newname is null, then use the default v-proc's v-n-n
			TargetWIP target = new TargetWIP(name);
			target.setLevel(level);
			target.setType(type);
			target.setLabel(label);
			target.setFormat(format);
			target.setOrder(order);
			if (newname == null) {
				target.setNewName(name);
			} else {
				target.setNewName(newname);
			}
			m_targets.add(target);
		}
	} // end of loadTarget

    // Takes dataset names from the profile map and does not write a profile dataset.
    public void saveProfiles(Map  p_profileMeta, SASWorkspaceWIP  sas) throws  EMWIPException
    {
    	saveProfiles(null,null,null,p_profileMeta, sas);    	
    }

    // Writes the profile dataset and names new datasets as prefix plus profile ID.
    public void saveProfiles(String tpDataset,         
    		                 String decdataPrefix, 
    		                 String decmetaPrefix,
    		                 SASWorkspaceWIP  sas) throws  EMWIPException

    {
    	saveProfiles(tpDataset,decdataPrefix,decmetaPrefix,null, sas);    	
    }
    /*
     * save updates to the profiles
     * @param tpDataset
     * @param decdataPrefix
     * @param decmetaPrefix
     * @param p_profileMeta This contains profile details
     */
    private void saveProfiles(String tpDataset, 
    		String decdataPrefix, 
    		String decmetaPrefix, 
    		Map p_profileMeta, 
    		SASWorkspaceWIP sas)
    	throws EMWIPException {
		// Only each target's first profile is saved.
		TargetWIP[] targets = getValidTargets();
		ArrayList modify = new ArrayList();
		ArrayList append = new ArrayList();
		ArrayList invalidprofile = new ArrayList();
		// Starting at -1 means that after the increment below `m_id` is 0 when no saved profile
		// exists, or the highest saved ID plus one otherwise.
		m_id = -1;
		for (int i = 0; i < targets.length; i += 1) {
			TargetWIP target = targets[i];
			TargetProfileWIP profile = target.getProfiles()[0];
			String decdata = profile.getDecDataDS();
			if (profile.isValid()) {
				// A DecData name starting with WORK marks a profile that has not been saved yet;
				// it goes to the append list.
				if (decdata.toUpperCase().startsWith("WORK")) {
					append.add(profile);
				} else {
					modify.add(profile);
					if (profile.getID() > m_id) {
						m_id = profile.getID();
					}
				}
			} else {
				invalidprofile.add(profile);
			}
		}

		m_id += 1;

		if ( p_profileMeta == null ) //if p_profileMeta is null, then write profiles into sas dataset
		{
			// `writeTP` must run before the DecData and DecMeta writers, because it assigns the
			// IDs they use to build prefix-plus-ID names.
			writeTP(tpDataset, modify, append, sas);
		}

		writeDecData(targets, decdataPrefix, p_profileMeta, sas);
		writeDecMeta(targets, decmetaPrefix, p_profileMeta,sas);
	}
    
	// Cost variables must be loaded before profiles are built, since `getCurrentTargetProfiles`
	// passes `m_costVariables` to each profile it creates.
	public void setup(String sourceTable, String columnsMeta, Map p_profileMeta, SASWorkspaceWIP sas) throws SQLException, EMWIPException {
		m_id = 0;
		m_sourceTable = sourceTable;
		m_columnsMeta = columnsMeta;
		loadCostVariables(m_columnsMeta, sas);
		loadTargets(m_columnsMeta, sas);
		getCurrentTargetProfiles(p_profileMeta, sas); 
	}
	
	// Same loading order as the map overload, but profiles are generated by `%emtp` instead of
	// being loaded.
	public void setup(String sourceTable, String columnsMeta,  SASWorkspaceWIP sas) throws SQLException, EMWIPException, MiningServerException
	{
		m_id = 0;
		m_sourceTable = sourceTable;
		m_columnsMeta = columnsMeta;
		loadCostVariables(m_columnsMeta, sas);
		loadTargets(m_columnsMeta, sas);
		generateDefaultProfiles(sas);
	}
	
	/*
	 * extract the profile from DecData and save it into decDataDS.
	 * @param targets 
	 * @param decdataDSprefix this is the prefix of the decData lib
	 * @param profileMeta
	 **/
    	private void writeDecData(TargetWIP targets[], String decdataDSprefix, Map profileMeta, SASWorkspaceWIP sas) throws EMWIPException {
		//takes each directly from the profile and store it temporarily in those dataset.

		StringBuffer buf = new StringBuffer(149);
		// Records whether any step used `_tmp_fromDS`, so it is deleted only in that case.
		boolean is_tmp_fromDS = false;
		for (int i = 0; i < targets.length; i += 1) {
			TargetWIP target = targets[i];
			
			TargetProfileWIP profile = target.getProfiles()[0];
			if (profile.isValid()) {
				String decDataDS = profile.getDecDataDS();
				String toDS = decDataDS;
				String fromDS = decDataDS;
				boolean newProfile = decDataDS.toUpperCase().startsWith("WORK");

				if (newProfile) {

					if (profileMeta == null)
						toDS = decdataDSprefix + profile.getID();
					else{
						ArrayList profileList = null;
						profileList = (ArrayList) profileMeta.get(target.getName());
						Map profileMap = (Map) profileList.get(0);
						toDS = (String) profileMap.get("DecData");
					}
					
					// Once renamed, the profile no longer starts with WORK, so a later save treats
					// it as an existing profile.
					profile.setDecDataDS(toDS);
				}

				Decision[] decisions = profile.getDecisions();
				TargetLevel[] levels = profile.getLevels();

				if (newProfile) { //decdata dataset does not exist, it is directly opened  for edit
					buf.append("data ").append(toDS).append(";\n");
					buf.append("set ").append(fromDS).append(";\n");
				} else {// decdata dataset exists , it has to save to a temp ds at first.
					// An existing dataset is first cut down to the target column plus COUNT and
					// the prior columns. The rewrite therefore drops old decision columns before
					// the current ones are written.
					buf.append("data ").append("_tmp_fromDS").append(";\n");
					buf.append("set ").append(fromDS).append(";\n");
					// keep the original var ( variable name)n
					buf.append("keep ").append(target.getNewName()).append(" COUNT DATAPRIOR TRAINPRIOR DECPRIOR ").append(";\n");
					buf.append("data ").append(toDS).append(";\n");
					buf.append("set ").append("_tmp_fromDS").append(";\n");
					is_tmp_fromDS = true;
				}

				for (int j = 0; j < levels.length; j += 1) {
					TargetLevel level = levels[j];
					// The target is written as a SAS name literal (`"..."n`) with embedded double
					// quotes doubled.
					buf.append("if \"").append(doubleQuotes(target.getNewName(), '"')).append("\"n=");
					String strTargetLevel = doubleQuotes(level.getValue().toString().trim(), '"');
					
					// parentheses are replaced by macro variables before quoting
					if (strTargetLevel.indexOf(')') > -1)
						strTargetLevel = strTargetLevel.replaceAll("\\)", "&_EM_Char_Right_Paren.");
					if (strTargetLevel.indexOf('(')>-1){
							strTargetLevel = strTargetLevel.replaceAll("\\(", "&_EM_Char_Left_Paren.");
					}
					
					buf.append("\"%nrbquote(").append(strTargetLevel).append(")\"");
					// Each level sets DECPRIOR to its adjusted prior and sets each decision column
					// to that level's weight.
					buf.append(" then do;\n").append("DECPRIOR=").append(level.getAdjustedPrior()).append(";\n");
					for (int k = 0; k < decisions.length; k += 1) {
						Decision decision = decisions[k];
						buf.append(decision.getName()).append('=').append(decision.getWeight(level)).append(";\n");

						// explicitly add the label of the decision in the
						// dataset, once for the first level.
						if (j == 0) {
							String strDecisionLabel = doubleQuotes(decision.getLabel().trim(), '"');

							if (strDecisionLabel.indexOf(')') > -1)
								strDecisionLabel = strDecisionLabel.replaceAll(
										"\\)",
										"&_EM_Char_Right_Paren.");

							if (strDecisionLabel.indexOf('(')>-1){
									strDecisionLabel= strDecisionLabel.replaceAll(
											"\\(",
											"&_EM_Char_Left_Paren.");	
										}
							
							buf.append("LABEL ")
									.append(decision.getName())
									.append(" = \"%nrbquote(")
									.append(strDecisionLabel)
									.append(")\";\n");
						}
					}
					buf.append("end;\n");
				}
			}
		}
		// Each DATA statement ends the step before it, so one closing `run;` finishes the last
		// step. With no valid profile, the buffer holds only `run;`.
		buf.append("run;");
		if (is_tmp_fromDS) {//finally, delete the temprorary decdata tabale
			buf
					.append("proc datasets lib=WORK nolist;")
					.append(" delete _tmp_fromDS;")
					.append("run;")
					.append("quit;");
		}
        sas.submitSQL(buf.toString(), null);
    }

    private void writeDecMeta(TargetWIP targets[], String decmetaDSprefix, Map profileMeta, SASWorkspaceWIP sas) throws EMWIPException {
		StringBuffer buf = new StringBuffer(568);
		for (int i = 0; i < targets.length; i += 1) {
			TargetWIP target = targets[i];
			TargetProfileWIP profile = target.getProfiles()[0];
			if (profile.isValid()) {
				String decMetaDS = profile.getDecMetaDS();
				String toDS = decMetaDS;
				String fromDS = decMetaDS;
				// New profiles are renamed here in the same way as in `writeDecData`.
				if (decMetaDS.toUpperCase().startsWith("WORK")) {
					if (profileMeta == null)
						toDS = decmetaDSprefix + profile.getID();
					else{
						ArrayList profileList = null;
						profileList = (ArrayList) profileMeta.get(target.getName());
						Map profileMap = (Map) profileList.get(0);
						toDS = (String) profileMap.get("DecMeta");			
					}
					profile.setDecMetaDS(toDS);
				}
				Decision[] decisions = profile.getDecisions();

				buf.append("data ").append(toDS).append(";\n");
				buf.append("set ").append(fromDS).append(";\n");

				// To make the the Prior, and Maximize_Profit valid.
				if (profile.isAdjustedPriorUsed()) {// AdjustedPriorUsed=True
					// Exactly one of the DECPRIOR and DATAPRIOR rows is marked as used, depending
					// on the adjusted-prior setting.
					buf.append("if _TYPE_ = 'DECPRIOR' then USE = 'Y';\n");
					buf.append("else if _TYPE_ = 'DATAPRIOR' then USE = 'N';\n");
				} else {
					buf.append("if _TYPE_ = 'DECPRIOR' then USE = 'N';\n");
					buf.append("else if _TYPE_ = 'DATAPRIOR' then USE = 'Y';\n");
				}
				if (profile.isMaximumProfitUsed()) {
					buf.append("if _TYPE_ = 'MATRIX' then LEVEL = 'PROFIT';");
				} else {
					buf.append("if _TYPE_ = 'MATRIX' then LEVEL = 'LOSS';");
				}
				if (profile.isUsed()) {
					buf.append("if _TYPE_ = 'MATRIX' then USE = 'Y';");
				} else {
					buf.append("if _TYPE_ = 'MATRIX' then USE = 'N';");
				}

				//1. delete all 'DECISION' rows
				buf.append("data ").append(toDS).append(";\n");
				buf.append("set ").append(toDS).append(" ;\n");
				buf.append("if _TYPE_ = 'DECISION' then delete;\n");

				//2. append variable info at the end of the dataset
				buf.append("data ").append("_tmp_DecDS").append(";\n");
				buf.append("length ").append(" _TYPE_ $32").append(";\n");
				buf.append("length ").append("VARIABLE $32").append(";\n");
				buf.append("length ").append(" LABEL $40").append(";\n");
				// COST has to be long enough to hold a constant value
				buf.append("length ").append(" COST $40").append(";\n");
				buf.append("length ").append(" TYPE  $1").append(";\n");
				buf.append("length ").append(" USE $1").append(";\n");		
				for (int j = 0; j < decisions.length; j += 1) {
					Decision decision = decisions[j];

					buf.append("_TYPE_ = 'DECISION' ;\n");
					// The decision name sits inside single quotes, so single quotes in it are
					// doubled.
					buf.append("VARIABLE = '" + doubleQuotes(decision.getName(), '\'') + "';\n");

					String strDecLabel =  doubleQuotes(decision.getLabel().trim(), '"');
					if (strDecLabel.indexOf(')') > -1)
						strDecLabel = strDecLabel.replaceAll("\\)","&_EM_Char_Right_Paren."); 
	  				
					if (strDecLabel.indexOf('(')>-1){
						strDecLabel = strDecLabel.replaceAll("\\(", "&_EM_Char_Left_Paren.");	
					}
										
					buf.append("LABEL = \"%nrbquote(").append(strDecLabel).append(")\";\n");

					// A constant cost is written as its numeric value,
					// no cost as a blank; the value is always quoted.
					String cost = decision.getCostVariable();

					// A constant cost is written as its number, such as '2.5', and "no cost" as a
					// blank, so COST stays a character column.
					if (cost.equals(Target.CONSTANTLOCAL))
						cost = Double.toString(decision.getCost());
					else if (cost.equals(Target.NONELOCAL))
						cost = " ";
					cost = "'" + cost + "'";
					buf.append("COST = " + cost + ";\n");
					buf.append("TYPE = 'N' ;\n");
					buf.append("USE = 'Y' ;\n");
					buf.append("OUTPUT ;\n");// output it into Decmeta
				}

				//3 . combine the _tmp_DecDS with the original DecMeta
				buf.append("data ").append(toDS).append(" ;\n");
				buf.append("set ").append(toDS).append(" _tmp_DecDS;\n");

			}
		}
		buf.append("run;");
		// `_tmp_DecDS` is deleted unconditionally.
		buf.append("proc datasets lib=WORK nolist;")
				.append(" delete _tmp_DecDS;").append("run;").append("quit;");
		sas.submitSQL(buf.toString(), null);
	}
	
    private void writeTP(String tpDataset, ArrayList modify, ArrayList append, SASWorkspaceWIP sas)
	    throws EMWIPException {
	// With nothing to modify or append, no SAS code is submitted.
	if (modify.size() == 0 && append.size() == 0) {
	    return;
	}

	StringBuffer buf = new StringBuffer(86);
	buf.append("data ").append(tpDataset).append("\n;");

	// When there are modified profiles, the existing dataset is read with `end=last`; otherwise a
	// new dataset is built with these column lengths.
	if (modify.size() > 0) {
	    buf.append("set ").append(tpDataset).append(" end=last;\n");
	} else {
	    buf.append("\nlength ProfileID 8;\n");
	    buf.append("length ProfileName $64;\n");
	    buf.append("length Target  $64;\n");
	    buf.append("length Level $16;\n");
	    buf.append("length Use  $8;\n");
	}
	// modify TP's level
	for (int i = 0; i < modify.size(); i++) {
	    TargetProfileWIP profile = (TargetProfileWIP) modify.get(i);
	    TargetWIP target = profile.getTarget();
	    String tempVar = target.getName();
	    String replaceVar = prepareVariable(tempVar);
	    // The row for each modified profile's target gets that target's current level and is
	    // written with an explicit `output`.
	    buf.append("if Target = '").append(replaceVar).append("' then do;\n");
	    buf.append(" Level = '").append(target.getLevel()).append("';\n");
	    buf.append(" output;\n");
	    buf.append("end;\n");
	}

	// add new TP rows
	if (append.size() > 0) {
	    if (modify.size() > 0) {
		// When existing rows are being read, new rows are written once, after the last input row.
		buf.append("if last then do;\n");
	    }

	    for (int i = 0; i < append.size(); i++) {
		// New profiles take consecutive IDs from `m_id`, which are also set on the profile objects
		// for later dataset names. With `m_id` at 6 and two new profiles, they become "Profile 6"
		// and "Profile 7", and `m_id` ends at 8.
		buf.append("ProfileID = " + m_id + ";\n");
		TargetProfileWIP profile = (TargetProfileWIP) append.get(i);
		profile.setID(m_id);
		TargetWIP target = profile.getTarget();

		String profileName = MessageFormat.format(nameTemplate, Integer
				.toString(m_id));
		String tempVar = target.getName();
		String replaceVar = prepareVariable(tempVar);
		buf.append("ProfileName="
			+ "'" + profileName + "';\n");

		buf.append("Target="
			+ "'" + replaceVar + "';\n");

		buf.append(" Level = '").append(target.getLevel() + "';\n");

		buf.append("Use=" + "'Y';\n");
		buf.append("output;\n");
		m_id++;
	    }

	    if (modify.size() > 0) {
		buf.append("end;\n;");
	    }
	    buf.append("run;\n");
	}

	sas.submitSQL(buf.toString(), null);
    }
}
