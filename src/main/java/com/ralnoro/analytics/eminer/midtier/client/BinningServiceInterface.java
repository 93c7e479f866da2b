/*
 * Declares the binning operations as one interface, so the client can call either the web-service
 * endpoint or the in-process implementation the same way. Every operation reports failure only as
 * BinningServiceExceptionHolder, whose held bean carries the message. Coarse, fine and result
 * views are fetched and updated as DTOs. Group edits take fine details and a selected variable,
 * and return fine details.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;

/**
 * Service interface that the client and the web-service endpoint call; {@code BinningService} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface BinningServiceInterface {

	/**
	 * assignToGroup, moveToGroup and moveToNewGroup share one shape: the current fine details, the
	 * selected variable name and an int group number, returning a NodeFineDetailsDTO.
	 */
	public NodeFineDetailsDTO assignToGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup) throws BinningServiceExceptionHolder;

	public boolean changesOccured() throws BinningServiceExceptionHolder;

	public boolean checkEMTrain() throws BinningServiceExceptionHolder;

	public void close() throws BinningServiceExceptionHolder;

	public NodeCoarseDetailsDTO getBinningCoarseDetails(String selectedVar) throws BinningServiceExceptionHolder;

	/**
	 * sortOrder is passed through as a plain int; the interface places no range on it.
	 */
	public NodeFineDetailsDTO getBinningFineDetails(String selectedVar, int sortOrder) throws BinningServiceExceptionHolder;

	public NodeResultsDTO getBinningResults(int sortOrder) throws BinningServiceExceptionHolder;

	public void init() throws BinningServiceExceptionHolder;

	/**
	 * initNode, resetNode and saveSessionChanges return a MacroVariables bean rather than a
	 * details DTO.
	 */
	public MacroVariables initNode() throws BinningServiceExceptionHolder;

	/**
	 * mergeBins takes the fine details and the variable but no group number.
	 */
	public NodeFineDetailsDTO mergeBins(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar) throws BinningServiceExceptionHolder;

	public NodeFineDetailsDTO moveToGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup) throws BinningServiceExceptionHolder;

	public NodeFineDetailsDTO moveToNewGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVar, int toGroup) throws BinningServiceExceptionHolder;

	public MacroVariables resetNode() throws BinningServiceExceptionHolder;

	public MacroVariables saveSessionChanges() throws BinningServiceExceptionHolder;

	/**
	 * Unlike the other fine-detail edits, splitBin takes a single NodeFineDetailDTO and a double
	 * cut-off value, yet still returns the full NodeFineDetailsDTO.
	 */
	public NodeFineDetailsDTO splitBin(NodeFineDetailDTO nodeFineDetailDTO, String selectedVar, double newCutoff) throws BinningServiceExceptionHolder;

	public void updateBinningCoarseDetails(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) throws BinningServiceExceptionHolder;

	/**
	 * The new role is passed as a plain int together with the results DTO.
	 */
	public void updateBinningResults(NodeResultsDTO nodeResultsDTO, int newRole) throws BinningServiceExceptionHolder;

	/**
	 * Takes only the variable name and returns nothing; a failure shows up only as the thrown
	 * holder.
	 */
	public void updateWhereVariable(String selectedVar) throws BinningServiceExceptionHolder;
}
