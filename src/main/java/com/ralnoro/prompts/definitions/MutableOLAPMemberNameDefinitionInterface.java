/*
 * Mutable contract for a prompt whose values are OLAP members. It joins the selectable, V2
 * selectable and value provider contracts, then adds a settable data source, unique hierarchy
 * name, data item and supported special values, each with a matching getter.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.models.datasources.DataSourceInterface;
import com.ralnoro.util.SupportedSpecialValues;

public interface MutableOLAPMemberNameDefinitionInterface extends MutablePromptDefinitionInterface, MutableSelectableDefinitionInterface,
  SelectableDefinitionV2Interface, ValueProviderDefinitionInterface
{
  void setDataSource(DataSourceInterface dataSource);

  DataSourceInterface getDataSource();

  void setUniqueHierarchyName(String uniqueHierarchyName);

  String getUniqueHierarchyName();

  void setDataItem(Object dataItem);

  Object getDataItem();

  SupportedSpecialValues getSupportedSpecialValues();

  void setSupportedSpecialValues(SupportedSpecialValues specialValues);
}
