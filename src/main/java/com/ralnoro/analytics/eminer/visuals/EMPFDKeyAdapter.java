/*
 * Key handler for the diagram view: the copy keystroke runs NodeAction.COPY, F6 moves focus to the
 * property sheet, and Ctrl+Tab moves focus to the project tree.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.graphics.components.pfd.PFDKeyAdapter;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class EMPFDKeyAdapter extends PFDKeyAdapter
{
   /**
    * Key codes are read from the keystroke strings in the resource bundle, so changing a shortcut
    * there changes which key triggers it. Modifiers in the string are dropped by getKeyCode.
    */
   protected static final int COPY = KeyStroke.getKeyStroke(RB.getString("menus.main.copy.keystroke.txt")).getKeyCode();
   protected static final int CUT = KeyStroke.getKeyStroke(RB.getString("menus.main.cut.keystroke.txt")).getKeyCode();
   protected static final int DELETE = KeyStroke.getKeyStroke(RB.getString("menus.main.delete.keystroke.txt")).getKeyCode();
   protected static final int PASTE = KeyStroke.getKeyStroke(RB.getString("menus.main.paste.keystroke.txt")).getKeyCode();

   public void keyPressed(KeyEvent e)
   {
       KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

      final int code = e.getKeyCode();

      if (code == COPY)
         NodeAction.COPY.execute();
      if(code == KeyEvent.VK_F6) { //go to property sheet
          PropertySheet ps = Main.window.getPropertySheetInstance();
          focusManager.focusNextComponent(ps);
          ps.requestFocus();                   
          // Selects the single row at index 1 of the sheet.
          ps.getSelectionModel().setSelectionInterval(1, 1);                                    
          // The event is consumed before returning so that the key is not handled further.
          e.consume();
          return;
      }
      else if(code == KeyEvent.VK_TAB && e.isControlDown()) { //go to project tree
          ProjectTree pt = Main.window.getProjectTreeInstance();
          focusManager.focusNextComponent(pt);
          pt.requestFocus();          
          e.consume();
          return;
      }
   }


}
