package com.ralnoro.swing.login.visual;

import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * "Combines" multiple {@link ResourceBundle}s by checking a delegate
 * bundle first and primary second. Intended for users supplying their
 * own resource bundles.
 */
public class CombinationResourceBundle
{
    public CombinationResourceBundle(ResourceBundle primary) {
        this.primary = primary;
        this.delegate = null;
        this.delegate_keys = null;
    }
    /**
     * Sets the delegate bundle. Doing so will force a refresh
     * of the internal keys set for fast key identification.
     * @param delegate Delegate bundle.
     */
    public void setDelegateBundle(ResourceBundle delegate) {
        this.delegate = delegate;
        // The keys are snapshotted when the delegate is set; keys the bundle would expose later
        // are not seen until it is set again.
        this.delegate_keys = delegate == null ? null : Collections.list(delegate.getKeys());
    }
    /**
     * Gets a string resource from either the delegate or the primary.
     * @param key Resource key
     * @return String resource
     */
    public String getString(String key) {
        // Checking the key list first avoids a MissingResourceException from the delegate; a key
        // in neither bundle still throws from primary.
        if (delegate_keys != null &&
            delegate_keys.contains(key)) {
            return delegate.getString(key);
        }
        return primary.getString(key);
    }
    private ResourceBundle primary;
    private ResourceBundle delegate;
    private List<String> delegate_keys;
}
