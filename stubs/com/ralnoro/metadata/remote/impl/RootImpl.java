// Stand-in for the platform's metadata server base implementation type of metadata objects: every in-memory metadata object
// of com.ralnoro.metadata.remote.MdObjects is one.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.Root;

public interface RootImpl extends Root {
}
