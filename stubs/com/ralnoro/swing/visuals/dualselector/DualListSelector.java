// Stand-in for the platform's dual list selector: a source list and a target list with buttons (and double clicks) that move the selected or all items between them.
package com.ralnoro.swing.visuals.dualselector;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DualListSelector extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	protected static final String ADD = "ADD";
	protected static final String ADD_ALL = "ADD_ALL";
	protected static final String REMOVE = "REMOVE";
	protected static final String REMOVE_ALL = "REMOVE_ALL";

	private final JList<Object> source = new JList<Object>(new DefaultListModel<Object>());
	private final JList<Object> target = new JList<Object>(new DefaultListModel<Object>());
	private final JLabel sourceLabel = new JLabel();
	private final JLabel targetLabel = new JLabel();
	private final JButton add = new JButton(">");
	private final JButton addAll = new JButton(">>");
	private final JButton remove = new JButton("<");
	private final JButton removeAll = new JButton("<<");
	/** set at the end of the constructor: subclass state is not ready before */
	private boolean constructed;
	private final ListDataListener modelListener = new ListDataListener() {
		public void intervalAdded(ListDataEvent e) {
			updateButtons();
		}

		public void intervalRemoved(ListDataEvent e) {
			updateButtons();
		}

		public void contentsChanged(ListDataEvent e) {
			updateButtons();
		}
	};

	public DualListSelector() {
		super(new GridBagLayout());
		add.setActionCommand(ADD);
		addAll.setActionCommand(ADD_ALL);
		remove.setActionCommand(REMOVE);
		removeAll.setActionCommand(REMOVE_ALL);
		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
		for (JButton b : new JButton[] { add, addAll, remove, removeAll }) {
			b.addActionListener(this);
			buttons.add(b);
		}
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		add(listPanel(sourceLabel, source), c);
		c.gridx = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		add(buttons, c);
		c.gridx = 2;
		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		add(listPanel(targetLabel, target), c);
		source.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && isEnabled())
					actionPerformed(new ActionEvent(add, ActionEvent.ACTION_PERFORMED, ADD));
			}
		});
		target.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && isEnabled())
					actionPerformed(new ActionEvent(remove, ActionEvent.ACTION_PERFORMED, REMOVE));
			}
		});
		ListSelectionListener sel = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		};
		source.addListSelectionListener(sel);
		target.addListSelectionListener(sel);
		source.getModel().addListDataListener(modelListener);
		target.getModel().addListDataListener(modelListener);
		constructed = true;
		updateButtons();
	}

	private static JPanel listPanel(JLabel label, JList<Object> list) {
		JPanel p = new JPanel(new BorderLayout());
		p.add(label, BorderLayout.NORTH);
		p.add(new JScrollPane(list), BorderLayout.CENTER);
		return p;
	}

	/** The source (available items) list model. */
	public ListModel getModel() {
		return source.getModel();
	}

	@SuppressWarnings("unchecked")
	public void setModel(ListModel model) {
		source.getModel().removeListDataListener(modelListener);
		source.setModel(model);
		model.addListDataListener(modelListener);
		updateButtons();
	}

	/** The target (chosen items) list model. */
	public ListModel getTargetModel() {
		return target.getModel();
	}

	@SuppressWarnings("unchecked")
	public void setTargetModel(ListModel model) {
		target.getModel().removeListDataListener(modelListener);
		target.setModel(model);
		model.addListDataListener(modelListener);
		updateButtons();
	}

	/** The source list. */
	public JComponent getSourceComponent() {
		return source;
	}

	/** The target list. */
	public JComponent getTargetComponent() {
		return target;
	}

	@SuppressWarnings("unchecked")
	public void setSourceCellRenderer(ListCellRenderer renderer) {
		source.setCellRenderer(renderer);
	}

	@SuppressWarnings("unchecked")
	public void setTargetCellRenderer(ListCellRenderer renderer) {
		target.setCellRenderer(renderer);
	}

	/** Sets the tool tip of one of the two lists. */
	public void setToolTipText(JComponent list, String text) {
		if (list == source || list == target)
			list.setToolTipText(text);
	}

	public void setSourceLabel(String label) {
		sourceLabel.setText(label);
	}

	public void setTargetLabel(String label) {
		targetLabel.setText(label);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		source.setEnabled(enabled);
		target.setEnabled(enabled);
		updateButtons();
	}

	/** Whether "remove all" may move every target item back. */
	public boolean canTransferAllTargetItems() {
		return true;
	}

	/** Moves the selected (ADD, REMOVE) or all (ADD_ALL, REMOVE_ALL) items between the lists. */
	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		if (ADD.equals(cmd))
			move(source, target, source.getSelectedIndices());
		else if (ADD_ALL.equals(cmd))
			move(source, target, all(source));
		else if (REMOVE.equals(cmd))
			move(target, source, target.getSelectedIndices());
		else if (REMOVE_ALL.equals(cmd) && canTransferAllTargetItems())
			move(target, source, all(target));
		updateButtons();
	}

	private static int[] all(JList<Object> list) {
		int[] a = new int[list.getModel().getSize()];
		for (int i = 0; i < a.length; i++)
			a[i] = i;
		return a;
	}

	/** Moves the items at the indices; only DefaultListModel lists can change. */
	private static void move(JList<Object> from, JList<Object> to, int[] indices) {
		if (!(from.getModel() instanceof DefaultListModel) || !(to.getModel() instanceof DefaultListModel) || indices.length == 0)
			return;
		@SuppressWarnings("unchecked")
		DefaultListModel<Object> f = (DefaultListModel<Object>) from.getModel();
		@SuppressWarnings("unchecked")
		DefaultListModel<Object> t = (DefaultListModel<Object>) to.getModel();
		List<Object> moved = new ArrayList<Object>();
		for (int i = indices.length - 1; i >= 0; i--)
			if (indices[i] >= 0 && indices[i] < f.getSize())
				moved.add(0, f.remove(indices[i]));
		int first = t.getSize();
		for (Object o : moved)
			t.addElement(o);
		from.clearSelection();
		if (!moved.isEmpty())
			to.setSelectionInterval(first, t.getSize() - 1);
	}

	private void updateButtons() {
		if (!constructed)
			return;
		boolean on = isEnabled();
		add.setEnabled(on && !source.isSelectionEmpty());
		addAll.setEnabled(on && source.getModel().getSize() > 0);
		remove.setEnabled(on && !target.isSelectionEmpty());
		removeAll.setEnabled(on && target.getModel().getSize() > 0 && canTransferAllTargetItems());
	}
}
