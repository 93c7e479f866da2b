// Stand-in for the platform's graph wizard: a two-step dialog that picks a chart type and its variables from a data model, builds the chart and reports "Finish" to its action listeners.
package com.ralnoro.graphics.silk.ui.graphwizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.table.TableModel;

import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.data.ChartData;
import com.ralnoro.graphics.silk.histogram.AbstractComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.DataModel;

public class GraphWizard extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final String[] TYPES = { "Histogram", "Bar Chart", "Line Plot", "Table" };

	private final DataModel dataModel;
	private final Frame owner;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();
	private final CardLayout cards = new CardLayout();
	private final JPanel pages = new JPanel(cards);
	private final JRadioButton[] typeButtons = new JRadioButton[TYPES.length];
	private final JComboBox<String> xVar = new JComboBox<String>();
	private final JComboBox<String> yVar = new JComboBox<String>();
	private final JButton back = new JButton("< Back");
	private final JButton next = new JButton("Next >");
	private final JButton finish = new JButton("Finish");
	private int page;
	private JComponent graph;

	public GraphWizard(Frame owner, DataModel dataModel) {
		super(owner, "Graph Wizard", true);
		this.owner = owner;
		this.dataModel = dataModel;

		JPanel typePage = new JPanel(new GridLayout(0, 1));
		typePage.setBorder(BorderFactory.createTitledBorder("Chart type"));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < TYPES.length; i++) {
			typeButtons[i] = new JRadioButton(TYPES[i], i == 0);
			group.add(typeButtons[i]);
			typePage.add(typeButtons[i]);
		}
		JPanel rolePage = new JPanel(new GridLayout(0, 2, 5, 5));
		rolePage.setBorder(BorderFactory.createTitledBorder("Roles"));
		TableModel tm = ChartData.toTableModel(dataModel);
		yVar.addItem("");
		for (int i = 0; tm != null && i < tm.getColumnCount(); i++) {
			xVar.addItem(tm.getColumnName(i));
			yVar.addItem(tm.getColumnName(i));
		}
		rolePage.add(new JLabel("X / Category:"));
		rolePage.add(xVar);
		rolePage.add(new JLabel("Y / Response:"));
		rolePage.add(yVar);
		pages.add(typePage, "0");
		pages.add(rolePage, "1");

		JButton cancel = new JButton("Cancel");
		back.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(page - 1);
			}
		});
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(page + 1);
			}
		});
		finish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finish();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				fire("Cancel");
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(back);
		buttons.add(next);
		buttons.add(finish);
		buttons.add(cancel);
		getContentPane().add(pages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		showPage(0);
		pack();
		setLocationRelativeTo(owner);
	}

	private void showPage(int p) {
		page = Math.max(0, Math.min(1, p));
		cards.show(pages, Integer.toString(page));
		back.setEnabled(page > 0);
		next.setEnabled(page < 1);
		finish.setEnabled(page == 1 && xVar.getItemCount() > 0);
	}

	private void finish() {
		String x = (String) xVar.getSelectedItem();
		String y = (String) yVar.getSelectedItem();
		boolean hasY = y != null && y.length() > 0;
		if (typeButtons[3].isSelected()) {
			JTableComponent t = new JTableComponent();
			t.setDataSource(dataModel);
			graph = t;
		} else {
			AbstractComponent c;
			if (typeButtons[0].isSelected()) {
				c = new BaseHistComponent();
				c.setDataSource(dataModel);
				c.setRole(x, RoleInterface.ROLE_X);
				if (hasY)
					c.setRole(y, RoleInterface.ROLE_RESPONSE);
			} else if (typeButtons[1].isSelected()) {
				c = new VerticalBarComponent();
				c.setDataSource(dataModel);
				c.setRole(x, RoleInterface.ROLE_CATEGORY);
				if (hasY)
					c.setRole(y, RoleInterface.ROLE_RESPONSE);
			} else {
				c = new LinePlotComponent();
				c.setDataSource(dataModel);
				c.setRole(x, RoleInterface.ROLE_X);
				c.setRole(hasY ? y : x, RoleInterface.ROLE_Y);
			}
			c.setTitle(1, hasY ? y + " by " + x : x);
			c.create(null);
			graph = c;
		}
		setVisible(false);
		fire("Finish");
	}

	private void fire(String command) {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		for (ActionListener l : new ArrayList<ActionListener>(listeners))
			l.actionPerformed(e);
	}

	/** The chart built on Finish, or null. */
	public JComponent getGraph() {
		return graph;
	}

	/** The image (icon) for the frame that shows the chart. */
	public Image getImage() {
		return owner == null ? null : owner.getIconImage();
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	public void removeActionListener(ActionListener l) {
		listeners.remove(l);
	}
}
