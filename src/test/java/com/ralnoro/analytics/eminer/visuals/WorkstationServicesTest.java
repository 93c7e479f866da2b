/*
 * Tests that load the workstation's Spring context from emWorkstation.xml in process, and the
 * merged help sets. The first test gives the EnterpriseMinerService a session factory that always
 * returns one fixed user and session. It then sets the static Main._ctx and Main.em fields, runs
 * the scaled-down service start, and checks the navigation service, the user's home folder and a
 * configuration lookup. Its finally block clears those statics and closes the context, so other
 * tests in the same JVM do not see them. The second test loads two help sets through SASJavaHelp,
 * merges them, and resolves three help ids to pages that must open.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import javax.help.HelpSet;

import org.junit.Test;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ralnoro.analytics.eminer.impl.EnterpriseMinerImpl;
import com.ralnoro.analytics.eminer.midtier.services.helper.WorkstationSessionContext;
import com.ralnoro.analytics.eminer.midtier.services.impl.EnterpriseMinerService;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.swing.util.SASJavaHelp;

/** The in-process services of emWorkstation.xml behind the metadata view, the help sets and the DEBUG start. */
public class WorkstationServicesTest {

    @Test
    public void theMetadataViewOpensOnTheUsersHomeFolderOfTheLocalMetadata() throws Exception {
        // Headless mode takes effect only if it is set before any AWT toolkit starts, so it is set
        // before the context creates its beans.
        System.setProperty("java.awt.headless", "true");
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("emWorkstation.xml");
        try {
            // the signed-in user (in the client, the user of this machine's workstation session)
            final WorkstationSessionContext session = new WorkstationSessionContext();
            // The user and the session are linked in both directions, so each can be reached from
            // the other.
            final UserContext user = new UserContext("tester");
            user.setSessionContext(session);
            session.setUserContext(user);
            // The factory ignores the security context and returns the same session and user every
            // time, so every service call in this test runs as "tester".
            ctx.getBean(EnterpriseMinerService.class).setUserSessionFactory(new UserSessionFactory() {
                public SessionContextInterface getLocalSession(SecurityContext securityContext) {
                    return session;
                }

                public UserContextInterface getLocalUser() {
                    return user;
                }
            });
            // These are static fields, so they are set before the scaled-down start runs and are
            // reset in the finally block even when an assertion fails.
            Main._ctx = ctx;
            Main.em = new EnterpriseMinerImpl();
            assertTrue(VisualUtilities.initEnterpriseMinerServicesScaledown());
            assertNotNull(Main.em.getRFSNavigationServiceSD());
            // The expected home folder is built from the user name: "tester" gives
            // "/Users/tester/My Folder".
            assertEquals("/Users/tester/My Folder", Main.em.getUserHomeSASFolderSD("tester"));
            // Main lists this application when its logger is at DEBUG
            assertNotNull(ctx.getBean(ConfigurationServiceInterface.class).getApplication("SAS Application Infrastructure"));
        } finally {
            // The statics are cleared before the context closes, so nothing is left holding a
            // closed context.
            Main.em = null;
            Main._ctx = null;
            ctx.close();
        }
    }

    @Test
    public void theHelpSetsHoldTheHelpIdsTheClientSets() throws Exception {
        // as HelpAction loads and merges them
        SASJavaHelp help = new SASJavaHelp();
        // The test's own class loader is used, so the help sets are found on the test classpath.
        help.setDefaultClassLoader(getClass().getClassLoader());
        HelpSet hs = help.getHelpSet("emdoc");
        // tmdoc is merged into emdoc, so getCombinedMap below resolves ids from both sets.
        hs.add(help.getHelpSet("tmdoc"));
        for (String id : new String[] { "GettingStarted", "DataSource", "ControlPoint" }) {
            // The id is created against the merged set hs, not against either single set.
            URL page = hs.getCombinedMap().getURLFromID(javax.help.Map.ID.create(id, hs));
            // The id is passed as the message, so a failure names the id that did not map; an
            // unmapped id gives a null URL and fails here with a NullPointerException.
            assertTrue(id, page.toString().endsWith("emdoc/contents.html"));
            // Opening the stream proves the page exists; a missing page throws an IOException.
            page.openStream().close();
        }
    }
}
