/*
 * A Swing remote-file selector panel that browses workspace files through a
 * WorkspaceServiceFileNavigationModel. The constructor builds the model and hands it to
 * initialize, which runs the base setup and then replaces the toolbar add-folder, data-cell rename
 * and paste actions with workspace commands. The table shows name, size, modified date and engine
 * columns, and their headers are localized from resource keys under one prefix. contentsChanged
 * reacts to action-provider events: a view-type change swaps the view component and rebinds the
 * filters and panels to it, and a navigation event clears the current selections.
 */
package com.ralnoro.analytics.eminer.visuals.rfs;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.remotefile2.SwingRemoteFileActionStrategyFactory;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.commands.remotefileselector2.svcs.PasteCommand;
import com.ralnoro.commands.remotefileselector2.svcs.RenameCommand;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice.WorkspaceServiceFileNavigationModel;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.DetailViewComponentInterface;
import com.ralnoro.swing.visuals.remotefileselector2.FileServicesSelectorInterface;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.actions.AddFolderAction;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.actions.PasteAction;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice.RB;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EMWorkspacePanel extends BaseRemoteFileSelectorPanel
    implements FileServicesSelectorInterface
    {

    private static final long serialVersionUID = 1L;
    /**
     * Prefix joined with suffixes such as "name.txt" or "allfiles.txt" for every
     * RB.getStringResource lookup in this panel.
     */
    private static final String RB_KEY = "RemoteFileSelector.";
    private WorkspaceServiceFileNavigationModel navigationModel;

    // Logging
    private CommonLoggerInterface log = null;

    /**
     * constructor that takes a WorkspaceServiceInterface as input, to be used to create the
     * navigation model. The initialPath is the initial remote file/directory to be used as the
     * starting location.
     *
     * @param initialPath            initial remote file/directory
     * @param workspace              workspace service used by the navigation model
     * @param fileTypes              filter types
     * @param showDirectoriesOnly    whether only directories are shown
     * @param useRemoteMetadataModel whether the remote metadata model is used
     */
    public EMWorkspacePanel(String initialPath, WorkspaceServiceInterface workspace,
            Map<String, String> fileTypes, boolean showDirectoriesOnly, boolean useRemoteMetadataModel)
        {
        super(showDirectoriesOnly);
        WorkspaceServiceFileNavigationModel navigationModel = new WorkspaceServiceFileNavigationModel(workspace, useRemoteMetadataModel);
        // The whole setup runs from the constructor, so the panel has its model, actions and
        // logger by the time the constructor returns.
        initialize(initialPath, navigationModel, supportType, fileTypes);
        }

    protected LinkedHashMap<String, String> getDefaultFilterTypes()
        {
        // Only one filter entry is added here, the localized "all files" label mapped to
        // ALL_TYPES; LinkedHashMap keeps entries in insertion order.
        LinkedHashMap<String, String> fileTypes = new LinkedHashMap<String, String>();
        fileTypes.put(RB.getStringResource(RB_KEY, "allfiles.txt"), (String) ALL_TYPES);
        return fileTypes;
        }

    /**
     * initialize(String initialPath, BaseRemoteFileModelInterface fsModel, String
     * supportType,Map filterTypes) calls the super initialize method and sets up the actions
     */
    public void initialize(String initialPath, BaseRemoteFileModelInterface fsModel, String supportType, Map filterTypes)
        {
        // an empty initial path is set on the model as its location
        if ("".equals(initialPath))
            {
            // An empty path is also set as the model's location before the base initialize runs;
            // any other path reaches only the base initialize.
            fsModel.setLocation("");
            }
        super.initialize(initialPath, fsModel, supportType, filterTypes, null);
        // Actions are set up only after the base initialize, because setupActions reads the action
        // provider. The toolbar is refreshed afterwards so it picks up the add-folder action that
        // was just registered.
        setupActions();
        buttonPanel.refreshToolBarActions();

        // log is assigned only here, at the end of initialize, so the error logging in
        // contentsChanged depends on initialize having completed.
        log = LoggerRepository.getLogger(EMWorkspacePanel.class.getPackage().getName(), null);
        }

    public TableColumnModel getDisplayedColumns()
        {
        // Columns are added in display order, and each one is bound to the model index looked up
        // by its column name.
        TableColumnModel columnModel = new DefaultTableColumnModel();
        columnModel.addColumn(new TableColumn(model.getColumnIndex("NAME_COLUMN")));
        columnModel.addColumn(new TableColumn(model.getColumnIndex("SIZE_COLUMN")));
        columnModel.addColumn(new TableColumn(model.getColumnIndex("MODIFIED_DATE_COLUMN")));
        // Engine column
        columnModel.addColumn(new TableColumn(model.getColumnIndex("ENGINE_COLUMN")));
        return columnModel;
        }

    /**
     * @param displayedColumnsModel
     */
    public void updateColumnHeaders(TableColumnModel displayedColumnsModel)
        {
        // setup the table columns with the correct i18n names
        Locale locale = getLocale();
        // The model field is refreshed before the loop so that the index comparisons use the
        // current model.
        model = getModel();
        Enumeration<TableColumn> e = displayedColumnsModel.getColumns();
        while (e.hasMoreElements())
            {
            TableColumn fileColumn = e.nextElement();

            // Each displayed column is matched on its model index. For example, the ENGINE_COLUMN
            // column created in getDisplayedColumns gets the "engine.txt" header, and a column
            // matching none of the four names keeps its existing header.
            if (fileColumn.getModelIndex() == model.getColumnIndex("NAME_COLUMN"))
                {
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "name.txt", locale));
                }
            else if (fileColumn.getModelIndex() == model.getColumnIndex("SIZE_COLUMN"))
                {
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "size.txt", locale));
                }
            else if (fileColumn.getModelIndex() == model.getColumnIndex("MODIFIED_DATE_COLUMN"))
                {
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "modDate.txt", locale));
                }
            else if (fileColumn.getModelIndex() == model.getColumnIndex("ENGINE_COLUMN"))
                {
                fileColumn.setHeaderValue(RB.getStringResource(RB_KEY, "engine.txt", locale));
                }
            }
        }

    public void setupActions()
        {
        // setup the actions for current RFS
        SwingActionProvider ap = getActionProvider();
        // With no action provider, none of the three actions is set up and the method returns
        // quietly.
        if (ap != null)
            {
            setupAddFolderAction(ap);
            setupRenameAction(ap);
            setupPasteAction(ap);
            }
        }

    /**
     * @param ap
     */
    private void setupRenameAction(SwingActionProvider ap)
        {

        // rename
        BaseAction renameFolderAction = ap.getDefaultAction(getActionSupportType(), "DATA_CELL_AREA", "RENAME_ACTION");
        // replace the rename command
        renameFolderAction.setCommand(new RenameCommand());

        }

    private void setupAddFolderAction(SwingActionProvider ap)
        {

        // A new AddFolderAction is registered with this panel as its only viewer in the toolbar
        // area. Its strategy is then attached and initialized, and setCommand comes last, so
        // AddFolderCommand is the final command placed on the action.
        BaseAction addFolderAction = new AddFolderAction();

        Collection viewers = new ArrayList();
        viewers.add(this);

        // setup the action with support type and support area
        ap.setAction(addFolderAction, viewers, new Area("TOOLBAR_AREA"));

        ActionStrategyInterface strategy = SwingRemoteFileActionStrategyFactory.getActionStrategy("TOOLBAR_AREA", "ADD_FOLDER_ACTION", true);
        addFolderAction.setActionStrategy(strategy);
        strategy.initializeAction(addFolderAction, "TOOLBAR_AREA", null);

        // replace the addFolder command
        addFolderAction.setCommand(new AddFolderCommand());

        }

    /**
     * @param ap
     */
    private void setupPasteAction(SwingActionProvider ap)
        {

        PasteAction action = new PasteAction();

        ArrayList viewers = new ArrayList();

        // Paste is registered on the current view component, and also on its detail view when the
        // component provides one, so both can trigger it in the data cell area.
        viewers.add(this.component.getViewComponent());

        if (this.component instanceof DetailViewComponentInterface)
            viewers.add(((DetailViewComponentInterface) this.component).getDetailViewComponent());

        // setup the action with support type and support area
        ap.setAction((BaseAction) (Object) action, viewers, new Area("DATA_CELL_AREA"));

        // The strategy is attached and initialized before the command is set, the same order as
        // for add folder.
        ActionStrategyInterface strategy = SwingRemoteFileActionStrategyFactory.getActionStrategy("DATA_CELL_AREA", "PASTE_ACTION", true);
        ((BaseAction) (Object) action).setActionStrategy(strategy);
        strategy.initializeAction((BaseAction) (Object) action, "DATA_CELL_AREA", null);

        // replace the paste command
        ((BaseAction) (Object) action).setCommand(new PasteCommand());

        }

    public void contentsChanged(ContentsChangedEvent event)
        {
        // creates a new view if the view type has changed
        Map eventInfo = ((ActionProviderEvent) (Object) event).getEventInfo();
        // The viewType and type keys are checked independently, so a single event can both swap
        // the view and clear the selections.
        if (eventInfo != null && eventInfo.containsKey("viewType"))
            {
            String view = (String) eventInfo.get("viewType");

            // After the view panel switches, component must be re-read so that the filters, the
            // model and both panels are bound to the new view rather than the old one.
            viewPanel.setViewComponent(view);
            this.component = viewPanel.getViewComponent();
            try
                {
                // If a setAttribute call fails, the rest of this try block is skipped (setModel
                // included), but the panels are still updated and the property change still fires.
                toolbarFilter.setAttribute("component", component);
                drillDownFilter.setAttribute("component", component);
                component.setModel(getModel());
                }
            catch (AttributeSetException ase)
                {
                log.error(ase.getMessage(), ase);
                }
            if (buttonPanel != null)
                {
                buttonPanel.setRemoteFileViewComponent(component);
                }
            if (filePanel != null)
                {
                filePanel.setRemoteFileViewComponent(component);
                }
            // With a null old value the property change is always delivered, even when the same
            // view type is chosen again.
            firePropertyChange("viewType", null, view);
            }

        // look for type code;
        if (eventInfo != null && eventInfo.containsKey("type"))
            {
            Object type = eventInfo.get("type");
            // Only a type equal to the String "NAVIGATE" counts as navigation; any other value is
            // ignored.
            if (type != null && type.equals("NAVIGATE"))
                {
                // this is a "navigation" event; filePanel may not be set yet
                if (filePanel != null)
                    {
                    // Name-field text is turned off only when the file panel exists, since it may
                    // not be created yet.
                    filePanel.setSelectionTextInNameField(false);
                    }
                // Passing null clears both the folder and the file selections on every navigation.
                setFolderSelections(null);
                setFileSelections(null);
                }
            }
        }

    }
