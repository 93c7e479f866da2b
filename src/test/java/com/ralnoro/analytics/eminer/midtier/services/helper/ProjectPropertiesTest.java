package com.ralnoro.analytics.eminer.midtier.services.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningProjectService;

/** A project's properties in workstation mode: the defaults, checked against the property beans of emWorkstation.xml. */
public class ProjectPropertiesTest {

    /**
     * A property set holding exactly one name and value.
     */
    private static Properties properties(String name, String value) {
        Properties p = new Properties();
        NameValuePair nv = new NameValuePair();
        nv.setName(name);
        nv.setValue(value);
        p.getProperty().add(nv);
        return p;
    }

    @Test
    public void theDefaultPropertiesAreKnownAndWrongValuesAreReported() throws Exception {
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("emWorkstation.xml");
        try {
            MiningProjectService service = new MiningProjectService();
            service.setApplicationContext(ctx);
            // An empty path is enough to get the defaults. EM_NUMTASK comes first.
            Properties defaults = service.getDefaultProjectProperties(new MiningProjectPath());
            assertEquals("EM_NUMTASK", defaults.getProperty().get(0).getName());

            ProjectPropertiesHelper helper = new ProjectPropertiesHelper(ctx);
            // An empty string means valid. Otherwise the text names each problem.
            assertEquals("", helper.isValid(defaults));
            assertEquals("", helper.isValid(properties("EM_NUMTASK", "4")));
            // A number below 0 is refused, a word outside the allowed list is answered with the
            // allowed values, and an unknown name is reported.
            assertTrue(helper.isValid(properties("EM_NUMTASK", "-2")).contains("cannot be less than 0"));
            assertTrue(helper.isValid(properties("EM_NUMTASK", "SOME")).contains("possible values include: SINGLE"));
            assertTrue(helper.isValid(properties("EM_TYPO", "1")).contains("unrecognized macro variable: EM_TYPO"));
        } finally {
            ctx.close();
        }
    }
}
