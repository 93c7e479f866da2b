package com.ralnoro.analytics.eminer;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Target variable with its profiles and properties; equality and hash code use only the original
 * name, never the new name.
 */
public class Target implements Serializable, TargetInterface {
    /**
     * Localized display strings, while the RAW constants are the fixed values used as data.
     */
    public static final String CONSTANTLOCAL = RB.getString( "labels.targetprofile.constant.txt" ); //$NON-NLS-1$
    public static final String CONSTANTRAW = "_CONSTANT_"; //$NON-NLS-1$
    public static final String NONELOCAL = RB.getString( "labels.targetprofile.none.txt" ); //$NON-NLS-1$
    public static final String NONERAW = "_NONE_"; //$NON-NLS-1$
    static final long serialVersionUID = 7616294887513884223L;
    private String m_decdataDS;
    private TargetProfile m_defaultProfile;
    private Object m_eventLevel;
    private String m_format;
    private String m_label;
    private String m_level;
    private String m_name;
    private String m_newname;
    private String m_order;
    /**
     * Keeps insertion order; addTargetProfile prevents duplicates using equals.
     */
    private ArrayList<TargetProfile> m_profiles = new ArrayList<>();
    private Map<String, String> m_properties = new HashMap<>();
    private String m_type;
    /**
     * Cached hash code where 0 means not yet computed, so a name that hashes to 0 is recomputed on
     * every call.
     */
    private int _hashCode;

    public Target(String name) {
        m_name = name;
        m_newname = name;
    }

    public Target(String name, String level, String type, String format, String order) {
    super();
    m_name = name;
        m_newname=name;
        m_level = level;
m_type = type;
        m_format = format;
m_order = order;
    }

    /**
     * Copies the properties map so later changes by the caller do not affect this target; a null
     * map throws a NullPointerException.
     */
    public Target(String name, Map<String, String> properties) throws SQLException

    {
        m_name = name;
        m_newname = name;
m_properties = new HashMap<>();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            m_properties.put(entry.getKey(), entry.getValue());
        }
        // DECDATA names the table that holds the decision data; without it, null is passed on.
        if (m_properties.containsKey("DECDATA")) {
m_decdataDS = m_properties.get("DECDATA");
        }
        loadDecisionData(m_decdataDS);
    }

    public void addTargetProfile(TargetProfile tp) {
        if (!m_profiles.contains(tp)) {
            m_profiles.add(tp);
        }
    }

    protected TargetProfile getDefaultProfile() {
        return m_defaultProfile;
    }

    /**
     * Gets the EventLevel attribute of the target instance
     *
     * @return The EventLevel value
     */
    @Override
    public Object getEventLevel() {
        return m_eventLevel;
    }

    /**
     * Gets the Format attribute of the target instance
     *
     * @return The Format value
     */
    @Override
    public String getFormat() {
        return m_format;
    }

    /**
     * Gets the Level attribute of the target instance
     *
     * @return The Level value
     */
    @Override
    public String getLevel() {
        return m_level;
    }

    /**
     * Gets the Name attribute of the target instance
     *
     * @return The Name value
     */
    @Override
    public String getName() {
        return m_name;
    }

    public String getNewName() {
        return m_newname;
    }

    /**
     * Gets the Order attribute of the target instance
     *
     * @return The Order value
     */
    @Override
    public String getOrder() {
        return m_order;
    }

    /**
     * Gets the target profiles.
     *
     * @return The profiles as an array
     */
    @Override
    public TargetProfile[] getProfiles() {
        // Returns a new array, so changing it does not change the list.
        return m_profiles.toArray(new TargetProfile[0]);
    }

    /**
     * Gets the map of column property name, value pairs.
     * Name = DECDATA
     * Description = source table with decision data
     *
     * @return The properties object
     */
    public Map<String, String> getProperties() {
        // Returns the live map, so callers' changes are visible in this target.
        return m_properties;
    }

    /**
     * Gets the Type attribute of the target instance
     *
     * @return The Type value
     */
    public String getType() {
        return m_type;
    }

    private void loadDecisionData(String decdataDS) {
    }

    public void removeTargetProfile(TargetProfile tp) {
        if (m_profiles.contains(tp)) {
            m_profiles.remove(tp);
        }
    }

    @Override
    public void removeDefaultTargetProfile() {
        // If no default profile has been set, the lookup is for null and nothing is removed; the
        // default field is not cleared.
        TargetProfile tp = getDefaultProfile();
        if (m_profiles.contains(tp)) {
            m_profiles.remove(tp);
        }
    }

    /**
     * Adds the profile to the list first, so the default is always a member unless it is removed
     * later.
     */
    protected void setDefaultProfile(TargetProfile tp) {
        addTargetProfile(tp);
        m_defaultProfile = tp;
    }

    /**
     * Sets the EventLevel attribute of the target instance
     *
     * @param value The new EventLevel value
     */
    protected void setEventLevel(Object value) {
        m_eventLevel = value;
    }

    /**
     * Sets the Format attribute of the target instance
     *
     * @param format The new Format value
     */
    protected void setFormat(String format) {
        m_format = format;
    }

    /**
     * Sets the Label attribute of the target instance
     *
     * @param label The new Label value
     */
    protected void setLabel(String label) {
        m_label = label;
    }

    /**
     * Sets the Level attribute of the target instance
     *
     * @param level The new Level value
     */
    protected void setLevel(String level) {
        m_level = level;
    }

    /**
     * Sets the Order attribute of the target instance
     *
     * @param order The new Order value
     */
    public void setOrder(String order) {
        m_order = order;
    }

    /**
     * Sets the Type attribute of the target instance
     *
     * @param type The new Type value
     */
    protected void setType(String type) {
        m_type = type;
    }

    /**
     * The new name is separate from the original; equals and hashCode keep using the original.
     */
    protected void setNewName(String newname) {
        m_newname = newname;
    }

    /**
     * Gets the name of the Target object as a String.
     *
     * @return Target name as string.
     */
    @Override
    public String toString() {
        return m_name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Target)) {
            return false;
        }

        Target obj = (Target) o;

        // Throws a NullPointerException if this target was built with a null name.
        return m_name.equals(obj.m_name);
    }

    @Override
    public int hashCode() {
        if (_hashCode == 0) {
            _hashCode=m_name.hashCode();
        }
        return _hashCode;
    }
}
