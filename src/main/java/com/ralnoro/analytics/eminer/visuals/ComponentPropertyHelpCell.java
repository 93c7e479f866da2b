/*
 * A property-table cell whose editor is a small button panel; pressing the button ends editing,
 * then opens a help frame for the component named by this row's "Name" property.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.ActionEvent;

public class ComponentPropertyHelpCell extends PropertyCell {
  protected SmallButtonPanel sbp;

  public ComponentPropertyHelpCell() {
    super();
  }

  public void actionPerformed(ActionEvent ae) {
    stopCellEditing();
    showHelp();
  }

  public void init() {
    sbp = new SmallButtonPanel();
    editorComponent = sbp;
    sbp.addActionListener(this);

  }

  private void showHelp() {
   String componentName = (String) properties.get("Name" );
   new ComponentPropertyHelpFrame( componentName ).setVisible( true );
  }
}
