/*
 * Wraps one metadata property (a plain, attribute or association property of a metadata object) as
 * a Swing editor. The constructor reads the property's SQL type, default value and stored XML
 * configuration, picks a check box, text field, text area, hidden field or combo box, and parses
 * an optional RequiredVersion rule. Callers then place it with addPropertyToPanel, may apply
 * version rules with processVersionAction, run validateProperty and read isValid, and persist
 * through writeProperty, deleteProperty or readProperty, which update the value and then hand the
 * work to registered listeners as events. Values move between widget and metadata as
 * IOMPropertyValue pairs of displayed and stored text, with integers scaled by a Seconds or
 * Minutes multiplier. Shared state such as m_currValue, m_initValue, m_prop and the created and
 * deleted flags links these methods, so the order of calls matters.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.AttributeProperty;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.impl.RootImpl;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.MetadataObjectCellRenderer;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.TitledSeparator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance edits one property of one metadata object. The constructor builds m_label and
 * m_data, and isEnabled, setEnabled, setPreferredDataSize and the panel methods use them without a
 * null check, so they rely on construction having completed without a remote error.
 */
public class IOMProperty
{    
    /**
     * Thrown by initialize when the property's SQL type, after any change made by its stored
     * configuration, has no editor. Being unchecked, it is not caught by the constructor's
     * RemoteException handler and leaves the constructor.
     */
    public class IllegalPropertyTypeException extends IllegalArgumentException
    {
        private static final long serialVersionUID = 1L;

        public IllegalPropertyTypeException()
        {
            super();
        }

        public IllegalPropertyTypeException(String s)
        {
            super(s);
        }
    }

    /*
     * Pairs a displayed value with its metadata value and the optional
     * version data of that value
     */
    private class IOMPropertyValue
    {
        /**
         * Null for values made from plain text; getMetaValue then falls back to m_userValue, so
         * stored and displayed text are the same string.
         */
        private Object m_metaValue;
        private String m_userValue;

        /**
         * These stay 0 and null unless the version attribute matched the pattern in the
         * four-argument constructor; processDataVersionAction only looks at values whose operation
         * is non-null.
         */
        private int m_verDataMajor;
        private int m_verDataMinor;
        private VersionOperations m_verDataOperation;
        private VersionActions m_verDataAction;

        public IOMPropertyValue()
        {
            // An empty displayed value with no metadata value, so getMetaValue returns the empty
            // string.
            this("", null);
        }

        public IOMPropertyValue(String user)
        {
            this(user, null);
        }

        public IOMPropertyValue(String user, Object meta)
        {
            this(user, meta, null, null);
        }

        /*
         * Parses the optional version attribute and action
         */
        public IOMPropertyValue(String user, Object meta, String versAttr,
                String actAttr)
        {
            m_userValue = user;
            m_metaValue = meta;

            // Without a version attribute the version fields keep their defaults and the action
            // attribute is ignored.
            if (versAttr != null)
            {
                // Group 1 takes any non-word prefix as the operator and groups 2 and 3 take one
                // digit each. For ">=9.2" this gives operator text ">=", major 9 and minor 2; an
                // operator text that matches no VersionOperations entry leaves the operation null.
                Pattern versionRegEx = Pattern.compile("(\\W*)(\\d)\\.(\\d)");

                Matcher matcher = versionRegEx.matcher(versAttr);

                if (matcher.find())
                {
                    m_verDataOperation = VersionOperations.fromString(matcher
                            .group(1));
                    m_verDataMajor = Integer.parseInt(matcher.group(2));
                    m_verDataMinor = Integer.parseInt(matcher.group(3));

                    // The action is only parsed when a version was found, so an action attribute
                    // alone has no effect.
                    m_verDataAction = VersionActions.fromString(actAttr);
                }
            }
        }

        public boolean equals(Object obj)
        {
            if (obj == null)
            {
                return false;
            }

            // Two IOMPropertyValue objects are compared with Object.equals, that is by identity;
            // field comparison applies only when the argument is some other object such as a
            // String.
            if (obj instanceof IOMPropertyValue)
            {
                return super.equals(obj);
            }

            // Matches either stored or displayed form: a value with user text "Yes" and metadata
            // value "Y" equals both "Y" and "Yes". This lets lookups by default value or by typed
            // text find the same entry.
            if ((m_metaValue != null && m_metaValue.equals(obj))
                    || m_userValue.equals(obj))
            {
                return true;
            }

            return false;
        }

        /**
         * Returns the object written to metadata; for plain-text values this is the displayed text
         * itself.
         */
        public Object getMetaValue()
        {
            if (m_metaValue != null)
            {
                return m_metaValue;
            }
            else
            {
                return m_userValue;
            }
        }

        public String getUserValue()
        {
            return m_userValue;
        }

        public void setMetaValue(Object value)
        {
            m_metaValue = value;
        }

        public void setUserValue(String value)
        {
            m_userValue = value;
        }

        /**
         * Supplies the text shown in combo boxes and text fields and read back by setPropertyValue
         * for integers.
         */
        public String toString()
        {
            try
            {
                if (m_metaValue == null && m_userValue == null)
                {
                    return "";
                }
                else if (m_userValue == null)
                {
                    // Only reached when there is a metadata value but no displayed text; the
                    // metadata value is then taken to be a RootImpl and its name is shown.
                    return ((RootImpl) m_metaValue).getName();
                }
            }
            catch (RemoteException ex)
            {
                // A remote failure makes this return null after the workspace handler has run.
                Workspace.handleRemoteException(ex);
                return null;
            }

            return m_userValue;
        }

        /**
         * Combines both fields with the usual multiplier 31, treating a null field as 0.
         */
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result
                    + ((m_metaValue == null) ? 0 : m_metaValue.hashCode());
            result = prime * result
                    + ((m_userValue == null) ? 0 : m_userValue.hashCode());
            return result;
        }

    }

    /**
     * Carries the property itself as both event source and payload, so listeners can call back
     * into it.
     */
    public class PersistedPropertyEvent extends EventObject
    {
        private static final long serialVersionUID = 1L;

        private final IOMProperty m_iomProp;

        public PersistedPropertyEvent(IOMProperty prop)
        {
            super(prop);
            m_iomProp = prop;
        }

        public IOMProperty getProperty()
        {
            return m_iomProp;
        }
    }

    /**
     * Receives the persistence requests fired by deleteProperty, readProperty and writeProperty;
     * this class performs none of the store work itself beyond updating m_prop.
     */
    public interface PersistedPropertyEventListener extends EventListener
    {
        public void deleteProperty(PersistedPropertyEvent evt);

        public void readProperty(PersistedPropertyEvent evt);

        public void writeProperty(PersistedPropertyEvent evt);
    }

    /**
     * Each validator sets m_valid on the property it receives; listeners run in the order they
     * were added, so later ones may rely on earlier results.
     */
    public interface PropertyValidationEventListener extends EventListener
    {
        public void validateProperty(PersistedPropertyEvent evt);
    }

    /*
     * Version attribute operators
     */
    enum VersionOperations
    {
        /**
         * The text of each constant is the exact operator token accepted by fromString; "<" and
         * "<=" are distinct tokens, and no partial matching is done.
         */
        EQUALS("="), LESSEQUALS("<="), GREATEREQUALS(">="), GREATER(">"),
        LESS("<");

        private String text;

        VersionOperations(String text)
        {
            this.text = text;
        }

        public String getText()
        {
            return text;
        }

        /**
         * Case-insensitive exact match against each constant's text; null or unknown text gives
         * null.
         */
        public static VersionOperations fromString(String text)
        {
            if (text != null)
            {
                for (VersionOperations x : VersionOperations.values())
                {
                    if (text.equalsIgnoreCase(x.getText()))
                    {
                        return x;
                    }
                }
            }
            return null;
        }
    }

    /*
     * Action attribute information
     */
    enum VersionActions
    {
        /**
         * Actions named after a version rule; DISABLE and ENABLE change the enabled state, HIDE
         * hides the property or removes an enumeration choice.
         */
        DISABLE("DISABLE"), ENABLE("ENABLE"), HIDE("HIDE");

        private String text;

        VersionActions(String text)
        {
            this.text = text;
        }

        public String getText()
        {
            return text;
        }

        /**
         * Case-insensitive, so "hide" and "HIDE" both give HIDE; unknown or null text gives null.
         */
        public static VersionActions fromString(String text)
        {
            if (text != null)
            {
                for (VersionActions x : VersionActions.values())
                {
                    if (text.equalsIgnoreCase(x.getText()))
                    {
                        return x;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Not final because removeAllPersistedPropertyEventListeners replaces the whole list.
     */
    private EventListenerList m_listenerList = new EventListenerList();
    /**
     * Kept apart from the persistence listeners so clearing those leaves the validators in place.
     */
    private final EventListenerList m_validateList = new EventListenerList();
    /**
     * The editing widget chosen by initialize from m_type: JCheckBox, WATextField, WATextArea or
     * JComboBox.
     */
    protected JComponent m_data;

    protected AbstractProperty m_metaProp;
    /**
     * One of the METATYPE constants, set by the constructor before initialize, because
     * processMultiplier and processValidator switch on it.
     */
    private int m_metaType;
    /**
     * Factor between stored and displayed integers: 1 by default, 1000 for a Seconds type and
     * 60000 for a Minutes type.
     */
    private int m_multi = 1;
    protected String m_name;
    protected CMetadata m_object;
    protected Property m_prop;
    protected String m_propName;
    protected String m_pTypeName;
    /**
     * Copied from the metadata property; 1 adds a required-value validator for associations, and 0
     * lets writeProperty delete a property left at its initial value.
     */
    protected int m_required;
    protected TitledSeparator m_sep;
    protected int m_type;
    protected boolean m_useLabel;
    /**
     * Starts true and is rewritten only by the validation listeners or setValid.
     */
    private boolean m_valid;
    protected boolean m_visible;
    protected String m_finName;
    protected JComponent m_label;

    /**
     * Enumeration or query choices built from the stored configuration; empty when there is none.
     */
    protected List<IOMPropertyValue> m_values;

    protected int m_viewType;

    private PropertyType m_pType;

    /**
     * Track whether this editor has made or removed a Property in the store; createNewProperty and
     * removePropertyFromStore keep them opposite to each other.
     */
    private boolean m_created;
    private boolean m_deleted;

    /**
     * The value most recently read from or set into the widget; updated by getDataValue,
     * setProperty and updateProperty.
     */
    protected IOMPropertyValue m_currValue;
    /**
     * The value the editor started with; resetProperty restores it and writeProperty compares
     * against it to decide on deletion.
     */
    protected IOMPropertyValue m_initValue;

    /*
     * Required version information and the effective object version
     */
    private int m_verInfoMajor;
    /**
     * Filled by processProperites from the RequiredVersion text; all stay at their defaults when
     * no such property exists.
     */
    private int m_verInfoMinor;
    private VersionOperations m_verInfoOperation;
    private VersionActions m_verInfoAction;
    /**
     * The version compared against both rule sets; zero major and minor means not yet known and
     * triggers a read from a SoftwareComponent.
     */
    private int m_objMajor;
    private int m_objMinor;
    /**
     * Set when at least one enumeration value carried a version attribute, so processVersionAction
     * only walks m_values when needed.
     */
    private boolean m_hasVersionedData;

    // Constants used to determine the location to get resource strings from
    protected static final WAdminResource m_tempBundle = new WAdminResource(
            "com.ralnoro.svcs.metadata.mgmt.impl.repository.data.ResourceTemplates.Resources");
    /**
     * getStringFromBundle reads from this bundle for RESOURCETYPE_CUSTOMIZER and from m_tempBundle
     * for RESOURCETYPE_TEMPLATE.
     */
    protected static final WAdminResource m_custBundle = new WAdminResource(
            "com.ralnoro.workspace.mgmt.visuals.customizers.iom.PropertyBundle");

    // Constants to determine the metadata property type
    public static final int METATYPE_PROPERTY = 0;
    public static final int METATYPE_ATTRIBUTE = 1;
    public static final int METATYPE_ASSOCIATION = 2;

    /**
     * Pixel gaps used for GridBag insets in addPropertyToPanel.
     */
    protected static final int VERTICAL_GAP = 12;
    protected static final int HORIZONTAL_GAP = 12;
    protected static final int INDENT_GAP = 12;

    // XML Configuration Type Constants
    public static final int XMLTYPE_UNKNOWN = 0;
    /**
     * Codes returned by getConfigurationXMLTypes for the element children of a Configuration root.
     */
    public static final int XMLTYPE_ENUMERATION = 1;
    public static final int XMLTYPE_DEFAULTVALUE = 2;
    public static final int XMLTYPE_METADATAREQUEST = 3;
    public static final int XMLTYPE_CLASSPARAMETERS = 4;

    // Resource bundle types
    public static final int RESOURCETYPE_CUSTOMIZER = 0;
    /**
     * Selects which bundle getStringFromBundle reads.
     */
    public static final int RESOURCETYPE_TEMPLATE = 1;

    /**
     * The view type is stored in m_viewType and not read again in this class.
     */
    public IOMProperty(CMetadata object, AbstractProperty metaProp, int viewType)
    {
        try
        {
            m_object = object;
            m_metaProp = metaProp;
            m_viewType = viewType;
            // Both names look up the property name in the template bundle and fall back to the raw
            // name when it has no ".xmlKey" entry.
            m_name = IOMProperty.getDisplayString(RESOURCETYPE_TEMPLATE,
                    metaProp.getName());
            m_finName = IOMProperty.getFinishStringName(RESOURCETYPE_TEMPLATE,
                    metaProp.getName());

            // Any non-zero flag counts as visible; the same rule is used for updateable in
            // initialize.
            m_visible = (metaProp.getIsVisible() == 0) ? false : true;
            // The label is made here because initialize later calls m_label.setEnabled and would
            // fail if it were null.
            m_label = new JLabel(m_name + ":");

            m_values = new Vector<IOMPropertyValue>();
            m_useLabel = true;
            m_valid = true;

            // The required flag is read before initialize so processPropertyType can add the
            // required-value validator.
            m_required = metaProp.getIsRequired();
            m_deleted = false;
            m_created = false;

            // AssociationProperty and AttributeProperty are tested before Property, so a more
            // specific type wins if an object is more than one of these.
            if (metaProp instanceof AssociationProperty)
            {
                m_metaType = METATYPE_ASSOCIATION;
            }
            else if (metaProp instanceof AttributeProperty)
            {
                m_metaType = METATYPE_ATTRIBUTE;
            }
            else if (metaProp instanceof Property)
            {
                m_metaType = METATYPE_PROPERTY;
            }

            // Runs after every field above is set; it reads m_name, m_metaType, m_required and
            // m_label.
            initialize();

            // Process the optional required version info (stored in the
            // default value of the RequiredVersion property)
            processProperites();
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
        }
    }

    /**
     * Uses the display name as the separator title.
     */
    public void addDivider()
    {
        addDivider(m_name);
    }

    /**
     * The separator is only placed by a later addPropertyToPanel call.
     */
    public void addDivider(String name)
    {
        m_sep = new TitledSeparator(name);
    }

    /**
     * Only combo boxes and check boxes accept item listeners here; any other widget throws
     * IllegalArgumentException.
     */
    public void addItemListener(ItemListener listener)
    {
        if (m_data instanceof JComboBox)
        {
            ((JComboBox) m_data).addItemListener(listener);
        }
        else if (m_data instanceof JCheckBox)
        {
            ((JCheckBox) m_data).addItemListener(listener);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    public void addPersistedPropertyEventListener(
            PersistedPropertyEventListener listener)
    {
        // Listeners receive events in the order they were added, after the DefaultPropertyListener
        // that initialize registers.
        m_listenerList.add(PersistedPropertyEventListener.class, listener);
    }

    /**
     * Adds the optional separator, label and widget on new rows below whatever the panel already
     * holds; the panel must use a GridBagLayout or the cast fails.
     */
    public void addPropertyToPanel(JPanel panel)
    {
        try
        {
            // Hidden properties, including those hidden by processVersionAction or of type OTHER,
            // add nothing.
            if (!m_visible)
            {
                return;
            }

            int gridx = 0;
            // The first free row is one below the last added component; an empty panel starts at
            // row 0.
            int gridy = getNextComponentHorizontalGridValue(panel);
            GridBagLayout gbLayout = (GridBagLayout) panel.getLayout();
            GridBagConstraints gbc = null;

            if (m_sep != null)
            {
                gbc = new GridBagConstraints();

                gbc.gridx = gridx;
                gbc.gridy = gridy;
                gbc.anchor = GridBagConstraints.WEST;
                // The separator spans the label and data columns.
                gbc.gridwidth = 2;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = new Insets(0, 0, VERTICAL_GAP, HORIZONTAL_GAP);

                gbLayout.setConstraints(m_sep, gbc);
                panel.add(m_sep);

                gridy++;
            }

            switch (m_type)
            {
                // A check box shows its own text, so no label is added and the mnemonic is set on
                // the check box.
                case Types.BIT:
                case Types.BOOLEAN:
                {
                    setMnemonic(m_data, RESOURCETYPE_TEMPLATE, m_metaProp
                            .getName());
                    gbc = new GridBagConstraints();

                    gbc.gridx = gridx;
                    gbc.gridy = gridy;
                    gbc.weightx = 1.0f;
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridwidth = GridBagConstraints.REMAINDER;
                    gbc.insets = new Insets(0, HORIZONTAL_GAP / 2,
                            VERTICAL_GAP, HORIZONTAL_GAP);

                    gbLayout.setConstraints(m_data, gbc);
                    panel.add(m_data);

                    break;
                }

                // Text and combo editors use label then data in one row: label at column 0 and
                // data at column 1 when m_useLabel is set, otherwise data alone at column 0.
                case Types.INTEGER:
                case Types.DOUBLE:
                case Types.VARCHAR:
                case Types.ARRAY:
                {
                    if (m_useLabel)
                    {
                        ((JLabel) m_label).setLabelFor(m_data);

                        setMnemonic(m_label, RESOURCETYPE_TEMPLATE, m_metaProp
                                .getName());
                        GridBagConstraints gbc1 = new GridBagConstraints();

                        gbc1.gridx = gridx;
                        gbc1.gridy = gridy;
                        gbc1.anchor = GridBagConstraints.WEST;
                        gbc1.insets = new Insets(0, HORIZONTAL_GAP,
                                VERTICAL_GAP, 0);

                        gbLayout.setConstraints(m_label, gbc1);
                        panel.add(m_label);

                        gridx++;
                    }

                    gbc = new GridBagConstraints();

                    gbc.gridx = gridx;
                    gbc.gridy = gridy;
                    gbc.anchor = GridBagConstraints.WEST;
                    gbc.weightx = 1.0f;
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    // REMAINDER lets the data fill the rest of the row whatever column it starts
                    // in.
                    gbc.gridwidth = GridBagConstraints.REMAINDER;
                    gbc.insets = new Insets(0, HORIZONTAL_GAP, VERTICAL_GAP,
                            HORIZONTAL_GAP);

                    // A text area, used for a property named Command, gets a scroll pane sized 200
                    // by 45 pixels; the scroll pane, not m_data, is what the panel holds.
                    if (m_data instanceof WATextArea)
                    {
                        JScrollPane scrPane = new JScrollPane(m_data);
                        scrPane.setPreferredSize(new Dimension(200, 45));
                        gbLayout.setConstraints(scrPane, gbc);
                        panel.add(scrPane);
                    }
                    else
                    {
                        gbLayout.setConstraints(m_data, gbc);
                        panel.add(m_data);
                    }

                    break;
                }
            }
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
        }
    }

    public void addPropertyValidationEventListener(
            PropertyValidationEventListener listener)
    {
        m_validateList.add(PropertyValidationEventListener.class, listener);
    }

    /**
     * Creates a new Property in the parent object's store from the current value, pushes that
     * value back into the widget, and copies the flags of the template metadata property. Returns
     * null when a remote call fails.
     */
    public Property createNewProperty()
    {
        try
        {
            // The new property takes the display name and, through setPropertyName below, the
            // resolved property name.
            m_prop = (Property) Workspace.getMdFactory()
                    .createComplexMetadataObject(
                            (MdObjectStore) m_object.getObjectStore(), null,
                            m_name, "Property", m_object.getRepositoryID(),
                            null);

            m_prop.setPropertyName(m_propName);

            switch (m_type)
            {
                case Types.BIT:
                case Types.BOOLEAN:
                {
                    // IOMPropertyValue.equals matches "True" against either the stored or the
                    // displayed form; anything else is written as "False".
                    if (m_currValue.equals("True"))
                    {
                        ((JCheckBox) m_data).setSelected(true);
                        m_prop.setDefaultValue("True");
                    }
                    else
                    {
                        ((JCheckBox) m_data).setSelected(false);
                        m_prop.setDefaultValue("False");
                    }

                    // Each created property gets its own new PropertyType, kept in m_pType so
                    // removePropertyFromStore can remove it.
                    m_prop.setOwningType(createPropertyType());

                    break;
                }

                case Types.DOUBLE:
                case Types.VARCHAR:
                {
                    ((JTextComponent) m_data).setText(m_currValue.toString());
                    // Text types store the metadata form, which for plain text is the typed text
                    // itself.
                    m_prop.setDefaultValue(m_currValue.getMetaValue()
                            .toString());
                    m_prop.setOwningType(createPropertyType());

                    break;
                }

                case Types.INTEGER:
                {
                    // Integers are read back through getDataValue so the multiplier is applied
                    // before storing: with a Minutes type, "2" in the field is stored as "120000".
                    Object intValue = getDataValue();
                    m_prop.setDefaultValue(intValue.toString());
                    m_prop.setOwningType(createPropertyType());

                    break;
                }

                case Types.ARRAY:
                {
                    // For an enumeration the combo box is moved to the current value before its
                    // stored form is written.
                    if (m_data instanceof JComboBox)
                    {
                        ((JComboBox) m_data).setSelectedItem(m_currValue);
                    }

                    m_prop.setDefaultValue(m_currValue.getMetaValue()
                            .toString());
                    m_prop.setOwningType(createPropertyType());

                    break;
                }
            }

            // These flags come from the template property, not from the widget state.
            m_prop.setIsExpert(m_metaProp.getIsExpert());
            m_prop.setIsLinked(m_metaProp.getIsLinked());
            m_prop.setIsRequired(m_metaProp.getIsRequired());
            m_prop.setIsUpdateable(m_metaProp.getIsUpdateable());
            m_prop.setIsVisible(m_metaProp.getIsVisible());

            // Creating again after removePropertyFromStore clears the deleted flag so the two
            // flags stay opposite.
            if (m_deleted)
            {
                m_deleted = false;
            }

            m_created = true;

            return m_prop;
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
            return null;
        }
    }

    /**
     * Builds a VARCHAR type named "String" for callers that need one without an IOMProperty
     * instance.
     */
    public static PropertyType createStringPropertyType(CMetadata object)
    {
        return _createPropertyType(object, "String", Types.VARCHAR);
    }

    private PropertyType createPropertyType()
    {
        // Uses the owning type name and SQL type recorded by initialize, after any change made by
        // the stored configuration.
        m_pType = _createPropertyType(m_object, m_pTypeName, m_type);
        return m_pType;
    }

    /**
     * Creates a PropertyType in the given object's store and sets its SQL type; returns null on a
     * remote failure.
     */
    private static PropertyType _createPropertyType(CMetadata object,
            String name, int type)
    {
        try
        {
            PropertyType pType = (PropertyType) Workspace.getMdFactory()
                    .createComplexMetadataObject(
                            (MdObjectStore) object.getObjectStore(), null,
                            name, "PropertyType", object.getRepositoryID(),
                            null);

            pType.setSQLType(type);

            return pType;
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
            return null;
        }
    }

    /**
     * Only fires the delete event; the store is changed by whatever listener handles it, for
     * example through removePropertyFromStore.
     */
    public void deleteProperty()
    {
        fireDeletePropertyEvent(new PersistedPropertyEvent(this));
    }

    /**
     * Removes both the property and its type from the parent store and clears both references, so
     * a later createNewProperty starts afresh.
     */
    public void removePropertyFromStore()
    {
        try
        {
            ((MdObjectStore) m_object.getObjectStore())
                    .removeElementFromStore(m_prop);
            m_prop = null;

            ((MdObjectStore) m_object.getObjectStore())
                    .removeElementFromStore(m_pType);
            m_pType = null;

            m_deleted = true;
            m_created = false;
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
    }

    protected void fireDeletePropertyEvent(PersistedPropertyEvent evt)
    {
        Object[] listeners = m_listenerList.getListenerList();

        // EventListenerList stores pairs of class and listener, so even entries are classes and
        // the following odd entries are listeners.
        for (int i = 0; i < listeners.length; i += 2)
        {
            if (listeners[i] == PersistedPropertyEventListener.class)
            {
                ((PersistedPropertyEventListener) listeners[i + 1])
                        .deleteProperty(evt);
            }
        }
    }

    protected void fireReadPropertyEvent(PersistedPropertyEvent evt)
    {
        Object[] listeners = m_listenerList.getListenerList();

        // Same pair walk as the delete event, calling readProperty on each listener.
        for (int i = 0; i < listeners.length; i += 2)
        {
            if (listeners[i] == PersistedPropertyEventListener.class)
            {
                ((PersistedPropertyEventListener) listeners[i + 1])
                        .readProperty(evt);
            }
        }
    }

    protected void fireValidatePropertyEvent(PersistedPropertyEvent evt)
    {
        // Walks the validation list in add order, so validators added first run first.
        Object[] listeners = m_validateList.getListenerList();

        for (int i = 0; i < listeners.length; i += 2)
        {
            if (listeners[i] == PropertyValidationEventListener.class)
            {
                ((PropertyValidationEventListener) listeners[i + 1])
                        .validateProperty(evt);
            }
        }
    }

    protected void fireWritePropertyEvent(PersistedPropertyEvent evt)
    {
        Object[] listeners = m_listenerList.getListenerList();

        // Same pair walk, calling writeProperty on each listener.
        for (int i = 0; i < listeners.length; i += 2)
        {
            if (listeners[i] == PersistedPropertyEventListener.class)
            {
                ((PersistedPropertyEventListener) listeners[i + 1])
                        .writeProperty(evt);
            }
        }
    }

    /**
     * Lists the configuration parts under a root Configuration element. When the document's first
     * child is not such an element the list is empty.
     */
    private List<Object> getConfigurationXMLTypes(Document xmlDoc)
    {
        String type;
        Node node = xmlDoc.getChildNodes().item(0);
        List<Object> list = new Vector<Object>();

        if (node.getNodeType() == Node.ELEMENT_NODE
                && node.getNodeName().equalsIgnoreCase("Configuration"))
        {
            NodeList children = node.getChildNodes();

            for (int i = 0; i < children.getLength(); i++)
            {
                // Text and comment nodes between elements are skipped, so whitespace in the XML
                // does not create entries.
                if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
                {
                    continue;
                }

                // Element names are compared without regard to case; unknown names still get an
                // entry, coded XMLTYPE_UNKNOWN.
                type = children.item(i).getNodeName();

                if (type.equalsIgnoreCase("Enumeration"))
                {
                    list.add(new Integer(XMLTYPE_ENUMERATION));
                }
                else if (type.equalsIgnoreCase("DefaultValue"))
                {
                    list.add(new Integer(XMLTYPE_DEFAULTVALUE));
                }
                else if (type.equalsIgnoreCase("MetadataRequest"))
                {
                    list.add(new Integer(XMLTYPE_METADATAREQUEST));
                }
                else if (type.equalsIgnoreCase("ClassParameters"))
                {
                    list.add(new Integer(XMLTYPE_CLASSPARAMETERS));
                }
                else
                {
                    list.add(new Integer(XMLTYPE_UNKNOWN));
                }

                // Entries alternate between type code and node, so entry 2i is a code and entry
                // 2i+1 its node. Only element children are listed.
                list.add(children.item(i));
            }
        }

        // For a root with Enumeration and then DefaultValue children the list is code 1, node,
        // code 2, node.
        return list;
    }

    public JComponent getData()
    {
        return m_data;
    }

    /*
     * Returns the current value of the data component in its metadata form
     */
    public Object getDataValue()
    {
        // Reads the widget, updates m_currValue for text types, and returns the metadata form to
        // write. Returns null for a widget that does not fit its type or for types without a case.
        switch (m_type)
        {
            case Types.BIT:
            case Types.BOOLEAN:
            {
                // Check boxes always give the strings "True" or "False".
                if (((JCheckBox) m_data).isSelected())
                {
                    return "True";
                }
                else
                {
                    return "False";
                }
            }

            case Types.INTEGER:
            case Types.DOUBLE:
            case Types.VARCHAR:
            {
                if (m_data instanceof JTextComponent)
                {
                    boolean found = false;
                    // Surrounding blanks are dropped before matching and conversion.
                    String text = ((JTextComponent) m_data).getText().trim();
                    Integer intValue = null;

                    // Every match is taken with no break, so when several entries equal the text
                    // the last one becomes current.
                    for (int i = 0; m_values != null && i < m_values.size(); i++)
                    {
                        if (m_values.get(i).equals(text))
                        {
                            m_currValue = m_values.get(i);
                            found = true;
                        }
                    }

                    if (!found)
                    {
                        m_currValue = new IOMPropertyValue(text);
                    }

                    // Typed integers are scaled to the stored form: with a Seconds type, "5"
                    // becomes 5000 and a new value "5000" replaces the current one. Non-numeric
                    // text throws NumberFormatException, which is not caught here.
                    if (m_type == Types.INTEGER && text != null
                            && text.length() > 0)
                    {
                        intValue = new Integer(text);
                        intValue = new Integer(intValue.intValue() * m_multi);
                        m_currValue = new IOMPropertyValue(intValue.toString());
                    }

                    return m_currValue.getMetaValue();
                }
                break;
            }

            case Types.ARRAY:
            {
                if (m_data instanceof JComboBox)
                {
                    // Entries with a String metadata value are held as IOMPropertyValue items and
                    // others as the raw metadata objects, so both forms are handled.
                    Object selected = ((JComboBox) m_data).getSelectedItem();

                    if (selected instanceof IOMPropertyValue)
                    {
                        return ((IOMPropertyValue) selected).getMetaValue();
                    }

                    return selected;
                }

                break;
            }
        }

        return null;
    }

    // This method is used to allow developers to get strings from a few
    // additional bundles
    public static String getDisplayString(int resType, String value)
    {
        // Keys without ".xmlKey" give null here and are shown as given.
        String display = getStringFromBundle(resType, value);

        if (display == null)
        {
            return value;
        }

        // The bundle text is returned without its mnemonic marker.
        display = Util.getLabelWithoutMnemonic(display);

        return display;
    }

    /*
     * Stores the effective object version data
     */
    public void setEffectiveObjectVersion(int major, int minor)
    {
        // Sets the same fields as setMinimumVersionInformation; a non-zero pair stops both version
        // methods from reading the version from a SoftwareComponent.
        m_objMajor = major;
        m_objMinor = minor;
    }

    public static String getFinishStringName(int resType, String value)
    {
        // Same lookup and fallback as getDisplayString, but bundle text passes through
        // Util.getDisplayLabel instead.
        String display = getStringFromBundle(resType, value);

        if (display == null)
        {
            return value;
        }

        display = Util.getDisplayLabel(display);

        return display;
    }

    /**
     * Returns the constraints of the most recently added component, or null for an empty panel.
     */
    private static GridBagConstraints getLastComponentRestraints(JPanel panel)
    {
        GridBagConstraints gbc = null;
        Component[] loaded = panel.getComponents();

        if (loaded.length != 0)
        {
            Component last = loaded[loaded.length - 1];
            gbc = ((GridBagLayout) panel.getLayout()).getConstraints(last);
        }

        return gbc;
    }

    public AbstractProperty getMetadataProperty()
    {
        return m_metaProp;
    }

    public int getMetadataPropertyType()
    {
        return m_metaType;
    }

    /**
     * Gives the row below the last component. If that component is at row 3 the result is 4.
     */
    public static int getNextComponentHorizontalGridValue(JPanel panel)
    {
        GridBagConstraints gbc = getLastComponentRestraints(panel);

        if (gbc == null)
        {
            return 0;
        }

        return gbc.gridy + 1;
    }

    public CMetadata getParentObject()
    {
        return m_object;
    }

    public int getPersistedPropertyEventListenerCount()
    {
        // Counts every registered listener, including the default one added by initialize.
        return m_listenerList.getListenerCount();
    }

    public Object[] getPersistedPropertyEventListenerList()
    {
        return m_listenerList.getListenerList();
    }

    public Property getProperty()
    {
        return m_prop;
    }

    public String getPropertyName()
    {
        return m_propName;
    }

    // This method is used to allow developers to get strings from a few
    // additional bundles
    private static String getStringFromBundle(int resType, String key)
    {
        // Only keys containing ".xmlKey" are looked up; empty, null or plain keys give null so
        // callers fall back to the raw text.
        if (key != null && key.length() > 0 && key.indexOf(".xmlKey") > -1)
        {
            if (resType == RESOURCETYPE_CUSTOMIZER)
            {
                return m_custBundle.getString(key);
            }
            else if (resType == RESOURCETYPE_TEMPLATE)
            {
                return m_tempBundle.getString(key);
            }
        }

        return null;
    }

    public boolean hasBeenCreated()
    {
        return m_created;
    }

    public boolean hasBeenDeleted()
    {
        return m_deleted;
    }

    /**
     * Resolves name, SQL type and default value from the metadata property, loads configured
     * choices, picks the current and initial value, applies the multiplier, builds the widget and
     * registers validators and the default persistence listener. Metadata and remote errors are
     * reported and leave m_data possibly null.
     */
    protected void initialize()
    {
        try
        {
            boolean enabled = (m_metaProp.getIsUpdateable() == 0) ? false : true;
            TextStore storedText = null;

            String defValue = "";

            // Property is checked before AttributeProperty, the reverse of the constructor's
            // order.
            if (m_metaProp instanceof Property)
            {
                Property prop = (Property) m_metaProp;

                m_propName = getDisplayString(RESOURCETYPE_TEMPLATE, prop
                        .getPropertyName());
                // The owning type's SQL type is the first choice of widget; processPropertyType
                // below may replace it.
                m_type = prop.getOwningType().getSQLType();
                m_pTypeName = prop.getOwningType().getName();
                storedText = (TextStore) prop.getOwningType()
                        .getStoredConfiguration();
                defValue = getDisplayString(RESOURCETYPE_TEMPLATE, prop
                        .getDefaultValue());
            }
            else if (m_metaProp instanceof AttributeProperty)
            {
                AttributeProperty attrProp = (AttributeProperty) m_metaProp;

                m_propName = getDisplayString(RESOURCETYPE_TEMPLATE, attrProp
                        .getPropertyName());
                m_type = attrProp.getOwningType().getSQLType();
                storedText = (TextStore) attrProp.getOwningType()
                        .getStoredConfiguration();
                defValue = getDisplayString(RESOURCETYPE_TEMPLATE, attrProp
                        .getDefaultValue());
            }
            else if (m_metaProp instanceof AssociationProperty)
            {
                AssociationProperty assocProp = (AssociationProperty) m_metaProp;

                // Associations have no owning type here, so m_type keeps its value unless the
                // stored configuration sets one.
                m_propName = m_name;
                storedText = (TextStore) assocProp.getStoredConfiguration();
            }

            if (storedText != null)
            {
                // processPropertyType may change m_type and adds validators, so it runs before the
                // widget is chosen.
                m_values = processPropertyType(m_metaProp, storedText);

                for (int i = 0; i < m_values.size(); i++)
                {
                    // The default value may match an entry by stored or displayed form; the first
                    // match becomes current.
                    if (m_values.get(i).equals(defValue))
                    {
                        m_currValue = m_values.get(i);
                        break;
                    }
                }
            }

            if (m_currValue == null)
            {
                // Without a match the default text itself becomes the current value.
                m_currValue = new IOMPropertyValue(defValue);
            }

            // Initial and current value start as the same object; updateProperty and writeProperty
            // compare against it later.
            m_initValue = m_currValue;

            // Runs after m_currValue is set because it rescales its displayed text for integer
            // types.
            processMultiplier();

            switch (m_type)
            {
                case Types.BIT:
                case Types.BOOLEAN:
                {
                    m_data = new JCheckBox(m_name);
                    ((JCheckBox) m_data).setSelected(m_initValue
                            .equals("True"));

                    break;
                }

                case Types.INTEGER:
                case Types.DOUBLE:
                case Types.VARCHAR:
                {
                    // A property named Command, in any case, gets a three-row wrapping text area;
                    // all others get a one-line field.
                    if (m_propName.equalsIgnoreCase("Command"))
                    {
                        WATextArea data = new WATextArea(m_initValue
                                .toString(), 3, 1);
                        data.setFont(new Font("Tahoma", Font.PLAIN, 11));
                        data.setLineWrap(true);
                        data.setWrapStyleWord(true);
                        m_data = data;
                    }
                    else
                    {
                        m_data = new WATextField(m_initValue.toString(), 1);
                    }

                    // Attribute properties may have a length limit exposed by the parent object as
                    // a method named get plus the property name plus MaxLength. When no such
                    // method exists, or calling it fails, no limit is set.
                    if (m_metaProp instanceof AttributeProperty)
                    {
                        try
                        {
                            String strMethod = "get"
                                    + ((AttributeProperty) m_metaProp)
                                            .getPropertyName() + "MaxLength";
                            Object[] args = new Object[0];
                            Class[] classes = new Class[0];
                            Method method = m_object.getClass().getMethod(
                                    strMethod, classes);
                            try
                            {
                                int maxLength = Integer.MAX_VALUE;
                                Object obj = method.invoke(m_object,
                                        args);

                                // An int return is boxed to Integer by Method.invoke, so the first
                                // branch handles it; maxLength stays Integer.MAX_VALUE for other
                                // results.
                                if (obj instanceof Integer)
                                {
                                    maxLength = ((Integer) obj).intValue();
                                }
                                else if (obj.getClass() == Integer.TYPE)
                                {
                                    maxLength = Integer.valueOf(
                                            String.valueOf(obj)).intValue();
                                }

                                if (m_data instanceof WATextField)
                                {
                                    ((WATextField) m_data)
                                            .setMaxCharacters(maxLength);
                                }
                                else if (m_data instanceof WATextArea)
                                {
                                    ((WATextArea) m_data)
                                            .setMaxCharacters(maxLength);
                                }
                            }
                            catch (InvocationTargetException exc)
                            {
                                // nothing
                            }
                            catch (IllegalAccessException exc)
                            {
                                // nothing
                            }
                            catch (IllegalArgumentException exc)
                            {
                                // nothing
                            }
                        }
                        catch (NoSuchMethodException exc)
                        {
                            // nothing
                        }
                    }

                    // Numeric and positive-integer validators are only added for text-edited
                    // types.
                    processValidator();

                    break;
                }

                // Configurations with no recognized part end here with an invisible placeholder
                // field.
                case Types.OTHER:
                {
                    m_data = new WATextField();
                    m_visible = false;

                    break;
                }

                case Types.ARRAY:
                {
                    // Entries whose metadata value is a String stay as IOMPropertyValue objects so
                    // their displayed text is shown; other entries show the raw metadata object
                    // through the cell renderer.
                    Vector values = new Vector();

                    for (int i = 0; i < m_values.size(); i++)
                    {
                        if (m_values.get(i).getMetaValue() instanceof String)
                        {
                            values.add(m_values.get(i));
                        }
                        else
                        {
                            values
                                    .add(m_values.get(i)
                                            .getMetaValue());
                        }
                    }

                    m_data = new JComboBox(values.toArray());
                    ((JComboBox) m_data)
                            .setRenderer(new MetadataObjectCellRenderer());

                    break;
                }

                // Any other SQL type, including the zero left for an association whose
                // configuration set no type, ends construction with IllegalPropertyTypeException.
                default:
                {
                    throw new IllegalPropertyTypeException();
                }
            }

            // Label and widget follow the updateable flag; processVersionAction may change this
            // later.
            m_label.setEnabled(enabled);
            m_data.setEnabled(enabled);

            // A blank description adds no tooltip; others go through the bundle lookup first.
            if (m_metaProp.getDesc().trim().length() > 0)
            {
                String desc = getDisplayString(RESOURCETYPE_TEMPLATE,
                        m_metaProp.getDesc());

                if (desc != null)
                {
                    m_data.setToolTipText(desc);
                }
            }

            // Every instance starts with this default listener, so persistence events always reach
            // at least one handler until removeAllPersistedPropertyEventListeners is called.
            addPersistedPropertyEventListener(new DefaultPropertyListener());
        }
        catch (MdException ex)
        {
            MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
        }
        catch (RemoteException re)
        {
            Workspace.handleRemoteException(re);
        }
    }

    public boolean isEnabled()
    {
        return m_data.isEnabled();
    }

    public boolean isValid()
    {
        return m_valid;
    }

    public boolean isVisible()
    {
        return m_visible;
    }

    /**
     * Searches depth-first for the first Value element and returns its translated name attribute;
     * returns null when there is none.
     */
    private String processDefaultValueXML(Node node)
    {
        int nodeType = node.getNodeType();

        switch (nodeType)
        {
            case Node.DOCUMENT_NODE:
            {
                // The first child that yields a value ends the search.
                NodeList children = node.getChildNodes();

                for (int i = 0; i < children.getLength(); i++)
                {
                    String value = processDefaultValueXML(children.item(i));

                    if (value != null)
                    {
                        return value;
                    }
                }

                break;
            }

            case Node.ELEMENT_NODE:
            {
                String value;

                if (node.getNodeName().equalsIgnoreCase("Value"))
                {
                    NamedNodeMap childNodeMap = node.getAttributes();

                    // A Value element without a name attribute makes getNamedItem return null and
                    // this line throw.
                    value = childNodeMap.getNamedItem("name").getNodeValue();

                    return getDisplayString(RESOURCETYPE_TEMPLATE, value);
                }

                NodeList children = node.getChildNodes();

                if (children != null)
                {
                    for (int i = 0; i < children.getLength(); i++)
                    {
                        value = processDefaultValueXML(children.item(i));

                        if (value != null)
                        {
                            return value;
                        }
                    }
                }

                break;
            }
        }

        return null;
    }

    /**
     * Appends one IOMPropertyValue per Value element in document order; the walk does not descend
     * into Value elements.
     */
    private void processEnumerationXML(Node node, List<IOMPropertyValue> valueList)
    {
        int nodeType = node.getNodeType();

        switch (nodeType)
        {
            case Node.DOCUMENT_NODE:
            {
                NodeList children = node.getChildNodes();

                for (int i = 0; i < children.getLength(); i++)
                {
                    processEnumerationXML(children.item(i), valueList);
                }

                break;
            }

            case Node.ELEMENT_NODE:
            {
                if (node.getNodeName().equalsIgnoreCase("Value"))
                {
                    NamedNodeMap childNodeMap = node.getAttributes();

                    /*
                     * Read the optional version and action attributes
                     */
                    String nameAttr;
                    // Version and action are optional; a Value element without them gives a value
                    // with no version rule.
                    String versAttr = null;
                    String actAttr = null;
                    String userValue = "";

                    nameAttr = childNodeMap.getNamedItem("name").getNodeValue();

                    Node attrNode;

                    if (null != (attrNode = childNodeMap.getNamedItem("version")))
                    {
                        versAttr = attrNode.getNodeValue();
                    }

                    if (null != (attrNode = childNodeMap.getNamedItem("action")))
                    {
                        actAttr = attrNode.getNodeValue();
                    }

                    // Any version attribute, even one the pattern rejects, marks this property as
                    // having versioned data.
                    if (versAttr != null)
                    {
                        m_hasVersionedData = true;
                    }

                    NodeList children = node.getChildNodes();

                    // No break, so with several text children the last one is the displayed text;
                    // with none it stays empty.
                    for (int index = 0; index < children.getLength(); index++)
                    {
                        // The last TEXT node holds the user value
                        if (children.item(index).getNodeType() == Node.TEXT_NODE)
                        {
                            userValue = children.item(index).getNodeValue();
                        }
                    }

                    // The displayed text comes from the element's text and the stored value from
                    // its name attribute, both passed through the template bundle.
                    valueList.add(new IOMPropertyValue(getDisplayString(
                            RESOURCETYPE_TEMPLATE, userValue),
                            getDisplayString(RESOURCETYPE_TEMPLATE, nameAttr),
                            versAttr, actAttr));
                }
                else
                {
                    NodeList children = node.getChildNodes();

                    if (children != null)
                    {
                        for (int i = 0; i < children.getLength(); i++)
                        {
                            processEnumerationXML(children.item(i), valueList);
                        }
                    }
                }

                break;
            }
        }
    }

    /**
     * Runs the query described by a MetadataRequest element against the parent's store and returns
     * one value per returned object, named after it. Returns null when the query reports a
     * metadata error.
     */
    private List<IOMPropertyValue> processMetadataRequestXML(String configXML)
    {
        try
        {
            String xmlReq = Server.getXMLTagStringValue(configXML,
                    "MetadataRequest").trim();
            // The query's repository ID is the parent's repository ID with the fixed prefix shown
            // prepended.
            String reposID = "A0000001."
                    + m_object.getRepositoryID();
            String type = Server.getXMLTagStringValue(xmlReq, "Type");
            // Flags must be an integer string; Integer.parseInt throws NumberFormatException
            // otherwise.
            String flags = Server.getXMLTagStringValue(xmlReq, "Flags");
            String options = Server.getXMLTagStringValue(xmlReq, "Options");

            List metaList = null;

            try
            {
                metaList = Workspace.getMdFactory().getOMIUtil()
                        .getMetadataObjectsSubset(m_object.getObjectStore(),
                                reposID, type, Integer.parseInt(flags), options);
            }
            catch (MdException ex)
            {
                MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
                return null;
            }
            catch (RemoteException re)
            {
                Workspace.handleRemoteException(re);
            }

            List<IOMPropertyValue> valuesList = new Vector<IOMPropertyValue>();

            for (int i = 0; i < metaList.size(); i++)
            {
                // Each result is taken to be a RootImpl; its name is the displayed text and the
                // object itself the metadata value.
                valuesList.add(new IOMPropertyValue(((RootImpl) metaList.get(i))
                        .getName(), metaList.get(i)));
            }

            return valuesList;
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
            return null;
        }
    }

    /**
     * Chooses the multiplier from the owning type's name and rescales the current displayed
     * integer. Associations keep the multiplier 1.
     */
    private void processMultiplier() throws MdException, RemoteException
    {
        PropertyType ptype;

        switch (m_metaType)
        {
            case METATYPE_PROPERTY:
            {
                ptype = ((Property) m_metaProp).getOwningType();
                break;
            }

            case METATYPE_ATTRIBUTE:
            {
                ptype = ((AttributeProperty) m_metaProp).getOwningType();
                break;
            }

            default:
            {
                return;
            }
        }

        // Type names are compared exactly, with case.
        if (ptype.getName().equals("Seconds"))
        {
            m_multi = 1000;
        }
        else if (ptype.getName().equals("Minutes"))
        {
            m_multi = 60 * 1000;
        }

        // Stored integers are shown divided by the multiplier: "120000" with a Minutes type shows
        // as "2". Integer division drops any remainder, so "90000" also shows as "1".
        if (m_type == Types.INTEGER && m_multi > 1)
        {
            // A non-integer default here throws NumberFormatException, which initialize does not
            // catch.
            m_currValue.m_userValue = Integer.toString(new Integer(
                    m_currValue.m_userValue).intValue()
                    / m_multi);
        }
    }

    /*
     * Reads the optional RequiredVersion property. The format of the string
     * should look like (without the spaces): $ VERSION op major . minor $
     * ACTION = action
     * 
     *     Where: op = possible operators: = (same), < (less than), <= (lesser
     * equal), > (greater than), >= (greater equal) major and minor = major and
     * minor version numbers action = possible actions (DISABLE, ENABLE, HIDE)
     * Example: $VERSION>9.1$ACTION=HIDE
     */
    private void processProperites()
    {
        // With no RequiredVersion property, or after an error, no version rule is kept and
        // processVersionAction does nothing for it.
        String verInfo = null;
        boolean useReqVersion = false;

        try
        {
            AssociationList props = m_metaProp.getProperties();

            if (props.size() == 0)
            {
                return;
            }

            // Every property is checked, so if several are named RequiredVersion the last one's
            // text is used.
            for (int i = 0; i < props.size(); i++)
            {
                if (((Property) props.get(i)).getPropertyName().equals(
                        "RequiredVersion"))
                {
                    verInfo = ((Property) props.get(i)).getDefaultValue();
                    useReqVersion = true;
                }
            }
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
        catch (MdException e)
        {
            MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
        }

        if (useReqVersion)
        {
            // Regular Expression pattern for parsing the VERSION action
            // information
            Pattern tokenRegEx = Pattern.compile("\\$");
            Pattern versionRegEx = Pattern
                    .compile("VERSION(\\W*)(\\d)\\.(\\d)");
            Pattern actionRegEx = Pattern.compile("ACTION=(\\w*)");
            // Splitting "$VERSION>9.1$ACTION=HIDE" on "$" gives an empty token, "VERSION>9.1" and
            // "ACTION=HIDE"; the second sets GREATER, 9 and 1, and the third sets HIDE.
            String[] keys = tokenRegEx.split(verInfo);

            for (int k = 0; k < keys.length; k++)
            {
                // Each token is tried as a version first and as an action only when that fails;
                // the version pattern takes one digit for major and one for minor.
                Matcher matcher = versionRegEx.matcher(keys[k]);

                if (matcher.find())
                {
                    m_verInfoOperation = VersionOperations.fromString(matcher
                            .group(1));
                    m_verInfoMajor = Integer.parseInt(matcher.group(2));
                    m_verInfoMinor = Integer.parseInt(matcher.group(3));
                }
                else
                {
                    matcher = actionRegEx.matcher(keys[k]);

                    if (matcher.find())
                    {
                        m_verInfoAction = VersionActions.fromString(matcher
                                .group(1));
                    }
                }
            }

        }
    }

    /**
     * Adds text validators chosen by the owning type: integer or double parsing by SQL type, and a
     * non-negative check for a type named PositiveInt.
     */
    private void processValidator() throws MdException, RemoteException
    {
        PropertyType ptype;

        switch (m_metaType)
        {
            case METATYPE_PROPERTY:
            {
                ptype = ((Property) m_metaProp).getOwningType();
                break;
            }

            case METATYPE_ATTRIBUTE:
            {
                ptype = ((AttributeProperty) m_metaProp).getOwningType();
                break;
            }

            default:
            {
                return;
            }
        }

        if (ptype.getSQLType() == Types.INTEGER)
        {
            addPropertyValidationEventListener(new PropertyValidationEventListener()
            {
                public void validateProperty(PersistedPropertyEvent evt)
                {
                    IOMProperty iomProp = evt.getProperty();

                    try
                    {
                        // Validation parses the raw text, before any multiplier, and accepts
                        // surrounding blanks only as Integer.parseInt does, that is not at all.
                        Integer.parseInt(((JTextComponent) iomProp.m_data)
                                .getText());
                        iomProp.m_valid = true;
                    }
                    catch (NumberFormatException ex)
                    {
                        // The message and title come from the customizer bundle, with the display
                        // name filled in.
                        JOptionPane
                                .showMessageDialog(
                                        m_data.getTopLevelAncestor(),
                                        MessageFormat
                                                .format(
                                                        getDisplayString(RESOURCETYPE_CUSTOMIZER,
                                                                "PropertyValidator.Numeric.Error.Message.xmlKey.txt"),
                                                        m_name),
                                        getDisplayString(RESOURCETYPE_CUSTOMIZER,
                                                "PropertyValidator.Numeric.Error.Title.xmlKey.txt"),
                                        JOptionPane.ERROR_MESSAGE);

                        iomProp.m_valid = false;
                    }
                }
            });
        }
        else if (ptype.getSQLType() == Types.DOUBLE)
        {
            addPropertyValidationEventListener(new PropertyValidationEventListener()
            {
                public void validateProperty(PersistedPropertyEvent evt)
                {
                    IOMProperty iomProp = evt.getProperty();

                    try
                    {
                        Double.parseDouble(((JTextComponent) iomProp.m_data)
                                .getText());
                        iomProp.m_valid = true;
                    }
                    catch (NumberFormatException ex)
                    {
                        JOptionPane
                                .showMessageDialog(
                                        m_data.getTopLevelAncestor(),
                                        MessageFormat
                                                .format(
                                                        getDisplayString(RESOURCETYPE_CUSTOMIZER,
                                                                "PropertyValidator.Numeric.Error.Message.xmlKey.txt"),
                                                        m_name),
                                        getDisplayString(RESOURCETYPE_CUSTOMIZER,
                                                "PropertyValidator.Numeric.Error.Title.xmlKey.txt"),
                                        JOptionPane.ERROR_MESSAGE);

                        iomProp.m_valid = false;
                    }
                }
            });
        }

        // Checked separately from the SQL type, so a PositiveInt of integer SQL type gets both
        // validators, the parse check first.
        if (ptype.getName().equals("PositiveInt"))
        {
            addPropertyValidationEventListener(new PropertyValidationEventListener()
            {
                public void validateProperty(PersistedPropertyEvent evt)
                {
                    IOMProperty iomProp = evt.getProperty();

                    // Do nothing if not valid to start with
                    if (!iomProp.m_valid)
                    {
                        return;
                    }

                    // getDataValue applies the multiplier, so the sign is tested on the stored
                    // value; zero passes.
                    if (Integer.parseInt(iomProp.getDataValue().toString()) < 0)
                    {
                        JOptionPane.showMessageDialog(m_data
                                .getTopLevelAncestor(), MessageFormat.format(
                                getDisplayString(RESOURCETYPE_CUSTOMIZER,
                                        "PropertyValidator.PositiveInt.Error.Message.xmlKey.txt"),
                                m_name), getDisplayString(RESOURCETYPE_CUSTOMIZER,
                                "PropertyValidator.PositiveInt.Error.Title.xmlKey.txt"),
                                JOptionPane.ERROR_MESSAGE);

                        iomProp.m_valid = false;
                    }
                }
            });
        }
    }

    /**
     * Removes enumeration values from the combo box when their version
     * information matches the current object's version and their action is HIDE
     */
    public void processDataVersionAction()
    {
        try
        {
            // A zero major and minor counts as "not set", so the version is reloaded from a
            // SoftwareComponent. Any other kind of object skips the version check entirely.
            if (m_objMajor == 0 && m_objMinor == 0)
            {
                if (m_object instanceof SoftwareComponent)
                {
                    m_objMajor = ((SoftwareComponent) m_object).getMajor();
                    m_objMinor = ((SoftwareComponent) m_object).getMinor();
                }
                else
                {
                    return;
                }
            }
        }
        catch (RemoteException re)
        {
            Workspace.handleRemoteException(re);
            return;
        }

        // Only values with a recognized operator are tested; the others stay in the combo box.
        if (m_hasVersionedData)
        {
            for (int i = 0; i < m_values.size(); i++)
            {
                IOMPropertyValue propValue = m_values.get(i);

                if (propValue.m_verDataOperation != null)
                {
                    boolean pass = false;

                    switch (propValue.m_verDataOperation)
                    {
                        // Each case compares the object version to the value's version as an
                        // ordered major and minor pair: with object 9.2, ">9.1" passes on the
                        // minor, and "<10.0" passes on the major.
                        case EQUALS:
                        {
                            if (m_objMajor == propValue.m_verDataMajor
                                    && m_objMinor == propValue.m_verDataMinor)
                            {
                                pass = true;
                            }

                            break;
                        }

                        case GREATER:
                        {
                            if (m_objMajor > propValue.m_verDataMajor)
                            {
                                pass = true;
                            }
                            else if (m_objMajor == propValue.m_verDataMajor
                                    && m_objMinor > propValue.m_verDataMinor)
                            {
                                pass = true;
                            }

                            break;
                        }

                        case GREATEREQUALS:
                        {
                            if (m_objMajor > propValue.m_verDataMajor)
                            {
                                pass = true;
                            }
                            else if (m_objMajor == propValue.m_verDataMajor
                                    && m_objMinor >= propValue.m_verDataMinor)
                            {
                                pass = true;
                            }

                            break;
                        }

                        case LESS:
                        {
                            if (m_objMajor < propValue.m_verDataMajor)
                            {
                                pass = true;
                            }
                            else if (m_objMajor == propValue.m_verDataMajor
                                    && m_objMinor < propValue.m_verDataMinor)
                            {
                                pass = true;
                            }

                            break;
                        }

                        case LESSEQUALS:
                        {
                            if (m_objMajor < propValue.m_verDataMajor)
                            {
                                pass = true;
                            }
                            else if (m_objMajor == propValue.m_verDataMajor
                                    && m_objMinor <= propValue.m_verDataMinor)
                            {
                                pass = true;
                            }

                            break;
                        }
                    }

                    // A passing value is removed from the combo box only when its action is HIDE;
                    // other actions do nothing here.
                    if (pass)
                    {
                        switch (propValue.m_verDataAction)
                        {
                            case HIDE:
                            {
                                if (m_data instanceof JComboBox)
                                {
                                    ((JComboBox) m_data).removeItem(propValue);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * Enable or disable the property on the panel based on the current server's version
     * information and the property's required version information
     */
    public void processVersionAction()
    {
        // Without an action in the RequiredVersion text the rule is skipped, but versioned
        // enumeration data below is still processed.
        if (m_verInfoAction != null)
        {
            try
            {
                // A zero major and minor counts as "not set" here too, and the version is fetched
                // from a SoftwareComponent. Without one, the required-version action is skipped
                // and versioned enumeration data is not processed either.
                if (m_objMajor == 0 && m_objMinor == 0)
                {
                    if (m_object instanceof SoftwareComponent)
                    {
                        m_objMajor = ((SoftwareComponent) m_object).getMajor();
                        m_objMinor = ((SoftwareComponent) m_object).getMinor();
                    }
                    else
                    {
                        return;
                    }
                }
            }
            catch (RemoteException e)
            {
                Workspace.handleRemoteException(e);
                return;
            }

            // Uses the same major-then-minor ordering as processDataVersionAction. With object 9.1
            // and rule "<=9.1" the second test passes.
            boolean pass = false;

            switch (m_verInfoOperation)
            {
                case EQUALS:
                {
                    if (m_objMajor == m_verInfoMajor
                            && m_objMinor == m_verInfoMinor)
                    {
                        pass = true;
                    }

                    break;
                }

                case GREATER:
                {
                    if (m_objMajor > m_verInfoMajor)
                    {
                        pass = true;
                    }
                    else if (m_objMajor == m_verInfoMajor
                            && m_objMinor > m_verInfoMinor)
                    {
                        pass = true;
                    }

                    break;
                }

                case GREATEREQUALS:
                {
                    if (m_objMajor > m_verInfoMajor)
                    {
                        pass = true;
                    }
                    else if (m_objMajor == m_verInfoMajor
                            && m_objMinor >= m_verInfoMinor)
                    {
                        pass = true;
                    }

                    break;
                }

                case LESS:
                {
                    if (m_objMajor < m_verInfoMajor)
                    {
                        pass = true;
                    }
                    else if (m_objMajor == m_verInfoMajor
                            && m_objMinor < m_verInfoMinor)
                    {
                        pass = true;
                    }

                    break;
                }

                case LESSEQUALS:
                {
                    if (m_objMajor < m_verInfoMajor)
                    {
                        pass = true;
                    }
                    else if (m_objMajor == m_verInfoMajor
                            && m_objMinor <= m_verInfoMinor)
                    {
                        pass = true;
                    }

                    break;
                }
            }

            if (pass)
            {
                switch (m_verInfoAction)
                {
                    case DISABLE:
                    {
                        setEnabled(false);
                        break;
                    }

                    case ENABLE:
                    {
                        setEnabled(true);
                        break;
                    }

                    case HIDE:
                    {
                        // Only sets the flag; the property disappears only if this runs before
                        // addPropertyToPanel, which skips invisible properties.
                        setVisible(false);
                        break;
                    }
                }
            }
        }

        if (m_hasVersionedData)
        {
            // This call reads the object version itself if it is still unset.
            processDataVersionAction();
        }
    }

    /**
     * Builds the value list for an editor from its stored configuration and may replace m_type: an
     * Enumeration or MetadataRequest configuration makes a combo box and a DefaultValue makes a
     * text field. Only text stored with role config and type xml is read.
     */
    private List<IOMPropertyValue> processPropertyType(AbstractProperty prop, TextStore storedText)
            throws MdException, RemoteException
    {
        List<IOMPropertyValue> values = new Vector<IOMPropertyValue>();

        if (prop instanceof AssociationProperty)
        {
            AssociationProperty assocProp = (AssociationProperty) prop;
            String noneString = getDisplayString(RESOURCETYPE_TEMPLATE,
                    "Server.Common.Property.Value.None.xmlKey.txt");

            // An association that allows zero targets gets a leading None entry, whose displayed
            // and stored text are the same.
            if (assocProp.getMinimum() == 0)
            {
                values.add(new IOMPropertyValue(noneString, noneString));
            }

            // A required association rejects None when enabled; a disabled editor passes even when
            // None is selected.
            if (m_required == 1)
            {
                addPropertyValidationEventListener(new PropertyValidationEventListener()
                {
                    public void validateProperty(PersistedPropertyEvent evt)
                    {
                        IOMProperty iomProp = evt.getProperty();
                        String value = iomProp.getDataValue().toString();

                        if (iomProp.isEnabled()
                                && value
                                        .equals(getDisplayString(
                                                RESOURCETYPE_TEMPLATE,
                                                "Server.Common.Property.Value.None.xmlKey.txt")))
                        {
                            JOptionPane
                                    .showMessageDialog(
                                            m_data.getTopLevelAncestor(),
                                            MessageFormat
                                                    .format(
                                                            getDisplayString(
                                                                            RESOURCETYPE_CUSTOMIZER,
                                                                            "PropertyValidator.RequiredValue.Error.Message.xmlKey.txt"),
                                                            m_name),
                                            getDisplayString(
                                                    RESOURCETYPE_CUSTOMIZER,
                                                    "PropertyValidator.RequiredValue.Error.Title.xmlKey.txt"),
                                            JOptionPane.ERROR_MESSAGE);

                            iomProp.m_valid = false;
                        }
                        else
                        {
                            iomProp.m_valid = true;
                        }
                    }
                });
            }
        }

        // Role and type are compared without case; other stored text leaves the list with only the
        // None entry, if any, and m_type unchanged.
        if (storedText.getTextRole().equalsIgnoreCase("config")
                && storedText.getTextType().equalsIgnoreCase("xml"))
        {
            Document xmlDoc = Workspace.getMdFactory().getOMIUtil()
                    .parseXML(storedText.getStoredText());

            List<Object> configs = getConfigurationXMLTypes(xmlDoc);

            // Only the first configuration part decides, by its type code at entry 0.
            switch (((Integer) configs.get(0)).intValue())
            {
                case XMLTYPE_ENUMERATION:
                {
                    List<IOMPropertyValue> valueList = new Vector<IOMPropertyValue>();

                    processEnumerationXML(xmlDoc, valueList);
                    values.addAll(valueList);

                    // Enumerations always get a combo box, whatever the owning type's SQL type
                    // was.
                    m_type = Types.ARRAY;
                    break;
                }

                case XMLTYPE_DEFAULTVALUE:
                {
                    // A DefaultValue configuration gives a single value holding the first Value
                    // element's name.
                    m_type = Types.VARCHAR;
                    values.add(new IOMPropertyValue(processDefaultValueXML(
                            xmlDoc)));
                    break;
                }

                case XMLTYPE_METADATAREQUEST:
                {
                    values.addAll(processMetadataRequestXML(storedText
                            .getStoredText()));
                    m_type = Types.ARRAY;
                    break;
                }

                default:
                {
                    // Unknown or missing configuration hides the property through the OTHER
                    // widget.
                    m_type = Types.OTHER;
                    break;
                }
            }
        }

        return values;
    }

    public void readProperty()
    {
        // Fires only the read event; listeners fill the editor, for example through setProperty.
        fireReadPropertyEvent(new PersistedPropertyEvent(this));
    }

    /**
     * Mirrors addItemListener and throws for the same widget kinds.
     */
    public void removeItemListener(ItemListener listener)
    {
        if (m_data instanceof JComboBox)
        {
            ((JComboBox) m_data).removeItemListener(listener);
        }
        else if (m_data instanceof JCheckBox)
        {
            ((JCheckBox) m_data).removeItemListener(listener);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    public void removePersistedPropertyEventListener(
            PersistedPropertyEventListener listener)
    {
        m_listenerList.remove(PersistedPropertyEventListener.class, listener);
    }

    /**
     * The new list also drops the default listener added by initialize; validators are kept.
     */
    public void removeAllPersistedPropertyEventListeners()
    {
        m_listenerList = null;
        m_listenerList = new EventListenerList();
    }

    /**
     * Removes what addPropertyToPanel added, relying on m_visible and m_useLabel being unchanged
     * since then.
     */
    public void removePropertyFromPanel(JPanel panel)
    {
        if (!m_visible)
        {
            return;
        }

        if (m_sep != null)
        {
            panel.remove(m_sep);
        }

        // Text and combo types fall through to the check box case, so their widget is removed
        // after the label.
        switch (m_type)
        {
            case Types.INTEGER:
            case Types.DOUBLE:
            case Types.VARCHAR:
            case Types.ARRAY:
            {

                if (m_useLabel)
                {
                    panel.remove(m_label);
                }
            }

            case Types.BIT:
            case Types.BOOLEAN:
            {
                panel.remove(m_data);
                break;
            }
        }

        return;
    }

    /**
     * Puts the widget back to the initial value; the current value and the stored property are
     * left alone.
     */
    public void resetProperty()
    {
        switch (m_type)
        {
            case Types.BIT:
            case Types.BOOLEAN:
            {
                ((JCheckBox) m_data).setSelected(m_initValue.equals("True"));
                break;
            }

            case Types.DOUBLE:
            case Types.VARCHAR:
            {
                // Double and text types fall through into the combo box case, whose check then
                // does nothing for a text component.
                if (m_data instanceof JTextComponent)
                {
                    ((JTextComponent) m_data).setText(m_initValue.toString());
                }
            }

            case Types.ARRAY:
            {
                // Combo boxes go back to their first entry, which is None when present rather than
                // the initial value.
                if (m_data instanceof JComboBox)
                {
                    ((JComboBox) m_data).setSelectedIndex(0);
                }

                break;
            }

            case Types.INTEGER:
            {
                // The initial value's text is already divided by the multiplier in
                // processMultiplier, so it is shown as is.
                if (m_data instanceof JTextComponent)
                {
                    ((JTextComponent) m_data).setText(m_initValue.toString());
                }

                break;
            }
        }
    }

    /**
     * Only text fields and areas take a column count; other widgets are left as they are.
     */
    public void setDataColumns(int columns)
    {
        if (m_data instanceof WATextField)
        {
            ((WATextField) m_data).setColumns(columns);
        }
        else if (m_data instanceof WATextArea)
        {
            ((WATextArea) m_data).setColumns(columns);
        }

        return;
    }

    /**
     * Update the control's enabled state to match the property state
     * 
     * @param enabled
     *            to indicate whether the control is updateable
     */
    public void setEnabled(boolean enabled)
    {
        // Label and widget always change together.
        m_label.setEnabled(enabled);
        m_data.setEnabled(enabled);
        return;
    }

    /**
     * Sets the same object version fields as setEffectiveObjectVersion.
     */
    public void setMinimumVersionInformation(int major, int minor)
    {
        m_objMajor = major;
        m_objMinor = minor;
    }

    // This method is used to set the mnemonic for a certain type of component
    // used within this class
    public static void setMnemonic(JComponent comp, int resType, String key)
    {
        // Only keys with a bundle entry and a mnemonic marker set a mnemonic; others leave the
        // component unchanged.
        String value = getStringFromBundle(resType, key);

        if (value != null)
        {
            // A negative index means the text has no mnemonic, so nothing is set.
            int mIndex = Util.getDisplayedMnemonicIndex(value);

            if (mIndex > -1)
            {
                int mnem = Util.getDisplayedMnemonic(value);

                if (comp instanceof JLabel)
                {
                    ((JLabel) comp).setDisplayedMnemonic(mnem);
                    ((JLabel) comp).setDisplayedMnemonicIndex(mIndex);
                }
                else if (comp instanceof AbstractButton)
                {
                    ((AbstractButton) comp).setMnemonic(mnem);
                    ((AbstractButton) comp).setDisplayedMnemonicIndex(mIndex);
                }
                else if (comp instanceof CustomIOMServersLoginView)
                {
                    ((CustomIOMServersLoginView) comp).setMnemonic(mnem);
                    ((CustomIOMServersLoginView) comp)
                            .setDisplayedMnemonicIndex(mIndex);
                }
            }
        }
    }

    public void setPreferredDataSize(Dimension size)
    {
        m_data.setPreferredSize(size);
        return;
    }

    public void setPreferredLabelSize(Dimension size)
    {
        if (m_label != null)
        {
            m_label.setPreferredSize(size);
        }

        return;
    }

    public void setPreferredDataWidth(int width)
    {
        // Keeps the current preferred height and replaces only the width.
        m_data.setPreferredSize(new Dimension(width, (int) m_data
                .getPreferredSize().getHeight()));

        return;
    }

    /**
     * Binds a stored property to this editor and shows its default value. The current value
     * changes only when the default matches a configured choice by stored form.
     */
    public void setProperty(Property prop)
    {
        m_prop = prop;

        try
        {
            String value = m_prop.getDefaultValue();
            IOMPropertyValue propValue = null;
            boolean found = false;

            // Stops at the first entry whose metadata value equals the stored default; the loop
            // also ends when m_values is null.
            for (int i = 0; m_values != null && i < m_values.size() && !found; i++)
            {
                propValue = m_values.get(i);
                found = propValue.getMetaValue().equals(value);
            }

            if (found)
            {
                m_currValue = propValue;
                // Passing the entry itself lets a combo box select it by identity.
                setPropertyValue(propValue);
            }
            else
            {
                // Unmatched defaults are shown as plain text and m_currValue keeps its previous
                // value.
                setPropertyValue(value);
            }
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
        }
    }

    /**
     * Shows a value in the widget, converting stored integers to their displayed form.
     */
    public void setPropertyValue(Object value)
    {
        // An empty attribute value falls back to the initial displayed text.
        if (m_metaType == METATYPE_ATTRIBUTE
                && value.toString().length() == 0)
        {
            value = m_initValue.getUserValue();
        }

        // Integers are divided by the multiplier: "300000" with a Minutes type shows "5".
        // Non-numeric text throws NumberFormatException here.
        if (m_type == Types.INTEGER)
        {
            Integer intValue = new Integer(value.toString());

            value = Integer.toString(intValue.intValue() / m_multi);
        }

        // The caret is moved to the start so long text shows its beginning.
        if (m_data instanceof JTextComponent)
        {
            ((JTextComponent) m_data).setText(value.toString());
            ((JTextComponent) m_data).setCaretPosition(0);
        }
        else if (m_data instanceof JComboBox)
        {
            ((JComboBox) m_data).setSelectedItem(value);
        }
        else if (m_data instanceof JCheckBox)
        {
            ((JCheckBox) m_data).setSelected(value.toString().equalsIgnoreCase(
                    "True"));
        }
    }

    public void setUseLabel(boolean use)
    {
        m_useLabel = use;
        return;
    }

    public void setValid(boolean valid)
    {
        m_valid = valid;
    }

    public void setVisible(boolean visible)
    {
        // Only the flag changes; use before addPropertyToPanel, or remove the property from the
        // panel first, for it to take effect.
        m_visible = visible;
        return;
    }

    /**
     * Gives the finished name on one line and the tab-indented shown value on the next. A text
     * field holding 8080 under the name Port gives "Port\n\t8080\n"; hidden properties give the
     * empty string.
     */
    public String toString()
    {
        if (!m_visible)
        {
            return "";
        }

        StringBuffer strBuffer = new StringBuffer();

        strBuffer.append(m_finName);
        strBuffer.append("\n");
        strBuffer.append("\t");

        if (m_data != null)
        {
            if (m_data instanceof JComboBox)
            {
                if (((JComboBox) m_data).getSelectedItem() != null)
                {
                    strBuffer.append(((JComboBox) m_data).getSelectedItem()
                            .toString());
                }
            }
            else if (m_data instanceof JCheckBox)
            {
                // Check boxes show bundle text for true and false rather than the stored strings.
                if (((JCheckBox) m_data).isSelected())
                {
                    strBuffer
                            .append(getDisplayString(RESOURCETYPE_TEMPLATE,
                                    "Common.Property.Value.True.xmlKey.txt"));
                }
                else
                {
                    strBuffer
                            .append(getDisplayString(RESOURCETYPE_TEMPLATE,
                                    "Common.Property.Value.False.xmlKey.txt"));
                }
            }
            else if (m_data instanceof JTextComponent)
            {
                strBuffer.append(((JTextComponent) m_data).getText());
            }
        }

        strBuffer.append("\n");

        return strBuffer.toString();
    }

    /**
     * Moves the widget value into the model: into m_currValue when no stored property exists, or
     * into the property's default value when one does.
     */
    protected void updateProperty()
    {
        try
        {
            // For integers this value already carries the multiplier.
            Object value = getDataValue();

            if (m_prop == null)
            {
                boolean found = false;

                // Only used for properties not yet created: the matching enumeration entry becomes
                // current; otherwise an initial value that is still current and matches the text
                // stays, and other text gets a new value, so m_initValue is never changed.
                for (int i = 0; i < m_values.size() && !found; i++)
                {
                    if (m_values.get(i).equals(value))
                    {
                        m_currValue = m_values.get(i);
                        found = true;
                    }
                }

                if (!found)
                {
                    m_currValue = (m_currValue == m_initValue && m_initValue.equals(value))
                            ? m_initValue : new IOMPropertyValue(value.toString());
                }
            }
            else
            {
                // A property with a null default value makes the comparison below throw.
                String currValue = m_prop.getDefaultValue();
                String newValue;

                if (value instanceof IOMPropertyValue)
                {
                    newValue = ((IOMPropertyValue) value).getMetaValue()
                            .toString();
                }
                else
                {
                    newValue = value.toString();
                }

                // The comparison ignores case, so changing only the case of a value is not
                // written.
                if (!currValue.equalsIgnoreCase(newValue))
                {
                    m_prop.setDefaultValue(newValue);
                }
            }
        }
        catch (RemoteException ex)
        {
            Workspace.handleRemoteException(ex);
        }
    }

    public void validateProperty()
    {
        // Listeners decide m_valid; callers read it afterwards with isValid.
        fireValidatePropertyEvent(new PersistedPropertyEvent(this));
    }

    public void writeProperty()
    {
        // Runs first so the comparisons below see the widget's current value.
        updateProperty();

        // If the property is not required, delete the property if it is default
        // value
        if (m_required == 0)
        {
            try
            {
                // An optional property left at its initial value is deleted instead of written: a
                // new one when the current value equals the initial one, a stored one when its
                // default equals the initial stored form.
                if (m_currValue != null)
                {
                    if (m_prop == null && m_currValue.equals(m_initValue))
                    {
                        deleteProperty();
                        return;
                    }
                    else if (m_prop != null
                            && m_prop.getDefaultValue().equals(
                                    m_initValue.getMetaValue()))
                    {
                        deleteProperty();
                        return;
                    }
                }
            }
            catch (RemoteException ex)
            {
                Workspace.handleRemoteException(ex);
            }
        }

        // Reached for required properties and for optional ones that differ from their initial
        // value.
        fireWritePropertyEvent(new PersistedPropertyEvent(this));
    }
}
