package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

import java.util.List;

/**
 * This is a prompt definitions type for defining metadata source paths.
 *
 */
@SASScope
public interface MetadataSourceDefinitionInterface extends PromptDefinitionInterface, SelectableDefinitionV2Interface {

    /**
     * This method returns a list of allowable source types for this prompt, which are listed as
     * legal String constants values of <code>MetadataSourceDefinitionPromptViewV2.ALLOWABLE_TYPES_KEYED_MAP</code>.
     */
    public List<String> getAllowedMetadataSourceTypes();
}
