/*
 * Shows the graph images that a SAS session produces and lets the user page through them. refresh
 * submits the %em_sasgraph macro call, reads every file listed in the WORK library's EM_SASGRAPH
 * folder into an AWT image, and fills both m_graphs and the combo box in the same order. The
 * navigation buttons and the combo box then move the shared m_current index through that array.
 * Each move saves the index, tries showImage, and puts the old index back if that throws;
 * buttonState then brings the buttons and combo selection into line. A popup menu on the image
 * label copies, saves or prints the label.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.spkviewer.visuals.results.SaveGraph;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class ProgramGraphViewer extends JPanel implements ActionListener {

	private JPopupMenu m_popup;
	private JMenuItem copyItem;
	private JMenuItem saveItem;
	private JMenuItem printItem;
	/**
	 * Holds one entry per loaded graph, in the same order as m_graphs, so its selected index
	 * always matches m_current.
	 */
	JComboBox cbox;
	/**
	 * Index into m_graphs of the graph on screen; refresh resets it to 0.
	 */
	int m_current = 0;
	JButton m_first = new JButton();
	/**
	 * Stays null until the first refresh, and navigation methods return early while it is null.
	 */
	private Grseg[] m_graphs;
	GVJLabel m_label;
	JButton m_last = new JButton();
	JLabel m_messageLine;
	JButton m_next = new JButton();
	JButton m_prev = new JButton();
	SASService sas;
	JButton m_refresh = new JButton();

	public ProgramGraphViewer(SASService sas) {

		super();
		this.sas = sas;
		VisualUtilities.setup(m_refresh, RB.getString("buttons.graphs.refresh.txt")); //$NON-NLS-1$

		VisualUtilities.setup(m_next, RB.getString("buttons.graphs.next.txt")); //$NON-NLS-1$
		VisualUtilities.setup(m_prev, RB.getString("buttons.graphs.previous.txt")); //$NON-NLS-1$

		VisualUtilities.setup(m_first, RB.getString("buttons.graphs.first.txt")); //$NON-NLS-1$
		VisualUtilities.setup(m_last, RB.getString("buttons.graphs.last.txt")); //$NON-NLS-1$

		setLayout(new BorderLayout());

		m_label = new GVJLabel();
		add(new JScrollPane(m_label), BorderLayout.CENTER);

		JPanel south = new JPanel();
		south.setLayout(new FlowLayout());
		south.add(m_refresh);
		south.add(m_first);
		south.add(m_prev);
		south.add(m_next);
		south.add(m_last);
		cbox = new JComboBox<Grseg>();
		south.add(cbox);
		add(south, BorderLayout.SOUTH);

		m_refresh.addActionListener(this);
		m_next.addActionListener(this);
		m_prev.addActionListener(this);
		m_first.addActionListener(this);
		m_last.addActionListener(this);

		// The red "nothing to display" line is shown by disableButtons and hidden by
		// enableButtons.
		m_messageLine = new JLabel(RB.getString("messages.graphics.nonetodisplay.txt")); //$NON-NLS-1$
		m_messageLine.setForeground(Color.red);
		add(m_messageLine, BorderLayout.NORTH);
		createMenus();
	}

	/**
	 * A single listener serves the nav buttons, the combo box and the three popup items, and
	 * dispatches on the identity of the event source.
	 */
	public void actionPerformed(ActionEvent ae) {

		Object source = ae.getSource();
		if (source == m_next) {
			next();
		} else if (source == m_prev) {
			previous();
		} else if (source == m_first) {
			first();
		} else if (source == m_last) {
			last();
		} else if (source == cbox) {
			selectfile();
		} else if (source == m_refresh) {
			refresh();
		} else if (source == copyItem) {
			copy();
		} else if (source == printItem) {
			print();
		} else if (source == saveItem) {
			save();
		}
	}

	/**
	 * Next/last are enabled unless the last index is showing, and prev/first unless index 0 is;
	 * for example, with 3 graphs and m_current 2, next and last are disabled while prev and first
	 * stay enabled.
	 */
	private void buttonState() {

		m_next.setEnabled(m_current != (m_graphs.length - 1));
		m_prev.setEnabled(m_current != 0);
		m_first.setEnabled(m_current != 0);
		m_last.setEnabled(m_current != (m_graphs.length - 1));
		cbox.setSelectedIndex(m_current);
	}

	/**
	 * Used when there are no graphs or loading failed: hides the combo box, shows the message line
	 * and clears the displayed image.
	 */
	private void disableButtons() {

		m_next.setEnabled(false);
		m_prev.setEnabled(false);
		m_first.setEnabled(false);
		m_last.setEnabled(false);
		cbox.setVisible(false);
		cbox.setEnabled(false);
		m_messageLine.setVisible(true);
		m_label.setIcon(null);
	}

	public void dispose() {

		System.gc();
	}

	private void enableButtons() {

		m_next.setEnabled(true);
		m_prev.setEnabled(true);
		m_first.setEnabled(true);
		m_last.setEnabled(true);
		cbox.setVisible(true);
		cbox.setEnabled(true);
		m_messageLine.setVisible(false);
		// Shows graph m_current (0 right after refresh); if that fails, the panel falls back to
		// the disabled state instead of leaving empty controls enabled.
		try {
			showImage();
			buttonState();
		} catch (Throwable e) {
			disableButtons();
		}
	}

	private void first() {

		if (m_graphs == null) {
			return;
		}
		if (m_current == 0) {
			return;
		}
		// Saves the index so a failed display can put it back before buttonState syncs the
		// controls.
		int oldCurrent = m_current;

		m_current = 0;
		try {
			showImage();
		} catch (Throwable e) {
			m_current = oldCurrent;
		}
		buttonState();
	}

	private void last() {

		if (m_graphs == null) {
			return;
		}
		// Already at the last graph (or the array is empty), so there is nothing to move to.
		if (m_current >= m_graphs.length - 1) {
			return;
		}
		int oldCurrent = m_current;

		m_current = m_graphs.length - 1;
		try {
			showImage();
		} catch (Throwable e) {
			m_current = oldCurrent;
		}
		buttonState();
	}

	private void next() {

		if (m_graphs == null) {
			return;
		}
		if (m_current >= m_graphs.length - 1) {
			return;
		}
		// Moves forward first and steps back if showImage throws, so m_current always points at a
		// graph that displayed.
		m_current++;
		try {
			showImage();
		} catch (Throwable e) {
			m_current--;
		}
		buttonState();
	}

	private void previous() {

		if (m_graphs == null) {
			return;
		}
		if (m_current == 0) {
			return;
		}
		// Same rollback pattern as next(), in the other direction.
		m_current--;
		try {
			showImage();
		} catch (Throwable e) {
			m_current++;
		}
		buttonState();
	}

	private void refresh() {
		ArrayList<Grseg> graphs = new ArrayList<Grseg>();
		boolean error = false;

		// Detaches the listener while the combo box is rebuilt, so removeAllItems and addItem
		// don't fire selectfile against a stale m_graphs; it is reattached before enableButtons
		// runs.
		cbox.removeActionListener(this);
		cbox.removeAllItems();

		m_current = 0;
			
		try
        {
			

			sas.submitSASCode( "%em_sasgraph;");
		 
            String folder = "EM_SASGRAPH";
            StringList files = sas.listFiles("WORK", folder );
			// A null listing adds nothing, which leads to the disabled state below.
			if( files != null ) {
				for( String file : files.getItem() ) {
					InputStream stream = null;
					// A failure on one file is printed and that file is skipped, so the other
					// graphs still load.
					try {
						stream = sas.openInputStream( file.trim() );
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// Copies the stream into memory in 2048-byte chunks until read returns -1.
						byte[] buf = new byte[2048];
						int len = 0;
						while ((len=stream.read(buf)) != -1)
						{
							bos.write(buf, 0, len);
						}
						java.awt.Image img = Toolkit.getDefaultToolkit().createImage(bos.toByteArray());
						// The name is the text after the folder name and one separator character,
						// cut at the first dot: for "x/EM_SASGRAPH/gplot1.png" the folder starts
						// at 2, so the start is 2+11+1=14, giving "gplot1.png" and then "gplot1".
						String graphName = file.substring( file.indexOf(folder) + folder.length() + 1, file.length() );
						int idx = graphName.indexOf( '.' );
						if( idx > -1 ) { graphName = graphName.substring(0, idx); }
						Grseg g = new Grseg( graphName );
						g.setImage(img);
						graphs.add(g);
						cbox.addItem(g);
						bos.close();
						stream.close();
					} catch (Throwable ex ) {
						ex.printStackTrace();
					}
				}
			}
		} catch (Throwable e) {
			// Any failure outside the per-file loop sets error, which forces the disabled state
			// even if some graphs had already loaded.
			ExceptionHandler.handle(e);
			error = true;
		}	
	
        
		cbox.addActionListener(this);

		m_graphs = graphs.toArray(new Grseg[0]);

		if ((m_graphs.length == 0) || (error)) {
			disableButtons();
		} else {
			enableButtons();
		}
	}


	/**
	 * Takes the new index from the combo box; on failure it restores both m_current and the combo
	 * selection.
	 */
	private void selectfile() {

		int oldCurrent = m_current;
		m_current = cbox.getSelectedIndex();
		try {
			showImage();
		} catch (Throwable e) {
			m_current = oldCurrent;
			cbox.setSelectedIndex(oldCurrent);
		}
		buttonState();
	}

	/**
	 * Wraps the current graph's image in an icon; a bad index or image throws, and callers catch
	 * that to roll back.
	 */
	private void showImage() throws Exception {

		m_label.setIcon(new ImageIcon(m_graphs[m_current].getImage()));
	}

	private void createMenus() {

		m_popup = new JPopupMenu();
		copyItem = new JMenuItem(RB.getString("menus.graphviewer.copy.txt"));
		saveItem = new JMenuItem(RB.getString("menus.graphviewer.save.txt"));
		printItem = new JMenuItem(RB.getString("menus.graphviewer.print.txt"));

		copyItem.addActionListener(this);
		saveItem.addActionListener(this);
		printItem.addActionListener(this);

		m_popup.add(copyItem);
		m_popup.add(saveItem);
		m_popup.add(printItem);
		// The popup is attached to the image label, so it appears only over the graph area.
		MouseListener popupListener = new PopupListener(m_popup);
		m_label.addMouseListener(popupListener);
	}

	/**
	 * Copy, print and save all act on the label, so they capture the graph that is showing now.
	 */
	public void copy() {

		CopyToClipboard.toClipboard(m_label);

	}

	public void print() {

		Print.print(m_label);
	}

	public void save() {

		SaveGraph sg = new SaveGraph();
		sg.save(this, m_label, RB.getString("titles.programEditor.txt"));
	}

	public GVJLabel getLabelComponent() {

		return m_label;
	}

}
