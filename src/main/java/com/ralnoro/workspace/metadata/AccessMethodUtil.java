package com.ralnoro.workspace.metadata;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.AuthenticationDomain;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.Login;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;
import com.ralnoro.workspace.LibraryUtil;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAppServer;

import java.net.PasswordAuthentication;
import java.rmi.RemoteException;
import java.util.List;

/**
 * AccessMethodUtil - this utility class is used to get information on
 * various types of servers (FTP, HTTP and HADOOP).
 *
 */
public class AccessMethodUtil {

	private MdObjectStore m_objectStore;
	private String m_fqid;
	private String m_httpServerProxy;
	private String m_httpServerUserPass;
	private String m_httpServerApplicationProtocal;
	private String m_httpServerHostName;
	private String m_httpServerPortNumber;
	private String m_ftpHost;
	private String m_ftpPort;
	private String m_ftpUserPass;
	private String m_hadoopUserPass;
	

	/**
	 * Constructs an AccessMethodUtil
	 */
	public AccessMethodUtil() {
		super();
		m_httpServerPortNumber = "";
		m_httpServerHostName = "";
		m_httpServerApplicationProtocal = "";
		m_httpServerProxy = "";
		m_httpServerUserPass = "";
		m_ftpHost = "";
		m_ftpPort = "";
		m_ftpUserPass = "";
		m_hadoopUserPass = "";
	}

	/**
	 * Constructs an AccessMethodUtil
	 * @param objectStore
	 * @param fqid
	 */
	public AccessMethodUtil(MdObjectStore objectStore, String fqid) {
		this();
		this.setStore(objectStore);
		this.setFQID(fqid);
	}

	/**
	 * Set the Metadata Object Store to use.
	 * @param store 
	 */
	public void setStore(MdObjectStore store) {
		m_objectStore = store;
	}

	/**
	 * Set the Fully Qualified ID of the field
	 * @param fqid
	 */
	public void setFQID(String fqid) {
		// The given id is always prefixed, so callers pass the bare id; calling this twice on the
		// same id does not add the prefix twice, because the field is rebuilt from the argument
		// each time.
		m_fqid = "A0000001." + fqid;
	}

	/**
	 * Get FTP servers 
	 * @return
	 * @throws com.ralnoro.metadata.remote.MdException
	 * @throws java.rmi.RemoteException
	 */
	protected List getFtpServers() throws MdException, RemoteException {

		// The product name is matched literally inside the metadata search filter, so its spelling
		// and case must match what is stored on the server component.
		return(getServers("Ftp Server"));
	}

	/**
	 * Get HTTP servers
	 * @return
	 * @throws com.ralnoro.metadata.remote.MdException
	 * @throws java.rmi.RemoteException
	 */
	protected List getHttpServers() throws MdException, RemoteException {

		return(getServers("Http Server"));
	}

	/**
	 * Get Hadoop servers
	 * @return
	 * @throws com.ralnoro.metadata.remote.MdException
	 * @throws java.rmi.RemoteException
	 */
	protected List getHadoopServers() throws MdException, RemoteException {

		return(getServers("HADOOP"));

	}
	
	/**
	 * return a list of the specified type of server
	 * @param serverType
	 * @return
	 * @throws com.ralnoro.metadata.remote.MdException
	 * @throws java.rmi.RemoteException
	 */
	private List getServers(String serverType) throws MdException, RemoteException {

		// Query string, by default return a List of ServerComponent objects.
		String sOptions = "<XMLSELECT Search=\"@PRODUCTNAME=\'" + serverType + "\'\"/>";
		List lDeployedComp = null;
		// Get list of server components
		lDeployedComp = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_objectStore, m_fqid, "ServerComponent",
							8588, sOptions);

		return (lDeployedComp);

	}

	/**
	 * get the specified HADOOP information
	 * @param hadoopServer
	 * @param encodePassword
	 * @throws com.ralnoro.metadata.remote.MdException
	 * @throws java.rmi.RemoteException
	 */
	protected void populateHadoopServer(ServerComponent hadoopServer,  boolean encodePassword) throws MdException, RemoteException {

		if (hadoopServer == null) {
			return;
		}
		// Only the first source connection is used; a server with no connections makes get(0)
		// throw rather than leave the field empty.
		m_hadoopUserPass = getUserPass((Connection)hadoopServer.getSourceConnections().get(0), encodePassword);

	}

	/**
	 * get the specified FTP information
	 * @param ftpServer
	 * @param encodePassword
	 * @throws com.ralnoro.metadata.remote.MdException
	 * @throws java.rmi.RemoteException
	 */
	protected void populateFTPServer(ServerComponent ftpServer, boolean encodePassword) throws MdException, RemoteException {
		if (ftpServer == null) {
			return;
		}
		// Host and port are cleared first so a server lacking either does not keep the value from
		// a previously populated server.
		m_ftpHost = "";
		m_ftpPort = "";
		// just use the first one in the list
		TCPIPConnection tcp = (TCPIPConnection)ftpServer.getSourceConnections().get(0);
		if (tcp.getHostName().length() > 0) {
			m_ftpHost = tcp.getHostName();
		}
		// A port of zero or less is treated as unset and leaves the port empty, which makes
		// getFTPOptions produce "Port=" with no value.
		if (tcp.getPort()  > 0 ){
			m_ftpPort = String.valueOf(tcp.getPort());
		}
		m_ftpUserPass = getUserPass(tcp, encodePassword);
		
	}

	/**
	 *   Get the Host name of the ftp server
	 * 	@return the ftp server host name
	 */
	public String getFtpHost() {
		return m_ftpHost;
	}

	/**
	 *   Get the port of the ftp server
	 * 	@return the ftp port number
	 */
	public String getFtpPort() {
		return m_ftpPort;
	}
	/**
	 *   Get the user name and password of the ftp
	 * 	@return the user name and password of the ftp
	 */
	public String getFtpUserPass() {
		return m_ftpUserPass;
	}
	
	/**
	 *   Get the options for FTP devices including the FTP engine type.
	 * 	@return the FTP options string for a LIBNAME or FILENAME statement.
	 */
	public String getFTPOptions() 
	{
		return getFTPOptions(true);
	}

	/**
	 *   Get the options for FTP devices
	 *   @param includeEngine - include the FTP engine type when returning the parameters.
	 * 	@return the FTP options string for a LIBNAME or FILENAME statement.
	 */
	public String getFTPOptions(boolean includeEngine) 
	{
		// Credentials are appended right after the port with no separator; getUserPass results
		// begin with a space, and an empty result leaves just host and port.
		String opts = " Host='" + getFtpHost() + "' Port=" + getFtpPort() +
			getFtpUserPass();
		if (includeEngine)
			opts =  " FTP " + opts;
		return opts;
	}
	
	/**
	 *   Get the user name and password for the HADOOP server
	 * 	@return the user name and password of the HADOOP server
	 */
	public String getHadoopUserPass() {
		return m_hadoopUserPass;
	}

	/**
	 *   Get the options for the HADOOP access method.
	 *   @param includeEngine
	 *   		includes the HADOOP device option
	 *   @return  the options for the given file reference
	 */
	public String getHadoopOptions(boolean includeEngine, String fileref, boolean useConfigurationXML) {
		// Without the engine the string starts with a single space; fileref and
		// useConfigurationXML do not affect the result.
		String opts = ((includeEngine) ? " device="+WsAppServer.FILE_ACCESS_METHOD_HADOOP
				: " ");

		opts += getHadoopUserPass();
		return opts;
	}
	
	
	public String getHadoopOptions(boolean includeEngine,String fileref)
	{
		return getHadoopOptions(includeEngine, fileref, true);
	}
	
	/**
	 *   Get a FILENAME statement and a data step that writes the given
	 *   content to the file.
	 * 	 
	 * 	@return the FILENAME statement and data step code
	 */
	public static String getFilenameAndDSCode(String fileref, String filelocation, String fileContent) {
		StringBuilder sb = new StringBuilder();
		
//Write a filename statement and use a datastep to write data from the application to the file system.
		sb.append("filename ").append(fileref).append(" ").append(filelocation).append(" ;\n\n");
		sb.append("data _null_;").append("\n");
		sb.append("file ").append(fileref).append(";\n");
		sb.append("input;").append("\n");
		sb.append("put _infile_;").append("\n");
		sb.append("datalines4;").append("\n");
		sb.append(fileContent != null ? fileContent : "").append("\n");
		sb.append(";;;;\n");
		sb.append("run;\n\n");

		return (sb.toString());

	}
	
	
	/**
	 * get the specified HTTP server information
	 * 	@param httpServer
	 * 		    the http server object
	 * 	@param encodePassword
	 * 		    whether to encode the password
	 *
	 */
	public void populateHTTPServer(ServerComponent httpServer,  boolean encodePassword)
	throws MdException, RemoteException
	{
		if (httpServer == null) {
			return;
		}
		// Only the proxy is reset here; protocol, host, port and credentials keep earlier values
		// if the first connection is missing or not TCP/IP.
		m_httpServerProxy = "" ;
		AssociationList httpList = httpServer.getSourceConnections();
		if (!httpList.isEmpty()) {
			CMetadata cm = (CMetadata)httpList.get(0);
			if (cm.getCMetadataType().equals("TCPIPConnection")) {

				TCPIPConnection tcp = (TCPIPConnection)cm;

				m_httpServerApplicationProtocal = tcp.getApplicationProtocol();
				m_httpServerHostName = tcp.getHostName();
				// The port is always written, so an unset port of 0 yields ":0" in the URL
				// builders, which only skip an empty string.
				m_httpServerPortNumber = Integer.toString(tcp.getPort());

				AssociationList propList = tcp.getProperties();
				if (!propList.isEmpty()) {
					// If several ProxyURL properties exist, the last one wins.
					for (int i=0; i < propList.size(); i++) {
						Property prop = (Property)propList.get(i);
						if (prop.getPropertyName().equals("ProxyURL")) {
							m_httpServerProxy = prop.getDefaultValue();
						}
					}
				}
				// if we have a proxy, do not encode the password
				if (m_httpServerProxy.length() > 0)  {
					m_httpServerUserPass = getUserPass(tcp , false);	
				} else {
					m_httpServerUserPass = getUserPass(tcp , encodePassword);
				}
			}
		} 		
	}
	
	/**
	 *   Get the proxy option of the http server
	 * 	@return the proxy option, or an empty string if there is no proxy
	 */
	public String getHttpServerProxy() {
		if (m_httpServerProxy.length() > 0) {
			return " proxy=\'" + m_httpServerProxy + "\'";
		}
		return "";
	}

	/**
	 *   Get the user name and password of the http server
	 * 	@return the user name and password of the http server
	 */
	public String getHttpServerUserPass() {
		return m_httpServerUserPass;
	}
	
	
	/**
	 *   Get the host name of the http server
	 * 	@return the host name
	 */
	public String getHttpHostName() {
		return m_httpServerHostName;
	}
	
	/**
	 *   Get the application protocal of the http server
	 * 	@return the application protocal
	 */
	public String getHttpApplicationProtocal() {
		return m_httpServerApplicationProtocal;
	}
	
	/**
	 *   Get the port number of the http server
	 * 	@return the port number
	 */
	public String getHttpPortNumber() {
		return m_httpServerPortNumber;
	}

	/**
	 * get the options string for http 
	 * @return string containing http options
	 */
	public String getHttpOptions() {
		StringBuffer httpOptions = new StringBuffer();
		if ( getHttpServerProxy().length() > 0) {
			httpOptions.append(getHttpServerProxy());
		}
		httpOptions.append(getHttpServerUserPass());

		return httpOptions.toString();
	}

	/**
	 * get the file path name for http 
	 * @return string containing the http file path
	 */
	public String getHttpFilePath(String filename) {
		StringBuffer httpOptions = new StringBuffer();
		httpOptions.append( getHttpApplicationProtocal() + "://");
		String host = getHttpHostName();
		httpOptions.append(host);
		if (getHttpPortNumber().length() > 0) {
			httpOptions.append(":" + getHttpPortNumber());
		}
		// A leading slash or backslash is kept as is so the URL never gets a doubled separator;
		// for example "host:80" plus "data.txt" gives "host:80/data.txt".
		if ((filename.startsWith("/")) || (filename.startsWith("\\")) ) {
			//do nothing, need to append nothing
		} else {
			httpOptions.append("/");
		}
		httpOptions.append(filename);

		return httpOptions.toString();
	}

	/**
	 * get the quoted file path and URL options for http 
	 * @return string containing http options
	 */
	public String getHttpServerOptions(String filename) {
		StringBuffer httpOptions = new StringBuffer();
		httpOptions.append("'");
		httpOptions.append( getHttpApplicationProtocal() + "://");
		String host = getHttpHostName();
		httpOptions.append(host);
		if (getHttpPortNumber().length() > 0) {
			httpOptions.append(":" + getHttpPortNumber());
		}
		if ((filename.startsWith("/")) || (filename.startsWith("\\")) ) {
			//do nothing, need to append nothing
		} else {
			httpOptions.append("/");
		}
		httpOptions.append(filename);
		// The quoted URL is followed by the URL engine keyword, then proxy and credentials, each
		// of which supplies its own leading space.
		httpOptions.append("' URL ");

		if ( getHttpServerProxy().length() > 0) {
			httpOptions.append(getHttpServerProxy());
		}
		httpOptions.append(getHttpServerUserPass());

		return httpOptions.toString();
	}

	/**
	 * get the userid/username based on the server object
	 * @param tcp
	 * @param encode
	 * @return username and password, or the authentication domain
	 * @throws MdException
	 * @throws RemoteException
	 */
	public String getUserPass(Connection tcp, final boolean encode)
	throws MdException, RemoteException
	{

		String authType = tcp.getAuthenticationType();
		// An authentication type of "none" means no credentials at all; a null type falls through
		// to the domain lookup.
		if (authType != null && authType.equalsIgnoreCase("none")) {
			return "";
		}

		AuthenticationDomain domain = tcp.getDomain();
    	if (domain == null) {
    		return "";
    	}
    	
    	// When the application does not use authentication domains, the login cached by the
    	// connection manager for the domain is turned into explicit USER and PASS options, with
    	// the password encoded when encode is set.
    	if (!LibraryUtil.isApplicationUsingAuthDomainForPasswords())
    	{
    		PasswordAuthentication pw = Workspace.getWorkspace().getConnectionManager().getLogin(domain.getName());
    		if (pw != null){
    			return getBestLoginString(pw, encode);
    		} 
    		return "";
    	}

		// Otherwise only the domain name is passed, so the server resolves the credentials itself.
		return " AuthDomain=\"" + domain.getName() + "\"";
	}


	

	/**
	 * Get the best Password string for connecting for the
	 * user and password of the PasswordAuthentication.
     * Provides the ability to encode the password to allow connecting.
     *
	 * @param The User and Password to use.
	 * @return String value of the auth string to use..
	 */
	public static String getBestLoginString(PasswordAuthentication pw,
			final boolean b_encodePassword)
	{
		String strBestLogin = "";
 
		if (pw != null) {
            /* 
               Provide username and password if using 
               User only credentials at this time.
            */

           if (pw.getUserName() != null && pw.getUserName().length() != 0) {
              strBestLogin = " USER=\'" + pw.getUserName() +"\' ";
           } 

			// If encoding fails, the exception is swallowed and the plain password is written into
			// the PASS option.
			if (pw.getPassword() != null && pw.getPassword().length != 0) {
				String pass = new String(pw.getPassword());
				if (b_encodePassword) {
					try {
						pass = SasPasswordString.encode("sas002", pass);
					} catch (SasPasswordEncodingException ex) {
					}
				}
				strBestLogin += " PASS=\'" + pass + "\'";
			} 
		}
		return strBestLogin;
	}	
	
	
	/**
	 * Get the best Password string for connecting for the
	 * user and password of the ILogin object
     * Provides the ability to encode the password to allow connecting.
     *
	 * @param The User and Password to use.
	 * @return String value of the auth string to use..
	 */
	public static String getBestLoginString(Login iLogin,
			final boolean b_encodePassword)
	throws MdException, RemoteException
	{
		
		String strBestLogin = "";
        if (iLogin != null) {
            /* 
               Provide username and password if using 
               User only credentials at this time.
            */

            if (iLogin.getUserID() != null && iLogin.getUserID().length() != 0) {
                strBestLogin = " USER=\'" + iLogin.getUserID() +"\' ";
            } 

            // Check if we have password
            if (iLogin.getPassword() != null && iLogin.getPassword().length()  != 0) {
				String pw = iLogin.getPassword();
				if (b_encodePassword) {
					try {
						// An encoding failure is ignored and leaves the plain password in place.
						String tmpPwString = SasPasswordString.encode("sas002", pw);
						pw = tmpPwString;
					}
					catch (SasPasswordEncodingException  ex){}
				}
                strBestLogin += " PASS=\'" + pw + "\'";
             } 
        }

		return strBestLogin;
	}

	
}
