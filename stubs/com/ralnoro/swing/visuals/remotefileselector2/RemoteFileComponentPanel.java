// Stand-in for the platform's remote file view panel: shows the entries of a remote file model in a list view or a detail view and reports selection changes and completed selections as property changes.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;

public class RemoteFileComponentPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final String RB_KEY = "RemoteFileComponentPanel.";

	private final CardLayout cards = new CardLayout();
	private final JPanel views = new JPanel(cards);
	private final RemoteFileTableComponent listView;
	private final RemoteFileTableComponent detailView;
	private RemoteFileTableComponent current;

	public RemoteFileComponentPanel(BaseRemoteFileSelectorPanel selector) {
		super(new BorderLayout());
		listView = new RemoteFileTableComponent(selector, false);
		detailView = new RemoteFileTableComponent(selector, true);
		views.add(new JScrollPane(listView.getViewComponent()), "list");
		views.add(new JScrollPane(detailView.getViewComponent()), "detail");
		add(views, BorderLayout.CENTER);
		current = listView;
	}

	/** The name of the list view, as set with setViewComponent. */
	public static String getListViewName() {
		return RB.getStringResource(RB_KEY, "listText.txt");
	}

	/** The name of the detail view, as set with setViewComponent. */
	public static String getDetailViewName() {
		return RB.getStringResource(RB_KEY, "detailsText.txt");
	}

	/** Shows the named view (the list or the detail view name). */
	public void setViewComponent(String viewName) {
		RemoteFileTableComponent next = getDetailViewName().equals(viewName) || "Detail".equalsIgnoreCase(viewName) ? detailView : listView;
		if (next != current) {
			current = next;
			cards.show(views, current == detailView ? "detail" : "list");
			firePropertyChange("viewType", null, viewName);
		}
	}

	/** The view shown. */
	public RemoteFileTableComponent getViewComponent() {
		return current;
	}

	public RemoteFileTableComponent getDetailViewComponent() {
		return detailView;
	}

	public RemoteFileTableComponent getListViewComponent() {
		return listView;
	}

	public void setModel(BaseRemoteFileModelInterface model) {
		listView.setModel(model);
		detailView.setModel(model);
	}

	public void setMultiSelectionEnabled(boolean multi) {
		listView.setMultiSelectionEnabled(multi);
		detailView.setMultiSelectionEnabled(multi);
	}

	void fireSelectionChanged() {
		firePropertyChange("selectionChanged", false, true);
	}

	void fireFileSelectionComplete() {
		firePropertyChange("fileSelectionComplete", false, true);
	}
}
