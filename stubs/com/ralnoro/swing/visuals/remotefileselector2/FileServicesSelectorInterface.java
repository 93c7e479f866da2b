// Stand-in for the platform's file selector columns contract: a selector that chooses and labels the columns of its detail view.
package com.ralnoro.swing.visuals.remotefileselector2;

import javax.swing.table.TableColumnModel;

public interface FileServicesSelectorInterface {

	TableColumnModel getDisplayedColumns();

	void updateColumnHeaders(TableColumnModel displayedColumnsModel);
}
