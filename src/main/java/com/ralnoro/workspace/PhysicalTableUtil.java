package com.ralnoro.workspace;

import com.ralnoro.editor.LogListViewer;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.metadata.remote.impl.WorkTableImpl;
import com.ralnoro.workspace.metadata.WsMetadataUtil;

import java.net.PasswordAuthentication;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class PhysicalTableUtil
{
    private static final WAdminResource bundle = WAdminResource.getBundle(PhysicalTableUtil.class);

    private static final String ENCRYPTED_NAME = "Encrypted";
    private static final String ENCRTYPED_PROPERTY_NAME = "encrypt";
    private static final String COMPRESS_NAME = "Compressed";
    private static final String COMPRESS_PROPERTY_NAME = "compress";
    public static final String COMPRESS_NO = "NO";
    public static final String COMPRESS_YES = "CHAR";
    public static final String COMPRESS_BINARY = "BINARY";
    public static final String COMPRESS_TEMPLATE_YES = "YES";
    public static final String COMPRESS_TEMPLATE_BINARY = "Binary";   
    public static final String ENCRYPT_YES = "YES";
    public static final String ENCRYPT_NO = "NO";

    /**
     * All three patterns match a SAS-style key=value option, ignoring case. The value is either a
     * double-quoted string or a run of characters with no whitespace and no '*'. The generic keys
     * password and pw match in every pattern, so a plain pw= option is taken for alter, write and
     * read access alike.
     */
    public static final Pattern ALTER_PASSWORD_PATTERN = Pattern.compile("(?i)\\b(password|pw|alter)\\s*=\\s*(\\\"[^\\\"]*\\\"|[^\\s*]*)");
    public static final Pattern WRITE_PASSWORD_PATTERN = Pattern.compile("(?i)\\b(password|pw|write)\\s*=\\s*(\\\"[^\\\"]*\\\"|[^\\s*]*)");
    public static final Pattern READ_PASSWORD_PATTERN = Pattern.compile("(?i)\\b(password|pw|read|obs)\\s*=\\s*(\\\"[^\\\"]*\\\"|[^\\s*]*)");


    /**
     * Returns the first whole match, key included (for example "read=abc"), or "" when nothing
     * matches. Callers append the result directly into a PROC METALIB select clause.
     */
    public static String parsePasswordOption( String sTableOptions, Pattern passwordType)
    {
        Matcher oMatcher = passwordType.matcher(sTableOptions);
        return oMatcher.find() ? oMatcher.group(0) : "";
    }
    /**
     * Store whether a PhysicalTable is Encrypted and Compressed
     * as Properties from a Category template.
     *
     * @param table the physical table to store the properties with
     * @param encrypted an indicator of whether the table should be encrypted
     * @param compressed an indicator of whether the table should be compressed as a String containing
     * one of the following tokens: NO, CHAR, or BINARY.
     * @exception RemoteException if a deployed component that was called or accessed remotely
     * raised an unspecified exception
     * @exception MdException if a metadata exception occurs
     */
    public static void setAttributeOptions(PhysicalTable table, boolean encrypted, String compressed)
    throws RemoteException, MdException
    {
        // The same handler both writes and removes properties. A false value, or compressed set to
        // NO, deletes any stored property instead of leaving it stale.
        PropertyHandler handler = new PropertyHandler(table, false);

        if (encrypted) {
            handler.setSpecificProperty(ENCRYPTED_NAME, ENCRTYPED_PROPERTY_NAME, ENCRYPT_YES, "", "=", 0, null, 12);
        }
        else { // must remove encrypt parameter if there
            Property prop = handler.getSpecificProperty(ENCRTYPED_PROPERTY_NAME);
            if (prop != null) {
                prop.delete();
            }
        }

        // A compressed value other than NO, CHAR or BINARY, including null, matches no branch and
        // leaves the compress property unchanged.
        if (!COMPRESS_NO.equals(compressed)) {
            if (COMPRESS_YES.equals(compressed)) {
                handler.setSpecificProperty(COMPRESS_NAME, COMPRESS_PROPERTY_NAME, COMPRESS_TEMPLATE_YES, "", "=", 0, null, 12);
            }
            else if (COMPRESS_BINARY.equals(compressed)) {
                handler.setSpecificProperty(COMPRESS_NAME, COMPRESS_PROPERTY_NAME, COMPRESS_TEMPLATE_BINARY, "", "=", 0, null, 12);
            }
        }
        else { // must remove compress parameter
            Property prop = handler.getSpecificProperty(COMPRESS_PROPERTY_NAME);
            if (prop != null) {
                prop.delete();
            }
        }
    }

    public static String getReadTableOptions(PhysicalTable table)
    throws RemoteException, MdException
    {
        PropertyHandler handler = new PropertyHandler(table, false);
        // Only the options stored under INPUT are returned. These are the options used when the
        // table is read.
        return (handler.getOptionsString("INPUT"));
    }

    /**
     * Run code to update/refresh the table def the table corresponds to.
     *
     * @param parametersModel the ParametersModel or VariableSubstitutionModel
     * @param tablesModified the map returned by the method will get the table FQID and type added to it.
     * @param sasLog the log that will get the results of running the code
     * @param defaultServer the AppServer to submit the code to.
     * @param tableArray the array of tables to update
     * @return a boolean as to whether the task succeeded or not
     */
    public static boolean updateTableMetadata (ParametersInterface parametersModel,
                                               java.util.Map tablesModified,
                                               LogListViewer sasLog,
                                               WsAppServer defaultServer,
                                               CMetadata[] tableArray)
    {
      return( updateTableMetadata( parametersModel,
                                   tablesModified,
                                   sasLog,
                                   defaultServer,
                                   tableArray,
                                   null ) );
    }

    /**
     * Run code to update/refresh the table def the table corresponds to.
     *
     * @param parametersModel the ParametersModel or VariableSubstitutionModel
     * @param tablesModified the map returned by the method will get the table FQID and type added to it.
     * @param sasLog the log that will get the results of running the code
     * @param defaultServer the AppServer to submit the code to.
     * @param tableArray the array of tables to update
     * @return a boolean as to whether the task succeeded or not
     */
    public static boolean updateTableMetadata (ParametersInterface parametersModel,
                                               java.util.Map tablesModified,
                                               LogListViewer sasLog,
                                               WsAppServer defaultServer,
                                               CMetadata[] tableArray,
                                               CMetadata          workLibrary )
    {
    	// Without an application server no code can be submitted, so the run stops before the
    	// confirmation dialog is shown.
    	if ((defaultServer == null)) {

			/*
			 * If the user does not have an app server, they cannot run this task
			 */
			MessageUtil.displayMessage(bundle.getString("PhysicalTableUtil.NoAppserverError.txt"),
                                       bundle.getString("PhysicalTableUtil.NoAppserverError.title.txt"),
                                       JOptionPane.ERROR_MESSAGE);
			return (false);
		}
    	
        int val = MessageUtil.displayMessage(bundle.getString("PhysicalTableUtil.Resync.message.txt"),
                                             JOptionPane.OK_CANCEL_OPTION,
                                             JOptionPane.ERROR_MESSAGE);

        // 0 is the OK choice of the OK/Cancel dialog. Cancel or closing the dialog returns false
        // without doing anything.
        if ( val == 0 )
        {            
            /*
             * Proc Metalib might prompt for credentials via DBAUTH when
             * resyncing a table definition. Prompt for credentials up front
             * if we determine it will be necessary.
             */
            try
            {
                // The server is opened before the table loop so that a connection failure is
                // reported once and stops the run before any prompting.
                defaultServer.open();
            }
            catch (WsAppServerFailException ex)
            {
                MessageUtil.displayMessage(ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            /* Library FQID to prompted credentials (null when none are needed) */
            Map<String,PasswordAuthentication> libraryLibnames = new HashMap<String,PasswordAuthentication>();
            
            try
            {
                for (int i = 0; i < tableArray.length; i++)
                {
                    // Anything in the array that is not a PhysicalTable is skipped here, so no
                    // credentials are gathered for it.
                    if (tableArray[i] instanceof PhysicalTable)
                    {
                        SASLibrary library = LibraryUtil.getLibrary ((PhysicalTable) tableArray[i], defaultServer.getServerContext());
                        if (library != null)
                        {
                            // A library shared by several tables appears once, because a later put
                            // simply overwrites an earlier one.
                            libraryLibnames.put (library.getFQID(), LibraryUtil.isCredentialPromptRequired(library) ?
                                LibraryUtil.getPromptedCredentialsLibraryUserPass (library) : null);
                        }
                    }
                }
            }
            catch (RemoteException ex)
            {
                Workspace.handleRemoteException (ex);
                return false;
            }
            catch (MdException ex)
            {
                MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
                return false;

            }
            
            OpRequestUI request = new OpRequestUI (com.ralnoro.workspace.Workspace.getWorkspace(),
                                                          bundle.getString ("PhysicalTableUtil.ProgressIndicator.Message.txt"),
                                                          bundle.getString ("PhysicalTableUtil.ProgressIndicator.Title.txt"));

            // This dummy label exists only to fix the width of the progress message area, so the
            // dialog does not resize as its messages change.
            JLabel messageLabel = new JLabel ("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
            request.setMessagePreferredSize (messageLabel.getPreferredSize());
            request.setDelayBeforeProgressCancelDialog(200);
            request.setProgressShownOnStatusBar (true);
            
            UpdateTableRunnable updater = 
                new UpdateTableRunnable( defaultServer, 
                                         sasLog, 
                                         parametersModel, 
                                         tableArray,
                                         tablesModified, 
                                         request, 
                                         libraryLibnames, 
                                         workLibrary );
            
            // The status is read after execute returns, so execute is expected to finish the
            // runnable before control comes back here.
            request.execute(updater);

            return updater.getUpdateStatus();
        }
        else
        {
          return false;
        }
    }

    /**
     * Run code to update/refresh the table def the table corresponds to.
     *
     * @param parametersModel the ParametersModel or VariableSubstitutionModel
     * @param macroOptionCode not used
     * @param tablesModified the map returned by the method will get the table FQID and type added to it.
     * @param sasLog the log that will get the results of running the code
     * @param defaultServer the AppServer to submit the code to.
     * @exception RemoteException if a deployed component that was called or accessed remotely
     *   raised an unspecified exception
     * @exception WsAppServerFailException
     * @exception WsAppServerCodeException
     */
    static java.util.Map updateMetadata (ParametersInterface parametersModel,
                                         String macroOptionCode,
                                         java.util.Map tablesModified,
                                         LogListViewer sasLog,
                                         WsAppServer defaultServer,
                                         SASLibrary library, PhysicalTable table,
                                         Map<String, PasswordAuthentication> libraryMap )
                                             throws MdException,
                                             RemoteException,
                                             WsAppServerFailException,
                                             WsAppServerCodeException
    {
       return( updateMetadata( parametersModel,
                               macroOptionCode,
                               tablesModified,
                               sasLog,
                               defaultServer,
                               library,
                               table,
                               libraryMap,
                               null ) );
    }
    
    /**
     * Run code to update/refresh the table def the table corresponds to.
     *
     * @param parametersModel the ParametersModel or VariableSubstitutionModel
     * @param macroOptionCode not used
     * @param tablesModified the map returned by the method will get the table FQID and type added to it.
     * @param sasLog the log that will get the results of running the code
     * @param defaultServer the AppServer to submit the code to.
     * @exception RemoteException if a deployed component that was called or accessed remotely
     *   raised an unspecified exception
     * @exception WsAppServerFailException
     * @exception WsAppServerCodeException
     */
    static java.util.Map updateMetadata (ParametersInterface parametersModel,
                                         String macroOptionCode,
                                         java.util.Map tablesModified,
                                         LogListViewer sasLog,
                                         WsAppServer defaultServer,
                                         SASLibrary library, PhysicalTable table,
                                         Map<String, PasswordAuthentication> libraryMap,
                                         CMetadata workLibrary )
                                             throws MdException,
                                             RemoteException,
                                             WsAppServerFailException,
                                             WsAppServerCodeException
    {
        StringBuffer sascode = new StringBuffer();
        com.ralnoro.metadata.remote.ServerContext submitServer = defaultServer.getServerContext();
        ServerContext libServer = submitServer;

        if (library != null)
        {
            libServer = LibraryUtil.getServer(library, submitServer);
        }

        PasswordAuthentication pw = null;
        
        // Credentials are used only when one was prompted for and stored for this library. A
        // library entry mapped to null needs no credentials.
        if ((library != null) && (libraryMap.get(library.getFQID()) != null))
        {
        	pw = libraryMap.get(library.getFQID());
        }

        // When the library lives on a different server than the submit server, the METALIB code is
        // wrapped in that server's access and remote-submit code. Otherwise it is submitted as is.
        if (!ServerSupport.isEqual(libServer.getFQID(), submitServer.getFQID()))
        {
            ServerSupport iSupport = new ServerSupport(libServer, submitServer);
            sascode.append(iSupport.access());
            sascode.append(iSupport.startSubmit());
            sascode.append(getMetaLibCode(parametersModel, library, table, pw, workLibrary).toString());
            sascode.append(iSupport.endSubmit());
        }
        else
        {
            sascode.append (getMetaLibCode(parametersModel, library, table, pw, workLibrary));
        }

        try
        {
            defaultServer.submitSASCode (sascode.toString());
            
            try
            {
                // Without the PROC METALIB changes, the code does not produce tab_info, so only
                // the requested table is recorded.
                if (!Workspace.useProcMetalibChanges())
                {
                    tablesModified.put(table.getFQID(), table.getCMetadataType());
                    return (tablesModified);
                }
                
                // This runs only after the submitted code has finished. A missing tab_info returns
                // null here, and the table is then recorded once in the else branch.
                com.ralnoro.rio.MVAResultSet tableInfo =
                    (com.ralnoro.rio.MVAResultSet) defaultServer.getTable ("WORK", "tab_info", null, null, null);
                
                if (tableInfo != null)
                {
                    while (tableInfo.next())
                    {
                        String tabName = (tableInfo.getString (1)).trim();
                        String tabFQID = (tableInfo.getString (2)).trim();
                        (tableInfo.getString (3)).trim();
                        
                        // The key is always the requested table's FQID, not tabFQID, so every row
                        // rewrites the same single entry.
                        tablesModified.put(table.getFQID(), table.getCMetadataType());
                        
                        // Each row gets its own object store, and that store is disposed after the
                        // table's metadata has been updated.
                        com.ralnoro.metadata.remote.MdObjectStore store =
                            (com.ralnoro.metadata.remote.MdObjectStore) com.ralnoro.workspace.Workspace.getMdFactory().createObjectStore (null,
                                            "PhysicalTableUtil.updateMetadata");
                        
                        PhysicalTable pt = (PhysicalTable) com.ralnoro.workspace.Workspace.getMdFactory()
                            .createComplexMetadataObject (store, tabName, "PhysicalTable", tabFQID);
                        
                        WsMetadataUtil.updateModifiedByFor (pt);
                        pt.updateMetadataAll();
                        store.dispose();
                    }
                    
                    tableInfo.close();
                }
                else
                {
                    tablesModified.put(table.getFQID(), table.getCMetadataType());
                }
            }
            catch (java.sql.SQLException e)
            {
                com.ralnoro.workspace.Workspace.getDefaultLogger().debug("SQLException", e);
            }
        }
        finally
        {
            sasLog.append(defaultServer.getLog());
            sasLog.append(defaultServer.getOutput());
        }

        return (tablesModified);
    }

    /**
     * Build PROC METALIB code to bring the table specification up to snuff.
     */
    public static StringBuffer getMetaLibCode( ParametersInterface parametersModel,
                                                   SASLibrary library,
                                                   PhysicalTable pTable )
    {
        return(getMetaLibCode( parametersModel, library, pTable, null ));
    }
    
    /**
     * Build PROC METALIB code to bring the table specification up to snuff.
     */
    public static StringBuffer getMetaLibCode( ParametersInterface parametersModel,
                                                   SASLibrary library,
                                                   PhysicalTable pTable,
                                                   PasswordAuthentication pw)
    {
        return( getMetaLibCode( parametersModel,library,pTable,pw,null ) );
    }
    
    /**
     * Build PROC METALIB code to bring the table specification up to snuff.
     */
    public static StringBuffer getMetaLibCode( ParametersInterface parametersModel,
                                                   SASLibrary library,
                                                   PhysicalTable pTable,
                                                   PasswordAuthentication pw,
                                                   CMetadata workLibrary)
    {
      // Without the PROC METALIB changes, fall back to getMetaLibCode94M5, which keeps
      // the older behavior: no project_reposid, worktables, tab_info output, or user and password.
    	
      if ( Workspace.useProcMetalibChanges() == false )
      {
        return( getMetaLibCode94M5( parametersModel, library, pTable, pw ) );
      }
      
        try
        {
            StringBuffer code = new StringBuffer();
            StringBuffer buffer = null;

            String repid = pTable.getFQID();
            String libid = "";
            String librepid = "";

            if (library != null)
            {
                String libraryid = library.getFQID();
                // Splits a library FQID at its first dot: "A5X.B6Y" gives libid "B6Y" and librepid
                // "A5X". An FQID with no dot gives libid equal to the whole string, and the next
                // line then throws.
                libid = libraryid.substring(libraryid.indexOf(".") + 1);
                librepid = libraryid.substring(0, libraryid.indexOf("."));
            }

            // A work library, when given, replaces the ids taken from the library above, so the
            // omr clause then points at the work library.
            if ( workLibrary != null )
            {
                String libraryid = workLibrary.getFQID();
                libid = libraryid.substring(libraryid.indexOf(".") + 1);
                librepid = libraryid.substring(0, libraryid.indexOf("."));          	
            }
            
            boolean isProjectTable = WsMetadataUtil.isProjectObject( pTable );
            boolean bUseMetalibEnhancements = Workspace.useProcMetalibChanges();
            
            // Keeps only the part of the table FQID before the first dot. For example "A5X.B6Y"
            // gives "A5X", which is used as project_reposid. An FQID with no dot makes indexOf
            // return -1 and substring throw.
            repid = repid.substring(0, repid.indexOf(".")); /* just want the id */

            /*
             * parameter macro code for the table, if any
             */
            if ( parametersModel != null )
            {
                parametersModel.setMetadata(pTable);
                try
                {
                    // A metadata failure while building the parameter macro code drops only the
                    // macro code, and the METALIB code is still generated.
                    buffer = parametersModel.getParameterMacroCode();
                }
                catch (MdException e)
                {
                    buffer = null;
                }
            }

            // Quoted DBMS names need these options so that names which are not standard SAS names
            // are accepted.
            if (DBMSNamesUtil.isTableQuoted(pTable))
            {
                code.append("options VALIDVARNAME=ANY VALIDMEMNAME=EXTEND;\n");
            }

            if (buffer != null)
            {
                code.append(buffer);
            }

            code.append("\n");
            
            code.append("proc metalib;\n");
            code.append("\n");
            code.append("   omr (libid=\"");
            code.append(libid);
            code.append("\"");
            
            code.append("      repid=\"");
            code.append(librepid);
            code.append("\"");
            	
            String userName = com.ralnoro.workspace.Workspace.getWorkspace().getConnectionManager().getUser();
            String userPass = com.ralnoro.workspace.Workspace.getWorkspace().getConnectionManager().getPassword();
            
            // The connection user and password are added to the omr clause only when both are
            // non-null and non-empty.
            if ( userName != null && userPass != null )
            {
            	if ( userName.isEmpty() == false && userPass.isEmpty() == false )
            	{
            		code.append("\n   user=").append("\"").append(userName).append("\" password=").append("\"").append(userPass).append("\"\n");
            	}
            }
            
            // Java binds && tighter than ||, so this reads (work table AND enhancements) OR
            // (project table AND enhancements). The " / " separator is written once, and only when
            // at least one of the two options below follows it.
            if ( pTable instanceof WorkTableImpl && bUseMetalibEnhancements || isProjectTable && bUseMetalibEnhancements )
            {
                code.append(" / ");  
            }
            
            if ( isProjectTable && bUseMetalibEnhancements )
            {
             code.append( "project_reposid = \"" ).append( repid ).append( "\"" );	
            }
            
            if ( pTable instanceof WorkTableImpl && bUseMetalibEnhancements )
            {
                code.append(" worktables=yes");  
            }
            
            code.append(");\n");
            	
       	    // With the enhancements, the summary report is also written to the data set tab_info.
       	    // updateMetadata later reads WORK.tab_info back to refresh each table it lists.
       	    if (bUseMetalibEnhancements)
       	    {
       		    code.append("   report(type = summary out = \"tab_info\");\n");
       	    }
       	    else
       	    {
       	        code.append("   report(type = summary);\n");
       	    }
            
            code.append("   update_rule = (noadd);\n");

            boolean isCredentialPromptRequired = false;
            if (library != null) 
            {
                isCredentialPromptRequired = LibraryUtil.requiresPromptForCrendentials(library);
            }
            else if (workLibrary != null ) 
            {
                // The cast assumes any work library passed in is a SASLibrary. Any other type
                // throws ClassCastException, which is not caught here.
                isCredentialPromptRequired = LibraryUtil.requiresPromptForCrendentials((SASLibrary)workLibrary);
            }

            // dbauth is emitted only when a password was collected and the library or work library
            // requires a prompt. A library takes precedence over workLibrary in that check.
            if ( pw != null && isCredentialPromptRequired )
            {
            	code.append("   dbauth(dbuser=").append("\"").append(pw.getUserName()).append("\"\n")
                  .append("          dbpassword=").append("\"").append("").append(pw.getPassword()).append("").append("\");\n");           	
            }
            
            code.append("   select (");
            code.append(pTable.getFQID());

            // Only a read password taken from the INPUT options is passed on to select. Alter and
            // write passwords are not included.
            String options = getReadTableOptions(pTable);
            if ((options != null) && (options.length() > 0))
            {
                String readStr = parsePasswordOption(options, READ_PASSWORD_PATTERN);
                if ((readStr != null) && (readStr.length() > 0))
                {
                    code.append(" ").append(readStr);
                }
            }

            code.append(");\n");

            code.append("\n");
            code.append("run;\n");

            // Exceptions are reported to the user here and null is returned. Callers must handle
            // null, because appending null into a StringBuffer writes "null".
            return (code);

        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
            return (null);
        }
        catch (com.ralnoro.services.ServiceException ex)
        {
            Workspace.handleServiceException(ex);
            return (null);
        }
        catch (com.ralnoro.metadata.remote.MdException ex)
        {
            MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
            return (null);
        }
    }
    
    /**
     * Build PROC METALIB code to bring the table specification up to snuff.
     */
    public static StringBuffer getMetaLibCode94M5( ParametersInterface parametersModel,
                                                   SASLibrary library,
                                                   PhysicalTable pTable,
                                                   PasswordAuthentication pw )
    {
        try
        {
            StringBuffer code = new StringBuffer();
            StringBuffer buffer = null;

            String repid = pTable.getFQID();
            String libid = "";
            String librepid = "";

            // Work tables are not given a library id in this older form, so libid and librepid
            // stay "".
            if (library != null && !(pTable instanceof WorkTableImpl) )
            {
                String libraryid = library.getFQID();
                libid = libraryid.substring(libraryid.indexOf(".") + 1);
                librepid = libraryid.substring(0, libraryid.indexOf("."));
            }
           
            repid = repid.substring(0, repid.indexOf(".")); /* just want the id */

            /*
             * parameter macro code for the table, if any
             */
            if ( parametersModel != null )
            {
                parametersModel.setMetadata(pTable);
                try
                {
                    buffer = parametersModel.getParameterMacroCode();
                }
                catch (MdException e)
                {
                    buffer = null;
                }
            }

            if (DBMSNamesUtil.isTableQuoted(pTable))
            {
                code.append("options VALIDVARNAME=ANY VALIDMEMNAME=EXTEND;\n");
            }

            if (buffer != null)
            {
                code.append(buffer);
            }

            code.append("\n");
            
            code.append("proc metalib;\n");
            code.append("\n");
            code.append("   omr (libid=\"");
            code.append(libid);
            code.append("\"");
            
            code.append("      repid=\"");
            code.append(librepid);
            code.append("\");\n");         
          
            code.append("   report(type = summary);\n");
           
            
            code.append("   update_rule = (noadd);\n");

            // Unlike the newer form, dbauth is emitted whenever pw is non-null, and the password
            // is wrapped in single quotes inside the double quotes.
            if ( pw != null )
            {
            	code.append("   dbauth(dbuser=").append("\"").append(pw.getUserName()).append("\"\n")
                  .append("          dbpassword=").append("\"").append("'").append(pw.getPassword()).append("'").append("\");\n");           	
            }
            
            code.append("   select (");
            code.append(pTable.getFQID());

            String options = getReadTableOptions(pTable);
            if ((options != null) && (options.length() > 0))
            {
                String readStr = parsePasswordOption(options, READ_PASSWORD_PATTERN);
                if ((readStr != null) && (readStr.length() > 0))
                {
                    code.append(" ").append(readStr);
                }
            }

            code.append(");\n");

            code.append("\n");
            code.append("run;\n");

            return (code);
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
            return (null);
        }
        catch (com.ralnoro.metadata.remote.MdException ex)
        {
            MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
            return (null);
        }
    }
}
