package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.BinaryCompatibilityOnly;
import com.ralnoro.codepolicy.SASScope;

import org.apache.webdav.lib.Property;
import org.w3c.dom.Element;

/**
 * Class to represent property name (with prefix)
 */
@SASScope("ALL")
@BinaryCompatibilityOnly
public class PropertyName
{
	// Local name
	private String localName;

	// Xml prefix for the namespace uri
	private	String prefix;

	// Namespace URI
	private String namespaceURI;

	// Well known property names
	public static final PropertyName DAV_RESOURCETYPE_PN = new PropertyName("{DAV:}resourcetype");
	public static final PropertyName DAV_ACL_PN = new PropertyName("{DAV:}acl");

	public PropertyName() {}

	public PropertyName(Property p)
	{
		localName = p.getLocalName();
		namespaceURI = p.getNamespaceURI();

		// Get prefix
		String pname = p.getName();
		// The prefix is whatever comes before the first ':' in the qualified name. If there is no
		// colon, or the name starts with one, the prefix is null.
		int n = pname.indexOf(':');
		if( n > 0 )
		{
			prefix = pname.substring(0, n);
		}else
		{
			prefix = null;
		}
	 }

	 public PropertyName(String localName, String prefix, String namespaceURI)
	 {
		this.localName = localName;
		this.prefix = prefix;
		this.namespaceURI = namespaceURI;
	}

	public PropertyName(Element propElement)
	{
		localName = propElement.getLocalName();
		namespaceURI = propElement.getNamespaceURI();
		prefix = propElement.getPrefix();
	}

	 public PropertyName(String name)
	 {
		// Strip off space if any
		name = name.trim();

		// Get name space first. If no one supplied, assume default name space
		int sep = name.indexOf('}');
		String namespace, pName;
		// An empty string throws StringIndexOutOfBoundsException at charAt(0). A string like "{}x"
		// keeps an empty namespace, because sep is greater than 0.
		if( name.charAt(0) == '{' && sep > 0 )
		{
			namespace = name.substring(1, sep);
			pName = name.substring(sep+1);
		}else
		{
			// Assume it's in the default namespace
			namespace = "";
			pName = name;
		}

		// Assign prefix, prefix is null if no namespace
		String prefix = null;
		// A non-empty namespace gets the generic prefix "ns0", and DAV: overrides it with "D".
		if( !namespace.equals("") )
			prefix = "ns0";

		if( namespace.equals("DAV:") )
			prefix = "D";

		// Save fields
		localName = pName;
		this.prefix = prefix;
		namespaceURI = namespace;
	}

	public String getLocalName() 
	{
		return localName;
	}

	public String getPrefix() 
	{
		return prefix;
	}
	public String getNamespaceURI() 
	{
		return namespaceURI;
	}

	/**
	 * Return the xml segment for the entity
	 */
	@Override
	public String toString()
	{
		// With no prefix, the element is written bare and no namespace declaration is output, even
		// when namespaceURI is set.
		if( prefix!= null && prefix.length() > 0 )
		{
			return "<" + prefix + ":" + localName + " xmlns:" + prefix + "=\"" + namespaceURI + "\"/>";
		}else
		{
			return "<" + localName + "/>";
		}
	}
}
