/*
 * Declares the operations on mining results. Results can be listed by project id or by project
 * path, and one result can be fetched by id, by metadata path, or by id together with a path.
 * Results can be registered, renamed, deregistered and deleted, and the interface hands out a
 * per-path MiningResultInterface. Every method reports failure only through the checked
 * MiningResultExceptionHolder. Its getMiningResultException() bean is null when the holder was
 * built with the no-argument constructor.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

/**
 * Service interface that the client and the web-service endpoint call; {@code MiningResultService} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface MiningResultServiceInterface {

	public void deleteMiningResultWS(MiningProjectPath miningProjectPath, MiningResultIds miningResultIds) throws MiningResultExceptionHolder;

	public void deregisterMiningResult(String mrId) throws MiningResultExceptionHolder;

	/**
	 * The returned MiningResultInterface's methods that declare a throws clause use the same
	 * holder type, so one catch block covers calls on both interfaces.
	 */
	public MiningResultInterface getMiningResult(MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder;

	public MiningResultDTO getMiningResultById(String mrId) throws MiningResultExceptionHolder;

	public MiningResultDTO getMiningResultByMetadataPath(String sbipPath) throws MiningResultExceptionHolder;

	public MiningResultDTO getMiningResultWSWithEMNote(String miningResultId, MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder;

	public MiningResultsDTO getMiningResults(String projectId) throws MiningResultExceptionHolder;

	public MiningResultsDTO getMiningResultsWS(MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder;

	/**
	 * Registering is the only write here that takes a project path, the bean itself and a
	 * MiningResultRegisterAttribute together; rename and deregister key on the string id alone.
	 */
	public void registerMiningResult(MiningProjectPath miningProjectPath, MiningResultDTO mr, MiningResultRegisterAttribute registerAttribute) throws MiningResultExceptionHolder;

	public void renameMiningResult(String mrId, String newName) throws MiningResultExceptionHolder;
}
