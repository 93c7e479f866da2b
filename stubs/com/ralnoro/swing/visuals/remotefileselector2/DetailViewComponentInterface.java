// Stand-in for the platform's detail view contract: a remote file view that has a detail (table) component.
package com.ralnoro.swing.visuals.remotefileselector2;

import javax.swing.JComponent;

public interface DetailViewComponentInterface {

	JComponent getDetailViewComponent();
}
