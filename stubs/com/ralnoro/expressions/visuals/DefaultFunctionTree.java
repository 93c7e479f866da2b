// Stand-in for the platform's function tree: a Swing tree model of functions read from a resource bundle, grouped by category.
package com.ralnoro.expressions.visuals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Each bundle key "Category.Function" gives a function, its value the text the function puts into an
 * expression. The tree holds a node per category with a leaf per function; a leaf's user object is
 * that text.
 */
public class DefaultFunctionTree extends DefaultTreeModel implements FunctionTreeInterface {
	private static final long serialVersionUID = 1L;

	/** The bundle of the functions of the languages named by a tag, as keys "tag.Category.Function". */
	public static final String FUNCTIONS_BUNDLE = "com.ralnoro.expressions.visuals.Functions";

	private final int language;

	/** The functions of the language named by the tag, from the FUNCTIONS_BUNDLE. */
	public DefaultFunctionTree(String languageTag) {
		super(new DefaultMutableTreeNode(languageTag));
		this.language = -1;
		try {
			fill(ResourceBundle.getBundle(FUNCTIONS_BUNDLE), languageTag + ".");
		}
		catch (MissingResourceException e) {
			// no functions are installed: the tree holds its root only
		}
	}

	/** The functions of the given bundle; language tells which expression language they are for (0 SQL). */
	public DefaultFunctionTree(int language, ResourceBundle functions) {
		super(new DefaultMutableTreeNode(functions == null ? "" : functions.getBaseBundleName()));
		this.language = language;
		if (functions != null) {
			fill(functions, "");
		}
	}

	private void fill(ResourceBundle bundle, String prefix) {
		Map<String, List<String>> categories = new LinkedHashMap<String, List<String>>();
		List<String> keys = Collections.list(bundle.getKeys());
		Collections.sort(keys);
		for (String key : keys) {
			if (!key.startsWith(prefix)) {
				continue;
			}
			String rest = key.substring(prefix.length());
			int dot = rest.indexOf('.');
			String category = dot < 0 ? "" : rest.substring(0, dot);
			List<String> list = categories.get(category);
			if (list == null) {
				list = new ArrayList<String>();
				categories.put(category, list);
			}
			list.add(bundle.getString(key));
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		for (Map.Entry<String, List<String>> e : categories.entrySet()) {
			DefaultMutableTreeNode parent = root;
			if (e.getKey().length() > 0) {
				parent = new DefaultMutableTreeNode(e.getKey());
				root.add(parent);
			}
			for (String text : e.getValue()) {
				parent.add(new DefaultMutableTreeNode(text, false));
			}
		}
		reload();
	}
}
