/*
 * Asks the user for a SAS table password in an input dialog over the given parent component. It
 * returns what was typed, or null when the dialog is cancelled.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.util.SASTablePasswordHandler;

import java.awt.Component;

import javax.swing.JOptionPane;

public class DefaultSASTablePasswordHandler implements
        SASTablePasswordHandler {

    Component _parent;


    public DefaultSASTablePasswordHandler(Component c) {
        _parent = c;
    }

    /**
     * @return the password for the given SAS table
     */
    public String getPasswordForTable(String dsname) {
        String res;
        res = JOptionPane.showInputDialog(_parent, RB.getString("labels.common.password.txt"));
        return res;
    }
}
