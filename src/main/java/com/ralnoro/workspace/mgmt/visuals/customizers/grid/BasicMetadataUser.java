/*
 * Holds an identity's name, id and display name. Equality and hash use the id, or the name when
 * there is no id, so two users with the same id are equal even if their names differ. Ordering and
 * text use the display name.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

public class BasicMetadataUser implements Comparable<BasicMetadataUser> {

	public String userName;
	public String userId;
	public String userDisplayName;

	public BasicMetadataUser(String name, String id, String displayName) {
		userName = name;
		userId = id;
		userDisplayName = displayName;
	}

	/** An identity known by its name and the id of its repository only. */
	public BasicMetadataUser(String name, String reposId) {
		this(name, null, null);
	}

	public BasicMetadataUser(BasicMetadataUser other) {
		this(other.userName, other.userId, other.userDisplayName);
	}

	private String key() {
		// The id wins over the name: users with ids "a1" and "a2" are unequal even when they share
		// a name.
		return userId != null ? userId : userName;
	}

	public boolean equals(Object o) {
		if (!(o instanceof BasicMetadataUser)) {
			return false;
		}
		String k = key();
		return k == null ? ((BasicMetadataUser) o).key() == null : k.equals(((BasicMetadataUser) o).key());
	}

	public int hashCode() {
		String k = key();
		return k == null ? 0 : k.hashCode();
	}

	public int compareTo(BasicMetadataUser other) {
		// Sorting ignores case and compares shown text, so two users with the same display name
		// compare as 0 even with different ids.
		return toString().compareToIgnoreCase(other.toString());
	}

	/** The display name, or the name when there is none. */
	public String toString() {
		// When both the display name and the name are missing, String.valueOf yields "null".
		return userDisplayName != null && userDisplayName.length() > 0 ? userDisplayName : String.valueOf(userName);
	}
}
