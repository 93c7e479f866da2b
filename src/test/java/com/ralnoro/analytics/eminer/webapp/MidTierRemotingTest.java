package com.ralnoro.analytics.eminer.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.registry.server.LocalServiceRegistry;

/**
 * The server-mode client's mid-tier services (the client proxies of the "wip" and "em" registry
 * configurations, at the URLs the environment's registry lists) reaching the shipped web
 * application's HTTP invoker exports in an embedded Jetty.
 */
public class MidTierRemotingTest {

    @Test
    public void theClientsPreferencesAndServiceFaultsComeFromTheMidTierOverHttpInvoker() throws Exception {
        // the environment's shipped registry entries, with the mid-tier URL setting pointing at the web app
        Properties deployment = new Properties();
        // The registry entries the environment ships with.
        deployment.load(getClass().getResourceAsStream("/com/ralnoro/swing/login/local/deployment.properties"));
        for (String key : deployment.stringPropertyNames()) {
            // Every ${midtier.url} is replaced with the embedded web application's URL. The call
            // to url() starts it if needed.
            deployment.setProperty(key, deployment.getProperty(key).replace("${midtier.url}", WebApplication.url()));
        }
        GenericApplicationContext client = new GenericApplicationContext();
        // The registry is registered as a singleton before the client definitions are loaded and
        // refreshed.
        client.getBeanFactory().registerSingleton("sas.svcs.registry", new LocalServiceRegistry(deployment));
        new XmlBeanDefinitionReader(client).loadBeanDefinitions("classpath:META-INF/wip-services-client-registry-config.xml",
                "classpath:META-INF/em-services-client-registry-config.xml");
        // The refresh creates the client proxies.
        client.refresh();
        EnterpriseMinerServiceInterface em = client.getBean("enterpriseMinerService", EnterpriseMinerServiceInterface.class);

        NameValuePair seed = new NameValuePair();
        seed.setName("SampleRandomSeed");
        seed.setValue("4711");
        EMPreferences set = new EMPreferences();
        set.getEMPreference().add(seed);
        em.setEMPreferences(set);

        Map<String, String> answered = new HashMap<String, String>();
        // Answers are keyed by name, so the test does not depend on their order.
        for (NameValuePair pair : em.getEMPreferences().getEMPreference()) {
            answered.put(pair.getName(), pair.getValue());
        }
        assertEquals("4711", answered.get("SampleRandomSeed"));

        // the service's own fault comes back to the caller: the answer needs the workspace server's code to run
        MiningProjectPath path = new MiningProjectPath();
        // A project path inside the web application's own workspace folder.
        path.setServerPath(WebApplication.workspace().getPath());
        path.setName("p1");
        try {
            // The call must fail with the service's EnterpriseMinerExceptionHolder, carrying an
            // exception id.
            em.isExistMiningProject(path);
            fail("answered without the workspace server");
        } catch (EnterpriseMinerExceptionHolder e) {
            assertTrue(e.getEnterpriseMinerException().getExceptionId() != null);
        }
        client.close();
    }
}
