/*
 * Builds a Swing panel for editing a tree of rules and their outcome leaves through a toolbar, a
 * popup menu and a shared clipboard, and turns the tree into program text shown in a program
 * editor. Construction loads the tree from a JDBC-backed store for the current workspace and
 * datasets, then installs a renderer, a popup menu and mouse handling; saveRulesTree writes the
 * model back through that same store. Add, edit, delete, cut, copy and paste all arrive through
 * actionPerformed and act on the tree's current selection. Most edits end in updateProgramEditor,
 * which calls traverse to reset the outcome table and walk to emit indented statements with END;
 * closers while marking which outcomes the tree uses.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.MainWindow;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.common.rule.JDBCRulesModelStore;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModelAdapter;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard.RulesWizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * This is the rules builder tree panel of rules builder.
 */
public class RulesTreePanel extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 3099760773968965937L;

    private static Logger logger = Logger.getLogger(RulesTreePanel.class);

    private JToolBar toolBar = new JToolBar();

    /**
     * Toolbar buttons built in init. They start disabled, within this class only
     * refreshMenusAndPopup enables them, and each one sends its action command to actionPerformed.
     */
    private JButton                     btnAdd,
                                        btnDelete,
                                        btnEdit;
    
    /**
     * Receives the generated program text. The constructors turn its line numbers on.
     */
    private ProgramEditor               _editor;

    /**
     * The wizard most recently opened by showRulesWizard; dispose clears it.
     */
    private RulesWizard                 wizard = null;
    
    /**
     * True while the wizard was opened from the edit path. showRulesWizard sets it, and other
     * classes read it through isEdit.
     */
    private boolean                     isEdit = false;
    
    /**
     * Recreated by each traverse and filled by walk with the text of every child node, in visit
     * order. It is not cleared between branches, so entries from earlier siblings are still
     * present when later outcome leaves are matched.
     */
    private ArrayList                   valueList;
    
    /**
     * Rename pair for walk. When an outcome leaf's text matches _original, ignoring case, its
     * value becomes _edited. updateProgramEditor passes null for both, and
     * String.equalsIgnoreCase(null) is false, so that path renames nothing.
     */
    private String                      _original;
    
    /**
     * One indent unit, added once for each tree level below the first.
     */
    private static final String         TAB = "   ";
    
    /**
     * Closer written after the children of a rule whose expression type is 1 or 2.
     */
    private static final String         END = "END;";
    
    private String                      _edited;

    private SelectionMediator           _mediator;
    
    /**
     * Set by createRulesTree and used again by saveRulesTree, so loading and saving share one
     * store.
     */
    private JDBCRulesModelStore         storeAdapter;
    
    /**
     * Outcome table whose rows walk marks with a "Yes"/"No" status and a list value.
     */
    private OutcomeTableModel           tblModel;
    
    private VariableSelector            var;

    /**
     * Icons are loaded once, when the class initializes, from classpath resources, and are shared
     * by every panel instance.
     */
    private static final ImageIcon      ADD_OUTCOME = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Tree_Add.gif"));

    private static final ImageIcon      DELETE_OUTCOME = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Tree_Edit.gif"));

    private static final ImageIcon      EDIT_OUTCOME = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Tree_Delete.gif"));

    private static final ImageIcon      OUTCOME = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder.gif"));

    private static final ImageIcon      RULESET = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesSet.gif"));

    private static final ImageIcon      NODE = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/IF_Node.gif"));

    private ArrayList                   nodelist = null;
    
    private Map                         nodesMap = null;

    /**
     * The tree built from the loaded model. Every action handler reads its selection path.
     */
    private RuleTree                    _rulesTree = null;
    
    private JPopupMenu                  mnuEdit;
    
    /**
     * Popup items built by make_menu; dispose nulls Add, Edit and Delete.
     */
    private JMenuItem                   _mnuiAdd = null,
                                        _mnuiEdit = null,
                                        _mnuiDelete = null,
                                        _mnuiCut = null,
                                        _mnuiCopy = null,
                                        _mnuiPaste = null;

    /**
     * Stored only, for callers to read back; nothing in this class uses it.
     */
    private String dataTable = null;
    
    private String sampleTable = null;
    
    /**
     * Raised by copy and cut and lowered by showRulesWizard and dispose. Other classes read it
     * through isIsPaste.
     */
    private boolean                     isPaste = false;
    
    /**
     * True only while cut runs its delete, which makes mnuiDelete_actionPerformed skip its
     * confirmation dialog.
     */
    private boolean                     isCut = false;
    
    /**
     * Datasets passed to the store when the tree loads.
     */
    private String[]                    _datasets = null;
    
    /**
     * Flag set by callers; the second constructor passes it to refreshMenusAndPopup.
     */
    private boolean                     isDataTableExist;
    
    private boolean                     isSampleTableExist;
    
    /**
     * Creates a new instance of RulesTreePanel.
     * 
     * @param editor - program editor for SAS program.
     * @param model - the outcome table model.
     * @param var - the variable selector.
     * @param mediator - the selection mediator.
     */
    public RulesTreePanel(ProgramEditor editor, OutcomeTableModel model, VariableSelector var, SelectionMediator mediator) throws RulesBuilderException
    {
        // The fields must be set before init, because init calls getMediator and its tree build
        // runs updateProgramEditor, which reads _editor and tblModel.
        _editor = editor;
        _mediator = mediator;
        _editor.setLineNumbers(true);
        tblModel = model;
        this.var = var;
        // Unlike the other constructor, no refreshMenusAndPopup call follows, so the toolbar
        // buttons stay disabled as init left them.
        init();
    }
    
    /**
     * Creates a new instance of RulesTreePanel.
     * 
     * @param editor - program editor for SAS program.
     * @param model - the outcome table model.
     * @param var - the variable selector.
     * @param mediator - the selection mediator.
     * @param datasets - dependent dataset
     */
    public RulesTreePanel(ProgramEditor editor, OutcomeTableModel model, VariableSelector var, SelectionMediator mediator, String[] datasets) throws RulesBuilderException
    {
        // The array is copied here because createRulesTree, run from init, passes _datasets to the
        // store; in the other constructor, or when no datasets are given, it stays null.
        _datasets = (datasets == null) ? null : datasets.clone();
        _editor = editor;
        _mediator = mediator;
        _editor.setLineNumbers(true);
        tblModel = model;
        this.var = var;
        init();
        // Both calls set the same controls, so the second call, driven by isSampleTableExist,
        // decides the final enabled state. Both flags are false by default, and no code in this
        // class sets them before this point.
        refreshMenusAndPopup(isDataTableExist);
        refreshMenusAndPopup(isSampleTableExist);
        
    }
    
    /**
     * Initialize this panel.
     */
    private void init() throws RulesBuilderException
    {

        // The mediator receives the panel before any component exists, so _mediator must already
        // be non-null.
        getMediator().initTree(this);
        this.setLayout(new BorderLayout());

        JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
        toolbar.setPreferredSize(new Dimension(200, 25));
        

        // The buttons show only icons. Their action commands are the same strings the popup items
        // use, so both routes reach the same handlers.
        btnAdd = new JButton();
        this.getBtnAdd().setText(null);
        this.getBtnAdd().setIcon(ADD_OUTCOME);
        this.getBtnAdd().setToolTipText(RB.getString("tooltip.rulestreepanel.addnewrule.txt"));
        this.getBtnAdd().setPreferredSize(new Dimension(20, 5));
        this.getBtnAdd().addActionListener(this);
        this.getBtnAdd().setActionCommand("ADD_NODE");

        btnDelete = new JButton();
        this.getBtnDelete().setText(null);
        this.getBtnDelete().setIcon(EDIT_OUTCOME);
        this.getBtnDelete().setToolTipText(RB.getString("tooltip.rulestreepanel.deletenewrule.txt"));
        this.getBtnDelete().setPreferredSize(new Dimension(20, 5));
        this.getBtnDelete().addActionListener(this);
        this.getBtnDelete().setActionCommand("DELETE_NODE");

        btnEdit = new JButton();
        this.getBtnEdit().setText(null);
        this.getBtnEdit().setIcon(DELETE_OUTCOME);
        this.getBtnEdit().setToolTipText(RB.getString("tooltip.rulestreepanel.editrule.txt"));
        this.getBtnEdit().setSize(new Dimension(20, 5));
        this.getBtnEdit().addActionListener(this);
        this.getBtnEdit().setActionCommand("EDIT_NODE");
        
        // All three buttons stay disabled until refreshMenusAndPopup enables them.
        getBtnAdd().setEnabled(false);
        getBtnDelete().setEnabled(false);
        getBtnEdit().setEnabled(false);
        
        toolbar.setFloatable(false);
        toolbar.setEnabled(false);
        toolbar.add(getBtnAdd());
        toolbar.add(getBtnEdit());
        toolbar.add(getBtnDelete());

        toolbar.setBorder(BorderFactory.createRaisedBevelBorder());
        toolbar.setBorderPainted(true);

        /*adding the toolbar to the Top of the window */
        this.add(toolbar, BorderLayout.NORTH);
        // The tree goes in the CENTER region below the toolbar added at NORTH.
        try
        {
            createRulesTree();
        }
        catch (RulesBuilderException e)
        {
            
          // The wrapped exception is thrown on, so a failed tree build fails the panel's
          // construction with the load error.
          RulesBuilderException exception = new RulesBuilderException(e.getMessage());
          throw exception;
        }
    }

    /**
     * Create new rules tree model.
     * @throws RulesBuilderException if rules builder exception occurs.
     */
    private void createRulesTree() throws RulesBuilderException
    {

        nodelist = new ArrayList();
        nodesMap = new HashMap();
        
        try {
                // On any load failure the exception is logged, wrapped and thrown, so the
                // renderer call that follows never runs on a null _rulesTree.
                storeAdapter = new JDBCRulesModelStore(WorkspaceAction.getWorkspace(), _datasets);
                _rulesTree = new RuleTree(storeAdapter.load(), _mediator);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            RulesBuilderException exception = new RulesBuilderException(e.getMessage());
            throw exception;
        }
        // The renderer is set only after a successful load, because a failed load has already
        // thrown.
        _rulesTree.setCellRenderer(new RulesTreeRenderer());

        // JTree shows renderer tooltips only when it is registered with the ToolTipManager, and
        // the renderer's drag hint depends on that.
        ToolTipManager.sharedInstance().registerComponent(_rulesTree);

        // Program text is generated from the freshly loaded tree before the menus and mouse
        // handling exist.
        updateProgramEditor();
        make_menu();
        make_event();

        this.add(new JScrollPane(_rulesTree), BorderLayout.CENTER);

        // Lays out the scroll pane that was added after the toolbar.
        this.validate();
    }
    
    private void make_menu()
    {
        // Builds the popup menu. The cut, copy and paste items take their action commands from
        // Swing's TransferHandler action names, "cut", "copy" and "paste", which are the literals
        // actionPerformed compares against.
        mnuEdit = new JPopupMenu();
        _mnuiAdd = new JMenuItem();
        _mnuiEdit = new JMenuItem();
        _mnuiDelete = new JMenuItem();
        _mnuiCut = new JMenuItem();
        _mnuiCopy = new JMenuItem();
        _mnuiPaste = new JMenuItem();
        
        getMnuiAdd().addActionListener(this);
        getMnuiAdd().setActionCommand("ADD_NODE");
        getMnuiEdit().addActionListener(this);
        getMnuiEdit().setActionCommand("EDIT_NODE");
        getMnuiDelete().addActionListener(this);
        getMnuiDelete().setActionCommand("DELETE_NODE");
        getMnuiCut().addActionListener(this);
        getMnuiCut().setActionCommand((String)TransferHandler.getCutAction().getValue(Action.NAME));
        getMnuiCopy().addActionListener(this);
        getMnuiCopy().setActionCommand((String)TransferHandler.getCopyAction().getValue(Action.NAME));
        getMnuiPaste().addActionListener(this);
        getMnuiPaste().setActionCommand((String)TransferHandler.getPasteAction().getValue(Action.NAME));
        getMnuEdit().add(getMnuiAdd());
        getMnuEdit().add(getMnuiEdit());
        getMnuEdit().add(getMnuiDelete());
        getMnuEdit().add(getMnuiCut());
        getMnuEdit().add(getMnuiCopy());
        getMnuEdit().add(getMnuiPaste());
        
        getMnuiAdd().setText(RB.getString("label.rulestreepanel.addrule.txt"));
        getMnuiEdit().setText(RB.getString("label.rulestreepanel.editrule.txt"));
        getMnuiDelete().setText(RB.getString("label.rulestreepanel.deleterule.txt"));
        getMnuiCut().setText(RB.getString("rulesbuilder.rulestreepanel.cutpopupmenu.txt"));
        getMnuiCopy().setText(RB.getString("rulesbuilder.rulestreepanel.copypopupmenu.txt"));
        getMnuiPaste().setText(RB.getString("rulesbuilder.rulestreepanel.pastepopupmenu.txt"));
        // The popup is attached to the tree; checkPopup shows it at the pointer.
        _rulesTree.add(getMnuEdit());
    }
      
    private void make_event()
    {
        // Both press and release are checked because the platform's popup trigger arrives on press
        // on some systems and on release on others.
        _rulesTree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                checkPopup(e);
            }
            public void mouseReleased(MouseEvent e)
            {
                // On release the row under the pointer is selected first, so the menu actions work
                // on the clicked node. A release over empty space neither selects anything nor
                // shows the menu.
                TreePath path = _rulesTree.getPathForLocation(e.getX(), e.getY());          
                if(path != null)
                {
                    _rulesTree.setSelectionPath(path);
                    checkPopup(e);
                }    
            }
        });

    }
    
    private void checkPopup(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            getMnuEdit().show(_rulesTree, e.getX(), e.getY());
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        // The buttons and popup items share these commands, so each action behaves the same from
        // either source.
        if (event.getActionCommand().equals("ADD_NODE"))
        {
            mnuiAdd_actionPerformed();
        }
        else if (event.getActionCommand().equals("EDIT_NODE"))
        {
            mnuiEdit_actionPerformed();
        }
        else if (event.getActionCommand().equals("DELETE_NODE"))
        {
            mnuiDelete_actionPerformed();
        }
        else if(event.getActionCommand().equals("copy"))
        {
            // The selected node goes on the shared clipboard as both its contents and its owner.
            // isPaste is raised and the tree itself is unchanged.
            RuleTreeNode node = getSelectedNode();
            MainWindow.clipboard.setContents(node, node);
            isPaste = true;
        }
        else if(event.getActionCommand().equals("paste"))
        {
            // Expects a selection, since the path is used without a null check.
            TreePath tp = _rulesTree.getSelectionPath();
            RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();
            
            // A paste target must be able to take children. Outcome leaves are refused with an
            // error dialog.
            if(node.isLeaf() && !node.getAllowsChildren())
            {
               JOptionPane.showMessageDialog(SwingUtilities.windowForComponent((Component) this), 
                RB.getString("rulesbuilder.rulestreepanel.optionpanemessage.txt"), 
                RB.getString("rulesbuilder.rulestreepanel.optionpanetitle.txt"), 
                JOptionPane.ERROR_MESSAGE); 
               return;
            }
            
            try
            {
                Transferable clipData = MainWindow.clipboard.getContents(MainWindow.clipboard);
                // Reads the RULEITEM_FLAVOR data from the clipboard and adds it, with its subtree,
                // under the selected path.
                Object userObject = clipData.getTransferData(RuleTreeNode.RULEITEM_FLAVOR);
                _rulesTree.addNodeRecursively(tp, userObject);
            }
            catch (UnsupportedFlavorException e)
            {
                // Flavor and IO failures are only logged, and the program text is still
                // regenerated. Any other failure goes to ExceptionHandler and returns before
                // regeneration.
                logger.debug(e.getMessage(), e);
            }
            catch (IOException e)
            {
                logger.debug(e.getMessage(), e);
            } 
            catch (Exception e)
            {
                ExceptionHandler.handle(e);
                return;
            }
            updateProgramEditor();
        }
        else if(event.getActionCommand().equals("cut"))
        {
            // Cut applies the same leaf check as paste, then places the node on the clipboard and
            // deletes it with isCut raised so no confirmation is asked. If the delete refuses the
            // node, the clipboard still holds it.
            RuleTreeNode cutNode = getSelectedNode();
            
            if(cutNode.isLeaf() && !cutNode.getAllowsChildren())
            {
               JOptionPane.showMessageDialog(SwingUtilities.windowForComponent((Component) this), 
                RB.getString("rulesbuilder.rulestreepanel.optionpanemessage.txt"), 
                RB.getString("rulesbuilder.rulestreepanel.optionpanetitle.txt"), 
                JOptionPane.ERROR_MESSAGE); 
               return;
            }

            MainWindow.clipboard.setContents(cutNode, cutNode);
            isPaste = true;
            isCut = true;
            mnuiDelete_actionPerformed();
            isCut = false;
        }
    }
    
    private void showRulesWizard(boolean isEdit)
    {
        // Clears isPaste and records the mode. The variable selector is updated for that mode
        // before the wizard, which receives this panel, is built.
        isPaste = false;
        setEdit(isEdit);
        var.updateUI(isEdit);
        wizard = new RulesWizard(this, isEdit, tblModel,  var);
        RulesWizard.showWizardDialog((JFrame) JOptionPane.getFrameForComponent((Component) this), wizard);
    }
    
    private void mnuiAdd_actionPerformed()
    {
        // Adding needs a selection whose node allows children, so outcome leaves are refused.
        TreePath tp = _rulesTree.getSelectionPath();
        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();
        if(!node.getAllowsChildren()) 
        {
            JOptionPane.showMessageDialog(SwingUtilities.windowForComponent((Component) this),
                RB.getString("message.rulestreepanel.rulecannotbeadded.txt"),
                RB.getString("label.rulestreepanel.rulesseterror"), JOptionPane.ERROR_MESSAGE);
            return;                
        }
        
        showRulesWizard(false);
        // Regenerates the program text once showWizardDialog has returned.
        updateProgramEditor();
    }
    
    /**
     * This updates the SAS program in program editor.
     */
    public void updateProgramEditor()
    {
        // traverse(null, null) regenerates the text without renaming any outcome.
        _editor.setText("");
        _editor.setText(traverse(null, null));
    }
    
    /**
     * Returns the node at the end of the current selection path.
     */
    public RuleTreeNode getSelectedNode()
    {
        // Needs a selection; with no selection getSelectionPath returns null and the next line
        // fails.
        TreePath tp = _rulesTree.getSelectionPath();
        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();
        return node;
    }
    
    /**
     * Traverse the tree for assigning the Outcome value's to the SAS code.
     *
     */
    public String traverse(String original, String edited)
    {
        // Stores the rename pair for walk, then resets every outcome row to "No" with an empty
        // list, so only outcomes reached in this walk end as "Yes". For example, with outcomes A
        // and B and a tree that references only A, A ends "Yes" and B stays "No".
        _original = original;
        _edited = edited;
        valueList = new ArrayList();
        for(int count = 0; count < tblModel.getSize(); count++)
        {
            ((OutcomeImpl) tblModel.getOutcome(count)).setStatus("No");
            ((OutcomeImpl) tblModel.getOutcome(count)).resetList();
        }
        // With no model the result is an empty string.
        RulesTreeModel model = (RulesTreeModel) _rulesTree.getModel();
        StringBuffer sasCode = new StringBuffer();
        if (model != null) {
            RuleTreeNode rootNode = (RuleTreeNode) model.getRoot();
            walk(model, rootNode, sasCode);
        }
        return sasCode.toString();
    }

    /**
     * This method traverses the given TreeModel starting at the given value. In this implementation, the traverse
     * continues to append SAS code to the StringBuffer.
     * @param model the instance of RulesTreeModel
     * @param parentNode the root node, or any parent node to traverse.
     * @param sasCode the StringBuffer where the appended code will go.
     */
    protected void walk(RulesTreeModel model, Object parentNode, StringBuffer sasCode) {
        // For each child in order, the child's text is recorded. An outcome leaf updates the table
        // and emits its condition, while any other node emits its rule text and may recurse into
        // its children, bracketed by END;.
        int cc = model.getChildCount(parentNode);
        for (int i = 0; i < cc; i++) {
            Object child = model.getChild(parentNode, i);
            String nodeValue = (((RuleTreeNode)child).toString());
            valueList.add(nodeValue);
            RuleItemImpl rule_item = (RuleItemImpl)(((RuleTreeNode)child).getUserObject());
            
            // The second child of every parent has its item forced to expression type 1 before it
            // is emitted.
            if(i==1)
                rule_item.setExpressionType(1);
            
            // A child without an item ends the loop, so none of its later siblings are emitted.
            if(rule_item == null) return;
            if (model.isLeaf(child) && rule_item.getData() instanceof OutcomeImpl) {
                // If the leaf's text equals the first recorded value, the root's text is inserted
                // at index 0. This pushes the leaf's entry to index 1 or higher, so it gets a
                // predecessor for setList.
                if(((String)valueList.get(0)).equals(nodeValue))
                    valueList.add(0,_rulesTree.getModel().getRoot().toString());
                
                // Each table row is compared against every recorded value. A match sets status
                // "Yes" and the list to the entry just before it. For example, with ["Root",
                // "Rule1", "High"], a row "high" becomes "Yes" with list "Rule1".
                for(int count = 0; count < tblModel.getSize(); count++)
                {
                    
                    for(int valueCount = 0; valueCount < valueList.size() ; valueCount++)
                    {
                        // An outcome whose text matches _original takes the _edited value, and the
                        // tree is repainted.
                        if(nodeValue.equalsIgnoreCase(_original))
                        {
                            ((OutcomeImpl)rule_item.getData()).setValue(_edited);
                            _rulesTree.updateUI();
                        }
                        if(((OutcomeImpl)tblModel.getOutcome(count)).getValue().equalsIgnoreCase(((String)valueList.get(valueCount))))
                        {
                            ((OutcomeImpl)tblModel.getOutcome(count)).setStatus("Yes");
                            if(valueCount > 0)
                            {
                              ((OutcomeImpl)tblModel.getOutcome(count)).setList(valueList.get(valueCount - 1).toString());
                            }
                        }
                    }
                    // Fired once for each table row.
                    tblModel.fireTableDataChanged();
                }
                // An outcome directly under the root is emitted without indentation and followed
                // by a blank line. Deeper outcomes get level minus one TABs, so level 3 gets two
                // TABs, six spaces.
                if(((RuleTreeNode)child).getParent() == model.getRoot())
                {
                    sasCode.append(((OutcomeImpl) rule_item.getData()).generateConditionExp());
                    sasCode.append("\n\n");
                }
                else
                {
                    String strOutcome = ((OutcomeImpl) rule_item.getData()).generateConditionExp();
                    for(int m = 0; m < ((RuleTreeNode)child).getLevel(); m++)
                    {
                        if(m == 0) continue;
                        strOutcome = TAB + strOutcome;
                    }
                    sasCode.append(strOutcome);
                    sasCode.append('\n');
                }
                walk(model, child, sasCode);
            }
            else {
                // Rule text is indented by level minus one TABs unless its parent is the root. For
                // example, a level-1 rule gets none and a level-3 rule gets two.
                String newRule = rule_item.toString();
                for(int m = 0; m < ((RuleTreeNode)child).getLevel(); m++)
                {
                    if((((RuleTreeNode)child).getParent() != model.getRoot()) && (m != 0))
                    {
                        newRule = TAB + newRule;
                    }    
                }
                sasCode.append(newRule);                   
                // Types 1 and 2 both walk the children and then close with END; at the rule's own
                // indentation. For any other type, neither the children nor END is emitted.
                if(rule_item.getExpressionType() == 1)
                {
                     walk(model, child, sasCode);
                     String newEnd = END;
                     for(int x = 0; x < ((RuleTreeNode)child).getLevel(); x++)
                     {
                         if(x == 0) continue;
                         newEnd = TAB + newEnd;
                     }
                     sasCode.append(newEnd);
                     sasCode.append('\n');
                 }
                
                 else if(rule_item.getExpressionType() == 2)
                {
                     walk(model, child, sasCode);
                     String newEnd = END;
                     for(int x = 0; x < ((RuleTreeNode)child).getLevel(); x++)
                     {
                         if(x == 0) continue;
                         newEnd = TAB + newEnd;
                     }
                     sasCode.append(newEnd);
                     sasCode.append('\n');
                 }
            }
        }
    }
    
    /**
     * This method fires when delete menu is selected.
     */
    private void mnuiDelete_actionPerformed()
    {
        TreePath tp = _rulesTree.getSelectionPath();
        RulesTreeModel model = (RulesTreeModel) _rulesTree.getModel();
        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();
        RuleTreeNode root = (RuleTreeNode) model.getRoot();
        // The index is -1 when the node is not a direct child of the root.
        int nodeIndex = model.getIndexOfChild(root, node);

        // Refuses the root, and a first child of the root that is a leaf unable to take children.
        // Every other node can be deleted.
        if(!(node == root) && !(nodeIndex == 0 && node.isLeaf() && !node.getAllowsChildren()))
        {
            // The sibling count is taken before removal, while the node is still among its
            // parent's children.
            int cc = model.getChildCount(node.getParent());

            if(!isCut)
            {
                int rc;
                String confirmMsg = null;
                
                // The confirmation text depends on whether the node holds a Rule or an outcome.
                if(((RuleItem)node.getUserObject()).getData() instanceof Rule)
                {
                    confirmMsg = RB.getString("message.rulestreepanel.doyouwanttodeletetherule.txt");
                }
                else
                {
                    confirmMsg = RB.getString("message.rulestreepanel.doyouwanttodeletetheoutcome.txt");
                }
                    
                    rc = JOptionPane.showConfirmDialog((SwingUtilities.windowForComponent((Component) this)), 
                            confirmMsg, 
                            RB.getString("label.rulestreepanel.rulesset.txt"), 
                            JOptionPane.YES_NO_OPTION);

                    if(rc != JOptionPane.YES_OPTION)
                        return;
            }
            
            // The first other sibling that holds a Rule with type 1 or 2 is set to type 1, and the
            // scan stops. For example, deleting a type-1 node whose next sibling has type 2 turns
            // that sibling into type 1.
            for(int i = 0; i < cc; i++)
            {
                Object child = model.getChild(node.getParent(), i);
                if(node != child)
                {
                    RuleItem item = (RuleItem) ((RuleTreeNode)child).getUserObject();
                    
                    if(item.getData() instanceof Rule)
                    {
                        if(item.getExpressionType() == 1)
                        {
                            item.setExpressionType(1);
                            break;
                        }    
                        else if(item.getExpressionType() == 2)
                        {
                            item.setExpressionType(1);
                            break;
                        }    
                    }
                }
            }

            ((RulesTreeModelAdapter)model).removeNodeFromParent(node);
            ((RulesTreeModelAdapter)model).reload();
            updateProgramEditor();
        }
        else
        {
             JOptionPane.showMessageDialog(SwingUtilities.windowForComponent((Component) this),
                RB.getString("message.rulestreepanel.rulecannotberemoved.txt"),
                RB.getString("label.rulestreepanel.rulesseterror.txt"), JOptionPane.ERROR_MESSAGE);
            return;                
        }
    }
    
    /**
     * This method fires when edit menu is selected.
     */
    private void mnuiEdit_actionPerformed()
    {
        TreePath tp = _rulesTree.getSelectionPath();
        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();
        // input and cpyInput refer to one object. Its value stays "" unless the outcome dialog is
        // accepted, and it is passed to the mediator at the end.
        OutcomeImpl input = new OutcomeImpl("");
        OutcomeImpl cpyInput = input;
        RuleItemImpl rule_item = (RuleItemImpl) node.getUserObject();
        
        if(node.isLeaf() && rule_item.getData() instanceof OutcomeImpl)
        {
            // The window holding this panel must be a JDialog because of the cast. The dialog
            // opens at the table index of the current outcome value.
            OutcomeValueDialog addOutcomeDlg = new OutcomeValueDialog((JDialog) SwingUtilities.windowForComponent((Component) this), true, tblModel, tblModel.getIndexOf(((OutcomeImpl)rule_item.getData()).getValue()));

            addOutcomeDlg.setOutcome((OutcomeImpl)rule_item.getData());
            RuleDialog.showDialog(addOutcomeDlg);
            // Status 1 means the dialog was accepted. The leaf takes the new value, and the table
            // gains a row only if that value is new.
            if(addOutcomeDlg.getStatus() == 1)
            {
                input = cpyInput;
                input.setValue(addOutcomeDlg.getOutcome().getValue());
                ((OutcomeImpl)rule_item.getData()).setValue(addOutcomeDlg.getOutcome().getValue());
                _rulesTree.updateUI();
                
                if(!tblModel.hasElement((addOutcomeDlg.getOutcome().getValue())))
                {
                    tblModel.addOutcome(input);
                }
                tblModel.fireTableDataChanged();
                //For updating the SAS code.
                updateProgramEditor();    
            }
        }
        else
        {
            // A rule node preselects its variable and outcome, then opens the wizard in edit mode.
            // No regeneration happens in this branch.
            Variable[] varArray = new Variable[1];
            varArray[0] = ((Rule) rule_item.getData()).getVariable();
            String outcome = ((Rule) rule_item.getData()).getOutcome().toString();
            tblModel.setSelectedItem(outcome);
            
            var.setSelectedVariables(varArray);   
            
            showRulesWizard(true);
        }
        
        // Passes the edited outcome value, or "" for a rule edit or a cancelled dialog.
        getMediator().setSelected(input.getValue());
    }
    
    /**
     * This is the custom tree node rendarer which renders the tree view with icons.
     */
    class RulesTreeRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Creates a new instance of RulesTreeRenderer.
         */
        public RulesTreeRenderer()
        {
            super();
        }

        /* (non-Javadoc)
         * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // The superclass sets the default text and selection colours. The tooltip is cleared
            // because one renderer component is reused for every cell.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            setToolTipText(null);
            String valueText = value.toString();
            RuleTreeNode node = null;
                
            if(value instanceof RuleTreeNode)
            {
                node = (RuleTreeNode)value;
                if(leaf && ((RuleItem) node.getUserObject()).getData() instanceof OutcomeImpl)
                {
                    setIcon(OUTCOME);
                    String strValue = ((OutcomeImpl)((RuleItem) node.getUserObject()).getData()).getValue();
                    // An outcome whose value is "" or "." is shown as a placeholder label instead
                    // of its text.
                    if(strValue.equals("") || strValue.equals("."))
                        setText("< " + RB.getString("label.ruletreepanel.blankvalue.txt") + " >");
                    else
                        setText(node.toString());
                }
                else if(valueText.equals("RuleSet"))
                {
                    // A node whose text is exactly RuleSet gets the rule-set icon and no tooltip.
                    setIcon(RULESET);
                }
                else
                {
                    // Every other node gets the IF icon and a drag-and-drop hint.
                    setIcon(NODE);
                    setToolTipText(RB.getString("rulesbuilder.rulestreepanel.dragdroptooltip.txt"));
                }
                return this;
            }
            // Values that are not RuleTreeNode instances get null rather than a component.
            return null;
        }
    }
    
    public JButton getBtnEdit()
    {
        return btnEdit;
    }
    
    public boolean isEdit()
    {
        return isEdit;
    }
    
    public void setEdit(boolean isEdit)
    {
        this.isEdit = isEdit;
    }
    
    /**
     * Saves through the store that createRulesTree loaded the tree from. A failed load has
     * already failed the panel's construction, so the store and tree are set here.
     */
    public void saveRulesTree() throws RulesBuilderException
    {
        storeAdapter.saveRulesTree((RulesTreeModel)_rulesTree.getModel());
    }

    /**
     * Clean up.
     */
    public void dispose()
    {
        // Removes this panel as listener from every button and popup item, then drops its
        // references. The tree, store, table model and menus are null afterward, so the methods
        // that use them cannot run.
        isPaste = false;
        if (this.toolBar != null)
        {
            VisualUtilities.destroyToolBar(toolBar);
        }
        
        this.getBtnAdd().removeActionListener(this);
        this.getBtnDelete().removeActionListener(this);
        this.getBtnEdit().removeActionListener(this);

        this.getMnuiAdd().removeActionListener(this);
        this.getMnuiEdit().removeActionListener(this);
        this.getMnuiDelete().removeActionListener(this);
        this.getMnuiCut().removeActionListener(this);
        this.getMnuiCopy().removeActionListener(this);
        this.getMnuiPaste().removeActionListener(this);
        
        _mediator = null;
        
        this._mnuiAdd = null;
        this._mnuiDelete = null;
        this._mnuiEdit = null;
        
        if (this.mnuEdit != null)
        {
            VisualUtilities.destroyPopupMenu(mnuEdit);
            mnuEdit = null;
        }
        
        if (this._rulesTree != null)
        {
            _rulesTree.removeAll();
            _rulesTree = null;
        }
        storeAdapter = null;
        tblModel = null;
        var = null;
        if (nodelist != null) nodelist.clear();
        nodelist = null;
        if (nodesMap != null) nodesMap.clear();
        nodesMap = null;
        wizard = null;
        // Removes the toolbar and scroll pane from the panel.
        removeAll();
    }

    public RuleTree getRulesTree()
    {
        return _rulesTree;
    }

    /**
     * Replaces the reference only. The new tree is not placed in the scroll pane and gets no
     * popup, renderer or mouse listener.
     */
    public void setRulesTree(RuleTree rulesTree)
    {
        this._rulesTree = rulesTree;
    }
    
    /**
     * Applies a rule item to the selected node. It sets the expression type from the node's child
     * count, rejects duplicate rules among siblings, and makes sure the node has an outcome child.
     */
    public void editExprepressionNode(RuleItem item)
    {
        TreePath tp = _rulesTree.getSelectionPath();
        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();
        RulesTreeModelAdapter tm = (RulesTreeModelAdapter)_rulesTree.getModel();
        
        // The IF flag comes from the child count before the leaf check: more than one child clears
        // it, otherwise it is set.
        if(node.getChildCount() > 1)
            node.setIF(false);
        else
            node.setIF(true);
        
        if(node.isLeaf() && !node.getAllowsChildren()) 
        {
            JOptionPane.showMessageDialog(SwingUtilities.windowForComponent((Component) this), 
                RB.getString("rulesbuilder.rulestreepanel.optionpanemessage.txt"), 
                RB.getString("rulesbuilder.rulestreepanel.optionpanetitle.txt"), 
                JOptionPane.ERROR_MESSAGE); 
            return;
        }    
        
        // The root is skipped silently.
        if(tm.getRoot() != node)
        {
            Rule rule = (Rule) item.getData();
            int indexOfNode = ((RuleTreeNode)node.getParent()).getIndex(node);
            
            // A duplicate rule under the same parent is rejected unless the duplicate found is
            // this node itself, at the same index.
            if(_rulesTree.checkForDuplicateRules(rule, ((RuleTreeNode)node.getParent()))
                    && indexOfNode != _rulesTree.getIndexOfDuplicateNode())
            {    
                JOptionPane.showMessageDialog(this, (RB.getString("message.rulesbuilder.duplicateError.txt")));
                return;    
            }
            
            // A node flagged IF gets type 1 and has its flag cleared; otherwise the node gets type
            // 2.
            if(node.isIF())
            {
                item.setExpressionType(1);
                node.setIF(false);
            }
            else
                item.setExpressionType(2);
            
            //Reset the Outcome data for the new Outcome
            ((RuleItem)node.getUserObject()).setData(rule);
            RuleTreeNode outcomeNode = null;
            
            // An existing first child takes the rule's outcome. Otherwise a new outcome node is
            // created.
            if(node.getChildCount() > 0)
            {
                outcomeNode = (RuleTreeNode) node.getChildAt(0);
                ((RuleItem)outcomeNode.getUserObject()).setData(rule.getOutcome());
            }    
            else
            {
                // The outcome id is the node's numeric id plus one, so "7" gives 8. A non-numeric
                // id throws NumberFormatException.
                Object outcomeId = Integer.parseInt(((RuleItem)node.getUserObject()).getId().toString()) + 1;
                RuleItem outcomeItem = new RuleItemImpl(outcomeId, false);
                outcomeItem.setData(((Rule)item.getData()).getOutcome());
                outcomeItem.setParentId(item.getId());
                RuleTreeNode outcomeChild = new RuleTreeNode(outcomeItem);
                // Appended after any existing children; here the node has none.
                tm.insertNodeInto(outcomeChild, node, node.getChildCount());
            }
            
            // Reloads only this node's subtree, then regenerates the program text.
            tm.reload(node);
            updateProgramEditor();
        }    
    }
    
    public void clearSelection()
    {
        _rulesTree.clearSelection();
    }

    /**
     * @return Returns the dataTable.
     */
    public String getDataTableName()
    {
        return dataTable;
    }

    /**
     * Set the Data Table for the current project.
     * @param dataTable The dataTable to set.
     */
    public void setDataTableName(String dataTable)
    {
        this.dataTable = dataTable;
    }

    /**
     * @return the btnAdd
     */
    public JButton getBtnAdd()
    {
        return btnAdd;
    }

    /**
     * @return the btnDelete
     */
    public JButton getBtnDelete()
    {
        return btnDelete;
    }

    /**
     * @return the mnuEdit
     */
    public JPopupMenu getMnuEdit()
    {
        return mnuEdit;
    }

    /**
     * @return the mnuiAdd
     */
    public JMenuItem getMnuiAdd()
    {
        return _mnuiAdd;
    }

    /**
     * @return the mnuiEdit
     */
    public JMenuItem getMnuiEdit()
    {
        return _mnuiEdit;
    }

    /**
     * @return the mnuiDelete
     */
    public JMenuItem getMnuiDelete()
    {
        return _mnuiDelete;
    }

    /**
     * @return the mnuiCut
     */
    public JMenuItem getMnuiCut()
    {
        return _mnuiCut;
    }

    /**
     * @return the mnuiCopy
     */
    public JMenuItem getMnuiCopy()
    {
        return _mnuiCopy;
    }

    /**
     * @return the mnuiPaste
     */
    public JMenuItem getMnuiPaste()
    {
        return _mnuiPaste;
    }

    /**
     * @return the isPaste
     */
    public boolean isIsPaste()
    {
        return isPaste;
    }

    /**
     * @return the _mediator
     */
    public SelectionMediator getMediator()
    {
        return _mediator;
    }

    /**
     * @return the sampleTable
     */
    public String getSampleTable()
    {
        return sampleTable;
    }

    /**
     * @param sampleTable the sampleTable to set
     */
    public void setSampleTable(String sampleTable)
    {
        this.sampleTable = sampleTable;
    }

    /**
     * @return the isDataTableExist
     */
    public boolean isIsDataTableExist()
    {
        return isDataTableExist;
    }

    /**
     * @param isDataTableExist the isDataTableExist to set
     */
    public void setIsDataTableExist(boolean isDataTableExist)
    {
        this.isDataTableExist = isDataTableExist;
    }

    /**
     * @return the isSampleTableExist
     */
    public boolean isIsSampleTableExist()
    {
        return isSampleTableExist;
    }

    /**
     * @param isSampleTableExist the isSampleTableExist to set
     */
    public void setIsSampleTableExist(boolean isSampleTableExist)
    {
        this.isSampleTableExist = isSampleTableExist;
    }
    
    /**
     * Sets the three buttons, the popup, and the Add, Delete, Copy and Cut items. The Edit and
     * Paste items keep their current state.
     */
    private void refreshMenusAndPopup(boolean isEnable)
    {
        getBtnAdd().setEnabled(isEnable);
        getBtnEdit().setEnabled(isEnable);
        getBtnDelete().setEnabled(isEnable);
        getMnuEdit().setEnabled(isEnable);
        getMnuiAdd().setEnabled(isEnable);
        getMnuiDelete().setEnabled(isEnable);
        getMnuiCopy().setEnabled(isEnable);
        getMnuiCut().setEnabled(isEnable);
    }
}
