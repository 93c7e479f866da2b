/*
 * Builds wizard pages that show an optional HTML message above a panel of page-specific
 * components, and that stop forward navigation when the page's value is blank. Each constructor
 * calls initComponents, which asks the subclass for its message, components and panel title
 * through the three abstract methods. Because this runs inside the superclass constructor,
 * subclass field initializers have not run yet when the subclass methods are called. hidePage then
 * checks getWizardValueForPage and, if that value is blank, shows getValidationMessage in an error
 * dialog.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class AbstarctProjectPage extends BaseWizardPage {
    /**
     * MessageFormat pattern where {0} receives the message text; the HTML lets the JLabel wrap
     * onto several lines, and the leading br adds a blank line above the text.
     */
    static final String MULTILINE_LABEL = "<html><body><br><font color=\"BLACK\" size=\"3\" face=\"sans-serif\">{0}</font></body></html>";
    /**
     * createMessagePanel sets this before the component panel is placed, and it decides the
     * panel's position.
     */
    boolean isMessagePanel = true;
    
    public AbstarctProjectPage(Wizard wizard) {
        super(wizard);
        initComponents();
    }

    public AbstarctProjectPage(Wizard wizard, 
                               String name) {
        super(wizard, name);
        initComponents();
    }

    /**
     * Set's up the components.  
     * Sub-Classes can override this method to change the setup of this page and the components present on the page 
     */
    protected void initComponents() {
        setLayout(new BorderLayout());
        createMessagePanel();
        
        // Create the page specific components
        JComponent panelComp = createPageComponents();
        JPanel locationPanel = new JPanel();
        String componentMsg = createPageComponentsTitle();
        
        // set a titled border around the component if a title is created
        if (componentMsg != null && !componentMsg.trim().equals("")) 
            locationPanel.setBorder(BorderFactory.createTitledBorder(componentMsg));
        locationPanel.setLayout(new BorderLayout());
        locationPanel.add(panelComp);
        
        // If a message label holds NORTH, the component panel goes to SOUTH under it; with no
        // message, the panel takes NORTH so it sits at the top.
        if(!isMessagePanel)
            add(locationPanel, BorderLayout.NORTH);
        else
            add(locationPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Sets up the message panel at the north of this page
     */ 
    private void createMessagePanel() {
        String labelMessage =  getLabelMessage();
        // A null or whitespace-only message, such as "  ", adds no label at all.
        if (labelMessage != null && !labelMessage.trim().equals("")) { 
            String messagePreview = MessageFormat.format(MULTILINE_LABEL, new Object[] {labelMessage});        
            JLabel messageLabel = new JLabel(messagePreview);   
            add(messageLabel, BorderLayout.NORTH);        
            isMessagePanel = true;        
        } else {
            isMessagePanel = false;       
        }        
    }
    
    public boolean hidePage(int direction) {
        // do the validation here if successfully proceeding to the next page
        if (direction == 2) {
            Object pageValue = getWizardValueForPage();
            if (pageValue == null || pageValue.toString().trim().equals("")) {
                JOptionPane.showMessageDialog(this,getValidationMessage(), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE );        
                return false;
            }
        }
        return true;             
    }

    /**
     * With this default, a subclass that does not override it can never pass the forward check.
     */
    protected Object getWizardValueForPage() {
        return null;
    }

    protected String getValidationMessage() {
        // Subclasses replace this message with one that matches their own field.
        return RB.getString("messages.serverdir.blank.error.txt");
    }

    public String getStatusImage() {
        return "com/ralnoro/analytics/eminer/visuals/images/sidebar.gif";
    }


    public abstract String getLabelMessage();
    public abstract JComponent createPageComponents();
    public abstract String createPageComponentsTitle();
}
