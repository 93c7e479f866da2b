/*
 * Builds a ResultSet proxy holding one row of a format definition, where the character format
 * ANSWER maps Y to a label containing a comma and an apostrophe. The proxy is handed to
 * JavaSASFormats, and the test checks that the format looked up as $ANSWER turns Y into the whole
 * label.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.ralnoro.text.SASFormat;

/** The formats of a data set as the data explorer reads them from work._formats_. */
public class JavaSASFormatsTest {

    @Test
    public void aCharacterFormatWhoseLabelHoldsAQuoteFormatsItsValue() throws Exception {
        final Map<String, String> row = new HashMap<String, String>();
        row.put("fmtname", "ANSWER");
        row.put("type", "C");
        row.put("start", "Y");
        row.put("end", "Y");
        row.put("label", "Yes, it's so");
        ResultSet rs = (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
                new InvocationHandler() {
                    // next answers true on its first call and false afterwards, so the result set
                    // holds exactly one row.
                    private boolean read;

                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("next")) {
                            boolean more = !read;
                            read = true;
                            return more;
                        }
                        // Every call other than next is answered as a read of the column named by
                        // its first argument, and a column not in the map reads as an empty
                        // string.
                        String v = row.get(args[0]);
                        return v == null ? "" : v;
                    }
                });
        // The $ prefix names the character format ANSWER defined by the row above.
        SASFormat fmt = new JavaSASFormats(rs).getJavaFormat("$ANSWER");
        assertEquals("Yes, it's so", fmt.format("Y"));
    }
}
