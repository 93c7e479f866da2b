// Stand-in for the platform's data selector node info: only the members this project's files use.
package com.ralnoro.dataselectors.memberproperties;

public class NodeInfo
{
}
