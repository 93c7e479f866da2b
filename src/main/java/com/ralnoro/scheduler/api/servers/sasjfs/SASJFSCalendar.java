package com.ralnoro.scheduler.api.servers.sasjfs;

import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.Calendar;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.SchedulerException;

import java.util.ResourceBundle;

/**
 * Implementation of the Calendar interface for use by the SASJFScheduler
 *
 */
public class SASJFSCalendar implements Calendar {
    /** Resource Bundle */
    private static final ResourceBundle m_bundle = MetaUtilities.getMyResourceBundle(SASJFSCalendar.class);
    /** Invalid characters for calendar names */
    private static final String InvalidCharacters = "\"<>][ #:;/=";
    /** Substitute character whenever an invalid character is found */
    private static final char SubstituteCharacter = '_';
    /** Name of the calendar */
    private String m_name = null;
    /** Owner of the calendar */
    private String m_owner = "SYS";
    /** Definition of the calendar */
    private String m_definition = null;
    /** Description of the calendar */
    private String m_description = null;
    /** The expression describing the calendar */
    private String m_expression = null;
    /** The recurrence info describing the calendar */
    private IRecurrenceInfo m_recurrenceInfo = null;

    /**
     * Constructor
     * @param info calendar recurrence information
     * @param scheduler Scheduler
     * @throws com.ralnoro.scheduler.model.SchedulerException if the scheduler is not a SASJFScheduler or info is null
     */
    public SASJFSCalendar(IRecurrenceInfo info, Scheduler scheduler) throws SchedulerException {
        // The calendar name comes from the recurrence info's short unique string, and the
        // recurrence info's XML becomes the description; no expression is kept for this form.
        if ((scheduler instanceof SASJFScheduler) && (info != null)) {
            m_name = info.toShortUniqueString();
            m_recurrenceInfo = info;
            m_expression = null;
            m_description = info.toXML();
        } else {
            // A null info is reported with the same invalid-scheduler message as a scheduler of
            // the wrong type.
            SchedulerException ex = new SchedulerException(m_bundle.getString("SASJFSCalendar.InvalidScheduler.txt"), SASJFSCalendar.class, "SASJFSCalendar.InvalidScheduler.txt", null);
            throw ex;
        }
    }

    /**
     * Constructor
     * @param name name of the calendar
     * @param expression expression defining the calendar
     * @param description description of the calendar
     */
    public SASJFSCalendar (String name, String expression, String description) {
        // The owner keeps its default of "SYS", so a calendar built this way reports itself as not
        // user defined.
        m_name = name;
        m_recurrenceInfo = null;
        m_expression = expression;
        m_description = description;
    }

    /**
     * OVERLOADED Constructor
     * @param name name of the calendar
     * @param expression calendar expression
     * @param owner owner of the calendar
     * @param description calendar description
     */
    public SASJFSCalendar (String name, String expression, String owner, String description) {
        m_name = name;
        // Any owner other than "SYS" (case ignored) makes isUserDefined return true; a null owner
        // makes isUserDefined throw NullPointerException.
        m_owner = owner;
        m_recurrenceInfo = null;
        m_expression = expression;
        m_description = description;
    }

    /**
     * Get the Calendar object
     * @return the calendar object
     */
    public Object getCalendar() {
        // Returns this object itself, so callers get the calendar rather than a separate copy of
        // its data.
        return this;
    }

    /**
     * Gets the name of the Calendar
     * @return The name of the Calendar
     */
    @Override
    public String getName() {
        return m_name;
    }

    /**
     * Sets the name of the Calendar
     * @param name The name of the Calendar
     * @return True if succeeded; false if failed
     */
    @Override
    public boolean setName(String name) {
        // Setters accept any value, including null, and always report success.
        m_name = name;
        return true;
    }

    /**
     * Get the calendar expression.
     * It is an object wrapper for a String representing a calendar expression
     * that this scheduler API can understand.
     *
     * @return The calendar expression which is a String object
     */
    public String getExpression() {
        return m_expression;
    }

    /**
     * Set the calendar expression.
     * It is an object wrapper for a String representing a calendar expression
     * that this scheduler API can understand.
     *
     * @param exp The calendar expression, a String object
     * @return True if succeeded; false if failed
     */
    public boolean setExpression(String exp) {
        m_expression = exp;
        return true;
    }

    /**
     * Get the days.
     *
     * @return The days.
     */
    @Override
    public IRecurrenceInfo getDays() {
        return m_recurrenceInfo;
    }

    /**
     * Set the days.
     *
     * @param info The recurrence info describing the days
     * @return true if succeeded; false if failed
     */
    @Override
    public boolean setDays(IRecurrenceInfo info) {
        m_recurrenceInfo = info;
        return true;
    }

    /*
     * Is this a user defined calendar?
     * Returns true if it is a user defined
     * System calendars cannot be modified or deleted, user defined ones can be.
     *
     * @return True if this is a user defined calendar; False otherwise
     */
    @Override
    public boolean isUserDefined() {
        // Only the owner decides this. "SYS", "sys" and "Sys" all count as system calendars.
        if(m_owner.equalsIgnoreCase("SYS")){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Gets the identifier of the Calendar
     *
     * @return The name of the Calendar
     */
    @Override
    public String getID() {
        // The identifier is the name, so renaming a calendar also changes its ID.
        return getName();
    }

    /**
     * Get the data of the calendar as xml.
     *
     * @return the definition of the calendar
     */
    @Override
    public String getXML() {
        // The XML view and the definition are the same field, so setXML and setDefinition
        // overwrite each other.
        return getDefinition();
    }

    /**
     * Set the data of the calendar as xml.
     *
     * @param xml the definition of the calendar
     * @return true on success, false otherwise.
     */
    @Override
    public boolean setXML(String xml) {
        return setDefinition(xml);
    }

    /**
     * Gets the description of the Calendar
     *
     * @return The description of the Calendar
     */
    @Override
    public String getDescription() {
        return m_description;
    }

    /**
     * Sets the description of the Calendar
     *
     * @param description The description of the Calendar
     */
    @Override
    public boolean setDescription(String description) {
        m_description = description;
        return true;
    }

    /**
     * Gets the calendar owner
     *
     * @return The owner of the Calendar
     */
    @Override
    public String getOwner() {
        return m_owner;
    }

    /**
     * Sets the owner of the Calendar
     *
     * @param owner The owner of the Calendar
     */
    @Override
    public boolean setOwner(String owner) {
        m_owner = owner;
        return true;
    }

    /**
     * Utility method that takes in a calendar name and replaces invalid
     * characters with a new one and returns it
     * @param nameStr the name of the calendar
     * @return a vaild calendar name replacing invalid characters with a new one
     */
    @Override
    public String makeValidCalendarName (String nameStr) {
        // Uses the same invalid-character set and substitute that isValidCalendarName checks
        // against, so both methods apply the same rules. For example, "my cal" would become
        // "my_cal".
        return MetaUtilities.makeValidCalendarName (nameStr, InvalidCharacters, SubstituteCharacter);
    }

    /**
     * Utility method that takes in a calendar name and checks if that calendar
     * name is valid according to SASJFS rules
     * @param nameStr the name of the calendar
     * @return true if a valid calendar name is given
     */
    @Override
    public boolean isValidCalendarName (String nameStr) {
        boolean isValid = true;
        int slen = InvalidCharacters.length();
        // An empty name throws StringIndexOutOfBoundsException here and a null name throws
        // NullPointerException; neither returns false. A name such as "1cal" fails because its
        // first character is not a letter.
        if (Character.isLetter(nameStr.charAt(0))) {
            // First character must be a letter and no invalid character may appear anywhere
            for (int i = 0; i < slen; i++) {
                char c = InvalidCharacters.charAt(i);
                // A single occurrence of any listed character, such as a space, '#' or '/', makes
                // the whole name invalid.
                if (nameStr.indexOf(c) >=0) {
                    isValid = false;
                    break;
                }
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Gets the definition of the calendar
     * @return definition
     */
    @Override
    public String getDefinition() {
        return m_definition;
    }

    /**
     * Sets the definition of the calendar
     * @param definition definition
     * @return boolean value for set operation
     */
    @Override
    public boolean setDefinition(String definition) {
        m_definition = definition;
        return true;
    }

}
