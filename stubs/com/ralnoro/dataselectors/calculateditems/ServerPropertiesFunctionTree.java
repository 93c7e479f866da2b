// Stand-in for the platform's data selector server properties function tree: only the members this project's files use.
package com.ralnoro.dataselectors.calculateditems;

public class ServerPropertiesFunctionTree
{
}
