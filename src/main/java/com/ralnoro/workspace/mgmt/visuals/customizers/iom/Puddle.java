/*
 * Builds and edits a puddle, a Group inside a pool Tree, through IOMProperty wrappers made from
 * the primary property group of a prototype. The constructor creates the Group when none is given
 * and reads every wrapper's value from it. The dialog's OK handler pulls the name from the UI,
 * rejects blank or taken names, then writes every wrapper back through updatePuddle.
 * setInitialValue must supply the taken names before OK is pressed, and delete removes the
 * properties before the Group itself.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

/**
 * Extends <b>ListPropertyDialogImpl</b> to provide support for adding a puddle, a named group
 * within a pool.
 */
public class Puddle extends ListPropertyDialogImpl {
    /**
     * True when the dialog was opened with button 1; in that mode an unchanged name is not counted
     * as a duplicate.
     */
    private boolean m_editMode;
    private Group m_group;
    /**
     * Wrapper of the prototype property named Name. getName, toString, hashCode and the OK check
     * all read it, so the prototype must supply such a property.
     */
    private IOMProperty m_name;
    /**
     * Data structure for managing list of IOMProperty objects
     */
    private IOMPropertyList m_pudProps;
    /**
     * Set on OK: true when the name differs from the one shown when the dialog was built, or when
     * there was no name then.
     */
    private boolean m_nameChanged;
    private boolean m_new;
    private Tree m_pool;
    /**
     * Names of the puddles in the model given to setInitialValue, used as the set of taken names.
     */
    private List<String> m_rgNames;
    /**
     * This flag indicates whether the values had been updated.
     */
    private boolean m_updated;

    public Puddle(Tree pool, Prototype pudProto, int viewType) {
        this(pool, null, pudProto, viewType);
    }

    public Puddle(Tree pool, Group pudGroup, Prototype pudProto,
            int viewType) {
        try {
            m_pool = pool;
            m_group = pudGroup;
            m_pudProps = new IOMPropertyList();
            // A null group means a new puddle: an empty Group is created in the pool's object
            // store under the pool's repository ID.
            if (m_group == null) {
                m_new = true;
                m_group = (Group) Workspace.getMdFactory()
                    .createComplexMetadataObject(
                            (MdObjectStore) m_pool.getObjectStore(), null, "",
                            "Group", m_pool.getRepositoryID(), null);
            } else {
                m_new = false;
            }
            try {
                List propList = pudProto.getPrimaryPropertyGroup().getGroupedProperties();
                for (int i = 0; i < propList.size(); i++) {
                    try {
                        // Properties whose type IOMProperty rejects throw
                        // IllegalPropertyTypeException and are left out of m_pudProps.
                        IOMProperty iomProp;
                        AbstractProperty absProp = (AbstractProperty) propList.get(i);
                        // Login associations get a LoginProperty. Every other property gets a
                        // plain IOMProperty, and only those are checked for the Name property.
                        if (absProp instanceof AssociationProperty
                                && ((AssociationProperty) absProp).getMetadataType().equals("Login")) {
                            iomProp = new LoginProperty(this.m_group, (AssociationProperty) absProp, viewType);
                        } else {
                            iomProp = new IOMProperty(this.m_group, (AbstractProperty) propList.get(i), viewType);
                            if (iomProp.getPropertyName().equals("Name")) {
                                m_name = iomProp;
                            }
                        }
                        m_pudProps.add(iomProp);
                    }
                    catch (IOMProperty.IllegalPropertyTypeException ex) {
                        // do nothing
                    }
                }
            } catch (MdException ex) {
                MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
            } catch (RemoteException re) {
                  Workspace.getDefaultLogger().error("", re);
            }
            // Reading starts only after the list is complete. It covers whatever was collected,
            // even if reading the prototype failed part way.
            for (int i = 0; i < m_pudProps.size(); i ++) {
                 m_pudProps.get(i).readProperty();
            }
        }
        catch (RemoteException ex) {
            Workspace.handleRemoteException(ex);
        }
    }

    public void delete() {
    	try {
    		// Each property removes its own data first. The Group is then deleted from the pool's
    		// object store and the reference cleared.
    		for (int i = 0; i < m_pudProps.size(); i ++) {
   				m_pudProps.get(i).deleteProperty();
    		}
    		m_pool.getObjectStore().deleteObject(m_group);
    		m_group = null;
    	} catch (RemoteException ex) {
    		Workspace.handleRemoteException(ex);
    	}
    }

    @Override
    public boolean equals(Object puddle) {
    	if (puddle == null) {
    		return false;
    	}
    	if (puddle instanceof Puddle) {
    		// Equality rests on the name alone, matching hashCode, which also hashes only the name
    		// value.
    		if (this.toString().equals(puddle.toString()))
    			return true;
    		return false;
    	}
    	return false;
    }

    @Override
    public WAStandardDialog getDialog(Dialog owner, int button) {
        WAPanel panel = new WAPanel();
        panel.add(m_pudProps.getPropertiesPanel());
        // Captured before any edit so that onOK can tell a rename from an unchanged name.
        final String origName = getName();
        m_dialog = new WAStandardDialog(owner, "", true, panel) {
            private static final long serialVersionUID = 1L;

        	@Override
        	protected boolean onOK() {
                Puddle.this.m_name.updateProperty();
                // A missing original name counts as a change, so the name is then checked against
                // the taken names.
                Puddle.this.m_nameChanged = origName == null
                        || !origName.equals(Puddle.this.m_name.getDataValue());
                // The name is trimmed, so a name of only spaces is rejected too. Returning false
                // ends the handler before anything is written.
                if ( ((String) Puddle.this.m_name.getDataValue()).trim().length() == 0) {
                        JOptionPane.showMessageDialog(Puddle.this.m_dialog.getOwner(), IOMProperty
                                        .getDisplayString(
                                                0,
                                                "PuddleDialog.Error.NameFieldRequired.Message.xmlKey.txt"),
                                IOMProperty
                                        .getDisplayString(
                                                0,
                                                "PuddleDialog.Error.NameFieldRequired.Title.xmlKey.txt"),
                                                JOptionPane.ERROR_MESSAGE);
                        return false;
                }
                // Example: editing Alpha while the list holds Alpha passes if the name is
                // unchanged. Creating a new Alpha, or renaming another puddle to Alpha, is
                // refused.
                if (Puddle.this.m_rgNames.contains(Puddle.this.m_name.getDataValue())
                                && (!Puddle.this.m_editMode || Puddle.this.m_nameChanged)) {
                        JOptionPane
                                        .showMessageDialog(
                                                        Puddle.this.m_dialog.getOwner(),
                                                        IOMProperty
                                                                        .getDisplayString(
                                                                                        0,
                                                                                        "PuddleDialog.Error.Duplicate.Message.xmlKey.txt"),
                                                        IOMProperty
                                                                        .getDisplayString(
                                                                                        0,
                                                                                        "PuddleDialog.Error.Duplicate.Title.xmlKey.txt"),
                                                        JOptionPane.ERROR_MESSAGE);
                        return false;
                }
                // Values are written to the Group only after both checks pass, and then the
                // inherited OK handling runs.
                Puddle.this.updatePuddle();
                return super.onOK();
            }
		};
        m_dialog.setHelpProduct("templatedata");
        m_dialog.setHelpTopic("puddle");
        // Button 0 opens the dialog as new and button 1 as edit. Any other value leaves the title
        // empty and the previous mode in place.
        if (0 == button) {
                m_dialog
                                .setTitle(IOMProperty
                                                .getDisplayString(
                                                                0,
                                                                "PuddleDialog.New.Title.xmlKey.txt"));
                m_editMode = false;
        } else if (1 == button) {
                m_dialog
                                .setTitle(IOMProperty
                                                .getDisplayString(
                                                                0,
                                                                "PuddleDialog.Edit.Title.xmlKey.txt"));
                m_editMode = true;
        }
        return m_dialog;
    }

    public Group getGroup() {
            if (m_group == null) {
                // After delete, m_group is null. updatePuddle writes the properties and sets
                // m_updated but does not assign the group, so m_group is returned as it stands.
                updatePuddle();
            }
            return m_group;
    }

    public String getName() {
            return (String) m_name.getDataValue();
    }

    @Override
    public Object getValue() {
            // The dialog's value is the puddle itself, so callers read its name and Group from it.
            return this;
    }

    @Override
    public int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	result = prime * result + m_name.getDataValue().hashCode();
    	return result;
    }

    public boolean isNew() {
    	return m_new;
    }  

    /**
     * @return Returns whether the values had been updated.
     */
    public boolean isUpdated() {
        return m_updated;
    }
    
    @Override
    public void Reset() {
        for (int i = 0; i < m_pudProps.size(); i ++) {
            m_pudProps.get(i).resetProperty();
        }   
    }
    
    @Override
    public void setInitialValue(Object value) {
        // The value must be a DefaultListModel whose elements are all Puddles. If it holds this
        // puddle, its own name is among the taken names, which is why the duplicate check lets an
        // unchanged name through in edit mode.
        DefaultListModel model = (DefaultListModel) value;
        this.m_rgNames = new ArrayList<String>();
        for (int i = 0; i < model.size(); i++) {
                m_rgNames.add(((Puddle) model.get(i)).getName());
        }
    }
    
    @Override
    public String toString() {
    	return getName();
    }

    public void updatePuddle() {
        for (int i = 0; i < m_pudProps.size(); i ++) {
                // Each wrapper writes its value to the Group. m_updated is then set even if
                // nothing changed.
                m_pudProps.get(i).writeProperty();
        }
        m_updated = true;
    } 
}
