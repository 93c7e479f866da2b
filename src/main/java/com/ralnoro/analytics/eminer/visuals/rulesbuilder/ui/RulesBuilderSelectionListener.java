/*
 * Keeps a rule tree and an outcome table in step. Picking a row in the table selects every outcome
 * leaf in the tree whose value matches that row's outcome. Picking a single tree node turns the
 * tree panel's add, edit, delete, cut, copy and paste controls on or off by node kind, then asks
 * the mediator to select the matching outcome row. The two handlers share two flags: each clears
 * the other's flag while it runs and sets both back to true on the way out. Both panels must be
 * set through the setters before any event arrives, because each handler uses them directly.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rule.Outcome;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModelAdapter;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class RulesBuilderSelectionListener implements ListSelectionListener, TreeSelectionListener {
	private RulesTreePanel pnlRuleTree = null;
	private OutcomePanel pnlOutcome = null;
	/**
	 * Checked by the list handler before it changes the tree; the tree handler clears it so that
	 * the table selection it causes through the mediator does not reselect tree nodes.
	 */
	private boolean flagFireListSelectionEvent = true;
	/**
	 * Checked by the tree handler before it pushes the selected node's outcome to the table.
	 */
	private boolean flagFireTreeSelectionEvent = true;
	
	private TreePath[] selectedPaths= null;
	
	/**
	 * Filled by setRulesTreeNodeSelection with one TreePath per matching outcome leaf; a new
	 * Vector is made for each table selection, so paths from an earlier search never carry over.
	 */
	private Vector vecPath = null;

	public void valueChanged(ListSelectionEvent e) {
		// Cleared first so the tree events raised by clearSelection and setSelectionPaths below
		// skip the step that selects a row in the outcome table. It is set back to true at the
		// end of this handler and of the tree handler.
		flagFireTreeSelectionEvent = false;
		JTable outcomeTable = pnlOutcome.getTable();
		RuleTree ruleTree = pnlRuleTree.getRulesTree();
		
		if(flagFireListSelectionEvent) {
			// Is -1 when no row is selected; with several rows selected it is the lowest index, so
			// only that row's outcome is searched.
			int selected = outcomeTable.getSelectedRow();
			RulesTreeModel model = (RulesTreeModel) ruleTree.getModel();
			RuleTreeNode root = (RuleTreeNode) model.getRoot();
			RuleTreeNode node = (RuleTreeNode) root.getChildAt(0);
			RuleItemImpl rule_item = (RuleItemImpl)node.getUserObject();
			rule_item.getData().toString();
			// Delete and Edit act on one outcome, so they are enabled only when exactly one row is
			// selected.
			if (outcomeTable.getSelectedRowCount() == 1) {
				getPnlOutcome().getBtnDelete().setEnabled(true);
				getPnlOutcome().getBtnEdit().setEnabled(true);
			} else {
				getPnlOutcome().getBtnDelete().setEnabled(false);
				getPnlOutcome().getBtnEdit().setEnabled(false);
			}
			// Cleared before the search, so if no leaf matches, the tree is left with nothing
			// selected rather than with the previous selection.
			ruleTree.clearSelection();
			Outcome selectedOutcome = null;
			if (selected != -1) {
				selectedOutcome = (OutcomeImpl)pnlOutcome.getOutcomeModel().getOutcome(selected);		
				vecPath=new Vector();
				
				// Starts at the root and walks every level, adding to vecPath each outcome leaf
				// whose value equals the row's value.
				setRulesTreeNodeSelection(model,root,selectedOutcome.getValue());
				
				// For example, leaves holding "yes" and "YES" both match a "yes" row, since the
				// comparison ignores case, giving a two-element array selected in one call.
				selectedPaths = new TreePath[vecPath.size()];
				if(vecPath.size()>0){
					for(int i=0;i<vecPath.size();i++){
						selectedPaths[i] = (TreePath)vecPath.get(i);
					}
					ruleTree.getSelectionModel().setSelectionPaths(selectedPaths);
				}
								
				ruleTree.updateUI();
			}		
		}		
	        flagFireListSelectionEvent = true;
	        flagFireTreeSelectionEvent = true;
	}
	
	public void valueChanged(TreeSelectionEvent e) {
		flagFireListSelectionEvent = false;
		RuleTree ruleTree = pnlRuleTree.getRulesTree();
		JButton btnAdd = getPnlRuleTree().getBtnAdd();
		JButton btnEdit = getPnlRuleTree().getBtnEdit();
		JButton btnDelete = getPnlRuleTree().getBtnDelete();
		JMenuItem _mnuiAdd = getPnlRuleTree().getMnuiAdd();
		JMenuItem _mnuiEdit = getPnlRuleTree().getMnuiEdit();
		JMenuItem _mnuiDelete = getPnlRuleTree().getMnuiDelete();
		JMenuItem _mnuiCut = getPnlRuleTree().getMnuiCut();
		JMenuItem _mnuiCopy = getPnlRuleTree().getMnuiCopy();
		JMenuItem _mnuiPaste = getPnlRuleTree().getMnuiPaste();
	
		// Only a single selected node can enable controls; zero or several selected nodes fall to
		// the final else, which turns them all off.
		if(ruleTree.getSelectionCount()==1){
			/* Disable all buttons to handle the control flow time */
			btnAdd.setEnabled(false);
			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);
			_mnuiAdd.setEnabled(false);
			_mnuiEdit.setEnabled(false);
			_mnuiDelete.setEnabled(false);
			_mnuiCopy.setEnabled(false);			
			_mnuiCut.setEnabled(false);
			// Paste follows the panel's isIsPaste flag whatever kind of node is selected, unless a
			// branch below turns it off.
			if(getPnlRuleTree().isIsPaste()){
				_mnuiPaste.setEnabled(true);
			}else{
				_mnuiPaste.setEnabled(false);
			}
			TreePath tp=ruleTree.getSelectionPath();
			if(tp==null){
				return;
			}else{
				RulesTreeModel model = (RulesTreeModelAdapter)ruleTree.getModel();
				RuleTreeNode node=(RuleTreeNode)tp.getLastPathComponent();
				RuleTreeNode root = (RuleTreeNode) model.getRoot();
				// By the TreeModel contract this is -1 when node is not a direct child of root, so
				// nodeIndex == 0 means the node is the root's first child.
				int nodeIndex = model.getIndexOfChild(root, node);
				// Without a sample table every control is turned off and the handler returns
				// before the outcome lookup, so the table selection is left unchanged.
				if(root == null || node == null  || !getPnlRuleTree().isIsSampleTableExist()){
					btnAdd.setEnabled(false);
					btnDelete.setEnabled(false);
					btnEdit.setEnabled(false);
					_mnuiAdd.setEnabled(false);
					_mnuiEdit.setEnabled(false);
					_mnuiDelete.setEnabled(false);
					_mnuiCopy.setEnabled(false);			
					_mnuiCut.setEnabled(false);
					flagFireListSelectionEvent = true;
					return;
					/* If I am selecting the root node */
				}else if(node==root ){
					btnAdd.setEnabled(true);
					btnDelete.setEnabled(false);
					btnEdit.setEnabled(false);
					_mnuiAdd.setEnabled(true);
					_mnuiEdit.setEnabled(false);
					_mnuiDelete.setEnabled(false);
					_mnuiCopy.setEnabled(false);			
					_mnuiCut.setEnabled(false);
					/* If I select the root then I cannot go for cut, paste, copy */
				}else if ((nodeIndex==0) && (node.isLeaf()) && !(node.getAllowsChildren())){
					btnAdd.setEnabled(false);
					btnDelete.setEnabled(false);
					btnEdit.setEnabled(false);
					_mnuiAdd.setEnabled(false);
					_mnuiEdit.setEnabled(false);
					_mnuiDelete.setEnabled(false);
					_mnuiCopy.setEnabled(false);			
					_mnuiCut.setEnabled(false);
					_mnuiPaste.setEnabled(false);
					/* If I am selecting the first or first level of leaf nodes */
				}else if(node.isLeaf()){	
					// A first child of the root that is a leaf but allows children can only be
					// edited.
					if(nodeIndex==0){
						btnAdd.setEnabled(false);
						btnDelete.setEnabled(false);
						btnEdit.setEnabled(true);
						_mnuiAdd.setEnabled(false);
						_mnuiEdit.setEnabled(true);
						_mnuiDelete.setEnabled(false);
						_mnuiPaste.setEnabled(false);
						/* If I am in second level of nodes or leaf nodes */
					}else{						
						/* If I am in a leaf where user need to select the attribute */
						if (!(((RuleItem) (node.getUserObject())).getData() instanceof OutcomeImpl) ) {
							btnAdd.setEnabled(true);
							btnDelete.setEnabled(true);
							btnEdit.setEnabled(true);
							_mnuiAdd.setEnabled(true);
							_mnuiEdit.setEnabled(true);
							_mnuiDelete.setEnabled(true);
							_mnuiPaste.setEnabled(false);
						} else {
							btnAdd.setEnabled(false);
							btnDelete.setEnabled(true);
							btnEdit.setEnabled(true);
							_mnuiAdd.setEnabled(false);
							_mnuiEdit.setEnabled(true);
							_mnuiDelete.setEnabled(true);
							_mnuiPaste.setEnabled(false);
						}
					}
					_mnuiCopy.setEnabled(false);			
					_mnuiCut.setEnabled(false);
				}else if(!node.isLeaf()){
					btnAdd.setEnabled(true);
					btnDelete.setEnabled(true);
					btnEdit.setEnabled(true);
					_mnuiAdd.setEnabled(true);
					_mnuiEdit.setEnabled(true);
					_mnuiDelete.setEnabled(true);
					_mnuiCopy.setEnabled(true);			
					_mnuiCut.setEnabled(true);
				}else {
					btnAdd.setEnabled(true);
					btnDelete.setEnabled(false);
					btnEdit.setEnabled(false);
					_mnuiAdd.setEnabled(true);
					_mnuiEdit.setEnabled(false);
					_mnuiDelete.setEnabled(false);
					_mnuiCopy.setEnabled(false);			
					_mnuiCut.setEnabled(false);
				}
				if(flagFireTreeSelectionEvent) {
					String outcome = null;
					String child = null;
					// The node comes from the panel's getSelectedNode; data that is not an
					// OutcomeImpl is cast to Rule, whose outcome may be null, leaving outcome
					// null.
					RuleItem rule_item = (RuleItem)(getPnlRuleTree().getSelectedNode().getUserObject());
					if(rule_item.getData() instanceof OutcomeImpl) {
						outcome = ((OutcomeImpl)rule_item.getData()).getValue();
					} else if(((Rule) rule_item.getData()).getOutcome() != null) {
						outcome = ((Rule) rule_item.getData()).getOutcome().getValue();
					}
					// getIndexOf >= 0 means the table lists this outcome; otherwise the table
					// selection is cleared so no stale row stays highlighted.
					if(outcome != null && pnlOutcome.getOutcomeModel().getIndexOf(outcome) >= 0) {
						getPnlRuleTree().getMediator().setSelected(outcome);
					} else {
						getPnlRuleTree().getMediator().clearTableSelection();
					}
				}
			}
		} else {
			btnAdd.setEnabled(false);
			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);
			_mnuiAdd.setEnabled(false);
			_mnuiEdit.setEnabled(false);
			_mnuiDelete.setEnabled(false);	
			_mnuiCopy.setEnabled(false);			
			_mnuiCut.setEnabled(false);
		}
		// Both flags are restored so the next event from either component is handled in full.
		flagFireTreeSelectionEvent = true;
		flagFireListSelectionEvent = true;
	        
	}

	public RulesTreePanel getPnlRuleTree() {
		return pnlRuleTree;
	}

	public void setPnlRuleTree(RulesTreePanel pnlRuleTree) {
		this.pnlRuleTree = pnlRuleTree;
	}

	public OutcomePanel getPnlOutcome() {
		return pnlOutcome;
	}

	public void setPnlOutcome(OutcomePanel pnlOutcome) {
		this.pnlOutcome = pnlOutcome;
	}
	
	/**
	 * Searches depth-first under o, adding a TreePath to vecPath for each leaf whose data is an
	 * OutcomeImpl with a value equal to string, ignoring case.
	 */
	private void setRulesTreeNodeSelection(RulesTreeModel model,RuleTreeNode o,String string){
		int cc = model.getChildCount(o); 		
 		for( int i=0; i < cc; i++) { 
 			Object child = model.getChild(o, i);
 			String result = ((RuleTreeNode)child).toString();
 			RuleItemImpl rule_item = (RuleItemImpl)((RuleTreeNode)child).getUserObject();
 			// A child with no user object ends the scan of this level, skipping its remaining
 			// siblings; the caller's loop then goes on with its own next child.
 			if(rule_item == null) return;
 			if (model.isLeaf(child)) {
 				if (rule_item.getData() instanceof OutcomeImpl &&
 					((OutcomeImpl)rule_item.getData()).getValue().equalsIgnoreCase(string)) {
 					// getPath runs from the root down to the child, so the TreePath can be passed
 					// straight to the tree's selection model.
 					TreePath path = new TreePath (((RuleTreeNode)child).getPath());
 					vecPath.add(path);
 				} 				
 			}

 				// Also called on leaves, which have no children, so those calls return at once.
 				setRulesTreeNodeSelection(model,(RuleTreeNode)child,string);   		   				 					
 		}
		
	}	

}
