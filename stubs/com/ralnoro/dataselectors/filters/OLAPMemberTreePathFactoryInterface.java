// Stand-in for the platform's OLAP member tree path factory interface: marks the member tree models that build tree paths to members (no member is called through it here).
package com.ralnoro.dataselectors.filters;

public interface OLAPMemberTreePathFactoryInterface
{
}
