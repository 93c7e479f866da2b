package com.ralnoro.analytics.spkviewer;

import com.ralnoro.analytics.eminer.EMResultPackage;
import com.ralnoro.analytics.eminer.PackageDefinition;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A mining result read from an SPK file. The package's mining result metadata (its _ROOT_
 * element) gives the node id and the node description; the result is named by the description,
 * or else by the file. The diagram layout is the package's LAYOUT entry.
 */
public class MiningResultsImpl implements MiningResults
{
	private final EMResultPackage _package;
	private final String _name;
	private String _nodeId = "";
	private String _diagramXml;

	/**
	 * Opens the package of the file.
	 *
	 * @throws Exception when the file is not a mining result package
	 */
	public MiningResultsImpl(String spkFile) throws Exception
	{
		File file = new File(spkFile);
		if (!file.isFile())
			throw new java.io.FileNotFoundException(spkFile);
		_package = new EMResultPackage(spkFile);
		InputStream meta = _package.getMiningResult();
		if (meta == null)
			throw new Exception(spkFile + " is not a mining result package");
		String description = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// A document with a DOCTYPE declaration makes the parse throw instead of being read.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = dbf.newDocumentBuilder().parse(meta);
			// Only the first _ROOT_ element counts; with none, the node id stays "" and the name
			// comes from the file.
			NodeList roots = doc.getElementsByTagName("_ROOT_");
			if (roots.getLength() > 0) {
				Element root = (Element) roots.item(0);
				_nodeId = root.getAttribute("NodeId");
				description = root.getAttribute("NodeDescription");
			}
		} finally {
			meta.close();
		}
		String fileName = file.getName();
		// dot > 0 keeps a name that only starts with a dot whole: "model.spk" gives "model",
		// ".spk" stays ".spk".
		int dot = fileName.lastIndexOf('.');
		if (dot > 0)
			fileName = fileName.substring(0, dot);
		_name = (description != null && description.trim().length() > 0) ? description.trim() : fileName;
	}

	public String getName()
	{
		return _name;
	}

	public String getNodeId()
	{
		return _nodeId;
	}

	public synchronized String getDiagramXml()
	{
		// Read on the first call only; because it starts as "", a missing entry or a failed read
		// is not retried.
		if (_diagramXml == null) {
			_diagramXml = "";
			Reader reader = _package.getPackageTextEntry(PackageDefinition.RESULTMETA_PKG, PackageDefinition.XML_META);
			// When the result metadata package lacks the entry, it is looked for at the package's
			// top level.
			if (reader == null) {
				InputStream in = _package.getEntry(PackageDefinition.XML_META);
				if (in != null) {
					try {
						reader = new InputStreamReader(in, PackageDefinition.XML_ENCODING);
					} catch (java.io.UnsupportedEncodingException e) {
						reader = null;
					}
				}
			}
			if (reader != null) {
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[4096];
				try {
					int n;
					while ((n = reader.read(buf)) > 0)
						sb.append(buf, 0, n);
					reader.close();
				} catch (java.io.IOException e) {
					sb.setLength(0);
				}
				_diagramXml = sb.toString();
			}
		}
		return _diagramXml;
	}

	public EMResultPackage getResultPackage()
	{
		return _package;
	}

	public String toString()
	{
		return _name;
	}
}
