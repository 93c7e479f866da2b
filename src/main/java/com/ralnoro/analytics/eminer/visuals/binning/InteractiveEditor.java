/*
 * Swing editor dialog for binning the variables of the current workspace node: the user picks a
 * variable, reviews and edits its coarse and fine bins in tables and graphs, and then saves or
 * discards the session through a binning service. The constructor gets the service from the
 * subclass and checks whether the node must be trained first. If so, it builds nothing and init()
 * reports false; otherwise it builds the models, the components, both graphs and the listeners, in
 * a fixed order. Every change of variable, whether from the combo box, the arrow buttons, the
 * Select button or a coarse-table edit, ends in refreshDataAndGraphs. That method points the
 * service at the variable, fetches results, coarse and fine details, and pushes them into the
 * models, the graphs and the subclass hooks. Closing by the window button or by Commit both go
 * through checkBeforeClosing, which offers to save, and then terminate the editor.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.exception.BinningServiceException;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.binning.components.CoarseDetailGraph;
import com.ralnoro.analytics.eminer.visuals.binning.components.CoarseDetailsViewer;
import com.ralnoro.analytics.eminer.visuals.binning.components.FineDetailGraph;
import com.ralnoro.analytics.eminer.visuals.binning.components.FineDetailsViewer;
import com.ralnoro.analytics.eminer.visuals.binning.components.VariableStatisticsViewer;
import com.ralnoro.analytics.eminer.visuals.binning.components.VariablesViewer;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningCoarseDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.VariableSelectionComboModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

/**
 * <p>Binning Editor</p>
 *
 * <p>Use this to interactively bin an InputDataSource prior to build </p>
 */

public abstract class InteractiveEditor extends CustomEditor {

   private static final long serialVersionUID = 4331701802818596980L;

   private MiningWorkspace workspace;
   protected BinningServiceInterface binningService;

   /**
    * Properties of the node NodeAction.node, read once in the constructor from the workspace
    * graph.
    */
   protected Map nodeProperties = null;
   /**
    * Table model behind the fine-details viewer, refreshed with notifications on each refresh.
    */
   protected BinningFineDetailsModel fineDetailsModel;
   protected BinningCoarseDetailsModel coarseDetailsModel;
   protected BinningResultsModel resultsModel;
   protected VariableSelectionComboModel selectionComboModel;

   /**
    * Chart-side copies of the detail models: they are refreshed without notifiers and bound to the
    * graphs, kept separate from the table models above.
    */
   protected BinningFineDetailsModel fineDetailsChartModel;
   protected BinningCoarseDetailsModel coarseDetailsChartModel;
   protected FineDetailGraph fineDetailGraph;
   protected CoarseDetailGraph coarseDetailGraph;
   /**
    * Reference lines taken from the coarse chart model; refreshCoarseDetailGraph sets them before
    * refreshFineDetailGraph passes them to the fine graph, so the coarse refresh must run first.
    */
   protected List<Double> referenceLines;
   /**
    * Flags captured from the models only when the fine graph is rebuilt, then pushed to it.
    */
   protected boolean specialCodes;
   protected boolean showSplits;

   /**
    * Cleared when the node must be trained first; init() returns it so the dialog is not shown in
    * that case.
    */
   protected boolean openInteractive = true;
   protected boolean unsavedChanges = false;

   protected static Logger logger = Logger.getLogger(InteractiveEditor.class);

   /**
    * Builds the editor; the order of the init calls matters because each step reads what the
    * previous one created.
    */
   public InteractiveEditor() {

      try {
         workspace = WorkspaceAction.getWorkspace();
         workspace.saveModifiedProperties(null);
      } catch (ApplicationException e) {
         logger.fatal(e);
         ExceptionHandler.handle(e);
      }

      // Reads the node's properties through getWorkspace(), which depends on the workspace lookup
      // above having succeeded.
      nodeProperties = getWorkspace().getGraph().getNode(NodeAction.node)
            .getProperties();

      // The service must exist before trainNeeded() and every later step, all of which call it.
      binningService = initProvider();

      // When training is needed, no models or components are created, so the editor stays unbuilt
      // and init() returns false.
      if (trainNeeded()) {
         openInteractive = false;
      } else {
         initNode();
         // The results model must exist before the combo model, which reads its row 0, and
         // initWhereVar uses the combo's default item.
         resultsModel = initVariablesModel();
         initVariablesComboBox();
         initWhereVar();
         fineDetailsModel = initFineDetailsModel();
         coarseDetailsModel = initCoarseDetailsModel();
         fineDetailsChartModel = initFineDetailsChartModel();
         coarseDetailsChartModel = initCoarseDetailsChartModel();
         // Subclass models are built after the four base models and before initComponents, which
         // pulls the subclass viewers.
         initSubClassModels();

         // Components are created before the viewers are configured and before the graphs, which
         // are added into panels made here.
         initComponents();
         initVariableStatsViewer();
         initCoarseDetailsTable();
         initFineDetailsTable();
         initResultsTable();
         initScreenDefaults();

         // The coarse graph is built first because it also sets referenceLines for the fine graph;
         // each call returns the new graph, which is kept in its field.
         coarseDetailGraph = initCoarseDetailsGraph(coarseDetailsChartModel,
               coarseDetailGraph, coarseDetailMainGraphPanel);
         fineDetailGraph = initFineDetailsGraph(fineDetailsChartModel,
               fineDetailGraph, fineDetailGraphPanelC1);
         initListeners();

         // Added after initScreenDefaults has removed the first registered window listener, so
         // this adapter survives and routes the close button to checkBeforeClosing.
         addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
               checkBeforeClosing();
            }
         });
      }
   }
   
   @Override
   public boolean init() {
      return openInteractive;

   }

   /**
    * Sets the window to 90% of its parent's size, centres it, and leaves closing to
    * checkBeforeClosing only.
    */
   private void initScreenDefaults() {
      // turn off closing with x button behavior - intercept and override in
      // checkBeforeClosing()
      removeWindowListener(getWindowListeners()[0]);
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

      // default size of window is 90% of parent Frame
      Component parent = this.getParent();
      int parentHeight = parent.getHeight();
      int parentWidth = parent.getWidth();
      // For example, a 1000 x 800 parent gives a 900 x 720 editor; Math.round on a float yields an
      // int.
      int thisHeight = Math.round(parentHeight * 0.9f);
      int thisWidth = Math.round(parentWidth * 0.9f);
      setSize(thisWidth, thisHeight);
      setResizable(true);

      // Center on screen
      VisualUtilities.center(this);
   }

   /**
    * Asks the service to prepare the node; a failure is reported but construction continues.
    */
   private void initNode() {
      try {
         binningService.initNode();
      } catch (BinningServiceExceptionHolder e) {
         ExceptionHandler.handle(e);
      }
   }

   /**
    * Returns true if the node must be trained before editing, or if the check itself fails. A
    * needed run is queued with invokeLater so it starts after the message dialog closes and after
    * this constructor returns.
    */
   private boolean trainNeeded() {
      boolean trainNeeded = false;
      try {
         trainNeeded = binningService.checkEMTrain();
         if (trainNeeded) {
            JOptionPane.showMessageDialog(this, RB
                  .getString("Messages.needrun.txt"));
            SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run() {
                  NodeAction.RUN.execute();
               }
            });
         }
         return trainNeeded;
      } catch (BinningServiceExceptionHolder e) {
         ExceptionHandler.handle(e);
         return true;
      }
   }

   /**
    * Wires coarse-table edits to the service and the statistics viewer's detail-level toggle to
    * the card switch.
    */
   private void initListeners() {
      coarseDetailsModel.addTableModelListener(new CoarseTableModelListener(
            coarseDetailsViewer.getCoarseDetailsTable()));
      variableStatisticsViewer.addDetailLevelChangedListener(new VariableStatisticsViewer.DetailLevelChangedListener() {
         @Override
         public void detailLevelChangedOccurred(VariableStatisticsViewer.DetailLevelChanged evt) {
            changeVisiblePanel();
         }
      });
   }

   /**
    * The card names must match the names used when tablesPanel was filled in initComponents.
    */
   private void changeVisiblePanel() {
      CardLayout cLayout = (CardLayout) tablesPanel.getLayout();
      if (variableStatisticsViewer.getFineButtonSelected())
         cLayout.show(tablesPanel, "fineCard");
      else
         cLayout.show(tablesPanel, "coarseCard");
   }

   private void varSelectionComboBoxActionPerformed(ActionEvent e) {
      variableSelectionChanged((String) varSelectionComboBox
            .getSelectedItem());
   }

   private void prevVarButtonActionPerformed() {
      navigateVarSelections(-1);
   }

   private void nextVarButtonActionPerformed() {
      navigateVarSelections(1);
   }

   /**
    * Converts the selected view row to a model row, because the variables table may be sorted.
    * Selecting the name in the combo fires its action listener, which calls
    * variableSelectionChanged and refreshes everything; with no row selected nothing happens.
    */
   private void selectButtonActionPerformed() {
      JTable variablesTable = variablesViewer.getVariablesTable();
      if (variablesTable.getSelectedRow() >= 0) {
         int idx = variablesTable.convertRowIndexToModel(variablesTable
               .getSelectedRow());
         NodeResultDTO result = resultsModel.getRowValue(idx);
         varSelectionComboBox.setSelectedItem(result.getDisplayVar());
      }
   }

   /**
    * Stops both graphs, drops the service and workspace references and disposes the window before
    * the superclass clean-up; both graphs must already have been built.
    */
   public void term() {
      fineDetailGraph.term();
      coarseDetailGraph.term();
      binningService = null;
      workspace = null;
      dispose();
      super.term();

   }

   /**
    * Select works only on the first tab, the variables tab added first in initComponents; other
    * tabs disable it.
    */
   private void binningTabStateChanged(ChangeEvent e) {
      if (binningTab.getSelectedIndex() == 0) {
         selectButton.setEnabled(true);
      } else {
         selectButton.setEnabled(false);
      }
   }

   /**
    * Resets the node on the service and reloads everything. Confirmation is asked only when the
    * service reports changes, so an unchanged node resets silently. A service error while checking
    * or resetting shows its message and leaves the editor as it was.
    */
   private void resetButtonActionPerformed(ActionEvent e) {

      boolean changesOccured = false;
      try {
         changesOccured = binningService.changesOccured();
      } catch (BinningServiceExceptionHolder ex) {
         ExceptionHandler.handle(ex.getBinningServiceException()
               .getExceptionMessage());
         return;
      }
      if (changesOccured) {
         int n = JOptionPane.showConfirmDialog(this, RB
               .getString("Messages.resetchanges.txt"), RB
               .getString("Messages.reset.txt"),
               JOptionPane.YES_NO_OPTION);

         // Only an explicit Yes continues; No or closing the confirm dialog (CLOSED_OPTION)
         // cancels the reset.
         if (n != JOptionPane.YES_OPTION) {
            return;
         }
      }
      try {
         getBinningService().resetNode();
         refreshDataAndGraphs(true);
      } catch (BinningServiceExceptionHolder ex) {
         ExceptionHandler.handle(ex.getBinningServiceException()
               .getExceptionMessage());
         return;
      }

   }

   /**
    * Initialize the GUI
    */
   protected void initComponents() {

      // The combo model and the subclass viewers must already exist, since they are set or placed
      // here.
      DefaultComponentFactory compFactory = DefaultComponentFactory
            .getInstance();

      // Components are created first and then laid out; the cards and graph panels made here are
      // filled later by the graph init methods.
      mainPanel = new JPanel();
      topSeparator = compFactory.createSeparator(RB
            .getString("InteractiveEditor.topSeparator.text.txt")); //$NON-NLS-1$
      varSelectionPanel = new JPanel();
      selectedVarComboLabel = new JLabel();
      varSelectionComboBox = new JComboBox<String>();
      varSelectionComboBox.setModel(selectionComboModel);
      prevLabel = new JLabel();
      prevVarButton = new JButton();
      nextLabel = new JLabel();
      nextVarButton = new JButton();
      bottomSeparator = new JSeparator();
      binningTab = new JTabbedPane();
      variablesViewer = new VariablesViewer();
      adjustmentPanel = new JSplitPane();
      topAdjustmentPanel = new JPanel();
      graphSplitPane = new JSplitPane();
      fineDetailMainGraphPanel = new JPanel();
      fineDetailGraphPanelC1 = new JPanel();
      fineDetailGraphPanelC2 = new JPanel();
      coarseDetailMainGraphPanel = new JPanel();
      coarseGraph = new JLabel();
      bottomAdjustmentPanel = new JPanel();
      tablesPanel = new JPanel();
      fineDetailsViewer = getFineDetailsViewer();
      coarseDetailsViewer = new CoarseDetailsViewer();
      variableStatisticsViewer = getVariableStatisticsViewer();
      buttonPanel = new JPanel();
      selectButton = new JButton();
      selectedVarLabel = new JLabel();
      txtSelectedVar = new JLabel();
      resetButton = new JButton();
      commitButton = new JButton();

      // ======== mainPanel ========
      mainPanel
            .setLayout(new FormLayout(

                  "default:grow, $lcgap, default:grow", //$NON-NLS-1$
                  "default, $lgap, default, $rgap, min, $lgap, fill:default:grow, $lgap, default")); //$NON-NLS-1$
      ((FormLayout) mainPanel.getLayout()).setColumnGroups(new int[][] { {
            1, 3 } });

      // ---- topSeparator ----
      mainPanel.add(topSeparator, CC.xywh(1, 1, 3, 1));

      // ======== varSelectionPanel ========
      varSelectionPanel
            .setLayout(new FormLayout(

                  "default, $lcgap, [80dlu,default], 2*($lcgap), default, $lcgap, default, $glue, 2*($lcgap, default), $ugap, default, $lcgap, default", //$NON-NLS-1$
                  "default")); //$NON-NLS-1$

      // ---- selectedVarComboLabel ----
      selectedVarComboLabel.setText(RB
            .getString("InteractiveEditor.selectedVarComboLabel.text.txt")); //$NON-NLS-1$
      // In this spec, columns 11, 13, 15 and 17 hold the navigation labels and buttons, and the
      // $glue in column 9 pushes them to the right edge; columns 6 and 8 stay empty.
      varSelectionPanel.add(selectedVarComboLabel, CC.xy(1, 1));

      // ---- varSelectionComboBox ----
      varSelectionComboBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            varSelectionComboBoxActionPerformed(e);
         }
      });
      varSelectionPanel.add(varSelectionComboBox, CC.xy(3, 1));

      // ---- prevLabel ----
      prevLabel
            .setText(RB.getString("InteractiveEditor.prevLabel.text.txt")); //$NON-NLS-1$
      varSelectionPanel.add(prevLabel, CC.xy(11, 1));

      // ---- prevVarButton ----
      prevVarButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            prevVarButtonActionPerformed();
         }
      });
      varSelectionPanel.add(prevVarButton, CC.xy(13, 1));

      // ---- nextLabel ----
      nextLabel
            .setText(RB.getString("InteractiveEditor.nextLabel.text.txt")); //$NON-NLS-1$
      varSelectionPanel.add(nextLabel, CC.xy(15, 1));

      // ---- nextVarButton ----
      nextVarButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            nextVarButtonActionPerformed();
         }
      });
      varSelectionPanel.add(nextVarButton, CC.xy(17, 1));
      mainPanel.add(varSelectionPanel, CC.xywh(1, 3, 3, 1));
      mainPanel.add(bottomSeparator, CC.xywh(1, 5, 3, 1));

      // ======== binningTab ========

      // ---- binningTab ----
      binningTab.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent e) {
            binningTabStateChanged(e);
         }
      });
      binningTab.addTab(RB.getString("InteractiveEditor.variablesViewer.tab.title.txt"), //$NON-NLS-1$
            variablesViewer);

      // ======== adjustmentPanel ========
      adjustmentPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
      // Divider positions are in pixels: 200 from the top for the graphs/tables split, 540 from
      // the left for the fine/coarse graph split.
      adjustmentPanel.setDividerLocation(200);
      adjustmentPanel.setContinuousLayout(true);

      // ======== topAdjustmentPanel ========
      topAdjustmentPanel.setLayout(new FormLayout("default:grow", "default, $lgap, default")); //$NON-NLS-1$ //$NON-NLS-2$

      // ======== graphsPanel ========
      graphSplitPane.setDividerLocation(540);


      // ======== fineDetailsGraphPanel ========
      fineDetailMainGraphPanel.setLayout(new CardLayout());

      // ======== fineDetailGraphPanel ========
      fineDetailGraphPanelC1.setLayout(new BorderLayout());
      // The fine graph area is a card panel; initFineDetailsGraph later puts the fine graph in
      // fineDetailGraphPanelC1, and fineDetailGraphPanelC2 is left for subclasses.
      fineDetailMainGraphPanel.add(fineDetailGraphPanelC1,
            "fineDetailsCard");

      // ======== fineDetailGraphPanelC2 ========
      fineDetailGraphPanelC2.setLayout(new BorderLayout());
      fineDetailMainGraphPanel.add(fineDetailGraphPanelC2,
            "specialCodesCard");


      graphSplitPane.setLeftComponent(fineDetailMainGraphPanel);

      // ======== coarseDetailsGraphPanel ========
      coarseDetailMainGraphPanel.setLayout(new BorderLayout());

      // ---- coarseGraph ----
      coarseDetailMainGraphPanel.add(coarseGraph, BorderLayout.CENTER);

      graphSplitPane.setRightComponent(coarseDetailMainGraphPanel);

      topAdjustmentPanel.add(graphSplitPane, CC.xy(1, 1));

      adjustmentPanel.setTopComponent(topAdjustmentPanel);

      // ======== bottomAdjustmentPanel ========
      bottomAdjustmentPanel.setLayout(new FormLayout(
            "[160dlu,default]:grow, 9dlu, pref", //$NON-NLS-1$
            "fill:default:grow")); //$NON-NLS-1$

      // ======== tablesPanel ========
      tablesPanel.setLayout(new CardLayout());
      // These card names are the ones changeVisiblePanel switches between.
      tablesPanel.add(fineDetailsViewer, "fineCard"); //$NON-NLS-1$
      tablesPanel.add(coarseDetailsViewer, "coarseCard"); //$NON-NLS-1$

      bottomAdjustmentPanel.add(tablesPanel, CC.xy(1, 1));
      bottomAdjustmentPanel.add(variableStatisticsViewer, CC.xy(3, 1,
            CC.DEFAULT, CC.TOP));

      adjustmentPanel.setBottomComponent(bottomAdjustmentPanel);

      binningTab.addTab(RB.getString("InteractiveEditor.adjustmentPanel.tab.title.txt"), //$NON-NLS-1$
            adjustmentPanel);
      mainPanel.add(binningTab, CC.xywh(1, 7, 3, 1));

      // ======== buttonPanel ========
      buttonPanel.setLayout(new FormLayout(

            "2*($lcgap, default), $lcgap, [60dlu,default]:grow, 2*($lcgap), 2*(default, $lcgap), default, $glue, default, $lcgap, default", //$NON-NLS-1$
            "default, $lgap, default")); //$NON-NLS-1$

      // ---- selectButton ----
      selectButton
            .setText(RB.getString("InteractiveEditor.selectButton.text.txt")); //$NON-NLS-1$
      selectButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            selectButtonActionPerformed();
         }
      });
      // In the button panel spec, column 2 holds Select, 4 the label, 6 the growing name field,
      // and 15 and 17 Reset and Commit after the $glue in column 14.
      buttonPanel.add(selectButton, CC.xy(2, 1));

      // ---- selectedVarLabel ----
      selectedVarLabel
            .setText(RB.getString("InteractiveEditor.selectedVarLabel.text.txt")); //$NON-NLS-1$
      buttonPanel.add(selectedVarLabel, CC.xy(4, 1));

      // ---- txtSelectedVar ----
      buttonPanel.add(txtSelectedVar, CC.xy(6, 1));

      // ---- resetButton ----
      resetButton.setText(RB.getString("Messages.reset.txt")); //$NON-NLS-1$
      resetButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            resetButtonActionPerformed(e);
         }
      });
      buttonPanel.add(resetButton, CC.xy(15, 1));

      // ---- commitButton ----
      commitButton.setText(RB.getString("InteractiveEditor.commitButton.text.txt")); //$NON-NLS-1$
      // Commit shares checkBeforeClosing with the window close button, so it both offers to save
      // and closes the editor.
      commitButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            checkBeforeClosing();
         }
      });
      buttonPanel.add(commitButton, CC.xy(17, 1));

      getContentPane().add(mainPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      // ---- components overrides ----
      nextVarButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallRight.gif", 16)));
      prevVarButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallLeft.gif", 16)));

      // Shows the first results row's variable, the initial selection set in
      // initVariablesComboBox.
      txtSelectedVar.setText(selectionComboModel.getDefaultSelectedItem());

   }

   /**
    * Builds the combo from the results model's variable names and selects the name in row 0, so
    * the results model must hold at least one row. The results model is told of the selection too,
    * which refreshDataAndGraphs reads later.
    */
   private void initVariablesComboBox() {
      // ---- varSelectionComboBox ----
      selectionComboModel = new VariableSelectionComboModel(resultsModel.getVariableNames());
      selectionComboModel.setDefaultSelectedItem(resultsModel.getRowValue(0).getDisplayVar());
      selectionComboModel.setSelectedItem(resultsModel.getRowValue(0).getDisplayVar());
      resultsModel.setCurrentSelection(selectionComboModel.getSelectedItem().toString());
   }

   /**
    * Handles a new variable from the combo box, either picked directly or set by Select, the
    * arrows or a sort change.
    */
   private void variableSelectionChanged(String newSelection) {
      JTable variablesTable = variablesViewer.getVariablesTable();
      if (variablesTable.getCellEditor() != null) {
         // Discards any edit open in the variables table before the refresh below reloads its
         // model.
         variablesTable.getCellEditor().cancelCellEditing();
      }
      txtSelectedVar.setText(newSelection);
      resultsModel.setCurrentSelection(newSelection);
      refreshDataAndGraphs(true);

   }

   /**
    * Fetches fresh results and details for the current variable and pushes them to the models,
    * graphs and subclass hooks; rebuildGraphs reconfigures the fine graph instead of only
    * redrawing it.
    */
   protected void refreshDataAndGraphs(boolean rebuildGraphs) {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      String currentSelection = resultsModel.getCurrentSelectedVarName();
      NodeResultsDTO nodeResultsDTO = new NodeResultsDTO();
      NodeCoarseDetailsDTO nodeCoarseDetailsDTO = new NodeCoarseDetailsDTO();
      NodeFineDetailsDTO nodeFineDetailsDTO = new NodeFineDetailsDTO();

      try {
         // The where-variable is updated before the details are fetched, so the service answers
         // for the current selection. On failure, every DTO not yet fetched stays as the empty one
         // created above, and the refresh still runs with it.
         getBinningService().updateWhereVariable(currentSelection);
         nodeResultsDTO = getBinningService().getBinningResults(resultsModel.getSortOrder());
         nodeCoarseDetailsDTO = getBinningService().getBinningCoarseDetails(currentSelection);
         nodeFineDetailsDTO = getBinningService().getBinningFineDetails(currentSelection, 1);
      } catch (BinningServiceExceptionHolder e) {
         logger.fatal(e);

         ExceptionHandler.handle(e);
      }
      coarseDetailsViewer.cancelCellEditing();
      // Order matters: the table models are refreshed first, the coarse graph before the fine
      // graph (it sets referenceLines), and the subclass components last.
      refreshVariablesModel(nodeResultsDTO);
      refreshCoarseDetailsModel(nodeCoarseDetailsDTO);
      refreshFineDetailsModel(nodeFineDetailsDTO);
      refreshSubClassModels(nodeResultsDTO, nodeCoarseDetailsDTO,
            nodeFineDetailsDTO);
      refreshCoarseDetailGraph(nodeCoarseDetailsDTO);
      refreshFineDetailGraph(nodeFineDetailsDTO, rebuildGraphs);
      refreshSubClassComponents(nodeResultsDTO, nodeCoarseDetailsDTO,
            nodeFineDetailsDTO);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }

   private void refreshVariablesModel(NodeResultsDTO nodeResultsDTO) {
      resultsModel.refreshDataModel(nodeResultsDTO);
   }

   /**
    * Fetches fine details for one variable, returning an empty DTO if the service fails; the call
    * passes 1 as its second argument, as refreshDataAndGraphs does.
    */
   protected NodeFineDetailsDTO getFineDetails(String selectedVariable) {
      NodeFineDetailsDTO nodeFineDetailsDTO = new NodeFineDetailsDTO();
      try {
         nodeFineDetailsDTO = getBinningService().getBinningFineDetails(
               selectedVariable, 1);
      } catch (BinningServiceExceptionHolder e) {
         logger.fatal(e);

         ExceptionHandler.handle(e);
      }
      return nodeFineDetailsDTO;
   }

   /**
    * Fetches coarse details for one variable, returning an empty DTO if the service fails.
    */
   protected NodeCoarseDetailsDTO getCoarseDetails(String selectedVariable) {
      NodeCoarseDetailsDTO nodeCoarseDetailsDTO = new NodeCoarseDetailsDTO();
      try {
         nodeCoarseDetailsDTO = getBinningService().getBinningCoarseDetails(
               selectedVariable);
      } catch (BinningServiceExceptionHolder e) {
         logger.fatal(e);
         ExceptionHandler.handle(e);
      }
      return nodeCoarseDetailsDTO;
   }

   /**
    * After the data is reloaded, the visible columns follow the results model's data type and the
    * row selection mode is reapplied.
    */
   private void refreshFineDetailsModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
      fineDetailsModel.refreshDataModel(nodeFineDetailsDTO);
      fineDetailsViewer.setVisibleColumns(resultsModel.getDataType());
      fineDetailsViewer.setRowSelectionMode();
   }

   /**
    * Points the service at the default variable before the detail models are created in the
    * constructor.
    */
   private void initWhereVar() {
      try {
         getBinningService().updateWhereVariable(
               selectionComboModel.getDefaultSelectedItem());
      } catch (BinningServiceExceptionHolder e) {
         logger.fatal(e);
         ExceptionHandler.handle(e);
      }
   }

   private void refreshCoarseDetailsModel(
         NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
      coarseDetailsModel.refreshDataModel(nodeCoarseDetailsDTO);

   }

   /**
    * Subclass hook called once from the constructor with fineDetailGraphPanelC1; the returned
    * graph is stored and later refreshed and terminated, so it must not be null.
    */
   protected abstract FineDetailGraph initFineDetailsGraph(
         BinningFineDetailsModel fineDetailsModel, FineDetailGraph fineGraph,
         JPanel graphPanel);

   /**
    * Loads the chart model silently, then either reconfigures and fully rebuilds the fine graph or
    * only redraws it with the current reference lines. The two branches run applyDataFilters in a
    * different order relative to the rebuild.
    */
   private void refreshFineDetailGraph(NodeFineDetailsDTO nodeFineDetailsDTO,
         boolean rebuildGraphs) {
      fineDetailsChartModel.refreshDataModelWONotifiers(nodeFineDetailsDTO);
      if (rebuildGraphs) {
         // The split and special-code flags are re-read only on a full rebuild, so a redraw keeps
         // the previous settings.
         showSplits = resultsModel.showSplits();
         specialCodes = fineDetailsChartModel.specialCodes();
         fineDetailGraph.setTableModel(fineDetailsChartModel,
               resultsModel.getDataType());
         fineDetailGraph.setWoeUsed(true);
         fineDetailGraph.setShowSplit(showSplits);
         fineDetailGraph.setSpecialCodes(specialCodes);
         fineDetailGraph.setReferenceLines(referenceLines);
         fineDetailsChartModel.applyDataFilters();
         fineDetailGraph.rebuildGraph(true);
      } else {
         fineDetailGraph.setReferenceLines(referenceLines);
         fineDetailGraph.rebuildGraph(false);
         fineDetailsChartModel.applyDataFilters();
      }
   }

   /**
    * The incoming coarseGraph argument is replaced by a new instance, so callers must keep the
    * returned graph. The method also seeds referenceLines from the chart model.
    */
   protected CoarseDetailGraph initCoarseDetailsGraph(
         BinningCoarseDetailsModel coarseDetailsChartModel,
         CoarseDetailGraph coarseGraph, JPanel coarseDetailMainGraphPanel) {
      referenceLines = coarseDetailsChartModel.getRefLines();
      coarseGraph = new CoarseDetailGraph();
      coarseGraph.setTableModel(coarseDetailsChartModel);
      coarseGraph.setWoeUsed(false);
      coarseGraph.setSpecCodesUsed(true);
      coarseGraph.setShowSplit(true);
      coarseGraph.buildGraph();
      coarseGraph.initPopupMenu();
      coarseDetailMainGraphPanel.add(coarseGraph, BorderLayout.CENTER);
      return coarseGraph;
   }

   /**
    * Loads the coarse chart model without notifiers, binds it to the graph, then fires one
    * data-changed event so the graph redraws once. It stores the model's reference lines for the
    * fine graph refresh that follows.
    */
   private void refreshCoarseDetailGraph(
         NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
      coarseDetailsChartModel
            .refreshDataModelWONotifiers(nodeCoarseDetailsDTO);
      coarseDetailGraph.setTableModel(coarseDetailsChartModel);
      referenceLines = coarseDetailsChartModel.getRefLines();
      coarseDetailsChartModel.fireTableDataChanged();
      referenceLines = coarseDetailsChartModel.getRefLines();
   }

   /**
    * Closes the editor, first offering to save when the service reports changes. Cancel keeps it
    * open; No closes without saving. Any other answer, including closing the dialog, saves and
    * then closes. A service error during the check or the save shows its message and keeps the
    * editor open.
    */
   private void checkBeforeClosing() {
      boolean changesOccured = false;
      try {
         changesOccured = binningService.changesOccured();
      } catch (BinningServiceExceptionHolder ex) {
         ExceptionHandler.handle(ex.getBinningServiceException()
               .getExceptionMessage());
         return;
      }
      if (changesOccured) {
         int n = JOptionPane.showConfirmDialog(InteractiveEditor.this, RB
               .getString("Messages.savechanges.txt"), RB
               .getString("Messages.save.txt"),
               JOptionPane.YES_NO_CANCEL_OPTION);

         if (n == JOptionPane.CANCEL_OPTION) {
            return;
         } else if (n == JOptionPane.NO_OPTION) {
            InteractiveEditor.this.setVisible(false);
            closeWindow();
            return;
         }
         try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            getBinningService().saveSessionChanges();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         } catch (BinningServiceExceptionHolder ex) {
            ExceptionHandler.handle(ex.getBinningServiceException()
                  .getExceptionMessage());
            return;
         }
      }
      this.setVisible(false);
      closeWindow();
   }

   /**
    * Closing always ends in term(), which disposes the window.
    */
   private void closeWindow() {
      this.term();
   }

   /**
    * Binds the coarse viewer to both models before its own init, which may need them.
    */
   private void initCoarseDetailsTable() {
      coarseDetailsViewer.setCoarseDetailsModel(coarseDetailsModel);
      coarseDetailsViewer.setResultsModel(resultsModel);
      coarseDetailsViewer.init();
   }

   /**
    * Subclass hook called from the constructor after initComponents, so fineDetailsViewer already
    * exists.
    */
   protected abstract void initFineDetailsTable();

   /**
    * The statistics viewer reads the results model; a default-role change there is forwarded to
    * the variables viewer.
    */
   private void initVariableStatsViewer() {
      variableStatisticsViewer.setResultsModel(resultsModel);
      variableStatisticsViewer.initModelListener();
      variableStatisticsViewer.updateStatLabels();
      variableStatisticsViewer
            .addDefaultRoleChangedListener(new VariableStatisticsViewer.DefaultRoleChangedListener() {
               @Override
               public void defaultRoleChangedOccurred(VariableStatisticsViewer.DefaultRoleChanged evt) {
                  variablesViewer.variableRoleChanged(evt, evt
                        .getSelectedRole());
               }
            });
   }

   /**
    * Binds the variables viewer to the results model and the service. Variable edits trigger a
    * full refresh, and sort changes reorder the navigation list.
    */
   protected void initResultsTable() {
      variablesViewer.setResultsModel(resultsModel);
      variablesViewer.setBinningService(binningService);
      variablesViewer.init();
      variablesViewer
            .addVariablesChangedListener(new VariablesViewer.VariablesChangedListener() {
               @Override
               public void variablesChanged(VariablesViewer.VariablesChanged evt) {
                  refreshDataAndGraphs(true);
               }
            });
      variablesViewer
            .addTableRowSortOrderChangedListener(new VariablesViewer.TableRowSortOrderChangedListener() {
               public void TableRowSortOrderChanged(
                     VariablesViewer.TableRowSortOrderChanged evt) {
                  logger.debug("Has updated: " + variablesViewer.isUpdated());
                  // Only when the viewer reports an update is the combo rebuilt from the
                  // view-sorted names, so the arrow buttons follow the table's visible order. The
                  // previous selection is reselected by name, which fires the combo's action
                  // listener.
                  if (variablesViewer.isUpdated()) {
                     String selectedItem = selectionComboModel
                           .getSelectedItem().toString();
                     selectionComboModel = new VariableSelectionComboModel(
                           variablesViewer.getVariableNamesViewSort());
                     varSelectionComboBox.setModel(selectionComboModel);
                     varSelectionComboBox.setSelectedItem(selectedItem);
                     txtSelectedVar.setText(selectionComboModel
                           .getSelectedItem().toString());
                  }
               }
            });
   }

   /**
    * Moves the combo selection by direction, normally -1 or 1. At index 0 going back, it only
    * shows a message. At the last index going forward, Yes wraps to index 0, No stays, and a
    * closed dialog falls to the range check, which fails. Otherwise, for example index 3 of 10
    * with +1, it selects index 4, and the combo listener refreshes the editor.
    */
   protected void navigateVarSelections(int direction) {
      if ((varSelectionComboBox.getSelectedIndex() == 0) && (direction < 0)) {
         JOptionPane.showMessageDialog(this, RB
               .getString("Messages.topoflist.txt"), RB
               .getString("Messages.navigation.txt"),
               JOptionPane.INFORMATION_MESSAGE);
         return;
      }
      if ((varSelectionComboBox.getSelectedIndex() == (varSelectionComboBox
            .getItemCount() - 1))
            && (direction > 0)) {
         int n = JOptionPane.showConfirmDialog(InteractiveEditor.this, RB
               .getString("Messages.endoflist.txt"), RB
               .getString("Messages.navigation.txt"),
               JOptionPane.YES_NO_OPTION);

         if (n == JOptionPane.NO_OPTION) {
            return;
         }
         if (n == JOptionPane.YES_OPTION) {
            varSelectionComboBox.setSelectedIndex(0);
            return;
         }
      }

      if (((varSelectionComboBox.getSelectedIndex() + direction) >= 0)
            && ((varSelectionComboBox.getSelectedIndex() + direction) <= varSelectionComboBox
                  .getModel().getSize() - 1)) {
         varSelectionComboBox.setSelectedIndex(varSelectionComboBox
               .getSelectedIndex()
               + direction);

         return;
      }
   }

   /**
    * True only for "Y" in either case; any other string gives false.
    */
   protected boolean convertToBoolean(String strValue) {
      if (strValue.equalsIgnoreCase("Y")) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns the value of the first macro variable whose name matches varName, ignoring case, or
    * null when none matches.
    */
   protected String getMacroVariable(String varName,
         MacroVariables macroVariables) {
      List<NameValuePair> macroVars = macroVariables.getVariable();
      for (NameValuePair valuePair : macroVars) {
         if (valuePair.getName().equalsIgnoreCase(varName)) {
            return valuePair.getValue();
         }
      }
      return null;
   }

   /**
    * Table listener that redraws without a graph rebuild when specific cells of a fine table
    * change.
    */
   protected class FineTableModelListener implements TableModelListener {

      JTable fineTable;

      FineTableModelListener(JTable fineTable) {
         this.fineTable = fineTable;
      }

      public void tableChanged(TableModelEvent e) {
         int firstRow = e.getFirstRow();
         int mColIndex = e.getColumn();
         // A column of -1 (all columns) or a first row of -1 (header row) marks a whole-table or
         // structure event, which is ignored; only cell updates refresh.
         if (e.getType() == TableModelEvent.UPDATE && mColIndex != -1
               && firstRow != -1) {
            refreshDataAndGraphs(false);
         }
      }
   }

   /**
    * Table listener that sends edited coarse rows to the service and then refreshes everything
    * with a graph rebuild.
    */
   protected class CoarseTableModelListener implements TableModelListener {

      JTable coarseTable;

      CoarseTableModelListener(JTable coarseTable) {
         this.coarseTable = coarseTable;
      }

      public void tableChanged(TableModelEvent e) {
         int firstRow = e.getFirstRow();
         int lastRow = e.getLastRow();
         int mColIndex = e.getColumn();
         if (e.getType() == TableModelEvent.UPDATE && mColIndex != -1
               && firstRow != -1) {
            // Each updated row goes to the service in its own one-row DTO; for example, an update
            // of rows 2 to 4 makes three calls. A failing row is reported and the loop continues
            // with the next row.
            for (int r = firstRow; r <= lastRow; r++) {
               NodeCoarseDetailDTO nodeCoarseDetailDTO = coarseDetailsModel
                     .getRowValue(r);
               NodeCoarseDetailsDTO nodeCoarseDetailsDTO = new NodeCoarseDetailsDTO();

               nodeCoarseDetailsDTO.getNodeCoarseDetails().add(
                     nodeCoarseDetailDTO);
               try {
                  updateCoarseDetails(nodeCoarseDetailsDTO);
               } catch (BinningServiceExceptionHolder ex) {
                  logger.fatal(ex);

                  ExceptionHandler.handle(ex);
               }

            }
            refreshDataAndGraphs(true);
         }
      }
   }

   protected BinningServiceInterface getBinningService() {
      return binningService;
   }

   protected MiningWorkspace getWorkspace() {
      return workspace;
   }

   /**
    * Walks up the parent chain to the nearest Frame, returning null if none is found or the
    * component is null.
    */
   public static Frame getOwnerFrame(Component component) {
      while ((component != null) && !(component instanceof Frame)) {
         component = component.getParent();
      }

      return (Frame) component;

   }

   /**
    * Passes the DTO straight to the service; the exception reaches the caller, which handles it
    * per row.
    */
   private void updateCoarseDetails(
         NodeCoarseDetailsDTO nodeCoarseDetailsDTO)
         throws BinningServiceExceptionHolder {
      binningService.updateBinningCoarseDetails(nodeCoarseDetailsDTO);
   }

   /**
    * Background save of the session: doInBackground calls the service off the event thread and
    * keeps any service exception for done().
    */
   class SaveSessionChanges extends SwingWorker<Boolean, Object> {
      BinningServiceException exception;

      /**
       * Returns false when the service fails, so done() shows the stored exception's message.
       */
      @Override
      public Boolean doInBackground() {
         try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            getBinningService().saveSessionChanges();
         } catch (BinningServiceExceptionHolder ex) {
            exception = ex.getBinningServiceException();
            return false;
         }

         return true;
      }

      // Executed in event dispatching thread
      protected void done() {
         try {
            // get() returns the Boolean from doInBackground; on success the fine graph is redrawn
            // without reconfiguring and the chart model fires a data change.
            if (get()) {
               fineDetailGraph.rebuildGraph(false);
               fineDetailsChartModel.fireTableDataChanged();
            } else {
               logger.fatal(exception);
               ExceptionHandler.handle(exception.getExceptionMessage());
            }
         } catch (InterruptedException e) {
            logger.fatal(e);
            ExceptionHandler.handle(e);
         } catch (ExecutionException e) {
            logger.fatal(e);
            ExceptionHandler.handle(e);
         } catch (Exception e) {
            logger.fatal(e);
            ExceptionHandler.handle(e);
         }
      }
   }

   /**
    * Called first in the constructor; the result is used right away to check training, so it must
    * be ready to serve calls.
    */
   protected abstract BinningServiceInterface initProvider();

   /**
    * The results model must have at least one row, since initVariablesComboBox reads row 0.
    */
   protected abstract BinningResultsModel initVariablesModel();

   protected abstract BinningCoarseDetailsModel initCoarseDetailsModel();

   protected abstract BinningFineDetailsModel initFineDetailsChartModel();

   protected abstract BinningCoarseDetailsModel initCoarseDetailsChartModel();

   protected abstract BinningFineDetailsModel initFineDetailsModel();

   /**
    * Called from initComponents; initVariableStatsViewer then binds the returned viewer to the
    * results model.
    */
   protected abstract VariableStatisticsViewer getVariableStatisticsViewer();

   protected abstract FineDetailsViewer getFineDetailsViewer();

   /**
    * Runs after the base models are built and before any component exists.
    */
   protected abstract void initSubClassModels();

   /**
    * Called on each refresh after the base table models are loaded and before the graphs; the DTOs
    * may be empty if the service failed.
    */
   protected abstract void refreshSubClassModels(
         NodeResultsDTO nodeResultsDTO,
         NodeCoarseDetailsDTO nodeCoarseDetailsDTO,
         NodeFineDetailsDTO nodeFineDetailsDTO);

   /**
    * Called last on each refresh, after both graphs, with the same DTOs as the model hook.
    */
   protected abstract void refreshSubClassComponents(
         NodeResultsDTO nodeResultsDTO,
         NodeCoarseDetailsDTO nodeCoarseDetailsDTO,
         NodeFineDetailsDTO nodeFineDetailsDTO);

   private JPanel mainPanel;
   private JComponent topSeparator;
   private JPanel varSelectionPanel;
   private JLabel selectedVarComboLabel;
   /**
    * Drives variable selection: its action listener triggers the refresh, and its model is
    * replaced when the variables table is re-sorted.
    */
   private JComboBox varSelectionComboBox;
   private JLabel prevLabel;
   private JButton prevVarButton;
   private JLabel nextLabel;
   private JButton nextVarButton;
   private JSeparator bottomSeparator;
   private JTabbedPane binningTab;
   private VariablesViewer variablesViewer;
   private JSplitPane adjustmentPanel;
   private JPanel topAdjustmentPanel;
   private JSplitPane graphSplitPane;
   protected JPanel fineDetailMainGraphPanel;
   /**
    * Hosts the fine graph built by initFineDetailsGraph, as the "fineDetailsCard" card.
    */
   protected JPanel fineDetailGraphPanelC1;
   protected JPanel fineDetailGraphPanelC2;
   private JPanel coarseDetailMainGraphPanel;
   private JLabel coarseGraph;
   private JPanel bottomAdjustmentPanel;
   /**
    * Card panel switching between the fine and coarse tables on the statistics viewer's
    * detail-level toggle.
    */
   private JPanel tablesPanel;
   protected FineDetailsViewer fineDetailsViewer;
   private CoarseDetailsViewer coarseDetailsViewer;
   private VariableStatisticsViewer variableStatisticsViewer;
   private JPanel buttonPanel;
   private JButton selectButton;
   private JLabel selectedVarLabel;
   /**
    * Shows the name of the currently selected variable, updated on every selection change.
    */
   private JLabel txtSelectedVar;
   private JButton resetButton;
   private JButton commitButton;
}
