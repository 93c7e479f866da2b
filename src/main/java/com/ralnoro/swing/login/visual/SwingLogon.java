package com.ralnoro.swing.login.visual;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.swing.login.AuthenticationMethod;
import com.ralnoro.swing.login.LogonConstants;
import com.ralnoro.swing.login.LogonUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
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
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;

/**
 * The <code>SwingLogon</code> class is a Swing based implementation of a
 * login dialog used to prompt the user for authentication information.
 * <p>
 * Entered values can be remembered between runs using the
 * <code>java.util.prefs</code> package. Labels and messages can be overridden
 * by supplying a resource bundle through {@link #setResourceBundle}.
 * </p>
 */
public final class SwingLogon
{
    /********************************************************** 
     * CONSTANTS 
     ***********************************************************/
    private static final String PERSISTENCE_KEY_DELIMITER = "."; //$NON-NLS-1$

    private static final ImageIcon BLANK_ICON = new ImageIcon(LogonConstants.BLANK_ICON);

    private static final ImageIcon WARN_ICON = new ImageIcon(LogonConstants.WARNING_ICON);

    private static final Logger logger = Logger.getLogger(SwingLogon.class);

    private static final int DESCRIPTION_LINES = 2;

    private static final int MESSAGE_LINES = 2;

    private static final String PERSISTENCE_KEY_USER = "user";

    private static final String PERSISTENCE_KEY_PASSWORD = "password";

    private static final String PERSISTENCE_KEY_ENVIRONMENT = "environment";

    private static final String PERSISTENCE_KEY_IWA = "iwa";

    private static final Set<AuthenticationMethod> DEFAULT_SUPPORTED_METHODS = EnumSet.of(AuthenticationMethod.CREDENTIAL,
                    AuthenticationMethod.IWA);

    /********************************************************** 
     * PRIVATE _ROOT VARIABLES 
     ***********************************************************/
    /**
     * Flag to indicate whether the preferences stuff will be used even if
     * working in a Swing environment.
     */
    private boolean useMemory;

    /**
     * Flag to indicate whether username and password values will be cleared when
     * the environment changes.
     */
    private boolean clearOnChange;

    /********************************************************** 
     * GLOBAL VARIABLES 
     ***********************************************************/
    /**
     * Return status of the logon dialog
     */
    private boolean success = false;

    /**
     * Multiple locale resource bundle
     */
    private CombinationResourceBundle crb;

    /**
     * Action listener that implements the default behaviors for the visual
     * components
     */
    private ActionListener listener;

    /**
     * KEY listener that implements the default behaviors for the visual
     * components
     */
    private KeyListener keyListener;

    /**
     * Frame used as parent of Logon dialog
     */
    private Frame frame;

    /**
     * Dummy frame used to avoid Windows Explorer floating a Logon window onto
     * the task bar.
     */
    private Frame dummyFrame;

    /**
     * Dialog used as Logon dialog
     */
    private JDialog dialog;

    /**
     * Icon used in the login dialog interior above the prompts
     */
    private ImageIcon splash;

    /**
     * Image used as the title icon for the Logon frame
     */
    private ImageIcon titleIcon;

    /**
     * Default button used if the ENTER key is pressed (OK button)
     */
    private JButton okButton;

    /**
     * Default button used if the ESCAPE key is pressed (CANCEL button)
     */
    private JButton cancelButton;

    /**
     * Logon companion class that implements the login decisions for Swing
     * authentication processes
     */
    private SwingLogonHandler handler;

    /**
     * TextBox used for Username data entry
     */
    private JTextField userField;

    /**
     * TextBox used for Password data entry
     */
    private JPasswordField passwordField;

    /**
     * CheckBox used for the remember password selection
     */
    private JCheckBox rememberField;

    /**
     * CheckBox used for IWA selection
     */
    private JCheckBox iwaField;

    /**
     * JIT help popup displayed when remember password is possibly not allowed
     */
    private JLabel jitHelpRememberIcon;

    /**
     * JIT help popup displayed when IWA information is available for the
     * selected environment
     */
    private JLabel jitHelpIWAIcon;

    /**
     * Message area icon displayed for Environments with authentication that
     * won't allow Username and/or Password information
     */
    private JLabel messageIcon;

    /**
     * ComboBox used for Environment selection
     */
    private JComboBox environmentField;

    /**
     * Environment selected by the user
     */
    private int selected;

    /**
     * List of Environments available to the Logon. NOTE: At least one
     * environment must be present in the list
     */
    private Environment[] environments;

    /**
     * Flag to allow the Logon to provide password remember code when possible.
     * Default = true
     */
    private boolean rememberPasswordEnabled = true;

    /**
     * Flag to allow the Logon to display the Environment description field for
     * the selected item.
     */
    private boolean environmentDescriptionsEnabled = true;

    /**
     * Flag to allow the Logon to display a tooltip in the dropdown list of the
     * environment combo box
     */
    private boolean environmentTooltipsEnabled = true;

    /**
     * Collection of allowable Environments where we can cache passwords,
     * indexed by Environment. Null - the support is unknown; Non Null -
     * caller has provided values for some or all of the environments in the
     * list: true means you can cache passwords, missing or false means you
     * can't. Initialized in setRememberPasswordSupportMap() method of this
     * class
     */
    private Map<Environment, Boolean> rememberPasswordSupported = null;

    /**
     * Collection of allowable authentication methods for each Environment,
     * indexed by Environment. Null - no map was provided; default to the normal
     * behavior: everything is available.
     */
    private Map<Environment, Set<AuthenticationMethod>> authenticationMethodsSupported = null;

    /**
     * The environment preferred by the end user, typically at runtime. This
     * environment will be pre-selected in the list
     */
    private String preferredEnvironment = null;

    /**
     * Preferences handler to store cached items between runs
     */
    private final Preferences prefs;

    /**
     * Scroll pane used for the environment description scrolling
     */
    private JScrollPane descriptionScroll;

    /**
     * Text area used for the environment description message
     */
    private JTextPane descriptionField;

    /**
     * Preset height of environment description stuff
     */
    private final int descriptionHeight;

    /**
     * Preset height of message stuff
     */
    private final int messageHeight;

    /**
     * Scroll pane used for the environment supplemental warnings
     */
    private JScrollPane messageScroll;

    /**
     * Text area used to display warning messages
     */
    private JTextPane messageField;

    /**
     * Runnable task used to perform delayed scroll-to-top applications
     */
    private Runnable scrollToTop;

    /**
     * The <code>Locale</code> used for NLS on the labels and components.
     */
    private final Locale locale;

    /********************************************************** 
     * CONSTRUCTOR AND INITIALIZATION 
     ***********************************************************/
    /**
     * Build the Swing Logon object.
     * 
     * @param frame An optional Frame object (can be null)
     * @param handler The SwingLogonHandler that enables details to be given to
     *            the Logon engine
     * @param locale The <code>Locale</code> to use, or null for the default
     *            <code>Locale</code>
     */
    public SwingLogon(Frame frame, SwingLogonHandler handler, Locale locale)
    {
        super();

        // Remember the frame, handler, and locale
        this.frame = frame;
        this.handler = handler;
        // This locale drives both the resource bundle and the environment texts in the combo
        // renderer.
        this.locale = ((locale == null) ? Locale.getDefault() : locale);

        // Set a default for clearOnChange
        this.clearOnChange = true;

        // Build the localization manager
        crb = new CombinationResourceBundle(ResourceBundle.getBundle(getClass().getName(), this.locale));

        // Init the preferences store
        prefs = Preferences.userNodeForPackage(getClass());

        // If a frame was not provided by the caller, a parent may be needed to
        // avoid having the dialog appear on the task bar.
        if (frame == null)
        {
            // Windows thinks that we should go to the task bar if frame is
            // null, so let's construct a dummy frame that isn't visible.
            if (File.separatorChar == '\\')
            {
                // The dummy frame becomes this.frame, so dispose() disposes it together with the
                // dialog. It is only created when the path separator is a backslash.
                dummyFrame = new JFrame();
                this.frame = dummyFrame;
            }
        }

        // Create the dialog strictly for the caller's Frame
        dialog = new JDialog(this.frame);

        // Set up our window event listener for the GUI
        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent we)
            {
                // This also disposes the dummy frame. success is left false.
                dispose();
            }
        });

        // Set up the unified KeyListener
        keyListener = new KeyAdapter()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
                // This compares typed characters with VK_ENTER and VK_ESCAPE. That works because
                // those key codes equal the '\n' and escape character values.
                switch (e.getKeyChar())
                {
                    case KeyEvent.VK_ENTER:
                    {
                        // doClick routes through the same ActionListener as a mouse click.
                        okButton.doClick();
                        break;
                    }

                    case KeyEvent.VK_ESCAPE:
                    {
                        cancelButton.doClick();
                        break;
                    }

                    default:
                    {
                        // Ignore other keys
                        break;
                    }
                }
            }
        };

        // Dispose of the dialog when it is closed
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // No environment has been selected yet
        selected = -1;

        // Event handling here
        listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object source = e.getSource();
                // One listener serves three sources, told apart by identity.
                if (source == okButton)
                {
                    okButtonPressed();
                }
                else if (source == cancelButton)
                {
                    dispose();
                }
                else if (source == environmentField)
                {
                    selectionChanged();
                }
            }
        };

        // More event handling here
        CaretListener clistener = new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                credentialsChanged();
            }
        };

        // Even more event handling here
        ActionListener iwaListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                iwaSelectorChanged();
            }
        };

        // Replacement dialog construction here
        // Push buttons...
        okButton = makeButton(crb.getString("SwingLogon.Logon.Label.txt"));
        okButton.addActionListener(listener);
        cancelButton = makeButton(crb.getString("SwingLogon.Cancel.Label.txt"));
        cancelButton.addActionListener(listener);

        // Line entry fields...
        userField = new JTextField(10);
        userField.addCaretListener(clistener);
        // The look-and-feel border is kept on the outside, with one pixel of padding added inside
        // on the left and right.
        addInternalBorder(userField, new EmptyBorder(0, 1, 0, 1));

        passwordField = new JPasswordField(10);
        passwordField.addCaretListener(clistener);
        addInternalBorder(passwordField, new EmptyBorder(0, 1, 0, 1));

        // Additional optional stuff...
        // Remember the password
        rememberField = new JCheckBox(crb.getString("SwingLogon.Remember.Label.txt"));

        // Require IWA as the authentication type
        iwaField = new JCheckBox(crb.getString("SwingLogon.UseIWA.Label.txt"));
        iwaField.addActionListener(iwaListener);

        // Help icon(s)...
        jitHelpRememberIcon = new JLabel(new ImageIcon(LogonConstants.JIT_HELP_ICON));
        jitHelpIWAIcon = new JLabel(new ImageIcon(LogonConstants.JIT_HELP_ICON));

        // Message area...
        messageIcon = new JLabel(BLANK_ICON);
        messageIcon.setVerticalAlignment(SwingConstants.TOP);
        messageIcon.setBorder(new EmptyBorder(0, 0, 0, 6));
        messageField = new JTextPane();
        // This pane is replaced in show(). scrollToTop reads the field at run time rather than
        // capturing this instance.
        messageScroll = new JScrollPane(messageField);

        // Description message area...
        descriptionField = new JTextPane();
        descriptionScroll = new JScrollPane(descriptionField);

        // Environment selector...
        environmentField = new JComboBox();
        environmentField.addActionListener(listener);

        // The default run for scrolling the all above fields/areas to the top.
        scrollToTop = new Runnable()
        {
            public void run()
            {
                descriptionScroll.getVerticalScrollBar().setValue(0);
                messageScroll.getVerticalScrollBar().setValue(0);
            }
        };

        /*
         * Calculate the correct size of the environment description field.
         */
        FontMetrics fm = descriptionField.getFontMetrics(descriptionField.getFont());
        // The height is measured once with the text pane's initial font. For example, a font
        // height of 16 gives 2 × 16 = 32 pixels.
        descriptionHeight = DESCRIPTION_LINES * fm.getHeight();

        /*
         * Calculate the correct size of the message field.
         */
        fm = messageField.getFontMetrics(messageField.getFont());
        messageHeight = MESSAGE_LINES * fm.getHeight();

        // These set the defaults. Callers may change them any time before show().
        setDialogMemoryEnabled(true);
        setRememberPasswordAllowed(true);
    }

    /**
     * Safe addition of a border to a Swing component (preserves any external
     * border)
     * 
     * @param c JComponent to set the border of
     * @param b Border object to set
     */
    private void addInternalBorder(JComponent c, Border b)
    {
        Border b1 = c.getBorder();

        if (b1 != null)
        {
            // Compound the border with the previous one
            b = BorderFactory.createCompoundBorder(b1, b);
        }

        c.setBorder(b);
    }

    /*
     * Allows the Logon dialog to grab the resource bundle from any application
     * that might need to use its own variant of the default resources
     */
    public void setResourceBundle(ResourceBundle rb)
    {
        crb.setDelegateBundle(rb);
    }

    /**
     * Enable (the default) or disable the use of the preference-based memory
     * engine.
     * 
     * @param enabled true - use preferences for memory, false - don't
     */
    public void setDialogMemoryEnabled(boolean enabled)
    {
        useMemory = enabled;
    }

    /**
     * Enable (the default) or disable the use of block descriptions in the
     * dialog.
     * 
     * @param enabled true - use environment descriptions, false - don't
     */
    public void setEnvironmentDescriptionsEnabled(boolean enabled)
    {
        environmentDescriptionsEnabled = enabled;
    }

    /**
     * Enable (the default) or disable the methods for displaying tooltips in
     * this dialog.
     * 
     * @param enabled true - use environment tooltips, false - don't
     */
    public void setEnvironmentTooltipsEnabled(boolean enabled)
    {
        environmentTooltipsEnabled = enabled;
    }

    /**
     * Enable or disable the remember password feature globally. DEFAULT=true.
     * CONSIDER: Do we need to push this down to the environment objects instead
     * -- would be more consistent?
     */
    public void setRememberPasswordAllowed(boolean allowed)
    {
        rememberPasswordEnabled = allowed;
    }

    /**
     * Enable or disable the environment selection capability. DEFAULT=true.
     */
    public void setEnvironmentSelectionAllowed(boolean allowed)
    {
        environmentField.setEnabled(allowed);
    }

    /**
     * Set an image to be display on the Logon dialog below the title bar. This
     * may enhance recognition of the logon engine.
     * 
     * @param url URL to source location
     */
    public void setSplashImageURL(URL url)
    {
        splash = url == null ? null : new ImageIcon(url);
    }

    /**
     * Set the image to be used on the title bar of the Logon dialog. This may
     * enhance recognition of the logon engine.
     * 
     * @param url URL to source location
     */
    public void setTitleIconURL(URL url)
    {
        titleIcon = url == null ? null : new ImageIcon(url);
    }

    /**
     * Get the value of the user name entered into the dialog
     * 
     * @return String
     */
    public String getUserValue()
    {
        String value = null;

        if (userField != null)
        {
            value = userField.getText();
        }

        return value;
    }

    /**
     * Get the value of the password data entered into the dialog.
     * 
     * @return String with the encoded password value.
     */
    public String getPasswordValue()
    {
        String value = null;

        if (passwordField != null)
        {
            // The result is the encoded form, not the clear text, and it is null if encoding
            // fails. An empty field is encoded as well.
            value = new String(passwordField.getPassword());

            if (value != null)
            {
                try
                {
                    value = SasPasswordString.encode(value);
                }
                catch (SasPasswordEncodingException e)
                {
                    logger.debug("Password encoding failure.", e);
                    value = null;
                }
            }
        }

        return value;
    }

    /**
     * Get the value of the data entered into the IWA checkbox.
     * 
     * @return boolean true if checked, false if not
     */
    public boolean isIWASelected()
    {
        return iwaField.isSelected();
    }

    /**
     * Get a handle directly to the JDialog object that represents the Logon
     * dialog window: use with care.
     * 
     * @return JDialog representing the Logon interface.
     */
    public JDialog getDialog()
    {
        return dialog;
    }

    /**
     * Initialize the dialog and make it visible. Function call blocks until the
     * dialog is dismissed.
     * 
     * @return true if the logon was committed successfully
     */
    public boolean show()
    {
        // Run before building the layout so the OK button already reflects the current field
        // contents.
        credentialsChanged();

        // Apply all restrictions and default states
        applyControlConstraints(null);

        // Set up a container for the dlg
        Container c = dialog.getContentPane();
        // The content is rebuilt from scratch, so show() can be called again without duplicating
        // rows.
        c.removeAll();
        c.setLayout(new BorderLayout());

        /*
         * Create the image region if a splash image is given.
         */
        JPanel imagePanel = null;
        if (splash != null)
        {
            imagePanel = new JPanel();
            imagePanel.setLayout(new BorderLayout());

            ImagePanel splashPanel = new ImagePanel(splash.getImage());
            splashPanel.setFillHorizontal(true);
            splashPanel.setFillVertical(false);
            splashPanel.setAnchor(1);

            JPanel p2 = new JPanel();
            p2.setLayout(new BorderLayout(0, 0));
            p2.add(splashPanel, BorderLayout.CENTER);

            imagePanel.add(p2, BorderLayout.CENTER);
        }

        // Build the list of left-side and right-side field containers
        List labels = new ArrayList();
        List fields = new ArrayList();

        // Build the environment selector field
        environmentField.setEditable(false);
        environmentField.setRenderer(new EnvironmentComboBoxRenderer());
        JLabel l = makeLabel(crb.getString("SwingLogon.Environment.Label.txt"));
        labels.add(l);
        fields.add(environmentField);
        l.setLabelFor(environmentField);

        /*
         * If descriptions are enabled for the initial screen, create the
         * their scrolling container and the row that needs to be in the grid.
         */
        if (environmentDescriptionsEnabled)
        {
            descriptionField.setEditable(false);
            descriptionField.setOpaque(false);
            descriptionField.setBorder(null);
            descriptionField.setBackground(null);

            // Add another row to the label column
            l = makeLabel("");
            labels.add(l);

            // Create a scrolling container for the description
            descriptionScroll = new JScrollPane(descriptionField);

            // Make it larger
            descriptionScroll.setPreferredSize(new Dimension(7, descriptionHeight));

            // Remove the (default) border
            descriptionScroll.setBorder(null);

            // Set the scroll bars
            descriptionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            descriptionScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

            // Add it to the field column
            fields.add(descriptionScroll);
            l.setLabelFor(descriptionScroll);
        }

        // If IWA is to be available, add the field
        if (LogonConstants.IWA_AVAILABLE)
        {
            // Create and add to the column
            labels.add(null);
            // The text is read again from the bundle here, so a delegate bundle set after
            // construction takes effect.
            iwaField.setText(crb.getString("SwingLogon.UseIWA.Label.txt"));
            String tip = crb.getString("SwingLogon.UseIWA.Tip.txt");

            // Panel holding the checkbox plus help icon
            JPanel p = new JPanel();
            p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            p.add(iwaField);
            p.add(jitHelpIWAIcon);
            iwaField.setToolTipText(tip);
            jitHelpIWAIcon.setToolTipText(tip);
            p.setToolTipText(tip);

            fields.add(p);
        }

        // Add field and label for user name
        l = makeLabel(crb.getString("SwingLogon.User.Label.txt"));
        labels.add(l);
        fields.add(userField);
        l.setLabelFor(userField);

        // Add password field and label
        l = makeLabel(crb.getString("SwingLogon.Password.Label.txt"));
        labels.add(l);
        fields.add(passwordField);
        l.setLabelFor(passwordField);

        // If remember is possible, add a checkbox and tooltip
        if (useMemory && rememberPasswordEnabled)
        {
            // Put some space between the items and the checkbox
            labels.add(Box.createVerticalStrut(1));

            // Don't know if the user can remember passwords, so provide a JIT
            // tooltip here
            if (rememberPasswordSupported == null)
            {
                rememberField.setText(crb.getString("SwingLogon.Unsure.Remember.Label.txt"));
                String tip = crb.getString("SwingLogon.Unsure.Remember.Tip.txt");

                // Panel holding the checkbox plus help icon
                JPanel p = new JPanel();
                p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                p.add(rememberField);
                p.add(jitHelpRememberIcon);
                rememberField.setToolTipText(tip);
                jitHelpRememberIcon.setToolTipText(tip);
                p.setToolTipText(tip);

                fields.add(p);
            }
            // Add password remember selector
            else
            {
                rememberField.setText(crb.getString("SwingLogon.Remember.Label.txt"));
                rememberField.setToolTipText(null);
                fields.add(rememberField);
            }
        }

        // Set the message area in place
        messageField.setEditable(false);
        messageField.setOpaque(false);
        messageField.setBorder(null);
        messageField.setBackground(null);
        messageScroll = new JScrollPane(messageField);

        // Make it larger
        messageScroll.setPreferredSize(new Dimension(7, messageHeight));

        // Remove the (default) border
        messageScroll.setBorder(null);

        // Set the scroll bars
        messageScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        messageScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // Create the actual message area and add to right-side container list
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BorderLayout());

        // Add the status icon
        messagePanel.add(messageIcon, BorderLayout.WEST);

        // Add the scrolling container
        messagePanel.add(messageScroll, BorderLayout.CENTER);

        // Add the message panel to the column
        labels.add(null);
        fields.add(messagePanel);

        /*
         * Create the main portion of the dialog, enclosing the various fields
         * created above and put the panel into the frame.
         */
        JPanel fieldPanel = new JPanel();

        // gridy equals the list index, so the row order is the order in which entries were added
        // above.
        for (int i = 0; i < labels.size(); i++)
        {
            JComponent label = (JComponent) labels.get(i);
            JComponent field = (JComponent) fields.get(i);

            if (label != null)
            {
                // Add the label and field together in a row
                addTo(fieldPanel, label, 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 8, 6, 12));
                addTo(fieldPanel, field, 1, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 8));
            }
            else
            {
                // Add the field across both columns
                addTo(fieldPanel, field, 0, i, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 6, 8));
            }
        }

        /*
         * Build the button panel
         */
        JPanel buttonPanel = new JPanel();
        ButtonLayout layout = new ButtonLayout();
        buttonPanel.setLayout(layout);
        buttonPanel.add(okButton, Integer.valueOf(10));
        buttonPanel.add(cancelButton);

        /*
         * Take the button panel and add it to the main container along with a
         * separator and a border
         */
        JPanel combo = new JPanel(new BorderLayout(0, 5));
        combo.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
        combo.add(buttonPanel, BorderLayout.SOUTH);
        combo.setBorder(new EmptyBorder(0, 8, 8, 8));

        /*
         * Create the main panel to hold all the prompts.
         */
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        if (imagePanel != null)
        {
            panel.add(imagePanel, BorderLayout.NORTH);
        }
        JPanel fieldHolder = new JPanel(new BorderLayout(0, 0));
        fieldHolder.add(fieldPanel, BorderLayout.NORTH);
        panel.add(fieldHolder, BorderLayout.CENTER);
        panel.add(combo, BorderLayout.SOUTH);

        // Set it in the dialog and box it up
        c.add(panel, BorderLayout.CENTER);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // A title set by the caller through getDialog() is kept.
        if (dialog.getTitle() == null)
        {
            dialog.setTitle(crb.getString("SwingLogon.Title.txt"));
        }
        // The dialog is packed before centring, because setLocationRelativeTo(null) needs the
        // final size to centre it on the screen.
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // Being modal, setVisible below blocks until the dialog is disposed.
        dialog.setModal(true);
        dialog.setResizable(false);

        /*
         * Add the key listener to the container.
         */
        addKeyListener(c, keyListener);

        /*
         * Special handling for Windows: show the dummy frame off screen so the
         * task bar entry carries the dialog's title and icon.
         */
        if (dummyFrame != null)
        {
            // Here frame is the dummy frame, so its title and icon are what the task bar shows.
            frame.setTitle(dialog.getTitle());

            if (titleIcon != null)
            {
                frame.setIconImage(titleIcon.getImage());
            }

            Rectangle bounds = frame.getBounds();
            frame.setLocation(0, -bounds.width);
            // The dummy frame must be visible before the modal dialog, since dialog.setVisible
            // does not return until dismissal.
            frame.setVisible(true);
        }

        /*
         * Run and return the status to the caller.
         */
        dialog.setVisible(true);

        // This is false unless commit returned true. Cancel, Escape and closing the window all
        // leave it false.
        return success;
    }

    /**
     * Handle environment selection changes
     */
    private void selectionChanged()
    {
        // Get the environment that the user selected here
        Environment e = environments[environmentField.getSelectedIndex()];

        // If the selection has changed, clear away the user name and password
        if (selected != environmentField.getSelectedIndex())
        {
            // Mark the new environment index
            selected = environmentField.getSelectedIndex();

            // Display the environment description
            descriptionField.setText(e.getBlockDescription(locale));

            // Scroll the description and/or message areas to the top using a
            // delayed run
            SwingUtilities.invokeLater(scrollToTop);

            // Check if we clear on change
            if (clearOnChange)
            {
                // First, clear the uid and password for the change
                userField.setText("");
                // The fields are cleared before restoreState, so any saved values for the new
                // environment win. With clearOnChange off, the previous values carry over unless
                // saved state replaces them.
                passwordField.setText("");

                // Reset the remember password and use IWA flags
                rememberField.setSelected(false);
                iwaField.setSelected(false);
            }

            // Restore the last saved state if possible
            restoreState(e);

            // Tell the handler an environment has been selected
            handler.environmentSelected(this, e);
        }

        // Make sure the desired states are all enforced, even if the
        // selection has not changed
        applyControlConstraints(e);

        // Finally, be sure that any IWA selection is applied to...
        iwaSelectorChanged();
    }

    /**
     * Handle completion of credentials information (user name and/or password
     * data)
     */
    private void credentialsChanged()
    {
        // If user name and password are non-zero in length, enable the OK
        // button, or if IWA flag is set, that's OK too
        boolean enableButton = ((userField.getText().trim().length() > 0 && passwordField.getPassword().length > 0) || (iwaField.isSelected()));
        // The user name is trimmed for this test but the password is not. A user of "  " does not
        // count, while a password of " " does. A checked IWA box enables the button with both
        // fields empty.
        okButton.setEnabled(enableButton);
    }

    /**
     * Handle completion of an IWA selection. If IWA is selected, disable the
     * user name, password and remember password fields.
     */
    private void iwaSelectorChanged()
    {
        // The combo must have a selection. An index of -1 throws here.
        Environment env = environments[environmentField.getSelectedIndex()];

        /*
         * The field states only depend on the IWA checkbox when credentials
         * are allowed for this environment.
         */
        Set<AuthenticationMethod> allowedMethods = getSupportedAuthenticationMethods(env);

        // When credentials are not allowed, the field states are left as applyControlConstraints
        // set them, and only the OK button is updated.
        if (allowedMethods.contains(AuthenticationMethod.CREDENTIAL))
        {
            /*
             * We need an object to represent the value of the remember password
             * support.
             */
            Boolean canRememberPassword = true;
            if (rememberPasswordSupported != null)
            {
                // A missing map entry yields null, which is treated as "cannot remember". A null
                // map means unknown and allows remembering.
                canRememberPassword = rememberPasswordSupported.get(env);

                /*
                 * If no map entry was found, default to false.
                 */
                if (canRememberPassword == null)
                    canRememberPassword = false;
            }

            // Disable the credential fields if IWA is in use
            boolean usingIWA = iwaField.isSelected();
            userField.setEnabled(!usingIWA);
            passwordField.setEnabled(!usingIWA);
            // Remember stays usable only if the environment allows it and IWA is not checked.
            rememberField.setEnabled(canRememberPassword && !usingIWA);
        }

        /*
         * Apply changes to the LOGON button
         */
        credentialsChanged();
    }

    /**
     * Handle the LOGON button: validate and commit through the handler, and
     * on success save the state and close the dialog.
     */
    private void okButtonPressed()
    {
        // Set the state of the cursor to the hourglass, and make the caller
        // wait.
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        // This runs on the event thread, so validate and commit block the UI. The wait cursor only
        // signals that.
        dialog.setCursor(hourglassCursor);

        try
        {
            // commit is only tried after validate returns true. If either one returns false or
            // throws, the dialog stays open and success stays false. Exceptions are only logged at
            // debug level.
            if (handler.validate(this))
            {
                try
                {
                    if (handler.commit(this))
                    {
                        // success is set before dispose. saveState runs while the fields still
                        // hold the entered values.
                        success = true;
                        saveState();
                        dispose();
                    }
                }
                catch (Throwable t)
                {
                    // CONSIDER: How to report this to a user?
                    logger.debug("Caught handler exception on logon.", t);
                }
            }
        }
        catch (Throwable t)
        {
            // CONSIDER: How to report this to a user?
            logger.debug("Caught handler exception on validate.", t);
        }

        finally
        {
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            // The cursor is restored in every case, including after a successful dispose.
            dialog.setCursor(normalCursor);
        }
    }

    /**
     * Stand-alone method for disposing of the dialog and its peripherals
     */
    private void dispose()
    {
        dialog.dispose();

        if (dummyFrame != null)
        {
            // frame is the dummy frame here. A frame supplied by the caller is never disposed.
            frame.dispose();
        }
    }

    /**
     * Utility method for binding one <code>KeyListener</code> to all of the
     * <code>Container</code>'s <code>Component</code>.
     * 
     * @param c The target of the <code>KeyListener</code>.
     * @param keyListener The <code>KeyListener</code> to be bound.
     */
    private void addKeyListener(Container c, KeyListener keyListener)
    {
        int compCount = c.getComponentCount();

        Container container = null;

        for (int index = 0; index < compCount; index++)
        {
            // Every Swing component is a Container, so the cast holds for this dialog's content.
            // The walk is depth first over all descendants.
            container = (Container) c.getComponent(index);

            // Mark this sub-component
            container.addKeyListener(keyListener);

            // Set this component's children (if any)
            addKeyListener(container, keyListener);
        }
    }

    /**
     * Create the string key for finding the named attribute for an environment
     * 
     * @param environment <code>Environment</code> to use to create the prefix
     * @param key String with the tag to append
     */
    private String makeKey(Environment environment, String key)
    {
        // For example, an environment named "PROD" and the key "user" give "PROD.user". Saved
        // state is tied to the name, so renaming an environment loses it.
        return environment.getName() + PERSISTENCE_KEY_DELIMITER + key;
    }

    /**
     * Enable or disable the clearing of uid/pw values on environment change.
     * Default is 'true' - clear values
     * 
     * @param clear boolean value to determine the action taken
     */
    public void setClearOnEnvironmentChange(boolean clear)
    {
        clearOnChange = clear;
    }

    /**
     * Restore cached state information for the environment selected, if it
     * exists and the preferences store is enabled.
     * 
     * @param env Environment whose state is to be restored
     */
    private void restoreState(Environment env)
    {
        // Quit immediately if preferences store is disabled
        if (!useMemory)
            return;

        // Retrieve the cached items from the preferences store, ignore
        // exceptions while fetching
        try
        {
            // Try to get the IWA remembered value and record the
            // true/false/null result of that grab
            String iwaString = prefs.get(makeKey(env, PERSISTENCE_KEY_IWA), null);
            // Boolean.parseBoolean(null) is false, and only "true" in any case gives true.
            // iwaString itself is kept to tell "never saved" (null) apart from a saved value.
            boolean iwaSelected = Boolean.parseBoolean(iwaString);

            // Try to get the user name for this environment
            String user = prefs.get(makeKey(env, PERSISTENCE_KEY_USER), null);

            // Get the password if the user value is not null
            String password = null;
            // The password is only looked up when a user name was saved. saveState removes the
            // user key whenever IWA was used, so a session that used IWA never restores a
            // password.
            if (user != null)
            {
                // Retrieve it from the store
                password = prefs.get(makeKey(env, PERSISTENCE_KEY_PASSWORD), null);

                // Verify that the value is encoded and decode to in-the-clear
                if ((password != null) && (password.length() > 0))
                {
                    // Only values that were encoded by SasPasswordString are accepted; anything
                    // else is dropped. A stored empty string stays "" rather than null, so the
                    // remember box below is still checked.
                    if (SasPasswordString.isEncoded(password))
                        password = SasPasswordString.decode(password);
                    else
                        password = null;
                }
            }

            // Set the field values if the user value was not null OR the IWA
            // value was saved
            if ((user != null) || (iwaString != null))
            {
                // Set the user value if there was one non-null, otherwise
                // blank
                userField.setText(user == null ? "" : user);

                // Ditto for the password field
                passwordField.setText(password == null ? "" : password);

                // Check the remember box if the password is not null
                rememberField.setSelected(password != null);

                // Check the IWA box if IWA is available and was remembered
                iwaField.setSelected(LogonConstants.IWA_AVAILABLE && iwaSelected);

                // Note: applyControlConstraints later...
            }
        }
        catch (Throwable ex)
        {
            // The preferences thing isn't working for some reason, just ignore
            // this
            logger.debug("Failed to load preferences for " + env.getName() + ".", ex);
        }
    }

    /**
     * Apply constraints based on the environment's capabilities: remember
     * password support and allowed authentication methods.
     */
    private void applyControlConstraints(Environment env)
    {
        // There is no proposed env argument, use the current selection
        if (env == null)
        {
            // A null env means "use the current selection", so setEnvironments must have been
            // called with at least one environment before show() or any selection event. Otherwise
            // the index is -1 or the array is null and this line throws.
            env = environments[environmentField.getSelectedIndex()];
        }

        boolean userEnabled = true;
        boolean passwordEnabled = true;
        boolean rememberEnabled = true;
        boolean iwaEnabled = true;

        /*
         * We need a handle to the remember password support.
         */
        Boolean canRememberPassword = true;
        if (rememberPasswordSupported != null)
        {
            canRememberPassword = rememberPasswordSupported.get(env);

            if (canRememberPassword == null)
                canRememberPassword = false;
        }

        // The order of the steps below matters. If CREDENTIAL is missing, IWA is forced on first.
        // If IWA is also missing, the next block unchecks it again. With an empty method set,
        // every field ends up disabled with IWA unchecked, so the OK button stays disabled.
        Set<AuthenticationMethod> allowedMethods = getSupportedAuthenticationMethods(env);

        // If you can't remember, blank the password and uncheck the remember
        // password box
        if (!canRememberPassword)
        {
            // For an environment that does not allow remembering, this clears the password field
            // every time constraints are applied. That includes show() and each combo action, even
            // when the same environment is picked again.
            passwordField.setText("");
            rememberField.setSelected(false);
            rememberEnabled = false;
        }

        // If credentials are not allowed, disable the credential fields and
        // the IWA box
        if (!allowedMethods.contains(AuthenticationMethod.CREDENTIAL))
        {
            // Disable the user name, password, remember and IWA fields
            userEnabled = false;
            passwordEnabled = false;
            rememberEnabled = false;
            iwaEnabled = false;

            // If IWA is available, force it by default
            iwaField.setSelected(LogonConstants.IWA_AVAILABLE);
        }

        // If IWA is not allowed, uncheck and disable its box
        if (!allowedMethods.contains(AuthenticationMethod.IWA))
        {
            iwaField.setSelected(false);
            iwaEnabled = false;
        }

        // Finally, disable the credential fields if IWA is selected
        if (iwaField.isSelected())
        {
            // This reads the checkbox after the two forcing steps above, so it sees the final IWA
            // state.
            userEnabled = false;
            passwordEnabled = false;
            rememberEnabled = false;
        }

        /*
         * Now, apply the enable/disable states for each of these fields.
         */
        iwaField.setEnabled(iwaEnabled);
        userField.setEnabled(userEnabled);
        passwordField.setEnabled(passwordEnabled);
        rememberField.setEnabled(rememberEnabled);

        /*
         * Finally, we need to set the message area stuff in place.
         */
        // If the user name and password can't be used, add the message here
        // and the warning icon
        if (!allowedMethods.contains(AuthenticationMethod.CREDENTIAL))
        {
            // Insert icon and message
            messageIcon.setIcon(WARN_ICON);
            messageField.setText(crb.getString("SwingLogon.NoCredsWarn.txt"));
        }

        // Clear the message and blank icon
        else
        {
            // Clear away the icon, we don't need it
            messageIcon.setIcon(BLANK_ICON);

            // Clear it out
            messageField.setText("");
        }
    }

    /**
     * Find the default environment for display in the list
     * 
     * @return int index of default environment.
     */
    private int getDefaultEnvironment()
    {
        // If an explicit preferred environment has been selected externally,
        // choose it first.
        if (preferredEnvironment != null)
        {
            // Priority order: an exact, case-sensitive match of the preferred name, then the last
            // saved environment matched case-insensitively, then the first environment flagged as
            // default, and finally index 0.
            for (int i = 0; i < environments.length; i++)
            {
                if (environments[i].getName().equals(preferredEnvironment))
                {
                    return i;
                }
            }
        }

        // If the preferences store is in use, retrieve the last used one
        if (useMemory)
        {
            // This reads the global key that saveState writes without an environment prefix.
            String value = prefs.get(PERSISTENCE_KEY_ENVIRONMENT, null);

            if (value != null)
            {
                for (int i = 0; i < environments.length; i++)
                {
                    if (environments[i].getName().equalsIgnoreCase(value))
                    {
                        return i;
                    }
                }
            }
        }

        // Otherwise, use the environment flagged as default
        for (int i = 0; i < environments.length; i++)
        {
            if (environments[i].isDefault())
            {
                return i;
            }
        }

        // Nothing got flagged, return the first one
        return 0;
    }

    /**
     * Set the selected index
     */
    public void setSelectedIndex(int which)
    {
        // Select the new environment
        environmentField.setSelectedIndex(which);
    }

    /**
     * Get the selection
     */
    public int getSelectedIndex()
    {
        // This is -1 until a selection event has been handled, and it only changes in
        // selectionChanged.
        return selected;
    }

    /**
     * Set the selected environment. Returns false if the environment is not in
     * the list of available items.
     */
    public boolean setSelectedEnvironment(Environment e)
    {
        for (int i = 0; i < environments.length; i++)
        {
            // Matching is by identity, not equals(). An equal but distinct Environment returns
            // false.
            if (environments[i] == e)
            {
                environmentField.setSelectedIndex(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Set the environment with the given name to be chosen and displayed in the
     * list. Returns false if it's not found in the list.
     * 
     * @param name String with the environment name to be chosen
     */
    public boolean setSelectedEnvironment(String name)
    {
        // If the environment list is not set, return false
        if (environments == null)
            return false;

        // Search for the name in the list
        int index = LogonUtil.indexOf(environments, name);

        // Return false if the name was not found in the list
        if (index < 0)
            return false;

        // Now select the environment that we found
        environmentField.setSelectedIndex(index);
        return true;
    }

    /**
     * Get the selected Environment from the current list
     * 
     * @return Environment object representing the current selection
     */
    public Environment getSelectedEnvironment()
    {
        // This throws while no selection has been handled (index -1).
        return environments[selected];
    }

    /**
     * Return the current environment list
     */
    public Environment[] getEnvironments()
    {
        return environments;
    }

    /**
     * Set the list of Environments to be used in the Logon dialog.
     */
    public void setEnvironments(Environment[] env)
    {
        // Copy this list to the one associated with the dialog
        environments = env;

        // Reset the model for the combo box
        environmentField.setModel(new DefaultComboBoxModel(environments));

        // Find the default environment
        setSelectedIndex(getDefaultEnvironment());
    }

    /**
     * The environment to use to pre-select the display list. Overrides
     * preference store and marked default environments when present.
     * 
     * @param name String with the environment name to select
     */
    public void setPreferredEnvironment(String name)
    {
        // Remember this
        preferredEnvironment = name;

        // Cause a switch to the preferred environment now, if the list has been
        // established already and the environment is in the list
        if ((name != null) && (environments != null))
        {
            // If the list is not set yet, getDefaultEnvironment applies the name later. An unknown
            // name leaves the current selection unchanged.
            setSelectedEnvironment(name);
        }
    }

    /**
     * Set the remember password support map with a new map. Environments
     * mapped to true allow remembering the password; missing entries are
     * treated as false. A null map means the support is unknown.
     * 
     * @param map Map to store
     */
    public void setRememberPasswordSupportMap(Map<Environment, Boolean> map)
    {
        // Retain the new map
        rememberPasswordSupported = map;
    }

    /**
     * Set the authentication method support map with a new map. Environments
     * without an entry, or all environments if the map is null, support the
     * default set of methods.
     * 
     * @param map Map to store
     */
    public void setAuthenticationMethodSupportMap(Map<Environment, Set<AuthenticationMethod>> map)
    {
        // Retain the new map
        authenticationMethodsSupported = map;
    }

    /**
     * Get the authentication methods supported for the given environment.
     * 
     * @param env Environment to check for allowed methods
     * 
     * @return Set containing all allowed methods or a default set if none was
     *         given. NEVER RETURNS NULL!
     */
    private Set<AuthenticationMethod> getSupportedAuthenticationMethods(Environment env)
    {
        // If the map is null, default to full support
        if (authenticationMethodsSupported == null)
            return DEFAULT_SUPPORTED_METHODS;

        // Look for an entry in the map and return if found, otherwise return
        // full support by default
        Set<AuthenticationMethod> set = authenticationMethodsSupported.get(env);
        // A missing entry falls back to the default set, but an empty set stored for an
        // environment is returned as is, which means no methods are allowed. The default set is a
        // shared instance, so callers must not modify the returned set.
        return set == null ? DEFAULT_SUPPORTED_METHODS : set;
    }

    /**
     * Save state information to the preferences store if it is enabled.
     */
    private void saveState()
    {
        // Quit now if the preferences store is not enabled
        if (!useMemory)
            return;

        try
        {
            // Grab the currently selected environment
            Environment env = (Environment) environmentField.getSelectedItem();

            // Was IWA used in this connection?
            boolean iwaUsed = iwaField.isSelected();

            // Set this into the store for later default selection
            prefs.put(makeKey(env, PERSISTENCE_KEY_ENVIRONMENT), env.getName());
            // The per-environment key is written but never read. Only this global key is read by
            // getDefaultEnvironment to preselect the last used environment.
            prefs.put(PERSISTENCE_KEY_ENVIRONMENT, env.getName());

            // Now fill in the user part, always remove if IWA is used
            String key = makeKey(env, PERSISTENCE_KEY_USER);
            if (iwaUsed)
            {
                // Removing the user key for IWA sessions also stops restoreState from restoring a
                // password for this environment.
                prefs.remove(key);
            }
            else
            {
                prefs.put(key, getUserValue());
            }

            // Now the password part (removed if remember isn't checked)
            key = makeKey(env, PERSISTENCE_KEY_PASSWORD);
            // The password is stored only when IWA was not used, remembering is globally allowed,
            // the checkbox is enabled and it is checked. isEnabled() reflects the per-environment
            // rules applied by applyControlConstraints. If any condition fails, a previously saved
            // password is removed.
            if ((iwaUsed == false) && rememberPasswordEnabled && rememberField.isEnabled() && rememberField.isSelected())
            {
                // getPasswordValue returns the encoded form, which restoreState decodes again.
                prefs.put(key, getPasswordValue());
            }
            else
            {
                prefs.remove(key);
            }

            // Put in the IWA state, if we used it
            key = makeKey(env, PERSISTENCE_KEY_IWA);
            if (iwaUsed)
            {
                // Written as "true" so that Boolean.parseBoolean in restoreState reads it back as
                // selected.
                prefs.put(key, Boolean.TRUE.toString());
            }
            else
            {
                prefs.remove(key);
            }
        }
        catch (Throwable ex)
        {
            // The preferences system isn't working for some reason, just ignore
            // this
            logger.debug("Failed to save preferences.", ex);
        }
    }

    /**
     * Utility function to add an object with the constraints specified.
     * 
     * @param container Container to add the component to
     * @param component Component to add into the panel
     * @param gridX The X position (column number)
     * @param gridY The Y position (row number)
     * @param gridW The width of the container
     * @param gridH The height of the container
     * @param weightX The weighting amount in X
     * @param weightY The weighting amount in Y
     * @param anchor Anchor position
     * @param fill Fill mode
     * @param insets Insets to pad component with (can be null)
     */
    private void addTo(Container container, Component component, int gridX, int gridY, int gridW, int gridH, double weightX, double weightY, int anchor, int fill, Insets insets)
    {
        GridBagConstraints c = new GridBagConstraints();

        // Fill out the constraint structure
        c.gridx = gridX;
        c.gridy = gridY;
        c.gridwidth = gridW;
        c.gridheight = gridH;
        c.anchor = anchor;
        c.fill = fill;
        c.weightx = weightX;
        c.weighty = weightY;
        // A null insets argument keeps the GridBagConstraints default of zero padding.
        if (insets != null)
            c.insets = insets;

        // Make sure the container is using a GridBagLayout
        LayoutManager layout = container.getLayout();
        // A JPanel starts with a FlowLayout, so the first call on a panel switches it to a
        // GridBagLayout.
        if (layout instanceof GridBagLayout == false)
        {
            layout = new GridBagLayout();
            container.setLayout(layout);
        }

        // Add the item to the container
        ((GridBagLayout) layout).setConstraints(component, c);
        container.add(component);
    }

    /**
     * Custom renderer for the environments
     */
    private class EnvironmentComboBoxRenderer extends JLabel implements ListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        public EnvironmentComboBoxRenderer()
        {
            super();
            // The renderer must be opaque, or the selection background set below would not be
            // painted.
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // Use the locale provided in the constructor of SwingLogon
            Environment e = (Environment) value;
            // The model holds only Environment objects, which is why this cast is made.
            setText(e.getDescription(SwingLogon.this.locale));

            if (environmentTooltipsEnabled)
            {
                setToolTipText(e.getTooltip(SwingLogon.this.locale));
            }

            return this;
        }
    }

    /**
     * Create and return a JButton for this dialog
     * 
     * @return JButton object
     */
    private JButton makeButton(String s)
    {
        JButton button = new JButton();
        setup(button, s);
        return button;
    }

    /**
     * Create and return a JLabel for this dialog.
     * 
     * @return JLabel object.
     */
    private JLabel makeLabel(String s)
    {
        JLabel label = new JLabel();
        setup(label, s);
        return label;
    }

    /**
     * Convenience method for taking a <code>JLabel</code> and its set-up
     * <code>String</code> and placing/formatting accordingly. Any
     * "internationalized mnemonic" markup is extracted and used.
     * 
     * @param label The <code>JLabel</code> to set up.
     * @param s The multi-part <code>String</code> to break apart and set into
     *            the label.
     */
    private void setup(JLabel label, String s)
    {
        String text = Util.getLabelWithoutMnemonic(s);
        label.setText(text);

        int index = Util.getDisplayedMnemonicIndex(s);

        // An index of -1 means the string has no mnemonic markup, and the plain text is used as
        // is.
        if (index > -1)
        {
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
            label.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * Convenience method for taking a <code>AbstractButton</code> and its
     * set-up <code>String</code> and placing/formatting accordingly. Any
     * "internationalized mnemonic" markup is extracted and used.
     * 
     * @param button The <code>AbstractButton</code> to set up.
     * @param s The multi-part <code>String</code> to break apart and set into
     *            the button.
     */
    private void setup(AbstractButton button, String s)
    {
        String text = Util.getLabelWithoutMnemonic(s);
        button.setText(text);

        int index = Util.getDisplayedMnemonicIndex(s);

        if (index > -1)
        {
            button.setMnemonic(Util.getDisplayedMnemonic(s));
            button.setDisplayedMnemonicIndex(index);
        }
    }
}
