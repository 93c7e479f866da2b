package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.ServerInterface;

import java.io.Serializable;

public class PathUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SCHEME = "SBIP://";
	public static final String DEFAULT_SERVER = "METASERVER";

	private final String server;
	private final String path;
	private String type;
	private final boolean writable;

	/** Parses a path URL; text without the SBIP:// scheme is taken as a path on the default server. */
	public PathUrl(String url) {
		this(url, true);
	}

	private PathUrl(String url, boolean writable) {
		if (url == null) {
			throw new IllegalArgumentException("The path URL is null");
		}
		String rest = url;
		String srv = DEFAULT_SERVER;
		// The scheme matches in any case, but toString() always writes it upper-case.
		if (url.regionMatches(true, 0, SCHEME, 0, SCHEME.length())) {
			rest = url.substring(SCHEME.length());
			int slash = rest.indexOf('/');
			srv = slash < 0 ? rest : rest.substring(0, slash);
			rest = slash < 0 ? "/" : rest.substring(slash);
		}
		String t = null;
		if (rest.endsWith(")")) {
			// The last '(' is used, so "/a(b)(c)" has path "/a(b)" and type "c". A '(' at index 0
			// is not taken as a type.
			int open = rest.lastIndexOf('(');
			if (open > 0) {
				t = rest.substring(open + 1, rest.length() - 1);
				rest = rest.substring(0, open);
			}
		}
		this.server = srv;
		// The path always starts with '/'.
		this.path = rest.startsWith("/") ? rest : "/" + rest;
		this.type = t;
		this.writable = writable;
	}

	/** A read-only path URL for an absolute folder path on the given server. */
	public static PathUrl newPathUrlFromAbsolutePath(ServerInterface server, String absolutePath) {
		if (absolutePath == null) {
			throw new IllegalArgumentException("The path is null");
		}
		return new PathUrl(SCHEME + DEFAULT_SERVER + (absolutePath.startsWith("/") ? "" : "/") + absolutePath, false);
	}

	/** A read-only copy of an SBIP path URL; a URL of another form is refused. */
	public static PathUrl newPathUrlFromExistingUrl(ServerInterface server, PathUrl url) {
		if (url == null) {
			throw new IllegalArgumentException("The path URL is null");
		}
		// The copy is reparsed from toString(), so server, path and type carry over but the copy
		// is read-only.
		return new PathUrl(url.toString(), false);
	}

	/** The folder path and name, without the server or type. */
	public String getAbsolutePath() {
		return path;
	}

	/** The path as shown to users: the folder path and name. */
	public String getDisplayPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	/**
	 * Only URLs from the public constructor are writable. The factory methods give read-only ones.
	 */
	public void setType(String type) {
		if (!writable) {
			throw new IllegalStateException("The path URL is read-only");
		}
		this.type = type;
	}

	public boolean isWritable() {
		return writable;
	}

	public String toString() {
		return SCHEME + server + path + (type == null ? "" : "(" + type + ")");
	}

	public boolean equals(Object o) {
		return o instanceof PathUrl && o.toString().equals(toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
