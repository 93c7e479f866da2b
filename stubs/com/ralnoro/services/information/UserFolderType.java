// Stand-in for the platform's kind of a user's folder in the metadata server.
package com.ralnoro.services.information;

public final class UserFolderType {

	public static final UserFolderType MYFOLDER = new UserFolderType("My Folder");

	private final String name;

	private UserFolderType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
