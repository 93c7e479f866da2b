// Stand-in for the platform's file name panel: the file name field and the file type filter of a remote file selector.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class RemoteFileNamePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	protected JTextField fileNameField = new JTextField(25);
	private final JComboBox<String> typeBox = new JComboBox<String>();
	private final Map<String, Object> fileTypes = new LinkedHashMap<String, Object>();
	private final JComponent parentComponent;
	private RemoteFileViewComponentInterface viewComponent;
	private boolean selectionTextInNameField = true;

	/** fileExtensions: label of each file type to its type (or extension). */
	public RemoteFileNamePanel(Map fileExtensions, JComponent parent) {
		super(new GridBagLayout());
		this.parentComponent = parent;
		if (fileExtensions != null)
			for (Object o : fileExtensions.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				fileTypes.put(String.valueOf(e.getKey()), e.getValue());
				typeBox.addItem(String.valueOf(e.getKey()));
			}
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel("Name:"), c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(fileNameField, c);
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		add(new JLabel("Type:"), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(typeBox, c);
		typeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (parentComponent instanceof BaseRemoteFileSelectorPanel)
					((BaseRemoteFileSelectorPanel) parentComponent).applyTypeFilter(getSelectedTypes());
			}
		});
	}

	/** The types of the selected file type entry (all types when the entry is the all-types one). */
	public List<String> getSelectedTypes() {
		Object t = fileTypes.get(typeBox.getSelectedItem());
		List<String> out = new ArrayList<String>();
		if (t != null && !BaseRemoteFileSelectorPanel.ALL_TYPES.equals(t))
			out.add(t.toString());
		return out;
	}

	public void clearFileNameText() {
		fileNameField.setText("");
	}

	/** The name typed (or taken from the selection), trimmed. */
	public String getFileName() {
		return fileNameField.getText().trim();
	}

	public void setFileName(String name) {
		fileNameField.setText(name == null ? "" : name);
	}

	public void setFileNameFieldEnabled(boolean enabled) {
		fileNameField.setEnabled(enabled);
	}

	public void setRemoteFileViewComponent(RemoteFileViewComponentInterface component) {
		viewComponent = component;
	}

	/** With true, selecting a file puts its name in the name field. */
	public void setSelectionTextInNameField(boolean b) {
		selectionTextInNameField = b;
	}

	/** Shows the name of the selected file in the name field. */
	void selectionChanged(List<RemoteFileMetadataInterface> nodes) {
		if (!selectionTextInNameField)
			return;
		StringBuilder sb = new StringBuilder();
		for (RemoteFileMetadataInterface n : nodes)
			if (!n.isFolder())
				sb.append(sb.length() == 0 ? "" : " ").append(n.getName());
		if (sb.length() > 0)
			fileNameField.setText(sb.toString());
	}
}
