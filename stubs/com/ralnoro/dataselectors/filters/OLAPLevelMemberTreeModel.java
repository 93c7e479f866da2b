// Stand-in for the platform's data selector olap level member tree model: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public class OLAPLevelMemberTreeModel
{
}
