/*
 * Shows the name and description of the selected property sheet row as HTML in a read-only
 * scrolling pane. The constructor subscribes to the sheet's selection model. Each settled
 * selection change looks up the lead row's info and renders its panel title and description.
 * setItemInDescriptionPanel does the same for a given row but uses the display name. Repeated
 * identical content is skipped, and cleanup detaches the listener again.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLEditorKit;

public class PropertyDescriptionPanel extends JPanel implements ListSelectionListener {

    private String _desc, _name;
    Point home = new Point(0, 0);
    JScrollPane jsp;
    PropertySheet propertySheet;
    JTextPane textPane;
    private static final String HTML_TEMPLATE = RB.getString("propertySheet.description.html.fmt.txt");

    public PropertyDescriptionPanel(PropertySheet ps) {
	propertySheet = ps;
	ps.getSelectionModel().addListSelectionListener(this);

	textPane = new JTextPane();
	textPane.setEditorKit(new HTMLEditorKit());

	textPane.setBackground(Color.lightGray);
	textPane.setEditable(false);

	setLayout(new BorderLayout());

	jsp = new JScrollPane(textPane);
	add(jsp, BorderLayout.CENTER);
    }

    public void clear() {
	// Sets a single space and drops the cached pair, so the next selection renders even if it
	// repeats the previous one.
	textPane.setText(" ");
	_name = null;
	_desc = null;
    }

    public void setItemInDescriptionPanel(int index) {

	PropertyInfo pi = ((PropertySheetModel) propertySheet.getModel()).getPropertyInfo(index);
	if (pi == null)
	    return;
	String name = pi.getDisplayName();
	String desc = pi.getDescription();
	setNameAndDescription(name, desc);
    }

    private void setNameAndDescription(String name, String desc) {
	// Skips re-rendering when both the name and the description match the last pair shown; while
	// either cached value is null, the pair always renders.
	if (_name != null && _desc != null && name.equals(_name) && desc.equals(_desc))
	    return;
	_name = name;
	_desc = desc;

	// The template takes the name as argument 0 and the description as argument 1.
	final String html = MessageFormat.format(HTML_TEMPLATE, name, desc);
	// The text update is posted to the event thread, and the caret is reset to 0 so the pane
	// scrolls back to the top.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		textPane.setText(html);
		textPane.setCaretPosition(0);
	    }
	});
    }


    public synchronized void valueChanged(ListSelectionEvent e) {

	// Ignores intermediate events while a selection is still adjusting, so only the settled lead
	// row is shown.
	if (propertySheet != null && !e.getValueIsAdjusting()) {
	    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
	    int index = lsm.getLeadSelectionIndex();
	    PropertyInfo pi = ((PropertySheetModel) propertySheet.getModel()).getPropertyInfo(index);
	    if (pi == null)
		return;
	    // The panel title is used here, whereas setItemInDescriptionPanel shows the display name.
	    String name = pi.getPanelTitle();
	    String desc = pi.getDescription();
	    setNameAndDescription(name, desc);
	}
    }

    public void cleanup() {
	propertySheet.getSelectionModel().removeListSelectionListener(this);
	jsp.removeAll();
	removeAll();
    }

}
