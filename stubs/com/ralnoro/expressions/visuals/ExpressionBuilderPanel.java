// Stand-in for the platform's expression builder panel: an expression text pane with a tabbed chooser of functions (and other sources added by subclasses) whose items are inserted into the text.
package com.ralnoro.expressions.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ExpressionBuilderPanel extends JPanel implements ExpressionBuilderInterface, DocumentListener {
	private static final long serialVersionUID = 1L;

	/** Bit flag of defaultTabsShown: show the functions tab. */
	public static final int FUNCTIONS_TAB = 1;

	/** The tabs to show, as bit flags. */
	protected int defaultTabsShown;

	protected String _dataSourcesTabLabel;

	protected String _dataSourcesTabToolTip;

	protected JTabbedPane JTabbedPane_Chooser = new JTabbedPane();

	protected ExpressionTextPane _expressionTextPane = new ExpressionTextPane();

	private final JTree functionTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));

	private boolean doubleClickInsertEnabled = true;

	private boolean doubleClickInsertListValueEnabled = true;

	private String expressionText = "";

	public ExpressionBuilderPanel(int defaultTabsShown) {
		super(new BorderLayout());
		this.defaultTabsShown = defaultTabsShown;
		functionTree.setRootVisible(false);
		functionTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && isDoubleClickInsertEnabled()) {
					TreePath path = functionTree.getPathForLocation(e.getX(), e.getY());
					if (path != null && functionTree.getModel().isLeaf(path.getLastPathComponent())) {
						Object node = path.getLastPathComponent();
						Object item = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
						insertText(String.valueOf(item));
					}
				}
			}
		});
		if ((defaultTabsShown & FUNCTIONS_TAB) != 0) {
			JTabbedPane_Chooser.addTab("Functions", new JScrollPane(functionTree));
		}
		_expressionTextPane.getDocument().addDocumentListener(this);
		JScrollPane text = new JScrollPane(_expressionTextPane);
		text.setPreferredSize(new Dimension(400, 120));
		add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, JTabbedPane_Chooser, text), BorderLayout.CENTER);
	}

	public void setFunctionListTreeModel(TreeModel model) {
		functionTree.setModel(model);
	}

	public ExpressionTextPane getExpressionTextPane() {
		return _expressionTextPane;
	}

	public String getExpressionText() {
		return _expressionTextPane == null ? expressionText : _expressionTextPane.getText();
	}

	public void setExpressionText(String text) {
		_expressionTextPane.setText(text == null ? "" : text);
	}

	public boolean isDoubleClickInsertEnabled() {
		return doubleClickInsertEnabled;
	}

	public boolean isDoubleClickInsertListValueEnabled() {
		return doubleClickInsertListValueEnabled;
	}

	/** Replaces the selection of the expression text (or inserts at the caret) with the text. */
	protected void insertText(String text) {
		_expressionTextPane.replaceSelection(text);
		_expressionTextPane.requestFocusInWindow();
	}

	public void insertUpdate(DocumentEvent e) {
		expressionChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		expressionChanged();
	}

	public void changedUpdate(DocumentEvent e) {
		expressionChanged();
	}

	/** Tells property listeners of "expressionText" that the text changed. */
	private void expressionChanged() {
		String old = expressionText;
		expressionText = _expressionTextPane.getText();
		firePropertyChange("expressionText", old, expressionText);
	}
}
