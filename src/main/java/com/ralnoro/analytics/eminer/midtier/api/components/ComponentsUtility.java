/*
 * Builds the ComponentMapWIP the client receives from component definitions on disk.
 * getComponentMap resolves the three folder paths, which are static and must be set before it
 * runs, lets the client component factories list each tool, and hands each tool to toDTO. toDTO
 * copies the fixed ComponentInfo fields and the icon bytes, then walks the component's XML
 * definition to fill property descriptors, license products and views. Views, groups and subgroups
 * call each other recursively and keep only references to descriptors declared by the same
 * component. A tool whose conversion throws a runtime exception is logged and left out, so the
 * others are still returned.
 */
package com.ralnoro.analytics.eminer.midtier.api.components;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.URIComponentFactory;
import com.ralnoro.analytics.eminer.components.URIExtPropertiesFactory;
import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ActionDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ColumnDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ColumnsDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertySubGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyViewDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.TimeSelectionDTO;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the node (component) definitions from the components folder, the extension components
 * folder and the extension properties folder of the server, and hands them to the client as
 * transfer beans. The files are read with the client's component factories; each definition is
 * then copied element by element into the beans, in the same way the client reads the XML itself
 * (property descriptors with their controls, property views with their groups and subgroups,
 * required and blocking products).
 */
public class ComponentsUtility {

	private static final Logger logger = Logger.getLogger(ComponentsUtility.class);

	/**
	 * Flag values are compared ignoring case. Edit, update and editable are true unless the
	 * attribute reads N, while required, writeImmediate, allowMissing, wrap and forceCreate are
	 * false unless it reads Y, so a missing attribute gives true for the first kind and false for
	 * the second.
	 */
	private static final String Y = "Y";
	private static final String N = "N";
	/**
	 * Type given to every descriptor or column whose type attribute is not int, double, boolean or
	 * SASdatetime, including one that has no type attribute.
	 */
	private static final String TYPE_STR = "String";
	/**
	 * Column length used when the length attribute is missing or is not an integer.
	 */
	private static final int DEFAULT_COLUMN_LENGTH = 200;

	/**
	 * These paths are shared by all instances and read on each getComponentMap call. A null
	 * components path skips all tools, a null extension path falls back to EMExt under the user's
	 * home, and a null extension properties path skips the extension properties.
	 */
	private static String sasComponentsPath;
	private static String sasExtComponentsPath;
	private static String sasExtPropertiesPath;

	public static void setSASComponentsPath(String path) {
		sasComponentsPath = path;
	}

	public static void setSASExtComponentsPath(String path) {
		sasExtComponentsPath = path;
	}

	public static void setSASExtPropertiesPath(String path) {
		sasExtPropertiesPath = path;
	}

	public ComponentsUtility() {
	}

	/**
	 * Reads the component folders and returns the components and the extension properties.
	 */
	public ComponentMapWIP getComponentMap() throws Exception {
		ComponentMapWIP map = new ComponentMapWIP();
		File componentsDir = resolve(sasComponentsPath);
		// Without a components folder no tools are read at all, not even extensions; the extension
		// properties below are read regardless.
		if (componentsDir != null) {
			File extDir = resolve(sasExtComponentsPath);
			if (extDir == null) {
				// the default extension folder; it is skipped when it does not exist
				extDir = new File(System.getProperty("user.home"), "EMExt");
			}
			// One factory serves the whole loop: it lists the tools of both folders and later
			// locates each tool's icons and definition file.
			URIComponentFactory factory = new URIComponentFactory(componentsDir.getPath(), extDir.getPath());
			ComponentMap components = factory.getComponents();
			for (ComponentInfo info : components.getTools()) {
				try {
					map.getComponents().add(toDTO(info, factory.getImageFileForComponent(info, 1),
							factory.getImageFileForComponent(info, 2), factory.getFileForComponent(info.getName())));
				} catch (RuntimeException e) {
					// Only runtime exceptions are caught per tool. Checked exceptions from the
					// factory end the whole call, since getComponentMap declares Exception.
					logger.error(info.getName() + ": " + e.getMessage(), e);
				}
			}
		}
		File extPropertiesDir = resolve(sasExtPropertiesPath);
		// This folder is checked for being a directory because resolve returns a File even for a
		// path that exists nowhere.
		if (extPropertiesDir != null && extPropertiesDir.isDirectory()) {
			URIExtPropertiesFactory factory = new URIExtPropertiesFactory(extPropertiesDir.getPath());
			ComponentMap properties = factory.getComponents();
			for (ComponentInfo info : properties.getTools()) {
				try {
					map.getExtProperties().add(toDTO(info, factory.getImageFileForComponent(info, 1),
							factory.getImageFileForComponent(info, 2), factory.getFileForComponent(info.getName())));
				} catch (RuntimeException e) {
					logger.error(info.getName() + ": " + e.getMessage(), e);
				}
			}
		}
		return map;
	}

	/**
	 * A folder given by path: a directory of the file system, or else a folder of the class path
	 * (such as "/components" in the application's classes). Null for a null path.
	 */
	static File resolve(String location) {
		if (location == null) {
			return null;
		}
		// A real directory on disk takes precedence over a class path folder of the same name.
		File file = new File(location);
		if (file.isDirectory()) {
			return file;
		}
		// The lookup always uses an absolute resource name, so "components" and "/components" both
		// search for "/components".
		URL url = ComponentsUtility.class.getResource(location.startsWith("/") ? location : "/" + location);
		// Only a file: URL can become a File; a folder packed inside a jar gives a jar: URL and is
		// passed over.
		if (url != null && "file".equals(url.getProtocol())) {
			try {
				return new File(url.toURI());
			} catch (URISyntaxException e) {
				logger.warn(e.getMessage());
			}
		}
		// When neither lookup matches, the unresolved File is returned rather than null, so a
		// caller that needs an existing folder must test it itself.
		return file;
	}

	/**
	 * The definition element of a component: the document element of the file its descriptors or
	 * views were read from, else of its definition file.
	 */
	private static Element componentElement(ComponentInfo info, File definition) {
		// Reuses a document the factory has already parsed: the owner document of the first
		// descriptor that has a pinfo element.
		PropertyDescriptor[] pds = info.getPropertyDescriptors();
		if (pds != null) {
			for (PropertyDescriptor pd : pds) {
				if (pd != null && pd.getPinfoElement() != null) {
					return pd.getPinfoElement().getOwnerDocument().getDocumentElement();
				}
			}
		}
		Node dataModels = info.getDataModels();
		if (dataModels != null && dataModels.getOwnerDocument() != null) {
			return dataModels.getOwnerDocument().getDocumentElement();
		}
		// Only as a last resort is the definition file parsed here, with the hardened parser
		// factory; a failure is logged as a warning and gives null.
		if (definition != null && definition.isFile()) {
			try {
				return SecureXMLParserFactory.getDocumentBuilderFactory().newDocumentBuilder().parse(definition)
						.getDocumentElement();
			} catch (Exception e) {
				logger.warn(definition + ": " + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * The bean is filled even when no definition element is found, in which case it carries only
	 * ComponentInfo's fields, the icons and default keys.
	 */
	static ComponentInfoDTO toDTO(ComponentInfo info, File smallIcon, File largeIcon, File definition) {
		ComponentInfoDTO dto = new ComponentInfoDTO();
		dto.setName(info.getName());
		dto.setServerClass(info.getServerClass());
		dto.setPlatform(info.getPlatform());
		dto.setIcon(info.getIcon());
		dto.setIsExtension(info.isExtension());
		dto.setNoDisplay(info.isNoDisplay());
		dto.setIsFreeze(info.isFreeze());
		dto.setResourceName(info.getResourceName());
		dto.setPrefix(info.getPrefix());
		dto.setPropertyController(info.getPropertyController());

		// A missing or unreadable icon file gives an empty array, never null, so each icon list
		// always gets exactly one entry.
		byte[] small = readBytes(smallIcon);
		byte[] large = readBytes(largeIcon);
		dto.getSmallIconData().add(small);
		// The large icon's bytes serve as both the plain icon and the large icon; the small icon's
		// bytes are used only as the small icon.
		dto.getIconData().add(large);
		dto.getLargeIconData().add(large);

		Element elem = componentElement(info, definition);
		if (elem == null) {
			// The fallback keys come from the tool name: a tool named Tree gets display key Tree
			// and description key Tree.desc.
			dto.setGroup(info.getSemmaGroup());
			dto.setDisplayNameKey(info.getName());
			dto.setDescription(info.getName() + ".desc");
			return dto;
		}
		dto.setGroup(elem.getAttribute("group"));
		dto.setDisplayNameKey(elem.hasAttribute("displayName") ? elem.getAttribute("displayName") : info.getName());
		dto.setDescription(elem.hasAttribute("description") ? elem.getAttribute("description") : info.getName() + ".desc");

		Element descriptorsRoot = null;
		Element viewsRoot = null;
		Element licenseRoot = null;
		for (Element child : childElements(elem)) {
			// Section names are matched ignoring case using the English locale, so a locale such
			// as Turkish cannot change how "license" is upper-cased. If a section occurs twice,
			// the last one wins.
			String nodeName = child.getNodeName().toUpperCase(Locale.ENGLISH);
			if (nodeName.equals("PROPERTYDESCRIPTORS")) {
				descriptorsRoot = child;
			} else if (nodeName.equals("VIEWS")) {
				viewsRoot = child;
			} else if (nodeName.equals("LICENSE")) {
				licenseRoot = child;
			}
		}

		// Names of the descriptors this tool declares; view, group and subgroup references to any
		// other name are dropped.
		Set<String> descriptorNames = new HashSet<String>();
		if (descriptorsRoot != null) {
			int order = 0;
			for (Element child : childElements(descriptorsRoot)) {
				// Only children named exactly Property count, and only they advance the order, so
				// the sequence Property, Note, Property gives order numbers 0 and 1.
				if (child.getNodeName().equals("Property")) {
					PropertyDescriptorDTO pd = descriptorDTO(child, info.getName());
					pd.setOrderNumber(Integer.valueOf(order++));
					dto.getPropertyDescriptors().add(pd);
					descriptorNames.add(pd.getName());
				}
			}
		}

		if (licenseRoot != null) {
			readLicense(licenseRoot, dto);
		}

		if (viewsRoot != null) {
			for (Element view : childElements(viewsRoot)) {
				if (!view.getNodeName().equals("View")) {
					continue;
				}
				String name = view.getAttribute("name");
				// A view named Basic, in any letter case, is never exported.
				if (name.equalsIgnoreCase("Basic")) {
					continue;
				}
				PropertyViewDTO viewDTO = viewDTO(view, info, descriptorNames);
				// A view left with no group, no subgroup and no kept reference is dropped, for
				// example one that refers only to undeclared properties.
				if (!viewDTO.getPropertyGroup().isEmpty() || !viewDTO.getPropertySubGroup().isEmpty()
						|| !viewDTO.getPropertyDescriptor().isEmpty()) {
					dto.getPropertyViews().add(viewDTO);
				}
			}
		}
		return dto;
	}

	private static void readLicense(Element license, ComponentInfoDTO dto) {
		// getElementsByTagName searches all descendants, and only the first Required element found
		// is used; each of its child elements stands for one product.
		NodeList requiresList = license.getElementsByTagName("Required");
		if (requiresList.getLength() > 0) {
			for (Element p : childElements((Element) requiresList.item(0))) {
				String id = p.getAttribute("id");
				try {
					dto.getRequiredProducts().add(Integer.valueOf(Integer.parseInt(id)));
				} catch (NumberFormatException e) {
					// ids that are not numeric are left out
				}
				// Id, name and resource are overwritten for every product, so the bean ends up
				// with the last product's values, even when that product's id was not numeric.
				dto.setProductId(id);
				dto.setProductName(p.getAttribute("name"));
				dto.setProductResource(p.getAttribute("resource"));
			}
		}
		// Restrictions is read the same way, but only the numeric ids are kept and nothing else is
		// copied.
		NodeList filtersList = license.getElementsByTagName("Restrictions");
		if (filtersList.getLength() > 0) {
			for (Element p : childElements((Element) filtersList.item(0))) {
				try {
					dto.getBlockingProducts().add(Integer.valueOf(Integer.parseInt(p.getAttribute("id"))));
				} catch (NumberFormatException e) {
					// ids that are not numeric are left out
				}
			}
		}
	}

	/**
	 * Name, display name, description and resource of a property element, as the client's
	 * PropertyInfo reads them.
	 */
	private static void fillInfo(Element elem, String resourcePrefix,
			com.ralnoro.analytics.eminer.midtier.client.component.PropertyInfoDTO dto) {
		// The name is trimmed. A blank display name falls back to that trimmed name, while a
		// non-blank display name is kept untrimmed.
		String name = elem.getAttribute("name").trim();
		String displayName = elem.getAttribute("displayName");
		if (displayName.trim().length() == 0) {
			displayName = name;
		}
		dto.setName(name);
		dto.setDisplayName(displayName);
		dto.setDescription(elem.getAttribute("description"));
		dto.setResourceName(elem.getAttribute("resource"));
		dto.setPropertyResourcePrefix(resourcePrefix);
	}

	private static PropertyDescriptorDTO descriptorDTO(Element elem, String resourcePrefix) {
		PropertyDescriptorDTO dto = new PropertyDescriptorDTO();
		fillInfo(elem, resourcePrefix, dto);
		String type = elem.getAttribute("type");
		if (type.equals("int") || type.equals("double") || type.equals("boolean") || type.equals("SASdatetime")) {
			dto.setType(type);
		} else {
			dto.setType(TYPE_STR);
		}
		dto.setInitialValue(elem.getAttribute("initial"));
		dto.setRuleClass(elem.getAttribute("ruleClass"));
		// For example, an absent edit attribute gives an empty string, which is not N, so editing
		// is allowed; edit="n" forbids it.
		dto.setEditAllowed(!N.equalsIgnoreCase(elem.getAttribute("edit")));
		dto.setUpdateAllowed(!N.equalsIgnoreCase(elem.getAttribute("update")));
		dto.setRequired(Y.equalsIgnoreCase(elem.getAttribute("required")));
		dto.setWriteImmediate(Y.equalsIgnoreCase(elem.getAttribute("writeImmediate")));
		dto.setEnable(Boolean.TRUE);
		// The Control is searched for among all descendants, so one nested deeper is found too.
		// Only the first is used, and it may convert to null.
		NodeList controls = elem.getElementsByTagName("Control");
		if (controls.getLength() > 0) {
			dto.setControl(controlDTO((Element) controls.item(0)));
		}
		return dto;
	}

	/**
	 * A property reference inside a view, group or subgroup: only its name is needed, the client
	 * looks the descriptor up in the component.
	 */
	private static PropertyDescriptorDTO referenceDTO(Element elem, String name, String resourcePrefix) {
		PropertyDescriptorDTO dto = new PropertyDescriptorDTO();
		fillInfo(elem, resourcePrefix, dto);
		// The name is replaced by the resolved reference name; fillInfo would otherwise have taken
		// it, trimmed, from the name attribute alone.
		dto.setName(name);
		return dto;
	}

	private static String referencedName(Element elem) {
		// Only elements that carry nameref count as references, and a non-empty name wins over
		// nameref. So name="A" nameref="B" refers to A, while nameref="B" alone refers to B.
		if (!elem.hasAttribute("nameref")) {
			return null;
		}
		String name = elem.getAttribute("name");
		if (name == null || name.length() < 1) {
			name = elem.getAttribute("nameref");
		}
		return name;
	}

	private static PropertyViewDTO viewDTO(Element view, ComponentInfo info, Set<String> descriptorNames) {
		PropertyViewDTO dto = new PropertyViewDTO();
		fillInfo(view, info.getName(), dto);
		// One counter runs over groups, subgroups and kept references together, so the order
		// numbers record their mixed order; a dropped reference takes no number. For example,
		// Group, undeclared reference, SubGroup gives 0 and 1.
		int order = 0;
		for (Element child : childElements(view)) {
			if (child.getNodeName().equals("Group")) {
				PropertyGroupDTO group = groupDTO(child, info, descriptorNames);
				group.setOrderNumber(Integer.valueOf(order++));
				dto.getPropertyGroup().add(group);
			} else if (child.getNodeName().equals("SubGroup")) {
				PropertySubGroupDTO sub = subGroupDTO(child, info, descriptorNames);
				sub.setOrderNumber(Integer.valueOf(order++));
				dto.getPropertySubGroup().add(sub);
			} else {
				String name = referencedName(child);
				if (name != null && descriptorNames.contains(name)) {
					PropertyDescriptorDTO ref = referenceDTO(child, name, info.getName());
					ref.setOrderNumber(Integer.valueOf(order++));
					dto.getPropertyDescriptor().add(ref);
				}
			}
		}
		return dto;
	}

	private static PropertyGroupDTO groupDTO(Element elem, ComponentInfo info, Set<String> descriptorNames) {
		PropertyGroupDTO dto = new PropertyGroupDTO();
		fillInfo(elem, info.getName(), dto);
		int order = 0;
		for (Element child : childElements(elem)) {
			if (child.getNodeName().equals("SubGroup")) {
				PropertySubGroupDTO sub = subGroupDTO(child, info, descriptorNames);
				sub.setOrderNumber(Integer.valueOf(order++));
				dto.getPropertySubGroup().add(sub);
			} else {
				// A Group directly inside a Group reaches this branch and is kept only if it
				// carries a nameref to a declared descriptor; it is never read as a group.
				String name = referencedName(child);
				if (name != null && descriptorNames.contains(name)) {
					PropertyDescriptorDTO ref = referenceDTO(child, name, info.getName());
					ref.setOrderNumber(Integer.valueOf(order++));
					dto.getPropertyDescriptor().add(ref);
				}
			}
		}
		return dto;
	}

	private static PropertySubGroupDTO subGroupDTO(Element elem, ComponentInfo info, Set<String> descriptorNames) {
		PropertySubGroupDTO dto = new PropertySubGroupDTO();
		String fileName = elem.getAttribute("fileName");
		// A subgroup backed by a file keeps its fileName, is flagged as file based and gets no
		// resource prefix.
		boolean isFile = fileName != null && fileName.length() > 0;
		fillInfo(elem, isFile ? null : info.getName(), dto);
		if (isFile) {
			dto.setFileName(fileName);
			dto.setIsFileAttribute(true);
		}
		int order = 0;
		for (Element child : childElements(elem)) {
			if (child.getNodeName().equals("Group")) {
				// Groups and subgroups can nest inside each other without limit, so the recursion
				// goes as deep as the XML does.
				PropertyGroupDTO group = groupDTO(child, info, descriptorNames);
				group.setOrderNumber(Integer.valueOf(order++));
				dto.getPropertyGroup().add(group);
			} else if (child.getNodeName().equals("Option")) {
				// Options take no order number and do not advance the counter.
				dto.getOptions().add(pair(child.getAttribute("name"), child.getAttribute("value")));
			} else {
				String name = referencedName(child);
				if (name != null && descriptorNames.contains(name)) {
					PropertyDescriptorDTO ref = referenceDTO(child, name, info.getName());
					ref.setOrderNumber(Integer.valueOf(order++));
					dto.getPropertyDescriptor().add(ref);
				}
			}
		}
		return dto;
	}

	/**
	 * The control of a property or column: the name of its type element, that element's
	 * attributes, and its choices, options, actions, columns and time selections.
	 */
	private static ControlDTO controlDTO(Element controlElem) {
		// In document order, the first descendant element is the Control's first child element,
		// and its tag names the control type: a Control holding a ComboBox element gives the name
		// ComboBox.
		Node first = controlElem.getElementsByTagName("*").item(0);
		if (!(first instanceof Element)) {
			// A Control with no element inside gives null, which callers store as the control.
			return null;
		}
		Element typeElem = (Element) first;
		ControlDTO dto = new ControlDTO();
		dto.setName(typeElem.getNodeName());

		NamedNodeMap attrs = typeElem.getAttributes();
		// Every attribute of the type element is copied as a name and value pair, in the order the
		// DOM's NamedNodeMap gives, which need not match the source order.
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			dto.getAttributes().add(pair(attr.getNodeName(), attr.getNodeValue()));
		}

		// Choices and options are collected from all descendants, so those inside nested Column
		// controls are gathered here as well.
		NodeList choices = typeElem.getElementsByTagName("Choice");
		for (int i = 0; i < choices.getLength(); i++) {
			Element choice = (Element) choices.item(i);
			dto.getChoices().add(pair(choice.getAttribute("rawValue"), choice.getAttribute("displayValue")));
		}

		NodeList options = typeElem.getElementsByTagName("Option");
		for (int i = 0; i < options.getLength(); i++) {
			Element option = (Element) options.item(i);
			dto.getOptions().add(pair(option.getAttribute("name"), option.getAttribute("value")));
		}

		// Actions, Columns and TimeSelections are read only from direct children of the type
		// element.
		for (Element child : childElements(typeElem)) {
			String name = child.getNodeName();
			if (name.equals("Actions")) {
				for (Element action : childElements(child)) {
					// Action elements other than Open and Close are left out.
					if (action.getNodeName().equals("Open") || action.getNodeName().equals("Close")) {
						ActionDescriptorDTO ad = new ActionDescriptorDTO();
						ad.setActionType(action.getNodeName());
						ad.setActionName(action.getAttribute("name"));
						dto.getActions().add(ad);
					}
				}
			} else if (name.equals("Columns")) {
				ColumnsDTO columns = new ColumnsDTO();
				if (child.hasAttribute("displayAll")) {
					columns.setDisplayAll(child.getAttribute("displayAll"));
				}
				for (Element column : childElements(child)) {
					if (column.getNodeName().equals("Column")) {
						columns.getColumnDescriptors().add(columnDTO(column));
					}
				}
				// When several Columns elements occur, the last one is kept.
				dto.setColumns(columns);
			} else if (name.equals("TimeSelections")) {
				for (Element selection : childElements(child)) {
					// Every child element becomes a time selection, whatever its tag.
					TimeSelectionDTO ts = new TimeSelectionDTO();
					ts.setName(selection.getAttribute("name"));
					dto.getTimeSelections().add(ts);
				}
			}
		}
		return dto;
	}

	private static ColumnDescriptorDTO columnDTO(Element elem) {
		ColumnDescriptorDTO dto = new ColumnDescriptorDTO();
		String name = elem.getAttribute("name").trim();
		String displayName = elem.getAttribute("displayName");
		if (displayName.trim().length() == 0) {
			displayName = name;
		}
		dto.setName(name);
		dto.setDisplayName(displayName);
		dto.setDescription(elem.getAttribute("description"));
		dto.setResourceName(elem.getAttribute("resource"));

		String type = elem.getAttribute("type");
		if (!(type.equals("int") || type.equals("double") || type.equals("boolean") || type.equals("SASdatetime"))) {
			type = TYPE_STR;
		}
		dto.setType(type);
		int length = DEFAULT_COLUMN_LENGTH;
		try {
			// An absent attribute gives an empty string, which parseInt rejects, so both a missing
			// length and a text length such as "wide" end up as 200.
			length = Integer.parseInt(elem.getAttribute("length"));
		} catch (NumberFormatException e) {
			length = DEFAULT_COLUMN_LENGTH;
		}
		dto.setLength(length);
		dto.setEditable(!N.equalsIgnoreCase(elem.getAttribute("editable")));
		boolean allowMissing = Y.equalsIgnoreCase(elem.getAttribute("allowMissing"));
		dto.setAllowMissing(allowMissing);
		String defaultValue = elem.getAttribute("default");
		// When the default attribute is empty: allowMissing="Y" gives ".", otherwise int or double
		// gives "0", and any other type keeps the empty string.
		if (defaultValue.length() == 0) {
			if (allowMissing) {
				defaultValue = ".";
			} else if (type.equals("int") || type.equals("double")) {
				defaultValue = "0";
			}
		}
		dto.setDefaultValue(defaultValue);
		dto.setColumnNameForType(elem.getAttribute("columnNameForType"));
		dto.setWrap(Y.equalsIgnoreCase(elem.getAttribute("wrap")));
		dto.setForceCreate(Y.equalsIgnoreCase(elem.getAttribute("forceCreate")));
		// The ratio is 1 when the attribute is absent or not a number; ratio="0.5" gives 0.5.
		double ratio = 1d;
		if (elem.hasAttribute("ratio")) {
			try {
				ratio = Double.parseDouble(elem.getAttribute("ratio"));
			} catch (NumberFormatException e) {
				ratio = 1d;
			}
		}
		dto.setRatio(ratio);
		NodeList controls = elem.getElementsByTagName("Control");
		if (controls.getLength() > 0) {
			dto.setControl(controlDTO((Element) controls.item(0)));
		}
		return dto;
	}

	private static NameValuePair pair(String name, String value) {
		NameValuePair nv = new NameValuePair();
		nv.setName(name);
		nv.setValue(value);
		return nv;
	}

	/**
	 * Returns only the direct element children, so text, whitespace and comments between elements
	 * are skipped.
	 */
	private static java.util.List<Element> childElements(Element parent) {
		java.util.List<Element> list = new java.util.ArrayList<Element>();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				list.add((Element) children.item(i));
			}
		}
		return list;
	}

	/**
	 * Returns an empty array for a null path, a missing file or a directory; a read error is
	 * logged and also gives an empty array.
	 */
	private static byte[] readBytes(File file) {
		if (file == null || !file.isFile()) {
			return new byte[0];
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			logger.warn("cannot read " + file + ": " + e.getMessage());
			return new byte[0];
		}
	}
}
