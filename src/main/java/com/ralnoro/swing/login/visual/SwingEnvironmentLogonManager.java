/*
 * Runs a Swing logon. fireLogon shows a busy dialog while the logon targets load, can pre-check
 * each environment's password-storage policy and authentication methods, filters and sorts the
 * list, then shows the SwingLogon dialog. The anonymous handler built in the constructor does the
 * real authentication when OK is pressed, then applies the public-user policy, any caller handler
 * and the password-storage policy. Commit fills pkg through savePackage, or clears it with
 * savePackage(null) on rejection, and fireLogon returns pkg only when the dialog reports success.
 * All user text comes from a CombinationResourceBundle.
 */
package com.ralnoro.swing.login.visual;

import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.swing.login.AuthenticationMethod;
import com.ralnoro.swing.login.EnvironmentLogonManager;
import com.ralnoro.swing.login.LogonConstants;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.LogonUtil;
import com.ralnoro.swing.login.discovery.DiscoveryUtil;
import com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface;
import com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;
import com.ralnoro.swing.login.publicuser.PublicUserPolicy;
import com.ralnoro.swing.login.publicuser.StubPublicUserPolicy;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.svcload.ServiceRegistryServiceLoader;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * {@link EnvironmentLogonManager} implementation which provides a prompt
 * using Swing dialogs.<p>
 * Internationalization:
 * Language resources are taken from a {@link ResourceBundle} whose base name
 * is this class's name, loaded for the given locale (or the default locale).
 * Additional messages may be supplied through {@link #setResourceBundle(ResourceBundle)}.<p>
 * The busy indicator icon is loaded from the resource "sasTimer.gif"
 * next to this class.
 */
public class SwingEnvironmentLogonManager extends EnvironmentLogonManager {
    private static final Logger logger = Logger.getLogger(SwingEnvironmentLogonManager.class);

    /**
     * The icon is loaded once, when the class loads, from a resource beside this class.
     */
    private static final ImageIcon BUSY_ICON =
        new ImageIcon(SwingEnvironmentLogonManager.class.getResource("sasTimer.gif"));
    /**
     * Used in pixels both as the gap between icon and text and as the empty border on all four
     * sides.
     */
    private static final int BUSY_GAP = 10;

    /**
     * Strips every non-word character (\W) and then compares case-insensitively, so "Dev-2" and
     * "dev2" compare equal.
     */
    private static final Comparator<Environment> ENVIRONMENT_COMPARATOR =
        new Comparator<Environment>() {
            public int compare(Environment e1, Environment e2) {
                String n1 = e1.getName().replaceAll("\\W","");
                String n2 = e2.getName().replaceAll("\\W","");
                return n1.compareToIgnoreCase(n2);
            }
        };

    private static final EnvironmentNegotiatorInterface DEFAULT_NEGOTIATOR =
        new ValidatingNegotiator();

    /**
     * Three states: null means no override; otherwise Boolean.parseBoolean gives true only for
     * "true" in any case, and false for anything else.
     */
    private static Boolean PRECHECK_OVERRIDE;
    static {
        String precheck = System.getProperty("sas.jcl.debug.precheck.site.policies");
        if (precheck == null) PRECHECK_OVERRIDE = null;
        else PRECHECK_OVERRIDE = Boolean.parseBoolean(precheck);
        if (logger.isInfoEnabled() && PRECHECK_OVERRIDE != null) {
            logger.info("Overriding configured pre-check site policies setting with value: " + PRECHECK_OVERRIDE);
        }
    }

    /**
     * A null locale falls back to the default; getClass() is the runtime class, so a subclass
     * looks up a bundle under its own name.
     */
    public SwingEnvironmentLogonManager(Frame frame, Locale locale) {
        crb = new CombinationResourceBundle(ResourceBundle.getBundle(getClass().getName(),
                                                                     locale == null ? Locale.getDefault() : locale));

        // Reads the handler field on every call, so a handler set later through setLogonHandler
        // still takes effect.
        SwingLogonHandler authHandler =
            new SwingLogonHandler() {
                @Override
                public void environmentSelected(SwingLogon logon, Environment selected) {
                    if (handler == null) return;
                    handler.environmentSelected(logon, selected);
                }
                @Override
                public boolean validate(SwingLogon logon) {
                    // With no caller handler, validation always passes.
                    return (handler == null) ? true
                                             : handler.validate(logon);
                }
                @Override
                public boolean commit(SwingLogon logon) throws Exception {
                    AuthenticationClientHolder.set(null);
                    Environment env = logon.getSelectedEnvironment();
                    try {
                        // With IWA selected, the session handler gets no credentials; otherwise
                        // the user name is trimmed and the password is passed as typed.
                        savePackage(LogonUtil.logon(env,
                                                    (logon.isIWASelected() ? new BasicLogonSessionHandler()
                                                                           : new BasicLogonSessionHandler(logon.getUserValue().trim(), logon.getPasswordValue())),
                                                    getEffectiveContextFactory(), refClass));
                        // Must follow savePackage, because it acts on the package that was just
                        // saved.
                        pkg.setClearHoldersOnDispose(holderManagementEnabled);
                    } catch (LogonFailureException ex) {
                        // BAD_REQUEST shows the wrong-credentials message; any other status is
                        // logged at debug and shows a generic one. Returning false keeps the
                        // dialog open.
                        if (ex.getStatus() == LogonFailureException.Status.BAD_REQUEST) {
                            showErrorMessage("SwingEnvironmentLogonManager.AuthenticationFailed.txt",
                                             false);
                            return false;
                        } else {
                            logger.debug("Authentication exception caught", ex);
                            showErrorMessage("SwingEnvironmentLogonManager.GenericAuthenticationFailed.txt",
                                             false);
                            return false;
                        }
                    } catch (Throwable t) {
                        // Any other failure during logon is reported as a bad environment, not as
                        // an authentication error.
                        logger.error("Unexpected exception when processing environment " + env.getName(), t);
                        showErrorMessage("SwingEnvironmentLogonManager.BadEnvironment.txt",
                                         false);
                        return false;
                    }
                    // A public user that the policy rejects has its package discarded, so
                    // fireLogon cannot return it.
                    if (pkg.user != null &&
                        pkg.user.isPublic &&
                        !publicUserPolicy.isPublicUserAllowed(pkg)) {
                        showErrorMessage("SwingEnvironmentLogonManager.PublicUserNotAllowed.txt",
                                         false);
                        savePackage(null);
                        return false;
                    }
                    if (handler != null) {
                        boolean success = false;
                        // An exception from the caller's commit counts as failure, the same as
                        // returning false.
                        try { success = handler.commit(logon); }
                        catch (Throwable t) { logger.debug("Caught handler exception on logon.", t); }
                        if (!success) {
                            savePackage(null);
                            return false;
                        }
                    }
                    // When the policy was not checked before the dialog opened, it is checked now
                    // on the live package; if that check fails, remembering the password is turned
                    // off.
                    if (!getEffectivePreCheckSitePolicies()) {
                        try {
                            if (!LogonUtil.getPolicySetting(pkg, "Policy.AllowClientPasswordStorage")) {
                                logon.setRememberPasswordAllowed(false);
                            }
                        } catch (Throwable t) {
                            logger.warn("Caught exception when checking password storage policy--assuming storage not allowed", t);
                            logon.setRememberPasswordAllowed(false);
                        }
                    }
                    return true;
                }
            };
        logon = new SwingLogon(frame, authHandler, locale);
    }
    private boolean getEffectivePreCheckSitePolicies() {
        // The system property override wins over any value given to setPreCheckSitePolicies.
        if (PRECHECK_OVERRIDE != null) {
            return PRECHECK_OVERRIDE;
        }
        return precheckPolicies;
    }
    public EnvironmentDiscoveryInterface getDefaultDiscoveryDelegate() {
        return DiscoveryUtil.getDefaultDiscoveryDelegate();
    }
    public EnvironmentNegotiatorInterface getDefaultNegotiatorDelegate() {
        return DEFAULT_NEGOTIATOR;
    }
    public PublicUserPolicy getPublicUserPolicy() {
        return publicUserPolicy;
    }
    public void setPublicUserPolicy(PublicUserPolicy policy) {
        publicUserPolicy = policy;
    }
    public void setPreCheckSitePolicies(boolean precheck) {
        precheckPolicies = precheck;
    }
    public void setResourceBundle(ResourceBundle rb) {
        crb.setDelegateBundle(rb);
    }
    public SwingLogon getSwingLogon() {
        return logon;
    }
    public void setLogonHandler(SwingLogonHandler delegate) {
        handler = delegate;
    }
    public LogonPackage fireLogon() {
        // A package already present is returned at once, so the dialog does not show a second
        // time.
        if (pkg != null) return pkg;
        // Show a non-modal busy message while environments are discovered and loaded
        JDialog busy =
            makeBusyDialog(crb.getString("SwingEnvironmentLogonManager.BusyTitle.txt"),
                           crb.getString( "SwingEnvironmentLogonManager.BusyMessage.txt"),
                           false);
        // The dialog is not modal, so setVisible returns and getLogonTargets runs on this thread;
        // the finally block hides it even if loading throws.
        busy.setVisible(true);
        try {
            getLogonTargets();
        } finally {
            busy.setVisible(false);
            busy.dispose();
        }
        // A package present right after loading signals a failure; showPackageError reports it and
        // the dialog is skipped.
        if (pkg != null) {
            showPackageError();
            return pkg;
        } else if (getEffectivePreCheckSitePolicies()) {
            HashMap<Environment, Boolean> map = new HashMap<Environment, Boolean>();
            HashMap<Environment, Set<AuthenticationMethod>> authMap  = new HashMap<Environment, Set<AuthenticationMethod>>();
            for (Environment e : targets) {
                // Each environment gets its own loader over its own service registry.
                ServiceLoaderInterface serviceLoader = new ServiceRegistryServiceLoader(e.getServiceRegistry(), proxyFactory);
                try {
                    ConfigurationServiceInterface svc = serviceLoader.loadService(ConfigurationServiceInterface.class);
                    map.put(e, LogonUtil.getPolicySetting(svc,
                                                          "Policy.AllowClientPasswordStorage"));
                } catch (Throwable t) {
                    logger.warn("Caught exception when checking policies for environment '" +
                                e.getName() + "'--assuming conservative settings", t);
                    // If the policy lookup fails, password storage is marked as not allowed.
                    map.put(e, false);
                }
                try {
                    String casUrl = LogonUtil.getAuthenticationURL(serviceLoader);
                    authMap.put(e, LogonUtil.negotiateSupportedAuthenticationMethods(casUrl));
                } catch (Throwable t) {
                    logger.warn("Caught exception when checking supported authentication methods for environment '" +
                                e.getName() + "'--defaulting to no restrictions", t);
                    // No entry means no restriction: the filter below keeps environments that are
                    // missing from authMap.
                    authMap.remove(e);
                }
            }
            logon.setRememberPasswordSupportMap(map);
            logon.setAuthenticationMethodSupportMap(authMap);

            // Without IWA, an environment is dropped only when its known method set lacks
            // CREDENTIAL. An environment with {CREDENTIAL} is kept, one with a set lacking it is
            // rejected, and one whose negotiation failed is kept.
            if (!LogonConstants.IWA_AVAILABLE) {
                if (logger.isInfoEnabled()) {
                    logger.info("Filtering candidate SAS environments by based on support for credential authentication; " +
                                "client environment does not support IWA");
                }
                List<Environment> old = targets;
                targets = new ArrayList<Environment>();
                for (Environment e : old) {
                    Set<AuthenticationMethod> s = authMap.get(e);
                    if (s != null) {
                        if (!s.contains(AuthenticationMethod.CREDENTIAL)) {
                            if (logger.isInfoEnabled()) logger.info("   rejected " + e.getName());
                            continue;
                        }
                    }
                    targets.add(e);
                }
                if (targets.isEmpty()) {
                    // The filter removed every environment, so a NO_ENVIRONMENTS package is saved
                    // and reported in place of an empty dialog.
                    savePackage(new LogonPackage(LogonStatus.NO_ENVIRONMENTS, null, null, null, null, null, null));
                    showPackageError();
                    return pkg;
                }
            }
        }
        Collections.sort(targets, ENVIRONMENT_COMPARATOR);
        Environment []env = targets.toArray(new Environment[0]);
        logon.setEnvironments(env);
        // show() returning false makes fireLogon return null even if a package was saved.
        return logon.show() ? pkg : null;
    }

    private void showErrorMessage(String key, boolean useParent) {
        // Every call in this class passes false, so these messages open with no owner window.
        JOptionPane.showMessageDialog(useParent ? logon.getDialog() : null,
                                      crb.getString(key),
                                      crb.getString("SwingEnvironmentLogonManager.ErrorDialogTitle.txt"),
                                      JOptionPane.ERROR_MESSAGE);
    }

    private JDialog makeBusyDialog(String title, String html, boolean modal) {
        JDialog busy = new JDialog();
        busy.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        busy.setAlwaysOnTop(true);
        // Ignores the window close button, so only the code that opened it can close it.
        busy.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        busy.setTitle(title);
        busy.setModal(modal);

        JLabel body = new JLabel("<HTML><p align='left'>" +
                                 html +
                                 "</p></HTML>",
                                 BUSY_ICON,
                                 JLabel.CENTER);
        body.setIconTextGap(BUSY_GAP);
        body.setBorder(new EmptyBorder(BUSY_GAP, BUSY_GAP, BUSY_GAP, BUSY_GAP));
        busy.getContentPane().add(body);
        busy.pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = busy.getSize();
        // Centres the dialog on the screen: a 300x100 dialog on a 1920x1080 screen goes to (810,
        // 490).
        busy.setLocation((screen.width - size.width) / 2,
                         (screen.height - size.height) / 2);
        return busy;
    }
    private void showPackageError() {
        if (pkg == null) return;
        // Only these three statuses produce a message; any other status shows nothing.
        switch (pkg.status) {
        case NO_ENVIRONMENT_URL:
            showErrorMessage("SwingEnvironmentLogonManager.DiscoveryFailed.txt", false);
            break;
        case ENVIRONMENT_LOAD_FAILED:
            showErrorMessage("SwingEnvironmentLogonManager.LoadFailed.txt", false);
            break;
        case NO_ENVIRONMENTS:
            showErrorMessage("SwingEnvironmentLogonManager.NoResults.txt", false);
            break;
        default: break;
        }
    }

    private CombinationResourceBundle crb;
    private SwingLogon logon;
    private SwingLogonHandler handler = null;
    /**
     * Defaults to pre-checking policies before the dialog; the system property can still override
     * this.
     */
    private boolean precheckPolicies = true;
    /**
     * The default policy object is built with true.
     */
    private PublicUserPolicy publicUserPolicy = new StubPublicUserPolicy(true);
}
