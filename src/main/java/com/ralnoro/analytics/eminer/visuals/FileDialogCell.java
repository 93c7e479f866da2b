/*
 * Edits a table cell that holds a path through a chooser instead of typed text. showDialog reads
 * the property's FileDialogControl action and the active project's separator. For the Metadata
 * action it runs selectMetadataPath through ProcessRunner. That method shows a directories-only
 * navigation panel and passes the first chosen folder to setCellValue. setCellValue updates both
 * visible texts, ends editing and writes the value into the table model under propertyName.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.controls.FileDialogControl;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.visuals.metadata.EMRFSHelper;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The table cell editor and renderer for the values containing full path to
 * files.
 */
public class FileDialogCell extends DialogCell
{

    public void init()
    {
        super.init();
        // The field is read-only, so the value changes only through the dialog.
        textField.setEditable(false);
        showValue = true;
    }

    public void showDialog()
    {
        FileDialogControl control = 
                        (FileDialogControl)getPropertyDescriptor().getControl();
        // Only the Metadata action, matched ignoring case, opens anything; any other action
        // returns once the separator is set.
        String action = control.getAction();
        _project = Main.getActiveProject();
        try 
        {
            serverSeparator = _project.getSeparator();
            // A null or blank project separator falls back to the local file.separator; if reading
            // it throws, the error is handled and no dialog opens.
            if (null == serverSeparator || serverSeparator.trim().equals("")) 
            {
                serverSeparator = FILE_SEPARATOR;
            }
        } 
        catch (Throwable t) 
        {
            ExceptionHandler.handle(t);
            return;
        }
        if (action.equalsIgnoreCase("Metadata"))
        {
            try 
            {
                Process process = new Process() 
                {
                    public void run() throws Throwable 
                    {
                        selectMetadataPath();
                    }
                };
                ProcessRunner.run(process, 
                            RB.getString("messages.openmetadata.txt"),
                            Main.window);                
            } 
            catch (Throwable ioex) 
            {
                // Any Throwable from the run ends showDialog after an error message over the main
                // window.
                String title = RB.getString("messages.openmetadata.failed.txt");
                String message = RB.getString("titles.messageDialog." + 
                                              "openmetadata.failed.txt");
                JOptionPane.showMessageDialog(Main.window,
                                              message, title,
                                              JOptionPane.ERROR_MESSAGE);
                return;
            } 
        }
    }
    /**
     * Displays the Metadata Navigation Dialog for the user to select a folder 
     * from Metadata Repository Server. 
     * @return boolean - returns true for success, false for cancel or when
     * the services could not be initialized.
     * @throws EMrfsCancelException
     */
    private boolean selectMetadataPath()
        throws EMrfsCancelException
    {
        Map<String, String> fileTypes = new LinkedHashMap<String, String>();
        NavigationServiceFileSelectorPanel panel = null;  
        // In scale-down mode the services are set up on first use; if that setup fails, false is
        // returned and no panel is shown.
        if (Main.WIP_SCALEDOWN)
        {
            if (Main.em.getMiningResultsServiceSD() == null)
                if (VisualUtilities.initEnterpriseMinerServicesScaledown() == false)
                    return false;
            panel = EMRFSHelper.displayNavigationDialogSD(fileTypes, 
                NavigationServiceFileSelectorPanel.DIRECTORIES_ONLY);
        }
        else
        {
            panel = EMRFSHelper.displayNavigationDialog(fileTypes, 
                NavigationServiceFileSelectorPanel.DIRECTORIES_ONLY);            
        }

        // Queued on the event thread, so the name text is cleared after the current event finishes
        // rather than at once.
        clearNameField(panel);
        panel.setFileNameFieldEnabled(false);
        String title = getPropertyDescriptor().getDisplayName();
        NavigationServiceFileSelectorPanel.showDialog(new JFrame(), title, true, 
                2, panel);
        // The list is read before the cancel check; only its first entry is used, and an empty
        // list leaves the value unchanged while still returning true.
        List fileNames = panel.getReturnedInformation(true);
        if(panel.isCancelled()) return false;
        if(fileNames != null && fileNames.size() > 0) {
            String selectedFileName = (String)fileNames.get(0);
            // The chosen folder path is appended to the fixed metaserver prefix, so PathUrl can
            // derive the display path stored in the cell.
            PathUrl pathUrl = new PathUrl("SBIP://METASERVER" + 
                    selectedFileName);
            setCellValue(pathUrl.getDisplayPath());
        }
        return true;
    }
    private void clearNameField(final NavigationServiceFileSelectorPanel panel){
        SwingUtilities.invokeLater(new Runnable(){
       public void run() {
          panel.filePanel.clearFileNameText();
       }
    });
    }
    /**
     * Editing stops before the table model receives the value; cellValue must not be null, since
     * toString is called on it.
     */
    private void setCellValue(Object cellValue)
    {
        value = cellValue;
        textField.setText(value.toString());
        dialogLauncher.setText(value.toString());
        fireEditingStopped();
        tableModel.setPropertyValue(propertyName, value);
    }
    /**
     * Set again from Main.getActiveProject on each showDialog.
     */
    MiningProject _project;
    private final String FILE_SEPARATOR = 
            System.getProperty("file.separator");
    /**
     * showDialog replaces it with the project's separator.
     */
    String serverSeparator = FILE_SEPARATOR;
}
