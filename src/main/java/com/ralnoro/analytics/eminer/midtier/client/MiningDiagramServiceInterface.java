package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;

/**
 * Service interface that the client and the web-service endpoint call; {@code MiningDiagramService} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface MiningDiagramServiceInterface {

	/**
	 * Every method here declares MiningDiagramExceptionHolder. Adding a diagram returns its
	 * DiagramMetadata.
	 */
	public DiagramMetadata addDiagram(MiningDiagramPath diagramPath) throws MiningDiagramExceptionHolder;

	public EnterpriseMinerStatus deleteDiagram(MiningDiagramPath diagramPath) throws MiningDiagramExceptionHolder;

	public DiagramMetadata getDiagramInfo(MiningDiagramPath diagramPath) throws MiningDiagramExceptionHolder;

	/**
	 * The createDiagram flag is the only input apart from the path. The result is the per-diagram
	 * MiningDiagramInterface.
	 */
	public MiningDiagramInterface initDiagram(MiningDiagramPath diagramPath, boolean createDiagram) throws MiningDiagramExceptionHolder;

	/**
	 * Renaming returns nothing, unlike deleteDiagram, which reports an EnterpriseMinerStatus.
	 */
	public void renameDiagram(MiningDiagramPath diagramPath, String diagramName) throws MiningDiagramExceptionHolder;
}
