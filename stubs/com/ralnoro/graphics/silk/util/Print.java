// Stand-in for the platform's chart printing: prints a component or printable through the print dialog.
package com.ralnoro.graphics.silk.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

public final class Print {

	private Print() {
	}

	/** Prints through the print dialog; a printing failure is shown to the user. */
	public static void print(Printable p) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(p);
		try {
			if (job.printDialog())
				job.print();
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Prints the component scaled to fit one page. */
	public static void print(final Component c) {
		print(new Printable() {
			public int print(Graphics g, PageFormat pf, int page) {
				if (page > 0)
					return NO_SUCH_PAGE;
				Graphics2D g2 = (Graphics2D) g;
				g2.translate(pf.getImageableX(), pf.getImageableY());
				double s = Math.min(1.0, Math.min(pf.getImageableWidth() / Math.max(1, c.getWidth()),
						pf.getImageableHeight() / Math.max(1, c.getHeight())));
				g2.scale(s, s);
				c.printAll(g2);
				return PAGE_EXISTS;
			}
		});
	}
}
