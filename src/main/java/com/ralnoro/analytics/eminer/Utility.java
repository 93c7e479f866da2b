package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyDescriptorLookup;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utility {
	/**
	 * The platform's default charset name, taken from a writer built without one; it is written
	 * into the prolog of printed documents.
	 */
	public static final String defaultEncoding = new OutputStreamWriter(new ByteArrayOutputStream()).getEncoding();

	public static final Integer FIFTY = 50;
	public static final Integer MINUS_ONE = -1;
	public static final Integer MINUS_TWO = -2;
	public static final Double NAN = Double.NaN;
	public static final String[] NULL_STRING_ARRAY = new String[0];
	public static final Integer ONE = 1;
	public static final Integer TWENTY = 20;
	public static final Integer TWO_HUNDRED = 200;
	public static final Integer ZERO = 0;

	public static final String DEVICE_OPTION = "device";
	public static final String CHARSET_OPTION = "charset";
	public static final String MAX_LINE_SIZE_OPTION = "max_line_size";
	
	/**
	 * Values are written one per line and shifted up by one, so {0, 4} inside list "vars" becomes
	 * <inputList><vars><![CDATA[1\n5\n]]></vars></inputList>.
	 */
	public static String arrayToXml(int[] intArray, String listName) {
		StringBuffer xmlBuf = new StringBuffer("<inputList><");
		xmlBuf.append(listName);
		xmlBuf.append("><![CDATA[");

		for (int i = 0; i < intArray.length; i++) {
			xmlBuf.append(intArray[i] + 1).append("\n");
		}
		xmlBuf.append("]]></").append(listName).append(">").append("</inputList>");

		return xmlBuf.toString();
	}

	/**
	 * Returns a deep copy of a given serializable object.
	 * 
	 * @param inobj Serializable object.
	 * @return Serializable object that is a deep copy of the input object. 
	 */
	public static Object deepCopy(Serializable inobj) {

		// Any failure during the round trip, including a non-serializable member, yields null
		// instead of an exception.
		Object outobj = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
			ObjectOutputStream os = new ObjectOutputStream(bos); 

			os.writeObject(inobj); 

			byte [] buf = bos.toByteArray(); 
			ByteArrayInputStream bis = new ByteArrayInputStream(buf); 
			ObjectInputStream is = new ObjectInputStream(bis); 

			outobj = is.readObject(); 

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
			
		return outobj;
	}

	/**
	 * Used to find a node in an Xml document, given the node's name.
	 * @param node The parent node to search under.
	 * @param name The node name to search for.
	 * @return The node that was found.
	 */
	public static Node findNode(Node node, String name) {
		// Depth-first, pre-order search starting at the given node itself; the first match in
		// document order wins, and null means no match.
		if (node.getNodeName().equals(name))
			return node;
		else if (node.hasChildNodes()) {
			NodeList list = node.getChildNodes();
			int size = list.getLength();
			for (int i = 0; i < size; i++) {
				Node found = findNode(list.item(i), name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Formats a SAS date value
	 * @param rawValue
	 * @return Formatted date
	 */
	public static String formatSasDate(double rawValue) {
		long javadate = SASDateTimeFormat.SASDateTimeToJavaDate(rawValue);
		// The HH pattern is a 24-hour clock, so 01:00 and 13:00 format differently.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = format.format(new Date(javadate));
		return date;
	}
	
	/**
	 * Retrieves an attribute from a named node map.
	 * @param nodemap Named node map.
	 * @param attrname Name of the attribute to get.
	 * @return Attribute value.
	 */
	public static String getAttribute(NamedNodeMap nodemap, String attrname) {
		if (nodemap == null)
			return null;
		Node attrnode = nodemap.getNamedItem(attrname);
		return attrnode == null ? null : attrnode.getNodeValue();
	}
		
	/**
	 * Given a comma delimited style string, create
	 * and return a java.awt.Font.
	 * The style string is: "font family,style,size"
	 * 
	 * Font family: MonoSpaced, Serif, SansSerif, etc.
	 * Style: Plain, Italic, Bold
	 * Size: Font size
	 *      
	 * @param fontspec Font spec as string.
	 * @return Font.
	 */
	public static Font getFont(String fontspec) {
		// The spec needs three comma-separated tokens; fewer make nextToken throw, so the null
		// checks below never fire.
		StringTokenizer tokenizer = new StringTokenizer(fontspec,",");

		String fname = tokenizer.nextToken();
		String fstyle = tokenizer.nextToken();
		if (fstyle != null)
			fstyle = fstyle.toUpperCase();
		String fsize = tokenizer.nextToken();

		int style=Font.PLAIN;
		if (fstyle != null) {
			if (fstyle.equals("ITALIC"))
				style = Font.ITALIC;
			else if (fstyle.equals("BOLD"))
				style = Font.BOLD;
		}

		// A size that fails to parse leaves the default of 12.
		int size = 12;
		try {
			size = Integer.parseInt(fsize);
		} catch (Exception e) {
			handle(e);
		}

		if (fname == null)
			fname = "MonoSpaced";
		
		return new Font(fname,style,size);
	}
	private static void handle(Throwable t) {}

	/**
	 * Expects an upper-cased, trimmed type name.
	 */
	private static boolean isTypeString(String type) {
		return (type.equals("STRING")
			|| type.equals("ENUMERATION")
			|| type.equals("C")
			|| type.equals("ENUM")
			|| type.equals("E")
			|| type.equals("CHAR")
			|| type.equals("DATA"));
	}
	
	/**
	 * Loads property descriptors from an XML resource located relative to a class.
	 * @param c Class used to locate the resource.
	 * @param xmlfile Name of the XML resource.
	 * @param rb Resource bundle applied to each descriptor.
	 * @return The property descriptors.
	 */
	public static PropertyDescriptor[] loadPropertyDescriptors(Class c, String xmlfile, ResourceBundle rb) {
		try {
			// Every failure, including a missing resource, is rethrown as a RuntimeException
			// carrying only the original message.
			InputStream stream = c.getResourceAsStream(xmlfile);
			Document doc = XML.parse(stream);
			return loadPropertyDescriptors(doc,rb);
		} catch (Throwable t) { throw new RuntimeException(t.getMessage()); }
	}

	/**
	 * Only direct element children of the root become descriptors, kept in document order, each
	 * given the bundle after it is built.
	 */
	public static PropertyDescriptor[] loadPropertyDescriptors(Document doc,ResourceBundle rb) {
		Element element = doc.getDocumentElement();
		ArrayList pds = new ArrayList(); 
		NodeList children = element.getChildNodes();
		for (int i=0; i<children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				PropertyDescriptor pd = new PropertyDescriptor((Element)n);
				pds.add(pd);
				pd.applyResource(rb);
			}
		}

		PropertyDescriptor[] pdsarray =
			(PropertyDescriptor[])pds.toArray(new PropertyDescriptor[0]);
		
		return pdsarray;
	}
	
	/**
	 * Converts a property map to XML.
	 * @param properties Property map.
	 * @return XML fragment.
	 */
	public static String MapToXML(Map properties) {
		return MapToXML(properties,"Properties");
	}
	
	/**
	 * Converts a property map to XML.
	 * @param properties Property map.
	 * @param elementName Name to use for generated element.
	 * @return XML fragment.
	 */
	public static String MapToXML(Map<String, Object> properties,String elementName) {
		// Booleans become "Y" or "N", other scalars are escaped as attributes, and Node values
		// become nested child elements. Object arrays are set apart but never written, and a null
		// value throws on toString.
		StringBuffer xml = new StringBuffer("<").append(elementName).append(" ");
		ArrayList objects = new ArrayList();
        for (Iterator i=properties.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry me = (Map.Entry)i.next();
            String key = (String)me.getKey();
            Object value = me.getValue();
			if (!(value instanceof Object[ ]) && !(value instanceof Node))
				if (value instanceof Boolean)
					xml.append(key).append("=\"").append(((Boolean)value).booleanValue() ? "Y" : "N").append("\" ");
				else
					xml.append(key).append("=\"").append(XML.normalize(value.toString())).append("\" ");
			else
				objects.add(value);
		}
		// Without any Node or array value the element self-closes, for example <Properties a="1"
		// />.
		if (objects.size() > 0) {
			xml.append(">");
			for (int i=0; i<objects.size(); i++) {
				Object o = objects.get(i);
				if (o instanceof Node)
					xml.append(print((Node)o));
			}
			xml.append("</").append(elementName).append(">");
		} else
			xml.append("/>");
		return xml.toString();
	}
	
	/**
	 * Returns a normalized version of a given string.
	 * This function converts the string 
	 * <pre>
	 *    This is "an&" example.
	 * </pre>
	 * to 
	 * <pre>
	 *    This is &quot;an&amp;&quot; example.
	 * </pre>
	 * 
	 * @param s The string to normalize.
	 * @return A normalized string suitable for printing to an
	 * XML file or for inserting into an HTML page.
	 */
	public static String normalize(String s) {
		// A null input gives an empty string.
		StringBuffer str = new StringBuffer();
		int len = (s != null) ? s.length() : 0;
		for (int i = 0; i < len; i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '<': {
					str.append("&lt;");
					break;
				}
				case '>': {
					str.append("&gt;");
					break;
				}
				case '&': {
					str.append("&amp;");
					break;
				}
				case '"': {
					str.append("&quot;");
					break;
				}
				default: {
					str.append(ch);
				}
			}
		}
		return str.toString();
	}
	
	/**
	 * This method prints a Node plus children.
	 *
	 * @param node The node to print.
	 */
	public static String print(Node node) {
		StringBuffer s = new StringBuffer("");
		print(node,s);
		return s.toString();
	}

	/**
	 * This method prints a Node plus children.
	 *
	 * @param node The node to print.
	 */
	public static String print(Node node, String s) {
		StringBuffer sb = new StringBuffer(s);
		print(node,sb);
		return sb.toString();
	}

	/**
	 * Null nodes print nothing; node types without a case, such as comments, are dropped, while
	 * their following siblings still print.
	 */
	private static void print(Node node, StringBuffer s)
	{
		if (node == null) {
			return;
		}
		int type = node.getNodeType();
		switch (type) {
			case Node.DOCUMENT_NODE: {
				// prolog
				s.append("<?xml version=\"1.0\" encoding=\"").append(defaultEncoding).append("\"?>");
				NodeList children = node.getChildNodes();
				for (int iChild = 0; iChild < children.getLength(); iChild++) {
					print(children.item(iChild), s);
				}
				break;
				}
			case Node.ELEMENT_NODE: {
				s.append("<");
				s.append(node.getNodeName());
				Attr attrs[] = sortAttributes(node.getAttributes());
				for (int i = 0; i < attrs.length; i++) {
					Attr attr = attrs[i];
					s.append(" ");
					s.append(attr.getNodeName());
					s.append("=\"");
					s.append(XML.normalize(attr.getNodeValue()));
					s.append("\"");
				}
				s.append(">");
				NodeList children = node.getChildNodes();
				if (children != null) {
					int len = children.getLength();
					for (int i = 0; i < len; i++) {
						Node child = children.item(i);
						print(child,s);
					}
				}
				break;
				}
			case Node.ENTITY_REFERENCE_NODE: {
				s.append("&");
				s.append(node.getNodeName());
				s.append(";");
				break;
				}
			// CDATA content is written raw, so no escaping is done here.
			case Node.CDATA_SECTION_NODE: {
				s.append("<![CDATA[");
				s.append(node.getNodeValue());
				s.append("]]>");
				break;
				}
			case Node.TEXT_NODE: {
				s.append(normalize(node.getNodeValue()));
				break;
				}
			case Node.PROCESSING_INSTRUCTION_NODE: {
				s.append("<?");
				s.append(node.getNodeName());
				String data = node.getNodeValue();
				if ( data != null && data.length() > 0 )
				{
					s.append(" ");
					s.append(data);
				}
				s.append("?>");
				break;
			}
		}
		// Element closing tags are written after the switch, once every child has been printed.
		if (type == Node.ELEMENT_NODE) {
			s.append("</");
			s.append(node.getNodeName());
			s.append(">");
		}
	} 

	/**
	 * Sorts a given set of attributes so the output order is guarenteed. 
	 *
	 * @param attrs The attribute set to sort.
	 */
	protected static Attr[] sortAttributes(NamedNodeMap attrs) {
		// Selection sort by name, so output does not depend on the map's own order; null gives an
		// empty array.
		int len = (attrs != null) ? attrs.getLength() : 0;
		Attr array[] = new Attr[len];
		for (int i = 0; i < len; i++) {
			array[i] = (Attr)attrs.item(i);
		}
		for (int i = 0; i < len - 1; i++) {
			String name  = array[i].getNodeName();
			int    index = i;
			for (int j = i + 1; j < len; j++) {
				String curName = array[j].getNodeName();
				if (curName.compareTo(name) < 0) {
					name  = curName;
					index = j;
				}
			}
			if (index != i) {
				Attr temp    = array[i];
				array[i]     = array[index];
				array[index] = temp;
			}
		}
		return(array);
	}

	/**
	 * Root attributes become map entries, converted by their descriptor type when a provider is
	 * given; element children are stored as Node values under their tag name and replace an
	 * attribute of the same name.
	 */
	public static Map XMLToMap(Document doc,PropertyDescriptorLookup provider) {
		//get root element
		Element propertiesRoot = doc.getDocumentElement();
		
		//Collect sub elements (Properties) 
		NodeList listProperties = propertiesRoot.getChildNodes();
		//Collect property attributes
		NamedNodeMap primitiveProperties = propertiesRoot.getAttributes();

		Map properties = new HashMap();
		for(int i=0; i<primitiveProperties.getLength(); i++) {
			//Get node
			Node n = primitiveProperties.item(i);
			//Get property name
			String propertyName = n.getNodeName();
			//Get property value
			String propertyValue = n.getNodeValue();

			if (provider == null)
				properties.put(propertyName,propertyValue);
			else {				
				//Save property in map, converting value if needed
				//1) Numbers are assumed to be doubles.
				//2) Integers are assumed to be integers.
				//3) Booleans are assumed to be booleans.
				//Anything else is kept as a string.
				PropertyDescriptor pd = provider.getPropertyDescriptor(propertyName);
				if (pd != null) {
					Object value;
					String type = pd.type;
					if (type == null)
						type = "STRING";
					else
						type = type.toUpperCase().trim();
				
					if (isTypeString(type)) {
						value = propertyValue;
					} else if (type.equals("N") || type.equals("DOUBLE")) {
						try {
							// Unparseable numbers map to NaN here and to 0 for integer types
							// below.
							value = (new Double(propertyValue));
						} catch (NumberFormatException ex)
							{value = NAN;}
					} else if (type.equals("I") || type.equals("INT") || type.equals("INTEGER")) {
						try {
							Double d = new Double(propertyValue);
							// Integer values pass through double and truncate toward zero, so
							// "3.9" becomes 3 and "-3.9" becomes -3.
							int inum = (int)(d.doubleValue());
							value = inum;
						} catch (NumberFormatException ex)
							{value = ZERO;}
					} else if (type.startsWith("BOOL")) {
						// "TRUE" or anything beginning with Y, in any case, is true; everything
						// else is false.
						String ucase = propertyValue.toUpperCase();
						if (ucase.equals("TRUE") || ucase.startsWith("Y"))
							value = Boolean.TRUE;
						else
							value = Boolean.FALSE;
					} else
						value = propertyValue;
						
					properties.put(propertyName,value);
				} else {
					properties.put(propertyName,propertyValue);
				}
			}
		}

		//Traverse all the children of root: Properties
		for(int i=0 ; i<listProperties.getLength() ; i++) {
			Node n = listProperties.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String name = n.getNodeName();

				//Add child to map, Node.
				properties.put(name,n);
			}
		}

		return properties;
	}

	public static Map XMLToMap(String xml,PropertyDescriptorLookup provider) {
		try {
			Document doc = XML.parse(xml);
			return XMLToMap(doc,provider);
		} catch (Throwable t) { throw new IllegalArgumentException(t.getMessage()); }
	}
	
	/**
	 * Failures are printed and reported as an empty string.
	 */
	public static String xmlToStr(Document document){
		try {
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.INDENT, "no");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String xmlToStrWithFormat(Document document){
		return xmlToStr(document);
	}
	
	public static String getResourceAsString(Class clazz, String resource) throws IOException {
		InputStream is = clazz.getResourceAsStream(resource);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		StringBuffer buf = new StringBuffer();
		// Line breaks are dropped, so lines run together.
		while((line = reader.readLine()) != null) {
			buf.append(line);
		}
		reader.close();
		return buf.toString();
	}
	
	public static String stripDomainFromUsername(String userid) {
		if (userid == null) 
			return null;
		
		// Strips a leading DOMAIN\ or DOMAIN/ prefix first, then removes the @suffix, so
		// "CORP\\bob" and "bob@corp" both give "bob".
		userid = userid.replaceAll("\\w+(\\\\|/)","");
		userid = userid.replaceAll("@"+userid.replaceAll(".*@",""),"");
		return userid;
	}
	
	/**
	 * Later pairs with the same name overwrite earlier ones.
	 */
	public static void convertListToMap(Map<String, String> map, List<NameValuePair> nvList) {
		for(NameValuePair nv : nvList) {
			map.put(nv.getName(), nv.getValue());
		}
	}
	
	public static void convertMapToList(Map<String, String> map, List<NameValuePair> nvList) {
		for(Map.Entry<String, String> entry : map.entrySet()) {
			NameValuePair nv = new NameValuePair();
			nv.setName(entry.getKey());
			nv.setValue(entry.getValue());
			nvList.add(nv);
		}
	}
	
	public static String getVisualsBundleString(String key) {
		return RB.getString(key);
	}
	
	public static boolean isChangedRowAt(int r, int c, Map values){
		if(values.size() <= 0) return false;
		Set set = values.keySet();
		Iterator iterator = set.iterator();
		// Changed cells are keyed as "row,col", for example "3,7".
		String key = r+","+c;
		boolean isCellDataChanged = false;
		while(iterator.hasNext()){
			String keyStr = (String)iterator.next();
			if(keyStr.equals(key)){
				isCellDataChanged = true;
				break;
			}
		}
		return isCellDataChanged;
	}
}
