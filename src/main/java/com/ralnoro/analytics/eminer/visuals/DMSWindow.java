package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.EditAction;
import com.ralnoro.analytics.eminer.visuals.actions.FileAction;

import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Base class for internal windows. It and its subclasses 
 * encapsulate many of the actions performed on these types of windows (e.g. copy / paste of text).  
 */
public abstract class DMSWindow extends EMInternalFrame {

    /**
     * Constructor
     * 
     * @param title
     * @param resizable
     * @param closable
     * @param maximizable
     * @param iconifiable
     */
    public DMSWindow(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {

        super(title, resizable, closable, maximizable, iconifiable);
        // Closing hides the frame instead of disposing it, so the same instance can be shown
        // again.
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
        this.addInternalFrameListener(new InternalFrameListener() {

            public void internalFrameActivated(InternalFrameEvent e) {
                // Points the shared File > Close action at this window each time it becomes
                // active.
                FileAction.CLOSE.setTarget(DMSAction.CLOSE);
            }

            public void internalFrameClosed(InternalFrameEvent e) {
            }

            public void internalFrameClosing(InternalFrameEvent e) {
            }

            public void internalFrameDeactivated(InternalFrameEvent e) {
            }

            public void internalFrameDeiconified(InternalFrameEvent e) {
            }

            public void internalFrameIconified(InternalFrameEvent e) {
            }

            public void internalFrameOpened(InternalFrameEvent e) {
                // Fills the desktop when first opened. This requires the frame to be in a desktop
                // pane by then.
                Dimension d = getDesktopPane().getSize();
                setSize(d);

            }
        });

    }

    /**
     * Whether or not this window supports a copy operation. Although this class does not support copy / paste, the 
     * methods are provided as an interface and any subclass that wishes to provide this functionality will likely
     * wish to override these methods.    
     * 
     * @see DMSWindow#copy()
     * 
     * @return true if copy operations are supported, else false
     */
    public boolean canCopy() {
        return false;
    }

    /**
     * Whether or not this window supports a cut operation. Although this class does not support cut / paste, the 
     * methods are provided as an interface and any subclass that wishes to provide this functionality will likely
     * wish to override these methods.
     * 
     * @see DMSWindow#cut() 
     * 
     * @return true if cut operations are supported, else false
     */
    public boolean canCut() {
        return false;
    }

    /**
     * Whether or not this window supports a paste operation. Although this class does not support copy / paste, the 
     * methods are provided as an interface and any subclass that wishes to provide this functionality will likely
     * wish to override these methods.     
     * 
     * @see DMSWindow#paste()
     * @return true if paste operations are supported, else false
     */
    public boolean canPaste() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public boolean canUndo() {
        return false;
    }

    /**
     * Copies the contents of the current window to the clipboard. Leaving this method empty as
     * copy functionality should be a dummy operation. Classes wishing to provide this ability for
     * their implemented DMSWindow subclasses will override this method. 
     */
    public void copy() {
    }

    /**
     * If this window supports cut operations, the selected text / object will be placed on the clipboard. Leaving this method empty as
     * cut functionality should be a dummy operation. Classes wishing to provide this ability for
     * their implemented DMSWindow subclasses will override this method.  
     */
    public void cut() {
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.EMInternalFrame#doDefaultCloseAction()
     */
    public void doDefaultCloseAction() {
        // Read before closing, because the frame is no longer selected afterwards.
        final boolean wasActive = this.isSelected();
        super.doDefaultCloseAction();
        // Deferred so that it runs after the close has been processed, moving focus to the main
        // window and disabling the edit actions only if this window was the active one.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Main.window.requestFocus();
                if (wasActive)
                    EditAction.disable();
            }
        });

    }

    /**
     * Launch a dialog to find / replace a given String. Leaving this method empty as
     * this class does not allow the find / replace functionality. Classes wishing to provide this ability for
     * their implemented DMSWindow subclasses will override this method. 
     */
    public void findReplace() {
    }

    /**
     * Jump to a user-specified line number. Leaving this method empty as
     * this class does not allow the jump functionality. Classes wishing to provide this ability for
     * their implemented DMSWindow subclasses will override this method. 
     */
    public void gotoLine() {
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.EMInternalFrame#saveAs()
     */
    public void saveAs() {
    	// Errors are reported through ExceptionHandler instead of being thrown, because saveAs
    	// declares no checked exceptions.
    	try {
    		save();
    	}
    	catch (Throwable t) {
    		ExceptionHandler.handle(t);
    	}
    	
    }

    /**
     * Returns the save file extension ("sas", "txt").
     * 
     * @return the file extension used when saving
     */
    protected abstract String getSaveFileExtension();

    /**
     * Returns the Save File extension description.
     * 
     * @return the description shown for the save file filter
     */
    protected abstract String getSaveFileExtensionDescription();

    /**
     * Asks the user for a file and writes the window's text to it
     */
    protected void save() throws IOException {
        JFileChooser fd = new JFileChooser();

        fd.setMultiSelectionEnabled(false);
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

        String ext = getSaveFileExtension().toLowerCase();
        SimpleFileFilter filter = new SimpleFileFilter(new String[] { ext }, getSaveFileExtensionDescription());

        fd.addChoosableFileFilter(filter);
        fd.setAcceptAllFileFilterUsed(false);

        if (Main.lastFileIOPath != null) {
            File f = new File(Main.lastFileIOPath);
            fd.setCurrentDirectory(f);
        }

        int rc = fd.showSaveDialog(this);
        if (rc == JFileChooser.APPROVE_OPTION) {
            File file = fd.getSelectedFile();
            if (file == null)
                return;

            // The full file path is stored. Passed back to setCurrentDirectory next time, a file
            // path is expected to open at its parent folder.
            Main.lastFileIOPath = file.getAbsolutePath();

            String fileName = file.getName().toLowerCase();
            // Matches on the suffix only, so "reportsas" with ext "sas" gets no ".sas" added.
            if (!fileName.endsWith(ext)) {
                file = new File(file.getAbsolutePath() + "." + ext);
            }

            // The check runs on the name after the extension is added, so overwriting "a.sas" is
            // confirmed even if the user typed "a".
            if (file.exists()) {
                int n = JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(
                        RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()), RB
                        .getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION);
                if (n != JOptionPane.YES_OPTION)
                    return;
            }

            write(file);
        }
    }

    protected abstract String getText();

    protected void write(File file) throws IOException {
        OutputStream stream = new FileOutputStream(file);
        // Uses the platform default charset.
        OutputStreamWriter writer = new OutputStreamWriter(stream);
        // If write throws, the writer is not closed and the file handle stays open.
        BufferedWriter bwriter = new BufferedWriter(writer);
        bwriter.write(getText());
        bwriter.close();

    }
}
