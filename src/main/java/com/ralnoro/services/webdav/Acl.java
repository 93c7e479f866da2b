package com.ralnoro.services.webdav;

/**
 * Holds the ACL XML exactly as given.
 */
public class Acl {

	private final String xml;

	public Acl(String xml) {
		this.xml = xml;
	}

	/** The access control list as the XML text of a DAV:acl element. */
	public String toXML() {
		return xml;
	}

	public String toString() {
		return xml;
	}
}
