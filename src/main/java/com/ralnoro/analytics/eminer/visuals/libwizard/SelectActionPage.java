package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Wizard page where the user picks create, modify or delete for a library reference. The radio
 * buttons and the libnames table feed the choice and the selected row into the owning
 * LibraryWizard.
 */
public class SelectActionPage
extends BaseWizardPage
implements ItemListener, ListSelectionListener {

    private JTable libnamesTable;
    private JRadioButton createNewLibraryBtn;
    private JRadioButton modifyLibraryBtn;
    private JRadioButton deleteLibraryBtn;
    /**
     * Kept in step with actionIndex by itemStateChanged; true only while the delete button is
     * selected. It decides the path appended in hidePage.
     */
    boolean isDeleteAction = false;
    /**
     * Code definition for the action to create a new library refernce
     */
    static final int CREATE_NEW_LIBRARY_ACTION = 0;
    /**
     * Code definition for the action to modify existing library refernce
     */
    static final int MODIFY_LIBRARY_ACTION = 1;

    /**
     * Code definition for the action to delete the library reference (deassign the library)
     */
    static final int DELETE_LIBRARY_ACTION = 2;

    /**
     * Starts at create to match the button that is preselected in initComponents.
     */
    private int actionIndex = CREATE_NEW_LIBRARY_ACTION;
    LibraryWizard librarywiz = null;
    private JScrollPane libnameTableScrollPane;

    public SelectActionPage(Wizard wizard) {
        super(wizard);
        // The cast throws ClassCastException unless the wizard is a LibraryWizard. The field must
        // be set before initialize(), because createLibnamesTable reads the table model from it.
        librarywiz = (LibraryWizard) wizard;
        initialize();
    }

    public SelectActionPage(Wizard wizard, String name) {
        super(wizard, name);
        librarywiz = (LibraryWizard) wizard;
        initialize();
    }

    private void initialize() {
        initComponents();
    }

    private void initComponents() {
        createNewLibraryBtn = new JRadioButton(RB.getString("selectaction.newlibrary.txt"));
        modifyLibraryBtn = new JRadioButton(RB.getString("selectaction.modifylibrary.txt"));
        deleteLibraryBtn = new JRadioButton(RB.getString("selectaction.deletelibrary.txt"));

        Util.configureMnemonicForButton(createNewLibraryBtn, RB.getString("selectaction.newlibrary.txt"));
        Util.configureMnemonicForButton(modifyLibraryBtn, RB.getString("selectaction.modifylibrary.txt"));
        Util.configureMnemonicForButton(deleteLibraryBtn, RB.getString("selectaction.deletelibrary.txt"));

        ButtonGroup actionBtnGroup = new ButtonGroup();
        actionBtnGroup.add(createNewLibraryBtn);
        actionBtnGroup.add(modifyLibraryBtn);
        actionBtnGroup.add(deleteLibraryBtn);
        // Selected before the item listeners are added below, so no event fires here and the
        // wizard's action is not set at construction time.
        createNewLibraryBtn.setSelected(true);
        // modify is enabled once a library is selected in the libnames table
        modifyLibraryBtn.setEnabled(false);
        // delete is enabled once a library is selected in the libnames table
        deleteLibraryBtn.setEnabled(false);

        JPanel actionPanel = new JPanel();
        actionPanel.setLayout(new GridLayout(4, 1));
        actionPanel.add(createNewLibraryBtn);
        actionPanel.add(modifyLibraryBtn);
        actionPanel.add(deleteLibraryBtn);
        // An empty filler cell keeps the three buttons at the top rows of the 4x1 grid.
        actionPanel.add(new JPanel());

        // Listeners are added after the initial selection; every later change of button reports
        // the action to the wizard.
        createNewLibraryBtn.addItemListener(this);
        modifyLibraryBtn.addItemListener(this);
        deleteLibraryBtn.addItemListener(this);
        actionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), RB
                .getString("title.selectaction.border.txt")));

        setLayout(new BorderLayout());
        add(actionPanel, BorderLayout.NORTH);

        // Must run after the NORTH panel is added; it places the table in the CENTER of the same
        // BorderLayout.
        createLibnamesTable();

    }

    private void createLibnamesTable() {
        libnamesTable = new JTable(librarywiz.getLibnameTableModel());
        // Turning auto-resize off makes the preferred widths below stick, and the scroll pane
        // scrolls horizontally when the columns are wider than the page.
        libnamesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Single selection guarantees getSelectedRow in valueChanged names the one library being
        // modified or deleted.
        libnamesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Set the column width
        TableColumnModel tcm = libnamesTable.getColumnModel();
        // Assumes the model has at least four columns; getColumn throws for a smaller model.
        TableColumn tc = tcm.getColumn(0);
        tc.setPreferredWidth(135);
        tc = tcm.getColumn(1);
        tc.setPreferredWidth(78);
        tc = tcm.getColumn(2);
        tc.setPreferredWidth(255);
        tc = tcm.getColumn(3);
        tc.setPreferredWidth(255);

        libnameTableScrollPane = new JScrollPane(libnamesTable);
        add(libnameTableScrollPane, BorderLayout.CENTER);
        // Added last, so the listener only sees selections made after the table is built, such as
        // those from showPage.
        libnamesTable.getSelectionModel().addListSelectionListener(this);

    }

    /**
     * Returns the preferred size for this page.
     * 
     * @return The desired size.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(400, 300);
    }

    /**
     * Called when the page is about to be shown.
     * 
     * @param pageNumber The number of this page.
     */
    @Override
    public void showPage(int pageNumber) {

        // The Cancel button may have been hidden by another page, so it is shown again whenever
        // this page appears.
        ButtonNavigationPanel buttonPanel = librarywiz.getButtonPanel();
        librarywiz.getButtonPanel();
        buttonPanel.getButton("Cancel").setVisible(true); // $NON-NLS-1$

        // Without any libnames the table is hidden and only creating a new library is possible.
        if (librarywiz.getLibnameTableModel().getRowCount() <= 0) {
            libnameTableScrollPane.setVisible(false);
            createNewLibraryBtn.setSelected(true);
        } else {
            libnameTableScrollPane.setVisible(true);
            // Highlight the currently selected library reference
            int rowIndex = librarywiz.getLibnameTableModel().getRowIndexOf(librarywiz.getSelectedLibrary());
            // A selected library not found in the table gives a negative index, so the first row
            // is chosen instead. This keeps a row selected and the modify and delete buttons
            // enabled.
            if (rowIndex < 0)
                libnamesTable.getSelectionModel().setSelectionInterval(0, 0); // Select first row
            else
                libnamesTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
        }

    }

    /**
     * Method overridden to control if the page can be hidden.
     * 
     * @param direction The navigation direction; either BaseWizardPage.DIRECTION_NEXT or
     *        BaseWizardPage.DIRECTION_PREVIOUS.
     * @return A boolean value indicating if the page can be hidden; return true to indicate the page can be hidden.
     */
    public boolean hidePage(int direction) {

        // Delete needs no further input, so the libname code runs here. Returning false keeps the
        // user on this page.
        if (isDeleteAction) {
            // Execute the libname code; stay on this page if it fails
            if (!librarywiz.executeLibnameCode())
                return false;
            // add the ConfirmAction page only in the path, as we dont have to show create new or modify library page on
            // delete action
            wizard.appendPath(new String[] { "ConfirmAction" }); // $NON-NLS-1$
        } else {
            // Create and modify both pass through the CreateOrModify page before the confirmation
            // page.
            wizard.appendPath(new String[] { "CreateOrModify", "ConfirmAction" }); // $NON-NLS-1$ // $NON-NLS-2$
        }
        return true;
    }

    /**
     * Returns the relative path name of the image shown on this page.
     * 
     * @return The relative path name of a gif shown for the contextual image.
     */
    public String getStatusImage() {
        return "com/ralnoro/analytics/eminer/visuals/images/ImportPage.gif"; //$NON-NLS-1$
    }

    /**
     * All buttons are enabled on this page.
     * 
     * @param actionCommand The command sent by a button.
     * @return Always true.
     */
    public boolean isButtonEnabled(String actionCommand) {
        return true;
    }

    /**
     * Returns the confirmation text for the current actionIndex. An unknown index falls back to
     * the new-library text.
     */
    public String getActionLabel() {

        String actionLabel = RB.getString("confirmaction.newlibrary.txt");

        if (actionIndex == SelectActionPage.CREATE_NEW_LIBRARY_ACTION)
            actionLabel = RB.getString("confirmaction.newlibrary.txt");
        else if (actionIndex == SelectActionPage.MODIFY_LIBRARY_ACTION)
            actionLabel = RB.getString("confirmaction.modifylibrary.txt");
        else if (actionIndex == SelectActionPage.DELETE_LIBRARY_ACTION)
            actionLabel = RB.getString("confirmaction.deletelibrary.txt");

        return actionLabel;
    }

    /**
     * Method overridden to monitor changes in the selection state of the action buttons.
     * 
     * @param e The system event triggering this method.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {

        // Called for both the deselected and the selected button on each switch, so the state is
        // worked out again from the buttons rather than from the event.
        if (deleteLibraryBtn.isSelected()) {
            isDeleteAction = true;
            actionIndex = SelectActionPage.DELETE_LIBRARY_ACTION;
        } else {
            isDeleteAction = false;
            if (createNewLibraryBtn.isSelected())
                actionIndex = SelectActionPage.CREATE_NEW_LIBRARY_ACTION;
            else if (modifyLibraryBtn.isSelected())
                actionIndex = SelectActionPage.MODIFY_LIBRARY_ACTION;
        }

        // Update our libmanager with the action
        librarywiz.setLibAction(getActionLabel());
        // Both the label and the numeric type are pushed on each change, so the wizard always
        // matches the visible selection.
        librarywiz.setLibActionType(actionIndex);
    }

    /**
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Ignores intermediate events while a selection drag is in progress; only the final
        // selection is acted on.
        if (evt.getValueIsAdjusting())
            return;

        ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
        // An empty selection disables modify and delete but leaves the radio choice untouched, so
        // a modify or delete choice made earlier stays selected.
        if (lsm.isSelectionEmpty()) {
            deleteLibraryBtn.setEnabled(false); // disable delete button
            modifyLibraryBtn.setEnabled(false);
            return;
        } else {
            deleteLibraryBtn.setEnabled(true);
            modifyLibraryBtn.setEnabled(true);
        }

        int selectedRowIndex = libnamesTable.getSelectedRow();
        // Column 0 is expected to hold a LibraryTableCell; any other value type causes a
        // ClassCastException here.
        LibraryTableCell libraryTableCell = (LibraryTableCell) librarywiz.getLibnameTableModel().getValueAt(
                selectedRowIndex, 0);
        librarywiz.setSelectedLibrary(libraryTableCell);
    }
}
