package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;

import java.awt.Component;
import java.rmi.RemoteException;

/**
 * Holds a library's metadata object together with the repository id, store and prototype it was
 * opened with. None of these change after construction.
 */
public class Library {

    private final Root m_deployedDataPackage;
    private final String m_context;
    private final MdObjectStore m_store;
    private final Prototype m_prototype;

    public Library(Root deployedDataPackage, String context, MdObjectStore store, Prototype prototype) {
        m_deployedDataPackage = deployedDataPackage;
        m_context = context;
        m_store = store;
        m_prototype = prototype;
    }

    /** The library's metadata object (a SASLibrary). */
    public Root getDeployedDataPackage() {
        return m_deployedDataPackage;
    }

    /** The id of the repository the library belongs to. */
    public String getContext() {
        return m_context;
    }

    public MdObjectStore getStore() {
        return m_store;
    }

    /**
     * The prototype the library was made from, or null when unknown.
     *
     * @param parent the component a prototype selector would be placed over
     * @param showSelector whether the user may be asked to choose a prototype; the prototype is known here
     */
    public Prototype getDeployedDataPackagePrototype(Component parent, boolean showSelector)
            throws RemoteException, MdException {
        // Returns the prototype given at construction, so this is null when null was passed in.
        // Neither argument changes the result.
        return m_prototype;
    }
}
