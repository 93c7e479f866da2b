// Stand-in for the platform's ranking selector interface: marks the adapters that rank the items of a query (no member is called through it here).
package com.ralnoro.dataselectors.ranking;

public interface RankingSelectorInterface
{
}
