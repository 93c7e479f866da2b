// Stand-in for the platform's metadata server base implementation class of metadata objects.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.Root;

public abstract class RootImpl implements Root {
}
