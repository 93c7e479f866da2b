package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.config.EMOMRConfiguration;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Metadata describing a project folder.
 *
 *
 */
public class ProjectFolder implements Serializable {

	private static final long serialVersionUID = 531597533045309905L;

	private String _name;
    private String _id;
    private String _context;
    private String _path;
    private boolean _deleted;

    /**
     * Transient, so after deserialization the application context must be set again and the
     * projects and subfolders are loaded again on first use.
     */
    private transient EnterpriseMiner _em;
    private transient MiningProject[] _projects;
    private transient ProjectFolder[] _children;
    private transient ProjectFolder _parent;

    public ProjectFolder(String id, String name, String path, MiningProject[] projects, ProjectFolder[] children) {
    	this(id, name, path);
    	_projects = projects;
    	_children = children;
    }

    /** constructor used for root folders
     * @param shared - shared root folder
     * @param priv - private root folder
     */
    public ProjectFolder(ProjectFolder shared, ProjectFolder priv) {
    	// The root keeps _path null, so getPath is null for it and getProjects lists no projects
    	// for it.
    	_context = "/";
    	_name = "";
    	_children = new ProjectFolder[] { shared, priv };
    }

    public ProjectFolder(String id, String name, String path) {
        _id = id;
        _name = name;
        _path = path;
        // When no path is given the name serves as both path and context.
        if (_path == null) {
        	_path = _name;
        	_context = _path;
        }
    }

    public final void setApplicationContext(EnterpriseMiner eminer) {
    	_em = eminer;
    }

    protected void setParent(ProjectFolder folder) {
    	_parent = folder;
    }

    public ProjectFolder getParent() {
    	return _parent;
    }

    /**
     * Requires setApplicationContext to have been called first; it fetches a fresh copy and links
     * the projects and subfolders back to this folder.
     */
    private void getData() throws PlatformException, ApplicationException, RemoteException {
    	ProjectFolder pfolder = _em.getProjectFolder(getPath());
    	_children = pfolder.getSubFolders();
    	_projects = pfolder.getProjects();
    	for (int i = 0; i < _projects.length; i++) {
    		_projects[i].setFolder(this);
    	}
    	for (int i = 0; i < _children.length; i++)
    		_children[i].setParent(this);
    }

    public MiningProject[] getProjects() throws PlatformException, ApplicationException, RemoteException {
    	// A root folder, or a folder whose path is "/", never lists projects.
    	if (_path == null || _path.equals("/"))
    		return new MiningProject[0];
    	if (_projects == null)
    		getData();
    	// Returns a copy so callers cannot change the cached array.
    	MiningProject[] result = new MiningProject[_projects.length];
    	System.arraycopy(_projects, 0, result, 0, _projects.length);
    	return result;
    }

    public ProjectFolder[] getSubFolders() throws PlatformException, ApplicationException, RemoteException {
    	if (_children == null)
    		getData();
    	ProjectFolder[] result = new ProjectFolder[_children.length];
    	System.arraycopy(_children, 0, result, 0, _children.length);
    	return result;
    }

    public List getItems() throws PlatformException, ApplicationException, RemoteException {
    	// Loads data only when no subfolders are cached, so cached projects may come from an
    	// earlier load.
    	if (_children == null)
    		getData();
    	List list = new ArrayList();
    	if (_projects != null)
    		for (int i = 0; i < _projects.length; i++)
    			list.add(_projects[i]);
    	if (_children != null)
    		for (int i = 0; i < _children.length; i++)
    			list.add(_children[i]);
    	return list;
    }

    public String getName() {
    	if (EMOMRConfiguration.PROJECTS_FOLDER_PATH.equals(_path))
    		return RB.getString("folders.Projects.txt");
        return _name;
    }

    public String getContext() {
    	if (_context == null) {
			// Derives the context by removing the trailing "/name", e.g. "/a/b" with name "b"
			// gives "/a".
			_context = _path.replaceAll("/" + _name + "$", "");
    	}
        return _context;
    }

    public String getPath() {
        return _path;
    }

    public String getID() {
        return _id;
    }

    public String toString() {
    	return getPath();
    }

    public void refresh() {
    	// Only the subfolders are cleared; the cached projects stay until a later load replaces
    	// them.
    	_children = null;
    }

   /**
     * Create a subfolder within this project folder
     *
     * @param name the name for the new folder
     * @return reference to new ProjectFolder
	 * @throws PlatformException If a platform error occurs
     * @throws ApplicationException if an application- specific error occurs
	 * @throws RemoteException If a server invocation error occurs
     */
    public ProjectFolder createSubfolder( String name ) throws ApplicationException, PlatformException, RemoteException {
		return _em.newProjectFolder(getPath(), name );
    }

    /**
	 * Delete this project folder
	 * @throws PlatformException If a platform error occurs
     * @throws ApplicationException if an application- specific error occurs
	 * @throws RemoteException If a server invocation error occurs
	 */
	public void delete() throws ApplicationException, PlatformException, RemoteException {
		// Repeated calls on the same instance make no further server request.
		if (_deleted)
			return;
		_em.deleteProjectFolder( getPath() );
		_deleted = true;
    }

}
