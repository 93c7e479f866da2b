/*
 * Value holder for a model group's ID, name and description, which are set once in the constructor
 * and returned by the ModelGroup getters. No setters exist, and toString shows the group by its
 * name.
 */
package com.ralnoro.analytics.eminer;

import java.util.Properties;

/**
 * EMModelGroup represents a particular grouping of models.
 */
public class EMModelGroup implements ModelGroup {

    static final long serialVersionUID = 8766162130127946693L;

    private String desc;

    // Model Group information
    private String id;

    private String name;
    private Properties props;

    /**
     * The arguments are stored as given, without null checks, so the getters may return null.
     */
    public EMModelGroup(String groupID, String groupName, String description) {
        id = groupID;
        name = groupName;
        desc = description;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.ModelGroup#getGroupDesc()
     */
    @Override
    public String getGroupDesc() {
        return desc;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.ModelGroup#getGroupID()
     */
    @Override
    public String getGroupID() {
        return id;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.ModelGroup#getGroupName()
     */
    @Override
    public String getGroupName() {
        return name;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.ModelGroup#getGroupProperties()
     */
    @Override
    public Properties getGroupProperties() {
        return props;
    }

    @Override
    public String toString() {
        // Returns the bare name, so a list that shows the group displays its name, or "null" if no
        // name was given.
        return name;
    }

}
