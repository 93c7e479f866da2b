package com.ralnoro.analytics.eminer.midtier.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.oxm.Marshaller;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapMessage;

import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningProjectException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.services.helper.WorkstationSessionContext;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningProjectService;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.workspace.impl.LocalWorkspaceFactoryService;

public class MiningProjectServiceInterfaceEndpointTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static <T> JAXBElement<T> elem(Class<T> type, T value) {
        return new JAXBElement<T>(new QName("urn:test", type.getSimpleName()), type, value);
    }

    private static JAXBElement<String> text(String value) {
        return elem(String.class, value);
    }

    /** The endpoint as the mid-tier wires it: the real service over a workspace server kept in the caller's session. */
    private MiningProjectServiceInterfaceEndpoint endpoint() throws Exception {
        LocalWorkspaceFactoryService factory = new LocalWorkspaceFactoryService();
        factory.setRoot(tmp.getRoot());
        final WorkstationSessionContext session = new WorkstationSessionContext();
        final UserContext user = new UserContext("tester");
        user.setSessionContext(session);
        session.setUserContext(user);
        MiningProjectService service = new MiningProjectService();
        service.setWorkspaceFactoryService(factory);
        service.setUserSessionFactory(new UserSessionFactory() {
            public SessionContextInterface getLocalSession(SecurityContext securityContext) {
                return session;
            }

            public UserContextInterface getLocalUser() {
                return user;
            }
        });
        MiningProjectServiceInterfaceEndpoint endpoint = new MiningProjectServiceInterfaceEndpoint();
        endpoint.setMiningProjectServiceInterface(service);
        return endpoint;
    }

    private static JAXBElement<MiningProjectPath> project() {
        MiningProjectPath path = new MiningProjectPath();
        path.setSASEncoding("UTF-8");
        return elem(MiningProjectPath.class, path);
    }

    private static JAXBElement<Options> options() {
        return elem(Options.class, new Options());
    }

    @Test
    public void savesATextFileOnTheWorkspaceServerAndReadsItBack() throws Exception {
        MiningProjectServiceInterfaceEndpoint endpoint = endpoint();
        String file = tmp.getRoot() + "/projects/notes.txt";
        assertFalse(endpoint.doesFileExist(project(), text(file)).getValue());

        endpoint.saveTextToFile(project(), text("a note"), text(file), options());

        assertTrue(endpoint.doesFileExist(project(), text(file)).getValue());
        assertEquals("a note", endpoint.getTextFromFile(project(), text(file), options()).getValue().trim());
    }

    @Test
    public void aServiceFailureReachesTheClientAsAFaultCarryingTheMiningProjectException() throws Exception {
        MiningProjectExceptionHolder failure = null;
        try {
            endpoint().getTextFromFile(project(), text("/absent.txt"), options());
            fail("reading a missing file must fail");
        } catch (MiningProjectExceptionHolder e) {
            failure = e;
        }
        final List<Object> detail = new ArrayList<Object>();
        MiningProjectExceptionResolver resolver = new MiningProjectExceptionResolver();
        resolver.setMarshaller((Marshaller) proxy(Marshaller.class, detail));
        MessageContext context = (MessageContext) proxy(MessageContext.class, detail);

        assertTrue(resolver.resolveException(context, null, failure));
        JAXBElement<?> written = (JAXBElement<?>) detail.get(0);
        assertSame(failure.getMiningProjectException(), written.getValue());
        assertNotNull(((MiningProjectException) written.getValue()).getExceptionMessage());

        // other exceptions are left to the next resolver
        assertFalse(resolver.resolveException(context, null, new IllegalStateException()));
    }

    /**
     * A message context whose response is a SOAP message (its body, fault and detail alike), and a
     * marshaller that keeps what it is given.
     */
    private static Object proxy(Class<?> type, final List<Object> marshalled) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("marshal")) {
                    marshalled.add(args[0]);
                    return null;
                }
                Class<?> r = m.getReturnType() == WebServiceMessage.class ? SoapMessage.class : m.getReturnType();
                return r.isInterface() ? proxy(r, marshalled) : r == boolean.class ? Boolean.FALSE : null;
            }
        });
    }
}
