/*
 * Checks that a submit to a session the mid-tier cannot reach surfaces as a MiningServerException,
 * not as the remoting exception.
 */
package com.ralnoro.analytics.eminer.impl;

import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.springframework.remoting.RemoteAccessException;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;

/** The client's face of a project's SAS session. */
public class SASServiceImplTest {

    @Test
    public void aSubmitThatTheMidTierCannotTakeIsReportedAsAFailure() throws Exception {
        // the mid-tier's session, which cannot be reached
        MiningSASServiceInterface session = (MiningSASServiceInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { MiningSASServiceInterface.class },
                (proxy, method, args) -> {
                    // Every method of the proxy throws, so whatever call the submit makes fails.
                    throw new RemoteAccessException("Could not connect to HTTP invoker remote service");
                });
        try {
            // The second constructor argument is null. Reaching fail means the failure was
            // swallowed and the submit was taken as done.
            new SASServiceImpl(session, null).submitSASCode("data _null_; run;");
            fail("a failed submit was taken as done");
        } catch (MiningServerException expected) {
        }
    }
}
