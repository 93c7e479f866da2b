package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.models.datasources.DataSourceInterface;

import java.util.List;

/**
 * This interface is used to describe a prompt definition of type COLUMN_SELECTION or MULTI_COLUMN_SELECTION.
 * It can also be used by more advanced prompt types such as filtered lists.
 *
 */
@SASScope
public interface DataSourceColumnDefinitionInterface extends PromptDefinitionInterface, SelectableDefinitionInterface {

  /**
   * Data sources whose columns can be picked; a single-source definition uses getDataSource.
   */
  public List getDataSources();

  public DataSourceInterface getDataSource();

  /**
   * Both return values are long type masks, checked against the allowed source and column kinds.
   */
  public long getAllowedDataSourceTypes();

  public long getAllowedColumnTypes();

  public boolean isAllowMultipleDataSources();
}
