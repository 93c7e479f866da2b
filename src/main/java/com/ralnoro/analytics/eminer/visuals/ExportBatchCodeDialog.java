/*
 * Collects where to write exported batch code and whether the Run and Report actions are wanted,
 * and hands these to the caller as a map. layoutWidgets builds the check boxes, the path field and
 * the Browse button. Browse opens a save chooser that fills the path field. On save,
 * doDataExchange checks and completes that path and writes the map that getOptions returns.
 * Main.lastFileIOPath is static state outside this class: Browse updates it, and relative paths
 * are resolved against it.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ExportBatchCodeDialog extends EMDialog implements ActionListener
{
    /**
     * Shows the dialog and prints the collected map, which stays empty unless doDataExchange ran
     * with saveToModel true.
     */
    public static void main(String ...args)
    {
        ExportBatchCodeDialog dlg = new ExportBatchCodeDialog();
        EMDialog.showDialog(dlg);
        Map<String, Object> options = dlg.getOptions();
        System.out.println(options);
    }
    private static final long serialVersionUID = -4452559462733268855L;

    private JButton _browse;
    private JTextField _filename;
    /**
     * Holds Run and Report as Boolean and File as an absolute path string; only doDataExchange on
     * save fills it, and getOptions hands out this same map.
     */
    private Map<String, Object> _options = new HashMap<String, Object>();
    private JCheckBox _report;
    private JCheckBox _run;
    
    
    /**
     * Only sizes and titles the dialog; the widgets are built later in layoutWidgets, so
     * _filename, _run and _report stay null until then.
     */
    public ExportBatchCodeDialog()
    {
	setSize(500, 200);
	setTitle(RB.getString("titles.batchexport.txt"));
    }
    
    /**
     * Only the Browse button registers this class as its listener, so the event source is not
     * checked; cancelling the chooser or getting no file leaves the path field unchanged.
     */
    public void actionPerformed(ActionEvent ae)
    {
	// Export
	String sas[] = { "sas" };
	JFileChooser fd = new JFileChooser();
	fd.setMultiSelectionEnabled(false);
	fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
	SimpleFileFilter sasFilter = new SimpleFileFilter(sas, RB.getString("labels.filters.sas.txt"));
	fd.setFileFilter(sasFilter);
	fd.setAcceptAllFileFilterUsed(false);
	if (Main.lastFileIOPath != null)
	    fd.setCurrentDirectory(new File(Main.lastFileIOPath));

	int rc = fd.showSaveDialog(this);
	if (rc != JFileChooser.APPROVE_OPTION)
	    return;
	File file = fd.getSelectedFile();
	if (file == null)
	    return;

	// Stored before the extension is added, so it keeps the name exactly as chosen.
	Main.lastFileIOPath = file.getAbsolutePath();
	// For example, report becomes report.sas; the test ignores case.
	if (!file.getName().toLowerCase().endsWith("sas"))
	    file = new File(file.getAbsolutePath() + ".sas");

	_filename.setText(file.getAbsolutePath());
    }
    
    @Override
    protected boolean doDataExchange(boolean saveToModel)
    {
	// With saveToModel false nothing is read and true is returned; on save, false is returned for
	// a blank path or a declined overwrite.
	if (saveToModel)
	{
	    String filename = _filename.getText();
	    if (filename == null || filename.trim().equals(""))
	    {
		JOptionPane.showMessageDialog(this, RB.getString("messages.common.savelocationrequired.txt"), RB.getString("titles.messageDialog.requiredFieldMissing.txt"),
								JOptionPane.ERROR_MESSAGE);
		return false;
	    }

	    if (!filename.toLowerCase().endsWith(".sas"))
		filename += ".sas";

	    File file = new File(filename);
	    // A relative name goes into the parent folder of Main.lastFileIOPath when that path is a
	    // file, into the path itself when it is a directory, and into user.home when it is unset
	    // or has no parent.
	    if (!file.isAbsolute())
	    {
		// Make file get exported to user's home dir or
		// location from which currently-open table was
		// imported
		String defaultLoc = null;
		if (Main.lastFileIOPath != null)
		{
		    File f = new File(Main.lastFileIOPath);
		    if (!f.isDirectory())
		    {
			// must be a file,
			// so get its folder
			defaultLoc = f.getParent();
		    }
		    else
		    {
			defaultLoc = f.getAbsolutePath();
		    }
		}

		if (defaultLoc == null)
		{
		    defaultLoc = System.getProperty("user.home");
		}

		// toURI adds a trailing slash for an existing directory, so user.home /home/user with
		// out.sas gives /home/user/out.sas.
		file = new File(new File(defaultLoc).toURI().getPath() + file.getPath());
	    }

	    if (file.exists())
	    {
		// OK_OPTION and YES_OPTION share the value 0, so only a Yes answer lets the save continue.
		if (JOptionPane.showConfirmDialog(this, MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()),
										RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION)
		{
		    return false;
		}
	    }

	    if (_run.isSelected())
		_options.put("Run", Boolean.TRUE);
	    else
		_options.put("Run", Boolean.FALSE);

	    if (_report.isSelected())
		_options.put("Report", Boolean.TRUE);
	    else
		_options.put("Report", Boolean.FALSE);
	    _options.put("File", file.getAbsolutePath());
	}
	return true;
    }

    @Override
    protected List<JButton> getButtons()
    {
	List<JButton> list = new ArrayList<JButton>();
	list.add(btnOk);
	list.add(btnCancel);
	return list;
    }
    
    public Map<String, Object> getOptions()
    {
	return _options;
    }

    @Override
    protected void layoutWidgets()
    {
	super.layoutWidgets();
	
	mainPanel.setLayout(new BorderLayout());

	// Actions
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	Border titled = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), RB.getString("labels.batchexport.actions.txt"));
	panel.setBorder(titled);
	_run = new JCheckBox(RB.getString("labels.batchexport.run.txt"));
	_report = new JCheckBox(RB.getString("labels.batchexport.report.txt"));
	// Run starts checked and Report unchecked, so with no changes the map gets Run true and Report
	// false.
	_run.setSelected(true);
	LayoutHelper.add(_run, panel, 0, 0, -1, -1);
	LayoutHelper.add(_report, panel, 1, 0, -1, -1);
	mainPanel.add(panel, BorderLayout.NORTH);

	// Save
	panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	JLabel jLabel1 = new JLabel();
	jLabel1.setText(RB.getString("labels.common.saveloc.txt"));
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.ipadx = 3;
	gridBagConstraints.weightx = 0.1;
	panel.add(jLabel1, gridBagConstraints);

	_filename = new JTextField();
	gridBagConstraints = new GridBagConstraints();
	// REMAINDER makes the field the last cell of its row, so the Browse button added next starts a
	// new row instead of sitting beside it.
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 3;
	gridBagConstraints.weightx = 1.0;
	panel.add(_filename, gridBagConstraints);

	_browse = new JButton();
	VisualUtilities.setup(_browse, RB.getString("buttons.exportbatchcode.browse.txt"));
	// term removes this listener again.
	_browse.addActionListener(this);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.ipadx = 3;
	gridBagConstraints.weightx = 0.1;
	panel.add(_browse, gridBagConstraints);

	mainPanel.add(panel, BorderLayout.CENTER);
    }
    
    @Override
    public void term()
    {
	super.term();
	_browse.removeActionListener(this);
    }
}
