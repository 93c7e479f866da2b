package com.ralnoro.analytics.eminer.midtier.services.binning;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningSASWorkspace;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * This abstract class is used as a foundation for all the different binning
 * engines.
 * 
 */
public abstract class BinningDataProvider implements Serializable {

    private static final long serialVersionUID = 1351199893675067391L;

    protected MiningSASWorkspace miningSASWorkspace;

    protected String resultsTableFullPath;

    protected String fineDetailsTableFullPath;

    protected String coarseDetailsTableFullPath;

    protected String reflinesTableFullPath;

    protected String workspaceId;

    protected String nodeId;

    protected boolean emTrain = false;

    // //////////////////////////////
    // Sort Order constants
    // //////////////////////////////
    public static final int SORT_BY_PRESORT_GROUP_GUB_VALUE = 1;

    public static final int SORT_BY_DISPLAY_GROUP = 2;

    public static final int SORT_BY_GROUP_PRESORT_GUB_VALUE = 3;

    public static final int SORT_BY_UNSORTED = 4;

    // //////////////////////////////
    // Sort Type constants
    // //////////////////////////////
    public static final int SORT_RESULTS_BY_INFOVAL = 1;

    public static final int SORT_RESULTS_BY_GINI = 2;

    public static final int SORT_RESULTS_BY_VAR = 3;

    // //////////////////////////////
    // New_Role Options
    // //////////////////////////////
    public static final int NEW_ROLE_INPUT = 1;

    public static final int NEW_ROLE_REJECTED = 2;

    public static final int NEW_ROLE_DEFAULT = 3;

    public static final String ROLE_INPUT = "Input";

    public static final String ROLE_REJECTED = "Rejected";

    public static final String ROLE_DEFAULT = "Default";

    // //////////////////////////////
    // Column Names
    // //////////////////////////////
    protected static final String DISPLAY_VAR = "display_Var";

    protected static final String LABEL = "_label_";

    protected static final String IMPORT_GROUP = "importGroup";

    protected static final String LEVEL = "level";

    protected static final String ROLE = "_role_";

    protected static final String NEW_ROLE = "_new_role_";

    protected static final String ORIG_GINI = "origgini";

    protected static final String ORIG_INFOVAL = "originfoval";

    protected static final String GINI = "_gini_";

    protected static final String INFOVAL = "_infoval_";

    protected static final String VALUE = "value";

    protected static final String GROUP = "_group_";

    protected static final String UPPER_BOUND = "ub";

    protected static final String EVENT_COUNT = "eventCount";

    protected static final String NON_EVENT_COUNT = "nonEventCount";

    protected static final String TOTAL = "total";

    protected static final String EVENT_RATE = "eventRate";

    protected static final String WOE = "woe";

    protected static final String BIN_FLAG = "binflag";

    protected static final String CODE_FLAG = "codeFlag";

    protected static final String NEW_GROUP = "newgroup";

    protected static final String OBS_NUM = "obsNum";

    protected static final String LOWER_BOUND = "lb";

    protected static final String CALCULATED_WOE = "calculatedWOE";

    protected static final String MANUAL_WOE = "manualWOE";

    protected static final String DISPLAY_WOE = "displayWOE";

    protected static final String GROUP_RESP_RATE = "groupresprate";

    protected static final String PROC_LEVEL = "proclevel";

    protected static final String GRAPH_LOWER_BOUND = "glb";

    protected static final String GRAPH_UPPER_BOUND = "gub";

    protected static final String MIN = "min";

    protected static final String MAX = "max";

    protected static final String SPLIT_VALUE = "_split_value_";

    protected static final String DETAIL_LEVEL = "_level_";

    protected static Logger logger = Logger.getLogger(BinningDataProvider.class);

    protected String getMacroVariable(String varName, MacroVariables macroVariables) {

        // Setup NVP for macro variables
        for (NameValuePair valuePair : macroVariables.getVariable()) {
            // Matches names case-insensitively and returns the first match. It returns null when
            // nothing matches.
            if (valuePair.getName().equalsIgnoreCase(varName)) {
                return valuePair.getValue();
            }
        }

        return null;

    }

    protected boolean convertToBoolean(String strValue) {
        // Only "Y" in either case is true. A null strValue throws a NullPointerException.
        if (strValue.equalsIgnoreCase("Y")) {
            return true;
        }
        return false;
    }

    /**
     * Submits statements against the table, using the proper table name
     * 
     * @param buffer
     * @param macroVariablesToGet
     * @param workspaceId
     * @param nodeId
     * @return
     * @throws BinningServiceExceptionHolder
     */
    protected MacroVariables submitSASCode(StringBuilder buffer, StringList macroVariablesToGet, String workspaceId,
            String nodeId) throws BinningServiceExceptionHolder {
        return submitSASCode(buffer, new MacroVariables(), macroVariablesToGet, workspaceId, nodeId);
    }

    /**
     * Submits statements against the table, using the proper table name
     * 
     * @param buffer
     * @param macroVariablesToSet
     * @param macroVariablesToGet
     * @param workspaceId
     * @param nodeId
     * @return
     * @throws BinningServiceExceptionHolder
     */
    protected MacroVariables submitSASCode(StringBuilder buffer, MacroVariables macroVariablesToSet,
            StringList macroVariablesToGet, String workspaceId, String nodeId) throws BinningServiceExceptionHolder {

        MacroVariables statusVariables;
        try {

            // The result of the user code is discarded. The status macro below is submitted on its
            // own, and its macro variables are what is returned to the caller.
            miningSASWorkspace.submitSASCode(buffer.toString(), macroVariablesToSet, macroVariablesToGet, true);

            // The caller's StringBuilder is not reused; a new buffer holds only the status call.
            buffer = new StringBuilder();

            // Check to see if macro returned an error and report to End-user if
            // exists
            buffer.append("\n  %em_getActionStatus(emlib=" + workspaceId + "," + " nodeid=" + nodeId + ");");

            statusVariables = miningSASWorkspace.submitSASCode(buffer.toString(), new MacroVariables(), new StringList(),
                    true);

            return statusVariables;

        } catch (GeneralServiceExceptionHolder e) {
            // Every GeneralServiceExceptionHolder from either submission is wrapped, so callers
            // see only BinningServiceExceptionHolder.
            logger.fatal(e);
            throw new BinningServiceExceptionHolder(e);
        }
    }

    protected NameValuePair createNameValuePair(String name, String value) {
        NameValuePair pair = new NameValuePair();
        pair.setName(name);
        pair.setValue(value);
        return pair;
    }

    protected NameValuePair createNameValuePair(String name, int value) {
        NameValuePair pair = new NameValuePair();
        pair.setName(name);
        pair.setValue(String.valueOf(value));
        return pair;
    }

    protected NameValuePair createNameValuePair(String name, double value) {
        NameValuePair pair = new NameValuePair();
        pair.setName(name);
        pair.setValue(String.valueOf(value));
        return pair;
    }

    /**
     * The main difference with this method is the way it increments the groups.
     * Currently, it will move the given rows to a new group that has a group
     * number less than the previous group. If it is moving to a new group, the
     * it inserts the new group directly after the previous one and then
     * re-numbers all of the groups after that group. If the group is not new,
     * then it is just inserted in place.
     * 
     * @param nodeFineDetailsDTO
     * @param selectedVar
     * @param toGroup
     * @return
     * @throws BinningServiceExceptionHolder
     */
    public NodeFineDetailsDTO moveToNewGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup)
            throws BinningServiceExceptionHolder {
        // Passes assignOwnGroup=true: rows in the sweep range are shifted up by the increment
        // rather than merged into toGroup.
        return moveToGroup(nodeFineDetailsDTO, selectedVar, toGroup, true);
    }

    /**
     * The main difference with this method is the way it increments the groups.
     * Currently, it will move the given rows to a group that is not a new
     * group. It puts the given rows in that group so when you move rows, they
     * are being added to an existing group.
     * 
     * @param nodeFineDetailsDTO
     * @param selectedVar
     * @param toGroup
     * @return
     * @throws BinningServiceExceptionHolder
     */
    public NodeFineDetailsDTO moveToGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup)
            throws BinningServiceExceptionHolder {
        // Passes assignOwnGroup=false: swept rows are set to toGroup itself.
        return moveToGroup(nodeFineDetailsDTO, selectedVar, toGroup, false);
    }

    /**
     * Moves the given rows to a new group, or a new existing group depending
     * the value of the 'assignOwnGroup' parameter
     * 
     * @param nodeFineDetailsDTO
     * @param selectedVar
     * @param toGroup
     * @param assignOwnGroup
     * @return
     * @throws BinningServiceExceptionHolder
     */
    protected NodeFineDetailsDTO moveToGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup,
            boolean assignOwnGroup) throws BinningServiceExceptionHolder {
        logger.debug("Moving " + nodeFineDetailsDTO.getNodeFineDetails().size() + " rows to " + toGroup
                + " :: selected var =  " + selectedVar);

        // The "bound" trackers actually hold obsNum values, not upper bounds. maxUpperBound starts
        // at 0, so it stays 0 when every obsNum is 0 or the list is empty.
        double minUpperBound = Double.MAX_VALUE;

        double maxUpperBound = 0;

        // With an empty input list, minGroup stays at Integer.MAX_VALUE and maxGroup stays at 0.
        // Any positive toGroup then makes the sweep go downward from group 0.
        int minGroup = Integer.MAX_VALUE;

        int maxGroup = 0;

        for (NodeFineDetailDTO fineDetailDTO : nodeFineDetailsDTO.getNodeFineDetails()) {

            if (fineDetailDTO.getGroup().intValue() < minGroup) {
                minGroup = fineDetailDTO.getGroup();
            }

            if (maxGroup < fineDetailDTO.getGroup().intValue()) {
                maxGroup = fineDetailDTO.getGroup();
            }

            // The group is overwritten only after it has been read for min/max, so the sweep range
            // is based on the rows' original groups.
            fineDetailDTO.setGroup(toGroup);

            if (maxUpperBound < fineDetailDTO.getObsNum().intValue()) {
                maxUpperBound = fineDetailDTO.getObsNum().intValue();
            }

            if (fineDetailDTO.getObsNum().intValue() < minUpperBound) {
                minUpperBound = fineDetailDTO.getObsNum().intValue();
            }
        }

        // Assume sweep will be upwards
        boolean sweepUp = true;

        int sweepGroup = minGroup;

        double sweepBound = minUpperBound;

        // Unless we are moving to a group with a higher id
        if (toGroup > maxGroup) {
            // In which case, sweep should be done from the bottom up.
            sweepUp = false;
            sweepGroup = maxGroup;
            sweepBound = maxUpperBound;
        }

        // Set the group increment amount to 2 since we may need to make room for
        // the new group
        int groupIncrAmt = 2;

        // Find out if we even need to make room for the new group. If no rows
        // will be sweeped, then there are no rows with group that need to be
        // bumped up. Can bump up one when adding all rows to the range. Remeber
        // to use the assignOwnGroup parameter because we need to see if we have
        // rows we need to sweep up
        NodeFineDetailsDTO nodeFineDetailsToSweep = getBinningFineDetailsToSweep(selectedVar, sweepGroup, sweepBound,
                sweepUp, false);

        if (nodeFineDetailsToSweep.getNodeFineDetails().size() == 0) {
            groupIncrAmt = 1;
        }

        if (assignOwnGroup) {
            // Get all of the fine details to sweep before we move the given
            // rows to their own new group. These rows will be incremented by a
            // group increment amount later and then sent off to be update, but
            // there will be no rows added to the DTO for those rows, thus they
            // will not be deleted
            nodeFineDetailsToSweep = getBinningFineDetailsToSweep(selectedVar, sweepGroup, sweepBound, sweepUp, true);
        }

        // Increase the groups of the rows to be sweeped
        for (NodeFineDetailDTO fineDetailDTO : nodeFineDetailsToSweep.getNodeFineDetails()) {

            if (assignOwnGroup) {
                fineDetailDTO.setGroup(fineDetailDTO.getGroup().intValue() + groupIncrAmt);
            } else {
                // Otherwise the sweeped rows need to be put in the same group,
                // hence the assignment to toGroup
                fineDetailDTO.setGroup(toGroup);
            }

            // Swept rows are appended to the caller's DTO, so one data step updates both the moved
            // rows and the swept rows.
            nodeFineDetailsDTO.getNodeFineDetails().add(fineDetailDTO);
        }

        // Updates the rows with their new groups
        updateBinningFineDetailGroups(nodeFineDetailsDTO, false);

        // Get the fine details UNSORTED
        nodeFineDetailsDTO = getBinningFineDetailsUNSORTED(selectedVar);

        // Will consecutively renumber all groups starting with 1
        reNumberGroups(nodeFineDetailsDTO);

        // Updates the rows and run the update macros
        updateBinningFineDetailGroups(nodeFineDetailsDTO, true);

        return getBinningFineDetails(selectedVar, SORT_BY_PRESORT_GROUP_GUB_VALUE);
    }

    /**
     * Assigns all of the given rows to the given group
     * 
     * @param nodeFineDetailsDTO
     * @param selectedVar
     * @param toGroup
     * @return
     * @throws BinningServiceExceptionHolder
     */
    public NodeFineDetailsDTO assignToGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup)
            throws BinningServiceExceptionHolder {
        logger.debug("Assigning " + nodeFineDetailsDTO.getNodeFineDetails().size() + " rows to " + toGroup
                + " :: selected var =  " + selectedVar);

        // Assign all rows the new value
        for (NodeFineDetailDTO fineDetailDTO : nodeFineDetailsDTO.getNodeFineDetails()) {
            fineDetailDTO.setGroup(toGroup);
        }

        // Updates the rows with their new groups
        updateBinningFineDetailGroups(nodeFineDetailsDTO, false);

        // Get the fine details UNSORTED
        nodeFineDetailsDTO = getBinningFineDetailsUNSORTED(selectedVar);

        // Will consecutively renumber all groups starting with 1
        reNumberGroups(nodeFineDetailsDTO);

        // Updates the rows and run the update macros
        updateBinningFineDetailGroups(nodeFineDetailsDTO, true);

        return getBinningFineDetails(selectedVar, SORT_BY_PRESORT_GROUP_GUB_VALUE);
    }

    /**
     * Creates a split on the given bin (batch of rows) using the'newCutoff'
     * point
     * 
     * @param nodeFineDetailDTO
     * @param selectedVar
     * @param newCutoff
     * @return
     * @throws BinningServiceExceptionHolder
     */
    public NodeFineDetailsDTO splitBin(NodeFineDetailDTO nodeFineDetailDTO, String selectedVar, double newCutoff)
            throws BinningServiceExceptionHolder {
        logger.info("Splitting " + nodeFineDetailDTO.getValue() + " using new cutoff: " + newCutoff
                + " :: selected var =  " + selectedVar);

        // Validate the cuttoff
        validateCutOff(nodeFineDetailDTO, newCutoff);

        // Get Add group macro
        StringBuilder buffer = new StringBuilder();
        getAddGroupMacro(buffer);

        // Create new set of Macro variables. The format of SPLITVALUE and
        // WHEREVAR must resemble the following
        // %addgroup(SPLITVALUE=5.5, WHEREVAR=PlanA_A_WOE);
        MacroVariables setVariables = new MacroVariables();
        // The double overload writes the cutoff with String.valueOf. Example: 5.5 gives "5.5", and
        // very large or small values use E notation.
        setVariables.getVariable().add(createNameValuePair("SPLITVALUE", newCutoff));
        setVariables.getVariable().add(createNameValuePair("WHEREVAR", selectedVar));

        // Submit code
        submitSASCode(buffer, setVariables, new StringList(), workspaceId, nodeId);

        // Get the updated fine details. No need to get rid of any empty groups
        // because a split will alway result in a least one row being added.
        return getBinningFineDetails(selectedVar, SORT_BY_PRESORT_GROUP_GUB_VALUE);
    }

    /**
     * @param nodeFineDetailDTO
     * @param newCutoff
     * @throws BinningServiceExceptionHolder
     */
    private void validateCutOff(NodeFineDetailDTO nodeFineDetailDTO, double newCutoff)
            throws BinningServiceExceptionHolder {
        // the only case where someone can split two bins are
        // (1) if there is a single row being used or
        // (2) if there are two rows involved. And then as long as the cutoff is
        // `within the upper and lower bound for that bin

        if ((nodeFineDetailDTO.getLowerBound() == null) && (nodeFineDetailDTO.getUpperBound() == null)) {
            // This is a single row. The new cutoff does not matter
            logger.debug("Splitting sigle row. New cutoff: " + newCutoff);

        } else if (nodeFineDetailDTO.getLowerBound() == null) {

            // Uses negated comparisons, so a NaN cutoff fails the check and is rejected.
            if (!(newCutoff < nodeFineDetailDTO.getUpperBound())) {
                
                String msg = MessageFormat.format(
                        RB.getStringResource("BinningDataProvider.splitBins.lessThanUpper.fmt.txt"),
                        nodeFineDetailDTO.getUpperBound());
                throw EMExceptionHelper.getBinningServiceException(msg);
            }

        } else if (nodeFineDetailDTO.getUpperBound() == null) {

            if (!(newCutoff > nodeFineDetailDTO.getLowerBound())) {
                String msg= MessageFormat.format(
                        RB.getStringResource("BinningDataProvider.splitBins.GreaterThanLower.fmt.txt"),
                        nodeFineDetailDTO.getLowerBound());
                throw EMExceptionHelper.getBinningServiceException(msg);
            }

        } else if (!(newCutoff > nodeFineDetailDTO.getLowerBound())
                || !(newCutoff < nodeFineDetailDTO.getUpperBound())) {
            String msg = MessageFormat.format(
                    RB.getStringResource("BinningDataProvider.splitBins.withinLowerAndUpper.fmt.txt"),
                    nodeFineDetailDTO.getLowerBound(),
                    nodeFineDetailDTO.getUpperBound());
            throw EMExceptionHelper.getBinningServiceException(msg);
        }

    }

    /**
     * This merges the given bins.
     * <p>
     * The main thing to realize when merging is that whenever a split occurs,
     * it will actually add a new row. That means that after the merge, some
     * groups may not have any rows. These empty groups will be eliminated
     * later.
     * 
     * @param nodeFineDetailsDTO
     * @param selectedVar
     * @return
     */
    public NodeFineDetailsDTO mergeBins(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar)
            throws BinningServiceExceptionHolder {
        logger.info("Merging " + nodeFineDetailsDTO.getNodeFineDetails().size() + " rows :: selected var =  "
                + selectedVar);

        // Validate merge
        validateMerge(nodeFineDetailsDTO);

        // First pass through, will move all observations to have them all in
        // the same group
        TreeSet<Integer> groupsInList = groupsInList(nodeFineDetailsDTO);
        if (groupsInList.size() > 1) {
            NodeFineDetailsDTO fineDetailsToMove = new NodeFineDetailsDTO();
            // Copies into a new DTO because moveToGroup appends swept rows to the list it
            // receives. nodeFineDetailsDTO keeps only the caller's rows for the merge loop below.
            fineDetailsToMove.getNodeFineDetails().addAll(nodeFineDetailsDTO.getNodeFineDetails());
            // pollFirst takes the lowest group, so every selected row moves into the smallest
            // group among them.
            moveToGroup(fineDetailsToMove, selectedVar, groupsInList.pollFirst());
        }

        // Now all of the records are in the same group so we can execute the
        // same merge under the covers
        for (int rowNum = 0; rowNum < nodeFineDetailsDTO.getNodeFineDetails().size() - 1; rowNum++) {
            // We need to do 'row number minus 1' because there is no need to
            // merge the last row we're only merging the previous row in the
            // list to the next row in the list.
            NodeFineDetailDTO fineDetailDTO = nodeFineDetailsDTO.getNodeFineDetails().get(rowNum);

            // Get remove group macro
            StringBuilder buffer = new StringBuilder();
            getRemoveGroupMacro(buffer);

            // Create new set of Macro variables. The format of SPLITVALUE and
            // WHEREVAR must resemble the following
            // %removeGroup(SPLITVALUE=5.50000, WHEREVAR=PlanA_A_WOE);
            MacroVariables setVariables = new MacroVariables();
            // getUpperBound may be null (see validateCutOff), and that would be unboxed into the
            // double overload here.
            setVariables.getVariable().add(createNameValuePair("SPLITVALUE", fineDetailDTO.getUpperBound()));
            setVariables.getVariable().add(createNameValuePair("WHEREVAR", selectedVar));

            submitSASCode(buffer, setVariables, new StringList(), workspaceId, nodeId);
        }
        return getBinningFineDetails(selectedVar, SORT_BY_PRESORT_GROUP_GUB_VALUE);
    }

    /**
     * Returns a list of unique groups used by the rows in the DTO
     * 
     * @param nodeFineDetailsDTO
     * @return
     * @throws BinningServiceExceptionHolder
     */
    private TreeSet<Integer> groupsInList(NodeFineDetailsDTO nodeFineDetailsDTO) throws BinningServiceExceptionHolder {

        TreeSet<Integer> uniqueBins = new TreeSet<Integer>();
        for (NodeFineDetailDTO fineDetailDTO : nodeFineDetailsDTO.getNodeFineDetails()) {
            uniqueBins.add(fineDetailDTO.getGroup());
        }
        return uniqueBins;
    }

    /**
     * Do a little validation before going any further with the merge
     * 
     * @param nodeFineDetailsDTO
     * @throws BinningServiceExceptionHolder
     */
    private void validateMerge(NodeFineDetailsDTO nodeFineDetailsDTO) throws BinningServiceExceptionHolder {

        // Checked before any SAS code runs, so a rejected merge changes no tables.
        if (nodeFineDetailsDTO.getNodeFineDetails().size() < 2) {
            // The DTO contains less than 2 rows.
            // can't merge a single row.
            String msg = RB.getStringResource("BinningDataProvider.mergeBins.greaterThanOne.fmt.txt");
            throw EMExceptionHelper.getBinningServiceException(msg);
        }
    }

    protected void reNumberGroups(NodeFineDetailsDTO nodeFineDetailsDTO) {
        List<NodeFineDetailDTO> fineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();

        boolean hasGroupOne = false;

        // Start value for the minimum group search. A group number of 1000 or more is never picked
        // as the minimum, so if every row is at 1000 or above the offset below is taken from 1000,
        // not from the true lowest group.
        int minGroup = 1000;

        // Re-number the groups
        for (NodeFineDetailDTO fineDetailDTO : fineDetailDTOs) {

            if (fineDetailDTO.getGroup().intValue() == 1) {
                hasGroupOne = true;
            }

            if (fineDetailDTO.getGroup().intValue() < minGroup) {
                minGroup = fineDetailDTO.getGroup();
            }
        }

        // Only shifts when no row has group 1. Example: groups 3,3,5 with minGroup 3 give offset 2
        // and become 1,1,3; the pass below then closes the gap to 1,1,2.
        if (!hasGroupOne) {
            // need to change all group numbers so that they are consecutive
            // starting with one
            int groupOffSet = minGroup - 1;
            for (NodeFineDetailDTO fineDetailDTO : fineDetailDTOs) {
                fineDetailDTO.setGroup(fineDetailDTO.getGroup() - groupOffSet);
            }
        }

        // Second pass: relies on the list already being ordered by group. It gives consecutive
        // numbers to each run of equal group values. Example: groups 1,1,3,3,7 become 1,1,2,2,3.
        // If the same group shows up in two separate runs, each run gets its own number.
        int prevGroup = 1;

        int newGroup = 1;

        for (NodeFineDetailDTO fineDetailDTO : fineDetailDTOs) {
            if (fineDetailDTO.getGroup().intValue() == prevGroup) {
                fineDetailDTO.setGroup(newGroup);
            } else {
                newGroup++;
                prevGroup = fineDetailDTO.getGroup();
                fineDetailDTO.setGroup(newGroup);
            }
        }
    }

    public void updateBinningResults(NodeResultsDTO nodeResultsDTO, int newRole) throws BinningServiceExceptionHolder {

        String newRoleDesc;

        // Any value other than NEW_ROLE_INPUT or NEW_ROLE_REJECTED, including NEW_ROLE_DEFAULT,
        // maps to "Default".
        switch (newRole) {
        case NEW_ROLE_INPUT:
            newRoleDesc = ROLE_INPUT;
            break;
        case NEW_ROLE_REJECTED:
            newRoleDesc = ROLE_REJECTED;
            break;
        default:
            newRoleDesc = ROLE_DEFAULT;
            break;
        }

        StringBuilder buffer = new StringBuilder();

        buffer.append("data " + resultsTableFullPath + ";\n");
        buffer.append("  set " + resultsTableFullPath + ";\n");

        // Add an update statement for every record that we want to include.
        int updatesDone = 0;
        // Builds one if/else-if chain keyed on obsNum, so each observation gets at most one
        // branch. With no rows, the data step just rewrites the table unchanged.
        for (NodeResultDTO nodeResultDTO : nodeResultsDTO.getNodeResults()) {

            if (updatesDone == 0) {
                buffer.append("  if " + OBS_NUM + " = " + nodeResultDTO.getObsNum() + " then do ; \n");
            } else {
                buffer.append("  else if " + OBS_NUM + " = " + nodeResultDTO.getObsNum() + " then do ; \n");
            }
            // The role text is placed inside single quotes in the SAS code.
            buffer.append("    " + NEW_ROLE + " = '" + newRoleDesc + "' ;\n");
            buffer.append("  end;\n");
            updatesDone++;
        }

        buffer.append("run;\n\n");

        submitSASCode(buffer, new StringList(), workspaceId, nodeId);
    }

    /**
     * Initializes Interactive Grouping for real time updates.
     * 
     * @throws BinningServiceExceptionHolder
     */
    public MacroVariables resetNode() throws BinningServiceExceptionHolder {

        logger.debug("Interactive Grouping:  initMacros called.....");
        try {

            StringBuilder buffer = new StringBuilder();
            // The %ign_initinteractive call is placed ahead of whatever the subclass appends.
            // Unlike submitSASCode, this path does not run the action status check.
            buffer.append("%ign_initinteractive;");
            getInitInteractiveMacro(buffer);

            MacroVariables returnVariables = miningSASWorkspace.submitSASCode(buffer.toString(), new MacroVariables(),
                    new StringList(), true);

            return returnVariables;

        } catch (GeneralServiceExceptionHolder e) {
            logger.fatal(e);
            throw new BinningServiceExceptionHolder(e);
        }
    }

    /**
     * Updates the fine_details table based on the group numbers passed in the
     * DTO.
     *
     * @param nodeFineDetailsDTO
     * @param runMacros
     * @throws BinningServiceExceptionHolder
     */
    protected void updateBinningFineDetailGroups(NodeFineDetailsDTO nodeFineDetailsDTO, boolean runMacros)
            throws BinningServiceExceptionHolder {

        StringBuilder buffer = new StringBuilder();

        buffer.append("data " + fineDetailsTableFullPath + ";\n");
        buffer.append("  set " + fineDetailsTableFullPath + ";\n");

        // Add an update statement for every record that we want to include.
        int updatesDone = 0;
        // Both newGroup and _group_ are set, together with updateFlag = 1, for each listed obsNum.
        // Rows not listed keep their values.
        for (NodeFineDetailDTO fineDetailDTO : nodeFineDetailsDTO.getNodeFineDetails()) {

            if (updatesDone == 0) {
                buffer.append("  if " + OBS_NUM + " = " + fineDetailDTO.getObsNum() + " then do ; \n");
            } else {
                buffer.append("  else if " + OBS_NUM + " = " + fineDetailDTO.getObsNum() + " then do ; \n");
            }
            buffer.append("    newGroup = " + fineDetailDTO.getGroup() + ";\n");
            buffer.append("    " + GROUP + "   = " + fineDetailDTO.getGroup() + ";\n");
            buffer.append("    updateFlag = 1 ;\n");
            buffer.append("  end;\n");
            updatesDone++;
        }

        buffer.append("run;\n");

        // The update and ref-table macros are appended to the same buffer, so they run after the
        // data step in one submission.
        if (runMacros) {
            // //////////////////////////////////////////////////
            // Update Interactive Grouping bin fine details
            // //////////////////////////////////////////////////
            getUpdateFineDetailMacro(buffer);

            // //////////////////////////////////////////////////
            // The following statement will generate the ref
            // table if and only if updates have been made to
            // any variable since the last save point
            // //////////////////////////////////////////////////
            getGenerateReftableMacro(buffer);
        }

        submitSASCode(buffer, new StringList(), workspaceId, nodeId);

    }

    /**
     * Get the fine details for the given variable
     * 
     * @param selectedVar
     * @param sortBy
     * @return
     * @throws BinningServiceExceptionHolder
     */
    public abstract NodeFineDetailsDTO getBinningFineDetails(String selectedVar, int sortBy)
            throws BinningServiceExceptionHolder;

    public abstract void updateWhereVariable(String selectedVar) throws BinningServiceExceptionHolder;

    /**
     * <p>
     * Sweep is done only by group number.
     * <ul>
     * <li>if sweepUp is true, it will sweep all rows with a group number
     * greater than or equal to the sweepGroup
     * <li>if sweepUp is false, it will sweep all rows with a group number less
     * than the sweepGroup that have an obsNum greater than the sweepBound
     * </ul>
     * 
     * The boolean 'assignOwnGroup' will determine if the code gets rows that
     * are being added to an existing group (false), or assigned their own group
     * (true).
     * <p>
     * An example statement used in both 'moveToGroup' and 'moveToNewGroup':
     * 
     * <pre>
     * if (_group_ &gt;= 1 and _group_ &lt; 3) then new_group = _group_ + 1;
     * </pre>
     * 
     * .
     * 
     * @param selectedVar
     * @param sweepGroup
     * @param sweepBound
     * @param sweepUp
     * @param assignOwnGroup
     * @return
     * @throws BinningServiceExceptionHolder
     */
    protected abstract NodeFineDetailsDTO getBinningFineDetailsToSweep(String selectedVar, int sweepGroup,
            double sweepBound, boolean sweepUp, boolean assignOwnGroup) throws BinningServiceExceptionHolder;

    public abstract boolean checkEMTrain() throws BinningServiceExceptionHolder;

    protected abstract NodeFineDetailsDTO getBinningFineDetailsUNSORTED(String selectedVar)
            throws BinningServiceExceptionHolder;

    public abstract NodeResultsDTO getBinningResults(int sortResultsBy) throws BinningServiceExceptionHolder;

    public abstract NodeCoarseDetailsDTO getBinningCoarseDetails(String selectedVar)
            throws BinningServiceExceptionHolder;

    public abstract void updateBinningCoarseDetails(NodeCoarseDetailsDTO coarseDetailsDTO)
            throws BinningServiceExceptionHolder;

    protected abstract void getRemoveGroupMacro(StringBuilder buffer);

    protected abstract void getAddGroupMacro(StringBuilder buffer);

    protected abstract void getInitInteractiveMacro(StringBuilder buffer);

    protected abstract void getUpdateFineDetailMacro(StringBuilder buffer);

    protected abstract void getGenerateReftableMacro(StringBuilder buffer);

    public abstract MacroVariables initNode() throws BinningServiceExceptionHolder;

    public abstract boolean changesOccured() throws BinningServiceExceptionHolder;

    public abstract MacroVariables saveSessionChanges() throws BinningServiceExceptionHolder;

    public abstract void close() throws BinningServiceExceptionHolder;

}
