// Stand-in for the platform's paste command of service-based file views: the file services here copy no entries, so pasting copied entries is reported as not possible.
package com.ralnoro.commands.remotefileselector2.svcs;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.ExecutableCommandInterface;
import com.ralnoro.swing.models.remotefileselector2.PasteFileInterface;

import java.util.List;

public class PasteCommand implements ExecutableCommandInterface {
	public PasteCommand() {
	}

	/** Nothing is done for an empty paste buffer; otherwise the paste fails, leaving the buffer as it is. */
	public void execute(BaseAction action) throws Exception {
		Object model = action.getAttribute("model");
		if (!(model instanceof PasteFileInterface)) {
			return;
		}
		List buffer = ((PasteFileInterface) model).getPasteBuffer();
		if (buffer != null && !buffer.isEmpty()) {
			throw new Exception("The file services cannot copy the " + buffer.size() + " entries to paste.");
		}
	}
}
