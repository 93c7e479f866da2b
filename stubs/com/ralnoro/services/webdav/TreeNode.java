// Stand-in for the platform's WebDAV tree node: a node of a privilege tree, with its name and children.
package com.ralnoro.services.webdav;

import java.util.List;

public interface TreeNode {

	String getName();

	List<TreeNode> getChildren();
}
