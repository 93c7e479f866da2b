/*
 * Internal frame that lets the user browse the active project's SAS libraries, catalogs and tables
 * in a MetaTreeListView and open, explore or inspect the selected entry. The constructor builds
 * the view with a filter that hides system libraries and a filter on catalog entry types, then
 * registers this frame as the view's popup factory. It also creates the shared action objects that
 * getPopupMenu hands out according to the type of the selected object. Action events with ID 2
 * from the view, the Open action and the popup all lead to openSelectedItem. A checkbox swaps the
 * library filter, and dispose releases the view and clears the field.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.metalib.Catalog;
import com.ralnoro.analytics.eminer.metalib.DefaultMetaLibrary;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.metalib.SASFile;
import com.ralnoro.analytics.eminer.metalib.SimpleCatalogEntryTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.DataExploreAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.common.TreeListViewPopupFactory;
import com.ralnoro.analytics.eminer.visuals.common.UIFactory;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class ExplorerFrame extends DMSWindow implements TreeListViewPopupFactory
{
	private static final long serialVersionUID = -6021905867419219066L;

	private static Logger logger = Logger.getLogger(ExplorerFrame.class);

	//fields
	private MetaTreeListView _view;

	//actions
	private ExplorerOpenAction openAction;

	private ExplorerUpAction upAction;

	private ExplorerExploreAction exploreAction;

	private ExplorerNewDataSourceAction newDataSourceAction;

	private ExplorerManageLibraryAction manageLibraryAction;

	private VariableAction variableAction;

	private RefreshAction refreshAction;

	private LogAction logAction;

	private RefreshLibraryAction refreshLibraryAction;

	private LibraryPropertiesAction libraryPropertiesAction;
	
	/**
	 * When selected, the system-library exclude filter is dropped so every library is listed;
	 * RefreshLibraryAction reads the same state to rebuild the filter.
	 */
	JCheckBox _projectLibrariesCheckBox = new JCheckBox();
	
	/**
	 * Starts disabled and is switched only through setShowDetailsButtonEnabled; clicking it asks
	 * the view to show details.
	 */
	JButton _detailsButton = new JButton();

	public ExplorerFrame()
	{
		// The empty title is replaced later in the delegated constructor by the resource-bundle
		// title, and all window features are turned on.
		this("", true, true, true, true);
	}

	public ExplorerFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		super(title, resizable, closable, maximizable, iconifiable);
		getContentPane().setLayout(new BorderLayout());

		try
		{
			// The catalog filter gets the entry types SOURCE, GRSEG, LOG, OUTPUT and XML as one
			// space-separated string; the third argument is passed as null.
			_view = MetaTreeListView.createTreeListView(new DefaultMetaLibrary(Main.getActiveProject()),
			        new LibraryRegexExcludeFilter(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN), null,
			        new SimpleCatalogEntryTypeFilter("SOURCE GRSEG LOG OUTPUT XML"));
		}
		catch (RemoteException e1)
		{
			logger.debug(e1.getMessage(), e1);
			// Remote and platform failures are logged at debug level and rethrown unchecked, so
			// the frame is never built without a view.
			throw new IllegalStateException(e1.getMessage(), e1);
		}
		catch (PlatformException e1)
		{
			logger.debug(e1.getMessage(), e1);
			throw new IllegalStateException(e1.getMessage(), e1);
		}
		// If creating the view threw, the exception is passed on above, so _view is set here.
		_view.setPopupFactory(this);
		// Actions must exist before any popup is requested, because getPopupMenu adds these fields
		// to its menus as they are.
		createPopupActions();
		_view.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(
			        final ActionEvent ae)
			{
				// Only events with ID 2 open the selection; other action events from the view are
				// ignored.
				if (ae.getID() == 2)
				{
					openSelectedItem();
				}
			}
		});

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));

		JPanel checkboxPanel = new JPanel();
		checkboxPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		
        checkboxPanel.add(_projectLibrariesCheckBox);
        // The label text comes from the resource bundle and describes the checked state, in which
        // system libraries are no longer excluded.
        JLabel lbl = VisualUtilities.makeLabel(RB.getString("labels.viewtable.showSystemTables.txt"));
		lbl.setLabelFor(_projectLibrariesCheckBox);
		checkboxPanel.add( lbl );
		
	    panel.add(checkboxPanel, BorderLayout.WEST );	    
	    

        _projectLibrariesCheckBox.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                Object source = e.getSource();
                if (source == _projectLibrariesCheckBox)
                {
                    try
                    {
                        setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        if (_projectLibrariesCheckBox.isSelected())
                        {
                            // A null filter excludes no library; this handler passes false as the
                            // second argument, whereas RefreshLibraryAction passes true with the
                            // same filters.
                            _view.setLibraryFilter(null, false);
                        }
                        else
                        {
                            _view.setLibraryFilter(new LibraryRegexExcludeFilter(
                                    VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN), false);
                        }
                        // Selecting the tree root after a filter change brings the view back to
                        // the top level.
                        TreePath path = new TreePath(_view.getTree().getModel().getRoot());
                        _view.getTree().setSelectionPath(path);
                    }
                    catch (Exception e2)
                    {
                        // Failures are only logged at debug level; the finally block restores the
                        // cursor either way.
                        logger.debug(e2.getMessage(), e2);
                    }
                    finally
                    {
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        });

        VisualUtilities.setup(_detailsButton, RB.getString("labels.sasexplorer.showdetails.txt"));
	    panel.add(_detailsButton, BorderLayout.EAST);
        _detailsButton.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                _view.showDetails();
            }
        });
        _detailsButton.setEnabled(false);

	    getContentPane().add(panel, BorderLayout.NORTH);
	    this.setFrameIcon(new ImageIcon( com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Explorer.gif", 16) ));
		this.setTitle(RB.getString("explorer.title.txt"));
		getContentPane().add(_view, BorderLayout.CENTER);
		// Registers the view with the inherited setEMDropTarget so drops land on the tree/list
		// area.
		setEMDropTarget(_view);

	}

	/**
	 * The editing, printing and file operations that DMSWindow requires do nothing in this frame.
	 */
	@Override
	public void clearAll()
	{
	}

	@Override
	public void copy()
	{
	}

	@Override
	public void paste()
	{
	}

	@Override
	public void performUpdate()
	{
		try
		{
		 // Reloads the view and then selects the root so the display returns to the top; any
		 // failure is passed to ExceptionHandler.
		 _view.refresh();
         TreePath path = new TreePath(_view.getTree().getModel()
		                 .getRoot());
		 _view.getTree().setSelectionPath(path); 
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
	}

	@Override
	public void print()
	{
	}

	@Override
	public void redo()
	{
	}

	@Override
	public void run()
	{
	}

	@Override
	public void saveAs()
	{
	}

	@Override
	public void selectAll()
	{
	}

	@Override
	public void undo()
	{
	}

	@Override
	public void update()
	{
	}

	@Override
	protected String getSaveFileExtension()
	{
		// There is no save format here: this method, getSaveFileExtensionDescription and getText
		// all return null.
		return null;
	}

	@Override
	protected String getSaveFileExtensionDescription()
	{
		return null;
	}

	@Override
	public String getText()
	{
		return null;
	}

	protected void addItemListener(
	        ItemListener listener)
	{
		// Item listeners are forwarded to the view, so they hear about selection changes in the
		// tree and list.
		_view.addItemListener(listener);
	}

	protected void removeItemListener(
	        ItemListener listener)
	{
		_view.removeItemListener(listener);
	}

	protected void exploreSelectedItem()
	{
		Object o = _view.getSelectedObject();
		// Only SASFile selections are explored; any other selection, or null, does nothing.
		if (o instanceof SASFile)
		{
			DataExploreAction dataExploreAction = new DataExploreAction(o.toString());
			dataExploreAction.execute();

		}
	}

	protected void newDataSourceSelectedItem()
	{
		Object o = _view.getSelectedObject();
		if (o instanceof SASFile)
		{
			String viewId = ((SASFile) o).getFullName();
			String libraryPath = null;
			String libraryName = null;
			// If the library metadata can't be read, a warning is logged and path and name stay
			// null, but the data source is still created if the user goes on.
			try
			{
				libraryPath = ((SASFile) o).getLibrary().getPath();
				libraryName = ((SASFile) o).getLibrary().getName();
			}
			catch (MetadataReadException e)
			{
				logger.warn(e.getMessage(), e);
			}
			boolean continueNewDataSource = VisualUtilities.continueOperation(viewId);
			if (continueNewDataSource)
			{
				ProjectAction po = ProjectAction.CREATE_DATASOURCE;
				po.createDataSource(o.toString(), libraryPath, libraryName);
			}
		}
	}

	protected void manageLibrarySelectedItem()
	{
		// Library creation runs only with the tree root selected, which matches the root-only
		// popup entry.
		if (_view.isTreeRootSelected())
		{
			ProjectAction po = ProjectAction.LIBRARY_CREATION;
			po.createLibrary(false);
		}
	}

	protected void openSelectedItem()
	{
		Object o = _view.getSelectedObject();
		// Catalogs and libraries are containers, so opening one drills down into its contents
		// instead of showing data.
		if (o instanceof Catalog || o instanceof Library)
		{
			_view.drillDownOnTable();
		}
		else if (o instanceof SASFile)
		{
			SASFile sasFile = (SASFile) o;

			// Table is checked inside the SASFile branch: tables go to the remote data viewer, and
			// every other SASFile kind goes to a frame view.
			if (sasFile instanceof com.ralnoro.analytics.eminer.metalib.Table)
			{
				String viewID = sasFile.getFullName();
				
				// If the table is a SASHDAT engine, display a message and return.
				SASService sas = Main.getActiveProject().beginSASSession();
				try
				{
					if (isSASHDATEngine(sas, viewID))
					{
						Main.getActiveProject().endSASSession();
						JOptionPane.showMessageDialog(this, RB.getString("message.explorer.sashdatnotsupported.txt"));
						return;
					}
				}
				catch (Exception e)
				{
					// If the engine check itself fails, the failure is only logged and the table
					// is opened as usual.
					logger.debug(e.getMessage(), e);
				}
				
				// A view already open under the same full name is brought to the front instead of
				// a second one being opened.
				if (UIFactory.isViewOpen(viewID))
				{
					UIFactory.viewToFront(viewID);
				}
				else
				{
					_view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					RemoteDataViewer.show(sas, sasFile.getFullName(), Main.window);
					_view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				Main.getActiveProject().endSASSession();
			}

			else
			// open output/log etc ...
			{
				// Logs, outputs and other catalog entries are shown through
				// VisualUtilities.createFrameView; the finally block resets the cursor even when
				// that fails.
				_view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try
				{
					SASService sas = Main.getActiveProject().beginSASSession();
					VisualUtilities.createFrameView(sasFile, sas).setVisible(true);
				}
				catch (Exception e)
				{
					ExceptionHandler.handle(e);
				}
				finally
				{
					_view.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}

	// Asks the SAS session whether the data set is stored through the SASHDAT engine.
	private boolean isSASHDATEngine(SASService sas, String dataset) throws ApplicationException
	{
		// The data set name goes into the macro call as it is, e.g. WORK.T gives
		// %hpdm_ishdat(data=WORK.T);, and only a value of Y in any case counts as true, so null or
		// anything else is false.
		String code = "%hpdm_ishdat(data=" + dataset + ");";
		List<String> macroVariblesToGet = new ArrayList<>();
		macroVariblesToGet.add("HPDM_ISHDAT");
		SASServiceStatus status = sas.submitSASCode(code, macroVariblesToGet);
		String defaultObs = status.getMacroVariableValue("HPDM_ISHDAT");
		return "Y".equalsIgnoreCase(defaultObs);
	}

	/**
	 * Popup actions take their labels from the resource bundle and forward to a frame method or a
	 * view call; the non-static ones need the enclosing frame's _view.
	 */
	class ExplorerOpenAction extends AbstractAction
	{
		private static final long serialVersionUID = 6791085756057298784L;

		public ExplorerOpenAction()
		{
			putValue(Action.NAME, RB.getString("explorer.open.txt"));
		}

		@Override
		public void actionPerformed(
		        ActionEvent e)
		{
			openSelectedItem();
		}
	}

	class ExplorerExploreAction extends AbstractAction
	{
		private static final long serialVersionUID = 7626976553687266741L;

		public ExplorerExploreAction()
		{
			putValue(Action.NAME, RB.getString("explorer.explore.txt"));
		}

		@Override
		public void actionPerformed(
		        ActionEvent e)
		{
			exploreSelectedItem();
		}
	}

	class ExplorerNewDataSourceAction extends AbstractAction
	{
		private static final long serialVersionUID = 3644331741230923700L;

		public ExplorerNewDataSourceAction()
		{
			putValue(Action.NAME, RB.getString("explorer.newDataSource.txt"));
		}

		public void actionPerformed(
		        ActionEvent e)
		{
			newDataSourceSelectedItem();
		}
	}

	class ExplorerUpAction extends AbstractAction
	{
		private static final long serialVersionUID = -7586495599935659870L;

		public ExplorerUpAction()
		{
			putValue(Action.NAME, RB.getString("explorer.up.txt"));
		}

		@Override
		public void actionPerformed(
		        ActionEvent e)
		{
			// Moves the view one level up toward the tree root.
			_view.upOneLevel();
		}
	}

	class VariableAction extends AbstractAction
	{
		private static final long serialVersionUID = -3187913052643628730L;

		public VariableAction()
		{
			putValue(Action.NAME, RB.getString("explorer.variables.txt"));
		}

		@Override
		public void actionPerformed(
		        ActionEvent e)
		{
			// Starts true so that a selection that isn't a SASFile opens the dialog directly under
			// its toString name.
			boolean continueVariablesEditor = true;
			final Object o = _view.getSelectedObject();
			String name = o.toString();

			if (o instanceof SASFile)
			{
				String viewId = ((SASFile) o).getFullName();
				// A full name that fails the table-name check stops with a message before
				// continueOperation is asked.
				boolean isValidTable = VisualUtilities.isValidSASTableName(viewId);
				if (!isValidTable)
				{
					ExceptionHandler.handle(RB.getString("messages.datasource.noblanksinname.txt"));
					return;
				}
				continueVariablesEditor = VisualUtilities.continueOperation(viewId);
			}
			if (continueVariablesEditor)
			{
				ExplorerVariablesDialog dg = new ExplorerVariablesDialog(name);
				EMDialog.showDialog(dg);
			}
		}
	}

	class RefreshAction extends AbstractAction
	{
		private static final long serialVersionUID = 5730433148430287889L;

		public RefreshAction()
		{
			putValue(Action.NAME, RB.getString("table.refresh.txt"));
		}

		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			try
			{
				_view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Refreshes the table shown in the view; the true argument is passed straight to
				// refreshTable.
				_view.refreshTable(true);
				_view.setCursor(Cursor.getDefaultCursor());
			}
			catch (Exception ex)
			{
				ExceptionHandler.handle(ex, Main.window);
			}
		}
    }

    class ExplorerManageLibraryAction extends AbstractAction
    {
        private static final long serialVersionUID = 7303027302997215188L;

        public ExplorerManageLibraryAction()
        {
            putValue(Action.NAME, RB.getString("explorer.managelibrary.txt"));
        }

        public void actionPerformed(ActionEvent e)
        {
            manageLibrarySelectedItem();
        }
    }

    class RefreshLibraryAction extends AbstractAction
    {
        private static final long serialVersionUID = 4961240397247462500L;

        public RefreshLibraryAction()
        {
            putValue(Action.NAME, RB.getString("explorer.refreshlibrary.txt"));
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
            try
            {
                _view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Rebuilds the filter from the checkbox state, but passes true as the second
                // argument, unlike the checkbox handler.
                if (_projectLibrariesCheckBox.isSelected())
                {
                    _view.setLibraryFilter(null, true);
                }
                else
                {
                    _view.setLibraryFilter(new LibraryRegexExcludeFilter(
                            VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN), true);
                }
                TreePath path = new TreePath(_view.getTree().getModel().getRoot());
                _view.getTree().setSelectionPath(path);
                _view.setCursor(Cursor.getDefaultCursor());
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex, Main.window);
            }
        }
    }

	/**
	 * Static because it needs no frame state: it only runs the shared DMSAction.LOG action.
	 */
	static class LogAction extends AbstractAction
	{
		private static final long serialVersionUID = 2640228381030625708L;

		public LogAction()
		{
			putValue(Action.NAME, RB.getString("popupmenu.explore.SASLog.txt"));
		}

		@Override
		public void actionPerformed(
		        ActionEvent e)
		{
			DMSAction.LOG.execute();
		}
	}

	static class OutputAction extends AbstractAction
	{
		private static final long serialVersionUID = -1811227275453925624L;

		public OutputAction()
		{
			putValue(Action.NAME, RB.getString("popupmenu.explore.SASOutput.txt"));
		}

		@Override
		public void actionPerformed(
		        ActionEvent e)
		{
			DMSAction.OUT.execute();
		}
	}

	class LibraryPropertiesAction extends AbstractAction
	{
		private static final long serialVersionUID = -6689491264061996033L;

		public LibraryPropertiesAction()
		{
			putValue(Action.NAME, RB.getString("popupmenu.explore.libraryproperty.txt"));
		}

		@Override
		public void actionPerformed(
		        ActionEvent e)
		{
			Object o = _view.getSelectedObject();
			// The properties dialog opens only when a Library is selected; other selections do
			// nothing.
			if (o instanceof Library)
			{
				VisualUtilities.showLibraryProperties((Library) o, Main.window);
			}
		}
	}

	public void createPopupActions()
	{
		openAction = new ExplorerOpenAction();
		upAction = new ExplorerUpAction();
		exploreAction = new ExplorerExploreAction();
		newDataSourceAction = new ExplorerNewDataSourceAction();
		manageLibraryAction = new ExplorerManageLibraryAction();
		variableAction = new VariableAction();
		refreshAction = new RefreshAction();
		logAction = new LogAction();
		refreshLibraryAction = new RefreshLibraryAction();
		libraryPropertiesAction = new LibraryPropertiesAction();
	}

	/**
	 * The menu is chosen by the first matching test, in order: Catalog, Library, Table, SASFile,
	 * then the tree root. Table must come before SASFile because it is a subtype. A Table in the
	 * library named Work, in any case (e.g. WORK), gets no New Data Source entry, while a table in
	 * SASHELP does. A selection that matches nothing and isn't the root gets an empty menu.
	 */
	public JPopupMenu getPopupMenu(Object selectedObject)
	{
		JPopupMenu popupMenu = new JPopupMenu();
		if (selectedObject instanceof Catalog)
		{
			popupMenu.add(openAction);
			popupMenu.add(upAction);
			popupMenu.add(refreshAction);
			popupMenu.add(logAction);
		}
		else if (selectedObject instanceof Library)
		{
			popupMenu.add(openAction);
			popupMenu.add(libraryPropertiesAction);
		}
		else if (selectedObject instanceof Table)
		{
			Table table = (Table) selectedObject;

			String libName = table.getLibrary().getName();

			popupMenu.add(openAction);
			popupMenu.add(exploreAction);
			if ((libName != null) && (!libName.equalsIgnoreCase("Work")))
			{
				popupMenu.add(newDataSourceAction);
			}
			popupMenu.add(upAction);
			popupMenu.add(variableAction);
			popupMenu.add(refreshAction);
		}
		else if (selectedObject instanceof SASFile)
		{
			popupMenu.add(openAction);
			popupMenu.add(upAction);
		}
		else if (_view.isTreeRootSelected() )
		{
			
			popupMenu.add(manageLibraryAction);
			popupMenu.add(refreshLibraryAction);
		}
		return popupMenu;
	}

	@Override
	public void dispose()
	{
		// The null check lets dispose run again after the view has already been released.
		super.dispose();
		if (null != _view)
		{
			_view.dispose();
		}
		_view = null;
	}

	/**
	 * flag is used only when the selected tree node isn't a MetaLibrary; with no selection flag is
	 * used, and with a MetaLibrary selected, or when reading the selection throws (as after
	 * dispose clears _view), the button is disabled.
	 */
	public void setShowDetailsButtonEnabled(boolean flag)
	{
	    boolean isEnabled = false;
	    try
        {
            TreePath selectionPath = _view.getTree().getSelectionModel().getSelectionPath();
            if ((selectionPath != null) && (selectionPath.getLastPathComponent() instanceof MetaLibrary) )
            {
                isEnabled = false;
            }
            else
            {
                isEnabled = flag;
            }
        }
        catch (Exception e)
        {
            isEnabled = false;
        }
        _detailsButton.setEnabled(isEnabled);
	}
}
