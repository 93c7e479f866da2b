/*
 * Runs an operation on a new thread and returns when it ends, showing a modal progress dialog only
 * if the wait happens on the event dispatch thread and lasts past the delay. There a secondary
 * loop keeps events flowing while a helper thread joins the worker and then, back on the event
 * thread, stops the timer, disposes the dialog and exits the loop.
 */
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class OpRequestUI {

    private final Frame m_owner;
    private final String m_message;
    private final String m_title;
    private Dimension m_messageSize;
    private int m_delay = 500;
    private boolean m_progressOnStatusBar;

    public OpRequestUI(Frame owner, String message, String title) {
        m_owner = owner;
        m_message = message;
        m_title = title;
    }

    /** Fixes the size of the message area so that the window does not resize. */
    public void setMessagePreferredSize(Dimension size) {
        m_messageSize = size;
    }

    /** Milliseconds the operation may run before the progress window shows. */
    public void setDelayBeforeProgressCancelDialog(int delay) {
        m_delay = delay;
    }

    /** Whether the progress is also reported on the owner's status bar; the workspace window has none on this machine. */
    public void setProgressShownOnStatusBar(boolean shown) {
        m_progressOnStatusBar = shown;
    }

    /** Runs the operation and returns when it has ended. */
    public void execute(Runnable operation) {
        final Thread worker = new Thread(operation, m_title == null ? "OpRequestUI" : m_title);
        worker.start();
        // Off the event thread there is no UI to keep responsive, so the caller simply blocks
        // until the worker ends.
        if (!SwingUtilities.isEventDispatchThread()) {
            join(worker);
            return;
        }
        final JDialog dialog = createDialog();
        final Timer timer = new Timer(m_delay, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The worker may end before the timer fires, and then the dialog never shows.
                if (worker.isAlive()) {
                    dialog.setVisible(true);
                }
            }
        });
        timer.setRepeats(false);
        timer.start();
        // A secondary loop lets execute block without freezing the event thread, because
        // loop.enter keeps dispatching events until exit is called.
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        new Thread(new Runnable() {
            public void run() {
                join(worker);
                // Cleanup runs on the event thread, where Swing components and the loop belong;
                // stopping the timer before disposing keeps a later tick from showing the dialog.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        timer.stop();
                        dialog.dispose();
                        loop.exit();
                    }
                });
            }
        }, "OpRequestUI-wait").start();
        // Returns only after the helper thread has called exit, which happens after the worker has
        // ended.
        loop.enter();
    }

    private JDialog createDialog() {
        JDialog dialog = new JDialog(m_owner, m_title, true);
        // Closing the window is ignored, so the dialog stays until the operation ends.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JLabel label = new JLabel(m_message);
        if (m_messageSize != null) {
            label.setPreferredSize(m_messageSize);
        }
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        dialog.getContentPane().setLayout(new BorderLayout(0, 8));
        ((javax.swing.JComponent) dialog.getContentPane()).setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        dialog.getContentPane().add(label, BorderLayout.NORTH);
        dialog.getContentPane().add(bar, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(m_owner);
        return dialog;
    }

    /**
     * Waits for the worker even through interrupts, then restores the interrupt flag so the caller
     * still sees it.
     */
    private static void join(Thread worker) {
        boolean interrupted = false;
        while (worker.isAlive()) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
