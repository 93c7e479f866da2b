// Stand-in for the platform's data selector relational ranking selector interface: only the members this project's files use.
package com.ralnoro.dataselectors.ranking;

public interface RelationalRankingSelectorInterface
{
}
