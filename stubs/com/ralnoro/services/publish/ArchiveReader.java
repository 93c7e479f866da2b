// Stand-in for the platform's result package archive reader. An archive is a zip file: each folder in it is a nested
// package (its description is the folder name) and each file is an entry whose NAME attribute is the file name without
// its extension; files with a text extension are text entries, all others binary entries.
package com.ralnoro.services.publish;

import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.archive.ArchiveTransportInterface;
import com.ralnoro.services.util.AttributeMapInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ArchiveReader implements ArchiveTransportInterface {

	private static final List<String> TEXT_EXTENSIONS = Arrays.asList("txt", "sas", "log", "lst", "c", "h", "java",
			"csv", "properties");

	private final File archive;
	private ZipFile zip;
	private Package root;

	ArchiveReader(File archive) {
		this.archive = archive;
	}

	public synchronized ResultPackageInterface getResultPackage() throws TransportException {
		if (root == null) {
			try {
				zip = new ZipFile(archive);
			} catch (IOException e) {
				throw new TransportException("Unable to open the result package archive " + archive + ": "
						+ e.getMessage(), e);
			}
			root = new Package(archive.getName(), null);
			Enumeration<? extends ZipEntry> en = zip.entries();
			while (en.hasMoreElements()) {
				ZipEntry ze = en.nextElement();
				String[] parts = ze.getName().split("/");
				Package pkg = root;
				int last = ze.isDirectory() ? parts.length : parts.length - 1;
				for (int i = 0; i < last; i++) {
					if (parts[i].length() > 0) {
						pkg = pkg.child(parts[i]);
					}
				}
				if (!ze.isDirectory()) {
					pkg.entries.add(newEntry(ze, parts[parts.length - 1]));
				}
			}
		}
		return root;
	}

	private EntryInterface newEntry(ZipEntry ze, String fileName) {
		int dot = fileName.lastIndexOf('.');
		String name = dot > 0 ? fileName.substring(0, dot) : fileName;
		String ext = dot > 0 ? fileName.substring(dot + 1).toLowerCase() : "";
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("NAME", name);
		attrs.put("FILENAME", fileName);
		if (TEXT_EXTENSIONS.contains(ext)) {
			return new TextEntry(ze, fileName, attrs);
		}
		return new BinaryEntry(ze, fileName, attrs);
	}

	private InputStream open(ZipEntry ze) throws TransportException {
		try {
			if (zip == null) {
				throw new TransportException("The result package has been closed");
			}
			return zip.getInputStream(ze);
		} catch (IOException e) {
			throw new TransportException(e.getMessage(), e);
		}
	}

	static class Attributes implements AttributeMapInterface {
		private final Map<String, String> map;

		Attributes(Map<String, String> map) {
			this.map = map;
		}

		public String getAttribute(String name) {
			return map.get(name);
		}
	}

	class Package implements ResultPackageInterface {
		private final String description;
		private final Map<String, Package> children = new LinkedHashMap<String, Package>();
		private final List<EntryInterface> entries = new ArrayList<EntryInterface>();

		Package(String description, Package parent) {
			this.description = description;
		}

		Package child(String name) {
			Package p = children.get(name);
			if (p == null) {
				p = new Package(name, this);
				children.put(name, p);
				entries.add(p);
			}
			return p;
		}

		public EntryInterface[] getEntries() {
			return entries.toArray(new EntryInterface[entries.size()]);
		}

		public AttributeMapInterface getNameValuePairs() {
			return new Attributes(new HashMap<String, String>());
		}

		public String getDescription() {
			return description;
		}

		public void close() throws TransportException {
			synchronized (ArchiveReader.this) {
				if (zip != null) {
					try {
						zip.close();
					} catch (IOException e) {
						throw new TransportException(e.getMessage(), e);
					} finally {
						zip = null;
					}
				}
			}
		}
	}

	abstract class FileEntry implements EntryInterface {
		final ZipEntry zipEntry;
		private final String description;
		private final Map<String, String> attrs;

		FileEntry(ZipEntry zipEntry, String description, Map<String, String> attrs) {
			this.zipEntry = zipEntry;
			this.description = description;
			this.attrs = attrs;
		}

		public AttributeMapInterface getNameValuePairs() {
			return new Attributes(attrs);
		}

		public String getDescription() {
			return description;
		}
	}

	class BinaryEntry extends FileEntry implements BinaryFileEntryInterface {
		BinaryEntry(ZipEntry zipEntry, String description, Map<String, String> attrs) {
			super(zipEntry, description, attrs);
		}

		public InputStream getInputStream() throws TransportException {
			return open(zipEntry);
		}
	}

	class TextEntry extends FileEntry implements TextFileEntryInterface {
		TextEntry(ZipEntry zipEntry, String description, Map<String, String> attrs) {
			super(zipEntry, description, attrs);
		}

		public Reader getReader() throws TransportException {
			try {
				return new InputStreamReader(open(zipEntry), "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new TransportException(e.getMessage(), e);
			}
		}
	}
}
