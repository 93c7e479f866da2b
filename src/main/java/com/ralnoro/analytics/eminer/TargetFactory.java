/*
 * Reads the target and cost-variable rows of a column metadata table through a SASService, builds
 * a Target for each non-interval target row, and gives each target a default TargetProfile. The
 * profile comes either from given profile metadata or from SAS code that writes WORK decision
 * tables. A setup overload must run first: it resets m_id, stores the table names, and fills the
 * cost-variable arrays and the target list that every later profile and save uses. saveProfiles
 * then picks the targets that have profiles and may rewrite a target-profile dataset. It submits
 * generated DATA step code that writes each valid profile's decision data and decision meta
 * tables, moving WORK tables to permanent names.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/**
 * The TargetFactory class takes an emProc column metadata table, and generates
 * Target and TargetProfile objects based on the data contained in the columns
 * metadata table.
 */
public class TargetFactory {

    /**
     * Name of the column metadata table passed to setup; generateProfile copies it into
     * WORK.TMP_COLUMNMETA before calling %emtp.
     */
    private String m_columnsMeta;

    /**
     * Cost variable NAMEs with role COST and level INTERVAL, followed by Target.CONSTANTLOCAL and
     * Target.NONELOCAL; empty until loadCostVariables runs, and handed to every TargetProfile
     * built here.
     */
    private String[] m_costVariables = new String[0];

    /**
     * Parallel to m_costVariables by index: writeDecMeta finds a cost name at index s there and
     * writes the entry at the same index s from this array.
     */
    private String[] m_newcostVariables = new String[0];

    /**
     * Shared counter, reset to 0 by setup. During generation it suffixes the WORK table names;
     * during saving it is reset to one past the highest saved profile ID and numbers the new
     * profiles.
     */
    private int m_id = 0;

    /**
     * Passed as the data= argument of %emtp when a default profile is generated.
     */
    private String m_sourceTable;

    /**
     * Target objects in the row order returned by loadTargets; cleared on each load so a repeated
     * setup does not duplicate targets.
     */
    private ArrayList m_targets = new ArrayList();

    /**
     * Snapshot of the profiles as first assigned by getCurrentTargetProfiles; null until that
     * method runs.
     */
    private Vector m_initialTPVector;

    /**
     * Regex matching trailing whitespace, used to strip target names.
     */
    private static final String TRAILING_SPACE = "\\s+$";

    /**
     * SAS keyword prefix that opens a DATA step.
     */
    private static final String DATA = "data ";

    /**
     * Ends a SAS statement and starts a new line.
     */
    private static final String NEWLINE = ";\n";

    /**
     * Closes a single-quoted SAS literal, then ends the statement.
     */
    private static final String SINGLE_NEWLINE = "';\n";

    /**
     * MessageFormat pattern for new profile names; with m_id 3 it yields "Profile 3".
     */
    private static String nameTemplate = "Profile {0}";

    /**
     * Assigns each loaded target its current profile from the given profile
     * metadata, and keeps a copy of every assigned profile.
     */
    public void getCurrentTargetProfiles(Map m_profileMeta,SASService sas)
            throws SQLException, PlatformException, ApplicationException {

        // A fresh Vector on every call, so an earlier snapshot is replaced rather than extended.
        m_initialTPVector = new Vector();

        for (int i = 0; i < m_targets.size(); i++) {
            TargetProfile tp = null;
            Target target = (Target) m_targets.get(i);

            // A target with no entry in the metadata map still gets a profile, but an invalid one.
            if (m_profileMeta.containsKey(target.getName())) {
                Map profileMap = null;
                ArrayList profileList = null;
                profileList = (ArrayList) m_profileMeta.get(target.getName());
                // Only the first map in the target's list is read; the list must hold at least one
                // entry.
                profileMap = (Map) profileList.get(0);

                // When an Exist key is present, its value alone decides validity: "Y" in any case
                // gives a valid profile, any other value gives an invalid one, and table existence
                // is not checked.
                if (profileMap.containsKey("Exist")) {
                    if (((String) profileMap.get("Exist")).
                        equalsIgnoreCase("Y")) {
                        String decData = (String) profileMap.get("DecData");
                        String decMeta = (String) profileMap.get("DecMeta");

                        tp = new TargetProfile(target, decData, decMeta,
                                               m_costVariables,
                                               m_newcostVariables , sas);
                        tp.setValid(true);
                        target.setDefaultProfile(tp);
                    } else {
                        tp = new TargetProfile(target);
                        tp.setValid(false);
                        target.setDefaultProfile(tp);
                    }
                } else {
                    // Without an Exist key, the profile is valid only if both named tables exist
                    // in SAS.
                    String decData = (String) profileMap.get("DecData");
                    String decMeta = (String) profileMap.get("DecMeta");

                    if (sas.doesTableExist(decData) && sas.doesTableExist(decMeta)) {

                        tp = new TargetProfile(target, decData, decMeta,
                                               m_costVariables,
                                               m_newcostVariables , sas);
                        tp.setValid(true);
                        if (profileMap.containsKey("ID")) {
                            // The ID value must be an Integer; only this branch copies a stored ID
                            // into the profile.
                            int id = ( (Integer) profileMap.get("ID")).intValue();
                            tp.setID(id);
                        }
                        target.setDefaultProfile(tp);
                    } else {
                        tp = new TargetProfile(target);
                        tp.setValid(false);
                        target.setDefaultProfile(tp);
                    }
                }
            } else {

                tp = new TargetProfile(target);
                tp.setValid(false);
                target.setDefaultProfile(tp);
            }
            // Adds the result of Utility.deepCopy(tp) to the snapshot, one entry per target in
            // m_targets order.
            m_initialTPVector.add( (TargetProfile) Utility.deepCopy(tp));
        }
    }

    /**
     *
     * @return a vector of initially loaded target profiles
     */
    public Vector getInitialTargetProfiles() {
    	// Returns the stored Vector itself; null if getCurrentTargetProfiles has not run.
    	return m_initialTPVector;
    }

    /**
	 *
	 * @param target
	 * @param sas
	 * @throws SQLException
	 * @throws PlatformException
	 * @throws ApplicationException
	 */
	public void generateDefaultProfiles(Target target, SASService sas)
			throws SQLException, PlatformException, ApplicationException {
		// Builds a default profile for one target, consuming and advancing the shared m_id exactly
		// like the bulk version.
		generateProfile(target, sas);
	}
    
    /**
     * @param sas
     * @throws SQLException
     * @throws PlatformException
     * @throws ApplicationException
     */
    private void generateDefaultProfiles(SASService sas)
            throws SQLException, PlatformException, ApplicationException {
        // Used by the three-argument setup; with m_id reset to 0, targets get WORK.DECDATA_0,
        // WORK.DECDATA_1 and so on in list order.
        for (int i = 0; i < m_targets.size(); i++) {
            Target target = (Target) m_targets.get(i);
            generateProfile(target, sas);
        }
    }

	/**
	 * 
	 * @param target
	 * @param sas
	 * @throws SQLException
	 * @throws PlatformException
	 * @throws ApplicationException
	 */
	private void generateProfile(Target target, SASService sas)
			throws SQLException, PlatformException, ApplicationException {
		System.out.println("Removed method : generateProfile");
		// The suffix is the current m_id, e.g. 2 gives WORK.DECDATA_2; m_id is only advanced after
		// %emtp succeeds, so a failed target's number is reused by the next call.
		String decDataDS = "WORK.DECDATA_" + m_id;
		String decMetaDS = "WORK.DECMETA_" + m_id;
		String targetname = target.toString();
		// Doubling single quotes lets the name sit inside a SAS single-quoted literal, e.g. O'Neil
		// becomes O''Neil.
		String temptargetname = targetname.replaceAll("'", "''");
		temptargetname = temptargetname.replaceAll(TRAILING_SPACE, "");
		String tmp_m_columnsMeta = "WORK.TMP_COLUMNMETA";
		// The DATA step copies the column metadata into WORK.TMP_COLUMNMETA, demotes every other
		// TARGET row to INPUT so only this target keeps the TARGET role, and stores its trimmed
		// name in macro variable TP_TARGET.
		sas.submitSASCode(DATA
				+ tmp_m_columnsMeta
				+ "; set "
				+ m_columnsMeta
				+ "; if ((NAME ^='"
				+ temptargetname
				+ "'"
				+ ") and ( ROLE =\"TARGET\") ) then ROLE=\"INPUT\";"
				+ "; if (NAME ='"
				+ temptargetname
				+ "'"
				+ ") then CALL SYMPUT('TP_TARGET' , TRIM(NAME));"
				+ "run;");
		// emexceptionstring is cleared before %emtp runs, so the status read below reflects only
		// this call; the target is passed as %superq(TP_TARGET) so its text is not resolved as
		// macro code.
		String code = MessageFormat
				.format(
						"%let emexceptionstring=; %emtp(data={0}, target={1}, columnsmeta={2}, decdata={3}, decmeta={4});",
						new Object[] {m_sourceTable, "%superq(TP_TARGET)",
								tmp_m_columnsMeta, decDataDS, decMetaDS});
		SASServiceStatus status1 = sas.submitSASCode(code);
		String exmsg = status1.getEMExceptionString();
		// A non-blank exception string aborts the method before m_id changes and before any
		// profile is assigned.
		if (exmsg != null && !exmsg.trim().equals("")) {
			throw new MiningServerException(exmsg);
		}
		m_id++;
		TargetProfile tp = new TargetProfile(target, decDataDS, decMetaDS,
				m_costVariables, m_newcostVariables , sas);
		tp.setValid(true);
		target.setDefaultProfile(tp);
	}
	
    /**
     * @return a copy of the array of all available cost variables
     */
    public String[] getCostVariables() {
        // Returns a new array, so callers cannot change the factory's cost variable list through
        // it.
        String[] aStringArray = m_costVariables;
        String[] aNewStringArray = new String[aStringArray.length];
        System.arraycopy(aStringArray, 0, aNewStringArray, 0,
                         aStringArray.length);
        return aNewStringArray;
    }

    /**
     * @return an Target[] array containing the available targets
     */
    public Target[] getTargets() {
        // The array follows m_targets order.
        return (Target[]) m_targets.toArray(new Target[0]);
    }

    /**
     * @return an Target[] array containing the targets that have profiles
     */
    public Target[] getValidTargets() {
        ArrayList validTargets = new ArrayList();
        Target[] aTargetArray = getTargets();

        // Walks backwards, so the result is in reverse list order: targets A, B, C that all have
        // profiles come back as C, B, A; targets with zero profiles are skipped.
        for (int i = aTargetArray.length - 1; i > -1; i--) {
            Target aTarget = aTargetArray[i];
            TargetProfile[] aTargetProfile = aTarget.
                                             getProfiles();
            if (aTargetProfile.length > 0) {
                validTargets.add(aTarget);
            }
        }
        return (Target[]) validTargets.toArray(new Target[0]);
    }

    /**
     * Retrieves the cost variables from an emProc columns meta table
     */
    private void loadCostVariables(String columnsMeta,SASService sas) throws SQLException,
            PlatformException, MiningServerException {

        ResultSet rs = null;
        ArrayList list = new ArrayList();
        ArrayList list2 = new ArrayList();

        try {
            try {
                // Probe for a NEWNAME column; any exception is swallowed and leaves rs null, which
                // selects the NAME-only query below.
                rs = sas.submitSQLQuery("SELECT NEWNAME FROM " + columnsMeta);
            } catch (Exception ex) {

            }

            if (rs != null) {
                // The probe result is closed before rs is reused for the real query.
                rs.close();
                rs = sas.submitSQLQuery("SELECT NAME, NEWNAME FROM " +
                                                    columnsMeta +
                                                    " WHERE ROLE='COST' and LEVEL='INTERVAL' ");
                // NAME goes into list and NEWNAME into list2 in the same order, keeping the two
                // arrays index-aligned.
                while (rs.next()) {
                    list.add(rs.getString(1));
                    list2.add(rs.getString(2));
                }

                // The two sentinels are appended after the query rows in both lists, e.g. rows C1
                // and C2 give [C1, C2, CONSTANTLOCAL, NONELOCAL].
                list.add(Target.CONSTANTLOCAL);
                list.add(Target.NONELOCAL);
                m_costVariables = (String[]) list.toArray(new String[0]);

                list2.add(Target.CONSTANTLOCAL);
                list2.add(Target.NONELOCAL);
                m_newcostVariables = (String[]) list2.toArray(new String[0]);

            } else {
            // Without NEWNAME, each name stands for itself.
            rs = sas.submitSQLQuery(
                "SELECT Name FROM " + columnsMeta +
                " WHERE ROLE='COST' and LEVEL='INTERVAL' ");

            while (rs.next()) {
                list.add(rs.getString(1));
                list2.add(rs.getString(1));
            }
            list.add(Target.CONSTANTLOCAL);
            list.add(Target.NONELOCAL);
            m_costVariables = (String[]) list.toArray(new String[0]);

            // Both arrays end up with identical contents in this branch.
            m_newcostVariables = (String[]) list.toArray(new String[0]);
            }
        }catch (ApplicationException ex) {
            // ApplicationException is rethrown as MiningServerException with the same message;
            // finally closes whatever result set is open.
            throw new MiningServerException(ex.getMessage());
        } finally {
            if (rs != null)
                rs.close();
        }
    }

    /**
    * Retrieves the targets from an emProc columns meta table
    */
    private void loadTargets(String columnsMeta,SASService sas) throws SQLException,
            PlatformException, MiningServerException {

        ResultSet rs = null;
        Target target;
        String name;
        try {
            try {
                // Same NEWNAME probe as loadCostVariables: a failure leaves rs null and selects
                // the query without NEWNAME.
                rs = sas.submitSQLQuery("SELECT NEWNAME FROM " + columnsMeta);
            } catch (Exception ex) {

            }

            if (rs != null) {
                rs.close();
                rs = sas.submitSQLQuery(
                "SELECT NAME, LEVEL, TYPE, LABEL, FORMAT, ORDER, NEWNAME FROM " +
                columnsMeta +
                " WHERE ROLE='TARGET' and LEVEL ne 'INTERVAL' ");

                // Clearing here means each load replaces the target list rather than adding to it.
                m_targets.clear();

                while (rs.next()) {
                    name = rs.getString(1);
                    // Only trailing spaces are cut from the name, while the other columns are
                    // trimmed on both ends; each selected column must be non-null or trim throws
                    // NullPointerException.
                    name = name.replaceAll(TRAILING_SPACE, "");
                    target = new Target(name);
                    target.setLevel(rs.getString(2).trim());
                    target.setType(rs.getString(3).trim());
                    target.setLabel(rs.getString(4).trim());
                    target.setFormat(rs.getString(5).trim());
                    target.setOrder(rs.getString(6).trim());
                    // NEWNAME is the variable name writeDecData uses in its "..."n name literals.
                    target.setNewName(rs.getString(7).trim());
                    m_targets.add(target);

                }

            } else {
            // Same load without NEWNAME, so the new name of each target is left unset.
            rs = sas.submitSQLQuery("SELECT NAME, LEVEL, TYPE, LABEL, FORMAT, ORDER FROM " +
                                  columnsMeta +
                                  " WHERE ROLE='TARGET' and LEVEL ne 'INTERVAL' ");

            m_targets.clear();

            while (rs.next()) {
                name = rs.getString(1);
                name = name.replaceAll(TRAILING_SPACE, "");
                target = new Target(name);
                target.setLevel(rs.getString(2).trim());
                target.setType(rs.getString(3).trim());
                target.setLabel(rs.getString(4).trim());
                target.setFormat(rs.getString(5).trim());
                target.setOrder(rs.getString(6).trim());
                m_targets.add(target);
            }

            }
        } catch (ApplicationException ex) {
            throw new MiningServerException(ex.getMessage());
        } finally {
            if (rs != null)
                rs.close();
        }
    }

    /**
     * Writes the decision data and decision meta-data tables of the target
     * profiles, using the table names from the given profile metadata.
     *
     */
    public void saveProfiles(Map profileMeta,SASService sas)
            throws PlatformException, MiningServerException {
        // A non-null profileMeta makes the private method skip writeTP and take table names from
        // the metadata.
        saveProfiles(null, null, null, profileMeta,sas);
    }

   /**
     * Writes the decision data and decision meta-data tables of the target
     * profiles, and updates the given target profile dataset.
     *
     */
    public void saveProfiles(String tpDataset, String decdataPrefix,
                            String decmetaPrefix,SASService sas)
            throws PlatformException, MiningServerException {
        // With a null map, table names are built from prefix plus profile ID and tpDataset is
        // rewritten.
        saveProfiles(tpDataset, decdataPrefix, decmetaPrefix, null,sas);
    }

    /**
     * All chores relating to saving the target profile are carried out here
     *
     */
    private void saveProfiles(String tpDataset, String decdataPrefix,
                              String decmetaPrefix, Map profileMeta,SASService sas)
            throws PlatformException, MiningServerException {

        // Only targets with at least one profile are saved.
        Target[] targets = getValidTargets();

        ArrayList modify = new ArrayList();
        ArrayList append = new ArrayList();
        ArrayList invalidprofile = new ArrayList();

        // m_id becomes the highest ID among saved profiles and is then incremented, e.g. IDs 2 and
        // 5 give 6; with none saved it ends at 0.
        m_id = -1;

        for (int i = 0; i < targets.length; i++) {
            Target target = targets[i];
            // Only the first profile of each target is considered.
            TargetProfile profile = target.getProfiles()[0];
            String decdata = profile.getDecDataDS();

            if (profile.isValid()) {
                // A WORK decision data table marks a newly generated profile to append; any other
                // table marks a saved profile to modify.
                if (decdata.toUpperCase().startsWith("WORK")) {
                    append.add(profile);
                } else {
                    modify.add(profile);
                    if (profile.getID() > m_id) {
                        m_id = profile.getID(); //Max value
                    }
                }
            } else {
                invalidprofile.add(profile);
            }
        }

        m_id++;

        if (profileMeta == null) {
            // writeTP must come first because it assigns IDs to appended profiles via setID, and
            // the two write methods build prefix-plus-ID table names from those IDs.
            writeTP(tpDataset, modify, append,sas); // do this first!
        }

        writeDecData(targets, decdataPrefix, profileMeta,sas);
        writeDecMeta(targets, decmetaPrefix, profileMeta,sas);
    }

    /**
     * This method sorts out the target profiles
     *
     */
    public void setup(String sourceTable, String columnsMeta, Map m_profileMeta,SASService sas)
            throws SQLException, PlatformException, ApplicationException {

            // Cost variables are loaded before targets and profiles because every TargetProfile
            // constructor receives the cost arrays.
            m_id = 0;

            m_sourceTable = sourceTable;
            m_columnsMeta = columnsMeta;
            loadCostVariables(m_columnsMeta,sas);
            loadTargets(m_columnsMeta,sas);
            getCurrentTargetProfiles(m_profileMeta,sas);
    }

    /**
     * This method generates default target profiles
     *
     */
    public void setup(String sourceTable, String columnsMeta ,SASService sas)
            throws SQLException, PlatformException, ApplicationException {

            // Same loading order as the other setup, but every target gets a freshly generated
            // WORK profile instead of one from metadata.
            m_id = 0;

            m_sourceTable = sourceTable;
            m_columnsMeta = columnsMeta;

            loadCostVariables(m_columnsMeta, sas);
            loadTargets(m_columnsMeta, sas);
            generateDefaultProfiles(sas);
    }

    /**
     * Writes out the decision data table
     *
     */
    private void writeDecData(Target[] targets, String decdataDSprefix,
                              Map profileMeta,SASService sas)
            throws PlatformException, MiningServerException {

        StringBuffer buf = new StringBuffer(250);
        // Set once any saved profile is rebuilt through _tmp_fromDS, so the temporary table is
        // deleted at the end.
        boolean is_tmp_fromDS = false;

        for (int i = 0; i < targets.length; i++) {
            Target target = targets[i];
            TargetProfile profile = target.getProfiles()[0];
            String toDS;
            String fromDS;

            if (profile.isValid()) {
                String decDataDS = profile.getDecDataDS();

                toDS = decDataDS;
                fromDS = decDataDS;

                // For a new profile, toDS becomes the permanent name, e.g. prefix LIB.DD_ and ID 6
                // give LIB.DD_6, and the profile is updated to point at it.
                boolean newProfile = decDataDS.toUpperCase().startsWith("WORK");

                if (newProfile) {

                    if (profileMeta == null) {
                        toDS = decdataDSprefix + profile.getID();
                    } else {
                        ArrayList profileList = (ArrayList) profileMeta.get(target.
                                getName());
                        Map profileMap = (Map) profileList.get(0);
                        toDS = (String) profileMap.get("DecData");
                    }
                    profile.setDecDataDS(toDS);
                }

                Decision[] decisions = profile.getDecisions();
                TargetLevel[] levels = profile.getLevels();

                if (newProfile) {
                	// A new profile's WORK table is copied whole into its permanent table.
                	buf.append(DATA + toDS + NEWLINE + " set " +
                     fromDS + NEWLINE);

                } else {
                	// A saved profile keeps only its target column, COUNT and the prior columns in
                	// _tmp_fromDS, so old decision columns are dropped before the new values are
                	// assigned.
                	buf.append(
                			"data _tmp_fromDS;\n set " + fromDS + ";\n"
                			+ " keep \"" + target.getNewName() + "\"n COUNT DATAPRIOR TRAINPRIOR DECPRIOR ;\n"
                			+ " data " + toDS + ";\n"
               				+ " set _tmp_fromDS;\n");
                	is_tmp_fromDS = true;
                }
                for (int j = 0; j < levels.length; j++) {
                    TargetLevel level = levels[j];
                    // Each target level becomes one IF block keyed on the target variable, written
                    // as a "..."n name literal.
                    buf.append("if \"" + target.getNewName() + "\"n=");

                    String strTargetLevel = level.getValue().toString().trim();

                    // Parentheses become macro references and the value is wrapped in %nrbquote,
                    // e.g. A(1) becomes A&_EM_Char_Left_Paren.1&_EM_Char_Right_Paren.
                    if(strTargetLevel.indexOf(')')>-1){
                    	strTargetLevel = strTargetLevel.replaceAll("\\)",
                    			"&_EM_Char_Right_Paren.");
                    }

                    if(strTargetLevel.indexOf('(')>-1){
                    	strTargetLevel = strTargetLevel.replaceAll("\\(",
                    			"&_EM_Char_Left_Paren.");
                    }
                    // DECPRIOR receives the level's adjusted prior.
                    buf.append("\"%nrbquote(" + strTargetLevel +
                    				")\" then do;\n DECPRIOR=" + level.getAdjustedPrior() +
                            NEWLINE);

                    for (int k = 0; k < decisions.length; k++) {
                        Decision decision = decisions[k];
                        // Every decision variable receives its weight for this level.
                        buf.
                                append(decision.getName()).append('=').
                                append(decision.getWeight(level)).append(NEWLINE);

                        // Labels are emitted only in the first level's block, so each decision is
                        // labelled once.
                        if (j == 0) {

                        	String strDecisionLabel = decision.getLabel().trim();

                            if(strDecisionLabel.indexOf(')')>-1){
                            	strDecisionLabel = strDecisionLabel.replaceAll("\\)",
                            			"&_EM_Char_Right_Paren.");
                        }

                            if(strDecisionLabel.indexOf('(')>-1){
                            	strDecisionLabel = strDecisionLabel.replaceAll("\\(",
                            			"&_EM_Char_Left_Paren.");
                        }
                             buf.append(
                            		"LABEL " + decision.getName() + " = " +
                                "\"%nrbquote(" + strDecisionLabel + ")\";\n");
                        }
                    }
                    buf.append(
                        		"end;\n");
                }
            }
        }
        // All targets' steps go into one buffer and a single submission.
        buf.append("run;");
        if (is_tmp_fromDS) {
        	buf.append(
        			"proc datasets lib=WORK nolist; delete _tmp_fromDS;run;quit;");
        }

        try {
        	// ApplicationException from the submission is rethrown as MiningServerException.
        	sas.submitSASCode(buf.toString());

        } catch (ApplicationException ex) {
            throw new MiningServerException(ex.getMessage());
        }

    }

    /**
     * Writes out the decision meta-data table
     *
     */
    private void writeDecMeta(Target[] targets, String decmetaDSprefix,
                              Map profileMeta,SASService sas)
            throws PlatformException, MiningServerException {

        StringBuffer buf = new StringBuffer(571);
        char quote = '\'';

        for (int i = 0; i < targets.length; i++) {
            Target target = targets[i];
            TargetProfile profile = target.getProfiles()[0];
            String toDS;
            String fromDS;

            if (profile.isValid()) {
                String decMetaDS = profile.getDecMetaDS();
                toDS = decMetaDS;
                fromDS = decMetaDS;

                // Same renaming as writeDecData, using the DecMeta key or the meta prefix plus ID.
                if (decMetaDS.toUpperCase().startsWith("WORK")) {

                    if (profileMeta == null) {
                        toDS = decmetaDSprefix + profile.getID();
                    } else {
                        ArrayList profileList = (ArrayList) profileMeta.get(target.
                                getName());
                        Map profileMap = (Map) profileList.get(0);
                        toDS = (String) profileMap.get("DecMeta");
                    }

                    profile.setDecMetaDS(toDS);
                }

                Decision[] decisions = profile.getDecisions();

                // Starts from a copy of the existing meta table.
                buf.append(DATA + toDS + NEWLINE + " set " + fromDS + ";\n");

                // Adjusted priors mark DECPRIOR rows used and DATAPRIOR rows unused; otherwise the
                // reverse.
                if (profile.isAdjustedPriorUsed()) {
                        	buf.append(
                                    "if _TYPE_ = 'DECPRIOR' then USE = 'Y';\n else if _TYPE_ = 'DATAPRIOR' then " +
                                    "USE = 'N';\n");
                }
                else{
                	buf.append(
                                    "if _TYPE_ = 'DECPRIOR' then USE = 'N';\n else if _TYPE_ = 'DATAPRIOR' then " +
                                    "USE = 'Y';\n");
                }
                // MATRIX rows are tagged PROFIT or LOSS by the profile's maximize setting.
                if (profile.isMaximumProfitUsed()) {
                	buf.append("if _TYPE_ = 'MATRIX' then LEVEL = 'PROFIT';");
                } else {
                	buf.append("if _TYPE_ = 'MATRIX' then LEVEL = 'LOSS';");
                }

                // The profile's used flag sets USE on the MATRIX rows.
                if (profile.isUsed()) {
                	buf.append("if _TYPE_ = 'MATRIX' then USE = 'Y';");
                } else {
                	buf.append("if _TYPE_ = 'MATRIX' then USE = 'N';");
                }

                // A second step removes the old DECISION rows, and _tmp_DecDS is declared with
                // fixed lengths for the new rows.
                buf.append(DATA + toDS);
                buf.append(";\n set ");
                buf.append(toDS);
                buf.append(";\n if _TYPE_ = 'DECISION' then delete;\n" +

                 "data _tmp_DecDS ;\n" +
                           "length  _TYPE_ $32;\n" +
                           "length VARIABLE $32;\n" +
                           "length  LABEL $40;\n" +
                           "length  COST $40;\n" +
                           "length  TYPE  $1;\n" +
                           "length  USE $1;\n");

                for (int j = 0; j < decisions.length; j++) {
                    Decision decision = decisions[j];
                    // One output row is built per decision.
                    buf.append("_TYPE_ = 'DECISION' ;\n VARIABLE = " +
                    				quote + decision.getName() + SINGLE_NEWLINE);

                    String strDecLabel = decision.getLabel().trim();
                    if(strDecLabel.indexOf(')')>-1){
                    	strDecLabel = strDecLabel.replaceAll("\\)",
                    			"&_EM_Char_Right_Paren.");
                    }

                    if(strDecLabel.indexOf('(')>-1){
                    	strDecLabel = strDecLabel.replaceAll("\\(",
                    			"&_EM_Char_Left_Paren.");
                    }
                    buf.append("LABEL = " +
                				  "\"%nrbquote(" + strDecLabel + ")\";\n");

                    // CONSTANTLOCAL becomes the numeric cost as text and NONELOCAL a blank. Any
                    // other name is looked up in m_costVariables and replaced by the entry at the
                    // same index in m_newcostVariables, e.g. C2 at index 1 gives the new name at
                    // index 1; an unmatched name is kept unchanged.
                    String cost = decision.getCostVariable().trim();

                    if (cost.equals(Target.CONSTANTLOCAL)) {
                        cost = Double.toString(decision.getCost());
                    } else if (cost.equals(Target.NONELOCAL)) {
                        cost = " ";
                    } else {
                        boolean validCostVar = false;
                        int m = 0;
                        for (int s = 0; s < m_costVariables.length &&
                                         !validCostVar; s++) {
                            validCostVar = cost.equals(m_costVariables[s].trim());
                            if (validCostVar) {
                                m = s;
                                cost = m_newcostVariables[m].trim();
                            }
                        }

                    }
                    // The cost is written as a quoted character value.
                    cost = quote + cost + quote;
                    buf.append("COST = " + cost + ";\n" +
                                      "TYPE = 'N' ;\n" +
                                      " USE = 'Y' ;\n" +
                                      " OUTPUT ;\n");
                }

                // Appends the new decision rows to the meta table.
                buf.append("data " + toDS + " ;\n set " + toDS + " _tmp_DecDS;\n");
            }
        }
        // drop the temporary WORK._tmp_DecDS table
        buf.append("run;" + "proc datasets lib=WORK nolist; delete _tmp_DecDS;run;quit;");

        try {
        	// ApplicationException is rethrown as MiningServerException.
        	sas.submitSASCode(buf.toString());

        } catch (ApplicationException ex) {
            throw new MiningServerException(ex.getMessage());
        }
    }

    /**
     * Writes out the updated (new) target profile table
     *
     */
    private void writeTP(String tpDataset,
                         ArrayList modify, ArrayList append,SASService sas) throws PlatformException,
            MiningServerException {

        // With nothing to modify or append, no SAS code is submitted.
        if (modify.size() == 0 && append.size() == 0) {
            return;
        }

        StringBuffer buf = new StringBuffer(166);
        char quote = '\'';

        buf.append("data ").append(tpDataset).append(
                "\n;");

        // With saved rows, the dataset reads itself with end=last to detect its final row;
        // otherwise a new dataset is declared with fixed column lengths.
        if (modify.size() > 0) {
            buf.append("set ").append(tpDataset).append(
                    " end=last;\n");
        } else {
            buf.append(
                    "\nlength ProfileID 8;\n" +
                    "length ProfileName $64;\n" +
                    "length Target  $64;\n" +
                    "length Level $16;\n" +
                    "length Use  $8;\n");
        }

        // Because the step has explicit OUTPUT statements, SAS writes only rows that reach one; an
        // existing row whose Target matches a modified profile is output with that target's
        // current Level.
        for (int i = 0; i < modify.size(); i++) {
            TargetProfile profile = (TargetProfile) modify.get(i);
            Target target = profile.getTarget();
            String tempVar = target.getName();
            String replaceVar = tempVar.replaceAll("'", "''");
            replaceVar = replaceVar.replaceAll(TRAILING_SPACE, "");
            buf.append("if Target = '" + replaceVar +

                      "' then do;\n" +
                      " Level = '" + target.getLevel() +SINGLE_NEWLINE +

                      " output;\n end;\n");

        }

        // New rows are output after the last existing row, or directly when the dataset is new.
        if (append.size() > 0) {

            if (modify.size() > 0) {
                buf.append("if last then do;\n");
            }

            for (int i = 0; i < append.size(); i++) {
            	// Each appended profile gets ProfileID m_id and the same ID through setID, e.g.
            	// m_id 6 with two new profiles gives IDs 6 and 7, named Profile 6 and Profile 7.
            	buf.append("ProfileID = " + m_id + NEWLINE);

                TargetProfile profile = (TargetProfile) append.get(i);
                profile.setID(m_id);
                Target target = profile.getTarget();
                String profileName = MessageFormat.format(nameTemplate,
                        new Object[] {Integer.toString(m_id)
                                      });
                buf.append("ProfileName=" + quote + profileName +

                          SINGLE_NEWLINE);
                String tempVar = target.getName();
                String replaceVar = tempVar.replaceAll("'", "''");
                replaceVar = replaceVar.replaceAll(TRAILING_SPACE, "");
                buf.append("Target=" + quote + replaceVar +

                    SINGLE_NEWLINE + " Level = '" + target.getLevel() + SINGLE_NEWLINE

                          + "Use=" + quote + "Y" + SINGLE_NEWLINE +

                          " output;\n");
                // Advancing here keeps IDs unique within one save.
                m_id++;
            }

            if (modify.size() > 0) {
            	buf.append("end;\n;");
            }
            buf.append("run;\n");

        }
        try {
        	// ApplicationException is rethrown as MiningServerException.
        	sas.submitSASCode(buf.toString());
        } catch (ApplicationException ex) {
            throw new MiningServerException(ex.getMessage());
        }

    }

}
