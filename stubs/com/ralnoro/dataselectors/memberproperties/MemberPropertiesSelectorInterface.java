// Stand-in for the platform's data selector member properties selector interface: only the members this project's files use.
package com.ralnoro.dataselectors.memberproperties;

public interface MemberPropertiesSelectorInterface
{
}
