/*
 * Extends the JavaHelp default broker with two options for the help window: a hook that ends the
 * whole program when the window closes, and an Escape binding that disposes the window.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.DefaultHelpBroker;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class EMHelpBroker extends DefaultHelpBroker {
Window _tempOwner = null;
boolean _focusTransferred = false;

  public EMHelpBroker() {
   super();
  }

  /**
   * Closing the help window in any way calls System.exit(0), which ends the whole application and
   * not only help.
   */
  public void addSystemExitHook() {
    Window window = getWindowPresentation().getHelpWindow();
    // Add a window listener to exit the system when user closes help
    window.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent we) {
        System.exit(0);
      }
      public void windowClosing(WindowEvent we) {
        System.exit(0);
      }
    });
  }

  /**
   * The presentation is initialised first so that the help window exists. Only a JFrame gets the
   * Escape binding, and the result is cast to Frame.
   */
  public Frame getMainFrame() {
    super.initPresentation();
    Window f = super.getWindowPresentation().getHelpWindow();
    if (f instanceof JFrame) {
      final JFrame jf = (JFrame)f;
      jf.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
        .put(KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler");
      jf.getRootPane().getActionMap().put("escape_key_handler", new AbstractAction() {
          public void actionPerformed(ActionEvent ae) {
            jf.dispose();
          }
        });

    }
    return (Frame)f;
  }

}
