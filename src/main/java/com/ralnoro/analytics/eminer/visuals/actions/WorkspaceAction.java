/*
 * Holds one shared action per workspace command and keeps their enabled state in step with the
 * current workspace. setWorkspace stores the workspace in a static field and calls refresh.
 * refresh first disables every managed action, then re-enables a subset based on bits of the
 * workspace status. Firing an action hands it to workspaceManager; CLOSE and DELETE also clear
 * state afterwards, and DELETE resets the workspace to null, which leaves all managed actions
 * disabled. Errors raised while refreshing or firing are routed to ExceptionHandler.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.StatusPanelWIP;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.ObjectDoesntExistException;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

public class WorkspaceAction extends EMAction {
	private static final int ID_CLOSE = 1;
	private static final int ID_DELETE = 2;
	private static final int ID_DUPLICATE = 13;
	private static final int ID_CLEARALL = 14;
	private static final int ID_OPEN = 0;
	private static final int ID_PRINTPAGES = 11;
	private static final int ID_PRINTPREVIEW = 111;
	private static final int ID_RENAME = 3;
	private static final int ID_SAVEAS = 15;
	private static final int ID_UNLOCK = 4;
	private static final int ID_ZOOM100 = 100;
	private static final int ID_ZOOM150 = 150;
	private static final int ID_ZOOM200 = 200;
	private static final int ID_ZOOM50 = 50;
	private static final int ID_ZOOM75 = 75;
	private static final int ID_ZOOMTOFIT = 21;
	private static final int ID_COPYTOCLIPBOARD = 5;
	private static final int ID_RESETDIAGRAM = 6;
	public static final WorkspaceAction CLOSE = new WorkspaceAction(ID_CLOSE);
	public static final WorkspaceAction CLEARALL = new WorkspaceAction(ID_CLEARALL);
	public static final WorkspaceAction DELETE = new WorkspaceAction(ID_DELETE);
	public static final WorkspaceAction DUPLICATE = new WorkspaceAction(ID_DUPLICATE);

	public static String info;

	public static String node;

	public static final WorkspaceAction OPEN = new WorkspaceAction(ID_OPEN);

	public static Point point;

	public static final WorkspaceAction PRINTPAGES = new WorkspaceAction(ID_PRINTPAGES);
	public static final WorkspaceAction PRINTPREVIEW = new WorkspaceAction(ID_PRINTPREVIEW);
	public static final WorkspaceAction RENAME = new WorkspaceAction(ID_RENAME);
	public static final WorkspaceAction SAVEAS = new WorkspaceAction(ID_SAVEAS);

	public static String toolName;
	public static final WorkspaceAction UNLOCK = new WorkspaceAction(ID_UNLOCK);
	private static MiningWorkspace workspace = null;
	public static final WorkspaceAction ZOOM100 = new WorkspaceAction(ID_ZOOM100);
	public static final WorkspaceAction ZOOM150 = new WorkspaceAction(ID_ZOOM150);
	public static final WorkspaceAction ZOOM200 = new WorkspaceAction(ID_ZOOM200);
	public static final WorkspaceAction ZOOM50 = new WorkspaceAction(ID_ZOOM50);
	public static final WorkspaceAction ZOOM75 = new WorkspaceAction(ID_ZOOM75);

	public static final WorkspaceAction ZOOMTOFIT = new WorkspaceAction(ID_ZOOMTOFIT);
	public static final WorkspaceAction COPYTOCLIPBOARD = new WorkspaceAction(ID_COPYTOCLIPBOARD);
	public static final WorkspaceAction RESETDIAGRAM = new WorkspaceAction(ID_RESETDIAGRAM);

	private int m_type;

	public static MiningWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * Starts from everything disabled, including FileAction.SAVEAS, so any early return leaves the
	 * menus fully off; UNLOCK is never touched here and keeps whatever state it has.
	 */
	public static void refresh() {
		OPEN.setEnabled(false);
		CLEARALL.setEnabled(false);
		CLOSE.setEnabled(false);
		PRINTPAGES.setEnabled(false);
		PRINTPREVIEW.setEnabled(false);
		FileAction.SAVEAS.setEnabled(false);
		SAVEAS.setEnabled(false);
		DELETE.setEnabled(false);
		RENAME.setEnabled(false);
		DUPLICATE.setEnabled(false);
		ZOOM50.setEnabled(false);
		ZOOM75.setEnabled(false);
		ZOOM100.setEnabled(false);
		ZOOM150.setEnabled(false);
		ZOOM200.setEnabled(false);
		ZOOMTOFIT.setEnabled(false);
		COPYTOCLIPBOARD.setEnabled(false);
		RESETDIAGRAM.setEnabled(false);

		if (workspace == null) {
			return;
		}

		int status = 0;
		boolean locked;
		boolean running;

		try {
			status = workspace.getStatus();
			// locked is the 0x40 bit; running is true if either the 0x10 or the 0x04 bit is set
			// (mask 0x14).
			locked = ((status & 0x40) != 0);
			running = ((status & 0x14) != 0);
		} catch (Throwable e) {
			// A missing remote object is reported twice: once as an unexpected PlatformException
			// and again through the general handler, after which everything stays disabled.
			if (e instanceof ObjectDoesntExistException) {
				System.out.println("ObjectDoesntExistException, Exist EM : " + e.getMessage());
				ExceptionHandler.handleUnexpected(new PlatformException(e.getMessage()));
			}
			ExceptionHandler.handle(e);
			return;
		}
		// Without the 2 bit, only OPEN and RENAME are added here; e.g. status 0 enables OPEN and
		// RENAME, then CLEARALL, DUPLICATE and DELETE in the final block.
		if ((status & 2) == 0) {
			// A locked status returns at once in either branch, so e.g. 0x42 leaves every action
			// disabled.
			if (locked) {
				return;
			}
			OPEN.setEnabled(true);
			RENAME.setEnabled(true);
		} else {
			if (locked) {
				return;
			}

			else if (!running) {

				// For status 0x02 this branch enables both save-as actions; DUPLICATE still ends
				// enabled because the final block sets it again.
				DUPLICATE.setEnabled(false);

				FileAction.SAVEAS.setEnabled(true);
				SAVEAS.setEnabled(true);
			}

			// A running workspace with the 2 bit, e.g. 0x12, reaches here without save-as and
			// skips the final block, so CLEARALL and RENAME come only from these lines.
			CLEARALL.setEnabled(true);
			RENAME.setEnabled(true);
			CLOSE.setEnabled(true);
			PRINTPAGES.setEnabled(true);
			PRINTPREVIEW.setEnabled(true);
			ZOOM50.setEnabled(true);
			ZOOM75.setEnabled(true);
			ZOOM100.setEnabled(true);
			ZOOM150.setEnabled(true);
			ZOOM200.setEnabled(true);
			ZOOMTOFIT.setEnabled(true);
			COPYTOCLIPBOARD.setEnabled(true);
			RESETDIAGRAM.setEnabled(true);

		}
		// Reached only when not locked, since both locked paths return above.
		if (!running && !locked) {

			CLEARALL.setEnabled(true);
			RENAME.setEnabled(true);
			DUPLICATE.setEnabled(true);
			DELETE.setEnabled(true);
		}
	}

	/**
	 * Every change of workspace recomputes the enabled state at once.
	 */
	public static void setWorkspace(MiningWorkspace ws) {
		workspace = ws;
		refresh();
	}

	/**
	 * Zoom, copy-to-clipboard and reset-diagram start disabled until refresh enables them; UNLOCK
	 * uses a fixed English label instead of the bundle.
	 */
	private WorkspaceAction(int type) {
		m_type = type;
		String name = null;

		switch (m_type) {
			case ID_CLOSE:
				name = RB.getString("actions.file.close.txt");
				break;
			case ID_CLEARALL:
				name = RB.getString("actions.diagram.log.clearall.txt");
				break;

			case ID_DELETE:
				name = RB.getString("actions.edit.delete.txt");
				break;
			case ID_DUPLICATE:
				name = RB.getString("menus.main.duplicate.txt");
				break;
			case ID_OPEN:
				name = RB.getString("actions.file.open.txt");
				break;
			case ID_PRINTPAGES:
				name = RB.getString("menus.main.print.txt");
				break;
			case ID_PRINTPREVIEW:
				name = RB.getString("menus.main.printPreview.txt");
				break;
			case ID_RENAME:
				name = RB.getString("actions.edit.rename.txt");
				break;
			case ID_UNLOCK:
				name = "Unlock";
				break;
			case ID_ZOOM50:
				name = RB.getString("menus.main.zoom50.txt");
				setEnabled(false);
				break;
			case ID_ZOOM75:
				name = RB.getString("menus.main.zoom75.txt");
				setEnabled(false);
				break;
			case ID_ZOOM100:
				name = RB.getString("menus.main.zoom100.txt");
				setEnabled(false);
				break;
			case ID_ZOOM150:
				name = RB.getString("menus.main.zoom150.txt");
				setEnabled(false);
				break;
			case ID_ZOOM200:
				name = RB.getString("menus.main.zoom200.txt");
				setEnabled(false);
				break;
			case ID_ZOOMTOFIT:
				name = RB.getString("menus.main.zoomtofit.txt");
				setEnabled(false);
				break;
			case ID_SAVEAS:
				name = RB.getString("menus.main.saveas.txt");
				break;
			case ID_COPYTOCLIPBOARD:
				name = RB.getString("menus.main.copytoclipboard.txt");
				setEnabled(false);
				break;
			case ID_RESETDIAGRAM:
				name = RB.getString("menus.main.resetdiagram.txt");
				setEnabled(false);
				break;
			default:
				name = "Undefined -- " + type;
				break;
		}
		VisualUtilities.setupAction(this, name);
	}

	/**
	 * Most commands carry no local logic and are handed to workspaceManager, which receives this
	 * instance itself.
	 */
	public void actionPerformed(ActionEvent ae) {
		try {
			switch (m_type) {

				case ID_OPEN:
				case ID_RENAME:
				case ID_UNLOCK:
				case ID_ZOOM50:
				case ID_ZOOM75:
				case ID_ZOOM100:
				case ID_ZOOM150:
				case ID_ZOOM200:
				case ID_ZOOMTOFIT:
				case ID_COPYTOCLIPBOARD:
				case ID_RESETDIAGRAM:
				case ID_PRINTPAGES:
				case ID_PRINTPREVIEW:
				case ID_CLEARALL:
				case ID_DUPLICATE:
				case ID_SAVEAS:
					workspaceManager.execute(this);
					break;
				case ID_CLOSE:
					// The name is read before execute so the status message still has it; with no
					// workspace this call throws NullPointerException, execute never runs, and the
					// catch reports it.
					String workspaceTitle = workspace.getName();
					workspaceManager.execute(this);
					// After closing, the output actions are disabled directly rather than through
					// a full refresh.
					CLOSE.setEnabled(false);
					PRINTPAGES.setEnabled(false);
					PRINTPREVIEW.setEnabled(false);
					SAVEAS.setEnabled(false);
					COPYTOCLIPBOARD.setEnabled(false);
					StatusPanelWIP.getInstance().setText(
							MessageFormat.format(RB.getString("messages.diagram.closed.fmt.txt"),
									workspaceTitle));
					break;

				case ID_DELETE:
					workspaceManager.execute(this);
					// Clearing the workspace runs refresh, which disables all managed actions; the
					// file and edit actions below lose their targets too.
					setWorkspace(null);

					FileAction.OPEN.setTarget(null);
					FileAction.CLOSE.setTarget(null);
					FileAction.PRINTPAGES.setTarget(null);
					FileAction.PRINTPREVIEW.setTarget(null);
					EditAction.DELETE.setTarget(null);
					break;

				default:
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}
}
