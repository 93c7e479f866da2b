package com.ralnoro.prompts.definitions.shared;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.SharedPromptFactory;
import com.ralnoro.prompts.definitions.BooleanDefinition;
import com.ralnoro.prompts.definitions.BooleanDefinitionInterface;

import java.util.prefs.BackingStoreException;

/**
 * Class representing a shared boolean prompt definition.
 */
@SASScope
public class SharedBooleanDefinition extends SharedPromptDefinition implements
		BooleanDefinitionInterface {

	/** Generated serialVersionUID */
	private static final long serialVersionUID = -1122353645076913539L;

	/** Creates a new instance of SharedBooleanDefinition. */
	public SharedBooleanDefinition() {
		super();
	}

	/**
	 * Creates a new instance of SharedBooleanDefinition specified by the shared prompt.
	 *
	 * @param sharedPromptLocation the location of the shared prompt.
	 * @throws BackingStoreException
	 */
	public SharedBooleanDefinition(String sharedPromptLocation, SharedPromptFactory sharedFactory) throws BackingStoreException{
		// The location is set only after the superclass is constructed, because setting it with a
		// factory may need the internal definition.
		super();
		setSharedPromptLocation(sharedPromptLocation, sharedFactory);
	}

	/**
	 * Initializes the internal prompt definition.
	 */
	@Override
	protected void init() {
		// Lazy and idempotent, so repeated calls keep one BooleanDefinition and never replace a
		// definition already resolved from a shared location.
		if (null == internalPromptDefinition) {
			internalPromptDefinition = new BooleanDefinition();
		}
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public String getDefinitionElementName() {
		// Name of the XML element this definition is persisted under; changing it breaks reading
		// of saved definitions.
		return "SharedBooleanDefinition";
	}
}
