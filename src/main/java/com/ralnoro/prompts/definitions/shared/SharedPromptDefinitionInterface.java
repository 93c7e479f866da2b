package com.ralnoro.prompts.definitions.shared;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

/**
 * The interface for shared prompt definitions.
 */
@SASScope
public interface SharedPromptDefinitionInterface extends PromptDefinitionInterface {

    /**
     * Returns the location of the shared prompt.
     *
     * @return the location as a string.
     */
    public String getSharedPromptLocation();
}
