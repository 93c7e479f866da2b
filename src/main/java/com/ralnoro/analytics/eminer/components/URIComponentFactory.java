package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.util.XML;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class URIComponentFactory extends ComponentFactoryBase {
	private String[] extSmallIconSearchPath;

	private String[] extLargeIconSearchPath;

	private String[] compSmallIconSearchPath;

	private String[] compLargeIconSearchPath;

	private String _sasComponentsPath;

	private String _extComponentsPath;

	private File _sasComponentsDirectory;

	private File _extComponentsDirectory;

	private static final String UPGRADE_XSL = "/com/ralnoro/analytics/eminer/components/upgrade.xsl";

	private static final String EXTENSIONS_FILE = "Extensions.xml";

	private final static String COMPONENTS_FILE = "Components.xml";

	private Map _filesByComponent = new HashMap(40);

	private boolean _convertedOldExtensionsXMLFile = false;

	/**
	 * Constructor.
	 * 
	 * @param sasComponentsLocation
	 *            URI to SAS components
	 * @param extensionsLocation
	 *            URI to extension components
	 */
	public URIComponentFactory(URI sasComponentsLocation, URI extensionsLocation) {
		_sasComponentsPath = sasComponentsLocation.getPath();
		_sasComponentsDirectory = new File(_sasComponentsPath);
		_extComponentsPath = extensionsLocation.getPath();
		_extComponentsDirectory = new File(_extComponentsPath);

		String compSmallIconsDirectoryName = _sasComponentsPath + "/gif16/";
		String compLargeIconsDirectoryName = _sasComponentsPath + "/gif32/";

		String extSmallIconsDirectoryName = _extComponentsPath + "/gif16/";
		String extLargeIconsDirectoryName = _extComponentsPath + "/gif32/";

		// Extension icons are looked up in the extensions directory first and then fall back to
		// the SAS directory. SAS components only search their own directory.
		extSmallIconSearchPath = new String[] { extSmallIconsDirectoryName,
				compSmallIconsDirectoryName };
		extLargeIconSearchPath = new String[] { extLargeIconsDirectoryName,
				compLargeIconsDirectoryName };

		compSmallIconSearchPath = new String[] { compSmallIconsDirectoryName };
		compLargeIconSearchPath = new String[] { compLargeIconsDirectoryName };
	}

	public URIComponentFactory(String sasComponentsLocation, String extensionsLocation) {
		System.out
				.println(">>>>>>>>>>>>> URI COMPONENT FACTORY !!!!!!!!!!! <<<<<<<<<<<<<");
		System.out
				.println(">>>>>>>>>>>>> URI COMPONENT FACTORY Path:"
						+ sasComponentsLocation + " <<<<<<<<<<<<<");
		_sasComponentsPath = sasComponentsLocation;
		_sasComponentsDirectory = new File(_sasComponentsPath);

		_extComponentsPath = extensionsLocation;
		_extComponentsDirectory = new File(_extComponentsPath);

		String compSmallIconsDirectoryName = _sasComponentsPath + "/gif16/";

		String compLargeIconsDirectoryName = _sasComponentsPath + "/gif32/";
		String extSmallIconsDirectoryName = _extComponentsPath + "/gif16/";
		String extLargeIconsDirectoryName = _extComponentsPath + "/gif32/";

		extSmallIconSearchPath = new String[] { extSmallIconsDirectoryName,
				compSmallIconsDirectoryName };
		extLargeIconSearchPath = new String[] { extLargeIconsDirectoryName,
				compLargeIconsDirectoryName };

		compSmallIconSearchPath = new String[] { compSmallIconsDirectoryName };
		compLargeIconSearchPath = new String[] { compLargeIconsDirectoryName };
	}

	/**
	 * Load components.
	 */
	public ComponentMap getComponents() throws ComponentFactoryException {
		Transformer transformer = getTransformer();

		// define a filter for getting rid of EXTENSIONS.XML and
		// COMPONENTS.XML files
		FileFilter xmlFileFilter = new FileFilter() {
			// Selects every .xml file except the two aggregate files, which are handled
			// separately. Matching is case-sensitive.
			public boolean accept(File f) {
				String filename = f.getName();
				if (filename.equals(COMPONENTS_FILE))
					return false;
				if (filename.equals(EXTENSIONS_FILE))
					return false;
				return filename.endsWith(".xml");
			}
		};

		// read in SAS components
		if (!_sasComponentsDirectory.exists())
			throw new ComponentFactoryException("components directory "
					+ _sasComponentsDirectory + " does not exist");
		File[] components = _sasComponentsDirectory.listFiles(xmlFileFilter);
		ArrayList documents = new ArrayList();
		readComponentFiles(transformer, components, documents, false);

		if (_extComponentsDirectory.exists()) {
			// read in extensions
			components = _extComponentsDirectory.listFiles(xmlFileFilter);

			// look for OLD Extensions.xml file and convert it if no individual
			// extension xml files were found.
			File oldExtensionsXML = new File(_extComponentsPath
					+ EXTENSIONS_FILE);
			// The old single-file format is converted only when the extensions directory holds no
			// individual component xml files. Otherwise it is skipped with a warning, so converted
			// files are never overwritten by a second conversion.
			if (oldExtensionsXML.exists()) {
				if (components.length < 1) {
					// The flag set after this call stops readComponentFiles from backing up files
					// that were just produced by the conversion.
					convertExtensionsXML(oldExtensionsXML);
					_convertedOldExtensionsXMLFile = true;
					// look for the newly created extension xml's and read them
					// in
					components = _extComponentsDirectory
							.listFiles(xmlFileFilter);
				} else {
					// warn that the old Extensions.xml file was skipped
					info(MessageFormat
							.format(
									RB
											.getString("warnings.extensions.extxml.skipped.fmt.txt"),
									new Object[] { EXTENSIONS_FILE }));
				}
			}

			// listFiles returns null when the directory cannot be listed, so null is handled the
			// same as an empty listing.
			if ((components != null) && (components.length > 0)) {
				info(RB.getString("messages.extensions.loading.txt"));
				readComponentFiles(transformer, components, documents, true);
			} else {
				info(RB.getString("messages.extensions.nonefound.txt"));
			}
		} else {
			info("Extensions directory does not exist");
		}

		ComponentMap cmap = new ComponentMap((Node[]) documents
				.toArray(new Node[0]));

		// An icon that is missing or too large only logs an error. The component stays in the map
		// with whatever icon data was set before the failure.
		for (Iterator iterator = cmap.iterator(); iterator.hasNext();) {
			ComponentInfo comp = (ComponentInfo) iterator.next();

			try {
				loadIconsForComponent(comp);
			} catch (Throwable t) {
				error(t.getMessage());
			}
		}

		return cmap;
	}

	/**
	 * Read component files.
	 * 
	 * @param transformer
	 *            Transformer
	 * @param components
	 *            File array
	 * @param documents
	 *            Node collection
	 * @param isExtension
	 *            boolean flag
	 */
	private void readComponentFiles(Transformer transformer,
			File[] components, ArrayList documents, boolean isExtension) {
		DocumentBuilder nonValidatingBuilder;

		try {
			// create DocumentBuilderFactory used for validating parsing
			DocumentBuilderFactory validatingFactory = SecureXMLParserFactory
					.getDocumentBuilderFactory();

			// next, create DocumentBuilder
			DocumentBuilder validatingBuilder = validatingFactory
					.newDocumentBuilder();

			// set its error handler - errors, fatal errors and warnings all
			// raise an exception
			validatingBuilder.setErrorHandler(new ErrorHandler() {
				// Warnings are escalated too, so any diagnostic at all sends the file down the
				// upgrade path for extensions, or into the error log for SAS components.
				public void error(SAXParseException exception)
						throws SAXException {
					throw exception;
				}

				public void fatalError(SAXParseException exception)
						throws SAXException {
					throw exception;
				}

				public void warning(SAXParseException exception)
						throws SAXException {
					throw exception;
				}
			});

			// set the component entity resolver for this DocumentBuilder
			validatingBuilder.setEntityResolver(new ComponentEntityResolver());

			nonValidatingBuilder = null;

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer upgradeTransformer = null;

			// parse each file in components
			String errorLine;
			for (int i = 0; i < components.length; i++) {
				// Reset for each file so that a line captured for one file is never appended to
				// the error message of a later file.
				errorLine = null;
				File componentFile = components[i];

				Document compDoc = null;
				debug("Reading " + componentFile + "...");
				try {
					try {
						// read in file and apply common transform (below)
						// the common transform handles all the documentation
						// common to Components.XML and Extensions.XML (such
						// as expanding from groups to individuals)
						// Ultimately the nodes that are created from the common
						// transform end up being added along with all the
						// others.
						Document document = validatingBuilder
								.parse(componentFile);
						Source source = new DOMSource(document);
						compDoc = applyCommonTransform(source, transformer,
								componentFile, documents, isExtension);

					} catch (FileNotFoundException e) {
						error("URIComponentFactory Reading file error :"
								+ e.getMessage());
						System.out
								.println("ERROR URIComponentFactory Reading file: "
										+ e.getMessage());

					} catch (Throwable t) {
						// Parsing or common transform failed. Attempt upgrade
						// to support pre-1.3 DTD versions
						// Only performed for extensions.
						if (!isExtension) {
							// Core SAS components get no upgrade attempt. Their failure goes to
							// the outer catch, which logs it and moves on to the next file.
							throw t;
						}

						// The upgrade stylesheet is compiled at most once per call and reused for
						// every failing extension in this batch.
						if (upgradeTransformer == null) {
							InputStream is = URIComponentFactory.class
									.getResourceAsStream(UPGRADE_XSL);
							upgradeTransformer = transformerFactory
									.newTransformer(new StreamSource(is));
						}
						debug("extension not conforming...attempting upgrade...");

						upgradeTransformer.setOutputProperty(OutputKeys.METHOD,
								"xml");
						upgradeTransformer.setOutputProperty(OutputKeys.INDENT,
								"yes");
						upgradeTransformer.setOutputProperty(
								OutputKeys.ENCODING, "UTF-8");

						// Create temp file to store pre-1.3 DTD non
						// conformance upgrade
						File temp = File.createTempFile(componentFile.getName(),
								".xml");
						temp.deleteOnExit();

						// Built lazily, and without the throwing error handler, so a file that
						// breaks the DTD can still be read into a DOM for the upgrade transform.
						if (nonValidatingBuilder == null) {
							// create a DocumentBuilder without the throwing
							// error handler, so parse errors are not fatal
							DocumentBuilderFactory nonValidatingFactory = SecureXMLParserFactory
									.getDocumentBuilderFactory();

							// next, create DocumentBuilder
							nonValidatingBuilder = nonValidatingFactory
									.newDocumentBuilder();
							nonValidatingBuilder
									.setEntityResolver(new ComponentEntityResolver());
						}

						debug("parsing " + componentFile
								+ " without validation...");

						// read in file without the throwing error handler
						Document document = nonValidatingBuilder
								.parse(componentFile);

						// apply the DTD non-conforming XSL to the non validated
						// document
						debug("applying upgrade transform...");
						upgradeTransformer.transform(new DOMSource(document),
								new StreamResult(temp));

						// now attempt to parse the upgraded non-conforming
						// document
						// WITH validation
						debug("transform successful. Applying common transform...");
						try {
							// The upgraded output must pass the same validating parse as a
							// conforming file. A SAXParseException from this parse is annotated
							// with the offending line and then rethrown.
							document = validatingBuilder.parse(temp);
						} catch (org.xml.sax.SAXParseException e) {
							int lineNo = e.getLineNumber();
							BufferedReader breader = null;
							try {
								FileReader reader = new FileReader(temp);
								breader = new BufferedReader(reader);

								String s = "";
								int k = 0;
								// Reads lines 1 through lineNo of the upgraded temp file, so that
								// s ends up holding the line the parser reported. Reading stops
								// early at end of file, leaving s null.
								while ((k < lineNo) && (s != null)) {
									s = breader.readLine();
									++k;
								}
								// The line is kept only when at least one more line follows it, so
								// an error on the final line of the upgraded file adds no line
								// text to the message.
								if ((s != null) && (breader.readLine() != null)) {
									errorLine = s;
								}
							} catch (IOException ioe) {
								error(ioe.getMessage());
							} finally {
								if (breader != null) {
									breader.close();
								}
							}
							throw e;
						}

						// successfully parsed...now apply the common transform
						// below
						Source source = new DOMSource(document);
						compDoc = applyCommonTransform(source, transformer,
								componentFile, documents, isExtension);

						// successfully applied transform...copy the updated
						// file back
						// to the result dir
						try {
							// make sure this file has not been backed up
							// already. Ie. an OLD Extensions.xml file has
							// already been converted and backed up.
							if (!_convertedOldExtensionsXMLFile)
								backupExtension(componentFile);
							// Overwrites the extension file on disk with the upgraded content, so
							// the next load parses it with validation and no upgrade. Any failure
							// here is only logged, because the component has already been added to
							// documents.
							copyFile(temp, componentFile);
						} catch (Throwable t2) {
							error(t2.getMessage());
						}
					}

					// compDoc is non-null here because both successful paths assign it, and every
					// failure path throws to the outer catch.
					Element elem = compDoc.getDocumentElement();
					String name = elem.getAttribute("name");

					if (isExtension)
						info(MessageFormat.format(RB
								.getString("messages.extensions.loaded.fmt.txt"),
								new Object[] { name,
										componentFile.getPath() }));
					else
						info(MessageFormat.format(RB
								.getString("messages.component.loaded.fmt.txt"),
								new Object[] { name,
										componentFile.getPath() }));
				} catch (Throwable t) {
					String errmsg = MessageFormat
							.format(
									RB
											.getString("messages.component.loaded.err.fmt.txt"),
									new Object[] { componentFile.getPath(),
											t.getMessage() });
					if (errorLine != null) {
						errmsg += ("\n" + errorLine);
					}
					error(errmsg);
					// if fail...dump to the log as well
					if (isExtension) {
						// Extension failures are also written to the log4j logger as well as the
						// factory error output.
						Logger.getLogger(URIComponentFactory.class).info(errmsg);
					}
				}
			}
		} catch (ParserConfigurationException e) {
			error(e.getMessage());
		}
	}

	/**
	 * Create a backup copy of the given component file. Will append a number
	 * to the file name until it finds one that does not exist.
	 * 
	 * @param file
	 * @throws IOException
	 */
	private void backupExtension(File file) throws IOException {
		File f = new File(file.getAbsolutePath() + "-pre-dtd1.3");
		int i = 2;
		// createNewFile both tests for and reserves the name, so an existing backup is never
		// overwritten. For a file "X.xml" the names tried are "X.xml-pre-dtd1.3", then
		// "X.xmlpre-dtd1.3-2", "X.xmlpre-dtd1.3-3" and so on.
		while (!f.createNewFile()) {
			f = new File(file.getAbsolutePath() + "pre-dtd1.3-" + i++);
		}
		copyFile(file, f);
	}

	/**
	 * Apply the common transform to component file.
	 * 
	 * @param source
	 *            Source
	 * @param transformer
	 *            Transformer
	 * @param file
	 *            File
	 * @param documents
	 *            Nodes collection
	 * @param isExtension
	 *            boolean flag
	 * @return Document
	 * @throws SAXException
	 * @throws IOException
	 * @throws TransformerException
	 */
	private Document applyCommonTransform(Source source,
			Transformer transformer, File file, ArrayList documents,
			boolean isExtension) throws SAXException, IOException,
			TransformerException {
		DOMResult mergedDoc = new DOMResult();
		transformer.transform(source, mergedDoc);

		Document node = (Document) mergedDoc.getNode();
		documents.add(node);

		Element elem = node.getDocumentElement();
		String name = elem.getAttribute("name");
		// A later file with the same component name replaces the earlier entry. Because SAS
		// components are read before extensions, an extension with the same name wins in this map.
		_filesByComponent.put(name, file);

		if (isExtension)
			elem.setAttribute("isExtension", "Y");

		return node;
	}

	/**
	 * Convert Extensions.xml into individual <component>.xml files
	 * 
	 * @param extensionsXML
	 *            File
	 */
	private void convertExtensionsXML(File extensionsXML) {
		warn(MessageFormat.format(RB
				.getString("warnings.extensions.extxml.usedbut.fmt.txt"),
				new Object[] { EXTENSIONS_FILE }));
		try {
			Document doc = XML.parse(extensionsXML);
			Element root = doc.getDocumentElement();
			NodeList children = root.getElementsByTagName("COMPONENT");
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			InputStream is = URIComponentFactory.class
					.getResourceAsStream(UPGRADE_XSL);
			StreamSource source = new StreamSource(is);
			Transformer upgradeTransformer = transformerFactory
					.newTransformer(source);

			upgradeTransformer.setOutputProperty(OutputKeys.METHOD, "xml");
			upgradeTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
			upgradeTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			for (int i = 0; i < children.getLength(); i++) {
				try {
					Element node = (Element) children.item(i);
					String name = node.getAttribute("name");

					// Joined without a separator, so the extensions path must end with one. Each
					// COMPONENT element is written to a file named after its name attribute. A
					// failure for one element is logged and the loop continues with the next.
					String newExtensionFileName = _extComponentsPath + name
							+ ".xml";
					debug("newExtensionFileName=" + newExtensionFileName);
					File outfile = new File(newExtensionFileName);

					info(MessageFormat
							.format(RB
									.getString("messages.extensions.converting.fmt.txt"),
									new Object[] { name, outfile.getPath() }));
					upgradeTransformer.transform(new DOMSource(node),
							new StreamResult(outfile));
				} catch (Throwable t) {
					error(t.getMessage());
				}
			}
		} catch (Throwable t) {
			error(t.getMessage());
		}
	}

	/**
	 * Load the small and large icon data for the component.
	 * 
	 * @param comp
	 * @throws IOException
	 */
	private void loadIconsForComponent(ComponentInfo comp) throws IOException {
		// A size of 1 selects the small icon and any other value the large one. Each icon file is
		// capped at 4000 bytes, so a 4001-byte file raises an IOException instead of being loaded.
		comp.setSmallIconData(getBytes(getImageFileForComponent(comp, 1), 4000));
		comp.setLargeIconData(getBytes(getImageFileForComponent(comp, 2), 4000));
	}

	/**
	 * Return the image file for the component's icon of the given size (1 is
	 * small, anything else large).
	 * 
	 * @param c
	 *            ComponentInfo
	 * @param size
	 *            int
	 * @return File
	 */
	public File getImageFileForComponent(ComponentInfo c, int size) {
		if (c.isExtension()) {
			if (size == 1)
				return getImageFileForComponent(c, extSmallIconSearchPath);
			else
				return getImageFileForComponent(c, extLargeIconSearchPath);
		} else {
			if (size == 1)
				return getImageFileForComponent(c, compSmallIconSearchPath);
			else
				return getImageFileForComponent(c, compLargeIconSearchPath);
		}
	}

	/**
	 * Return the image file for the component's icon.
	 * 
	 * @param c
	 *            ComponentInfo
	 * @param path
	 *            Search path
	 * @return File
	 */
	private File getImageFileForComponent(ComponentInfo c, String[] path) {
		String iconName = c.getIcon();
		for (int i = 0; i < path.length; i++) {
			// Search paths are tried in order, so an extension icon in the extension gif directory
			// is used in preference to one with the same name in the SAS directory. Returns null
			// when no directory holds the icon.
			File f = new File(path[i] + iconName);

			if (f.exists())
				return f;
		}

		return null;
	}

	/**
	 * Return the icon image as a byte array.
	 * 
	 * @param file
	 *            File
	 * @return byte array
	 * @exception IOException
	 *                on error
	 */
	private static byte[] getBytes(File file, int cutoff) throws IOException {
		// A component with no icon file found gets null icon data rather than an error.
		if (file == null)
			return null;

		InputStream is = new FileInputStream(file);
		long length = file.length();

		// The cutoff is checked before allocating, so the int cast below cannot overflow.
		if (length > cutoff) {
			String msg = MessageFormat.format(
					RB.getString("errors.icons.toobig.fmt.txt"), new Object[] {
							file.getPath(), Integer.toString(cutoff) });
			is.close();
			throw new IOException(msg);
		}

		byte[] bytes = new byte[(int) length];
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked, so the loop keeps reading until the buffer is
		// full or read returns -1 at end of file.
		while ((offset < bytes.length)
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			String msg = MessageFormat.format(RB
					.getString("errors.icons.couldnotread.fmt.txt"),
					new Object[] { file.getPath() });
			is.close();
			throw new IOException(msg);
		}

		is.close();

		return bytes;
	}

	/**
	 * Return the <component>.xml file the named component was read from.
	 * 
	 * @param name
	 *            component name
	 */
	public File getFileForComponent(String name) {
		return (File) _filesByComponent.get(name);
	}

	/**
	 * Used to copy a file as needed when converting Old pre-DTD 1.3 Extension
	 * xml files.
	 * 
	 */

	private void copyFile(File in, File out) throws IOException {
		FileInputStream fis = new FileInputStream(in);
		FileOutputStream fos = new FileOutputStream(out);
		byte[] buf = new byte[1024];
		int i = 0;
		while ((i = fis.read(buf)) != -1) {
			fos.write(buf, 0, i);
		}
		fis.close();
		fos.close();
	}

	/**
	 * This method will provide access to ComponentMap built from the
	 * ColumnAttributes.xml.
	 * 
	 * @throws Throwable
	 * 
	 */

	public static ComponentMap getColumnAttributeComponentMap(InputStream is)
			throws Throwable {
		ComponentMap compMap = null;

		Transformer transformer = null;

		StreamSource source = new StreamSource(is);
		// The passed stream is the stylesheet, and the bundled ColumnAttributes.xml is the input
		// it transforms.
		transformer = TransformerFactory.newInstance().newTransformer(source);
		InputStream is2 = EnterpriseMiner.class
				.getResourceAsStream("/com/ralnoro/analytics/eminer/ColumnAttributes.xml");
		StreamSource columnAttributes = new StreamSource(is2);
		DOMResult result = new DOMResult();
		transformer.transform(columnAttributes, result);
		Document doc = (Document) result.getNode();

		compMap = new ComponentMap(doc);
		return compMap;
	}

	public static ComponentMap getColumnAttributeComponentMap(String xslPath)
			throws Throwable {
		ComponentMap compMap = null;

		Transformer transformer = null;

		InputStream is = URIComponentFactory.class
				.getResourceAsStream(xslPath);
		StreamSource source = new StreamSource(is);
		transformer = TransformerFactory.newInstance().newTransformer(source);
		InputStream is2 = EnterpriseMiner.class
				.getResourceAsStream("/com/ralnoro/analytics/eminer/ColumnAttributes.xml");
		StreamSource columnAttributes = new StreamSource(is2);
		DOMResult result = new DOMResult();
		transformer.transform(columnAttributes, result);
		Document doc = (Document) result.getNode();
		XML.xmlToStr(doc);

		compMap = new ComponentMap(doc);
		return compMap;
	}
}
