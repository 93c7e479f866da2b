package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.impl.MiningDataSourceCreationImpl;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VariablesModelProvider;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Wizard page for editing the column metadata held in the WORK.COLUMNMETABAK
 * table.
 */
@SuppressWarnings("synthetic-access")
public class DSColumnsPage extends BaseWizardPage implements ActionListener, VariablesModelProvider {

    /**
     * Flag indicating whether we are in Code mode or not...
     */
    private boolean _codeMode = false;

    /**
     * Kept separately so initialize can reach the button panel. The constructors assign it before
     * calling initialize.
     */
    private Wizard m_wizard = null;
    /**
     * Utility object for managing the buttons on the wizard.
     */
    private ButtonNavigationPanel m_buttonPanel = null;
    /**
     * The meta data object associated with the table we are editing (ColumnMeta).
     */
    private VariablesModel _columnsMeta;
    /**
     * Instance of the DataExplorer, when someone dives down on a column.
     */
    private DataExplorer explorer;
    /**
     * A boolean to indicate whether the Summary statistics have been done.
     */
    private boolean doneStatictics = false;
    /**
     * Instance of the SASService.
     */
    private SASService sas;
    /**
     * Instance of the Variables Editor that we are displaying.
     */
    private VariablesEditor varsEditor;
    private JButton btnApply;
    private JButton btnCode;
    private JButton btnDist;
    private JToolBar toolbar;
    private JButton btnSummary;

    /**
     * Constructor.
     * 
     * @param wizard Wizard for which this page is being built.
     */
    public DSColumnsPage(Wizard wizard) {
        super(wizard);
        m_wizard = wizard;
        initialize();
    }

    /**
     * Constructor.
     *
     * @param wizard Wizard for which this page is being built.
     * @param name Page name.
     */
    public DSColumnsPage(Wizard wizard, String name) {
        super(wizard, name);
        m_wizard = wizard;
        initialize();
    }

    /**
     * Process actions from the buttons ...
     * @param ae ActionEvent being processed.
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        
        if (source == btnDist) {
            distributionExplorer();
        } else if (source == btnApply) {
            // Apply is only visible in code mode, where doButtons shows it.
            varsEditor.applyCode();
        } else if (source == btnCode) {
            // The mode is toggled optimistically. If the editor refuses the switch, the flag is
            // flipped back so it keeps matching the editor.
            _codeMode = !_codeMode;
            boolean success = true;
            if (varsEditor != null) {
                success = varsEditor.setCodeMode(_codeMode);
            }
            if (!success)
                _codeMode = !_codeMode;
            doButtons();
        } else if (source == btnSummary) {
            // The action command carries the filter name "Statistics" set in initialize.
            refreshSummary(new ActionEvent(this, 1, btnSummary.getActionCommand()));
        }
    }

    /**
     * Launch the distribution explorer based on the variables that
     * are selected .
     */
    private void distributionExplorer() {
        
        int count = this.varsEditor.getSelectedRowCount();
        // At least 1 and at most 1000 selected variables are accepted. Otherwise only a message is
        // shown.
        if (count < 1) {
            JOptionPane.showMessageDialog(this, RB.getString("columns.mustSelectVars.txt"));
            return ;
        }
        
        if (count > 1000) {
            JOptionPane.showMessageDialog(this, RB.getString("columns.tooManyVars.txt"));
            return ;
        }
        
        Map[] vars = this.varsEditor.getSelectedMetadata(); 
        try {
            VisualUtilities.setBusyCursor(wizard, true);
            
            explorer = new DataExplorer(((DSWizard) wizard).table, vars, sas); 
            explorer.showDistributions();
            explorer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            explorer.setVisible(true);
        } catch (Throwable t) {
            ExceptionHandler.handle(t, this);
            return;
        } finally {
            // The busy cursor is cleared on success and on failure.
            VisualUtilities.setBusyCursor(wizard, false);
        }
    }

    /**
     * Set up the buttons for code mode or normal mode.
     * The buttons that do not apply to the current mode are hidden.
     */
    private void doButtons() {
        if (_codeMode) {
            com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(btnCode, RB.getString("columns.hidecode.txt"));
            btnApply.setVisible(true);
            btnSummary.setVisible(false);
            // Adding a component that is already in the panel moves it, so these calls reorder the
            // buttons: Code stays at 0, and the two buttons for the current mode take slots 1 and
            // 2.
            m_buttonPanel.add(btnApply, 1);
            m_buttonPanel.add(btnDist, 2);
        } else {
            com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(btnCode, RB.getString("columns.btnCode.txt"));
            btnApply.setVisible(false);
            btnSummary.setVisible(true);
            m_buttonPanel.add(btnDist, 1);
            m_buttonPanel.add(btnSummary, 2);
        }
    }

    /**
     * Rebuild the column summary statistics.
     * @param ae ActionCommand ...
     */
    private void refreshSummary(ActionEvent ae) {
        try {
            
            // check to see if they really want to
            String message;
            if (doneStatictics)
                message = RB.getString("columns.refreshSummaryPrompt.txt");
            else
                message = RB.getString("columns.computeSummaryPrompt.txt");
            if (JOptionPane.showConfirmDialog(wizard, message, RB.getString("columns.summaryStatistics.txt"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            
                // write the table back to the database, then reload it ...
                varsEditor.close(varsEditor.isModified());
                ((DSWizard)wizard).getStatsMetadata();
                varsEditor.reloadVariablesModel();
                varsEditor.open();
                varsEditor.selectFilter("Statistics", true);
                varsEditor.applyFilter();
                // After a successful run the button switches to its refresh wording and the prompt
                // asks to refresh instead of compute.
                doneStatictics = true;
                com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(btnSummary,
                        RB.getString("columns.refreshSummary.txt"));
            }
        } catch (Exception e) {
            // Failures are reported, and the flag and button text keep their previous state.
            e.printStackTrace();
            ExceptionHandler.handle(e.getMessage());
        }
    }

    /**
     * Add the buttons to the panel.
     *
     * @param addButtons Whether the buttons should be added (TRUE) or removed (FALSE).
     */
    private void addButtonsToPanel(final boolean addButtons) {
        if (addButtons) {
            // All four buttons are inserted, then doButtons hides the ones that do not apply and
            // reorders the rest.
            m_buttonPanel.add(btnCode, 0);
            m_buttonPanel.add(btnApply, 1);
            m_buttonPanel.add(btnDist, 2);
            m_buttonPanel.add(btnSummary, 3);
            doButtons();
            m_buttonPanel.updateUI();
        } else {
            m_buttonPanel.remove(btnCode);
            m_buttonPanel.remove(btnDist);
            m_buttonPanel.remove(btnApply);
            m_buttonPanel.remove(btnSummary);
            m_buttonPanel.updateUI();
        }
    }

    /**
     * Show the page.
     *
     * @param direction Direction.
     */
    public void showPage(final int direction) {
        
        // Add the buttons.
        this.addButtonsToPanel(true);

        // With bit 4 set in the direction, only the buttons are added.
        if ((direction & 4) != 0) {
            return;
        }

        // Re-open the editor. This basically reloads from
        // the metadata table on the server.
        this.reopen();
        
        // Should we show the summary statistics ...
        if (direction == 1) {
            this.doneStatictics = ((DSWizard) wizard).isAdvanced();
            this.varsEditor.selectFilter("Statistics", false);
        }
        // set the booleans for the summary button
        this.setupSummaryButton(this.doneStatictics);
        // The Statistics filter can only be enabled once statistics exist.
        this.varsEditor.enableFilter("Statistics", this.doneStatictics);
    }

    /**
     * Setup the text on the summary button depending on whether the statistics are done.
     */
    private void setupSummaryButton(final boolean doneStatictics) {
        if (doneStatictics)
            com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(btnSummary,
                    RB.getString("columns.refreshSummary.txt"));
        else
            com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(btnSummary,
                    RB.getString("columns.computeSummary.txt"));
    }

    /**
     * Cleanup function when called from the superclass. Disposes the variables
     * editor and the data explorer.
     */
    public void cleanup() {
        // Both references are nulled, so calling this twice is harmless.
        if (this.varsEditor != null)
            this.varsEditor.dispose();
        if (explorer != null) {
            explorer.setVisible(false);
            explorer.dispose();
        }
        explorer = null;
        this.varsEditor = null;
    }

    /**
     * When the page is hidden without bit 2 set in the direction, the work tables
     * are deleted. Otherwise the edits are saved and the following pages are
     * appended to the wizard path.
     * @param direction Direction we are moving.
     * @return TRUE if the page may be hidden.
     */
    public boolean hidePage(int direction) {
        
        //
        // Drop the tables and remove the panel ...
        //
        if ((direction & 2) == 0) {
            // Leaving without bit 2 discards the edits: the editor is closed without saving and
            // the work tables are deleted.
            _codeMode = false;
            varsEditor.setCodeMode(false);
            varsEditor.close(false);
            this.addButtonsToPanel(false);
            remove(this.varsEditor);

			if (_columnsMeta != null) {
				_columnsMeta.dispose();
				_columnsMeta = null;
            }

            // Delete the tables in the SAS WORK directory ...
            SASService sasService = ((DSWizard) wizard).getSASService();
            // This drops COLUMNMETABAK, COLUMNMETA and STATISTIC from WORK in one submit.
            StringBuffer buf = new StringBuffer("proc datasets lib=work nolist;\n");
            buf.append("delete COLUMNMETABAK;\n");
            buf.append("delete COLUMNMETA;\n");
            buf.append("delete STATISTIC;\n");
            buf.append("run;quit;");
            
            try {
                sasService.submitSASCode(buf.toString());
            } catch (ApplicationException e) {
                // A failed delete is only printed; the page still hides.
                e.printStackTrace();
            }
            return true;
        }
        
		//
		// Otherwise ask the variables editor to update
		// the table as we leave this page ...
		//
        if (!this.varsEditor.validateAllRows()) {
            return false;
        }
        
        // Saves the edits. The result decides below whether the next pages are added and whether
        // the page may hide.
        boolean closed = this.varsEditor.close(true);
        boolean promptForDecisionMatrixPage = false;
        
        // The decision matrix pages are needed when there are targets.
        try {
            // With one or more target variables, the decision matrix pages are placed before the
            // sample page. An error here blocks leaving the page.
            int count = ((DSWizard)wizard).getTargetCountWIP();
            if (count > 0)
                promptForDecisionMatrixPage = true;
        } catch (Throwable e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
        
        // Add page(s) for the workflow
        if (closed) {
            if (_columnsMeta != null) {
                _columnsMeta.dispose();
                _columnsMeta = null;
            }
            this.addButtonsToPanel(false);
				// Pages are appended only when the save succeeded, and the order of names is the
				// order the wizard visits them.
				if (promptForDecisionMatrixPage) {
				    wizard.appendPath(new String[] {
                            "DecisionMatrixPrompt",
                            "DecisionMatrix",
                            DSWizard.CREATE_SAMPLE_PAGE,
                            "Attributes",
                            "Summary" });
				} else {
				    wizard.appendPath(new String[] {
                            DSWizard.CREATE_SAMPLE_PAGE,
                            "Attributes",
                            "Summary" });
				}
        }
        return closed;
    }

    /**
     * Re-open the variables editor and rebuild it.
     *
     * @return TRUE if successful.
     */
    private boolean reopen() {
        try {
            this.varsEditor.open();

            this.addVariablesEditor();
            // A reloaded editor always starts outside code mode, so the flag and the buttons are
            // reset with it.
            this._codeMode = false;
            this.doButtons();
            return (true);
        } catch (Throwable t) {
            ExceptionHandler.handle(t, this);
            return (false);
        }
    }

    /**
     * Return the image associated with this page.
     * 
     * @return Image.
     */
    public String getStatusImage() {
        return ("com/ralnoro/analytics/eminer/visuals/images/ColumnsMetaPage.gif");
    }

    /**
     * Build the variables model and replace the variables editor on the page.
     */
    private void addVariablesEditor() {
        // A new service wrapper is made on every rebuild, from the wizard's current datasource
        // creation and the active project.
        try {
            // Create the metadata object and the variables editor.
            sas = new MiningDataSourceCreationImpl(
                            ((DSWizard)wizard).getDSCreation(),
                            Main.getActiveProject());
            // The model must be built before the editor, which receives _columnsMeta. If the build
            // fails, the previous model, or null, is passed.
            this.populateVariablesModel();
            
            // The old editor is removed from the page and disposed, so only one is ever added.
            if (varsEditor != null) {
                this.remove(varsEditor);
                varsEditor.dispose();
                varsEditor = null;
            }
            
            this.varsEditor = new VariablesEditor(sas, _columnsMeta, "WORK.COLUMNMETABAK", this);
            add(this.varsEditor, BorderLayout.CENTER);
            repaint();
            revalidate();

        } catch (Throwable t) {
            ExceptionHandler.handle(t, this);
        }
    }

    /**
     * Initialize The page for display.
     */
    private void initialize() {

        this.setLayout(new BorderLayout());

        JPanel north = new JPanel();
        north.setLayout(new FlowLayout(FlowLayout.RIGHT));

        this.toolbar = new JToolBar();
        this.toolbar.setMargin(new Insets(0, 40, 0, 0));

        // Create the buttons.
        btnApply = new JButton();
        com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(btnApply, RB.getString("columns.btnApply.txt"));
        btnCode = new JButton();
        com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(btnCode, RB.getString("columns.btnCode.txt"));
        btnDist = new JButton();
        com.ralnoro.analytics.eminer.visuals.VisualUtilities.setup(btnDist, RB.getString("columns.explore.txt"));
        toolbar.add(btnCode);
        toolbar.add(new JLabel(" "));
        toolbar.add(btnApply);
        toolbar.add(btnDist);
        btnSummary = new JButton();
        toolbar.add(btnSummary);
        toolbar.setFloatable(false);
        
        north.add(toolbar);
        
        // Get the wizard button panel ...
        m_buttonPanel = m_wizard.getButtonPanel();

        // Create the variables editor        
        this.addVariablesEditor();
        // The statistics state starts from the wizard's Advanced setting.
        this.doneStatictics = ((DSWizard)wizard).isAdvanced();
        this.setupSummaryButton(this.doneStatictics);
        this.btnApply.setVisible(false);
        this.btnCode.addActionListener(this);
        this.btnApply.addActionListener(this);
        this.btnDist.addActionListener(this);
        this.btnSummary.setActionCommand( "Statistics");
        this.btnSummary.addActionListener(this);

        this.doButtons();
    }

    /**
     * Return the metadata object. The dataset name is ignored; the model
     * for WORK.COLUMNMETABAK is always rebuilt and returned.
     * 
     * @param dataset Dataset name.
     * @return VariablesModel instance. 
     */
    public VariablesModel getVariablesModel(String dataset) {
        // The model is rebuilt on each call, replacing the previous _columnsMeta without disposing
        // it.
        populateVariablesModel();
        return _columnsMeta;
    }

    /**
     * Populate the VariablesModel instance for ColumnMetaBak ...
     */
    private void populateVariablesModel() {
        try {
            SASService sasService = ((DSWizard) wizard).getSASService();
            // The rows, the column metadata and the DataSource component rules are combined into
            // one model over WORK.COLUMNMETABAK.
            ResultSet rs = sasService.submitSQLQuery("SELECT *  FROM WORK.COLUMNMETABAK");
            DataTable dt = sasService.getColumnsMetadata("WORK.COLUMNMETABAK",
                            "NAME, ROLE, LEVEL, REPORT, ORDER, DROP, LOWERLIMIT, UPPERLIMIT");
            ComponentMap comps = Main.getComponents();
            ComponentInfo cinfo = comps.get("DataSource");
            _columnsMeta =
                new VariablesModelWIPImpl(rs, dt, cinfo, sasService, ((DSWizard) wizard).getDSCreation(),
                                "WORK.COLUMNMETABAK");
            String ruleClass =
                            "com.ralnoro.analytics.eminer.components.variablesrules.DataSourceVariablesRules";
            _columnsMeta.setRuleClass(ruleClass);
        } catch (Throwable t) {
            // On failure the error is shown, and _columnsMeta keeps whatever it held before.
            t.printStackTrace();
            ExceptionHandler.handle(t, this);
        }
    }
}
