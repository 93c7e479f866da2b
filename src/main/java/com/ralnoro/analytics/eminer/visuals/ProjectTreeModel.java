package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.exception.ProjectOpenException;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Tree model for the project tree. This sits between the raw data model and the jtree and keeps the contained items
 * sorted.
 * 
 */
public class ProjectTreeModel implements PropertyChangeListener, ProjectListener, TreeModel {

    /** Listeners attached to this model. */
    private ArrayList<TreeModelListener> _listeners = new ArrayList<TreeModelListener>();

    /** Project to model. */
    private MiningProject _project;

    /** Current list of ordered data sources. Created first time model is asked for children during init. */
    private volatile List<MiningDataSource> _dataSources = new ArrayList<MiningDataSource>();

    /** Current list of ordered model packages. Created first time model is asked for children during init. */
    private volatile List<MiningResults> _results = new ArrayList<MiningResults>();

    /** Current list of ordered workspaces. Created first time model is asked for children during init. */
    private volatile List<MiningWorkspace> _workspaces = new ArrayList<MiningWorkspace>();

    /** Whether children have been fetched for data. */
    private boolean _dsFetched = false;

    /** Whether children have been fetched for results model packages. */
    private boolean _resultsFetched = false;

    /** Whether children have been fetched for workspaces. */
    private boolean _wsFetched = false;

    /** Whether or not the disposing of the project model is in progress. */
    private boolean _disposing = false;

    // Log4j Logger
    private static final Logger logger = Logger.getLogger(ProjectAction.class);	

    /**
     * C'tor.
     * 
     */
    public ProjectTreeModel(MiningProject project) {
        _project = project;
        _project.addProjectListener(this);
    }

    public void projectEvent(ProjectEvent event) {
        if(_disposing) {
            return;
        }

        int id = event.getID();
        Object o = event.getObject(); // ID or whatever the object is

        int ix = -1;
        TreePath treePath;

        switch (id) {
        case 3:
            // The index is never resolved here, so no event is fired.
            if (ix != -1) {
                fireTreeNodesAdded(new TreeModelEvent(this, new TreePath(new Object[] { _project, null }),
                        new int[] { ix }, null));
            }
            break;
        case 4:
            // The index is never resolved here, so no event is fired.
            if (ix != -1) {
                fireTreeNodesRemoved(new TreeModelEvent(this, new TreePath(new Object[] { _project, null }),
                        new int[] { ix }, null));
            }
            break;

        // The refresh runs before the lookup so that the new workspace is in the list. Ids are
        // compared case-insensitively here.
        case 5: // workspace added
            getWorkspaces(false);
            String wsid = (String) o;
            MiningWorkspace ws = null;
            int index = -1;
            MiningWorkspace[] wsArray = getWorkspaceArray();
            for (int i = 0; i < wsArray.length && ws == null; i++) {
                if (wsArray[i].getId().equalsIgnoreCase(wsid)) {
                    ws = wsArray[i];
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // A structure change is fired rather than a node insert, so the tree reloads the
                // whole group. This matters because sorting can shift the other entries.
                fireTreeStructureChanged(new TreeModelEvent(this, new TreePath(new Object[] { _project, wsArray }),
                        new int[] { index }, wsArray));
            }
            // Updation of selection path on project tree when new workspace is added
            TreePath newTreePath = null;
            if (ws == null) {
                newTreePath = new TreePath(new Object[] { _project, wsArray });
            }
            else {
                newTreePath = new TreePath(new Object[] { _project, wsArray, ws });
            }
            // Adding new Workspace Tree Path to the map
            Main.window.workspaceTreePathMap.put(wsid, newTreePath);
            break;

        case 6: // workspace removed
            // The lookup runs against the list as it was before the refresh. That makes the index
            // the removed node's old position, which a nodes-removed event needs.
            wsid = (String) o;
            // Need to remove the listener otherwise listeners can pile up.
            ix = -1;
            ws = null;
            wsArray = getWorkspaceArray();
            for (int i = 0; i < wsArray.length && ws == null; i++) {
                if (wsArray[i].getId().equals(wsid)) {
                    ws = wsArray[i];
                    ix = i;
                }
            }
            // refresh
            getWorkspaces(false);
            if (ws != null) {
                // Detaching here keeps a deleted workspace from calling back into this model.
                ws.removePropertyChangeListener(this);
                if (ix != -1) {
                    fireTreeNodesRemoved(new TreeModelEvent(this, new TreePath(new Object[] { _project, wsArray }),
                            new int[] { ix }, wsArray));
                }
            }
            wsArray = getWorkspaceArray();
            // After a removal, the selection goes to the group node when it is empty. Otherwise,
            // it goes to the first entry, or to the active workspace when no workspace frame is
            // open.
            if (wsArray.length <= 0) {
                treePath = new TreePath(new Object[] { _project, wsArray });
            }
            else if (!Main.window.getDesktop().isAnyOPenWorkspaceFrame()) {
                treePath = new TreePath(new Object[] { _project, wsArray, Main.window.getDesktop().getActiveWorkspace() });
            }
            else {
                treePath = new TreePath(new Object[] { _project, wsArray, wsArray[0] });
            }
            Main.window.setSelectionPathOnProjectTree(treePath);
            break;

        case 7: // workspace cannot be deleted
            JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.cannotdelete.txt"),
                    RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
            break;

        case 11: // data source added
            // this event carries the data source id as object
            getDataSources();

            String dsid = (String) o;
            ix = -1;
            MiningDataSource ds = null;
            MiningDataSource[] dsArray = getDataSourceArray();
            for (int i = 0; i < dsArray.length && ds == null; i++) {
                if (dsArray[i].getId().equalsIgnoreCase(dsid)) {
                    ix = i;
                    ds = dsArray[i];
                }
            }
            if (ix != -1) {
                fireTreeStructureChanged(new TreeModelEvent(this, new TreePath(new Object[] { _project, dsArray }),
                        new int[] { ix }, dsArray));
            }
            // The selection moves to the new data source only when this flag is set.
            if (MainWindow.isDatasourceAddedMain) {
                if (ds == null) {
                    treePath = new TreePath(new Object[] { _project, dsArray });
                }
                else {
                    treePath = new TreePath(new Object[] { _project, dsArray, ds });
                }
                Main.window.setSelectionPathOnProjectTree(treePath);
                valueForPathChanged(treePath, ds);
            }
            break;

        case 12: // data source removed
            // As with workspaces, the index is taken from the list before the refresh, so it is
            // the removed node's former position.
            dsid = (String) o;
            // Need to remove the listener otherwise listeners can pile up.
            ix = -1;
            ds = null;
            dsArray = getDataSourceArray();
            for (int i = 0; i < dsArray.length && ds == null; i++) {
                if (dsArray[i].getId().equals(dsid)) {
                    ix = i;
                    ds = dsArray[i];
                    break;
                }
            }
            // refresh
            getDataSources();
            if (ds != null) {
                ds.removePropertyChangeListener(this);
            }
            if (ix != -1) {
                fireTreeNodesRemoved(new TreeModelEvent(this, new TreePath(new Object[] { _project, dsArray }),
                        new int[] { ix }, dsArray));
            }
            dsArray = getDataSourceArray();
            // An empty group selects the group node itself; otherwise the first data source is
            // selected.
            if (dsArray.length <= 0) {
                treePath = new TreePath(new Object[] { _project, dsArray });
            }
            else {
                treePath = new TreePath(new Object[] { _project, dsArray, dsArray[0] });
            }
            Main.window.setSelectionPathOnProjectTree(treePath);
            break;

        case 13: // model package added
            // this event carries the package id as object and the current packages as results
            setMiningResults(event.getMiningResults());

            // select the new package in the tree
            String msid = (String) o;
            MiningResults mr = null;
            ix = -1;
            MiningResults[] mrArray = getResultsArray();

            for (int i = 0; i < mrArray.length && ix < 0; i++) {
                if (mrArray[i].getID().equals(msid)) {
                    ix = i;
                    mr = mrArray[i];

                    break;
                }
            }
            if (ix != -1) {
                // The group is marked as fetched so that the next child count does not refetch and
                // overwrite the list just taken from the event.
                _resultsFetched = true;
                fireTreeNodesAdded(new TreeModelEvent(this, new TreePath(new Object[] { _project, mrArray }),
                        new int[] { ix }, mrArray));
            }
            if (mr == null) {
                treePath = new TreePath(new Object[] { _project, mrArray });
            }
            else {
                treePath = new TreePath(new Object[] { _project, mrArray, mr });
            }
            Main.window.setSelectionPathOnProjectTree(treePath);
            break;

        case 14: // model package removed
            // The index is found before the refresh, so it is the removed package's former
            // position.
            String mrid = (String) o;
            ix = -1;
            mrArray = getResultsArray();
            for (int i = 0; i < mrArray.length && ix < 0; i++) {
                if (mrArray[i].getID().equals(mrid)) {
                    ix = i;
                    break;
                }
            }
            // refresh

            getMiningResults();

            if (ix != -1) {
                fireTreeNodesRemoved(new TreeModelEvent(this, new TreePath(new Object[] { _project, mrArray }),
                        new int[] { ix }, mrArray));
            }
            mrArray = getResultsArray();
            // An empty group selects the group node; otherwise the first package is selected.
            if (mrArray.length <= 0) {
                treePath = new TreePath(new Object[] { _project, mrArray });
            }
            else {
                treePath = new TreePath(new Object[] { _project, mrArray, mrArray[0] });
            }

            Main.window.setSelectionPathOnProjectTree(treePath);
            break;
        }
    }

    /**
     * Group nodes are matched by array type, not identity, because every call to the array getters
     * returns a fresh snapshot. An index past the end of the cached list yields null rather than
     * throwing.
     */
    public Object getChild(Object object, int n) {
        if (object instanceof MiningDataSource[]) {
            MiningDataSource ds = null;
            // I need to be careful here as this may be a disposed project.
            synchronized (_dataSources) {
                if (_dataSources.size() > n) {
                    ds = _dataSources.get(n);
                }
            }
            return ds;
        }
        if (object instanceof MiningWorkspace[]) {
            MiningWorkspace ws = null;
            // I need to be careful here as this may be a disposed project.
            synchronized (_workspaces) {
                if (_workspaces.size() > n) {
                    ws = _workspaces.get(n);
                }
            }
            return ws;
        }
        if (object instanceof MiningResults[]) {
            MiningResults mr = null;
            // need to be careful here as this may be a disposed project.
            synchronized (_results) {
                if (_results.size() > n) {
                    mr = _results.get(n);
                }
            }
            return mr;
        }

        // Top level here
        if (object instanceof MiningProject) {
            try {
                // get for index
                switch (n) {
                case 0:
                    return getDataSourceArray();
                case 1:
                    return getWorkspaceArray();
                case 2:
                    return getResultsArray(); // model packages
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Disposes the model when it is garbage collected.
     * 
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        // Dispose also runs when the model is collected, in case it was never called explicitly.
        dispose();
        super.finalize();
    }

    /**
     * Dispose of the project tree and all the project children.
     * 
     * 
     */
    public void dispose() {
        // The flag is set first so that project events and refreshes arriving during teardown are
        // ignored.
        _disposing = true;
        _project.removeProjectListener(this);
        // Listeners are removed from every cached data source and workspace so that none of them
        // keeps a reference back to this model. Results never had a listener added.
        synchronized (_dataSources) {
            Iterator<MiningDataSource> iter = _dataSources.iterator();
            MiningDataSource ds;
            while (iter.hasNext()) {
                ds = iter.next();
                ds.removePropertyChangeListener(this);
            }
            _dataSources.clear();
        }
        synchronized (_workspaces) {
            Iterator<MiningWorkspace> iter = _workspaces.iterator();
            MiningWorkspace ws;
            while (iter.hasNext()) {
                ws = iter.next();
                ws.removePropertyChangeListener(this);
            }
            _workspaces.clear();
        }
        synchronized (_results) {
            _results.clear();
        }
        // Once this runs, getRoot returns null and the path methods build paths that start with
        // null.
        _project = null;
    }

    public void addTreeModelListener(TreeModelListener treeModelListener) {
        // A listener is never registered twice, so it receives each event once.
        if (!_listeners.contains(treeModelListener)) {
            _listeners.add(treeModelListener);
        }
    }

    /**
     * Each group's children are fetched lazily on its first count. The fetched flags stop a
     * refetch until refresh(true) clears them. After dispose, every group reports 0 children.
     */
    public int getChildCount(Object object) {
        // top level is data, workspaces, model packages
        if (object instanceof MiningProject) {
            return 3;
        }
        int count = 0;
        // Group nodes are snapshot arrays, so their child count comes from the cached list rather
        // than from the array's own length.
        if (!_disposing && object instanceof Object[]) {
            if (object instanceof MiningDataSource[]) {
                // need to be careful here as this may be a disposed project.
                if (!_dsFetched) {
                    getDataSources();
                    _dsFetched = true;
                }
                synchronized (_dataSources) {
                    count = _dataSources.size();
                }
            }
            else if (object instanceof MiningWorkspace[]) {
                // need to be careful here as this may be a disposed project.
                if (!_wsFetched) {
                    getWorkspaces(true);
                    _wsFetched = true;
                }
                synchronized (_workspaces) {
                    count = _workspaces.size();
                }
            }
            else if (object instanceof MiningResults[]) {
                if (!_resultsFetched) {
                    getMiningResults();
                    _resultsFetched = true;
                }
                synchronized (_results) {
                    count = _results.size();
                }
            }
            else {
                Object[] l = (Object[])object;
                count = l.length;
            }
        }
        return count;
    }

    /**
     * The three group arrays are always placed at positions 0, 1 and 2 under the project, whatever
     * parent is passed. For a leaf, the position comes from the cached sorted list. An unknown
     * leaf falls back to 0 instead of -1.
     */
    public int getIndexOfChild(Object child, Object subchild) {
        int index = 0;
        if (subchild instanceof MiningDataSource[]) {
            index = 0;
        }
        else if (subchild instanceof MiningWorkspace[]) {
            index = 1;
        }
        else if (subchild instanceof MiningResults[]) {
            index = 2;
        }
        else if (child instanceof Object[]) {
            // get index of object
            if (child instanceof MiningResults[]) {
                synchronized (_results) {
                    index = _results.indexOf(subchild);
                }
            }
            else if (child instanceof MiningDataSource[]) {
                synchronized (_dataSources) {
                    index = _dataSources.indexOf(subchild);
                }
            }
            else if (child instanceof MiningWorkspace[]) {
                synchronized (_workspaces) {
                    index = _workspaces.indexOf(subchild);
                }
            }
            if (index == -1) {
                index = 0;
            }

        }
        return index;
    }

    public Object getRoot() {
        // root is the project
        return _project;
    }

    /**
     * Only the three item types are leaves. The project and the group arrays always count as
     * branches, even when empty.
     */
    public boolean isLeaf(Object object) {
        // Data sources, workspaces and model packages are leaves.
        return object instanceof MiningDataSource || object instanceof MiningWorkspace
                || object instanceof MiningResults;
    }

    public void removeTreeModelListener(TreeModelListener treeModelListener) {
        if (_listeners.contains(treeModelListener)) {
            _listeners.remove(treeModelListener);
        }
    }

    /**
     * Notifies listeners that the node at the given path has changed.
     * 
     * @param treePath
     * @param object
     * 
     */
    public void valueForPathChanged(TreePath treePath, Object object) {
        // need to find the index of the object
        Object[] parent = null;
        int index = -1;
        Object o = treePath.getLastPathComponent();

        // find index of the object we changed
        if (o instanceof MiningDataSource) {
            parent = getDataSourceArray();
            index = getIndexOfChild(parent, o);
        }
        else if (o instanceof MiningWorkspace) {
            parent = getWorkspaceArray();
            index = getIndexOfChild(parent, o);
        }

        // The child index sent is the position returned by getIndexOfChild. When the last
        // component is neither a data source nor a workspace, the index sent is 0 and the parent
        // is null.
        fireTreeNodesChanged(new TreeModelEvent(this, treePath, new int[] { Math.max(index, 0) }, parent));
    }

    protected void fireTreeNodesAdded(TreeModelEvent event) {
        for (int i = 0; i < _listeners.size(); i++) {
            _listeners.get(i).treeNodesInserted(event);
        }
    }

    protected void fireTreeNodesRemoved(TreeModelEvent event) {
        for (int i = 0; i < _listeners.size(); i++) {
            _listeners.get(i).treeNodesRemoved(event);
        }
    }

    /**
     * Change events are queued on the Swing event thread, unlike the other fire methods, which
     * notify synchronously on the caller's thread. As a result, a change event can reach listeners
     * after later insert or remove events.
     */
    protected void fireTreeNodesChanged(final TreeModelEvent event) {
        for (int i = 0; i < _listeners.size(); i++) {
            final TreeModelListener listener = _listeners.get(i);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    listener.treeNodesChanged(event);
                }
            });
        }
    }

    protected void fireTreeStructureChanged(TreeModelEvent event) {
        for (int i = 0; i < _listeners.size(); i++) {
            _listeners.get(i).treeStructureChanged(event);
        }
    }

    /**
     * Get the data sources for the project and order them as necessary, adding listeners ok our side.
     */
    private int getDataSources() {
        // This returns 0 without touching the cached list if the project failed to open. If the
        // fetch itself fails, the cached list is cleared to empty. Every data source added gets
        // this model as a property listener.
        int size = 0;
        MiningDataSource[] dsArray = new MiningDataSource[0];
        try {
            ProjectAction.waitForProjectToUnlockAfterOpen();
        }
        catch (ProjectOpenException e) {
            String errorMessage = RB.getString("messages.project.open.failed.no.datasources.txt");
            logger.error(errorMessage, e);
            ExceptionHandler.handle(errorMessage);
            return size;
        }
        try {
            dsArray = _project.getDataSources(true);
        }
        catch (Exception ex) {
            String errorMessage = RB.getString("messages.diagram.cannot.access.workspaces.txt");
            logger.error(errorMessage, ex);
            ExceptionHandler.handle(errorMessage);
        }

        size = dsArray.length;
        VisualUtilities.sort(dsArray);
        // The list object is never reassigned, so locking on it always uses the same monitor. The
        // clear and refill happen under one lock, so readers never see a half-filled list.
        synchronized (_dataSources) {
            _dataSources.clear();
            for (MiningDataSource ds : dsArray) {
                ds.addPropertyChangeListener(this);
                _dataSources.add(ds);
            }
        }

        return size;
    }

    /**
     * Get the workspaces for the project and order them as necessary, adding listeners ok.
     */
    private void getWorkspaces(boolean refreshListFromServer) {
        // On an open failure, the cached list is left as is. On a fetch failure, it is cleared to
        // empty.
        MiningWorkspace[] wsArray = new MiningWorkspace[0];
        // make sure the project has worked out whether or not it is locked to prevent race conditions.
        try {
            ProjectAction.waitForProjectToUnlockAfterOpen();
        }
        catch (ProjectOpenException e) {
            String errorMessage = RB.getString("messages.project.open.failed.no.workspaces.txt");
            logger.error(errorMessage, e);
            ExceptionHandler.handle(errorMessage);
            return;
        }
        try {
            // Passing false lets the project answer from its own list instead of asking the
            // server.
            wsArray = _project.getWorkspaces(refreshListFromServer);
        }
        catch (ApplicationException aex) {
            String errorMessage = RB.getString("messages.diagram.cannot.access.workspaces.txt");
            logger.error(errorMessage, aex);
            ExceptionHandler.handle(RB.getString("messages.diagram.cannot.access.workspaces.txt"));
        }
        catch (PlatformException pex) {
            String errorMessage = RB.getString("messages.diagram.cannot.access.workspaces.txt");
            logger.error(errorMessage, pex);
            ExceptionHandler.handle(errorMessage);
        }

        VisualUtilities.sort(wsArray);

        synchronized (_workspaces) {
            _workspaces.clear();
            for (MiningWorkspace ws : wsArray) {
                ws.addPropertyChangeListener(this);
                _workspaces.add(ws);
            }
        }
    }

    /**
     * Get the packages.
     */
    private void getMiningResults() {
        // This follows the same failure rules as the workspace fetch: keep the list on an open
        // failure, empty it on a fetch failure.
        MiningResults[] mrArray = new MiningResults[0];
        // make sure the project has worked out whether or not it is locked to prevent race conditions.
        try {
            ProjectAction.waitForProjectToUnlockAfterOpen();
        }
        catch (ProjectOpenException e) {
            String errorMessage = RB.getString("messages.project.open.failed.no.model.packages.txt");
            logger.error(errorMessage, e);
            ExceptionHandler.handle(errorMessage);
            return;
        }
        try {
            mrArray = _project.getMiningResultsWIP();
        }
        catch (Exception ex) {
            String errorMessage = RB.getString("messages.diagram.cannot.access.workspaces.txt");
            logger.error(errorMessage, ex);
            ExceptionHandler.handle(errorMessage);
        }

        setMiningResults(mrArray);

    }

    /**
     * The array is sorted before it is copied in, so the order in the list is the tree order. No
     * listeners are attached to results.
     */
    private void setMiningResults(MiningResults[] mrArray) {
        VisualUtilities.sort(mrArray);

        synchronized (_results) {
            _results.clear();
            for (MiningResults r : mrArray) {
                _results.add(r);
            }
        }
    }

    public void refresh() {
        refresh(true);
    }

    /**
     * A server refresh clears the fetched flags and fires a structure change from the root. The
     * tree then recounts children, which triggers a lazy refetch of every group.
     */
    public void refresh(boolean fetchFromServer) {
        if (_disposing) {
            return;
        }
        if (fetchFromServer) {
            _dsFetched = false; // fetch on demand
            _resultsFetched = false; // fetch on demand
            _wsFetched = false; // fetch on demand
            fireTreeStructureChanged(new TreeModelEvent(this, new Object[] { _project }));
        }
        else {
            fireTreeNodesChanged(new TreeModelEvent(this, new Object[] { _project }));
        }
    }

    /**
     * A workspace has been updated; notify listeners that its node changed.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Only workspace changes are forwarded. Property events from data sources are ignored.
        Object source = propertyChangeEvent.getSource();
        if (source instanceof MiningWorkspace) {
            MiningWorkspace[] wsArray = getWorkspaceArray();
            // The index comes from the cached list. A workspace that is not in the list reports
            // index 0.
            int ix = getIndexOfChild(wsArray, source);
            fireTreeNodesChanged(new TreeModelEvent(this, new TreePath(new Object[] { _project, wsArray }),
                    new int[] { ix }, wsArray));
            return;
        }
    }

    /**
     * Each leaf's parent is a new snapshot array of its group, which the model treats as equal to
     * any other array of the same type.
     */
    public Object getParent(Object node) {
        if (node instanceof MiningDataSource[]) {
            return _project;
        }
        else if (node instanceof MiningWorkspace[]) {
            return _project;
        }
        else if (node instanceof MiningResults[]) {
            return _project;
        }
        else if (node instanceof MiningDataSource) {
            return getDataSourceArray();
        }
        else if (node instanceof MiningWorkspace) {
            return getWorkspaceArray();
        }
        else if (node instanceof MiningResults) {
            return getResultsArray();
        }
        return null;
    }

    /**
     * Get the tree path from the specified node to the root project.
     * 
     * @param node
     * @return
     */
    public TreePath getPathToRoot(Object node) {
        if (node == null) {
            return null;
        }
        else if (node instanceof MiningProject) {
            return new TreePath(new Object[] { _project });
        }
        else if (node instanceof MiningDataSource) {
            return new TreePath(new Object[] { _project, getDataSourceArray(), node });
        }
        else if (node instanceof MiningWorkspace) {
            return new TreePath(new Object[] { _project, getWorkspaceArray(), node });
        }
        else if (node instanceof MiningResults) {
            return new TreePath(new Object[] { _project, getResultsArray(), node });
        }
        else if (node instanceof MiningDataSource[]) {
            return new TreePath(new Object[] { _project, getDataSourceArray() });
        }
        else if (node instanceof MiningWorkspace[]) {
            return new TreePath(new Object[] { _project, getWorkspaceArray() });
        }
        else if (node instanceof MiningResults[]) {
            return new TreePath(new Object[] { _project, getResultsArray() });
        }
        return null;
    }

    /**
     * These getters copy the list under its lock, so callers get a stable array that later
     * refreshes will not change.
     */
    private MiningDataSource[] getDataSourceArray() {
        MiningDataSource[] dsArray = new MiningDataSource[0];
        synchronized (_dataSources) {
            dsArray = _dataSources.toArray(dsArray);
        }
        return dsArray;
    }

    private MiningWorkspace[] getWorkspaceArray() {
        MiningWorkspace[] wsArray = new MiningWorkspace[0];
        synchronized (_workspaces) {
            wsArray = _workspaces.toArray(wsArray);
        }
        return wsArray;

    }

    private MiningResults[] getResultsArray() {
        MiningResults[] rsArray = new MiningResults[0];
        synchronized (_results) {
            rsArray = _results.toArray(rsArray);
        }
        return rsArray;

    }

}
