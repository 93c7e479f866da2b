package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.exception.TableProtectedException;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.analytics.spkviewer.visuals.EMDesktop;
import com.ralnoro.analytics.spkviewer.visuals.WindowManager;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.ui.graphwizard.GraphWizard;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.Save;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.Printable;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * <code>DataExplorer</code> provides an interface for exploring a sas dataset.
 */
public class DataExplorer
    extends JFrame
    implements ActionListener, WindowListener, ProjectActivationListener {
	
    private static final String DEFAULT = "DEFAULT";
	private static final String OUTPUT = ", OUTPUT=";
	private static final String S_$ = "\\s+$";
    private static final long serialVersionUID = -7859174875839107984L;
    /**
     * Base internal frame of the data explorer desktop.
     */
    class ExplorerFrame
        extends JInternalFrame
        implements InternalFrameListener {

		private static final String MENUS_DATAEXPLORER_EDIT_TXT = "menus.dataexplorer.edit.txt";
		private static final long serialVersionUID = -6596224492419567480L;

        /**
         * Constructor.
         */
        public ExplorerFrame() {
            // invoke setup() decoupled from construction
            setup();
        }


        /**
         * Constructor.
         * 
         * @param title  Frame title.
         * @param resizable  Resizability flag.
         */
        public ExplorerFrame(String title, boolean resizable) {
            super(title, resizable);
            // invoke setup() decoupled from construction
            setup();
        }


        /**
         * Constructor.
         * 
         * @param title  Frame title.
         * @param resizable  Resizability flag.
         * @param closable  Whether the frame is closeable.
         * @param maximizable  Whether the frame is maximizable.
         * @param iconifiable  Whether the frame is iconifiable.
         */
        public ExplorerFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
            super(title, resizable, closable, maximizable, iconifiable);
            // invoke setup() decoupled from construction
            setup();
        }


        /**
         * Add the "Edit" menu, as appropriate.
         */
        protected void addEditMenu() {
            ;
        }


        /**
         * Determine if this internal frame should have an "Edit" menu.
         * 
         * @return True if the frame can be edited, false otherwise.
         */
        protected boolean canEdit() {
            return false;
        }


        /**
         * Determine if the "Print..." menu item should be enabled.
         * 
         * @return True if printable, false otherwise.
         */
        protected boolean canPrint() {
            return false;
        }


        /**
         * Determine if the "Save As..." menu item should be enabled.
         * 
         * @return True if saveable, false otherwise.
         */
        protected boolean canSave() {
            return false;
        }


        /**
         * Callback for internal frame activation.
         * 
         * @param ife  Internal frame event.
         */
        public void internalFrameActivated(InternalFrameEvent ife) {
            // control action availability
            if (canPrint()) {
                // Print and Save are shared actions for the whole explorer, so every activation
                // recomputes them from the newly active frame.
                m_printAction.setEnabled(true);
            }
            else {
                m_printAction.setEnabled(false);
            }
            if (canSave()) {
                m_saveAction.setEnabled(true);
            }
            else {
                m_saveAction.setEnabled(false);
            }

            // deselect every other frame on the desktop
            JInternalFrame jif = ife.getInternalFrame();
            JDesktopPane jtp = jif.getDesktopPane();
            JInternalFrame[] jifs = jtp.getAllFrames();

            // Only one internal frame stays selected; a vetoed deselection is ignored.
            for (int i = 0; i < jifs.length; i++) {
                if (jifs[i] != jif) {
                    try {
                        jifs[i].setSelected(false);
                    } catch (PropertyVetoException e) {}
                }
            }

            // add the Edit menu if the frame is editable.
            if (canEdit()) {
                addEditMenu();
            }
            else {
                removeEditMenu();
            }
        }


        /**
         * Callback for internal frame closed.
         * 
         * @param ife  Internal frame event.
         */
        public void internalFrameClosed(InternalFrameEvent ife) {
        }


        /**
         * Callback for internal frame closing.
         * 
         * @param ife  Internal frame event.
         */
        public void internalFrameClosing(InternalFrameEvent ife) {
        }


        /**
         * Callback for internal frame deactivation.
         * 
         * @param ife  Internal frame event.
         */
        public void internalFrameDeactivated(InternalFrameEvent ife) {
            if (canEdit()) {
                removeEditMenu();
            }
            // disables the Print and Save... menu items
            if (canPrint()) {
                m_printAction.setEnabled(false);
            }
            if (canSave()) {
                m_saveAction.setEnabled(false);
            }
        }


        /**
         * Callback for internal frame deiconification.
         * 
         * @param ife  Internal frame event.
         */
        public void internalFrameDeiconified(InternalFrameEvent ife) {
        }


        /**
         * Callback for internal frame iconification.
         * 
         * @param ife  Internal frame event.
         */
        public void internalFrameIconified(InternalFrameEvent ife) {
        }


        /**
         * Callback for internal frame opened.
         * 
         * @param ife  Internal frame event.
         */
        public void internalFrameOpened(InternalFrameEvent ife) {
        }


        /**
         * Implement as appropriate for printable classes.
         */
        protected void print() {
            return;
        }


        /**
         * Remove the "Edit" menu, as appropriate.
         */
        protected void removeEditMenu() {
            // get the menu at index 1 of the JMenuBar
            JMenu tmpMenu = de_menuBar.getMenu(1);

            logger.debug("DE tmpMenu.getText()=" + tmpMenu.getText() + " RB.getString=" + RB.getString(MENUS_DATAEXPLORER_EDIT_TXT));
            logger.debug("DE without mnenomics=" + com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getString(MENUS_DATAEXPLORER_EDIT_TXT)));
            // if that menu is the "Edit" JMenu, then remove it from the JMenuBar
            if (tmpMenu.getText().equalsIgnoreCase(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getString(MENUS_DATAEXPLORER_EDIT_TXT)))) {
                // remove the "Edit" menu
                de_menuBar.remove(1);
                de_menuBar.doLayout();
                de_menuBar.revalidate();
                de_menuBar.repaint();
            }
        }


        /**
         * Implement as appropriate for saveable classes.
         */
        protected void save() {
            return;
        }


        /**
         * Set up this internal frame.
         */
        private void setup() {
            setVisible(true);
            setDefaultCloseOperation(HIDE_ON_CLOSE);
            addInternalFrameListener(ExplorerFrame.this);
        }


        /**
         * Destroy this frame.
         */
        public void dispose() {
            removeInternalFrameListener(this);

            // destroy each of the components in the content pane
            getContentPane().removeAll();
            super.dispose();
        }

    }


    /**
     * Dialog that provides edit capability for a data grid.
     * <p>
     * Because this internal frame represents a grid, nothing else gets installed in the menu bar: the base class default
     * implementations of the printing and editing interfaces come into play.
     */
    class GridFrame
        extends ExplorerFrame {

        private static final long serialVersionUID = -6733323095834408749L;
        private JTableComponent m_sgGrid;
        private JCheckBoxMenuItem mitLabel;
        private JCheckBoxMenuItem mitName;
        private JPopupMenu menu;

        /**
         * Constructor.
         */
        public GridFrame() {
            // invoke base class
            super(m_dsname, true, true, true, true);

            // set frame properties
            setSize(300, 400);
            setFrameIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("ViewData.gif", 16)));

            // get to this top level window's content pane
            Container c = getContentPane();

            // instantiate our favorite layout manager as the attached layout manager to this top level
            // window's content pane
            c.setLayout(new BorderLayout());

            // construct a grid
            m_sgGrid = new JTableComponent();

            // add the gridpanel to the visual container that this dialog implicitly provides -- its content pane
            c.add(m_sgGrid, BorderLayout.CENTER);
            
            setDefaultCloseOperation(HIDE_ON_CLOSE);
        }


        /**
         * Destroy the grid frame.
         */
        public void dispose() {
            if (menu != null) {
                menu.remove(mitLabel);
                menu.remove(mitName);
            }
            menu = null;
            mitLabel = null;
            mitName = null;
            // Listeners added in setDataSource are removed here because the table header may
            // outlive this frame.
            MouseListener[] ml = m_sgGrid.getTable().getTableHeader().getMouseListeners();
            for (int i = 0; i < ml.length; i++) {
                m_sgGrid.getTable().getTableHeader().removeMouseListener(ml[i]);
            }

            MouseMotionListener[] mml = m_sgGrid.getTable().getTableHeader().getMouseMotionListeners();
            for (int i = 0; i < mml.length; i++) {
                m_sgGrid.getTable().getTableHeader().removeMouseMotionListener(mml[i]);
            }
            getContentPane().removeAll();
            m_sgGrid.dispose();
            m_sgGrid = null;
            super.dispose();
        }


        /**
         * Return the data grid.
         * 
         * @return The data grid.
         */
        protected JTableComponent getGrid() {
            return m_sgGrid;
        }


        /**
         * Set the grid data model for this dialog's SG grid.
         * 
         * @param model  Our data model.
         */
        public void setDataSource(DataModel model) throws Throwable {
            if (model != null) {
                // The grid is removed and re-added around the data change, presumably so the
                // content pane lays it out again with the new columns.
                getContentPane().remove(m_sgGrid);
                m_sgGrid.setDataSource(model);
                com.ralnoro.analytics.spkviewer.visuals.ColumnHeaderToolTips tips = new com.ralnoro.analytics.spkviewer.visuals.ColumnHeaderToolTips();
                TableColumnModel tcm = m_sgGrid.getTable().getColumnModel();
                int ncols = tcm.getColumnCount();
                for (int i = 0; i < ncols; i++) {
                    TableColumn tc = tcm.getColumn(i);
                    tips.setToolTip(tc, model.getVarLabel(i));
                }
                m_sgGrid.setObsNumberColumnVisible(true);
                m_sgGrid.getTable().getTableHeader().addMouseMotionListener(tips);

                // add the popup menu to allow Label|Name view of the grid header
                menu = new JPopupMenu();
                ButtonGroup bgSwitchGroup = new ButtonGroup();

                mitLabel = new JCheckBoxMenuItem(RB.getString("dataexplorer.popupmenu.label"));
                mitName = new JCheckBoxMenuItem(RB.getString("dataexplorer.popupmenu.name"));
                mitLabel.setSelected(true);

                mitLabel.addItemListener(new ItemListener() {
                    public void itemStateChanged(final ItemEvent e) {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    int colCnt = m_sgGrid.getTable().getColumnModel().getColumnCount();
                                    // Column 0 is the observation number column, so view index i
                                    // maps to model index minus one in the data model's variable
                                    // list.
                                    for (int i = 1; i < colCnt; i++) {
                                        int modelIndex = m_sgGrid.getTable().convertColumnIndexToModel(i);
                                        // Columns with an empty label keep their current header in
                                        // both modes.
                                        if (!model.getVarLabel(modelIndex-1).equals("")) {
                                            m_sgGrid.getTable().getColumnModel().getColumn(i).setHeaderValue(model.getVarLabel(modelIndex-1));                                           
                                        }
                                    }
                                    m_sgGrid.getTable().getTableHeader().resizeAndRepaint();
                                }
                            });
                        }
                    }
                });

                mitName.addItemListener(new ItemListener() {
                    public void itemStateChanged(final ItemEvent e) {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    int colCnt = m_sgGrid.getTable().getColumnModel().getColumnCount();
                                    for (int i = 1; i < colCnt; i++) {
                                        int modelIndex = m_sgGrid.getTable().convertColumnIndexToModel(i);
                                        if (!model.getVarLabel(modelIndex-1).equals("")) {
                                            m_sgGrid.getTable().getColumnModel().getColumn(i).setHeaderValue(model.getVarName(modelIndex-1));
                                        }
                                    }
                                    m_sgGrid.getTable().getTableHeader().resizeAndRepaint();
                                }
                            });
                        }
                    }
                });

                bgSwitchGroup.add(mitLabel);
                bgSwitchGroup.add(mitName);
                menu.add(mitLabel);
                menu.add(mitName);

                m_sgGrid.getTable().getTableHeader().addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent evt) {
                        if (evt.isPopupTrigger()) {
                            GridFrame.this.menu.show(evt.getComponent(), evt.getX(), evt.getY());
                        }

                    }


                    public void mouseReleased(MouseEvent evt) {
                        if (evt.isPopupTrigger()) {
                            GridFrame.this.menu.show(evt.getComponent(), evt.getX(), evt.getY());
                        }
                    }
                });

                m_sgGrid.repaint();
                getContentPane().add(m_sgGrid, BorderLayout.CENTER);
            }
        }

    }


    /**
     * Dialog that provides edit capability for a plot.
     */
    class PlotFrame
        extends ExplorerFrame {

        private static final long serialVersionUID = 2662598378900834756L;

        /**
         * Our plot.
         */
        private JComponent m_graph;

        /**
         * Our popup menu.
         */
        private JPopupMenu m_popup;


        /**
         * Constructor.
         * 
         * @param graph  Our plot.
         * @param image  Our icon.
         */
        public PlotFrame(JComponent graph, Image image) {
            // invoke base class
            super(MessageFormat.format(RB.getString("menus.dataexplorer.plottitle.fmt.txt"),
                                       Integer.valueOf(++m_plotCount)), true, true, true, true);

            // our icon
            if (image != null)
                setFrameIcon(new ImageIcon(image));

            // our graph
            m_graph = graph;

            // get to this top level window's content pane
            Container c = getContentPane();

            // instantiate our favorite layout manager as the attached layout manager to this top level
            // window's content pane
            c.setLayout(new BorderLayout());

            // add the graph to the visual container that this dialog implicitly provides -- its content pane
            c.add(graph, BorderLayout.CENTER);

            if (m_graph instanceof GraphInterface) {
                m_popup = ((GraphInterface) m_graph).getPopupMenu();

                // Remove the annotation mode menu items from the SILK popup menu.

                MenuElement elements[] = m_popup.getSubElements();
                // Assumes the SILK popup's second element is the mode submenu. The annotate entry
                // is removed from it, which leaves the other modes.
                JMenuItem pop = (JMenuItem) elements[1];

                MenuElement[] pElements = pop.getSubElements();
                if (pElements.length > 0 && pElements[0] instanceof JPopupMenu) {
                    MenuElement popups[] = pElements[0].getSubElements();

                    for (int ii = 0; ii < popups.length; ii++) {
                        JMenuItem item = (JMenuItem) popups[ii];
                        String actionCommand = item.getActionCommand();
                        if (actionCommand.equals("ACTION_MODE_ANNOTATE"))
                            pop.remove(item);
                    }
                }
            }

        }


        /**
         * Add the "Edit" menu.
         */
        protected void addEditMenu() {
            if (m_graph instanceof JTableComponent)
                return;  // no edit menu for tables
            JMenu editMenu = new JMenu();
            VisualUtilities.setup(editMenu, RB.getString(ExplorerFrame.MENUS_DATAEXPLORER_EDIT_TXT));

            // instantiate our menu builder class
            com.ralnoro.analytics.spkviewer.visuals.BuildEditMenu bem = new com.ralnoro.analytics.spkviewer.visuals.BuildEditMenu();

            // set each menu item
            editMenu = bem.createEditMenu(de_menuBar,m_popup);
            if (editMenu != null) {
                // Inserted at index 1, right after File; removeEditMenu relies on that position.
                de_menuBar.add(editMenu, 1);

                // revalidate the menu bar
                de_menuBar.doLayout();
                de_menuBar.revalidate();
                de_menuBar.repaint();
            }
        }


        /**
         * Determine if this internal frame should have an "Edit" menu.
         * 
         * @return True if the frame can be edited, false otherwise.
         */
        protected boolean canEdit() {
            return true;
        }


        /**
         * Determine if the "Print ..." menu item should be enabled.
         * 
         * @return True if printable, false otherwise.
         */
        protected boolean canPrint() {
            return (m_graph instanceof Printable);
        }


        /**
         * Determine if the "Save As ..." menu item should be enabled.
         * 
         * @return True if saveable, false otherwise.
         */
        protected boolean canSave() {
            return true;
        }


        /**
         * Destroy this plot frame and free up its resources.
         */
        public void dispose() {
            if (m_graph instanceof ComponentInterface) {
                ((ComponentInterface) m_graph).dispose();
            }
            EventListener[] list = null;
            // Bar and histogram components have their listeners stripped before dispose, so the
            // desktop's references do not keep them alive.
            if (m_graph instanceof com.ralnoro.graphics.silk.VerticalBarComponent) {
                VerticalBarComponent vbComp = (VerticalBarComponent) m_graph;

                MouseListener[] mls = vbComp.getMouseListeners();
                for (int i = 0; i < mls.length; i++) {
                    vbComp.removeMouseListener(mls[i]);
                }

                MouseMotionListener[] mmls = vbComp.getMouseMotionListeners();
                for (int i = 0; i < mmls.length; i++) {
                    vbComp.removeMouseMotionListener(mmls[i]);
                }

                list = vbComp.getListeners(PropertyChangeListener.class);
                for (int i = 0; i < list.length; i++)
                    vbComp.removePropertyChangeListener((PropertyChangeListener) list[i]);

                vbComp.dispose();
            }
            if (m_graph instanceof com.ralnoro.graphics.silk.BaseHistComponent) {
                BaseHistComponent vbComp = (BaseHistComponent) m_graph;

                MouseListener[] mls = vbComp.getMouseListeners();
                for (int i = 0; i < mls.length; i++) {
                    vbComp.removeMouseListener(mls[i]);
                }

                MouseMotionListener[] mmls = vbComp.getMouseMotionListeners();
                for (int i = 0; i < mmls.length; i++) {
                    vbComp.removeMouseMotionListener(mmls[i]);
                }

                list = vbComp.getListeners(PropertyChangeListener.class);
                for (int i = 0; i < list.length; i++)
                    vbComp.removePropertyChangeListener((PropertyChangeListener) list[i]);
                vbComp.dispose();
            }
            m_graph = null;
            super.dispose();
        }


        /**
         * Return the graph for this plot dialog
         * 
         * @return The JComponent that represents graph.
         */
        protected JComponent getGraph() {
            return m_graph;
        }


        /**
         * Return the plot for this plot dialog
         * 
         * @return The Source that represents graph.
         */
        protected SourceInterface getPlot() {
            return (SourceInterface) m_graph;
        }


        /**
         * Print a plot.
         */
        public void print() {
            Print.print((java.awt.print.Printable) m_graph);
        }


        /**
         * Save a plot.
         */
        public void save() {
            // bmp file filter
            SimpleFileFilter bmpFilter = new SimpleFileFilter(new String[] {"bmp"}, RB.getString("labels.filters.bmp.txt"));

            // instantiate our file dialog
            JFileChooser fd = new JFileChooser();
            fd.setFileFilter(bmpFilter);
            fd.setAcceptAllFileFilterUsed(false);
            fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

            // set the directory, if appropriate
            if (Main.lastFileIOPath != null)
                fd.setCurrentDirectory(new File(Main.lastFileIOPath));

            // prompt the user for a file to save to
            int rc = fd.showSaveDialog(DataExplorer.this);
            if (rc != JFileChooser.APPROVE_OPTION)
                return;

            // get the chosen file and make sure it has a .bmp extension
            File file = fd.getSelectedFile();
            // Any name ending in bmp is accepted as is; otherwise .bmp is appended, so report
            // becomes report.bmp.
            if (!file.getName().toLowerCase().endsWith("bmp"))
                file = new File(file.getAbsolutePath() + ".bmp");

            // update the last path with the file path for quicker access next time
            Main.lastFileIOPath = file.getAbsolutePath();

            // prompt to confirm whether the file is to be overwritten
            if (file.exists()) {
                if (JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()), RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    return;
            }

            // save the image in the given file
            Save.saveAsImage(m_graph, file.getAbsolutePath(), SwingConstants.CENTER);
        } // end save()

    }


    /**
     * Dialog that edit capability for holding properties.
     * <p>
     * Because this internal frame represents a property sheet, nothing else gets installed in the menu bar: the base class
     * default implementations of the printing and editing interfaces come into play.
     */
    class PropertiesFrame
        extends ExplorerFrame {

        private static final long serialVersionUID = -6968255862514347097L;
        private PropertySheetModel m_model;


        /**
         * Constructor.
         */
        public PropertiesFrame() {
            // invoke base class
            super(RB.getString("dataexplorer.properties.title.txt"), true, true, true, true);

            // set frame properties
            setSize(200, 150);
            setFrameIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("RandomSample.gif", 16)));

            // get to this top level window's content pane
            Container c = getContentPane();

            // instantiate our favorite layout manager as the attached layout manager to this top level
            // window's content pane
            c.setLayout(new BorderLayout());

            // instantiate a property sheet
            m_model = new PropertySheetModel();
            // sampleInfo comes from Sample.xml in the static block. If loading failed there it
            // stays null, and this constructor throws, which makes the outer constructor stop.
            m_model.setPropertyDescriptors(sampleInfo.getPropertyDescriptors());
            m_model.setProperties(m_properties);
            m_model.setView(sampleInfo.getView("Basic"));
            m_model.collapseGroup("Data");

            _propertySheet = new PropertySheet(m_model);
            _propertySheet.hideEmptyColumn();

            // add the property sheet to the visual container that this dialog implicitly provides --
            // its content pane
            c.add(new JScrollPane(_propertySheet), BorderLayout.CENTER);
            VisualUtilities.setup(_propertySheet);

            // instantiate a button pane (panel with horizontal flow for the buttons)
            JPanel buttonPanel = new JPanel();
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(17, 0, 0, 0));

            // Apply button
            JButton btn = new JButton(m_applyAction);
            VisualUtilities.setup(btn, RB.getString("buttons.dataexplorer.apply.txt"));
            buttonPanel.add(btn);

            // Plot... button
            btn = new JButton(m_plotAction);
            VisualUtilities.setup(btn, RB.getString("buttons.dataexplorer.plot.txt"));
            buttonPanel.add(btn);

            // add the button panel to the south part of the content panel
            JPanel rightAlignedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

            // setup the aligned panel
            rightAlignedPanel.add(buttonPanel);

            // add the right aligned panel to the south part of the content panel
            c.add(rightAlignedPanel, BorderLayout.SOUTH);
        } // end constructor


        /**
         * Set the properties for the DataExplorerProperties frame.
         */
        public void setProperties(Map properties) {
            m_model.setProperties(properties);
        }


        /**
         * Destroy and clean up dialog resources.
         */
        public void dispose() {
            getContentPane().removeAll();
            m_model.cleanup();
            m_model = null;
            super.dispose();
        }

    }


    // disposed flag
    private boolean _disposed = false;

    /**
     * Our property sheet.
     */
    private PropertySheet _propertySheet;

    /**
     * Map containing variable metadata
     */
    private Map[] _varMeta;

    /**
     * Array of variable names.
     */
    private String[] _vars;

    /**
     * Our mining workspace, if any.
     */
    private MiningWorkspace _workspace;
    
    private SASService sas;

    /**
     * Our menu bar.
     */
    public JMenuBar de_menuBar;
    /**
     * Actions required by GUI interface components.
     */
    private Action m_applyAction;

    /**
     * Our sample data model.
     */
    private DataModel m_dataModel;

    /**
     * Our statistics data model.
     */
    private DataModel m_statsDataModel;

    /**
     * Our SILK desktop for the data explorer frame.
     */
    private EMDesktop m_desktop;

    /**
     * Our dataset name.
     */
    private String m_dsname;

    /**
     * Our sample data grid for displaying different variables - DataSet exploration.
     */
    private GridFrame m_gridFrame;

    /**
     * Our sample data grid for displaying different variables - Statistics of the sample.
     */
    private GridFrame m_statisticsGridFrame;

    /**
     * Password
     */
    private String m_password;

    /**
     * Actions required by GUI interface components.
     */
    private Action m_plotAction;

    /**
     * Plot counter.
     */
    private int m_plotCount = 0;

    /**
     * Actions required by GUI interface components.
     */
    private Action m_printAction;

    /**
     * The properties for the explore sample operation.
     */
    private HashMap m_properties = new HashMap();

    /**
     * Our properties frame.
     */
    private PropertiesFrame m_propertiesFrame;

    /**
     * name of the Sample DatasetName Instantiated once explore data is done.
     */
    private String m_sampleName;

    /**
     * Actions required by GUI interface components.
     */
    private Action m_saveAction;

    /**
     * Window manager for this frame.
     */
    private WindowManager m_windowManager;

    /**
     * Our SG graph wizard.
     */
    private GraphWizard m_wiz;
    
    private int _reportedObs = -1;

    protected String m_table;

    protected String m_columnMeta;

    private static Logger logger = Logger.getLogger(DataExplorer.class);
    private static int sampleCounter = 0;
    private static final String sampleDSPrefix = "WORK._EMSMP";
    private static ComponentInfo sampleInfo;

    /**
     * freq Variable Name (exploreSample.sas)
     */
    private String _freqVar;

    /**
     * Private default constructor.
     */
    private DataExplorer() {
    }


    static {
        try {
            // A missing or bad Sample.xml is ignored here and surfaces later as a failure to build
            // the properties frame.
            ComponentMap map = new ComponentMap(XML.parse(DataExplorer.class.getResourceAsStream("Sample.xml")));
            sampleInfo = map.get("Sample");
            sampleInfo.applyResource();
        } catch (Throwable t) {
            ; // Ignore
        }

    }

    /**
     * Share of the JVM maximum heap, in percent, offered to the sampling macro as its byte budget.
     * The system property may override it, but any value outside (0, 100] falls back to 80.
     */
    private static double memoryPercentageForFetchSize = 80;
    static {
        try {
            String strMemoryPerc = null;
			strMemoryPerc = System.getProperty("em.sample.max.fetchsize.percent", String.valueOf(memoryPercentageForFetchSize));
            memoryPercentageForFetchSize = Double.parseDouble(strMemoryPerc);
            // A parse failure skips this check and leaves the initial 80 in place, because the
            // assignment above never runs.
            if (memoryPercentageForFetchSize <= 0 || memoryPercentageForFetchSize > 100)
                memoryPercentageForFetchSize = 80;
        } catch (NumberFormatException nfe) {
            logger.debug("Error occured while converting the value for em.mem.fetchsize.perc VM argument.\n The default percentage value is 80 and will be applied.");
        } catch (Exception ex) {
            logger.debug("Error occured when reading the em.mem.fetchsize.perc VM argument.\n The default percentage value is 80 and will be applied.");
        }
    }

    private static final Integer DEFAULT_SAMPLE_ROWS = new Integer(1000);
    /**
     * Constructs a frame dedicated to browsing data and related statistics
     * <p>
     * Construct a {@link DataExplorer} for viewing properties of the given dataset.
     * 
     * @param dsname  Name of the dataset.
     * @throws PlatformException Thrown when an exception occurs
     * @throws TableProtectedException Thrown when SAS data set is password or read protected.
     */
    public DataExplorer(String dsname)
        throws SQLException, PlatformException, TableProtectedException {
        this(dsname, null, null, null, null,null);
    }
    public DataExplorer(String dsname, SASService sas)
    	throws SQLException, PlatformException, TableProtectedException {
    	this(dsname, null, null, null, null,sas);
    }

    /**
     * Construct a {@link DataExplorer} for viewing properties of the given dataset.
     * 
     * @param dsname  Name of the dataset.
     * @throws TableProtectedException Thrown when SAS data set is password or read protected.
     */
    public DataExplorer(String dsname, Map[] vars)
        throws SQLException, PlatformException, TableProtectedException {
        this(dsname, vars, null, null, null,null);
    }
    public DataExplorer(String dsname, Map[] vars, SASService sas)
    throws SQLException, PlatformException, TableProtectedException {
    	this(dsname, vars, null, null, null,sas);
    }


    /**
     * Construct a {@link DataExplorer} for viewing properties of the given dataset.
     * 
     * @param dsname  Name of the dataset.
     * @throws TableProtectedException Thrown when SAS data set is password or read protected.
     */
    public DataExplorer(String dsname, Map vars[], String freqVar, String columnMetaTableName)
        throws SQLException, PlatformException, TableProtectedException {
        this(dsname, vars, freqVar, columnMetaTableName, null,null);
    }

    /**
     * Constructs a frame dedicated to browsing data and related statistics
     * <p>
     * Construct a {@link DataExplorer} for viewing properties of the given dataset.
     * 
     * @param dsname  Name of the dataset.
     * @param vars  Array of variable metadata. If supplied, the list of names will be used as the source of the variable list.
     * @param freqVarName Name of the frequency variable
     * @param columnMetaTableName name of the table containing newname information
     * @param dataSourceId datasource id of the input node 
     * @param sas SAS service to use, or null to begin a new session
     * @throws TableProtectedException Thrown when SAS data set is password or read protected.
     */
    public DataExplorer(String dsname, Map vars[], String freqVarName, String columnMetaTableName, String dataSourceId,SASService sas)
        throws SQLException, PlatformException, TableProtectedException {
        // invoke base class
        super(MessageFormat.format(RB.getString("titles.dataexplorer.fmt.txt"), dsname));

        isWindowDisplayed = false;
        m_table = columnMetaTableName;
        m_dsname = dsname;
        _freqVar = freqVarName;
        datasourceID = dataSourceId;
        // When a SAS service is passed in, the caller keeps ownership of it. A session started
        // here sets closeCon, so disposeInternal will end it.
        if (sas != null) {
        	this.sas =sas;
		} else {
	        this.sas = Main.getActiveProject().beginSASSession();
	        closeCon = true;	
		}
        // if specific variables to use are supplied
        if (vars != null) {
            _varMeta = new Map[vars.length];
            _vars = new String[vars.length];
            for (int i = 0; i < vars.length; i++) {
                _varMeta[i] = vars[i];
                _vars[i] = (String) vars[i].get("NAME");
                // Trailing whitespace is stripped from names, so the padded character values
                // coming from SAS match the names used in column lookups and in the macro.
                _vars[i] = _vars[i].replaceAll(S_$, "");					
            }
        }

        // register for project activation messages
        Main.addProjectActivationListener(DataExplorer.this);

        // register as workspace dependent if required
        _workspace = VisualUtilities.registerPossibleWorkspaceDependentWindow(dsname, DataExplorer.this);
        Map tableMeta = null;
        int ncols = -1;
        try {
            tableMeta = VisualUtilities.getTableInfo(this.sas, dsname);
        } catch (SQLException ex) {
			// A read failure caused by a protected table is reported separately. Any other
			// SQLException is rethrown unchanged, and other throwables are wrapped in an
			// SQLException.
			boolean isProtected = this.sas != null && this.sas.isTableProtected(dsname);
			releaseAfterFailedRead();
			if (isProtected) {
                throw new TableProtectedException(
                                                  RB.getString("messages.datasource.protectedTable.cannot.read.txt"),
                                                  ex);
            }
            throw ex;
        } catch (Throwable e) {
            releaseAfterFailedRead();
            throw new SQLException(e.getMessage());
        }
        ncols = ((Integer) tableMeta.get("NCOLS")).intValue();

        // if the user didn't supply any columns and the number of
        // columns is greater than the threshold -- prompt for a set of
        // variables to use
        if (_vars == null && ncols > MAX_COLUMNS) {
            _varMeta = promptForVars();
            if (_varMeta == null) { // cancelled
                dispose();
                return;
            }
            _vars = new String[_varMeta.length];
            for (int i = 0; i < _varMeta.length; i++) {
                _vars[i] = (String) _varMeta[i].get("NAME");
                _vars[i] = _vars[i].replaceAll(S_$, "");					
            }
        }

        // setup the actions
        m_printAction = new AbstractAction() {
			private static final long serialVersionUID = 3992732041429956423L;

            public void actionPerformed(ActionEvent ae) {
                print();
            }
        };
		String s = RB.getString("menus.dataexplorer.print.txt");
		VisualUtilities.setupAction(m_printAction, s);
        m_printAction.setEnabled(false);
        m_saveAction = new AbstractAction() {
			private static final long serialVersionUID = -1885863098044177389L;

            public void actionPerformed(ActionEvent ae) {
                save();
            }
        };
        VisualUtilities.setupAction(m_saveAction, RB.getString("menus.dataexplorer.saveas.txt"));
        m_saveAction.setEnabled(false);
        

		m_applyAction = new AbstractAction() {
			private static final long serialVersionUID = -6075722585136198537L;

            public void actionPerformed(ActionEvent ae) {
                try {
                    _propertySheet.requestFocus();
                    apply();
                } catch (Throwable e) {
                    ExceptionHandler.handle(e);
                }
            }
        };
        VisualUtilities.setupAction(m_applyAction, RB.getString("menus.dataexplorer.apply.txt"));
        m_applyAction.setEnabled(true);

        m_plotAction = new AbstractAction() {
			private static final long serialVersionUID = 1378989425106139342L;

            public void actionPerformed(ActionEvent ae) {
                _propertySheet.requestFocus();
                plot();
            }
        };
        VisualUtilities.setupAction(m_plotAction, RB.getString("menus.dataexplorer.plot.txt"));
        m_plotAction.setEnabled(true);

        // setup the toolbar
        Insets insets = new Insets(0, 0, 0, 0);
        tb = new JToolBar();
        JButton b = tb.add(m_printAction);
        b.setText(null);
        b.setToolTipText(RB.getString("dataexplorer.print.tooltip.txt"));
        b.setIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Printer.gif", 16)));
        b.setMargin(insets);

        b = tb.add(m_saveAction);
        b.setText(null);
        b.setIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Save.gif", 16)));
        b.setToolTipText(RB.getString("dataexplorer.saveas.tooltip.txt"));
        b.setMargin(insets);

        b = tb.add(m_applyAction);
        b.setText(null);
        b.setIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Refresh.gif", 16)));
        b.setToolTipText(RB.getString("dataexplorer.apply.tooltip.txt"));
        b.setMargin(insets);

        b = tb.add(m_plotAction);
        b.setText(null);
        b.setIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Wizard.gif", 16)));
        b.setToolTipText(RB.getString("dataexplorer.plot.tooltip.txt"));
        b.setMargin(insets);

        String myPref = null;
        m_properties.put("Libname", tableMeta.get("LIBNAME"));
        m_properties.put("Memname", tableMeta.get("MEMNAME"));
        m_properties.put("NObs", tableMeta.get("NOBS"));
        // The cast assumes the metadata holds an Integer for NOBS; a missing or different type
        // throws here.
        this._reportedObs = ((Integer) tableMeta.get("NOBS")).intValue();
        m_properties.put("NCols", tableMeta.get("NCOLS"));
        m_properties.put("Memtype", tableMeta.get("MEMTYPE"));

        // get the sampling method from preference
        Map preferences = Main.getUserPrefs();
        myPref = (String) preferences.get("SampleMethod");
        if (myPref == null || myPref.length() == 0) {
            myPref = "FIRSTN";
        }
        m_properties.put("Method", myPref);
        m_properties.put("SizeType", "NOBS");
        
        myPref = (String) preferences.get("SampleFetchSize");
        if (myPref == null || myPref.length() == 0) {
            myPref = DEFAULT;
        }
        m_properties.put("FetchSize", myPref);
        
        m_properties.put("RandomRows", DEFAULT_SAMPLE_ROWS);
        m_properties.put("TopRows", DEFAULT_SAMPLE_ROWS);
        Double defaultProbability = new Double(0.01);
        m_properties.put("SizePct", new Double(10.0));
        m_properties.put("Alpha", defaultProbability);
        m_properties.put("Pvalue", defaultProbability);
        
        // random sample seed from preference, defaulting to 12345
        myPref = (String) preferences.get("SampleRandomSeed");
        if (myPref == null || myPref.length() == 0) {
            myPref = "12345";
        }
        // A non-numeric seed preference throws NumberFormatException out of the constructor.
        m_properties.put("Seed", new Integer(myPref));

        // App icon
        setIconImage(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("MultidimStructure.gif", 16));

        // Window geometry
        myPref = (String) preferences.get("DataExplorer.WindowGeometry");
        if (myPref == null || myPref.length() == 0) {
            myPref = "0.75x0.75-1-1";
        }
        VisualUtilities.setGeometry(this, myPref, "0.75x0.75-1-1");
        // Closing goes through windowClosing to close(), which deregisters the window from its
        // workspace before disposing.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(DataExplorer.this);

        // get to this top level window's content pane
        Container c = getContentPane();

        // instantiate our favorite layout manager as the attached layout manager to this top level
        // window's content pane
        c.setLayout(new BorderLayout());

        // add the toolbar to the north part of the dialog's content panel
        tb.setFloatable(false);
        c.add(tb, BorderLayout.NORTH);

        // instantiate the SILK desktop for the data explorer
        m_desktop = new com.ralnoro.analytics.spkviewer.visuals.EMDesktop();

        // set up the window manager for the desktop
        m_windowManager = new com.ralnoro.analytics.spkviewer.visuals.WindowManager(DataExplorer.this);
        m_windowManager.setDesktop(m_desktop);
        Main.windowManager.add(DataExplorer.this);

        // add the properties frame for this data explorer to the SILK desktop
        try {
            m_propertiesFrame = new PropertiesFrame();
            // The properties frame is created first because its Apply and Plot buttons and its
            // property sheet are used by apply(). If it cannot be built, construction stops here.
            m_desktop.add(m_propertiesFrame, Utility.ONE);
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
            return;
        }

        // add the sample grid frame for this data explorer to the SILK desktop
        m_gridFrame = new GridFrame();
        m_desktop.add(m_gridFrame, Utility.ONE);

        // add the statistics grid frame for this data explorer to the SILK desktop
        m_statisticsGridFrame = new GridFrame();
        m_statisticsGridFrame.setTitle(RB.getString("dataexplorer.samplestatistics.title.txt"));
        m_desktop.add(m_statisticsGridFrame, Utility.ONE);

        // add the SILK desktop to the visual container that this dialog implicitly provides -- its content panel
        c.add(m_desktop, BorderLayout.CENTER);

        // setup the menus
        setupMenus();

        // process each of the frames
        apply();
    } // end constructor

    /**
     * Callback to process generated events.
     * 
     * @param ae  Action event.
     */
    public void actionPerformed(ActionEvent ae) {
        // we only listen to the graph wizard
        if (ae.getSource() == m_wiz && ae.getActionCommand().equalsIgnoreCase("Finish")) {
            // construct a new plot frame for this data explorer
            PlotFrame f;
            // Each finished wizard produces a new plot frame sized to fill the desktop and brought
            // to the front.
            f = new PlotFrame(m_wiz.getGraph(), m_wiz.getImage());

            // show the new plot in the SILK desktop
            f.setVisible(true);
            m_desktop.add(f, Utility.ONE);
            m_desktop.setSelectedFrame(f);
            f.setSize(m_desktop.getSize());
            m_windowManager.toFront(f);
        } // else nothing to do
    } // end actionPerformed()

    /**
     * Determine whether the given array contains the given name.
     * 
     * @param vars  Array of names.
     * @param var  Name to look for.
     * @return True if found, false otherwise.
     */
    private boolean contains(String[] vars, String var) {	
    	for (int i = 0; i < vars.length; i++) {
			if (vars[i]!=null && vars[i].equals(var)) {
				return true;
			}
		}
		return false;
	}

	/**
     * Apply any editing changes that were made to the property sheet.
     * 
     * @throws PlatformException Thrown when an exception occurs
     * @throws SQLException Thrown when a sql exception occurs
     */
    protected void apply()
    	throws SQLException, PlatformException {

        // finish any pending cell edit in the property sheet
        if (_propertySheet != null) {
            Component c = _propertySheet.getEditorComponent();
            if (c != null && c instanceof CellTextField) {
                ((CellTextField) c).finishEditing();
            }
        }

        // Plot titles restart from 1 after each apply, because PlotFrame numbers its titles with
        // ++m_plotCount.
        m_plotCount = 0;
        String method = (String) m_properties.get("Method");
        String fetchSize = (String) m_properties.get("FetchSize");
        String dsname = null;
        int optimalCount = -1;
        // Only these three methods build and submit SAS code. For any other method dsname stays
        // null, and the opener and download helper below receive null.
        if (method.equals("FIRSTN") || method.equals("RANDOM") || method.equals("PERCENT")) {
            // Each apply writes to a fresh WORK dataset. The counter is static, so every explorer
            // in the JVM shares the numbering: WORK._EMSMP0, WORK._EMSMP1, and so on.
            m_sampleName = sampleDSPrefix + sampleCounter++;
            dsname = m_sampleName;
            StringBuffer buffer = new StringBuffer();

            // Prepare the List of Variables to pass to the exploreSample
            // Initialize boolean
            boolean isVars = false;
            StringBuffer step1 = new StringBuffer(20);
            ArrayList arr = new ArrayList();

            // get the variables
            if (_vars != null) {
                isVars = true;
                for (int i = 0; i < _vars.length; i++) {
                    arr.add(_vars[i]);
                }
            }
            if (m_table != null && sas.doesTableExist(m_table)) {
                isVars = true;
               	// Adds every column whose role is outside the listed set, so the sample also
               	// carries targets, IDs and similar columns. Names already in the list are skipped,
               	// which keeps duplicates out of the macro.
               	String queryString = "Select NAME from " + m_table + " where ROLE not in ('INPUT', 'REJECTED', 'TEXT', 'LABEL')";
               	ResultSet resultSet = null;
               	try {
               		resultSet = sas.submitSQLQuery(queryString);
               		while (resultSet.next()) {
               			String s = resultSet.getString(1);
               			if (!arr.contains(s)) {
               				arr.add(s);
               			}
               		}
               	} catch (ApplicationException ex) {
               		ex.printStackTrace();
               	} finally {
               		if (resultSet != null) {
               			resultSet.close();
               		}
               	}
            }
            // preparing the command string
            step1.append("%macro _Vars;\n");
            for (int i = 0; i < arr.size(); i++) {
				String tempVar = arr.get(i).toString();
				// Each name is emitted as a quoted SAS name literal. Doubling the embedded single
				// quotes keeps the literal intact: O'Brien becomes 'O''Brien'n.
				String replaceVar = tempVar.replaceAll("'", "''");
				replaceVar = replaceVar.replaceAll(S_$, "");
				step1.append("'" + replaceVar + "'n ");
            }
            step1.append("\n %mend _Vars;\n");
            if(isVars) {
            	buffer.append(step1.toString());
            }
            buffer.append("%exploreObs(data=").append(m_dsname);
    
            if (m_password != null) {
                buffer.append("(pw=").append(m_password).append(')');
            }
            if(isVars){
            	buffer.append(",vars= %_vars"); 
            }
            long maxMemory = Runtime.getRuntime().maxMemory();
            // Caps the byte budget passed to %exploreObs at a share of the JVM heap limit.
            // With a 1,000,000,000-byte max heap and the default 80 percent, nbytes becomes
            // 800,000,000.
            maxMemory  = new Double(maxMemory * memoryPercentageForFetchSize/100).longValue();
            buffer.append(", nbytes=").append(maxMemory);
            
            String xformDatasourceID=null;
            if(datasourceID==null){
					xformDatasourceID="";                	
            }else{
            	xformDatasourceID=datasourceID;
            }
            // The %put makes _exploreobs_max appear in the log. em_datasourceid is always
            // defined, and is set to empty when no datasource id was supplied.
            buffer.append(" );\n%put &_exploreobs_max;\n%let em_datasourceid=").append(xformDatasourceID).append(";\n").append("%exploreSample(DATA=");
    
            buffer.append(m_dsname);
            if (m_password != null) {
                buffer.append("(pw=").append(m_password).append(')');
            }
            if (m_properties.get("Seed") != null) {
                buffer.append(", SEED=");
                buffer.append(m_properties.get("Seed").toString());
            }

            if (isVars) {
                if (method.equals("RANDOM"))
                    buffer.append(OUTPUT + dsname + ", VARS=%_vars, METHOD=RANDOM, ");
                else
                    buffer.append(OUTPUT + dsname + ", VARS=%_vars, ");
            } else {
                if (method.equals("RANDOM"))
                    buffer.append(OUTPUT + dsname + ", METHOD=RANDOM, ");
                else
                    buffer.append(OUTPUT + dsname + ", ");
            }
            // PERCENT takes the share of rows in SizePct. The other SIZE values are macro
            // variables that %exploreObs sets earlier in the same submission, so that call must
            // come before this one.
            if (method.equals("PERCENT")) {
                buffer.append("SIZE=").append(m_properties.get("SizePct")).append(", ");
            } else if (fetchSize.equals(DEFAULT)) {
            	buffer.append("SIZE=&_exploreobs_def, ");                    	
            }
            else {
	            buffer.append("SIZE=&_exploreobs_max, ");
            }
            	
            buffer.append(method.equals("PERCENT") ? " SIZETYPE=PERCENT);\n" : " SIZETYPE=OBS);\n");

            // find the column metadata table used to map the variable names
            String colMetaTable = getColumnMetaTable();

            // get the sample statistics
            buffer.append(getSampleStatistics(dsname));
            
            // mapping the variables
            buffer.append(mapVariables(dsname,colMetaTable));
            List<String> macroVariblesToGet = new ArrayList<String>();
            String macroName1 = "_EXPLOREOBS_DEF";
            String macroName2 = "_EXPLOREOBS_MAX";
            macroVariblesToGet.add(macroName1);
            macroVariblesToGet.add(macroName2);
            String defaultObs;
            String maxObs;
            try {
				SASServiceStatus status = sas.submitSASCode(buffer.toString(), macroVariblesToGet);
				defaultObs = status.getMacroVariableValue(macroName1);
				maxObs = status.getMacroVariableValue(macroName2);
				// The row count follows the same DEFAULT/MAX choice as SIZE above. If either macro
				// value is missing or not an integer, optimalCount stays -1 and the failure is
				// only logged.
				String obs = fetchSize.equals(DEFAULT)?defaultObs:maxObs;
				optimalCount = Integer.parseInt(obs);
			} catch (Exception e) {
				logger.debug("Unable to get the values of macro variables [_EXPLOREOBS_DEF and _EXPLOREOBS_MAX]", e);
			}		
        }

        // setup table opener that'll open datasets for the Data Explorer
        TableOpener opener = new TableOpener(sas);
        opener.setup(dsname);
        SASTableDownloadHelper helper = new SASTableDownloadHelper(sas, dsname);
        helper.setDisplayName(m_dsname);
        if(fetchSize.equals(DEFAULT)){
        	helper.setDownloadPreference(SASTableDownloadHelper.FETCH_DEFAULT);
        }else{
         	helper.setDownloadPreference(SASTableDownloadHelper.FETCH_MAX);
        }

        // read in the dataset
        try {
            opener.setFetchPreference(fetchSize.equals(DEFAULT)?TableOpener.FETCH_DEFAULT:TableOpener.FETCH_MAX);
            String[] vars = _vars; //requested vars including freqvar;
            // Adds the frequency variable to the requested columns when it is not already present.
            // The extended array is built but never handed to the helper.
            if (_freqVar != null && _vars !=null && _vars.length>0 && !contains(_vars, _freqVar)) {
            	vars = new String[_vars.length+1];
            	System.arraycopy(_vars, 0, vars, 0, _vars.length);
            	vars[_vars.length]=_freqVar;
            }
		   /*
		    * The optimal row count uses the output from the %exploreObs macro.
		    */            
            helper.setOptimalRowCount(optimalCount);
            m_dataModel = helper.downloadData(true);
            
            /*
             * Apply the user defined formats in Meta Data to the downloaded data
             */
            if (_vars != null) {
                JavaSASFormats formats = null;
                int varLength = _vars.length;
                for (int i = 0; i < varLength; i++) {
                    String name = (String) _varMeta[i].get("NAME");
					if (name != null) {
						name = name.trim();
					}
                    String fmtname = (String) _varMeta[i].get("FORMAT");
                    if (fmtname != null) {
                        fmtname = fmtname.trim();
                    }
                    String formatType = (String) _varMeta[i].get("FORMATTYPE");
                    if (formatType != null) {
                        formatType = formatType.trim();
                    }
                    logger.debug("name and format : " + name + ":" + fmtname);
                    if (fmtname != null && fmtname.length() > 0
                            && ("USER".equalsIgnoreCase(formatType) || "CATEGORY".equalsIgnoreCase(formatType))) {
                        if (formats == null) {
                            formats = new JavaSASFormats(sas, m_dsname);
                        }

                        // look up the format by its name without the "."
                        String localFmtname = fmtname.replace(".", "");
                        SASFormat fmt = formats.getJavaFormat(localFmtname);
                        if (fmt != null) {
                            logger.debug("Base format name : " + fmt.getBaseFormatName());
                            // Fast path for when the downloaded columns are in metadata order:
                            // column i is checked first. Otherwise the scan below searches by
                            // case-insensitive trimmed name. Any index past the model's columns
                            // throws into the catch that disposes the window.
                            if (name.equalsIgnoreCase(m_dataModel.getVarName(i).trim())) {
                                m_dataModel.setVarFormat(i, fmt);
                                continue;
                            }

                            // verify the metadata mapping if the columns are not in the same order
                            int varCount = m_dataModel.getNumVars();
                            for (int var = 0; var < varCount; var++) {
                                String varName = m_dataModel.getVarName(var).trim();
                                if (name.equalsIgnoreCase(varName)) {
                                    m_dataModel.setVarFormat(var, fmt);
                                    break;
                                }
                            }
                        }
                    } // end if
                } // end for()
            } // end if
            m_gridFrame.setDataSource(m_dataModel);
            autoResizeColWidth(m_gridFrame.getGrid().getTable());
            
            TableOpener statsOpener = new TableOpener(sas);
            statsOpener.setup("work._explorestats");
            SASTableDownloadHelper statsHelper = new SASTableDownloadHelper(sas, "work._explorestats");
            statsHelper.setDisplayName("explorestats");

            // The previous statistics model is detached before it is replaced, so the old grid's
            // listeners do not keep it alive.
            if (m_statsDataModel != null) {
                SILKUtilities.detachFromDataModel(m_statsDataModel);
                m_statsDataModel = null;
            }
            m_statsDataModel = statsHelper.downloadData(true);            
            m_statisticsGridFrame.setDataSource(m_statsDataModel);

            // obtain the name to newName Map from the column metadata table
            ResultSet _vvnResultSet;
            String vvnQueryString = null;
            String metaTable = this.getColumnMetaTable();
            
            if (!VisualUtilities.isNullOrEmptyString(metaTable)) {
                vvnQueryString = "Select NAME, NEWNAME " + "from " + metaTable;
            }
            if (vvnQueryString != null) {
                try {
                    _vvnResultSet = sas.submitSQLQuery(vvnQueryString);
                    newNameMap.clear();
                    while (_vvnResultSet.next()) {
                        String name = _vvnResultSet.getString(1);
                        name = name.replaceAll(S_$, "");
                        String newName = _vvnResultSet.getString(2);
                        newName = newName.replaceAll(S_$, "");
                        // The first row wins when a NAME appears more than once. Any query failure
                        // silently leaves the map either empty or partly filled.
                        if (!newNameMap.containsKey(name)) {
                            newNameMap.put(name, newName);
                        }
                    }
                    _vvnResultSet.close();
                } catch (Exception e) {
                }
            }
        } catch (com.ralnoro.analytics.eminer.exception.ApplicationException e) {
            String errorMessage = RB.getString("messages.data.couldnotread.txt");
            String localeMsg = (e.getLocalizedMessage() == null) ? "" : e.getLocalizedMessage();
            if (!(localeMsg).equals("")) {
                logger.debug(localeMsg);
                errorMessage = RB.getString("messages.datasource.formatsnotfound.txt");
            }
            ExceptionHandler.handle(errorMessage);
            // A failed read disposes the whole explorer. Because the constructor ends with
            // apply(), a failure on the first load closes the window before it is ever shown.
            this.dispose();
            return;
        } catch (Throwable e) {
            String errorMessage = RB.getString("messages.data.couldnotread.txt");
            String localeMsg = (e.getLocalizedMessage() == null) ? "" : e.getLocalizedMessage();
            if (!(localeMsg).equals("")) {
                errorMessage = MessageFormat.format(RB.getString("messages.data.couldnotread.fmt.txt"), new String[] {
                    localeMsg
                });
            }
            ExceptionHandler.handle(errorMessage);
            this.dispose();
            return;
        } // end try/catch

        // update each of the components in each of the plot frames and update their plots
        try {
            JInternalFrame[] frames = m_desktop.getAllFrames();
            PlotFrame f;
            for (int i = 0; i < frames.length; i++)
                if (frames[i] instanceof DataExplorer.PlotFrame) {
                    f = (DataExplorer.PlotFrame) frames[i];
                    SourceInterface si = f.getPlot();
                    // Existing plots are re-pointed at the new sample. Resetting the same role
                    // variable forces the chart to rebuild against the new data.
                    si.setDataSource(m_dataModel);

                    if (si instanceof BaseHistComponent) {
                        BaseHistComponent comp = (BaseHistComponent) si;
                        Object o = comp.getVariable(RoleInterface.ROLE_X);
                        if (o != null) {
                            comp.setRole(o, RoleInterface.ROLE_X);
                        }
                    } else if (si instanceof VerticalBarComponent) {
                        VerticalBarComponent comp = (VerticalBarComponent) si;
                        Object o = comp.getVariable(RoleInterface.ROLE_CATEGORY);
                        if (o != null) {
                            comp.setRole(o, RoleInterface.ROLE_CATEGORY);
                        }
                    }
                    f.getGraph().repaint();
                }
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
        int nobs = m_dataModel.getNumObs();
        // _reportedObs is already set from the table metadata in the constructor, so this branch
        // runs only when the metadata reported -1.
        if (_reportedObs == -1) {
            // When a first-N sample returns fewer rows than the helper reports, the whole table
            // was fetched and nobs is the true count. Otherwise the count is shown as unknown.
            if (nobs < helper.getRowCount() && method.equals("FIRSTN")) {
                _reportedObs = nobs;
                m_properties.put("NObs", nobs);
            } else {
                m_properties.put("NObs", Utility.MINUS_ONE);
            }
        }
        m_properties.put("FetchedRows", Integer.toString(nobs));
        m_propertiesFrame.setProperties(m_properties);
    } // end apply()

    /**
     * End a session begun here and deregister the project listener when construction cannot continue.
     */
    private void releaseAfterFailedRead() {
        if (closeCon) {
            Main.getActiveProject().endSASSession();
            closeCon = false;
        }
        Main.removeProjectActivationListener(DataExplorer.this);
    }

    /**
     * Find the column metadata table.
     * 
     * @return The table name, or an empty string if none exists.
     */
    private String getColumnMetaTable() {
        // The order of preference is WORK.COLUMNMETA, then WORK.COLUMNMETABAK, then the caller's
        // table. An empty string means no table was found, and callers test for that.
        String colMetaTable = "";
        // m_table may be null in the last branch. What happens then depends on doesTableExist.
        if (sas.doesTableExist("WORK.COLUMNMETA")) {
            colMetaTable = "WORK.COLUMNMETA";
        }
        else if (sas.doesTableExist("WORK.COLUMNMETABAK")) {
            colMetaTable = "WORK.COLUMNMETABAK";
        } else if (sas.doesTableExist(m_table)) {
			colMetaTable = m_table;
        }
        return colMetaTable;
    }

    /**
     * Close the data explorer dialog.
     */
    private void close() {
        VisualUtilities.deregisterPossibleWorkspaceDependentWindow(_workspace, DataExplorer.this);
        dispose();
    }

    /**
     * Destroy this dialog and free its resources.
     */
    public void dispose() {
        // noop if we've previously disposed this dialog
        if (_disposed)
            return;

        // destroy all of our resources
        disposeInternal();
    }

    /**
     * Destroy this dialog and free its resources. Note: this method assumes that it is not yet disposed, and need not
     * check.
     */
    private void disposeInternal() {
        // destroy the menu bar
        if (de_menuBar != null) {
            de_menuBar.removeAll();
        }
        de_menuBar = null;
        // only need to null out the actions; the menu bar and other
        // components will be released when the dialog is disposed
        m_printAction = null;
        m_saveAction = null;
        m_applyAction = null;
        m_plotAction = null;

        // Named frames are disposed first. The loop below then catches any plot frames; calling
        // dispose again on the frames already handled is harmless because JInternalFrame tolerates
        // it.
        if (m_propertiesFrame != null) {
            m_propertiesFrame.dispose();
            m_propertiesFrame = null;
        }
        if (m_gridFrame != null) {
            m_gridFrame.dispose();
            m_gridFrame = null;
        }
        if (m_statisticsGridFrame != null) {
            m_statisticsGridFrame.dispose();
            m_statisticsGridFrame = null;
        }
        if (m_desktop != null) {
            // remove the Sample Grid, Statistics Grid and Plot frames from the JDesktopPane of the DataExplorer
            JInternalFrame[] frames = m_desktop.getAllFrames();

            for (int i = 0; i < frames.length; i++) {
                frames[i].dispose();
                frames[i] = null;
            }
            m_desktop.removeAll();
            m_desktop = null;
        }

        // destroy the property sheet, if necessary
        if (_propertySheet != null) {
            _propertySheet.cleanup();
            _propertySheet = null;
        }

        // remove ourself as a window listener
        removeWindowListener(this);

        // end the SAS session if we began it
        if (closeCon) {
            Main.getActiveProject().endSASSession();
        }

        // deregister ourself as a listener
        Main.removeProjectActivationListener(DataExplorer.this);

        // deregister from the window manager
        Main.windowManager.remove(this);

        // Set the geometry, only when its first displayed.
        if (isWindowDisplayed) {
            // construct a string representing this window's geometry
            Map<String, String> userprefs = Main.getUserPrefs();
            if (userprefs != null) {
                userprefs.put("DataExplorer.WindowGeometry", VisualUtilities.getGeometry(this));
            }
        }

        // destroy the toolbar
        if (tb != null) {
            tb.removeAll();
        }
        tb = null;

        // destroy the rest of our resources
        if (m_properties != null) {
            m_properties.clear();
        }
        m_properties = null;
        _vars = null;
        _varMeta = null;
        if (m_wiz != null) {
            m_wiz.removeActionListener(this);
            m_wiz.dispose();
            m_wiz = null;
        }
        // destroy the window itself
        getContentPane().removeAll();
        // Menu bar, content pane and root pane are all detached before super.dispose, so the
        // native frame releases nothing that still holds references.
        setJMenuBar((JMenuBar) null);
        remove(getContentPane());
        getRootPane().removeAll();
        remove(getRootPane());
        super.dispose();
        if (m_windowManager != null) {
			m_windowManager.dispose();
			m_windowManager = null;			
		}
        // Data models are detached after the frames are gone, so no grid or plot still listens to
        // them.
        if (m_dataModel != null) {
        	SILKUtilities.detachFromDataModel(m_dataModel);
            m_dataModel = null;
        }

         // detach the data model associated with Statistics grid frame
        if (m_statsDataModel != null) {
        	SILKUtilities.detachFromDataModel(m_statsDataModel);
            m_statsDataModel = null;
        }

        // flag that we're disposed
        _disposed = true;
        
    } // end disposeInternal()

    /**
     * Start the graph wizard.
     */
    protected void plot() {
        m_wiz = new GraphWizard(DataExplorer.this, m_dataModel);
        m_wiz.addActionListener(this);
        m_wiz.setVisible(true);
    }


    /**
     * Print the contents of the selected frame.
     */
    public void print() {
        // Assumes the selected frame is an ExplorerFrame. With no selected frame this throws; the
        // actions are enabled only while a printable or saveable frame is active.
        ExplorerFrame c = (ExplorerFrame) m_desktop.getSelectedFrame();
        c.print();
    }

   
    /** Noop.
     * @see com.ralnoro.analytics.eminer.visuals.ProjectActivationListener#projectActivated(com.ralnoro.analytics.eminer.MiningProject)
     */
    public void projectActivated(MiningProject p) {
    }
     
    /**
     * Cleanup and remove data explorer
     */
    public void projectDeactivated() {
        close();
    }


    /**
     * Prompt for a set of variables to work with.
     * 
     * @return Array of variable metadata, or null if the prompt was canceled.
     */
    private Map[] promptForVars() {
        VariablesPrompt prompt = new VariablesPrompt(m_dsname);
        EMDialog.showDialog(prompt);
        // Status -1 means the prompt was cancelled.
        if (prompt.getStatus() == -1)
            return null;

        return prompt.getSelectedVariables();

    } // end promptForVars()

    /**
     * Save the contents of the selected frame.
     */
    public void save() {
        ExplorerFrame c = (ExplorerFrame) m_desktop.getSelectedFrame();
        c.save();
    } // end save()

    /**
     * Set up this dialog's menu bar.
     */
    private void setupMenus() {
        // File menu
        JMenu fileMenu = new JMenu();
        VisualUtilities.setup(fileMenu, RB.getString("menus.dataexplorer.file.txt"));

        // View menu - includes Properties, Data, Statistics of sample
        JMenu viewMenu = new JMenu();
        VisualUtilities.setup(viewMenu, RB.getString("menus.dataexplorer.view.txt"));

        // Properties
        JMenuItem properties = new JMenuItem();
        VisualUtilities.setup(properties, RB.getString("menus.dataexplorer.properties.txt"));
        viewMenu.add(properties);

        // Data Explorer - Table
        JMenuItem table = new JMenuItem();
        VisualUtilities.setup(table, RB.getString("menus.dataexplorer.table.txt"));
        viewMenu.add(table);

        // Statistics Table
        JMenuItem statsTable = new JMenuItem();
        VisualUtilities.setup(statsTable, RB.getString("menus.dataexplorer.samplestatistics.txt"));
        viewMenu.add(statsTable);

        // ACTION MENU
        JMenu actionsMenu = new JMenu();
        VisualUtilities.setup(actionsMenu, RB.getString("menus.dataexplorer.actions.txt"));
        actionsMenu.add(m_applyAction);
        actionsMenu.add(m_plotAction);

        // define a listener for the menu(s)
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Object source = ae.getSource();
                JInternalFrame f = null;

                // determine which menu item was chosen
                if (source == properties)
                    f = m_propertiesFrame;
                else if (source == table)
                    f = m_gridFrame;
                else if (source == statsTable)
                    f = m_statisticsGridFrame;

                if (f != null) {
                    JInternalFrame oldf = m_desktop.getSelectedFrame();
                    if (oldf != null) {
                        try {
                            oldf.setSelected(false);
                        } catch (Throwable t) {
                        }
                    }
                    f.setVisible(true);
                    try {
                        f.setSelected(true);
                    } catch (Throwable t) {
                    }
                    f.toFront();
                    try {
                        f.setIcon(false);
                    } catch (Throwable t) {
                    }
                }
            } // end actionPerformed()
        }; // end ActionListener()

        // add the listener to the foregoing menu items
        properties.addActionListener(listener);
        table.addActionListener(listener);
        statsTable.addActionListener(listener);

        // add the top level menu components to the menu bar
        de_menuBar = new JMenuBar();
        de_menuBar.add(fileMenu);
        de_menuBar.add(viewMenu);
        de_menuBar.add(actionsMenu);
        de_menuBar.add(m_windowManager.getMenu());
        setJMenuBar(de_menuBar);

        // menu Item that closes the dataexplorer
        JMenuItem menuItem = new JMenuItem(new AbstractAction() {
            private static final long serialVersionUID = 8210776699969781578L;

            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        fileMenu.add(m_printAction);
        fileMenu.add(m_saveAction);
        VisualUtilities.setup(menuItem, RB.getString("menus.dataexplorer.close.txt"));
        fileMenu.add(menuItem);
    } // end setupMenus()
    
    public void setVisible(boolean b) {
        // don't allow visible if disposed
        if (b && _disposed)
            return;
        super.setVisible(b);

        // tile the frames once the window is shown
        if (m_desktop != null) {
            // Tiling requires the desktop to be laid out, so it runs only after the frame itself
            // becomes visible.
            m_desktop.tile();
            isWindowDisplayed = true;
        }
    }

    /**
     * Attempts to auto-select the appropriate graphs for each variable of interest, pull-down and tile (i.e. show) them.
     */
    public void showDistributions() {
        int len = 0;
        if (_vars != null) {
            len = _vars.length;
        }
        else
            return; // no variables in the sample - just get out
        boolean showMsg = false;

        // At most 23 distribution plots are created; the user is told when more variables exist.
        if (len > 23) {
            len = 23;
            showMsg = true;
        }
        Image image = com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("BarGraph.gif", 16);

        for (int i = 0; i < len; i++) {
            String level = null;
            String type = null;
            String formatType = null;
            String sortOrder = null;

            // Without LEVEL, a numeric TYPE "N" makes the variable continuous. With LEVEL present,
            // only INTERVAL counts as continuous.
            boolean continuous = true, // continuous
                    ordinal = false, // ordinal
                    formatTypeUser = false,
                    sortAsc = true,
                    isNominal = false;
            if (_varMeta != null) {
                Map meta = _varMeta[i];
                level = (String) meta.get("LEVEL");
                type = (String) meta.get("TYPE");
                formatType = (String) meta.get("FORMATTYPE");
                sortOrder = (String) meta.get("ORDER");

                if (null != level) {
                    level = level.trim();
                    ordinal = level.equals("ORDINAL");
                    continuous = level.equals("INTERVAL");
                    isNominal = level.equals("NOMINAL");
                } else {
                    if (null != type) {
                        type = type.trim();
                        continuous = (type.equals("N") ? true : false);
                    }
                }
                if (null != formatType) {
                    formatTypeUser = formatType.trim().equals("USER");
                }

                // descending order if the sort order mentions DESC
                if (!VisualUtilities.isNullOrEmptyString(sortOrder)) {
                    CharSequence chSeq = "DESC";
                    // Any ORDER value containing DESC, such as DESCENDING or FMTDESC, gives a
                    // descending category order.
                    sortAsc = !((sortOrder).trim().contains(chSeq));
                }

            }

            JComponent component = null; // local component variable to handle creation of graphs

            // conditionals go from most specific to most generic
            // if the variable is continuous and not of user defined format type
            if (continuous && !formatTypeUser) {
                // initialize a histogram component object with our tuning parameters
                BaseHistComponent hist = new BaseHistComponent();
                hist.setDataSource(m_dataModel);
                // Uses the remapped column name when the metadata renamed the variable, since the
                // downloaded model carries the new name.
                String dd = newNameMap.get(_vars[i]) != null ? (newNameMap.get(_vars[i])).toString() : _vars[i];
                hist.setRole(dd, "X");
                hist.setPropertyValue(807, Boolean.TRUE);
                hist.applyPropertyChanges();

                // Auto-select a Role of frequency variable
                if (_freqVar != null) {
                	hist.setRole(_freqVar, RoleInterface.ROLE_RESPONSE); 
                }
                hist.create(null);
                component = hist;
            } else {
                // vertical Bar component for other variables or user defined format type
                VerticalBarComponent bar = new VerticalBarComponent();

                // setup the graph
                bar.setDataSource(m_dataModel);
                String dd = newNameMap.get(_vars[i]) != null ? (newNameMap.get(_vars[i])).toString() : _vars[i];
                bar.setRole(dd, "Category");
                // Auto-select a Role of frequency variable
                if (_freqVar != null) {
                	bar.setRole(_freqVar, RoleInterface.ROLE_RESPONSE); 
                }
                
                // If ordinal, set ascending order for X axis. 
                if (ordinal) {
                    bar.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_ASCENDING);
                }

                // If nominal, sort the categories according to the metadata order.
                if (isNominal) {
                    if (sortAsc) {
                        bar.setSortOrder(RoleInterface.ROLE_CATEGORY, RoleInterface.ROLE_SORT_ASCENDING);
                    } else {
                        bar.setSortOrder(RoleInterface.ROLE_CATEGORY, RoleInterface.ROLE_SORT_DESCENDING);
                    }
                }

                bar.create(null);
                // limit the range of bars displayed
                ((VBarElement) bar.getChartObject(null)).setDisplayBarRange(1, 10);

                component = bar;
            }
            // create a window for this component
            PlotFrame f = new PlotFrame(component, image);

            // add the component to the data explorer's SILK desktop
            f.setTitle(_vars[i]);
            f.setVisible(true);
            m_desktop.add(f, Utility.ONE);

            // tile the frames
            m_desktop.tile();

        } // end of the for loop over all variables of interest in this sample
        if (showMsg) {
            Util.showMessageDialog(this, RB.getString("messages.dataexplorer.firstFewOnly.txt"),
                                                                         RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
        }
    } // end showDistributions()

    /**
     * Noop.
     * 
     * @param we  Window event.
     */
    public void windowActivated(WindowEvent we) {
    }


    /**
     * Noop.
     * 
     * @param we  Window event.
     */
    public void windowClosed(WindowEvent we) {
    }


    /**
     * Called when the user tries to close the window, actually closes the window.
     * 
     * @param we  Window event.
     */
    public void windowClosing(WindowEvent we) {
        close();
    }


    /**
     * Noop.
     * 
     * @param we  Window event.
     */
    public void windowDeactivated(WindowEvent we) {
    }


    /**
     * Noop.
     * 
     * @param we  Window event.
     */
    public void windowDeiconified(WindowEvent we) {
    }


    /**
     * Noop.
     * 
     * @param we  Window event.
     */
    public void windowIconified(WindowEvent we) {
    }

    
    /**
     * Select the properties frame.
     * 
     * @param we  Window event.
     */
    public void windowOpened(WindowEvent we) {
        // The properties frame is activated when the window opens, so Print and Save start
        // disabled and the Edit menu is absent.
        m_desktop.getDesktopManager().activateFrame(m_propertiesFrame);
    }

    /** For Obs statistics: builds the code that runs the explorestats macro 
     * @param dsname the sample data set */
    private String getSampleStatistics(String dsname) {
        String macro = "filename code catalog 'sashelp.emutil.explorestats.source' ; %include code ; filename code ; %explorestats(data=" + dsname + " );";
        return macro;
    }
    /** Builds the code that runs the mapvariables macro 
     * @param dsname the sample data set
     * @param table the column metadata table */
    private String mapVariables(String dsname, String table) {
        String macro = "filename code catalog 'sashelp.emutil.mapvariables.source' ; %include code ; filename code ; %mapvariables(data=" + dsname + ", metadata = " + table + " );";
        return macro;
    }
    private JToolBar tb;
    private HashMap<String, String> newNameMap = new HashMap<String, String>();
    private boolean isWindowDisplayed= false;
    private boolean closeCon = false;
    private String datasourceID;
    
    
    public final static int MAX_COLUMNS = 1000;

    /**
     * Size each column to fit its header and a few sampled rows.
     */
    private void autoResizeColWidth(JTable table) {
    	
    	// Auto-sizing applies only to narrow tables. With 25 or more columns the table keeps its
    	// default resize mode.
    	if (table.getColumnCount() < 25) {
	    	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    	int margin = 5;
	    	int min = 0;
	    	int max = table.getRowCount();
	    	int mid = max / 2;
	    	if (max == 0)
	    		return;   // no rows
	    	int[] sample = null;
	    	// Width is measured on the first, middle and last rows rather than every row. With 10
	    	// rows it samples rows 0, 5 and 9.
	    	if (max == 1)
	    		sample = new int[]{min};
	    	else if (max == 2)
	    		sample = new int[]{min, max-1};
	    	else
	    		sample = new int[]{min, mid, max-1};
	//  getting the correct renderer/value from the table
	    	for (int i = 0; i < table.getColumnCount(); i++) {  		
	    		int vColIndex = i;
	    		// The cast assumes the grid uses DefaultTableColumnModel.
	    		DefaultTableColumnModel colModel = (DefaultTableColumnModel)table.getColumnModel();
	    		TableColumn col = colModel.getColumn(vColIndex);
	    		int width = 0;
	    		
	    	// Get width of column header
	    		TableCellRenderer renderer = col.getHeaderRenderer();
	    		if (renderer == null)
	    			renderer = table.getTableHeader().getDefaultRenderer();
	    		Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
	    		width = comp.getPreferredSize().width;
	    		
	    	// Get maximum width of column data
	    		for (int r=0; r < sample.length; r++) {
	    			renderer = table.getCellRenderer(sample[r], vColIndex);
	    			comp = renderer.getTableCellRendererComponent(table, table.getValueAt(sample[r], vColIndex), false, false, sample[r], vColIndex);
	    			width = Math.max(width, comp.getPreferredSize().width);
	    		}
	    		
	    	// Add margin
	    		width += 2*margin;
	    		
	    	// Set the width
	    		col.setPreferredWidth(width);
	    	}
    	}
    }

}
