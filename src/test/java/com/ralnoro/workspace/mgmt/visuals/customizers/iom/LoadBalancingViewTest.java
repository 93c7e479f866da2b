/*
 * Tests how the load-balancing view and IOMProperty carry values between Swing controls and the
 * properties of a Transformation in a new object store. Each test builds property definitions,
 * reads them into controls, edits them and writes them back, then lists the Transformation's
 * property names and values. The cases are a value edited back to its default being dropped,
 * rewritten properties and a check box keeping the right values, an indented enumeration giving a
 * combo box, and a failed attribute write being logged.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.io.StringWriter;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import com.ralnoro.metadata.remote.AttributeProperty;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdObjects;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;
import com.ralnoro.workspace.mgmt.visuals.ServerDefinitionViewsExample;

/** The load-balancing view of a server definition moving its values back to the metadata. */
public class LoadBalancingViewTest {

    @Test
    public void aValueSetBackToItsDefaultIsRemovedFromTheStore() throws Exception {
        // Set before any Swing control is made, so a dialog the code opens throws
        // HeadlessException instead of showing.
        System.setProperty("java.awt.headless", "true");
        MdObjectStore store = Workspace.getMdFactory().createObjectStore();
        List<Property> definitions = new ArrayList<Property>();
        // An enumeration of two values with definition default tklbcost; the other two definitions
        // are plain integers with defaults 100 and 120.
        definitions.add(ServerDefinitionViewsExample.definition(store, "BalancingAlgorithm", "BalancingAlgorithm", Types.VARCHAR, "tklbcost", "<Configuration><Enumeration>"
                + "<Value name=\"tklbcost\">Cost</Value><Value name=\"tklbresp\">Response time</Value></Enumeration></Configuration>"));
        definitions.add(ServerDefinitionViewsExample.definition(store, "PerClientCost", "PerClientCost", Types.INTEGER, "100", null));
        definitions.add(ServerDefinitionViewsExample.definition(store, "ResponseRefreshRate", "ResponseRefreshRate", Types.INTEGER, "120", null));
        Transformation balancing = (Transformation) Workspace.getMdFactory().createComplexMetadataObject(store,
                "load balancing", "Transformation", "A0000001");
        // The stored algorithm, tklbresp, differs from its definition default, so it must still be
        // stored after the write.
        Property algorithm = PrototypeUtil.createProperty(definitions.get(0), store, "A0000001");
        algorithm.setDefaultValue("tklbresp");
        balancing.getProperties().add(algorithm);
        // The refresh rate is stored as 300 against a definition default of 120.
        Property refresh = PrototypeUtil.createProperty(definitions.get(2), store, "A0000001");
        refresh.setDefaultValue("300");
        balancing.getProperties().add(refresh);

        LoadBalancingClusterCustomizer view = new LoadBalancingClusterCustomizer(balancing, definitions, 0);
        view.moveDataToView();
        // The loop reaches the controls through m_iomProps and types 120, the definition default,
        // into the refresh rate field.
        for (IOMProperty p : view.m_iomProps)
            if (p.getPropertyName().equals("ResponseRefreshRate"))
                ((JTextComponent) p.getData()).setText("120");
        // Validation has to pass before the values are moved back to the Transformation.
        assertTrue(view.validateData());
        view.moveDataToStore();

        // the refresh rate, back at its default, is no longer stored; the algorithm keeps its value
        Map<String, String> stored = new LinkedHashMap<String, String>();
        // Names and values are collected in list order, so the string comparison below also checks
        // their order.
        for (Object p : balancing.getProperties())
            stored.put(((Property) p).getPropertyName(), ((Property) p).getDefaultValue());
        assertEquals("{BalancingAlgorithm=tklbresp}", stored.toString());
        assertNull(store.getObject(refresh.getId()));
    }

    @Test
    public void propertiesWrittenAgainKeepTheirValuesAndAnIndentedConfigurationIsRead() throws Exception {
        System.setProperty("java.awt.headless", "true");
        MdObjectStore store = Workspace.getMdFactory().createObjectStore();
        Transformation balancing = (Transformation) Workspace.getMdFactory().createComplexMetadataObject(store,
                "load balancing", "Transformation", "A0000001");
        // a required time in seconds, stored in milliseconds and shown as 5, written twice after its
        // property was deleted (as a puddle deletes its properties and writes them again)
        Property timeout = ServerDefinitionViewsExample.definition(store, "Timeout", "Timeout", Types.INTEGER, "5000", null);
        // Naming the owning type Seconds is what turns the stored 5000 into the shown 5, since
        // 5000 / 1000 = 5.
        timeout.getOwningType().setName("Seconds");
        timeout.setIsRequired(1);
        IOMProperty time = new IOMProperty(balancing, timeout, 0);
        time.readProperty();
        assertEquals("5", ((JTextComponent) time.getData()).getText());
        // After the delete, both writes turn the shown 5 back into 5000, the value asserted below.
        time.deleteProperty();
        time.writeProperty();
        time.writeProperty();
        // a check box written at its default (and so removed), then ticked and written again
        IOMProperty flag = new IOMProperty(balancing,
                ServerDefinitionViewsExample.definition(store, "Flag", "Flag", Types.BIT, "False", null), 0);
        flag.readProperty();
        ((JCheckBox) flag.getData()).setSelected(false);
        // False equals the definition default False, so this write removes the property; the write
        // after ticking stores True.
        flag.writeProperty();
        ((JCheckBox) flag.getData()).setSelected(true);
        flag.writeProperty();

        Map<String, String> stored = new LinkedHashMap<String, String>();
        for (Object p : balancing.getProperties())
            stored.put(((Property) p).getPropertyName(), ((Property) p).getDefaultValue());
        assertEquals("{Timeout=5000, Flag=True}", stored.toString());
        // The text field still shows seconds after the writes.
        assertEquals("5", ((JTextComponent) time.getData()).getText());

        // The configuration is split by newlines and indentation; assertSame on the class demands
        // exactly a JComboBox, not a subclass.
        IOMProperty algorithm = new IOMProperty(balancing, ServerDefinitionViewsExample.definition(store, "Algorithm",
                "Algorithm", Types.VARCHAR, "tklbcost", "<Configuration>\n  <Enumeration>\n"
                + "    <Value name=\"tklbcost\">Cost</Value>\n  </Enumeration>\n</Configuration>"), 0);
        assertSame(JComboBox.class, algorithm.getData().getClass());
    }

    /** An attribute shown as a property, with the setters the in-memory metadata objects answer. */
    public interface EditableAttributeProperty extends AttributeProperty {
        void setPropertyName(String name);

        void setOwningType(PropertyType type);

        void setDefaultValue(String value);

        void setIsVisible(int visible);
    }

    @Test
    public void anAttributeEditThatCannotBeSavedIsReportedToTheUser() throws Exception {
        System.setProperty("java.awt.headless", "true");
        MdObjectStore store = Workspace.getMdFactory().createObjectStore();
        // the usage version is a number attribute: its setter takes no text
        EditableAttributeProperty usage = MdObjects.create(store, "UsageVersion", EditableAttributeProperty.class,
                "AttributeProperty", "A0000001");
        Transformation balancing = (Transformation) Workspace.getMdFactory().createComplexMetadataObject(store,
                "load balancing", "Transformation", "A0000001");
        usage.setPropertyName("UsageVersion");
        // The owning type is taken from a VARCHAR definition, and the test reads the control as a
        // text field.
        usage.setOwningType(ServerDefinitionViewsExample.definition(store, "UsageVersion", "UsageVersion", Types.VARCHAR,
                "", null).getOwningType());
        usage.setDefaultValue("");
        usage.setIsVisible(1);
        usage.setDesc("");
        IOMProperty version = new IOMProperty(balancing, usage, 0);
        version.readProperty();
        ((JTextComponent) version.getData()).setText("2");

        StringWriter errors = new StringWriter();
        // The pattern %m| writes each message followed by a bar; the exception's trace comes after
        // it, and the assertion below matches its first line.
        WriterAppender appender = new WriterAppender(new PatternLayout("%m|"), errors);
        Workspace.getDefaultLogger().addAppender(appender);
        try {
            version.writeProperty();
        } catch (HeadlessException messageBox) {
            // the error box, which a run without a display cannot open
        } finally {
            // The appender is removed in finally so later logging does not go to this writer.
            Workspace.getDefaultLogger().removeAppender(appender);
        }
        // The captured log is the assertion message, so a mismatch shows what was logged.
        assertTrue(errors.toString(), errors.toString().startsWith(
                "Accessing metadata failed|com.ralnoro.metadata.remote.MdException: java.lang.NoSuchMethodException"));
        // The attribute keeps 0 because the write failed; a delta of 0 asks for an exact match.
        assertEquals(0d, balancing.getUsageVersion(), 0d);
    }
}
