package com.ralnoro.prompts.valueprovider.dynamic;

import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RelationalSchemaInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.text.Message;
import com.ralnoro.util.log.LoggerRepository;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

/**
 * A static class that can be used as a utility for all DataProviders.
 */
public abstract class DataProviderUtil {
    /**
     * Keys and default values for the list thresholds of prompt value queries.
     */
    public static String OLAP_LIST_THRESHOLD        = "OLAP_LIST_THREHOLD";
    /**
     * These keys name the list thresholds, and the Integer defaults below are used with them. The
     * OLAP key's text is spelled as it stands and must match wherever it is looked up.
     */
    public static String RELATIONAL_LIST_THRESHOLD  = "RELATIONAL_LIST_THRESHOLD";
    public static String STATIC_LIST_THRESHOLD      = "STATIC_LIST_THRESHOLD";

    /**
     * Default maximum number of values for OLAP, relational and static lists.
     */
    public static Integer DEFAULT_OLAP_THRESHOLD       = 2500; 
    public static Integer DEFAULT_RELATIONAL_THRESHOLD = 1000; 
    public static Integer DEFAULT_STATIC_THRESHOLD     = 5000; 

    /**
     * Sentinel meaning no limit, matching the count of -1 passed by the getValues overloads.
     */
    public static Integer ALL_VALUES   = -1; 

    /**
     * Checks to see if the logical server passed in is of the type OLAP Servers. If the server is
     * OLAP it returns true else returns false.
     *
     * @param logicalServer The logicalServer whose type needs to be checked.
     *
     * @return true if the logical server is OLAP else returns false.
     */
    public static boolean isOLAPServer(LogicalServerInterface logicalServer) throws RemoteException, ServiceException {
        String serverId = "f3f46472-1e31-11d5-87c2-00c04f38f9f6";
        // Classification compares the server's class identifier case-insensitively with a fixed
        // identifier. A null server or a null identifier throws NullPointerException.
        return (logicalServer.getClassIdentifier().equalsIgnoreCase(serverId));
    }

    /**
     * Checks to see if the logical server passed in is of the type Workspace Servers. If the server is
     * Workspace it returns true else returns false.
     *
     * @param logicalServer The logicalServer whose type needs to be checked.
     *
     * @return true if the logical server is Workspace else returns false.
     */
    public static boolean isWorkspaceServer(LogicalServerInterface logicalServer) throws RemoteException, ServiceException {
        String serverId = "440196d4-90f0-11d0-9f41-00a024bb830c";
        return (logicalServer.getClassIdentifier().equalsIgnoreCase(serverId));
    }

    /**
     * Checks to see if the logical server passed in is of the type Pooled Servers. If the server is
     * Pooled Servers it returns true else returns false.
     *
     * @param logicalServer The logicalServer whose type needs to be checked.
     *
     * @return true if the logical server is Pooled Servers else returns false.
     */
    public static boolean isPooledServer(LogicalServerInterface logicalServer) throws RemoteException, ServiceException {
        String serverId = "620963ee-32bf-4128-bf5f-4b0df8ff90eb";
        return (logicalServer.getClassIdentifier().equalsIgnoreCase(serverId));
    }

    /**
     * Checks to see if the logical server passed in is of the type StoredProcess Servers. If the server is
     * StoredProcess Servers it returns true else returns false.
     *
     * @param logicalServer The logicalServer whose type needs to be checked.
     *
     * @return true if the logical server is StoredProcess Servers else returns false.
     */
    public static boolean isStoredProcessServer(LogicalServerInterface logicalServer) throws RemoteException, ServiceException {
        String serverId = "15931e31-667f-11d5-8804-00c04f35ac8c".toLowerCase();
        return (logicalServer.getClassIdentifier().equalsIgnoreCase(serverId));
    }

    /**
     * Checks to see if the quoting is necessary for database names
     *
     * @param physicalTable The physical table interface whose name needs to be check to quote or not
     *
     * @return true if the physical table name has special characters else returns false.
     */
    public static boolean needQuoting(PhysicalTableInterface physicalTable) throws RemoteException, ServiceException {
        // Returns true at the first DBMSNAMES property set that has a "case" or "SpecChar"
        // property whose value is "Y". All of these comparisons ignore case. An empty list, or one
        // with no such property, gives false.
        List l = physicalTable.getPropertySets();
        for (int i = 0; i < l.size(); i++) {
            PropertySetInterface li = (PropertySetInterface) l.get(i);
            String setRole = li.getSetRole();
            if (setRole.equalsIgnoreCase("DBMSNAMES")) {
                List ls = li.getObjectProperties();
                for (int j = 0; j < ls.size(); j++) {
                    PropertyInterface prop = (PropertyInterface) ls.get(j);
                    if ((prop.getName().equalsIgnoreCase("case") || prop.getName().equalsIgnoreCase("SpecChar"))
                    && prop.getValue().equalsIgnoreCase("Y"))
                        return true;
                }
            }
        }
        return false;

    }

    /**
     * Gets the underlying library for a physical table. It works for either
     * a remote physical table or a library physical table.
     *
     * @param physicalTable
     *   typically a table or view.
     * @return
     *   the assosiated schema library.
     * @deprecated
     */
    @Deprecated
    public static SASLibraryInterface getLibrary(PhysicalTableInterface physicalTable)
            throws ServerConnectionException {
        return getLibrary(physicalTable, Locale.getDefault());
    }

    /**
     * Resolves the library for a table's schema. A null table and a null schema both raise
     * ServerConnectionException with a localized message. Metadata service and RMI failures are
     * logged and rethrown as ServerConnectionException, so callers handle one exception type.
     */
    public static SASLibraryInterface getLibrary(PhysicalTableInterface physicalTable, Locale locale)
            throws ServerConnectionException {
        SASLibraryInterface library = null;

        try {

            // A null table is reported as an exception rather than as a null result.
            if (physicalTable == null)
                throw new ServerConnectionException(RB.getStringResource("DataProviderUtil.noTable.txt", locale));

            RelationalSchemaInterface schema = physicalTable.getSchema();

            if (schema == null)
                throw new ServerConnectionException(Message.format(RB.getStringResource("DataProviderUtil.noLibrary.fmt", locale), physicalTable.getName()));

//			The library is the schema itself unless a REMOTE library uses it
            if (schema instanceof SASLibraryInterface) {
                // The schema itself is the fallback library when no REMOTE library uses it.
                library = (SASLibraryInterface) schema;

//              several libraries may point at the same schema; a REMOTE one is preferred
                List dl = schema.getUsedByPackages();
                // Each REMOTE library found replaces the previous choice, so the last one in the
                // list wins. An engine of null makes the equals call throw NullPointerException.
                for (int j = 0, size = dl.size(); j < size; j++) {
                    Object lib = dl.get(j);
                    if (lib != null && lib instanceof SASLibraryInterface) {
                        Object libObj = ((SASLibraryInterface) lib).getRepositoryEntity();
                        if (libObj != null && libObj instanceof SASLibrary && ((SASLibrary) libObj).getEngine().equals("REMOTE"))
                            library = (SASLibraryInterface) lib;
                    }

                }
            }
            else {
            	// the last library using the schema is taken; it stays null if there is none
                List dl = schema.getUsedByPackages();
                // This loop only assigns, so the result stays null when no SAS library uses the
                // schema. Callers must handle a null return from this branch.
                for (int j = 0, size = dl.size(); j < size; j++) {
                    Object lib = dl.get(j);
                    if (lib instanceof SASLibraryInterface)
                        library = (SASLibraryInterface) dl.get(j);
                }
            }

            return library;

        }
        catch (ServiceException e) {
            // The original exception is kept as the cause, so the remote stack trace survives the
            // wrapping.
            LoggerRepository.getLogger(DataProviderUtil.class.getName(), null).error(e.getMessage(), e);
            throw new ServerConnectionException(e, e.getMessage());
        }
        catch (RemoteException re) {
            LoggerRepository.getLogger(DataProviderUtil.class.getName(), null).error(re.getMessage(), re);
            throw new ServerConnectionException(re, re.getMessage());
        }
    }
}
