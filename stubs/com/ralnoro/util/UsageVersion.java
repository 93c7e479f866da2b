// Stand-in for the platform's usage version: a major.minor version of a metadata object's layout, stored as one number.
package com.ralnoro.util;

public class UsageVersion implements Comparable<UsageVersion> {

	private final int major;
	private final int minor;

	public UsageVersion(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	/** Reads a stored version number back. */
	public static UsageVersion decode(double encoded) {
		int major = (int) (encoded / 1000000);
		int minor = (int) ((encoded - major * 1000000d) / 10000);
		return new UsageVersion(major, minor);
	}

	/** The number stored in metadata: major * 1000000 + minor * 10000. */
	public double encode() {
		return major * 1000000d + minor * 10000d;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int compareTo(UsageVersion o) {
		return major != o.major ? (major < o.major ? -1 : 1) : (minor < o.minor ? -1 : minor == o.minor ? 0 : 1);
	}

	public boolean equals(Object o) {
		return o instanceof UsageVersion && compareTo((UsageVersion) o) == 0;
	}

	public int hashCode() {
		return major * 31 + minor;
	}

	public String toString() {
		return major + "." + minor;
	}
}
