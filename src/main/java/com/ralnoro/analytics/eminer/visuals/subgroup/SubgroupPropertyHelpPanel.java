/*
 * Renders a help view for a PropertySubGroup or ComponentInfo. setSubgroupComponent builds an HTML
 * page in a StringWriter, with a bundle-formatted title and a body from writeHTML, and loads it
 * into a read-only HTML text pane inside the scroll pane held by the panel that getPanel returns.
 * The same call rebuilds a right-click popup and a key listener whose Save As, Print and Copy
 * actions work on the pane's current text. saveAs writes that text to an .html file. print()
 * starts a printer job with this object as the Printable, and print(Graphics, ...) scales the pane
 * to page width and slices it into pages. The HTML writers set _strCompName, which print() puts
 * above the text as a heading while printing.
 */
package com.ralnoro.analytics.eminer.visuals.subgroup;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySubGroup;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.WorkspaceFrame;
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

public class SubgroupPropertyHelpPanel extends JComponent implements Printable 
{
	private static final long serialVersionUID = 1337968327303946836L;
	/**
	 * Key lookups use a bundle built from this package's PropertyBundle together with
	 * VisualUtilities.RB; being static, it is created once and shared by every instance.
	 */
	private static ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] {
			ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.subgroup.PropertyBundle"),
			VisualUtilities.RB }, true);

	/**
	 * Holds the HTML that is displayed, written by saveAs and painted by print(Graphics, ...).
	 */
	private JTextPane textPane;

	/**
	 * Holds the scroll pane; it is not added to this component itself, so callers place it through
	 * getPanel.
	 */
	private JPanel panel;

	/**
	 * Looked up by the current workspace in saveAs to get the save dialog's parent frame; a
	 * missing entry gives null and a dialog with no parent frame.
	 */
	private Map h_openWorkspaces = new HashMap();
	private JScrollPane jsp;
	/**
	 * Heading used only for printing, set by both HTML writers to the bundle's name label.
	 */
	private String _strCompName;
	private JPopupMenu _popup;	
	/**
	 * Stays at its previous value when setSubgroupComponent gets an object of neither supported
	 * type.
	 */
	private String title = "";
	/**
	 * Kept so the next setSubgroupComponent call can remove the listener added by the previous
	 * one; _keyListener is kept for the same reason.
	 */
	private MouseAdapter _popupListener;
	private KeyListener _keyListener;


	/**
	 * Builds only the scroll pane and text pane; there is no content and no popup until
	 * setSubgroupComponent runs.
	 */
	public SubgroupPropertyHelpPanel() 
	{
		this.panel = new JPanel();
		this.panel.setLayout(new BorderLayout());

		this.textPane = new JTextPane();
		
		// A plain click moves focus to the scroll pane; this listener is added once and is
		// separate from the popup listener that each setSubgroupComponent call replaces.
		this.textPane.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{				
				jsp.requestFocus();
			}
		});

		this.jsp = new JScrollPane(textPane);
		panel.add(jsp, BorderLayout.CENTER);
		// With the HTML kit, setText parses the markup built by setSubgroupComponent instead of
		// showing it as plain text.
		this.textPane.setEditorKit(new HTMLEditorKit());
		this.textPane.setBackground(Color.white);
		this.textPane.setEditable(false);
	}

	/**
	 * Same as the empty constructor followed by setSubgroupComponent.
	 */
	public SubgroupPropertyHelpPanel(Object propertySubgroup) 
	{
		this();		

		setSubgroupComponent(propertySubgroup);

	}

	protected JPanel getPanel() 
	{
		return this.panel;
	}

	public String getSubgroupTitle() 
	{
		return title;
	}

	/**
	 * Any object other than the two supported types gives a page with the previous title and an
	 * empty body.
	 */
	public void setSubgroupComponent(Object propertySubgroup) 
	{
		StringWriter w = new StringWriter();

		w.write("<HTML><HEAD><TITLE>");

		// Both branches format the same title pattern, passing the object's display name as
		// argument {0}.
		if(propertySubgroup instanceof PropertySubGroup)
		{
			PropertySubGroup propSubgroup = (PropertySubGroup)propertySubgroup;
			title = MessageFormat.format(
					RB.getString("titles.subgroup.components.html.txt"),
					propSubgroup.getDisplayName());
		}else if(propertySubgroup instanceof ComponentInfo)
		{
			ComponentInfo compInfo = (ComponentInfo)propertySubgroup;
			title = MessageFormat.format(
					RB.getString("titles.subgroup.components.html.txt"),
					compInfo.getDisplayName());
		}

		w.write(title);
		w.write("</TITLE></HEAD><BODY>\n");
		// If writing the body fails, the exception message is appended as an h3 after whatever
		// table part was already written, and the page is still closed and shown.
		try
		{
			writeHTML(propertySubgroup, w);
		}
		catch (Throwable t)
		{
			w.write("<h3>");
			w.write(t.getMessage());
			w.write("</h3>");
		}

		w.write("</BODY></HTML>");
		w.flush();
		// A StringWriter keeps its buffer after close, so toString below still returns the whole
		// page.
		try
		{
			w.close();
		}
		catch (IOException e) 
		{
		}
		String s = w.toString();

		this.textPane.setText(s);
		// Putting the caret at 0 scrolls the view to the top of the new page.
		this.textPane.setCaretPosition(0);
		this.textPane.setEnabled(true);

		// Each call builds a fresh popup and replaces the mouse and key listeners added by the
		// previous call.
		this._popup = new JPopupMenu();

		JMenuItem jmiSave = new JMenuItem(RB.getString("menus.componentPropertyHelpFrame.print.txt"));
		VisualUtilities.setup(jmiSave, RB.getString("menus.main.saveas.txt"));
		setAccelerator(jmiSave, RB.getString("menus.main.saveas.keystroke.txt"));
		jmiSave.setEnabled(true);
		jmiSave.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				saveAs();
			}
		});
		
		this._popup.add(jmiSave);		
		
		this._popup.addSeparator();

		JMenuItem jmiPrint = new JMenuItem(RB.getString("menus.componentPropertyHelpFrame.saveas.txt"));

		jmiPrint.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				print();
			}
		});

		VisualUtilities.setup(jmiPrint, RB.getString("menus.main.print.txt"));
		setAccelerator(jmiPrint, RB.getString("menus.main.print.keystroke.txt"));
		jmiPrint.setEnabled(true);

		this._popup.add(jmiPrint);

		this._popup.addSeparator();
		
		final JMenuItem jmiCopy = new JMenuItem(RB.getString("menus.componentPropertyHelpFrame.copy.txt"));
		jmiCopy.setEnabled(true);
		
		jmiCopy.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{				
				textPane.copy();				
			}
		});
		
		VisualUtilities.setup(jmiCopy, RB.getString("menus.main.copy.txt"));
		setAccelerator(jmiCopy, RB.getString("menus.main.copy.keystroke.txt"));
		
		this._popup.add(jmiCopy);
		
		this.textPane.removeMouseListener(this._popupListener);
		// The new adapter is stored in the field in the same expression so the next call can
		// remove it; removing a null listener on the first call does nothing.
		this.textPane.addMouseListener(this._popupListener = new MouseAdapter() 
		{
			public void mouseClicked(MouseEvent evt) 
			{
				if (SwingUtilities.isRightMouseButton(evt)) 
				{
					// Copy is enabled only if text is selected at the moment of the right click.
					if(textPane.getSelectedText() == null)					
					jmiCopy.setEnabled(false);					
                	else
                		jmiCopy.setEnabled(true);
					
					_popup.show(evt.getComponent(),evt.getX(), evt.getY());
				}	
			}
		});
		
		textPane.removeKeyListener(this._keyListener);
		textPane.addKeyListener(this._keyListener = new KeyListener() 
		{
			// Ctrl+P, Ctrl+S and Ctrl+C are also handled here, separately from the menu
			// accelerators; each press matches at most one key code.
			public void keyPressed(KeyEvent e) 
			{
				int keyCode = e.getKeyCode();
				
				if (keyCode == KeyEvent.VK_P && e.isControlDown())
					print();

				if(keyCode == KeyEvent.VK_S && e.isControlDown())
					saveAs();

				if(keyCode == KeyEvent.VK_C && e.isControlDown())					
					textPane.copy();										
			}

			public void keyReleased(KeyEvent e) 
			{				
			}

			public void keyTyped(KeyEvent e) 
			{				
			}
			
		});
		
	}

	/**
	 * Opens an HTML-only file chooser that starts in the last used path, then writes the pane's
	 * current HTML text to the chosen file.
	 */
	private void saveAs() 
	{
		final MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		final String[] html = {"html", "htm"};

		JFileChooser fd = new JFileChooser();
		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

		SimpleFileFilter htmlFilter = new SimpleFileFilter(html, RB.getString("labels.filters.html.txt"));
		
		fd.addChoosableFileFilter(htmlFilter);
		fd.setAcceptAllFileFilterUsed(false);
		
		// lastFileIOPath is shared through Main, so the chooser opens wherever the last file
		// operation in the program left off.
		if (Main.lastFileIOPath != null) 
		{
			fd.setCurrentDirectory(new File(Main.lastFileIOPath));
		}
		
		int rc = fd.showSaveDialog((WorkspaceFrame) this.h_openWorkspaces.get(workspace));
		
		if (rc == JFileChooser.APPROVE_OPTION) 
		{
			File file = fd.getSelectedFile();
			if (file == null) 
				return;		
			
			Main.lastFileIOPath = file.getAbsolutePath();
			
			FileFilter filter = fd.getFileFilter();
			// The chooser offers only htmlFilter and has accept-all turned off, so this is the
			// normal path; when it does not hold, nothing is written.
			if (filter == htmlFilter) 
			{
				// Only a name ending in .html, in any letter case, is kept as is; for example
				// report becomes report.html and report.htm becomes report.htm.html.
				if (!file.getName().toLowerCase().endsWith(".html")) 
					file = new File(file.getAbsolutePath() + ".html");
				
				//if the file exists, ask if the user wants to overwrite
				if (file.exists()) 
				{
					// Any answer other than Yes reopens the chooser by calling saveAs again from
					// the rejected file's path, instead of writing the file.
					if (JOptionPane.showConfirmDialog(this, MessageFormat.format(
							RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()),
							RB.getString("titles.messageDialog.confirm.txt"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) 
					{
						Main.lastFileIOPath = file.getAbsolutePath();
						saveAs();
						return;
					}
				}

				BufferedWriter buffWrite = null;
				try 
				{
					// FileWriter uses the platform default encoding and replaces any existing
					// content of the file.
					buffWrite = new BufferedWriter(new FileWriter(file.getAbsolutePath()));
					buffWrite.write(this.textPane.getText());												
				} 
				catch (IOException e1) 
				{
					ExceptionHandler.handle(e1);
				} 
				finally 
				{
					// Flush and close run even after a failed write, and errors from either go to
					// ExceptionHandler.
					try 
					{
						if (buffWrite != null)
						{
							buffWrite.flush();
							buffWrite.close();
						}
					} 
					catch (IOException e1) 
					{
						ExceptionHandler.handle(e1);
					}
				}

			}
		}
	}

	/**
	 * Sets the accelerator and prints it on the JMenuItem.
	 * 
	 * @param item The JMenuItem.
	 * @param s The key to stroke.
	 * */
	private void setAccelerator(JMenuItem item, String s)
	{
		// KeyStroke.getKeyStroke returns null for a string it cannot parse, which leaves the item
		// with no accelerator.
		KeyStroke ks = KeyStroke.getKeyStroke(s);
		item.setAccelerator(ks);					
	}

	/**
	 * Chooses the writer by runtime type; an object of neither type writes nothing.
	 */
	public void writeHTML(Object c, Writer w) throws IOException 
	{
		if(c instanceof ComponentInfo)
		{
			writeComponentInfoHTML((ComponentInfo)c, w, RB);
		}else if(c instanceof PropertySubGroup)
		{
			writePropertySubGroupHTML((PropertySubGroup)c, w, RB);
		}		
	}

	/**
	 * Writes the description and API name lines, then a table with one row per property descriptor
	 * in array order; writeComponentInfoHTML produces the same layout.
	 */
	public void writePropertySubGroupHTML(PropertySubGroup c, Writer w, ResourceBundle rb)
	throws IOException
	{
		// _strCompName ends up as just the bundle's name label, because an empty string is
		// appended to it.
		this._strCompName = "";

		this._strCompName = rb.getString("labels.componentPropertyHelpFrame.name.txt") + this._strCompName;

		w.write(rb.getString("labels.comphtml.description.txt") + " " + 
				c.getDescription() + "\n<br>");
		w.write(rb.getString("labels.comphtml.apiname.txt") + " " + 
				c.getName() + "<br>\n");

		PropertyDescriptor[] pds = c.getPropertyDescriptors();
		// The eight columns are name, API name, description spanning two columns, type, editable,
		// valid values and initial value.
		w.write("<TABLE  BORDER COLS=8  >");
		w.write("<TR BGCOLOR=\"#999999\"><TH>" + rb.getString("headers.comphtml.name.txt") + "</TH><TH>" + rb.getString("headers.comphtml.apiname.txt") + "</TH><TH colspan=\"2\">");
		w.write(rb.getString("names.common.description.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("names.common.type.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("labels.util.editable.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("labels.util.validvalues.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("labels.util.initialvalue.txt"));
		w.write("</TH></TR>");
		for (int k = 0; k < pds.length; k++) 
		{
			w.write("<TR>");
			PropertyDescriptor p = pds[k];

			w.write("<TD>");
			w.write(p.getDisplayName());
			w.write("</TD>");
			w.write("<TD>");
			w.write(p.getName());
			w.write("</TD>");
			w.write("<TD colspan=\"2\">");
			w.write(p.getDescription());
			w.write("</TD>");
			w.write("<TD>");
			w.write(p.type);
			w.write("</TD>");
			w.write("<TD>");
			w.write(p.isEditAllowed() ? "Y" : "N");
			w.write("</TD>");
			w.write("<TD>");
			Control control = p.getControl();

			// The boolean check comes first, so a boolean property shows the bundle's boolean text
			// even when it has a choice or range control; p.type must be non-null here.
			if (p.type.equals("boolean")) 
			{
				w.write(rb.getString("boolean.comphtml.txt"));
			} else if (control instanceof ChoiceListControl) 
			{
				Choice choices[] = ((ChoiceListControl) control).getChoices();
				for (int j = 0; j < choices.length; j++) 
				{
					String cs = choices[j].getRawValue();
					// Choices are joined with commas, and a null or whitespace-only value shows as
					// italic blank; for example a, " ", b becomes a, <i>blank</i>, b.
					w.write((cs == null) || (cs.trim().equals("")) ? "<i>blank</i>" : cs);
					if (j < choices.length - 1) 
					{
						w.write(", ");
					}
				}
			} else if (control instanceof RangeControl) 
			{
				// Example: min 0 included and max 1 excluded write 0.0&lt;=<I>n</I>&lt;1.0, which
				// displays as 0.0<=n<1.0.
				RangeControl rc = (RangeControl) control;
				double min = rc.getMin();
				double max = rc.getMax();
				boolean excludeMin = rc.isMinExcluded();
				boolean excludeMax = rc.isMaxExcluded();

				// A NaN bound means that side is open, so it is left out. Example: min 0 excluded,
				// max NaN renders as "0.0&lt;n".
				if (!Double.isNaN(min)) 
				{
					w.write(Double.toString(min) + (excludeMin ? "&lt;" : "&lt;="));
				}
				w.write("<I>n</I>");
				if (!Double.isNaN(max)) 
				{
					w.write((excludeMax ? "&lt;" : "&lt;=") + Double.toString(max));
				}
			}
			// The trailing non-breaking space keeps the cell non-empty when no branch above wrote
			// anything.
			w.write("&nbsp;");
			w.write("</TD>");
			String iv = p.getInitialValue();
			// A null initial value also becomes a non-breaking space, so the cell still renders.
			w.write("<TD>" + (iv == null ? "&nbsp;" : iv + "") + "</TD>");
			w.write("</TR>");
		}

		w.write("</TABLE>");
	}

	/**
	 * Produces the same output as writePropertySubGroupHTML, but reads the description, name and
	 * descriptors from a ComponentInfo.
	 */
	public void writeComponentInfoHTML(ComponentInfo c, Writer w, ResourceBundle rb)
	throws IOException 
	{
		this._strCompName = "";

		this._strCompName = rb.getString("labels.componentPropertyHelpFrame.name.txt") + this._strCompName;

		w.write(rb.getString("labels.comphtml.description.txt") + " " + 
				c.getDescription() + "\n<br>");
		w.write(rb.getString("labels.comphtml.apiname.txt") + " " + 
				c.getName() + "<br>\n");

		PropertyDescriptor[] pds = c.getPropertyDescriptors();
		w.write("<TABLE  BORDER COLS=8  >");
		w.write("<TR BGCOLOR=\"#999999\"><TH>" + rb.getString("headers.comphtml.name.txt") + "</TH><TH>" + rb.getString("headers.comphtml.apiname.txt") + "</TH><TH colspan=\"2\">");
		w.write(rb.getString("names.common.description.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("names.common.type.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("labels.util.editable.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("labels.util.validvalues.txt"));
		w.write("</TH><TH>");
		w.write(rb.getString("labels.util.initialvalue.txt"));
		w.write("</TH></TR>");
		for (int k = 0; k < pds.length; k++) 
		{
			w.write("<TR>");
			PropertyDescriptor p = pds[k];

			w.write("<TD>");
			w.write(p.getDisplayName());
			w.write("</TD>");
			w.write("<TD>");
			w.write(p.getName());
			w.write("</TD>");
			w.write("<TD colspan=\"2\">");
			w.write(p.getDescription());
			w.write("</TD>");
			w.write("<TD>");
			w.write(p.type);
			w.write("</TD>");
			w.write("<TD>");
			w.write(p.isEditAllowed() ? "Y" : "N");
			w.write("</TD>");
			w.write("<TD>");
			Control control = p.getControl();

			if (p.type.equals("boolean")) 
			{
				w.write(rb.getString("boolean.comphtml.txt"));			

			} else if (control instanceof ChoiceListControl) 
			{
				Choice choices[] = ((ChoiceListControl) control).getChoices();
				for (int j = 0; j < choices.length; j++) 
				{
					String cs = choices[j].getRawValue();
					w.write((cs == null) || (cs.trim().equals("")) ? "<i>blank</i>" : cs);
					if (j < choices.length - 1) 
					{
						w.write(", ");
					}
				}
			} else if (control instanceof RangeControl) 
			{
				RangeControl rc = (RangeControl) control;
				double min = rc.getMin();
				double max = rc.getMax();
				boolean excludeMin = rc.isMinExcluded();
				boolean excludeMax = rc.isMaxExcluded();

				if (!Double.isNaN(min)) 
				{
					w.write(Double.toString(min) + (excludeMin ? "&lt;" : "&lt;="));
				}
				w.write("<I>n</I>");
				if (!Double.isNaN(max)) 
				{
					w.write((excludeMax ? "&lt;" : "&lt;=") + Double.toString(max));
				}
			}
			w.write("&nbsp;");
			w.write("</TD>");
			String iv = p.getInitialValue();
			w.write("<TD>" + (iv == null ? "&nbsp;" : iv + "") + "</TD>");
			w.write("</TR>");
		}

		w.write("</TABLE>");
	}

	/**
	 * If the print dialog is accepted, prints the pane with _strCompName as an h1 above the
	 * current text, then restores the original text.
	 */
	private void print() 
	{
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPrintable(this);

		try 
		{
			PrintRequestAttributeSet currentSettings = new HashPrintRequestAttributeSet();
			if (printerJob.printDialog(currentSettings)) 
			{
				// The heading has to be in the live text, because print(Graphics, ...) paints the
				// text pane itself.
				String strTemp = this.textPane.getText();
				String strPrint = "<h1>" + this._strCompName  + "</h1>" + strTemp;
				this.textPane.setText(strPrint);
				printerJob.print(currentSettings);
				this.textPane.setText(strTemp);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * The printer job calls this once per page index until it returns NO_SUCH_PAGE; each page is a
	 * slice of the pane at its current on-screen size.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) 
	throws PrinterException 
	{
		Graphics2D g2 = (Graphics2D) g;

		Dimension d = this.textPane.getSize();

		double panelWidth = d.width;
		double panelHeight = d.height; 
		double pageHeight = pageFormat.getImageableHeight();
		double pageWidth = pageFormat.getImageableWidth();
		// The pane is scaled to fill the imageable width, so its scaled height decides how many
		// pages there are.
		double scale = pageWidth / panelWidth;

		// Example: a pane 936 wide and 3000 tall on a page 468 by 648 gives scale 0.5 and a scaled
		// height of 1500, so ceil(1500/648) = 3 pages, indexes 0 to 2.
		int totalNumPages = (int) Math.ceil(scale * panelHeight / pageHeight);
		int response;
		if (pageIndex >= totalNumPages) 
		{
			response = Printable.NO_SUCH_PAGE;
		} else 
		{
			g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			// The shift is applied before scaling, so it is in page units; page 1 moves the pane
			// up 648 points and shows scaled rows 648 to 1296.
			g2.translate(0.0, -pageIndex * pageHeight);
			g2.scale(scale, scale);
			this.textPane.paint(g2);
			response = Printable.PAGE_EXISTS;
		}
		return response;
	}
}
