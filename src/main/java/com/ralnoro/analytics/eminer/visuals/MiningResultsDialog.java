/*
 * Shows a non-modal dialog that lists mining results queried from model repositories and projects,
 * and lets the user open, compare, register or delete the selected results. The constructor probes
 * each repository. init then builds the buttons and, when a repository can answer queries, a
 * query-selection panel and a results table. Each submitted query or refresh replaces the table
 * model and closes the previous one. The table selection decides which buttons are enabled, and
 * button presses pass the selected results to static MiningResultsAction commands. Project and
 * workspace events rebuild the table when they concern a selected project, and cancelling detaches
 * the listeners and closes open projects other than the active one.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

public class MiningResultsDialog
    extends EMDialog
    implements
    ActionListener,
    ListSelectionListener,
    ProjectListener,
    MiningWorkspaceListener {
    private static final long serialVersionUID = 3393716786070757417L;

    /**
     * btnOk doubles as the open/compare button: it carries the Compare action command, and its
     * label switches between open and compare text depending on how many rows are selected.
     */
    protected JButton btnCompare;
    protected JButton btnDelete;
    protected JButton btnReg;
    public static void main(String[] args) {
    }

    /**
     * True when at least one repository answers a query. It is false for a null or empty
     * repository array, or when every repository throws UnsupportedOperationException, and then no
     * query panel or results table is built.
     */
    private boolean hasRepo = true;
    /**
     * A single header renderer shared by every column of every table model this dialog installs.
     */
    private SortButtonRenderer headRender = new SortButtonRenderer();
    private ModelRepository[] modelRepo;
    protected JLabel mrLabel;
    /**
     * The current model behind mrTable; each replacement first calls closeMiningResults on the
     * previous model, and term closes the last one.
     */
    protected MiningResultsTableModel mrResults;
    protected JTable mrTable;
    private MiningProject[] project;

    protected JLabel projLabel;
    protected MiningResultsTableModel projResults;
    /**
     * Query name/value pairs from the last submitted query; null until a query is submitted.
     */
    private Map queryNameValues;

    /**
     * Projects and repositories of the current query; refreshTable rebuilds the model from these
     * together with queryNameValues.
     */
    private MiningProject[] selectedProject;
    private ModelRepository[] selectedRepo;

    public MiningResultsDialog(
        Frame frame,
        MiningProject[] project,
        ModelRepository[] modelRepo,
        String queryStr) {
        super(frame);

        // The arrays are cloned so later changes to the caller's arrays do not alter this dialog's
        // lists; a null project array becomes empty, so later loops over project need no element
        // count check.
        this.project = project == null ? null : project.clone();

        if (this.project == null) {
            this.project = new MiningProject[0];
        }

        this.modelRepo = modelRepo == null ? null : modelRepo.clone();
        if (modelRepo == null || modelRepo.length == 0) {
            hasRepo = false;
        } else {
            // a repository that cannot be queried throws UnsupportedOperationException
            boolean[] hasRepoTest = new boolean[modelRepo.length];
            for (int i = 0; i < modelRepo.length; i++) {
                hasRepoTest[i] = true;
                try {
                    // The probe uses a null query; a normal return or any exception other than
                    // UnsupportedOperationException still counts as queryable.
                    modelRepo[i].getMiningResults(null);
                } catch (UnsupportedOperationException e) {
                    hasRepoTest[i] = false;
                } catch (Exception e) {
                }
            }

            // The flag ends true if any probe succeeded, because the first true entry breaks out
            // while each false entry before it resets the flag. Example: [false, true] sets false,
            // then true, and stops; [false, false] ends false.
            for (int i = 0; i < hasRepoTest.length; i++) {
                if (hasRepoTest[i]) {
                    hasRepo = true;
                    break;
                }

                hasRepo = false;
            }
        }

        // Non-modal, so the caller keeps running while the dialog is shown and events keep
        // updating it.
        setModal(false);
        init();
    }

    public MiningResultsDialog(
        MiningProject[] project,
        ModelRepository[] modelRepo,
        String queryStr) {
        this(null, project, modelRepo, queryStr);
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        // Without a repository no table exists, so the selection stays null and is passed to
        // getMiningResults as null.
        int[] mrSelection = null;
        if (hasRepo) {
            mrSelection = mrTable.getSelectedRows();
        }

        TableMiningResult[] selectedResults = mrResults.getMiningResults(mrSelection);
        MiningResults[] temp = new MiningResults[selectedResults.length];
        for (int ii = 0; ii < selectedResults.length; ii++) {
            temp[ii] = selectedResults[ii].getMiningResults();
        }

        // The selected results are published through a static setter before any command runs, so
        // each action below works on the same array.
        MiningResultsAction.setResult(temp);
        // Register runs when a table selection was read, or when the first repository entry
        // exists.
        if (command.equals("Register") &&
            (mrSelection != null || (modelRepo != null && modelRepo[0] != null))) {
            btnReg.setEnabled(false);
            MiningResultsAction.REGISTER.execute();
            btnReg.setEnabled(true);
        } else if (command.equals("Compare")) {
            btnOk.setEnabled(false);
            MiningResultsAction.OPEN.execute();
            btnOk.setEnabled(true);
        } else if (command.equals("Delete")) {
            btnDelete.setEnabled(false);
            MiningResultsAction.DELETE.execute();
            btnDelete.setEnabled(true);
            // rebuild the table model when no project is active
            if (Main.getActiveProject() == null) {
                // Otherwise a rebuild happens only if projectEvent later receives a removal event
                // for one of the selected projects.
                refreshTable();
            }
        }
    }

    @Override
    protected List<JButton> getButtons() {
        // The buttons are listed as Delete, Register, Open/Compare, Cancel; btnDelete and btnReg
        // are null until init assigns them.
        List<JButton> list = new ArrayList<JButton>();
        list.add(btnDelete);
        list.add(btnReg);
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }

    @Override
    protected JButton getDefaultButton() {
        return btnOk;
    }

    public boolean init() {
        // Registers for project events on every project, but for workspace events only on projects
        // that are already open; any failure while fetching or listening to workspaces is ignored.
        if (project != null) {
            for (int i = 0; i < project.length; i++) {
                project[i].addProjectListener(this);
                boolean projectOpen = false;

                projectOpen = project[i].isOpen();

                if (projectOpen) {
                    try {
                        MiningWorkspace[] workspaces = project[i].getWorkspaces();
                        for (int j = 0; j < workspaces.length; j++) {
                            workspaces[j].addWorkspaceListener(this);
                        }

                    } catch (Throwable t) {
                    }
                }

            }
        }

        // Closing the window goes through onCancel, so listeners are removed and projects closed
        // just as with the cancel button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                onCancel();
            }
        });
        setSize(new Dimension(600, 400));

        // create buttons and put into row
        btnReg = new JButton(RB.getString(("modelquery.button.register.txt")));
        btnReg.setActionCommand("Register");
        // Register, Delete and Open start disabled, and valueChanged enables them once rows are
        // selected.
        btnReg.setEnabled(false);
        btnReg.addActionListener(this);

        btnDelete = new JButton(RB.getString(("actions.common.delete.txt")));
        btnDelete.setActionCommand("Delete");
        btnDelete.setEnabled(false);
        btnDelete.addActionListener(this);

        btnOk.setText(RB.getString(("modelquery.button.open.txt")));
        btnOk.setActionCommand("Compare");
        btnOk.setEnabled(false);
        btnOk.addActionListener(this);

        btnCancel.setText(RB.getString(("modelquery.button.cancel.txt")));

        setResizable(true);
        setTitle(RB.getString(("modelquery.title.txt")));

        // btnReg and btnDelete are assigned above, so from this point getButtons no longer yields
        // null entries.
        layoutButtonPanel();

        mainPanel.setLayout(new GridBagLayout());

        JPanel upPanel = new JPanel();
        upPanel.setLayout(new GridLayout(1, 1));
        // On the first call selectedProject is still null, so the default becomes a one-element
        // array holding the active project, which may itself be null; project is never null after
        // the constructor.
        if (selectedProject == null) {
            if (project != null) {
                MiningProject[] defaultProject = new MiningProject[1];
                defaultProject[0] = Main.getActiveProject();
                selectedProject = defaultProject;
            }
            projResults = new MiningResultsTableModel(selectedProject, selectedRepo, queryNameValues);
        }

        JPanel bottomPanel = new JPanel();
        // The bottom panel gets two columns when repositories exist, otherwise one.
        if (hasRepo) {
            bottomPanel.setLayout(new GridLayout(1, 2));
        } else {
            bottomPanel.setLayout(new GridLayout(1, 1));
        }

        // LOWER PANEL JTABLE AND SCROLL PANE
        JPanel mrPanel = null;
        MRQuerySelection selection = null;
        if (hasRepo) {
            mrPanel = new JPanel(new BorderLayout());
            mrPanel.setBorder(new TitledBorder(new EtchedBorder(), RB.getString(("modelquery.modelrepositoryresults.txt"))));

            mrTable = new JTable();

            mrTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            // The query panel receives every repository and project. Each submitted query replaces
            // the query fields and swaps in a fresh table model, closing the old model first.
            selection = new MRQuerySelection(modelRepo, project);
            selection.addSubmitListener(new MRQuerySubmitListener() {
                public void querySubmited(MRQueryEvent e) {
                    queryNameValues = e.getQueryNameValues();
                    selectedRepo = e.getSelectedModelRepository();
                    selectedProject = e.getSelectedProjects();

                    if (mrResults != null) {
                        mrResults.closeMiningResults();
                    }
                    mrResults = new MiningResultsTableModel(selectedProject, selectedRepo, queryNameValues);
                    setCellRenderer(mrResults);
                }

            });

            // The default selection is the first repository, but the initial model queries the
            // whole modelRepo array. Later refreshes use selectedRepo, so they cover only the
            // first repository until a query is submitted.
            if (selectedRepo == null) {
                if (modelRepo != null) {
                    ModelRepository[] defaultRepo = new ModelRepository[1];
                    defaultRepo[0] = modelRepo[0];
                    selectedRepo = defaultRepo;
                }
                if (mrResults != null) {
                    mrResults.closeMiningResults();
                }
                mrResults = new MiningResultsTableModel(selectedProject, modelRepo, queryNameValues);
            }

            setCellRenderer(mrResults);
            // Selection changes in the table drive button enabling through valueChanged.
            mrTable.getSelectionModel().addListSelectionListener(this);

            JScrollPane mrPane = new JScrollPane(mrTable);

            mrPanel.add(mrPane, BorderLayout.CENTER);
        }

        // layout panels

        if (hasRepo)
            selection.setSize(new Dimension(300, 250));
        if (hasRepo)
            mrPanel.setSize(new Dimension(300, 300));

        upPanel.setSize(new Dimension(700, 250));
        bottomPanel.setSize(new Dimension(700, 300));

        if (hasRepo)
            upPanel.add(selection);
        if (hasRepo)
            bottomPanel.add(mrPanel);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = .3;
        // The query panel takes row 1 and stretches only horizontally, with no vertical weight;
        // the results panel takes row 2 and absorbs all extra height.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 2, 2, 2);

        c.gridy = 1;
        c.weighty = 0;
        if (hasRepo)
            mainPanel.add(selection, c);

        c.insets = new Insets(0, 0, 0, 0);

        c.fill = GridBagConstraints.BOTH;
        c.gridy = 2;
        c.weighty = 1;
        if (hasRepo)
            mainPanel.add(mrPanel, c);

        c.gridy = 2;
        c.weighty = .95;

        return true;
    }

    /**
     * Called when the user presses cancel button
     */
    protected void onCancel() {
        // A status of -1 marks cancellation; onOK sets 1.
        m_status = -1;
        if (project != null) {
            for (int i = 0; i < project.length; i++) {
                try {

                    MiningProject activeProj = Main.getActiveProject();

                    if (project[i].isOpen()) {
                        try {
                            MiningWorkspace[] workspaces = project[i].getWorkspaces();
                            for (int j = 0; j < workspaces.length; j++) {
                                workspaces[j].removeWorkspaceListener(this);
                            }

                        } catch (Throwable t) {
                        }
                        // An open project is closed only when an active project exists and this
                        // project is not it; with no active project, nothing is closed.
                        if (activeProj != null && project[i] != activeProj) {
                            project[i].close();
                        }
                    }
                } catch (Throwable t) {
                }

                // The project listener is removed outside the try, so it is dropped even when
                // reading or closing the project fails.
                project[i].removeProjectListener(this);
            }
        }

        // term also closes the current table model's mining results.
        term();
    }

    /**
     * @return help file keyword
     */
    protected String getHelpFile() {
        return "resultsmanager_1";
    }

    /**
     * Called when the user presses Ok button
     */
    protected void onOK() {
        m_status = 1;
        doDataExchange(true);
    }

    public void projectEvent(ProjectEvent event) {
        int id = event.getID();

        // Added or removed results refresh the table only for a selected project, while a closed
        // project dismisses the whole dialog through onCancel.
        if (id == ProjectEvent.MININGRESULT_ADDED || id == ProjectEvent.MININGRESULT_REMOVED || id == ProjectEvent.MININGRESULT_REMOVED_METADATA) {
            refreshProjectTable(event.getProject());

        } else if (id == ProjectEvent.PROJECT_CLOSED) {
            onCancel();
        }
    }

    private void refreshProjectTable(MiningProject project) {
        boolean isProject = false;

        if (selectedProject != null) {
            for (int i = 0; i < selectedProject.length; i++) {
                // Projects are matched by reference, not by equals.
                if (project == selectedProject[i]) {
                    isProject = true;
                    break;
                }
            }
        }

        if (isProject) {
            refreshTable();
        }
    }

    private void refreshTable() {
        // The previous model is closed before it is replaced, and the new one is built from the
        // current query fields.
        if (mrResults != null) {
            mrResults.closeMiningResults();
        }
        mrResults = new MiningResultsTableModel(selectedProject, selectedRepo, queryNameValues);
        setCellRenderer(mrResults);
    }

    private void setCellRenderer(MiningResultsTableModel mrResults) {
        mrTable.setModel(mrResults);

        int numRows = mrResults.getRowCount();

        // Custom cell and header renderers are installed only when the model has rows; an empty
        // result keeps the default renderers.
        if (numRows > 0) {
            mrTable.getColumnModel().getColumn(0).setCellRenderer(new IconTableCellRenderer());
            
            int numColumns = mrResults.getColumnCount();
            for (int i = 0; i < numColumns; i++) {
                mrTable.getColumnModel().getColumn(i).setHeaderRenderer(headRender);
            }
        }
        JTableHeader header = mrTable.getTableHeader();

        // Each rebuild adds a ColumnListener tied to the new model, so earlier ones are removed
        // first. Otherwise, after three refreshes the header would hold three listeners, two of
        // them bound to closed models.
        MouseListener[] listener = header.getMouseListeners();
        for (int i = 0; listener != null && i < listener.length; i++) {
            if (listener[i] instanceof MiningResultsTableModel.ColumnListener) {
                header.removeMouseListener(listener[i]);
            }
        }

        // ColumnListener is an inner class of the model, so it is created on this mrResults
        // instance and bound to it.
        header.addMouseListener(mrResults.new ColumnListener(mrTable));
        header.setUpdateTableInRealTime(true);
        header.setReorderingAllowed(true);
    }

    public void term() {
        super.term();
        // The current model is closed after the superclass teardown.
        if (mrResults != null) {
            mrResults.closeMiningResults();
        }
    }

    protected void updateButtonPanel() {
    }

    public void valueChanged(ListSelectionEvent event) {
        int[] mrResSelection = null;
        mrResSelection = mrTable.getSelectedRows();

        int totalSelection = 0;
        totalSelection = mrResSelection.length;
        TableMiningResult[] modelResults = mrResults.getMiningResults(mrResSelection);

        // Delete is enabled for any non-empty selection.
        if (totalSelection > 0) {
            btnDelete.setEnabled(true);
        } else {
            btnDelete.setEnabled(false);
        }
        if (totalSelection > 1) {
            btnOk.setText(RB.getString(("modelquery.button.compare.txt")));
            boolean canCompare = true;
            // Compatibility is checked against the first selected result only: for rows A, B and C
            // the checks are A with B and A with C, never B with C.
            for (int j = 1; j < modelResults.length; j++) {
                if (!modelResults[0].getMiningResults().canCompare(modelResults[j].getMiningResults())) {
                    canCompare = false;
                    break;
                }
            }

            if (canCompare) {
                btnOk.setEnabled(true);
            } else {
                btnOk.setEnabled(false);
            }

            // Register needs every selected result to come from a project, and an active project
            // whose license string is not Desktop.
            boolean isProjResults = true;
            for (int k = 0; k < modelResults.length; k++) {
                if (!modelResults[k].isFromProject()) {
                    isProjResults = false;
                    break;
                }
            }

            if (isProjResults) {
                MiningProject p = Main.getActiveProject();
                String license = p.getLicense();
                if (license.equals("Desktop")) {
                    btnReg.setEnabled(false);
                } else {
                    btnReg.setEnabled(true);
                }

            } else {
                btnReg.setEnabled(false);
            }
        } else if (totalSelection == 1) {
            btnOk.setText(RB.getString(("modelquery.button.open.txt")));
            // Open is disabled when the single selected row has no mining results object.
            if (modelResults == null || modelResults[0].getMiningResults() == null) {
                btnOk.setEnabled(false);
            } else {
                btnOk.setEnabled(true);
            }

            if (modelResults[0].isFromProject()) {

                MiningProject p = Main.getActiveProject();
                String license = p.getLicense();
                if (license.equals("Desktop")) {
                    btnReg.setEnabled(false);
                } else {
                    btnReg.setEnabled(true);
                }

            } else {
                btnReg.setEnabled(false);
            }
        } else {
            // With nothing selected, Register and Open are disabled and the label returns to open;
            // Delete was already disabled above.
            btnOk.setText(RB.getString(("modelquery.button.open.txt")));
            btnReg.setEnabled(false);
            btnOk.setEnabled(false);
        }
    }

    public void workspaceEvent(MiningWorkspaceEvent event) {
        // Only completed workspace reports trigger a rebuild, and only for a selected project;
        // failures are printed rather than passed back to the event source.
        if (event.getID() == MiningWorkspaceEvent.WORKSPACE_REPORT_COMPLETED) {
            try {
                MiningProject project = event.getWorkspace().getProject();
                refreshProjectTable(project);
            }

            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
