package com.ralnoro.prompts.definitions;

import com.ralnoro.codepolicy.SASScope;

/**
 * This definition is a mutable version of the corresponding DataSourceDefinitionInterface.
 *
 */
@SASScope
public interface MutableDataSourceDefinitionInterface
    extends DataSourceDefinitionInterface,
            MutablePromptDefinitionInterface,
            MutableRequiredDefinitionInterface {

  /**
   * Long type mask checked by isDataSourceTypeAllowed.
   */
  public void setAllowedDataSourceTypes(long allowedDataSourceTypes);
}
