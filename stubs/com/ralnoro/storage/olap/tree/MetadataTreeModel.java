// Stand-in for the platform's MetadataTreeModel: holds what its callers put in it.
package com.ralnoro.storage.olap.tree;

public class MetadataTreeModel {

}
