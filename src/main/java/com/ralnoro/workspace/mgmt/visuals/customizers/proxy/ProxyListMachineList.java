/*
 * Machine-list property for a proxy list ServerComponent. getMachineObjects offers the Machines of
 * the component's repository, minus any already implemented by a ProxyList. initialize swaps the
 * inherited persistence listeners for one inner listener. That listener loads the component's
 * implemented objects into the target list through setPropertyValue and, on write, replaces them
 * with the array from getDataValue. addPropertyToPanel lays the selector and its buttons out on a
 * GridBagLayout panel.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.proxy;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.customizers.iom.DefaultPropertyListener;
import com.ralnoro.workspace.mgmt.visuals.customizers.iom.IOMProperty;
import com.ralnoro.workspace.mgmt.visuals.customizers.iom.MachineList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Machine list property panel for a proxy list component.
 * It offers only the machines of the component's repository and leaves out machines
 * bound to a proxy list, so that a proxy list cannot forward to another proxy list.
 */
public class ProxyListMachineList extends MachineList {

    /**
     * Ties the property to the component's implemented objects instead of the inherited
     * persistence; initialize registers it.
     */
    public class ProxyListMachineListPersistedPropertyListener extends DefaultPropertyListener {
        /**
         * Handler for reading the property from an object
         *
         * @param evt IOM property that has been read
         */
        @Override
        public void readProperty(IOMProperty.PersistedPropertyEvent evt) {
	        ServerComponent proxyList = (ServerComponent)ProxyListMachineList.this.m_object;
        	AssociationList machines;
			try {
				machines = proxyList.getImplementedObjects();
			
	            // Each implemented object is offered to setPropertyValue, which keeps only
	            // Machines, so other implemented object types are not shown.
	            for (int i = 0; i < machines.size(); i++) {
		            ProxyListMachineList.this.setPropertyValue(machines.get(i));
	            }
			} catch (RemoteException e) {
				Workspace.handleRemoteException(e);
			} catch (MdException e) {
				MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
			}
        }

        /**
         * Handler for writing the property to the object
         *
         * @param evt IOM property that has been written
         */
        @Override
        public void writeProperty(IOMProperty.PersistedPropertyEvent evt) {
	        ServerComponent  proxyList = (ServerComponent )ProxyListMachineList.this.m_object;
        	AssociationList list;
			try {
				// getDataValue returns an Object array of the machines in the target list.
				Object[] machines = (Object[]) ProxyListMachineList.this.getDataValue();
				
				list = proxyList.getImplementedObjects();

	            // The stored list is cleared and refilled, so afterwards it holds exactly the
	            // machines chosen in the UI. Example: stored M1 and M2 with M2 and M3 chosen ends
	            // as M2 and M3; any entry that is not a chosen machine is dropped as well.
	            list.removeAllElements();
                for (int i = 0; i < machines.length; ++i) {
                	list.add(machines[i]);
                }
                // Setting the refilled list back on the component completes the write.
                proxyList.setImplementedObjects(list);
			} catch (RemoteException e) {
				Workspace.handleRemoteException(e);
			} catch (MdException e) {
				MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
			}
        }
    }

    /**
     * Constructor to create this UI element
     *
     * @param obj IOM object to which this property belongs
     * @param metaProp IOM property for this object
     * @param viewType type of view in which this property is to be manipulated
     */
    public ProxyListMachineList(ServerComponent obj, AssociationProperty metaProp, int viewType) {
        super(obj, metaProp, viewType);
    }

    @Override
    protected List<Machine> getMachineObjects() {
        List machines = new Vector();
        List<Machine> objectsRet = new Vector();
        
        int flags = 8476;
        // The template asks for each Machine's Implementors and each ServerComponent's PublicType,
        // the two values the filter below reads.
        String strTemplate = "<TEMPLATES><Machine><Implementors/></Machine>"
        		+ "<ServerComponent PublicType=\"\"/></TEMPLATES>";
        
        try {
	        // The query covers Machine objects in the component's object store, with the
	        // component's repository ID appended to a fixed prefix.
	        machines = Workspace.getMdFactory().getOMIUtil()
	        	.getMetadataObjectsSubset(m_object.getObjectStore(), "A0000001." + m_object.getRepositoryID(),
	        	"Machine", flags, strTemplate);
	        
	        for(int i = 0; i < machines.size(); i++) {
	        	Machine machine = (Machine)machines.get(i);
                AssociationList implementors = machine.getImplementors();
                // skip machines already bound to a proxy list
                boolean plFound = false;
                // One ProxyList implementor is enough to skip the machine.
                for( int j = 0; j < implementors.size(); j++) {
                	if(implementors.get(j) instanceof PrimaryType 
                    && ((PrimaryType)implementors.get(j)).getPublicType().equals("ProxyList")) {
                        plFound = true;
                        break;
                    }
                }
                if (plFound) {
                    continue;
                }
	        	objectsRet.add(machine);
	        }
        }
	    catch (MdException ex) {
	        MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
	    } catch (RemoteException re) {
	  	   Workspace.handleRemoteException(re);
		} catch (Exception ex) {
        	ex.getMessage();
	     }
		    
        // On a failure, the machines gathered up to that point are still returned.
        return objectsRet;
    }

    @Override
    protected void initialize() {
        // The inherited setup runs first so the selector exists. Removing all listeners after it
        // leaves only the proxy-list listener to read and write the property.
        super.initialize();
        removeAllPersistedPropertyEventListeners();
        addPersistedPropertyEventListener(new ProxyListMachineListPersistedPropertyListener());
        m_dlMachines.setToolTipText(m_dlMachines.getSourceComponent(), 
                getDisplayString(1,
                         "ProxyList.MachineList.Source.Desc.xmlKey.txt"));  
        m_dlMachines.setToolTipText(m_dlMachines.getTargetComponent(), 
                getDisplayString(1,
                         "ProxyList.MachineList.Target.Desc.xmlKey.txt"));  
    }

    @Override
    public Object getDataValue() {
        // Returns an array rather than a list, which writeProperty casts to Object[].
        return getMachines().toArray();
    }

    /**
     * Method to add UI element for this property on the panel
     *
     * @param panel panel on which the UI element is to be represented
     */
    @Override
    public void addPropertyToPanel(JPanel panel) {
        try {
	        // A hidden property adds nothing to the panel.
	        if(!m_visible) {
	        	return;
	        }
	
	        int gridx = 0;
	        // Placement starts at the next free row of the panel, whose layout must be a
	        // GridBagLayout.
	        int gridy = getNextComponentHorizontalGridValue(panel);    
	        GridBagConstraints gbc;
	        GridBagLayout gbLayout = (GridBagLayout) panel.getLayout();
	        
	        int vertGap = 12;
	        // View types 0 and 2 get a compact 200 by 70 selector and half the vertical gap around
	        // the separator.
	        if (m_viewType == 0 || m_viewType == 2) {
	            m_dlMachines.setPreferredSize(new Dimension(200, 70));
	            vertGap = 6;
	        }
	        //set separator or label before JList
	        if (m_sep != null) {
	            // The separator fills its own row, so the selector starts one row lower in column
	            // 0. A label instead shares the row and pushes the selector to column 1.
	            gbc = new GridBagConstraints();
	            gbc.anchor = GridBagConstraints.WEST;
	            gbc.gridx = gridx;
	            gbc.gridy = gridy;
	            gbc.fill = GridBagConstraints.HORIZONTAL;
	            gbc.gridwidth = GridBagConstraints.REMAINDER;
	            gbc.insets = new Insets(vertGap, 12, vertGap, 0);
	            gbLayout.setConstraints(m_sep, gbc);
	            panel.add(m_sep);
	            gridy++;
	        } else if (m_useLabel) {
	            ((JLabel) m_label).setLabelFor(m_dlMachines);
	            setMnemonic(m_label, 1, m_metaProp.getName());
	            gbc = new GridBagConstraints();
	            gbc.anchor = GridBagConstraints.WEST;
	            gbc.fill = GridBagConstraints.BOTH;
	            gbc.gridx = gridx;
	            gbc.gridy = gridy;
	            gbc.insets = new Insets(0, 12, 0, 0);
	            gbLayout.setConstraints(m_label, gbc);
	            panel.add(m_label);
	            gridx++;
	        } 
	        //set JList
	        gbc = new GridBagConstraints();
	        gbc.anchor = GridBagConstraints.WEST;
	        gbc.gridx = gridx;
	        gbc.gridy = gridy;
	        gbc.weightx = 0.0;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.gridwidth = GridBagConstraints.REMAINDER;
	        // Under a separator the selector is indented 36 pixels; otherwise it is indented 12.
	        if (m_sep != null) {
	            gbc.insets = new Insets(0, 36,
	                    0, 12);
	        } else {
	            gbc.insets = new Insets(0, 12,
	                    0, 12);
	        }
	        gbLayout.setConstraints(m_dlMachines, gbc);
	        panel.add(m_dlMachines);
	        gridy++;
	
	        //create a panel for buttons and add it to main panel
	        JPanel btnPanel = new JPanel();
	        // New and Remove sit side by side in one row below the selector, in the same column.
	        GridLayout btnLayout = new GridLayout(1, 2, 12,
	                12);
	        btnPanel.setLayout(btnLayout);
	        btnPanel.add(m_btnNew);
	        btnPanel.add(m_btnRemove);
	        gbc = new GridBagConstraints();
	        gbc.gridy = gridy;
	        gbc.gridx = gridx;
	        gbc.anchor = GridBagConstraints.NORTH;
	        gbc.gridwidth = GridBagConstraints.REMAINDER;
	        gbc.insets = new Insets(8, 12,
	                0, 12);
	        gbLayout.setConstraints(btnPanel, gbc);
	        panel.add(btnPanel);
        } catch (RemoteException ex) {
     	   // A RemoteException raised while building the layout is passed to the workspace
     	   // handler.
     	   Workspace.handleRemoteException(ex);
		}
    }

    @Override
    public void setPropertyValue(Object value) {
        // Values that are not Machines are ignored.
        if (value instanceof Machine) {
            addTargetMachine((Machine) value);
        }
    }
}
