// Stand-in for the platform's data selector data source tree model: only the members this project's files use.
package com.ralnoro.dataselectors.calculateditems;

public class DataSourceTreeModel
{
}
