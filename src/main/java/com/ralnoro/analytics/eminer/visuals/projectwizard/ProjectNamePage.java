/*
 * Wizard page with a single text field for the project name. The inherited hidePage rejects a
 * blank name when moving forward, and only a name that passes is passed to the ProjectWizard
 * through setName.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProjectNamePage extends AbstarctProjectPage {
    /**
     * Created by createPageComponents during the superclass constructor; it has no initializer, so
     * the field keeps that value.
     */
    private JTextField projectNameTextField;
    
    public ProjectNamePage(Wizard wizard) {
        super(wizard);
    }

    public ProjectNamePage(Wizard wizard, 
                           String name) {
        super(wizard, name);
    }

    public String getStatusImage() {
        return super.getStatusImage();
    }

    public boolean hidePage(int direction) {
        boolean returnValue = super.hidePage(direction);
        // The text is passed to the wizard untrimmed, and only after the base blank check has
        // passed.
        if (returnValue) 
            ((ProjectWizard)wizard).setName(getWizardValueForPage().toString());
        return returnValue;
    }

    protected Object getWizardValueForPage() {
        return projectNameTextField.getText();
    }

    protected String getValidationMessage() {
        return RB.getString("messages.projectname.blank.error.txt");
    }

    public JComponent createPageComponents() {
        projectNameTextField = new JTextField();
        JPanel locationPanel = new JPanel();
        locationPanel.setLayout(new BorderLayout());
        locationPanel.add(projectNameTextField, BorderLayout.CENTER);
        return locationPanel;
    }

    public String createPageComponentsTitle() {
        return RB.getString("label.projectname.title.txt");
    }

    public String getLabelMessage() {
        return RB.getString("messages.projectname.txt");
    }
    
}
