/*
 * Shows a node's import or export ports in a table and lets the user quickly browse, explore or
 * open properties for the data table behind the selected port. init reads the workspace and node
 * id from the user object, picks the port set from the property descriptor's name, drops DOCUMENT
 * ports and builds the model. The selection listener enables the three action buttons only for
 * rows whose data table exists. actionPerformed dispatches on the clicked button, and term closes
 * any view browsed from here and unregisters the workspace listener.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.NodePort;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.visuals.actions.DataExploreAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.common.UIFactory;
import com.ralnoro.analytics.eminer.visuals.util.ExceptionMessageDialog;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Presents the import or export ports of a node
 * so that the underlying tables can be browsed, explored and inspected.
 */
public class PortsDialog extends DefaultCustomEditor
{
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2746364118348041422L;
	
	/** The workspace. */
    protected MiningWorkspace _workspace;

	/** The node. */
	protected ToolNode node = NodeAction.toolNode;
	
	/** The diagram. */
	protected Diagram diagram = node.getDiagram();

	/**
	 * Table model that presents the ports in tabular form.
	 */
	class NodePortsTableModel extends AbstractTableModel
	{
		
		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = 1257656013823690217L;
		
		/** The ports. */
		private NodePort[] _ports;

		/** The type: 1 for imports, 2 for exports. */
		private int _type;

		/**
		 * Instantiates a new node ports table model.
		 *
		 * @param ports the ports
		 * @param type the type
		 */
		public NodePortsTableModel(NodePort[] ports, int type)
		{
			_ports = ports;
			_type = type;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			return _ports.length;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			// Imports carry an extra source column, so type 1 has five columns; any other type
			// uses the four-column export layout.
			return _type == 1 ? 5 : 4;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		public String getColumnName(int c)
		{
			if (_type == 1)
				switch (c)
				{
					case 0:
						return RB.getString("headers.imports.port.txt");
					case 1:
						return RB.getString("headers.imports.source.txt");
					case 2:
						return RB.getString("headers.imports.dataset.txt");
					case 3:
						return RB.getString("headers.imports.role.txt");
					case 4:
						return RB.getString("headers.imports.dataexists.txt");
				}
			else
				switch (c)
				{
					case 0:
						return RB.getString("headers.imports.port.txt");
					case 1:
						return RB.getString("headers.imports.dataset.txt");
					case 2:
						return RB.getString("headers.imports.role.txt");
					case 3:
						return RB.getString("headers.imports.dataexists.txt");
				}
			return "";
		}

		/**
		 * Gets the port role.
		 *
		 * @param port the port
		 * @return the port role
		 */
		private String getPortRole(NodePort port)
		{
			// Falls back to the raw role when no localized entry exists or the lookup throws; for
			// example role TRAIN looks up the key ending in role.train.txt. A null role throws
			// inside the try and is returned as null.
			String name = port.getRole();
			try
			{
				name = RB.getString("properties.common.table.role." + name.toLowerCase() + ".txt");
			}
			catch (Throwable t)
			{
			}
			return name;
		}

		/**
		 * Exists data table.
		 *
		 * @param port the port
		 * @return the string
		 */
		private String existsDataTable(NodePort port)
		{
			return port.existsDataTable() ? RB.getString("properties.common.boolean.yes.txt"): RB.getString("properties.common.boolean.no.txt");
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col)
		{
			NodePort port = _ports[row];
			if (_type == 1)
				switch (col)
				{
					case 0:
						return port.getName();
					case 1:
					{
						// An import whose source node or port is null or empty shows a blank
						// source; otherwise the source port and the diagram's label for the source
						// node fill the localized format.
						String sourceNode = port.getSourceNode();
						String sourcePort = port.getSourcePort();
						if (sourceNode == null || sourcePort == null || sourceNode.length() < 1 || sourcePort.length() < 1)
							return "";
						String sourceLabel = diagram.getNodeLabel(sourceNode);
						String s = MessageFormat.format(RB.getString("labels.imports.fromnode.fmt.txt"), sourcePort, sourceLabel);
						return s;
					}
					case 2:
						return port.getDataTable();
					case 3:
						return getPortRole(port);
					case 4:
						return existsDataTable(port);
				}
			else
				switch (col)
				{
					case 0:
						return port.getName();
					case 1:
						return port.getDataTable();
					case 2:
						return getPortRole(port);
					case 3:
						return existsDataTable(port);
				}
			return "";
		}
	}

	/** The table model. */
	protected NodePortsTableModel tableModel;
	
	/** The table. */
	protected JTable table;

	/** The ports. */
	protected NodePort[] ports;
	
	/** The import ports. */
	protected NodePort[] importPorts;

	/** The btn properties. */
	protected JButton btnProperties;
	
	/** The btn quick browse. */
	protected JButton btnQuickBrowse;
	
	/** The btn explore. */
	protected JButton btnExplore;

	/** The mining node. */
	private MiningNode mn = null;
	
	/** The browsed dataset. */
	private String browsedDataset;

	/**
	 * Instantiates a new ports dialog.
	 */
	public PortsDialog()
	{
		setSize(720, 300);
	}

	public boolean init()
	{
		// The base init result is what is returned on success; each check below returns false on
		// failure.
		boolean b = super.init();
		if (!VisualUtilities.updateNode())
			return false;

		// Non-modal, so other windows stay usable while it is open.
		setModal(false);
        
		// The user object must be a Map holding WORKSPACE and NODE entries; a missing key is
		// reported and ends init.
		Map userObject = (Map)getUserObject();
		if (userObject.containsKey("WORKSPACE")) {
			_workspace = (MiningWorkspace)userObject.get("WORKSPACE");
		}   
		else
		{
			ExceptionHandler.handle("Workspace object not found in userObject");
			return false;
		}
		if (userObject.containsKey("NODE")) {
			_nodeid = (String)userObject.get("NODE");
		}   
		else
		{
			ExceptionHandler.handle("Node not found in user object");
			return false;
		}
        
		try {
			// A lookup error and a null node are both reported and end init.
			mn = _workspace.getGraph().getNode(_nodeid);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		}
		if (mn==null) {
			ExceptionHandler.handle("node " + _nodeid + " not found in workspace graph");
			return false;
		}
        
		PropertyDescriptor pd = getPropertyDescriptor();
		int type = 2;
		// Descriptor names starting with Import select import ports as type 1; any other name
		// shows exports and also keeps the imports in importPorts.
		if (pd.getName().startsWith("Import"))
		{
			ports = mn.getImports();
			type = 1;
		}
		else
		{
			ports = mn.getExports();
			importPorts = mn.getImports();
		}
		
		if (ports == null)
		{
			ExceptionHandler.handle("No ports found");
			return false;
		}
		
		// leave out the DOCUMENT ports
		NodePort[] newPortsList = new NodePort[ports.length];
		// Packs non-DOCUMENT ports, matched ignoring case, into the front of a full-size scratch
		// array and then copies that prefix; ports IN, DOCUMENT, OUT give newIndex 2 and the array
		// [IN, OUT].
		int newIndex = 0;
		for (int i=0; i < ports.length; ++i)
			if (!ports[i].getName().equalsIgnoreCase("DOCUMENT"))
				newPortsList[newIndex++] = ports[i];
		ports = new NodePort[newIndex];
		System.arraycopy(newPortsList, 0, ports, 0, newIndex);
		
		tableModel = new NodePortsTableModel(ports, type);
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
        {
            public void valueChanged(ListSelectionEvent e) 
            {
            	int row = table.getSelectedRow();
            	// Row indices map straight onto ports because no sorter is set; a row of -1 after
            	// the selection clears disables all three buttons. The buttons come from
            	// getButtons, so they must exist by the first selection change.
            	boolean enable = row >= 0 && ports[row].existsDataTable();
                btnQuickBrowse.setEnabled(enable);
                btnExplore.setEnabled(enable);
                btnProperties.setEnabled(enable);
            }
        });
        
		setResizable(true);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);

		// The title joins the property's display name and the node's title text through a
		// localized format.
		String label = node.getTitleText();
		String propertyDisplayName = pd.getDisplayName();
		String title = MessageFormat.format(RB.getString("titles.ports.dialog.fmt.txt"), 
			new Object[] { propertyDisplayName, label });

		setTitle(title);
        
        _workspace.addWorkspaceListener(this);
    
		return b;
	}

	protected List<JButton> getButtons()
	{
		// Drops cancel and help, then inserts browse, explore and properties at the front in that
		// order ahead of the remaining base buttons; all three start disabled until a row with
		// data is selected.
		isEqualSizeButton = false;
		List<JButton> list = super.getButtons();
		list.remove(btnCancel);
		list.remove(btnHelp);
		btnQuickBrowse = new JButton();
		VisualUtilities.setup(btnQuickBrowse, RB.getString("buttons.importsDialog.browse.txt"));
		btnQuickBrowse.addActionListener(this);
		btnQuickBrowse.setEnabled(false);
		btnExplore = new JButton();
		VisualUtilities.setup(btnExplore, RB.getString("buttons.importsDialog.explore.txt"));
		btnExplore.addActionListener(this);
		btnExplore.setEnabled(false);
		btnProperties = new JButton();
		VisualUtilities.setup(btnProperties, RB.getString("buttons.importsDialog.properties.txt"));
		btnProperties.setEnabled(false);
		btnProperties.addActionListener(this);
		list.add(0, btnProperties);
		list.add(0, btnExplore);
		list.add(0, btnQuickBrowse);
		return list;
	}

    public void term()
    {
    	try
    	{
    		// Only the dataset most recently quick-browsed from this dialog is closed, and only
    		// while its view is still open; the dispose runs under a wait window.
    		if (browsedDataset != null && UIFactory.isViewOpen(browsedDataset))
    		{
    			String message = MessageFormat.format(RB.getString("message.portsdialog.closingbrowsedtable.txt"),new Object[]{browsedDataset});
    			ProcessRunner.run(new Process() 
    				{ public void run() throws Throwable { UIFactory.disposeView(browsedDataset); } }, message, Main.window);
    		}
         _workspace.removeWorkspaceListener(this);
         
    	}
    	finally
    	{
    		// The finally block runs the base term even if unregistering throws.
    		super.term();
    	}
    }

	public void actionPerformed(ActionEvent ae)
	{
		// Clicks with no row selected are ignored, and a port whose data table is missing shows a
		// not-found message instead of acting.
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		Object source = ae.getSource();
		
		NodePort port = ports[row];
		
		if (!port.existsDataTable())
		{
			Util.showMessageDialog(this, RB.getString("messages.imports.tablenotexist.txt"),RB.getString("titles.notfound.txt"), 1);
			return;
		}

		// This local string shadows the table field for the rest of the method.
		String table = port.getDataTable();
		if (source == btnExplore)
		{
			new DataExploreAction(table).execute();
		}	
		else if (source == btnQuickBrowse)
		{
			// Remembered so term can close this view; an already open view is brought to the front
			// rather than opened twice.
			browsedDataset = table;
			if (UIFactory.isViewOpen(table))
				UIFactory.viewToFront(table);
			else
				RemoteDataViewer.show(table, this);
		}
		else if (source == btnProperties)
		{
			// Submits code that runs the emadviseTable macro on the table and then rewrites
			// WORK.TABLEMETA, setting role to this port's role. A failed submit is only reported,
			// and the properties dialog still opens on WORK.TABLEMETA with the port's metadata
			// table when it exists.
			String role = port.getRole();
			try
			{		
				// to retrieve the meta table
				StringBuffer buf = new StringBuffer("%emadviseTable(");
				buf.append(table);				
				buf.append(");\n data work.tablemeta;\n set work.tablemeta;\n role='");
				buf.append(role);
				buf.append("';\n run;");				
				String code = buf.toString();
				_workspace.submitSASCode(code);
			}
			catch (Throwable t)
			{
				ExceptionHandler.handle(t);
			}
			
			String metadataTable = null;
			if (port.existsMetadataTable())
			{
				metadataTable = port.getMetadataTable();
			}
			
			try
			{
				// Errors opening the dialog are shown in a modal exception dialog rather than
				// through the general handler.
				new TablePropertiesDialog(this, table, "WORK.TABLEMETA", metadataTable, _workspace).setVisible(true);
			}
			catch (Throwable t)
			{
				ExceptionMessageDialog messageDialog = new ExceptionMessageDialog(this,RB.getString("messages.properties.couldnotopenpropertiesseelog.txt"),t);
                messageDialog.setModal(true);
                messageDialog.setVisible(true);
			}
		}
	}
}
