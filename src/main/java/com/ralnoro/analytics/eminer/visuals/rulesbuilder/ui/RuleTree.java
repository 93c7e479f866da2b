/*
 * Shows a RulesTreeModel as a tree in which rule nodes can be moved by drag and drop, and inserts
 * each new rule as a node with its own outcome child. The drag gesture listener refuses outcome
 * leaves and the root, paints a half-transparent ghost of the row and records the node in
 * selection and its path in sourcePath. The drop target listener draws a cue line and refuses
 * drops outside a row, onto the source, or into the source's subtree. A drop then copies the node
 * through addNodeRecursively and createInSelectedNode. When the drop succeeds, the drag source
 * listener removes the original node and asks the mediator to refresh the program editor.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.common.rule.ClassRule;
import com.ralnoro.analytics.eminer.visuals.common.rule.IntervalRule;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;
import com.ralnoro.analytics.eminer.visuals.common.rule.RulesetRuleImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RBUtility;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModelAdapter;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class RuleTree extends JTree {

	/**
	 * Autoscroll state: dragEnter computes these fields, autoscroll shifts them, and
	 * getAutoscrollInsets returns insets.
	 */
	private Insets insets;
	private int top = 0;
	private int bottom = 0;
	private int topRow = 0;
	private int bottomRow = 0;

	// Used in dragging
	private Point clickOffset = new Point();
	private BufferedImage ghostImage;
	private TreePath sourcePath;
	private RulesTreeModel _store = null;

	/**
	 * Node being dragged; it is set when the gesture is recognized and removed from the model in
	 * dragDropEnd after a successful drop.
	 */
	RuleTreeNode selection = null;
	
	/**
	 * Index of the matching child, within its parent, from the most recent duplicate found by
	 * checkForDuplicateRules; it keeps its old value when no duplicate is found.
	 */
	private int indexOfDuplicateNode = 0;

	private SelectionMediator _mediator;

	/**
	 * The tree serves as both drag source (move actions only) and drop target, so nodes are moved
	 * within the same tree.
	 */
	public RuleTree(RulesTreeModel store, SelectionMediator mediator) {
		super();
		_store = store;
		_mediator = mediator;
		setModel(_store);

		DragSource dragSource = DragSource.getDefaultDragSource();

		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_MOVE, new TreeDragGestureListener());
		new DropTarget(this, new TreeDropTargetListener());
	}

	/////////////////////////////////////////////////////////////////////////////////
	////////                            UTILS FOR DD                         ////////
	/////////////////////////////////////////////////////////////////////////////////

	private class TreeDragGestureListener implements DragGestureListener {

		public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
			JTree tree = (JTree) dragGestureEvent.getComponent();
			TreePath treePath = tree.getSelectionPath();
			if (treePath == null) {
				tree.getToolkit().beep();
			} else {
				selection = (RuleTreeNode) treePath.getLastPathComponent();
				// && binds tighter than ||, so the drag is refused when the node is a leaf holding
				// an OutcomeImpl, or when it is the root.
				if(selection.isLeaf() && ((RuleItem)selection.getUserObject()).getData() instanceof OutcomeImpl || selection == getModel().getRoot() ){
					tree.getToolkit().beep();				
					}
				 else
				{
					final Point ptDragOrigin = dragGestureEvent.getDragOrigin();
					final TreePath path = tree.getPathForLocation(ptDragOrigin.x,
							ptDragOrigin.y);
					// The dragged node comes from the selection, but the bounds and sourcePath
					// come from the row under the drag origin; no drag starts if the origin is not
					// over a row.
					if (path == null)
						return;
			
					// Work out the offset of the drag point from the TreePath bounding
					// rectangle origin
					Rectangle raPath = tree.getPathBounds(path);
					// Example: an origin of (40,25) over a row whose bounds start at (20,18) gives
					// an offset of (20,7); dragOver subtracts it so the grabbed point stays under
					// the cursor.
					clickOffset.setLocation(ptDragOrigin.x - raPath.x, ptDragOrigin.y
							- raPath.y);

					// The renderer's component must be a JLabel, or the cast throws
					// ClassCastException.
					JLabel lbl = (JLabel) tree.getCellRenderer()
							.getTreeCellRendererComponent(tree,
									treePath.getLastPathComponent(), false,
									isExpanded(path), tree.getModel().isLeaf(path.getLastPathComponent()), 0, false);

					// Needed for the label to layout properly
					lbl.setSize((int) raPath.getWidth(), (int) raPath.getHeight());

					ghostImage = new BufferedImage((int) raPath.getWidth(), (int) raPath
							.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
					Graphics2D g2 = ghostImage.createGraphics();

					// Ask the cell renderer to paint itself into the BufferedImage
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,
							0.5f));
					lbl.paint(g2);

					// Now paint a gradient UNDER the ghosted JLabel text (but not
					// under the icon if any)
					Icon icon = lbl.getIcon();
					// Example: a 16-pixel icon with a 4-pixel gap starts the gradient at x=20, so
					// the icon has no shading behind it.
					int nStartOfText = (null == icon) ? 0 : icon.getIconWidth()
							+ lbl.getIconTextGap();

					// DST_OVER paints only behind pixels already drawn, so the gradient sits under
					// the text; it fades from controlShadow to fully transparent white across the
					// tree's width.
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OVER,
							0.5f));
					g2.setPaint(new GradientPaint(nStartOfText, 0, SystemColor.controlShadow,
							getWidth(), 0, new Color(255, 255, 255, 0)));
					g2.fillRect(nStartOfText, 0, getWidth(), ghostImage.getHeight());

					g2.dispose();

					sourcePath = path;

					// The selected node itself is the transferable. The image is offset (5,5) from
					// the cursor, and a null cursor leaves the choice of cursor to the drag
					// source.
					dragGestureEvent.startDrag(null, ghostImage, new Point(5, 5),
							selection, new MyDragSourceListener((RuleTree) tree));

				}
			}
		}// dragGestureRecognized(DragGestureEvent)
	}// class TreeDragGestureListener

	private class TreeDropTargetListener implements DropTargetListener {
		/**
		 * Area last painted by hand (ghost plus cue line), which is erased before the next paint.
		 */
		private Rectangle2D ghostRectangle = new Rectangle2D.Float();
		private Point lastMouseLocation = new Point();
		/**
		 * The 2-pixel line drawn under the row the pointer is over.
		 */
		private Rectangle2D cueLine = new Rectangle2D.Float();

		/**
		 * controlShadow at alpha 64 of 255, so the cue line is faint.
		 */
		private Color cueLineColor = new Color(SystemColor.controlShadow
				.getRed(), SystemColor.controlShadow.getGreen(),
				SystemColor.controlShadow.getBlue(), 64);

		public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
			// Example: a tree y location of -120 inside a parent 300 pixels high gives top 120 and
			// bottom 420, and the insets keep 10 pixels in from each edge.
			top = Math.abs(getLocation().y);
			bottom = top + getParent().getHeight();
			topRow = getClosestRowForLocation(0, top);
			bottomRow = getClosestRowForLocation(0, bottom);
			insets = new Insets(top + 10, 0, bottom - 10, getWidth());

		}

		public void dragExit(DropTargetEvent dropTargetEvent) {
			// Without platform drag-image support the ghost is painted by hand in dragOver, so its
			// last area must be repainted when the drag leaves.
			if (!DragSource.isDragImageSupported()) {
				RuleTree.this.repaint(ghostRectangle.getBounds());
			}
		}

		public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
			// Nothing to do while the mouse has not moved
			Point pt = dropTargetDragEvent.getLocation();
			// Drag-over events repeat while the mouse is still; skipping them avoids repainting
			// the same spot.
			if (pt.equals(lastMouseLocation))
				return;

			lastMouseLocation = pt;
			// Painting goes straight onto the component's graphics, so these marks vanish at the
			// next normal repaint.
			Graphics2D g2 = (Graphics2D) getGraphics();

			if (null != ghostImage) {
				if (!DragSource.isDragImageSupported()) {
					// The earlier ghost and cue area is repainted at once to erase it, and then
					// the ghost is drawn at the pointer minus clickOffset.
					RuleTree.this.paintImmediately(ghostRectangle.getBounds());
					ghostRectangle.setRect(pt.x - clickOffset.x, pt.y - clickOffset.y,
							ghostImage.getWidth(), ghostImage.getHeight());
					g2.drawImage(ghostImage, AffineTransform.getTranslateInstance(
							ghostRectangle.getX(), ghostRectangle.getY()), null);
				} else {
					// When the platform draws the drag image itself, only the old cue line is
					// erased.
					RuleTree.this.paintImmediately(cueLine.getBounds());
				}
			}

			TreePath path = getPathForLocation(pt.x, pt.y);
			Rectangle raPath = getPathBounds(path);
			// Example: a row at y=36 with height 18 puts the line at y=54. Off any row, the
			// previous cue line is kept.
			if(raPath !=null){
			cueLine.setRect(0, raPath.y + (int) raPath.getHeight(), getWidth(),
					2);
			}

			g2.setColor(cueLineColor);
			g2.fill(cueLine);

			// The union makes the next erase cover both the ghost and the cue line.
			ghostRectangle = ghostRectangle.createUnion(cueLine);

			if (path == null) {
				dropTargetDragEvent.rejectDrag();
				return;
			}

			if (path.equals(sourcePath)) {
				dropTargetDragEvent.rejectDrag();
				return;
			}

			// isDescendant is true for sourcePath itself and for every path below it, so a node
			// cannot be dropped into its own subtree.
			if (sourcePath.isDescendant(path)) {
				dropTargetDragEvent.rejectDrag();
				return;
			}

			dropTargetDragEvent.acceptDrag(dropTargetDragEvent.getDropAction());
		}

		public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
		}

		/**
		 * Targets for which isLeaf is true are refused, so a copied node only goes under a node
		 * that can take children.
		 */
		public synchronized void drop(DropTargetDropEvent _dropTargetDropEvent) {
			Point location = _dropTargetDropEvent.getLocation();
			TreePath path = getPathForLocation(location.x, location.y);
			RuleTreeNode node = (RuleTreeNode) path.getLastPathComponent();
			if (node.isLeaf()) {
				_dropTargetDropEvent.rejectDrop();
			} else {

				try {
					Transferable tr = _dropTargetDropEvent.getTransferable();
					// Only RULEITEM_FLAVOR data is taken. The drop is accepted as a move before
					// the data is read.
					if (tr.isDataFlavorSupported(RuleTreeNode.RULEITEM_FLAVOR)) {
						_dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_MOVE);
						Object userObject = tr
								.getTransferData(RuleTreeNode.RULEITEM_FLAVOR);

						boolean bDropped = addNodeRecursively(path, userObject);
						// Success is reported only when the copy was created. Otherwise, for
						// example after a duplicate warning, the tree is only repainted.
						if (bDropped == true) {
							_dropTargetDropEvent.dropComplete(true);
						} else {
								RuleTree.this.repaint();
								RuleTree.this.invalidate();
						}

					}
				} catch (IOException io) {
					ExceptionHandler.handle(io);
					_dropTargetDropEvent.rejectDrop();
					RuleTree.this.repaint();
					RuleTree.this.invalidate();
				} catch (UnsupportedFlavorException ufe) {
					ExceptionHandler.handle(ufe);
					_dropTargetDropEvent.rejectDrop();
					RuleTree.this.repaint();
					RuleTree.this.invalidate();
				} catch (Exception ufe) {
					ExceptionHandler.handle(ufe);
					_dropTargetDropEvent.rejectDrop();
					RuleTree.this.repaint();
					RuleTree.this.invalidate();
				}
			}
		}// drop(DropTargetDropEvent)
	}// class TreeDropTargetListener

	/**
	 * For a dragged RuleTreeNode, the node's rule is copied under the node at the end of path. Its
	 * rule children then follow under the current selection, which createInSelectedNode has just
	 * set to the new copy. A bare RuleItem is inserted alone.
	 */
	public boolean addNodeRecursively(TreePath path, Object userObject) throws Exception {
		boolean bDropped = false;
		if (userObject instanceof RuleTreeNode) {
			RuleTreeNode droppedNode = (RuleTreeNode) userObject;
			
			RuleItem nodeRuleItem =  (RuleItem) droppedNode.getUserObject();
			
			RuleTreeNode draggedNode = (RuleTreeNode) path.getLastPathComponent();
			// draggedNode is the drop target despite its name; a target that has the dropped node
			// among its ancestors is refused.
			if(!draggedNode.isNodeAncestor(droppedNode)){
				bDropped = createInSelectedNode(path, nodeRuleItem);
			}
			else{
				bDropped = false;
				throw new Exception(RB.getString("message.rulesbuilder.cannotaddparenttochilderror.txt"));
			}
			
			if (bDropped != true) {
				return false;
			}

			// Children are copied only once the parent copy exists, since their target is read
			// from the selection.
			dropNodeRecurvively(droppedNode);
		} else {
			RuleItem nodeRuleItem =  (RuleItem) userObject;
			bDropped = createInSelectedNode(path, nodeRuleItem);
		}

		return bDropped;
	}

	/**
	 * The target path is read once, before the loop, so every child goes under the same copy even
	 * though each creation moves the selection. Children whose data is not a Rule are skipped,
	 * because createInSelectedNode makes a fresh outcome node itself. Returns the result of the
	 * last creation, or false when none ran.
	 */
	private boolean dropNodeRecurvively(RuleTreeNode droppedNode) {
		boolean bDropped = false;
		Enumeration enu = droppedNode.children();
		TreePath droppedNodePath = getSelectionPath();

		while (enu.hasMoreElements()) {
			RuleTreeNode child = (RuleTreeNode) enu.nextElement();
			
			RuleItem childRuleItem =  (RuleItem) child.getUserObject();
			Object dataObj = childRuleItem.getData();
			if(dataObj instanceof Rule){
				bDropped = createInSelectedNode(droppedNodePath, childRuleItem);
			}

			// Only children that have more than one child are descended into; the loop then
			// continues with the later siblings.
			if (child.getChildCount() > 1) {
				dropNodeRecurvively(child);
			}
		}
		return bDropped;
	}
	
	private class MyDragSourceListener implements DragSourceListener {
        RuleTree _tree = null;
        
        public MyDragSourceListener(RuleTree tree) {
           _tree = tree;
        }

        /**
         * The drop created a copy, so only on success is the original node removed from the model.
         * The mediator is told to update in every case.
         */
        public void dragDropEnd(DragSourceDropEvent aEvent) {
            if (aEvent.getDropSuccess()) {
                ((DefaultTreeModel) RuleTree.this.getModel()).removeNodeFromParent((MutableTreeNode) selection);
                RuleTree.this.updateUI();
            }
            _mediator.updateProgramEditor();
        }

        public void dragEnter(DragSourceDragEvent aEvent) {
            DragSourceContext context = aEvent.getDragSourceContext();
            int dropAction = aEvent.getDropAction();

            // Copy is checked first, so an action holding both bits (ACTION_COPY 1 plus
            // ACTION_MOVE 2, value 3) shows the copy cursor.
            if ((dropAction & DnDConstants.ACTION_COPY) != 0) {
                context.setCursor(DragSource.DefaultCopyDrop);
            } else if ((dropAction & DnDConstants.ACTION_MOVE) != 0) {
                context.setCursor(DragSource.DefaultMoveDrop);
            } else {
                context.setCursor(DragSource.DefaultCopyNoDrop);
            }
        }

        public void dragExit(DragSourceEvent aEvent) {
            // noop
        }

        public void dragOver(DragSourceDragEvent aEvent) {
            // noop
        }

        public void dropActionChanged(DragSourceDragEvent aEvent) {
            // noop
        }
    }

	/**
	 * Uses path, or the current selection when path is null. If both are null, nothing is inserted
	 * and the method still returns true.
	 */
	public boolean createInSelectedNode(TreePath path, RuleItem item) {

		TreePath selectedPath = null;

		if (path != null) {
			selectedPath = path;
		} else {
			selectedPath = getSelectionPath();
		}

		if (selectedPath != null) {
			Object o = selectedPath.getLastPathComponent();
			if (o != null) {
				RuleTreeNode selectedNode = (RuleTreeNode) o;
				// Example: a node with zero or one child (such as only its outcome) is marked IF,
				// so the rule added next is its first condition.
				if (((selectedNode.getChildCount()) > 1)) {
					selectedNode.setIF(false);
				} else {
					selectedNode.setIF(true);
				}

				Rule creatingRule = (Rule) item.getData();

				// When a sibling already holds the same rule, the user is warned and nothing is
				// inserted.
				if (checkForDuplicateRules(creatingRule, selectedNode)) {
					JOptionPane.showMessageDialog(this, RB
							.getString("message.rulesbuilder.duplicateError.txt"));
					return false;
				}

				// The new id is one more than the highest id in the tree, e.g. a highest id of 4
				// gives id 5; the outcome gets id 6.
				int newId = getMaxNodeId((RuleTreeNode) _store.getRoot())+1;

				RuleItem ruleItem = new RuleItemImpl(newId, false);
				Rule rule = (Rule) item.getData();
				
				// expression type 1 for the first (IF) child, 2 for the following ones
				if(selectedNode.isIF()){
					ruleItem.setExpressionType(1);
					selectedNode.setIF(false);
				}
				else{
					ruleItem.setExpressionType(2);
				}
				
				ruleItem.setData(rule);

				// The parent id links the saved item to its parent node, alongside the tree link
				// made by insertNodeInto.
				ruleItem.setParentId(((RuleItem) selectedNode.getUserObject()).getId()); //make sure set the parent id
				
				RuleTreeNode newChild = new RuleTreeNode(
						ruleItem);

				((RulesTreeModelAdapter) getModel()).insertNodeInto(newChild,
						selectedNode, selectedNode.getChildCount());

				// newId is the highest id plus one, so newId + 1 is also free for the outcome,
				// which is parented to the new rule.
				int outcomeId = newId + 1;
				
				RuleItem outcomeItem = new RuleItemImpl(outcomeId, false);
				outcomeItem.setData(((Rule) item.getData()).getOutcome());
				outcomeItem.setParentId(newId);
				
				RuleTreeNode outcomeChild = new RuleTreeNode(outcomeItem);
				
				((RulesTreeModelAdapter)getModel()).insertNodeInto(outcomeChild, newChild, newChild.getChildCount());
				
				// make the new node visible and start the edit process
				TreePath newPath = selectedPath.pathByAddingChild(newChild);
				// Selecting the new node is what lets dropNodeRecurvively find where to place
				// children.
				setSelectionPath(newPath);
				startEditingAtPath(newPath);
				
			}
		}
		
		return true;

	}

	/**
	 * Returns the insets from the last dragEnter, or null if no drag has entered yet.
	 */
	public Insets getAutoscrollInsets() {
		return insets;
	}

	/**
	 * Example: a y offset of 120 and a parent 300 high give a band from 130 to 400. Above it, the
	 * tree scrolls to topRow and then decrements it; below it, the tree scrolls to bottomRow and
	 * then increments it. The other counter shifts as well.
	 */
	public void autoscroll(Point p) {
		top = Math.abs(this.getLocation().y) + 10;
		bottom = top + this.getParent().getHeight() - 20;
		if (p.y < top) {
			int next = topRow--;
			bottomRow++;
			scrollRowToVisible(next);
		}

		else if (p.y > bottom) {
			int next = bottomRow++;
			topRow--;
			scrollRowToVisible(next);

		}
	}

	public void removeMediator() {
		_mediator = null;
	}
	
	/**
	 * Counts every descendant, not the node itself. Example: a node with 2 children that each have
	 * 1 child gives 2+1+1=4. Reassigning root does not disturb the enumeration.
	 */
	public int getNodeId(RuleTreeNode root){
		int total = root.getChildCount();
		for(Enumeration e=root.children();e.hasMoreElements();){
            root = (RuleTreeNode)e.nextElement();
            total += getNodeId(root);
	  }
	  return total;
	}
	
	/**
	 * Every id's toString must parse as an int, or NumberFormatException is thrown. The whole tree
	 * is walked on each call.
	 */
	private int getMaxNodeId(RuleTreeNode node){
		int max = Integer.parseInt(((RuleItem) node.getUserObject()).getId().toString());
		for(Enumeration e=node.children();e.hasMoreElements();){
			max = Math.max(max, getMaxNodeId((RuleTreeNode)e.nextElement()));
		}
		return max;
	}
	
	/**
	 * Only direct children that hold a Rule are compared; a child counts as a duplicate when name,
	 * operator and values all match.
	 */
	public boolean checkForDuplicateRules(Rule creatingRule, RuleTreeNode selectedNode){
		boolean flag = false;

		// retrieve all the nodes of selected parent node 
		for(Enumeration itrNodes = selectedNode.children(); itrNodes.hasMoreElements();){
			RuleTreeNode node = (RuleTreeNode)itrNodes.nextElement();

			if(!(((RuleItem)node.getUserObject()).getData() instanceof Rule ))
				continue;
			Rule existingRule = (Rule)((RuleItem)node.getUserObject()).getData();	

			// check the variable name, operator and values of both the rules
			if(checkVariableName(creatingRule, existingRule) 
					&& checkVariabbleOperator(creatingRule, existingRule)
					&& checkVariableValues(creatingRule, existingRule)){
				
				flag = true;
				indexOfDuplicateNode = selectedNode.getIndex(node);
				break;
			}
		} // end of for loop

		return flag;
	}
	
	private boolean checkVariableName(Rule creatingRule, Rule existingRule){
		if(creatingRule.getVariable().getName().equals(existingRule.getVariable().getName())){
			return true;
		}
		return false;
	}
	
	private boolean checkVariabbleOperator(Rule creatingRule, Rule existingRule){
		if(creatingRule.getOperator().equals(existingRule.getOperator())){
			return true;
		}
		return false;
	}
	
	private boolean checkVariableValues(Rule creatingRule, Rule existingRule){
		
		String newValue = null;
		String oldValue = null;
		
		// A ruleset rule already under the node never counts as a duplicate.
		if(existingRule instanceof RulesetRuleImpl){
			return false;
		}
		
		// Interval rules are compared by comparison value as text, for example 5.0 against 5.0,
		// and class rules by their value lists as text. If one rule is interval and the other is
		// not, newValue stays null and the rules never match.
		if(creatingRule.getVariable().isIntervalType() && existingRule.getVariable().isIntervalType()){
			newValue = String.valueOf(((IntervalRule)creatingRule).getComparisonValue());
			oldValue = String.valueOf(((IntervalRule)existingRule).getComparisonValue());
		}else if(!creatingRule.getVariable().isIntervalType() && !existingRule.getVariable().isIntervalType()){
			newValue = RBUtility.getStringRepresentation(((ClassRule)creatingRule).getValues());
			oldValue = RBUtility.getStringRepresentation(((ClassRule)existingRule).getValues());
		}
		
		if(newValue != null && newValue.equals(oldValue)){
			return true;
		}
		return false;
	}
	
	/**
	 * Meaningful only after checkForDuplicateRules has returned true.
	 */
	public int getIndexOfDuplicateNode(){
		return indexOfDuplicateNode;
	}
	
}
