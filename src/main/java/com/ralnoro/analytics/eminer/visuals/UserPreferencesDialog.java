/*
 * Shows and edits a shared preferences map: a look-and-feel choice between two radio buttons, two
 * report scoring checkboxes, and a Java package name for the jscore option. The constructor builds
 * two titled panels and copies the map's LookAndFeel, JScore, CScore and JavaPackageName entries
 * into the controls. doDataExchange checks the package name, then writes the controls back as
 * "Java"/"System" and "Y"/"N" strings. The package field tracks the jscore checkbox, enabled only
 * while it is checked.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class UserPreferencesDialog extends EMDialog {
    private JRadioButton metal,system;
    private JCheckBox jscore;
    private JCheckBox cscore;
    private JTextField jscorePackage;
    /**
     * The caller's map, edited in place on save rather than copied.
     */
    private Map m_preferences;

    public UserPreferencesDialog(Map preferences) {
        this.setTitle(RB.getString("titles.userpreferences.txt"));
        m_preferences = preferences;

        // Look and Feel
        Border etched=BorderFactory.createEtchedBorder();
        Border titled = BorderFactory.createTitledBorder(etched,
                RB.getString("labels.preferences.lookandfeel.txt"));
        mainPanel.setLayout(new GridBagLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // The group keeps the two radio buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        panel.setBorder(titled);
        this.metal = new JRadioButton(RB.getString(
                "labels.preferences.lookandfeel.metal.txt"), false);
        this.system = new JRadioButton(RB.getString(
                "labels.preferences.lookandfeel.windows.txt"), false);
        VisualUtilities.setup(this.metal, RB.getString("labels.preferences" +
                ".lookandfeel.metal.txt" ));
        VisualUtilities.setup(this.system, RB.getString("labels.preferences" +
                ".lookandfeel.windows.txt"));
        group.add(this.metal);
        group.add(this.system);
        LayoutHelper.add(this.metal, panel, 1, 1, -1, -1);
        LayoutHelper.add(this.system, panel, 2, 1, -1, -1);

        LayoutHelper.add(panel, mainPanel, 1, 1, -1, -1);


        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        titled=BorderFactory.createTitledBorder(etched,
                RB.getString("labels.preferences.reports.txt"));
        panel.setBorder(titled);
        this.jscore = new JCheckBox(
                RB.getString("labels.preferences.reports.jscore.txt"));
        this.cscore = new JCheckBox(
                RB.getString("labels.preferences.reports.cscore.txt"));
        VisualUtilities.setup(this.jscore, RB.getString(
                "labels.preferences.reports.jscore.txt"));
        VisualUtilities.setup(this.cscore, RB.getString(
                "labels.preferences.reports.cscore.txt"));
        LayoutHelper.add(this.cscore, panel, 0, 0, -1, -1);
        LayoutHelper.add(this.jscore, panel, 1, 0, -1, -1);


        JLabel lbl = VisualUtilities.makeLabel(
                RB.getString("labels.preferences" +
                ".reports.jscorepackage.txt"));
        LayoutHelper.add(lbl, panel, 0, 1, -1, -1);

        this.jscorePackage=new JTextField(30);
        lbl.setLabelFor(jscorePackage);
        LayoutHelper.add(this.jscorePackage, panel, 1, 1, -1, -1);

        LayoutHelper.add(panel, mainPanel, 1, 2, -1, -1);

        // Any non-null value other than "System", such as "Java", selects metal; a null value
        // selects system; if the key is absent, neither button is selected.
        if (m_preferences.containsKey("LookAndFeel") ) {
            String s = (String) m_preferences.get("LookAndFeel");
            if (s != null && !s.equals("System")) {
                this.metal.setSelected(true);
            } else {
                this.system.setSelected(true);
            }
        }

        // If the JScore key is absent, the box is checked and the package field keeps its default
        // enabled state; exactly "Y" checks the box, and anything else unchecks it and disables
        // the field.
        if (m_preferences.containsKey("JScore")) {
            String s= (String) m_preferences.get("JScore");
            if (s != null && s.equals("Y")) {
                this.jscore.setSelected(true);
                this.jscorePackage.setEnabled(true);
            } else {
                this.jscore.setSelected(false);
                this.jscorePackage.setEnabled(false);
            }
        } else this.jscore.setSelected(true);

        // Keeps the package field's enabled state in step with the checkbox after each click.
        this.jscore.addActionListener ( new ActionListener () {

                public void actionPerformed(ActionEvent e) {
                    jscorePackage.setEnabled(jscore.isSelected());
                }
            } );

        // CScore follows the same rule: the box is checked when the key is absent or the value is
        // exactly "Y".
        if (m_preferences.containsKey("CScore")) {
            String s= (String) m_preferences.get("CScore");
            if (s != null && s.equals("Y")) {
                this.cscore.setSelected(true);
            } else {
                this.cscore.setSelected(false);
            }
        } else this.cscore.setSelected(true);

        // A null value leaves the field empty.
        if (m_preferences.containsKey("JavaPackageName")) {
            String s = (String) m_preferences.get("JavaPackageName");
            if (s != null) {
                this.jscorePackage.setText(s);
            }
        }
    }

    /**
     * The package name is checked before anything is written, whether or not jscore is checked, so
     * a rejected name leaves the map unchanged and returns false; a blank name skips the checks.
     */
    protected boolean doDataExchange(boolean saveToModel) {
        if (saveToModel) {
            String jspkg = this.jscorePackage.getText();
            if ( jspkg != null && !jspkg.trim().equals("")) {
                // The trailing dot is checked here because StringTokenizer drops empty tokens and
                // would not catch it.
                if (jspkg.endsWith(".")) {
                    JOptionPane.showMessageDialog(this,
                            RB.getString("messages.preferences" +
                                    ".jscore.lastdot.txt"),
                            RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else {
                    StringTokenizer tokenizer = new StringTokenizer(jspkg, ".");
                    // At least two parts are required: "com.acme" passes while "scoring" fails;
                    // because empty tokens are dropped, "a..b" still counts as two parts.
                    if (tokenizer.countTokens() < 2) {
                        JOptionPane.showMessageDialog(this,
                                RB.getString("messages.preferences.jscore" +
                                        ".twolevels.txt"),
                                RB.getString("titles.exceptions.general.txt"),
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else {
                        String validFirstChars = "_" + "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                        String validChars = "_" + "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +"1234567890";
                        while (tokenizer.hasMoreTokens()) {
                            String token = tokenizer.nextToken();
                            // Tokens from StringTokenizer are never empty, so charAt(0) always has
                            // a character to read.
                            char firstChar = token.charAt(0);
                            int len = token.length();
                            // Each part must be 1 to 32 characters long, start with a letter or
                            // underscore, and contain only ASCII letters, digits and underscores;
                            // "com.2go" fails on its first character.
                            if (len < 1 || len > 32) {
                                JOptionPane.showMessageDialog(this, RB.getString("messages.preferences.jscore.length.txt"), RB.getString("titles.exceptions.general.txt"),
                                      JOptionPane.ERROR_MESSAGE);
                            return false;
                            } else {
                                if (validFirstChars.indexOf(firstChar) == -1)	{
                                    JOptionPane.showMessageDialog(this, RB.getString("messages.preferences.jscore." +
                                            "firstchar.txt"),
                                            RB.getString("titles.exceptions" +
                                                    ".general.txt"),
                                            JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }	else {
                                    for(int i=0; i<len; i++) {
                                        if (validChars.indexOf(token.charAt(i)) == -1) {
                                        JOptionPane.showMessageDialog(this, RB.getString("messages.preferences.jscore.char.txt"), RB.getString("titles.exceptions.general.txt"),
                                                    JOptionPane.ERROR_MESSAGE);
                                    return false;
                                        }
                                    }
                                }
                            }
                        }		// end of while
                    }		// state tokens is ok
                }		// end of if (jspkg.endsWith("."))
            } // end of if(jspkg != null)
            // If neither radio button is selected, the existing LookAndFeel entry is left as it
            // was.
            if (this.metal.isSelected() ) {
                m_preferences.put("LookAndFeel", "Java");
            } else if (this.system.isSelected() ) {
                m_preferences.put("LookAndFeel", "System");
            }
            if (this.cscore.isSelected()) {
                m_preferences.put("CScore", "Y");
            } else {
                m_preferences.put("CScore", "N");
            }
            // The package name is stored as typed, without trimming, and only when jscore is
            // checked; otherwise any earlier JavaPackageName stays in the map.
            if (this.jscore.isSelected()) {
                m_preferences.put("JScore", "Y");
                m_preferences.put("JavaPackageName", this.jscorePackage.getText());
            } else {
                m_preferences.put("JScore", "N");
            }
        }
        return true;
    }

    /**
     * Help topic ID for this dialog.
     */
    protected String getHelpFile() {
        return "preferences_1"; //$NON-NLS-1$
    }
}
