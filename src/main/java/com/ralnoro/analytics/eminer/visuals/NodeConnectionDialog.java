/*
 * Shows a dialog naming the source node, with its icon, above a list of candidate target nodes,
 * and on OK records which targets the user picked. The constructor builds the layout once: with
 * candidates it shows a list, which by Swing default allows several rows to be chosen, preselected
 * at the first row; otherwise it shows a notice. isNodeAvailable records which branch ran so onOK
 * only reads the list when it exists. getSelectedToNodes returns the picked array, null after
 * cancel, and setDialogTitle and setNodeLabel reword the dialog from bundle keys, for example into
 * disconnection wording.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class NodeConnectionDialog extends EMDialog {
	private static final long serialVersionUID = 4028674828456636421L;
	private JLabel fromNodeJLabel;
	/**
	 * Stays false if the constructor fails before the list is built, so onOK never touches a null
	 * m_ToList.
	 */
	private boolean isNodeAvailable;
	private ToolNode m_FromNode, m_selectedToNode;
	/**
	 * One renderer instance paints every row, so each call resets text, icon and both colors;
	 * setOpaque(true) is needed because a JLabel paints no background otherwise.
	 */
	static class NodeCellRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = -4033993034807245441L;

		Color highlightColor = new Color(204, 204, 255);

		public NodeCellRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			ToolNode tn = (ToolNode) value;
			setText(tn.getTitleText());
			// Each node in the list must have component info, since its small icon is read without
			// a check.
			ComponentInfo m_componentInfo = tn.getToolInfo();
			ImageIcon im = m_componentInfo.getSmallIcon();
			setIcon(im);
			if (isSelected) {
				setBackground(highlightColor);
				setForeground(Color.black);
			} else {
				setBackground(Color.white);
				setForeground(Color.black);
			}

			return this;
		}

	}

	/**
	 * Null until OK is pressed with a selection, and reset to null by cancel.
	 */
	private ToolNode[] m_selectedToNodes = null;
	private JList m_ToList;
	private Vector m_ToVector;
	private JLabel jbl2;

	/**
	 * toVector holds the candidate ToolNodes in display order; any failure while building is
	 * passed to ExceptionHandler.handle and leaves the dialog partly filled rather than throwing.
	 */
	public NodeConnectionDialog(ToolNode fromNode, Vector toVector) {

		setSize(300, 300);
		setResizable(true);
		setTitle(RB.getString("titles.nodeconnectdialog.txt"));

		m_ToVector = toVector;
		try {
			mainPanel.setLayout(new BorderLayout());

			m_FromNode = fromNode;
			String name = m_FromNode.getTitleText();
			ComponentInfo m_componentInfo = m_FromNode.getToolInfo();
			ImageIcon im = m_componentInfo.getSmallIcon();

			String message = MessageFormat.format(RB
					.getString("messages.nodeconnection.connectsto.fmt.txt"), name);
			fromNodeJLabel = new JLabel(
                message);
			fromNodeJLabel.setHorizontalAlignment(SwingConstants.CENTER);
			fromNodeJLabel.setIcon(im);

			JPanel jp = new JPanel();
			jp.setLayout(new BorderLayout());

			// making a blank label to set the layout.
			jp.add(new JLabel(" "), BorderLayout.SOUTH);

			jp.add(fromNodeJLabel, BorderLayout.CENTER);
			mainPanel.add(jp, BorderLayout.NORTH);

			if (m_ToVector.size() > 0) {

				m_ToList = new JList(m_ToVector);
				m_ToList.setCellRenderer(new NodeCellRenderer());
				// Preselecting row 0 means pressing OK straight away picks the first candidate.
				m_ToList.setSelectedIndex(0);
				mainPanel.add(new JScrollPane(m_ToList), BorderLayout.CENTER);
				isNodeAvailable = true;
			} else {
				JPanel jp2 = new JPanel();
				jbl2 = new JLabel();
				jbl2.setText(RB.getString("labels.nodeconnection.nonode.txt"));
				jbl2.setHorizontalAlignment(SwingConstants.CENTER);
				jp2.setLayout(new BorderLayout());
				jp2.setBackground(Color.white);
				jp2.add(jbl2, BorderLayout.CENTER);
				mainPanel.add(jp2, BorderLayout.CENTER);
				isNodeAvailable = false;
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}

	}

	@Override
	protected java.util.List<javax.swing.JButton> getButtons() {
		java.util.List<javax.swing.JButton> list = new java.util.ArrayList<javax.swing.JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return (list);
	}

	public ToolNode getSelectedFromNode() {
		return m_FromNode;
	}

	public ToolNode getSelectedToNode() {
		return m_selectedToNode;
	}

	public ToolNode[] getSelectedToNodes() {
		return m_selectedToNodes;
	}

	@Override
	public void onCancel() {
		m_selectedToNodes = null;
		super.onCancel();
	}

	@Override
	public void onOK() {
		// Copies every selected row into a fresh array in list order; example: rows 0 and 2
		// selected give a two-element array. If the user cleared the selection, the array keeps
		// its earlier value, which is null the first time.
		if (isNodeAvailable) {
			Object[] obj = m_ToList.getSelectedValues();
			if (obj.length > 0) {
				m_selectedToNodes = new ToolNode[obj.length];
				for (int k = 0; k < obj.length; k++) {
					m_selectedToNodes[k] = (ToolNode) obj[k];
				}

			}
		}
		super.onOK();
	}

	public void term() {
		super.term();
	}

	/**
	 * titleText is a bundle key, not display text.
	 */
	void setDialogTitle(String titleText) {
		setTitle(RB.getString(titleText));
	}

	/**
	 * text is a bundle key for a format whose {0} receives the source node's title; when the
	 * no-node notice exists, its text also switches to the disconnection wording.
	 */
	void setNodeLabel(String text) {
		String name = m_FromNode.getTitleText();
		String message = MessageFormat.format(RB.getString(text), name);
		fromNodeJLabel.setText(message);
		if (jbl2 != null) jbl2.setText(RB.getString("labels.nodedisconnection.nonode.txt"));
	}

};
