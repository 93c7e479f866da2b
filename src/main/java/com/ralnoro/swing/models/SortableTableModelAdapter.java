/*
 * A sorted view over another TableModel. rows maps each view row to a model row, and every cell
 * read or write goes through that map. sort resolves column names to indexes, rebuilds the
 * identity map, sorts it with a multi-column comparison and reports that all data changed. The
 * adapter listens to its model: a structure change drops the sort, and any other change sorts
 * again by the remembered columns, falling back to model order if that fails.
 */
package com.ralnoro.swing.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import com.ralnoro.table.SortException;
import com.ralnoro.table.SortableInterface;

public class SortableTableModelAdapter extends AbstractTableModel implements SortableInterface, TableModelListener {

   private static final long serialVersionUID = 1L;
   private final TableModel model;
   /** row of this adapter to row of the model */
   private Integer[] rows = new Integer[0];
   private String[] sortedColumns = new String[0];
   private int[] sortedDirections = new int[0];
   private boolean sortAllowed = true;

   public SortableTableModelAdapter(TableModel model) {
      this.model = model;
      model.addTableModelListener(this);
      resetRows();
   }

   /** The model being sorted. */
   public TableModel getModel() {
      return model;
   }

   private void resetRows() {
      rows = new Integer[model.getRowCount()];
      for (int i = 0; i < rows.length; i++)
         rows[i] = Integer.valueOf(i);
   }

   /** The model row shown at row index of this adapter. */
   public int convertRowIndexToModel(int index) {
      return rows[index].intValue();
   }

   public int getRowCount() {
      return rows.length;
   }

   public int getColumnCount() {
      return model.getColumnCount();
   }

   public String getColumnName(int column) {
      return model.getColumnName(column);
   }

   public Class<?> getColumnClass(int column) {
      return model.getColumnClass(column);
   }

   public boolean isCellEditable(int row, int column) {
      return model.isCellEditable(convertRowIndexToModel(row), column);
   }

   public Object getValueAt(int row, int column) {
      return model.getValueAt(convertRowIndexToModel(row), column);
   }

   public void setValueAt(Object value, int row, int column) {
      model.setValueAt(value, convertRowIndexToModel(row), column);
   }

   public boolean isSortAllowed() {
      return sortAllowed;
   }

   /** A column can be sorted when it exists. */
   public boolean isColumnSortable(String columnID) {
      for (int c = 0; c < model.getColumnCount(); c++)
         if (model.getColumnName(c).equals(columnID))
            return true;
      return false;
   }

   public String[] getSortedColumns() {
      return sortedColumns.clone();
   }

   public int[] getSortedDirections() {
      return sortedDirections.clone();
   }

   /** Sorts ascending by the one column. */
   public void sortColumn(String columnName) {
      try {
         sort(new String[] { columnName }, new int[] { ASC_ORDER });
      } catch (SortException e) {
         throw new IllegalArgumentException(e.getMessage(), e);
      }
   }

   public void sort(String[] columnIDs, int[] sortDirections) throws SortException {
      if (!sortAllowed)
         throw new SortException();
      // Each column needs exactly one direction. Every SortException here is thrown before rows
      // are touched, so a bad request leaves the previous view and sort in place.
      if (columnIDs == null || sortDirections == null || columnIDs.length != sortDirections.length)
         throw new SortException();
      final int[] cols = new int[columnIDs.length];
      for (int i = 0; i < cols.length; i++) {
         cols[i] = -1;
         // When column names repeat, the last column with that name is used, because later matches
         // overwrite earlier ones.
         for (int c = 0; c < model.getColumnCount(); c++)
            if (model.getColumnName(c).equals(columnIDs[i]))
               cols[i] = c;
         if (cols[i] < 0)
            throw new SortException();
      }
      // Copied so that later changes to the caller's array do not alter the stored sort.
      final int[] dirs = sortDirections.clone();
      // Each sort starts from model order, and Collections.sort is stable, so rows that tie in
      // every sort column keep their model order.
      resetRows();
      List<Integer> list = new ArrayList<Integer>(Arrays.asList(rows));
      Collections.sort(list, new Comparator<Integer>() {
         public int compare(Integer a, Integer b) {
            for (int i = 0; i < cols.length; i++) {
               // Columns are compared in order and the first difference decides. Example: sorting
               // by Region ascending and Sales descending, the rows (East, 5) and (East, 9) tie on
               // Region. On Sales, r is negative, which is negated, so (East, 9) comes first.
               int r = compareValues(model.getValueAt(a.intValue(), cols[i]), model.getValueAt(b.intValue(), cols[i]));
               if (r != 0)
                  return dirs[i] == DESC_ORDER ? -r : r;
            }
            return 0;
         }
      });
      rows = list.toArray(new Integer[list.size()]);
      sortedColumns = columnIDs.clone();
      sortedDirections = dirs;
      fireTableDataChanged();
   }

   @SuppressWarnings({ "unchecked", "rawtypes" })
   private static int compareValues(Object a, Object b) {
      // Nulls sort before any value, and values of the same Comparable class compare naturally.
      // Anything else compares by toString, e.g. Integer 10 against String "9" compares "10" with
      // "9" and comes first.
      if (a == b)
         return 0;
      if (a == null)
         return -1;
      if (b == null)
         return 1;
      if (a instanceof Comparable && a.getClass().isInstance(b))
         return ((Comparable) a).compareTo(b);
      return a.toString().compareTo(b.toString());
   }

   /** Follows changes of the model: the sort is applied again. */
   public void tableChanged(TableModelEvent e) {
      // A HEADER_ROW event means the columns may have changed, so the sort, which refers to
      // columns by name, is dropped.
      if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
         resetRows();
         sortedColumns = new String[0];
         sortedDirections = new int[0];
         fireTableStructureChanged();
         return;
      }
      if (sortedColumns.length > 0) {
         try {
            // sort has already fired the data-changed event.
            sort(sortedColumns, sortedDirections);
            return;
         } catch (SortException ex) {
            // The remembered columns no longer resolve, so the sort is forgotten and rows are
            // shown in model order.
            sortedColumns = new String[0];
            sortedDirections = new int[0];
         }
      }
      resetRows();
      fireTableDataChanged();
   }
}
