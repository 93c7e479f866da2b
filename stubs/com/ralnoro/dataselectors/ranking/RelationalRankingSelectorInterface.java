// Stand-in for the platform's relational ranking selector interface: marks the ranking adapters of relational queries (no member is called through it here).
package com.ralnoro.dataselectors.ranking;

public interface RelationalRankingSelectorInterface
{
}
