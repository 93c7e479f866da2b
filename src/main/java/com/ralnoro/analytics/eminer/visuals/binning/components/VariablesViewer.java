package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * The variables tab of the interactive binning editor: a sortable table of the node's variables
 * (the results model), and the place where a new role chosen for the current variable is sent to
 * the binning service. Listeners hear when the variables changed on the server and when the user
 * sorted the table, so the editor can reload and keep its variable chooser in the table's order.
 */
public class VariablesViewer extends JPanel
{
	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(VariablesViewer.class);

	/** Role codes of the binning service's updateBinningResults. */
	private static final int NEW_ROLE_INPUT = 1;
	private static final int NEW_ROLE_REJECTED = 2;
	private static final int NEW_ROLE_DEFAULT = 3;

	private BinningResultsModel resultsModel;

	private BinningServiceInterface binningService;

	private JScrollPane variablesScrollPane;

	private JTable variablesTable;

	private TableRowSorter<BinningResultsModel> sorter;

	/** Whether the user has sorted the table, so its row order differs from the model's. */
	private boolean updated = false;

	public VariablesViewer()
	{
		initComponents();
	}

	protected void initComponents()
	{
		variablesScrollPane = new JScrollPane();
		variablesTable = new JTable();
		// One row at a time, matching the single current variable the role change works on.
		variablesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		variablesTable.setAutoCreateColumnsFromModel(true);

		setLayout(new FormLayout("default:grow", "fill:default:grow"));
		variablesScrollPane.setViewportView(variablesTable);
		add(variablesScrollPane, CC.xy(1, 1));
	}

	/**
	 * Shows the results model in the table; call after setResultsModel.
	 */
	public void init()
	{
		// resultsModel must be set first: JTable.setModel throws IllegalArgumentException for
		// null.
		variablesTable.setModel(resultsModel);
		sorter = new TableRowSorter<BinningResultsModel>(resultsModel);
		variablesTable.setRowSorter(sorter);
		// The listeners hear of a sort the user asked for (new sort keys), once the rows are in
		// their new order; a re-sort after the results were reloaded is not reported, since the
		// editor reloads the results when it is told.
		sorter.addRowSorterListener(new RowSorterListener()
		{
			// The flag carries a sort-key change across to the SORTED event that follows it.
			private boolean sortKeysChanged = false;

			public void sorterChanged(RowSorterEvent e)
			{
				if (e.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED)
				{
					// SORT_ORDER_CHANGED comes before the rows are reordered, so listeners are
					// told only on the next SORTED.
					sortKeysChanged = true;
				}
				else if (e.getType() == RowSorterEvent.Type.SORTED && sortKeysChanged)
				{
					sortKeysChanged = false;
					// Clearing the sort keys leaves the rows in model order again, so updated goes
					// back to false.
					updated = !sorter.getSortKeys().isEmpty();
					fireTableRowSortOrderChanged(new TableRowSortOrderChanged(VariablesViewer.this));
				}
			}
		});
	}

	public JTable getVariablesTable()
	{
		return variablesTable;
	}

	public void setResultsModel(BinningResultsModel resultsModel)
	{
		this.resultsModel = resultsModel;
	}

	public void setBinningService(BinningServiceInterface binningService)
	{
		this.binningService = binningService;
	}

	public boolean isUpdated()
	{
		return updated;
	}

	/**
	 * The names of the variables in the order the table shows them, trimmed as the results
	 * model's own list of names is.
	 */
	public List<String> getVariableNamesViewSort()
	{
		List<String> names = new ArrayList<String>();
		int rows = variablesTable.getRowCount();
		for (int i = 0; i < rows; i++)
		{
			// getRowCount counts view rows. Without the conversion to model indexes the names
			// would come out in model order, not the shown order.
			NodeResultDTO dto = resultsModel.getRowValue(variablesTable.convertRowIndexToModel(i));
			// Trailing or leading spaces are dropped, e.g. "AGE  " becomes "AGE".
			names.add(dto.getDisplayVar().trim());
		}
		return names;
	}

	/**
	 * Gives the current variable of the results model the role chosen on the statistics panel
	 * (its shown text: input, rejected or default), stores it through the binning service, and
	 * tells the listeners that the variables changed.
	 */
	public void variableRoleChanged(EventObject evt, String selectedRole)
	{
		// Without a model, a service or any rows, nothing is sent or fired.
		if (resultsModel == null || binningService == null || resultsModel.getRowCount() == 0)
			return;
		int newRole;
		String newRoleCode;
		// The role is matched on the localized texts. Any other text, null included, means the
		// default role.
		if (RB.getString("Common.text.input.txt").equals(selectedRole))
		{
			newRole = NEW_ROLE_INPUT;
			newRoleCode = BinningResultsModel.ROLE_INPUT;
		}
		else if (RB.getString("Common.text.rejected.txt").equals(selectedRole))
		{
			newRole = NEW_ROLE_REJECTED;
			newRoleCode = BinningResultsModel.ROLE_REJECTED;
		}
		else
		{
			newRole = NEW_ROLE_DEFAULT;
			newRoleCode = BinningResultsModel.ROLE_DEFAULT;
		}

		// The results model's current selection, not the table's selected row, picks the variable.
		NodeResultDTO current = resultsModel.getRowValue(resultsModel.getCurrentSelection());
		List<NodeResultDTO> changed = new ArrayList<NodeResultDTO>();
		changed.add(current);
		NodeResultsDTO resultsDTO = new NodeResultsDTO();
		resultsDTO.setNodeResults(changed);
		try
		{
			// The role is stored locally and listeners told only after the service accepts it. On
			// failure it is logged, shown and the method returns.
			binningService.updateBinningResults(resultsDTO, newRole);
		}
		catch (BinningServiceExceptionHolder e)
		{
			logger.fatal(e);
			ExceptionHandler.handle(e);
			return;
		}
		current.setNewRole(newRoleCode);
		fireVariablesChanged(new VariablesChanged(this));
	}

	//--------------------------------------------------------------------------------
	// Event Handling for Variables Change
	//--------------------------------------------------------------------------------

	/**
	 * The event sent when the variables were changed on the server.
	 */
	public class VariablesChanged extends EventObject
	{
		private static final long serialVersionUID = 1L;

		public VariablesChanged(Object source)
		{
			super(source);
		}
	}

	public interface VariablesChangedListener extends EventListener
	{
		public void variablesChanged(VariablesChanged evt);
	}

	public void addVariablesChangedListener(VariablesChangedListener listener)
	{
		listenerList.add(VariablesChangedListener.class, listener);
	}

	protected void fireVariablesChanged(VariablesChanged evt)
	{
		// The list holds class and listener pairs, so the loop steps by 2. Listeners are called in
		// the order they were added.
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2)
		{
			if (listeners[i] == VariablesChangedListener.class)
				((VariablesChangedListener) listeners[i + 1]).variablesChanged(evt);
		}
	}

	//--------------------------------------------------------------------------------
	// Event Handling for Table Row Sort Order Change
	//--------------------------------------------------------------------------------

	/**
	 * The event sent when the user sorted the variables table.
	 */
	public class TableRowSortOrderChanged extends EventObject
	{
		private static final long serialVersionUID = 1L;

		public TableRowSortOrderChanged(Object source)
		{
			super(source);
		}
	}

	public interface TableRowSortOrderChangedListener extends EventListener
	{
		public void TableRowSortOrderChanged(TableRowSortOrderChanged evt);
	}

	public void addTableRowSortOrderChangedListener(TableRowSortOrderChangedListener listener)
	{
		listenerList.add(TableRowSortOrderChangedListener.class, listener);
	}

	protected void fireTableRowSortOrderChanged(TableRowSortOrderChanged evt)
	{
		// Same pair layout as fireVariablesChanged, so the loop steps by 2.
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2)
		{
			if (listeners[i] == TableRowSortOrderChangedListener.class)
				((TableRowSortOrderChangedListener) listeners[i + 1]).TableRowSortOrderChanged(evt);
		}
	}
}
