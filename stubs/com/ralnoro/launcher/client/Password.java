// Stand-in for the platform's launcher Password: a password handed to the process launcher, kept out of toString.
package com.ralnoro.launcher.client;

public final class Password {

	private final char[] characters;

	private Password(char[] characters) {
		this.characters = characters;
	}

	public static Password create(String password) {
		return new Password(password == null ? new char[0] : password.toCharArray());
	}

	public char[] getCharacters() {
		return characters.clone();
	}

	public String toString() {
		return "********";
	}
}
