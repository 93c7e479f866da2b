/*
 * Shows one mining node's variables in an editable VariablesEditor, with a title bar on top and an
 * explore button below that opens a DataExplorer on the selected rows. init asks the workspace for
 * the node's training table and uses the name and existence flag in the reply to enable the
 * explore button and to feed the editor. A SAVE action, handed out through provideActionFor,
 * commits the editor only when it reports changes. refreshExplore later re-evaluates the button
 * from the node's import ports, and dispose releases the editor and model. init must run first,
 * because the other methods use the editor and panels it creates.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.NodePort;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionHolder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionNode;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Perspective showing the variables of the code node.
 */
public class CodeNodeVariablesPerspective extends CodeNodePerspective {
  
  protected VariablesEditor variablesEditor;

  protected ActionBinder binder;

  protected VariablesModel variablesModel;

  protected MiningWorkspace miningWorkspace;

  protected String node;

  protected JPanel buttonPanel;

  protected JButton exploreButton;

  protected JPanel titlePanel;

  protected JLabel titleLabel;
  
  /**
   * Training table name taken from the getTrainingTable reply; it stays null if that request
   * fails, and both the editor and the explorer receive it.
   */
  protected String dataTable;
  
  /**
   * Import port names that refreshExplore accepts as the source of an explorable data table.
   */
  private static final String PORT_NAME_DATA = "DATA";
  
  private static final String PORT_NAME_TRANSACTION = "TRANSACTION";
  
  private static final String PORT_NAME_DOCUMENT = "DOCUMENT";
  
  private static final String PORT_NAME_VALIDATE = "VALIDATE";
  
  private static final String PORT_NAME_TEST = "TEST";
  
  private static final String PORT_NAME_SCORE = "SCORE";

  /**
   * Commits only when the editor reports modifications, so saving an unchanged editor does
   * nothing.
   */
  private AbstractAction SAVE = new AbstractAction() {
    
    public void actionPerformed(ActionEvent ae) {
      if (needsSaving()) {
        saveVariablesEditor();
      }
    }
    
  };

  /**
   * Create the Variables Perspective.
   * 
   * @param parent parent editor frame responsible for managing perspective
   *          interaction
   * @param n perspective name
   * @param t perspective title
   * @param v variables model for this node
   * @param mws mining workspace
   * @param no node name
   */
  public CodeNodeVariablesPerspective(CodeNodeFrame parent, String n, String t, VariablesModel v, MiningWorkspace mws, String no) {
    super(parent, n, t);
    variablesModel = v;
    miningWorkspace = mws;
    node = no;
  }

  public boolean init() {
    setLayout(new BorderLayout());
    titlePanel = new JPanel();
    titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    titlePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    titleLabel = new JLabel(RB.getString("variables.title.txt"));
    titlePanel.add(titleLabel);
    add(titlePanel, BorderLayout.NORTH);
    
    exploreButton = new JButton(RB.getString("explore.button.txt"));
    
 // get data table and status
    if (variablesModel != null) {

      try {
        // The reply is XML whose root element carries the table's Name and an Exist flag.
        String xml = miningWorkspace.doRequest(node, "getTrainingTable", null);
        Document doc = XML.parse(xml);
        Node root = doc.getDocumentElement();
        NamedNodeMap attrs = root.getAttributes();
        String trainingTable = XML.getAttribute(attrs, "Name");
        String exists = XML.getAttribute(attrs, "Exist");
        // Explore stays enabled only for a non-blank name with Exist equal to "Y" in any case; for
        // example, Name="" or Exist="N" disables it. dataTable is still stored in those cases.
        if ( trainingTable == null || trainingTable.trim().length() < 1 || exists == null || !exists.toUpperCase().equals("Y")) {
          exploreButton.setEnabled(false);
        } 
        dataTable = trainingTable;
      }
      catch (Throwable e) {
        exploreButton.setEnabled(false);
        ExceptionHandler.handle(e);
      }
      try {
        variablesEditor = new VariablesEditor(miningWorkspace, variablesModel, dataTable, this);
        variablesEditor.enableNameDrag(true);
        add(variablesEditor, BorderLayout.CENTER);
      }
      catch (ApplicationException e) {
        e.printStackTrace();
      }
      catch (PlatformException e) {
        e.printStackTrace();
      }
    }
    
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
 
 
    exploreButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
          exploreVariables();
      }
   
    });

    buttonPanel.add(exploreButton);
    add(buttonPanel, BorderLayout.SOUTH);

    return true;
  }

  public Component getComponent() {
    return this;
  }

  public ActionNode[] getActionsFor(String context) {
    return new ActionNode[] {};
  }

  /**
   * Provide appropriate actions for requesting action.
   * 
   * @param action action requesting for listener
   * 
   * @return true if request as been fulfilled; false if perspective is not able
   *         to produce action listener
   */
  @Override
  public boolean provideActionFor( ActionHolder action ) {
    // Matches the localized save label case-insensitively. Any other action is cleared and
    // disabled so that it does nothing while this perspective is active.
    if (RB.getString("action.save.txt").equalsIgnoreCase(action.getName())) {
      action.setAction(SAVE);
      action.setEnabled(true);
      return true;
    }
    action.setAction(null);
    action.setEnabled(false);
    return false;
  }

  protected void setVariablesModel(VariablesModel v) {
    variablesModel = v;
  }

  protected void saveVariablesEditor() {
    variablesEditor.commitChanges();
  }

  /**
   * Closes the editor first and then asks the parent frame to close, passing the same save flag to
   * both.
   */
  protected void closeVariablesEditor(boolean isCloseSave) {
    variablesEditor.close(isCloseSave);
    parent.closeEditor(isCloseSave);
  }

  protected void openVariablesEditor() throws ApplicationException, PlatformException {
    variablesEditor.open();
  }
  
  protected void exploreVariables() {
    
    // Exploring needs between 1 and 1000 selected rows; outside that range an information message
    // is shown and nothing opens.
    int count = variablesEditor.getSelectedRowCount();
    if (count < 1) {
      JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.mustSelectVars.txt"), RB.getString("titles.info.txt"),
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    if (count > 1000) {
      JOptionPane.showMessageDialog(this, RB.getString("messages.dataexplorer.tooManyVars.txt"), RB.getString("titles.info.txt"),
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    final Map[] vars = variablesEditor.getSelectedMetadata();
    String freqVar = null;
    // If the frequency variable cannot be read, the error is reported and the explorer still opens
    // with a null frequency variable.
    try {
      freqVar = variablesEditor.getFrequencyVariable();
    }   
    catch (Throwable t) {
      ExceptionHandler.handle(t, this);
    }
    
    // spawn thread to open data browser
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Copied into final locals so that the anonymous task can capture them.
    final String freq = freqVar;
    Runnable task = new Runnable() {
      public void run() {
        try {
          DataExplorer explorer = new DataExplorer(dataTable, vars, freq, parent.getMetadataTable(), null, WorkspaceAction.getWorkspace() );
          explorer.showDistributions();
          explorer.setVisible(true);
        }
        catch (Throwable t) {
          ExceptionHandler.handle(RB.getString("messages.data.couldnotread.txt"), t, CodeNodeVariablesPerspective.this);
        }
        // The wait cursor set before the task is restored after both success and failure, because
        // this line runs after the try/catch.
        setCursor(Cursor.getDefaultCursor());
      }
    };
    // The explorer is built on a pool worker thread, so this method returns without waiting for
    // it.
    WorkerThreadPool.getInstance().execute(task);
   
  }

  /**
   * Check if perspective has unsaved data.
   * 
   * @return true if needs saving; false otherwise
   */
  public boolean needsSaving() {
    if (variablesEditor != null) {
      return variablesEditor.isModified();
    }
    else {
      return false;
    }
  }
  
  public void refreshExplore() {

    try {
      // Uses the first import port whose name is one of the six accepted names. If no such port
      // exists, the button is left as it was; any failure, such as a missing node, disables it.
      MiningNode mn =  miningWorkspace.getGraph().getNode(node);
      NodePort[] ports = mn.getImports();
      NodePort np = null;
      if ( ports != null ) {
        for ( int i=0; i < ports.length; i++ ) {
          String name = ports[i].getName();
          if ( name != null ) {
            if ( name.equals(PORT_NAME_DATA) || name.equals(PORT_NAME_TRANSACTION) || name.equals(PORT_NAME_DOCUMENT)
                || name.equals(PORT_NAME_VALIDATE) || name.equals(PORT_NAME_TEST) || name.equals(PORT_NAME_SCORE)) {
              np = ports[i];
              break;
            }
          }
        }
      } 
      if ( np != null ) {
        if (np.existsDataTable()) {
          exploreButton.setEnabled(true);
        } else {
          exploreButton.setEnabled(false);
        }
      }
    } catch (Throwable t) {
      exploreButton.setEnabled(false);
    }
  }

  /**
   * After this, buttonPanel and variablesEditor are null, so enablePerspective and the editor
   * methods must not be called again.
   */
  public void dispose() {
    if (variablesEditor != null) {
      variablesEditor.dispose();
    }
    variablesEditor = null;
    if (variablesModel != null) {
      variablesModel.dispose();
    }
    variablesModel = null;
    buttonPanel.removeAll();
    buttonPanel = null;
  }

  /**
   * Toggles every button-panel child, which here is only the explore button, together with the
   * editor itself.
   */
  public void enablePerspective(boolean isEnable) {
    int compCnt = buttonPanel.getComponentCount();
    for (int i = 0; i < compCnt; i++) {
      buttonPanel.getComponent(i).setEnabled(isEnable); 
    }
    variablesEditor.setEditorEnabled(isEnable);
  }
}
