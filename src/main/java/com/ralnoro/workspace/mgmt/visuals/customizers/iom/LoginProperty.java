package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Login;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.LoginSearchModel;
import com.ralnoro.workspace.mgmt.visuals.LoginSearchPanel;
import com.ralnoro.workspace.mgmt.visuals.MetadataObjectCellRenderer;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * TASK-ORIENTED METHODS AND ATTRIBUTES:
 * 1. initialize()
 * method <code>initialize</code> is used to establish an environment for the
 * classes that extend <code>IOMProperty</code>. In short, set up component
 * listeners.
 * 2. updateProperty()
 * method <code>updateProperty</code> does nothing for this property.
 * 3. toString()
 * method <code>toString</code> is used to identify a metadata property as a
 * string.
 */
public class LoginProperty extends IOMProperty
{
    /**
     * Holds the logins found on the association together with those from the recently used list
     * and from searches, without duplicates. The combo box is rebuilt from this list.
     */
    protected List<Login> m_loginList;
    private Login m_currentLogin;
    
    /**
     * public constructor LoginProperty establishes the environment for the
     * base class IOMProperty.
     * 
     * @param object - CMetadata The metadata object that the information
     *                         will be found in.
     * @param metaProp - AssociationProperty The association property from
     *                                       which the properties are displayed.
     * @param viewType - int The style of GUI that the user is expecting to
     *                       see.
     */
    public LoginProperty(CMetadata object, AssociationProperty metaProp, int viewType) 
    {
        super(object, metaProp, viewType);
    }

    /**
     * protected method initialize is used to establish an environment for the
     * classes that extend IOMProperty. In short, set up component listeners.
     * 
     * @return void This method does not return anything.
     */
    protected void initialize()
    {
        
        try
        {
            // The label and the combo box are enabled only when the metadata property is
            // updateable.
            boolean enabled = (m_metaProp.getIsUpdateable() != (byte)0);
            
            m_propName = m_name;
            m_loginList = new Vector<Login>();
    
            /* enable/disable the label */
            //
            m_label.setEnabled(enabled);
    
            /* establish the property data type */
            //
            m_type = 2003;
    
            /* the logins are offered in a JComboBox */
            //
            m_data = new JComboBox<Object>();
    
            /* enable/disable the property */
            //
            m_data.setEnabled(enabled);
            
            ((JComboBox<Object>)m_data).setRenderer(new MetadataObjectCellRenderer());
            
            ((JComboBox<Object>)m_data).addItemListener(
                new ItemListener()
                {
                    public void itemStateChanged(ItemEvent evt)
                    {
                        // Every selection goes through onMoreLogins, which acts only when the
                        // "More Logins" text entry is picked.
                        onMoreLogins(evt);
                    }
                }
            );
    
            addPersistedPropertyEventListener(
                new DefaultPropertyListener()
                {
                    /**
                     * method readProperty reads the metadata object and associates
                     * in an object property boundary.
                     * 
                     * @param evt - PersistedPropertyEvent The event carrying the
                     *                                     property to fill in.
                     * @return void
                     */
                    public void readProperty(IOMProperty.PersistedPropertyEvent evt)
                    {
                        IOMProperty iomProp = evt.getProperty();
                        
                        Root parent = (Root)iomProp.getParentObject();
                        try
                        {
                            AssociationProperty assocProp = (AssociationProperty)iomProp.getMetadataProperty();
                            // The association getter is looked up by name, as "get" followed by
                            // the association name, and called on the parent object. If reflection
                            // fails, the value is left unset and no error is shown.
                            String strMethod = "get" + assocProp.getAssociationName();
                            Method method = parent.getClass().getMethod(strMethod);
                            AssociationList objList = (AssociationList) method.invoke(parent);
                            
                            for (int i = 0; i < objList.size(); i++)
                            {
                                if (objList.get(i) instanceof Login)
                                {
                                    // m_currentLogin ends up as the last Login in the association.
                                    // It is the item selected once the combo box is filled.
                                    m_currentLogin = (Login)objList.get(i);
                                    m_loginList.add(m_currentLogin);
                                }
                            }
                            
                            // The property value is the first associated object whose class is
                            // exactly the implementation class named after the association's
                            // metadata type.
                            Class metaType = Class.forName("com.ralnoro.metadata.remote.impl." + assocProp.getMetadataType() + "Impl");
                            for (int i = 0; i < objList.size(); i++)
                            {
                                if (objList.get(i).getClass().equals(metaType))
                                {
                                    iomProp.setPropertyValue(objList.get(i));
                                    break;
                                }
                            }
                            
                        }
                        catch (SecurityException ex)
                        {
                        }
                        catch (NoSuchMethodException ex)
                        {
                        }
                        catch (IllegalArgumentException ex)
                        {
                        }
                        catch (IllegalAccessException ex)
                        {
                        }
                        catch (InvocationTargetException ex)
                        {
                        }
                        catch (ClassNotFoundException ex)
                        {
                        }
                        catch (RemoteException ex)
                        {
                            Workspace.handleRemoteException(ex);
                        }

                        // Runs even after an exception, so the combo box always gets at least the
                        // "None" and "More Logins" entries.
                        getLogins();
                        if (m_currentLogin != null)
                        {
                            ((JComboBox<Object>)m_data).setSelectedItem(m_currentLogin);
                        }
                    }
                }

            );
    
            if (m_metaProp.getDesc().trim().length() > 0)
            {
                String desc = IOMProperty.getDisplayString(1,
                                                           m_metaProp.getDesc());
                if (desc != null)
                {
                    m_data.setToolTipText(desc);
                }
            }
            
        }
        catch (RemoteException ex)
        {
            /* route all remote exceptions through the Workspace handler */
            //
            Workspace.handleRemoteException(ex);
        }
    }

    private void getLogins()
    {
        try
        {
            /* collect the most recently used domain/login pairs */
            //
            List<String> mruList = new Vector<String>(3);

            // Reads recently used slots 1 to 3. A slot is kept only when both its domain and its
            // login are non-empty, and they are stored in the list as domain, login pairs.
            for (int i = 1; i < 4; i++)
            {
                String strMruDomain = Workspace.getWorkspace().getWorkspaceFile().getPropertyString("IOMServersLogin.MRU.Domain." + String.valueOf(i));
                String strMruLogin = Workspace.getWorkspace().getWorkspaceFile().getPropertyString("IOMServersLogin.MRU.Login." + String.valueOf(i));

                if ((strMruDomain.length() > 0) && (strMruLogin.length() > 0))
                {
                    mruList.add(strMruDomain);
                    mruList.add(strMruLogin);
                }
            }

            String strTemplate = "<TEMPLATES><Login><Domain/></Login></TEMPLATES>";
            /* metadata query flags */
            int flags = 8604;
            for (int mruIndex = 0; mruIndex < mruList.size(); mruIndex += 2)
            {
                String strDomain = mruList.get(mruIndex);
                strDomain = strDomain.trim();
                String strLogin = mruList.get(mruIndex + 1);
                String strXMLSelect = "<XMLSELECT search=\"Login[@UserId='" + Workspace.getMdFactory().getOMIUtil().cleanStringForXML(strLogin) + "'][Domain/AuthenticationDomain[@Name='" + Workspace.getMdFactory().getOMIUtil().cleanStringForXML(strDomain) + "']]\" />";
                // With a blank domain the search matches the user ID alone, in any domain.
                if (strDomain.length() == 0)
                {
                    strXMLSelect = "<XMLSELECT search=\"Login[@UserId='" + Workspace.getMdFactory().getOMIUtil().cleanStringForXML(strLogin) + "']\" />";
                }
                String strOptions = strTemplate + strXMLSelect;
                try
                {
                    // The search is scoped to the repository given by the first 8 characters of
                    // this object's FQID.
                    List<?> loginList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_object.getObjectStore(), "A0000001." + m_object.getFQID().substring(0, 8), "Login", flags, strOptions);
                    for (int loginIndex = 0; loginIndex < loginList.size(); loginIndex++)
                    {
                        Login login = (Login)loginList.get(loginIndex);
                        // A login that is already listed is not added again.
                        if (!m_loginList.contains(login))
                        {
                            m_loginList.add(login);
                        }
                    }
                }
                catch (MdException ex)
                {
                    /* handle metadata exceptions by displaying as a message */
                    //
                    MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
                }
                catch (RemoteException re)
                {
                    /* log remote exceptions from the individual search */
                    //
                    Workspace.getDefaultLogger().error("", re);
                }
            }
            populateLogins();
        }
        catch (RemoteException ex)
        {
            /* handle any remote exceptions that occur */
            //
            Workspace.handleRemoteException(ex);
        }
    }

    private void onMoreLogins(ItemEvent evt)
    {
        try
        {
            if (evt.getStateChange() == ItemEvent.SELECTED)
            {
                /* get the item the user selected */
                //
                Object obj = evt.getItem();
                /* only the text entries of the list are Strings */
                //
                if (obj instanceof String)
                {
                    String strObj = (String)obj;
                    if (strObj.equalsIgnoreCase(getDisplayString(1, "Logins.Options.MoreLogins.Title.xmlKey.txt")))
                    {
                        /* create a login search model based on the model for the workspace */
                        //
                        LoginSearchModel model = new LoginSearchModel(Workspace.getWorkspace().getCMRHandle(),
                                                                      (MdObjectStore)m_object.getObjectStore(),
                                                                      ("A0000001." + m_object.getFQID().substring(0, 8)));
                        if (m_currentLogin != null)
                        {
                            model.setUserID(m_currentLogin.getUserID());
                        }

                        /* create a login search panel based on the model */
                        //
                        LoginSearchPanel panel = new LoginSearchPanel(model);
                        /* get the container for the parent */
                        //
                        Container parent = m_data.getTopLevelAncestor();

                        /* check to see if the parent is a dialog
                         * or a main frame, so the search dialog is
                         * created with the right owner.
                         */
                        //
                        WAStandardDialog dialog = null;
                        // The search dialog must be owned by a frame or a dialog. Any other
                        // top-level ancestor leaves dialog null.
                        if ( parent instanceof JFrame )
                        {
                            dialog = new WAStandardDialog((JFrame)parent);
                        }
                        if ( parent instanceof Dialog )
                        {
                            dialog = new WAStandardDialog((Dialog)parent);
                        }

                        /* establish the dialog parameters */
                        //
                        dialog.setModal(true);
                        dialog.setTitle( getDisplayString(1, "Logins.SearchPanel.Title.xmlKey.txt") );
                        dialog.setMainPanel(panel);

                        dialog.show();
                        if ( dialog.getReturnValue() == 1 )
                        {
                            /* retrieve the resulting selected list */
                            //
                            List<?> resultsList = model.getResults();
                            if (resultsList.size() > 0)
                            {
                                Login resultLogin = (Login)resultsList.get(0);
                                // The result is added to the list and the combo box rebuilt only
                                // when the login is new. Either way it is then selected.
                                if ((resultLogin != m_currentLogin) && (!m_loginList.contains(resultLogin)))
                                {
                                    m_loginList.add(resultLogin);
                                    populateLogins();
                                }
                                ((JComboBox<Object>)m_data).setSelectedItem(resultLogin);
                            }
                        }
                        else
                        {
                            // On cancel the selection goes back to the current login, or to index
                            // 0, the "None" entry, so "More Logins" never stays selected.
                            if (m_currentLogin != null)
                            {
                                ((JComboBox<Object>)m_data).setSelectedItem(m_currentLogin);
                            }
                            else
                            {
                                ((JComboBox<Object>)m_data).setSelectedIndex(0);
                            }
                        }
                        /* dispose of the model and drop the reference */
                        //
                        model.dispose();
                        model = null;
                    }
                }
            }
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
        }
    }

    private void populateLogins()
    {
        JComboBox<Object> loginChoice = (JComboBox<Object>)m_data;
        // The order is fixed: "None" first and selected, then the logins, and "More Logins" last.
        // Index 0 and the string check in onMoreLogins depend on this order.
        loginChoice.removeAllItems();
        loginChoice.addItem(getDisplayString(1, "Server.Common.Property.Value.None.xmlKey.txt"));
        loginChoice.setSelectedItem(getDisplayString(1, "Server.Common.Property.Value.None.xmlKey.txt"));
        if (null != m_loginList)
        {
            for (int i = 0; i < m_loginList.size(); i++)
            {
                loginChoice.addItem(m_loginList.get(i));
            }
        }
        loginChoice.addItem(getDisplayString(1, "Logins.Options.MoreLogins.Title.xmlKey.txt"));
    }

    /**
     * public method getDataValue gets the data from the view object (GUI)
     * and returns it as an object. It's up to the calling structure to do
     * something with the object.
     * 
     * @return Object the object that contains the value from the view.
     */
    public Object getDataValue()
    {
        if (m_data instanceof JComboBox)
        {
            return ((JComboBox<?>)m_data).getSelectedItem();
        }
        return null;
    }

    /**
     * Does nothing. The selected login is not written back from this property.
     */
    protected void updateProperty()
    {
    }

    /**
     * public method toString returns a string that represents the object
     * currently associated with the object.
     * 
     * @return String The string representation of the metadata object.
     */
    public String toString()
    {
        // A hidden property contributes nothing to the text summary.
        if (!m_visible)
        {
            return "";
        }

        StringBuffer strBuffer = new StringBuffer();
        
        strBuffer.append(((JLabel)(m_label)).getText());
        strBuffer.append("\n\t");
        
        try
        {
            Object obj = getDataValue();
            if ( obj != null)
            {
                // A Login is shown by its user ID, while the text entries are shown as they are.
                if (obj instanceof Login)
                {
                    Login login = (Login)obj;
                    strBuffer.append(login.getUserID());
                }
                else
                {
                    strBuffer.append(obj.toString());
                }
            }
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
        
        strBuffer.append("\n");

        return strBuffer.toString();
    }

}
