/*
 * Hosts a code node editor with two perspectives, training code and properties, stacked in a card
 * layout. The toolbar toggles and View menu radio items share the same perspective actions to
 * switch between them. When the node has variables, a variables tab is added to the input panel
 * shown above the training editor. Save All writes the training source, fires the properties
 * perspective's save action, and after a training save sends an Em_SetStatus request marking that
 * training is needed.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.XMLParseException;
import com.ralnoro.analytics.eminer.visuals.ToolNode;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinderSupport;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * The constructor stores the workspace, project and tool node before calling init, so that
 * whatever init builds can read them.
 */
public class ViyaCodeNodeFrame extends CodeNodeFrame {

  private static final long serialVersionUID = 1L;

  private AbstractAction saveAllAction = new AbstractAction(RB.getString("action.saveall.txt"), createIcon("SaveAll")) {

    private static final long serialVersionUID = 1L;

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed( ActionEvent ae ) {

      boolean needsSave = false;
      ActionBinder binder = null;
      // Builds the status command: if the training source needed saving it becomes <Status
      // NeedTrain="Y"  />, otherwise the flag is N.
      StringBuffer command = new StringBuffer(32);

      command.append("<Status ");
      command.append("NeedTrain");
      command.append("=\"");
      if (trainingPerspective.needsSaving()) {
        trainingPerspective.saveSourceFile();
        command.append('Y');
        needsSave = true;
      } else {
        command.append('N');
      }
      command.append("\"  />");

      // The properties perspective must implement ActionBinderSupport for this cast. Its save runs
      // only if its binder accepts the shared save holder, and the null event is passed on as is.
      binder = ((ActionBinderSupport) propertiesPerspective).getActionBinder();
      if (binder.provideActionFor(saveActionHolder)) {
        saveActionHolder.getAction().actionPerformed(null);
      }

      // The status request is sent only when the training source was actually saved; request
      // failures are only printed.
      if (needsSave) {
        try {
          miningWorkspace.doRequest(node, "Em_SetStatus", command.toString());
        } catch (ApplicationException e) {
          e.printStackTrace();
        }
      }

    }
  };
  
  public ViyaCodeNodeFrame( MiningWorkspace mw, MiningProject mp, ToolNode tn) throws ApplicationException, XMLParseException {
    miningWorkspace = mw;
    miningProject = mp;
    toolNode = tn;
    init();
  }

  @Override
  protected void initComponents() {
    
    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());

    // The input panel is built first because the training perspective's split pane takes it as its
    // top component.
    inputPanel = new CodeNodeDataInputComponentPanel(macroModel, macroVariableModel);
    if (hasVariables) {
      inputPanel.insertVariableTab(this, variablesModel, miningWorkspace, node);
    }

    trainingPerspectiveAction = new CodeNodePerspectiveAction("TRAINING", RB.getString("training.title.txt"), createIcon("TrainingCodePerspective"), this);
    trainingPerspective = new CodeNodeCodeEditorPerspective(this, "TRAINING", RB.getString("training.title.txt"), "NeedTrain", miningProject,
        miningWorkspace, node, macroModel, macroVariableModel, variablesModel);
    trainingPerspective.init();
    // The source file is loaded after init, which prepares the perspective's editor.
    trainingPerspective.loadSourceFile(trainingSourceFile);
    trainingPerspective.getSplitPane().setTopComponent(inputPanel);

    propertiesPerspectiveAction = new CodeNodePerspectiveAction("PROPERTIES", RB.getString("properties.title.txt"), createIcon("Properties"), this);
    propertiesPerspective = new CodeNodePropertiesPerspective(this, "PROPERTIES", RB.getString("properties.title.txt"), miningWorkspace, node,
        nodePropertiesModel);
    propertiesPerspective.init();

    // Card keys match the names given to the perspective actions, "TRAINING" and "PROPERTIES".
    perspectivePanel = new JPanel(new CardLayout());
    perspectivePanel.add(trainingPerspective, "TRAINING");
    perspectivePanel.add(propertiesPerspective, "PROPERTIES");
    contentPanel.add(perspectivePanel, BorderLayout.CENTER);

    // Status bar, menu and toolbars are built only after both perspective actions exist, because
    // the toolbar and View menu bind to them.
    statusBarPanel = initStatusBarPanel();
    menuBar = initMainMenuBar();
    setJMenuBar(menuBar);
    mainToolBar = initMainToolBar();
    perspectivesToolBar = initPerspectivesToolBar();
    contentPanel.add(perspectivesToolBar, BorderLayout.WEST);
    perspectivesToolBar.setOrientation(SwingConstants.VERTICAL);

    getContentPane().add(mainToolBar, BorderLayout.NORTH);
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    getContentPane().add(statusBarPanel, BorderLayout.SOUTH);

    // A transparent glass pane spans the menu bar and the content pane.
    glass = new CodeNodeFixedGlassPane(getJMenuBar(), getContentPane());
    glass.setOpaque(false);
    setGlassPane(glass);

  }
  
  @Override
  protected CodeNodePerspectiveToolBar initPerspectivesToolBar() {
    
    CodeNodePerspectiveToolBar ptb = new CodeNodePerspectiveToolBar();
    // The button group keeps only one perspective toggle selected at a time.
    ButtonGroup bg = new ButtonGroup();
    
    JToggleButton trainingToggleButton = createToggleToolBarButton(trainingPerspectiveAction);
    ptb.add(trainingToggleButton);
    bg.add(trainingToggleButton);
    
    JToggleButton propertiesToggleButton = createToggleToolBarButton(propertiesPerspectiveAction);
    ptb.add(propertiesToggleButton);
    bg.add(propertiesToggleButton);
    
    return ptb;
    
  }
  
  @Override
  protected void populateViewMenu() {

    ButtonGroup bg = new ButtonGroup();
    
    JRadioButtonMenuItem trainingRadioMenuItem = createRadioButtonMenuItem(trainingPerspectiveAction);    
    viewMenu.add(trainingRadioMenuItem);
    bg.add(trainingRadioMenuItem);
    
    JRadioButtonMenuItem propertiesRadioMenuItem = createRadioButtonMenuItem(propertiesPerspectiveAction);
    viewMenu.add(propertiesRadioMenuItem);
    bg.add(propertiesRadioMenuItem);

  }
  
  @Override
  protected boolean needsSaving(boolean saveVarProperties) {
    // This parses as (training dirty || saveVarProperties) ? true : false, so either condition
    // alone yields true; the properties perspective is not consulted.
    return trainingPerspective.needsSaving() || saveVarProperties ? true : false;
  }
  
  @Override
  protected void disposePerspectives() {
    trainingPerspective.dispose();
    propertiesPerspective.dispose();
    // The variables perspective exists inside the input panel only when the variables tab was
    // inserted.
    if (hasVariables) {
      inputPanel.getVariablesPerspective().dispose();
    }
  }

  @Override
  protected void setTitle() {
    // The frame title is the active perspective's title followed by " - " and the localized node
    // name.
    setTitle(activePerspective.getTitle() + " - " + RB.getString("viya.code.nodename.txt"));
  }

  /**
   * @return the saveAllAction
   */
  public AbstractAction getSaveAllAction() {
    return this.saveAllAction;
  }

  /**
   * @param saveAllAction the saveAllAction to set
   */
  public void setSaveAllAction( AbstractAction saveAllAction ) {
    this.saveAllAction = saveAllAction;
  }

  @Override
  protected void updateResultsLogs() {
      // The training perspective reads its results log from EMTRAIN.log.
      trainingPerspective.updateResultsLog("EMTRAIN.log");
  }

}
