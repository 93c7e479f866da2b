// Stand-in for the platform's WHERE clause builder: pick variable, operator and value, add conditions, and apply the clause to a data filter.
package com.ralnoro.graphics.silk.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;

public class WherePanel extends JPanel {

	public static final int ADD = 0, APPLY = 1, CUSTOM = 2, DELETE = 3, RESET = 4;

	private static final String[] OPERATORS = { "=", "^=", "<", "<=", ">", ">=" };

	private DataFilterReadInterface filter;
	private final JComboBox variables = new JComboBox();
	private final JComboBox operators = new JComboBox(OPERATORS);
	private final JTextField value = new JTextField(10);
	private final DefaultListModel conditions = new DefaultListModel();
	private final JList conditionList = new JList(conditions);
	private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private final JButton[] buttons = { new JButton("Add"), new JButton("Apply"), new JButton("Custom..."),
			new JButton("Delete"), new JButton("Reset") };

	public WherePanel() {
		super(new BorderLayout());
		JPanel top = new JPanel(new GridLayout(1, 3, 4, 4));
		top.add(variables);
		top.add(operators);
		top.add(value);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(conditionList), BorderLayout.CENTER);
		for (JButton b : buttons)
			buttonPanel.add(b);
		add(buttonPanel, BorderLayout.SOUTH);
		buttons[ADD].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addCondition();
			}
		});
		buttons[APPLY].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});
		buttons[CUSTOM].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String s = JOptionPane.showInputDialog(WherePanel.this, "WHERE", getWhereClause());
				if (s != null) {
					conditions.clear();
					if (s.trim().length() > 0)
						conditions.addElement(s.trim());
				}
			}
		});
		buttons[DELETE].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int i = conditionList.getSelectedIndex();
				if (i >= 0)
					conditions.remove(i);
			}
		});
		buttons[RESET].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				conditions.clear();
				apply();
			}
		});
	}

	/** Sets the data whose variables are offered and to which the clause is applied. */
	public void setData(Object data) {
		filter = FilterFactory.getDataSourceFilter(data);
		variables.removeAllItems();
		for (int i = 0; filter != null && i < filter.getNumberVariables(); i++)
			variables.addItem(filter.getVariableId(i));
	}

	public JButton getButton(int index) {
		return buttons[index];
	}

	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	private void addCondition() {
		Object var = variables.getSelectedItem();
		String v = value.getText().trim();
		if (var == null || v.length() == 0)
			return;
		boolean numeric = filter != null && filter.isNumericVariable(var);
		String literal = numeric ? v : "'" + v.replace("'", "''") + "'";
		conditions.addElement(var + " " + operators.getSelectedItem() + " " + literal);
	}

	/** The conditions joined with AND. */
	public String getWhereClause() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < conditions.size(); i++) {
			if (i > 0)
				sb.append(" and ");
			sb.append('(').append(conditions.get(i)).append(')');
		}
		return sb.toString();
	}

	/** Applies the clause to the data. */
	public void apply() {
		if (filter != null)
			filter.applyWhereClause(getWhereClause(), true);
	}
}
