/*
 * A score-code editor dialog that puts the inherited program editor in a split tabbed pane beside
 * a read-only viewer of the current node's variables. postinit records the loaded text and
 * attaches a document listener. That listener keeps OK disabled while the text equals the recorded
 * text. term removes the listener and disposes of the viewer.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;

import java.awt.Dimension;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class CodeNodeScoreCodeEditor extends GenericCodeEditorDialog {
	 
	private static final long serialVersionUID = 1764403156790215L;

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	
	private VariablesComponent veditor;
	
	private SplittableTabbedPane splitTabbedPane;
	
	private String originalCode = "";
	private DocumentListener docListener;
	

	/**
	 * Tab 0 is the score code tab, split with its divider at 150.
	 */
	private static final String	DEFAULT_SPLIT_PANE_STATE = //
	"<Splits selectedTab=\"0\" >"+
		"<Split tabIndex=\"0\" splitDirection=\"2\" dividerLocation=\"150\"></Split>"+
	"</Splits>";

 
	
	
	/**
	 * Size and position are set before the superclass init.
	 */
	public boolean init() {
		setResizable(true);		
		this.setSize(600, 450);
		this.setLocationRelativeTo(Main.window);
		return super.init();
	}
 
	protected void layoutWidgets() {
		super.layoutWidgets();
	}

	public Dimension getDefaultSize()         { return getDefaultLargeSize(); }

	/**
	 * Any failure while building the variables model or the tab pane falls back to the superclass
	 * layout with the same editor.
	 */
	@Override
	protected void addEditor(com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor editor) {
		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		String nodeid = NodeAction.node;
		try {
			VariablesModel model = this.buildVariablesModel(ws, nodeid);
			this.veditor = new VariablesComponent(model);
			veditor.setReadOnly(true);
			
			this.splitTabbedPane = new SplittableTabbedPane();
			this.splitTabbedPane.addTab(RB.getString("properties.code.scorecode.txt"), editor);
			this.splitTabbedPane.addTab(RB.getString("tabs.common.variables.txt"), veditor);
			String state = DEFAULT_SPLIT_PANE_STATE;
			// The pane is added to the main panel before setState applies the split.
			mainPanel.add(splitTabbedPane);
			this.splitTabbedPane.setState(state);
		} catch (Throwable t) {
			// fall back to the plain editor without the variables tab
			super.addEditor(editor);
		}

	}

	/**
	 * A protected hook that returns the shared variables model for the node.
	 */
	protected VariablesModel buildVariablesModel(MiningWorkspace ws, String nodeid) throws Exception {
		return VisualUtilities.getVariablesModel(ws, nodeid);
	}

	public void term() {
		 if(veditor != null) {
			 // A failure to close the viewer is only logged, so dispose still runs.
			 try { veditor.close(false); } catch(Throwable t) {
                 logger.debug("CodeNodeScoreCodeEditor", t);
			 }
			 veditor.dispose();
		 }
		 if(editor != null) {
			 this.editor.getDelegate().getDocument().removeDocumentListener(this.docListener);
		 }

		super.term();
	}
	public boolean doDataExchange(boolean saveToModel) {
        return super.doDataExchange(saveToModel);
    }
	/**
	 * OK starts disabled, and the original text is captured after the superclass postinit has
	 * loaded it.
	 */
	protected void postinit() {
		  super.postinit();
		  this.btnOk.setEnabled(false);
		  this.originalCode = this.editor.getDelegate().getText();
		  editor.getDelegate().setFocus();
		  this.editor.getDelegate().getDocument().addDocumentListener(this.docListener = new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				CodeNodeScoreCodeEditor.this.enableOkButton();
				
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				CodeNodeScoreCodeEditor.this.enableOkButton();
				
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				CodeNodeScoreCodeEditor.this.enableOkButton();
			}
			  
		  });		  
		  
	  }
	/**
	 * The whole text is compared on every edit. Typing a character and then deleting it makes the
	 * text equal again, so OK is disabled again.
	 */
	private void enableOkButton() {
		  String currentValue = this.editor.getDelegate().getText();
		  if(currentValue.equals(this.originalCode)) {
			  this.btnOk.setEnabled(false);
		  } else {
			  this.btnOk.setEnabled(true);
		  }
		  
	}
}
