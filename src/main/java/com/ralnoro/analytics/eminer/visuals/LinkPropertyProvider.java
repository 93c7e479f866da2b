/*
 * Builds the property sheet for a link between two tool nodes: the endpoint names plus, for each
 * export port of the source node, its data table, column metadata and role. The constructor puts
 * the values into a map and writes a component XML description with "Basic" and "Advanced" views.
 * It then parses that XML and takes the resulting descriptors and views. If either endpoint is
 * missing, or the build throws, the descriptors loaded from LinkProperties.xml stay in place and
 * no views exist. The remaining methods only return this state.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.NodePort;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.ViewProvider;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.components.pfd.PFDLink;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;

class LinkPropertyProvider implements PropertiesBean, ViewProvider
{
	/**
	 * Parsed "Link" component; stays null when an endpoint is missing or the XML build fails,
	 * which makes getView return null.
	 */
	private ComponentInfo _cinfo;
	private PropertyDescriptor[] _descriptors;
	/**
	 * Set only when the link lacks a from or to node; a failed XML build leaves it false.
	 */
	private boolean _error=false;
	private PFDLink _link;
	/**
	 * Keys are "From", "To" and, per export port, the port name plus ".NODELABEL", ".NODE",
	 * ".DATASET", ".COLUMNSMETA" or ".ROLE".
	 */
	private Map<String,Object> _properties;
	/**
	 * Closes the preceding displayName attribute value and opens the description attribute.
	 */
	private final static String DESCRIPTION="\" description=\"";
	private ResourceBundle RB=null;

	/**
	 * construct a new link properties bean with the backing link.
	 */
	public LinkPropertyProvider(PFDLink link)
	{
		_link=link;
		_properties=new HashMap<String, Object>();
		// Every RB.getString call below, including those in getInitialComponentXml, resolves
		// against this chained bundle, so it must be set first.
		RB=new ChainedResourceBundle(new ResourceBundle[]{ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.DataSource"),VisualUtilities.RB},true);
		_descriptors=Utility.loadPropertyDescriptors(LinkPropertyProvider.class,"LinkProperties.xml",RB);
		// Both ends must be ToolNode instances; any other node type fails this cast.
		ToolNode from=(ToolNode)_link.getFromNode();
		ToolNode to=(ToolNode)_link.getToNode();
		_properties.put("From",from==null?"":from.getName());
		_properties.put("To",to==null?"":to.getName());
		_cinfo=null;
		if(to==null || from==null)
		{
			// mal-formed link
			_descriptors=Utility.loadPropertyDescriptors(LinkPropertyProvider.class,"LinkProperties.xml",RB);
			_error=true;
		}
		else
		{
			// Only the source node's exports are listed; the target node contributes just its
			// name.
			MiningNode fromNode=WorkspaceAction.getWorkspace().getNode(from.getName());
			NodePort[] exportPorts=fromNode.getExports();
			String CLOSING_BRACKET_BACK_SLASH="\">";
			String CLOSING_BRACKET_FORWARD_SLASH="\"/>";

			try {
				Object[] dummy={""};
				StringBuffer buf=new StringBuffer(500);
				String initialComponentXml=getInitialComponentXml();
				buf.append(initialComponentXml); // have props and display names
				for(int i=0;i<exportPorts.length;i++)
				{
					NodePort port=exportPorts[i];
					String nodePort=port.getName();
					String role=port.getRole();
					String dataset=port.getDataTable();
					String columnMeta=port.getMetadataTable();
					String roleStr=role;
					try {
						// Uses the localized role description when the key exists; any failure
						// here, including a missing key, keeps the raw role text.
						roleStr=RB.getString("views.descriptions."+role.toLowerCase()+".fmt.txt");
					} catch (Throwable tt){}
					// Fills any {0} placeholder in the role text with an empty string.
					roleStr=MessageFormat.format(roleStr,dummy);
					// Property keys carry the port name as a prefix, so a port named "OUT" yields
					// "OUT.DATASET", "OUT.ROLE" and so on, matching the descriptor names written
					// below.
					_properties.put(nodePort+".NODELABEL",from.getTitleText());
					_properties.put(nodePort+".NODE",from.getName());
					_properties.put(nodePort+".DATASET",dataset);
					_properties.put(nodePort+".COLUMNSMETA",columnMeta);
					_properties.put(nodePort+".ROLE",roleStr);
					// Each port gets three descriptors: a read-only data table cell, a
					// column-variables dialog, and a non-editable role with a fixed choice list.
					buf.append("<Property name=\"").append(nodePort).append(".DATASET\" type=\"String\" displayName=\"").append(RB.getString("properties.datasource.table.txt"));
					buf.append(DESCRIPTION).append(RB.getString("properties.datasource.table.desc.txt")).append(CLOSING_BRACKET_BACK_SLASH);
					buf.append("<Control><Custom class=\"com.ralnoro.analytics.eminer.visuals.DataExplorerCell\"><Option name=\"allowTyping\" value=\"N\"/><Option name=\"showValue\" value=\"Y\"/>")
					.append("</Custom></Control></Property>");
					buf.append("<Property name=\"").append(nodePort).append(".COLUMNSMETA\" type=\"String\" displayName=\"")
					.append(RB.getString("properties.common.variables.txt")).append(DESCRIPTION).append(RB.getString("properties.common.variables.desc.txt")).append(CLOSING_BRACKET_BACK_SLASH);
					buf.append("<Control><Dialog allowTyping=\"N\" showValue=\"N\" class=\"com.ralnoro.analytics.eminer.visuals.ExportVariablesDialog\"  /></Control></Property>");
					buf.append("<Property name=\"").append(nodePort).append(".ROLE\" type=\"String\" edit=\"N\" displayName=\"").append(RB.getString("properties.datasource.role.txt"));
					buf.append(DESCRIPTION).append(RB.getString("properties.datasource.role.desc.txt")).append(CLOSING_BRACKET_BACK_SLASH);
					buf.append("<Control><ChoiceList constrained=\"Y\"><Choice rawValue=\"RAW\" displayValue=\"").append(RB.getString("properties.common.table.role.raw.txt")).append(CLOSING_BRACKET_FORWARD_SLASH);
					buf.append("<Choice  rawValue=\"TRAIN\" displayValue=\"").append(RB.getString("properties.common.table.role.train.txt")).append(CLOSING_BRACKET_FORWARD_SLASH);
					buf.append("<Choice  rawValue=\"VALIDATE\" displayValue=\"").append(RB.getString("properties.common.table.role.validate.txt")).append(CLOSING_BRACKET_FORWARD_SLASH);
					buf.append("<Choice  rawValue=\"TEST\"  displayValue=\"").append(RB.getString("properties.common.table.role.test.txt")).append(CLOSING_BRACKET_FORWARD_SLASH);
					buf.append("<Choice  rawValue=\"SCORE\" displayValue=\"").append(RB.getString("properties.common.table.role.score.txt")).append(CLOSING_BRACKET_FORWARD_SLASH);
					buf.append("<Choice  rawValue=\"DOCUMENT\" displayValue=\"").append(RB.getString("properties.common.table.role.document.txt")).append(CLOSING_BRACKET_FORWARD_SLASH);
					buf.append("<Choice  rawValue=\"TRANSACTION\" displayValue=\"").append(RB.getString("properties.common.table.role.transaction.txt")).append(CLOSING_BRACKET_FORWARD_SLASH);
					buf.append("</ChoiceList></Control></Property>");

				}
				// Closes the descriptor section opened by getInitialComponentXml; both views start
				// with the From and To rows.
				buf.append("</PropertyDescriptors><Views><View name=\"Basic\"><PropertyRef nameref=\"From\"/><PropertyRef nameref=\"To\"/>");
				String propertyNameRef="<PropertyRef nameref=\"";
				for(int i=0;i<exportPorts.length;i++)
				{
					NodePort port=exportPorts[i];
					String nodePort=port.getName();
					buf.append("<Group name=\"").append(nodePort);
					String groupStr=nodePort;
					try {
						// Group title comes from "properties.port.<lowercased port name>.txt" when
						// present, otherwise the raw port name, and is then wrapped by the port
						// format string.
						groupStr=RB.getString("properties."+"port"+"."+nodePort.toLowerCase()+".txt");
					}catch( Exception e) {}
					groupStr=MessageFormat.format(RB.getString("properties.arrows.port.fmt.txt"),groupStr);
					buf.append("\" displayName=\"").append(groupStr);
					buf.append("\"  description=\"");
					buf.append(RB.getString("properties.arrows.port.desc.txt"));
					buf.append(CLOSING_BRACKET_BACK_SLASH);
					buf.append(propertyNameRef).append(nodePort).append(".DATASET\"/>");
					String columnMeta=port.getMetadataTable();
					// The variables row appears in a view only when the port has a non-empty
					// metadata table, although its descriptor is always declared.
					if(columnMeta!=null && !VisualUtilities.isNullOrEmptyString(columnMeta))
					{
						buf.append(propertyNameRef).append(nodePort).append(".COLUMNSMETA\"/>");
					}
					buf.append(propertyNameRef).append(nodePort).append(".ROLE\"/></Group>");
				}
				buf.append("</View><View name=\"Advanced\"><PropertyRef nameref=\"From\"/><PropertyRef nameref=\"To\"/>");
				for(int i=0;i<exportPorts.length;i++)
				{
					NodePort port=exportPorts[i];
					String nodePort=port.getName();
					// The advanced view uses the raw port name for both display name and
					// description.
					buf.append("<Group name=\"").append(nodePort).append("\" displayName=\"").append(nodePort).append(DESCRIPTION).append(nodePort).append("\">");
					buf.append(propertyNameRef).append(nodePort).append(".DATASET\"/>");
					String columnMeta=port.getMetadataTable();
					if(columnMeta!=null && !VisualUtilities.isNullOrEmptyString(columnMeta))
						buf.append(propertyNameRef).append(nodePort).append(".COLUMNSMETA\"/>");
					buf.append(propertyNameRef).append(nodePort).append(".ROLE\"/></Group>");
				}
				// Closes the Component and Components elements left open by
				// getInitialComponentXml.
				buf.append("</View></Views></Component></Components>");
				String xml=buf.toString();
				// Any parse or lookup failure from here is passed to ExceptionHandler and the
				// constructor returns, keeping the XML-file descriptors and a null _cinfo.
				Document doc=XML.parse(xml);
				// "Link" matches the component name written in getInitialComponentXml.
				_cinfo=new ComponentMap(doc).get("Link");
				_cinfo.applyResource(Main.clientLocale);
				_descriptors=_cinfo.getPropertyDescriptors();
			} catch (Throwable e){ExceptionHandler.handle(e); return;}
		}
	}
	/**
	 * Returns an unclosed fragment: the Components and Component elements plus an open
	 * PropertyDescriptors holding the read-only From and To properties; the constructor appends
	 * the port entries and closing tags.
	 */
	private String getInitialComponentXml() {
		String initialXml=new StringBuilder()
		.append("<Components><Component type=\"Java\" name=\"Link\" resource=\"com.ralnoro.analytics.eminer.visuals.PropertyBundle\"")
		.append(" displayName=\"").append(RB.getString("properties.arrow.name.txt"))
		.append(DESCRIPTION).append(RB.getString("properties.arrow.name.desc.txt"))
		.append("\"><PropertyDescriptors>").append("<Property type=\"String\" name=\"From\"")
		.append(" displayName=\"").append(RB.getString("properties.link.from.txt")).append(DESCRIPTION)
		.append(RB.getString("properties.link.from.desc.txt"))
		.append("\" edit=\"N\"/>").append("<Property type=\"String\" name=\"To\" ").append(" displayName=\"")
		.append(RB.getString("properties.link.to.txt")).append(DESCRIPTION)
		.append(RB.getString("properties.link.to.desc.txt"))
		.append("\" edit=\"N\"/>").toString();
		return initialXml;
	}

	/**
	 * True only for a link with a missing endpoint.
	 */
	public boolean error(){ return _error;}
	public Map<String, Object> getProperties() { return _properties; }
	public PropertyDescriptor[] getPropertyDescriptors() { return _descriptors;}
	/**
	 * Views come only from the parsed component; null when it was never built.
	 */
	public PropertyInfo[] getView(String name) { return _cinfo!=null?_cinfo.getView(name):null;}
	/**
	 * Views are served by name through getView; this list is always null.
	 */
	public DefaultPropertyView[] getViews() { return null;}
}
