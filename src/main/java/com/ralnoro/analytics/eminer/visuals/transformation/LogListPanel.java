/*
 * Swing panel that shows log lines in a LogListViewer and offers save, print, copy, select-all,
 * clear, find and go-to-line through a rebuilt popup menu and forwarding methods. The log comes
 * from getLogList, which this class answers with null after printing a message, so subclasses
 * override it. refresh turns the lines, line types and carriage controls into a LogListHolder and
 * appends it to the viewer; refreshLogPanel runs refresh on a worker thread. The constructor needs
 * a parent window whose container is a JFrame, and dispose or cleanup release the viewer and
 * menus.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.LogList;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.EMDropTargetAdapter;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class LogListPanel extends JPanel implements ActionListener {
	/**
	 * Set only by setEMDropTarget; dispose removes the listener and clears both fields.
	 */
	private DropTarget dropTarget;
	private DropTargetListener m_dtl;
	/**
	 * Passed to every viewer built by getLogListViewer; the constructor turns line numbers on in
	 * it.
	 */
	protected CodeEditorDefaults m_Defaults = new CodeEditorDefaults( (String) null );
	protected LogListViewer m_output;
	/**
	 * Passed into each new viewer; in this class it is only cleared, in dispose.
	 */
	protected LogListHolder m_outputListHolder;
	private JMenuItem m_printItem;
	protected MiningProject m_project;
	private JMenuItem m_saveAsItem;
	private TextSearchPanel output_TextSearch;

	private int type = 5;
	private Window _parent;
	public LogListPanel( MiningProject p, Window parent ) {
		this( p, parent, true );
	}

	/**
	 * refresh chooses between loading the log on a worker thread and starting with an empty
	 * editor.
	 */
	public LogListPanel( MiningProject p, Window parent, boolean refresh ) {

		this.m_project = p;
		_parent = parent;
		m_Defaults.setShowLineNumbers( true, false );

		// Any failure while fetching the log list is printed and construction continues; the
		// returned values are discarded.
		try {
			LogList l = getLogList();
			l.getLines();
			l.getLineTypes();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The viewer is created only if none is set yet.
		if ( this.m_output == null) {
			this.m_output = getLogListViewer();
		}

		this.m_output.appendLine( "" );

		//Set the disable prompt for unsave data
		this.m_output.enablePromptForUnsavedData( false );

		this.setLayout( new BorderLayout() );
		this.add( this.m_output, BorderLayout.CENTER );
		updatePopupMenu();
		
		output_TextSearch = new TextSearchPanel( m_output );

		if (refresh)
			refreshLogPanel();
		else {

			// Clears the text, including the empty line appended above, when no refresh is
			// requested.
			this.m_output.getEditorPane().setText( "" );
		}
	}

	/**
	 * Runs refresh on WorkerThreadPool instead of the calling thread; any exception that reaches
	 * the task goes to ExceptionHandler.
	 */
	public void refreshLogPanel() {
		Runnable task = new Runnable() {
			public void run() {
				try {
					refresh();
				} catch (Exception ex) {
					ExceptionHandler.handle( ex );
				}
			}
		};
		WorkerThreadPool.getInstance().execute( task );

	}

	private void updatePopupMenu() {
		JPopupMenu popup = this.m_output.getEditorPane().getPopupMenu();
		// Drops the viewer's default popup entries before the menu is rebuilt.
		popup.removeAll();

		JMenu file = new JMenu();
		VisualUtilities.setup( file, RB.getString( "menus.main.file.txt" ) );

		JMenuItem item = null;
		item = new JMenuItem();
		// Kept in a field so actionPerformed can identify the source by identity and dispose can
		// detach it.
		m_saveAsItem = item;
		VisualUtilities.setup( m_saveAsItem, RB.getString("menus.main.saveas.txt") );
		m_saveAsItem.addActionListener( this );
		file.add( m_saveAsItem );

		item = new JMenuItem();
		m_printItem = item;
		VisualUtilities.setup( m_printItem, RB.getString( "menus.main.print.txt" ) );
		item.addActionListener( this );
		file.add( m_printItem );
		popup.add( file );

		popup.addSeparator();

		// These items wrap the viewer's own named actions, so they behave like the editor
		// commands.
		item = new JMenuItem( this.m_output.getAction( "copy-to-clipboard" ) );
		VisualUtilities.setup( item, RB.getString( "menus.main.copy.txt" ) );
		popup.add( item );

		item = new JMenuItem( this.m_output.getAction( "select-all" ) );
		VisualUtilities.setup( item, RB.getString( "menus.main.selectAll.txt" ) );
		popup.add( item );

		item = new JMenuItem( this.m_output.getAction( "clear-all" ) );
		VisualUtilities.setup( item, RB.getString( "menus.main.clearAll.txt" ) );
		popup.add( item );

		popup.addSeparator();

		item = new JMenuItem( this.m_output.getAction( "find-dialog" ) );
		VisualUtilities.setup( item, RB.getString( "menus.main.findandreplace.txt" ) );
		popup.add( item );

		item = new JMenuItem( m_output.getAction( "goto-line" ) );
		VisualUtilities.setup( item, RB.getString( "menus.main.logoutput.gotoline.txt" ) );
		popup.add( item );
	}

	public void actionPerformed( ActionEvent ae ) {
		Object source = ae.getSource();
		// Only the two File items are handled here; the other items carry their own actions.
		if ( source == this.m_saveAsItem ) {
			saveAs();
		} else if ( source == this.m_printItem ) {
			this.m_output.printDlg();
		}
	}

	public void requestLogPanelFocus() {
		this.m_output.requestFocus();
		this.m_output.getEditorPane().requestFocus();
	}
	public boolean canCopy() {
		// Requests focus first and then asks the viewer whether a selection can be copied.
		this.m_output.getEditorPane().requestFocus();
		return this.m_output.canCopy();
	}

	public boolean canCut() {
		// Cut is offered exactly when copy is.
		return canCopy();
	}

	public boolean canPaste() {
		return false;
	}

	public void clearAll() {
		this.m_output.getEditorPane().requestFocus();
		this.m_output.getEditorPane().getCodeEditorDocument().doClearAll();
	}

	public void copy() {
		this.m_output.requestFocus();
		this.m_output.getAction( "copy-to-clipboard" ).actionPerformed( null );
	}

	public void cut() {
		this.m_output.requestFocus();
		this.m_output.getAction( "cut-to-clipboard" ).actionPerformed( null );
	}

	public boolean canRedo() {
		return false;
	}

	public boolean canUndo() {
		return false;
	}

	public void paste() {
	}

	public void redo() {
	}

	/**
	 * Detaches menu listeners, then the drop target, the search panel and finally the viewer. When
	 * setEMDropTarget was never called, dropTarget is null and the resulting exception is caught
	 * silently.
	 */
	public void dispose() {
		if ( this.m_saveAsItem != null ) {
			VisualUtilities.removeMenuItemActions( this.m_saveAsItem );
			this.m_saveAsItem.removeActionListener( this );
		}
		if ( this.m_printItem != null)
			VisualUtilities.removeMenuItemActions(m_printItem);
		
		m_saveAsItem = null;
		m_printItem = null;
		m_outputListHolder = null;
		try {
			dropTarget.removeDropTargetListener( m_dtl );
			dropTarget = null;
			m_dtl = null;
		} catch (Exception e) {
		}
		
		if ( output_TextSearch != null ) {
			output_TextSearch.dispose();
			output_TextSearch = null;
		}

		if ( this.m_output != null ) {
			// Empties the document before the viewer is cleaned up and removed.
			this.clearAll();
			JPopupMenu popup = this.m_output.getEditorPane().getPopupMenu();
			VisualUtilities.destroyPopupMenu( popup );
			m_output.cleanup();
			this.remove( this.m_output );
		}
	}

	public void findReplace() {
		this.m_output.getEditorPane().requestFocus();
		this.m_output.getAction( "find-dialog" ).actionPerformed( null );
	}

	public void gotoLine() {
		this.m_output.getEditorPane().requestFocus();
		this.m_output.getAction( "goto-line" ).actionPerformed( null );
	}

	public void performUpdate() {
		refresh();
	}

	public void print() {
		this.m_output.printDlg();
	}

	public void saveAs() {
		try {
			save();
		} catch (Throwable t) {
			ExceptionHandler.handle( t );
		}
	}

	public Component getDndDropTarget() {
		return null;
	}

	public DropTarget getDropTarget() {
		return this.dropTarget;
	}

	/**
	 * A null component is ignored; each call creates a new adapter and DropTarget and replaces the
	 * earlier references.
	 */
	public void setEMDropTarget( Component c ) {
		if ( c == null )
			return;

		this.m_dtl = new EMDropTargetAdapter();
		this.dropTarget = new DropTarget();
		this.dropTarget.setComponent( c );
		try {
			this.dropTarget.addDropTargetListener( this.m_dtl );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected LogList getLogList() throws PlatformException {
		System.out.println("LogListPanel get log need more work");
		return null;
	}

	/**
	 * Unlike dispose, this leaves the menus in place and nulls m_output.
	 */
	public void cleanup() {

		if ( this.m_output != null ) {
			this.clearAll();
			this.m_output.cleanup();
			this.m_output = null;
		}
	}

	public void setParent(Window parent) {
		this._parent = parent;
	}

	protected LogListViewer getLogListViewer() {
		// Casts the parent window's container to JFrame, so _parent must be set and its parent
		// must be a JFrame or null, otherwise the cast fails. This overload always uses type 5.
		return new LogListViewer( (JFrame) _parent.getParent(), 5, this.m_outputListHolder, this.m_Defaults );
	}

	protected LogListViewer getLogListViewer( int type ) {
		return new LogListViewer( (JFrame) _parent.getParent(), type, this.m_outputListHolder, this.m_Defaults );
	}

	public void refresh() {
		try {
			LogList l = getLogList();
			StringSeqHolder ssh = l.getLines();
			LineTypeSeqHolder ltsh = l.getLineTypes();
			CarriageControlSeqHolder ccsh = l.getCarriageControls();
			LogListHolder listholder = new LogListHolder( ssh, ccsh, ltsh );

			// When no viewer exists, one is created and this listholder is not appended; only an
			// existing viewer receives the lines.
			if ( this.m_output == null) {
				this.m_output = getLogListViewer();
			} else {
				this.m_output.append( listholder );
			}

			listholder = null;
			l = null;
			ssh = null;
			ccsh = null;
		} catch (Throwable e) {
			// Any Throwable, including a failed log fetch, goes to ExceptionHandler instead of the
			// caller.
			ExceptionHandler.handle( e );
		}
	}
	
	/**
	 * Same pattern as refresh(), but appends one given line.
	 */
	public void refresh( String log ) {

		try {
			if ( this.m_output == null) {
				this.m_output = getLogListViewer();
			} else { 
				this.m_output.appendLine( log );
			}
			
		} catch (Throwable e) {
			ExceptionHandler.handle( e );
		}	
		
	}

    public void selectAll() {
        this.m_output.getEditorPane().requestFocus();
        this.m_output.getAction( "select-all" ).actionPerformed( null );
    }

	protected void save() throws IOException {
		JFileChooser fd = new JFileChooser();
		fd.setMultiSelectionEnabled( false );
		fd.setFileSelectionMode( JFileChooser.FILES_ONLY );
		// The extension test below ignores case, so "run1" is saved as "run1.log" while "RUN1.LOG"
		// is kept as is.
		String ext = getSaveFileExtension().toLowerCase();
		SimpleFileFilter filter = new SimpleFileFilter( new String[] { ext }, getSaveFileExtensionDescription() );

		fd.addChoosableFileFilter( filter );
		fd.setAcceptAllFileFilterUsed( false );

		// use last file access path if there is one.
		if ( Main.lastFileIOPath != null) {
			fd.setCurrentDirectory( new File( Main.lastFileIOPath ) );
		}
		int rc = fd.showSaveDialog( this );

		if ( rc == JFileChooser.APPROVE_OPTION ) {
			File file = fd.getSelectedFile();
			if ( file == null)
				return;

			// The path is recorded before the extension is added and before the overwrite prompt,
			// so it is stored even if the user then declines.
			Main.lastFileIOPath = file.getAbsolutePath();

			if ( !file.getName().toLowerCase().endsWith( ext ) )
				file = new File( file.getAbsolutePath() + "." + ext );

			if ( file.exists() ) {
				// 0 is YES_OPTION; choosing No or closing the dialog aborts the save.
				if ( JOptionPane.showConfirmDialog( Main.window, MessageFormat.format( RB.getString( "messages.diagram.saveOverwrite.fmt.txt" ),
						new Object[] { ( file.getName() ) } ), RB.getString( "titles.messageDialog.confirm.txt" ), JOptionPane.YES_NO_OPTION ) != 0)
					return;
			}

			write( file );
		}
	}

	public String getText() {
		return this.m_output.getText();
	}

	protected void write( File file ) throws IOException {
		// The writer uses the platform default charset, and closing the buffered writer flushes
		// the text and closes the file stream under it.
		OutputStream stream = new FileOutputStream( file );
		OutputStreamWriter writer = new OutputStreamWriter( stream );
		BufferedWriter bwriter = new BufferedWriter( writer );
		bwriter.write(getText());
		bwriter.close();
	}

	public String getSaveFileExtension() {
		// Returned without a dot; save adds the dot when it appends the extension.
		return "log";
	}

	public String getSaveFileExtensionDescription() {
		return RB.getString( "labels.filters.log.txt" );
	}
}
