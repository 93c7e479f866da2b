/*
 * Holds one component definition, built either from a "Component" DOM element or from a
 * ComponentInfoDTO. A definition has attributes, property descriptors keyed by name, named
 * property views, icon bytes and the product ids it requires or is blocked by. Both constructors
 * parse everything up front. applyResource must run before getDisplayName, getDisplayNameEng and
 * getLocalizedGroup return anything, and before description holds translated text instead of a
 * key. Views supply property lists for editors, getAllPropertiesForView flattens their groups into
 * descriptors, and isLicensed checks product ids against the required and blocking arrays.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.exception.XMLParseException;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyViewDTO;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.util.XML;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ComponentInfo implements Serializable, PropertyDescriptorLookup {
    static final long   serialVersionUID   = 1592372374026258151L;

    public static final int SMALL_ICON = 1;
    public static final int LARGE_ICON = 2;

    /**
     * Attribute names read from the Component element by the XML constructor.
     */
    private static final String CONTROLLER_ATTR    = "controller";
    private static final String NAME_ATTR          = "name";
    private static final String SRVCLASS_ATTR      = "serverclass";
    private static final String PLATFORM_ATTR      = "type";
    private static final String ICON_ATTR          = "icon";
    private static final String EXT_ATTR          = "isExtension";

    private static final String GROUP_ATTR = "group";
    private static final String RESOURCE_ATTR = "resource";
    private static final String DISPNAME_ATTR = "displayName";
    private static final String DESC_ATTR = "description";
    private static final String PREFIX_ATTR = "prefix";
    /**
     * Compared case-insensitively, so both "Y" and "y" turn isExtension and noDisplay on; any
     * other value, or a missing attribute, leaves them false.
     */
    private static final String Y = "Y";
    /**
     * Used when the icon attribute is missing or empty.
     */
    private static final String DEFAULT_ICON = "EnterpriseMinerApp.gif";
    private static final String NODISPLAY_ATTR = "noDisplay";
    /**
     * When true, each descriptor built by either constructor is disabled.
     */
    private boolean noDisplay = false;
    /**
     * Only the DTO constructor sets this. When it is true, only ImportSet, ExportSet and NotesFile
     * stay enabled.
     */
    private boolean freeze = false;

    /**
     * Loads the property descriptor specified in the component file. A
     * "nameref" element returns the component's own descriptor; a named
     * element creates a new descriptor whose parent is the component's one.
     */
    public static PropertyDescriptor loadPropertyDescriptor(
            Element descriptorElement, ComponentInfo componentInfo) {

        String propertyName = descriptorElement.getAttribute(NAME_ATTR);
        boolean isRef = false;
        // DOM getAttribute yields an empty string for a missing attribute, so the length check is
        // what switches to the "nameref" form.
        if(propertyName == null || propertyName.length() < 1) {
            propertyName = descriptorElement.getAttribute("nameref");
            isRef = true;
        }

        PropertyDescriptor componentPropertyDescriptor =
                componentInfo.getPropertyDescriptor(propertyName);
        // An unknown name gives null for both forms, so a named element can only refine a property
        // the component already declares.
        if (componentPropertyDescriptor == null) {
            return null;
        }

        if(isRef) {
            return componentPropertyDescriptor;
        }

        PropertyDescriptor descriptor =
                new PropertyDescriptor(descriptorElement, componentInfo);

        // Links the element-specific descriptor to the component's descriptor of the same name.
        descriptor.setParent(componentPropertyDescriptor);

        return descriptor;
    }

    /**
     * Uses only the DTO's name. It returns the component's own descriptor for that name, or null,
     * and builds no new descriptor.
     */
    public static PropertyDescriptor loadPropertyDescriptorWIP(
            PropertyDescriptorDTO property, ComponentInfo componentInfo) {

        PropertyDescriptor componentPropertyDescriptor =
                componentInfo.getPropertyDescriptor(property.getName());

        return componentPropertyDescriptor;
    }

    /**
     * Descriptors in document order. The map below is keyed by name, so a repeated name replaces
     * the earlier entry in the map while both stay in this array.
     */
    private PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[ 0 ];
    private Map<String, PropertyDescriptor> propertyDescriptorsMap = new HashMap<String, PropertyDescriptor>();
    /**
     * Built by applyResource. Being transient, these bundles are null after deserialization, and
     * _resourceApplied is then false again, so applyResource runs anew.
     */
    private transient  ResourceBundle resourceBundle;
    private transient  ResourceBundle resourceBundleEng;
    /**
     * Raw icon bytes; each getter drops its bytes once they are decoded into the matching
     * transient ImageIcon.
     */
    private byte[]      _smallIconData;
    /**
     * Scratch list that getAllViewsForPropertiesWindow rebuilds on each call and
     * addingIntoArrayInfo appends to.
     */
    private ArrayList<PropertyInfo> arrPinfo = null;
    private byte[]      _middleIconData;
    private byte[]      _largeIconData;
    /**
     * In the XML path these three come from the last element child of the first Required element,
     * whether or not its id is numeric.
     */
    private String      _productId;
    private String      _productName;
    private String      _productResource;
    private String      name;
    /**
     * Translated group name; stays null until applyResource runs.
     */
    private transient String _localizedGroup;
    private transient ImageIcon _smallIcon;
    private transient ImageIcon _middleIcon;
    private transient ImageIcon _largeIcon;
    private String      platform;
    private String      icon;
    private boolean		isExtension;
    private String      group;
    private String      resourceName;
    private String      serverClass;
    private String      propertyController;
    private String		displayNameKey;
    /**
     * Views keyed by name in insertion order; viewsList holds the same views in the same order.
     * Only views with at least one property info are added. Both stay null when the XML has no
     * VIEWS element.
     */
    private Map<String, PropertyView> views;
    private ArrayList<PropertyView> viewsList;
    /**
     * Product id arrays, kept ascending by both constructors and empty when no ids are given.
     */
    private int[] _requiredProducts = new int[ 0 ];
    private int[] _blockingProducts = new int[ 0 ];
    private transient boolean       _resourceApplied = false;
    private String 		description;
    private String		displayName;
    private String		displayNameEng;
    /**
     * The DATAMODELS element node, kept as-is for getDataModels.
     */
    private volatile Node dataModels;
    private String 		prefix;

    /**
     * getElementsByTagName searches the whole document, so exactly one Component element must
     * appear anywhere in it. Zero or several, and any XML parse failure, all surface as
     * IllegalArgumentException.
     */
    public static ComponentInfo makeComponent(String xml) {
        try {
            Document document = XML.parse(xml);
            NodeList nodeList = document.getElementsByTagName("Component");

            if (nodeList.getLength() != 1) {
                throw new IllegalArgumentException("xml should contain exactly one Component definition");
            }
            
            Node node = nodeList.item(0);
            return new ComponentInfo((Element)node);
        } catch (XMLParseException e) {
            throw new IllegalArgumentException("invalid xml");
        }
    }

    /**
     * Reads attributes, then scans the direct children for the descriptor, view, data model and
     * license sections in that order of processing. Descriptors must be built before views,
     * because the views are constructed with this object.
     */
    ComponentInfo(Element componentElement) {
        name = componentElement.getAttribute(NAME_ATTR);
        serverClass           = componentElement.getAttribute(SRVCLASS_ATTR);
    platform       = componentElement.getAttribute(PLATFORM_ATTR);
    icon           = componentElement.getAttribute(ICON_ATTR);
    String isExt = componentElement.getAttribute(EXT_ATTR);
    // For example isExtension="y" gives true, while "yes" or a missing attribute gives false.
    isExtension = Y.equalsIgnoreCase(isExt);
    String isDisplay = componentElement.getAttribute(NODISPLAY_ATTR);
    noDisplay = Y.equalsIgnoreCase(isDisplay);
    group                 = componentElement.getAttribute(GROUP_ATTR);
    resourceName          = componentElement.getAttribute(RESOURCE_ATTR);
    displayNameKey        = componentElement.getAttribute(DISPNAME_ATTR);
    this.description      = componentElement.getAttribute(DESC_ATTR);
    prefix = componentElement.getAttribute(PREFIX_ATTR);

        //component doesn't have a prefix, so set it to non-null but empty string.
        if (null == prefix) {
            prefix = "";
        }
        // An empty displayName falls back to the component name. An empty description becomes name
        // + ".desc", for example "Filter" gives "Filter.desc", which applyResource then looks up
        // as a key.
        if (null == displayNameKey || displayNameKey.length() == 0) {
            displayNameKey = this.name;
        }
        if (null == this.description || this.description.length() == 0) {
            this.description = this.name + ".desc";
        }
        if (null == icon || icon.length() == 0) {
            icon = DEFAULT_ICON;
        }
        NodeList nodeElements = componentElement.getChildNodes();
        Node     node;
        Node propertyDescriptorsRoot = null;
        Node viewsRoot = null;
        Node licenseRoot = null;
        String   nodeName;

        // Only direct children are examined. Upper-casing with Locale.ENGLISH makes the tag match
        // case-insensitive and independent of the default locale. If a tag repeats, the last one
        // wins.
        for (int i = 0; i < nodeElements.getLength(); i++) {

            node     = nodeElements.item(i);
            nodeName = node.getNodeName().toUpperCase(Locale.ENGLISH);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (nodeName.equals("PROPERTYDESCRIPTORS")) {
                    propertyDescriptorsRoot = node;
                } else if (nodeName.equals("VIEWS")) {
                    viewsRoot = node;
                } else if (nodeName.equals("DATAMODELS")) {
                    dataModels = node;
                } else if (nodeName.equals("LICENSE")) {
                    licenseRoot = node;
                }

            }
        }

        // The component element must have a PropertyDescriptors child; this line dereferences the
        // node found above.
        propertyController    = ((Element)propertyDescriptorsRoot).getAttribute(CONTROLLER_ATTR);

        NodeList propertyDescriptorNodes = propertyDescriptorsRoot.getChildNodes();
        Node        anode;
        int members = propertyDescriptorNodes.getLength();
        
        ArrayList<PropertyDescriptor> temp = new ArrayList<PropertyDescriptor>();

        for (int i = 0; i < members; i++) {

            anode = propertyDescriptorNodes.item(i);

            // Unlike the section tags, "Property" must match in exact case.
            if ((anode.getNodeType() == Node.ELEMENT_NODE) &&
                (anode.getNodeName().equals("Property"))) {

                PropertyDescriptor pd = new PropertyDescriptor((Element) anode, this);
                if(isNoDisplay()){
                	pd.setEnabled(false);
                }
                propertyDescriptorsMap.put(pd.getName(), pd);
                temp.add(pd);
            }
        }
        // The array keeps document order, which getView and getAllViews fall back to.
        propertyDescriptors = temp.toArray(new PropertyDescriptor[temp.size()]);
        
        // Required and blocking product ids; ids that are not numeric are skipped
        if (licenseRoot != null && licenseRoot instanceof Element) {
        	Element license = (Element)licenseRoot;
        	// getElementsByTagName searches all descendants of License; only the first Required
        	// and the first Restrictions element are used.
        	NodeList requiresList= license.getElementsByTagName("Required");
        	NodeList filtersList = license.getElementsByTagName("Restrictions");
        	ArrayList<String> required = new ArrayList<String>();
        	ArrayList<String> blockers = new ArrayList<String>();
        	if (requiresList != null && requiresList.getLength() >0) {
        		Element requires = (Element)requiresList.item(0);
        		NodeList products = requires.getChildNodes();
        		for (int i=0; i<products.getLength(); i++) {
        			Node p = products.item(i);
        			 if (p.getNodeType() == Node.ELEMENT_NODE) {
                         NamedNodeMap attrs = p.getAttributes();
                         String p_c = Utility.getAttribute(attrs,"id");
                         // Parsing only validates the id: a non-numeric or missing id is left out
                         // of the list. The product fields below are still overwritten for every
                         // element child. For example, ids "12", "x", "7" give a list of 12 and 7,
                         // sorted to [7, 12], and _productId "7".
                         try {
                             Integer.parseInt(p_c);
                             required.add(p_c);
                         } catch(Throwable t) {
                         }
                         _productId = p_c;
                         _productName=Utility.getAttribute(attrs,"name");
                         _productResource=Utility.getAttribute(attrs,"resource");

        			 }
        		}
        		// The strings were validated above, so this second parse cannot fail.
        		_requiredProducts = new int[required.size()];
        		for (int i=0; i<_requiredProducts.length; i++) {
        			_requiredProducts[i] = Integer.parseInt(required.get(i));
        		}
        		Arrays.sort(_requiredProducts);
        	}
        	if (filtersList != null && filtersList.getLength() >0) {
        		Element filters = (Element)filtersList.item(0);
        		NodeList products = filters.getChildNodes();
        		for (int i=0; i<products.getLength(); i++) {
        			Node p = products.item(i);
        			if (p.getNodeType() == Node.ELEMENT_NODE) {
        				NamedNodeMap attrs = p.getAttributes();

        				try {
        					// Restrictions children contribute only their ids; the product name
        					// and resource fields are untouched here.
        					String p_c = Utility.getAttribute(attrs,"id");
        					Integer.parseInt(p_c);
        					blockers.add(p_c);
        				} catch(Throwable t) {}

        			}
        		}
        		_blockingProducts = new int[blockers.size()];
        		for (int i=0; i<_blockingProducts.length; i++) {
        			_blockingProducts[i] = Integer.parseInt(blockers.get(i));
        		}
        		Arrays.sort(_blockingProducts);
        	}
        	
        }
        // Without a VIEWS element, views and viewsList stay null.
        if(viewsRoot == null) {
            return;
        }
        NodeList viewNodes = viewsRoot.getChildNodes();

        members = viewNodes.getLength();

        views     = new LinkedHashMap<String, PropertyView>();
        viewsList = new ArrayList<PropertyView>();

        for (int i = 0; i < members; i++) {

            anode = viewNodes.item(i);

            if ((anode.getNodeType() == Node.ELEMENT_NODE) &&
                (anode.getNodeName().equals("View"))) {

               Element element = (Element) anode;
                NamedNodeMap attributes = element.getAttributes();
                String name = XML.getAttribute(attributes, "name");
                String displayName = XML.getAttribute(attributes, "displayName");
                String description = XML.getAttribute(attributes, "description");

                // A "Basic" view in any case is dropped. "Advanced" is renamed to "Train" with
                // fixed label keys. Other views get missing labels filled from the lower-cased
                // name; for example "Score" gets "labels.component.view.score.displayname.txt".
                if (name.equalsIgnoreCase("Basic")) {
                    continue;
                } else if (name.equalsIgnoreCase("Advanced")) {

                    // The local name and labels were read before these setAttribute calls, but
                    // DefaultPropertyView below reads the modified element, so it sees "Train" and
                    // the new keys.
                    if (element != null) {
                        element.setAttribute("name", "Train");
                        element.setAttribute("displayName", "labels.component.view.train.displayname.txt");
                        element.setAttribute("description", "labels.component.view.train.description.txt");

                    }
                } else {

                    if (element != null) {

                        if (displayName == null || displayName.trim().equals("")) {
                            element.setAttribute("displayName", "labels.component.view." + name.toLowerCase() + ".displayname.txt");
                        }

                        if (description == null || description.trim().equals("")) {
                            element.setAttribute("description", "labels.component.view." + name.toLowerCase() + ".description.txt");
                        }

                    }

                }

                PropertyView
                    view = new DefaultPropertyView(this, anode);

                // Views with no property infos are not stored. A repeated name replaces the map
                // entry, while both views stay in viewsList.
                if(view.getPropertyInfo().length > 0) {
                    views.put(view.getName(), view);
                    viewsList.add(view);
                }
            }

        }
    }

    
    
    /**
     * Requires viewName to be a key of views. Only the view's top-level infos are compared,
     * ignoring case, so a property nested inside a group matches only by the group's name.
     */
    public boolean isPropertyPresentInView(String viewName,String propertyName)
    {
        boolean isPresent= false;
        
        PropertyView view = views.get(viewName);
        PropertyInfo[] pInfos = view.getPropertyInfo();
        for(int i=0;i<pInfos.length;i++)
        {
            if(pInfos[i].getName().equalsIgnoreCase(propertyName))
            {
                isPresent= true;
                break;
            }
        }
        
        return isPresent;
    }

    /**
     * Unlike the XML path, views and viewsList are always created here, even when the DTO has no
     * views.
     */
    ComponentInfo(ComponentInfoDTO dto) {
        name = dto.getName();
        serverClass           = dto.getServerClass();
        platform       = dto.getPlatform();
        icon           = dto.getIcon();
        isExtension		= dto.isIsExtension();
        noDisplay = dto.isNoDisplay();
        freeze    = dto.isIsFreeze();
        group                 = dto.getGroup();
        resourceName          = dto.getResourceName();
        displayNameKey        = dto.getDisplayNameKey();
        description         = dto.getDescription();
	    prefix               = dto.getPrefix();

        propertyController    = dto.getPropertyController();

        views     = new LinkedHashMap<String, PropertyView>();
        viewsList = new ArrayList<PropertyView>();

        // Takes the first entry of each icon list, so each list must have at least one element.
        _smallIconData = (byte[])dto.getSmallIconData().get(0);
        _middleIconData = (byte[])dto.getIconData().get(0);
        _largeIconData = (byte[])dto.getLargeIconData().get(0);
        
        ArrayList<PropertyDescriptor> temp = new ArrayList<PropertyDescriptor>();

        List<PropertyDescriptorDTO> descriptorList = dto.getPropertyDescriptors();
        for (PropertyDescriptorDTO desc : descriptorList) {
        	// Resets the DTO's enable flag before building the descriptor, so a reused DTO does
        	// not carry over an earlier freeze result.
        	desc.setEnable(true);
            PropertyDescriptor pd = new PropertyDescriptor(desc);
            
            if (isNoDisplay()) {
                pd.setEnabled(false);
            }
            // Freeze is applied after noDisplay, so ImportSet, ExportSet and NotesFile are
            // re-enabled even on a noDisplay component. The DTO flag is set to match the
            // descriptor.
            if( isFreeze())
            {
            	if(pd.getName().equalsIgnoreCase("ImportSet") || pd.getName().equalsIgnoreCase("ExportSet") || pd.getName().equalsIgnoreCase("NotesFile")){
            		pd.setEnabled(true);
            		desc.setEnable(true);
            	}else{
            		pd.setEnabled(false);
            		desc.setEnable(false);
            	}
            	

            }
            propertyDescriptorsMap.put(pd.getName(), pd);
            temp.add(pd);
            // Copies the per-property resource name from the DTO after the descriptor has been
            // built.
            pd.resourceName = desc.getResourceName();
        }
        propertyDescriptors = temp.toArray(new PropertyDescriptor[temp.size()]);
         _productId = dto.getProductId();
        _productName=dto.getProductName();
        _productResource=dto.getProductResource();
        List<Integer> requiredProdsList = dto.getRequiredProducts();
        // A null or empty list leaves the default empty array.
        if (requiredProdsList != null && requiredProdsList.size() >0) {
        	_requiredProducts = new int[requiredProdsList.size()];
        	int i = 0;
        	for (Integer prod :requiredProdsList) {
        		_requiredProducts[i] = prod.intValue();
        		i++;
        	}
        	Arrays.sort(_requiredProducts);
        }
        List<Integer> blockingProdsList = dto.getBlockingProducts();
        if (blockingProdsList != null && blockingProdsList.size() > 0) {
        	_blockingProducts = new int[blockingProdsList.size()];
        	int i = 0;
        	for (Integer prod : blockingProdsList) {
        		_blockingProducts[i] = prod.intValue();
        		i++;
        	}
        	Arrays.sort(_blockingProducts);
        }
        List<PropertyViewDTO> viewList = dto.getPropertyViews();
        for (PropertyViewDTO viewDto : viewList) {
        	// The freeze flag is passed to each view as well as applied to the descriptors above.
        	PropertyView view = new DefaultPropertyView(this, viewDto, isFreeze());
            if(view.getPropertyInfo().length > 0) {
                views.put(view.getName(), view);
                viewsList.add(view);
            }
        }

    }

    /**
     * Uses the client locale held in ApplicationInfo.clientLocale.
     */
    public void applyResource() {
        // uses the locale of the client
        applyResource(ApplicationInfo.clientLocale);
    }

    // Fetches the localized strings for the UI; only the first call has an effect.
    public void applyResource(Locale locale) {
        // Besides skipping repeated work, this flag matters because description is replaced by its
        // own translation below; a second run would look up the translated text as a key.
        if (_resourceApplied) {
            return;
        }
        this.resourceBundle = this.createResourceBundle(locale);
        this.resourceBundleEng = this.createResourceBundle(Locale.US);
        try{
            // For example group "Sample" gives the key "semma.Sample.txt". If the bundle returns
            // the key unchanged or throws, the raw group name is used.
            String rbString = "semma."+group+".txt";
            _localizedGroup = resourceBundle.getString(rbString);
            if (_localizedGroup.equalsIgnoreCase(rbString)) _localizedGroup = group;
        } catch( Exception t) {
            _localizedGroup = group;
        }
        // displayName uses the client-locale bundle and displayNameEng uses the US bundle; both
        // fall back to the key itself when it is missing.
        displayName = getString(displayNameKey);
        displayNameEng = getEngString(displayNameKey);
        description = getString(description);
        // Each descriptor is given the localized bundle and this component's resource name, which
        // replaces any resource name taken from a DTO.
        for (int i = 0; i < propertyDescriptors.length; i++) {
        	propertyDescriptors[i].applyResource(this.resourceBundle);
            propertyDescriptors[i].setResourceName(this.resourceName);
        }

        if (views != null) {
            java.util.Collection<PropertyView> collection = views.values();
            if (collection != null) {
                java.util.Iterator iter = collection.iterator();
                while (iter.hasNext()) {
                    // The cast holds because both constructors only ever create
                    // DefaultPropertyView instances.
                    DefaultPropertyView view = (DefaultPropertyView) iter.next();
                    view.applyResource(resourceBundle);
                }
            }
        }
        _resourceApplied = true;
    }

    /**
     * Chains the eminer base bundle, the components bundle, an extra bundle for names containing
     * "tminer" past position 0, and then the component's own bundle, in that order. If any
     * getBundle call throws, for example because the bundle is missing or resourceName is null,
     * only the base bundle is used.
     */
    private ResourceBundle createResourceBundle(Locale locale) {
        ResourceBundle resBundle = null;
        try {
            if(resourceName != null && resourceName.indexOf("tminer")>0)
            {
            	resBundle =
                    new ChainedResourceBundle(
                        new ResourceBundle[] {
                        ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),
                        ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale),
                        ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.PropertyBundle", locale),
                        ResourceBundle.getBundle(resourceName, locale)
                        }, true);

            }
            else
            {
            	resBundle =
                    new ChainedResourceBundle(
                        new ResourceBundle[] {
                        ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),
                        ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale),
                        ResourceBundle.getBundle(resourceName, locale)
                        }, true);
            }
        } catch (Exception t) {
            resBundle =
                    new ChainedResourceBundle(
                        new ResourceBundle[] {
                        ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale)
                        }, true);        }
            return resBundle;
        }


    public boolean isNoDisplay() {
		return noDisplay;
	}
    
    public boolean isDisplayable() {
        return ! noDisplay ;
    }
	public boolean isFreeze() {
		return freeze;
	}
    
    public Node getDataModels() {
        return dataModels;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameEng() {
        return displayNameEng;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Collects the non-null initial values by descriptor name, so a repeated name keeps the later
     * descriptor's value. The run and status keys listed in removeCreateNodeInitValues are then
     * removed from the result.
     */
    public Map<String, String> getInitialValues() {
        Map<String, String> values = new HashMap<String, String>();

        for(int i = 0; i < propertyDescriptors.length; ++i) {
            String value = propertyDescriptors[ i ].getInitialValue();

            if(value != null) {
                values.put(propertyDescriptors[i].getName(), value);
            }
        }
        removeCreateNodeInitValues(values);
        return values;
    }
    
    private void removeCreateNodeInitValues( Map<String,String> createProp){
    	createProp.remove("CreateTime");
    	createProp.remove("LastRunStatus");
    	createProp.remove("LastTimeRun");
    	createProp.remove("ExportSet");
    	createProp.remove("LastRunMessage");
    	createProp.remove("RawRunTime");
    	createProp.remove("ImportSet");
    	createProp.remove("RunTime");
    	createProp.remove("NODEID");
    	createProp.remove("Run");
    	createProp.remove("RawCreateTime");
    	createProp.remove("RawLastTimeRun");
    	createProp.remove("ComputeHost");
    	createProp.remove("RunId");
        
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }
    

   public String getPrefix(){
    return prefix;
}
    int[] getRequiredProductIDs() {
    	// defend against somebody modifying the contents
        int len = _requiredProducts.length;
        int[] newArray = new int[len];
        System.arraycopy(_requiredProducts, 0 , newArray, 0, len);
        return newArray;
    }

     int[] getBlockingProductIDs() {
    	// defend against somebody modifying the contents
        int len = _blockingProducts.length;
        int[] newArray = new int[len];
        System.arraycopy(_blockingProducts, 0 , newArray, 0, len);
        return newArray;
    }

    /**
     * The name must match exactly in case; an unknown name gives null.
     */
    @Override
    public PropertyDescriptor getPropertyDescriptor(String name) {
        if (this.propertyDescriptorsMap.containsKey(name)) {
            return propertyDescriptorsMap.get(name);
        }

        return null;
    }

    /**
     * Returns a copy of the array, but the descriptors in it are the same objects as the
     * component's.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
    	PropertyDescriptor [] a = new PropertyDescriptor[this.propertyDescriptors.length];
        System.arraycopy(this.propertyDescriptors, 0, a, 0, this.propertyDescriptors.length);
        return a;
    }

    public String getLocalizedGroup() {
        return _localizedGroup;
    }

    public String getResourceName() {
        return resourceName;
    }
    public String getSemmaGroup() {
        return group;
    }

    public String getServerClass() {
        return serverClass;
    }

    /**
     * Returns the key itself on any failure. This includes calls made before applyResource, when
     * the bundle is still null.
     */
    public String getString(String key) {
        try {
            return resourceBundle.getString(key);
        } catch (Exception e) {
            return key;
        }
    }
    
    public String getEngString(String key) {
        try {
            return resourceBundleEng.getString(key);
        } catch (Exception e) {
            return key;
        }
    }

    /**
     * Looks up the view named "Default".
     */
    public PropertyInfo[] getView() {
        return getView("Default");
    }

    public String getPropertyController() {
        return propertyController;
    }

    /**
     * Falls back to every descriptor when there are no views or the name is absent. Both cases
     * return the stored array itself, not a copy.
     */
    public PropertyInfo[] getView(String viewName) {
        PropertyInfo[] pinfo;

        if (views != null && views.containsKey(viewName)) {
            pinfo = views.get(viewName).getPropertyInfo();
        } else {
            pinfo = propertyDescriptors;
        }

        return pinfo;
    }

    /**
     * Concatenates each view's infos starting from the last view inserted. For example views
     * General, Train and Status give Status's infos, then Train's, then General's. The local
     * arrPinfo hides the field, so the field is left untouched.
     */
    public PropertyInfo[] getAllViews() {
        PropertyInfo[]      pinfo    = null;
        ArrayList<PropertyInfo> arrPinfo = null;

        if (views != null && !views.isEmpty()) {

            java.util.Set<String> key = views.keySet();
            String[]         keys = new String[ key.size() ];

            Iterator<String>  keyIter = key.iterator();
            int              index   = 0;

            while (keyIter.hasNext()) {
                String s = keyIter.next();

                keys[ index ] = s;
                index++;
            }

            // views are collected in reverse order
            for (int i = keys.length - 1; i >= 0; i--) {
                String s = keys[ i ];

                if (arrPinfo == null) {
                    arrPinfo =
                        new ArrayList<PropertyInfo>(Arrays.asList(views.get(s).getPropertyInfo()));
                } else {
                    arrPinfo.addAll(Arrays.asList(views.get(s).getPropertyInfo()));
                }
            }

            // An empty views map is handled by the else branch, so arrPinfo is set here.
            pinfo = new PropertyInfo[ arrPinfo.size() ];
            pinfo = arrPinfo.toArray(pinfo);
        } else {
            pinfo = propertyDescriptors;
        }

        return pinfo;

    }
    
    /**
     * Includes only views named General, Train, Results, Score or Status, ignoring case, in map
     * insertion order; other views are skipped. The result is built in the arrPinfo field, which
     * is replaced on each call. With no views, all descriptors are returned.
     */
    public PropertyInfo[] getAllViewsForPropertiesWindow() {
        PropertyInfo[]      pinfo    = null;
        
        
            if( getViewMap() != null )
              views = getViewMap();

            if (views != null) {
                arrPinfo =
                        new ArrayList<PropertyInfo>();

                Set<Map.Entry<String, PropertyView>> entry = views.entrySet();
                for( Map.Entry<String, PropertyView> s: entry){
                	String key = s.getKey();
                	if( key.equalsIgnoreCase("General")){
                		addingIntoArrayInfo( key);
                	}else if( key.equalsIgnoreCase("Train")){
                		addingIntoArrayInfo( key);
                	}else if( key.equalsIgnoreCase("Results")){
                		addingIntoArrayInfo( key);
                	}else if( key.equalsIgnoreCase("Score")){
                		addingIntoArrayInfo( key);
                	}else if( key.equalsIgnoreCase("Status")){
                		addingIntoArrayInfo( key);
                	}
                }
               
                pinfo = new PropertyInfo[ arrPinfo.size() ];
                pinfo = arrPinfo.toArray(pinfo);
            } else {
                pinfo = propertyDescriptors;
            }
        return pinfo;

    }
    
    /**
     * Appends the named view's infos to arrPinfo. The caller must have created arrPinfo and must
     * pass a key that is present in views.
     */
    private void addingIntoArrayInfo( String group){
    	if( getViewMap() != null )
          views = getViewMap();
       
        arrPinfo.addAll(Arrays.asList(views.get(group).getPropertyInfo()));
    	
    }
    
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder("name=");
		sb.append(name);
		sb.append(", serverClass=");
		sb.append(serverClass);
		sb.append(",resource=");
		sb.append(resourceName);
		sb.append("group=");
		sb.append(group);
		return sb.toString();
     }

	/**
	 * Blocking ids come first, then required ids; the result is not re-sorted. For example
	 * blocking [3] and required [1, 5] give [3, 1, 5].
	 */
	int[] getProductDependencies() {
		int [] products = new int[_blockingProducts.length + _requiredProducts.length];
		System.arraycopy(_blockingProducts,0,products,0, _blockingProducts.length);
		System.arraycopy(_requiredProducts,0,products,_blockingProducts.length, _requiredProducts.length);
		return products;
	}

	public boolean isExtension() {
		return isExtension;
	}

        /**
         * Each icon setter accepts its bytes only once. A second call, an already decoded icon or
         * a null argument all throw IllegalStateException. The bytes are copied, and only the
         * small icon is decoded right away.
         */
        public void setSmallIconData(byte[] imageBytes) {
            if(_smallIconData != null || _smallIcon != null || imageBytes == null) {
                throw new IllegalStateException("image already loaded");
            }
            _smallIconData = new byte[imageBytes.length];
            System.arraycopy(imageBytes,0,_smallIconData,0,imageBytes.length);
            this._smallIcon = createImageIcon(_smallIconData);
        }
        public void setLargeIconData(byte[] imageBytes) {
            if(_largeIconData != null || _largeIcon != null || imageBytes == null) {
                throw new IllegalStateException("image already loaded");
            }
            _largeIconData = new byte[imageBytes.length];
            System.arraycopy(imageBytes,0,_largeIconData,0,imageBytes.length);
        }
        public void setMiddleIconData(byte[] imageBytes) {
            if(_middleIconData != null || _middleIcon != null || imageBytes == null) {
                throw new IllegalStateException("image already loaded");
            }
            _middleIconData = new byte[imageBytes.length];
            System.arraycopy(imageBytes,0,_middleIconData,0,imageBytes.length);
        }
         
        /**
         * With neither an icon nor bytes, returns a new placeholder from Unknown16.gif on each
         * call without caching it. Otherwise it decodes once, caches the icon and drops the bytes.
         */
        public ImageIcon getSmallIcon() {
            if (this._smallIcon == null) {
                if (_smallIconData == null) {
                    java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().createImage(getClass().getResource("/com/ralnoro/analytics/eminer/Unknown16.gif"));
                    return new ImageIcon(img);
                }
                this._smallIcon = createImageIcon(_smallIconData);
                _smallIconData=null;
            }
            return this._smallIcon;
        }

        /**
         * Same lazy decoding as the small icon, with Unknown32.gif as the placeholder.
         */
        public ImageIcon getLargeIcon() {
            if (this._largeIcon == null) {
                if (_largeIconData == null) {
                    java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().createImage(getClass().getResource("/com/ralnoro/analytics/eminer/Unknown32.gif"));
                    return new ImageIcon(img);
                }
                this._largeIcon = createImageIcon(_largeIconData);
                _largeIconData = null;
            }
            return this._largeIcon;
        }
        
        /**
         * Same lazy decoding, also falling back to Unknown32.gif.
         */
        public ImageIcon getMiddleIcon() {
        	if(_middleIcon == null) {
        		if(_middleIconData == null) {
        			java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().createImage( getClass().getResource("/com/ralnoro/analytics/eminer/Unknown32.gif"));
        			return new ImageIcon(img);
        		}
        	
        	_middleIcon = createImageIcon(_middleIconData);
        _middleIconData = null;
        	
        	}
        	return _middleIcon;
         }

        /**
         * Toolkit decodes the bytes and ImageIcon waits for the image to finish loading.
         */
        private ImageIcon createImageIcon(byte[] data) {
                        
            java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().createImage(data);
            return new ImageIcon(img);
            
        }
	/**
	 * Checks that no blocking product and every required product is among
	 * the given product ids. The given array is sorted in place.
	 */
	public boolean  isLicensed(int[] bits) {
		// bits must not be null. For example bits {5, 2, 9} are sorted to {2, 5, 9}: blocking [5]
		// gives false, and required [2, 9] with no blockers gives true. With both arrays empty,
		// any bits give true.
		java.util.Arrays.sort(bits);
		for(int i=0;i<_blockingProducts.length;i++) {
			if (java.util.Arrays.binarySearch(bits,_blockingProducts[i])>=0) {
				return false;
			}
		}
		for(int i=0;i<_requiredProducts.length;i++) {
			if (java.util.Arrays.binarySearch(bits,_requiredProducts[i])<0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns views in insertion order; it relies on viewsList, which the XML path leaves null
	 * when there are no views.
	 */
	public DefaultPropertyView[] getViews( ) {
		return viewsList.toArray(new DefaultPropertyView[viewsList.size()]);
	}
  
    
    private ArrayList<PropertyDescriptor> arrPropertyDescriptors = null;
    /**
     * Flattens one view into descriptors. Top-level descriptors are added directly, and group and
     * subgroup children go through addPropertyDescriptor. A fresh list is stored in the field and
     * returned, so the next call replaces the field but not a list already handed out.
     */
    public ArrayList<PropertyDescriptor> getAllPropertiesForView( DefaultPropertyView view) {
        arrPropertyDescriptors =
                new ArrayList<PropertyDescriptor>();
        PropertyInfo [] pinfo =view.getPropertyInfo();
        
        for( int k=0;k<pinfo.length;k++) {
            PropertyInfo _pinfo= pinfo[k];
            if( _pinfo instanceof PropertyDescriptor){
                PropertyDescriptor p = (PropertyDescriptor)_pinfo;
                this.arrPropertyDescriptors.add( p);
            }else if( _pinfo instanceof PropertyGroup){
            // This is another group where pinfoGroup can be a PropertyDescriptor or another Group 
                PropertyGroup pgroup = (PropertyGroup)_pinfo;
                PropertyInfo [] pinfoGroup = pgroup.getPropertyInfos();
                for( int i=0;i<pinfoGroup.length;i++){
                    PropertyInfo _pinfoGroup= pinfoGroup[i];
                        addPropertyDescriptor( _pinfoGroup);
                }
            } else if( _pinfo instanceof PropertySubGroup){
                // This is another group where pinfoGroup can be a PropertyDescriptor or a Group 
                PropertySubGroup pgroup = (PropertySubGroup)_pinfo;
                PropertyInfo [] pinfoSubgroup = pgroup.getPropertyInfos();
                for( int i=0;i<pinfoSubgroup.length;i++){
                    PropertyInfo pinfoSub = pinfoSubgroup[i];
                          addPropertyDescriptor( pinfoSub);
                }
            }
        }
        return this.arrPropertyDescriptors;
    }
    
    /**
     * Inside a group, descriptors and the descriptors of subgroups are added. Inside a subgroup,
     * descriptors are added and nested groups recurse. Other kinds of child are skipped.
     */
    private void addPropertyDescriptor( PropertyInfo pinfo){
        PropertyInfo _pinfo= pinfo;
        if( _pinfo instanceof PropertyDescriptor){
            PropertyDescriptor p = (PropertyDescriptor)_pinfo;
            this.arrPropertyDescriptors.add( p);
        }else if( _pinfo instanceof PropertyGroup){
        // This is another group where pinfoGroup can be a PropertyDescriptor or another Group 
            PropertyGroup pgroup = (PropertyGroup)_pinfo;
            PropertyInfo [] pinfoGroup = pgroup.getPropertyInfos();
            for( int i=0;i<pinfoGroup.length;i++){
                PropertyInfo _pinfoGroup= pinfoGroup[i];
                if( _pinfoGroup instanceof PropertyDescriptor){
                    this.arrPropertyDescriptors.add( (PropertyDescriptor)_pinfoGroup);
                }else if( _pinfoGroup instanceof PropertySubGroup) {
                    PropertySubGroup _psubgroup = (PropertySubGroup)_pinfoGroup;
                    PropertyDescriptor [] pds = _psubgroup.getPropertyDescriptors();
                    for( int j=0;j<pds.length;j++){
                        //Instead of adding the group, just add all the propertyDescriptors inside it.
                        PropertyDescriptor p = pds[j];
                        this.arrPropertyDescriptors.add( p);
                    }
                }
            }
        } else if( _pinfo instanceof PropertySubGroup){
            // This is another group where pinfoGroup can be a PropertyDescriptor or a Group 
            
            PropertySubGroup pgroup = (PropertySubGroup)_pinfo;
            PropertyInfo [] pinfoSubgroup = pgroup.getPropertyInfos();
            for( int i=0;i<pinfoSubgroup.length;i++){
                PropertyInfo pinfoSub = pinfoSubgroup[i];
                  if( pinfoSub instanceof PropertyDescriptor){
                      this.arrPropertyDescriptors.add( (PropertyDescriptor)pinfoSub);
                }else if( pinfoSub instanceof PropertyGroup){
                    // The nested group is walked by the group branch above, so its own
                    // descriptors are added.
                    addPropertyDescriptor( pinfoSub);
                }
            
            }
        }
    }
    /**
     * Returns null when the component names no product id; otherwise builds a new ProductInfo on
     * each call.
     */
    public ProductInfo getProductInfo( ) {
    	if (null == _productId|| _productId.length() ==0) return null;
    	ProductInfo prod = new ProductInfo(_productId,_productName,_productResource);
    	return prod;
    }
    
    private Map<String, PropertyView> getViewMap( ) {
    	return views;
    }
}
