// Stand-in for the platform's scheduling metadata utilities: resource bundles, text helpers and metadata-server lookups of schedulers.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.net.PasswordAuthentication;
import java.util.Locale;
import java.util.ResourceBundle;

public class MetaUtilities
{
	/** Set -Dsas.scheduler.debug=true to have the scheduling programs print their debug output. */
	public static final String DEBUG_PROPERTY = "sas.scheduler.debug";

	/** Set -Dsas.scheduler.allowPasswordCache=false to keep passwords off server definitions. */
	public static final String PASSWORD_CACHE_PROPERTY = "sas.scheduler.allowPasswordCache";

	private MetaUtilities()
	{
	}

	public static boolean isDebug()
	{
		return Boolean.getBoolean(DEBUG_PROPERTY);
	}

	public static boolean isAllowPasswordCache()
	{
		return !"false".equalsIgnoreCase(System.getProperty(PASSWORD_CACHE_PROPERTY, "true"));
	}

	/** The "PropertyBundle" resource bundle of the class's package. */
	public static ResourceBundle getMyResourceBundle(Class<?> cls)
	{
		String name = cls.getName();
		String pkg = name.substring(0, name.lastIndexOf('.'));
		return ResourceBundle.getBundle(pkg + ".PropertyBundle", Locale.getDefault());
	}

	/** Replaces every occurrence of target in source by replacement; a null replacement counts as empty. */
	public static String replaceString(String source, String target, String replacement)
	{
		if (source == null || target == null || target.length() == 0)
			return source;
		return source.replace(target, replacement == null ? "" : replacement);
	}

	/** Replaces each character of invalidChars found in name by the substitute. */
	public static String makeValidCalendarName(String name, String invalidChars, char substitute)
	{
		if (name == null)
			return null;
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			sb.append(invalidChars != null && invalidChars.indexOf(c) >= 0 ? substitute : c);
		}
		return sb.toString();
	}

	/**
	 * Scheduler definitions live on the metadata server; this machine holds none, so no scheduler
	 * of that name is found.
	 */
	public static Scheduler getSchedulerFromName(String name, MdObjectStore store, String repository)
	{
		return null;
	}

	/** No metadata server on this machine holds the scheduler's server component. */
	public static ServerComponent getSchedulerServer(SchedulerServerInfo info, MdObjectStore store, String repository)
	{
		return null;
	}

	public static Scheduler getSchedulingServer(SchedulerServerInfo info, MdObjectStore store) throws SchedulerException
	{
		throw new SchedulerException("No metadata server holds the scheduling server " + (info != null ? info.getId() : null));
	}

	/** Logins are kept on the metadata server; none is stored on this machine. */
	public static PasswordAuthentication getLoginIdentityForGrid(SchedulerServerInfo info, String user, MdObjectStore store, String repository) throws SchedulerException
	{
		return null;
	}
}
