/*
 * Lets the user pick any number of nodes from a list in which the nodes given as already selected
 * come first and are preselected, followed by the remaining nodes. The constructor builds either
 * that list or, when there are no nodes at all, a notice. isNodeAvailable records which, so onOK
 * only reads the list when it exists. onOK copies the selection into the array that
 * getSelectedNodes returns, and onCancel sets it back to null.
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

public class NodeSelectionDialog extends EMDialog {
	private static final long serialVersionUID = 7917824677788011042L;

	/**
	 * Set only once the list is built; stays false on the notice branch or if building fails, so
	 * onOK never reads a null list.
	 */
	private boolean isNodeAvailable;

	/**
	 * Shared renderer for all rows: nodes without component info get a generic unknown icon, and
	 * data source nodes, matched by component name ignoring case, show their node name alongside
	 * the title, which tells apart sources that share a title.
	 */
	static class NodeCellRenderer extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 3226508621305864236L;

		Color highlightColor = new Color(204, 204, 255);

		public NodeCellRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			ToolNode tn = (ToolNode) value;
			ComponentInfo m_componentInfo = tn.getToolInfo();
			ImageIcon im = null;
			String strToolName=null;
			if (m_componentInfo == null) {
				im = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Unknown.gif", 16));
			} else {
				im = m_componentInfo.getSmallIcon();
			}
			if (m_componentInfo!=null && m_componentInfo.getName().equalsIgnoreCase("DataSource")){
				String strToolLabel=tn.getTitleText();
				String strToolId = tn.getName();
				// The format receives the title as {0} and the getName value as {1}; every other
				// node shows its title alone.
				strToolName = MessageFormat.format(RB.getString("labels.nodeselection.nodewithid.fmt.txt"), strToolLabel,strToolId);	
			}
			else{
				strToolName=tn.getTitleText();
			}
			setText(strToolName);
			setIcon(im);
			Color bgColor = Color.white;
			if (isSelected) {
				bgColor = highlightColor;
			}
			// Colors are set on every call because the same label paints every row.
			setBackground(bgColor);
			setForeground(Color.black);

			return this;
		}

	}

	/**
	 * Null until OK is pressed with a selection; cancel resets it.
	 */
	private ToolNode[] m_selectedNodes = null;
	private JList m_allNodesList;
	private Vector m_allNodesVector,  m_selectedNodeVector;
	private Vector<ToolNode> m_rearrangedAllNodes;


	/**
	 * allNodesVector gives every choosable node and selectedNodeVector those to preselect; both
	 * must hold ToolNode objects.
	 */
	public NodeSelectionDialog(Vector allNodesVector,
			Vector selectedNodeVector) {
		setSize(300, 300);
		setResizable(true);
		m_selectedNodeVector = selectedNodeVector;
		m_allNodesVector = allNodesVector;
		m_rearrangedAllNodes = new Vector<ToolNode>();
		setTitle(RB.getString("titles.nodeselectdialog.txt"));

		try {

			mainPanel.setLayout(new BorderLayout());

			if (m_allNodesVector.size() > 0) {

				// Preselected nodes go first in their own order, then the rest of allNodesVector
				// in order. Example: all [A, B, C, D] with selected [C, A] gives rows [C, A, B,
				// D].
				for (int i = 0; i < m_selectedNodeVector.size(); i++)
					m_rearrangedAllNodes.add((ToolNode)m_selectedNodeVector.get(i));

				for (int k = 0; k < m_allNodesVector.size(); k++) {
					ToolNode  tn = 	(ToolNode) m_allNodesVector.get(k);
					// contains compares with equals, so a node already placed among the selected
					// ones is not listed twice; a selected node absent from allNodesVector still
					// appears.
					if (!m_rearrangedAllNodes.contains(tn)) m_rearrangedAllNodes.add(tn);
				}
				m_allNodesList = new JList(m_rearrangedAllNodes);
				m_allNodesList.setCellRenderer(new NodeCellRenderer());
	
				//Select current model nodes.
				m_allNodesList.setSelectionInterval(0,m_selectedNodeVector.size()-1);
				// If nothing is selected after that, row 0 is selected so the dialog opens with
				// one node chosen.
				if (m_allNodesList.isSelectionEmpty() &&
						m_allNodesList.getModel().getSize()>= 0) {
					m_allNodesList.setSelectedIndex(0);
				}	

	
				mainPanel.add(new JScrollPane(m_allNodesList), BorderLayout.CENTER);
				isNodeAvailable = true;

			} else {
				JPanel jp2 = new JPanel();
				JLabel jbl2 = new JLabel();
				jbl2.setText(RB.getString("labels.nodeselection.nonode.txt"));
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

	public ToolNode[] getSelectedNodes() {
		return m_selectedNodes;
	}

	@Override
	public void onCancel() {
		m_selectedNodes = null;
		super.onCancel();
	}

	@Override
	public void onOK() {
		// Copies every selected row into a fresh array in list order; if the user cleared the
		// selection, the array keeps its earlier value, null the first time.
		if (isNodeAvailable) {
			Object[] obj = m_allNodesList.getSelectedValues();
			if (obj.length > 0) {
				m_selectedNodes = new ToolNode[obj.length];
				for (int k = 0; k < obj.length; k++) {
					m_selectedNodes[k] = (ToolNode) obj[k];
				}

			}
		}
		super.onOK();
	}

	public void term() {
		super.term();
	}

};
