package com.ralnoro.prompts.definitions.shared;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.SharedPromptFactory;
import com.ralnoro.prompts.definitions.MutablePromptDefinitionInterface;

import java.util.prefs.BackingStoreException;

/**
 * Mutable view of a shared prompt definition; the location may be given alone or with a factory
 * that resolves it, and the second form can fail with a BackingStoreException.
 */
@SASScope
public interface MutableSharedPromptDefinitionInterface extends SharedPromptDefinitionInterface,
		MutablePromptDefinitionInterface {

	/**
	 * Set the location of the shared prompt.
	 * 
	 * @param sharedPromptLocation
	 *            the location specifying the shared prompt.
	 */
	public void setSharedPromptLocation(String sharedPromptLocation);

	/**
	 * Set the location of the shared prompt.
	 * 
	 * @param sharedPromptLocation
	 *            the location specifying the shared prompt.
	 * @param sharedFactory
	 *            the factory used to resolve the shared prompt.
	 * @throws BackingStoreException 
	 */
	public void setSharedPromptLocation(String sharedPromptLocation, SharedPromptFactory sharedFactory) throws BackingStoreException;
}
