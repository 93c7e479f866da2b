/*
 * Shows a modal table-picker dialog for a node property. When the dialog returns status 1, it
 * writes the chosen table into the current tool node's workspace properties, saves them, and
 * updates the editor value and the table model. The dialog's library filter comes from the
 * control.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.SASTableControl;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SASTableSelectionCell extends DialogCell
{
	private boolean _noDataSpecified = false;
	private boolean _showOnlyLibraries = false;
	private String _dsname;

	public void showDialog()
	{
		SASTableDialog dialog = null;

		String tableName = (String) properties.get(propertyName);
		SASTableControl control = (SASTableControl) getPropertyDescriptor().getControl();
		Pattern libraryExcludePattern = VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN;
		String s = control.getLibraryExcludePattern();
		// A custom exclude pattern takes precedence. If it fails to compile, the default
		// system-library pattern stays in effect.
		if (s != null)
		{
			try
			{
				libraryExcludePattern = Pattern.compile(s);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
		else if (control.isShowSystemLibrariesEnabled())
		{
			// A null pattern hides no library.
			libraryExcludePattern = null;
		}

		_noDataSpecified = control.isNoDataSpecified();
		_showOnlyLibraries = control.isShowOnlyLibrariesEnabled();

		dialog = new SASTableDialog(tableName, _noDataSpecified, _showOnlyLibraries, NodeAction.toolNode.getDiagram().getWorkspace());
		dialog.setModal(true);
		dialog.setLibraryExcludePattern(libraryExcludePattern);

		EMDialog.showDialog(dialog);
		// Only status 1 commits. Any other status leaves the node properties and the editor value
		// unchanged.
		if (dialog.getStatus() == 1)
		{
			_dsname = dialog.getTable();

			ToolNode node = NodeAction.toolNode;
			String nodeid = node.getName();
			Diagram diagram = node.getDiagram();
			MiningWorkspace ws = diagram.getWorkspace();

			// trigger property change listeners
			Map m = new HashMap();
			m.put(propertyName, _dsname);

			// If setting or saving the properties fails, the error is handled and the editor is
			// still updated below.
			try
			{
				ws.setNodeProperties(nodeid, m);
				ws.saveModifiedProperties(nodeid);
			}
			catch (Throwable t)
			{
				ExceptionHandler.handle(t);
			}

			// set editor value
			value = _dsname;

			// notify changes
			fireEditingStopped();
			tableModel.setPropertyValue(propertyName, value);
			
			//change the node description
			if ( propertyName.equals("NewTable")  )
			{
				// For example, "WORK.SALES" becomes "SALES", while "WORK." leaves a blank name, so
				// the node id is used.
				String datasetName = _dsname;
				
				//strip off lib
				if (datasetName.contains("."))
					datasetName = datasetName.substring(datasetName.indexOf('.') + 1);
				
				//if blanked - give it the ID
				if  (datasetName.trim().equals(""))
					node.setDescription(nodeid);
				else
					node.setDescription(datasetName);
			}
		}
	}

}
