package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Reads and writes the option properties of one metadata object and joins them into a single
 * options string.
 */
public class PropertyHandler {

    private final Root m_object;
    private final boolean m_useValueOnly;

    /**
     * @param object the metadata object whose Properties association holds the options
     * @param useValueOnly true when the options string holds the values without their names
     */
    public PropertyHandler(Root object, boolean useValueOnly) {
        m_object = object;
        m_useValueOnly = useValueOnly;
    }

    /** The property whose property name is the given one (case ignored), or null. */
    public Property getSpecificProperty(String propertyName) throws RemoteException, MdException {
        List<?> properties = m_object.getProperties();
        for (Object o : properties) {
            // Members that are not Property objects are skipped, and the first match wins, so a
            // later duplicate name is never found. propertyName must not be null.
            if (o instanceof Property && propertyName.equalsIgnoreCase(((Property) o).getPropertyName())) {
                return (Property) o;
            }
        }
        return null;
    }

    /**
     * Sets the value of the property of that property name, adding the property to the object when it has none.
     *
     * @param name the property's metadata name
     * @param propertyName the option name
     * @param value the option value
     * @param role the property role; empty for none
     * @param delimiter the text between option name and value
     * @param useValueOnly 1 when the option is written as its value alone
     * @param owningType the property type, or null for a new one of the SQL type
     * @param sqlType the java.sql.Types code of the value
     */
    @SuppressWarnings("unchecked")
    public void setSpecificProperty(String name, String propertyName, String value, String role, String delimiter,
            int useValueOnly, PropertyType owningType, int sqlType) throws RemoteException, MdException {
        Property property = getSpecificProperty(propertyName);
        // Only a missing property gets a new Property, and a new PropertyType when none is given,
        // both made in the object's own store. An existing property keeps its owning type and
        // association.
        if (property == null) {
            property = (Property) Workspace.getMdFactory().createComplexMetadataObject(m_object.getObjectStore(), name,
                    "Property", m_object.getFQID());
            property.setPropertyName(propertyName);
            PropertyType type = owningType;
            if (type == null) {
                type = (PropertyType) Workspace.getMdFactory().createComplexMetadataObject(m_object.getObjectStore(),
                        name, "PropertyType", m_object.getFQID());
                type.setSQLType(sqlType);
            }
            property.setOwningType(type);
            property.setAssociatedObject(m_object);
            m_object.getProperties().add(property);
        }
        // These setters run for new and existing properties alike, so a second call overwrites the
        // earlier value, role and delimiter.
        property.setDefaultValue(value);
        property.setPropertyRole(role);
        property.setDelimiter(delimiter);
        property.setUseValueOnly(useValueOnly);
        property.setSQLType(sqlType);
    }

    /** The options of the role, each "name<delimiter>value" (or the value alone), separated by blanks. */
    public String getOptionsString(String role) throws RemoteException, MdException {
        StringBuilder options = new StringBuilder();
        for (Object o : m_object.getProperties()) {
            if (!(o instanceof Property)) {
                continue;
            }
            Property p = (Property) o;
            // A null role takes every property; otherwise roles are matched ignoring case.
            if (role != null && !role.equalsIgnoreCase(p.getPropertyRole())) {
                continue;
            }
            String value = p.getDefaultValue();
            // A property without a value is left out entirely, name included.
            if (value == null || value.length() == 0) {
                continue;
            }
            if (options.length() > 0) {
                options.append(' ');
            }
            // The handler-wide flag overrides each property's own flag. For example, name COMPRESS
            // with a null delimiter and value YES gives "COMPRESS=YES", or just "YES" when only
            // values are used.
            if (m_useValueOnly || p.getUseValueOnly() == 1) {
                options.append(value);
            } else {
                options.append(p.getPropertyName()).append(p.getDelimiter() == null ? "=" : p.getDelimiter()).append(value);
            }
        }
        return options.toString();
    }
}
