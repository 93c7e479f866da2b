package com.ralnoro.swing.login.visual.generic;

import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.swing.login.visual.CombinationResourceBundle;
import com.ralnoro.swing.login.visual.ImagePanel;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;

public final class GenericLogon
{
   // Record application wide logging information
   private static final Logger logger = Logger.getLogger(GenericLogon.class);

   // The resources used by the dialogs for labels etc.
   private CombinationResourceBundle crb;

   // The resources used for the logon dialogs
   private Frame frame;
   private Frame dummyFrame;
   private JDialog dialog;
   private ImageIcon splash;
   private ImageIcon titleIcon;
   private KeyListener keyListener;
   private ActionListener listener;
   private JButton okButton;
   private JButton cancelButton;
   private JButton helpButton;
   private ActionListener helpListener;
   private JTextField userField;
   private JPasswordField passwordField;
   private JComboBox domainField;
   private JLabel messageField;
   private PFSCredential value;

   /**
    * Create a generic logon dialog. The parent frame may be null, in which case the dialog is
    * top-level.
    * 
    * @param owner the parent frame to use for events.
    * @param locale the locale of the resources (null for the default locale)
    */
   public GenericLogon(Frame owner, Locale locale)
   {
      // A null locale falls back to the JVM default before the bundle named after this class is
      // loaded.
      if (locale == null)
         locale = Locale.getDefault();
      crb = new CombinationResourceBundle(ResourceBundle.getBundle(getClass().getName(), locale));

      // The Windows check is File.separatorChar being a backslash; elsewhere a null owner leaves
      // the dialog ownerless and dummyFrame stays null, which is how dispose() and show() tell
      // whether a dummy frame exists.
      if (owner == null && File.separatorChar == '\\') {
         // On Windows without an owner, a dummy parent frame is created. It is
         // disposed when the dialog goes away.
         owner = dummyFrame = new JFrame();
      }

      frame = owner;
      dialog = new JDialog(frame);

      // Create the window listener so that if the dialog is closed using the
      // deco for example, we don't leave any frames around.
      dialog.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent we) {
            dispose();
         }
      });

      keyListener = new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            switch (e.getKeyCode()) {
               case KeyEvent.VK_F1:
                  // helpButton is null unless a help listener was set before show(), so F1 does
                  // nothing without one.
                  if (helpButton != null) {
                     helpButton.doClick();
                  }
               break;
            }
         }

         public void keyTyped(KeyEvent e) {
            switch (e.getKeyChar()) {
               // Enter and Escape are handled in keyTyped by character, while F1 has no character
               // and so must be handled in keyPressed by key code.
               case KeyEvent.VK_ENTER:
                  okButton.doClick();
               break;

               case KeyEvent.VK_ESCAPE:
                  cancelButton.doClick();
               break;
            }
         }
      };

      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      listener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Retrieve the event source.
            Object source = e.getSource();

            // Dispatch the event based on the source.
            if (source == okButton) {
               okButtonPressed();
            } else if (source == cancelButton) {
               dispose();
            }
         }
      };

      // Any caret move in the user or password field re-evaluates whether OK may be enabled.
      CaretListener clistener = new CaretListener() {
         public void caretUpdate(CaretEvent e) {
            credentialsChanged();
         }
      };

      // Create all of the components.
      okButton = makeButton(crb.getString("ok.label.txt"));
      okButton.addActionListener(listener);
      cancelButton = makeButton(crb.getString("cancel.label.txt"));
      cancelButton.addActionListener(listener);

      // No help button set by default.
      helpButton = null;

      userField = new JTextField(10);
      userField.addCaretListener(clistener);
      addInternalBorder(userField, new EmptyBorder(0, 1, 0, 1));
      passwordField = new JPasswordField(10);
      passwordField.addCaretListener(clistener);
      addInternalBorder(passwordField, new EmptyBorder(0, 1, 0, 1));

      messageField = new JLabel();
      messageField.setHorizontalAlignment(SwingConstants.CENTER);
      messageField.setBorder(new EmptyBorder(5, 5, 0, 5));
   }

   /**
    * Add the given border to the component's internal border.
    * 
    * @param c target component
    * @param b border to add
    */
   private void addInternalBorder(JComponent c, Border b)
   {
      // The new border is placed inside the existing look-and-feel border rather than replacing
      // it. For example, a one-pixel left and right EmptyBorder adds padding inside the field's
      // outline.
      Border b1 = c.getBorder();
      if (b1 != null) {
         b = BorderFactory.createCompoundBorder(b1, b);
      }

      c.setBorder(b);
   }

   /**
    * Set the resource bundle to use for any visible elements.
    * 
    * @param rb the resources
    */
   public void setResourceBundle(ResourceBundle rb)
   {
      // Later lookups go through the combined bundle, so only labels created after this call use
      // the new resources.
      crb.setDelegateBundle(rb);
   }

   /**
    * Returns the dialog used to show logon results. This method is useful to change the icon of the
    * dialog.
    */
   public JDialog getDialog()
   {
      return dialog;
   }

   /**
    * Set the splash image shown on the dialog. If unset, image is not displayed.
    * 
    * @param url splash image resource
    */
   public void setSplashImageURL(URL url)
   {
      splash = url == null ? null : new ImageIcon(url);
   }

   /**
    * Set the title icon displayed in the task bar of the dialog.
    * 
    * @param url title icon
    */
   public void setTitleIconURL(URL url)
   {
      titleIcon = url == null ? null : new ImageIcon(url);
   }

   /**
    * Set action listener invoked when the user presses the help button. If the listener is not null,
    * the logon window automatically adds a help button activated by clicking or by pressing F1.
    * 
    * @param l listener to invoke when needed.
    */
   public void setLogonHelpListener(ActionListener l)
   {
      helpListener = l;
   }

   /**
    * Set the font to use for message text. You may also use setMessageStyle(Font,Color,Color) to
    * modify the colors used.
    * 
    * @param f the font to use (null to keep unchanged)
    */
   public void setMessageFont(Font f)
   {
      setMessageStyle(f, null, null);
   }

   /**
    * Set the font and colors to use for message text. If null values are specified, no change is made
    * to the existing font/color.
    * 
    * @param font the font to use (null to keep unchanged)
    * @param fg the foreground color to use (null to keep unchanged)
    * @param bg the background color to use (null to keep unchanged)
    */
   public void setMessageStyle(Font font, Color fg, Color bg)
   {
      if (font != null) {
         messageField.setFont(font);
      }

      if (fg != null) {
         messageField.setForeground(fg);
      }

      if (bg != null) {
         messageField.setBackground(bg);
      }
   }

   /**
    * Request credentials from user feedback using a dialog box. This method returns only when the
    * user has clicked OK/Cancel, or when the dialog is closed. Therefore, if it returns with a
    * non-null PFSCredential instance, the user has clicked OK. A null value means the user wants to
    * bypass logon (probably by clicking cancel). <br>
    * <br>
    * If the target name is <code>null</code>, the target is not visible on the dialog. If the array
    * of accepted domains is <code>null</code> or empty, no domain hint will be prompted to the user.
    * If only one domain is present in the array, it is used as the domain. If more than one domain
    * value are present, a combo box is used so the user may choose the appropriate domain. <br>
    * <br>
    * <p>
    * Developers need to be extremely cautious with the PFSCredential returned object in that the
    * <b>password is encoded</b>.
    * </p>
    * 
    * @param targetName the name of the target to display
    * @param message optional informative message (i.e. login failed the first time)
    * @param acceptedDomains the list of domains to choose as targets
    * @return the credential to use with other services (null if the user bypassed it)
    */
   public PFSCredential show(String targetName, String message, String[] acceptedDomains)
   {
      // By default, return value is null.
      value = null;

      // Clear up the message box.
      messageField.setText(message == null ? "" : message);
      messageField.setVisible(message != null);

      // Update the state of the OK button.
      credentialsChanged();

      // Create the components to add to the dialog.
      Container pane = dialog.getContentPane();
      // show() builds new panels on every call, so panels from an earlier call are removed first.
      pane.removeAll();
      pane.setLayout(new BorderLayout(0, 0));

      JLabel l;
      JTextField target,dom;
      JPanel p1, headerPanel;

      // Header panel.
      headerPanel = new JPanel();
      headerPanel.setLayout(new BorderLayout());
      p1 = new JPanel();
      p1.setLayout(new BorderLayout());
      if (splash != null) {
         ImagePanel imgPanel = new ImagePanel(splash.getImage());
         imgPanel.setFillHorizontal(true);
         imgPanel.setAnchor(SwingConstants.NORTH);
         p1.add(imgPanel, BorderLayout.CENTER);
      }
      p1.add(messageField, BorderLayout.SOUTH);
      headerPanel.add(p1, BorderLayout.CENTER);

      // Fields panel.
      List<JLabel> labels = new ArrayList<JLabel>();
      List<JComponent> fields = new ArrayList<JComponent>();

      if (targetName != null) {
         l = makeLabel(crb.getString("target.label.txt"));
         labels.add(l);
         target = new JTextField(targetName);
         addInternalBorder(target, new EmptyBorder(0, 1, 0, 1));
         target.setEditable(false);
         target.setFocusable(false);
         fields.add(target);
         l.setLabelFor(target);
      }

      // Check if a unique domain is desired or if a choice should be given.
      if (acceptedDomains == null || acceptedDomains.length == 0) {
         // A null domainField makes the credential's domain null.
         domainField = null;
      } else {
         // With one domain a combo box is still created, unshown, so okButtonPressed() can read
         // the domain from domainField in every case; the user sees a read-only text field without
         // a mnemonic.
         if (acceptedDomains.length == 1) {
            domainField = new JComboBox(acceptedDomains);
            domainField.setSelectedIndex(0);
            dom = new JTextField(acceptedDomains[0]);
            addInternalBorder(dom, new EmptyBorder(0, 1, 0, 1));
            dom.setEditable(false);
            dom.setFocusable(false);
            l = makeLabel(crb.getString("domain.label.txt"), false);
            labels.add(l);
            fields.add(dom);
            l.setLabelFor(dom);
         } else {
            domainField = new JComboBox(acceptedDomains);
            l = makeLabel(crb.getString("domain.label.txt"));
            labels.add(l);
            fields.add(domainField);
            l.setLabelFor(domainField);
         }
      }

      l = makeLabel(crb.getString("user.label.txt"));
      labels.add(l);
      fields.add(userField);
      l.setLabelFor(userField);
      l = makeLabel(crb.getString("password.label.txt"));
      labels.add(l);
      fields.add(passwordField);
      l.setLabelFor(passwordField);

      // Layout all the components on the panel.
      JPanel fieldPanel = new JPanel();
      // labels and fields are filled in pairs, so index i gives matching label and field in
      // columns 0 and 1 of row i.
      for (int i = 0; i < labels.size(); i++) {
         JLabel l2 = labels.get(i);
         JComponent c = fields.get(i);
         addTo(fieldPanel, l2, 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 8, 6, 12));
         // Only the field column has horizontal weight, so extra width goes to the fields and
         // labels keep their preferred width.
         addTo(fieldPanel, c, 1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 8));
      }

      // Create the buttons panel using a ButtonLayout manager.
      JPanel buttonPanel = setupButtonPanel();

      // Create the main panel.
      JPanel panel = new JPanel(new BorderLayout(5, 5));
      panel.add(headerPanel, BorderLayout.NORTH);
      JPanel fieldHolder = new JPanel(new BorderLayout(0, 0));
      fieldHolder.add(fieldPanel, BorderLayout.CENTER);
      panel.add(fieldHolder, BorderLayout.CENTER);
      panel.add(buttonPanel, BorderLayout.SOUTH);
      pane.add(panel, BorderLayout.CENTER);

      // Define the properties of the dialog.
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // A title set by a caller through getDialog() is kept; the resource title is used only when
      // none was set.
      if (dialog.getTitle() == null || dialog.getTitle().length() == 0) {
         dialog.setTitle(crb.getString("title.txt"));
      }
      // pack() must run after all panels are added so the dialog is sized to its final content;
      // setResizable(false) afterwards freezes that size.
      dialog.pack();
      dialog.setLocationRelativeTo(null);
      dialog.setModal(true);
      dialog.setResizable(false);

      // Add key listeners to the containers
      addKeyListener(pane, keyListener);

      // Compute the location of the dummy frame (if needed)
      if (dummyFrame != null) {
         frame.setTitle(dialog.getTitle());
         if (titleIcon != null) {
            frame.setIconImage(titleIcon.getImage());
         }
         Rectangle bounds = frame.getBounds();
         // The dummy frame is placed above the top of the screen (y is minus its width) so it is
         // visible enough to carry the title and icon without being seen.
         frame.setLocation(0, -bounds.width);
         frame.setVisible(true);
      }

      // Show the dialog as a modal dialog box.
      dialog.setVisible(true);

      // Wait until the dialog is no longer visible.
      while (dialog.isVisible()) {
         try {
            Thread.sleep(100);
         } catch (InterruptedException ex) {
            return null;
         }
      }

      // Return the result value.
      return value;
   }

   /**
    * Called when the contents of the credentials are changed by the user.
    */
   private void credentialsChanged()
   {
      // Enables the OK button if username and password are non-empty.
      boolean enableButton = userField.getText().trim().length() > 0 && passwordField.getPassword().length > 0;

      // Update the state of the ok button.
      okButton.setEnabled(enableButton);
   }

   /**
    * Called when the OK button is pressed. Validation of the fields occurs, and if they are valid,
    * the credential object is stored as the result.
    */
   private void okButtonPressed()
   {
      // Get the domain from the combo box
      String domain = null;
      if (domainField != null) {
         domain = (String) domainField.getSelectedItem();
      }

      // Trim the user.
      String user = userField.getText().trim();
      if (user.length() == 0) {
         showErrorMessage("error.nouser.txt", true);
         return;
      }

      // Get the password from the field.
      String pass = new String(passwordField.getPassword());
      if (pass.length() == 0) {
         showErrorMessage("error.nopass.txt", true);
         return;
      }

      try {
         // Encode password
         pass = SasPasswordString.encode(pass);
      } catch (SasPasswordEncodingException ex) {
         logger.error("Password encoding failed unexpectedly", ex);
         showErrorMessage("error.encoding.txt", true);
         return;
      }

      // Create credential to return as the results.
      value = new PFSCredential(user, pass, domain);

      // Close the dialog because everything completed successfully.
      dispose();
   }

   /**
    * Called to dispose of the logon dialog box when it is to be removed. This disposes the logon
    * window and the dummy frame, if any.
    */
   private void dispose()
   {
      // Free any resources needed by the dialog.
      dialog.dispose();
      // The dummy frame is only disposed when this class created it, never a frame supplied by the
      // caller.
      if (dummyFrame != null) {
         frame.dispose();
      }
   }

   /**
    * Add the given key listener to the given container and all of its children (recursively).
    * 
    * @param c the container to listen to keys
    * @param keyListener the listener to add
    */
   private void addKeyListener(Container c, KeyListener keyListener)
   {
      // Get the contents.
      int compCount = c.getComponentCount();
      Container container = null;

      for (int index = 0; index < compCount; index++) {
         // Every child is cast to Container; this holds for Swing components, which all extend
         // Container, but a plain AWT leaf component would throw a ClassCastException here.
         container = (Container) c.getComponent(index);
         container.removeKeyListener(keyListener);
         container.addKeyListener(keyListener);
         addKeyListener(container, keyListener);
      }
   }

   /**
    * Create the buttons contained at the bottom of the panel.<br>
    *
    * @return the buttons panel
    */
   private JPanel setupButtonPanel()
   {
      // Create a new panel.
      JPanel panel = new JPanel();

      // Set the panel layout to use the button layout manager.
      ButtonLayout layout = new ButtonLayout();
      panel.setLayout(layout);

      // The help button is rebuilt on each show(), so a listener must be set before show() to take
      // effect.
      if (helpListener != null) {
         // Create a new help button.
         helpButton = makeButton(crb.getString("help.label.txt"));
         helpButton.addActionListener(helpListener);

         // Add the buttons to the panel in the correct layout.
         panel.add(okButton, new Integer(10));
         panel.add(cancelButton, new Integer(10));
         panel.add(helpButton);
      } else {
         // No help button allowed.
         helpButton = null;

         // Add the buttons to the panel in the correct layout.
         panel.add(okButton, new Integer(10));
         panel.add(cancelButton);
      }

      JPanel combo = new JPanel(new BorderLayout(0, 5));
      combo.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
      combo.add(panel, BorderLayout.SOUTH);
      combo.setBorder(new EmptyBorder(0, 8, 8, 8));
      return combo;
   }

   /**
    * Helper method to add components to a parent using the constraints on the GridBagLayout
    * manager. If the parent doesn't have a GridBagLayout instance, a new one is created.
    * 
    * @param container the container to add the component
    * @param component the component to add
    * @param gridX the grid column to use
    * @param gridY the grid row to use
    * @param gridW the width of the component
    * @param gridH the height of the component
    * @param weightX the weight on the horizontal axis
    * @param weightY the weight on the vertical axis
    * @param anchor the anchoring positionning
    * @param fill the component resizing behaviour
    * @param insets insets to add around the component
    */
   private void addTo(final Container container, final Component component, final int gridX, final int gridY, final int gridW, final int gridH,
                      final double weightX, final double weightY, final int anchor, final int fill, final Insets insets)
   {
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = gridX;
      c.gridy = gridY;
      c.gridwidth = gridW;
      c.gridheight = gridH;
      c.anchor = anchor;
      c.fill = fill;
      c.weightx = weightX;
      c.weighty = weightY;
      // A null insets keeps the GridBagConstraints default of zero insets.
      if (insets != null) {
         c.insets = insets;
      }

      LayoutManager layout = container.getLayout();
      // Any other layout on the container is replaced by a new GridBagLayout on first use.
      if (!(layout instanceof GridBagLayout)) {
         layout = new GridBagLayout();
         container.setLayout(layout);
      }

      ((GridBagLayout) layout).setConstraints(component, c);
      container.add(component);
   }

   /**
    * Create a button with the given label. If the label contains a mnemonic marker, the marked
    * letter is used as the mnemonic for this button.
    *
    * @param s the label of the button
    * @return the newly created button
    */
   private JButton makeButton(String s)
   {
      JButton button = new JButton();

      String s1 = Util.getLabelWithoutMnemonic(s);
      button.setText(s1);
      int i = Util.getDisplayedMnemonicIndex(s);
      // A negative index means the label has no mnemonic marker, so no mnemonic is set.
      if (i > -1) {
         // If the character appears in the text, set its position and the
         // value in the button.
         button.setMnemonic(Util.getDisplayedMnemonic(s));
         button.setDisplayedMnemonicIndex(i);
      }
      return button;
   }

   /**
    * Create a label with the given text, using the mnemonic marked in the text if any.
    *
    * @param s text of the label (containing an optional mnemonic marker)
    * @return the new label
    */
   private JLabel makeLabel(String s)
   {
      return makeLabel(s, true);
   }

   /**
    * Create a label with the given text. If useMnemonic is set to true and the text contains a
    * mnemonic marker, the marked character is used as the displayed mnemonic of the label.
    *
    * @param s text of the label (containing an optional mnemonic marker)
    * @param useMnemonic true to enable the mnemonic
    * @return the new label
    */
   private JLabel makeLabel(String s, boolean useMnemonic)
   {
      JLabel label = new JLabel();

      String s1 = Util.getLabelWithoutMnemonic(s);
      label.setText(s1);
      if (useMnemonic) {
         int i = Util.getDisplayedMnemonicIndex(s);
         if (i > -1) {
            // If the character appears in the text, set its position and the
            // value in the label.
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
            label.setDisplayedMnemonicIndex(i);
         }
      }
      return label;
   }

   /**
    * Show an error message using the given key.
    *
    * @param key key to the message
    * @param useParent use the logon dialog as parent or not
    */
   private void showErrorMessage(final String key, final boolean useParent)
   {
      // With useParent false the message box has no owner and is centered on the screen rather
      // than over the logon dialog.
      JOptionPane.showMessageDialog(useParent ? dialog : null, crb.getString(key), crb.getString("error.dialog.title.txt"), JOptionPane.ERROR_MESSAGE);
   }
}
