/*
 * Lets the user reorder a list of model names and writes the new order back as a table. The inner
 * model sends a launch request, reads the table name from the XML reply and loads its NAME column
 * into a list. It sends a close request at term. Up and down clicks move the selected block one
 * row and shift the selection with it. OK rewrites the whole table from the list as generated SAS
 * code. The inner model sets _ws, _node and _dsname, which the outer class reads later.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ModelOrderingEditor extends CustomEditor implements ActionListener {
	private static final long serialVersionUID = -6555385581339008358L;
	private ModelOrderingModel _model;	
	private static final String QUERY_TEMPLATE = "SELECT NAME from {0}";
	private JTable _table;
	private JButton _btnUp;
	private JButton _btnDown;
	private static final int DIR_UP = -1;
	private static final int DIR_DOWN = 1;
	/**
	 * Empty until the model constructor reads it from the launch reply. The save step writes to
	 * this table.
	 */
	private String _dsname = "";
	private MiningWorkspace _ws;
	private String _node;
	
	private static final String LAUNCHMODELORDER = "launchModelOrder";
	private static final String CLOSEMODELORDER = "closeModelOrder";
	private static final String MODELORDERTABLE = "ModelOrderTable";

	
	class ModelOrderingModel extends DefaultTableModel
	{
		private static final long serialVersionUID = 8883206242577306454L;
		/**
		 * Names in display order, and the only data the table shows.
		 */
		private ArrayList _data = new ArrayList();
		
		public ModelOrderingModel(String node, MiningWorkspace workspace) throws Exception
		{
			_ws = workspace;
			_node = node;
			
			// The reply's root attribute ModelOrderTable names the table, and its NAME column is
			// read in result order.
			String inlist = workspace.doRequest(node, LAUNCHMODELORDER, null);
			Document doc = XML.parse(inlist);
			Node root = doc.getDocumentElement();
			NamedNodeMap attrs = root.getAttributes();
			_dsname = Utility.getAttribute(attrs, MODELORDERTABLE);
			String query = MessageFormat.format(QUERY_TEMPLATE, _dsname);
			ResultSet rs = null;
			try
			{
				rs = workspace.submitSQLQuery(query);
			} catch (Exception e)
			{
				// A failed query surfaces as a ModelOrderingEditorException with a localized
				// message.
				throw new ModelOrderingEditorException(VisualUtilities.RB.getString("messages.needtable.txt"));
			}
			try
			{
				while (rs.next())
				{
					_data.add(rs.getString(1));
				}
			} finally
			{
				// The result set is closed even if reading fails, and a failure to close is only
				// printed.
				try
				{
					rs.close();
				} catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
		}
		
		/**
		 * Determine whether rows can be moved to a new position.
		 * @param rows
		 * @param to
		 * @return whether can be moved
		 */
		public boolean canMove(int[] rows, int to)
		{
			// Only the target is checked, and it must lie in 0 to size-1. An empty selection
			// arrives as -1 from getToValue and is refused.
			if (to < 0)
				return false;
			
			else if (to >= _data.size())
				return false;
		
			return true;
		}
		
		/**
		 * Move a range of rows to a new position
		 * @param rows
		 * @param to
		 * @return actual shift as a result of the move
		 */
		public int move(int[] rows, int to)
		{
			if (!canMove(rows, to))
				return 0;
			
			int top = rows[0];
			int bottom = rows[rows.length - 1];
			
			if (top > bottom)
			{
				int temp = top;
				top = bottom;
				bottom = temp;
			}
			
			ArrayList temp = new ArrayList();
			// Removing repeatedly at index top cuts the whole block, because each removal shifts
			// the next row into that index.
			for(int i = top; i <= bottom; i++)
			{
				temp.add((String)_data.get(top));
				_data.remove(top);
			}
			
			for(int i = 0; i < temp.size(); i++)
			{
				// When moving down the target was counted before the cut, so it is pulled back by
				// size-1. Example: A,B,C,D with rows 1..2 and to=3 becomes A,D after the cut, then
				// B goes in at 2 and C at 3.
				_data.add(to + i + (to > bottom? (1 - temp.size()) : 0), temp.get(i));
			}
			
			fireTableDataChanged();
			
			// Returns how far the block moved: positive down, negative up, 0 if the target lay
			// inside the block. The example above returns 3-2=1.
			if (to > bottom)
				return to - bottom;
			else if (to < top)
				return to - top;
			else
				return 0;
		}

		@Override
		public String getColumnName(int c) {
			return RB.getString("modelOrdering.models.txt");
		}

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public int getRowCount() {
			// _data is still null if this runs from the DefaultTableModel constructor, since field
			// initializers run after it.
			if (_data == null)
				return 0;
			return _data.size();
		}

		@Override
		public Object getValueAt(int r, int c) {
			if (_data == null)
				return null;
			return _data.get(r);
		}

		@Override
		public boolean isCellEditable(int r, int c) {
			return false;
		}

		public void close()
		{
			// Skipped if the workspace was never set, and request errors are only printed.
			if (_ws == null)
				return;
			
			try
			{
				_ws.doRequest(_node, CLOSEMODELORDER, null);
			} catch (ApplicationException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean init() {
		this.setResizable(true);
		
		try
		{
			_model = new ModelOrderingModel(NodeAction.node, WorkspaceAction.getWorkspace());
		} catch (Throwable t)
		{
			ExceptionHandler.handle(t);
			return false;
		}
		
		_btnUp = new JButton(new ImageIcon(ImageLoader.getIcon("UpArrowBlack.gif", 16)));		
		VisualUtilities.setup(_btnUp, RB.getString("modelOrdering.moveUp.txt"));
		_btnUp.setHorizontalTextPosition(SwingConstants.RIGHT);
		_btnUp.setHorizontalAlignment(SwingConstants.LEFT);
		_btnUp.setToolTipText(VisualUtilities.RB.getString("tooltips.moveup.txt"));
		
		_btnDown = new JButton(new ImageIcon(ImageLoader.getIcon("DownArrowBlack.gif", 16)));		
		VisualUtilities.setup(_btnDown, RB.getString("modelOrdering.moveDown.txt"));
		_btnDown.setHorizontalTextPosition(SwingConstants.RIGHT);
		_btnDown.setHorizontalAlignment(SwingConstants.LEFT);
		_btnDown.setToolTipText(VisualUtilities.RB.getString("tooltips.movedown.txt"));		
		
		_btnUp.addActionListener(this);
		_btnDown.addActionListener(this);
		
		Dimension size1 = _btnUp.getPreferredSize();
		Dimension size2 = _btnDown.getPreferredSize();
		
		// The narrower button takes the wider one's preferred size so both have equal width.
		if (size1.width > size2.width)
			_btnDown.setPreferredSize(size1);
		else
			_btnUp.setPreferredSize(size2);
		
		JPanel east = new JPanel();
		east.setLayout(new BorderLayout());
		JPanel arrows = new JPanel();
		arrows.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10,10,10,10);
		arrows.add(_btnUp, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0,10,10,10);
		arrows.add(_btnDown, gridBagConstraints);
		
		east.add(arrows, BorderLayout.NORTH);
		_btnUp.setEnabled(false);
		_btnDown.setEnabled(false);
		
		_table = new JTable(_model);
		// Single-interval selection keeps the selected rows contiguous, which move relies on when
		// it takes the first and last rows as the block.
		_table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		_table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				int[] rows = _table.getSelectedRows();
				
				// Each button is enabled only if the row just past the selection in its direction
				// exists. Example: with 5 rows and rows 3..4 selected, down targets 5 and is
				// disabled, while up targets 2 and is enabled.
				_btnDown.setEnabled(_model.canMove(rows, getToValue(rows, DIR_DOWN)));
				_btnUp.setEnabled(_model.canMove(rows, getToValue(rows, DIR_UP)));
			}
		});
		this.mainPanel.setLayout(new BorderLayout());
		mainPanel.add(new JScrollPane(_table), BorderLayout.CENTER);
		mainPanel.add(east, BorderLayout.EAST);
		
		setTitle(RB.getString("modelOrdering.title.txt"));
		
		return true;
	}
	
	@Override
	public boolean doDataExchange(boolean save) 
	{
		if (save)
		{
			// Rebuilds the table as a SAS DATA step with in-line cards data. Each name is written
			// on its own line in the current order and read as a character variable of width 32.
			StringBuffer buf = new StringBuffer("data ").append(_dsname).append(";\n");
			buf.append("input name $32.;\n");
			buf.append("cards;\n");
			
			for(int i = 0; i < _model.getRowCount(); i++)
			{
				buf.append(((String)_model.getValueAt(i, 0)));
				buf.append("\n");				
			}
			
			buf.append(";\n");
			
			try
			{
				_ws.submitSASCode(buf.toString());
			} catch (Throwable t)
			{
				ExceptionHandler.handle(t);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Gives the index just outside the selection: its smallest row minus one for DIR_UP, otherwise
	 * its greatest row plus one, and -1 when nothing is selected. Example: rows 2..4 give 1 up and
	 * 5 down.
	 */
	private int getToValue(int[] rows, int dir)
	{
		if (rows.length < 1)
			return -1;
		
		int smallest = rows[0];
		int greatest = rows[rows.length - 1];
		
		if (smallest > greatest)
		{
			int temp = smallest;
			smallest = greatest;
			greatest = temp;
		}
		
		if (dir == DIR_UP)
			return smallest - 1;
		else
			return greatest + 1;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();
		
		int[] rows = _table.getSelectedRows();
		
		// Any source other than the up button counts as down.
		int shift = _model.move(rows, getToValue(rows, o == _btnUp? DIR_UP : DIR_DOWN));
		
		if (shift != 0)
		{
			// The selection moves by the same shift so the moved block stays selected.
			_table.setRowSelectionInterval(rows[0] + shift, rows[rows.length - 1] + shift);
		}
	}
	
	@Override
	public void term()
	{
		super.term();
		
		if (_model != null)
		{
			// The close request is sent after super.term, and only if the model was built.
			_model.close();
		}
	}

	@Override
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		
		list.add(this.btnOk);		
		list.add(this.btnCancel);
		
		return list;
	}
}
