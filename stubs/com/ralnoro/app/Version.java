// Stand-in for the platform's plugin Version: a dotted version number that compares part by part.
package com.ralnoro.app;

public final class Version implements Comparable<Version> {

	private final String text;
	private final int[] parts;

	public Version(String text) {
		this.text = text;
		String[] pieces = text.split("\\.");
		parts = new int[pieces.length];
		for (int i = 0; i < pieces.length; i++) {
			String digits = pieces[i].replaceAll("^(\\d*).*$", "$1");
			parts[i] = digits.length() == 0 ? 0 : Integer.parseInt(digits);
		}
	}

	public String toVersionString() {
		return text;
	}

	public int compareTo(Version other) {
		int n = Math.max(parts.length, other.parts.length);
		for (int i = 0; i < n; i++) {
			int a = i < parts.length ? parts[i] : 0;
			int b = i < other.parts.length ? other.parts[i] : 0;
			if (a != b) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}

	public String toString() {
		return text;
	}
}
