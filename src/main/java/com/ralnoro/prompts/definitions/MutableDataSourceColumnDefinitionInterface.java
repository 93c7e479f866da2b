/*
 * Adds setters for the data sources, the allowed data source and column types, and the
 * multiple-source flag to the column definition contract, one for each of its getters.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.models.datasources.DataSourceInterface;

import java.util.List;

/**
 * This definition is a mutable version of the corresponding DataSourceColumnDefinitionInterface.
 *
 */
@SASScope
public interface MutableDataSourceColumnDefinitionInterface
    extends DataSourceColumnDefinitionInterface,
            MutablePromptDefinitionInterface,
            MutableSelectableDefinitionInterface {

  /**
   * Takes a List of data sources, which getDataSources reads back.
   */
  public void setDataSources(List dataSources);

  public void setDataSource(DataSourceInterface dataSource);

  public void setAllowedDataSourceTypes(long allowedDataSourceTypes);

  public void setAllowedColumnTypes(long allowedColumnTypes);

  public void setAllowMultipleDataSources(boolean allowMultipleDataSources);
}
