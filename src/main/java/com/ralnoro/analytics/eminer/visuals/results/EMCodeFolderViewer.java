package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.RemoteDataViewer;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.UIFactory;
import com.ralnoro.analytics.spkviewer.visuals.results.CodeFolderViewer;

import java.awt.Cursor;
import java.awt.Window;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Enterprise miner specific implementation added to allow folder data sets to be displayed.
 * 
 */
public class EMCodeFolderViewer extends CodeFolderViewer 
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals.results");
	private ArrayList <String>tablesOpen = new ArrayList<String>();
	private static final String TEMP_LIBRARY_NAME = "_emlib";
	
	/** List of file types to show for viewer (i.e. in addition to the existing file types) */
	protected  String additionalFileTypesToShow [] =
		{".sas7bdat"}; 

		protected String[] getFolderContentsForKey() {
			return getFolderContents(m_key);
		}
	
		protected Reader getFileReader(String key, String filename)throws Exception {
			return getReader(key,filename);
		}
		
		/**
		 * Default set of file types to show: the superclass types followed by the additional types.
		 * 
		 * @return String[] of file types to show in the results viewer.
		 */
		protected String[] getDefaultFileTypes() {
			// Result is the superclass types followed by the additional ones; with three
			// superclass types and one extra the array holds four.
			String[] superClassDefaultFileTypes = super.getDefaultFileTypes();
			int addFilesCnt = additionalFileTypesToShow.length;
			String fileTypes[] = new String[superClassDefaultFileTypes.length+ addFilesCnt];
			System.arraycopy(superClassDefaultFileTypes, 0, fileTypes, 0, superClassDefaultFileTypes.length);
			for ( int i = 0; i < addFilesCnt; i++)
			{
				fileTypes[superClassDefaultFileTypes.length+i] = additionalFileTypesToShow[i];
			}
			return fileTypes;
		}
		/**
		 * Implementation of routine to handle display of objects that are of a proper table form.
		 */
		protected void handleTableFileType(String file) throws Exception
		{
			try
			{
				handleSASDatasetFileType(file);
				m_viewer.setText("");
			}
			catch(Throwable e)
			{
				// Any Throwable, errors included, is rethrown as a plain Exception carrying only
				// the message, so the original stack trace is lost here.
				throw new Exception (e.getLocalizedMessage());
			}
		}
		
	    /**
		 * Convenience method to test if the input file is table like.
		 * This is a SAS dataset.
		 * 
		 * @param file Input File name to evaluate if it should be displayed as a table.
		 * 
		 * @return boolean - True if the file is a table like display.
		 */
	    protected boolean isTableDisplay(String file) {
	    	// Case-sensitive suffix match, so ".SAS7BDAT" is not shown as a table.
	    	return (file.endsWith(".sas7bdat")) ;
	    	
	    }
	    
		
		
		private void handleSASDatasetFileType(String file) throws Throwable{			
			SASService sas = null;
			String datasetName = null;
			try
			{
				showCursor(Cursor.WAIT_CURSOR);
				// A file "scores.sas7bdat" becomes "_emlib.scores"; the name is also the key used
				// to find an already open view and to dispose it later.
				datasetName = TEMP_LIBRARY_NAME + "." + file.substring(0, file.lastIndexOf(".sas7bdat"));
				String folderPath = getReportFolderPath(m_key);
				// With no report folder nothing is opened and no session is started, so the
				// finally block only resets the cursor.
				if (folderPath != null) {
					
					sas = Main.getActiveProject().beginSASSession();
					// single quotes inside the quoted SAS path are doubled
					String sasCodeForLibname = "LIBNAME " + TEMP_LIBRARY_NAME + " '" +folderPath.replace("'", "''")+"';" ;
					// The library must be assigned before the viewer opens the data set, because
					// the data set name refers to it.
					VisualUtilities.submitSASCode(sas, sasCodeForLibname);
					logger.debug("Executed sas code to allocate libname:"+sasCodeForLibname);
					// Bring an already open view of the data set to the front
					if (UIFactory.isViewOpen(datasetName))
					{
						UIFactory.viewToFront(datasetName);
					}
					else
					{
						RemoteDataViewer.show(sas, datasetName, Main.window, true);
						// Only newly opened views are recorded; a view brought to the front is
						// already listed.
						tablesOpen.add(datasetName);
					}
				}
			}
			finally
			{
				// Restored in finally so a failed open does not leave the window stuck on the wait
				// cursor.
				showCursor(java.awt.Cursor.DEFAULT_CURSOR);
				if(sas != null){
					try
					{
						// Clearing the libname runs before the session ends, and the inner finally
						// still ends the session if this submit throws.
						VisualUtilities.submitSASCode(sas, "LIBNAME " + TEMP_LIBRARY_NAME);
						logger.debug("Executed sas code to de-allocate libname :LIBNAME "+TEMP_LIBRARY_NAME);
					}finally
					{
						Main.getActiveProject().endSASSession();
						
					}
				}				
			}
		}
		
		private void showCursor(int cursorType)
		{
			Window window = SwingUtilities.getWindowAncestor(this);
			if(window != null)
				window.setCursor(Cursor.getPredefinedCursor(cursorType));
		}
		
	    /**
		 * Convenience method to test if the input file type is valid.
		 * 
		 * @return boolean - True if the file is valid
		 */
		protected boolean isValidFileTypes()
		{
			// Compared without a leading dot, unlike the file-type list.
			return "class".equals(getSaveFileExtension()) || "sas7bdat".equals(getSaveFileExtension());
		}
		
		protected InputStream getInputStreamForFile() throws Exception 
		{

			return getInputStream(m_key, m_files[m_current]);
		}
		
		protected void disposeAdditionalViews()
		{
			// Views the user closed earlier are still listed and are disposed again.
			if (tablesOpen != null){
				for ( int index = 0; index < tablesOpen.size(); index++)
				{
					UIFactory.disposeView( tablesOpen.get(index));
				}
			}
		}
}
