package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.EMFileFilter;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Saves a graph (any component) as a picture: PNG, JPEG or GIF, as the user picks in the file
 * chooser.
 */
public class SaveGraph
{
	public SaveGraph()
	{
	}

	/**
	 * Asks for a file and saves the graph in it. Returns the file written, or null when the user
	 * cancelled.
	 *
	 * @param parent the component the chooser is shown over
	 * @param graph the graph to save
	 * @param title the title of the chooser
	 */
	public File save(Component parent, Component graph, String title)
	{
		JFileChooser fd = new ResultsFileChooser();
		if (title != null)
			fd.setDialogTitle(title);
		EMFileFilter png = new EMFileFilter(new String[] { "png" }, "PNG image");
		EMFileFilter jpg = new EMFileFilter(new String[] { "jpg", "jpeg" }, "JPEG image");
		EMFileFilter gif = new EMFileFilter(new String[] { "gif" }, "GIF image");
		fd.setAcceptAllFileFilterUsed(false);
		fd.addChoosableFileFilter(png);
		fd.addChoosableFileFilter(jpg);
		fd.addChoosableFileFilter(gif);
		fd.setFileFilter(png);
		if (fd.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION || fd.getSelectedFile() == null)
			return null;
		String format = (fd.getFileFilter() == jpg) ? "jpg" : (fd.getFileFilter() == gif) ? "gif" : "png";
		File file = fd.getSelectedFile();
		String ext = EMFileFilter.getExtension(file);
		if (ext == null || !fd.getFileFilter().accept(file))
			file = new File(file.getAbsolutePath() + "." + format);
		else
			format = ext.equals("jpeg") ? "jpg" : ext;
		if (file.exists() && JOptionPane.showConfirmDialog(parent, "The file " + file.getName() + " exists. Replace it?",
			"Save", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return null;
		try {
			int w = Math.max(1, graph.getWidth());
			int h = Math.max(1, graph.getHeight());
			int type = format.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
			BufferedImage image = new BufferedImage(w, h, type);
			Graphics2D g = image.createGraphics();
			if (type == BufferedImage.TYPE_INT_RGB) {
				g.setColor(java.awt.Color.white);
				g.fillRect(0, 0, w, h);
			}
			graph.printAll(g);
			g.dispose();
			ImageIO.write(image, format.toLowerCase(Locale.ENGLISH), file);
			return file;
		} catch (Exception e) {
			ExceptionHandler.handle(e, parent);
			return null;
		}
	}
}
