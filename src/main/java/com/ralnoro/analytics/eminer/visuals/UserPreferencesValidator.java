/*
 * Checks user preference values before they take effect, showing an error dialog and returning
 * false at the first bad value. The recent-project capacity is parsed and, if positive, applied at
 * once to the main window's recent-project list, so it is already changed even when the later
 * package check fails. The Java package name is checked only when present and not blank: it must
 * not end with a dot, must have at least two dot-separated parts, and each part must look like an
 * identifier.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * This class is used to validate the properties values.
 *
 */
final class UserPreferencesValidator implements PropertyValidator {

    private static final String TITLES_EXCEPTIONS_GENERAL_TXT = "titles.exceptions.general.txt";

    /**
     * Returns true only when both checks pass; message and title texts come from RB, and each
     * dialog uses Main.window as its parent.
     */
    @Override
    public boolean validate(Map properties) {

        // The MRU capacity is a number.

        String mruCapacity = (String) properties.get("MRUCapacity");

        try {
            // A missing entry gives null, which Integer.parseInt rejects with
            // NumberFormatException, so it lands in the not-a-number branch.
            int newCapacity = Integer.parseInt(mruCapacity);

            // Zero and negatives such as "-3" parse fine but are refused here as not valid.
            if (newCapacity > 0) {
                // Set the new capacity.
                Main.window.getProjectMRUList().setCapacity(newCapacity);
            } else {
                // Tell the user that is not a valid number.
                JOptionPane.showMessageDialog(Main.window,
                        RB.getString("messages.preferences.recentproject.notvalidnumber.txt"),
                        RB.getString(TITLES_EXCEPTIONS_GENERAL_TXT),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (NumberFormatException nfe) {
            // Tell the user that is not a number.
            JOptionPane.showMessageDialog(Main.window,
                    RB.getString("messages.preferences.recentproject.notnumber.txt"),
                    RB.getString(TITLES_EXCEPTIONS_GENERAL_TXT),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The Java Code generation package is composed by identifiers separated by dots.

        String jspkg = (String) properties.get("JavaPackageName");

        // A null or all-whitespace name skips every package rule, so validation passes.
        if (jspkg != null && jspkg.trim().length() >= 1) {
            if (jspkg.endsWith(".")) {
                JOptionPane.showMessageDialog(Main.window,
                        RB.getString("messages.preferences.jscore.lastdot.txt"),
                        RB.getString(TITLES_EXCEPTIONS_GENERAL_TXT),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // For "com.example" the tokenizer yields "com" and "example", two parts, which passes
            // the next check, while "com" alone yields one part and is refused.
            StringTokenizer tokenizer = new StringTokenizer(jspkg, ".");

            if (tokenizer.countTokens() < 2) {
                JOptionPane.showMessageDialog(Main.window,
                        RB.getString("messages.preferences.jscore.twolevels.txt"),
                        RB.getString(TITLES_EXCEPTIONS_GENERAL_TXT),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            String validFirstChars = "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            String validChars = "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                char firstChar = token.charAt(0);
                int len = token.length();

                // Each part may be 1 to 32 characters long.
                if (len < 1 || len > 32) {
                    JOptionPane.showMessageDialog(Main.window,
                            RB.getString("messages.preferences.jscore.length.txt"),
                            RB.getString(TITLES_EXCEPTIONS_GENERAL_TXT),
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // The first character must be a letter or underscore, so "a1.2b" fails on "2b".
                if (validFirstChars.indexOf(firstChar) == -1) {
                    JOptionPane.showMessageDialog(Main.window,
                            RB.getString("messages.preferences.jscore.firstchar.txt"),
                            RB.getString(TITLES_EXCEPTIONS_GENERAL_TXT),
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // Every character, the first included, must be a letter, digit or underscore, so a
                // space or hyphen fails.
                for (int i = 0; i < len; i++) {
                    if (validChars.indexOf(token.charAt(i)) == -1) {
                        JOptionPane.showMessageDialog(Main.window,
                                RB.getString("messages.preferences.jscore.char.txt"),
                                RB.getString(TITLES_EXCEPTIONS_GENERAL_TXT),
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
        }

        // Reached when the capacity is positive and the package name is absent, blank or well
        // formed.
        return true;
    }

}
