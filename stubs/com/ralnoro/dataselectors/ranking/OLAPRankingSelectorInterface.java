// Stand-in for the platform's OLAP ranking selector interface: marks the ranking adapters of OLAP queries (no member is called through it here).
package com.ralnoro.dataselectors.ranking;

public interface OLAPRankingSelectorInterface
{
}
