/*
 * Provides a remote file selector navigation model in which every operation is inert: void methods
 * do nothing and queries return fixed values such as null, an empty string, an empty array, zero,
 * -1 or false. The only state is the session ID stored by the constructor, which no method reads,
 * so calls may come in any order and repeated calls always give the same result. Callers must
 * handle null from methods such as getBasePath, getLocations, getPasteBuffer and
 * parseIntoFoldersAndLocations, while getRootLocation, getValidName and similar methods return an
 * empty string instead.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.MiningRFSNavigationModel;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.event.TableModelListener;

/**
 * Empty implementation of the MiningRFSNavigationModel
 */
public class MiningRFSNavigationModelImpl implements MiningRFSNavigationModel
{
   /**
    * Session identifier given at construction; the only instance state this model keeps.
    */
   private String _sessionId;
   
   /**
    * Stores the session ID as given, without checking it for null or emptiness.
    */
   public MiningRFSNavigationModelImpl(String sessionId) {
      _sessionId = sessionId;
   }

   public RemoteFileMetadataInterface addFolder(String path, String folderName) {
      return null;
   }

   public void addPropertyChangeListener(PropertyChangeListener listener) {
      
   }

   public void addTableModelListener(TableModelListener listener) {
      
   }

   public void addToPasteBuffer(Object node) {
      
   }

   /**
    * Returns an empty string, not null, for any location and entry file, so the result can be
    * concatenated without a null check.
    */
   public String buildFullyQualifiedLocation(String location, String entryFile) {
      return "";
   }

   public void cancelLoadFileInfo() {
      
   }

   public void clearPasteBuffer() {
      
   }

   public void deleteItem(RemoteFileMetadataInterface nodeOfItemToDelete) {
      
   }

   public String getBasePath() {
      return null;
   }

   public Class<?> getColumnClass(int columnIndex) {
      return null;
   }

   /**
    * Reports zero columns; with getRowCount also returning zero, the model describes an empty
    * table.
    */
   public int getColumnCount() {
      return 0;
   }

   public int getColumnIndex(String column) {
      return 0;
   }

   public String getColumnName(int columnIndex) {
      return null;
   }

   /**
    * Each call returns a new empty array rather than null, so callers can read its length
    * directly.
    */
   public String[] getFileInfo(String fileName) {
      return new String[0];
   }

   public String[] getFileInfo(String folderLocation, String fileName, String fileType) {
      return new String[0];
   }

   public String getLocation() {
      return null;
   }

   public String getLocationForFolderItem(String fileName) {
      return "";
   }

   public List getLocations() {
      return null;
   }

   /**
    * Returns -1 here, whereas getColumnIndex returns 0 for any column name.
    */
   public int getLocationsCurrentPathIndex() {
      return -1;
   }

   public RemoteFileMetadataInterface getNodeAt(int rowIndex) {
      return null;
   }

   public List getPasteBuffer() {
      return null;
   }

   public int getPasteBufferCommandType() {
      return 0;
   }

   public String getRootLocation() {
      return "";
   }

   public int getRowCount() {
      return 0;
   }

   public String getServerName() {
      return null;
   }

   public String getValidName(String fileName) {
      return "";
   }

   public String getValidNameStatus(String fileName) {
      return "";
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      return null;
   }

   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }

   public boolean isExistingFileItem(String path, String itemName) {
      return false;
   }

   public boolean isExistingSubFolder(String path, String folderName) {
      return false;
   }

   public boolean isFileDuplicate(String path, String fileName, String selectedFileType) {
      return false;
   }

   public boolean isFolderPopulated(RemoteFileMetadataInterface folderNode) {
      return false;
   }

   public boolean isRefreshNeeded() {
      return false;
   }

   public boolean isTableEditable() {
      return false;
   }

   public boolean isUpwardPathRestricted() {
      return false;
   }

   /**
    * Declares Exception but completes without throwing or loading anything.
    */
   public void loadFileInfo() throws Exception {
      
   }

   public void moveItem(RemoteFileMetadataInterface itemNode) {
      
   }

   /**
    * Returns null through an explicit cast; the path is never parsed.
    */
   public String[][] parseIntoFoldersAndLocations(String path) {
      return (String[][])null;
   }

   public void removeTableModelListener(TableModelListener listener) {
      
   }

   public void renameFolder(RemoteFileMetadataInterface folderNode, String newFolderName) {
      
   }

   public void setFilterValues(List list) {
      
   }

   public void setLocation(String path) {
      
   }

   public void setPasteBufferCommandType(int commandType) {
      
   }

   public void setRefreshNeeded(boolean needsRefresh) {
      
   }

   public void setTableEditable(boolean editable) {
      
   }

   public void setValueAt(Object value, int rowIndex, int columnIndex) {
      
   }

/**
 * Both renameItem overloads, by node or by row index, leave everything unchanged.
 */
public void renameItem(RemoteFileMetadataInterface nodeOfItemToRename, String newName) {
	
}

public void renameItem(int indexOfItemToRename, String newName) {
	
}

/**
 * Reports false for any path, and the declared exceptions are never thrown.
 */
@Override
public boolean isExistingFileItem(String pathAndName) throws ApplicationException, PlatformException {
	return false;
}

/**
 * Like the file check above, every folder lookup reports false without contacting anything.
 */
@Override
public boolean isExistingFolder(String pathAndName) throws ApplicationException, PlatformException {
	return false;
}

}
