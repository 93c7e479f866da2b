package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.Connection;

import java.awt.Component;
import java.util.List;

public interface ServerConnectionInterface {

	/** The actions offered in the connection's context menu. */
	List getContextMenuActions(Connection connection);

	/** The actions offered on the tool bar for the connection. */
	List getToolBarActions(Connection connection);

	/** True when the connection can be opened. */
	boolean testConnection(Connection connection) throws ConnectionFailedException;

	boolean isConnected();

	/** The component the plug-in's dialogs are placed over. */
	void setParentComponent(Component component);
}
