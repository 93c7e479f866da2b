/*
 * Handler that does nothing and accepts everything: validate and commit both return true, so OK
 * always dismisses.
 */
package com.ralnoro.swing.login.visual;

import com.ralnoro.svcs.environment.Environment;

/**
 * Default no-op {@link SwingLogonHandler} implementation.
 */
public class SwingLogonAdapter implements SwingLogonHandler {
    @Override
    public void environmentSelected(SwingLogon logon, Environment selected) {}
    @Override
    public boolean commit(SwingLogon logon) throws Exception { return true; }
    @Override
    public boolean validate(SwingLogon logon) { return true; }
}
