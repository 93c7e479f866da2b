/*
 * A dialog that defines a SAS library, adding libref and engine rows to the base wizard's name and
 * description. On OK, createObject reuses a SASLibrary found among the preset keys, or else makes
 * a new one in the store. It then sets the name, libref and engine, and adds each preset's default
 * value to the association that preset names. The base sets the description and writes the object.
 */
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class LibraryWizard extends MetadataObjectWizard {

    private static final long serialVersionUID = 1L;

    private final Hashtable m_presets;
    private final JTextField m_libref = new JTextField(8);
    private final JTextField m_engine = new JTextField(8);

    /**
     * @param prototype the prototype of the library; null for the default library
     * @param presets for a library object, the association presets ("AssociationName", "MetadataType", "DefaultValue") of it
     */
    public LibraryWizard(JFrame owner, String context, String title, Prototype prototype, MdObjectStore store,
            Hashtable presets) {
        super(owner, title, context, store);
        m_presets = presets;
        layoutLibraryFields();
    }

    public LibraryWizard(Dialog owner, String context, String title, Prototype prototype, MdObjectStore store,
            Hashtable presets) {
        super(owner, title, context, store);
        m_presets = presets;
        layoutLibraryFields();
    }

    private void layoutLibraryFields() {
        layoutFields();
        addField("Libref:", m_libref);
        addField("Engine:", m_engine);
        pack();
    }

    protected Root createObject(String name) throws RemoteException, MdException {
        SASLibrary library = null;
        if (m_presets != null) {
            // If several keys are libraries, the last one the loop meets wins, and a Hashtable
            // gives its keys in no fixed order.
            for (Object key : m_presets.keySet()) {
                if (key instanceof SASLibrary) {
                    library = (SASLibrary) key;
                }
            }
        }
        if (library == null) {
            library = (SASLibrary) Workspace.getMdFactory().createComplexMetadataObject(getStore(), name, "SASLibrary",
                    getContext());
        }
        library.setName(name);
        // Trimmed so that spaces typed around the libref or engine are not stored; an empty field
        // stores an empty string.
        library.setLibref(m_libref.getText().trim());
        library.setEngine(m_engine.getText().trim());
        // The value for the library key must be an array of maps, each with AssociationName and
        // DefaultValue; any other value, or none, leaves the associations untouched.
        if (m_presets != null && m_presets.get(library) instanceof Map[]) {
            for (Map preset : (Map[]) m_presets.get(library)) {
                addToAssociation(library, (String) preset.get("AssociationName"), preset.get("DefaultValue"));
            }
        }
        return library;
    }

    /** Adds the value to the library's association of that name. */
    @SuppressWarnings("unchecked")
    private static void addToAssociation(SASLibrary library, String association, Object value) throws MdException {
        try {
            // An association named X is read through a public no-argument getX that must return a
            // List. The value is added to that list in place. A missing getter becomes an
            // MdException naming the association, and an exception thrown inside the getter is
            // rethrown with its own cause.
            Method getter = SASLibrary.class.getMethod("get" + association);
            ((List<Object>) getter.invoke(library)).add(value);
        } catch (NoSuchMethodException e) {
            throw new MdException("A library has no association " + association, e);
        } catch (IllegalAccessException e) {
            throw new MdException(e);
        } catch (InvocationTargetException e) {
            throw new MdException(e.getCause());
        }
    }
}
