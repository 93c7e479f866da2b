package com.ralnoro.swing.login;

import java.io.Serializable;
import java.util.Locale;

/**
 * Describes the identity of the current user connected to SAS services through a logon manager.
 */
public class LogonIdentity implements Serializable {
    /**
     * Bumping this value makes serialized forms written under a different value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2L;
    
    /** The user's security ID as known in the SAS metadata (identities) repository. */
    public final String id;
    /** The user's display name, or the user ID if a display name cannot be determined. */
    public final String displayName;
    /** The locale used to present the user's menu and report contents. */
    public final Locale locale;
    
    /** Indicates whether the logged in user is a public user. May be null.*/
    public final Boolean isPublic;
    
    /**
     * Creates a new logon identity with the specified parameter values.
     * 
     * @param id          The user ID.
     * @param displayName A user-friendly display name; if not known, just assign the user ID.
     * @param locale      The user's selected or default locale.
     * 
     * @deprecated This constructor invoked will result in the {@link LogonIdentity#isPublic} being
     *             null.
     */
    @Deprecated
    public LogonIdentity(String id, String displayName, Locale locale) {
        this.id = id;
        this.displayName = displayName;
        this.locale = locale;
        // Null here means "unknown", which is distinct from false. Callers reading isPublic must
        // handle all three states.
        isPublic = null;
    }
    
    /**
     * Creates a new logon identity with the specified parameter values.
     * 
     * @param id          The user ID.
     * @param displayName A user-friendly display name; if not known, just assign the user ID.
     * @param locale      The user's selected or default locale.
     * @param isPublic    true if the logged in user is a public user, otherwise false.
     */
    public LogonIdentity(String id, String displayName, Locale locale, boolean isPublic) {
        this.id = id;
        this.displayName = displayName;
        this.locale = locale;
        // The primitive argument is autoboxed, so this constructor never leaves isPublic null.
        this.isPublic = isPublic;
    }
}
