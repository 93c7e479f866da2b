/*
 * Builds and runs the application's main frame: menus, two toolbars, the project tree, the
 * property sheet and the internal-frame desktop, with a card panel that swaps between a start
 * screen and the project view. The constructor reads user preferences and then calls decorate,
 * layoutWidgets, setupMenus and setupEventLinks in that order, because each step uses components
 * made by the one before it. Tree selections, desktop and toolbar item events, and frame
 * activations all go to objectSelected. objectSelected resets the shared static actions, points
 * them at whatever is selected and loads that object into the property sheet. Menu listeners
 * recompute action state just before a menu opens. The exit action saves preferences, closes the
 * project and ends the JVM.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.PropertySheetRuleProvider;
import com.ralnoro.analytics.eminer.components.PropertyViewProvider;
import com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.metalib.Catalog;
import com.ralnoro.analytics.eminer.metalib.CatalogEntry;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.metalib.MetadataInterface;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.preference.MRUDTO;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ControlAction;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.EMAction;
import com.ralnoro.analytics.eminer.visuals.actions.EditAction;
import com.ralnoro.analytics.eminer.visuals.actions.FileAction;
import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.ViewAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceLogAction;
import com.ralnoro.analytics.eminer.visuals.metadata.MetadataInternalFrame;
import com.ralnoro.analytics.eminer.visuals.results.EMToolResultViewHelper;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.analytics.spkviewer.visuals.WindowManager;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * The listener interfaces are registered in several places: activation in setupEventLinks, project
 * events in projectActivated, workspace events on selection or frame activation, item events on
 * the desktop, tools bar, explorer and table frames, and action events from the three
 * property-sheet view check items in createViewMenu.
 */
public class MainWindow extends JFrame implements ProjectActivationListener,
		ProjectListener, ItemListener, MiningWorkspaceListener, ActionListener {
	/**
	 * Bundle key for the title of every look-and-feel error dialog shown by setLookAndFeel.
	 */
	private static final String EXCEPTIONS_LOOKFEEL_TITLE_TXT = "exceptions.lookfeel.title.txt";
	private static final long serialVersionUID = 1L;
	// The following default geometry should capture the desired state.
	// This means 75% of the screen area width * height with the x,y
	// position being centered (which happens in decorate()).
	private static final String DEFAULT_GEOMETRY = "0.75x0.75-1-1";
	/**
	 * Null when the graphics environment is headless, so any caller must check for null before
	 * using it.
	 */
	public static final Clipboard clipboard = (GraphicsEnvironment
			.getLocalGraphicsEnvironment().isHeadless()) ? null : Toolkit.getDefaultToolkit()
			.getSystemClipboard();
	private static Logger logger = Logger.getLogger(MainWindow.class);
	/**
	 * Read once when the class loads, so a later change to the logger level does not affect the
	 * first check in workspaceEvent.
	 */
	private static final boolean _debug = logger.isDebugEnabled();
	/**
	 * Set only when the console classes load in the constructor; the key-event hook that runs it
	 * is installed only in that case.
	 */
	private Runnable _debugHook;
	/**
	 * Card panel holding the property sheet split ("Licensed") and the HTML message pane
	 * ("NotLicensed"); objectSelected flips between them through _propertiesSwitcher.
	 */
	private JPanel _propertiesRegion;
	/**
	 * Read-only HTML pane whose text objectSelected sets to the unknown-component or needs-license
	 * message before it shows the "NotLicensed" card.
	 */
	private JTextPane _licenseNag;
	private CardLayout _propertiesSwitcher;
	/**
	 * Set when an integrated editor's Editor tab is activated and cleared on any frame
	 * deactivation; while set, objectSelected keeps ControlAction.RUN pointed at the code submit
	 * action.
	 */
	private boolean _isEditorOpened = false;
	/**
	 * Set when a log tab or log window is activated and cleared on deactivation; while set,
	 * objectSelected keeps the ControlAction.UPDATE target.
	 */
	private boolean _isLogOpened = false;

	/**
	 * Recomputes which Actions-menu entries are usable just before the menu opens, using the focus
	 * owner and the desktop's active workspace frame, because these static actions are shared with
	 * the toolbar buttons.
	 */
	private final class ActionMenuListener implements MenuListener {
		@Override
		public void menuCanceled(MenuEvent e) {
		}

		@Override
		public void menuDeselected(MenuEvent e) {
		}

		@Override
		public void menuSelected(MenuEvent e) {
			actionMenuSelected();
		}

		/**
		 * The cases are checked in order: focus in a code editor, then a workspace frame whose log
		 * tab is showing, then a frame whose diagram is idle, then one that is running. With no
		 * workspace frame and no editor focus, only the data source reset at the end takes place.
		 */
		private void actionMenuSelected() {
			Component c = MainWindow.this.getFocusOwner();
			boolean isLogMenuNotProcessed = true;
			WorkspaceFrame workspaceFrame = null;
			// Any exception while resolving the frame is swallowed and leaves workspaceFrame null,
			// so the diagram branches are skipped.
			try {
				workspaceFrame = getWorkspaceFrame();
			} catch (Exception ex) {
			}
			// A focused code editor disables every node-editing action and STOPRUN, and it counts
			// as handled so the data source selection is kept.
			if (c instanceof CodeEditorPane) {
				Main.window.setAddNodeActionsMenuEnabled(false);
				NodeAction.SELECTNODE.setEnabled(false);
				NodeAction.CONNECTNODE.setEnabled(false);
				NodeAction.DISCONNECTNODES.setEnabled(false);
				NodeAction.STOPRUN.setEnabled(false);
				isLogMenuNotProcessed = false;
			} else if (workspaceFrame != null) {
				// Only this branch and the editor branch set the flag to false; the idle and
				// running diagram branches leave it true, so DataSourceAction.datasource is
				// cleared after them.
				if (workspaceFrame.isLogTabSelected()) {
					isLogMenuNotProcessed = handleActionMenuWhenLogTabIsSelected();
				} else if (!workspaceFrame.getWorkspace().isRunning()) {
					handleMenuWhenDiagramIsNotRunning(workspaceFrame);
				} else {
					// diagram is running
					ControlAction.UPDATE.setTarget(NodeAction.UPDATE);
					// While the diagram runs, UPDATE stays pointed at the node action but
					// disabled, and only STOPRUN is offered.
					ControlAction.UPDATE.setEnabled(false);
					NodeAction.STOPRUN.setEnabled(true);
				}
			}
			// Clearing the selected data source here keeps a delete or rename from the Actions
			// menu from acting on a data source chosen earlier in the tree.
			if (isLogMenuNotProcessed) {
				DataSourceAction.datasource = null;
			}
		}

		/**
		 * Always returns false. It disables everything except UPDATE, which is pointed at
		 * WorkspaceLogAction.UPDATE so that refreshing works on the log tab.
		 */
		private boolean handleActionMenuWhenLogTabIsSelected() {
			boolean isLogMenuNotProcessed;
			isLogMenuNotProcessed = false;
			Main.window.setAddNodeActionsMenuEnabled(false);
			NodeAction.SELECTNODE.setEnabled(false);
			NodeAction.CONNECTNODE.setEnabled(false);
			NodeAction.DISCONNECTNODES.setEnabled(false);
			ControlAction.UPDATE.setTarget(WorkspaceLogAction.UPDATE);
			ControlAction.UPDATE.setEnabled(true);
			ControlAction.RUN.setEnabled(false);
			NodeAction.STOPRUN.setEnabled(false);
			DMSAction.STOPCODERUN.setEnabled(false);
			NodeAction.RESULTS.setEnabled(false);
			NodeAction.REPORT.setEnabled(false);
			NodeAction.PATH_TO_SAS_CODE.setEnabled(false);
			return isLogMenuNotProcessed;
		}

		/**
		 * Maps the desktop's active workspace to its frame; a missing workspace or frame surfaces
		 * as a null or an exception that actionMenuSelected absorbs.
		 */
		private WorkspaceFrame getWorkspaceFrame() {
			return MainWindow.this.m_desktop
					.getWorkspaceFrame(MainWindow.this.m_desktop
							.getActiveWorkspace());
		}

		private void handleMenuWhenDiagramIsNotRunning(
				WorkspaceFrame workspaceFrame) {
			// Only the case of exactly one selected ToolNode enables node actions. For example,
			// two selected nodes, one link or an empty selection all take the deselected state.
			PFDPrimitive[] pfds = workspaceFrame.getSelectedPrimitives();

			// If the diagram is not running, populate diagram actions...
			//
			if (pfds.length == 1 && pfds[0] instanceof ToolNode) {
				// safely cast into ToolNode
				final ToolNode node = (ToolNode) pfds[0];
				// DISCONNECTNODES is offered only when the chosen node has at least one link to
				// another node.
				boolean isNodeConnectedWithOtherNodes = VisualUtilities
						.isNodeConnectedWithOtherNodes(node);
				NodeAction.DISCONNECTNODES
						.setEnabled(isNodeConnectedWithOtherNodes);
				VisualUtilities.setActionStateWhenToolNodeIsSelected();
			} else {
				VisualUtilities.setActionStateWhenToolNodeIsDeSelected();
			}

			// This check runs after the selection handling on purpose, so that a disabled diagram
			// overrides whatever node actions were just enabled.
			if (!workspaceFrame.getDiagram().isDiagramEnabled()) {
				// The diagram is not running but,
				// the model creation is being done.
				handleActionMenuWhenModelCreationIsInProgress();
			}
		}

		/**
		 * Same lockout as the log-tab case, except that UPDATE is pointed at NodeAction.UPDATE and
		 * left disabled rather than enabled.
		 */
		private void handleActionMenuWhenModelCreationIsInProgress() {
			Main.window.setAddNodeActionsMenuEnabled(false);
			NodeAction.SELECTNODE.setEnabled(false);
			NodeAction.CONNECTNODE.setEnabled(false);
			NodeAction.DISCONNECTNODES.setEnabled(false);
			ControlAction.UPDATE.setTarget(NodeAction.UPDATE);
			ControlAction.UPDATE.setEnabled(false);
			ControlAction.RUN.setEnabled(false);
			NodeAction.STOPRUN.setEnabled(false);
			DMSAction.STOPCODERUN.setEnabled(false);
			NodeAction.RESULTS.setEnabled(false);
			NodeAction.REPORT.setEnabled(false);
			NodeAction.PATH_TO_SAS_CODE.setEnabled(false);
		}
	}

	/**
	 * Volatile because it is written by the exit action and read during event handling. Once true,
	 * objectSelected and workspaceEvent stop pushing values into the property sheet.
	 */
	private volatile boolean _closing = false;
	private JMenuItem m_advancedMenuItem;
	/**
	 * Starts as the bundle title; decorate may replace it with the "application.title" property,
	 * and projectActivated and projectDeactivated build window titles from it.
	 */
	String m_apptitle = RB.getString("titles.application.txt");
	private JMenuItem m_basicMenuItem;
	/**
	 * Cleared by setBlocked(true); the exit action returns at once while it is false.
	 */
	private boolean _enabled = true;
	private JMenu addNodeMenu;
	private CardLayout m_cardLayout;
	private JPanel m_cardPanel;
	/**
	 * The last single ToolNode selected in a diagram; workspaceEvent compares it by name and
	 * workspace to decide whether a node event should refresh the sheet.
	 */
	private ToolNode m_currentToolNode;
	private DefaultBackground m_defaultBackground;
	private MainDesktop m_desktop;
	private Action m_exitAction;
	private JSplitPane m_hsplit;
	private static final String SYSTEM_LAF = "System";
	/**
	 * Loaded from the "MRU" preference in the constructor, shown by the recent-projects menu and
	 * the start screen, and written back on exit.
	 */
	private ProjectMRUList m_mruList = new ProjectMRUList();
	/**
	 * Shared by every recent-project menu item; the item's action command carries the project id.
	 */
	private ActionListener m_mruListener;
	private JMenu m_mruMenu;
	private JMenuItem m_noneMenuItem;
	private JSplitPane m_projectPanel;
	private ProjectTree _projectTree;
	private PropertyDescriptionPanel m_propDescPanel;
	private JSplitPane m_propertiesPanel;
	private PropertySheet m_propertySheet;
	private JMenu m_propertySheetMenu;
	private PropertySheetModel m_propertySheetModel;
	private ToolsBar m_toolsBar;
	/**
	 * May be null when Main supplies no preferences; the constructor, layout code, exit action and
	 * options dialog all branch on that.
	 */
	private Map<String, Object> m_userprefs;
	/**
	 * The project most recently passed to projectActivated; projectDeactivated unregisters this
	 * frame from it.
	 */
	private MiningProject _project;
	private ToolsTab tools_tab;
	private JSplitPane m_toolbarsplit;
	private NewPopupMenuButton btnNew;
	/*
	 * Static variable expose the logic to set if the data source add function
	 * is called from main UI, or the mining configuration UI
	 */
	public static boolean isDatasourceAddedMain = true;

	/**
	 * Set true if the data source add function is called from main UI, false if
	 * it is called from mining configuration.
	 * 
	 * @param newIsDatasourceAddedMain
	 *            true if called from the main UI
	 */
	public static void setIsDatasourceAddedMain(boolean newIsDatasourceAddedMain) {
		isDatasourceAddedMain = newIsDatasourceAddedMain;
	}

	public MainWindow() {
		// Preferences must be read before decorate and layoutWidgets, which take geometry and
		// divider positions from them.
		m_userprefs = Main.getUserPrefs();
		// Installs the Unicode-capable style before any component is created, so widgets built
		// below pick it up.
		this.setSilkDefaultStyleToUnicode();
		if (m_userprefs != null) {
			String capacity = (String) m_userprefs.get("MRUCapacity");
			// When preferences exist, "MRUCapacity" must hold a decimal integer, because this
			// parse is outside the try block that guards the list setup below.
			m_mruList.setCapacity(new Integer(capacity));
			try {
				m_mruList.setup((String) m_userprefs.get("MRU"));
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
		// The project id comes from the menu item's action command, set when the recent-projects
		// menu is rebuilt; the DTO supplies the diagram last opened in that project.
		m_mruListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String projectId = e.getActionCommand();
				MRUDTO projectDTO = MainWindow.this.getProjectMRUList()
						.getMRUDTO(projectId);
				ProjectAction.openProjectAndDiagramUsingUserPreferences(
						projectId, projectDTO.getLastOpenedDiagramID());
			}
		};
		// Closing the window does nothing by itself; the window listener added in setupEventLinks
		// routes the close to m_exitAction, which asks for confirmation.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// decorate must size the frame first, because layoutWidgets uses getSize for default
		// divider positions. layoutWidgets creates the desktop, tree, property sheet model and
		// Main.windowManager that setupMenus and setupEventLinks need.
		decorate();
		layoutWidgets();
		setupMenus();
		setupEventLinks();
		// Window management and the property panels stay disabled until projectActivated turns
		// them on.
		Main.windowManager.setEnabled(false);
		ViewAction.PROPERTY_PANEL.setEnabled(false);
		ViewAction.PROPERTY_DESC_PANLEL.setEnabled(false);
		// Resets the view to the empty name whenever preferences exist; actionPerformed sets
		// "Basic" or "Advanced" later.
		if (m_userprefs != null) {
			m_propertySheetModel.setView("");
		}
		// The property-sheet view choices stay disabled until a project is active;
		// projectActivated enables them and projectDeactivated disables them again.
		m_advancedMenuItem.setEnabled(false);
		m_basicMenuItem.setEnabled(false);
		m_noneMenuItem.setEnabled(false);
		m_propertySheetMenu.setEnabled(false);
		// Debug hook for the BeanShell console, installed only when the
		// BeanShell classes can be loaded.
		boolean addHook = false;
		// All three classes must load and the console must instantiate; any Throwable leaves
		// addHook false, so the key hook is never installed.
		try {
			Class.forName("bsh.util.JConsole");
			Class.forName("bsh.Interpreter");
			Class consoleClass = Class
					.forName("com.ralnoro.analytics.eminer.visuals.BeanShellConsole");
			_debugHook = (Runnable) consoleClass.newInstance();
			addHook = true;
		} catch (Throwable t) {
		}

		if (addHook) {
			// The listener is registered with KEY_EVENT_MASK only, which is why the cast to
			// KeyEvent cannot fail. It watches every key event in the application, not just this
			// frame's.
			Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
				@Override
				public void eventDispatched(AWTEvent event) {
					KeyEvent ke = (KeyEvent) event;
					int keyCode = ke.getKeyCode();
					// Alt-Control-/
					if (keyCode == 47 && ke.isAltDown()
							&& ke.isControlDown()
							&& ke.getID() == KeyEvent.KEY_RELEASED) {
						_debugHook.run();
					}
				}
			}, KeyEvent.KEY_EVENT_MASK);
		}
		// Empty mouse listeners make the glass pane receive mouse events, so while setBlocked
		// shows it, clicks and drags never reach the components below.
		JPanel glass = (JPanel) getGlassPane();
		glass.addMouseListener(new MouseAdapter() {
		});
		glass.addMouseMotionListener(new MouseMotionAdapter() {
		});
		glass.setVisible(false);
		// Result views opened through MiningResultsAction use this frame as their dialog parent.
		MiningResultsAction.setGuiParent(this);
	}

	/**
	 * Sets the default SILK style to the unicode based scheme, which certain
	 * clients need for text rendering.
	 */
	public void setSilkDefaultStyleToUnicode() {
		// Loads the style from the classpath resource and stores it in property 29 of the global
		// SILK settings; applyPropertyChanges is needed for the new value to take effect.
		Style unicodeStyle = Style.getStyle(SILKGlobal.class
				.getResourceAsStream("/com/ralnoro/analytics/eminer/visuals/EMSILKDefault.xml"));
		SILKGlobal.getInstance().setPropertyValue(29,
				unicodeStyle);
		SILKGlobal.getInstance().applyPropertyChanges();
	}

	/**
	 * Helper method to determine the current style scheme name
	 * 
	 * @return true if the scheme in SILKDefault, false otherwise
	 */
	public boolean isStyleSchemeSILKDefault() {
		// Reads the same property 29. The result is true only for a Style whose scheme name equals
		// "SILKDefault" ignoring case; a null or non-Style value gives false.
		Object style = SILKGlobal.getInstance().getPropertyValue(
				29);
		boolean isStyleSilkDefault = false;
		if (style instanceof Style) {
			String schemeName = ((Style) style).getSchemeName();
			if (schemeName != null
					&& schemeName.equalsIgnoreCase("SILKDefault")) {
				isStyleSilkDefault = true;
			} else {
				isStyleSilkDefault = false;
			}
		}
		return isStyleSilkDefault;
	}

	/**
	 * Sets the cursor on the frame only; child components with their own cursor keep it.
	 */
	public void setBusy(boolean isBusy) {
		if (isBusy)
			setCursor(Cursor
					.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		else
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Helper method which checks type of cursor. If cursor is wait, return true
	 * else return false.
	 * 
	 * @return boolean isBusy
	 */
	public boolean isBusy() {
		// Any cursor other than the default counts as busy, so a text or hand cursor on the frame
		// also returns true.
		boolean isBusy = true;
		if (getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR)
			isBusy = false;
		return isBusy;
	}

	/**
	 * Same as setBusy(boolean) but applied to the given container rather than this frame.
	 */
	public void setBusy(boolean isBusy, boolean isPushToQueue, Container e) {
		if (isBusy)
			e.setCursor(Cursor
					.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		else
			e.setCursor(Cursor
					.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Keeps the three property-sheet view check items mutually exclusive. The view is first reset
	 * to the empty name, then set to "Advanced" or "Basic" for those items. The none item shows
	 * the sheet with the empty view when checked and hides the region when unchecked.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();
		m_propertySheetModel.setView("");
		if (o == m_advancedMenuItem) {
			showPropertySheet(true);
			m_basicMenuItem.setSelected(false);
			m_noneMenuItem.setSelected(false);
			m_advancedMenuItem.setSelected(true);
			m_propertySheetModel.setView("Advanced");
		} else {
			if (o == m_basicMenuItem) {
				showPropertySheet(true);
				m_advancedMenuItem.setSelected(false);
				m_noneMenuItem.setSelected(false);
				m_basicMenuItem.setSelected(true);
				m_propertySheetModel.setView("Basic");
			} else {
				if (o == m_noneMenuItem) {
					if (m_noneMenuItem.isSelected()) {
						showPropertySheet(true);
						m_advancedMenuItem.setSelected(false);
						m_basicMenuItem.setSelected(false);
						m_propertySheetModel.setView("");
					} else {
						showPropertySheet(false);
					}
				}
			}
		}

	}

	/**
	 * Called before any retargeting so that no edit action is left pointing at a previously
	 * selected object.
	 */
	private void clearEditActions() {
		EditAction.disable();
	}

	/**
	 * Create action menu and all submenus
	 * 
	 * @return the main action menu
	 */

	private JMenu createActionsMenu() {
		// Builds the Actions menu around shared static actions; the add-node submenu is rebuilt
		// each time it opens, and the whole menu is refreshed by ActionMenuListener.
		JMenu nodeMenu = createMenu(RB.getString("menus.main.actions.txt"));

		addNodeMenu = createMenu(RB.getString("menus.main.addnode.txt"));
		nodeMenu.add(addNodeMenu);
		// Disabled until projectActivated enables it; diagram and log handlers toggle it later
		// through setAddNodeActionsMenuEnabled.
		addNodeMenu.setEnabled(false);
		final String SAMPLE = "sample";
		// Rebuilding on each open keeps the submenu in step with the current set of add-node
		// actions, for example after tools are added or removed.
		addNodeMenu.addMenuListener(new MenuListener() {
			public void menuDeselected(MenuEvent evt) {
			}

			public void menuCanceled(MenuEvent evt) {
			}

			public void menuSelected(MenuEvent evt) {
				AddNodeAction[] nodeActions = NodeAction.getAddNodeActions();
				Map<String, JMenu> semmaGroups = new HashMap<String, JMenu>();
				// Clears the previous contents so entries are not added twice on the next open.
				addNodeMenu.removeAll();
				// Each action is filed under its tool's lower-cased group. Actions with a null
				// tool are skipped, a group of "hide" in any case is dropped, and a null group
				// goes to "sample". For example, groups "Explore", null and "Hide" give keys
				// "explore", "sample" and nothing.
				for (int i = 0; i < nodeActions.length; i++) {
					ComponentInfo tool = nodeActions[i].getTool();
					if (tool != null) {
						String semmaGroup = tool.getSemmaGroup();
						if (semmaGroup != null) {
							semmaGroup = semmaGroup.toLowerCase();
							if (semmaGroup.equals("hide")) {
								continue;
							}
						}

						if (semmaGroup == null) {
							semmaGroup = SAMPLE;
						}

						JMenu semmaMenu = null;
						if (!semmaGroups.containsKey(semmaGroup)) {
							// The label uses the tool's group in its original case. For a null
							// group that is null, so the lookup key becomes "semma.null.txt".
							String menuName = tool.getSemmaGroup();
							try {
								// Prefer the localized group name from the
								// product bundle, falling back to the tool's
								// own localized group.
								ResourceBundle rb = Main._products
										.getPropertyBundle(Main.clientLocale,
												true);
								String rbString = "semma." + menuName + ".txt";
								menuName = rb.getString(rbString);
								// A result equal to the key means the bundle had no text for it,
								// so the tool's own localized group is used. If the lookup throws,
								// the raw group name stays as the label.
								if (menuName.equalsIgnoreCase(rbString)) {
									menuName = tool.getLocalizedGroup();
								}
							} catch (Exception e) {
							}
							semmaMenu = new JMenu(menuName);
							semmaGroups.put(semmaGroup, semmaMenu);
						} else {
							semmaMenu = semmaGroups.get(semmaGroup);
						}
						semmaMenu.add(nodeActions[i]);
					}
				}

				// move the "special" menu node first
				if (semmaGroups.containsKey(SAMPLE)) {
					// The known groups are added in a fixed order: sample, explore, modify, model,
					// assess, utility, custom. Each is removed from the map so that it is not
					// added again below.
					addNodeMenu.add(semmaGroups.get(SAMPLE));
					semmaGroups.remove(SAMPLE);
				}

				if (semmaGroups.containsKey("explore")) {
					addNodeMenu.add(semmaGroups.get("explore"));
					semmaGroups.remove("explore");
				}

				if (semmaGroups.containsKey("modify")) {
					addNodeMenu.add(semmaGroups.get("modify"));
					semmaGroups.remove("modify");
				}

				if (semmaGroups.containsKey("model")) {
					addNodeMenu.add(semmaGroups.get("model"));
					semmaGroups.remove("model");
				}

				if (semmaGroups.containsKey("assess")) {
					addNodeMenu.add(semmaGroups.get("assess"));
					semmaGroups.remove("assess");
				}

				if (semmaGroups.containsKey("utility")) {
					addNodeMenu.add(semmaGroups.get("utility"));
					semmaGroups.remove("utility");
				}

				if (semmaGroups.containsKey("custom")) {
					addNodeMenu.add(semmaGroups.get("custom"));
					semmaGroups.remove("custom");
				}

				// now move the remaining menu nodes
				Iterator<JMenu> i = semmaGroups.values().iterator();
				// Groups outside that fixed order follow in HashMap iteration order, which is not
				// defined, so their order can differ between runs.
				while (i.hasNext()) {
					addNodeMenu.add(i.next());
				}

			}
		});
		// end of add node

		JMenuItem item2 = new JMenuItem(NodeAction.SELECTNODE);
		// Each item wraps a shared static action; VisualUtilities.setup applies the bundle label,
		// and setAccelerator parses the bundle's keystroke text.
		VisualUtilities.setup(item2, RB.getString("menus.main.selectnodes.txt"));
		setAccelerator(item2,
				RB.getString("menus.main.selectnodes.keystroke.txt"));
		nodeMenu.add(item2);

		item2 = new JMenuItem(NodeAction.CONNECTNODE);
		VisualUtilities.setup(item2, RB.getString("menus.main.connectnodes.txt"));
		setAccelerator(item2,
				RB.getString("menus.main.connectnodes.keystroke.txt"));
		nodeMenu.add(item2);

		item2 = new JMenuItem(NodeAction.DISCONNECTNODES);
		VisualUtilities.setup(item2,
				RB.getString("menus.main.disconnectnodes.txt"));
		setAccelerator(item2,
				RB.getString("menus.main.disconnectnodes.keystroke.txt"));
		nodeMenu.add(item2);

		item2 = new JMenuItem(ControlAction.UPDATE);
		VisualUtilities.setup(item2, RB.getString("menus.main.update.txt"));
		setAccelerator(item2, RB.getString("menus.main.update.keystroke.txt"));
		nodeMenu.add(item2);

		item2 = new JMenuItem(ControlAction.RUN);
		VisualUtilities.setup(item2, RB.getString("menus.main.run.txt"));
		setAccelerator(item2, RB.getString("menus.main.run.keystroke.txt"));
		nodeMenu.add(item2);

		item2 = new JMenuItem(NodeAction.STOPRUN);
		VisualUtilities.setup(item2, RB.getString("menus.main.stoprun.txt"));
		setAccelerator(item2,
				RB.getString("menus.main.stoprun.keystroke.txt"));
		nodeMenu.add(item2);

		item2 = new JMenuItem(DMSAction.STOPCODERUN);
		VisualUtilities.setup(item2, RB.getString("menus.main.stopcode.txt"));
		setAccelerator(item2,
				RB.getString("menus.main.stopcode.keystroke.txt"));
		nodeMenu.add(item2);

		item2 = new JMenuItem(NodeAction.RESULTS);
		VisualUtilities.setup(item2, RB.getString("menus.main.results.txt"));
		setAccelerator(item2, RB.getString("menus.main.results.keystroke.txt"));
		nodeMenu.add(item2);

		item2 = new JMenuItem(NodeAction.REPORT);
		VisualUtilities.setup(item2, RB.getString("menus.main.report.txt"));
		setAccelerator(item2, RB.getString("menus.main.report.keystroke.txt"));
		nodeMenu.add(item2);

		item2 = new JMenuItem(NodeAction.PATH_TO_SAS_CODE);
		VisualUtilities.setup(item2, RB.getString("menus.main.batchexport.txt"));
		setAccelerator(item2, RB
				.getString("menus.main.batchexport.keystroke.txt"));
		nodeMenu.add(item2);

		// The listener recomputes these items' enabled state each time the menu opens.
		nodeMenu.addMenuListener(new ActionMenuListener());

		return nodeMenu;
	}

	/**
	 * Builds the Edit menu from the shared EditAction, NodeAction and WorkspaceAction instances;
	 * the listener at the end adjusts their targets and check marks each time the menu opens.
	 */
	private JMenu createEditMenu() {
		JMenu editMenu = createMenu(RB.getString("menus.main.edit.txt"));

		JMenuItem item = new JMenuItem(EditAction.CUT);
		VisualUtilities.setup(item, RB.getString("menus.main.cut.txt"));
		setAccelerator(item, RB.getString("menus.main.cut.keystroke.txt"));
		editMenu.add(item);

		item = new JMenuItem(EditAction.COPY);
		VisualUtilities.setup(item, RB.getString("menus.main.copy.txt"));
		setAccelerator(item, RB.getString("menus.main.copy.keystroke.txt"));
		editMenu.add(item);

		item = new JMenuItem(EditAction.PASTE);
		VisualUtilities.setup(item, RB.getString("menus.main.paste.txt"));
		setAccelerator(item, RB.getString("menus.main.paste.keystroke.txt"));
		editMenu.add(item);

		item = new JMenuItem(EditAction.DELETE);
		VisualUtilities.setup(item, RB.getString("menus.main.delete.txt"));
		setAccelerator(item, RB.getString("menus.main.delete.keystroke.txt"));
		editMenu.add(item);

		editMenu.addSeparator();

		item = new JMenuItem(EditAction.RENAME);
		VisualUtilities.setup(item, RB.getString("menus.main.rename.txt"));
		setAccelerator(item, RB.getString("menus.main.rename.keystroke.txt"));
		editMenu.add(item);

		item = new JMenuItem(EditAction.DUPLICATE);
		VisualUtilities.setup(item, RB.getString("menus.main.duplicate.txt"));
		setAccelerator(item, RB.getString("menus.main.duplicate.keystroke.txt"));
		editMenu.add(item);
		editMenu.addSeparator();

		item = new JMenuItem(EditAction.SELECTALL);
		VisualUtilities.setup(item, RB.getString("menus.main.selectAll.txt"));
		setAccelerator(item,
				RB.getString("menus.main.selectAll.keystroke.txt"));
		editMenu.add(item);

		item = new JMenuItem(EditAction.CLEARALL);
		VisualUtilities.setup(item, RB.getString("menus.main.clearAll.txt"));
		setAccelerator(item, RB.getString("menus.main.clearAll.keystroke.txt"));
		editMenu.add(item);

		editMenu.addSeparator();

		item = new JMenuItem(EditAction.FINDREPLACE);
		VisualUtilities.setup(item,
				RB.getString("menus.main.findandreplace.txt"));
		setAccelerator(item,
				RB.getString("menus.main.findandreplace.keystroke.txt"));
		editMenu.add(item);

		item = new JMenuItem(EditAction.GOTOLINE);
		VisualUtilities.setup(item, RB.getString("menus.main.gotoline.txt"));
		setAccelerator(item,
				RB.getString("menus.main.gotoline.keystroke.txt"));
		editMenu.add(item);

		editMenu.addSeparator();

		JMenu lmenu = new JMenu(NodeAction.LAYOUT);
		editMenu.add(lmenu);

		final JCheckBoxMenuItem horz = new JCheckBoxMenuItem(
				NodeAction.LAYOUTACROSS);
		VisualUtilities.setup(horz, RB
				.getString("menus.main.layout.horizontal.txt"));
		setAccelerator(horz, RB
				.getString("menus.main.layout.horizontal.keystroke.txt"));
		lmenu.add(horz);
		final JCheckBoxMenuItem vert = new JCheckBoxMenuItem(
				NodeAction.LAYOUTDOWN);
		VisualUtilities.setup(vert, RB
				.getString("menus.main.layout.vertical.txt"));
		setAccelerator(vert, RB
				.getString("menus.main.layout.vertical.keystroke.txt"));
		lmenu.add(vert);

		// The zoom and layout check items are not in a button group; the menu listener clears them
		// all and then checks only the one that matches the desktop's state.
		JMenu menu = new JMenu(NodeAction.ZOOM);
		final JCheckBoxMenuItem z50 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM50);
		final JCheckBoxMenuItem z75 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM75);
		final JCheckBoxMenuItem z100 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM100);
		final JCheckBoxMenuItem z150 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM150);
		final JCheckBoxMenuItem z200 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM200);
		final JCheckBoxMenuItem zFit = new JCheckBoxMenuItem(WorkspaceAction.ZOOMTOFIT);
		menu.add(z50);
		menu.add(z75);
		menu.add(z100);
		menu.add(z150);
		menu.add(z200);
		menu.add(zFit);
		editMenu.add(menu);

		item = new JMenuItem(WorkspaceAction.COPYTOCLIPBOARD);
		VisualUtilities.setup(item, RB
				.getString("menus.main.copytoclipboard.txt"));
		setAccelerator(item, RB
				.getString("menus.main.copytoclipboard.keystroke.txt"));
		editMenu.add(item);

		// Recomputes edit state from scratch on each open, because focus and the selected frame
		// may have changed since the last selection event.
		editMenu.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent evt) {
			}

			public void menuDeselected(MenuEvent evt) {
			}

			public void menuSelected(MenuEvent evt) {
				Component c = MainWindow.this.getFocusOwner();
				JInternalFrame currentInternalFrameInFocus = m_desktop
						.getSelectedFrame();
				// refreshAll runs first, and the branches below then override only what differs
				// for the current focus.
				EditAction.refreshAll();
				// A focused code editor inside a workspace frame means its log is active, so copy,
				// select all, save, print, go to line and find are pointed at the
				// WorkspaceLogAction versions. Cut, paste, delete and rename are turned off.
				if ((c instanceof com.ralnoro.editor.CodeEditorPane)
						&& (currentInternalFrameInFocus != null)) {
					if ((currentInternalFrameInFocus instanceof WorkspaceFrame)) {
						EditAction.CUT.setEnabled(false);
						EditAction.PASTE.setEnabled(false);
						EditAction.DELETE.setEnabled(false);
						EditAction.RENAME.setEnabled(false);
						EditAction.COPY.setTarget(WorkspaceLogAction.COPY);
						EditAction.COPY.setEnabled(true);
						EditAction.SELECTALL
								.setTarget(WorkspaceLogAction.SELECTALL);
						EditAction.SELECTALL.setEnabled(true);
						WorkspaceAction.COPYTOCLIPBOARD.setEnabled(false);

						WorkspaceLogAction.SAVEAS.setEnabled(true);
						FileAction.SAVEAS
								.setTarget(WorkspaceLogAction.SAVEAS);
						WorkspaceLogAction.PRINTPAGES.setEnabled(true);
						FileAction.PRINTPAGES
								.setTarget(WorkspaceLogAction.PRINTPAGES);
						WorkspaceLogAction.PRINTPREVIEW.setEnabled(true);
						FileAction.PRINTPREVIEW
								.setTarget(WorkspaceLogAction.PRINTPREVIEW);
						EditAction.GOTOLINE
								.setTarget(WorkspaceLogAction.GOTOLINE);
						EditAction.GOTOLINE.setEnabled(true);
						EditAction.FINDREPLACE
								.setTarget(WorkspaceLogAction.FINDREPLACE);
						EditAction.FINDREPLACE.setEnabled(true);
					}
				} else {
					// For a diagram frame, select all is offered only when the diagram has at
					// least one node; a null diagram counts as zero nodes.
					if ((currentInternalFrameInFocus != null)
							&& (currentInternalFrameInFocus instanceof WorkspaceFrame)) {
						WorkspaceFrame workspaceFrame = (WorkspaceFrame) currentInternalFrameInFocus;
						Diagram diagram = workspaceFrame.getDiagram();
						int nodeCount = 0;
						if (diagram != null) {
							nodeCount = diagram.getNodeCount();
						}
						if (nodeCount > 0) {
							EditAction.SELECTALL.setTarget(NodeAction.SELECTALL);
							EditAction.SELECTALL.setEnabled(true);
						} else {
							EditAction.SELECTALL.setEnabled(false);
						}
						// A running workspace disables every editing action, even those enabled
						// just above.
						if (workspaceFrame.getWorkspace().isRunning()) {
							EditAction.CUT.setEnabled(false);
							EditAction.COPY.setEnabled(false);
							EditAction.PASTE.setEnabled(false);
							EditAction.RENAME.setEnabled(false);
							EditAction.SELECTALL.setEnabled(false);
						}
					}
				}
				// Requesting focus back keeps cut, copy and paste acting on the component the user
				// was working in rather than on the menu.
				if (c != null) {
					// avoid lost of focus when select the menu item, such
					// as Cut, Copy, Paste
					c.requestFocus();
				}
				// When the diagram is running and the project tree is selected
				// the delete option should be disabled.
				// If only the diagram is running, the delete option might be
				// enabled from the project tree for this diagram.
				TreePath selectedPath = _projectTree.getSelectionPath();
				if (selectedPath != null) {
					Object SelectedComponent = selectedPath
							.getLastPathComponent();
					if (SelectedComponent instanceof MiningWorkspace) {
						if (((MiningWorkspace) SelectedComponent).isRunning()) {
							EditAction.DELETE.setEnabled(false);
						}
					}
				}

				// zoom
				z50.setSelected(false);
				// All check marks are cleared first. Then the first zoom level the desktop reports
				// as checked wins; if none is, no zoom item stays checked.
				z75.setSelected(false);
				z100.setSelected(false);
				z150.setSelected(false);
				z200.setSelected(false);
				zFit.setSelected(false);
				// layout
				horz.setSelected(false);
				vert.setSelected(false);

				if (m_desktop.isChecked(WorkspaceAction.ZOOM50)) {
					z50.setSelected(true);
				} else if (m_desktop.isChecked(WorkspaceAction.ZOOM75)) {
					z75.setSelected(true);
				} else if (m_desktop.isChecked(WorkspaceAction.ZOOM100)) {
					z100.setSelected(true);
				} else if (m_desktop.isChecked(WorkspaceAction.ZOOM150)) {
					z150.setSelected(true);
				} else if (m_desktop.isChecked(WorkspaceAction.ZOOM200)) {
					z200.setSelected(true);
				} else if (m_desktop.isChecked(WorkspaceAction.ZOOMTOFIT)) {
					zFit.setSelected(true);
				}

				// Horizontal layout takes precedence when the desktop reports both.
				if (m_desktop.isLayoutHorizontal()) {
					horz.setSelected(true);
				} else if (m_desktop.isLayoutVertical()) {
					vert.setSelected(true);
				}
			}
		});
		return editMenu;
	}

	/**
	 * Maps a workspace key to its project tree path so that activating that workspace's frame can
	 * reselect its tree node. addWorkspaceTreePath and the frame-activation lookups key it by
	 * workspace id.
	 */
	public Map<Object, TreePath> workspaceTreePathMap = new HashMap<Object, TreePath>();
	/**
	 * Created fresh for each activated project and handed to it; projectDeactivated drops the
	 * reference.
	 */
	private SASLogModel logModel;

	/**
	 * Create the "File" menu.
	 * 
	 * @return JMenu
	 */
	private JMenu createFileMenu() {
		// create file menu and add to "main" menu
		JMenu fileMenu = createMenu(RB.getString("menus.main.file.txt"));

		// new ...
		JMenu newMenu = createMenu(RB.getString("menus.main.new.txt"));

		// The New submenu offers project, diagram, data source and library creation; these are the
		// same actions as the left toolbar's New button and the right toolbar.
		JMenuItem item = new JMenuItem(ProjectAction.CREATE_AND_OPEN);
		VisualUtilities.setup(item, RB.getString("menus.main.project.txt"));
		setAccelerator(item, RB
				.getString("menus.main.project.keystroke.txt"));
		newMenu.add(item);

		item = new JMenuItem(ProjectAction.CREATE_WORKSPACE);
		VisualUtilities.setup(item, RB.getString("menus.main.diagram.txt"));
		setAccelerator(item, RB
				.getString("menus.main.diagram.keystroke.txt"));
		newMenu.add(item);

		item = new JMenuItem(ProjectAction.CREATE_DATASOURCE);
		VisualUtilities.setup(item, RB.getString("menus.main.datasource.txt"));
		setAccelerator(item, RB
				.getString("menus.main.datasource.keystroke.txt"));
		newMenu.add(item);

		item = new JMenuItem(ProjectAction.LIBRARY_CREATION);
		VisualUtilities.setup(item,
				RB.getString("menus.main.newlibrary.txt"));
		setAccelerator(item, RB
				.getString("menus.main.newlibrary.keystroke.txt"));
		newMenu.add(item);

		fileMenu.add(newMenu);

		fileMenu.addSeparator();

		// Main.PROJECT_ACCESS works as two bit flags. Value 2 adds the local-open item and value 1
		// adds the registered-project dialog. With only one set, that item gets the plain "open
		// project" label; with both set, each gets a distinct label. For example, access 3 shows
		// both items, while access 2 shows only OPEN_LOCAL, labelled as open project.
		if ((Main.PROJECT_ACCESS & 2) != 0) {
			item = new JMenuItem(ProjectAction.OPEN_LOCAL);
			if ((Main.PROJECT_ACCESS & 1) == 0) {
				VisualUtilities.setup(item,
						RB.getString("menus.main.openProject.txt"));
				setAccelerator(item, RB
						.getString("menus.main.openProject.keystroke.txt"));
			} else {
				VisualUtilities.setup(item,
						RB.getString("menus.main.openLocalProject.txt"));
				setAccelerator(item, RB
						.getString("menus.main.openLocalProject.keystroke.txt"));
			}
			fileMenu.add(item);
			item.setEnabled(true);
		}

		if ((Main.PROJECT_ACCESS & 1) != 0) {
			item = new JMenuItem(ProjectAction.SELECTION_DIALOG);
			if ((Main.PROJECT_ACCESS & 2) == 0) {
				VisualUtilities.setup(item,
						RB.getString("menus.main.openProject.txt"));
			} else {
				VisualUtilities.setup(item,
						RB.getString("menus.main.openRegisteredProject.txt"));
			}
			setAccelerator(item, RB
					.getString("menus.main.openProject.keystroke.txt"));
			fileMenu.add(item);
		}

		m_mruMenu = createMenu(RB.getString("menus.main.mru.txt"));
		fileMenu.add(m_mruMenu);
		// Rebuilt on each open from the current recent-projects list. Each item shows the project
		// name and carries the project id as its action command for m_mruListener.
		m_mruMenu.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent e) {
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuSelected(MenuEvent e) {
				m_mruMenu.removeAll();
				List<MRUDTO> mruList = m_mruList.getMRU();
				Iterator<MRUDTO> it = mruList.iterator();
				while (it.hasNext()) {
					MRUDTO dto = it.next();
					JMenuItem item = new JMenuItem(dto.getProjectName());
					item.setActionCommand(dto.getProjectId());
					item.addActionListener(m_mruListener);
					m_mruMenu.add(item);
				}
			}
		});

		fileMenu.addSeparator();

		item = new JMenuItem(ProjectAction.OPEN_MODEL_PACKAGE);
		item.setText(RB.getString("menus.main.openmodel.txt"));
		VisualUtilities.setup(item, RB.getString("menus.main.openmodel.txt"));
		setAccelerator(item, RB.getString("menus.main.openspk.keystroke.txt"));
		fileMenu.add(item);

		item = new JMenuItem(ProjectAction.OPEN_SPK);
		item.setText(RB.getString("menus.main.openspk.txt"));
		VisualUtilities.setup(item, RB.getString("menus.main.openspk.txt"));
		setAccelerator(item, RB
				.getString("menus.main.exploremodels.keystroke.txt"));
		fileMenu.add(item);

		// Declared final so the File menu listener below can enable or disable this exact item
		// together with its action.
		final JMenuItem item1 = new JMenuItem(MiningResultsAction.REGISTER);
		MiningResultsAction.REGISTER.setEnabled(false);

		fileMenu.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent e) {
			}

			public void menuDeselected(MenuEvent e) {
			}

			// Registering is offered only when an active project's license string equals
			// "Enterprise" and the tree's selected node is a MiningResults; in any other case both
			// the action and the item are disabled.
			public void menuSelected(MenuEvent e) {
				MiningProject p = Main.getActiveProject();
				boolean enabled = false;
				if (p != null && p.getLicense().equals("Enterprise")) {
					Object component = null;
					TreePath tPath = _projectTree.getSelectionModel()
							.getSelectionPath();
					if (tPath != null) {
						component = tPath.getLastPathComponent();
					}
					if (component instanceof MiningResults) {
						enabled = true;
					}
				}
				MiningResultsAction.REGISTER.setEnabled(enabled);
				item1.setEnabled(enabled);
			}
		});

		item = item1;
		item.setText(RB.getString("menus.main.registermodel.txt"));
		VisualUtilities.setup(item, RB
				.getString("menus.main.registermodel.txt"));
		setAccelerator(item, RB
				.getString("menus.main.registermodel.keystroke.txt"));
		fileMenu.add(item);

		fileMenu.addSeparator();

		fileMenu.add(FileAction.OPEN);
		fileMenu.add(FileAction.CLOSE);

		fileMenu.addSeparator();

		JMenuItem jmi = new JMenuItem(ProjectAction.CLOSE);
		VisualUtilities.setup(jmi, RB
				.getString("menus.main.project.close.txt"));
		setAccelerator(jmi, RB
				.getString("menus.main.project.close.keystroke.txt"));
		fileMenu.add(jmi);

		fileMenu.addSeparator();

		jmi = new JMenuItem(ProjectAction.IMPORT_WORKSPACE);
		VisualUtilities.setup(jmi, RB
				.getString("menus.main.importDiagramFromXML.txt"));
		setAccelerator(jmi, RB
				.getString("menus.main.importDiagramFromXML.keystroke.txt"));
		fileMenu.add(jmi);

		jmi = new JMenuItem(FileAction.SAVEAS);
		VisualUtilities.setup(jmi, RB.getString("menus.main.saveas.txt"));
		setAccelerator(jmi, RB.getString("menus.main.saveas.keystroke.txt"));
		fileMenu.add(jmi);

		jmi = new JMenuItem(FileAction.PRINTPAGES);
		VisualUtilities.setup(jmi, RB.getString("menus.main.print.txt"));
		setAccelerator(jmi, RB.getString("menus.main.print.keystroke.txt"));
		fileMenu.add(jmi);

		jmi = new JMenuItem(FileAction.PRINTPREVIEW);
		VisualUtilities.setup(jmi, RB.getString("menus.main.printPreview.txt"));
		fileMenu.add(jmi);

		fileMenu.addSeparator();

		// The shutdown sequence is: confirm with the user, mark closing, close the desktop, save
		// preferences, stop running diagrams, save and close the project, drop the remote session,
		// dispose the logon package and exit. It runs from the menu, the window close button and
		// exitEnterpriseMiner, and it ignores its event argument, so it can be called with null.
		m_exitAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent ae) {
				// While the window is blocked, exit requests are ignored rather than queued.
				if (!_enabled)
					return;

				// The stronger confirmation text is used when running diagrams will be stopped.
				boolean needToStopRunningDiagrams = ProjectAction
						.needToStopRunningDiagrams();
				String msg = null;
				if (needToStopRunningDiagrams) {
					msg = RB.getString("messages.exit.confirm2.txt");
				} else {
					msg = RB.getString("messages.exit.confirm.txt");
				}

				// showConfirmDialog returns 0 only for Yes; No or closing the dialog cancels the
				// exit with nothing changed.
				if (JOptionPane.showConfirmDialog(Main.window, msg, RB
						.getString("titles.messageDialog.confirm.txt"),
						JOptionPane.YES_NO_OPTION) != 0)
					return;
				// Set before the desktop closes, so selection events fired during teardown do not
				// write into the property sheet.
				_closing = true;
				StatusPanelWIP.getInstance().startAnimation(
						RB.getString("messages.loggingOut.txt"));
				m_desktop.close();
				// we'll always want to try saving preferences.
				if (m_userprefs != null) {
					// Preferences are collected only when a preference map exists: window
					// geometry, the three divider positions, MRU capacity and contents, and the
					// property-sheet view.
					String s = VisualUtilities.getGeometry(MainWindow.this);
					m_userprefs.put("WindowGeometry", s);

					m_userprefs.put("DividerLocation1", ""
							+ m_projectPanel.getDividerLocation());
					m_userprefs.put("DividerLocation2", ""
							+ m_propertiesPanel.getDividerLocation());
					m_userprefs.put("DividerLocation3", ""
							+ m_hsplit.getDividerLocation());
					m_userprefs.put("MRUCapacity", ""
							+ m_mruList.getCapacity());
					m_userprefs.put("MRU", m_mruList.toString());
					// The stored view is "Advanced" if that item is checked, otherwise "None" if
					// the hide item is checked, otherwise "Basic".
					if (m_advancedMenuItem.isSelected())
						m_userprefs.put("PropertySheetView", "Advanced");
					else if (m_noneMenuItem.isSelected())
						m_userprefs.put("PropertySheetView", "None");
					else
						m_userprefs.put("PropertySheetView", "Basic");
					try {
						// A failure to store preferences is only logged, so the exit goes on.
						Main.em.setEMPreferences(m_userprefs);
					} catch (Exception ex) {
						logger.error("error setting user preferences ... " + ex);
					}
				}

				// proceed with logout.
				try {
					// Running diagrams are stopped first; the 250 ms pause comes before the
					// progress animation is stopped.
					if (needToStopRunningDiagrams) {
						ProjectAction.STOP_RUNNING_WORKSPACES.execute();
						try {
							Thread.sleep(250);
						} catch (InterruptedException e) {
						}
						StatusPanelWIP.getInstance().stopAnimation();
					}

					// save active project (if available) user prefs
					MiningProject activeProject = Main.getActiveProject();
					// Failures while saving project preferences or closing the project are
					// swallowed so the exit is never blocked.
					if (activeProject != null) {
						try {
							activeProject.setPreferences(m_userprefs);
						} catch (Exception e) {
						}
						try {
							activeProject.close();
						} catch (Throwable t) {
						}
					}

					// If dropping the remote session throws, the JVM halts at once. That skips
					// disposing the logon package, System.exit and any shutdown hooks.
					try {
						Main.em.removeRegistedRemoteSession();
					} catch (Throwable t) {
						Runtime.getRuntime().halt(0);
					}

				} catch (Exception ex) {
					logger.warn(ex);
				}

				// release the logon package, if any.
				if (Main._logonPackage != null)
					Main._logonPackage.dispose();

				// If System.exit itself throws, for example when a security manager refuses it,
				// halt ends the process without running shutdown hooks.
				try {
					System.exit(0);
				} catch (Exception e) {
					Runtime.getRuntime().halt(0);
				}
			}
		};

		// Project deletion is placed just above Exit, separated from the other project items.
		jmi = new JMenuItem(new ProjectDeleteAction());
		fileMenu.add(jmi);
		VisualUtilities.setup(jmi, RB
				.getString("menus.main.deleteThisProject.txt"));
		setAccelerator(jmi, RB
				.getString("menus.main.deleteThisProject.keystroke.txt"));

		fileMenu.addSeparator();

		jmi = new JMenuItem(m_exitAction);
		VisualUtilities.setup(jmi, RB.getString("menus.main.exit.txt"));
		setAccelerator(jmi, RB.getString("menus.main.exit.keystroke.txt"));
		fileMenu.add(jmi);

		return fileMenu;
	}

	/**
	 * Builds the Help menu; component-property help starts disabled and is toggled by
	 * projectActivated and projectDeactivated.
	 */
	private JMenu createHelpMenu() {
		JMenu helpMenu = createMenu(RB.getString("menus.main.help.txt"));

		JMenuItem item = new JMenuItem(HelpAction.OPEN_TOPICS);
		VisualUtilities.setup(item, RB.getString("menus.main.helpTopics.txt"));
		setAccelerator(item, RB
				.getString("menus.main.helpTopics.keystroke.txt"));
		helpMenu.add(item);

		item = new JMenuItem(HelpAction.COMPONENT_PROPERTIES);
		VisualUtilities.setup(item, RB
				.getString("menus.main.componentProperties.txt"));
		setAccelerator(item, RB
				.getString("menus.main.componentProperties.keystroke.txt"));
		helpMenu.add(item);

		helpMenu.addSeparator();

		item = new JMenuItem(ProjectAction.GENERATE_SAMPLE_DATASOURCES);
		VisualUtilities.setup(item, RB
				.getString("menus.main.gensampledatasources.txt"));
		helpMenu.add(item);

		helpMenu.addSeparator();

		item = new JMenuItem(HelpAction.CONFIGURATION);
		VisualUtilities.setup(item, RB
				.getString("menus.main.configuration.txt"));
		setAccelerator(item, RB
				.getString("menus.main.configuration.keystroke.txt"));
		helpMenu.add(item);

		item = new JMenuItem(HelpAction.OPEN_ABOUT);
		VisualUtilities.setup(item, RB.getString("menus.main.helpAbout.txt"));
		helpMenu.add(item);

		HelpAction.COMPONENT_PROPERTIES.setEnabled(false);
		return helpMenu;
	}

	/**
	 * Returns an empty menu whose text, and any other settings, come from VisualUtilities.setup.
	 */
	private JMenu createMenu(String s) {
		JMenu menu = new JMenu();
		VisualUtilities.setup(menu, s);
		return menu;
	}

	private JMenu createOptionsMenu() {
		// A single space is the visible label of the empty "no grid options set" choice.
		String USE_NO_GRID_OPTION = " ";
		JMenu optionsMenu = createMenu(RB.getString("menus.main.options.txt"));
		JMenuItem item = new JMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.preferences.txt"));
		setAccelerator(item, RB
				.getString("menus.main.preferences.keystroke.txt"));
		// Opens a property-sheet dialog over a copy of the user preferences and writes the copy
		// back only when the dialog is not cancelled.
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Without a preference map there is nothing to edit, so only an error dialog is
				// shown.
				if (m_userprefs == null) {
					JOptionPane.showMessageDialog(MainWindow.this, RB
							.getString("messages.noprofile.txt"), RB
							.getString("titles.error.txt"),
							JOptionPane.ERROR_MESSAGE);
				} else {
					String xml = null;
					try {
						// use a different presentation of xml configuration in
						// Preferences menu
						String xmlFile = "/com/ralnoro/analytics/eminer/visuals/UserPreferences.xml";
						// When Main.WIP_SCALEDOWN is set, a different descriptor file lays out the
						// preferences.
						if (Main.WIP_SCALEDOWN) {
							xmlFile = "/com/ralnoro/analytics/eminer/visuals/WorkstationUserPreferences.xml";
						}
						// If the resource cannot be read, the failure is reported and xml stays
						// null, which is then passed to makeComponent.
						xml = Utility
								.getResourceAsString(MainWindow.class, xmlFile);
					} catch (Throwable t) {
						ExceptionHandler.handle(t);
					}
					ComponentInfo cinfo = ComponentInfo.makeComponent(xml);

					// update the options for GridOptionsSet
					PropertyDescriptor gridOptionsSetDescriptor = cinfo
							.getPropertyDescriptor("GridOptionsSet");
					if (gridOptionsSetDescriptor != null) {
						MiningProject project = Main.getActiveProject();

						// The default choice list holds only the empty entry, used when no project
						// is open or the grid reports no option sets.
						Choice[] gridOptionsSetChoices = { new ChoiceImpl("", USE_NO_GRID_OPTION, true) };
						String currentOptionsSet = "";
						boolean optionsSetEnabled = false;
						// Only with an active project is the choice enabled and preset from the
						// stored "GridOptionsSet" value.
						if (project != null) {
							currentOptionsSet = (String) m_userprefs
									.get("GridOptionsSet");
							optionsSetEnabled = true;

							GridStatus gridStatus = project.getGridStatus();
							StringList gridOptionsSets = null;
							if (gridStatus != null) {
								gridOptionsSets = gridStatus
										.getGridOptionsSet();
								if (gridOptionsSets != null) {
									List<String> stringList = gridOptionsSets
											.getItem();
									if (stringList != null) {
										// The array is one longer than the server list so the
										// empty entry stays first. For example, sets "A" and "B"
										// give choices "", "A" and "B" with labels " ", "A" and
										// "B".
										gridOptionsSetChoices = new Choice[stringList
												.size() + 1];
										gridOptionsSetChoices[0] = new ChoiceImpl(
												"", USE_NO_GRID_OPTION, true);

										int i = 1;
										for (String gridOptionsSetName : stringList) {
											gridOptionsSetChoices[i] = new ChoiceImpl(
													gridOptionsSetName,
													gridOptionsSetName, true);
											i++;
										}
									}
								}
							}
						}

						// Without a project the preset value is "" and the choice is disabled.
						gridOptionsSetDescriptor.setChoice(currentOptionsSet,
								optionsSetEnabled);

						((ChoiceListControl) gridOptionsSetDescriptor
								.getControl()).setChoices(gridOptionsSetChoices);
					}

					cinfo.applyResource(Main.clientLocale);
					final Map<String, Object> prefsCopy = new HashMap<String, Object>();
					// These defaults are written into m_userprefs itself, not just the copy, so
					// they remain even if the dialog is cancelled.
					if (m_userprefs.get("LogOutputLineNumbers") == null)
						m_userprefs.put("LogOutputLineNumbers", "10000");
					if (m_userprefs.get("NumTasks") == null)
						m_userprefs.put("NumTasks", "Default");
					if (m_userprefs.get("LastViewedDiagram") == null)
						m_userprefs.put("LastViewedDiagram", "N");
					// PROJECTOPEN tells the descriptor's rules whether a project is open: "Y" or
					// "N".
					if (Main.getActiveProject() == null)
						m_userprefs.put("PROJECTOPEN", "N");
					else
						m_userprefs.put("PROJECTOPEN", "Y");

					PropertyDescriptor gridWorkspaceAttributeDescriptor = cinfo
							.getPropertyDescriptor("GridEMWorkspaceAttribute");

					// The attribute is forced to "UNDEFINED" when it is missing or no project is
					// open, and the property is always shown read-only.
					if (gridWorkspaceAttributeDescriptor != null) {
						if (m_userprefs.get("GridEMWorkspaceAttribute") == null
								|| Main.getActiveProject() == null) {
							m_userprefs.put("GridEMWorkspaceAttribute",
									"UNDEFINED");
						}
						// Disable this property
						gridWorkspaceAttributeDescriptor.setEnabled(false);
					}

					PropertyDescriptor gridOptionsDescriptor = cinfo
							.getPropertyDescriptor("GridProcessing");

					if (gridOptionsDescriptor != null) {

						// We need to get the value of GridEMWorkspaceAttribute
						// from user prefs
						// to determine IF we need to disable the
						// GridProcessing property and (possibly) modify
						// it's description

						String workspaceServerGridSetting = (String) m_userprefs
								.get("GridEMWorkspaceAttribute");

						// "Y" or "N" means the workspace server decides, so the grid property is
						// relabelled as overridden and disabled. Any other value, such as
						// "UNDEFINED", only relabels it as used, and only when a project is open.
						// With no project the attribute is "UNDEFINED", so neither branch runs.
						if (workspaceServerGridSetting != null) {
							if (workspaceServerGridSetting
									.equalsIgnoreCase("Y")
									|| workspaceServerGridSetting
											.equalsIgnoreCase("N")) {

								String overridden = RB
										.getString("labels.preferences.grid.workspace.server.overridden.txt");

								String msg = MessageFormat
										.format(
												RB
														.getString("labels.preferences.grid.fmt"),
												overridden);
								gridOptionsDescriptor.setDisplayName(msg);
								gridOptionsDescriptor.setEnabled(false);

							} else if (Main.getActiveProject() != null) {
								String used = RB
										.getString("labels.preferences.grid.workspace.server.used.txt");
								String msg = MessageFormat
										.format(
												RB
														.getString("labels.preferences.grid.fmt"),
												used);

								gridOptionsDescriptor.setDisplayName(msg);
							}
						}
						// don't modify it's value if
						// the GridEMWorkspaceAttribute isn't set ...
					}

					// The dialog edits prefsCopy, so cancelling leaves m_userprefs unchanged apart
					// from the defaults filled in above.
					if (m_userprefs != null) {
						prefsCopy.putAll(m_userprefs);
					}

					// Presents prefsCopy with cinfo's descriptors and views; the header is hidden
					// for this dialog.
					PropertiesBean provider = new PropertyViewProvider() {
						public Map<String, Object> getProperties() {
							return prefsCopy;
						}

						public PropertyDescriptor[] getPropertyDescriptors() {
							return cinfo.getPropertyDescriptors();
						}

						public PropertyInfo[] getView(String s) {
							return cinfo.getView(s);
						}

						public DefaultPropertyView[] getViews() {
							return cinfo.getViews();
						}

						public boolean isDisplayViewHeader() {
							return false;
						}

						private PropertySheetListener _psListener;

						// Builds the rule listener from the model's factory and caches it. The
						// no-argument getter returns null until this has been called once.
						public PropertySheetListener getPropertySheetRule(
								PropertySheetModel psModel) {
							PropertySheetListenerFactory _psFactory = psModel
									.getPropertySheetListenerFactory();
							this._psListener = _psFactory.make(cinfo
									.getPropertyController());
							return _psListener;
						}

						public PropertySheetListener getPropertySheetRule() {
							return _psListener;
						}
					};

					PropertySheetDialog dlg = new PropertySheetDialog(
							MainWindow.this, provider, RB
									.getString("titles.userpreferences.txt"));

					dlg.setResizable(true);
					// The validator checks the edited values before the dialog accepts them.
					dlg.setValidator(new UserPreferencesValidator());
					dlg
							.setToolTipsEnabled(Util
									.getBoolean("PropertySheetToolTips"));
					EMDialog.showDialog(dlg);
					// A status of -1 is treated as cancel; any other status copies every edited
					// value back.
					if (dlg.getStatus() != -1) {
						m_userprefs.putAll(prefsCopy);

						// Apply the changes for the few properties which
						// require it.
						String s = (String) prefsCopy
								.get("LogOutputLineNumbers");
						// The log line limit takes effect for result views at once through a
						// static field.
						EMToolResultViewHelper.MAXLINESVAL = s;
						s = (String) prefsCopy.get("PropertySheetToolTips");
						// A missing or empty tooltip setting counts as "Y"; any value other than
						// "Y", ignoring case, turns sheet tooltips off.
						if (s == null
								|| VisualUtilities.isNullOrEmptyString(s)) {
							s = "Y";
						}
						if ("Y".equalsIgnoreCase(s))
							m_propertySheet.setToolTipsEnabled(true);
						else
							m_propertySheet.setToolTipsEnabled(false);

						// A missing palette tooltip mode defaults to "NAME_DESCRIPTION"; it is
						// applied to the tools tab only.
						s = (String) prefsCopy.get("ToolsPaletteToolTips");
						if (s == null
								|| VisualUtilities.isNullOrEmptyString(s)) {
							s = "NAME_DESCRIPTION";
						}
						tools_tab.setToolTipMode(s);

						// Get line count changes applied to current open
						// project preferences.
						MiningProject p = Main.getActiveProject();
						// The open project rereads the line limit so its logs use the new size.
						if (p != null) {
							p.updateLogLineSize();
						}
					}
				}

			}
		});

		optionsMenu.add(item);

		return optionsMenu;

	}

	/**
	 * Builds the View menu. The property-sheet check items send their events to this frame's
	 * actionPerformed, and the field references kept here let projectActivated and
	 * projectDeactivated toggle them.
	 */
	private JMenu createViewMenu() {
		JMenu viewMenu = createMenu(RB.getString("menus.main.view.txt"));

		JMenu menu = createMenu(RB.getString("menus.main.propertySheet.txt"));
		m_propertySheetMenu = menu;
		JMenuItem item = new JCheckBoxMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.basic.txt"));
		m_basicMenuItem = item;
		item.addActionListener(this);

		item = new JCheckBoxMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.advanced.txt"));
		m_advancedMenuItem = item;
		item.addActionListener(this);

		item = new JCheckBoxMenuItem();
		VisualUtilities.setup(item, RB.getString("menus.main.hide.txt"));
		menu.add(item);
		m_noneMenuItem = item;
		item.addActionListener(this);

		item = new JMenuItem(DMSAction.PGM);
		VisualUtilities.setup(item, RB.getString("menus.main.SASEditor.txt"));
		setAccelerator(item, RB.getString("menus.main.SASEditor.keystroke.txt"));
		viewMenu.add(item);

		item = new JMenuItem(DMSAction.LOG);
		VisualUtilities.setup(item, RB.getString("menus.main.SASLog.txt"));
		setAccelerator(item, RB.getString("menus.main.SASLog.keystroke.txt"));
		viewMenu.add(item);

		item = new JMenuItem(DMSAction.EXPLORER);
		VisualUtilities.setup(item, RB.getString("menus.main.sasexplorer.txt"));
		setAccelerator(item, RB
				.getString("menus.main.sasexplorer.keystroke.txt"));
		viewMenu.add(item);

		viewMenu.addSeparator();

		item = new JMenuItem(ProjectAction.VIEW_METADATA);
		// The metadata viewer stays off when Main.isProdnum448 is set; the same flag disables its
		// toolbar button.
		item.setEnabled(!Main.isProdnum448);
		VisualUtilities.setup(item, RB.getString("menus.main.viewmetadata.txt"));
		setAccelerator(item, RB
				.getString("menus.main.viewmetadata.keystroke.txt"));
		viewMenu.add(item);

		viewMenu.addSeparator();

		item = new JMenuItem(ProjectAction.UPDATE);
		VisualUtilities.setup(item, RB.getString("menus.main.refresh.txt"));
		setAccelerator(item, RB.getString("menus.main.refresh.keystroke.txt"));
		viewMenu.add(item);

		return viewMenu;
	}

	/**
	 * Sets the geometry (from the user preferences), window title and icon, as
	 * well as the "system" look and feel. See VisualUtilities.getGeometry for
	 * more information.
	 */
	private void decorate() {

		// Without preferences the default geometry is used; with them, the stored "WindowGeometry"
		// value is tried first.
		String geometry = DEFAULT_GEOMETRY;
		if (m_userprefs != null) {
			geometry = (String) m_userprefs.get("WindowGeometry");
		}
		// Get the client size, clamped to the minimum and maximum sizes
		Dimension dim = null;
		try {
			dim = VisualUtilities.getAbsoluteSizeFromGeometry(geometry);
		} catch (Exception e) {
			// Any exception while parsing the stored value falls back to DEFAULT_GEOMETRY.
			dim = VisualUtilities.getAbsoluteSizeFromGeometry(DEFAULT_GEOMETRY);
		}
		int prefHt = dim.height;
		int prefWth = dim.width;
		final int minWth = 640;
		final int minHt = 480;
		final int maxWth = 1280;
		final int maxHt = 1024;
		// Each dimension is clamped to 640–1280 by 480–1024. For example, a computed 1920x1080
		// becomes 1280x1024, and 600x400 becomes 640x480.
		int initialwindowWidth = Math.min(Math.max(minWth, prefWth), maxWth);
		int initialwindowHeight = Math.min(Math.max(minHt, prefHt), maxHt);

		setSize(initialwindowWidth, initialwindowHeight);
		// Always center it on the screen
		VisualUtilities.center(this);

		// The look and feel is set here, before layoutWidgets creates the components, so they pick
		// it up.
		setLookAndFeel(SYSTEM_LAF);

		// we advertise enterprise miner :)
		setIconImage(ImageLoader.getIcon("EnterpriseMinerApp.gif", 32));

		// set the title for enterprise miner
		try {
			// A failure to read the properties keeps the bundle title.
			Properties properties = Main.em.getProperties();
			m_apptitle = properties.getProperty("application.title",
					m_apptitle);
		} catch (Throwable t) {
		}
		setTitle(m_apptitle);
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		// A DESELECTED change is passed through so that objectSelected can unregister workspace
		// listeners or clear the selected data source.
		objectSelected(ie.getItem(), ie.getSource(), ie.getStateChange() == ItemEvent.DESELECTED);
	}

	public void updateUserPrefs(Map<String, Object> prefs) {
		// Replaces the map reference; later exits and option dialogs read and write the new map.
		m_userprefs = prefs;
	}

	public void updateLog() {
		m_desktop.updateLog();
	}

	/**
	 * Create widgets on main window: the tool bars (left and right), the tools
	 * tab, the project tree with the property sheet and the main desktop which
	 * holds the different types of windows like Workspace Frame and Metadata
	 * Frame. This method also fires a property change event on the project tree
	 * for the rootVisible property.
	 */

	private void layoutWidgets() {
		// Creates every main-window component and publishes several of them through static fields
		// (Main.windowManager, EMAction, DMSAction, ViewAction and EMInternalFrame). setupMenus
		// and setupEventLinks depend on those fields.
		Container contentPane = getContentPane();
		// toolsbar
		try {
			// m_toolsBar and tools_tab are assigned only if this block succeeds; the split pane
			// below and setupEventLinks use both.
			ComponentMap tools = null;
			tools = Main.em.getComponentsWIP();
			m_toolsBar = new ToolsBar(tools);
			m_toolsBar.setName("ToolBar");
			m_toolsBar
					.setToolTipMode(m_userprefs == null ? null
							: (String) m_userprefs.get("ToolsPaletteToolTips"));
			tools_tab = new ToolsTab(tools);
			tools_tab
					.setToolTipMode(m_userprefs == null ? null
							: (String) m_userprefs.get("ToolsPaletteToolTips"));
			// The tools tab stays disabled until a workspace frame is activated.
			tools_tab.setEnabled(false);
		} catch (Throwable e) {
			logger.error("error while laying out the widgets ...", e);
			ExceptionHandler.handle(e);
		}

		// desktop
		m_desktop = new MainDesktop();
		m_desktop.setName("Desktop");

		/*
		 * Main Desktop where all workspace frames and entity browser are added
		 * to.
		 */
		this.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) {
			}

			public void componentMoved(ComponentEvent ae) {
			}

			// On each resize the left panel is clamped again, and the selected frame, or the first
			// frame if none is selected, is maximized to fill the desktop.
			public void componentResized(ComponentEvent aev) {
				// make sure left panel is the right size and main window
				// is maximized correctly.
				int currentLoc = m_hsplit.getDividerLocation();
				setLeftPanelWidth(currentLoc);
				if (m_desktop.getAllFrames().length > 0) {
					JInternalFrame selectedFrame = m_desktop
							.getSelectedFrame();
					if (selectedFrame == null) {
						selectedFrame = m_desktop.getAllFrames()[0];
					}
					if (selectedFrame != null && !selectedFrame.isClosed()) {
						m_desktop.getDesktopManager().maximizeFrame(
								selectedFrame);
					}
				}

			}

			public void componentShown(ComponentEvent ev) {
			}
		});

		// The window manager must exist before setupMenus, which adds its menu to the menu bar.
		Main.windowManager = new WindowManager(this);
		Main.windowManager.setDesktop(m_desktop);

		/* project tree */
		_projectTree = new ProjectTree();
		// property change to enable root Visible in propertySheet
		_projectTree.firePropertyChange("rootVisible", !_projectTree
				.isRootVisible(), _projectTree.isRootVisible());

		// create this now, so any actions which put windows on the
		// desktop are hooked up.
		EMAction.workspaceManager = m_desktop;
		DMSAction.windowManager = m_desktop;

		JPanel panel = new JPanel();
		m_propertySheetModel = new PropertySheetModel();
		// objectSelected clears this map and refills it with the "WORKSPACE", "NODE" and
		// "TOOLNODE" entries for the current selection.
		m_propertySheetModel.setUserObject(new HashMap<String, Object>());

		m_propertySheet = new PropertySheet(m_propertySheetModel);
		m_propertySheet.setName("PropertySheet");
		VisualUtilities.setup(m_propertySheet);

		// create 3-way split pane 1. project tree, 2. properties sheet,
		// 3. properties description()
		panel.setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane(m_propertySheet);
		panel.add(jsp, BorderLayout.CENTER);
		panel.setName("PropertySheetPanel");

		m_propDescPanel = new PropertyDescriptionPanel(m_propertySheet);
		m_propertiesPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
				panel, m_propDescPanel);
		m_propertiesPanel.setOneTouchExpandable(true);
		m_propertiesPanel.setDividerSize(10);

		// Disable select properties if unlicensed.
		_propertiesRegion = new JPanel();
		_propertiesSwitcher = new CardLayout();
		_propertiesRegion.setLayout(_propertiesSwitcher);

		// The licensed card is shown first; objectSelected switches cards per selected tool.
		_propertiesRegion.add(m_propertiesPanel, "Licensed");
		JPanel licenseNag = new JPanel();
		licenseNag.setLayout(new BorderLayout());
		_licenseNag = new JTextPane();
		_licenseNag.setEditorKit(new HTMLEditorKit());
		_licenseNag.setEditable(false);
		licenseNag.add(_licenseNag, BorderLayout.CENTER);
		_propertiesRegion.add(licenseNag, "NotLicensed");
		_propertiesSwitcher.show(_propertiesRegion, "Licensed");

		// Defaults are a third of the frame width and the height divided by 3.5. For a 1280x1024
		// frame, d is 426x292, the tree divider sits at 292 and the description divider at 292 /
		// 1.5 = 194.
		Dimension d = getSize();
		d.width = (int) (d.width / 3.0);
		d.height = (int) (d.height / 3.5);
		m_projectPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				new JScrollPane(_projectTree), _propertiesRegion);
		m_projectPanel.setOneTouchExpandable(true);
		m_projectPanel.setDividerSize(10);

		// Default Divider setting.
		int dividerLocation1 = d.height;
		final double newVar = (double) d.height / 1.5d;
		int dividerLocation2 = (int) newVar;

		if (m_userprefs != null) {
			// When preferences exist, "DividerLocation1" must parse as an integer, because this
			// parse is outside a try; a value of zero or less keeps the default.
			int i = (new Integer((String) m_userprefs.get("DividerLocation1")))
					.intValue();
			if (i > 0) {
				dividerLocation1 = i;
			}
		}

		if (m_userprefs != null) {
			try {
				// A missing or unparsable value is logged and the default is kept. A value of zero
				// or less gives the two panels preferred sizes instead of a divider position.
				dividerLocation2 = (new Integer((String) m_userprefs
						.get("DividerLocation2"))).intValue();
			} catch (Throwable t) {
				logger.warn(t.getMessage());
			}
		}
		logger.debug("dividLocation2 : " + dividerLocation2);
		if (dividerLocation2 > 0) {
			m_propertiesPanel.setDividerLocation(dividerLocation2);
		} else {
			panel.setPreferredSize(d);
			m_propDescPanel.setPreferredSize(d);
		}

		try {
			m_projectPanel.setDividerLocation(dividerLocation1);
		} catch (Throwable t) {
			logger.warn(t.getMessage());
		}
		// Create panel to set up tools tab and main desktop
		m_toolbarsplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tools_tab,
				m_desktop);
		// The zero-size divider with resize weight 0 keeps the tools tab at its preferred height
		// and gives any extra space to the desktop.
		m_toolbarsplit.setDividerSize(0); // Don't show the bar divider
		m_toolbarsplit.setResizeWeight(0);
		m_toolbarsplit.setOneTouchExpandable(false);
		m_hsplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_projectPanel,
				m_toolbarsplit);
		// to avoid any weird startup situations, where we may have been
		// given a bogos
		// divider location for the split pane ... set it here.

		if (m_userprefs != null) {
			// The stored horizontal divider is used only when it is positive; a parse failure is
			// logged.
			try {
				int i = (new Integer((String) m_userprefs
						.get("DividerLocation3"))).intValue();
				if (i > 0)
					m_hsplit.setDividerLocation(i);
			} catch (Throwable t) {
				logger.warn(t.getMessage());
			}
		}

		// The card names "ProjectInactive" and "ProjectActive" are the keys that projectActivated,
		// projectDeactivated and windowOpened pass to show.
		m_defaultBackground = new DefaultBackground(m_mruList);
		m_cardPanel = new JPanel();
		m_cardPanel.setLayout(m_cardLayout = new CardLayout());
		m_cardPanel.add(m_defaultBackground, "ProjectInactive");
		m_cardPanel.add(m_hsplit, "ProjectActive");

		// Create panel to set up toolbar panels
		contentPane.setLayout(new DockLayout());
		contentPane.add(getLeftToolBar(), BorderLayout.NORTH);
		contentPane.add(getRightToolBar(), BorderLayout.NORTH);
		contentPane.add(m_cardPanel, BorderLayout.CENTER);
		contentPane.add(StatusPanelWIP.getInstance(), BorderLayout.SOUTH);

		// Published so that ViewAction can show or hide these panes.
		ViewAction.propertySplitPane = m_propertiesPanel;
		ViewAction.propertyDescPane = m_propDescPanel;
		ViewAction.projectPane = m_projectPanel;
		// set main window for modal dialog use.
		EMInternalFrame.mainFrame = this;
	}

	private void setLeftPanelWidth(int baseWidth) {
		// Clamps the divider between MIN_LEFT_WIDTH and half the frame width, with the upper bound
		// applied last. On a 1000-pixel frame, 100 becomes 175 and 600 becomes 500; on a 300-pixel
		// frame the result is 150.
		final double calculatedWidth = (getSize().width) * .5;
		int leftpanewidth = Math.min(Math.max(MIN_LEFT_WIDTH, baseWidth),
				(int) calculatedWidth);
		m_hsplit.setDividerLocation(leftpanewidth); // Resize left side
	}

	/**
	 * Lower bound for the left panel width used by setLeftPanelWidth.
	 */
	private int MIN_LEFT_WIDTH = 175;

	/**
	 * 
	 * Creates left tool bar panel. Left Tool Bar panel contains:
	 * <ul>
	 * <li>Create</li>
	 * <li>Copy</li>
	 * <li>Paste</li>
	 * <li>Delete</li>
	 * </ul>
	 * 
	 * @return JToolBar
	 */
	public JToolBar getLeftToolBar() {
		// Each call makes a new toolbar and stores its New button in btnNew.
		Icon icon = null;

		JToolBar tbrLeft = new JToolBar(RB
				.getString("title.toolsBar.standard.txt"));

		/* create button */
		btnNew = new NewPopupMenuButton();
		icon = new ImageIcon(ImageLoader.getIcon("New.gif", 16));
		btnNew.setIcon(icon);
		// Both a click and Enter on the focused button create and open a new project.
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				ProjectAction.CREATE_AND_OPEN.execute();
			}
		});

		// make sure focus changes show up on the popup menu button.
		btnNew.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_ENTER) {
					ProjectAction.CREATE_AND_OPEN.execute();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});

		btnNew.addFocusListener(new ButtonFocusListener());
		tbrLeft.add(btnNew);

		/* copy button */
		JButton btnCopy = new ActionButton(EditAction.COPY);
		icon = new ImageIcon(ImageLoader.getIcon("Copy.gif", 16));
		// The icon is stored on the shared action, so every control bound to EditAction.COPY shows
		// it, menu items included.
		btnCopy.getAction().putValue("SmallIcon", icon);
		btnCopy.addFocusListener(new ButtonFocusListener());
		tbrLeft.add(btnCopy);

		/* paste button */
		JButton btnPaste = new ActionButton(EditAction.PASTE);
		icon = new ImageIcon(ImageLoader.getIcon("Paste.gif", 16));
		btnPaste.getAction().putValue("SmallIcon", icon);
		btnPaste.addFocusListener(new ButtonFocusListener());
		tbrLeft.add(btnPaste);

		/* delete button */
		JButton btnDelete = new ActionButton(EditAction.DELETE);
		icon = new ImageIcon(ImageLoader.getIcon("Delete.gif", 16));
		btnDelete.getAction().putValue("SmallIcon", icon);
		btnDelete.addFocusListener(new ButtonFocusListener());
		tbrLeft.add(btnDelete);

		tbrLeft.setFloatable(false);
		return tbrLeft;
	}

	/**
	 * Every button wraps a shared static action, so enabling or retargeting that action elsewhere
	 * updates these buttons as well.
	 */
	public JToolBar getRightToolBar() {

		/* create buttons */
		JToolBar tbrRegular = new JToolBar(RB
				.getString("title.toolsBar.EMTools.txt"));

		JButton btnDataSource = new ActionButton(ProjectAction.CREATE_DATASOURCE);
		btnDataSource.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnDataSource);

		JButton btnWorkspace = new ActionButton(ProjectAction.CREATE_WORKSPACE);
		btnWorkspace.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnWorkspace);

		JButton btnProgramEditor = new ActionButton(DMSAction.PGM);
		btnProgramEditor.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnProgramEditor);

		JButton btnLog = new ActionButton(DMSAction.LOG);
		btnLog.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnLog);

		JButton btnExplorer = new ActionButton(DMSAction.EXPLORER);
		btnExplorer.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnExplorer);

		JButton btnMetadata = new ActionButton(ProjectAction.VIEW_METADATA);
		btnMetadata.addFocusListener(new ButtonFocusListener());
		btnMetadata.setEnabled(!Main.isProdnum448);
		tbrRegular.add(btnMetadata);

		JButton btnRun = new ActionButton(ControlAction.RUN);
		btnRun.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnRun);

		JButton btnStopRun = new ActionButton(NodeAction.STOPRUN);
		btnStopRun.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnStopRun);

		JButton btnCancelRun = new ActionButton(DMSAction.STOPCODERUN);
		btnCancelRun.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnCancelRun);

		JButton btnUpdate = new ActionButton(ControlAction.UPDATE);
		btnUpdate.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnUpdate);

		JButton btnResults = new ActionButton(NodeAction.RESULTS);
		btnResults.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnResults);

		JButton btnReport = new ActionButton(NodeAction.REPORT);
		btnReport.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnReport);

		JButton btnRegModels = new ActionButton(ProjectAction.OPEN_MODEL_PACKAGE);
		// This icon is set on the button, not the action, so the menu item for the same action
		// keeps its own icon.
		btnRegModels.setIcon(new ImageIcon(ImageLoader.getIcon(
				"EnterpriseMinerTransport.gif", 16)));
		btnRegModels.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnRegModels);

		JButton btnHelp = new ActionButton(HelpAction.OPEN_TOPICS);
		btnHelp.addFocusListener(new ButtonFocusListener());
		tbrRegular.add(btnHelp);

		tbrRegular.setFloatable(false);
		return tbrRegular;
	}

	/**
	 * Treats the item as newly selected, never deselected.
	 */
	private void objectSelected(Object item, Object source) {
		objectSelected(item, source, false);
	}

	/**
	 * This is intended to be the central "brains" behind the menu and button
	 * enable/disable.
	 * 
	 * The objective here is to set and update the availability of all actions
	 * which can be performed on a centralized basis. This does not include
	 * tools. Nodes generally get their information from the nodeAction.
	 * 
	 * @param item
	 *            String, MiningDataSource, MiningData, MiningWorkspace, or
	 *            StringBuffer
	 * @param source
	 *            Object
	 */
	private void objectSelected(Object item, Object source, boolean deselected) {
		// make sure we have an active project.
		if (Main.getActiveProject() == null)
			return;

		// cleared for diagram primitives, so the project tree block at the
		// end does not reset the property sheet
		boolean shift = true;

		// default settings for all actions....
		clearEditActions();
		// First phase: reset every shared action to a neutral state before the item-specific
		// branches below retarget them.
		MiningResultsAction.REGISTER.setEnabled(false);
		FileAction.SAVEAS.setEnabled(false);
		FileAction.SAVEAS.setTarget(null);
		// If Update on one of the editor tabs, do not override
		// with Update Metadata
		if (!(item instanceof MetaLibrary) && !(item instanceof MetadataInterface) && !_isLogOpened) {
			// UPDATE keeps its target for metadata items and while a log tab is active, so
			// refreshing those views still works.
			ControlAction.UPDATE.setTarget(null);
		}
		// The explorer's details button is off only when a metadata library is selected.
		if (m_desktop.getSelectedFrame() instanceof ExplorerFrame) {
			if (item instanceof MetaLibrary) {
				((ExplorerFrame) m_desktop.getSelectedFrame()).setShowDetailsButtonEnabled(false);
			} else {
				((ExplorerFrame) m_desktop.getSelectedFrame()).setShowDetailsButtonEnabled(true);
			}
		}
		// If Run on editor tab, do not override with Run Code
		if (!_isEditorOpened) {
			// RUN keeps its target only while the editor tab is active.
			ControlAction.RUN.setTarget(null);
		}
		NodeAction.REPORT.setEnabled(false);
		NodeAction.RESULTS.setEnabled(false);
		NodeAction.RENAME.setEnabled(false);
		NodeAction.PATH_TO_SAS_CODE.setEnabled(false);
		NodeAction.CONNECTNODE.setEnabled(false);
		NodeAction.DISCONNECTNODES.setEnabled(false);

		// Attempt to reset values. And, if this succeeds,
		// then proceed, etc.
		Map<String, Object> userobject = (Map<String, Object>) m_propertySheetModel
				.getUserObject();
		// Clearing the map before the branches fill it keeps entries from the previous selection
		// out of the sheet's rules.
		userobject.clear();

		// Cards are updated by propertyPanels and objectSelected() is not
		// always called for the correct cases.
		boolean updatePropertySheet = true;

		// this is really a multiplex, need to figure out what kind of objects
		// we are dealing with ...
		if (item instanceof PFDPrimitive) {
			// A diagram primitive is resolved from the current selection. With none selected, the
			// diagram's workspace is used; with one, that primitive; with two or more, the sheet
			// is not reloaded.
			Object[] primitives = null;
			if (source instanceof EMPFDView) {
				primitives = ((EMPFDView) source).getSelectedPrimitives();
			} else if (source instanceof WorkspaceFrame) {
				primitives = ((WorkspaceFrame) source).getSelectedObjects();
			}

			if (primitives != null) {
				if (primitives.length == 0) {
					item = ((EMPFDView) source).getDiagram().getWorkspace();
				} else if (primitives.length == 1) {
					item = primitives[0];
				} else {
					updatePropertySheet = false;
				}
			}
		} else if (!(item instanceof MiningWorkspace)) {
			// Any selection other than a primitive or a workspace lifts the read-only state set
			// while a workspace ran.
			m_propertySheetModel.setProtected(false);
		}

		// setup Property Panel ... this is used by most objects.
		// Disable select properties if unlicensed.
		if (item instanceof MetadataInterface) {
			// Metadata objects are wrapped in a simple provider. An unknown type or a read failure
			// gives null, and the method returns with only the reset phase applied.
			item = getPropertyProvider((MetadataInterface) item);
			if (item == null)
				return;
		}

		if (updatePropertySheet && item instanceof PropertiesBean) {

			// The licensed card is shown by default. A tool node with no component info, or one
			// the active project has no license for, switches to the message card and is not
			// loaded into the sheet.
			_propertiesSwitcher.show(_propertiesRegion, "Licensed");
			boolean setIt = true;
			if (item instanceof ToolNode) {
				ToolNode tn = (ToolNode) item;
				ComponentInfo ti = tn.getToolInfo();
				if (ti == null) {
					_licenseNag.setText(RB
							.getString("messages.unknowncomponent.txt"));
					_propertiesSwitcher.show(_propertiesRegion, "NotLicensed");
					setIt = false;
				} else {
					MiningProject p = Main.getActiveProject();
					if (p != null && !p.isLicensed(tn.getToolInfo())) {
						_licenseNag.setText(MessageFormat.format(
								RB.getString("messages.needlicense.fmt.txt"),
								tn.getToolInfo().getDisplayName()));
						_propertiesSwitcher.show(_propertiesRegion,
								"NotLicensed");
						setIt = false;
					}
				}
			}

			// If the Workspace has been deleted, don't attempt to work
			// with it.
			if (item instanceof MiningWorkspace) {
				MiningWorkspace ws = (MiningWorkspace) item;
				// An exception from isDeleted counts as deleted. A deleted workspace clears the
				// workspace context and the sheet, and the method returns before any retargeting.
				boolean deleted = false;
				try {
					deleted = ws.isDeleted();
				} catch (Throwable t) {
					deleted = true;
				}
				if (deleted) {
					WorkspaceAction.setWorkspace(null);
					FileAction.OPEN.setTarget(null);
					FileAction.CLOSE.setTarget(null);
					FileAction.PRINTPAGES.setTarget(null);
					FileAction.PRINTPREVIEW.setTarget(null);

					// force property sheet to be cleared. Should not be
					// an issue if it is already clear.

					clearPropertySheet();
					return;
				}
			}

			PropertiesBean pp = (PropertiesBean) item;
			// editingStopped ends any cell edit in progress, storing its value under the old
			// provider before the provider is replaced.
			m_propertySheet.editingStopped(null);
			// Once the main window is closing, the property sheet values are
			// not correctly set if ANY selectionChanged events are triggered
			// by the property sheet. As such I am going to try to trap for that
			if (!_closing && setIt) {
				try {
					// The rule provider has to be installed right after the provider, so the
					// node's rules apply as soon as its properties are shown.
					m_propertySheetModel.setPropertyProvider(pp);
					// for the "doublecheck" rules NODE properties we need to
					// set the listener and rule at instantiation
					if (item instanceof PropertySheetRuleProvider) {
						PropertySheetRuleProvider psRuleProvider = ((PropertySheetRuleProvider) item);
						m_propertySheetModel.setPropertySheetRuleProvider(psRuleProvider);
					}
					// The first row is selected only when the model has rows, so an empty provider
					// leaves the selection alone.
					if (m_propertySheetModel.getRowCount() > 0)
						m_propertySheet.setRowSelectionInterval(0, 0);
				} catch (Throwable t) {
					ExceptionHandler.handle(t);
				}
			}
			EditAction.PASTE.setTarget(null);
		}
		// now check to see if this was workspace, data, result, etc.
		if (item instanceof MiningWorkspace) {
			// A workspace selection points open, close, print, delete, clear and rename at
			// workspace actions. Print goes to the log versions when the source frame has its log
			// tab showing.
			WorkspaceAction.setWorkspace((MiningWorkspace) item);
			WorkspaceAction.OPEN.setEnabled(true);
			FileAction.OPEN.setTarget(WorkspaceAction.OPEN);
			FileAction.CLOSE.setTarget(WorkspaceAction.CLOSE);
			WorkspaceFrame wf = null;
			if (source != null && (source instanceof WorkspaceFrame)) {
				wf = (WorkspaceFrame) source;
			}
			if ((wf != null) && wf.isLogTabSelected()) {
				FileAction.PRINTPAGES
						.setTarget(WorkspaceLogAction.PRINTPAGES);
				FileAction.PRINTPREVIEW
						.setTarget(WorkspaceLogAction.PRINTPREVIEW);
			} else {
				FileAction.PRINTPAGES.setTarget(WorkspaceAction.PRINTPAGES);
				FileAction.PRINTPREVIEW
						.setTarget(WorkspaceAction.PRINTPREVIEW);
			}
			EditAction.DELETE.setTarget(WorkspaceAction.DELETE);
			if (((MiningWorkspace) item).isRunning()) {
				EditAction.DELETE.setEnabled(false);
			}
			EditAction.CLEARALL.setTarget(WorkspaceAction.CLEARALL);
			EditAction.RENAME.setTarget(WorkspaceAction.RENAME);

			// ensure we've got the workspace listener installed.
			if (deselected) {
				((MiningWorkspace) item).removeWorkspaceListener(this);
			} else {
				((MiningWorkspace) item).addWorkspaceListener(this);
			}
			// The sheet's rules can read the selected workspace from the user object.
			userobject.put("WORKSPACE", item);
			try {
				int wstatus = ((MiningWorkspace) item).getStatus();
				// Save, print and paste are pointed at workspace actions only when the status has
				// the bit with value 2 set. With that bit clear, select all is disabled and paste
				// has no target.
				if ((wstatus & 2) != 0) {
					if (((MiningWorkspace) item).isOpen()) {
						if ((wf != null) && wf.isLogTabSelected()) {
							FileAction.SAVEAS.setTarget(WorkspaceLogAction.SAVEAS);
							FileAction.SAVEAS.setEnabled(true);
							FileAction.PRINTPAGES.setTarget(WorkspaceLogAction.PRINTPAGES);
							FileAction.PRINTPREVIEW.setTarget(WorkspaceLogAction.PRINTPREVIEW);
							Main.window.setAddNodeActionsMenuEnabled(false); 
							NodeAction.SELECTNODE.setEnabled(false);
						} else {
							FileAction.SAVEAS.setTarget(WorkspaceAction.SAVEAS);
							// Save As is enabled only when the source is a workspace frame whose
							// workspace is not running.
							if (wf != null) {
								if(!(wf.getWorkspace().isRunning())){
									FileAction.SAVEAS.setEnabled(true);
								}
							}
							FileAction.PRINTPAGES.setTarget(WorkspaceAction.PRINTPAGES);
							FileAction.PRINTPREVIEW.setTarget(WorkspaceAction.PRINTPREVIEW);
							// The add-node menu is enabled only when the selection came from a
							// workspace frame.
							if(wf != null){
								Main.window.setAddNodeActionsMenuEnabled(true);
							}
						}

						FileAction.CLOSE.setTarget(WorkspaceAction.CLOSE);
						FileAction.OPEN.setEnabled(false);
					} else {
						FileAction.SAVEAS.setTarget(null);
						FileAction.CLOSE.setTarget(null);
						FileAction.PRINTPAGES.setTarget(null);
						FileAction.PRINTPREVIEW.setTarget(null);
					}
					EditAction.SELECTALL.setTarget(NodeAction.SELECTALL);
					EditAction.PASTE.setTarget(NodeAction.PASTE);
					NodeAction.PASTE.setEnabled(true);
					EditAction.PASTE.setEnabled(true);
				} else {
					EditAction.SELECTALL.setEnabled(false);
					EditAction.PASTE.setTarget(null);
				}
			} catch (Exception e) {
				logger.error("MainWindow:objectSelected -->" + e);
			}
		} else if (item instanceof MiningDataSource) {
			// On deselect the static data source and delete target are cleared so a later delete
			// cannot act on it.
			if (!deselected) {
				DataSourceAction.datasource = (MiningDataSource) item;
				EditAction.DELETE.setTarget(DataSourceAction.DELETE);
				EditAction.DELETE.setEnabled(true);
			} else {
				DataSourceAction.datasource = null;
				EditAction.DELETE.setTarget(null);
				EditAction.DELETE.setEnabled(false);
			}
			FileAction.OPEN.setTarget(null);
			FileAction.CLOSE.setTarget(null);
			FileAction.PRINTPAGES.setTarget(null);
			FileAction.PRINTPREVIEW.setTarget(null);
			EditAction.RENAME.setTarget(DataSourceAction.RENAME);
			EditAction.DUPLICATE.setTarget(DataSourceAction.DUPLICATE);
			EditAction.PASTE.setTarget(null);
			EditAction.SELECTALL.setTarget(null);

		} else if (item instanceof MiningResults) {
			// The static result array holds just this one result. Registering is offered only for
			// the "Enterprise" license string.
			MiningResultsAction.result = new MiningResults[] { (MiningResults) item };
			EditAction.DELETE.setTarget(MiningResultsAction.DELETE);
			EditAction.DELETE.setEnabled(true);
			FileAction.OPEN.setTarget(MiningResultsAction.OPEN);
			if (Main.getActiveProject().getLicense().equals("Enterprise")) {
				MiningResultsAction.REGISTER.setEnabled(true);
			}
			FileAction.SAVEAS.setTarget(MiningResultsAction.SAVEAS);
			FileAction.CLOSE.setTarget(null);
			FileAction.PRINTPAGES.setTarget(null);
			FileAction.PRINTPREVIEW.setTarget(null);
		} else if (item instanceof PFDPrimitive) {
			// Clearing shift stops the project-tree block at the end from replacing the provider
			// loaded for this primitive.
			shift = false;
			Object[] primitives = null;
			if (source instanceof EMPFDView) {
				primitives = ((EMPFDView) source).getSelectedPrimitives();
			} else if (source instanceof WorkspaceFrame) {
				primitives = ((WorkspaceFrame) source).getSelectedObjects();
			}
			EditAction.COPY.setTarget(NodeAction.COPY);
			EditAction.CUT.setTarget(NodeAction.CUT);
			EditAction.PASTE.setTarget(NodeAction.PASTE);
			FileAction.PRINTPAGES.setTarget(WorkspaceAction.PRINTPAGES);
			FileAction.PRINTPREVIEW.setTarget(WorkspaceAction.PRINTPREVIEW);
			FileAction.SAVEAS.setTarget(WorkspaceAction.SAVEAS);
			// One selected ToolNode enables the full node action set. It also records the node as
			// the current node and publishes it, its name and its workspace to NodeAction and the
			// user object, so the node actions know which node to act on.
			if (primitives != null && primitives.length == 1) {
				if (item instanceof ToolNode) {
					EditAction.DELETE.setTarget(NodeAction.DELETE);
					NodeAction.RENAME.setEnabled(true);
					EditAction.RENAME.setTarget(NodeAction.RENAME);
					ControlAction.UPDATE.setTarget(NodeAction.UPDATE);
					ControlAction.RUN.setTarget(NodeAction.RUN);
					NodeAction.REPORT.setEnabled(true);
					NodeAction.RESULTS.setEnabled(true);
					NodeAction.CONNECTNODE.setEnabled(true);
					ToolNode node = (ToolNode) item;
					m_currentToolNode = node;
					final MiningWorkspace ws = node.getWorkspace();
					final String nodeid = node.getName();
					userobject.put("WORKSPACE", ws);
					userobject.put("NODE", nodeid);
					userobject.put("TOOLNODE", node);

					// center node action routines on a default node
					// if possible.
					NodeAction.setDiagram(node.getDiagram());
					NodeAction.node = nodeid;
					NodeAction.toolNode = node;

					// hook up workspace listener.
					if (!deselected) {
						ws.addWorkspaceListener(this);
					}
				} else if (item instanceof PFDLink) {
					// For a link, the workspace is taken from the view. Delete is pointed at
					// disconnect, and NodeAction.DELETE is disabled when paste is not enabled. The
					// link's properties are loaded unless its provider reports an error.
					if (source instanceof EMPFDView) {
						Diagram d = ((EMPFDView) source).getDiagram();
						MiningWorkspace w = d.getWorkspace();
						WorkspaceAction.setWorkspace(w);
					}
					if ((WorkspaceAction.getWorkspace() != null) && !_closing) {
						PFDLink link = (PFDLink) item;
						EditAction.DELETE.setEnabled(true);
						if (!EditAction.PASTE.isEnabled()) {
							NodeAction.DELETE.setEnabled(false);
						}
						EditAction.DELETE.setTarget(NodeAction.DISCONNECTNODE);
						LinkPropertyProvider pp = new LinkPropertyProvider(
								link);
						if (!pp.error()) {
							m_propertySheet.editingStopped(null);
							try {
								m_propertySheetModel.setPropertyProvider(pp);
								m_propertySheet.setRowSelectionInterval(0, 0);
							} catch (Throwable t) {
								ExceptionHandler.handle(t);
							}
						}
					}
				}
			} else {
				// With several primitives selected, delete removes them all, and the sheet is
				// cleared because no single provider applies.
				EditAction.DELETE.setTarget(NodeAction.DELETE);
				if ((primitives != null) && (primitives.length > 1)
						&& !_closing) {
					// handle the case when multiple objects are selected
					// the property sheet needs to be cleared.
					// this means property sheet is not editable.
					clearPropertySheet();
				}
			}
		} else if ((item instanceof MiningProject)
				|| (item instanceof MiningResults[])
				|| (item instanceof MiningDataSource[])
				|| (item instanceof MiningWorkspace[])) {

			// The project itself or a folder of results, sources or workspaces has no file
			// actions; the sheet is cleared unless the item can provide properties itself.
			WorkspaceAction.refresh();
			FileAction.SAVEAS.setTarget(null);
			FileAction.OPEN.setTarget(null);
			FileAction.CLOSE.setTarget(null);
			FileAction.PRINTPAGES.setTarget(null);
			FileAction.PRINTPREVIEW.setTarget(null);

			if (!(item instanceof PropertiesBean)) {
				clearPropertySheet();
			}
		} else {
			// Any other item clears the workspace context and every file action target.
			WorkspaceAction.setWorkspace(null);
			FileAction.SAVEAS.setTarget(null);
			FileAction.OPEN.setTarget(null);
			FileAction.CLOSE.setTarget(null);
			FileAction.PRINTPAGES.setTarget(null);
			FileAction.PRINTPREVIEW.setTarget(null);

			if (!(item instanceof PropertiesBean)) {
				clearPropertySheet();
			}
		}

		// Selections from the project tree load the provider here, selecting the first row when
		// there are rows and the window is not closing, and otherwise clearing the selection.
		if (source == _projectTree) {
			if (shift && item instanceof PropertiesBean) {
				try {
					// Do not try to reset ALL the property sheets ...
					// this prevents unnecessary wsevents to occur.
					m_propertySheetModel.setPropertyProvider((PropertiesBean) item);
					if ((m_propertySheet.getRowCount() > 0) && !_closing) {
						m_propertySheet.setRowSelectionInterval(0, 0);
					} else {
						m_propertySheet.clearSelection();
					}
				} catch (Throwable t) {
					ExceptionHandler.handle(t);
				}
			}
		}
	}

	/*
	 * Shows the project view (instead of the splash display) once a project
	 * has been activated and enables the project related actions.
	 */
	public void projectActivated(MiningProject p) {
		// The field and listener updates run on the calling thread; everything that touches Swing
		// is deferred to the event thread.
		_project = p;
		// Each activation gets a fresh log model, even when the project is null.
		logModel = new SASLogModel();
		if (_project != null) {
			p.setSASLogModel(logModel);
			_project.addProjectListener(this);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String wtitle = null;
				try {
					// A formatting failure is reported and the title falls back to the plain
					// application title.
					wtitle = MessageFormat.format(RB
							.getString("titles.main.project.fmt.txt"),
							m_apptitle, p.getName());
				} catch (Throwable e) {
					ExceptionHandler.handle(e);
				}
				if (wtitle == null)
					wtitle = m_apptitle;
				setTitle(wtitle);

				// update most recently used list as well ...
				m_mruList.setMRUItem(VisualUtilities.getMRUDTO(p));

				if (m_cardLayout != null)
					m_cardLayout.show(m_cardPanel, "ProjectActive");

				ProjectAction.REGISTER_MODELS.setEnabled(true);
				ProjectAction.OPEN_SPK.setEnabled(true);
				ViewAction.PROPERTY_PANEL.setEnabled(true);
				ViewAction.PROPERTY_DESC_PANLEL.setEnabled(true);
				ProjectAction.UPDATE.setEnabled(true);
				HelpAction.COMPONENT_PROPERTIES.setEnabled(true);
				Main.windowManager.setEnabled(true);
				m_propertySheetMenu.setEnabled(true);
				m_advancedMenuItem.setEnabled(true);
				m_basicMenuItem.setEnabled(true);
				m_noneMenuItem.setEnabled(true);
				// The previous tree model is disposed before the new one replaces it.
				TreeModel oldModel = _projectTree.getModel();
				if ((oldModel != null)
						&& (oldModel instanceof ProjectTreeModel)) {
					((ProjectTreeModel) oldModel).dispose();
				}
				_projectTree.setModel(new ProjectTreeModel(p));
				// Selecting the project root fires the tree selection listener, so objectSelected
				// runs for the project.
				_projectTree.setSelectionPath(new TreePath(new Object[] { p }));

				addNodeMenu.setEnabled(true);

				// When a workspace frame is already open, the tools tab is disabled here;
				// activating a workspace frame enables it.
				if (m_desktop.isAnyOPenWorkspaceFrame()) {
					tools_tab.setEnabled(false);
				}

				invalidate();
				repaint();
			}
		});
	}

	/**
	 * Always unregisters from the project, but skips the visual reset while
	 * ProjectAction.betweenProjects is set, so switching projects does not flash the start screen.
	 */
	public void projectDeactivated() {
		if (_project != null) {
			_project.removeProjectListener(this);
		}
		if (!ProjectAction.betweenProjects) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setTitle(m_apptitle);
					m_cardLayout.show(m_cardPanel, "ProjectInactive");
					StatusPanelWIP.getInstance().setText(
							RB.getString("messages.intro.txt"));
					// The cast assumes the tree still holds a ProjectTreeModel or null; after
					// disposal the tree model is set to null.
					ProjectTreeModel model = (ProjectTreeModel) _projectTree
							.getModel();
					if (model != null) {
						model.dispose();
						_projectTree.setModel(null);
					}
					Main.windowManager.setEnabled(false);
					ViewAction.PROPERTY_DESC_PANLEL.setEnabled(false);
					HelpAction.COMPONENT_PROPERTIES.setEnabled(false);

					ProjectAction.UPDATE.setEnabled(false);
					ProjectAction.OPEN_SPK.setEnabled(false);
					m_propertySheetMenu.setEnabled(false);
					m_advancedMenuItem.setEnabled(false);
					m_basicMenuItem.setEnabled(false);
					m_noneMenuItem.setEnabled(false);
					addNodeMenu.setEnabled(false);
					tools_tab.setEnabled(false);
				}
			});
		}
		// Edit actions and the open target are cleared on every deactivation, including switches
		// between projects.
		clearEditActions();
		FileAction.OPEN.setTarget(null);
		if (logModel != null) {
			logModel = null;
		}
	}

	public void projectEvent(ProjectEvent pe) {
		int id = pe.getID();
		Object o = pe.getObject();
		if (id == ProjectEvent.DATASOURCE_REMOVED || id == ProjectEvent.WORKSPACE_REMOVED || id == ProjectEvent.MININGRESULT_REMOVED) {
			// Among the removal events, only WORKSPACE_REMOVED with an active desktop workspace
			// does anything; the tree is moved to that active workspace's node.
			MiningWorkspace ms = m_desktop.getActiveWorkspace();
			if (id == ProjectEvent.WORKSPACE_REMOVED && ms != null) {
				TreeModel oldModel = _projectTree.getModel();
				if ((oldModel != null)
						&& (oldModel instanceof ProjectTreeModel)) {
					ProjectTreeModel prjTreeModel = (ProjectTreeModel) oldModel;
					TreePath path = prjTreeModel.getPathToRoot(ms);
					setSelectionPathOnProjectTree(path);
					if (o instanceof MiningWorkspace) {
						Main.window.workspaceTreePathMap.put(
								ms.getId(), path);
					}
				} else {
					// Without a ProjectTreeModel, the current tree selection is processed again
					// instead.
					objectSelected(_projectTree.getSelectionModel()
							.getSelectionPath().getLastPathComponent(),
							_projectTree);
				}
			}
		} else if ((id == ProjectEvent.WORKSPACE_ADDED) || (id == ProjectEvent.DATASOURCE_ADDED) || (id == ProjectEvent.MININGRESULT_ADDED)) {
			// On an added workspace, data source or result, the tree is refreshed and the new
			// object is selected and scrolled into view. A new workspace's path is also
			// remembered.
			TreeModel oldModel = _projectTree.getModel();
			if ((oldModel != null)
					&& (oldModel instanceof ProjectTreeModel)) {
				ProjectTreeModel prjTreeModel = (ProjectTreeModel) oldModel;
				prjTreeModel.refresh(false);
				TreePath path = prjTreeModel.getPathToRoot(o);
				if (path != null) {
					setSelectionPathOnProjectTree(path);
					if (o instanceof MiningWorkspace) {
						Main.window.workspaceTreePathMap
								.put(o, path);
					}
				}
			}
		}
	}

	/**
	 * The project refresh is handed to ProcessRunner with a status message; the tree model refresh
	 * below is called as soon as run returns.
	 */
	public void refreshProjectTree() {
		// Update this project's data (asynchronously)
		ProcessRunner.run(new Process() {
			public void run() throws Throwable {
				Main.getActiveProject().refresh();
			}
		}, RB.getString("messages.project.retrievinginfo.txt"), this);

		// Update the visual project tree.
		((ProjectTreeModel) _projectTree.getModel()).refresh();
	}

	public ProjectTree getProjectTreeInstance() {
		return _projectTree;
	}

	public PropertySheet getPropertySheetInstance() {
		return m_propertySheet;
	}

	/**
	 * Selects the path, expands its parents and scrolls it into view, in that order.
	 */
	public void setSelectionPathOnProjectTree(TreePath treePath) {
		_projectTree.setSelectionPath(treePath);
		_projectTree.makeVisible(treePath);
		_projectTree.scrollPathToVisible(treePath);
	}

	private void setAccelerator(JMenuItem item, String s) {
		// KeyStroke.getKeyStroke returns null for text it cannot parse, which leaves the item with
		// no accelerator.
		KeyStroke ks = KeyStroke.getKeyStroke(s);
		item.setAccelerator(ks);
	}

	private void setLookAndFeel(String s) {
		String lnfName = null;
		if (s == null || s.equals(SYSTEM_LAF)) {
			lnfName = UIManager.getSystemLookAndFeelClassName();
			// On Motif or GTK platforms the cross-platform look and feel is used instead of the
			// system one; for example, a class name containing "gtk" matches the pattern.
			if (lnfName.matches("(.*motif.*|.*gtk.*)"))
				lnfName = UIManager.getCrossPlatformLookAndFeelClassName();
		}

		try {
			UIManager.setLookAndFeel(lnfName);
			UIManager.setLookAndFeel(lnfName);
		} catch (UnsupportedLookAndFeelException e1) {
			// The four checked failures each show a bundle message dialog; any other exception is
			// only logged.
			JOptionPane.showMessageDialog(this, RB
					.getString("exceptions.lookfeel.unsupported.txt"), RB
					.getString(EXCEPTIONS_LOOKFEEL_TITLE_TXT),
					JOptionPane.ERROR_MESSAGE);
		} catch (ClassNotFoundException e2) {
			JOptionPane.showMessageDialog(this, RB
					.getString("exceptions.lookfeel.classnotfound.txt"), RB
					.getString(EXCEPTIONS_LOOKFEEL_TITLE_TXT),
					JOptionPane.ERROR_MESSAGE);
		} catch (InstantiationException e3) {
			JOptionPane.showMessageDialog(this, RB
					.getString("exceptions.lookfeel.instance.txt"), RB
					.getString(EXCEPTIONS_LOOKFEEL_TITLE_TXT),
					JOptionPane.ERROR_MESSAGE);
		} catch (IllegalAccessException e4) {
			JOptionPane.showMessageDialog(this, RB
					.getString("exceptions.lookfeel.access.txt"), RB
					.getString(EXCEPTIONS_LOOKFEEL_TITLE_TXT),
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception e5) {
			// other ways, we report it, but process the shutdown.
			logger.error("General error while setting the look and feel ", e5);
		}
	}
	public void exitEnterpriseMiner() {
		// Stops background polling first, then runs the exit action directly; the action ignores
		// its null event.
		stopBackgroundPolling();
		m_exitAction.actionPerformed(null);
	}
	private void setupEventLinks() {

		// Window close goes through the same confirmed exit as the menu, and opening the window
		// shows the card that matches whether a project is active.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// do an exit here.
				m_exitAction.actionPerformed(null);
			}

			public void windowOpened(WindowEvent e) {
				if (Main.getActiveProject() == null) {
					if (m_cardLayout != null)
						m_cardLayout.show(m_cardPanel, "ProjectInactive");
				} else {
					if (m_cardLayout != null)
						m_cardLayout.show(m_cardPanel, "ProjectActive");
				}
			}
		});

		// make sure when we've been woken up.
		Main.addProjectActivationListener(this);
		// The desktop also gets activation callbacks, alongside this frame.
		Main.addProjectActivationListener(m_desktop);

		_projectTree.addTreeSelectionListener(new TreeSelectionListener() {
			// A null lead path, as when the selection is cleared, is ignored. Otherwise the
			// desktop gives up focus so that the tree item, not a frame's selection, drives the
			// actions.
			public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
				TreePath path = treeSelectionEvent.getNewLeadSelectionPath();
				if (path == null)return;
				Object o = path.getLastPathComponent();
				m_desktop.loseFocus();
				objectSelected(o, treeSelectionEvent.getSource());
			}
		});

		_projectTree.addFocusListener(new FocusListener() {
			// Focus returning to the tree processes its current selection again, so actions point
			// back at the tree item after a frame had focus.
			public void focusGained(FocusEvent fe) {
				TreePath path = _projectTree.getSelectionPath();
				if (path == null)
					return;
				Object o = path.getLastPathComponent();
				m_desktop.loseFocus();
				objectSelected(o, _projectTree);
			}

			public void focusLost(FocusEvent fe) {
				// do nothing.
			}
		});

		// Selections in the desktop and the tools bar reach objectSelected through
		// itemStateChanged.
		EMAction.workspaceManager.addItemListener(this);
		m_toolsBar.addItemListener(this);
		// Attached to every internal frame by the container listener below. Closing and closed are
		// handled like deactivation, so the frame's targets are removed.
		final InternalFrameListener il = new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				internalFrameDeactivated(e);
			}

			public void internalFrameClosing(InternalFrameEvent e) {
				internalFrameDeactivated(e);
			}

			// Activation first clears the code and update actions and the edit targets, then
			// points them at the newly active frame's actions.
			public void internalFrameActivated(InternalFrameEvent e) {
				JInternalFrame f = e.getInternalFrame();
				DMSAction.UPDATE.setEnabled(false);
				DMSAction.SUBMIT.setEnabled(false);
				ControlAction.RUN.setTarget(null);
				ControlAction.UPDATE.setTarget(null);
				// For a diagram frame, NodeAction.PASTE follows EditAction.PASTE's current enabled
				// state.
				if ((f instanceof WorkspaceFrame)) {
					if (!EditAction.PASTE.isEnabled()) {
						NodeAction.PASTE.setEnabled(false);
					} else {
						NodeAction.PASTE.setEnabled(true);
					}
				}

				clearEditActions();
				m_propertySheetModel.setProtected(false);

				// Integrated editors, log windows, explorers, table windows and metadata frames
				// all share this branch. Copy, select all, clear, find, go to line, save, print,
				// cut and close are pointed at DMSAction before the subtype checks.
				if (f instanceof DMSWindow) {
					DMSAction.window = (DMSWindow) f;
					EditAction.COPY.setTarget(DMSAction.COPY);
					EditAction.SELECTALL.setTarget(DMSAction.SELECTALL);
					EditAction.CLEARALL.setTarget(DMSAction.CLEARALL);
					EditAction.FINDREPLACE.setTarget(DMSAction.FINDREPLACE);
					EditAction.GOTOLINE.setTarget(DMSAction.GOTOLINE);

					FileAction.SAVEAS.setTarget(DMSAction.SAVEAS);
					FileAction.PRINTPAGES.setTarget(DMSAction.PRINT);
					FileAction.PRINTPREVIEW.setTarget(DMSAction.PRINTPREVIEW);

					EditAction.CUT.setTarget(DMSAction.CUT);
					FileAction.CLOSE.setTarget(DMSAction.CLOSE);

					if (f instanceof IntegratedProgramEditorWindow) {
						IntegratedProgramEditorWindow programEditor = (IntegratedProgramEditorWindow) f;
						String name = programEditor.getSelectedTabName();
						if (IntegratedProgramEditorWindow.EDITOR.equals(name)) {
							// Editor
							FileAction.OPEN.setTarget(DMSAction.OPEN);
							ControlAction.RUN.setTarget(DMSAction.SUBMIT);
							EditAction.PASTE.setTarget(DMSAction.PASTE);
							EditAction.UNDO.setTarget(null);
							EditAction.REDO.setTarget(null);
							// RUN and STOPCODERUN are complementary: while code is running only
							// the stop action is available.
							ControlAction.RUN.setEnabled(!MainDesktop.isCodeRunning);
							_isEditorOpened = true;
							DMSAction.STOPCODERUN.setEnabled(MainDesktop.isCodeRunning);
						} else if (IntegratedProgramEditorWindow.LOG.equals(name)) {
							// SAS Log
							FileAction.OPEN.setTarget(null);
							DMSAction.UPDATE.setEnabled(true);
							_isLogOpened = true;
							ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
						} else if (IntegratedProgramEditorWindow.OUTPUT.equals(name)) {
							// SAS Output
							FileAction.OPEN.setTarget(null);
							DMSAction.UPDATE.setEnabled(true);
							ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
						}
					} else if (f instanceof LogWindow) {
						// SAS Log Only
						FileAction.OPEN.setTarget(null);
						// A standalone log window enables UPDATE directly as well as pointing it
						// at DMSAction.UPDATE.
						DMSAction.UPDATE.setEnabled(true);
						_isLogOpened = true;
						ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
						ControlAction.UPDATE.setEnabled(true);
					} else if (f instanceof ExplorerFrame) {
						DMSAction.UPDATE.setEnabled(true);
						ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
						FileAction.SAVEAS.setTarget(null);
						FileAction.PRINTPAGES.setTarget(null);
						FileAction.PRINTPREVIEW.setTarget(null);
						((ExplorerFrame) f).addItemListener(MainWindow.this);
					} else if (f instanceof TableWindow) {
						DMSAction.UPDATE.setEnabled(true);
						ControlAction.UPDATE.setTarget(DMSAction.UPDATE);
						((TableWindow) f).addItemListener(MainWindow.this);
					} else if (f instanceof MetadataInternalFrame) {
						FileAction.SAVEAS.setTarget(null);
						FileAction.PRINTPAGES.setTarget(null);
						FileAction.PRINTPREVIEW.setTarget(null);
					}
				} else if (f instanceof WorkspaceFrame) {
					// Activating a diagram publishes its workspace and diagram to the static
					// action contexts and enables the tools tab.
					tools_tab.setEnabled(true);
					WorkspaceFrame wf = (WorkspaceFrame) f;
					WorkspaceAction.setWorkspace(wf.getWorkspace());
					NodeAction.setDiagram(wf.getDiagram());
					EditAction.SELECTALL.setTarget(NodeAction.SELECTALL);
					EditAction.CLEARALL
							.setTarget(WorkspaceAction.CLEARALL);
					NodeAction.SELECTNODE.setEnabled(true);
					ControlAction.RUN.setTarget(NodeAction.RUN);
					ControlAction.UPDATE.setTarget(NodeAction.UPDATE);

					// With the log tab showing, save and print go to the log actions and node
					// selection is turned off.
					if (wf.isLogTabSelected()) {
						WorkspaceLogAction.SAVEAS.setEnabled(true);
						FileAction.SAVEAS
								.setTarget(WorkspaceLogAction.SAVEAS);
						WorkspaceLogAction.PRINTPAGES.setEnabled(true);
						FileAction.PRINTPAGES
								.setTarget(WorkspaceLogAction.PRINTPAGES);
						WorkspaceLogAction.PRINTPREVIEW.setEnabled(true);
						FileAction.PRINTPREVIEW
								.setTarget(WorkspaceLogAction.PRINTPREVIEW);
						NodeAction.SELECTNODE.setEnabled(false);
					} else {
						FileAction.SAVEAS.setTarget(WorkspaceAction.SAVEAS);
						FileAction.PRINTPAGES
								.setTarget(WorkspaceAction.PRINTPAGES);
						FileAction.PRINTPREVIEW
								.setTarget(WorkspaceAction.PRINTPREVIEW);
					}
					Object[] items = wf.getSelectedObjects();
					MiningWorkspace ws = wf.getWorkspace();

					// ensure when this frame is closed, then this main
					// window knows about the fact.
					ws.addWorkspaceListener(MainWindow.this);
					m_propertySheetModel.setProtected(false);
					boolean running = false;
					// A status with the bit value 4 set makes the sheet read-only and marks the
					// workspace as running.
					synchronized (MainWindow.this) {
						if ((ws.getStatus() & 4) != 0) {
							m_propertySheetModel.setProtected(true);
							running = true;
						}
					}

					// A single selected object on an idle diagram is shown directly. Otherwise the
					// workspace is shown and the tree is moved to its stored path, falling back to
					// row 2 when none is stored.
					if (items.length == 1) {
						if (items[0] instanceof ToolNode) {
							m_currentToolNode = (ToolNode) items[0];
							NodeAction.toolNode = m_currentToolNode;
						}
						if (!running) {
							objectSelected(items[0], wf);
						} else {
							objectSelected(ws, wf);
							// Setting tree to workspace node
							TreeModel oldModel = _projectTree.getModel();
							if ((oldModel != null)
									&& (oldModel instanceof ProjectTreeModel)) {
								TreePath tpath = null;
								try {
									tpath = workspaceTreePathMap
											.get(ws.getId());
									if (tpath != null) {
										setSelectionPathOnProjectTree(tpath);
									} else {
										_projectTree.setSelectionRow(2);
									}
								} catch (Throwable t) {
								}
							}
						}
					} else {
						objectSelected(ws, wf);
						// Setting tree to workspace node
						TreeModel oldModel = _projectTree.getModel();
						if ((oldModel != null)
								&& (oldModel instanceof ProjectTreeModel)) {
							TreePath tpath = null;
							try {
								tpath = workspaceTreePathMap
										.get(ws.getId());
								if (tpath != null) {
									setSelectionPathOnProjectTree(tpath);
								} else {
									_projectTree.setSelectionRow(2);
								}
							} catch (Throwable t) {
							}
						}
					}
				}
			}

			public void internalFrameDeactivated(InternalFrameEvent e) {
				JInternalFrame f = e.getInternalFrame();
				// repaint the project tree so that node selection is shown
				// after the diagram editor is deactivated
				_projectTree.invalidate();
				// updateUI repaints the tree so its selection shows again once the diagram editor
				// loses focus.
				_projectTree.updateUI();
				if (f instanceof WorkspaceFrame) {
					// When a diagram is deactivated, the property sheet
					// should be cleared
					clearPropertySheet();
					WorkspaceFrame wf = (WorkspaceFrame) f;
					// The listener added on activation is removed here so a deactivated diagram
					// stops driving the sheet.
					wf.getWorkspace().removeWorkspaceListener(MainWindow.this);
					clearEditActions();
					
					MiningWorkspace ws = wf.getWorkspace();
					// While other diagram frames are still open, the workspace is processed again
					// so the sheet shows it instead of a node, and the tools tab is disabled.
					if (m_desktop.isAnyOPenWorkspaceFrame()) {
						// If the workspace is deactivated, the property sheet
						// should be invalidated.
						objectSelected(ws, wf);
						tools_tab.setEnabled(false);
					}
				} else if (f instanceof ExplorerFrame) {
					((ExplorerFrame) f).removeItemListener(MainWindow.this);
				} else if (f instanceof TableWindow) {
					((TableWindow) f).removeItemListener(MainWindow.this);
				}

				// The code, node and file actions shared with the frame are reset on every
				// deactivation, whatever the frame type.
				NodeAction.SELECTNODE.setEnabled(false);
				DMSAction.UPDATE.setEnabled(false);
				DMSAction.SUBMIT.setEnabled(false);
				NodeAction.UPDATE.setEnabled(false);
				NodeAction.RUN.setEnabled(false);
				ControlAction.UPDATE.setTarget(null);
				ControlAction.RUN.setTarget(null);
				_isEditorOpened = false;
				_isLogOpened = false;
				DMSAction.STOPCODERUN.setEnabled(false);
				FileAction.PRINTPAGES.setTarget(null);
				FileAction.PRINTPREVIEW.setTarget(null);
				FileAction.SAVEAS.setTarget(null);
				FileAction.CLOSE.setEnabled(false);

				// if there is no workspace, then open and close are set to null.
				if (WorkspaceAction.getWorkspace() == null) {
					// Without a workspace context, open and close are left with no target.
					FileAction.OPEN.setTarget(null);
					FileAction.CLOSE.setTarget(null);
				}

				// Clearing the diagram keeps node actions from acting on a frame that is no longer
				// active.
				NodeAction.setDiagram(null);
				EditAction.PASTE.setTarget(null);
				EditAction.SELECTALL.setTarget(null);
				WorkspaceAction.SAVEAS.setEnabled(false);
				if (f instanceof DMSWindow) {
					FileAction.OPEN.setTarget(null);
					DMSAction.window = null;
				}
			}
		};

		// deal with the case when closing a "working" editor
		// actually, removing from the desktop.
		m_desktop.addContainerListener(new ContainerListener() {
			// Each added internal frame gets the activation listener; a workspace frame also
			// records its tree path so it can be reselected later.
			public void componentAdded(ContainerEvent e) {
				Object o = e.getChild();
				if (!(o instanceof JInternalFrame))
					return;
				((JInternalFrame) o).addInternalFrameListener(il);
				// When a new diagram editor is added, store its tree path so
				// the project tree selection can later be set to the
				// workspace.
				if (o instanceof WorkspaceFrame) {
					WorkspaceFrame wf = (WorkspaceFrame) o;
					addWorkspaceTreePath(wf
							.getWorkspace());
				}
			}

			public void componentRemoved(ContainerEvent e) {
				Object o = e.getChild();
				if (!(o instanceof JInternalFrame))
					return;
				((JInternalFrame) o).removeInternalFrameListener(il);
				if (o instanceof WorkspaceFrame) {
					final WorkspaceFrame wf = (WorkspaceFrame) o;
					// The follow-up is deferred until the removal is finished. Focus moves to the
					// frame and desktop, and with diagrams still open the removed frame's
					// workspace is processed again from the tree.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							requestFocus();
							m_desktop.requestFocus();
							if (m_desktop.isAnyOPenWorkspaceFrame()) {
								MiningWorkspace ws = wf.getWorkspace();
								/*
								 * If the workspace is deactivated, the
								 * property sheet should be invalidated. It
								 * shouldn't reflect items from the just
								 * deactivated workspace
								 */
								objectSelected(ws, _projectTree);
							}

							_projectTree.invalidate();
						}
					});

					/* Removing tree path store in project tree */
					removeWorkspaceTreePath(wf
							.getWorkspace());
				}
			}
		});

		// Writes property sheet edits back to the object being edited; providers other than tool
		// nodes and data sources get no write-back here.
		m_propertySheetModel.addPropertySheetListener(new PropertySheetListener() {
			public void propertyUpdated(String propertyName, Object value) {
				PropertiesBean p = m_propertySheetModel
						.getPropertyProvider();
				// now handle change.
				if (p instanceof ToolNode) {
					// The node update is deferred to the event thread with a one-entry map;
					// failures go to the exception handler.
					ToolNode tn = (ToolNode) p;
					final MiningWorkspace w = tn.getWorkspace();
					final String nodeLabel = tn.getName();
					final Map<String, Object> updates = new HashMap<String, Object>();
					updates.put(propertyName, value);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							try {
								w.setNodeProperties(nodeLabel, updates);
							} catch (Throwable e) {
								ExceptionHandler.handle(e);
							}
						}
					});
				} else if (p instanceof MiningDataSource) {
					// A data source is updated at once on the calling thread.
					MiningDataSource ds = (MiningDataSource) p;
					Map<String, Object> updates = new HashMap<String, Object>();
					updates.put(propertyName, value);
					try {
						ds.setProperties(updates);
					} catch (Throwable t) {
						ExceptionHandler.handle(t);
					}
				}
			}
		});
	}

	/**
	 * A path is recorded only when the tree holds a ProjectTreeModel and can resolve the
	 * workspace.
	 */
	public void addWorkspaceTreePath(MiningWorkspace mws) {
		TreePath treePath = Main.window
				.getSelectedTreePathFor(mws);
		if (treePath != null) {
			workspaceTreePathMap.put(mws.getId(), treePath);
		}
	}

	/**
	 * The entry is removed only when the workspace still resolves to a path; otherwise it stays in
	 * the map.
	 */
	public void removeWorkspaceTreePath(MiningWorkspace mws) {
		TreePath treePath = Main.window
				.getSelectedTreePathFor(mws);
		if (treePath != null) {
			workspaceTreePathMap.remove(mws.getId());
		}
	}

	/**
	 * Returns null for anything other than a MiningWorkspace, or when the tree holds no
	 * ProjectTreeModel.
	 */
	public TreePath getSelectedTreePathFor(Object o) {
		TreePath treePath = null;
		TreeModel oldModel = _projectTree.getModel();
		if ((oldModel != null) && (oldModel instanceof ProjectTreeModel)) {
			if (o instanceof MiningWorkspace) {
				ProjectTreeModel prjTreeModel = (ProjectTreeModel) oldModel;
				treePath = prjTreeModel.getPathToRoot(o);
			}
		}
		return treePath;
	}

	// add all main menus.
	private void setupMenus() {
		// Menus appear left to right in this order; the window menu comes from Main.windowManager,
		// so layoutWidgets must run first.
		JMenuBar mb = new JMenuBar();
		mb.add(createFileMenu());
		mb.add(createEditMenu());
		mb.add(createViewMenu());
		mb.add(createActionsMenu());
		mb.add(createOptionsMenu());
		mb.add(Main.windowManager.getMenu());
		mb.add(createHelpMenu());
		setJMenuBar(mb);
	}

	// show property sheet
	
	// Added this method to explicitly hide and show the property sheet panel for a diagram.
	private void showPropertySheet(boolean show) {
		// Hiding also collapses the divider to zero width. Showing restores a 10-pixel divider and
		// puts it a third of the way through the sum of the minimum and maximum positions; for
		// example, minimum 0 and maximum 600 give 200.
		_propertiesRegion.setVisible(show);
		if (show) {
			m_projectPanel.setDividerSize(10);
			int dmax = m_projectPanel.getMaximumDividerLocation();
			int dmin = m_projectPanel.getMinimumDividerLocation();
			m_projectPanel.setDividerLocation((dmax + dmin) / 3);
		} else {
			m_projectPanel.setDividerSize(0);
		}
	}
        
	/**
	 * Blocks or unblocks the main window by showing the glass pane and
	 * disabling the menu bar and tools bar.
	 * 
	 */
	public void setBlocked(boolean t) {
		// Blocking sets _enabled to false, which also makes the exit action ignore requests, and
		// shows the glass pane, whose mouse listeners swallow input; the glass pane gets the wait
		// cursor.
		_enabled = !t;
		if (!_enabled)
			getGlassPane().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Component c = getJMenuBar();
		if (c != null) {
			c.setEnabled(_enabled);
		}
		// The tools bar is enabled or disabled together with the menu bar.
		this.m_toolsBar.setEnabled(_enabled);
		c = getGlassPane();
		c.setVisible(t);
		if (_enabled)
			getGlassPane().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	//
	// ======================================================================
	// MiningWorkspaceListener Implementation
	// ======================================================================
	//
	@Override
	public void workspaceEvent(MiningWorkspaceEvent we) {
		if (_debug) {
			logger.debug("got workspaceEvent " + we);
		}
		// Each event id below decides whether the property sheet is refreshed, protected or left
		// alone.
		final int id = we.getID();
		logger.debug("got workspaceEvent id : " + id + ":" + we);

		switch (id) {
		case MiningWorkspaceEvent.WORKSPACE_OPENED:
		case MiningWorkspaceEvent.WORKSPACE_CLOSED:
			// Opening or closing refreshes the sheet only when it is showing that same workspace.
			if (m_propertySheetModel.getPropertyProvider() == we.getWorkspace()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_propertySheetModel.refresh();
					}
				});
			}
			break;
		case MiningWorkspaceEvent.WORKSPACE_LAYOUT_OPENED:
			logger.debug("get workspace layout opened message");
			break;
		// A run start makes the sheet read-only until a completion, failure, cancel or node update
		// arrives.
		case MiningWorkspaceEvent.WORKSPACE_RUN_STARTED:
			m_propertySheetModel.setProtected(true);
			break;

		// Set to either OPEN or READY. Either way, remove the protection!
		case MiningWorkspaceEvent.WORKSPACE_RUN_COMPLETED:
		// The cases fall through on purpose. A completion or node update logs all three messages,
		// a failure logs two and a cancel one, and all four then reopen an open layout-only
		// workspace, unprotect the sheet and continue into the node-properties refresh below.
		case MiningWorkspaceEvent.WORKSPACE_NODE_UPDATED:
			logger.debug("receive run completed");
		case MiningWorkspaceEvent.WORKSPACE_RUN_FAILED:
			logger.debug("receive run failed");
		case MiningWorkspaceEvent.WORKSPACE_RUN_CANCELLED:
			logger.debug("receive run cancel");
			MiningWorkspace completedFCws = we.getWorkspace();
			boolean layoutOnly = completedFCws.isLayoutOnly();

			// reopen an open layout-only workspace to refresh its view
			if (layoutOnly && completedFCws.isOpen()) {
				// A failure while reopening is logged and the refresh continues.
				try {
					completedFCws.open();
				} catch (Exception e) {
					logger.error(
							"error while opening the miningworkspace", e);
				}
			}

			m_propertySheetModel.setProtected(false);
			// falls through to refresh the property sheet
		case MiningWorkspaceEvent.WORKSPACE_NODE_PROPERTIES_CHANGED:
			// The node name and workspace from the event decide which refresh to run.
			String nodeid = we.getNode();
			final MiningWorkspace ws = we.getWorkspace();
			int status = 0;
			// If the status cannot be read, it stays 0, which fails the bit test and falls through
			// to the workspace-level check.
			try {
				status = ws.getStatus();
			} catch (Exception e) {
				logger.error(
						"error while retrieving the status from miningworkspace during the WORKSPACE_NODE_PROPERTIES_CHANGED event",
						e);
			}
			// The sheet is refreshed for a node event only when it names the current tool node in
			// the same workspace and the workspace status has the bit with value 2 set; nothing is
			// refreshed while closing.
			if ((m_currentToolNode != null) && (m_currentToolNode.getName().equals(nodeid)) && (m_currentToolNode.getWorkspace() == ws) && ((status & 2) != 0)) {

				if (!_closing) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							logger.debug("updating propertysheet");
							try {
								logger.debug("calling propertySheetModel.refresh");
								m_propertySheetModel.refresh();
								logger.debug("back from propertySheetModel.refresh");
							} catch (Exception e) {
								// If the refresh fails, the sheet is emptied rather than left
								// half-updated; errors other than exceptions are also reported.
								m_propertySheetModel.clear();
							} catch (Throwable t) {
								// anything other than an exception is
								// reported as well.
								m_propertySheetModel.clear();
								ExceptionHandler.handle(t);
							}
						}

					});
				}
			} else {
				// Otherwise the sheet is refreshed only when it shows the event's workspace.
				if (m_propertySheetModel.getPropertyProvider() == we
						.getWorkspace()) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							logger.debug("updating property sheet (2)");
							m_propertySheetModel.refresh();
							logger.debug("finished updating property sheet (2)");
						}

					});
				}
			}
			break;
		default:
			break;
		}
		logger.debug("returning from workspaceEvent()");
	}

	/**
	 * Utility method for tiling and cascading InternalFrames.
	 * 
	 */
	public void arrangeInternalFrames() {
		// Frames are tiled when none is iconified. If any is, the selected frame is maximized
		// instead, and nothing happens if no frame is selected.
		JInternalFrame[] frames = m_desktop.getAllFrames();
		boolean flag = false;
		ArrayList<JInternalFrame> list = new ArrayList<JInternalFrame>();
		for (int i = 0; i < frames.length; i++) {
			// did we find any frames to work with?
			if (frames[i].isVisible() && !frames[i].isIcon())
				list.add(frames[i]);
			else if (frames[i].isIcon())
				flag = true;
		}
		if (!flag) {
			m_desktop.tile();
		} else if (m_desktop.getSelectedFrame() != null) {
			m_desktop.getDesktopManager().maximizeFrame(
					m_desktop.getSelectedFrame());
		}
	}

	private void clearPropertySheet() {
		// Removing the provider empties the sheet; the description panel must be cleared
		// separately.
		m_propertySheetModel.setPropertyProvider(null);
		m_propDescPanel.clear();
	}

	/**
	 * Builds a read-only property provider from a metadata object, using one descriptor file per
	 * type: library, table (detailed or short), catalog or catalog entry. Any other type, or a
	 * MetadataReadException, gives null.
	 */
	private PropertiesBean getPropertyProvider(MetadataInterface metaObj) {
		try {
			Map<String, Object> properties = new HashMap<String, Object>();
			// TODO: Move these strings to the locale file
			final String NAME = "Name";
			if (metaObj instanceof Library) {
				Library lib = (Library) metaObj;
				properties.put(NAME, lib.getName());
				properties.put("Engine", lib.getEngine());
				properties.put("Path", lib.getPath());
				return new SimplePropertyProvider(properties,
						"LibraryProperties.xml");
			} else if (metaObj instanceof Table) {
				Table table = (Table) metaObj;
				Library library = table.getLibrary();
				// Tables show size, counts, times and index state only when their library reports
				// details; otherwise just name and type.
				if (library.getDetails()) {
					properties.put(NAME, table.getFullName());
					properties.put("Type", table.getType());
					properties.put("Description", table.getDescription());
					properties.put("NumObs", table.getNumObs());
					properties.put("NumVars", table.getNumVars());
					String size = com.ralnoro.analytics.eminer.metalib.Util.fileSizeToString(table.getSize());
					properties.put("Size", size);
					properties.put("CreateTime", table.getCreateTime());
					properties.put("ModTime", table.getModTime());
					// The index flag is stored as "Y" or "N" for the descriptor.
					properties.put("Indexed", (table.hasIndex() ? "Y" : "N"));
					return new SimplePropertyProvider(properties,
							"DetailedTableProperties.xml");
				} else {
					properties.put(NAME, table.getFullName());
					properties.put("Type", table.getType());
					return new SimplePropertyProvider(properties,
							"TableProperties.xml");
				}
			} else if (metaObj instanceof Catalog) {
				Catalog cat = (Catalog) metaObj;
				properties.put(NAME, cat.getFullName());
				return new SimplePropertyProvider(properties,
						"CatalogProperties.xml");
			} else if (metaObj instanceof CatalogEntry) {
				CatalogEntry centry = (CatalogEntry) metaObj;
				properties.put(NAME, centry.getFullName());
				properties.put("Type", centry.getObjType());
				properties.put("Description", centry.getDescription());
				properties.put("CreateTime", centry.getCreateTime());
				properties.put("ModTime", centry.getModTime());

				return new SimplePropertyProvider(properties,
						"CatalogEntryProperties.xml");
			} else
				return null;
		} catch (MetadataReadException e) {
			return null;
		}
	}

	public MainDesktop getDesktop() {
		return m_desktop;
	}

	public ToolsTab getToolsTab() {
		return tools_tab;
	}

	// Background polling is controlled with a start/stop flag rather than
	// by joining on the thread; the given value is how many milliseconds to
	// sleep between polls.
	private volatile boolean _stopBackgroundPolling = true;
	/**
	 * The polling thread watches the flag below; stopBackgroundPolling only sets the flag and
	 * never waits for or interrupts the thread.
	 */
	private volatile Thread _backgroundPollingThread = null;

	/**
	 * Each call starts a new thread and overwrites the field. An exception from polling or
	 * sleeping ends the thread and clears the field.
	 */
	private void startBackgroundPolling(final int sleepmillersecond) {
		_stopBackgroundPolling = false;
		_backgroundPollingThread = new Thread() {
			@Override
			public void run() {
				while (!_stopBackgroundPolling) {					
					try {
						Main.em.backgroundPolling();
						Thread.sleep(sleepmillersecond);
					} catch (Exception e) {
						_backgroundPollingThread = null;
						return;
					}
					// The flag is checked again after each sleep, so a stop request takes effect
					// within one polling call plus one sleep period.
					if (_stopBackgroundPolling) {
						_backgroundPollingThread = null;
						return;
					}
				}
			}
		};
		_backgroundPollingThread.start();
	}

	/**
	 * The thread sees the flag when it next checks it; with a 5000 ms sleep that can be up to
	 * about 5 seconds plus the polling time.
	 */
	private void stopBackgroundPolling() {
		_stopBackgroundPolling = true;
	}

	public void MRUListRemoveProject(String projectId) {
		// The start screen shares this list, so removals and renames also change what it shows.
		m_mruList.removeProjectFromList(projectId);
	}

	public void MRUListRenameProject(String oldProjectId, String newProjectName) {
		m_mruList.updateProjectList(oldProjectId, newProjectName);
	}

	// returns a string of the MRU list
	public String MRUListGetList() {
		// Gives the same text that the exit action stores under the "MRU" preference.
		return m_mruList.toString();
	}

	/**
	 * This is to enable to disable Add nodes Menu.
	 */
	public void setAddNodeActionsMenuEnabled(boolean isEnable) {
		// Used by the diagram and log-tab handlers; selecting a workspace re-enables it when the
		// selection comes from its frame.
		addNodeMenu.setEnabled(isEnable);
	}

	/**
	 * This method returns the boolean value signifying whether Add nodes Menu
	 * is enabled or disabled.
	 */
	public boolean isAddNodeActionsMenuEnabled() {
		return addNodeMenu.isEnabled();
	}

	/**
	 * This method submit the SAS code in all opened diagrams.
	 */
	public void submitSASCodeInAllOpenWorkspaces(
			List<String> listOfSASCodes) {
		// Delegates to the desktop, which reaches every open workspace frame.
		getDesktop().submitSASCodeInAllOpenWorkspaces(
				listOfSASCodes);
	}

	public ProjectMRUList getProjectMRUList() {
		return m_mruList;
	}

	public boolean is_closing() {
		// Exposes the shutdown flag that the exit action sets once the user confirms.
		return _closing;
	}
	
	public boolean readBooleanPropertyFromEMPreferences(String propertyName){
		// The preference map must not be null here. A missing or empty value counts as "N", and
		// only "Y" in any case gives true.
		String propertyValue = (String) m_userprefs.get(propertyName); 
		if(VisualUtilities.isNullOrEmptyString(propertyValue)){
			propertyValue = "N";
		}
		return (propertyValue.equalsIgnoreCase("Y"))?true:false;
	}
}
