/*
 * Holds the action names, output file name and message texts used for interactive decision tree
 * requests, builds the macro call lines submitted to start a session or open a tree viewer, and
 * searches a TreeNodeDTO tree for a node by its number. Both submit builders append lines to the
 * list returned by getSourceLine and pass the same projpath, projname, dgmId and nodeid arguments.
 * They differ in the macro called, where the action value comes from, and the extra outfile
 * argument of the viewer request. The node search is independent of the builders and uses only the
 * node IDs and child lists.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeNodeDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.util.List;

public class DecisionTreeHelper
{	
    public static final String DECISIONTREE_ACTION_LAUNCHNEWTREEVIEW = "launchNewTreeViewer";
    /**
     * Action value written into the action argument by prepareSubmitInitSession.
     */
    public static final String DECISIONTREE_ACTION_INIISESSION = "initsession";
    /**
     * File name written into the outfile argument by prepareSubmitLaunchNewTreeViewer.
     */
    public static final String DECISIONTREE_OUTFILE = "dtreeoutput.xml";

    /**
     * Message texts grouped by area: engine version and restart, data sets, targets, result
     * processing, interactive training, property and metadata retrieval, node editing and
     * character values.
     */
    public static final String ARBOR_ERROR_INVALID_VERSION = "IArborem version is invalid.";
    public static final String ARBOR_ERROR_RESTART_FAILED = "Restarting IArborem failed.";
    public static final String ARBOR_ERROR_GENERIC_ERROR = "Generic Error.";
    public static final String ARBOR_ERROR_UNABLE_TO_OPEN_INTERACTIVE_TREE = "Unable to open Interactive Decision Tree.";
    public static final String ARBOR_ERROR_UNABLE_TO_FIND_VALIDATION_DATASET = "Unable to find validation data set.";
    public static final String ARBOR_ERROR_UNABLE_TO_FIND_TRAINING_DATASET = "Unable to find training data set.";
    public static final String ARBOR_ERROR_UNABLE_TO_FIND_INPUT_MODEL_DATASET = "Unable to find input model data set.";
    
    public static final String ARBOR_ERROR_UNABLE_TO_SAVE_TREE = "Unable to save tree.";
    public static final String ARBOR_ERROR_INVALID_LIBNAME = "Invalid libname";
    public static final String ARBOR_ERROR_INVALID_MEMBER_TYPE = "Invalid Member Type";
    public static final String ARBOR_ERROR_DATASET_NOT_EXIST = "Data set does not exist";

    public static final String ARBOR_ERROR_UNABLE_TO_GET_TARGET_EVENTS = "Unable to get Target Events.";
    public static final String ARBOR_ERROR_UNABLE_TO_GET_SPLIT_CRITERION = "Unable to get split criterion.";
    public static final String ARBOR_ERROR_UNABLE_TO_DECLARE_TARGET = "Unable to declare which target to split a node with.";

    public static final String ARBOR_ERROR_INVALID_METHOD_CALL = "Invalid method call";

    public static final String ARBOR_ERROR_PROCESS_TOPOLOGY_FAILED = "Failed to get topology.";
    public static final String ARBOR_ERROR_PROCESS_NODE_STAT_FAILED = "Failed to get node statistics.";
    public static final String ARBOR_ERROR_PROCESS_MISCLASSIFICATION_MATRIX_FAILED = "Failed to get misclassification matrix.";
    public static final String ARBOR_ERROR_PROCESS_RULES_FAILED = "Failed to get split rules.";
    public static final String ARBOR_ERROR_PROCESS_VARIABLE_IMPORTANCE_FAILED = "Failed to process Variable Importance.";
    public static final String ARBOR_ERROR_PROCESS_SEQUENCE_DATA_FAILED = "Failed to process Sequence Data.";

    /**
     * Format pattern with two placeholders, %s for the method and %d for the node, so it must be
     * filled through String.format or similar with an integer node; for example a method named
     * entropy and node 3 give "...for the method entropy against node 3.", while passing a string
     * for %d throws IllegalFormatConversionException.
     */
    public static final String ARBOR_ERROR_UNABLE_TO_RUN_INTERACTIVE_TRAINING = "Unable to run interactive training for the method %s against node %d.";
    public static final String ARBOR_ERROR_UNABLE_TO_STOP_INTERACTIVE_TRAINING = "Unable to stop interactive training.";
    public static final String ARBOR_ERROR_UNABLE_TO_START_INTERACTIVE_TRAINING = "Unable to start interactive training.";
    
    public static final String ARBOR_ERROR_GET_VARIABLE_PROPERTIES_FAILED = "Failed to get variable properties.";
    public static final String ARBOR_ERROR_GET_PRIOR_PROPERTIES_FAILED = "Failed to get prior properties.";
    public static final String ARBOR_ERROR_GET_TREE_PROPERTIES_FAILED = "Failed to get tree properties.";
    public static final String ARBOR_ERROR_GET_TARGET_PROPERTIES_FAILED= "Failed to get target properties.";
    public static final String ARBOR_ERROR_GET_VARIABLE_METADATA_FAILED = "Failed to get variable metadata.";
    public static final String ARBOR_ERROR_GET_MODEL_METADATA_FAILED = "Failed to get tree model metadata.";
    public static final String ARBOR_ERROR_LOAD_BROWSETREE_DATA_FAILED = "Failed to load the browseTree data set.";
    public static final String ARBOR_ERROR_DISPOSE_FAILED = "Failed to dispose when exiting.";

    public static final String ARBOR_ERROR_TRAIN_FAILED = "Failed to train node.";
    public static final String ARBOR_ERROR_SPLIT_WITH_VARIABLE_FAILED = "Failed to split node with variable.";
    public static final String ARBOR_ERROR_SPLIT_WITH_RULE_FAILED = "Failed to split node with rule.";
    public static final String ARBOR_ERROR_SUBTREE_SEQUENCE_FAILED = "Subtree sequence failed.";
    public static final String ARBOR_ERROR_TRAIN_NODE_NOT_ALLOWED = "Training node is not allowed.";
    public static final String ARBOR_ERROR_COPY_DESCENDANTS_FAILED = "Failed to copy descendants.";
    public static final String ARBOR_ERROR_PASTE_DESCENDANTS_FAILED = "Failed to paste descendants.";
    public static final String ARBOR_ERROR_PASTE_SAVED_TREE_FAILED = "Failed to paste saved tree.";
    public static final String ARBOR_ERROR_PRUNE_NODE_FAILED = "Failed to prune node.";

    public static final String ARBOR_ERROR_GET_CHARACTER_VALUES_FAILED = "Failed to get character values.";

    /**
     * Messages prefixed DTREE rather than ARBOR, covering the target check, tree settings, leaf
     * detection, output retrieval and code submission.
     */
    public static final String DTREE_ERROR_TARGET_IS_MISSING = "Target variable is missing.";
    public static final String DTREE_ERROR_SET_TREE_PROPERTIESIS_FAILED = "Failed to set tree properties.";
    public static final String DTREE_ERROR_SET_TREE_MODEL_FAILED = "Failed to set tree model.";
    public static final String DTREE_ERROR_UNABLE_TO_DETERMINE_LEAF_NODE = "Unable to determine whether the selected node is a leaf node.";
    public static final String DTREE_ERROR_GET_SASOUTPUT_FAILED="Failed to get SAS Output.";
    public static final String DTREE_ERROR_SUBMIT_SAS_CODE_FAILED="Failed to submit SAS code.";

    /**
     * Builds the call %em_diagram(action=initsession, projpath=..., projname=..., dgmId=...,
     * nodeid=...); over five lines, each ending in a comma except the last, which closes the call
     * with a parenthesis and semicolon.
     */
    public static void prepareSubmitInitSession(SubmitLinesType submitLines, DecisionTreePath dTreePath) 
    {
        List<String> lines = submitLines.getSourceLine();
        // The line order must stay as it is, because each line ends with the comma that separates
        // it from the next argument.
        lines.add("%em_diagram(action="
                + DecisionTreeHelper.DECISIONTREE_ACTION_INIISESSION + ","); 
        // Project path and name pass through macroEncodedString with true before they are
        // inserted.
        lines.add("projpath="
                + MiningDiagramHelper.macroEncodedString(dTreePath.getProjectPath(), true)
                + ",");
        lines.add("projname="
                + MiningDiagramHelper.macroEncodedString(dTreePath.getProjectName(), true)
                + ",");
        // Diagram name and node ID are appended as they are, without that encoding.
        lines.add("dgmId="
                + dTreePath.getDiagramName()
                + ",");
        // The last argument closes the statement, so a new argument must go before it and take
        // over its trailing comma.
        lines.add("nodeid="
                + dTreePath.getNodeId()
                + ");");
    }

    /**
     * Builds the same arguments as prepareSubmitInitSession but calls %em_dorequest, takes the
     * action from the path's open macro name, and adds outfile as the last argument.
     */
    public static void prepareSubmitLaunchNewTreeViewer(SubmitLinesType submitLines, DecisionTreePath dTreePath) 
    {
        List<String> lines = submitLines.getSourceLine();
        lines.add("%em_dorequest(action="
                + dTreePath.getOpenMacroName() + "," );	
        lines.add("projpath="
                + MiningDiagramHelper.macroEncodedString(dTreePath.getProjectPath(), true)
                + ",");
        lines.add("projname="
                + MiningDiagramHelper.macroEncodedString(dTreePath.getProjectName(), true)
                + ",");
        lines.add("dgmId="
                + dTreePath.getDiagramName()
                + ",");
        // Unlike the init request, nodeid ends with a comma because outfile follows.
        lines.add("nodeid="
                + dTreePath.getNodeId()
                + ","); 
        lines.add("outfile="
                + DecisionTreeHelper.DECISIONTREE_OUTFILE
                + ");");
    }

    /**
     * Depth-first, preorder search returning the first node whose ID equals nodeID, or null. A
     * node with a null ID ends the search of its whole subtree, even if a descendant has the
     * wanted ID. Example: root 1 with children 2 (itself with child 4) and 3; searching for 4
     * visits 1, 2 and 4, returns node 4 and never visits 3.
     */
    public static TreeNodeDTO findNodeByID(TreeNodeDTO innode, int nodeID) 
    {
        TreeNodeDTO node = null;
        Integer intObj = innode.getNodeID();
        if (intObj == null) 
        {
            return null;
        } 
        else 
        {
            if (intObj.intValue() == nodeID) 
            {  // found the node
                return innode;
            } 
            else 
            {
                // The children list is iterated directly, so it must not be null; an empty list
                // ends this branch with null.
                List<TreeNodeDTO> children = innode.getChildren();

                for ( TreeNodeDTO treeNodeDTO : children) 
                {
                    node = findNodeByID(treeNodeDTO,nodeID);
                    // Stops at the first match, so later siblings are not searched.
                    if (node != null) 
                        break;
                }
            }
            // Still null here when no child subtree matched.
            return node;
        }
    }
}
