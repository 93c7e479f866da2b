package com.ralnoro.analytics.eminer;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The {@code TargetWIP} class contains information related to a particular target variable.
 */
public class TargetWIP implements Serializable, TargetInterface {
	/**
	 * The display labels are looked up when the class loads; the RAW constants are the literal
	 * tokens found in the metadata.
	 */
	public static final String CONSTANTLOCAL = RB.getString("labels.targetprofile.constant.txt");
	public static final String CONSTANTRAW = "_CONSTANT_";
	public static final String NONELOCAL = RB.getString("labels.targetprofile.none.txt");
	public static final String NONERAW = "_NONE_";

	private String m_decdataDS;
	private TargetProfileWIP m_defaultProfile;
	private String m_eventLevel;
	private String m_format;
	private String m_label;
	private String m_level;
	private String m_name;
	private String m_newname;
	private String m_order;
	private ArrayList<TargetProfileWIP> m_profiles = new ArrayList<TargetProfileWIP>();
	private Map<String, String> m_properties = new HashMap<String, String>();
	private String m_type;
	/**
	 * 
	 * Creates a new target for the given {@code name}
	 * 
	 * @param name
	 * 			the target name used to create
	 */
	public TargetWIP(String name) {
		m_name = name;
		m_newname = name;
	}
	
	/**
	 * Creates a new {@code TargetWIP} for the given {@code name} along with the given 
	 * level, type, format, and order.
	 * 
	 * @param name
	 * 			the target name used to create
	 * @param level
	 * 			the target level 
	 * @param type
	 * 			the type of the target
	 * @param format
	 * 			the format of the target
	 * @param order
	 * 			order formatting of the target
	 */
	public TargetWIP(String name, String level, String type, String format, String order) {
		m_name = name;
		m_newname = name;
		m_level = level;
		m_type = type;
		m_format = format;
		m_order = order;

	}
	
	/**
	 * Creates a new target for the given {@code name} and initializes properties using the contents of 
	 * the given {@code properties} map.  The given {@code properties} values are <b>not</b> normalized,
	 * so it is up to the caller to ensure that the values match the expected formats.
	 * 
	 * @param name
	 * 			the target name to use
	 * @param properties
	 * 			the target properties used to initialize the target
	 */
	public TargetWIP(String name, Map<String, String> properties) throws SQLException {
		m_name = name;
		m_newname = name;
		// The properties are copied, so later changes to the caller's map do not affect this
		// target. Values are stored as given.
		m_properties = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			m_properties.put(entry.getKey(), entry.getValue());
		}
		// A DECDATA property, when present, becomes the decision data set name.
		if (m_properties.containsKey("DECDATA")) {
			m_decdataDS = m_properties.get("DECDATA");
		}		
	}
	
	/**
	 * Adds the given {@code TargetProfileWIP} to this {@code TargetWIP} if it is not already contained within this target.
	 * 
	 * @param tp
	 * 			the given {@code TargetProfileWIP}
	 */
	public void addTargetProfile(TargetProfileWIP tp) {
		if (!m_profiles.contains(tp))
			m_profiles.add(tp);
	}

	/**
	 * Returns the default target profile for the given {@code TargetWIP}.
	 * 
	 * @return
	 * 			the default target profile for the given {@code TargetWIP}
	 */
	protected TargetProfileWIP getDefaultProfile() {
		return m_defaultProfile;
	}

	/**
	 * Returns the event level associated with the given {@code TargetWIP}, or
	 * <code>null</code> if an event level has not been assigned.
	 * 
	 * @return
	 * 			the event level associated with the given target
	 */
	@Override
	public String getEventLevel() {
		return m_eventLevel;
	}

	/**
	 * Returns the format of the given {@code TargetWIP}.
	 * 
	 * @return
	 * 			the format of the given {@code TargetWIP}
	 */
	@Override
	public String getFormat() {
		return m_format;
	}
	/**
	 * Returns the level (binary, nominal, ordinal, or interval) of the given {@code TargetWIP}.
	 * 
	 * @return
	 * 			the level of the given {@code TargetWIP}
	 */
	@Override
	public String getLevel() {
		return m_level;
	}
	/**
	 * Returns the name of the given {@code TargetWIP}.
	 * 
	 * @return
	 * 			the name of the given target
	 */
	@Override
	public String getName() {
		return m_name;
	}
	/**
	 * Returns the new name of the given {@code TargetWIP}.
	 * 
	 * @return
	 * 			the new name of the given {@code TargetWIP}
	 * 
	 */
	public String getNewName() {
		return m_newname;
	}
	/**
	 * Returns the order of the given {@code TargetWIP}.
	 * 
	 * @return
	 * 			the order of the given {@code TargetWIP}
	 */
	@Override
	public String getOrder() {
		return m_order;
	}
	/**
	 * Returns all of the target profiles associated with this given {@code TargetWIP}.
	 * 
	 * @return
	 * 			all of the target profiles associated with this given {@code TargetWIP}
	 */
	@Override
	public TargetProfileWIP[] getProfiles() {
		return m_profiles.toArray(new TargetProfileWIP[0]);
	}
	/**
	 * Returns the property map containing properties associated with the given {@code TargetWIP}.
	 * 
	 * @return
	 * 			the property map containing properties associated with the given {@code TargetWIP}
	 * 
	 */
	public Map getProperties() {
		return m_properties;
	}
	/**
	 * Returns the type of the given {@code TargetWIP}.
	 * 
	 * @return
	 * 			the type of the given {@code TargetWIP}
	 * 
	 */
	public String getType() {
		return m_type;
	}
	/**
	 * Removes the given {@code TargetProfileWIP} from this target if it is contained within this target.
	 * 
	 * @param tp
	 * 			the given {@code TargetProfileWIP} needed to be removed
	 * 
	 */
	public void removeTargetProfile(TargetProfileWIP tp) {
		if (m_profiles.contains(tp))
			m_profiles.remove(tp);
	}
	/**
	 * Removes the default {@code TargetProfileWIP} from this target if it is contained within this target.
	 * 
	 */
	@Override
	public void removeDefaultTargetProfile() {
		TargetProfileWIP tp = getDefaultProfile();
		// Only the list entry is removed; m_defaultProfile still refers to the removed profile.
		if (m_profiles.contains(tp))
			m_profiles.remove(tp);
	}
	/**
	 * Sets the default target profile to the given {@code TargetProfileWIP}.
	 * 
	 * @param tp
	 * 			the target profile
	 * 
	 */
	protected void setDefaultProfile(TargetProfileWIP tp) {
		// Setting a default also registers it as a profile, with no duplicate if it is already
		// there.
		addTargetProfile(tp);
		m_defaultProfile = tp;
	}
	/**
	 * Sets the event level of the given {@code TargetWIP} to the specified {@code value}.
	 * 
	 * @param value
	 * 			the event level
	 */
	protected void setEventLevel(String value) {
		m_eventLevel = value;
	}

	/**
	 * Sets the format for the given {@code TargetWIP} according to the format of a value in the data .
	 * 
	 * @param format
	 * 			the given format of a value in the data 
	 * 
	 */
	protected void setFormat(String format) {
		m_format = format;
	}
	/**
	 * Sets the label for the given {@code TargetWIP} based on the given 
	 * {@code label} value.
	 * 
	 * @param label
	 * 			The desired label for this target
	 * 
	 */
	protected void setLabel(String label) {
		m_label = label;
	}
	/**
	 * Sets the level for the given {@code TargetWIP} based on the given 
	 * {@code level} value.
	 * 
	 * @param level
	 * 			The desired level for this target
	 * 
	 */
	protected void setLevel(String level) {
		m_level = level;
	}
	/**
	 * 
	 * Sets the order for the given {@code TargetWIP} based on the given 
	 * {@code order} value.
	 * 
	 * @param order
	 * 			The desired order for this target
	 * 
	 */
	public void setOrder(String order) {
		m_order = order;
	}
	/**
	 * Sets the type for the given {@code TargetWIP} based on the given 
	 * {@code type} value.
	 * 
	 * @param type
	 * 			The desired type for this target
	 * 
	 */
	protected void setType(String type) {
		m_type = type;
	}
	
	/**
	 * Set the new name for the given {@code TargetWIP} based on the given 
	 * {@code newname} value.
	 * 
	 * @param newname
	 * 			The desired name for this target
	 * 
	 */
	protected void setNewName(String newname) {
		m_newname = newname;
	}
	/**
	 * Returns the name of the given {@code TargetWIP} as its string representation.
	 * 
	 * @return
	 * 			the name of the given {@code TargetWIP} as its string representation
	 * 
	 */
	@Override
	public String toString() {
		return m_name;
	}

	/**
	 * Returns <code>true</code> if the given <code>obj</code> is an
	 * instance of <code>TargetWIP</code> with the same target name;
	 * returns <code>false</code> otherwise.
	 * 
	 * @param obj the reference Object with which to compare
	 * @return <code>true</code> if the given <code>obj</code> is an
	 *         instance of <code>TargetWIP</code> with the same target name;
	 *         returns <code>false</code> otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TargetWIP)) return false;
		TargetWIP obj2 = (TargetWIP) obj;
		// Identity is the original name only; setNewName does not affect equality or hashing.
		// m_name must be non-null.
		return m_name.equals(obj2.m_name);
	}
	/**
	 * Cache for quicker hashcode calculation.
	 */
	private int _hashCode;

	/**
	 * Calculates and returns the hash code for this object.
	 * 
	 * @return the hash code for this object
	 */
	@Override
	public int hashCode() {
		// m_name is never changed, so the cached hash stays valid.
		if (_hashCode == 0) 
			_hashCode = m_name.hashCode();
		return _hashCode;
	}

}
