/*
 * Base class for the application's internal frames. It supplies empty command hooks, optional drop
 * support through EMDropTargetAdapter, and a closing step that hides the frame and selects another
 * visible one. Its dispose removes listeners, key maps and the UI both before and after the
 * superclass dispose, so the frame keeps no references. A single static mainFrame is shared by all
 * instances.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

abstract public class EMInternalFrame extends JInternalFrame {
    private static final long serialVersionUID = 356948934763829443L;
    
    /**
     * Shared by every frame; the dispose of any frame sets it back to null.
     */
    public static JFrame mainFrame=null;

   private DropTarget dropTarget;
   private DropTargetListener m_dtl;
   private Vector m_itemListeners = new Vector();

   public EMInternalFrame()
   {
      this("", true, true, true, true);
   }

   public EMInternalFrame (String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
   {
      super(title, resizable, closable, maximizable, iconifiable);
      // On closing, the frame is hidden first so it is skipped, and the first visible frame on the
      // desktop is selected. If selecting one frame throws, the loop moves on to the next.
      addInternalFrameListener(new InternalFrameAdapter()
                               {
                                public void internalFrameClosing(InternalFrameEvent e)
                                {
                                    
                                    e.getInternalFrame().setVisible(false);
                                    // select the first remaining visible frame
                                    JInternalFrame frames[] = Main.window.getDesktop().getAllFrames();
                                    for(int i=0; i< frames.length; i++) {
                                        if(frames[i].isVisible()) {
                                            try {
                                                frames[i].setSelected(true);
                                                break;
                                            }catch(Exception exp) {}
                                        }
                                    }
                                   
                                }
                               });
   }

   /**
    * The command hooks in this class do nothing; subclasses override the ones they support.
    */
   public void clearAll()
   {
   }

   public void copy()
   {
   }

   /**
    * Detaches the drop target and removes every focus, key, mouse and internal-frame listener.
    * After super.dispose it clears the children, the action and input maps and the UI.
    * m_itemListeners is null afterwards, so the frame must not be used after this call.
    */
   public void dispose() {
       if ( null != dropTarget ) {
           dropTarget.setComponent(null);
           dropTarget.removeDropTargetListener( m_dtl );
        }
       m_dtl = null;
       dropTarget = null;
       if(m_itemListeners != null)
          m_itemListeners.clear();
       m_itemListeners = null;
       resetKeyboardActions();
       EventListener[] listeners = null;
       listeners = getListeners(FocusListener.class);
       for(int i=0; i< listeners.length; i++) {
           removeFocusListener((FocusListener)listeners[i]);
       }
       listeners = getListeners( KeyListener.class );
       for(int i=0; i< listeners.length; i++) {
           removeKeyListener((KeyListener)listeners[i]);
       }
       listeners = getListeners( MouseListener.class );
       for(int i=0; i< listeners.length; i++) {
           removeMouseListener((MouseListener)listeners[i]);
       }
       InternalFrameListener[] frameListeners = getInternalFrameListeners();
       if(frameListeners != null) {
           for(int i=0; i < frameListeners.length; i++) {
               removeInternalFrameListener(frameListeners[i]);
           }
       }
       
       super.dispose();
       removeAll();
       
       getActionMap().clear();
       InputMap m = null;
       m = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
       if(m != null)
          m.clear();
       m = getInputMap(JComponent.WHEN_FOCUSED);
       if(m != null)
          m.clear();
       m = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
       if(m != null)
          m.clear();
       setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, null);
       setInputMap(JComponent.WHEN_FOCUSED, null);
       setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
       setUI(null);
       frameIcon = null;
       desktopIcon = null;
       rootPane = null;
       setMainFrame(null);
   }

   /**
    * Always returns null here. getDropTarget returns the target created by setEMDropTarget, or
    * null before that call and after dispose.
    */
   public Component getDndDropTarget() {return null;}
   public DropTarget getDropTarget() { return dropTarget; }
   public void paste()
   {
   }

   public void performUpdate()
   {
   }

   public void print()
   {
   }

   public void printPreview()
   {
   }

   public void redo()
   {
   }

   public void run()
   {
   }

   public void saveAs()
   {
   }

   public void selectAll()
   {
   }

   /**
    * Makes c a drop target handled by a new EMDropTargetAdapter; a null component is ignored. A
    * failure to attach the listener is only printed.
    */
   public void setEMDropTarget (Component c)
    {
       if (c == null)
           return;
       
       m_dtl = new EMDropTargetAdapter();
        dropTarget = new DropTarget();
        dropTarget.setComponent(c);
        try
        {
            dropTarget.addDropTargetListener(m_dtl);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public void undo()
   {
   }

   public void update()
   {
   }
   
   
    public static void setMainFrame(JFrame newMainFrame) {
        mainFrame = newMainFrame;
    }
}
