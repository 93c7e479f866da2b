/*
 * A modal help dialog that shows a SubgroupPropertyHelpPanel for either a component info or a
 * property subgroup, takes its title from the panel and offers only an OK button.
 */
package com.ralnoro.analytics.eminer.visuals.subgroup;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class SubgroupPropertyHelpDialog extends EMDialog
{

  private static final long serialVersionUID = -8642545136766674837L;

  SubgroupPropertyHelpPanel helpPanel = null;

  /**
   * The whole dialog is built, sized to 500 by 500 and centred in the constructor, so callers only
   * need setVisible.
   */
  public SubgroupPropertyHelpDialog(Dialog owner, Object propertySubGroup)
  {
    super(owner);
    helpPanel = new SubgroupPropertyHelpPanel(propertySubGroup);

    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(helpPanel.getPanel(), BorderLayout.CENTER);
    setTitle(helpPanel.getSubgroupTitle());
    setResizable(true);
    setSize(500,500);
    setModal(true);
    VisualUtilities.center(this);
  }

  protected List<JButton> getButtons()
  {
    java.util.List<JButton> list = new ArrayList<>();
    list.add(btnOk);
    return list;
  }

  public void term()
  {
	  // Drops the panel reference before the base class tears the dialog down.
	  helpPanel = null;
	  super.term();
  }
}
