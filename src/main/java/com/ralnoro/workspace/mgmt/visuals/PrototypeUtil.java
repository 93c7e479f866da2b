package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

/**
 * Helpers that create and delete Property metadata objects.
 */
public final class PrototypeUtil {

    private PrototypeUtil() {
    }

    /**
     * A new property in the store, in the repository of the given id, with the name, option name, value, delimiter, role,
     * SQL type and property type of the prototype's property.
     */
    public static Property createProperty(Property prototype, MdObjectStore store, String reposID)
            throws RemoteException, MdException {
        // The new property takes the prototype's name and lives in repository reposID, which may
        // differ from the prototype's repository.
        Property property = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, prototype.getName(),
                "Property", reposID);
        property.setPropertyName(prototype.getPropertyName());
        property.setDefaultValue(prototype.getDefaultValue());
        property.setDelimiter(prototype.getDelimiter());
        property.setPropertyRole(prototype.getPropertyRole());
        property.setSQLType(prototype.getSQLType());
        property.setUseValueOnly(prototype.getUseValueOnly());
        // Only these attributes are copied; the visible, updateable and required flags and the
        // description are not.
        property.setOwningType(prototype.getOwningType());
        return property;
    }

    /** Deletes the property from the metadata server. */
    public static void deleteProperty(Property property) throws RemoteException, MdException {
        property.delete();
    }
}
