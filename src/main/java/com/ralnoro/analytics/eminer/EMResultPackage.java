/*
 * Wraps a result package, obtained from a workspace's result package service, a local archive
 * file, a URL or an existing package, and gives keyed access to its nested sub-packages and their
 * named entries. Building from a source runs extractPackage, which walks the package tree once and
 * fills packageDict with one wrapper per nested package. The getters then look up a sub-package by
 * key and scan its direct entries for one whose NAME attribute matches. Binary entries come back
 * as InputStreams and text entries as Readers, and getPackageTextEntry falls back to a UTF-8
 * decoded binary entry. close releases the underlying package, and finalize closes it if close
 * never marked it closed.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.ZipFileComponentFactory;
import com.ralnoro.iom.SAS.IResultPackage;
import com.ralnoro.iom.SAS.IResultPackageService;
import com.ralnoro.iom.SAS.IUtilities;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.publish.TextFileEntryInterface;
import com.ralnoro.services.publish.TransportFactory;
import com.ralnoro.services.publish.archive.ArchiveTransportInterface;
import com.ralnoro.services.publish.requester.RequesterTransportInterface;
import com.ralnoro.services.util.AttributeMapInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

public class EMResultPackage implements PackageDefinition {
	/**
	 * Set only after pkg.close() returns normally, so finalize still tries to close a package
	 * whose close threw.
	 */
	private boolean isClosed = false;
	/**
	 * Keyed by parent name followed directly by sub-package name, with no separator. Only a
	 * wrapper whose constructor runs extractPackage fills it. Nested wrappers are built through
	 * the ResultPackageInterface constructor and keep an empty map.
	 */
	private Map<String, EMResultPackage> packageDict = new HashMap<String, EMResultPackage>(10);
	private ResultPackageInterface pkg;
	/**
	 * Cache for getComponents; it stays null while loading fails, so each later call tries again.
	 */
	private ComponentMap _components;
	 private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.EMResultPackage");

	/**
	 * Leaves pkg unset and packageDict empty.
	 */
	public EMResultPackage() {
	}

	public EMResultPackage(IResultPackage resultPackage) throws MRBadSpkException {
		super();
		initResultPackage(resultPackage);
	}

	/**
	 * Opens spkFilename as an ARCHIVE through the workspace's result package service, then wraps
	 * and indexes it the same way as the IResultPackage constructor. A GenericError from the
	 * service becomes MRBadSpkException with the same message.
	 */
	public EMResultPackage(IWorkspace workspace, String spkFilename) throws MRBadSpkException {
		super();
		IUtilities utilities = null;
		IResultPackageService rpservice = null;
		IResultPackage resultPackage = null;

		utilities = workspace.Utilities();
		rpservice = utilities.ResultPackageService();
		String[][] holder = { { "Test", "" } };
		try {
			resultPackage = rpservice.BrowseResultPackage("ARCHIVE", spkFilename, holder);
			initResultPackage(resultPackage);
		} catch (GenericError e) {
			throw new MRBadSpkException(e.getMessage());
		}
	}

	/**
	 * Wraps pkg as is, without indexing its sub-packages; extractPackage uses this form for nested
	 * packages, which the root wrapper indexes itself.
	 */
	public EMResultPackage(ResultPackageInterface pkg) {
		this.pkg = pkg;
	}

	/**
	 * Opens a local archive file; a TransportException becomes MRBadSpkException, and indexing
	 * runs only once the package has been obtained.
	 */
	public EMResultPackage(String fileName) throws MRBadSpkException {
		TransportFactory factory = new TransportFactory();
		ArchiveTransportInterface rt = null;

		try {
			rt = factory.getArchiveTransport(new File(fileName), null, null);
			pkg = rt.getResultPackage();
		} catch (TransportException e) {
			throw new MRBadSpkException(e.getMessage());
		}
		extractPackage(pkg, "");
	}

	/**
	 * Copies the URL's content into a temporary .spk file in 2048-byte chunks, opens that file as
	 * an archive and indexes it. It then marks the file for deletion when the JVM exits and closes
	 * the output stream. Any IOException or TransportException along the way becomes
	 * MRBadSpkException.
	 */
	public EMResultPackage(URL url) throws MRBadSpkException {
		File tempSpk = null;
		FileOutputStream localFile = null;
		try {
			InputStream input = url.openStream();
			tempSpk = File.createTempFile("sasem", ".spk");
			localFile = new FileOutputStream(tempSpk);
			byte[] buf = new byte[2048];
			int len = 0;

			while ((len = input.read(buf)) != -1) {
				localFile.write(buf, 0, len);
			}
		} catch (IOException e) {
			throw new MRBadSpkException(e.getMessage());
		}
		TransportFactory factory = new TransportFactory();
		try {
			ArchiveTransportInterface rt = factory.getArchiveTransport(tempSpk, null, null);
			pkg = rt.getResultPackage();
			extractPackage(pkg, "");
		} catch (TransportException e) {
			throw new MRBadSpkException(e.getMessage());
		}
		tempSpk.deleteOnExit();
		try {
			localFile.close();
		} catch (IOException e) {
			throw new MRBadSpkException(e.getMessage());
		}

	}

	/**
	 * Closes the wrapped package and marks it closed. RemoteException and TransportException are
	 * printed and an IllegalStateException is ignored; in every one of these cases isClosed stays
	 * false.
	 */
	public void close() {
		try {
			pkg.close();
			isClosed = true;
		} catch (RemoteException er) {
			er.printStackTrace();
		} catch (TransportException et) {
			et.printStackTrace();
		} catch (IllegalStateException el) {

		}
	}

	/**
	 * Depth-first walk that registers every nested package, at any depth, in this wrapper's
	 * packageDict. Each key is parentPkg followed directly by the sub-package's name: its NAME
	 * attribute if non-empty, otherwise its description. The recursion passes only the child's own
	 * name as the next parent, so a key joins just two levels. For example, a top-level package
	 * named Path score code is stored under that name, and its child C Score Code under Path score
	 * codeC Score Code. A later package with the same key replaces the earlier one.
	 */
	private void extractPackage(ResultPackageInterface pkg, String parentPkg) {
		try {
			EntryInterface[] entries = pkg.getEntries();

			for (int i = 0; i < entries.length; i++) {
				// Only package entries are indexed here; file entries are read later by getEntry
				// and getTextEntry.
				if (entries[i] instanceof ResultPackageInterface) {
					ResultPackageInterface pkg1 = (ResultPackageInterface) entries[i];
					AttributeMapInterface nameValues1 = pkg1.getNameValuePairs();
					String pkgDesc = pkg1.getDescription();

					if (nameValues1 != null) {
						String name1 = nameValues1.getAttribute("NAME");

						if (name1 != null && name1.length() > 0) {
							pkgDesc = name1;
						}
					}

					EMResultPackage subPackage = new EMResultPackage(pkg1);

					packageDict.put(parentPkg + pkgDesc, subPackage);
					extractPackage(pkg1, pkgDesc);
				}
			}
		} catch (Exception e) {
			// Any failure is printed and ends the walk, and sub-packages registered before it stay
			// in the map.
			e.printStackTrace();
		}
	}

	/**
	 * Closes the package when it is garbage-collected, if close has not marked it closed.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (!isClosed) {
			pkg.close();
		}
	}

	/**
	 * The key is the Path score code package name joined directly to its C Score Code child, as
	 * extractPackage builds it.
	 */
	public java.io.Reader getCScoreCode() {
		return getPackageTextEntry("Path score codeC Score Code", "CCODE");
	}

	public java.io.InputStream getCScoreMeta() {
		return getPackageEntry("Path score codeC Score Code", "CXML");
	}

	/**
	 * Uses the same concatenated key that extractPackage builds; returns null when no sub-package
	 * has it.
	 */
	public EMResultPackage getEMResultPackage(String name) {
		return packageDict.get(name);
	}

	/**
	 * Scans only this package's direct entries and returns the stream of the first binary entry
	 * whose NAME attribute equals key. An entry with no attribute map counts as named by an empty
	 * string, and text entries with a matching name are skipped. Returns null when nothing
	 * matches, or after printing the exception when the scan throws.
	 */
	public java.io.InputStream getEntry(String key) {
		java.io.InputStream result = null;

		try {
			EntryInterface[] entries = pkg.getEntries();

			for (int i = 0; i < entries.length; i++) {
				EntryInterface entry = entries[i];
				AttributeMapInterface nameValue = entry.getNameValuePairs();
				String entryName = "";

				if (nameValue != null) {
					entryName = nameValue.getAttribute("NAME");
				}

				if (entry instanceof BinaryFileEntryInterface && key.equals(entryName)) {
					BinaryFileEntryInterface t = (BinaryFileEntryInterface) entry;

					result = t.getInputStream();
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}

	public java.io.InputStream getInputTable() {
		// Mining Result Metadata is a top-level sub-package, so its key is its name alone.
		return getPackageEntry("Mining Result Metadata", "INPUTTABLE");
	}

	public java.io.InputStream getJScoreClass() {
		return getPackageEntry("Path score codeJava Score Code", "CLASS");
	}

	public java.io.Reader getJScoreCode() {
		return getPackageTextEntry("Path score codeJava Score Code", "JCODE");
	}

	public java.io.InputStream getJScoreMeta() {
		return getPackageEntry("Path score codeJava Score Code", "JXML");
	}

	public java.io.Reader getJScoreUserFormat() {
		return getPackageTextEntry("Path score codeJava Score Code", "JUSERFORMAT");
	}

	public java.io.InputStream getMiningResult() {
		return getPackageEntry("Mining Result Metadata", "MININGRESULT");
	}

	public java.io.InputStream getOutputTable() {
		return getPackageEntry("Mining Result Metadata", "OUTPUTTABLE");
	}

	/**
	 * Lists the NAME attribute of each direct non-package entry that has an attribute map, sorted
	 * with Arrays.sort. On any exception it prints it and returns an empty array.
	 */
	private String[] getPackageEntries() {
		try {
			EntryInterface[] entries = pkg.getEntries();
			ArrayList<String> entryList = new ArrayList<String>();

			for (int i = 0; i < entries.length; i++) {
				if (!(entries[i] instanceof ResultPackageInterface)) {
					EntryInterface entry = entries[i];
					AttributeMapInterface nameValue = entry.getNameValuePairs();
					String entryName = "";

					if (nameValue != null) {
						entryName = nameValue.getAttribute("NAME");
						entryList.add(entryName);
					}
				}
			}

			String[] results = new String[entryList.size()];
			Object[] objects = entryList.toArray();

			for (int i = 0; i < objects.length; i++) {
				results[i] = (String) objects[i];
			}
			Arrays.sort(results);
			return results;
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}
	}

	/**
	 * A null or empty nodeId lists this package's own entries. Otherwise nodeId followed by name
	 * selects a sub-package from packageDict, and an unknown key gives an empty array.
	 */
	public String[] getPackageEntries(String nodeId, String name) {
		if (nodeId == null || nodeId.length() == 0) {
			return getPackageEntries();
		}

		EMResultPackage resultPackage = packageDict.get(nodeId + name);

		if (resultPackage != null) {
			return resultPackage.getPackageEntries();
		} else {
			return new String[0];
		}
	}

	public java.io.InputStream getPackageEntry(String subPkg, String key) {
		EMResultPackage result = packageDict.get(subPkg);

		if (result != null) {
			return result.getEntry(key);
		} else {
			return null;
		}
	}

	/**
	 * Tries the sub-package keyed by subPkg followed by key, then subPkg alone, and reads the
	 * binary entry named key from whichever is found.
	 */
	public java.io.InputStream getPackageEntry(String subPkg, String key, String entryKey) {
		EMResultPackage result = packageDict.get(subPkg + key);

		if (result == null) {
			result = packageDict.get(subPkg);
		}

		if (result != null) {
			return result.getEntry(key);
		} else {
			return null;
		}
	}

	/**
	 * Tries a text entry named key in the sub-package first. If there is none, it wraps a binary
	 * entry of that name in a UTF-8 InputStreamReader. Returns null when the sub-package is
	 * unknown or neither entry exists.
	 */
	public java.io.Reader getPackageTextEntry(String subPkg, String key) {
		logger.debug("EMResultPackage getPackageTextEntry subPkg and key :" +subPkg +" : "+ key);
		EMResultPackage result = packageDict.get(subPkg);

		if (result != null) {
			Reader reader = result.getTextEntry(key);
			InputStream inputStream = null;
			if (reader == null) {
				inputStream = result.getEntry(key);
				if (inputStream != null) {
					try {
						reader = new InputStreamReader(inputStream, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
			return reader;
		} else {
			return null;
		}
	}

	/**
	 * Selects the sub-package keyed by subPkg followed by key and reads its text entry named
	 * entryKey, with no binary fallback.
	 */
	public java.io.Reader getPackageTextEntry(String subPkg, String key, String entryKey) {
		EMResultPackage result = packageDict.get(subPkg + key);

		if (result != null) {
			return result.getTextEntry(entryKey);
		} else {
			return null;
		}
	}

	public java.io.InputStream getPMML() {
		return getPackageEntry("Mining Result Metadata", "EMPMML");
	}

	public java.io.Reader getSasFormatCode() {
		return getPackageTextEntry("Path score codeSAS Score Code", "FORMATCODE");
	}

	public java.io.Reader getSasMacroCode() {
		return getPackageTextEntry("Path score codeSAS Score Code", "MACROCODE");
	}

	public java.io.Reader getSasScoreCode() {
		return getPackageTextEntry("Path score codeSAS Score Code", "SASCODE");
	}

	public java.io.InputStream getStatTable() {
		return getPackageEntry("Mining Result Metadata", "STATTABLE");
	}

	/**
	 * Returns the packageDict keys in HashMap iteration order, which has no set sequence.
	 */
	public String[] getSubPackages() {
		Set<String> keys = packageDict.keySet();

		if (keys != null) {
			return keys.toArray(new String[0]);
		} else {
			return new String[0];
		}
	}

	public java.io.InputStream getTableMetaTable() {
		return getPackageEntry("Mining Result Metadata", "TABLEMETA");
	}

	public java.io.InputStream getTargetTable() {
		return getPackageEntry("Mining Result Metadata", "TARGETTABLE");
	}

	/**
	 * Returns the cached map when present. Otherwise it copies the COMPONENTS binary entry into a
	 * temporary zip file, builds the map with ZipFileComponentFactory and deletes the file. The
	 * factory's log messages go to this class's log4j logger. Returns null, without caching, when
	 * the entry is missing or any Throwable occurs.
	 */
	public ComponentMap getComponents() {
		if (_components != null) {
			return _components;
		}
		try {
			InputStream is = getEntry("COMPONENTS");
			if (is == null) {
				return null;
			}
			File tempZip = File.createTempFile("sasem", ".zip");
			System.out.println("tempFile is "+tempZip);
			FileOutputStream localFile = new FileOutputStream(tempZip);
			byte[] buf = new byte[2048];
			int len = 0;

			while ((len = is.read(buf)) != -1) {
				localFile.write(buf, 0, len);
			}
			localFile.close();
			is.close();
			ZipFile zif = new ZipFile(tempZip);
			ZipFileComponentFactory factory = new ZipFileComponentFactory(zif);
			// Adapter that passes each message to the log4j logger method of the same level.
			factory.setLogger(new com.ralnoro.analytics.eminer.util.Logger() {

				@Override
				public void debug(String msg) {
					logger.debug(msg);
				}

				@Override
				public void error(String msg) {
					logger.error(msg);
				}

				@Override
				public void warn(String msg) {
					logger.warn(msg);
				}

				@Override
				public void info(String msg) {
					logger.info(msg);
				}
			});
			_components = factory.getComponents();
			try{
			tempZip.delete();
			}catch(SecurityException se){
				// temp file is left in place
			}
			return _components;
		} catch (Throwable t) {
			// the components archive may be missing or unreadable
		}
		return null;
	}
	

	/**
	 * Same scan as getEntry, but it matches TextFileEntryInterface entries and returns their
	 * Reader.
	 */
	public java.io.Reader getTextEntry(String key) {
		Reader result = null;

		try {
			EntryInterface[] entries = pkg.getEntries();

			for (int i = 0; i < entries.length; i++) {
				EntryInterface entry = entries[i];
				AttributeMapInterface nameValue = entry.getNameValuePairs();
				String entryName = "";

				if (nameValue != null) {
					entryName = nameValue.getAttribute("NAME");
				}

				if ((entries[i] instanceof TextFileEntryInterface) && key.equals(entryName)) {
					TextFileEntryInterface t = (TextFileEntryInterface) entry;

					result = t.getReader();
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * Shared by two constructors. It gets a client-side package for resultPackage through a
	 * requester transport, turns a TransportException into MRBadSpkException, and then indexes the
	 * sub-packages.
	 */
	private void initResultPackage(IResultPackage resultPackage) throws MRBadSpkException {
		TransportFactory factory = new TransportFactory();
		RequesterTransportInterface rt = null;

		try {
			rt = factory.getRequesterTransport(resultPackage, null, null);
			pkg = rt.getResultPackage();
		} catch (TransportException e) {
			throw new MRBadSpkException(e.getMessage());
		}
		extractPackage(pkg, "");
	}
}
