/*
 * Shows and edits a node's gains-table score cutoffs as a three-column Swing table model.
 * newInstance finds the table, updating the node once if it is missing, and the constructor caches
 * its TRAIN rows as bucket and cutoff pairs. Edits never change that cache: they go into a map
 * keyed by bucket that getValueAt checks first. setValueAt pushes neighbouring cutoffs apart so
 * that each row stays below the one above it. close(true) writes the edits back with a generated
 * data step and then asks the node to update its score buckets.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class ScoreRangeEditingModel extends AbstractTableModel {

	private String _node;
	private MiningWorkspace _ws;
	/**
	 * Maps an Integer bucket id to the Double cutoff the user typed. It overrides the cached
	 * value, and its sorted keys set the order of the generated data step.
	 */
	private SortedMap _userEdits = new TreeMap();
	private static final int COLUMNS = 3;

	private static final int BUCKET_ID_COLUMN = 0;
	private static final int BUCKET_COLUMN = 1;
	private static final int CUTOFF_COLUMN = 2;

	private static final int DIRECTION_UP = 1;
	private static final int DIRECTION_DOWN = 2;

	/**
	 * Gap, in score units, placed between an edited cutoff and a neighbour it collided with.
	 */
	private static final int ADJUST_AMOUNT = 5;

	private DecimalFormat _format = new DecimalFormat();
	private String _tableName;

	/**
	 * Cached rows, each a double[] holding the bucket id and then the cutoff, in query order. Row
	 * 0 is a synthetic row built in the constructor.
	 */
	private List _list = new ArrayList();

	private static final String GAINSTABLENAME_TEMPLATE = "{0}.{1}_GAINSTABLE";
	private static final String LT_TEMPLATE = RB.getString("scorerange.bucket.lt.fmt.txt");
	private static final String GE_TEMPLATE = RB.getString("scorerange.bucket.ge.fmt.txt");
	private static final String BETWEEN_TEMPLATE = RB.getString("scorerange.bucket.between.fmt.txt");
	private static final String COLUMN_LABEL_BUCKET = RB.getString("scorerange.column.bucket.txt");
	private static final String COLUMN_LABEL_CUTOFF = RB.getString("scorerange.column.cutoff.txt");
	private static final String COLUMN_LABEL_BUCKET_ID = RB.getString("scorerange.column.bucketid.txt");
	private Component _component;

	public static ScoreRangeEditingModel newInstance(String node, MiningWorkspace ws, int precision, Component c) throws ScoreRangeModelException {

		String wsId = null;
		try {
			wsId = ws.getId();
		} catch (Throwable t) {
			throw new ScoreRangeModelException(t);
		}

		String tableName = MessageFormat.format(GAINSTABLENAME_TEMPLATE, new Object[] { wsId, node });

		// A missing table triggers one node update. Its failure is only reported, so the second
		// check below decides whether the user must run the node.
		if (!ws.doesTableExist(tableName)) {
			try {
				ws.updateNode(node);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}

		if (!ws.doesTableExist(tableName)) {
			throw new ScoreRangeModelNeedsRunException(VisualUtilities.RB.getString("messages.needrun.txt"));
		}

		try {
			return new ScoreRangeEditingModel(tableName, node, ws, precision, c);
		} catch (Throwable t) {
			throw new ScoreRangeModelException(t.getLocalizedMessage());
		}

	}

	private ScoreRangeEditingModel(String tableName, String node, MiningWorkspace ws, int precision, Component c) throws PlatformException, ApplicationException, SQLException {

		this._ws = ws;
		this._node = node;
		this._tableName = tableName;
		this._component = c;

		_format.setMaximumFractionDigits(precision);

		// cache the table data
		ResultSet rs = null;
		try {
			rs = ws.submitSQLQuery("SELECT bucket, _cutoff_score_ from " + tableName + " where DATAROLE='TRAIN'");

			// The first result row gives only its bucket id, which is paired with the second row's
			// cutoff as row 0. Result rows (1,90),(2,80),(3,70) cache as (1,80),(2,80),(3,70), and
			// a single result row leaves the table empty.
			int i = 0;
			double firstBucketID = 0;
			while (rs.next()) {

				if (++i == 1) {
					firstBucketID = rs.getDouble(1);
					continue;
				}
				if (i == 2) {
					_list.add(new double[] { firstBucketID, rs.getDouble(2) });
				}
				_list.add(new double[] { rs.getDouble(1), rs.getDouble(2) });
			}

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable t) {
					// ignore.
				}
			}
		}

	}

	public Object getValueAt(int row, int col) {

		Integer bucket = (int) (((double[]) _list.get(row))[0]);

		switch (col) {
		case BUCKET_ID_COLUMN:
			return MessageFormat.format(RB.getString("scorerange.bucket.id.fmt.txt"), new Object[] { bucket });

		case BUCKET_COLUMN:
			Object cutoff = null;

			if(row == 0){
				// the first row shows the range at or above the second row's cutoff
				cutoff=getValueAt(1, CUTOFF_COLUMN);
			}else{
			
				double[] entry = (double[]) _list.get(row==0?1:row);
	
				if (_userEdits.containsKey(bucket)) {
					cutoff = _userEdits.get(bucket);
				} else {
					cutoff = new Double(entry[1]);
				}
			}

			// With cached cutoffs 80 and 70 in rows 1 and 2, row 0 reads at or above 80, row 1
			// reads between 70 and 80, and row 2 reads below 70.
			if (row < _list.size() - 1 && row > 0) {
				Double nextCutoff = (Double) getValueAt(row + 1, CUTOFF_COLUMN);
				return MessageFormat.format(BETWEEN_TEMPLATE, new Object[] { nextCutoff, cutoff });
			} else {
				return MessageFormat.format((row == 0) ? GE_TEMPLATE : LT_TEMPLATE, new Object[] { cutoff });
			}

		case CUTOFF_COLUMN:
			// Row 0 returns an empty string rather than a Double, so getCutoffForRow must never be
			// called for it.
			if (row == 0) {
				return "";
			}
			if (_userEdits.containsKey(bucket)) {

				return _userEdits.get(bucket);
			}
			return ((double[]) _list.get(row))[1];

		}

		return "";
	}

	public String getColumnName(int c) {
		switch (c) {

		case BUCKET_ID_COLUMN:
			return COLUMN_LABEL_BUCKET_ID;

		case BUCKET_COLUMN:
			return COLUMN_LABEL_BUCKET;

		case CUTOFF_COLUMN:
			return COLUMN_LABEL_CUTOFF;

		default:
			return " ";
		}

	}

	public void setValueAt(Object value, int row, int col) {

		if (value == null) {
			return;
		}

		String text = value.toString();

		double number = Double.NaN;

		// Unparseable text leaves the stored value alone. The cell update repaints the old value
		// before the dialog is shown.
		try {
			number = Double.parseDouble(text);
		} catch (Throwable t) {
			fireTableCellUpdated(row, col);
			JOptionPane.showMessageDialog(_component, RB.getString("scorerange.errors.invalidcutoffnumber.txt"));
			return;
		}

		try {
			// A round trip through the format trims the value to the set precision, so with
			// precision 3 an entry of 12.34567 is stored as 12.346.
			number = _format.parse(_format.format(number)).doubleValue();
		} catch (Throwable t) {
			System.err.print(t);
		}

		setCutoffForRow(row, number);

		// Cutoffs must fall strictly as the row index grows. An upward collision is resolved
		// first, and the downward side is checked only when there is none.
		if (isOverlapping(row, DIRECTION_UP)) {
			adjustForRow(ADJUST_AMOUNT, row, DIRECTION_UP);
		} else if (isOverlapping(row, DIRECTION_DOWN)) {
			adjustForRow(ADJUST_AMOUNT, row, DIRECTION_DOWN);
		}

		fireTableDataChanged();

	}

	public int getColumnCount() {
		return COLUMNS;
	}

	private void setCutoffForRow(int row, double cutoff) {
		Integer bucket = (int) (((double[]) _list.get(row))[0]);
		_userEdits.put(bucket, new Double(cutoff));
	}

	public int getRowCount() {
		return _list.size();
	}

	private double getCutoffForRow(int row) {
		Double value = ((Double) getValueAt(row, CUTOFF_COLUMN));
		return value.doubleValue();
	}

	/**
	 * Upward, a row collides when the row above has a cutoff not greater than its own; rows 0 and
	 * 1 are exempt because row 0 has no number. Downward, a row collides when the row below has a
	 * cutoff not smaller than its own, and the last row is exempt.
	 */
	private boolean isOverlapping(int row, int direction) {

		double valueForThisRow = getCutoffForRow(row);

		if (direction == DIRECTION_UP) {
			if (row <= 1) {
				return false;
			}

			double valueForPrevRow = getCutoffForRow(row - 1);
			return (valueForPrevRow <= valueForThisRow);
		} else if (direction == DIRECTION_DOWN) {
			if (row >= _list.size() - 1) {
				return false;
			}

			double valueForNextRow = getCutoffForRow(row + 1);
			return valueForNextRow >= valueForThisRow;
		}
		return false;
	}

	public boolean isCellEditable(int row, int col) {

		if (col != CUTOFF_COLUMN) {
			return false;
		}

		if (row == 0) {
			return false;
		}

		return true;
	}

	/**
	 * Closes without saving, so nothing is written, and any exception is only printed.
	 */
	public void close() {
		try {
			close(false);
		} catch (ScoreRangeModelException e) {
			e.printStackTrace();
		}

	}
	
	public void reset(){
		_userEdits.clear();
		fireTableDataChanged();
	}

	public void close(boolean save) throws ScoreRangeModelException {
		if (save && _userEdits.size() > 0) {
			Iterator iter = _userEdits.keySet().iterator();
			// Builds a data step that rewrites the whole table and sets _cutoff_score_ for each
			// edited bucket. The step has no DATAROLE filter, so edits {1: 90.0} produce when(1)
			// _cutoff_score_=90.0; for every row of bucket 1.
			StringBuffer buf = new StringBuffer("data ");
			buf.append(_tableName).append(";\n");
			buf.append("set ").append(_tableName).append(";\n");
			buf.append("select (bucket);\n");
			while (iter.hasNext()) {
				Integer key = (Integer) iter.next();
				buf.append("when(").append(key).append(") ");
				buf.append("_cutoff_score_=").append(_userEdits.get(key)).append(";\n");
			}
			buf.append("otherwise;\n");
			buf.append("end;\nrun;");

			try {
				_ws.submitSASCode(buf.toString());
			} catch (Throwable t) {
				throw new ScoreRangeModelException(t);
			}

			try {
				// The node update is requested only after the table write has succeeded.
				_ws.doRequest(_node, "updateScoreBuckets", null);

			} catch (Throwable t) {
				throw new ScoreRangeModelException(t);
			}
		}
	}

	private void adjustForRow(int amount, int row, int direction) {

		int nextRow = (direction == DIRECTION_UP) ? row - 1 : row + 1;
		double cutoff = getCutoffForRow(row);
		double nextCutoff = getCutoffForRow(nextRow);
		// The neighbour is placed exactly amount away, and the check repeats from it, so the push
		// can cascade. With row 1 at 80 and row 2 set to 85, row 1 becomes 90.
		nextCutoff = ((direction == DIRECTION_UP)) ? cutoff + amount : cutoff - amount;
		setCutoffForRow(nextRow, nextCutoff);

		if (isOverlapping(nextRow, direction)) {
			adjustForRow(amount, nextRow, direction);
		}

	}
}
