/*
 * Builds MiningProject and MiningResults dynamic proxies that share one answer method. It then
 * checks that a table model over two projects, holding three results and one result, has four
 * rows. Row index 3 must map to the second project's only result, d.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Test;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;

/** The results table of the mining results dialog, filled from the selected projects. */
public class MiningResultsTableModelTest {

    /**
     * Answers by method name alone: the given name, open as true, an empty property map, no
     * property descriptors, and value for getMiningResults. Every other method gets null.
     */
    private static Object answer(Method m, String name, Object value) {
        if (m.getName().equals("getName"))
            return name;
        if (m.getName().equals("isOpen"))
            return Boolean.TRUE;
        if (m.getName().equals("getProperties"))
            return new HashMap<String, Object>();
        if (m.getName().equals("getPropertyDescriptors"))
            return new PropertyDescriptor[0];
        return m.getName().equals("getMiningResults") ? value : null;
    }

    /**
     * A result passes null as value, so its own getMiningResults answers null.
     */
    private static MiningResults result(final String name) {
        return (MiningResults) Proxy.newProxyInstance(MiningResults.class.getClassLoader(), new Class<?>[] { MiningResults.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return answer(m, name, null);
                    }
                });
    }

    /**
     * A project's getMiningResults returns the varargs array it was built with.
     */
    private static MiningProject project(final String name, final MiningResults... results) {
        return (MiningProject) Proxy.newProxyInstance(MiningProject.class.getClassLoader(), new Class<?>[] { MiningProject.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return answer(m, name, results);
                    }
                });
    }

    @Test
    public void everyProjectsResultsAreRows() {
        MiningProject[] projects = { project("p1", result("a"), result("b"), result("c")), project("p2", result("d")) };
        // as the dialog builds it, with no repository and no query
        MiningResultsTableModel model = new MiningResultsTableModel(projects, null, null);
        // There is one row per result across all projects, 3 from p1 plus 1 from p2.
        assertEquals(4, model.getRowCount());
        // Index 3 is the fourth row, right after p1's three results a, b and c, so it must be p2's
        // result d.
        assertEquals("d", model.getMiningResults(new int[] { 3 })[0].getMiningResults().getName());
    }
}
