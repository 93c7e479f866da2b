package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rule.Outcome;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the rules tree, holding a RuleItem. Outcome nodes take no children. The node is its
 * own Transferable, so that it can be dragged within the tree and cut, copied and pasted through
 * the clipboard; it also remembers whether the next rule added under it is its IF rule.
 */
public class RuleTreeNode extends DefaultMutableTreeNode implements Transferable, ClipboardOwner {

	private static final long serialVersionUID = 1L;

	/** The flavor of a rules tree node (within this program). */
	public static final DataFlavor RULEITEM_FLAVOR = createFlavor();

	private static final DataFlavor[] FLAVORS = { RULEITEM_FLAVOR };

	/**
	 * A new node expects its first rule to be an IF.
	 */
	private boolean _if = true;

	public RuleTreeNode(RuleItem item) {
		super(item);
	}

	private static DataFlavor createFlavor() {
		try {
			// A JVM-local flavor hands the node object itself to the receiver within this program,
			// not a copy of it.
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + RuleTreeNode.class.getName(),
				"Rules tree node", RuleTreeNode.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			// Used when the class cannot be found through its loader; this flavor has the
			// serialized-object MIME type instead.
			return new DataFlavor(RuleTreeNode.class, "Rules tree node");
		}
	}

	/** Whether the next rule added under this node is its first (IF) rule. */
	public boolean isIF() {
		return _if;
	}

	public void setIF(boolean isIf) {
		_if = isIf;
	}

	/** Outcome nodes take no children. */
	public boolean getAllowsChildren() {
		Object o = getUserObject();
		// Decided by the item's data, so a node turns into a leaf as soon as its item holds an
		// Outcome.
		if (o instanceof RuleItem && ((RuleItem) o).getData() instanceof Outcome)
			return false;
		return super.getAllowsChildren();
	}

	public DataFlavor[] getTransferDataFlavors() {
		// A copy, so a caller cannot change the shared array.
		return FLAVORS.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return RULEITEM_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		// The node itself is the transfer data.
		return this;
	}

	/**
	 * Nothing to release when the clipboard passes to other contents.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
