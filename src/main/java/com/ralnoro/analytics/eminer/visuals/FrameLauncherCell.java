/*
 * Opens a placeholder frame with a fixed label and disables the main window until the frame is
 * closed. The cell's editing is cancelled in every case.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class FrameLauncherCell extends DialogCell
{
	public void showDialog()
	{
		JFrame f;

		try {
			f = new JFrame();
			f.setSize(300, 400);
			f.getContentPane().add(new JLabel("Your stuff here"));
			{
				Main.window.setEnabled(false);
				// Both events re-enable the main window, covering a close by the window control
				// and a close by dispose.
				f.addWindowListener(new WindowAdapter() 
				{
					public void windowClosing(WindowEvent we)
					{
						Main.window.setEnabled(true);
					}
					
					public void windowClosed(WindowEvent we)
					{
						Main.window.setEnabled(true);
					}			
				});
				f.setVisible(true);
			}
		} catch(Throwable e) {
				ExceptionHandler.handle(e);
		} finally {
			cancelCellEditing();
		}
	}
}
