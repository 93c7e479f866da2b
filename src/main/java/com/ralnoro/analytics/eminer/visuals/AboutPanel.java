/*
 * Fills a two-tab panel with HTML text: an About tab listing the named products, the license and
 * the server version, and a Legal tab with the formatted legal notice. The constructor first
 * builds the components in initComponents, then initialize optionally queries server metadata and
 * calls doAbout and doLegal. That order matters because both methods write into txtAbout and
 * txtLegal, which initComponents creates. The text comes from RB resource strings combined with
 * MessageFormat.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.components.ProductInfo;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

public class AboutPanel extends Panel {

	public static final Logger logger = Logger.getLogger(AboutPanel.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Name passed to symget to fetch the version string shown on the About tab.
	 */
	private static final String SYSVLONG4 = "SYSVLONG4";
	private JPanel about;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane3;
	private JTabbedPane jTabbedPane1;
	private JPanel legal;
	private JTextPane txtAbout;
	private JTextPane txtLegal;

	public AboutPanel() {
		initComponents();
		initialize();
	}

	private void addTableRow(final StringBuffer buf, final String label, final String content) {

		buf.append("<TR><TD width=\"30%\"><B>");
		buf.append(label);
		buf.append("</B></TD><TD width=\"30%\">");
		buf.append(content);
		buf.append("</TD></TR>");
	}

	private void doAbout() {

		// The HTML kit is set before setText so the assembled markup is rendered, not shown as raw
		// tags.
		txtAbout.setEditorKit(new HTMLEditorKit());

		StringBuffer buf = new StringBuffer();
		buf.append(RB.getString("about.header.html.txt")); //$NON-NLS-1$

		/*
		 * This displays information about every known product that has a name.
		 */
		Iterator iter = Main._products.iterator();

		while (iter.hasNext()) {
			ProductInfo prod = (ProductInfo) iter.next();
			String productName = prod.getProductName();

			// Products with a null or blank name are skipped, and each other product adds one
			// formatted block with its name and status.
			if ((productName != null) && (productName.trim().length() > 0)) {
				buf.append(MessageFormat.format(RB.getString("about.client.info.html.fmt.txt"), //$NON-NLS-1$
						prod.getProductName(), RB.getString("about.product.status.txt"), prod.getProductStatus())); //$NON-NLS-1$
			}
		}

		// Server details are added only when a project is active; with none, the About text holds
		// just the header and the product blocks.
		MiningProject p = Main.getActiveProject();

		if (p != null) {
			String license = p.getLicense();

			try {
				// The lowercased license code selects a resource key of the form
				// about.license.<code>.txt, and any Throwable from this lookup sends control to
				// the catch below.
				license = RB.getString("about.license." + license.toLowerCase() + ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			catch (Throwable t) {
				license = MessageFormat.format("about.license.fmt.txt", license); //$NON-NLS-1$
			}

			String version = null;
			SASService sas = null;

			try {
				// The finally block calls endSASSession on p whichever branch runs.
				sas = p.beginSASSession();

				version = sas.symget(SYSVLONG4);
			}
			catch (ApplicationException e) {
				// On an ApplicationException the lost session is logged and one retry is made with
				// a session from the current active project. If no project is active, the original
				// exception is rethrown, and the inner catch turns it into error text.
				try {
					logger.error(RB.getString("exceptions.server.lost.stateful.session.txt")); //$NON-NLS-1$

					if (Main.getActiveProject() == null) {
						throw e;
					}

					sas = Main.getActiveProject().beginSASSession();
					version = sas.symget(SYSVLONG4);
				}
				catch (ApplicationException ae) {
					version = MessageFormat.format(RB.getString("about.server.error.html.fmt.txt"), //$NON-NLS-1$
							ae.getMessage());
				}
			}
			catch (Throwable t) {
				// Any other Throwable from the first attempt also becomes error text in the
				// version slot.
				version = MessageFormat.format(RB.getString("about.server.error.html.fmt.txt"), t.getMessage()); //$NON-NLS-1$
			}
			finally {
				p.endSASSession();
			}

			buf.append(MessageFormat.format(RB.getString("about.server.html.fmt.txt"), license, version)); //$NON-NLS-1$
		}

		txtAbout.setText(buf.toString());
		// Moving the caret to the start makes the view open at the top of the text.
		txtAbout.setCaretPosition(0);

	}

	private void doLegal() {

		txtLegal.setEditorKit(new HTMLEditorKit());

		// The legal template takes one argument: the application name and version joined by a
		// space.
		String txt = MessageFormat.format(RB.getString("help.legalNotices.txt"), ApplicationInfo.NAME + " " + //$NON-NLS-1$ //$NON-NLS-2$
				ApplicationInfo.VERSION);
		txtLegal.setText(txt);
		txtLegal.setCaretPosition(0);
	}

	private void initialize() {

		// The metadata lookups run only when Main.em is set, and any Exception from them is caught
		// and ignored, so doAbout and doLegal run either way.
		if (Main.em != null) {

			try {
				ServerInterface si = Main.em.getEMServerInterface();
				// Searches for metadata objects whose ClassIdentifier is dmineclient, and later
				// tmclient, and calls getPropertyBag on each match.
				Filter filter = new Filter("ClassIdentifier", 0, "dmineclient"); //$NON-NLS-1$ //$NON-NLS-2$
				List miList = si.search(filter);
				Iterator miIterator = miList.iterator();
				MetadataInterface mi = null;

				while (miIterator.hasNext()) {
					mi = (MetadataInterface) miIterator.next();
					mi.getPropertyBag();
				}

				filter = new Filter("ClassIdentifier", 0, "tmclient"); //$NON-NLS-1$ //$NON-NLS-2$
				miList = si.search(filter);

				miIterator = miList.iterator();

				while (miIterator.hasNext()) {
					mi = (MetadataInterface) miIterator.next();
					mi.getPropertyBag();
				}
			}
			catch (Exception ex) {
			}
		}

		doAbout();
		doLegal();
	}

	/**
	 * Returns the preferred size of the panel
	 * 
	 * @return the preferred size of the panel
	 */
	public Dimension getPreferredSize() {

		// Fixed at 400 by 300, smaller than the 650 by 400 default of the About dialog.
		return new Dimension(400, 300);
	}

	private String formatDate(String dateText) {

		try {
			DateFormat df = new SimpleDateFormat("yyyyMMdd");
			Date date = df.parse(dateText);

			DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);

			return formatter.format(date);
		}
		catch (ParseException e) {

			return dateText;
		}

	}

	/**
	 * The About tab puts a sidebar image to the west and the read-only txtAbout scroll pane in a
	 * GridBag cell with 10-pixel insets. The Legal tab nests the txtLegal scroll pane in a
	 * BorderLayout panel inside a GridBag cell. Tab titles come from the PropertyBundle resource
	 * bundle, not from RB.
	 */
	private void initComponents() {

		jTabbedPane1 = new JTabbedPane();
		about = new JPanel();
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		txtAbout = new JTextPane();
		legal = new JPanel();
		jPanel2 = new JPanel();
		jScrollPane3 = new JScrollPane();
		txtLegal = new JTextPane();
		GridBagConstraints gridBagConstraints;

		setLayout(new BorderLayout());

		jTabbedPane1.setBackground(new Color(204, 204, 204));
		about.setLayout(new BorderLayout());

		about.setBackground(new Color(255, 255, 255));
		jLabel1.setBackground(new Color(255, 255, 255));
		jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/ralnoro/analytics/eminer/visuals/images/sidebar.gif")));
		jLabel1.setOpaque(true);
		about.add(jLabel1, BorderLayout.WEST);

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBackground(new Color(255, 255, 255));
		jScrollPane1.setBorder(null);
		jScrollPane1.setMaximumSize(new Dimension(300, 200));
		txtAbout.setBorder(null);
		txtAbout.setEditable(false);
		txtAbout.setMaximumSize(new Dimension(300, 200));
		jScrollPane1.setViewportView(txtAbout);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// Weights of 1 with fill BOTH let the scroll pane take all the extra space when the dialog
		// grows.
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		jPanel1.add(jScrollPane1, gridBagConstraints);

		about.add(jPanel1, BorderLayout.CENTER);

		jTabbedPane1.addTab(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/PropertyBundle")
				.getString("about.tab.about.txt"), about);

		legal.setLayout(new GridBagLayout());

		legal.setBackground(new Color(255, 255, 255));
		jPanel2.setLayout(new BorderLayout());

		jPanel2.setBackground(new Color(255, 255, 255));
		jScrollPane3.setBackground(new Color(255, 255, 255));
		jScrollPane3.setBorder(null);
		txtLegal.setBorder(null);
		txtLegal.setEditable(false);
		jScrollPane3.setViewportView(txtLegal);

		jPanel2.add(jScrollPane3, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		legal.add(jPanel2, gridBagConstraints);

		jTabbedPane1.addTab(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/PropertyBundle")
				.getString("about.tabs.legal.txt"), legal);

		add(jTabbedPane1, BorderLayout.CENTER);

	}

}
