/*
 * Builds a form with one labelled text field for each visible property of a property group, and
 * copies values between those fields and the properties attached to a library. m_properties and
 * m_fields are filled together in the constructor, so index i of one always matches index i of the
 * other in every method. moveDataToView fills each field from the library's property of the same
 * property name, or from the group's default. validateData checks the required fields,
 * moveDataToStore writes the entries back, and createFinishString summarises them.
 */
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyGroup;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.WsDescriptionWizardTab;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PropertiesPropertyView extends WsDescriptionWizardTab {

    private static final long serialVersionUID = 1L;

    private final SASLibrary m_library;
    private final PropertyGroup m_group;
    /**
     * Parallel to m_fields: entry i is the property edited by field i, and only visible properties
     * are kept.
     */
    private final List<Property> m_properties = new ArrayList<Property>();
    private final List<JTextField> m_fields = new ArrayList<JTextField>();
    /**
     * Floor for the reported preferred height; it stays zero until setMinimumViewHeight is called,
     * so by default the layout's own height stands.
     */
    private int m_minimumHeight;

    /**
     * @param library the library the values are written to
     * @param group the group whose properties are shown
     * @param viewType the kind of dialog the view is shown in
     * @param type the kind of tab
     * @param prototype the prototype the group comes from
     */
    public PropertiesPropertyView(SASLibrary library, PropertyGroup group, int viewType, int type, Prototype prototype)
            throws RemoteException, MdException {
        m_library = library;
        m_group = group;
        setName(group.getName());
        setLayout(new GridBagLayout());
        int row = 0;
        for (Object o : group.getGroupedProperties()) {
            Property property = (Property) o;
            // Hidden properties get no row, and row only advances for visible ones, so they leave
            // no gap in the grid.
            if (property.getIsVisible() == 0) {
                continue;
            }
            JTextField field = new JTextField(20);
            // A property with IsUpdateable 0 gets a read-only field, but that field is still
            // filled and its text is still written by moveDataToStore.
            field.setEditable(property.getIsUpdateable() != 0);
            // Required properties are marked with an asterisk, e.g. a required property named
            // "Port" is labelled "Port *:".
            JLabel label = new JLabel(property.getName() + (property.getIsRequired() != 0 ? " *:" : ":"));
            label.setLabelFor(field);
            label.setToolTipText(property.getDesc());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = row;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(0, 0, 6, 6);
            add(label, gbc);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            // The post-increment puts the label and the field on the same row, then moves the next
            // property to the row below.
            gbc.gridy = row++;
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 0, 6, 0);
            add(field, gbc);
            m_properties.add(property);
            m_fields.add(field);
        }
    }

    public void setMinimumViewHeight(int height) {
        m_minimumHeight = height;
        // Revalidating makes the layout ask getPreferredSize again, so the new floor takes effect.
        revalidate();
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Only the height is raised: e.g. a layout 120 pixels high with a minimum of 200 reports
        // 200, and the width stays as laid out.
        return new Dimension(size.width, Math.max(size.height, m_minimumHeight));
    }

    /** Shows the library's values, or the group's defaults where the library has none. */
    public void moveDataToView() throws MdException, RemoteException {
        for (int i = 0; i < m_properties.size(); i++) {
            Property property = m_properties.get(i);
            Property own = libraryProperty(property.getPropertyName());
            m_fields.get(i).setText(own != null ? own.getDefaultValue() : property.getDefaultValue());
        }
    }

    /** Writes the values entered to the library's properties. */
    @SuppressWarnings("unchecked")
    public void moveDataToStore() throws MdException, RemoteException {
        for (int i = 0; i < m_properties.size(); i++) {
            Property property = m_properties.get(i);
            String value = m_fields.get(i).getText().trim();
            Property own = libraryProperty(property.getPropertyName());
            if (own == null) {
                // With no library property, an empty entry or one equal to the group default is
                // skipped, so an unchanged default such as "100" creates nothing; an existing
                // library property is overwritten even with an empty value.
                if (value.length() == 0 || value.equals(property.getDefaultValue())) {
                    continue;
                }
                // The new property copies the group property's settings into the library's store
                // and repository, and it is added to the library's list so later lookups find it.
                own = PrototypeUtil.createProperty(property, m_library.getObjectStore(), m_library.getFQID());
                own.setAssociatedObject(m_library);
                m_library.getProperties().add(own);
            }
            own.setDefaultValue(value);
        }
    }

    private Property libraryProperty(String propertyName) throws MdException, RemoteException {
        // A linear scan in which the first property whose name matches ignoring case wins;
        // non-Property entries and a null name never match.
        for (Object o : m_library.getProperties()) {
            if (o instanceof Property && propertyName != null
                    && propertyName.equalsIgnoreCase(((Property) o).getPropertyName())) {
                return (Property) o;
            }
        }
        return null;
    }

    /** Every required property has a value. */
    public boolean validateData() {
        try {
            for (int i = 0; i < m_properties.size(); i++) {
                // The check stops at the first empty required field in display order; a value of
                // only spaces counts as empty because of the trim.
                if (m_properties.get(i).getIsRequired() != 0 && m_fields.get(i).getText().trim().length() == 0) {
                    JOptionPane.showMessageDialog(getTopLevelAncestor(), "Enter a value for " + m_properties.get(i).getName()
                            + ".", m_group.getName(), JOptionPane.ERROR_MESSAGE);
                    // Focus moves to the field that needs a value.
                    m_fields.get(i).requestFocusInWindow();
                    return false;
                }
            }
        } catch (RemoteException e) {
            // A remote failure while reading a property makes the data count as invalid, and no
            // message is shown.
            return false;
        }
        return true;
    }

    /** One line "name: value" for each property with a value. */
    public String createFinishString() {
        StringBuilder finish = new StringBuilder();
        try {
            for (int i = 0; i < m_properties.size(); i++) {
                String value = m_fields.get(i).getText().trim();
                if (value.length() > 0) {
                    // Each entry adds the name, a newline and a tab, then the value, e.g.
                    // "Port:\n\t8591\n".
                    finish.append(m_properties.get(i).getName()).append(":\n\t").append(value).append('\n');
                }
            }
        } catch (RemoteException e) {
            // the names cannot be read: the summary stops here
        }
        return finish.toString();
    }
}
