// Stand-in for the platform's qualifiers dialog: a table of the qualifier items of an adapter where a value is chosen for each item (from the members of its tree), with Clear, OK and Cancel.
package com.ralnoro.swing.visuals.dataselectors.qualifiers;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeModel;

import com.ralnoro.dataselectors.qualifiers.QualifiersSelectorInterface;

public class QualifiersDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final QualifiersSelectorInterface adapter;
	private final JLabel itemLabel = new JLabel();
	private final JLabel itemsLabel = new JLabel();
	private final JButton clear = new JButton("Clear");
	private final ItemsModel items = new ItemsModel();
	private final JTable table = new JTable(items) {
		private static final long serialVersionUID = 1L;

		public TableCellEditor getCellEditor(int row, int column) {
			if (column == 1)
				return new DefaultCellEditor(new JComboBox<Object>(items.choices(row).toArray()));
			return super.getCellEditor(row, column);
		}
	};
	private final JScrollPane tableScroll = new JScrollPane(table);
	private String itemLabelText = "";
	private String itemName = "";
	private String skipItem;
	private boolean editOK;

	public QualifiersDialog(Frame parent, String title, boolean modal, QualifiersSelectorInterface adapter) {
		super(parent, title, modal);
		this.adapter = adapter;
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.isEditing())
					table.getCellEditor().stopCellEditing();
				editOK = true;
				setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editOK = false;
				setVisible(false);
			}
		});
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.isEditing())
					table.getCellEditor().cancelCellEditing();
				items.clearValues();
			}
		});
		JPanel top = new JPanel(new BorderLayout());
		top.add(itemLabel, BorderLayout.NORTH);
		top.add(itemsLabel, BorderLayout.SOUTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(clear);
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(tableScroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		items.load();
		pack();
		setLocationRelativeTo(parent);
	}

	public void itemLabel(String label) {
		itemLabelText = label;
		itemLabel.setText(itemLabelText + " " + itemName);
	}

	public void itemName(String name) {
		itemName = name;
		itemLabel.setText(itemLabelText + " " + itemName);
	}

	public void itemsLabel(String label) {
		itemsLabel.setText(label);
	}

	public void itemsNameColumnLabel(String label) {
		items.headers[0] = label;
		items.fireTableStructureChanged();
	}

	public void itemsValueColumnLabel(String label) {
		items.headers[1] = label;
		items.fireTableStructureChanged();
	}

	public void clearButtonText(String text) {
		clear.setText(text);
	}

	/** Leaves the item with that id (the qualified item itself) out of the list. */
	public void skipItem(String itemID) {
		skipItem = itemID;
		items.load();
	}

	public void itemsListHeight(int height) {
		tableScroll.setPreferredSize(new Dimension(tableScroll.getPreferredSize().width, height));
		pack();
	}

	/** Item id to value; items without a value are left out. */
	public void initialValues(Map values) {
		items.setValues(values);
	}

	/** Item id to the chosen value, for the items given a value. */
	public Map selectedValues() {
		return items.getValues();
	}

	public boolean isEditOK() {
		return editOK;
	}

	/** The items of the adapter (name, id, chosen value). */
	private final class ItemsModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		final String[] headers = { "Item", "Value" };
		private final List<String> names = new ArrayList<String>();
		private final List<String> ids = new ArrayList<String>();
		private final List<Integer> indexes = new ArrayList<Integer>();
		private final Map<String, Object> values = new LinkedHashMap<String, Object>();

		void load() {
			names.clear();
			ids.clear();
			indexes.clear();
			int n = adapter == null ? 0 : adapter.getNumberOfItems();
			for (int i = 0; i < n; i++) {
				String id = adapter.getValue(i);
				if (id != null && id.equals(skipItem))
					continue;
				names.add(adapter.getName(i));
				ids.add(id);
				indexes.add(Integer.valueOf(i));
			}
			fireTableDataChanged();
		}

		/** The members of the item's tree, depth first, as the values that can be chosen. */
		List<Object> choices(int row) {
			List<Object> out = new ArrayList<Object>();
			out.add("");
			TreeModel tm = adapter.getTreeModel(indexes.get(row).intValue());
			if (tm != null && tm.getRoot() != null)
				collect(tm, tm.getRoot(), out);
			return out;
		}

		private void collect(TreeModel tm, Object node, List<Object> out) {
			for (int i = 0; i < tm.getChildCount(node); i++) {
				Object c = tm.getChild(node, i);
				out.add(c);
				collect(tm, c, out);
			}
		}

		void setValues(Map map) {
			values.clear();
			if (map != null)
				for (Object o : map.entrySet()) {
					Map.Entry e = (Map.Entry) o;
					values.put(String.valueOf(e.getKey()), e.getValue());
				}
			fireTableDataChanged();
		}

		Map<String, Object> getValues() {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (String id : ids)
				if (values.get(id) != null && !"".equals(values.get(id)))
					out.put(id, values.get(id));
			return out;
		}

		void clearValues() {
			values.clear();
			fireTableDataChanged();
		}

		public int getRowCount() {
			return names.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return headers[column];
		}

		public boolean isCellEditable(int row, int column) {
			return column == 1;
		}

		public Object getValueAt(int row, int column) {
			return column == 0 ? names.get(row) : values.get(ids.get(row));
		}

		public void setValueAt(Object value, int row, int column) {
			if (column == 1) {
				values.put(ids.get(row), value);
				fireTableCellUpdated(row, column);
			}
		}
	}
}
