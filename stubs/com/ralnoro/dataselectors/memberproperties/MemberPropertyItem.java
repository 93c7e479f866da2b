// Stand-in for the platform's data selector member property item: only the members this project's files use.
package com.ralnoro.dataselectors.memberproperties;

public class MemberPropertyItem
{
}
