/*
 * Adapts a remote mining SAS service client (`sas`) to the SASService interface, using the project
 * for stream lookup, result-set viewing and the default SAS log model. Most methods forward one
 * call to `sas` and turn a failure into a logged error plus a default result such as false, null,
 * an empty buffer or -1. A few convert server exceptions into MiningServerException or
 * ApplicationException instead. File and stream methods first ask `sas` to open a server-side
 * stream and return a key, then fetch the stream object for that key from the project's stream
 * factory. SQL queries and column metadata return a drop box key that the project's result-set
 * viewing service turns into a viewer, wrapped as an RSVResultSetImpl. Every submitSASCode
 * overload ends in one private method that converts macro maps, submits the code and appends the
 * log and output to a log model.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.MiningInputStream;
import com.ralnoro.analytics.eminer.MiningOutputStream;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.ObjectDoesntExistException;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;
import com.ralnoro.svcs.streaming.client.types.WriteLines;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds only the client and project given to the constructor, so each method reaches the server
 * through `sas`; the project resolves stream keys and drop box keys and supplies the default log
 * model.
 */
public class SASServiceImpl implements SASService {

    /**
     * Remote client that every method delegates to; close() closes it.
     */
    private MiningSASServiceInterface sas; 
    /**
     * Used without a null check by the stream, text-file, SQL query and column-metadata methods;
     * only the submitSASCode path that looks up the log model checks it for null.
     */
    private MiningProject project;
    private static Logger logger = Logger.getLogger(SASServiceImpl.class);
    
    /*
     * Constructor
     */
    public SASServiceImpl(MiningSASServiceInterface sas, MiningProject project){
        
        // Neither argument is checked, so a null client only shows up when a method first calls
        // it.
        this.sas = sas;
        this.project = project;
    }


    /*
     * Closes the underlying SAS service.
     * 
     * @see com.ralnoro.analytics.eminer.SASService#close()
     */
    public void close(){
        
        // A failed close is only logged, so callers can treat close as best effort.
        try{
            this.sas.close();
            
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }
    }

    /*
     * Closes an input stream.
     * 
     * @param stream the input stream to close
     * @see com.ralnoro.analytics.eminer.SASService#closeStream(com.ralnoro.analytics.eminer.MiningInputStream)
     */
    @Override
    public void closeStream(MiningInputStream stream){
        
        try{
            // The key was stored on the stream by openInputStream, and it is the only thing the
            // server needs to find the binary stream.
            this.sas.closeBinaryStream(stream.getStreamKey());
            
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }
    }

    /*
     * Closes an output stream.
     * 
     * @param stream the output stream to close
     * @see com.ralnoro.analytics.eminer.SASService#closeStream(com.ralnoro.analytics.eminer.MiningOutputStream)
     */
    @Override
    public void closeStream(MiningOutputStream stream){
        
        try{
            // Output streams close through the same closeBinaryStream call as input streams; only
            // the key differs.
            this.sas.closeBinaryStream(stream.getStreamKey());
            
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }
    }


    /*
     * Returns whether a file exists on the server side.
     * 
     * @param fileName the name of the file to check.
     * @return whether the file exists
     * @see com.ralnoro.analytics.eminer.SASService#doesFileExist(java.lang.String)
     */
    @Override
    public boolean doesFileExist(String fileName){
        
        // Starting at false means a failed remote check reads the same as a missing file, so
        // callers cannot tell an error from absence.
        boolean exists = false;

        try{
            exists = this.sas.doesFileExist(fileName);
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }

        return exists;
    }

    /*
     * Returns whether a folder exists on the server side.
     * 
     * @param fileName the name of the folder to check.
     * @return whether the folder exists
     * @see com.ralnoro.analytics.eminer.SASService#doesFolderExist(java.lang.String)
     */
    @Override
    public boolean doesFolderExist(String fileName){
        
        // As with files, a failed call reports the folder as missing.
        boolean exists = false;

        try{
            exists = this.sas.doesFolderExist(fileName);
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }

        return exists;
    }
    /*
     * Returns whether a table exists on the server side.
     * 
     * @param tableName the name of the table to check.
     * @return whether the table exists
     * @see com.ralnoro.analytics.eminer.SASService#doesTableExist(java.lang.String)
     */
    @Override
    public boolean doesTableExist(String tableName){
        
        // As with files, a failed call reports the table as missing.
        boolean exists = false;

        try{
            exists = this.sas.doesTableExist(tableName);
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }

        return exists;
    }

    /*
     * Returns the database metadata from the server side.
     * 
     * @return a DatabaseMetadataType object containing the database metadata, or null on failure.
     */
    public DatabaseMetadataType getDatabaseMetaData(){
        
        DatabaseMetadataType metadata = null;
        
        try{
            // Any failure leaves metadata null, which is what callers receive.
            metadata = this.sas.getDatabaseMetadata();
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }

        return metadata;
    }

    /*
     * Reads the file path and returns the contents.
     *
     * @param the file path
     * @return the contents
     * @see com.ralnoro.analytics.eminer.SASService#getReader(java.lang.String)
     */
     @Override
     public Reader getReader(String fileName, String device, int maxLineSize, String charset){
          
        Reader reader = null;
         
        // The whole file is loaded into memory first. When the open fails, readTextFile hands back
        // its empty buffer, so the caller gets an empty reader instead of an exception.
        StringBuffer buffer = this.readTextFile(fileName, device, maxLineSize, charset);
        
        reader = new BufferedReader(new StringReader(buffer.toString()));
            
        return reader;
    }

     /*
      * Reads the file path and returns the contents.
      *
      * @param the file path
      * @return the contents
      * @see com.ralnoro.analytics.eminer.SASService#getReader(java.lang.String)
      */
      @Override
      public Reader getReader(String fileName, String device){
          
         // Uses no line-size limit (-1) and UTF-8, whereas readTextFile(String) passes a null
         // charset to the server.
         return this.getReader(fileName, device, -1, "UTF-8");
     }

      /*
       * Reads the file path and returns the contents.
       *
       * @param the file path
       * @return the contents
       * @see com.ralnoro.analytics.eminer.SASService#getReader(java.lang.String)
       */
       @Override
       public Reader getReader(String fileName) {

           // Passes an empty device name, while readTextFile(String) passes a null device.
           return this.getReader(fileName, "", -1, "UTF-8");
       }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.SASService#copyTextFile(java.lang.String,
     * java.lang.String)
     */
    @Override
    public void copyTextFile(String serverFileName, String localFileName) {

        FileWriter writer = null;

        try {

            // Opens the server file with a null device, no line limit (-1) and a null charset,
            // then resolves the returned key to a text stream through the project.
            String streamKey = this.sas.openTextInputStream(serverFileName, null, -1, null);
            TextStreamServiceInterface textStream = this.project.getStreamFactoryService().retrieveTextStream(streamKey);

            ReadLines readLines = new ReadLines();
            // At most 2000 lines are asked for per call, and the same request object is reused for
            // every following batch.
            readLines.setNumLinesRequested(2000);
            ReadLinesResponse response = textStream.readLines(readLines);

            List<String> lines = response.getTextLines().getItem();

            writer = new FileWriter(localFileName);

            // An empty batch ends the copy. If the server returns full batches, a 4500-line file
            // arrives as 2000, 2000 and 500 lines, and the fourth, empty batch stops the loop.
            while (lines.size() > 0) {

                Iterator<String> i = lines.iterator();
                while (i.hasNext()) {
                    // Every line, the last one included, gets a "\n" terminator no matter what the
                    // platform uses.
                    writer.write(i.next() + "\n");
                }
                response = textStream.readLines(readLines);
                lines = response.getTextLines().getItem();
            }

            textStream.destroy();
        } catch (Exception ex) {
            // Errors are only logged, so the local file may hold the lines written before the
            // failure.
            logger.error(ex.getMessage());
        } finally {
            if (writer != null) {
                try {
                    // Closing the writer here runs whether or not the copy succeeded.
                    writer.close();
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#readTextFile(java.lang.String)
     */
    @Override
    public StringBuffer readTextFile(String serverFileName){
    
        // Passes a null device, no line limit and a null charset, leaving the choice of defaults
        // to the server.
        return this.readTextFile(serverFileName, null, -1, null);
    }
    

    /*
     * Reads a server text file from the given device.
     */
    public StringBuffer readTextFile(String serverFileName, String device) {

        // Same as the one-argument form, except the device is given.
        return this.readTextFile(serverFileName, device, -1, null);
    }

    /*
     * Reads a server text file from the given device with the given maximum
     * line size and charset; returns an empty buffer on failure.
     */
    public StringBuffer readTextFile(String serverFileName, String device, int maxLineSize, String charset){

        // Starting with an empty buffer is what makes an open failure return an empty buffer
        // instead of null.
        StringBuffer buffer = new StringBuffer();
        
        try {
            String streamKey = this.sas.openTextInputStream(serverFileName, device, maxLineSize, charset);
            
            // Reading the opened stream by key is delegated to MiningWorkspaceImpl, which uses the
            // project's services.
            buffer = MiningWorkspaceImpl.readTextFileFromProject(this.project, streamKey);

        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }

        return buffer;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#writeTextFile(java.lang.String,
     * java.util.List, java.lang.String, java.lang.String)
     */
    @Override
    public boolean writeTextFile(String serverFileName, List<String> source, String device, String charset){

        // Kept outside the try so the finally block can destroy the stream once it has been
        // retrieved, even if the write fails.
        TextStreamServiceInterface textStream = null;
        boolean success = true;

        try {
            String streamKey = this.sas.openTextOutputStream(serverFileName, device);

            textStream = this.project.getStreamFactoryService().retrieveTextStream(streamKey);

            WriteLines writeLines = new WriteLines();
            ArrayOfStringsType lines = new ArrayOfStringsType();
            // All lines go to the server in a single writeLines call. A null source throws inside
            // the try, so the method returns false.
            lines.getItem().addAll(source);
            writeLines.setTextLines(lines);

            textStream.writeLines(writeLines);

        } catch (Exception ex) {
            logger.error(ex.getMessage());
            // Any failure, from opening the stream through writing, is reported only through the
            // false return and the log.
            success = false;
        } finally {
            if (textStream != null) {
                try {
                    // The server-side stream is always destroyed after a retrieve, so repeated
                    // writes do not leave streams open.
                    textStream.destroy();
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                }
            }
        }
        return success;
    }

    /*
    * (non-Javadoc)
    * 
    * @see
    * com.ralnoro.analytics.eminer.SASService#writeTextFile(java.lang.String,
    * java.lang.String)
    */
   @Override
   public boolean writeTextFile(String serverFileName, String clientFileName) throws ApplicationException {

       File clientFile = new File(clientFileName);
       BufferedReader reader = null;
       String streamKey = null;
       boolean success = false;
       
       try {
           // The local file is opened before the server stream, so a missing local file never
           // creates a server output stream.
           reader = new BufferedReader(new FileReader(clientFile));
       } catch (FileNotFoundException ex) {
    	   // A missing local file is rethrown with its message instead of being logged and
    	   // returned as false.
    	   throw new MiningServerException(ex.getMessage());          
       }
       
       try {
           // A null device lets the server pick its default, as in the other text methods.
           streamKey =  this.sas.openTextOutputStream(serverFileName, null);
       } catch (MiningSASServiceExceptionHolder ex) {
    	   MiningSASServiceException sasServiceException = ex.getMiningSASServiceException();
    	   // Server failures arrive as a holder, and only the message of the wrapped service
    	   // exception is carried on.
    	   throw new MiningServerException(sasServiceException.getExceptionMessage());           
       }
       
       // The reader and stream key are handed to MiningWorkspaceImpl, which writes the lines, and
       // its boolean becomes the result.
       success = MiningWorkspaceImpl.retrieveOutputTextStreamFromProjectAndWrite(this.project, reader, streamKey);
 
       return success;
   }
   
    /*
    * (non-Javadoc)
    * 
    * @see
    * com.ralnoro.analytics.eminer.SASService#writeTextFile(java.lang.String,
    * java.util.List)
    */
   @Override
   public boolean writeTextFile(String serverFileName, List<String> source){

       // Null device and charset match the defaults of the other text-writing paths.
       return this.writeTextFile(serverFileName, source, null, null);
   }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.SASService#copyBinaryFile(java.lang.String,
     * java.lang.String)
     */
    @Override
    public void copyBinaryFile(String serverFileName, String localFileName) {

        MiningInputStream in = null;

        FileOutputStream out = null;

        try {

            in = this.openInputStream(serverFileName);

            out = new FileOutputStream(localFileName);

            // Size of the chunk moved on each read and write.
            byte[] buffer = new byte[8196];
            int n;

            // The copy stops on the first read that returns zero or less, so a zero-length read
            // also ends it.
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
            }

            // Flushing before the finally block closes the stream means buffered bytes are written
            // while errors can still be logged as copy errors.
            out.flush();
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        } finally {

            // The two streams are closed in separate try blocks, so a failure closing the input
            // still lets the output close.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                }
            }
        }
    }

    /*
     * (non-Javadoc) 
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#isTableProtected(java.lang.String)
     */
    @Override
    public boolean isTableProtected(String tableName) {
        
        boolean pwProtected = false;
        
        try {
            // As with the existence checks, a failed call reports the table as unprotected.
            pwProtected = this.sas.isTableProtected(tableName);
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }

        return pwProtected;
    }

   /*
    * Returns a MiningInputStream for a server file.
    * 
    * @param fileName the name of the file  to open
    * @return the MiningInputStream for the file 
    * @see com.ralnoro.analytics.eminer.SASService#openInputStream(java.lang.String)
    */
	@Override
	public MiningInputStream openInputStream(String fileName){

        // Uses an empty device name, while the text methods pass null for the device.
        return this.openInputStream(fileName, "");
	}

	   /*
	    * Returns a MiningInputStream for a server file.
	    * 
     * @param fileName the name of the file  to open
     * @param deviceName the name of the device
	    * @return the MiningInputStream for the file 
	    * @see com.ralnoro.analytics.eminer.SASService#openInputStream(java.lang.String, java.lang.String)
	    */
    @Override
    public MiningInputStream openInputStream(String fileName, String deviceName)  {

        MiningInputStream stream = null;
        
        try {
            
            // The server opens the file and returns a key, and that key is the only link between
            // the remote stream and the local wrapper.
            String streamKey = this.sas.openBinaryInputStream(fileName, deviceName);
        
            //
            // GRAB the reference to the stream from the streaming service
            //
            BinaryStreamServiceInterface binaryStream = this.project.getStreamFactoryService().retrieveBinaryStream(streamKey);
            
            //
            // CREATE a the MiningInputStream using the streamed data 
            //
            stream = new MiningInputStream(binaryStream);
            
            // Gives the stream this service and its key, the two things closeStream needs to close
            // the server-side binary stream.
            stream.setSASService(this);
            
            stream.setStreamKey(streamKey);
            
       
        } catch (Exception ex) {
            // Any failure, from opening to retrieval, returns null, so callers must check the
            // result before reading.
            logger.error(ex.getMessage());
        }
        
        return stream;
	}
	
	   /*
    * Returns a MiningOutputStream for a server file.
    * 
    * @param fileName the name of the file  to open
    * @param deviceName the name of the device
    * @return the MiningOutputStream for the file 
    * @see com.ralnoro.analytics.eminer.SASService#openOutputStream(java.lang.String, java.lang.String)
    */
   @Override
   public MiningOutputStream openOutputStream(String fileName, String deviceName) {

       MiningOutputStream stream = null;
       
       try {
           
           // Works like openInputStream, but opens the server file for binary output.
           String streamKey = this.sas.openBinaryOutputStream(fileName, deviceName);
       
           //
           // GRAB the reference to the stream from the streaming service
           //
           BinaryStreamServiceInterface binaryStream = this.project.getStreamFactoryService().retrieveBinaryStream(streamKey);
           
           //
           // CREATE a the MiningOutputStream using the streamed data 
           //
           stream = new MiningOutputStream(binaryStream);
           
           stream.setSASService(this);
           
           // The key set here is what closeStream(MiningOutputStream) later passes to
           // closeBinaryStream.
           stream.setStreamKey(streamKey);
           
      
       } catch (Exception ex) {
           // Returns null on any failure, like the input variant.
           logger.error(ex.getMessage());
       }
       
       return stream;
   }
   
   /*
    * Returns a MiningOutputStream for a server file.
    * 
    * @param fileName the name of the file  to open
    * @return the MiningOutputStream for the file 
    * @see com.ralnoro.analytics.eminer.SASService#openOutputStream(java.lang.String)
    */
    @Override
    public MiningOutputStream openOutputStream(String fileName) {

       // Uses an empty device name, matching openInputStream(String).
       return this.openOutputStream(fileName, "");
     }

   
    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSASCode(java.lang.String)
     */
    @Override
    public SASServiceStatus submitSASCode(String sasCode) throws ApplicationException {

        // Defaults to not checking for errors.
        return this.submitSASCode(sasCode, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSASCode(java.lang.String,
     * boolean)
     */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, boolean checkForErrors) throws ApplicationException {

        // 
        // SUBMIT SAS code
        //
        return this.submitSASCode(sasCode, null, null, checkForErrors);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSASCode(java.lang.String,
     * com.ralnoro.analytics.eminer.SASLogModel)
     */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, SASLogModel sasLogModel) throws ApplicationException {
        
        // Defaults to not checking for errors while still using the caller's log model.
        return this.submitSASCode(sasCode, sasLogModel, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSASCode(java.lang.String,
     * com.ralnoro.analytics.eminer.SASLogModel,boolean)
     */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, SASLogModel sasLogModel, boolean checkForErrors) throws ApplicationException {

        // The given log model is used as is, even when null, so submitSASCode(code, (SASLogModel)
        // null) submits without logging. The project's log model is never looked up on this path.
        return this.submitSASCode(sasCode, null, null, sasLogModel, checkForErrors);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSASCode(java.lang.String,
     * java.util.List)
     */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, List<String> macroVariablesToGet) throws ApplicationException {

        // Defaults to not checking for errors, with no variables to set.
        return this.submitSASCode(sasCode, macroVariablesToGet, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSASCode(java.lang.String,
     * java.util.List,boolean)
     */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, List<String> macroVariablesToGet, boolean checkForErrors) throws ApplicationException {

        // Passes null for variables to set and goes through the overload that looks up the
        // project's log model.
        return this.submitSASCode(sasCode, macroVariablesToGet, null, checkForErrors);
       
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSASCode(java.lang.String,
     * java.util.List, java.util.Map)
     */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, List<String> macroVariablesToGet, Map<String, String> macroVariablesToSet) throws ApplicationException {

        // Defaults to not checking for errors.
        return this.submitSASCode(sasCode, macroVariablesToGet, macroVariablesToSet, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSASCode(java.lang.String,
     * java.util.List,java.util.Map,boolean)
     */
    @Override
    public SASServiceStatus submitSASCode(String sasCode, List<String> macroVariablesToGet, Map<String, String> macroVariablesToSet, boolean checkForErrors)
            throws ApplicationException {

        // Stays null without a project, and then the submit runs without appending any log or
        // output.
        SASLogModel logModel = null;

        if (this.project != null) {

            logModel = this.project.getSASLogModel();
        }

        // Every public submit overload except the SASLogModel ones ends here with the project's
        // log model.
        return this.submitSASCode(sasCode, macroVariablesToGet, macroVariablesToSet, logModel, checkForErrors);
    }
    
    /*
     * Submits the code with the given macro variables, collects the requested
     * macro variable values and appends the SAS log and output to the log model.
     */
    private SASServiceStatus submitSASCode(String sasCode, List<String> macroVariablesToGet, Map<String, String> macroVariablesToSet, SASLogModel logModel, boolean checkForErrors) throws ApplicationException {
    	
        // Null when the caller gave no map, so the server receives null instead of an empty
        // variable set.
        MacroVariables setVariables = null;
       
        //
        // CHECK for map of vars to set
        //
        if (macroVariablesToSet != null) {

            setVariables = new MacroVariables();

            // Each map entry becomes one NameValuePair, in the map's iteration order.
            for (Map.Entry<String, String> entry : macroVariablesToSet.entrySet()) {

                NameValuePair variable = new NameValuePair();
                variable.setName(entry.getKey());
                variable.setValue(entry.getValue());
                setVariables.getVariable().add(variable);
            }
        }

        StringList list = null;
        // When no names are requested, null is sent instead of an empty list.
        if (macroVariablesToGet != null) {
            list = new StringList();
            list.getItem().addAll(macroVariablesToGet);
        }

        // Filled only from the returned variables, so it stays empty if the call fails or returns
        // nothing.
        Map<String, String> variableMap = new HashMap<String, String>();
        Exception submitFailure = null;

        try {

            // The server returns the values of the requested macro variables after running the
            // code, and a null reply is allowed.
            MacroVariables returnVariables = this.sas.submitSASCode(sasCode, setVariables, list, checkForErrors);
            
            if(returnVariables != null) {
                for (NameValuePair variable : returnVariables.getVariable()) {
                    // If a name comes back twice, the later value replaces the earlier one.
                    variableMap.put(variable.getName(), variable.getValue());
                }
            }
        }  catch (MiningSASServiceExceptionHolder ex) {
        	// Service exceptions are thrown at once, before the log model is updated, so their log
        	// and output are not appended.
        	MiningSASServiceException sasServiceException = ex.getMiningSASServiceException();
            throw new MiningServerException(sasServiceException.getExceptionMessage());
        } catch (Exception ex) {
            logger.error(ex.getMessage());       
            // Any other failure is held back so the log and output of the failed run are still
            // appended before it is rethrown.
            submitFailure = ex;
        }

        //
        // UPDATE log model
        //
        if (logModel != null){
            
            try {
                // The log is fetched before the output and both go to the model in one append. A
                // failure fetching them is only logged and does not hide a pending submit failure.
                logModel.append(this.sas.getSASLog(), this.sas.getSASOutput());
            } catch (MiningSASServiceExceptionHolder e) {
                logger.error(e.getMessage());   
            }
        }

        if (submitFailure != null) {
            // The original exception is wrapped so its cause survives.
            throw new MiningServerException(submitFailure);
        }

        // The status is always built with 0 here; a failed submit throws instead. Callers needing
        // the real return codes must read them, for example through getSASServiceStatus.
        return new SASServiceStatus(0, variableMap);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.eminer.SASService#submitSQLQuery(java.lang.String)
     */
    @Override
    public ResultSet submitSQLQuery(final String sqlQuery)
            throws ApplicationException, SQLException {

        // Defaults the view size to 1000.
        return this.submitSQLQuery(sqlQuery, 1000);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSQLQuery(java.lang.String,
     * int)
     */
    @Override
    public ResultSet submitSQLQuery(String sqlQuery, int viewSize)
            throws ApplicationException, SQLException {

        ResultSet resultSet = null;

        try {

            // 
            // CREATE a query 
            //
            SQLQueryInfo sqlQueryInfo = new SQLQueryInfo();
            sqlQueryInfo.setSql(sqlQuery);
            // The view size goes to the server with the SQL as part of the query info.
            sqlQueryInfo.setViewSize(viewSize);

            // 
            // SUBMIT query and get reference (dropBox key)
            //
            String dropBoxKey = this.sas.submitSQLQuery(sqlQueryInfo);

            // 
            // CREATE a ResultSet from the drop box key and return it
            //
            ResultSetViewingServiceInterface resultSetViewingService = this.project.getResultSetViewingService();
            ResultSetViewerInterface resultSetViewer = null;

            // The drop box key from the server is turned into a viewer by the project's result-set
            // viewing service, and RSVResultSetImpl presents that viewer as a JDBC ResultSet.
            resultSetViewer = resultSetViewingService.retrieveResultSetViewer(dropBoxKey);
            resultSet = (ResultSet) new RSVResultSetImpl(resultSetViewer);

        } catch (SQLException sqle) {
            resultSet = null;
            // SQL errors pass through unchanged, service errors become ApplicationException with
            // the server's message, and anything else is wrapped with its cause.
            throw sqle;
        } catch (MiningSASServiceExceptionHolder e) {
        	resultSet = null;
            throw new ApplicationException(e.getMiningSASServiceException().getExceptionMessage());
        } catch (Exception e) {
            resultSet = null;
            throw new ApplicationException(e.getLocalizedMessage(), e);
        }

        return resultSet;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitSQLUpdate(java.lang.String)
     */
    @Override
    public int submitSQLUpdate(final String sql) {

        int rowCount = 0;

        try {

            // Returns the count the server reports.
            rowCount = this.sas.submitSQLUpdate(sql);

        } catch (Exception ex) {            
            // -1 marks any failure, and the exception is not logged.
            rowCount = -1;
        }

        return rowCount;
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#submitBatchSQLUpdate(java.lang.String[])
     */
    @Override
    public int[] submitBatchSQLUpdate(final String[] sql) {

        StringList sqlList = new StringList();

        // This copy runs before the try, so a null array throws NullPointerException to the
        // caller.
        for (int i = 0; i < sql.length; i++) {
            sqlList.getItem().add(sql[i]);
        }

        IntegerList rowCountList = null;

        try {

            rowCountList = this.sas.submitBatchSQLUpdate(sqlList);

        } catch (Exception ex) {     
           // A failed batch is not logged, and it leads to the empty array below.
           rowCountList = null;
        }

        // A failure returns an array of length 0. If three statements are sent and the call fails,
        // the caller gets zero counts instead of three.
        int rowCount[] = new int[]{};

        if (rowCountList != null) {

            rowCount = new int[rowCountList.getItem().size()];

            int i = 0;
            for (Integer rowCountInt : rowCountList.getItem()) {
                // Each Integer is unboxed into its position, keeping the server's order.
                rowCount[i] = rowCountInt;
                i = i + 1;
            }
        }

        return rowCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#getTableColumnMetadata(java.lang.
     * String, java.lang.String)
     */
    @Override
    public ResultSet getTableColumnMetadata(String libname, String datasetName) {

        ResultSet resultSet = null;

        try {
            //
            // GET reference (dropBox key)
            //
            String dropBoxKey = this.sas.getTableColumnMetadata(libname, datasetName);

            //
            // CREATE a ResultSet from the drop box key and return it
            //
            ResultSetViewingServiceInterface resultSetViewingService = this.project.getResultSetViewingService();
            ResultSetViewerInterface resultSetViewer = null;

            resultSetViewer = resultSetViewingService.retrieveResultSetViewer(dropBoxKey);
            resultSet = (ResultSet) new RSVResultSetImpl(resultSetViewer);

        } catch (Exception ex) {
            // Any failure returns null without logging.
            resultSet = null;        
        }

        return resultSet;
    }
    
    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.eminer.SASService#symget(java.lang.String)
     */
    @Override
    public String symget(String variableName) throws ApplicationException {

        String value = null;

        ArrayList<String> list = new ArrayList<String>();
        list.add(variableName);
        // Goes through the list version, so errors other than ObjectDoesntExistException give an
        // empty map.
        Map<String, String> map = this.symget(list);

        // Null when the variable was not returned or when the lookup failed.
        value = map.get(variableName);

        return value;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#symget(java.util.List)
     */
    @Override
    public Map<String, String> symget(List<String> variables) throws ApplicationException{
        
        Map <String, String> variableMap = new HashMap<String, String>();
        
        try {
           
            StringList variableNames = new StringList();
            for (String name : variables) {
                variableNames.getItem().add(name);
            }

            // A null reply makes the loop below throw, which is caught by the general handler and
            // leaves the map empty.
            MacroVariables macroVariables = this.sas.symget(variableNames);

            for (NameValuePair variable : macroVariables.getVariable()) {
                variableMap.put(variable.getName(), variable.getValue());
            }
            
        } catch (ObjectDoesntExistException ex) {
        	// Only ObjectDoesntExistException reaches the caller; every other failure is logged at
        	// debug level and leaves whatever entries were already added.
        	throw new ApplicationException(ex);
        } catch (Exception ex) {
            logger.debug("symget failed: " + ex.getMessage());   
        }
        
        return variableMap;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.analytics.eminer.SASService#symput(java.lang.String,
     * java.lang.String)
     */
    @Override
    public void symput(String variableName, String value) {

        Map<String, String> map = new HashMap<String, String>();
        map.put(variableName, value);

        // Goes through the map version, so failures are also swallowed here.
        this.symput(map);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.eminer.SASService#symput(java.util.Map)
     */
    @Override
    public void symput(Map<String, String> variables) {

        MacroVariables macroVariables = new MacroVariables();
        
        try {

            // A null map throws inside the try and is swallowed.
            for (Map.Entry<String, String> entry : variables.entrySet()) {

                NameValuePair variable = new NameValuePair();
                variable.setName(entry.getKey());
                variable.setValue(entry.getValue());
                macroVariables.getVariable().add(variable);
            }

            // Any failure from here is ignored without logging, so callers get no sign that the
            // variables were not set.
            this.sas.symput(macroVariables);

        } catch (Exception ex) {    
        }
    }
    
   
    /**
     * Returns null on failure, after logging the error.
     */
    @Override
    public LinesResponseType getSASLog() {
    	
    	LinesResponseType lines = null;
    	try {
    		lines = this.sas.getSASLog();
    	}
        catch (Exception ex){
            logger.error(ex.getMessage());
        }
    	
    	return lines;
    }
    
    /**
     * Returns null on failure, after logging the error.
     */
    @Override
    public LinesResponseType getSASOutput(){

    	LinesResponseType lines = null;
    	try {
    		lines = this.sas.getSASOutput();
    	}
        catch (Exception ex){
            logger.error(ex.getMessage());
        }
    	
    	return lines;
    }

    /**
     * Failures are only logged, so callers cannot tell whether the libnames were assigned.
     */
    @Override
    public void assignProjectLibnames(MiningProjectPath projectPath) {
        
        try {
            this.sas.assignProjectLibnames(projectPath);
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }
    }

    /**
     * Failures are only logged, so a commit that did not happen gives the caller no sign.
     */
    @Override
    public void commitChange(DataTable table) {
    	
        try {
            this.sas.commitChange(table);
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.SASService#getColumnsMetadata(java.lang.String, java.lang.String)
     */
    @Override
    public DataTable getColumnsMetadata(String tableName, String columns) {
    	
    	// Returns null on failure, after logging the error.
    	DataTable table = null;
        try {
            table = this.sas.getColumnsMetadata(tableName, columns);
        }
        catch (Exception ex){
            logger.error(ex.getMessage());
        }
    	
    	return table;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.SASService#listFiles(java.lang.String, java.lang.String)
     */
    @Override
    public StringList listFiles(String library, String folder) throws ApplicationException {
    	
    	StringList files = null;
    	
    	try {
			// Only server holder exceptions are caught, and they are rethrown as
			// MiningServerException with the server's message.
			files = this.sas.listFiles(library, folder);
		} catch (MiningSASServiceExceptionHolder ex) {
			MiningSASServiceException sasServiceException = ex.getMiningSASServiceException();
			throw new MiningServerException(sasServiceException.getExceptionMessage());			
		}
    	
    	return files;
    }

	@Override
	public VariableEditorInfo openVariableEditor(String datasourceId) throws ApplicationException {
		
		VariableEditorInfo variableEditorInfo = null;
		// The datasource id is the only field set on the request.
		OpenVariableEditorInfo info = new OpenVariableEditorInfo();
		info.setDatasourceId(datasourceId);
		
		try {
			// Server holder exceptions become MiningServerException with the server message, as in
			// listFiles.
			variableEditorInfo = this.sas.openVariableEditor(info);
		} catch (MiningSASServiceExceptionHolder ex) {
			MiningSASServiceException sasServiceException = ex.getMiningSASServiceException();
			throw new MiningServerException(sasServiceException.getExceptionMessage());			
		}
		
		return variableEditorInfo;
	}

	@Override
	public void closeVariableEditor(String datasourceId, String columnMetadataTable, String transactionTable)
			throws ApplicationException {
    	// The three values are packed into one request object.
    	CloseVariableEditorInfo info = new CloseVariableEditorInfo();
    	info.setDatasourceId(datasourceId);
    	info.setColumnMetadataTable(columnMetadataTable);
    	info.setTransactionTable(transactionTable);
    	
    	try {
			this.sas.closeVariableEditor(info);
		} catch (MiningSASServiceExceptionHolder ex) {
			MiningSASServiceException sasServiceException = ex.getMiningSASServiceException();
			throw new MiningServerException(sasServiceException.getExceptionMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.SASService#getSASServiceStatus()
	 */
	@Override
	public SASServiceStatus getSASServiceStatus() {

		StringList list = new StringList();
		// All three macro variables are fetched in one symget.
		list.getItem().add("SYSCC");
		list.getItem().add("SYSRC");
		list.getItem().add("EMEXCEPTIONSTRING");
        SASServiceStatus status = null;
		try {
			MacroVariables variables = this.sas.symget(list);

            // Built from the returned variables with 0 as the first argument.
            status = new SASServiceStatus(0, variables);

		} catch (Exception ex) {
            // Any failure still returns a status, built from 0 alone without variables.
            status = new SASServiceStatus(0);
		}

        return status;
	}

	@Override
	public void stopRun() throws ApplicationException {
		try {
			// Every failure is wrapped as MiningServerException, unlike most methods here, which
			// only log.
			this.sas.stopRun();
		} catch (Exception ex) {
			throw new MiningServerException(ex);
		}
	}
	
	@Override
	public String getCanonicalPath(String path) throws ApplicationException {
		String result;
		try {
			result = this.sas.getCanonicalPath(path);
		} catch (MiningSASServiceExceptionHolder ex) {
			// The holder is logged and then wrapped whole, so its cause is kept, unlike listFiles,
			// which keeps only the message.
			logger.error(ex.getMessage());
			throw new MiningServerException(ex);
		}
		return result;
	}
}
