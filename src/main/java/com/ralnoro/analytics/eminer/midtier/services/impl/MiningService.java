package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.streaming.client.types.WriteLines;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.OptionErrorHolder;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.OptionType;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base for services that move text files to and from a workspace server through filerefs and text
 * streams; a failed write is thrown to the caller, other failures are mostly logged through error()
 * rather than thrown.
 */
public abstract class MiningService {

	public static final Logger log = Logger.getLogger(MiningService.class);
	
	
	/**
	 * 
	 * Write contents to the given file in the user's work directory on the server
	 * 
	 * @param filename
	 * @param separator
	 * @throws GeneralServiceExceptionHolder
	 * @throws OptionErrorHolder
	 */
	protected void writeWorkFile(List<String> contents, String filename, String separator, WorkspaceServiceInterface workspaceService)
		throws GeneralServiceExceptionHolder, OptionErrorHolder, com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
		try {
			String workpath = this.getWorkPath(workspaceService);
			// The separator is placed between the WORK path and the file name exactly as given;
			// nothing here checks whether the path already ends with one.
			writeFile(contents, workpath+separator+filename,workspaceService);
		} catch(Exception ex) {
			ex.printStackTrace();
			// The failure is passed on, so callers know the file was not written.
			this.error(ex.getMessage());
			throw ex;
		}
	}
	
	/**
	 * 
	 * Write contents to the given file on the server
	 * 
	 * @param filename
	 * @throws GeneralServiceExceptionHolder
	 */
	protected void writeFile(List<String> contents, String filename, WorkspaceServiceInterface workspaceService)
		throws GeneralServiceExceptionHolder, com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder {
		
		FilerefServiceInterface filerefService = null;
		TextStreamServiceInterface textStreamService = null;
		FileServiceInterface fileService = null;
		
		AssignFileref fileref = new AssignFileref();
		
		try {
		
			fileService = workspaceService.getFileService();
			
			// Define the fileref with the given file name
			fileref.setRequestedName("_inputfile");
			// Both writeFile and readFile request the fileref name "_inputfile", so two of these
			// calls overlapping on the same workspace would use the same name.
			fileref.setExternalFile(filename);
			if ( filename.endsWith(".xml")) {
				// Only names ending in ".xml" are written as UTF-8 without a byte order mark;
				// other files use the server's default encoding.
				fileref.setHostOptions("encoding=\"utf-8\" nobom");
			}
			
			// Assign the fileref.
			filerefService = fileService.assignFileref(fileref);

			// Open a text stream to write the file
			TextStreamOpenMode openMode = new TextStreamOpenMode();
			openMode.setOpenMode(StreamOpenModeType.WRITE);
			
			textStreamService = filerefService.openTextStream(openMode);

			// ****************************************************
			// Now write the contents.
			// ****************************************************
			
			WriteLines lines = new WriteLines();
			
			ArrayOfStringsType array = new ArrayOfStringsType();
			array.setItem(contents);
			lines.setTextLines(array);
			
			// The whole list goes out in one writeLines call; an empty list still opens the stream
			// and writes no lines.
			textStreamService.writeLines(lines);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			this.error(ex.getMessage());
			throw ex;
		}
		finally {

			// Cleanup runs in reverse order of creation: stream first, then deassign the fileref,
			// then release the fileref and file services.
			if (textStreamService != null) {
				try {
					textStreamService.destroy();
				}
				catch (Exception ex) {
						ex.printStackTrace();
						this.error(ex.getMessage());

				}
			}
					
			//
			// Deassign the fileref
			//
			DeassignFileref nofileref = new DeassignFileref();
			// Deassign uses the requested name, which is set before any call that can fail, so the
			// name is always available here.
			nofileref.setName(fileref.getRequestedName());
			if (fileService != null) {
				try {
					fileService.deassignFileref(nofileref);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (filerefService != null) {
				try {
					filerefService.destroy();
				}
				catch (Exception ex) {
						ex.printStackTrace();
						this.error(ex.getMessage());
				}
			}
			if (fileService != null) {
				try {
					fileService.destroy();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}	
	}	
	
	
	/**
	 * 
	 * Read the contents of the given file in the user's work directory on the server
	 * 
	 * @param filename
	 * @param separator
	 * @param encoding
	 */
	protected StringBuffer readWorkFile(String filename, String separator, String encoding, WorkspaceServiceInterface workspaceService) {
		try {
			String workpath = this.getWorkPath(workspaceService);
			return readFile(workpath+separator+filename, encoding,workspaceService);
		} catch(Exception ex) {
			ex.printStackTrace();
			this.error(ex.getMessage());
			// A null return means the path lookup or the read threw; readFile itself can also
			// return null.
			return null;
		}
	}
	
	/**
	 * 
	 * Read contents of the given file on the server
	 * 
	 * @param filename
	 * @param encoding
	 */
	protected StringBuffer readFile(String filename, String encoding, WorkspaceServiceInterface workspaceService) {
		
		log.debug("readFile filename : "+ filename);
		
		FilerefServiceInterface filerefService = null;
		StringBuffer buffer = null; 
		
		try {
			// Define the fileref with the given file name
			AssignFileref fileref = new AssignFileref();
			fileref.setRequestedName("_inputfile");
			fileref.setExternalFile(filename);
			// The encoding is inserted unescaped between quotes, so it must not contain a double
			// quote.
			fileref.setHostOptions("encoding=\""+encoding+"\"");
			
			// Assign the fileref.
			filerefService = workspaceService.getFileService().assignFileref(fileref);

			buffer = readFile(filerefService);
		
			//
			// Deassign the fileref
			//
			DeassignFileref nofileref = new DeassignFileref();
			nofileref.setName(fileref.getRequestedName());
			// This step is skipped if the read throws, because it sits inside the try block and
			// not in finally.
			workspaceService.getFileService().deassignFileref(nofileref);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			this.error(ex.getMessage());
		} 
		finally {
			// ****************************************************
			// Clean up
			// ****************************************************
			try {
				if (filerefService != null) filerefService.destroy();
			}
			catch (Exception ex) {
				ex.printStackTrace();
				this.error(ex.getMessage());
			}
		}
		// Null if the fileref could not be assigned or the stream failed before the buffer was
		// created.
		return buffer;
	}	
	
	
	/**
	 * 
	 * Read the contents of the file assigned to the given fileref
	 * 
	 * @param filerefService
	 * @return the file contents, or null if the stream could not be read
	 */
	protected StringBuffer readFile(FilerefServiceInterface filerefService) {
		TextStreamServiceInterface textStreamService = null;
		StringBuffer buffer = null; 
		
		try {
			
			// Open a text stream to read the file
			TextStreamOpenMode openMode = new TextStreamOpenMode();
			openMode.setOpenMode(StreamOpenModeType.READ);
			
			textStreamService = filerefService.openTextStream(openMode);

			// ****************************************************
			// Now read the contents, piece by piece.
			// ****************************************************
			
			int nlineRequested = 20;	
			
			ReadLines readLines = new ReadLines();
			readLines.setNumLinesRequested(nlineRequested);
		
			ReadLinesResponse response = textStreamService.readLines(readLines);
			
			// Lines are requested 20 at a time, and the loop stops at the first empty batch.
			List<String> linesList = response.getTextLines().getItem();
			
			buffer = new StringBuffer(); 
			
			while (linesList.size() > 0 ) {
				
				Iterator<String> i = linesList.iterator();
				while (i.hasNext()) {
					// Lines are joined without any separator, so line breaks are not kept in the
					// buffer.
					buffer.append(i.next());
				}
				
				response = textStreamService.readLines(readLines);
				
				linesList = response.getTextLines().getItem();
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			this.error(ex.getMessage());
		}
		finally {
			// ****************************************************
			// Clean up
			// ****************************************************
			try {
				if (textStreamService != null) textStreamService.destroy();
			}
			catch (Exception ex) {
					ex.printStackTrace();
					this.error(ex.getMessage());
			}
			textStreamService = null;
		}
		// If a later batch fails, the lines already read are still returned; if the stream never
		// opened, the result is null.
		return buffer;
	}	

	/**
	 * 
	 * Get the value of the server's WORK option
	 * 
	 * @return the work path, or an empty string if no utilities service is available
	 * @throws GeneralServiceExceptionHolder
	 * @throws OptionErrorHolder
	 */
	protected String getWorkPath(WorkspaceServiceInterface workspaceService) throws GeneralServiceExceptionHolder, OptionErrorHolder {
		
		// Get access to the workspace's UtilitiesService
		UtilitiesServiceInterface utilitiesService = workspaceService.getUtilitiesService();
		
		// Stays empty when no utilities service is available, so callers then build a path from
		// only the separator and the file name.
		String value = "";
		
		if (utilitiesService != null) {
			OptionType workOption = utilitiesService.getOption("WORK");
			// A failure in getOption propagates to the caller and destroy is not called.
			value = workOption.getValue();
			try {
				utilitiesService.destroy();
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * 
	 * Determine if the file referred to by filename exists
	 * 
	 * @param filename
	 * @param fileService
	 * @return true if the file exists
	 */
	protected boolean doesFileExist(String filename, FileServiceInterface fileService) throws GeneralServiceExceptionHolder {
		
		boolean bfileExists = false;
		FilerefServiceInterface filerefService = null;
		AssignFileref assignFileref = null;
		
		try {

			assignFileref = new AssignFileref();
			// An empty requested name is passed in place of a fixed name, unlike writeFile and
			// readFile.
			assignFileref.setRequestedName("");
			assignFileref.setExternalFile(filename);
			filerefService = fileService.assignFileref(assignFileref);

			// ****************************************************************
			// Check the status of the resulting fileref
			// ****************************************************************
			if (filerefService != null) {

				// Any status other than FILE_EXISTS, or a null status, counts as not existing.
				FileInfo.Status fileStatus = filerefService.getFileInfo().getStatus();
				if (fileStatus != null)
					if (fileStatus.getValue().equals(FileInfoStatusType.FILE_EXISTS)) {
						bfileExists = true;
					}
			}
		}
		finally {
			
			if ( filerefService != null ) {
				DeassignFileref deassignFileref = new DeassignFileref();
				deassignFileref.setName(assignFileref.getRequestedName());
				// Exceptions thrown here, or in assignFileref, propagate; there is no catch block.
				fileService.deassignFileref(deassignFileref);
				filerefService.destroy();
			}
		}
		return bfileExists;
	}


	/**
	 * 
	 * Write an info message at the debug log level
	 * 
	 * @param infoString
	 */
	protected void info(String infoString) {
		log.debug("INFO  "+infoString);
	}
	
	/**
	 * 
	 * Write an error message at the debug log level
	 * 
	 * @param errorString
	 */
	protected void error(String errorString) {
		// Errors are logged at debug level, so with the usual INFO threshold they are not shown.
		log.debug("ERROR "+errorString);
	}
	
	protected WorkspaceServiceInterface getWorkspaceService(WorkspaceFactoryServiceInterface workspaceFactoryService, String workspaceName) 
		throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, MissingIdentityForDomainException, ConnectionExceptionHolder {
		
		WorkspaceServiceInterface workspaceService = null;
		
		// A null name asks for a default workspace; any other value is looked up by logical name.
		if (workspaceName == null) {
			workspaceService = workspaceFactoryService.newWorkspace();
		}
		else {
			workspaceService = workspaceFactoryService.newWorkspaceByLogicalName(workspaceName);
		}
		return workspaceService;
	}

}
