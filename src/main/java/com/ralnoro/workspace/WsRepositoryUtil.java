package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.RepositoryBase;

import java.rmi.RemoteException;

public final class WsRepositoryUtil {

    private WsRepositoryUtil() {
    }

    /**
     * The type of the repository named by the id (the part before the first dot, after any "xxx:" prefix), or "" when the
     * factory knows no such repository.
     */
    public static String getRepositoryType(MdFactory factory, String id) throws RemoteException {
        if (id == null) {
            return "";
        }
        String reposId = id.substring(id.lastIndexOf(':') + 1);
        int dot = reposId.indexOf('.');
        if (dot >= 0) {
            reposId = reposId.substring(0, dot);
        }
        try {
            for (Object o : factory.getOMIUtil().getRepositories()) {
                if (reposId.equals(((CMetadata) o).getRepositoryID())) {
                    return ((RepositoryBase) o).getRepositoryType();
                }
            }
        } catch (MdException e) {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage(), e);
        }
        return "";
    }
}
