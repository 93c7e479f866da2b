/*
 * Represents a privilege by its namespaced name in {namespace}local form, with an optional
 * description and abstract flag. It supplies fixed instances for the standard DAV set and for two
 * further namespaces. Static helpers translate between short words such as READ and these names:
 * getNSPrivilege turns one word into a name, getPrivilegesFromString does this for a
 * whitespace-separated list, and getDumpForm turns a privilege back into a word.
 * getStringFromPrivileges joins full names. Equality rests only on the name, so the description
 * and abstract flag never affect comparisons.
 */
package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.SASScope;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Privilege types that can be applied on resources
 */
@SASScope
public class Privilege
{
	// Name of the privilege
	private String name;

	// -- Is an abstract privilege
	private boolean isAbstract = false;

	// -- Description of the privilege
	private String description = "";

	/**
	 * The name is stored as given, with no parsing or check; equals calls name.equals, so a
	 * privilege built with a null name throws when it is compared.
	 */
	public Privilege(String name)
	{
		this.name = name;
	}

	// Standard DAV Privileges
	public final static Privilege PRIV_READ = new Privilege( "{DAV:}read" );
	public final static Privilege PRIV_WRITE = new Privilege( "{DAV:}write" );
	public final static Privilege PRIV_WRITE_PROPERTIES = new Privilege( "{DAV:}write-properties" );
	public final static Privilege PRIV_WRITE_CONTENT = new Privilege( "{DAV:}write-content" );
	public final static Privilege PRIV_UNLOCK = new Privilege( "{DAV:}unlock" );
	public final static Privilege PRIV_READ_ACL = new Privilege( "{DAV:}read-acl" );
	public final static Privilege PRIV_READ_CURRPRIVSET = new Privilege ( "{DAV:}read-current-user-privilege-set" );
	public final static Privilege PRIV_WRITE_ACL = new Privilege( "{DAV:}write-acl" );
	public final static Privilege PRIV_BIND = new Privilege( "{DAV:}bind" );
	public final static Privilege PRIV_UNBIND = new Privilege( "{DAV:}unbind" );
	public final static Privilege PRIV_ALL = new Privilege( "{DAV:}all" );

	// Xythos-Specific Privileges
	public final static Privilege PRIV_XYTHOS_WRITE = new
		Privilege ("{http://www.xythos.com/namespaces/StorageServer/acl/}write");
	/**
	 * Within this class, the storage-server ACL constants are read only by getDumpForm, which
	 * folds each one into the same short word as its internal counterpart.
	 */
	public final static Privilege PRIV_XYTHOS_DELETE = new
		Privilege ("{http://www.xythos.com/namespaces/StorageServer/acl/}delete");
	public final static Privilege PRIV_XYTHOS_PERMISSIONS = new
		Privilege ("{http://www.xythos.com/namespaces/StorageServer/acl/}permissions");

	public final static Privilege PRIV_XYTHOS_IHERIT_READ = new
		Privilege ("{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-read");
	public final static Privilege PRIV_XYTHOS_IHERIT_WRITE = new
		Privilege ("{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-write");
	public final static Privilege PRIV_XYTHOS_IHERIT_DELETE = new
		Privilege ("{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-delete");
	public final static Privilege PRIV_XYTHOS_IHERIT_PERMISSIONS = new
		Privilege ("{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-permissions");

	// Internal SCS privileges
	public final static Privilege PRIV_SCS_READ = new Privilege("{http://ralnoro.com/XmlNamespaces/DAV}read");
	/**
	 * getNSPrivilege maps WRITE, DELETE, PERMISSIONS and the inherit words into this internal
	 * namespace; only READ goes to the standard DAV name.
	 */
	public final static Privilege PRIV_SCS_WRITE = new Privilege("{http://ralnoro.com/XmlNamespaces/DAV}write");
	public final static Privilege PRIV_SCS_DELETE = new Privilege("{http://ralnoro.com/XmlNamespaces/DAV}delete");
	public final static Privilege PRIV_SCS_ADMIN = new Privilege("{http://ralnoro.com/XmlNamespaces/DAV}admin");
	public final static Privilege PRIV_SCS_INHERIT_READ = new Privilege("{http://ralnoro.com/XmlNamespaces/DAV}inherit-read");
	public final static Privilege PRIV_SCS_INHERIT_WRITE = new Privilege("{http://ralnoro.com/XmlNamespaces/DAV}inherit-write");
	public final static Privilege PRIV_SCS_INHERIT_DELETE = new Privilege("{http://ralnoro.com/XmlNamespaces/DAV}inherit-delete");
	public final static Privilege PRIV_SCS_INHERIT_ADMIN = new Privilege("{http://ralnoro.com/XmlNamespaces/DAV}inherit-admin");


	// Set a list of privileges.  The string will be tokenized
	// based on whitespace.
	// Each token will be converted to a Privilege instance
	public static Privilege[] getPrivilegesFromString(String privsString)
	{
		// StringTokenizer's default delimiters are space, tab, newline, carriage return and form
		// feed, so an empty or blank string gives an empty array.
		StringTokenizer st = new StringTokenizer(privsString);
		List list = new ArrayList();

		// Break privs into collection
		while( st.hasMoreTokens() )
		{
			// Each token must be a short word, not a full name: "READ IWRITE" gives {DAV:}read and
			// the internal inherit-write name, while an unknown token such as lower-case read
			// gives {DAV:}none.
			list.add(new Privilege( getNSPrivilege(st.nextToken()) ));
		}

		return (Privilege[])list.toArray(new Privilege[0]);
	}

	/**
	 * Joins the full names, so PRIV_READ and PRIV_WRITE give "{DAV:}read {DAV:}write", and an
	 * empty array gives an empty string. These full names are not the short words that
	 * getNSPrivilege matches.
	 */
	public static String getStringFromPrivileges( Privilege[] privs )
	{
		StringBuffer sb = new StringBuffer();

		for (int i=0; i<privs.length; i++)
		{
			// Names are separated by a single space, which the whitespace tokenizer splits on.
			if ( i > 0 ) { sb.append( ' ' ); }
			sb.append( privs[i].getName() );
		}

		return sb.toString();
	}

	// Getters
	public String getName() { return name; }

	public void setDescription( String description )
	{
		this.description = description;
	}

	public void setIsAbstract( boolean isAbstract )
	{
		this.isAbstract = isAbstract;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean isAbstract()
	{
		return isAbstract;
	}


	// return a better form of dump
	public static String getDumpForm(Privilege priv)
	{
		// Writes the name to standard output on every call, before any matching is done.
		System.out.println("*** "+priv.getName());

		// The checks run in order and each returns on the first match. READ accepts both the
		// standard and the internal read names, and WRITE also accepts the standard DAV write.
		if ( PRIV_READ.equals(priv) || PRIV_SCS_READ.equals(priv) ) { return "READ"; }
		if ( PRIV_XYTHOS_WRITE.equals(priv) || PRIV_SCS_WRITE.equals(priv) || PRIV_WRITE.equals(priv) ) { return "WRITE"; }
		if ( PRIV_XYTHOS_DELETE.equals(priv) || PRIV_SCS_DELETE.equals(priv) ) { return "DELETE"; }
		if ( PRIV_XYTHOS_PERMISSIONS.equals(priv) || PRIV_SCS_ADMIN.equals(priv) ) { return "PERMISSIONS"; }
		if ( PRIV_XYTHOS_IHERIT_READ.equals(priv) || PRIV_SCS_INHERIT_READ.equals(priv) ) { return "IREAD"; }
		if ( PRIV_XYTHOS_IHERIT_WRITE.equals(priv) || PRIV_SCS_INHERIT_WRITE.equals(priv) ) { return "IWRITE"; }
		if ( PRIV_XYTHOS_IHERIT_DELETE.equals(priv) || PRIV_SCS_INHERIT_DELETE.equals(priv) ) { return "IDELETE"; }
		if ( PRIV_XYTHOS_IHERIT_PERMISSIONS.equals(priv) || PRIV_SCS_INHERIT_ADMIN.equals(priv) ) { return "IPERMISSIONS"; }

		// Anything unmatched, including {DAV:}none and standard names such as {DAV:}all, comes
		// back as its full name.
		return priv.getName();
	}

	// return XML namespace version of the privilege
	public static String getNSPrivilege(String privString)
	{
		// Matching is exact and case-sensitive.
		if ("READ".equals(privString)) { return PRIV_READ.getName(); }

		if ("WRITE".equals(privString)) { return PRIV_SCS_WRITE.getName(); }
		if ("DELETE".equals(privString)) { return PRIV_SCS_DELETE.getName(); }
		if ("PERMISSIONS".equals(privString)) { return PRIV_SCS_ADMIN.getName(); }

		if ("IREAD".equals(privString)) { return PRIV_SCS_INHERIT_READ.getName(); }
		if ("IWRITE".equals(privString)) { return PRIV_SCS_INHERIT_WRITE.getName(); }
		if ("IDELETE".equals(privString)) { return PRIV_SCS_INHERIT_DELETE.getName(); }
		if ("IPERMISSIONS".equals(privString)) { return PRIV_SCS_INHERIT_ADMIN.getName(); }

		// Unrecognized words, and null, fall through to {DAV:}none rather than failing.
		return "{DAV:}none";
	}


	// Overrides equal as we only want to compare name
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Privilege)
		{
			// Two separate instances with equal names are equal, which lets getDumpForm match
			// freshly built privileges against the constants.
			return name.equals((((Privilege) obj).getName()));
		}

		return false;
	}
}
