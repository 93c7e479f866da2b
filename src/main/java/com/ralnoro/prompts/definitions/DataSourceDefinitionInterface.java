package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

/**
 * A definition for use by anyone who wishes to define a prompt definition of type DATA_SOURCE
 * or MULTI_DATA_SOURCE.
 *
 */

@SASScope
public interface DataSourceDefinitionInterface extends PromptDefinitionInterface {


    /**
     * This method is used to test whether this data source definition accepts objects of a certain data source type as values.
     */
    public boolean isDataSourceTypeAllowed(long dataSourceType);

    /**
     * This method returns a constant describing what objects can be acceptable input for this object.  The allowable types
     * of the data source definition are described in DataSourceTypes (models.datasource package).
     *
     * @see DataSourceTypes
     */
    public long getAllowedDataSourceTypes();

}
