// Stand-in for the platform's tree iterator: walks the nodes of a TreeModel in preorder, root first.
package com.ralnoro.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeModel;

public class PreorderTreeModelIterator implements Iterator<Object> {

	private final TreeModel model;
	private final Deque<Object> stack = new ArrayDeque<Object>();

	public PreorderTreeModelIterator(TreeModel model) {
		this.model = model;
		if (model != null && model.getRoot() != null)
			stack.push(model.getRoot());
	}

	public boolean hasNext() {
		return !stack.isEmpty();
	}

	public Object next() {
		if (stack.isEmpty())
			throw new NoSuchElementException();
		Object node = stack.pop();
		for (int i = model.getChildCount(node) - 1; i >= 0; i--)
			stack.push(model.getChild(node, i));
		return node;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
