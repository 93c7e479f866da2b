// Stand-in for the platform's remote file toolbar: the folder shown, a button to go up a folder, the list/detail view switch and the toolbar actions of the selector.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import com.ralnoro.actionprovider.BaseAction;

public class RemoteFileButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private final BaseRemoteFileSelectorPanel selector;
	private final JLabel location = new JLabel();
	private final JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	private final JToggleButton details = new JToggleButton("Details");
	private RemoteFileViewComponentInterface viewComponent;

	public RemoteFileButtonPanel(BaseRemoteFileSelectorPanel selector) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.selector = selector;
		JButton up = new JButton("Up");
		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RemoteFileButtonPanel.this.selector.openParentFolder();
			}
		});
		details.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RemoteFileButtonPanel.this.selector.viewPanel.setViewComponent(
						details.isSelected() ? RemoteFileComponentPanel.getDetailViewName() : RemoteFileComponentPanel.getListViewName());
			}
		});
		add(new JLabel("Look in:"));
		add(location);
		add(up);
		add(details);
		add(actions);
	}

	/** The view whose selection the toolbar actions apply to. */
	public void setRemoteFileViewComponent(RemoteFileViewComponentInterface component) {
		viewComponent = component;
		details.setSelected(component instanceof RemoteFileTableComponent && ((RemoteFileTableComponent) component).isDetail());
		refreshToolBarActions();
	}


	/** Shows the current folder and the toolbar actions with their current status. */
	public void refreshToolBarActions() {
		location.setText(selector.getModel() == null || selector.getModel().getLocation().length() == 0 ? "/" : selector.getModel().getLocation());
		actions.removeAll();
		for (BaseAction a : selector.updateToolBarActions())
			if (a.getReturnStatus() != BaseAction.STATUS_HIDDEN)
				actions.add(new JButton(a));
		revalidate();
		repaint();
	}
}
