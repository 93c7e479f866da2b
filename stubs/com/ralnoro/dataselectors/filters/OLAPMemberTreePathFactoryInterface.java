// Stand-in for the platform's data selector olap member tree path factory interface: only the members this project's files use.
package com.ralnoro.dataselectors.filters;

public interface OLAPMemberTreePathFactoryInterface
{
}
