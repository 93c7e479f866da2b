// Stand-in for the platform's remote file table view: a sortable table of the entries of a remote file model; double-clicking a folder opens it, double-clicking a file completes the selection, right-clicking shows the entry actions.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.visuals.tableview.TableView;

public class RemoteFileTableComponent implements RemoteFileViewComponentInterface, DetailViewComponentInterface {

	private final BaseRemoteFileSelectorPanel selector;
	private final boolean detail;
	private final RemoteFileTable table = new RemoteFileTable();
	private BaseRemoteFileModelInterface model;

	/** The table of a view; with detail false only the name column is shown (list view). */
	public RemoteFileTableComponent(BaseRemoteFileSelectorPanel selector, boolean detail) {
		this.selector = selector;
		this.detail = detail;
		table.setFillsViewportHeight(true);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					RemoteFileTableComponent.this.selector.viewSelectionChanged(RemoteFileTableComponent.this);
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
					handleDoubleClick();
			}

			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
	}

	private void popup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		int row = table.rowAtPoint(e.getPoint());
		if (row >= 0 && !table.isRowSelected(row))
			table.setRowSelectionInterval(row, row);
		List<BaseAction> actions = selector.updateViewActions(table);
		JPopupMenu menu = new JPopupMenu();
		for (BaseAction a : actions)
			if (a.getReturnStatus() != BaseAction.STATUS_HIDDEN)
				menu.add(new JMenuItem(a));
		if (menu.getComponentCount() > 0)
			menu.show(table, e.getX(), e.getY());
	}

	public JComponent getViewComponent() {
		return table;
	}

	public JComponent getDetailViewComponent() {
		return table;
	}

	public boolean isDetail() {
		return detail;
	}

	public void setModel(BaseRemoteFileModelInterface model) {
		this.model = model;
		table.setAutoCreateColumnsFromModel(true);
		table.setModel(new SortableTableModelAdapter(model));
		table.setAutoCreateColumnsFromModel(false);
		if (detail) {
			TableColumnModel columns = selector.getDetailColumns();
			if (columns != null)
				table.setColumnModel(columns);
		} else {
			int name = model.getColumnIndex(BaseRemoteFileModelInterface.NAME_COLUMN);
			TableColumnModel cm = table.getColumnModel();
			for (int i = cm.getColumnCount() - 1; i >= 0; i--)
				if (cm.getColumn(i).getModelIndex() != name)
					cm.removeColumn(cm.getColumn(i));
		}
	}

	public void setMultiSelectionEnabled(boolean multi) {
		table.setSelectionMode(multi ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}

	public List<RemoteFileMetadataInterface> getSelectedNodes() {
		List<RemoteFileMetadataInterface> out = new ArrayList<RemoteFileMetadataInterface>();
		if (model == null || !(table.getModel() instanceof SortableTableModelAdapter))
			return out;
		SortableTableModelAdapter sorter = (SortableTableModelAdapter) table.getModel();
		for (int row : table.getSelectedRows()) {
			int r = table.convertRowIndexToModel(row);
			if (r >= 0 && r < sorter.getRowCount())
				out.add(model.getNodeAt(sorter.convertRowIndexToModel(r)));
		}
		return out;
	}

	/** Opens the selected folder, or completes the selection of the selected file. */
	public void handleDoubleClick() {
		List<RemoteFileMetadataInterface> nodes = getSelectedNodes();
		if (nodes.size() != 1)
			return;
		RemoteFileMetadataInterface n = nodes.get(0);
		if (n.isFolder())
			selector.openFolder(n.getLocation());
		else
			selector.fileSelectionComplete();
	}

	/** The table of the view: editable (for renames) only while a rename is under way. */
	private final class RemoteFileTable extends TableView implements ActionProviderViewInterface {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column) {
			return Boolean.TRUE.equals(getClientProperty("renaming")) && model != null
					&& convertColumnIndexToModel(column) == model.getColumnIndex(BaseRemoteFileModelInterface.NAME_COLUMN);
		}

		public ActionSupportFilter getActionSupportFilter() {
			return selector.getFilterFor(this);
		}
	}
}
