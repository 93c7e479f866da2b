package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.controls.Choice;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * A class that carries information about the value of a choice on an 
 * EntryControl (and subclasses), independient of any display mechanism. 
 */
public class ChoiceImpl implements Serializable, Choice {

    static final long serialVersionUID = 4025581070584336737L;
    
    private String m_displayValue;
    private boolean m_enabled = true;
    /**
     * Never changed after construction, so lookups keyed by raw value stay valid while the display
     * text is translated.
     */
    private String m_rawValue;

    // flag to track if this choice's resources have already been applied
    private transient boolean m_resourceApplied = false;

    /**
     * Creates a new ChoiceImpl.
     * @param rawValue The raw value that needs to get set on the underlying
     *                 property.
     * @param displayValue The value that is used for display purposes. It is
     *                     used as a resource key when resources are applied.
     */
    public ChoiceImpl( String rawValue, String displayValue )
    {
        m_rawValue = rawValue;
        m_displayValue = displayValue;
    }

    /**
     * Creates a new ChoiceImpl.
     * @param rawValue The raw value that needs to get set on the underlying
     *                 property.
     * @param displayValue The value that is used for display purposes. It is
     *                     used as a resource key when resources are applied.
     * @param enabled whether or not the choice is enabled ("available for use")
     */
    public ChoiceImpl( String rawValue, String displayValue, boolean enabled )
    {
        this( rawValue, displayValue );
        m_enabled = enabled;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.controls.Choice#applyResource(java.util.ResourceBundle)
     */
    public void applyResource( ResourceBundle resourceBundle )
    {
        // Runs once per choice: after the first call the display value holds translated text, not
        // a key, so a second lookup would fail or translate the wrong string.
        if (m_resourceApplied)
        {
            return;
        }

        // A null or empty key has nothing to look up, and the flag stays false so a later call can
        // still try once a key is set.
        if (m_displayValue == null || m_displayValue.length() < 1)
        {
            return;
        }

        try
        {
            m_displayValue = resourceBundle.getString( m_displayValue );
        }
        catch( Throwable t1 )
        {
            // Falls back to the default property bundle for the client locale when the given
            // bundle is null or lacks the key.
            ResourceBundle defaultRB = ResourceBundle.getBundle( "com.ralnoro.analytics.eminer.visuals.PropertyBundle", 
                                                                 ApplicationInfo.clientLocale );
            try
            {
                m_displayValue = defaultRB.getString( m_displayValue );
            }
            catch( Throwable t2 )
            {
                // both resource bundles have failed to translate it, proceed
                // with original value
            }
        }
        finally
        {
            // don't try to load resource for this key again
            m_resourceApplied = true;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.controls.Choice#getDisplayValue()
     */
    public String getDisplayValue()
    {
        // Falls back to the raw value, so a choice built with a null display value shows its raw
        // value.
        if (m_displayValue == null || m_displayValue.length() < 1)
            return getRawValue();
        else
            return m_displayValue;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.controls.Choice#getRawValue()
     */
    public String getRawValue()
    {
        return m_rawValue;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.controls.Choice#isEnabled()
     */
    public boolean isEnabled()
    {
        return this.m_enabled;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.controls.Choice#setDisplayValue(java.lang.String)
     */
    public void setDisplayValue( String s )
    {
        m_displayValue = s;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.controls.Choice#setEnabled(boolean)
     */
    public void setEnabled( boolean b )
    {
        this.m_enabled = b;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.controls.Choice#toString()
     */
    public String toString()
    {
        // getCommonChoices compares choices by this text, so two choices match only when raw
        // value, display value and enabled state are all equal.
        return this.m_rawValue + " display=" + this.m_displayValue
               + ", enabled = " + this.m_enabled;
    }

}
