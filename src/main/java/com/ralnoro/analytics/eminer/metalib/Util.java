/*
 * Resolves dotted names to library, member or catalog entry objects by walking a MetaLibrary, and
 * formats byte counts for display. The shape of the name picks the search: two parts for a member,
 * four for a catalog entry, or one part with an optional trailing dot for a library. Any other
 * shape yields null.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

	// regular expressions
	private static final Pattern MEMNAME_PATTERN = Pattern.compile("^(\\w+)\\.(\\w+)$");
	/**
	 * Four dot-separated parts of word characters, the first two being library and catalog.
	 */
	private static final Pattern CENTRY_PATTERN = Pattern.compile("^(\\w+)\\.(\\w+)\\.(\\w+)\\.(\\w+)$");
	private static final Pattern LIBNAME_PATTERN = Pattern.compile("^(\\w+)\\.?$");



	public static MetadataInterface findByName(MetaLibrary metalib, String name, boolean exact) 
		throws MetadataReadException {

		MetadataInterface metaFile = null;

		if (name == null || metalib == null) {
			throw new IllegalArgumentException("null argument");
		}

		Matcher matcher = MEMNAME_PATTERN.matcher(name);
		// Names compare ignoring case; getMembers may load and rebuild a library's member cache on
		// its first call.
		if (matcher.matches()) {
			Library[] libraries = metalib.getLibraries();
			String libname = matcher.group(1);
			for (int i = 0; i < libraries.length; i++) {
				Library library = libraries[i];
				if (library.getName().equalsIgnoreCase(libname)) {
					// make sure member resides in specified library
					SASFile[] files = library.getMembers();
					for (int j=0; j < files.length; j++) {
						if (files[j].getFullName().equalsIgnoreCase(name)) {
							return files[j];
						}
					}
					// file not found, check if exact flag is enabled
					if (!exact) {
						return library;
					}
					break;
				}
			}
			return metaFile;

		} else {
			matcher = CENTRY_PATTERN.matcher(name);
			if (matcher.matches()) {
				Library[] libraries = metalib.getLibraries();
				String libname = matcher.group(1);
				String catname = matcher.group(2);
				for (int i = 0; i < libraries.length; i++) {
					Library library = libraries[i];
					if (library.getName().equalsIgnoreCase(libname)) {

						// make sure member resides in specified library
						SASFile[] files = library.getMembers();
						for (int j=0; j < files.length; j++) {
							if (files[j].getName().equalsIgnoreCase(catname) && (files[j] instanceof Catalog)) {
								Catalog c = (Catalog)files[j];
								CatalogEntry[] centries = c.getEntries();
								for (int k=0; k < centries.length; k++) {
									if (centries[k].getFullName().equalsIgnoreCase(name)) {
										return centries[k];
									}
								}
								// Once the catalog is found but the entry is not, null is returned
								// even when exact is false.
								return metaFile;
							}
						}
						// catalog not found, check if exact flag is enabled
						if (!exact) {
							return library;
						}
						break;
					}
				}
				return metaFile;
			} else {
				matcher = LIBNAME_PATTERN.matcher(name);
				if (matcher.matches()) {

					Library[] libraries = metalib.getLibraries();
					String libname = matcher.group(1);
					for (int i = 0; i < libraries.length; i++) {
						Library library = libraries[i];
						if (library.getName().equalsIgnoreCase(libname)) {
							return library;
						}
					}
					return metaFile;

				} else {
					return metaFile;		
				}
			}
		}
	}
	
	public static String fileSizeToString(long lsize) {
		
		if (lsize < 0) {
			return "";
		}
		
		// Kilobytes are shown up to 1024 and truncated: 500 bytes gives 0KB, 1048576 gives 1024KB,
		// and 2097152 gives 2MB.
		double size = lsize / 1024.0;
		if (size > 1024.0) {
			String s = "" + (int)(size / 1024.0) + "MB";
			return s;
		} else {
			String s = "" + (int)(size) + "KB";
			return s;
		}
	}
}
