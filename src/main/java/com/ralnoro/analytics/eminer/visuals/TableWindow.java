/*
 * Builds a window that lists SAS data members in a metadata tree/list selector, with a check box
 * that switches whether system libraries are shown. The constructor lays out the components, then
 * wires the selector's popup factory, the Escape key and the open action, and records itself as
 * the shared instance that getInstance returns. Opening or browsing a selection branches on type:
 * a Table goes to RemoteDataViewer by full name, and any other SASFile is shown in a frame view
 * built inside a SAS session begun and ended on the active project. The popup menu offers browse,
 * explore, variables and refresh only when a Table is selected.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.metalib.Catalog;
import com.ralnoro.analytics.eminer.metalib.DefaultMetaLibrary;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.metalib.SASFile;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.visuals.actions.DataExploreAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.common.TreeListViewPopupFactory;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

public class TableWindow extends DMSWindow implements TreeListViewPopupFactory,ActionListener{
	/**
	 * Set through setInstance, which the constructor calls only after the selector has been built.
	 */
	private static TableWindow instance;
	private MetaTreeListView m_sp;
	private String m_table;
	private VariableAction va;
	private TableExploreAction tea;
	private TableBrowseAction tba;
	private RefreshAction ra;

	/**
	 * Returns the instance of TableWindow, creates it if needed
	 *
	 * @return the current instance
	 */
	public static TableWindow getInstance() {
		// The window created here is not stored by getInstance itself; its constructor registers
		// it, unless building the selector failed, in which case a disposed window is returned and
		// instance keeps its old value.
		if (instance != null)
			return instance;
		else
			return new TableWindow();
	}

	public TableWindow() {
		// The empty title is replaced by the localized title set in the main constructor; all four
		// frame flags are on.
		this("", true, true, true, true);
	}

	/**
	 * Field initializers run before the constructor body, so the check box exists when
	 * initComponents adds it and registers this window as its listener.
	 */
	JCheckBox _checkBox = new JCheckBox();
	private JPanel center;

	/**************************************
	 * TableWindow -- (Constructor Method)
	 **************************************/
	public TableWindow(String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);

		getContentPane().setLayout(new BorderLayout());

		setFrameIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("ViewData.gif", 16)));
		setTitle(RB.getString("titles.datasource.selectSAStable.txt"));

		// initComponents must run before the popup factory is set, since it creates m_sp; if the
		// selector cannot be built it disposes the frame and leaves m_sp null, and the constructor
		// then stops here.
		initComponents();
		if (m_sp == null)
			return;

		// The popup factory and the popup actions both need m_sp, so this runs only once the early
		// return above has been passed.
		m_sp.setPopupFactory(this);
		createPopupActions();

		setInstance(this);

		// Escape only hides the window and does not dispose it, so instance still refers to a live
		// window afterwards.
		getRootPane().getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler");
		getRootPane().getActionMap().put("escape_key_handler",
                new AbstractAction(){
                    public void actionPerformed(ActionEvent ae){
                        TableWindow.this.setVisible(false);
                    }
		});
	     m_sp.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
		      // event id 2 from the tree list view opens the selected item
		      if(ae.getID() == 2) {
		    	  TableWindow.this.openSelectedItem();
		      }
		    }
		  });
	}

	/**
	 * No save file type, save description or text is offered by this window; each of these hooks
	 * returns null.
	 */
	protected String getSaveFileExtension(){
		return null;
	}

	protected String getSaveFileExtensionDescription(){
		return null;
	}

	protected String getText() {
		return null;
	}

	/**
	 * Handles only the system-tables check box. When it is selected, no library filter is used, so
	 * all libraries are listed; when it is cleared, the system exclude pattern is applied again.
	 * The selection is then reset to the tree root, replacing any earlier selection that may point
	 * into a library the new filter removes.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// This if has no braces and guards the whole try block, so events from any other source do
		// nothing.
		if(source == _checkBox)
		try {

			// set the filter based on whether the system tables check box is set
			if (_checkBox.isSelected()) {
				// Both branches pass true as the second argument; only the filter differs.
				m_sp.setLibraryFilter(null,true);
			} else {
				m_sp.setLibraryFilter(new LibraryRegexExcludeFilter(
						VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN),true);
			}

			// reset the selection
			TreePath path = new TreePath(m_sp.getTree().getModel()
					.getRoot());
			m_sp.getTree().setSelectionPath(path);
		} catch (Exception e2) {
			ExceptionHandler.handle(e2, this);
		}
	}

	private void setBusy(boolean b) {
		if (b) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Places the check box row above the selector inside the center panel. The selector starts
	 * with system libraries excluded, which matches the check box's initial unselected state, and
	 * shows members passing the "DATA VIEW" member type filter.
	 */
	private void initComponents() {
		Container c = this.getContentPane();
		center = new JPanel();
		c.setLayout(new BorderLayout());
		center.setLayout(new BorderLayout());

		// show system tables button
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(_checkBox);
		JLabel lbl = VisualUtilities.makeLabel(RB
				.getString("labels.viewtable.showSystemTables.txt"));
		panel.add(lbl);
		// This window is the listener; actionPerformed checks that the source is this check box.
		_checkBox.addActionListener(this);
		lbl.setLabelFor(_checkBox);
		center.add(panel, BorderLayout.NORTH);

		// table selector
		try {
			m_sp = MetaTreeListView.createTableSelector(
					new DefaultMetaLibrary(), new SimpleMemberTypeFilter(
							"DATA VIEW"), new LibraryRegexExcludeFilter(
									VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN));

		} catch (Exception e) {
			// The window is disposed before the error is reported, and the selector is never added
			// to the panel.
			this.dispose();
			ExceptionHandler.handle(e);
			return;
		}
		center.add(m_sp, BorderLayout.CENTER);
		c.add(center, BorderLayout.CENTER);
	}

	/**
	 * Opens the help topic "select_sastable2" under the main window; any Throwable, not only
	 * Exception, is reported instead of propagated.
	 */
	public void onHelp() {
		try {
			
			HelpDialog hdlog = new HelpDialog(Main.window, "select_sastable2");
			EMDialog.showDialog(hdlog);
		} catch (Throwable e) {
			ExceptionHandler.handle(e, Main.window);
		}
	}

	/**
	 * Acts only when the selection is a SASFile, whose toString result is handed to
	 * DataExploreAction; TableExploreAction repeats the same steps for the popup menu.
	 */
	protected void exploreSelectedItem() {
		Object o = m_sp.getSelectedObject();
		if (o instanceof SASFile) {
			DataExploreAction dea = new DataExploreAction(o.toString());
			dea.execute();
		}
	}
	
	protected void newDataSourceSelectedItem() {
		Object o = m_sp.getSelectedObject();
		if (o instanceof SASFile) {
			// CREATE_DATASOURCE is a shared constant, not a new action; the selection's toString
			// result names the data for it.
			ProjectAction po = ProjectAction.CREATE_DATASOURCE;			
			po.createDataSource(o.toString());
		}
	}
	
    /**
     * Runs for event id 2 from the selector. Non-SASFile selections are ignored. A Table opens in
     * RemoteDataViewer; any other SASFile gets a frame view created inside a SAS session on the
     * active project.
     */
    protected void openSelectedItem() {
        Object o = m_sp.getSelectedObject();
        if(o instanceof SASFile) {
            final SASFile sasFile = (SASFile)o;
            if(sasFile instanceof Table) {
                RemoteDataViewer.show(sasFile.getFullName(),Main.window);
            } else {
              // The wait cursor is set on the selector, not on the window, and finally restores it
              // whether or not the view opens.
              m_sp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              try {
                SASService sas = Main.getActiveProject().beginSASSession();                   
                VisualUtilities.createFrameView(sasFile,sas).setVisible(true);
                Main.getActiveProject().endSASSession();
              } catch (Exception e) {
                ExceptionHandler.handle(e,Main.window);
              } finally {
                m_sp.setCursor(Cursor.getDefaultCursor());
              }
            }
        }
    }

	/**
	 * These delegate to the selector, so they require a window whose selector was built; m_sp is
	 * null otherwise.
	 */
	protected void addItemListener(ItemListener listener) {
		m_sp.addItemListener(listener);
	}

	protected void removeItemListener(ItemListener listener) {
		m_sp.removeItemListener(listener);
	}

	class TableExploreAction extends AbstractAction {

		public TableExploreAction() {
			super();
			putValue(AbstractAction.NAME, RB.getString("table.explore.txt"));
		}

		public void actionPerformed(ActionEvent arg0) {
			Object o = m_sp.getSelectedObject();
			if (o instanceof SASFile) {
				DataExploreAction dea = new DataExploreAction(o.toString());
				dea.execute();
			}
		}

	}
	
	/**
	 * Unlike openSelectedItem, a Catalog or Library selection drills down in the selector instead
	 * of opening; errors here are reported without a parent window.
	 */
	class TableBrowseAction extends AbstractAction {

		public TableBrowseAction() {
			super();
			putValue(AbstractAction.NAME, RB.getString("table.open.txt"));
		}

		public void actionPerformed(ActionEvent arg0) {
			Object o = m_sp.getSelectedObject();
			if(o instanceof Catalog || o instanceof Library) {
			  m_sp.drillDownOnTable();
			} else if(o instanceof SASFile) {
                final SASFile sasFile = (SASFile)o;         
                if(sasFile instanceof Table) {
                    RemoteDataViewer.show(sasFile.getFullName(),Main.window);
                } else {
                  m_sp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                  try {
                    SASService sas = Main.getActiveProject().beginSASSession();                   
                    VisualUtilities.createFrameView(sasFile,sas).setVisible(true);
                    Main.getActiveProject().endSASSession();
                  } catch (Exception e) {
                    ExceptionHandler.handle(e);
                  } finally {
                    m_sp.setCursor(Cursor.getDefaultCursor());
                  }
                }
            }
		}

	}
	
	/**
	 * Passes the selection's toString result as the name for the variables dialog; the popup
	 * offers this action only when a Table is selected.
	 */
	class VariableAction extends AbstractAction {

		public VariableAction() {
			super();
			putValue(AbstractAction.NAME, RB.getString("table.variables.txt"));
		}

		public void actionPerformed(ActionEvent arg0) {
			Object o = m_sp.getSelectedObject();
			String name = o.toString();
			ExplorerVariablesDialog dg = new ExplorerVariablesDialog(name);
			EMDialog.showDialog(dg);
		}

	}	
	
	/**
	 * Reloads the selector's content; failures are reported against the main window.
	 */
	class RefreshAction extends AbstractAction {

		public RefreshAction() {
			super();
			putValue(AbstractAction.NAME, RB.getString("table.refresh.txt"));
		}

		public void actionPerformed(final ActionEvent e) {
				try {
					m_sp.refresh();
				} catch (Exception ex) {
					ExceptionHandler.handle(ex, Main.window);
				}
		}
	}

	/**
	 * Fills the four action fields that getPopupMenu adds, so it must run before any popup is
	 * built; the constructor calls it right after setting the popup factory.
	 */
	public void createPopupActions() {
		tba = new TableBrowseAction();
		tea = new TableExploreAction();
		va = new VariableAction();
		ra = new RefreshAction();
	}

	/**
	 * Any selection that is not a Table, such as a Library or Catalog node, gets an empty menu.
	 */
	public JPopupMenu getPopupMenu(Object selectedObject) {
		JPopupMenu popupMenu = new JPopupMenu();
		if (selectedObject instanceof Table) {
			popupMenu.add(tba);
			popupMenu.add(tea);
			popupMenu.add(va);
			popupMenu.add(ra);
		}
		return popupMenu;
	}


	/**
	 * Overwrites any earlier instance, so after several successful constructions getInstance
	 * returns the most recent window.
	 */
	public static void setInstance(TableWindow instance) {
		TableWindow.instance = instance;
	}

}
