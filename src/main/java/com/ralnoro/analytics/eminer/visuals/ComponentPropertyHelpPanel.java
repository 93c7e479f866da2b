package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Display component properties documentation in an html.
 * 
 */
class ComponentPropertyHelpPanel extends  JComponent implements Printable {
	/**
	 * Fixed serialization id, so changing fields does not by itself alter the stream identity.
	 */
	private static final long serialVersionUID = 1498946312184329220L;
	private static ResourceBundle RB = VisualUtilities.RB;

	private JTextPane textPane;
	private JPanel panel;
	private Map <MiningWorkspace, WorkspaceFrame>h_openWorkspaces = new HashMap<MiningWorkspace, WorkspaceFrame>();
	private JScrollPane jsp;
	private String _strCompName;
	private JPopupMenu _popup;
	private MouseAdapter _popupMouseListener;
	private KeyListener _popupKeyListener;
	private DefaultPropertyView view=null;
	
	public ComponentPropertyHelpPanel() {
		panel = new JPanel();
		panel.setLayout (new BorderLayout ());
		//  Create the text pane
		textPane = new JTextPane ();
		textPane.addMouseListener (new MouseAdapter () {
			public void mouseClicked (MouseEvent e) {
				jsp.requestFocus ();
			}
		});
		//  Add it to the panel
		jsp = new JScrollPane (textPane);
		panel.add (jsp, BorderLayout.CENTER);
		textPane.setEditorKit (new HTMLEditorKit ());
		textPane.setBackground (Color.white);
		textPane.setEditable (false);
	}
	
	/**
	 * Create a panel with component properties documented in an html format.
	 * @param c
	 */
	public ComponentPropertyHelpPanel(ComponentInfo c) {
		this();
		setComponent(c);
	}
	
	protected JPanel getPanel(){
		return panel;
	}
	
	/**
	 * Change the display information in the panel to fit the specified component.
	 * @param c the new component to display.
	 */
	public void setComponent(ComponentInfo c){
		// Reloads the bundle for the client locale on every call and overwrites the shared static
		// field, so labels written by writePropertiesIntoTable through RB follow the latest locale
		// for all instances.
		RB = Main._products.getPropertyBundle(Main.clientLocale, true);
		StringWriter w = new StringWriter ();
		w.write ( "<HTML><HEAD><TITLE>" );
		w.write( RB.getString("titles.components.html.txt") );
		w.write ( "</TITLE></HEAD><BODY>\n" );
		// Any failure while writing the table, including runtime exceptions, is caught so the pane
		// still receives a closed HTML document; the message goes out as a heading and is not
		// escaped.
		try {
			writeHTML (c, w, RB);
		} catch (Throwable t) {
			w.write ("<h3>");
			w.write (t.getMessage ());
			w.write ("</h3>");
		}
		w.write ( "</BODY></HTML>" );
		w.flush ();
		try { w.close (); } catch (IOException ex) { /* ignore */ };
		String s = w.toString ();
		textPane.setText (s);
		// Caret is reset to the start so the pane scrolls to the top after the text is replaced.
		textPane.setCaretPosition (0);
		textPane.setEnabled (true);
		
		// A new popup and new listeners are built on every call; the listeners added by the
		// previous call are removed first, so only one mouse and key listener stay on the text pane.
		textPane.removeMouseListener (_popupMouseListener);
		textPane.removeKeyListener (_popupKeyListener);
		_popup = new JPopupMenu ();
		
		// This item runs saveAs although it is built from the print label key; the print item
		// below uses the saveas key the same way.
		JMenuItem jmiSave = new JMenuItem (RB.getString("menus.componentPropertyHelpFrame.print.txt"));
		VisualUtilities.setup (jmiSave, RB.getString("menus.main.saveas.txt"));
		setAccelerator (jmiSave, RB.getString("menus.main.saveas.keystroke.txt"));
		jmiSave.setEnabled (true);
		jmiSave.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				saveAs ();
			}	
		});
		_popup.add (jmiSave);
		
		_popup.addSeparator ();
		
		JMenuItem jmiPrint = new JMenuItem (RB.getString("menus.componentPropertyHelpFrame.saveas.txt"));
		jmiPrint.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				print ();
			}	
		});
		VisualUtilities.setup (jmiPrint, RB.getString("menus.main.print.txt"));
		setAccelerator (jmiPrint, RB.getString("menus.main.print.keystroke.txt"));
		jmiPrint.setEnabled (true);
		_popup.add (jmiPrint);
		
		_popup.addSeparator ();
		
		final JMenuItem jmiCopy = new JMenuItem (RB.getString("menus.componentPropertyHelpFrame.copy.txt"));
		jmiCopy.setEnabled (true);
		jmiCopy.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				textPane.copy ();
			}	
		});
		VisualUtilities.setup (jmiCopy, RB.getString("menus.main.copy.txt"));
		setAccelerator (jmiCopy, RB.getString("menus.main.copy.keystroke.txt"));
		_popup.add (jmiCopy);
		
		textPane.addMouseListener (_popupMouseListener = new MouseAdapter () {
			public void mouseClicked (MouseEvent evt) {
				if (SwingUtilities.isRightMouseButton (evt)) {
					// Copy is only enabled when text is selected at the moment of the right click.
					if (textPane.getSelectedText () == null) {
						jmiCopy.setEnabled (false);
					} else {
						jmiCopy.setEnabled (true);
					}
					_popup.show (evt.getComponent (), evt.getX (), evt.getY ());
				}
			}
		});
		
		textPane.addKeyListener (_popupKeyListener = new KeyListener () {
			public void keyPressed (KeyEvent e) {
				int keyCode = e.getKeyCode ();
				// Ctrl+P, Ctrl+S and Ctrl+C are also handled here directly, besides the menu
				// accelerators.
				if ((keyCode == KeyEvent.VK_P) && (e.isControlDown ())) {
					print ();
				}
				if ((keyCode == KeyEvent.VK_S) && (e.isControlDown ())) {
					saveAs ();
				}
			if ((keyCode == KeyEvent.VK_C ) && (e.isControlDown () )) {
				textPane.copy ();
			}
		}
		public void keyReleased (KeyEvent e) { }
		public void keyTyped (KeyEvent e) { }
	});
	
	}
	
	
	private void saveAs () {
		MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		String[] html = { "html", "htm" };
		JFileChooser fd = new JFileChooser ();
		fd.setMultiSelectionEnabled (false);
		fd.setFileSelectionMode (JFileChooser.FILES_ONLY);
		com.ralnoro.analytics.eminer.visuals.common.io.SimpleFileFilter htmlFilter = new com.ralnoro.analytics.eminer.visuals.common.io.SimpleFileFilter (html, RB.getString("labels.filters.html.txt"));

		fd.addChoosableFileFilter (htmlFilter);
		fd.setAcceptAllFileFilterUsed (false);
		if (Main.lastFileIOPath!=null) fd.setCurrentDirectory (new File (Main.lastFileIOPath));
		// The dialog parent comes from a map that nothing in this class fills, so the lookup
		// yields null and the dialog has no owner frame.
		int rc = fd.showSaveDialog(h_openWorkspaces.get (workspace));
		if (rc==JFileChooser.APPROVE_OPTION) {
			File file = fd.getSelectedFile ();
			if (file==null) return;
			// Remembers the chosen path so the next file dialog opens in the same place.
			Main.lastFileIOPath = file.getAbsolutePath ();
			FileFilter filter = fd.getFileFilter ();
			// Only the HTML filter is accepted; ".html" is appended unless the name already ends
			// with it, so "notes.htm" becomes "notes.htm.html".
			if (filter==htmlFilter) {
				if (!file.getName ().toLowerCase ().endsWith (".html")) file = new File (file.getAbsolutePath ()+".html");
			} else {
				return;
			}
			if (file.exists ()) {

				// Declining the overwrite reopens the dialog recursively, starting at the rejected
				// file.
				if (JOptionPane.showConfirmDialog (this, MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName ()),
						RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) {
					Main.lastFileIOPath = file.getAbsolutePath ();
					saveAs ();
					return;
				}
			}
			BufferedWriter buffWrite = null;
			try {
				if (filter == htmlFilter) {
					buffWrite = new BufferedWriter( new FileWriter (file.getAbsolutePath ()));
					// Saves the pane's current HTML, which is the document built by setComponent
					// and does not include the print heading.
					buffWrite.write (textPane.getText ());
				}
			} catch (IOException ex) {
				ExceptionHandler.handle (ex);
			} finally {
				try {
					// Close the file
					if (buffWrite != null) {
						buffWrite.flush ();
						buffWrite.close ();
					}
				} catch (IOException ex) {
					ExceptionHandler.handle (ex);
				}
			}
		}
	}
	private void setAccelerator (JMenuItem item, String s) {
		// getKeyStroke returns null for an unparsable string, which leaves the item with no
		// accelerator.
		KeyStroke ks = KeyStroke.getKeyStroke (s);
		item.setAccelerator (ks);
	}
	
	/**
	 * Write the properties associated to the component c in the HTMl format.
	 * @param c the component whose properties are to be viewed
	 * @param w the writer which holds the data to be written
	 * @param rb the ResourceBundle used for the labels
	 * @throws IOException
	 */
	public void writeHTML (ComponentInfo c, Writer w, ResourceBundle rb)
	throws IOException
	{
		// Component description lines above the table

		_strCompName = rb.getString("labels.componentPropertyHelpFrame.name.txt") + c.getDisplayName();
		
		// Values from the component are written as raw HTML without escaping, so markup in a
		// description is rendered.
		w.write(rb.getString("labels.comphtml.description.txt") + " " + c.getDescription() + "\n<br>");
		
		w.write (rb.getString("labels.comphtml.apiname.txt") + " " + c.getName() + "<br>\n");
		
		w.write(rb.getString("labels.comphtml.group.txt") + " " + c.getLocalizedGroup() + "<br>");
		
		
		// Define the header of the table
        w.write ("<TABLE  BORDER COLS=9  >");
		
		// Add the columns names
        w.write ("<TR BGCOLOR=\"#999999\"><TH>"
        		+ rb.getString("headers.comphtml.viewtype.txt")
        		+"</TH><TH>"
        		+ rb.getString("headers.comphtml.name.txt")
        		+"</TH><TH>"
        		+ rb.getString("headers.comphtml.apiname.txt")
        		+"</TH><TH colspan=\"2\">");
        w.write (rb.getString("names.common.description.txt"));
        w.write ("</TH><TH>");
        
        w.write (rb.getString("names.common.type.txt"));
        
        w.write ("</TH><TH>");
        
        w.write (rb.getString("labels.util.editable.txt"));
        w.write ("</TH><TH>");
        
        w.write (rb.getString("labels.util.validvalues.txt"));
        
        w.write ("</TH><TH>");
        
        w.write (rb.getString("labels.util.initialvalue.txt"));
        w.write ("</TH></TR>");
        
        // Each view becomes one block of rows, and the view name cell spans all of its property
        // rows.
        DefaultPropertyView [] propertyViews = c.getViews();
        for (int i=0; i<propertyViews.length;i++){
			// The current view is kept in a field across calls, so it still holds the last view
			// after writing ends.
			view = propertyViews[i];
			ArrayList <PropertyDescriptor> propertyDescriptors = c.getAllPropertiesForView(view);
				// Skip views without properties
				if (propertyDescriptors.size()>0) {
					w.write ("<TR>");
					w.write ("<TD rowspan=" + propertyDescriptors.size() + ">");
					w.write (view.getDisplayName());
					w.write ("</TD>");
					writeIntoHTML(propertyDescriptors, w, rb);
				}
		}
		w.write ("</TABLE>");
	}
	
	
	/**
	 * Write the table rows for the properties of one property view. The first row
	 * continues the row already opened for the view name.
	 * @param _propertyDescriptors
	 * @param w
	 * @param rb
	 * @throws IOException
	 */
	private void  writeIntoHTML  (ArrayList <PropertyDescriptor> _propertyDescriptors, Writer w, ResourceBundle rb)
	throws IOException
	{
		PropertyDescriptor p = null;
		for (int k=0; k < _propertyDescriptors.size(); k++) {
			p = _propertyDescriptors.get(k);
			// The first property row continues the row already opened for the view name cell, so
			// it writes no opening tag; writing one would shift every cell in that row.
			if (k == 0) {
				writePropertiesIntoTable(p, w, rb);
				w.write ("</TR>");
			} else {
				w.write ("<TR>");
				writePropertiesIntoTable(p, w, rb);
				w.write ("</TR>");
			}
		 }
	}
	
	/**
	 * Write the table cells for the property p.
	 * @param p the property that is to be viewed.
	 * @param w the stream where writing is done
	 * @param rb the ResourceBundle of the property set
	 * @throws IOException
	 */
	private void writePropertiesIntoTable (PropertyDescriptor p, Writer w, ResourceBundle rb)
	throws IOException
	{
		String name = p.getName(); 
		
		// Write the name, the description, the type, the editable flag, the valid values,
		// and the initial value of the current property
		
		w.write ("<TD>");
		w.write (p.getDisplayName() );
		w.write ("</TD>");
		w.write ("<TD>");
		w.write (name);
		w.write ("</TD>");
		// The description spans two columns to match the header cell with colspan 2.
		w.write ("<TD colspan=\"2\">");
		w.write (p.getDescription());
		w.write ("</TD>");
		w.write ("<TD>");
		w.write (p.type);
		w.write ("</TD>");
		w.write ("<TD>");
		// Yes and no come from the static RB field rather than the rb argument.
		w.write (p.isEditAllowed() ? RB.getString("properties.common.boolean.yes.txt") : RB.getString("properties.common.boolean.no.txt") );
		w.write ("</TD>");
		w.write ("<TD>");
		
		// Write the allowed values for this property:
		// case of a boolean value 
		// case of a choice list
		// case of range restriction
		// String and the rest: empty for the moment
		Control control = p.getControl ();
		// The boolean type check comes before the control checks, so a boolean property is
		// described by the fixed boolean text whatever its control is.
		if (p.type.equals ("boolean")) {
			w.write (rb.getString("boolean.comphtml.txt"));
		}
		else if (control instanceof ChoiceListControl) {

			Choice choices[] = ((ChoiceListControl)control).getChoices();
			for (int j=0; j<choices.length; j++) {
				String cs = choices[j].getDisplayValue();
				// Choices whose display text is null or blank are shown as an italic placeholder.
				w.write (cs != null && !cs.trim().equals("") ? cs : "<i>" + RB.getString("component.property.help.html.empty.string.txt") + "</i>");
				if (j< choices.length - 1) {
					w.write(", ");
				}
			}
		} 
		else if (control instanceof RangeControl) {
			RangeControl rc = (RangeControl) control;
			double min = rc.getMin();
			double max = rc.getMax ();
			boolean excludeMin = rc.isMinExcluded();
			boolean excludeMax = rc.isMaxExcluded ();
			// NaN marks an open bound. For example, min 0 excluded and max NaN gives
			// "0.0&lt;<I>n</I>", which renders as 0.0<n.
			if (!Double.isNaN (min)) {
				w.write (Double.toString (min) + (excludeMin ? "&lt;" : "&lt;=")); 
			}
			w.write ("<I>n</I>");
			if (!Double.isNaN (max)) {
				w.write ((excludeMax ? "&lt;" : "&lt;=")+Double.toString (max));
			} 	
		}
		// The non-breaking space keeps the cell from being empty when no valid values are written.
		w.write ("&nbsp;");
		w.write ("</TD>");
		
		// Retrieve the initial value of the current property
		
		String iv = p.getInitialValue ();
		
		// Default to the raw initial value
		String initialDisplayValue = iv;
		
		// Write the value of the initial value in case of a ChoiceListControl
		if (control instanceof ChoiceListControl) {
			ChoiceListControl choiceControl = (ChoiceListControl) control;
			Choice choice = choiceControl.getChoiceByRawValue(iv);
			// A raw value with no matching choice would make this dereference fail; the exception
			// propagates to setComponent and replaces the table with the message heading.
			initialDisplayValue = choice.getDisplayValue();
		}
		// Write the value of the initial value in case of a boolean data type 
		else if (p.type.equals ("boolean")) {
			// Only "Y", in any case, counts as yes; every other value, including null, shows as
			// no.
			if ("Y".equalsIgnoreCase (p.getInitialValue())) {
				initialDisplayValue = RB.getString("properties.common.boolean.yes.txt");
			} else {
				initialDisplayValue = RB.getString("properties.common.boolean.no.txt");
			}
		}
		// Write the value of the initial value in case of an integer data type
		else if (p.type.equals("int")) {
			int initialValueInt = 0;
			// A value that does not parse keeps the raw string; a value that parses is normalized,
			// so "007" shows as 7 and "1" for a double shows as 1.0.
			try {
				initialValueInt = Integer.parseInt(p.getInitialValue());
				initialDisplayValue = Integer.toString(initialValueInt);
			} catch(Exception e) { }
		}
		// Write the value of the initial value in case of a double data type
		else if (p.type.equals("double")) {
			double initialValueDouble = 0;
			try {
				initialValueDouble = Double.parseDouble(p.getInitialValue());
				initialDisplayValue = Double.toString(initialValueDouble);
			} catch(Exception e) { }
		}
		// A null initial value gives a non-breaking space so the cell is not empty.
		w.write( "<TD>" + ((iv == null) ? "&nbsp;" : initialDisplayValue + "") + "</TD>" );
	}
	
	private void print () {
	    PrinterJob printerJob = PrinterJob.getPrinterJob();
	    printerJob.setPrintable (this);
	    try {
	        PrintRequestAttributeSet currentSettings = new HashPrintRequestAttributeSet();	        
	        if (printerJob.printDialog(currentSettings)) {
	        	String strTemp;
	        	strTemp = textPane.getText();
	    		// The component name heading is added to the text only while printing, then the
	    		// old text is put back. If print throws, the restore is skipped and the heading
	    		// stays.
	    		String strPrint = "<h1>" + _strCompName + "</h1>" + strTemp;
	    		textPane.setText(strPrint);
	            printerJob.print(currentSettings);       
	            textPane.setText(strTemp);
	        }
	    } catch (Exception e) {
	        e.printStackTrace ();
	    }	
	}
	
	/**
	 * Renders one page of the text pane, scaled to the page width. Called by the printer job.
	 * @param g
	 * @param pageFormat
	 * @param pageIndex
	 * @throws PrinterException
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		Dimension d = textPane.getSize();
		double panelWidth = d.width;
		double panelHeight = d.height;
		double pageHeight = pageFormat.getImageableHeight();
		double pageWidth = pageFormat.getImageableWidth();
		// Scales the pane to the page width. For example, a pane 800 wide and 2000 high on a page
		// 400 by 600 gives scale 0.5, a scaled height of 1000, and ceil(1000/600) = 2 pages.
		double scale = pageWidth / panelWidth;
		int totalNumPages = (int) Math.ceil(scale * panelHeight / pageHeight);
		int response;

		if (pageIndex >= totalNumPages) {
			response = NO_SUCH_PAGE;
		} else {
			g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			// Shifts the content up by one page height per page index, so each page shows the next
			// slice of the scaled pane.
			g2.translate(0f, -pageIndex * pageHeight);
			g2.scale(scale, scale);
			textPane.paint(g2);
			response = PAGE_EXISTS;
		}
		return response;
	}

}
