/*
 * Opens a frame that browses a random sample of a SAS data set rather than the data set itself.
 * initialize first applies the saved window geometry and an Escape binding. initializeTable then
 * submits SAS macro code that writes the sample into a new WORK table, and the viewer queries that
 * table through the SAS service and wraps the result in a table view. The sample table's name
 * replaces the original name in _dsname, so registering with UIFactory and deregistering in
 * cleanup use the same key. dispose runs cleanup and then releases the frame even if cleanup
 * throws, and project deactivation disposes the frame.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.common.DataViewerInterface;
import com.ralnoro.analytics.eminer.visuals.common.UIFactory;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

class RemoteDataViewer2 extends JFrame implements ProjectActivationListener, DataViewerInterface {

	private static Logger logger = Logger.getLogger(RemoteDataViewer2.class);
	final static int PAGESIZE = 100;

	private String _dsname; // DataSource data set name
	private ResultSet _rs;
	private MiningWorkspace _ws;
	private SASService sas;
	private TableView tv;
	/**
	 * Passed through to the table view; only the four-argument constructor sets it, otherwise it
	 * stays false.
	 */
	private boolean doesTableExistInTemporaryLibrary = false;
	/**
	 * Shared by all viewers; supplies the numeric suffix of each sample table name.
	 */
	private static Random randomNumberGenerator = new Random();

	@SuppressWarnings("unused")
	private RemoteDataViewer2() {
	}

	public RemoteDataViewer2(String dsname, String[] vars, SASService sas, boolean doesTableExistInTemporaryLibrary)
			throws SQLException, PlatformException, ApplicationException {
		super(dsname);
		this.sas = sas;
		this.doesTableExistInTemporaryLibrary = doesTableExistInTemporaryLibrary;
		initialize(dsname, vars);
	}

	public RemoteDataViewer2(String dsname, String[] vars) throws SQLException, PlatformException, ApplicationException {
		super(dsname);
		initialize(dsname, vars);
	}

	public RemoteDataViewer2(String dsname) throws SQLException, PlatformException, ApplicationException {
		super(dsname);
		initialize(dsname, null);
	}

	private void initialize(String dsname, String[] vars) throws SQLException, PlatformException, ApplicationException {

		_dsname = dsname;

		// Set the icon image in the jframe for this table browse.
		setIconImage(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("ViewData.gif", 16));

		// get any workspace preferences that might have been saved and set the
		// frame accordingly
		Map userprefs = Main.getUserPrefs();
		if (userprefs != null) {
			String myPref = (String) userprefs.get("TableBrowse.WindowGeometry");
			// Falls back to the default geometry string when no preference was saved or it is
			// empty; when the preference map itself is null, no geometry is applied at all.
			if (myPref == null || myPref.length() == 0)
				myPref = "0.5x0.5-1-1";
			VisualUtilities.setGeometry(this, myPref);
		}

		// Setup to close the window when escape key is pressed.
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		Action escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// dispose runs cleanup, which closes the result set and saves the geometry, before
				// the frame is released.
				RemoteDataViewer2.this.dispose();
				RemoteDataViewer2.this.setVisible(false);
			}
		};
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Associate this frame with the workspace of the data set.
		_ws = VisualUtilities.registerPossibleWorkspaceDependentWindow(dsname, this);

		// Apply SAS formats to columns
		Properties properties = new Properties();
		properties.put("applyFormats", "true");

		// From here on _dsname names the WORK sample table, so the query below reads the sample,
		// while the table view still receives the original dsname.
		_dsname = initializeTable(dsname);
		StringBuffer selectQuery = new StringBuffer();
		selectQuery.append("SELECT ");

		// Determine which variables to load.
		if ((vars == null) || (vars.length == 0)) {
			// All columns
			selectQuery.append('*');
		} else {
			// Only selected columns
			for (int i = 0; i < vars.length; i++) {
				// Commas go only between names: vars {"A","B"} with sample WORK._EMSMP42 gives
				// SELECT A,B FROM WORK._EMSMP42; null or empty vars give SELECT * FROM
				// WORK._EMSMP42.
				if (0 != i) {
					selectQuery.append(',');
				}
				selectQuery.append(vars[i]);
			}
		}
		selectQuery.append(" FROM ");
		selectQuery.append(_dsname);

		_rs = sas.submitSQLQuery(selectQuery.toString());

		tv = VisualUtilities.createTableView(sas, _rs, selectQuery.toString(), dsname, doesTableExistInTemporaryLibrary);

		// Build table view of database data set.
		getContentPane().add(new JScrollPane(tv), BorderLayout.CENTER);

		// Register viewer.
		UIFactory.registerView(_dsname, this);

	}

	private String initializeTable(String dsname) throws ApplicationException {

		// The doubled percent signs become single ones after String.format, producing SAS macro
		// calls such as %exploreObs(data=LIB.T, nbytes=800000000);.
		final String EXPLORE_OBS_TEMPLATE = "%%exploreObs(data=%s, nbytes=%d);\n";
		// The sample size comes from the SAS macro variable _exploreobs_max rather than from Java;
		// both templates are submitted in one block with the exploreObs call first.
		final String EXPLORE_SAMPLE_TEMPLATE = "%%put &_exploreobs_max;\n"
				+ "%%let em_datasourceid=;\n"
				+ "%%exploreSample(DATA=%s, SEED=%s, OUTPUT=%s, SIZE=&_exploreobs_max,  SIZETYPE=OBS);\n";

		StringBuffer buffer = new StringBuffer();
		String sampleTableName = getNewSampleTableName();
		String exploreObsMacroCall = String.format(EXPLORE_OBS_TEMPLATE, dsname, getMaxMemory());
		String exploreSampleMacroCode = String.format(EXPLORE_SAMPLE_TEMPLATE, dsname, getSeed(), sampleTableName);
		
		buffer.append(exploreObsMacroCall);
		buffer.append(exploreSampleMacroCode);
		try {
			SASServiceStatus status = sas.submitSASCode(buffer.toString());
			// The status is only logged; a failure surfaces as an ApplicationException, which is
			// logged and rethrown up to the constructor.
			logger.debug("SAS returned status code " + status.getStatus() + " while build temporary table for browsing");
		} catch (ApplicationException e) {
			logger.debug("SAS failed to build the temporary table for browsing.", e);
			throw e;
		}

		return sampleTableName;
	}

	private long getMaxMemory() {
		double memoryPercentageForFetchSize = 0.80d;
		long maxMemory = java.lang.Runtime.getRuntime().maxMemory();
		// Takes 80 percent of the JVM's maximum heap, truncated: a 1,000,000,000-byte limit gives
		// 800000000.
		return new Double(maxMemory * memoryPercentageForFetchSize).longValue();
	}

	private String getSeed() {
		Map preferences = Main.getUserPrefs();
		String seed = preferences != null ? (String) preferences.get("SampleRandomSeed") : null;
		// Falls back to 12345 when preferences are null or the seed is missing or empty; the
		// string is inserted into the SAS code unquoted.
		if (seed == null || seed.length() == 0) {
			seed = "12345";
		}
		return seed;
	}

	private String getNewSampleTableName() {
		String sampleDSPrefix = "WORK._EMSMP";
		// nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, giving names like WORK._EMSMP42; the
		// name is not checked against existing tables.
		return sampleDSPrefix + randomNumberGenerator.nextInt(Integer.MAX_VALUE);
	}

	private void cleanup() {

		Main.removeProjectActivationListener(this);

		try {
			// Only a SortableJDBCToModelAdapter model is closed here; any exception in this block
			// is printed and cleanup carries on.
			if (tv != null) {
				if (tv.getModel() instanceof SortableJDBCToModelAdapter) {
					((SortableJDBCToModelAdapter) tv.getModel()).close();
				}
			}
			if (_rs != null) {
				_rs.close();
				// Clearing the field makes a repeated cleanup skip this close.
				_rs = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uses the sample table name, matching the key registered at the end of initialize.
		UIFactory.deregisterView(_dsname);

		VisualUtilities.deregisterPossibleWorkspaceDependentWindow(_ws, this);

		// Save window geometry settings.
		Map userprefs = Main.getUserPrefs();
		if (userprefs != null) {
			// Saved so that the next viewer's initialize restores the same geometry.
			userprefs.put("TableBrowse.WindowGeometry", VisualUtilities.getGeometry(this));
		}
	}

	public void dispose() {
		try {
			cleanup();
		} finally {
			super.dispose();
		}
	}

	public void projectActivated(MiningProject p) {
	}

	public void projectDeactivated() {
		// Disposing runs cleanup, which also removes this listener.
		this.dispose();
	}
}
