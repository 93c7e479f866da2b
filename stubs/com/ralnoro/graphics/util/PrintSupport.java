// Stand-in for the platform's print support: shows a print preview of a component, page by page, and prints it.
package com.ralnoro.graphics.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrintSupport implements Printable {

	private Component component;
	private final PageFormat pageFormat = new PageFormat();

	public void setComponent(Component c) {
		component = c;
	}

	public Component getComponent() {
		return component;
	}

	/** Pages of the component at its size: the component printable itself decides when it is a Printable. */
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		if (component instanceof Printable)
			return ((Printable) component).print(g, pf, pageIndex);
		double ih = pf.getImageableHeight();
		int pages = Math.max(1, (int) Math.ceil(component.getHeight() / ih));
		if (pageIndex >= pages)
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(pf.getImageableX(), pf.getImageableY() - pageIndex * ih);
		double s = Math.min(1.0, pf.getImageableWidth() / Math.max(1, component.getWidth()));
		g2.scale(s, s);
		component.printAll(g2);
		g2.dispose();
		return PAGE_EXISTS;
	}

	/** Shows the preview dialog over the owner, with Previous/Next page and Print buttons. */
	public void previewDialog(Window owner) {
		if (component == null)
			return;
		final JDialog d = new JDialog(owner, "Print Preview");
		final int[] page = { 0 };
		final JLabel pageLabel = new JLabel();
		final JComponent preview = new JComponent() {
			public Dimension getPreferredSize() {
				return new Dimension((int) pageFormat.getWidth(), (int) pageFormat.getHeight());
			}

			protected void paintComponent(Graphics g) {
				g.setColor(Color.white);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(Color.gray);
				g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
				try {
					PrintSupport.this.print(g, pageFormat, page[0]);
				} catch (PrinterException e) {
					g.drawString(e.getMessage(), 20, 20);
				}
			}
		};
		JButton prev = new JButton("< Previous");
		JButton next = new JButton("Next >");
		JButton print = new JButton("Print...");
		JButton close = new JButton("Close");
		final Runnable update = new Runnable() {
			public void run() {
				pageLabel.setText("Page " + (page[0] + 1));
				preview.repaint();
			}
		};
		prev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (page[0] > 0)
					page[0]--;
				update.run();
			}
		});
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				java.awt.image.BufferedImage probe = new java.awt.image.BufferedImage(1, 1,
						java.awt.image.BufferedImage.TYPE_INT_RGB);
				try {
					if (PrintSupport.this.print(probe.getGraphics(), pageFormat, page[0] + 1) == PAGE_EXISTS)
						page[0]++;
				} catch (PrinterException ex) {
					// stays on the page shown
				}
				update.run();
			}
		});
		print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPrintable(PrintSupport.this, pageFormat);
				try {
					if (job.printDialog())
						job.print();
				} catch (PrinterException ex) {
					JOptionPane.showMessageDialog(d, ex.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				d.dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(prev);
		buttons.add(pageLabel);
		buttons.add(next);
		buttons.add(print);
		buttons.add(close);
		d.getContentPane().add(new JScrollPane(preview), BorderLayout.CENTER);
		d.getContentPane().add(buttons, BorderLayout.SOUTH);
		update.run();
		d.setSize(700, 800);
		d.setLocationRelativeTo(owner);
		d.setVisible(true);
	}
}
