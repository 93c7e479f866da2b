/*
 * Marker type that SimpleFilterLogicTree checks to recognise NOT nodes.
 */
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;

public interface NotNodeInterface extends FilterLogicBaseNodeInterface
{
}
