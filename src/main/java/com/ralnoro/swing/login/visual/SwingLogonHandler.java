package com.ralnoro.swing.login.visual;

import com.ralnoro.svcs.environment.Environment;

/**
 * Provides an interface that can augment {@link SwingLogon} with various
 * callback functionality.
 */
public interface SwingLogonHandler {
    /**
     * Callback executed when the user changes the selected environment.
     * @param logon Calling instance.
     * @param selected Newly selected environment. May be <code>null</code>.
     */
    void environmentSelected(SwingLogon logon, Environment selected);
    /**
     * Callback executed when the user clicks "OK".
     * Any functionality that can block SwingLogon dismissal
     * should be implemented here.
     * @param logon Calling instance.
     * @return <code>true</code> to dismiss the dialog, <code>false</code> to leave open.
     * @throws Exception If the commit fails.
     */
    boolean commit(SwingLogon logon) throws Exception;
    /**
     * Callback executed when the user clicks "OK".
     * This method is intended for basic environment validation,
     * like providing data consistency (e.g. passwords match),
     * field validation(e.g. no blank controls) or other validation steps.
     * Implementations may opt to provide customized error messages
     * by invoking methods on the passed {@link SwingLogon}.
     * @param logon Calling instance.
     * @return <code>true</code> to proceed with {@link #commit(SwingLogon)}
     * (which will then dismiss or not dismiss the dialog depending on
     * its return value), <code>false</code> to stay on the current screen.
     */
    boolean validate(SwingLogon logon);
}
