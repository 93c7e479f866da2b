package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.AttributeProperty;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyGroup;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MachineList extends IOMProperty {
	/**
	   * MachineListPersistedPropertyListener provides an association list property value for the iom machine list and persists it to
	   * the metadata server.
	  */
	 public class MachineListPersistedPropertyListener implements PersistedPropertyEventListener
	 {
	
	  /*
	   * Deletes the machine group Tree of the server.
	   */
	  public void deleteProperty(PersistedPropertyEvent evt) {
	       try
	       {
	            // Passing true reloads the software trees before the search.
	            AssociationList trees =((ServerComponent)m_object).getSoftwareTrees(true);
	            Tree machineGroup = null;
	            Tree tree;
	
	            // Only the first tree whose type is "MachineGroup" is used; any later ones are
	            // ignored.
	            for (int i = 0; i < trees.size(); i++)
	            {
	                 if (trees.get(i) instanceof Tree)
	                 {
	                      tree = (Tree)trees.get(i);
	
	                      if (tree.getTreeType().equals("MachineGroup"))
	                      {
	                          machineGroup = (Tree)trees.get(i);
	   
	                          break; 
	                      }
	                 }
	            }  
   
	            // If no MachineGroup tree was found, machineGroup is still null when it is handed
	            // to deleteObject.
	            m_object.getObjectStore().deleteObject(machineGroup);
	       }
	       catch (MdException ex)
	       {
	           MessageUtil.displayMetadataExceptionMessage(ex,"Accessing");
	       }
	       catch (RemoteException re)
	       {
	           Workspace.handleRemoteException(re);
	       } 
	 }
	
	 /*
	   * Reads the Machine List property from the corresponding Tree Association, adding the Machines to the target side of the ItemList
	   */
	  public void readProperty(PersistedPropertyEvent evt) {
	       Tree machineGroup=null;
	       try {
	          List trees;
	          ServerComponent sc = (ServerComponent)m_object;
	          trees = sc.getSoftwareTrees();
	          // find the machine group among the server's software trees
	          if (trees.size()>0) {
	              for (int i = 0; i < trees.size(); i++) {
	                  // Unlike the other two searches, every software tree is cast to Tree without
	                  // an instanceof check.
	                  Tree tree = (Tree)trees.get(i);
	           
	                  if (tree.getTreeType().equals("MachineGroup")) {
	                    machineGroup = (Tree)trees.get(i); 
	                    break;
	                  }
	
	              }
	              // With trees present but none of type MachineGroup, the target list stays empty
	              // and the hostname fallback below is not tried.
	              if (machineGroup!=null)
	               setTargetMachines(machineGroup.getMembers());
	              return;
	          } else if (trees.size() == 0) {
	              //If no Tree, but the first connection has a hostname
	              // property, then we can correlate it to an existing Machine
	              List conns = sc.getSourceConnections();
	              // Fallback applies only when the server has no trees and its first source
	              // connection is TCP/IP; other connections are not examined.
	              if(conns.size() > 0 && conns.get(0) instanceof TCPIPConnection) {
	                   String hostName = ((TCPIPConnection) conns.get(0)).getHostName();
	                   // A blank or all-space host name adds no machine.
	                   if(hostName.trim().length() > 0)
	                       addTargetMachine(MachineListCustomizer.findMachine(sc, hostName));
	              }
	          }
	       } catch (MdException ex) {
	           MessageUtil.displayMetadataExceptionMessage(ex,"Accessing");
	       } catch (RemoteException re) {
	           Workspace.handleRemoteException(re);
	       }
	  }
	
	  /*
	   * Persists the Machine List property to the corresponding Tree Association.
	   */
	  public void writeProperty(PersistedPropertyEvent evt) {
	        try { 
	             //get the Value from the component
	             ServerComponent server = (ServerComponent) m_object;
	
	             // The machines to persist are the current contents of the target list, in
	             // displayed order.
	             List machines = getMachines();
	
	             //first search for the machine group Tree object
	             AssociationList trees = server.getSoftwareTrees(false);
	             Tree machineGroup = null;
	             Tree tree;
	             AssociationList machinesInGroup = null;
	
	             for (int i = 0; i < trees.size(); i++)
	             {
	                 if (trees.get(i) instanceof Tree)
	                 {
	                     tree = (Tree)trees.get(i);
	          
	                     if (tree.getTreeType().equals("MachineGroup"))
	                     {
	                         machineGroup = tree;
	                         break; 
	                     }
	                 }
	             }
	             // if object list size is zero, then delete the machine group.
	             if ((machineGroup!=null) && (machines.size() ==0))
	              m_object.getObjectStore().deleteObject(machineGroup);
	             else if (machines.size() >0) {
	                   //otherwise, update corresponding Machine Associations.
	                   if (machineGroup==null) {
	                        // No MachineGroup tree exists yet, so one is created in the server's
	                        // repository and added to the server's software trees before members
	                        // are set.
	                        machineGroup = (Tree)Workspace.getMdFactory().createComplexMetadataObject((MdObjectStore)m_object.getObjectStore(),null,"MachineGroup","Tree",m_object.getRepositoryID(),null);
	                        machineGroup.setTreeType("MachineGroup");
	                        trees.add(machineGroup);
	                   }
	                   // Passing true reloads the members so the comparison below runs against
	                   // current metadata rather than a cached list.
	                   machinesInGroup = machineGroup.getMembers(true); // forces refresh of association list
	                   //compare sizes of old and new association lists. If sizes are the same, then compare individual elements
	                   if (machinesInGroup.size() == machines.size()) {
	                      // The loop stops at the first differing position; order matters, so the
	                      // same machines in another order count as a change. Identity (!=) is
	                      // compared, not equals.
	                      for (int m=0; (m < machines.size() && !m_diff); m++) {
	                           // m_diff is a field that is never reset after initialize, so once a
	                           // change is seen, later writes keep treating the list as changed.
	                           m_diff =(machinesInGroup.get(m)!=machines.get(m)); 
	                      }
	                   } else m_diff = true;
	             
	                   // if objects are actually different from existing Machine members in the Tree...then update the lists.
	                   if (m_diff) {
	                      // The member list is cleared and refilled from the target list, so the
	                      // group ends with exactly the target machines in target order.
	                      machinesInGroup.clear();
	
	                      for (int j=0; j < machines.size(); j++){
	                          machinesInGroup.add(machines.get(j));
	                      }
	                      machineGroup.setMembers(machinesInGroup);
	                      
	                      // associate with the server, if only one machine associated
	                      if (machines.size()==1)
	                       server.setAssociatedMachine((Machine)machines.get(0));
	                      else server.setAssociatedMachine(null);
	                   }
	             }
	             // Connection host names are refreshed only after a change was seen and only when
	             // the view type is not 0.
	             if ((m_diff) && (m_viewType!=0)) {
	                 // Spawner servers update their Operator and PortBank connections; every other
	                 // server type updates Bridge and MultiBridge.
	                 if (server.getPublicType().equals("Spawner.IOM")) {
	                      //for all the connections associated with the server
	                      IOMPortListCustomizer.setRootConnectionHostName("Operator", server);
	                      IOMPortListCustomizer.setRootConnectionHostName("PortBank", server);   
	                 } else { 
	                      //for all the connections associated with the server
	                      IOMPortListCustomizer.setRootConnectionHostName("Bridge", server);
	                      IOMPortListCustomizer.setRootConnectionHostName("MultiBridge", server);
	                 }
	           }
	
	
	        } catch (MdException ex) {
	           MessageUtil.displayMetadataExceptionMessage(ex,"Accessing");
	
	        } catch (RemoteException re) {
	           Workspace.handleRemoteException(re);
	        }
	
	  } 
	 }	   

	
	 /**
	   * Components of the ItemList UI.
	   */
	  protected JButton               m_btnNew;
	  protected JButton               m_btnRemove;
	  protected MachineListSelector   m_dlMachines;
	  
	  private Prototype            m_machineProto;
	  private AssociationProperty  m_machineProp;
	  private Machine              m_machine;
	  private IOMPropertyList      m_machProps;
	  private boolean              m_diff;
	
	  /**
	   * Constructor
	   *
	   * The one and only constructor which invokes the parent's
	   * constructor.  
	   *
	   * @param comp the object which owns this property
	   * @param metaProp the association property metadata that describes this property.
	   * @param viewType  view type indicates what type of listbox is to be displayed in the Property Panel compoment.
	   */
	  public MachineList(ServerComponent comp, 
	                     AssociationProperty metaProp,
	                     int viewType)
	  {
	       super(comp, metaProp,viewType);
	  }
	
	 /**
	   * Adds the property panel associated with this property to the specified
	   * container.
	   *
	   * @param panel the container to which to add the property panel
	   */
	  public void addPropertyToPanel(JPanel panel) {
	      try {
	          if (!(m_visible))
	             return;
	
	          int gridx = 0;
	          // The next free row of the panel; the separator or label and the list stack downward
	          // from it.
	          int gridy = getNextComponentHorizontalGridValue(panel);
	          GridBagLayout gbLayout         = (GridBagLayout) panel.getLayout();
	
	          // set preferred size
	          if ((m_viewType ==0) || (m_viewType == 2))
	            m_dlMachines.setPreferredSize(new Dimension(200,70));
	          
	          //set up panel to display the separator or the label before the content.
	          if (m_sep != null) {
	
	              // add the separator
	              GridBagConstraints gbc = new GridBagConstraints();
	              gbc.anchor = GridBagConstraints.WEST;
	              gbc.gridx = gridx;
	              gbc.gridy = gridy;
	              gbc.fill = GridBagConstraints.HORIZONTAL;
	              gbc.gridwidth = GridBagConstraints.REMAINDER;
	              gbc.insets = new Insets(12,12,0,0);
	              gbLayout.setConstraints(m_sep,gbc);
	              panel.add(m_sep);
	              gridy++;
	
	          // otherwise add the label beside the list
	          } else if (m_useLabel) {
	
	              ((JLabel)m_label).setLabelFor(m_dlMachines);
	              setMnemonic(m_label, 1,m_metaProp.getName());
	
	              GridBagConstraints gbc = new GridBagConstraints();
	              gbc.anchor = GridBagConstraints.WEST;
	              gbc.fill = GridBagConstraints.BOTH;
	              gbc.gridx = gridx;
	              gbc.gridy = gridy;
	              gbc.insets = new Insets(0,12,0,0);
	              gbLayout.setConstraints(m_label,gbc);
	              panel.add(m_label);
	              // With a label the list and buttons move one column to the right.
	              gridx++;
	
	          }
	           
	          // add the DataList to the layout
	          GridBagConstraints gbc = new GridBagConstraints();
	          gbc.anchor = GridBagConstraints.WEST;
	          gbc.gridx = gridx;
	          gbc.gridy = gridy;
	          gbc.weightx = 0.0;
	          gbc.fill = GridBagConstraints.HORIZONTAL;
	          gbc.gridwidth = GridBagConstraints.REMAINDER;
	          gbc.insets = new Insets(0,12,0,12);
	          gbLayout.setConstraints(m_dlMachines,gbc);
	          panel.add(m_dlMachines);
	          gridy++;
	
	          // setup the panel and gridbaglayout for the button panel
	          JPanel btnPanel = new JPanel();
	          GridLayout btnLayout = new GridLayout(1,2, 12,12);
	          btnPanel.setLayout(btnLayout);
	
	          // add the buttons to the button panel
	          btnPanel.add(m_btnNew);
	          btnPanel.add(m_btnRemove);
	
	          // add the button panel to the main panel
	          gbc = new GridBagConstraints();
	          gbc.gridy = gridy;
	          // The buttons share the list's column so they line up under it.
	          gbc.gridx = gridx;
	          gbc.anchor = GridBagConstraints.NORTH;
	          gbc.gridwidth = GridBagConstraints.REMAINDER;
	          gbc.insets = new Insets(8,12,0,12);
	          gbLayout.setConstraints(btnPanel,gbc);
	          panel.add(btnPanel);   
	       } catch (RemoteException ex) {
	        Workspace.handleRemoteException(ex);
	       } 
	  }
	  
	  /**
	   * Adds a machine to the target Machine list, removing it from source list. 
	   * 
	   * @param machine - the Machine to move to the target list.
	   */ 
	  public void addTargetMachine(Machine machine) {
	       DefaultListModel current = (DefaultListModel) m_dlMachines.getTargetModel();
	       // Duplicates are ignored: a machine already in the target list is neither added again
	       // nor removed from the source.
	       if (!current.contains(machine)) {
	            current.addElement(machine);
	            ((DefaultListModel)m_dlMachines.getModel()).removeElement(machine);
	       }
	  }
	  
	  /**
	   * This method is not implemented for machine lists as it has no meaning.
	   *
	   * @return null
	   */
	  public Property createNewProperty() {
	      return null;
	  }
	
	  /**
	   * This method is not implemented for machine lists as it has no meaning.
	   *
	   * @return null
	   */
	  public Object getDataValue() {
	        return null;
	  }
	  
	  /**
	   * Hook for the initial source list; here it returns every Machine in the repository, and
	   * subclasses may narrow it.
	   */
	  protected List<?> getMachineObjects() {
	      return getAllMachineObjects();
	  }
	  
	  protected List<?> getAllMachineObjects() {
	       List machines = new Vector();
	       // Retrieval flags passed unchanged to getMetadataObjectsSubset.
	       int flags = 8604;
	       String strTemplate = "<TEMPLATES><Machine/></TEMPLATES>";
	       // Retrieve a list of Machines 
	       try {
	         // The store ID is built from the fixed "A0000001." prefix followed by the repository
	         // ID. On any failure the empty Vector is returned, so callers get no machines rather
	         // than null.
	         machines = Workspace.getMdFactory().getOMIUtil()
	                             .getMetadataObjectsSubset(m_object.getObjectStore(),
	                                                            "A0000001."+m_object.getRepositoryID(),
	                                                            "Machine", flags, strTemplate);
	       } catch (MdException ex) {
	         MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
	       } catch (RemoteException re) {
	        Workspace.handleRemoteException(re);
	            } catch (Exception ex) {
	        // Other exceptions are swallowed; the message is read but discarded.
	        ex.getMessage();
	       }
	       return machines;
	  }
	  
	  /**
	   * Returns the machines currently in the target list.
	   *
	   * @return the machines in the target list.
	   */
	   public List<Object> getMachines() {
	     List<Object> machines = new Vector<>();
	     int i;
	     ListModel model = m_dlMachines.getTargetModel();
	
	     for(i=0;i<model.getSize();i++)
	     {
	       machines.add(model.getElementAt(i));
	     }
	     return machines;
	   }
	  
	  /**
	   * Initializes this property.
	   */
	  protected void initialize() {
	       // m_diff starts false here and is only ever set to true by writeProperty.
	       m_diff = false;
	       boolean newEnabled = true;
	       try {
	           int i,j;
	           Prototype listProto=null;
	           Prototype temp;
	           List    protos = ((AssociationProperty)m_metaProp).getAssociatedPrototypes();
	
	           for (i=0; i<protos.size(); i++) {
	               temp = (Prototype)protos.get(i);
	               if(temp.getMetadataType().equals("Tree")){
	                  listProto = (Prototype)protos.get(i);   
	                  break; 
	               }
	           }
	           
	           // The association must offer a Tree prototype; without one the property cannot be
	           // built.
	           if (listProto==null) throw new IllegalPropertyTypeException();
	
	           //Obtain the Machine prototype from the Tree prototype's
	           //Machine association property
	           PropertyGroup pGroup = listProto.getPrimaryPropertyGroup();
	           List props = pGroup.getGroupedProperties();
	           // for each property...
	           for (j=0; j<props.size(); j++) {
	                AbstractProperty prop = (AbstractProperty)props.get(j);
	                // ...that is an association to Machines
	                
	                if (prop instanceof AssociationProperty && ((AssociationProperty)prop).getMetadataType().equals("Machine")) {
	                     m_machineProp = (AssociationProperty) prop;
	                     List propProtos = ((AssociationProperty)prop).getAssociatedPrototypes();
	                     for (int k=0; k<propProtos.size(); k++){
	                          if (((Prototype)propProtos.get(k)).getMetadataType().equals("Machine")) {
	                                m_machineProto = (Prototype)propProtos.get(k);
	                                break;
	                          }
	                     }
	                } 
	           } 
	           
	           // The New button is enabled only when the Machine association has customizers.
	           if (m_machineProto==null) throw new IllegalPropertyTypeException();
	           else if (m_machineProp.getCustomizers().size()==0) newEnabled = false;
	
	       } catch (MdException ex) {
	        MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
	       } catch (RemoteException re)
	       {
	        Workspace.handleRemoteException(re);
	       } 
	       
	       // create the buttons and the DataList.
	       m_dlMachines = new MachineListSelector();
	       m_dlMachines.setPreferredSize(new Dimension(370,90));
	       m_dlMachines.setMinimumSize(new Dimension(75,75));
	       ((JList)m_dlMachines.getSourceComponent()).addListSelectionListener(new ListSelectionListener() {
	            public void valueChanged(ListSelectionEvent e) {
	                 onListSelectionChanged();
	            }
	       });
	       
	        ((JList)m_dlMachines.getTargetComponent()).addListSelectionListener(new ListSelectionListener() {
	            public void valueChanged(ListSelectionEvent e) {
	                 onListSelectionChanged();
	            }
	       });
	       
	       m_btnNew = new javax.swing.JButton(getDisplayString(0, "MachineList.Button.New.Name.xmlKey.txt"));
	       m_btnNew.setEnabled(true);
	       setMnemonic(m_btnNew,0,"MachineList.Button.New.Name.xmlKey.txt");
	  
	       m_btnNew.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                 onNewMachine();
	            }
	       });
	       
	       m_btnNew.setEnabled(newEnabled);
	
	       m_btnRemove = new javax.swing.JButton(getDisplayString(0, "MachineList.Button.Delete.Name.xmlKey.txt"));
	       // Remove starts disabled until something is selected.
	       m_btnRemove.setEnabled(false);
	
	       setMnemonic(m_btnRemove,0,"MachineList.Button.Delete.Name.xmlKey.txt");
	
	       m_btnRemove.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                 onRemoveMachine();
	            }
	       });
	       
	       // get the initial machine objects to populate the list
	       List machines = getMachineObjects();
	       
	       // add the machines to the list
	       DefaultListModel sourceModel = new DefaultListModel();
	       for (int i=0; i<machines.size(); i++)
	         sourceModel.addElement(machines.get(i));
	
	       // The source model is a DefaultListModel; addTargetMachine and setTargetMachines cast
	       // it back to that type.
	       m_dlMachines.setModel(sourceModel);
	
	       // clear the selected indices
	       ((JList)m_dlMachines.getSourceComponent()).clearSelection();
	
	       // clear the selected indices
	       ((JList)m_dlMachines.getTargetComponent()).clearSelection();
	       
	       m_dlMachines.setToolTipText(m_dlMachines.getSourceComponent(), IOMProperty.getDisplayString(1,"MachineList.Source.Desc.xmlKey.txt"));
	       m_dlMachines.setToolTipText(m_dlMachines.getTargetComponent(), IOMProperty.getDisplayString(1,"MachineList.Target.Desc.xmlKey.txt"));
	       // add a persisted property event listener
	      addPersistedPropertyEventListener(new MachineListPersistedPropertyListener()); 
	
	  } 
	
	  /**
	   * Handles the onListSelectionChanged event
	   */
	  public void onListSelectionChanged() {
	
	      JList source = (JList) m_dlMachines.getSourceComponent();
	      JList target = (JList) m_dlMachines.getTargetComponent();
	
	      // if we selected at least one item from the left or the right, then enable the remove button
	      try {
	      // Remove is enabled when either side has a selection, but any selected permanent target
	      // on the right disables it again.
	      if (source.getSelectedValues().length < 1 && target.getSelectedValues().length < 1)
	        m_btnRemove.setEnabled(false);
	      else {
	        m_btnRemove.setEnabled(true);
	
	        /** check the permanent target objects against the selected target values...disabling
	         * the remove button if any permanent target is selected**/
	        List permTargets = m_dlMachines.getPermanentTargets();
	        Object[] selected = target.getSelectedValues();
	
	        for (int i=0; i<permTargets.size(); i++)
	        {
	          for (int j=0; j<selected.length; j++)
	          {
	            if (permTargets.get(i).equals(selected[j]))
	              m_btnRemove.setEnabled(false);
	          }
	        }
	      }
	      } catch (ArrayIndexOutOfBoundsException ex) {
	          m_btnRemove.setEnabled(false);
	      }
	  }
	
	  /**
	   * This method is fired when the button "New" is pressed. It opens a dialog to
	   * create a new machine and adds the created machine to the target list.
	   */
	  public void onNewMachine() {
	
	      // The property list is rebuilt on every New press, so values from an earlier dialog do
	      // not carry over.
	      m_machProps = new IOMPropertyList();
	
	      // create the machine object and its editable properties
	      try {
	         // The machine is created in a fresh object store, separate from the server's store.
	         m_machine = (Machine) Workspace.getMdFactory().createComplexMetadataObject(
	                Workspace.getMdFactory().createObjectStore(), null, "", "Machine",
	                        m_object.getRepositoryID(), null);
	         PropertyGroup pGroup = m_machineProto.getPrimaryPropertyGroup();
	         List props = pGroup.getGroupedProperties();
	         for (int i=0; i<props.size(); i++)
	           if (props.get(i) instanceof AttributeProperty || props.get(i) instanceof Property){
	             IOMProperty iomProp = new IOMProperty(m_machine, (AbstractProperty) props.get(i),m_viewType);
	             iomProp.setDataColumns(15);
	             m_machProps.add(iomProp);
	          }
	         
	     } catch (MdException ex) {
	       MessageUtil.displayMetadataExceptionMessage(ex, "Accesing");
	     } catch (RemoteException re)
	     {
	       Workspace.handleRemoteException(re);
	     } 
	       
	     // Creation failed and the error was already shown; no dialog opens.
	     if (m_machine==null) return;
	
	     // Create a new WAPanel to hold the machine's properties panel
	     WAPanel panel = new WAPanel();
	     panel.add(m_machProps.getPropertiesPanel());
	
	     // Create and show the standard dialog for the new machine
	     WAStandardDialog dialog = new WAStandardDialog((Dialog)m_btnNew.getTopLevelAncestor(), getDisplayString(0, "MachineListDialog.Title.xmlKey.txt"), true, panel) {
	      private static final long serialVersionUID = 1L;
	
	      protected boolean onOK() {
	           try {
	                IOMProperty propName=null;
	                for (int i=0;i<m_machProps.size();i++) 
	                   if (m_machProps.get(i).getPropertyName().equals("Name")) {
	                       propName = m_machProps.get(i);
	                       break;
	                   }
	                
	                // With no Name property the dialog stays open and the machine cannot be saved.
	                if (propName==null) return false;
	                          
	                if (propName.getDataValue().toString().trim().length()==0) {
	                    JOptionPane.showMessageDialog(getOwner(), IOMProperty.getDisplayString(0,"MachineListDialog.Error.NoMachine.Message.xmlKey.txt"),
	                                                   IOMProperty.getDisplayString(0,"MachineListDialog.Error.NoMachine.Title.xmlKey.txt"),
	                                                   JOptionPane.ERROR_MESSAGE);
	                    return false;
	                }  
	
	                // Names are compared exactly after trimming the entered value; stored names
	                // are not trimmed and case matters.
	                List machines = getAllMachineObjects();
	                for (int i=0;i<machines.size();i++)
	                     if (((Machine)machines.get(i)).getName().equals(propName.getDataValue().toString().trim())) {
	                         JOptionPane.showMessageDialog(getOwner(), IOMProperty.getDisplayString(0,"MachineListDialog.Error.DuplicateMachine.Message.xmlKey.txt"),
	                                 IOMProperty.getDisplayString(0,"MachineListDialog.Error.DuplicateMachine.Title.xmlKey.txt"),
	                                 JOptionPane.ERROR_MESSAGE);
	                       return false;  
	                     }
	                // Editor values are copied onto the machine before it is saved.
	                for (int i=0; i<m_machProps.size(); i++)
	                   m_machProps.get(i).writeProperty();
	                
	    		    try {
					 // A failed save is reported but the machine is still added to the target list
					 // and the dialog closes.
					 m_machine.updateMetadataAll();
	               } catch (MdException ex) {
	                 MessageUtil.displayMetadataExceptionMessage(ex, "Accesing");
	               } catch (RemoteException re)
	               {
	                 Workspace.handleRemoteException(re);    
	               } 
	                DefaultListModel model = (DefaultListModel) m_dlMachines.getTargetModel();
	                model.addElement(m_machine);                
	                return super.onOK();
	
	           } catch (RemoteException ex) {
	                Workspace.handleRemoteException(ex);
	                return false;
	           }
	      }
	
	      protected boolean onCancel() {
			  try {
			     // Cancel discards the unsaved machine. It is deleted through the server's store,
			     // not the store it was created in.
			     m_object.getObjectStore().deleteObject(m_machine);
				 return super.onCancel();
	          } catch (RemoteException ex) {
	               Workspace.handleRemoteException(ex);
	               return false;
	          }
	      }
	      };
	
	      // Add help topic
	      dialog.setHelpProduct("templatedata");
	      dialog.setHelpTopic("newmachine");
	      dialog.pack();
	      dialog.show();
	
	      return;
	    }
	
	  /**
	   * This method is fired to inform the user that they are about to
	   * delete a Machine from the repository and if they want to continue
	   * with the deletion.
	   */
	  public void onRemoveMachine() {
	    try {
	          JList list = (JList) m_dlMachines.getSourceComponent();
	          // The source selection takes precedence; the target list is used only when nothing
	          // is selected on the source side.
	          if (list.getSelectedValues().length==0)
	                list = (JList) m_dlMachines.getTargetComponent();
	          
	          Object machines[] = list.getSelectedValues();
	
	          // show a modal dialog to ask if the user is sure that he wants to delete this entity
	          int value = JOptionPane.showOptionDialog(((java.awt.Dialog)m_dlMachines.getTopLevelAncestor()).getOwner(),
	                getDisplayString(0, "MachineList.Warning.MachineDeletion.Message.xmlKey.txt"),
	                getDisplayString(0, "MachineList.Warning.MachineDeletion.Title.xmlKey.txt"),
		            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
	  
	          // Only the first option (Yes) proceeds; No or closing the dialog does nothing.
	          if (value != 0) return;
	  
	          // loop though the machines and delete them from the list and from the repository
	          for (int i=0; i<machines.length; i++) {
	            // Each machine is deleted from the repository as well as from the list, not merely
	            // unassigned.
	            m_object.getObjectStore().deleteObject((Machine) machines[i]);
	            ((DefaultListModel)list.getModel()).removeElement(machines[i]);
	          }
	       } catch (RemoteException ex) {
            Workspace.handleRemoteException(ex);
           }
	  }
	
	  /**
	   * Accepts the dialog which owns the listbox; the owner is not used.
	   */
	  public void setOwningDialog(Dialog owner) {
	      //no-op
	  }
	  
	  /**
	   * Sets a permanent target by name for the machine list
	   * 
	   * @param name
	   */
	  public void setPermanentTarget(String name)
	  {
	    ListModel source, target;
	    try {
	      int i, j;
	      Machine machine;
	      boolean found = false;
	
	      // get the source and target lists
	      source = m_dlMachines.getModel();
	      target = m_dlMachines.getTargetModel();
	
	      // look for the machine in the target list first, then in the source list
	      for (i=0; i<target.getSize() && !found; i++)
	      {
	        machine = (Machine) target.getElementAt(i);
	
	        if (machine.getName().equals(name))
	        {
	          m_dlMachines.setPermanentTarget(machine);
	          found = true;
	        }
	      }
	
	      for (j=0; j<source.getSize() && !found; j++)
	      {
	        machine = (Machine) source.getElementAt(j);
	
	        if (machine.getName().equals(name))
	        {
	          m_dlMachines.setPermanentTarget(machine);
	          found = true;
	        }
	      }
	    } catch (RemoteException ex) {
            Workspace.handleRemoteException(ex);
        }
	
	  }
	  
	  public void setTargetMachines(AssociationList machines){
	       DefaultListModel current = (DefaultListModel) m_dlMachines.getTargetModel();
	  
	       // Same duplicate rule as addTargetMachine, applied to each member in order.
	       for (int i=0; i< machines.size(); i++) {
	            if (!current.contains(machines.get(i))) {
	                 current.addElement(machines.get(i));
	                 ((DefaultListModel)m_dlMachines.getModel()).removeElement(machines.get(i));
	            }
	       }
	  }

      /**
	   * Returns a textual description of this property suitable for displays in a
	   * log or other informational view.
	   * 
	   * @return - property description
	   */
      public String toString()
      {
        try {
          StringBuffer strBuffer = new StringBuffer();
          // Assumes m_label is a JLabel; the output has the label, then each target machine name
          // on a tab-indented line.
          strBuffer.append(((JLabel)m_label).getText());
          strBuffer.append("\n\t");
          List machines = getMachines();
          for (int i=0; i<machines.size(); i++)
          {
            strBuffer.append(((Machine)machines.get(i)).getName());
            strBuffer.append("\n\t");   
          }
          strBuffer.append("\n");
          return strBuffer.toString();
        } catch (RemoteException ex) {
            Workspace.handleRemoteException(ex);
            return null;
        }
    }
      
      /*
      * Fires a write event to the persisted property listeners.
      */
     public void writeProperty() {
          fireWritePropertyEvent(new PersistedPropertyEvent(this));
     }
}
