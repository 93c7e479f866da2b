/*
 * Edits the ordered list of proxy connections attached to a server component in the metadata
 * store, shown as a Swing list with New and Edit dialogs and Up/Down reorder buttons. ProxyDialog
 * turns typed URI text into a ProxyListItem and rejects malformed, duplicate or invalid entries
 * before it closes. ProxyListPersistedPropertyListener reads the component's source connections
 * into list items. On write it reconciles the list model with those connections: it reuses
 * matching connections, creates new TCPIPConnection objects with a Machine found or created by
 * host, keeps the ProxyPath property in step, and deletes connections no longer listed.
 * readProperty must run before writeProperty, because the write depends on the parallel lists and
 * the next ID that buildEntryList fills.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.proxy;

import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.customizers.iom.IOMProperty;
import com.ralnoro.workspace.mgmt.visuals.customizers.iom.ListProperty;
import com.ralnoro.workspace.mgmt.visuals.customizers.iom.ListPropertyDialogImpl;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.rmi.RemoteException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

public class ProxyListProperty extends ListProperty {

	/**
	 * Indexes into m_buttons and m_useButton placed after the four general buttons (0 to 3);
	 * addPropertyToPanel lays these two out beside the list rather than in the general button row.
	 */
	public final static int UP_BUTTON = 4;
	public final static int DOWN_BUTTON = 5;
	protected static final String UP_COMMAND = "Up";
	protected static final String DOWN_COMMAND = "Down";
	/**
	 * Name of the Property that holds a proxy URI's path on a connection; both
	 * createEntryFromTCPIPConnection and writeProperty match it exactly.
	 */
	protected static final String PROXY_PATH_PROPNAME = "ProxyPath";
	protected static final String PROXY_APP_PROTOCOL = "Proxy";
	/**
	 * m_currProxyItems and m_currProxyObjects are parallel: the item at index k was built from the
	 * connection at index k. writeProperty removes matched pairs together, so whatever is left
	 * over is the set of connections to delete.
	 */
	private ArrayList<ProxyListItem> m_currProxyItems;
	private ArrayList<TCPIPConnection> m_currProxyObjects;
	/**
	 * Suffix for the next generated connection name: one more than the highest numeric suffix
	 * found by buildEntryList, or 0 if there is none.
	 */
	private int m_nextProxyID;
	/**
	 * Optional; applied only to connections that writeProperty newly creates.
	 */
	private Prototype m_prototype;

	public ProxyListProperty(CMetadata object, AbstractProperty metaProp, int viewType) {
		super(object, metaProp, viewType);
	}

	protected void initialize() {

		// Set before super.initialize() runs; m_buttons and m_useButton are then indexed up to
		// DOWN_BUTTON (5) below.
		m_numButtons = 6;
		super.initialize();

		m_buttons[0].setText(getDisplayString(0, "ProxyListProperty.Button.New.Name.xmlKey.txt"));
		setMnemonic(m_buttons[0], 0, "ProxyListProperty.Button.New.Name.xmlKey.txt");

		// Up Arrow button
		JButton button = new JButton((String)null);
		button.setIcon(Resources.getImageIcon("UpArrow"));
		button.setActionCommand(UP_COMMAND);
		int height = button.getMinimumSize().height;
		// Keeps the button's natural height but gives it a minimum width of 100.
		button.setMinimumSize(new Dimension(100, height));
		button.addActionListener(this);
		m_buttons[UP_BUTTON] = button;
		m_useButton[UP_BUTTON] = true;
		// Stays disabled until valueChanged sees exactly one selected row in a list of more than
		// one row.
		m_buttons[UP_BUTTON].setEnabled(false);

		// Down Arrow button
		button = new JButton((String)null);
		button.setIcon(Resources.getImageIcon("DownArrow"));
		button.setActionCommand(DOWN_COMMAND);
		height = button.getMinimumSize().height;
		button.setMinimumSize(new Dimension(100, height));
		button.addActionListener(this);
		m_buttons[DOWN_BUTTON] = button;
		m_useButton[DOWN_BUTTON] = true;
		m_buttons[DOWN_BUTTON].setEnabled(false);

		// Button indexes 0 and 1 get the New and Edit dialogs; both are ProxyDialog instances that
		// differ only in their title.
		setButtonDialog(0, new ProxyDialog(getDisplayString(1, "Proxy.Dialog.New.Name.xmlKey.txt")));
		setButtonDialog(1, new ProxyDialog(getDisplayString(1, "Proxy.Dialog.Edit.Name.xmlKey.txt")));

		addPersistedPropertyEventListener(new ProxyListPersistedPropertyListener());

		addPropertyValidationEventListener(new PropertyValidationEventListener() {
			public void validateProperty(PersistedPropertyEvent evt) {
				// An empty list shows an error and is marked invalid; any non-empty list passes
				// here, because URI syntax and duplicates are already checked when the dialog is
				// confirmed.
				if(m_listMdl.size() == 0) {
					JOptionPane.showMessageDialog(m_list.getTopLevelAncestor(), getDisplayString(0, "ProxyList.Error.NoList.Message.xmlKey.txt"), getDisplayString(0, "ProxyList.Error.NoList.Title.xmlKey.txt"),JOptionPane.ERROR_MESSAGE);
					setValid(false);
					return;
				}
				setValid(true);
			}
		});
	}

	public class ProxyListPersistedPropertyListener implements PersistedPropertyEventListener {

		public void deleteProperty(PersistedPropertyEvent evt) {
			try {
				// Deletes every connection currently in the component's source connections from
				// the object store; the list model is left as it is.
				ServerComponent proxyList = (ServerComponent)m_object;
				AssociationList currProxies = proxyList.getSourceConnections();
				for (int i = 0; i < currProxies.size(); i ++) {
					TCPIPConnection proxyConn = (TCPIPConnection)currProxies.get(i);
					proxyList.getObjectStore().deleteObject(proxyConn);
				}
			} catch(MdException ex) {
				MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");		
			} catch (RemoteException re) {
				Workspace.handleRemoteException(re);
			}
		}

		public void readProperty(PersistedPropertyEvent evt) {
			try {
				// Rebuilds the parallel lists, then appends each item to the model in stored
				// connection order; the model is not cleared first.
				buildEntryList();
				for (int i = 0; i < m_currProxyItems.size(); i ++) {
					m_listMdl.addElement(m_currProxyItems.get(i));
				}
			} catch(RemoteException e) {
				Workspace.handleRemoteException(e);
			} catch (MdException e) {
				MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
			}
		}

		public void writeProperty(PersistedPropertyEvent evt) {
			ServerComponent proxyList = (ServerComponent)m_object;

			try {
				// Clearing the associations first lets the loop below re-add connections in list
				// model order, so the stored order follows the Up/Down ordering. The connection
				// objects themselves survive this step; unmatched ones are deleted after the loop.
				proxyList.getSourceConnections().removeAllElements();
			} catch (RemoteException e) {
				Workspace.handleRemoteException(e);
			} catch(MdException e) {
				MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
			}

			for (int i = 0; i < m_listMdl.size(); i++) {
				try {
					TCPIPConnection proxyConn;
					ProxyListItem proxyListEntry = (ProxyListItem)m_listMdl.get(i);
					// There are three cases. An entry equal to an original item reuses that item's
					// connection. An edited entry reuses the connection of the remaining item that
					// matches its stored previous URI. Anything else gets a new connection.
					// Matched pairs are removed so each original connection is reused at most
					// once.
					if (m_currProxyItems.contains(proxyListEntry)) {
						// The index is looked up before the removals so that it still points at
						// the paired connection.
						proxyConn = m_currProxyObjects.get(m_currProxyItems.indexOf(proxyListEntry));
						m_currProxyObjects.remove(proxyConn);
						m_currProxyItems.remove(proxyListEntry);
					} else if (proxyListEntry.hasBeenUpdated() && m_currProxyItems.contains(proxyListEntry.getPreviousURI())) {
						proxyConn = m_currProxyObjects.get(m_currProxyItems.indexOf(proxyListEntry.getPreviousURI()));
						m_currProxyObjects.remove(proxyConn);
						m_currProxyItems.remove(proxyListEntry.getPreviousURI());
					} else {
						// Example: a component named Web with m_nextProxyID 2 yields Web_Proxy_2,
						// which buildEntryList later splits into three tokens and parses back as
						// 2. A component name containing "_" gives more than three tokens, so such
						// names are not counted.
						String proxyName = proxyList.getName() + "_Proxy_" + String.valueOf(m_nextProxyID);
						m_nextProxyID ++;
						proxyConn = (TCPIPConnection)Workspace.getMdFactory().createComplexMetadataObject((MdObjectStore)proxyList.getObjectStore(), null ,proxyName, "TCPIPConnection", proxyList.getRepositoryID());
						proxyConn.setApplicationProtocol(PROXY_APP_PROTOCOL);
						if (m_prototype != null)
							proxyConn.setUsingPrototype(m_prototype);
						
						// look up the machine by host name, creating it if missing
						int flags = 8604;
						// The search selects Machine objects whose Name equals the entry's host;
						// flags and this template are passed unchanged to
						// getMetadataObjectsSubset.
						String strOpts = "<XMLSelect search=\"*[@Name='" + proxyListEntry.getHost() + "']\"/>" +
						"<TEMPLATES>" +
						"<Machine/>" +
						"</TEMPLATES>";
						List<?> machines = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(proxyList.getObjectStore(),
								"A0000001." + proxyList.getRepositoryID(), "Machine", flags, strOpts);
						
						Machine machine;
						// With no match a new Machine named after the host is created; with
						// several matches the first one is used.
						if (machines.size() == 0) {
							machine = (Machine)Workspace.getMdFactory().createComplexMetadataObject((MdObjectStore)proxyList.getObjectStore(), null, proxyListEntry.getHost(), "Machine", proxyList.getRepositoryID());
						} else {
							machine = (Machine)machines.get(0);
						}
						
						// only associate the first connection with the machine
						if (i == 0) {
							proxyList.setAssociatedMachine(machine);
						}						
					}
					
					// This runs for all three cases, so reused connections also pick up an edited
					// scheme, host and port.
					proxyConn.setCommunicationProtocol(proxyListEntry.getScheme());
					proxyConn.setHostName(proxyListEntry.getHost());
					proxyConn.setPort(proxyListEntry.getPort());
					
					// find the path property, if it exists
					AssociationList propList =  proxyConn.getProperties();
					Property pathProp =  null;
					boolean found = false;
					// The loop stops at the first ProxyPath property. If none exists, pathProp
					// holds the last property examined, or null when there are none, which is why
					// found is tracked separately.
					for(int j = 0; j < propList.size() && !found; j++) {
						pathProp = (Property) propList.get(j);
						found = pathProp.getPropertyName().equals(PROXY_PATH_PROPNAME);
					}
					
					// only configure the path property if it was set in the dialog
					if (proxyListEntry.getPath() != null && proxyListEntry.getPath().length() != 0) {
						if (!found) {
							pathProp = (Property)Workspace.getMdFactory().createComplexMetadataObject((MdObjectStore)proxyList.getObjectStore(), null ,getDisplayString(0, "Proxy.URI.PathProperty.Name.xmlKey.txt"), "Property", proxyList.getRepositoryID());
							pathProp.setPropertyName(PROXY_PATH_PROPNAME);
							pathProp.setSQLType(Types.VARCHAR);
							proxyConn.getProperties().add(pathProp);
						}
						
						if (pathProp != null) // really shouldn't happen
							pathProp.setDefaultValue(proxyListEntry.getPath());
					} else if (found) {
						proxyList.getObjectStore().deleteObject(pathProp);
						pathProp = null;
					}
					
					// Re-added in model order after the earlier clear.
					proxyList.getSourceConnections().add(proxyConn);

				} catch (RemoteException e) {
					Workspace.handleRemoteException(e);
				} catch (ClassCastException e) {
					// no-op on mismatched objects.
				} catch (MdException e) {
					MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
				} 				
			}

			try {
				// Connections still here matched no model entry, so they were removed from the
				// list and are now deleted.
				for (int i = 0; i < m_currProxyObjects.size(); i++) {
					TCPIPConnection proxyConn = m_currProxyObjects.get(i);
					proxyList.getObjectStore().deleteObject(proxyConn);
				}

				// Rebuilds the parallel lists and next ID from what was just written, so a later
				// write compares against the current stored state.
				buildEntryList();
			} catch (RemoteException e) {
				Workspace.handleRemoteException(e);
			} catch (MdException e) {
				MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
			}
		}


		private void buildEntryList() throws RemoteException, MdException {
			m_currProxyItems = new ArrayList<ProxyListItem>();
			m_currProxyObjects = new ArrayList<TCPIPConnection>();
			// Starts at -1 so that the final increment yields 0 when no name carries a numeric
			// suffix. Example: Web_Proxy_0 and Web_Proxy_3 give a maximum of 3, so the next ID is
			// 4.
			m_nextProxyID = -1;
			ServerComponent proxyList = (ServerComponent)m_object;
			AssociationList proxyConns = proxyList.getSourceConnections();			
			for (int i = 0; i < proxyConns.size(); i++) {
				TCPIPConnection proxyConn = (TCPIPConnection)proxyConns.get(i);
				ProxyListItem proxyListEntry = createEntryFromTCPIPConnection(proxyConn);

				// Only names that split into exactly three parts on "_" count toward the next ID;
				// a name whose third part is not an integer is skipped.
				String[] tokens = proxyConn.getName().split("_");
				if (tokens.length == 3) {
					try {
						int id = Integer.parseInt(tokens[2]);
						if (id > m_nextProxyID)
							m_nextProxyID = id;
					} catch (NumberFormatException e) {
						// not a numbered name; ignored for ID purposes
					}
				}

				m_currProxyItems.add(proxyListEntry);
				m_currProxyObjects.add(proxyConn);
			}
			m_nextProxyID ++;
		}
	}

	public class ProxyDialog extends ListPropertyDialogImpl {

		protected String m_name;
		protected JLabel m_label;
		protected WATextField m_text;
		protected ProxyListItem m_entry;

		public ProxyDialog(String name) {
			// A null or empty title falls back to the default dialog name.
			if (name == null || name.length() == 0) {
				m_name = getDisplayString(1, "Proxy.Dialog.Default.Name.xmlKey.txt");
			} else {
				m_name = name;
			}

			initialize();
		}

		public ProxyDialog() {
			this(null);
		}

		protected void initialize() {

			// Text field for the uri
			m_label = new JLabel(getDisplayString(0, "ProxyDialog.URI.Name.xmlKey.txt"));
			// The label and text field are created once and reused by every dialog that getDialog
			// builds.
			m_text = new WATextField();
			m_text.setEditable(true);
			m_text.setEnabled(true);
			m_text.setPreferredSize(new Dimension(250, m_text.getPreferredSize().height));
			m_text.setToolTipText(getDisplayString(0, "ProxyDialog.URI.Desc.xmlKey.txt"));
		}

		public WAStandardDialog getDialog(Dialog owner, int button) {

			// Each call builds a fresh panel and WAStandardDialog and replaces m_dialog.
			WAPanel panel = new WAPanel();
			panel.setHelpProduct("templateData");
			panel.setHelpTopic("proxy_uri");

			// controls
			GridBagLayout gbLayout = new GridBagLayout();
			panel.setLayout(gbLayout);

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(0,0,10,5);
			gbLayout.setConstraints(m_label, gbc);
			panel.add(m_label);

			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.insets = new Insets(0,0,10,5);
			gbLayout.setConstraints(m_text, gbc);
			panel.add(m_text);

			m_dialog = new WAStandardDialog(owner, m_name, true, panel) {
				// Checks run in order: parse, duplicate, then validate. Any failure shows a
				// message and returns false, which keeps the dialog open; the entry changes only
				// after all three pass.
				protected boolean onOK() {
					// URI.create throws IllegalArgumentException on malformed text, which is
					// reported to the user and keeps the dialog open.
					URI uri;
					try {
						uri = URI.create(m_text.getText());
					} catch (IllegalArgumentException ex) {
						JOptionPane.showMessageDialog(m_dialog.getOwner(), ex.getMessage(), getDisplayString(0, "Proxy.URI.Error.Title.xmlKey.txt"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
					if (m_listMdl.contains(ProxyListItem.fromURI(uri))) {
						JOptionPane.showMessageDialog(m_dialog.getOwner(), getDisplayString(0, "Proxy.URI.Error.Duplicate.Message.xmlKey.txt"), getDisplayString(0, "Proxy.URI.Error.Duplicate.Title.xmlKey.txt"), JOptionPane.ERROR_MESSAGE);
						return false;
					}

					try {
						ProxyListItem.validate(uri);
					} catch (InvalidProxyURIException ex) {
						JOptionPane.showMessageDialog(m_dialog.getOwner(), ex.getMessage(), getDisplayString(0, "Proxy.URI.Error.Title.xmlKey.txt"), JOptionPane.ERROR_MESSAGE);
						return false;	
					}

					if (m_entry != null) { // edit
						// An edit mutates the existing entry in place and records its old string
						// form as the previous URI, which writeProperty uses to find the original
						// connection. Per java.net.URI, getPort() is -1 when the text has no port.
						m_entry.setPreviousURI(m_entry.toString());
						m_entry.setScheme(uri.getScheme());
						m_entry.setHost(uri.getHost());
						m_entry.setPort(uri.getPort());
						m_entry.setPath(uri.getPath());
					} else { // new
						m_entry = ProxyListItem.fromURI(uri);
					}

					return super.onOK();
				}
			};

			return m_dialog;
		}

		public Object getValue() {
			// The entry set by onOK or setInitialValue; it is null after Reset until OK succeeds.
			return m_entry;
		}

		public void Reset() {
			m_text.setText("");
			m_entry = null;
		}

		public void setInitialValue(Object value) {
			// Accepts a ProxyListItem, a URI or a String. A String goes through URI.create, which
			// throws IllegalArgumentException on malformed text; any other type leaves m_entry
			// unchanged.
			if (value instanceof ProxyListItem) {
				m_entry = (ProxyListItem)value;
			} else if (value instanceof URI) {
				m_entry = ProxyListItem.fromURI((URI)value);
			} else if (value instanceof String) {
				m_entry = ProxyListItem.fromURI(URI.create((String)value));
			}

			if (m_entry != null)
				m_text.setText(m_entry.toString());
		}
	}

	public void actionPerformed(ActionEvent e) {

		// Up swaps the selected row with the one above and moves the selection with it. Example:
		// with four rows and index 2 selected, rows 1 and 2 swap and index 1 becomes selected.
		if (e.getActionCommand().equals(UP_COMMAND)) {
			Object selected = m_list.getSelectedValue();
			int selIndex = m_list.getSelectedIndex();

			if (selIndex != 0) {
				int newIndex = selIndex - 1;
				Object prev = m_listMdl.get(newIndex);
				m_listMdl.set(selIndex, prev);
				m_listMdl.set(newIndex, selected);
				m_list.setSelectedIndex(newIndex);
			}
		}

		if (e.getActionCommand().equals(DOWN_COMMAND)) {
			Object selected = m_list.getSelectedValue();
			int selIndex = m_list.getSelectedIndex();

			int newIndex = selIndex + 1;
			// Down is a no-op on the last row, because newIndex would then equal the size.
			if (newIndex != m_listMdl.getSize()) {
				Object next = m_listMdl.get(newIndex);
				m_listMdl.set(selIndex, next);
				m_listMdl.set(newIndex, selected);
				m_list.setSelectedIndex(selIndex + 1);
			}
		}

		// Every command, including Up and Down, is also passed to the superclass.
		super.actionPerformed(e);
	}

	public Object getDataValue() {

		// Returns the selected item, or null when the list is empty or nothing is selected.
		if (m_listMdl.size() == 0) {
			return null;
		}

		if(m_list.isSelectionEmpty()) {
			return null;
		}
		return m_list.getSelectedValue();
	}

	public void valueChanged(ListSelectionEvent arg0) {

		// Up and Down are enabled only for a single selection in a list of more than one row.
		// Example: with three rows and index 2 selected, Up is on and Down is off.
		if (m_list.getSelectedIndices().length == 1) {
			if (m_listMdl.getSize() > 1) {
				m_buttons[UP_BUTTON].setEnabled(m_list.getSelectedIndex() != 0);
				m_buttons[DOWN_BUTTON].setEnabled(m_list.getSelectedIndex() != m_listMdl.getSize() - 1);
			} else {
				m_buttons[UP_BUTTON].setEnabled(false);
				m_buttons[DOWN_BUTTON].setEnabled(false);
			}
		} else {
			m_buttons[UP_BUTTON].setEnabled(false);
			m_buttons[DOWN_BUTTON].setEnabled(false);
		}

		super.valueChanged(arg0);
	}

	public void addPropertyToPanel(JPanel panel) {
		// Lays out an optional separator row or label column, then the list spanning three columns
		// and two rows, Up and Down stacked in the column right of the list, and the general
		// button panel below the list.
		if (!m_visible){
			return;
		}

		// Set the list size and vertical gap depending on the view type
		int vertGap = 12;
		// View type 1 gets a 240x100 minimum list size and a 12-pixel gap; any other view gets a
		// 160x75 preferred size and a 6-pixel gap.
		if(m_viewType != 1) {
			m_scrPane.setPreferredSize(new Dimension(160, 75));
			vertGap = 6;
		} else {
			m_scrPane.setMinimumSize(new Dimension(240, 100));
		}

		int gridx = 0;
		int gridy = 0;
		int listWidth = 3;
		int listHeight = 2;


		GridBagLayout gbLayout = (GridBagLayout)panel.getLayout();
		GridBagConstraints gbc;
		// Place components (separator and/or label)
		//Will place the property separator
		if(m_sep != null) {
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridy = gridy;
			gbc.gridx = gridx;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.insets = new Insets(vertGap, 12, vertGap, 0);
			gbLayout.setConstraints(m_sep, gbc);
			panel.add(m_sep);
			gridy++;
		}
		//Will place the property label
		else if(m_useLabel) {
			try {
				((JLabel) m_label).setLabelFor(m_list);
				setMnemonic(m_label, 1, m_metaProp.getName());
				gbc = new GridBagConstraints();
				gbc.anchor = GridBagConstraints.WEST;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.insets = new Insets(0,12,0,12);
				gbLayout.setConstraints(m_label, gbc);
				panel.add(m_label);
				gridx++;
			} catch (RemoteException e) {
				Workspace.handleRemoteException(e);
			}
		}

		// List
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = listWidth;
		gbc.gridheight = listHeight; // extend a little
		gbc.insets = new Insets(0,36,0,0);
		gbc.weightx=1;
		gbLayout.setConstraints(m_scrPane, gbc);
		panel.add(m_scrPane);

		// Place up button
		if (m_useButton[UP_BUTTON]) {
			gbc = new GridBagConstraints();
			gbc.gridx = gridx + listWidth;
			gbc.gridy = gridy;
			gbLayout.setConstraints(m_buttons[UP_BUTTON], gbc);
			panel.add(m_buttons[UP_BUTTON]);
		}

		// Place down button
		if (m_useButton[DOWN_BUTTON]) {
			gbc = new GridBagConstraints();
			gbc.gridx = gridx + listWidth;
			// The Down button sits on the list's second row, so together the two buttons span the
			// list's two-row height.
			gbc.gridy = gridy + 1;
			gbLayout.setConstraints(m_buttons[DOWN_BUTTON], gbc);
			panel.add(m_buttons[DOWN_BUTTON]);
		}

		// General Buttons
		JPanel genBtnPanel = new JPanel();

		//Count general buttons used
		int genBtnsUsed = 0;
		// Only indexes 0 to 3 are general buttons. They go into a single-row GridLayout with one
		// column per used button and 12-pixel spacing.
		for (int i = 0; i < 4; i++) {
			if ( m_useButton[i] ) { genBtnsUsed++; }
		}

		GridLayout genBtnLayout = new GridLayout(1, genBtnsUsed, 12, 0);

		genBtnPanel.setLayout(genBtnLayout);

		//Place buttons
		for (int i = 0; i < 4; i++) {
			if ( m_useButton[i] ) { genBtnPanel.add(m_buttons[i]); }
		}

		gbc = new GridBagConstraints();
		// gridy + listHeight places the button panel on the row below both of the list's rows.
		gbc.gridy = gridy + listHeight;
		gbc.gridx = gridx;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(8,12,0,12);

		gbLayout.setConstraints(genBtnPanel, gbc);
		panel.add(genBtnPanel);
	}

	private ProxyListItem createEntryFromTCPIPConnection(TCPIPConnection conn) throws RemoteException, MdException {
		// extract the path, if it exists, of the proxy connection
		AssociationList proxyConnProps = conn.getProperties(true);
		String path = null;
		for (int j = 0; j < proxyConnProps.size(); j++) {
			Property pathProp = (Property)proxyConnProps.get(j);
			if (pathProp.getPropertyName().equals(PROXY_PATH_PROPNAME)) {
				path = pathProp.getDefaultValue();
				break; // first one wins
			}
		}

		ProxyListItem item = new ProxyListItem(conn.getCommunicationProtocol(), conn.getHostName(), conn.getPort(), path);
		item.setEntryID(conn.getName());
		return item;
	}
	
	public void setConnectionPrototype(Prototype prototype) {
		// Affects only connections created by later writes; existing connections keep their
		// current prototype.
		m_prototype = prototype;
	}
}
