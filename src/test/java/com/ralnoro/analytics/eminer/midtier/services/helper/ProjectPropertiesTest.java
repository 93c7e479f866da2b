/*
 * Loads emWorkstation.xml and checks two helpers of the project service. MiningProjectService's
 * default project properties must start with EM_NUMTASK and pass ProjectPropertiesHelper.isValid,
 * which answers "" for a valid set and a message naming the problem otherwise.
 * MetadataServerTableHelper.loadColumnMeta must turn a metadata table's column into SAS code
 * submitted through the language service. The answer helper stores each call's first argument in
 * its map, so the submitted code can be read back afterwards.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningProjectService;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

/** A project's properties in workstation mode: the defaults, checked against the property beans of emWorkstation.xml. */
public class ProjectPropertiesTest {

    /**
     * A Properties holding a single name/value pair.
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
            Properties defaults = service.getDefaultProjectProperties(new MiningProjectPath());
            // The defaults are ordered, and EM_NUMTASK comes first.
            assertEquals("EM_NUMTASK", defaults.getProperty().get(0).getName());

            ProjectPropertiesHelper helper = new ProjectPropertiesHelper(ctx);
            assertEquals("", helper.isValid(defaults));
            assertEquals("", helper.isValid(properties("EM_NUMTASK", "4")));
            // Three ways to fail: -2 is below the minimum of 0, SOME is not among the allowed
            // values (the message lists SINGLE), and EM_TYPO is not a known name.
            assertTrue(helper.isValid(properties("EM_NUMTASK", "-2")).contains("cannot be less than 0"));
            assertTrue(helper.isValid(properties("EM_NUMTASK", "SOME")).contains("possible values include: SINGLE"));
            assertTrue(helper.isValid(properties("EM_TYPO", "1")).contains("unrecognized macro variable: EM_TYPO"));
        } finally {
            ctx.close();
        }
    }

    /**
     * Proxy whose calls with arguments store args[0] under the method name and return it. Calls
     * without arguments return the value put in the map beforehand, or null.
     */
    private static <T> T answer(Class<T> type, final Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (args != null) {
                    answers.put(m.getName(), args[0]);
                }
                return answers.get(m.getName());
            }
        }));
    }

    @Test
    public void theColumnMetaOfAMetadataTableCarriesTheColumnsTypeAndFormat() throws Exception {
        Map<String, Object> column = new HashMap<String, Object>();
        column.put("getName", "AGE");
        column.put("getType", "Column");
        // The N and BEST12. given here must show up in the submitted line checked below.
        column.put("getColumnAttributes", new ColumnAttributes("AGE", "Age in years", "N", "BEST12."));
        Map<String, Object> table = new HashMap<String, Object>();
        table.put("getColumns", Arrays.asList(answer(ColumnInterface.class, column)));
        Map<String, Object> submitted = new HashMap<String, Object>();

        MetadataServerTableHelper.loadColumnMeta(answer(PhysicalTableInterface.class, table),
                answer(LanguageServiceInterface.class, submitted));
        // submitLines was recorded by the answer proxy; its argument's first source line holds the
        // generated code.
        String code = ((SubmitLinesType) submitted.get("submitLines")).getSourceLine().get(0);
        // The code is passed as the assertion message, so a failure shows the whole submitted
        // text.
        assertTrue(code, code.contains("\nAGE INPUT N INTERVAL _blank_ BEST12. _blank_ 2 "));
    }
}
