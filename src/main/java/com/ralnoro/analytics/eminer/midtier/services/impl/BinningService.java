package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.services.binning.BinningDataProvider;
import com.ralnoro.analytics.eminer.midtier.services.binning.BinningNodeDataProvider;
import com.ralnoro.analytics.eminer.midtier.services.binning.GroupingNodeDataProvider;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * The binning service implementation. This will delegate to the correct data provider,
 * i.e., {@link GroupingNodeDataProvider} or {@link BinningNodeDataProvider}
 * depending on the node values on the initialization.
 * 
 */
public class BinningService implements BinningServiceInterface, Serializable {

	private static final long serialVersionUID = 5870148293898801173L;
	/**
	 * Null until initGroupingNode or initBinningNode runs, and null again after close; every
	 * delegating method below needs it set.
	 */
	private BinningDataProvider dataProvider; // Create at runtime
	private String workspaceId;
	private String nodeId;
	
	static private Logger logger = Logger.getLogger(BinningService.class);
	
	/**
	 * Create the service for this node.
	 * @param workspaceId The id of the workspace containing this node.
	 * @param nodeId Physical node id. 
	 */
	public BinningService(String workspaceId, String nodeId) {
		// These ids are only kept for the getters; each init method takes its own ids for the
		// provider, which need not match these.
		this.workspaceId = workspaceId;
		this.nodeId = nodeId;		
	}
	
	/**
	 * Create the GroupingNodeDataProvider and store it in the binning service.
	 * @param workspaceId The id of the workspace containing this node.
	 * @param nodeId Physical node id. 
	 * @param miningSASWorkspace WorkspaceInterface object for this workspace 
	 */
	public void initGroupingNode(String workspaceId, String nodeId, MiningSASWorkspace miningSASWorkspace) {
		// Replaces any provider set before without closing it.
		dataProvider = new GroupingNodeDataProvider(workspaceId, nodeId, miningSASWorkspace);
	}
	
	/**
	 * Create the BinningNodeDataProvider and store it in the binning service.
	 * @param workspaceId The id of the workspace containing this node.
	 * @param nodeId Physical node id. 
	 * @param miningSASWorkspace WorkspaceInterface object for this workspace 
	 */
	public void initBinningNode(String workspaceId, String nodeId, MiningSASWorkspace miningSASWorkspace, ResultSetViewingServiceInterface resultSetViewingService) {
		// The result set viewing service is accepted but not passed on to the provider.
		dataProvider = new BinningNodeDataProvider(workspaceId, nodeId, miningSASWorkspace);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface#init()
	 */
	@Override
	public void init() throws BinningServiceExceptionHolder {
		// TODO: Edit actual method when interface is cleaned up.
		logger.info("BinningService.init called");
	
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface#close()
	 */
	@Override
	public void close() throws BinningServiceExceptionHolder {
		// Calling close twice, or before an init method, ends in a NullPointerException because
		// the provider is cleared here.
		logger.info("BinningService.close called: " + this);
		dataProvider.close();
		dataProvider = null;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface#initNode()
	 */
	@Override
	public MacroVariables initNode() throws BinningServiceExceptionHolder {

		// Each method below only forwards to the current provider, so which node type was
		// initialised decides the behaviour.
		MacroVariables macroVariables = dataProvider.initNode();	    
		return macroVariables;
	}
	
	/**
     * This method determines if this diagram contains a training node with the EM target.
     * 
     * @return A boolean indicated if the a training node with EM target exists in this diagram. 
     */
	@Override
	public boolean checkEMTrain() throws BinningServiceExceptionHolder{

		boolean result = dataProvider.checkEMTrain();
		return result;	    	    
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface#getBinningResults(int)
	 */
	@Override
	public NodeResultsDTO getBinningResults(int sortOrder) throws BinningServiceExceptionHolder {

		NodeResultsDTO nodeResultsDTO = dataProvider.getBinningResults(sortOrder);
		return nodeResultsDTO;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface#updateBinningResults(com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO, int)
	 */
	@Override
	public void updateBinningResults(NodeResultsDTO nodeResultsDTO, int newRole) throws BinningServiceExceptionHolder {
		dataProvider.updateBinningResults(nodeResultsDTO, newRole);
	}

	/**
	 * @return the workspaceId
	 */
	public String getWorkspaceId() {
		return workspaceId;
	}

	/**
	 * @return the nodeId
	 */
	public String getNodeId() {
		return nodeId;
	}
	
	/**
	 * Get the detailed contents for the selected variable. The selected 
	 * variable selected must be made the active variable before this is called.
	 * 
	 * @param selectedVar Currently selected variable.
	 * @param sortOrder Sort order for this data set.
	 * @return Information about all groups defined for this variable.
	 * @throws BinningServiceExceptionHolder 
	 */
    @Override
    public NodeFineDetailsDTO getBinningFineDetails(String selectedVar, int sortOrder) throws BinningServiceExceptionHolder {

		// The provider reads details for the variable made active by updateWhereVariable, so call
		// that first.
		NodeFineDetailsDTO nodeFineDetailsDTO = dataProvider.getBinningFineDetails(selectedVar, sortOrder);
		return nodeFineDetailsDTO;
	}

	/**
	 * Get the detailed contents for the selected variable. The selected 
	 * variable must be made the active variable before this is called.
	 * @param selectedVar Currently selected variable.
	 * @return The panel coarse detail data structure.
	 * @throws BinningServiceExceptionHolder 
	 */
    @Override
    public NodeCoarseDetailsDTO getBinningCoarseDetails(String selectedVar) throws BinningServiceExceptionHolder {

		// Same rule as the fine details: updateWhereVariable must have selected this variable
		// first.
		NodeCoarseDetailsDTO nodeCoarseDetailsDTO = dataProvider.getBinningCoarseDetails(selectedVar);
		return nodeCoarseDetailsDTO;
	}

	/**
	 * Update the cut off values assigned to a specific group for a specific variable.
	 * @param nodeCoarseDetailsDTO Updated coarse grouping details.
	 * @throws BinningServiceExceptionHolder 
	 */
	@Override
	public void updateBinningCoarseDetails(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) throws BinningServiceExceptionHolder {
		dataProvider.updateBinningCoarseDetails(nodeCoarseDetailsDTO);
	}

	/**
	 * Activate a specific variable so detailed and coarse details can be accessed.
	 * @param selectedVar Variable we want to update.
	 * @throws BinningServiceExceptionHolder 
	 */
	@Override
	public void updateWhereVariable(String selectedVar) throws BinningServiceExceptionHolder {
		// Sets the active variable that the detail reads and the bin edits work on.
		dataProvider.updateWhereVariable(selectedVar);
	}

	/**
	 * Move the selected bins to a new coarse group.
	 * @param nodeFineDetailsDTO Detailed details for the current variable.
	 * @param selectedVar Current selected variable.
	 * @param toGroup Transfer selected bins to this group.
	 * @return Updated fine details.
	 * @throws BinningServiceExceptionHolder 
	 */
	@Override
	public NodeFineDetailsDTO moveToNewGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup) throws BinningServiceExceptionHolder	{

		// Returns a fresh fine-details object from the provider; callers should use it instead of
		// the one passed in.
		NodeFineDetailsDTO updatedNodeFineDetailsDTO = dataProvider.moveToNewGroup(nodeFineDetailsDTO, selectedVar, toGroup);

		return updatedNodeFineDetailsDTO;
	}

	/**
	 * Move the currently selected bins to an existing coarse group.
	 * @param nodeFineDetailsDTO Detailed details for the current variable.
	 * @param selectedVar Current selected variable.
	 * @param toGroup Transfer selected bins to this group.
	 * @return Updated fine details.
	 * @throws BinningServiceExceptionHolder 
	 */
	@Override
	public NodeFineDetailsDTO moveToGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup) throws BinningServiceExceptionHolder {
		NodeFineDetailsDTO updatedNodeFineDetailsDTO = dataProvider.moveToGroup(nodeFineDetailsDTO, selectedVar, toGroup);
		return updatedNodeFineDetailsDTO;
	}

	/**
	 * Merge selected bins together.
	 * @param nodeFineDetailsDTO Selected bins to merge together.
	 * @param selectedVar Current active variable.
	 * @return New detailed panel data.
     * @throws BinningServiceExceptionHolder 
	 */
	@Override
	public NodeFineDetailsDTO mergeBins(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar) throws BinningServiceExceptionHolder {
		NodeFineDetailsDTO updatedNodeFineDetailsDTO = dataProvider.mergeBins(nodeFineDetailsDTO, selectedVar);
		return updatedNodeFineDetailsDTO;
	}

	/**
	 * Split an existing bin into two pieces at the specified cutoff.
	 * @param nodeFineDetailDTO Selected bin to split.
	 * @param selectedVar Current active variable.
	 * @param newCutoff Current bin threshold.
	 * @return New panel detailed data.
	 * @throws BinningServiceExceptionHolder 
	 */
	@Override
	public NodeFineDetailsDTO splitBin(NodeFineDetailDTO nodeFineDetailDTO, String selectedVar, double newCutoff) throws BinningServiceExceptionHolder {
		// The new cutoff splits the given bin into two bins.
		NodeFineDetailsDTO updatedNodeFineDetailsDTO = dataProvider.splitBin(nodeFineDetailDTO, selectedVar, newCutoff);
		return updatedNodeFineDetailsDTO;
	}

    @Override
	public NodeFineDetailsDTO assignToGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup) throws BinningServiceExceptionHolder {
    	NodeFineDetailsDTO updatedNodeFineDetailsDTO = dataProvider.assignToGroup(nodeFineDetailsDTO, selectedVar, toGroup);
	    return updatedNodeFineDetailsDTO;
	}
    
    
	@Override
	public MacroVariables saveSessionChanges() throws BinningServiceExceptionHolder {

		// Returns the macro variables the provider produces when it saves the session edits.
		MacroVariables macroVariables = dataProvider.saveSessionChanges();
		return macroVariables;
	}

	@Override
	public boolean changesOccured() throws BinningServiceExceptionHolder {

		boolean changesOccured = dataProvider.changesOccured();
		return changesOccured;
	}

	@Override
	public MacroVariables resetNode() throws BinningServiceExceptionHolder {
		
		// Returns the macro variables the provider produces after resetting the node.
		MacroVariables macroVariables = dataProvider.resetNode();
		return macroVariables;
	}
}
