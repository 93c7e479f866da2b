// Stand-in for the platform's build information: the product name, version and build details packaged with an application, read through its class loader.
package com.ralnoro.framework.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Reads "buildinfo.properties" (keys app_name, app_version, build_id, build_timestamp in
 * milliseconds, branch, hotfix); the manifest's Implementation-Title and
 * Implementation-Version stand in for a missing name and version.
 */
public class BuildInfo {

	public static final String RESOURCE = "buildinfo.properties";

	private final Properties properties = new Properties();

	public BuildInfo(ClassLoader loader) {
		ClassLoader cl = loader != null ? loader : BuildInfo.class.getClassLoader();
		load(cl.getResource(RESOURCE));
		URL manifestUrl = cl.getResource("META-INF/MANIFEST.MF");
		if (manifestUrl != null) {
			InputStream in = null;
			try {
				in = manifestUrl.openStream();
				Attributes main = new Manifest(in).getMainAttributes();
				setDefault("app_name", main.getValue(Attributes.Name.IMPLEMENTATION_TITLE));
				setDefault("app_version", main.getValue(Attributes.Name.IMPLEMENTATION_VERSION));
			} catch (IOException e) {
				// no manifest details
			} finally {
				close(in);
			}
		}
	}

	private void load(URL url) {
		if (url == null) {
			return;
		}
		InputStream in = null;
		try {
			in = url.openStream();
			properties.load(in);
		} catch (IOException e) {
			// no build details
		} finally {
			close(in);
		}
	}

	private void setDefault(String key, String value) {
		if (value != null && properties.getProperty(key) == null) {
			properties.setProperty(key, value);
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException ignore) {
			}
		}
	}

	public String getApplicationDataValue(String key) {
		return properties.getProperty(key);
	}

	public String getBuildId() {
		return properties.getProperty("build_id");
	}

	public String getBranch() {
		return properties.getProperty("branch");
	}

	public String getHotfix() {
		return properties.getProperty("hotfix");
	}

	/**
	 * The build time in the locale's date and time format, or null when unknown.
	 */
	public String getFormattedBuildTimeStamp(Locale locale) {
		String stamp = properties.getProperty("build_timestamp");
		if (stamp == null) {
			return null;
		}
		try {
			Date date = new Date(Long.parseLong(stamp.trim()));
			return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG,
					locale != null ? locale : Locale.getDefault()).format(date);
		} catch (NumberFormatException e) {
			return stamp;
		}
	}
}
