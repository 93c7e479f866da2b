// Stand-in for the platform's chart printing: prints a printable through the print dialog.
package com.ralnoro.graphics.silk.util;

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
}
