// Stand-in for the platform's metadata server implementation class of work tables (tables of a temporary library).
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.WorkTable;

public abstract class WorkTableImpl extends RootImpl implements WorkTable {
}
