package com.ralnoro.prompts.definitions.shared;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.SharedPromptFactory;
import com.ralnoro.prompts.definitions.FileUploadDefinition;
import com.ralnoro.prompts.definitions.FileUploadDefinitionInterface;
import com.ralnoro.prompts.definitions.MutableFileUploadDefinitionInterface;

import java.util.prefs.BackingStoreException;

/**
 * Class that represents a shared file upload prompt definition
 */
@SASScope
public class SharedFileUploadDefinition extends SharedBaseFileUploadDefinition implements FileUploadDefinitionInterface {

    /** Generated serialVersionUID */
    private static final long serialVersionUID = 8414348965060272709L;

    /** Creates a new instance of SharedFileUploadDefinition. */
    public SharedFileUploadDefinition() {
        super();
    }

    /**
     * Creates a new instance of SharedFileUploadDefinition specified by the shared prompt.
     *
     * @param sharedPromptLocation the location of the shared prompt.
     * @throws BackingStoreException
     */
	public SharedFileUploadDefinition(String sharedPromptLocation, SharedPromptFactory sharedFactory) throws BackingStoreException{
		// Same order as the other shared definitions: construct first, then resolve the location
		// through the factory.
		super();
		setSharedPromptLocation(sharedPromptLocation, sharedFactory);
	}

    /**
     * Gets the internal file upload definition.
     *
     * @return the internal file upload definition 
     */
    private MutableFileUploadDefinitionInterface getInternalDefinition() {
        // Calling init first means the cast below never sees null, even when no shared location
        // was resolved.
        this.init();
        return (MutableFileUploadDefinitionInterface) internalPromptDefinition;
    }

    /**
     * Initializes the internal prompt definition.
     */
    @Override
    protected void init() {
        // Only creates a default FileUploadDefinition when nothing has been set, so a resolved
        // definition is kept.
        if (null == internalPromptDefinition) {
            internalPromptDefinition = new FileUploadDefinition();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRequired() {
        // Delegates to the internal definition, creating a default one if none exists yet.
        return this.getInternalDefinition().isRequired();
    }
}
