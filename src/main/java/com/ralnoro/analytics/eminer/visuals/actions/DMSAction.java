/*
 * Shared menu and toolbar actions for the program editor, log, output and explorer windows. Each
 * id gets one static instance whose name and icon are chosen in the constructor. actionPerformed
 * sends show, hide, submit and stop requests to the static windowManager, and editing commands
 * such as undo, copy or print to the static current window. isEnabled is worked out on every call
 * from the active project and that window. setWindow and setLog replace the shared windows, so a
 * window must be set before editing commands can be enabled.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.DMSWindow;
import com.ralnoro.analytics.eminer.visuals.DMSWindowManager;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.IntegratedProgramEditorWindow;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.MainDesktop;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.editor.CodeEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DMSAction extends EMAction
{
	private static final long serialVersionUID = -2864949041445056802L;
	private static final int ID_CLEARALL = 8;
	private static final int ID_CLOSE = 17;
	private static final int ID_COPY = 4;
	private static final int ID_CUT = 6;
	private static final int ID_FINDREPLACE = 11;
	private static final int ID_GOTOLINE = 12;
	public static final int ID_LOG = 1;
	private static final int ID_OPEN = 15;
	public static final int ID_OUT = 2;
	private static final int ID_PASTE = 5;
	public static final int ID_PGM = 0;
	private static final int ID_PRINT = 14;
	private static final int ID_PRINTPREVIEW = 141;
	private static final int ID_REDO = 10;
	private static final int ID_SAVEAS = 13;
	private static final int ID_SELECTALL = 7;
	private static final int ID_SUBMIT = 3;
	private static final int ID_UNDO = 9;
	private static final int ID_UPDATE = 16;
	public static final int ID_EXPLORER = 20;
	public static final int ID_STOPCODERUN = 21;
	public static final DMSAction CLEARALL = new DMSAction(ID_CLEARALL);
	public static final DMSAction CLOSE = new DMSAction(ID_CLOSE);
	public static CodeEditor codeEditor = null;
	public static final DMSAction COPY = new DMSAction(ID_COPY);
	public static final DMSAction CUT = new DMSAction(ID_CUT);
	public static final DMSAction FINDREPLACE = new DMSAction(ID_FINDREPLACE);
	public static final DMSAction GOTOLINE = new DMSAction(ID_GOTOLINE);
	public static volatile DMSWindow log = null;
	public static final DMSAction LOG = new DMSAction(ID_LOG);
	public static final DMSAction OPEN = new DMSAction(ID_OPEN);
	public static final DMSAction OUT = new DMSAction(ID_OUT);
	public static final DMSAction PASTE = new DMSAction(ID_PASTE);
	public static final DMSAction PGM = new DMSAction(ID_PGM);
	public static final DMSAction PRINT = new DMSAction(ID_PRINT);
	public static final DMSAction PRINTPREVIEW = new DMSAction(ID_PRINTPREVIEW);
	public static final DMSAction REDO = new DMSAction(ID_REDO);
	public static final DMSAction SAVEAS = new DMSAction(ID_SAVEAS);
	public static final DMSAction SELECTALL = new DMSAction(ID_SELECTALL);
	public static final DMSAction SUBMIT = new DMSAction(ID_SUBMIT);
	public static final DMSAction STOPCODERUN = new DMSAction(ID_STOPCODERUN);
	public static final DMSAction UNDO = new DMSAction(ID_UNDO);
	public static final DMSAction UPDATE = new DMSAction(ID_UPDATE);
	public static final DMSAction EXPLORER = new DMSAction(ID_EXPLORER);
	/**
	 * volatile so an assignment through setWindow is seen by other threads without locking;
	 * isEnabled reads it on every call.
	 */
	public static volatile DMSWindow window = null;
	/**
	 * Must be assigned before any show, hide, submit or stop action runs, otherwise the resulting
	 * NullPointerException goes to ExceptionHandler.
	 */
	public static DMSWindowManager windowManager;

	private int m_type;

	/**
	 * Ids with no case here, such as ID_UPDATE, fall to default and get an empty name and no icon;
	 * every instance starts disabled.
	 */
	private DMSAction(int type)
	{
		m_type = type;
		String name = null;
		Icon icon = null;
		switch (m_type)
		{
		case ID_PGM:
			name = RB.getString("menus.main.SASEditor.txt");
			icon = new ImageIcon(ImageLoader.getIcon("ProgramEditor.gif", 16));
			break;

		case ID_LOG:
			name = RB.getString("menus.main.SASLog.txt");
			icon = new ImageIcon(ImageLoader.getIcon("Log.gif", 16));
			break;

		case ID_OUT:
			name = RB.getString("menus.main.SASOutput.txt");
			icon = new ImageIcon(ImageLoader.getIcon("OutputGray.gif", 16));
			break;

		case ID_EXPLORER:
			name = RB.getString("menus.main.sasexplorer.txt");
			icon = new ImageIcon(ImageLoader.getIcon("Explorer.gif", 16));
			break;

		case ID_STOPCODERUN:
			name = RB.getString("menus.main.stopcode.txt");
			icon = new ImageIcon(ImageLoader.getIcon("Interrupt.gif", 16));
			break;

		case ID_OPEN:
			name = RB.getString("menus.main.open.txt");
			break;

		case ID_CLOSE:
			name = RB.getString("menus.main.close.txt");
			break;

		case ID_SUBMIT:
			name = RB.getString("actions.submit.txt");
			icon = new ImageIcon(ImageLoader.getIcon("RunningPerson.gif", 16));
			break;

		case ID_UNDO:
			name = RB.getString("menus.main.undo.txt");
			break;

		case ID_REDO:
			name = RB.getString("menus.main.redo.txt");
			break;

		case ID_CUT:
			name = RB.getString("menus.main.cut.txt");
			break;

		case ID_COPY:
			name = RB.getString("menus.main.copy.txt");
			break;

		case ID_PASTE:
			name = RB.getString("menus.main.paste.txt");
			break;

		case ID_SELECTALL:
			name = RB.getString("menus.main.selectAll.txt");
			break;

		case ID_CLEARALL:
			name = RB.getString("menus.main.clearAll.txt");
			break;

		case ID_FINDREPLACE:
			name = RB.getString("menus.main.findandreplace.txt");
			break;

		case ID_GOTOLINE:
			name = RB.getString("menus.main.gotoline.txt");
			break;

		case ID_SAVEAS:
			name = RB.getString("menus.main.file.txt");
			break;

		case ID_PRINT:
			name = RB.getString("menus.main.print.txt");
			break;

		case ID_PRINTPREVIEW:
			name = RB.getString("menus.main.printPreview.txt");
			break;

		default:
			name = "";
		}
		VisualUtilities.setupAction(this, name);
		if (icon != null)
			putValue(Action.SMALL_ICON, icon);
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			switch (m_type)
			{
			// Showing the output, log or explorer window also points the File menu's Close at this
			// class's CLOSE action.
			case ID_OUT:
				windowManager.setVisible(m_type, true);
				FileAction.CLOSE.setTarget(CLOSE);
				break;
			case ID_LOG:
				windowManager.setVisible(m_type, true);
				FileAction.CLOSE.setTarget(CLOSE);
				break;
			case ID_EXPLORER:
				windowManager.setVisible(m_type, true);
				FileAction.CLOSE.setTarget(CLOSE);
				break;
			case ID_STOPCODERUN:
				windowManager.stopCodeRun();
				break;
			case ID_PGM:
				// The program editor additionally points File Open at OPEN before its window is
				// shown.
				FileAction.OPEN.setTarget(OPEN);
				windowManager.setVisible(m_type, true);
				FileAction.CLOSE.setTarget(CLOSE);
				break;
			case ID_CLOSE:
				windowManager.setVisible(m_type, false);
				break;
			case ID_SUBMIT:
				windowManager.submit();
				break;
			case ID_UPDATE:
				// This and the later editing cases use the shared window without a null check; the
				// resulting exception, like any failure in a case, is passed to ExceptionHandler
				// by the catch below instead of reaching Swing.
				window.performUpdate();
				break;
			case ID_OPEN:
				// A file dialog opens only when the integrated editor's EDITOR tab is selected; in
				// any other state the action does nothing.
				if (window instanceof IntegratedProgramEditorWindow)
					if (((IntegratedProgramEditorWindow) window).getSelectedTabName().equals(
							IntegratedProgramEditorWindow.EDITOR))
						((IntegratedProgramEditorWindow) window).openFileDialog();
				break;
			case ID_UNDO:
				window.undo();
				break;
			case ID_REDO:
				window.redo();
				break;
			case ID_COPY:
				window.copy();
				break;
			case ID_CUT:
				window.cut();
				break;
			case ID_PASTE:
				window.paste();
				break;
			case ID_SELECTALL:
				window.selectAll();
				break;
			case ID_CLEARALL:
				window.clearAll();
				break;
			case ID_FINDREPLACE:
				window.findReplace();
				break;
			case ID_GOTOLINE:
				window.gotoLine();
				break;
			case ID_SAVEAS:
				window.saveAs();
				break;
			case ID_PRINTPREVIEW:
				window.printPreview();
				break;
			case ID_PRINT:
				window.print();
				break;
			}
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
		}
	}

	public boolean isEnabled()
	{
		// With no active project every action is disabled.
		if (Main.getActiveProject() == null)
			return false;

		switch (m_type)
		{
		// Showing the four windows needs only a project, not a current window.
		case ID_PGM:
			return true;
		case ID_OUT:
			return true;
		case ID_LOG:
			return true;
		case ID_EXPLORER:
			return true;
		default:
			// Every other action, stop included, needs a current window.
			if (window == null)
				return false;
			switch (m_type)
			{
			// Open and submit need the EDITOR tab selected, while update needs any other tab, so
			// update is never enabled together with open or submit.
			case ID_OPEN:
				return (window instanceof IntegratedProgramEditorWindow)
						&& ((IntegratedProgramEditorWindow) window).getSelectedTabName().equals(
								IntegratedProgramEditorWindow.EDITOR);
			case ID_UPDATE:
				return (window instanceof IntegratedProgramEditorWindow)
						&& !((IntegratedProgramEditorWindow) window).getSelectedTabName().equals(
								IntegratedProgramEditorWindow.EDITOR);
			case ID_CLOSE:
				return ((window != null) && window.isVisible());
			case ID_UNDO:
				return window.canUndo();
			case ID_REDO:
				return window.canRedo();
			case ID_CUT:
				return window.canCut();
			case ID_COPY:
				return window.canCopy();
			case ID_PASTE:
				return window.canPaste();
			case ID_SAVEAS:
				return true;
			case ID_SUBMIT:
				return (window instanceof IntegratedProgramEditorWindow)
						&& ((IntegratedProgramEditorWindow) window).getSelectedTabName().equals(
								IntegratedProgramEditorWindow.EDITOR);
			case ID_SELECTALL:
				return true;
			case ID_CLEARALL:
				return true;
			case ID_FINDREPLACE:
				return true;
			case ID_GOTOLINE:
				return true;
			case ID_PRINT:
				return true;
			case ID_PRINTPREVIEW:
				return true;
			case ID_STOPCODERUN:
				// Stop follows MainDesktop.isCodeRunning, read on each call, but only once a
				// window has been set.
				return MainDesktop.isCodeRunning;
			}
			break;
		}
		return false;
	}

	public static void setLog(DMSWindow newLog)
	{
		// Replaces the log window shared by all DMSAction instances.
		log = newLog;
	}

	/**
	 * Replaces the window that editing commands and isEnabled use; passing null disables every
	 * action except the four window-showing ones.
	 */
	public static void setWindow(DMSWindow newWindow)
	{
		window = newWindow;
	}
}
