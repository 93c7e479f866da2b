/*
 * A named node whose children form a tree of the same type.
 */
package com.ralnoro.services.webdav;

import java.util.List;

public interface TreeNode {

	String getName();

	List<TreeNode> getChildren();
}
