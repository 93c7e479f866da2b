// Stand-in for the platform's remote file selector: browses the folders of a remote file model in a list or detail view with a toolbar and entry actions, and returns the entries (or typed name) chosen.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.remotefile2.SwingRemoteFileActionStrategyFactory;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameCommand;
import com.ralnoro.swing.visuals.remotefileselector2.actions.DeleteAction;
import com.ralnoro.swing.visuals.remotefileselector2.actions.RenameAction;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.actions.AddFolderAction;

public class BaseRemoteFileSelectorPanel extends JPanel implements ContentsChangedListener {

	private static final long serialVersionUID = 1L;
	public static final int FILES_ONLY = 0;
	public static final int DIRECTORIES_ONLY = 1;
	public static final int FILES_AND_DIRECTORIES = 2;
	/** file type of the filter entry that lists all types */
	public static final String ALL_TYPES = "*";
	protected static final String TOOLBAR_AREA = "TOOLBAR_AREA";
	protected static final String DATA_CELL_AREA = "DATA_CELL_AREA";

	protected BaseRemoteFileModelInterface model;
	protected RemoteFileViewComponentInterface component;
	public RemoteFileComponentPanel viewPanel;
	public RemoteFileButtonPanel buttonPanel;
	public RemoteFileNamePanel filePanel;
	protected ActionSupportFilter toolbarFilter = new ActionSupportFilter();
	protected ActionSupportFilter drillDownFilter = new ActionSupportFilter();
	protected String supportType;

	private final SwingActionProvider actionProvider = new SwingActionProvider();
	private boolean showDirectoriesOnly;
	private int selectionMode = FILES_AND_DIRECTORIES;
	private boolean multiSelection = true;
	private boolean cancelled = true;
	private String initialView;

	public BaseRemoteFileSelectorPanel() {
		this(false);
	}

	public BaseRemoteFileSelectorPanel(boolean showDirectoriesOnly) {
		super(new BorderLayout());
		this.showDirectoriesOnly = showDirectoriesOnly;
		if (showDirectoriesOnly)
			selectionMode = DIRECTORIES_ONLY;
	}

	/** Shows the model's folder at initialPath ("" keeps the model's location) with the file types of filterTypes. */
	public void initialize(String initialPath, BaseRemoteFileModelInterface fsModel, String supportType, Map filterTypes, Object unused) {
		this.model = fsModel;
		this.supportType = supportType;
		removeAll();
		setupDefaultActions();
		viewPanel = new RemoteFileComponentPanel(this);
		buttonPanel = new RemoteFileButtonPanel(this);
		filePanel = new RemoteFileNamePanel(filterTypes == null || filterTypes.isEmpty() ? getDefaultFilterTypes() : filterTypes, this);
		add(buttonPanel, BorderLayout.NORTH);
		add(viewPanel, BorderLayout.CENTER);
		add(filePanel, BorderLayout.SOUTH);
		if (fsModel != null) {
			fsModel.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					if (buttonPanel != null)
						buttonPanel.refreshToolBarActions();
				}
			});
			viewPanel.setModel(fsModel);
			if (initialPath != null && initialPath.length() > 0)
				fsModel.setLocation(initialPath);
			else
				fsModel.setRefreshNeeded(true);
		}
		viewPanel.setMultiSelectionEnabled(multiSelection);
		viewPanel.setViewComponent(initialView != null ? initialView : RemoteFileComponentPanel.getListViewName());
		component = viewPanel.getViewComponent();
		updateFilters();
		buttonPanel.setRemoteFileViewComponent(component);
		filePanel.setRemoteFileViewComponent(component);
	}

	private void setupDefaultActions() {
		BaseAction rename = new RenameAction();
		rename.setActionStrategy(SwingRemoteFileActionStrategyFactory.getActionStrategy(DATA_CELL_AREA, "RENAME_ACTION", true));
		rename.setCommand(new RenameCommand());
		rename.getActionStrategy().initializeAction(rename, DATA_CELL_AREA, getLocaleOrDefault());
		actionProvider.setDefaultAction(supportType, DATA_CELL_AREA, rename);
		BaseAction delete = new DeleteAction();
		delete.setActionStrategy(SwingRemoteFileActionStrategyFactory.getActionStrategy(DATA_CELL_AREA, "DELETE_ACTION", true));
		delete.getActionStrategy().initializeAction(delete, DATA_CELL_AREA, getLocaleOrDefault());
		actionProvider.setDefaultAction(supportType, DATA_CELL_AREA, delete);
		BaseAction addFolder = new AddFolderAction();
		ActionStrategyInterface s = SwingRemoteFileActionStrategyFactory.getActionStrategy(TOOLBAR_AREA, "ADD_FOLDER_ACTION", true);
		addFolder.setActionStrategy(s);
		addFolder.setCommand(new AddFolderCommand());
		s.initializeAction(addFolder, TOOLBAR_AREA, getLocaleOrDefault());
		actionProvider.setDefaultAction(supportType, TOOLBAR_AREA, addFolder);
	}

	private java.util.Locale getLocaleOrDefault() {
		try {
			return getLocale();
		} catch (java.awt.IllegalComponentStateException e) {
			return java.util.Locale.getDefault();
		}
	}

	protected LinkedHashMap<String, String> getDefaultFilterTypes() {
		LinkedHashMap<String, String> types = new LinkedHashMap<String, String>();
		types.put("All files", ALL_TYPES);
		return types;
	}

	/** The columns of the detail view: the selector's own when it chooses them, otherwise all. */
	TableColumnModel getDetailColumns() {
		if (this instanceof FileServicesSelectorInterface) {
			TableColumnModel columns = ((FileServicesSelectorInterface) this).getDisplayedColumns();
			((FileServicesSelectorInterface) this).updateColumnHeaders(columns);
			return columns;
		}
		return null;
	}

	public BaseRemoteFileModelInterface getModel() {
		return model;
	}

	public SwingActionProvider getActionProvider() {
		return actionProvider;
	}

	public String getActionSupportType() {
		return supportType;
	}

	/** The view shown (list or detail). */
	public RemoteFileViewComponentInterface getViewComponent() {
		return viewPanel == null ? component : viewPanel.getViewComponent();
	}

	public void setSelectionMode(int mode) {
		selectionMode = mode;
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	public void setMultiSelectionEnabled(boolean multi) {
		multiSelection = multi;
		if (viewPanel != null)
			viewPanel.setMultiSelectionEnabled(multi);
	}

	public void setShowDirectoriesOnly(boolean b) {
		showDirectoriesOnly = b;
		if (b)
			selectionMode = DIRECTORIES_ONLY;
	}

	/** "Detail" or "List". */
	public void setInitialView(String view) {
		initialView = "Detail".equalsIgnoreCase(view) ? RemoteFileComponentPanel.getDetailViewName() : RemoteFileComponentPanel.getListViewName();
		if (viewPanel != null) {
			viewPanel.setViewComponent(initialView);
			component = viewPanel.getViewComponent();
			updateFilters();
		}
	}

	public void setShowFileNamePanel(boolean show) {
		if (filePanel != null)
			filePanel.setVisible(show);
	}

	public void setFileNameFieldEnabled(boolean enabled) {
		if (filePanel != null)
			filePanel.setFileNameFieldEnabled(enabled);
	}

	/** Puts the names in the file name field. */
	public void setFileSelections(String[] names) {
		if (filePanel == null)
			return;
		StringBuilder sb = new StringBuilder();
		if (names != null)
			for (String n : names)
				if (n != null)
					sb.append(sb.length() == 0 ? "" : " ").append(n);
		filePanel.setFileName(sb.toString());
	}

	/** Selects the folders with these names in the view (none for null). */
	public void setFolderSelections(String[] names) {
		if (viewPanel == null)
			return;
		javax.swing.JTable t = (javax.swing.JTable) viewPanel.getViewComponent().getViewComponent();
		t.clearSelection();
		if (names == null || model == null)
			return;
		for (int row = 0; row < t.getRowCount(); row++) {
			Object name = t.getValueAt(row, 0);
			for (String n : names)
				if (n != null && n.equals(name))
					t.addRowSelectionInterval(row, row);
		}
	}

	/** The root folder can be chosen only by selectors that choose folders. */
	public boolean isRootFolderSelectable() {
		return selectionMode != FILES_ONLY;
	}

	/** Removes the new-folder action from the toolbar. */
	public void removeFolderActions() {
		actionProvider.getActionOrderList(supportType, this, TOOLBAR_AREA).remove("ADD_FOLDER_ACTION");
		if (buttonPanel != null)
			buttonPanel.refreshToolBarActions();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Called when the selection is accepted (for example by the dialog's OK button). */
	public void approveSelection() {
		cancelled = false;
	}

	/** Called when the selection is abandoned. */
	public void cancelSelection() {
		cancelled = true;
	}

	boolean isSelectable(RemoteFileMetadataInterface node) {
		if (node.isFolder())
			return selectionMode != FILES_ONLY;
		return selectionMode != DIRECTORIES_ONLY && !showDirectoriesOnly;
	}

	/** The selected entries that the selection mode accepts. */
	public List getSelectedNodes() {
		List<RemoteFileMetadataInterface> out = new ArrayList<RemoteFileMetadataInterface>();
		if (viewPanel != null)
			for (RemoteFileMetadataInterface n : viewPanel.getViewComponent().getSelectedNodes())
				if (isSelectable(n))
					out.add(n);
		return out;
	}

	/**
	 * The chosen entries as locations (names when fullPath is false): the selected entries the
	 * selection mode accepts, else the name typed in the current folder, else (when folders are
	 * chosen) the current folder.
	 */
	public List getReturnedInformation(boolean fullPath) {
		List<String> out = new ArrayList<String>();
		for (Object o : getSelectedNodes()) {
			RemoteFileMetadataInterface n = (RemoteFileMetadataInterface) o;
			out.add(fullPath ? n.getLocation() : n.getName());
		}
		if (!out.isEmpty() || model == null)
			return out;
		String typed = filePanel == null ? "" : filePanel.getFileName();
		if (typed.length() > 0 && selectionMode != DIRECTORIES_ONLY) {
			out.add(fullPath ? model.getLocation() + "/" + typed : typed);
		} else if (selectionMode == DIRECTORIES_ONLY && viewPanel != null && viewPanel.getViewComponent().getSelectedNodes().isEmpty()
				&& (model.getLocation().length() > 0 || isRootFolderSelectable())) {
			String loc = model.getLocation();
			out.add(fullPath ? (loc.length() == 0 ? "/" : loc) : loc.substring(loc.lastIndexOf('/') + 1));
		}
		return out;
	}

	/** Shows the folder at the location. */
	public void openFolder(String location) {
		if (model == null)
			return;
		model.setLocation(location);
		updateFilters();
		viewPanel.fireSelectionChanged();
	}

	public void openParentFolder() {
		if (model == null)
			return;
		String loc = model.getLocation();
		int i = loc.lastIndexOf('/');
		openFolder(i <= 0 ? "" : loc.substring(0, i));
	}

	/** A file was chosen by double click: the view reports the completed selection. */
	void fileSelectionComplete() {
		viewPanel.fireFileSelectionComplete();
	}

	void viewSelectionChanged(RemoteFileTableComponent view) {
		if (view != viewPanel.getViewComponent())
			return;
		updateFilters();
		filePanel.selectionChanged(view.getSelectedNodes());
		if (buttonPanel != null)
			buttonPanel.refreshToolBarActions();
		viewPanel.fireSelectionChanged();
	}

	/** Lists only entries of the given types (all for an empty list). */
	void applyTypeFilter(List<String> types) {
		if (model instanceof com.ralnoro.swing.models.remotefileselector2.AbstractRemoteFileModel)
			((com.ralnoro.swing.models.remotefileselector2.AbstractRemoteFileModel) model).setFilterValues(types.isEmpty() ? null : types);
	}

	/** The context of the actions of a view: the model, the view and its selected entry. */
	ActionSupportFilter getFilterFor(JComponent viewer) {
		ActionSupportFilter f = new ActionSupportFilter();
		RemoteFileViewComponentInterface view = viewPanel.getListViewComponent().getViewComponent() == viewer ? viewPanel.getListViewComponent()
				: viewPanel.getDetailViewComponent();
		List<RemoteFileMetadataInterface> nodes = view.getSelectedNodes();
		try {
			f.setAttribute("model", model);
			f.setAttribute("viewer", viewer);
			f.setAttribute("table", viewer);
			f.setAttribute("component", view);
			f.setAttribute("node", nodes.size() == 1 ? nodes.get(0) : null);
			f.setAttribute("nodes", nodes);
			f.setAttribute("rfsPanel", this);
		} catch (AttributeSetException e) {
			throw new IllegalStateException(e);
		}
		return f;
	}

	private void updateFilters() {
		if (viewPanel == null)
			return;
		JComponent viewer = viewPanel.getViewComponent().getViewComponent();
		ActionSupportFilter f = getFilterFor(viewer);
		try {
			for (String name : new String[] { "model", "viewer", "table", "component", "node", "nodes", "rfsPanel" }) {
				toolbarFilter.setAttribute(name, f.getAttribute(name));
				drillDownFilter.setAttribute(name, f.getAttribute(name));
			}
		} catch (AttributeSetException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The entry actions of the view, brought up to date for its selection. */
	List<BaseAction> updateViewActions(JComponent viewer) {
		return actionProvider.updateActions(supportType, viewer, DATA_CELL_AREA, getFilterFor(viewer));
	}

	/** The toolbar actions, brought up to date for the current folder and selection. */
	List<BaseAction> updateToolBarActions() {
		updateFilters();
		return actionProvider.updateActions(supportType, this, TOOLBAR_AREA, toolbarFilter);
	}

	/** Switches the view when the event carries a "viewType". */
	public void contentsChanged(ContentsChangedEvent event) {
		if (event instanceof ActionProviderEvent) {
			Map info = ((ActionProviderEvent) event).getEventInfo();
			if (info != null && info.get("viewType") instanceof String) {
				viewPanel.setViewComponent((String) info.get("viewType"));
				component = viewPanel.getViewComponent();
				updateFilters();
			}
		}
	}
}
