// Stand-in for the platform's NOT node interface: negates its single child.
package com.ralnoro.dataselectors.filters.tree;

import com.ralnoro.dataselectors.filters.FilterLogicBaseNodeInterface;

public interface NotNodeInterface extends FilterLogicBaseNodeInterface
{
}
