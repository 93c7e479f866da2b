package com.ralnoro.prompts.valueprovider.dynamic;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IHostSystem;
import com.ralnoro.iom.SAS.IHostSystemPackage.SoftwareInfoIndex;
import com.ralnoro.iom.SAS.IUtilities;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.iom.SASMDX.IMDXServer;
import com.ralnoro.iom.SASMDX.IMDXServerHelper;
import com.ralnoro.iom.SASMDX.ISession;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataService;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IOMIHelper;
import com.ralnoro.metadata.remote.Cube;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.models.SequentialCache;
import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.models.datasources.BaseDataSourceColumn;
import com.ralnoro.models.datasources.DataSourceColumnInterface;
import com.ralnoro.models.datasources.DataSourceInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.ViewQueryCacheInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface;
import com.ralnoro.prompts.valueprovider.dynamic.iq.InfoMapItemsValueProvider;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.connection.omr.OMRConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableInterface;
import com.ralnoro.services.information.metadata.LogicalServerFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRServerContext;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.information.metadata.prompt.UserContextEnabledObject;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.iquery.IQUeryUtil;
import com.ralnoro.storage.iquery.InformationMapMetaData;
import com.ralnoro.storage.jdbc.JDBCConnection;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.swing.models.ValueProviderModelAdapter;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.FileValidatorInterface;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Util;
import com.ralnoro.util.ValidateArg;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.xmlpersist.impl.PersistHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.omg.CORBA.StringHolder;

public class DataProvider implements PromptDataProviderInterface, UserContextEnabledObject, Serializable, ViewQueryCacheInterface
{
   static final long serialVersionUID = 6731865367132377253L;

   public static final String RB_KEY = "DataProvider.";

   private static String HFS_FILESYSTEM_OPTION = "OPTIONS FILESYSTEM=HFS;";

   /**
    * The authenticated server associated with the userContext. This will generally be the
    * OMR server, but local and remote servers are also possible.
    */
   private transient ServerInterface metadataServer = null;

   /**
    * Utility object used to get and retain SAS logging information.
    */
   private transient CommonLoggerInterface logger = null;

   /**
    * The Dynamic Value Provider's internal locale
    */
   private Locale locale;

   /**
    * The UserContext associated with this Dynamic Value Provider
    */
   private transient UserContextInterface userContext;

   /**
    * The SAS OMR Repository ID from which the metadata is chosen
    */
   private String repositoryID;

   /**
    * The OMR host name is used to create a connection to the OMR
    */
   private transient String omrHost;

   /**
    * The OMR host port name is used to create a connection to the OMR
    */
   private transient int omrPort;

   /**
    * The OMR user name used to login to the OMR host
    */
   private transient String omrUserName;

   /**
    * The encoded OMR password used to login to the OMR host
    */
   private transient String omrPassword;

   /**
    * The connection used to access the OMR Host system
    */
   transient ConnectionInterface omrConnection;

   private transient JDBCConnection jdbcConnection;

   /**
    * Keeps track of various LOVs and their upper limits on number of items.
    * Example: STATIC_LIST_THRESHOLD - this is the "upper" limit to which point we define
    * this list as "static". Anything more and it's handled "dynamically".
    **/
   private Map thresholdMap;

   /**
    * Container for File system connections.
    */
   private transient FSConnectionMap fsConnectionMap;

   /**
    * Container for Non-File system connections.
    */
   private transient NonFSConnectionMap nonfsConnectionMap;

   /**
    * base list of logical servers
    */
   private transient List serverList;

   /**
    * Cache of managed information.
    */
   private transient Map urlToDataSourceMap = new HashMap();

   /**
    * Store of OLAP metadata created for each business model
    */
   private transient Map iqToMetadataMap = new HashMap();

   /**
    * Store of default logical server if a library has multiple servers assigned to it.
    */
   private transient Map libraryToServerMap = new HashMap();

   /**
    * Store of cache for each ValueProviderModelAdapter object
    */
   private transient Map adapterToCacheMap = new HashMap();

   private transient List sqlConnectionsList;

   private static final String TABLE_TEMPLATE =
      "<Templates> "
         + "<RelationalSchema><DeployedComponents/></RelationalSchema> "
         + "<PhysicalTable><TablePackage/></PhysicalTable> "
         + "<ServerContext><UsingComponents/></ServerContext> "
         + "<SASLibrary><DeployedComponents/></SASLibrary></Templates>";

   /**
    * This class provides the mapping of logical server and user context
    */
   private class FSConnectionMap extends HashMap
   {
      /**
       * Return an existing File system connection if it exists else returns null
       * This method gets the mapping of the user context and the logical server passed and gets the existing connection
       * @param logicalServer is the interface for the mapped logical server
       * @param userContext is the interface for the userContext
       * @return  connection exising for the used logical server mapping
       * @throws RemoteException if error getting the connection for user
       * @throws ServiceException if any error while getting the connection
       */
      public Object getConnection(LogicalServerInterface logicalServer, UserContextInterface userContext)
         throws RemoteException, ServiceException
      {
         Object connection = null;
         if (containsKey(logicalServer))
         {
            UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServer);
            // Workspace servers keep their SQL Connection in slot 1. All other servers keep their
            // ISession in slot 0. See UserToConnectionMap.addConnection.
            if (isWorkspaceServer(logicalServer))
            {
               connection = userMapping.getWorkspaceConnection(userContext);
            }
            else
            {
               connection = userMapping.getOLAPConnection(userContext);
            }
         }
         return connection;
      }

      /**
       * Add the connection for the user for the mapped logical server
       * @param connection connection for the mapping
       * @param logicalServer is a LogicalServerInterface object
       * @param userContext is a UserContextInterface object
       */
      public void addConnection(Object connection, LogicalServerInterface logicalServer, UserContextInterface userContext)
      {
         UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServer);
         if (userMapping == null)
         {
            userMapping = new UserToConnectionMap();
         }
         userMapping.addConnection(connection, userContext);
         put(logicalServer, userMapping);
      }

      /**
       * Add the connection for the user for the mapped logical server
       * @param connection connection for the mapping
       * @param logicalServer is a LogicalServer object
       * @param userContext is a UserContextInterface object
       */
      public void addConnection(Object connection, LogicalServer logicalServer, UserContextInterface userContext)
      {
         UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServer);
         if (userMapping == null)
         {
            userMapping = new UserToConnectionMap();
         }
         userMapping.addConnection(connection, userContext);
         put(logicalServer, userMapping);
      }

      /**
       * retrive the IWorkspace connection for the mapped user and logical server
       * @param logicalServer a LogicalServerInterface object
       * @param userContext a UserContextInterface object
       * @return a IWorkspace connection for the mapped logical server
       */
      public IWorkspace getIWorkspace(LogicalServerInterface logicalServer, UserContextInterface userContext)
      {
         IWorkspace connection = null;
         if (containsKey(logicalServer))
         {
            UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServer);
            connection = userMapping.getIWorkspace(userContext);
         }
         return connection;
      }

      /**
       * Add the connection for the used for the mapped logical server
       * @param iWorkspace is a IWorkspace connection mapped for the logical server
       * @param logicalServer a LogicalServerInterface object
       * @param userContext a UserContextInterface object
       */
      public void addIWorkspace(IWorkspace iWorkspace, LogicalServerInterface logicalServer, UserContextInterface userContext)
      {
         UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServer);
         if (userMapping == null)
         {
            userMapping = new UserToConnectionMap();
         }
         userMapping.addIWorkspace(iWorkspace, userContext);
         put(logicalServer, userMapping);
      }

      /**
       * Add the connection for the used for the mapped logical server
       * @param connection is a connection mapped for the logical server
       * @param logicalServer a LogicalServerInterface object
       * @param userContext a UserContextInterface object
       */
      public void addConnectionFactory(ConnectionInterface connection, LogicalServerInterface logicalServer, UserContextInterface userContext)
      {
         UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServer);
         if (userMapping == null)
         {
            userMapping = new UserToConnectionMap();
         }
         userMapping.addConnection(connection, userContext);
         put(logicalServer, userMapping);
      }
   }

   /**
    * This class provides the mapping of logical server and user context for Non-FS connections
    */
   private class NonFSConnectionMap extends HashMap
   {
      /**
       * Return an existing Non File system connection if it exists else returns null
       * This method gets the mapping of the server classID and the userID passed and gets the existing connection
       * @param logicalServerName is the classID of the mapped logical server
       * @param userName is the userID of the userContext for which the connection is requested
       * @return existing connection for the logical server A connection exising for the used logical server mapping
       */
      public Object getConnection(String logicalServerName, String userName)
      {
         Object connection = null;
         if (containsKey(logicalServerName))
         {
            UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServerName);
            connection = userMapping.getConnection(userName);
         }
         return connection;
      }

      /**
       * Add the connection for the user for the mapped logical server
       * @param connection connection for the mapping
       * @param logicalServerName is the name of the logical server
       * @param userName is the userID for the connection
       */
      public void addConnection(Object connection, String logicalServerName, String userName)
      {
         UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServerName);
         if (userMapping == null)
         {
            userMapping = new UserToConnectionMap();
         }
         userMapping.addConnection(connection, userName);
         put(logicalServerName, userMapping);
      }

      /**
       * retrive the IWorkspace connection for the mapped user and logical server
       * @param logicalServerName the name of the logical server
       * @param userName the userID for the connection
       * @return a IWorkspace connection for the mapped logical server
       */
      public IWorkspace getIWorkspace(String logicalServerName, String userName)
      {
         IWorkspace iWorkspace = null;
         if (containsKey(logicalServerName))
         {
            UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServerName);
            iWorkspace = userMapping.getIWorkspace(userName);
         }
         return iWorkspace;
      }

      /**
       * Add the connection for the used for the mapped logical server
       * @param iWorkspace is a IWorkspace connection mapped for the logical server
       * @param logicalServerName the name of the logical server
       * @param userName the userID for the connection
       */
      public void addIWorkspace(IWorkspace iWorkspace, String logicalServerName, String userName)
      {
         UserToConnectionMap userMapping = (UserToConnectionMap)get(logicalServerName);
         if (userMapping == null)
         {
            userMapping = new UserToConnectionMap();
         }
         userMapping.addIWorkspace(iWorkspace, userName);
         put(logicalServerName, userMapping);
      }
   }

   /**
    * This class provides the mapping of user context and connection
    */
   private class UserToConnectionMap extends HashMap
   {
      /**
       * Returns the slot array stored for a key, or a new one if none is stored yet.
       * 0 = OLAP Connection
       * 1 = SQL Connection
       * 2 = IWorkspace
       * 3 = ConnectionInterface object
       */
      private Object[] slotsFor(Object key)
      {
         Object[] slots = (Object[])get(key);
         return (slots != null) ? slots : new Object[4];
      }

      /**
       * Returns the connection for Non-FS logical server
       * @param userName is the UserID for which the connection is requested
       * @return the connection mapped to user context
       */
      private Object getConnection(String userName)
      {
         Object connection = null;
         if (containsKey(userName))
         {
            Object[] mapping = (Object[])get(userName);
            // Name-keyed entries keep their connection in slot 0, whatever its type: an ISession
            // or a Connection from the non-FS methods.
            connection = mapping[0];
         }
         return connection;
      }

      /**
       * Associate a connection to an user context for Non-FS logical server
       * @param connection is the connection for which the connection is requested
       * @param userName is the UserID for which the connection is requested
       */
      public void addConnection(Object connection, String userName)
      {
         Object[] mappingArray = slotsFor(userName);
         mappingArray[0] = connection;
         put(userName, mappingArray);
      }

      /**
       * Returns the IWorkspace for Non-FS logical server
       * @param userName is the UserID for which the connection is requested
       * @return the IWorkspace mapped to user
       */
      private IWorkspace getIWorkspace(String userName)
      {
         IWorkspace iWorkspace = null;
         if (containsKey(userName))
         {
            Object[] mapping = (Object[])get(userName);
            if (mapping[1] != null)
            {
               iWorkspace = (IWorkspace)mapping[1];
            }
         }
         return iWorkspace;
      }

      /**
       * Associate a connection to an user context for Non-FS logical server
       * @param iWorkspace is a IWorkspace connection for which the connection is requested
       * @param userName is the UserContextID for which the connection is requested
       */
      public void addIWorkspace(IWorkspace iWorkspace, String userName)
      {
         // Name-keyed entries use slot 1 for the IWorkspace. Context-keyed entries use slot 2
         // instead, so the two kinds of key use different layouts.
         Object[] mappingArray = slotsFor(userName);
         mappingArray[1] = iWorkspace;
         put(userName, mappingArray);
      }

      /**
       * retrive the OLAP connection for the used for the mapped logical server
       * @param userContext a UserContextInterface object
       * @return a OLAP connection for the mapped logical server
       */
      public Object getOLAPConnection(UserContextInterface userContext)
      {
         Object connection = null;
         if (containsKey(userContext))
         {
            Object[] mapping = (Object[])get(userContext);
            connection = mapping[0];
         }
         return connection;
      }

      /**
       * retrieve the workspace connection for the used for the mapped logical server
       * @param userContext a UserContextInterface object
       * @return a workspace connection for the mapped logical server
       */
      public Object getWorkspaceConnection(UserContextInterface userContext)
      {
         Object connection = null;
         if (containsKey(userContext))
         {
            Object[] mapping = (Object[])get(userContext);
            connection = mapping[1];
         }
         return connection;
      }

      /**
       * Add the connection for the used for the mapped logical server
       * @param connection is a connection mapped for the logical server
       * @param userContext a UserContextInterface object
       */
      public void addConnection(Object connection, UserContextInterface userContext)
      {
         Object[] mappingArray = slotsFor(userContext);
         // The slot is chosen by runtime type: ISession goes to 0, java.sql.Connection to 1, and
         // ConnectionInterface to 3. Any other type only re-puts the array and changes no slot.
         if (connection instanceof ISession)
         {
            mappingArray[0] = connection;
         }
         else if (connection instanceof Connection)
         {
            mappingArray[1] = connection;
         }
         else if (connection instanceof ConnectionInterface)
         {
            mappingArray[3] = connection;
         }
         put(userContext, mappingArray);
      }

      /**
       * Retrive the connection for the used for the mapped logical server
       * @param userContext a UserContextInterface object
       * @return the connection mapped to user context for the logical server
       */
      public IWorkspace getIWorkspace(UserContextInterface userContext)
      {
         IWorkspace iWorkspace = null;
         if (containsKey(userContext))
         {
            Object[] mapping = (Object[])get(userContext);
            // A null result means no IWorkspace was stored for this context. The cast of a null
            // slot succeeds.
            iWorkspace = (IWorkspace)mapping[2];
         }
         return iWorkspace;
      }

      /**
       * set the IWorkspace connection for the used for the mapped logical server
       * @param iWorkspace is a IWorkspace connection mapped for the logical server
       * @param userContext a UserContextInterface object
       */
      public void addIWorkspace(IWorkspace iWorkspace, UserContextInterface userContext)
      {
         Object[] mappingArray = slotsFor(userContext);
         mappingArray[2] = iWorkspace;
         put(userContext, mappingArray);
      }

      /**
       * retrive the connection factory for the mapped user and logical server
       * @param userContext a UserContextInterface object
       * @return a connection factory for the mapped logical server
       */
      public ConnectionInterface getConnectionFactory(UserContextInterface userContext)
      {
         ConnectionInterface conn = null;
         if (containsKey(userContext))
         {
            Object[] mapping = (Object[])get(userContext);
            conn = (ConnectionInterface)mapping[3];
         }
         return conn;
      }

      /**
       * Add the connection factory for the used for the mapped logical server
       * @param connectionFactory is a connection factory mapped for the logical server
       * @param userContext a UserContextInterface object
       */
      public void addConnectionFactory(ConnectionInterface connectionFactory, UserContextInterface userContext)
      {
         Object[] mappingArray = slotsFor(userContext);
         mappingArray[3] = connectionFactory;
         put(userContext, mappingArray);
      }
   }

   /**
    * Constructor
    */
   public DataProvider()
   {
      setThresholdMap(null);
      initURLToDataSourceMap();
   }

   /**
    * Constructor with OMR login credentials.
    * @param userName is the OMR user name
    * @param password is the OMR password
    */
   public DataProvider(String userName, String password)
   {
      omrUserName = userName;
      try
      {
         // The password is kept in encoded form. If encoding fails, the plain password is kept as
         // given, so the same field can hold either form.
         omrPassword = SasPasswordString.encode("sas001", password);
      }
      catch (SasPasswordEncodingException spe)
      {
         omrPassword = password;
      }
      // This constructor leaves the threshold map unset. getThresholdMap builds the defaults
      // lazily on first use.
      initURLToDataSourceMap();
   }

   /**
    * Constructor with a user context.
    * @param userContext is the user context used for retrieving information
    */
   public DataProvider(UserContextInterface userContext)
   {
      setUserContext(userContext);
      setThresholdMap(null);
      initURLToDataSourceMap();
   }

   /**
    * Constructor for OMR Host features
    * @param omr_host is the OMR host name
    * @param omr_port is the OMR host port number
    * @param omr_userName is the OMR user name used to login to the OMR host
    * @param omr_password is the OMR password used to login to the OMR host
    */
   public DataProvider(String omr_host, int omr_port,
                       String omr_userName, String omr_password)
   {
      // No cache maps are initialised here beyond the field initialisers. The OMR connection is
      // opened lazily by establishOMRConnection.
      omrHost = omr_host;
      omrPort = omr_port;
      omrUserName = omr_userName;
      try
      {
         omrPassword = SasPasswordString.encode("sas001", omr_password);
      }
      catch (SasPasswordEncodingException spe)
      {
         omrPassword = omr_password;
      }
   }

   public void addViewCache(Object viewOrAdapter, SequentialCache cache)
   {
      // This map is transient, so it is null after deserialization until first re-created here.
      if (adapterToCacheMap == null)
      {
         adapterToCacheMap = new HashMap<Object, SequentialCache>();
      }
      adapterToCacheMap.put(viewOrAdapter, cache);
   }

   public SequentialCache getViewCache(Object viewOrAdapter)
   {
      SequentialCache cache = null;
      // This assumes the map is non-null. After deserialization, call addViewCache first, or this
      // throws NullPointerException.
      if (adapterToCacheMap.containsKey(viewOrAdapter))
      {
         cache = (SequentialCache)adapterToCacheMap.get(viewOrAdapter);
      }
      return cache;
   }

   private void initURLToDataSourceMap()
   {
      if (urlToDataSourceMap == null)
      {
         urlToDataSourceMap = new HashMap();
      }
   }

   /**
    * Adds an Object retrieved by Path
    *
    * @param url
    * @param dataSource
    */
   public void addDataSourceToCache(String url, Object dataSource)
   {
      initURLToDataSourceMap();
      urlToDataSourceMap.put(url, dataSource);
      // Untitled information maps are also cached under their persistent location, when they have
      // one. A later lookup by the saved SBIP path then finds the same object.
      if (UNTITLED_OLAP_INFORMATION_MAP.getDataSourceLocation().equals(url) ||
          UNTITLED_RELATIONAL_INFORMATION_MAP.getDataSourceLocation().equals(url))
      {
         if (dataSource instanceof InformationMap)
         {
            InformationMap infoMap = (InformationMap)dataSource;
            BusinessModelReferenceInfo refInfo = infoMap.getReferenceInfo();
            if (refInfo != null)
            {
               if (refInfo.getPersistentLocation() != null && refInfo.getPersistentLocation().trim().length() > 0)
               {
                  urlToDataSourceMap.put(PersistHelper.parseSBIPUrl(refInfo.getPersistentLocation()), dataSource);
               }
            }
         }
      }
   }

   /**
    * Gets a previously stored DataSource by URL
    *
    * @param url
    * @return
    */
   Object getDataSourceFromCache(String url)
      throws ServiceException, RemoteException, ServerConnectionException
   {
      Object retVal = null;
      if (urlToDataSourceMap != null)
      {
         retVal = urlToDataSourceMap.get(url);
         // A cached metadata object whose state is above 2 is reported as an invalid data source
         // rather than returned.
         if (retVal instanceof MetadataInterface)
         {
            // A state above 2 marks a cached object that is no longer valid.
            if (((MetadataInterface)retVal).getState() > 2)
            {
               String msg = MessageFormat.format(
                  RB.getStringResource(RB_KEY + "invalidDataSource.fmt"),
                  new String[]{url});
               throw new ServerConnectionException(msg);
            }
         }
      }
      return retVal;
   }

   /**
    * Removes a cached object.
    */
   public void removeDataSourceFromCache(String url)
   {
      if (urlToDataSourceMap != null)
      {
         urlToDataSourceMap.remove(url);
      }
   }

   /**
    * Sets the cache to be cleared.
    */
   public void clearDataSourceCache()
   {
      if (urlToDataSourceMap != null)
      {
         urlToDataSourceMap.clear();
      }
      // The map is kept rather than replaced, so callers holding it see it emptied.
      initURLToDataSourceMap();
   }

   /**
    * Get the internal ValueProvider implementation so that it can be used for
    * execution.
    *
    * @param valueProvider the interface based ValueProvider component.
    * @return the implementation based ValueProvider that can be executed.
    */
   public ValueProviderInterface getValueProvider(ValueProviderInterface valueProvider)
   {
      return valueProvider;
   }

   /**
    * Set the repository ID of the desired repository.
    *
    * @param repositoryID the ID of the desired repository.
    */
   public void setRepositoryID(String repositoryID)
   {
      this.repositoryID = repositoryID;
   }

   /**
    * Get access to this object's logger.
    *
    * @param userContext
    * @return the logger for this object
    */
   public CommonLoggerInterface getLogger(UserContextInterface userContext)
   {
      if (null == logger)
      {
         // The logger is looked up without a user context.
         logger = LoggerRepository.getLogger(getClass().getName(), null);
      }
      return logger;
   }


   /**
    * Get access to this object's logger.
    *
    * @return the logger for this object
    */
   public CommonLoggerInterface getLogger()
   {
      return getLogger(userContext);
   }


   /**
    * Sets the upper limits of length for various LOVs.
    * These thresholds determine when displaying this LOV is static or dynamic.
    *
    * @param userMap a map containing Integer entries keyed on String constants defined here.
    */
   public void setThresholdMap(Map userMap)
   {
      initThresholdMap(userMap);
   }

   /**
    * @return the thresholdMap
    */
   public Map getThresholdMap()
   {
      if (thresholdMap == null)
      {
         initThresholdMap(null);
      }
      return thresholdMap;
   }

   /**
    * Prepares the thresholdMap using a given map of thresholds, or with the default values
    *
    * @param userMap a map containing Integer entries keyed on String constants defined here.
    */
   private void initThresholdMap(Map userMap)
   {

      // The map is only created here, never reset. Calling this again with a new userMap adds or
      // overwrites keys, but keeps keys from earlier calls.
      if (thresholdMap == null)
      {
         thresholdMap = new HashMap();
      }
      // Default valuess if userMap has problems
      Integer olapThreshold = DataProviderUtil.DEFAULT_OLAP_THRESHOLD;
      Integer relationalThreshold = DataProviderUtil.DEFAULT_RELATIONAL_THRESHOLD;
      Integer staticThreshold = DataProviderUtil.DEFAULT_STATIC_THRESHOLD;

      //Overwrite the above with values from userMap, if they exist.
      if (userMap != null)
      {
         // The OLAP and relational thresholds are stored only when the user map supplies them.
         // Their defaults are read into locals but not written to the map.
         if (userMap.containsKey(DataProviderUtil.OLAP_LIST_THRESHOLD))
         {
            olapThreshold = (Integer)userMap.get(DataProviderUtil.OLAP_LIST_THRESHOLD);
            thresholdMap.put(DataProviderUtil.OLAP_LIST_THRESHOLD, olapThreshold);
         }
         if (userMap.containsKey(DataProviderUtil.RELATIONAL_LIST_THRESHOLD))
         {
            relationalThreshold = (Integer)userMap.get(DataProviderUtil.RELATIONAL_LIST_THRESHOLD);
            thresholdMap.put(DataProviderUtil.RELATIONAL_LIST_THRESHOLD, relationalThreshold);
         }
         if (userMap.containsKey(DataProviderUtil.STATIC_LIST_THRESHOLD))
         {
            staticThreshold = (Integer)userMap.get(DataProviderUtil.STATIC_LIST_THRESHOLD);
         }
      }

      // The static threshold is always written, using either the supplied value or the default. It
      // is stored under a literal key rather than DataProviderUtil.STATIC_LIST_THRESHOLD.
      thresholdMap.put("STATIC_LIST_THRESHOLD", staticThreshold);
   }

   /**
    * establishes an OMR connection, assigns a repositoryID and opens a new
    * NonFSConnectionMap
    *
    * @throws ServerConnectionException if connection cannot be established
    */
   private void establishOMRConnection(
   ) throws ServerConnectionException
   {
      // Once a connection exists, this does nothing. While none exists, each call starts a fresh
      // NonFSConnectionMap, which drops previously cached non-FS connections.
      if (omrConnection == null)
      {
         nonfsConnectionMap = new NonFSConnectionMap();
         try
         {
            // All four settings are required and the port must be non-zero. Only the host
            // constructor sets the host and port, so the other constructors reach the error
            // branch.
            if ((omrUserName != null)
                && (omrPassword != null)
                && (omrHost != null)
                && (omrPort != 0))
            {
               // Establish a connection to OMR and
               // register it in the nonfsConnectionMap.
               String classID = "0217e202-b560-11db-ad91-001083ff6836";
               Server omrServer = new BridgeServer(classID, omrHost, omrPort);
               ConnectionFactoryConfiguration cxfConfig_omr =
                  new ManualConnectionFactoryConfiguration(omrServer);
               ConnectionFactoryManager cxfManager =
                  new ConnectionFactoryManager();
               ConnectionFactoryInterface cxf_omr =
                  cxfManager.getFactory(cxfConfig_omr);
               omrConnection = cxf_omr.getConnection(omrUserName, omrPassword);
               // A repository ID that was set explicitly takes precedence over the first
               // repository reported by the server.
               if (repositoryID == null)
               {
                  setDefaultRepository(omrConnection);
               }
               nonfsConnectionMap.addConnection(omrConnection, classID, omrUserName);
            }
            else
            {
               throw new ServerConnectionException(
                  RB.getStringResource("invalidHostError.txt"));
            }
         }
         catch (ConnectionFactoryException e)
         {
            getLogger().error(e.getMessage(), e);
            throw new ServerConnectionException(e, e.getMessage());
         }
      }
   }

   /**
    * This method return the OLAP Connection for Non-FileSystem OLAP Servers
    *
    * @param logicalServerName - name of the non-FS server for which connection is required
    * @param userName - UserID for which the connection is requested
    * @param password - password for specified UserID
    * @param domain - authentication domain
    * @return an ISession connection for the passed logical server
    * @throws ServerConnectionException if connection cannot be established
    */
   public ISession getNonFSOLAPConnection(String logicalServerName, String userName,
                                          String password, String domain)
      throws ServerConnectionException
   {
      ISession isession = null;
      try
      {
         establishOMRConnection();
         Object conn = nonfsConnectionMap.getConnection(logicalServerName, userName);
         // A cached ISession is reused. Anything else cached under this name and
         // user, or nothing at all, leads to a new session being created.
         if ((conn != null) && (conn instanceof ISession))
         {
            isession = (ISession)conn;
         }
         else
         {
            //Get the CORBA object for the OMR Host and get the IOMI object
            org.omg.CORBA.Object obj_omr = omrConnection.getObject();
            IOMI iOMI = IOMIHelper.narrow(obj_omr);

            // get the Shared OLAP Server object
            ConnectionFactoryManager cxfManager =
               new ConnectionFactoryManager();
            ConnectionFactoryConfiguration cxfConfig =
               new OMRConnectionFactoryConfiguration(iOMI, repositoryID, logicalServerName);
            ConnectionFactoryInterface cxf =
               cxfManager.getFactory(cxfConfig);
            ConnectionInterface cx = cxf.getConnection(userName, password, domain);
            org.omg.CORBA.Object obj = cx.getObject();
            IMDXServer connection = IMDXServerHelper.narrow(obj);
            // The session is created in the user's locale, falling back to the JVM default when
            // none was set.
            if (locale == null)
            {
               locale = Locale.getDefault();
            }
            ISession isession2 = connection.CreateSession(locale.toString());
            nonfsConnectionMap.addConnection(isession2, logicalServerName, userName);
            isession = isession2;
         }
      }
      catch (ConnectionFactoryException e)
      {
         getLogger(userContext).error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (GenericError e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      return isession;
   }


   /**
    * This method assigns the first repository found to the repositoryID variable
    *
    * @param omrConnection- OMR Host connection
    */
   private void setDefaultRepository(ConnectionInterface omrConnection)
   {
      // Get the IOMI object from the OMR connection and read the Repositories
      org.omg.CORBA.Object obj_omr = omrConnection.getObject();
      IOMI iOMI = IOMIHelper.narrow(obj_omr);
      StringHolder Repositories = new StringHolder();
      int Flag = 0;
      String Options = "";
      try
      {
         iOMI.GetRepositories(Repositories, Flag, Options);
         String reposValue = Repositories.value;
         // The repository list is split on spaces. The token after one containing "Repository" is
         // taken as the Id attribute, and its value is read between the first and last double
         // quote. For example, `<Repository Id="A1.B2" ...` gives A1.B2.
         StringTokenizer tokens = new StringTokenizer(reposValue, " ");
         while (tokens.hasMoreElements())
         {
            String token = tokens.nextToken();
            if (token.indexOf("Repository") >= 0)
            {
               token = tokens.nextToken();
               if (token.indexOf("Id") >= 0)
               {
                  // Only the first matching repository is used.
                  repositoryID = token.substring(token.indexOf("\"") + 1, token.lastIndexOf("\""));
                  break;
               }
            }
         }
      }
      catch (GenericError e)
      {
         // On failure the repository ID stays null. Later connection factories then receive a null
         // repository.
         getLogger().error(e.getMessage(), e);
      }
   }

   /**
    * This method return the Workspace Connection for Non-FileSystem Workspace Servers
    *
    * @param logicalServerName - name of the non-FS server for which connection is required
    * @param userName          - UserID for which the connection is requested
    * @param password          - password for specified UserID
    * @param domain            - authentication domain
    * @return an JDBC Connection for the passed logical server
    * @throws ServerConnectionException if connection cannot be established
    */
   public Connection getNonFSWorkspaceConnection(String logicalServerName,
                                                 String userName,
                                                 String password,
                                                 String domain)
      throws ServerConnectionException
   {
      Connection workspaceConnection = null;
      try
      {
         establishOMRConnection();
         Object conn = nonfsConnectionMap.getConnection(logicalServerName, userName);
         // A cached connection that is closed is still returned. Only a missing one, or one of
         // another type, is rebuilt.
         if ((conn != null) && (conn instanceof Connection))
         {
            workspaceConnection = (Connection)conn;
         }
         else
         {
            // An IWorkspace already cached for this server and user is reused, so only a new
            // MVAConnection is wrapped around it.
            IWorkspace iWorkspace = nonfsConnectionMap.getIWorkspace(logicalServerName, userName);
            if (iWorkspace == null)
            {   //Get the CORBA object for the OMR Host and get the IOMI object
               org.omg.CORBA.Object obj_omr = omrConnection.getObject();
               IOMI iOMI = IOMIHelper.narrow(obj_omr);

               // get the Shared Workspace Server object
               ConnectionFactoryManager cxfManager =
                  new ConnectionFactoryManager();
               ConnectionFactoryConfiguration cxfConfig =
                  new OMRConnectionFactoryConfiguration(iOMI, repositoryID, logicalServerName);
               ConnectionFactoryInterface cxf =
                  cxfManager.getFactory(cxfConfig);
               ConnectionInterface cx = cxf.getConnection(userName, password, domain);
               org.omg.CORBA.Object obj = cx.getObject();
               iWorkspace = IWorkspaceHelper.narrow(obj);
               nonfsConnectionMap.addIWorkspace(iWorkspace, logicalServerName, userName);
            }

            Properties connectionProps = new Properties();
            workspaceConnection =
               new MVAConnection(iWorkspace, connectionProps);
            nonfsConnectionMap.addConnection(workspaceConnection, logicalServerName, userName);
         }
      }
      catch (ConnectionFactoryException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (SQLException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      return workspaceConnection;
   }


   /**
    * Set the user context to use for retrieving information.
    * Note that setting to a different, but equivalent user context will still drop all cached metadata that was
    * retrieved with the previous user context. A new lookup of the same data with the new user context will be done
    * if requested.
    *
    * @param userContext user context to use for retrieving information
    */
   public synchronized void setUserContext(UserContextInterface userContext)
   {

      // The cached data sources belong to the previous user context, so any change, including to
      // null, clears them. An equal context keeps the cache.
      if (!Util.equal(this.userContext, userContext))
      {
         this.userContext = userContext;
         clearDataSourceCache();

         // The user context gives access to the authenticated server.
         if (null != userContext)
         {
            try
            {
               // The locale falls back to the JVM default whether it is missing or cannot be read.
               locale = userContext.getLocale();

               // Fall back to the default locale when none is set.
               if (null == locale)
               {
                  locale = Locale.getDefault();
               }
               getLogger().debug("Using locale of:", locale.toString());
            }
            catch (RemoteException re)
            {
               locale = Locale.getDefault();
               getLogger(userContext).debug("Using default Locale");
            }
            catch (ServiceException re)
            {
               locale = Locale.getDefault();
               getLogger(userContext).debug("Using default Locale");
            }

            // Set the OMR server for the user context.
            try
            {
               // A failure here only logs. metadataServer then keeps its previous value, and
               // newPathUrl still needs it for non-SBIP paths.
               setMetadataServer(userContext.getAuthServer());
            }
            catch (ServiceException e)
            {
               getLogger().error(e.getMessage(), e);
            }
            catch (RemoteException e)
            {
               getLogger().error(e.getMessage(), e);
            }
         }
      }
   }

   @Override
   public UserContextInterface getUserContext()
   {
      return userContext;
   }

   /**
    * Checks to see if the UserContext is still connected. To quote from the UserContext
    * Interface:
    * "User sessions will be terminated without warning by the administrator.
    * If connection is lost or user was logged off, make sure dependent clients
    * know that connection is gone to stop processing."
    **/
   @Override
   public boolean isConnected(PromptDefinitionInterface definition)
   {
      // Only dynamic value providers depend on the user context. They count as connected only
      // while a context is present and not destroyed.
      if (definition instanceof ValueProviderDefinitionInterface)
      {
         Object valueProvider = ((ValueProviderDefinitionInterface)definition).getValueProvider();
         if (valueProvider instanceof DynamicValueProviderInterface)
         {
            if (userContext != null)
            {
               try
               {
                  if (!userContext.isDestroyed())
                  {
                     return true;
                  }
               }
               catch (RemoteException re)
               {
                  return false;
               }
            }
            return false;
         }
      }
      // All other value providers, and non-value provider definitions
      // are trivally connected.
      return true;
   }

   @Override
   public List getLogicalServers()
      throws ServerConnectionException
   {
      try
      {
         if (userContext == null)
         {
            // Without a user context, an empty immutable list is returned and nothing is cached,
            // so a later call with a context still builds the list.
            return Collections.EMPTY_LIST;
         }
         // The server list is built once and then reused until the object is discarded. Servers
         // added to the metadata later are not seen.
         if (serverList == null)
         {
            serverList = Collections.synchronizedList(new ArrayList());
            if (repositoryID != null)
            {
               RepositoryInterface repos = userContext.getRepository(repositoryID);
               addLogicalServersToList(repos, serverList, null);
            }
            else
            {
               List repositories = userContext.getRepositories();
               if (repositories != null)
               {
                  // This id list is shared across all repositories, so a server reachable from
                  // several repositories is added only once.
                  List idsAdded = new ArrayList();
                  Iterator iter = repositories.iterator();
                  while (iter.hasNext())
                  {
                     RepositoryInterface repos = (RepositoryInterface)iter.next();
                     // DAV repositories are skipped because only metadata repositories hold
                     // logical servers here.
                     if (!(repos instanceof DAVRepositoryInterface))
                     {
                        addLogicalServersToList(repos, serverList, idsAdded);
                     }
                  }
               }
            }
         }
         getLogger().debug("getLogicalServers() returns", serverList.toString());
         return serverList;
      }
      catch (ServiceException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (RemoteException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
   }

   private void addLogicalServersToList(RepositoryInterface repos, List serverList, List idsAdded)
      throws ServiceException, RemoteException
   {
      if (idsAdded == null)
      {
         idsAdded = new ArrayList();
      }
      if (null != repos)
      {
         //this will add any logical servers to the list of available servers
         List servers = repos.browseSearch(new LogicalServerFilter());
         getLogger().debug("addLogicalServersToList() list is", servers.toString());
         for (int i = 0; i < servers.size(); i++)
         {
            BrowseMetadata ls = (BrowseMetadata)servers.get(i);
            // The id has the form reposId/nativeType. It is used both as the duplicate key and as
            // the fetch key.
            String id = ls.getReposId() + "/" + ls.getNativeType();
            getLogger().debug("metadata id", id);
            if (!idsAdded.contains(id))
            {
               idsAdded.add(id);
               MetadataInterface metadata = repos.fetch(id);
               if (null != metadata)
               {
                  getLogger().debug("Metadata: " + metadata.getName());
               }
               // Fetched objects that are not logical servers are recorded as seen but are not
               // listed.
               if (metadata instanceof LogicalServerInterface)
               {
                  getLogger().debug("Added Logical Server:" + metadata.getName());
                  serverList.add(metadata);
               }
            }
         }
      }
   }


   private synchronized Object createConnection(LogicalServerInterface logicalServer)
      throws ServerConnectionException
   {
      try
      {
         IWorkspace iWorkspace = null;
         if (fsConnectionMap != null)
         {
            iWorkspace = fsConnectionMap.getIWorkspace(logicalServer, userContext);
         }
         if (iWorkspace == null)
         {
            // This value is read but not used afterwards.
            String privilegedUserName = (String)userContext.getSessionContext().
               getAttribute("com.ralnoro.services.connection.platform.privilegedUserNameKey");
            PlatformConnectionFactoryConfiguration config =
               PlatformConnectionFactoryConfiguration.createFactoryConfiguration(
                  logicalServer,
                  userContext.getSessionContext());

            PlatformConnectionFactoryInterface factory =
               PlatformConnectionFactoryManager.getPlatformConnectionFactory(
                  config);

            ConnectionInterface connection = factory.getConnection(userContext);
            // OLAP servers yield an ISession and are returned before any IWorkspace is narrowed.
            // Other servers yield a JDBC connection over the IWorkspace.
            if (isOLAPServer(logicalServer))
            {

               org.omg.CORBA.Object obj = connection.getObject();
               IMDXServer mdxServer = IMDXServerHelper.narrow(obj);
               // This uses locale directly. It is set only by setUserContext or the non-FS paths,
               // and is null if neither ran.
               ISession session = mdxServer.CreateSession(locale.toString());

               if (fsConnectionMap == null)
               {
                  fsConnectionMap = new FSConnectionMap();
               }
               fsConnectionMap.addConnection(session, logicalServer, userContext);
               return session;
            }

            org.omg.CORBA.Object obj = connection.getObject();
            iWorkspace = IWorkspaceHelper.narrow(obj);
            if (fsConnectionMap == null)
            {
               fsConnectionMap = new FSConnectionMap();
            }
            // Both the connection factory and the IWorkspace are recorded so that
            // closeFSConnections can close them for this user.
            fsConnectionMap.addConnectionFactory(connection, logicalServer, userContext);
            fsConnectionMap.addIWorkspace(iWorkspace, logicalServer, userContext);
         }
         Properties connectionProps = new Properties();
         Connection workspaceConnection =
            new MVAConnection(iWorkspace, connectionProps);
         if (sqlConnectionsList == null)
         {
            sqlConnectionsList = Collections.synchronizedList(new ArrayList());
         }
         sqlConnectionsList.add(workspaceConnection);
         return workspaceConnection;
      }
      catch (RemoteException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (SQLException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (ConnectionFactoryException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (GenericError e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (ServiceException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
   }

   /**
    * @return a connected IWorkspace object for the logical server name passed in
    */
   @Override
   public synchronized IWorkspace getIWorkspace(String logicalServerName)
      throws ServerConnectionException
   {
      IWorkspace iWorkspace = null;
      getLogger().debug("The requested logical server name is :", logicalServerName);
      try
      {
         LogicalServerInterface logicalServer = getLogicalServer(logicalServerName);
         if (fsConnectionMap == null)
         {
            fsConnectionMap = new FSConnectionMap();
         }
         // Locking on the map serialises the lookup and the creation, so two threads do not both
         // open a workspace for the same server.
         synchronized (fsConnectionMap)
         {
            // Only servers present in getLogicalServers can be used. An unknown name fails instead
            // of returning null.
            if (logicalServer == null)
            {
               throw new ServerConnectionException(
                  MessageFormat.format(RB.getStringResource("DataProvider.noServer.fmt"), new String[]{logicalServerName}));
            }
            if ((userContext != null) && (fsConnectionMap != null) &&
                (fsConnectionMap.containsKey(logicalServer)))
            {
               iWorkspace = fsConnectionMap.getIWorkspace(logicalServer, userContext);
            }
            if (iWorkspace == null)
            {
               PlatformConnectionFactoryConfiguration config =
                  PlatformConnectionFactoryConfiguration.createFactoryConfiguration(logicalServer,
                                                                                    userContext.getSessionContext());
               PlatformConnectionFactoryInterface factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(config);
               ConnectionInterface connection = null;
               connection = factory.getConnection(userContext);
               org.omg.CORBA.Object obj = connection.getObject();
               iWorkspace = IWorkspaceHelper.narrow(obj);
               fsConnectionMap.addConnectionFactory(connection, logicalServer, userContext);
               fsConnectionMap.addIWorkspace(iWorkspace, logicalServer, userContext);
            }
         }
      }
      catch (ConnectionFactoryException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
      catch (RemoteException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
      catch (ServiceException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
      return iWorkspace;
   }

   private synchronized LogicalServerInterface getLogicalServer(String logicalServerName)
      throws RemoteException, ServerConnectionException
   {
      if (serverList == null)
      {
         serverList = getLogicalServers();
      }
      Iterator iter = serverList.iterator();
      while (iter.hasNext())
      {
         LogicalServerInterface server = (LogicalServerInterface)iter.next();
         // Names are matched exactly and case-sensitively. The first server with the name wins.
         if (server.getName().equals(logicalServerName))
         {
            getLogger().debug("Found and returning server named " + server.getName());
            return server;
         }
      }
      return null;
   }

   /**
    * Get the connection to use for the supplied logical server.
    *
    * @param logicalServer the logical server to use for getting a connection.
    * @return a connected Connection or ISession object for the given logical server
    */
   @Override
   public Object getConnection(LogicalServerInterface logicalServer)
      throws ServerConnectionException
   {
      Object connection = null;
      try
      {
         if (fsConnectionMap != null)
         {
            connection = fsConnectionMap.getConnection(logicalServer, userContext);
         }
         // A closed SQL connection is replaced. An ISession is reused without any liveness check.
         if ((connection == null) ||
             ((connection instanceof Connection) && ((Connection)connection).isClosed()))
         {
            connection = createConnection(logicalServer);
         }
      }
      catch (SQLException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (RemoteException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (ServiceException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      return connection;
   }

   /**
    * Statically check if string is null or 0-length.
    *
    * @param s the string to check
    * @return true if empty or null
    */
   private static boolean isEmpty(String s)
   {
      return (s == null || s.length() == 0);
   }

   @Override
   public Object getConnection(String logicalServerName)
      throws ServerConnectionException
   {
      Object connection = null;
      try
      {
         LogicalServerInterface logicalServer = getLogicalServer(logicalServerName);
         if (logicalServer == null)
         {
            String msg = MessageFormat.format(
               RB.getStringResource("DataProvider.noServer.fmt"), new String[]{logicalServerName});
            throw new ServerConnectionException(msg);
         }
         // With no user context, null is returned without any error.
         if ((userContext != null) && (logicalServer != null))
         {
            if ((fsConnectionMap != null) &&
                (fsConnectionMap.containsKey(logicalServer)))
            {
               connection = fsConnectionMap.getConnection(logicalServer, userContext);
            }
            if ((connection == null) || (connection instanceof Connection) && ((Connection)connection).isClosed())
            {
               connection = createConnection(logicalServer);
            }
         }
      }
      catch (RemoteException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (SQLException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (ServiceException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      return connection;
   }

   public Connection getConnectionForTableURL(String tableURL)
      throws ServerConnectionException
   {
      Connection connection = null;
      try
      {
         if (!isEmpty(tableURL))
         {
            getLogger().debug("getConnectionForTableURL where url=", tableURL);
            String url = PersistHelper.parseSBIPUrl(tableURL);
            PhysicalTableInterface physicalTable = getPhysicalTable(url);
            SASLibraryInterface library = DataProviderUtil.getLibrary(physicalTable, locale);
            LogicalServerInterface ls = getLogicalServerForLibrary(library);
            getLogger().debug("getConnectionForTableURL library=", library.getName());
            if (ls != null)
            {
               // The workspace comes from the cache shared per server and user, so submitted
               // LIBNAME statements persist on it.
               IWorkspace iw = getIWorkspace(ls.getName());
               if (!library.isDBMSLibname())
               {
                  Properties connectionProps = new Properties();
                  if (!library.isPreassigned())
                  {
                     String libname = getLibName(library);
                     connectionProps.put("librefs", libname);
                  }
                  try
                  {
                     connection = new MVAConnection(iw, connectionProps);
                  }
                  catch (SQLException se)
                  {
                     // If a database connection cannot be made on this IWorkspace,
                     // create one on a new workspace instead.
                     connection = new MVAConnection(iw.GetNewWorkspace(), connectionProps);
                  }
                  if (sqlConnectionsList == null)
                     sqlConnectionsList = Collections.synchronizedList(new ArrayList());
                  sqlConnectionsList.add(connection);
               }
               else
               {
                  // First submit the libname statement, then create a connection
                  // on the IWorkspace where it was allocated.
                  Properties connectionProps = new Properties();
                  String libname = getLibName(library);
                  try
                  {
                     iw.LanguageService().Submit(libname);
                  }
                  catch (com.ralnoro.iom.SASIOMDefs.GenericError e)
                  {
                     getLogger().error(e.getMessage(), e);
                     throw new ServerConnectionException(e, e.getMessage());
                  }
                  connection = new MVAConnection(iw, connectionProps);
                  if (sqlConnectionsList == null)
                     sqlConnectionsList = Collections.synchronizedList(new ArrayList());
                  sqlConnectionsList.add(connection);
               }
            }
            // This is also reached when no logical server is found for the library, and reports
            // the library name.
            if (null == connection)
            {
               String msg = MessageFormat.format(
                  RB.getStringResource("DataProvider.noConnection.fmt", locale), library.getName());
               throw new ServerConnectionException(msg);
            }
         }
      }
      catch (ServiceException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
      catch (RemoteException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
      catch (SQLException se)
      {
         getLogger().error(se.getMessage(), se);
         throw new ServerConnectionException(se, se.getLocalizedMessage());
      }
      catch (MdException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
      catch (GenericError e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }

      return connection;
   }

   private String getLibName(SASLibraryInterface library)
      throws ServiceException, RemoteException, MdException
   {
      SASLibrary sl = (SASLibrary)library.getRepositoryEntity();
      MdLibGenInterface libUtil = MdModelUtil.getInstance(userContext);
      String libname = libUtil.genLibname(sl);

      String engine = library.getEngine();
      StringBuffer sb = new StringBuffer(libname);
      // For the BASE engine the generated statement is reduced to the text that the connection's
      // librefs property takes. For example, `LIBNAME mylib BASE "/data";` becomes `mylib
      // "/data"`.
      if ("BASE".equalsIgnoreCase(engine))
      {
         sb = Strings.replace(sb, "LIBNAME ", "");
         sb = Strings.replace(sb, engine, "");
         sb = Strings.replace(sb, ";", "");
      }
      return sb.toString();
   }

   public com.ralnoro.storage.olap.MetadataInterface getOLAPMetadataFromIQ(BusinessModel businessModel)
      throws IQueryServicesException
   {
      if (iqToMetadataMap == null)
      {
         iqToMetadataMap = new HashMap();
      }
      // The OLAP metadata is cached per business model until close() releases it through
      // releaseIQMetadata.
      if (iqToMetadataMap.containsKey(businessModel))
      {
         return (com.ralnoro.storage.olap.MetadataInterface)iqToMetadataMap.get(businessModel);
      }
      com.ralnoro.storage.olap.MetadataInterface metadata =
         BusinessQueryOLAPUtil.getMetadataInterface(businessModel);
      iqToMetadataMap.put(businessModel, metadata);
      return metadata;
   }

   public ISession getOLAPConnection(String host, int port)
      throws ServerConnectionException
   {
      try
      {
         String classID = "f3f46472-1e31-11d5-87c2-00c04f38f9f6";
         BridgeServer server = new BridgeServer(classID, host, port);
         com.ralnoro.services.connection.ConnectionFactoryConfiguration cxfConfig =
            new com.ralnoro.services.connection.ManualConnectionFactoryConfiguration(server);
         com.ralnoro.services.connection.ConnectionFactoryInterface cxf =
            com.ralnoro.services.connection.ConnectionFactoryManager.getConnectionFactory(cxfConfig);
         // The credentials are those given to the constructor. Without them the login uses nulls.
         com.ralnoro.services.connection.ConnectionInterface cx = cxf.getConnection(omrUserName, omrPassword);
         org.omg.CORBA.Object obj = cx.getObject();
         IMDXServer connection = IMDXServerHelper.narrow(obj);
         if (locale == null)
         {
            locale = Locale.getDefault();
         }
         ISession isession = connection.CreateSession(locale.toString());
         return isession;
      }
      catch (com.ralnoro.services.connection.ConnectionFactoryException ex)
      {
         getLogger().error(ex.getMessage(), ex);
         throw new ServerConnectionException(ex, ex.getMessage());
      }
      catch (com.ralnoro.iom.SASIOMDefs.GenericError ex)
      {
         getLogger().error(ex.getMessage(), ex);
         throw new ServerConnectionException(ex, ex.getMessage());
      }
   }

   public Connection getJDBCConnection(DynamicValueProviderInterface valueProvider)
      throws ServerConnectionException
   {
      try
      {
         // A single JDBC connection is shared by every value provider, and is rebuilt only when
         // absent or closed.
         if (jdbcConnection == null || jdbcConnection.isClosed())
         {
            jdbcConnection = new JDBCConnection();
            jdbcConnection.setConnectionInfo(new Properties());
            jdbcConnection.setDatabaseURL("jdbc:sasiom://sasserver.example:8591");
            jdbcConnection.setDriverName("com.ralnoro.rio.MVADriver");
            jdbcConnection.setUsername(omrUserName);
            jdbcConnection.setPassword(omrPassword);
         }
         return jdbcConnection;
      }
      catch (ClassNotFoundException ce)
      {
         getLogger().error(ce.getMessage(), ce);
         throw new ServerConnectionException(ce, ce.getMessage());
      }
      catch (SQLException se)
      {
         getLogger().error(se.getMessage(), se);
         throw new ServerConnectionException(se, se.getMessage());
      }
   }

   public String getCubeName(BusinessModel businessModel)
   {
      String cubeName = null;
      try
      {
         List dataSourceList = businessModel.getObjects(true, DataSource.class);
         Iterator iter = dataSourceList.iterator();
         // When several OLAP cube sources exist, the last one found wins.
         while (iter.hasNext())
         {
            DataSource ds = (DataSource)iter.next();
            if (ds.getStructure().isOLAP())
            {
               if (ds instanceof DataSourceCube)
               {
                  DataSourceCube dsc = (DataSourceCube)ds;
                  cubeName = dsc.getCube().getCubeName();
               }
            }
         }
      }
      catch (MetadataException me)
      {
         getLogger().error(me.getMessage(), me);
      }
      return cubeName;
   }

   public LogicalServerInterface getLogicalServerForPathUrl(PhysicalTableInterface physicalTable)
      throws ServerConnectionException
   {
      SASLibraryInterface library = DataProviderUtil.getLibrary(physicalTable, locale);
      return getLogicalServerForLibrary(library);
   }

   public synchronized LogicalServerInterface getLogicalServerForLibrary(SASLibraryInterface library)
      throws ServerConnectionException
   {
      try
      {
         // Lookup order: first a workspace server assigned directly to the library; then a pooled
         // server in an OMR server context; then the default server recorded with
         // setDefaultServerforLibrary, searched by name as a workspace server of that server
         // context.
         List workSpaceServers = library.getWorkspaceServers();
         if (workSpaceServers != null && !workSpaceServers.isEmpty())
         {
            for (int i = 0, size = workSpaceServers.size(); i < size; i++)
            {
               LogicalServerInterface ls = (LogicalServerInterface)workSpaceServers.get(i);
               if (isWorkspaceServer(ls))
               {
                  return ls;
               }
            }
         }

         workSpaceServers = library.getServers();
         if (workSpaceServers != null && !workSpaceServers.isEmpty())
         {
            for (int i = 0, size = workSpaceServers.size(); i < size; i++)
            {
               Object possibleOMRServer = workSpaceServers.get(i);
               if (possibleOMRServer instanceof OMRServerContext)
               {
                  OMRServerContext omr = (OMRServerContext)possibleOMRServer;
                  List svrs = omr.getServers();
                  for (int n = 0, omrSize = svrs.size(); n < omrSize; n++)
                  {
                     LogicalServerInterface ls = (LogicalServerInterface)svrs.get(n);
                     if (isPooledServer(ls))
                     {
                        return ls;
                     }
                  }
               }
            }

         }
         if (libraryToServerMap != null && libraryToServerMap.containsKey(library))
         {
            String lsName = (String)libraryToServerMap.get(library);
            // A default name that is not a listed logical server is treated as a server context
            // name.
            LogicalServerInterface ls = getLogicalServer(lsName);
            if (ls != null)
            {
               return ls;
            }
            else
            {
               FilterComponent filterComponent =
                  new FilterComponent("Name", 0, lsName);
               Filter filter = new Filter();
               filter.setOMRFlags(388);
               filter.setType("ServerContext");
               filter.setFilterComponent(filterComponent);
               // This requires setUserContext to have set the metadata server.
               List outList = metadataServer.search(filter);
               if (outList != null && outList.size() > 0)
               {
                  ServerContextInterface sc = (ServerContextInterface)outList.get(0);
                  List l = sc.getServers();
                  if (l != null)
                  {
                     Iterator iter = l.iterator();
                     while (iter.hasNext())
                     {
                        ls = (LogicalServerInterface)iter.next();
                        if (DataProviderUtil.isWorkspaceServer(ls))
                        {
                           return ls;
                        }
                     }
                  }
               }
            }
         }
      }
      catch (ServiceException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      catch (RemoteException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
      return null;
   }

   public void setDefaultServerforLibrary(SASLibraryInterface library,
                                          String serverName)
   {
      if (libraryToServerMap == null)
      {
         libraryToServerMap = new HashMap();
      }
      libraryToServerMap.put(library, serverName);
   }

   public PhysicalTableInterface getPhysicalTable2(String sbipURL)
      throws ServerConnectionException
   {
      PhysicalTableInterface physicalTable = null;
      if (userContext != null && sbipURL != null &&
          sbipURL.length() > 0)
      {
         try
         {
            // Cached URLs are answered from the cache. A URL that was found but is not a
            // PhysicalTable caches nothing and returns null.
            if (!urlToDataSourceMap.containsKey(sbipURL))
            {
               PathUrl url = newPathUrl(sbipURL);
               IntelligentQueryMetadataService queryService =
                  (IntelligentQueryMetadataService)IntelligentQueryMetadataServiceFactory.newService();
               MetadataInterface m = queryService.getMetadataInterface(userContext.getSessionContext(), url);
               if (m == null)
               {
                  throw new ServerConnectionException(MessageFormat.format(
                     RB.getStringResource("DataProvider.noTable.fmt"), new String[]{sbipURL}));
               }
               if (m instanceof PhysicalTableInterface)
               {
                  // Read the physical table again from the metadata server, together
                  // with its library and server associations.
                  PhysicalTableInterface cachedPhysicalTable = (PhysicalTableInterface)m;
                  // The table is re-read by id with TABLE_TEMPLATE, so the returned object carries
                  // its schema, library and server context associations.
                  FilterComponent filterComponent = new FilterComponent("Id", 0, cachedPhysicalTable.getIdentifier());
                  Filter filter = new Filter();
                  filter.setOMRFlags(388);
                  filter.setOMRTemplate(TABLE_TEMPLATE);
                  filter.setType("PhysicalTable");
                  filter.setFilterComponent(filterComponent);
                  List outList = metadataServer.search(filter);
                  if (outList.size() > 0)
                  {
                     if (outList.get(0) instanceof PhysicalTableInterface)
                     {
                        physicalTable = (PhysicalTableInterface)outList.get(0);
                        addDataSourceToCache(sbipURL, physicalTable);
                        return physicalTable;
                     }
                     else
                     {
                        throw new ServerConnectionException(MessageFormat.format(
                           RB.getStringResource("DataProvider.noTable.fmt"), new String[]{sbipURL}));
                     }
                  }
               }
            }
            else
            {
               return (PhysicalTableInterface)getDataSourceFromCache(sbipURL);
            }
         }
         catch (MetadataException e)
         {
            getLogger().error(e.getMessage(), e);
            throw new ServerConnectionException(e, e.getMessage());
         }
         catch (RemoteException re)
         {
            getLogger().error(re.getMessage(), re);
            throw new ServerConnectionException(re, re.getMessage());
         }
         catch (ServiceException re)
         {
            getLogger().error(re.getMessage(), re);
            throw new ServerConnectionException(re, re.getMessage());
         }
      }
      return physicalTable;
   }

   /**
    * Return the metadata object for the specified sbipURL.
    *
    * @param sbipURL the url of the physical table.
    */
   @Override
   public synchronized PhysicalTableInterface getPhysicalTable(String sbipURL)
      throws ServerConnectionException
   {
      PhysicalTableInterface physicalTable = null;
      if (userContext != null && sbipURL != null &&
          sbipURL.length() > 0)
      {
         try
         {
            // The check for null covers the transient map after deserialization.
            if (urlToDataSourceMap == null ||
                !urlToDataSourceMap.containsKey(sbipURL))
            {
               PathUrl url = newPathUrl(sbipURL);
               InformationServiceInterface infoService = UserContext.getInformationService();
               getLogger().debug("getPhysicalTable() attempting to getObjectByPath for:", sbipURL);
               Object o = infoService.getObjectByPath(userContext, url);
               // Objects of other types are neither cached nor returned, so a non-table path
               // returns null.
               if (o instanceof PhysicalTableInterface)
               {
                  physicalTable = (PhysicalTableInterface)o;
                  addDataSourceToCache(sbipURL, physicalTable);
               }
            }
            else
            {
               return (PhysicalTableInterface)getDataSourceFromCache(sbipURL);
            }
         }
         catch (RemoteException re)
         {
            getLogger().error(re.getMessage(), re);
            throw new ServerConnectionException(re, re.getMessage());
         }
         catch (ServiceException re)
         {
            getLogger().error(re.getMessage(), re);
            throw new ServerConnectionException(re, re.getMessage());
         }
      }
      return physicalTable;
   }

   /**
    * Return the metadata object for the specified sbipURL.
    *
    * @param sbipURL the url of the physical cube.
    */
   @Override
   public MetadataInterface getPhysicalCube(String sbipURL)
      throws ServerConnectionException
   {
      MetadataInterface physicalCube = null;
      if (userContext != null && sbipURL != null &&
          sbipURL.length() > 0)
      {
         try
         {
            if (urlToDataSourceMap == null ||
                !urlToDataSourceMap.containsKey(sbipURL))
            {
               IntelligentQueryMetadataService queryService =
                  (IntelligentQueryMetadataService)IntelligentQueryMetadataServiceFactory.newService();
               physicalCube = queryService.getMetadataInterface(userContext.getSessionContext(), newPathUrl(sbipURL));
               // A missing cube is an error, unlike getPhysicalTable, which returns null.
               if (physicalCube == null)
               {
                  throw new ServerConnectionException(MessageFormat.format(
                     RB.getStringResource("DataProvider.noCube.fmt"), new String[]{sbipURL}));
               }
               else
               {
                  addDataSourceToCache(sbipURL, physicalCube);
               }
            }
            else
            {
               return (MetadataInterface)getDataSourceFromCache(sbipURL);
            }
         }
         catch (MetadataException e)
         {
            getLogger().error(e.getMessage(), e);
            throw new ServerConnectionException(e, e.getMessage());
         }
         catch (RemoteException re)
         {
            getLogger().error(re.getMessage(), re);
            throw new ServerConnectionException(re, re.getMessage());
         }
         catch (ServiceException e)
         {
            getLogger().error(e.getMessage(), e);
            throw new ServerConnectionException(e, e.getMessage());
         }
      }
      return physicalCube;
   }

   public LogicalServerInterface getOLAPServer(String sbipUrl)
      throws ServerConnectionException
   {
      LogicalServerInterface logicalServer = null;

      try
      {
         Object o;
         MetadataInterface cube = this.getPhysicalCube(sbipUrl);
         // The cube is only checked for type. The first OLAP logical server of the user is
         // returned, not one tied to the cube's schema.
         o = cube.getRepositoryEntity();
         if (o instanceof Cube)
         {
            Cube sasCube = (Cube)o;
            sasCube.getAssociatedOLAPSchema();
            List<MetadataInterface> servers = getLogicalServers();
            Iterator<MetadataInterface> iter = servers.iterator();
            while (iter.hasNext())
            {
               logicalServer = (LogicalServerInterface)iter.next();
               if (isOLAPServer(logicalServer))
               {
                  return logicalServer;
               }
               logicalServer = null;
            }
         }
         return logicalServer;
      }
      catch (RemoteException e)
      {
         getLogger().error(e.getMessage(), e);
         String msg = MessageFormat.format(RB.getStringResource("DataProvider.noTable.fmt"), new String[]{sbipUrl});
         throw new ServerConnectionException(e, msg);
      }
      catch (MdException e)
      {
         getLogger().error(e.getMessage(), e);
         String msg = MessageFormat.format(RB.getStringResource("DataProvider.noTable.fmt"), new String[]{sbipUrl});
         throw new ServerConnectionException(e, msg);
      }
      catch (ServiceException e)
      {
         getLogger().error(e.getMessage(), e);
         String msg = MessageFormat.format(RB.getStringResource("DataProvider.noTable.fmt"), new String[]{sbipUrl});
         throw new ServerConnectionException(e, msg);
      }
   }

   /**
    * Return the InformationMap business model for the url
    *
    * @param infoMapUrl the URL of the Information Map
    * @return the Information Map for the url or null
    */
   @Override
   public synchronized InformationMap getInformationMap(String infoMapUrl)
      throws ServerConnectionException
   {
      InformationMap informationMap = null;
      if (userContext != null && infoMapUrl != null &&
          infoMapUrl.length() > 0)
      {
         try
         {
            if (urlToDataSourceMap == null ||
                !urlToDataSourceMap.containsKey(infoMapUrl))
            {
               // The loaded map is cached even when null. Later calls then go through
               // getDataSourceFromCache and return null.
               informationMap = loadInformationMap(infoMapUrl);
               addDataSourceToCache(infoMapUrl, informationMap);
            }
            else
            {
               return (InformationMap)getDataSourceFromCache(infoMapUrl);
            }
         }
         catch (MetadataException e)
         {
            getLogger().error(e.getMessage(), e);
            String msg = MessageFormat.format(RB.getStringResource("DataProvider.noInfoMap.fmt"),
                                              new String[]{infoMapUrl});
            throw new ServerConnectionException(e, msg);
         }
         catch (RemoteException re)
         {
            getLogger().error(re.getMessage(), re);
            String msg = MessageFormat.format(RB.getStringResource("DataProvider.noInfoMap.fmt"),
                                              new String[]{infoMapUrl});
            throw new ServerConnectionException(re, msg);
         }
         catch (ServiceException e)
         {
            getLogger().error(e.getMessage(), e);
            String msg = MessageFormat.format(RB.getStringResource("DataProvider.noInfoMap.fmt"),
                                              new String[]{infoMapUrl});

            throw new ServerConnectionException(e, msg);
         }
      }
      return informationMap;
   }

   protected InformationMap loadInformationMap(String infoMapUrl)
      throws MetadataException, RemoteException, ServiceException
   {
      IntelligentQueryMetadataService queryService =
         (IntelligentQueryMetadataService)IntelligentQueryMetadataServiceFactory.newService();
      SessionContextInterface sessionContext = userContext.getSessionContext();
      PathUrl url = newPathUrl(infoMapUrl);
      return queryService.getInformationMap(sessionContext, url);
   }

   @Override
   public boolean isMeasureDataItem(String dataSourceLocation, String dataItemId)
      throws ServerConnectionException
   {
      DataItem di = getDataItemFromId(dataSourceLocation, dataItemId);
      // Only aggregate column items count as measures.
      if (di != null &&
          di.getStructure() == StructureOfDataItem.STRUCTURE_COLUMN &&
          di.getUsage() == DataItemActionType.USAGE_AGGREGATE)
      {
         return true;
      }
      return false;
   }

   /**
    * Return the DataItem for the url and id
    *
    * @param infoMapUrl the URL of the Information Map holding the DataItem
    * @param dataItemId the id or label of the DataItem to retrieve
    * @return the DataItem for the url and id or null
    */
   public DataItem getDataItemFromId(String infoMapUrl, String dataItemId)
      throws ServerConnectionException
   {
      return getDataItemFromId(getInformationMap(infoMapUrl), dataItemId);
   }

   /**
    * Return the DataItem for the Information Map and id
    *
    * @param im the Information Map to retrieve the DataItem from
    * @param dataItemId the id or label of the DataItem to retrieve
    * @return the DataItem or null
    */
   public synchronized DataItem getDataItemFromId(InformationMap im, String dataItemId)
      throws ServerConnectionException
   {
      if (im != null && dataItemId != null)
      {
         // A null information map or a null dataItemId returns null without touching the map.
         List diList = im.getObjects(true, DataItem.class);
         Iterator iter = diList.iterator();
         while (iter.hasNext())
         {
            DataItem di = (DataItem)iter.next();
            try
            {
               // Matches on id first, then on label. The first item matching either wins.
               if (di.getID().equals(dataItemId) || di.getLabel().equals(dataItemId))
               {
                  return di;
               }
            }
            catch (InvalidIDException ie)
            {
               getLogger().error(ie.getMessage(), ie);
               throw new ServerConnectionException(ie, ie.getMessage());
            }
         }
      }
      return null;
   }

   /**
    * Return the FilterItem interface for the url and id
    *
    * @param infoMapUrl the URL of the FilterItem to retrieve
    * @param filterItemId the filterItemId of the FilterItem to retrieve
    * @return the FilterItem for the url and id or null
    */
   public FilterItem getFilterItemFromId(String infoMapUrl, String filterItemId)
      throws ServerConnectionException
   {
      return getFilterItemFromId(getInformationMap(infoMapUrl), filterItemId);
   }

   /**
    * Return the FilterItem interface for the DataSource and id
    *
    * @param im the DataSource to retrieve the FilterItem for
    * @param filterItemId the filterItemId of the FilterItem to retrieve
    * @return the FilterItem or null
    * @throws ServerConnectionException if an error occurs with the OMR
    */
   public static FilterItem getFilterItemFromId(InformationMap im, String filterItemId)
      throws ServerConnectionException
   {
      if (im != null && filterItemId != null)
      {
         List diList = im.getObjects(true, FilterItem.class);
         Iterator iter = diList.iterator();
         while (iter.hasNext())
         {
            FilterItem fi = (FilterItem)iter.next();
            try
            {
               if (fi.getID().equals(filterItemId) || fi.getLabel().equals(filterItemId))
               {
                  return fi;
               }
            }
            catch (InvalidIDException ie)
            {
               throw new ServerConnectionException(ie, ie.getMessage());
            }
         }
      }
      return null;
   }

   /**
    * Determine if the information map is of OLAP type.
    *
    * @param infoMapUrl - the pathUrl of the Information Map.
    * @return true if the Information Map is OLAP type, false otherwise.
    */
   public boolean isOLAP(String infoMapUrl)
      throws ServerConnectionException
   {
      InformationMap im = getInformationMap(infoMapUrl);
      return im.getStructure().isOLAP();
   }

   /**
    * Determine if the dataItem is of OLAP type.
    *
    * @param dataItem the data item to test
    * @return true if the dataItem is in an OLAP business model
    */
   public boolean isOLAP(DataItem dataItem)
   {
      return dataItem.getStructure().isOLAP();
   }

   /**
    * Return a sbip style url for the business model. The url will be absolute.
    *
    * @param DataItem to determine the url for
    * @return sbip style url without a type. An example:
    * SBIP://METASERVER/User Folders/sasdemo/My Folder/ProductSales
    *
    */
   public static synchronized String getPathUrl(DataItem dataItem)
   {
      ValidateArg.notNull(dataItem, "dataItem");
      String pathUrl = null;

      BusinessModel bModel = dataItem.getBusinessModel();
      if (null != bModel)
      {
         pathUrl = PersistHelper.parseSBIPUrl(bModel.getReferenceInfo().getPersistentLocation());
      }
      return pathUrl;
   }

   /**
    * Close the file system connections for the specified UserContext.
    *
    * @param userContext Close connections made with the specifed UserContext.
    */
   public synchronized void closeFSConnections(UserContextInterface userContext)
      throws RemoteException, GenericError, SQLException, ConnectionFactoryException
   {
      if ((userContext != null) && (fsConnectionMap != null))
      {
         Collection fsConnections = fsConnectionMap.values();
         Iterator iter = fsConnections.iterator();
         while (iter.hasNext())
         {
            UserToConnectionMap userToConnectionMap = (UserToConnectionMap)iter.next();
            // Each resource is closed for this user, and then the user's entry is removed. The
            // array slots themselves are not cleared.
            if (userToConnectionMap.containsKey(userContext))
            {
               Object connection = userToConnectionMap.getOLAPConnection(userContext);
               if ((connection != null) && (connection instanceof ISession))
               {
                  ((ISession)connection).Close();
                  connection = null;
               }

               connection = userToConnectionMap.getWorkspaceConnection(userContext);
               if ((connection != null) && (connection instanceof Connection))
               {
                  if (!((Connection)connection).isClosed())
                  {
                     ((Connection)connection).close();
                  }
                  connection = null;
               }

               IWorkspace iWorkspace = userToConnectionMap.getIWorkspace(userContext);
               if (iWorkspace != null)
               {
                  iWorkspace.Close();
               }

               connection = userToConnectionMap.getConnectionFactory(userContext);
               if ((connection != null) && (connection instanceof com.ralnoro.services.connection.ConnectionInterface))
               {
                  ((com.ralnoro.services.connection.ConnectionInterface)connection).close();
                  connection = null;
               }

               // Removing the user key drops its slot array.
               userToConnectionMap.remove(userContext);
            }
         }
      }
   }

   /**
    * Close the non-file system connections for the specified UserName.
    *
    * @param userName Close connections made with the speciifed Username.
    */
   public synchronized void closeNonFSConnections(String userName)
      throws RemoteException, GenericError, SQLException
   {
      if ((userName != null) && (nonfsConnectionMap != null))
      {
         // Both connection types that may sit in slot 0 are closed, followed by the IWorkspace in
         // slot 1.
         Collection serverToUserCol = nonfsConnectionMap.entrySet();
         Iterator iter = serverToUserCol.iterator();
         while (iter.hasNext())
         {
            Map.Entry suMapEntry = (Map.Entry)iter.next();
            UserToConnectionMap userMapping = (UserToConnectionMap)suMapEntry.getValue();
            if (userMapping.containsKey(userName))
            {
               Object connection = userMapping.getConnection(userName);
               if (connection instanceof com.ralnoro.services.connection.ConnectionInterface)
               {
                  ((com.ralnoro.services.connection.ConnectionInterface)connection).close();
               }
               else if (connection instanceof ISession)
               {
                  ((ISession)connection).Close();
               }

               IWorkspace iWorkspace = userMapping.getIWorkspace(userName);
               if (iWorkspace != null)
               {
                  iWorkspace.Close();
               }
               userMapping.remove(userName);
            }
         }
      }
   }

   /**
    * Release all cached OLAP metadata created from business models. This is called
    * when closing in order to free up the metadata in a timely manner.
    */
   public void releaseIQMetadata()
   {
      if (iqToMetadataMap != null && !iqToMetadataMap.isEmpty())
      {
         // This releases each entry but does not empty the map. close() clears it afterwards.
         Collection values = iqToMetadataMap.values();
         Iterator iter = values.iterator();
         while (iter.hasNext())
         {
            BusinessQueryOLAPUtil.releaseMetadataInterface((com.ralnoro.storage.olap.MetadataInterface)iter.next());
         }
      }
   }

   private void clearAdapterToCacheMap()
   {
      if (adapterToCacheMap != null)
      {
         Collection c = adapterToCacheMap.keySet();
         Iterator iter = c.iterator();
         while (iter.hasNext())
         {
            Object o = iter.next();
            // Adapters are told to drop their cached rows before the map forgets them.
            if (o instanceof ValueProviderModelAdapter)
            {
               ((ValueProviderModelAdapter)o).resetCache();
            }
         }
         adapterToCacheMap.clear();
      }
   }

   private void closeSQLConnections()
   {
      try
      {
         if (sqlConnectionsList != null)
         {
            Iterator iterator = sqlConnectionsList.iterator();
            while (iterator.hasNext())
            {
               Connection connection = (Connection)iterator.next();
               if (!connection.isClosed())
               {
                  connection.close();
               }
               connection = null;
            }
            sqlConnectionsList.clear();
         }
      }
      catch (SQLException e)
      {
         getLogger().error(e.getMessage(), e);
      }
      finally
      {
         // The list is emptied even when closing one connection fails, so later connections in it
         // are dropped without being closed.
         if (sqlConnectionsList != null)
         {
            sqlConnectionsList.clear();
         }
      }
   }

   /**
    * If any server connections have been created they are closed.
    *
    * @throws ServerConnectionException if an error occurs trying to close the connections.
    */
   public void close()
      throws ServerConnectionException
   {
      getLogger().debug("calling close()");
      try
      {
         // The order matters: the OMR connection goes first, then tracked SQL connections, then
         // per-user FS connections, non-FS connections for the OMR user, IQ metadata, the shared
         // JDBC connection, and finally the caches.
         if (omrConnection != null)
         {
            omrConnection.close();
            omrConnection = null;
         }
         closeSQLConnections();
         closeFSConnections(userContext);
         // Non-FS connections are keyed by the OMR user name, so only that user's connections are
         // closed.
         closeNonFSConnections(omrUserName);
         releaseIQMetadata();
         if (jdbcConnection != null)
         {
            jdbcConnection.close();
            jdbcConnection = null;
         }
         if (iqToMetadataMap != null)
         {
            iqToMetadataMap.clear();
         }
         if (libraryToServerMap != null)
         {
            libraryToServerMap.clear();
         }
         if (urlToDataSourceMap != null)
         {
            urlToDataSourceMap.clear();
         }
         clearAdapterToCacheMap();
      }
      catch (SQLException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(
            e, RB.getStringResource("closeConnectionError.txt"));
      }
      catch (RemoteException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(
            e, RB.getStringResource("closeConnectionError.txt"));
      }
      catch (GenericError e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(
            e, RB.getStringResource("closeConnectionError.txt"));
      }
      catch (com.ralnoro.services.connection.ConnectionFactoryException e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(
            e, RB.getStringResource("closeConnectionError.txt"));
      }
   }

   /**
    * Determine if this is OLAP logical server.
    *
    * @param logicalServer - the logical server to test.
    * @return true if this is an OLAP logical server.
    */
   public boolean isOLAPServer(LogicalServerInterface logicalServer)
      throws RemoteException, ServiceException
   {
      return DataProviderUtil.isOLAPServer(logicalServer);
   }

   /**
    * Determine if this is a workspace logical server.
    *
    * @param logicalServer - the logical server to test.
    * @return true if this is an Workspace logical server.
    */
   public boolean isWorkspaceServer(LogicalServerInterface logicalServer)
      throws RemoteException, ServiceException
   {
      return DataProviderUtil.isWorkspaceServer(logicalServer);
   }

   /**
    * Determine if the is a Stored Process server.
    *
    * @param logicalServer - the logical server to test.
    * @return true if this is a Stored Process server.
    */
   public boolean isStoredProcessServer(LogicalServerInterface logicalServer)
      throws RemoteException, ServiceException
   {
      return DataProviderUtil.isStoredProcessServer(logicalServer);
   }

   /**
    * Determine if this is a pooled logical server.
    *
    * @param logicalServer - the logical server to test.
    * @return true if this is an pooled logical server.
    */
   public boolean isPooledServer(LogicalServerInterface logicalServer)
      throws RemoteException, ServiceException
   {
      return DataProviderUtil.isPooledServer(logicalServer);
   }

   /**
    * Simple setter for metadata server.
    *
    * @param server
    */
   public final void setMetadataServer(ServerInterface server)
   {
      metadataServer = server;
   }

   /**
    * Protected convenience method for creating a new pathurl
    *
    * @param sbip
    * @return
    */
   protected PathUrl newPathUrl(String sbip)
      throws ServiceException, RemoteException
   {
      // URLs starting with "SBIP" are used as given. Anything else is treated as an absolute path
      // on the metadata server, which must have been set.
      if (null != sbip && sbip.startsWith("SBIP"))
      {
         return new PathUrl(sbip);
      }
      if (null == metadataServer)
      {
         throw new ServiceException(RB.getStringResource("DataProvider.invalidUrl.txt"));
      }
      return PathUrl.newPathUrlFromAbsolutePath(metadataServer, sbip);
   }

   public String getLibrefForLibrary(String sasFoldersURL)
      throws ServerConnectionException
   {
      String libref = null;
      SASLibraryInterface library = null;
      if (userContext != null && sasFoldersURL != null && sasFoldersURL.length() != 0)
      {
         try
         {
            // A cached library is reused. A cached entry of another type makes this cast fail.
            if ((urlToDataSourceMap != null) && urlToDataSourceMap.containsKey(sasFoldersURL))
            {
               library = (SASLibraryInterface)getDataSourceFromCache(sasFoldersURL);

            }
            if (library == null)
            {
               PathUrl url = newPathUrl(sasFoldersURL);
               InformationServiceInterface infoService = UserContext.getInformationService();
               getLogger().debug("getLibrefForLibrary() attempting to getObjectByPath for:", sasFoldersURL);
               Object o = infoService.getObjectByPath(userContext, url);
               if (o instanceof SASLibraryInterface)
               {
                  library = (SASLibraryInterface)o;
               }
               if (library == null)
               {
                  getLogger().debug("getLibrefForLibrary() Unable to get libref for library:", sasFoldersURL);
                  String msg = MessageFormat.format(
                     RB.getStringResource("DataProvider.noLibref.fmt"), new String[]{sasFoldersURL});
                  throw new IllegalArgumentException(msg);
               }
            }
            com.ralnoro.metadata.remote.SASLibrary saslib =
               (com.ralnoro.metadata.remote.SASLibrary)library.getRepositoryEntity();
            libref = saslib.getLibref();
            // The library is cached under the folder URL so that repeated lookups skip the
            // information service.
            addDataSourceToCache(sasFoldersURL, library);
         }
         catch (RemoteException re)
         {
            getLogger().error(re.getMessage(), re);
            throw new ServerConnectionException(re, re.getMessage());
         }
         catch (ServiceException re)
         {
            getLogger().error(re.getMessage(), re);
            throw new ServerConnectionException(re, re.getMessage());
         }
      }
      else
      {
         // A missing user context, null URL or empty URL is rejected with no message.
         throw new IllegalArgumentException();
      }
      return libref;
   }

   public DataSourceColumnInterface getDataSourceColumnForItem(
      DataSourceInterface dataSource,
      String column,
      Locale locale)
      throws ServerConnectionException
   {
      BaseDataSourceColumn dataSourceColumn = new BaseDataSourceColumn();
      dataSourceColumn.setDataSource(dataSource);
      dataSourceColumn.setColumnName(column);
      try
      {
         if (dataSource != null && column != null)
         {
            ServerInterface server = userContext.getAuthServer();
            if (server == null)
            {
               throw new IllegalArgumentException(RB.getStringResource("DataProvider.invalidUser.txt"));
            }
            String location = dataSource.getDataSourceLocation();
            PathUrl pathUrl = null;
            try
            {
               // The location is first parsed as an existing URL. If it is not a valid URL, it is
               // resolved as an absolute path on the authentication server.
               pathUrl = PathUrl.newPathUrlFromExistingUrl(server, new PathUrl(location));
            }
            catch (IllegalArgumentException e)
            {
               pathUrl = PathUrl.newPathUrlFromAbsolutePath(server, location);
            }
            if (pathUrl == null)
            {
               String msg = MessageFormat.format(
                  RB.getStringResource("DataProvider.noPathUrl.fmt"), new String[]{location});
               throw new IllegalArgumentException(msg);
            }
            if (pathUrl.getType() == null)
            {
               // An empty type lets getObjectByPath resolve the object without a type constraint.
               pathUrl.setType("");
            }
            MetadataInterface mi = server.getObjectByPath(pathUrl);
            if (mi instanceof DataTableInterface)
            {
               List cols = ((DataTableInterface)mi).getColumns();
               Iterator iter = cols.iterator();
               while (iter.hasNext())
               {
                  ColumnInterface c = (ColumnInterface)iter.next();
                  if (Strings.equal(column, c.getName(), false, false))
                  {
                     ColumnAttributes ca = c.getColumnAttributes();
                     if (ca != null)
                     {
                        String ct = ca.getSasColumnType();
                        String format = ca.getSasFormat();
                        // -1 unassigned, 1 string, 2 numeric, 4 date, 8 time, 16 datetime
                        long columnType = -1L;
                        // Column types are encoded as: 1 for character, 2 for plain numeric, 4 for
                        // date, 8 for time, 16 for datetime, and -1 otherwise. Numeric columns are
                        // refined by their SAS format in that order of checks.
                        if (ct.equals("C"))
                        {
                           columnType = 1L;
                        }
                        else if (ct.equals("N"))
                        {
                           SASFormat sasFormat = null;
                           if (format != null && format.length() > 0)
                           {
                              sasFormat = SASFormat.getInstance(format, locale);
                           }
                           if (sasFormat != null && sasFormat.isDateFormat())
                           {
                              columnType = 4L;
                           }
                           else if (sasFormat != null && sasFormat.isTimeFormat())
                           {
                              columnType = 8L;
                           }
                           else if (sasFormat != null && sasFormat.isDateTimeFormat())
                           {
                              columnType = 16L;
                           }
                           else
                           {
                              columnType = 2L;
                           }
                        }
                        dataSourceColumn.setColumnType(columnType);
                        // The column description is used as the label. When the description is
                        // empty, the column name is used instead.
                        if (ca.getDescription() != null && ca.getDescription().length() > 0)
                        {
                           dataSourceColumn.setColumnLabel(ca.getDescription());
                        }
                        else
                        {
                           dataSourceColumn.setColumnLabel(ca.getColumnName());
                        }
                        return dataSourceColumn;
                     }
                  }
               }
               String msg = MessageFormat.format(
                  RB.getStringResource("DataProvider.noColumn.fmt"), new String[]{column});
               throw new IllegalArgumentException(msg);
            }
            else if (mi instanceof BriefInformationMap)
            {
               InformationMap im = getInformationMap(location);
               if (im == null)
               {
                  String msg = MessageFormat.format(
                     RB.getStringResource("DataProvider.noInfoMap.fmt"), new String[]{location});
                  throw new IllegalArgumentException(msg);
               }
               List diList = im.getObjects(true, DataItem.class);
               Iterator iter = diList.iterator();
               while (iter.hasNext())
               {
                  DataItem di = (DataItem)iter.next();
                  try
                  {
                     // Unlike getDataItemFromId, matching here ignores case.
                     if (di.getID().equalsIgnoreCase(column) ||
                         di.getLabel().equalsIgnoreCase(column))
                     {
                        dataSourceColumn.setColumnType(InfoMapItemsValueProvider.getDataSourceColumnType(di));
                        dataSourceColumn.setColumnLabel(di.getDescription(locale));
                        return dataSourceColumn;
                     }
                  }
                  catch (InvalidIDException e)
                  {
                     // just ignore and continue thru the list of data items
                  }
               }
               String msg = MessageFormat.format(
                  RB.getStringResource("DataProvider.noDataItem.fmt"), new String[]{column});
               throw new IllegalArgumentException(msg);
            }
         }
         else
         {
            throw new IllegalArgumentException(RB.getStringResource("DataProvider.invalidSource.txt"));
         }
         // This is reached for paths that are neither a data table nor an information map.
         throw new IllegalArgumentException(RB.getStringResource("DataProvider.invalidUrl.txt"));
      }
      catch (RemoteException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
      catch (ServiceException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
   }

   /**
    * Returns 1 for tables, 2 for cubes, 4 for relational and 8 for OLAP
    * information maps, and -1 otherwise.
    */
   private long getDataSourceType(MetadataInterface mi)
      throws ServiceException, RemoteException
   {
      String type = mi.getType();
      if ("InformationMap".equals(type))
      {
         // Need to determine InfoMap sub-type
         if (userContext != null)
         {
            InformationMapMetaData metaData = IQUeryUtil.getInfoMapMetaData(mi.getEntityKey(),
                                                                            mi.getModifyDate().getTime(),
                                                                            userContext.getAuthServer());
            if (metaData != null && metaData.isOLAP())
            {
               return 8L;
            }
         }
         return 4L;
      }
      else if ("InformationMap.Relational".equals(type))
      {
         return 4L;
      }
      else if ("InformationMap.OLAP".equals(type))
      {
         return 8L;
      }
      else if ("Table".equals(type) ||
               "PhysicalTable".equals(type))
      {
         return 1L;
      }
      else if ("Cube".equals(type))
      {
         return 2L;
      }

      return -1L;
   }

   public DataSourceInterface getDataSourceByPath(String path, Locale locale)
      throws ServerConnectionException
   {
      try
      {
         if (path == null)
         {
            throw new IllegalArgumentException();
         }
         ServerInterface server = userContext.getAuthServer();
         PathUrl pathUrl = null;
         try
         {
            pathUrl = PathUrl.newPathUrlFromExistingUrl(server, new PathUrl(path));
         }
         catch (IllegalArgumentException e)
         {
            pathUrl = PathUrl.newPathUrlFromAbsolutePath(server, path);
         }
         if (pathUrl == null)
         {
            String msg = MessageFormat.format(
               RB.getStringResource("DataProvider.invalidDataSource.fmt"), new String[]{path});
            throw new IllegalArgumentException(msg);
         }
         MetadataInterface mi = server.getObjectByPath(pathUrl);
         if (mi == null)
         {
            throw new IllegalArgumentException();
         }
         long type = getDataSourceType(mi);

         if (pathUrl.getType() == null)
         {
            // A read-only PathUrl is copied before its type is set.
            if (!pathUrl.isWritable())
            {
               pathUrl = new PathUrl(pathUrl.toString());
            }
            if (type == 2L)
            {
               pathUrl.setType("Cube");
            }
            else if (type == 1L)
            {
               pathUrl.setType("Table");
            }
            else if (type == 8L)
            {
               pathUrl.setType("InformationMap");
            }
            else if (type == 4L)
            {
               // Relational and OLAP maps share the same path type. The numeric type passed to
               // BaseDataSource keeps them apart.
               pathUrl.setType("InformationMap");
            }
         }

         BaseDataSource ds = new BaseDataSource(type, pathUrl.getAbsolutePath());
         return ds;
      }
      catch (RemoteException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
      catch (ServiceException re)
      {
         getLogger().error(re.getMessage(), re);
         throw new ServerConnectionException(re, re.getMessage());
      }
   }

   @Override
   public Object getRemoteFileModel()
   {
      // Not supported
      return null;
   }

   @Override
   public Object getIFileModel(String logicalServerName)
   {
      // Not supported
      return null;
   }

   @Override
   public FileValidatorInterface getFileValidator(String logicalServerName)
   {
      // Not supported
      return null;
   }

   /**
    * Upload the contents of an input stream to the specified LogicalServer and the given uploadPath
    * It will return the absolute path of the uploaded file.
    *
    * @param inputStream      the input stream for the contents to be uploaded
    * @param logicalServerName the name of the logical server to upload to
    * @param uploadPath       the absolute path to store the uploaded contents
    * @param shortName        short file name for the contents to be uploaded
    * @return a String containing the absolute path to the uploaded contents
    * @throws IOException if there was a problem reading the inputStream
    * @throws ServerConnectionException if the server reports an error
    */
   @Override
   public synchronized String uploadFileContents(InputStream inputStream, String logicalServerName,
                                                 String uploadPath, String shortName)
      throws IOException, ServerConnectionException
   {
      BufferedInputStream inFile = new BufferedInputStream(inputStream);
      int n = 0;
      int tot = 0;
      byte[] buffer = new byte[4096];
      String fullUploadPath = "";
      // Get a Workspace connection for this user and server
      IWorkspace workspace = getIWorkspace(logicalServerName);
      IFileService fileService = workspace.FileService();
      IUtilities utilities = workspace.Utilities();
      IHostSystem hostSystem = utilities.HostSystem();
      StringSeqHolder softwareInfo = new StringSeqHolder();
      VariableArray2dOfStringHolder hardwareInfo = new VariableArray2dOfStringHolder();
      try
      {
         hostSystem.GetInfo(softwareInfo, hardwareInfo);
         // On hosts whose OS family is "OS", the HFS file system option is submitted first so that
         // paths are resolved in HFS.
         String hostFamily = softwareInfo.value[SoftwareInfoIndex.SoftwareInfoIndexOSFamily.value()];
         if (hostFamily.equals("OS"))
         {
            workspace.LanguageService().Submit(HFS_FILESYSTEM_OPTION);
         }
         // A null or empty upload path means the root directory.
         if (uploadPath == null || "".equals(uploadPath))
         {
            uploadPath = "/";
         }
         // The directory is created under the upload path if needed, and the short name is joined
         // to it to give the returned absolute path.
         fullUploadPath = fileService.FullName(shortName, fileService.MakeDirectory(uploadPath, "temp"));
         IFileref file = fileService.AssignFileref("", "", fullUploadPath, "", new StringHolder());

         IBinaryStream fileStream = file.OpenBinaryStream(StreamOpenMode.StreamOpenModeForWriting);
         while ((n = inFile.read(buffer, 0, buffer.length)) >= 0)
         {
            // A short final read is copied to its exact length, so no stale buffer bytes are
            // written. For example, a 5000-byte file is written as 4096 bytes and then 904 bytes.
            fileStream.Write(n == buffer.length ? buffer : Arrays.copyOf(buffer, n));
         }
         // The streams are closed only on success. On an error the exception propagates and both
         // are left open.
         inFile.close();
         fileStream.Close();
      }
      catch (IOException e)
      {
         getLogger().error(e.getMessage(), e);
         throw e;
      }
      catch (GenericError e)
      {
         getLogger().error(e.getMessage(), e);
         throw new ServerConnectionException(e, e.getMessage());
      }
      return fullUploadPath;
   }

}
