package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;

/**
 * Service interface that the client and the web-service endpoint call; {@code DecisionTreeService} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface DecisionTreeServiceInterface {

	/**
	 * The caller gets only DecisionTreeInterface, so it does not depend on whether the
	 * implementation runs in-process or behind the endpoint.
	 */
	public DecisionTreeInterface getDecisionTreeService(DecisionTreePath dtreePath) throws DecisionTreeExceptionHolder;
}
