package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdObjects;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.customizers.iom.LoadBalancingClusterCustomizer;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Example of the management console's part in showing the server-definition views: the console
 * reads a server definition and its prototype's property definitions from the metadata server,
 * creates the view for them, moves the data into it and shows it; on OK the view checks its data
 * and moves it back to the metadata. Here the metadata is the local
 * metadata stand-in, filled with the load-balancing definition of a logical workspace server
 * (balancing algorithm chosen from an enumeration, per-client cost, response refresh rate) and
 * the values the definition holds.
 */
public class ServerDefinitionViewsExample {

    /** What the metadata server keeps beyond the setters of the stand-in's types. */
    public interface ConfigTextStore extends TextStore {
        /**
         * Setters the example calls on a TextStore; the object is created with this interface
         * through MdObjects.create.
         */
        void setStoredText(String text);
        void setTextRole(String role);
        void setTextType(String type);
    }

    /** A property type with its stored configuration. */
    public interface ConfiguredPropertyType extends PropertyType {
        /**
         * Lets the example attach a stored configuration to a property type.
         */
        void setStoredConfiguration(TextStore config);
    }

    /**
     * Repository id used for every object this example creates.
     */
    private static final String REPOSITORY = "A0000001";

    public static void main(String[] args) throws Exception {
        MdFactory factory = Workspace.getMdFactory();
        // Every object in the example is created in this one store.
        final MdObjectStore store = factory.createObjectStore();

        // the prototype's property definitions of load balancing
        List<Property> definitions = new ArrayList<Property>();
        // The default value is one of the enumeration's Value names.
        definitions.add(definition(store, "Balancing algorithm", "BalancingAlgorithm", Types.VARCHAR, "tklbcost",
                "<Configuration><Enumeration>"
                + "<Value name=\"tklbcost\">Cost</Value>"
                + "<Value name=\"tklbresp\">Response time</Value>"
                + "<Value name=\"tklblru\">Least recently used</Value>"
                + "<Value name=\"tklbmru\">Most recently used</Value>"
                + "</Enumeration></Configuration>"));
        // Integer properties carry their defaults as text.
        definitions.add(definition(store, "Cost per client", "PerClientCost", Types.INTEGER, "100", null));
        definitions.add(definition(store, "Response refresh rate", "ResponseRefreshRate", Types.INTEGER, "120", null));

        // the server definition: the load-balancing transformation of the logical server with its values
        final Transformation balancing = (Transformation) factory.createComplexMetadataObject(store,
                "Workspace Server - Logical Workspace Server load balancing", "Transformation", REPOSITORY);
        // Cost per client is given no value of its own here.
        AssociationList values = balancing.getProperties();
        // get(0) and get(2) are the algorithm and the refresh rate, so reordering the definitions
        // changes which value goes where.
        values.add(value(store, definitions.get(0), "tklbresp"));
        values.add(value(store, definitions.get(2), "300"));

        final LoadBalancingClusterCustomizer view = new LoadBalancingClusterCustomizer(balancing, definitions, 0);
        // Data is moved into the view on the main thread, before any frame exists.
        view.moveDataToView();

        // The frame is built and shown on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("Server definitions (local metadata)");
                JTabbedPane tabs = new JTabbedPane();
                tabs.addTab("Load Balancing", view);
                JButton ok = new JButton("OK");
                ok.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Data is stored only when the view accepts it. Then every property of
                            // the transformation is printed as "name = value".
                            if (view.validateData()) {
                                view.moveDataToStore();
                                for (Object p : balancing.getProperties()) {
                                    System.out.println(((Property) p).getPropertyName() + " = " + ((Property) p).getDefaultValue());
                                }
                            }
                        } catch (Exception ex) {
                            // Errors are printed and the frame stays open.
                            ex.printStackTrace();
                        }
                    }
                });
                frame.getContentPane().add(tabs, BorderLayout.CENTER);
                frame.getContentPane().add(ok, BorderLayout.SOUTH);
                // Closing the frame ends the program.
                frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    /** A property definition of the prototype, of a type whose stored configuration is config (if any). */
    public static Property definition(MdObjectStore store, String name, String propertyName, int sqlType,
            String defaultValue, String config) throws Exception {
        // Each definition gets its own type, named after the property name, e.g. "PerClientCost
        // type".
        ConfiguredPropertyType type = MdObjects.create(store, propertyName + " type", ConfiguredPropertyType.class,
                "PropertyType", REPOSITORY);
        type.setSQLType(sqlType);
        // Only definitions with a config get a TextStore; the other types carry just an SQL type.
        if (config != null) {
            ConfigTextStore text = MdObjects.create(store, propertyName + " config", ConfigTextStore.class,
                    "TextStore", REPOSITORY);
            text.setTextRole("config");
            text.setTextType("xml");
            text.setStoredText(config);
            type.setStoredConfiguration(text);
        }
        Property definition = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, name,
                "Property", REPOSITORY);
        definition.setPropertyName(propertyName);
        definition.setDefaultValue(defaultValue);
        definition.setOwningType(type);
        definition.setSQLType(sqlType);
        // The visible and updateable flags are set to 1, but IsRequired is never set here.
        definition.setIsVisible(1);
        definition.setIsUpdateable(1);
        definition.setDesc("");
        return definition;
    }

    private static Property value(MdObjectStore store, Property definition, String value) throws Exception {
        // A value is a copy of its definition in the same repository, with only the value
        // replaced.
        Property property = PrototypeUtil.createProperty(definition, store, REPOSITORY);
        property.setDefaultValue(value);
        return property;
    }
}
