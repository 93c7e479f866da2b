// Stand-in for the platform's metadata server implementation type of work tables (tables of a temporary library): the
// in-memory work tables of com.ralnoro.metadata.remote.MdObjects are ones.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.WorkTable;

public interface WorkTableImpl extends RootImpl, WorkTable {
}
