/*
 * Shows a property sheet for a mining result whose properties arrive as a Map from the content
 * provider. The static block reads MiningResultsProperties.xml once and turns each element child
 * into a localized PropertyDescriptor, kept both in document order and by name. init registers
 * this view as the sheet model's property provider, so the sheet reads descriptors and values back
 * through the methods below.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertyView extends MetadataView implements PropertiesBean
{
  private static PropertyDescriptor[] propertyDescriptors;
  private static Map propertyDescriptorsMap = new HashMap();
  static
  {
    try
    {
      InputStream stream = PropertyView.class.getResourceAsStream("MiningResultsProperties.xml");
  	  Document doc = XML.parse( stream );
      Element root = doc.getDocumentElement();
      ArrayList pds = new ArrayList();
      NodeList children = root.getChildNodes();
      
      for ( int i = 0; i < children.getLength(); i++)
      {
    	Node n = children.item( i );
		if ( n.getNodeType() != Node.ELEMENT_NODE )
		  continue;
		PropertyDescriptor pd = new PropertyDescriptor((Element)n );
		pd.applyResource( RB.RB );
		// A repeated name keeps the last descriptor in the map, while the array holds both.
		propertyDescriptorsMap.put(pd.getName(), pd);
		pds.add( pd );
      }
      propertyDescriptors = (PropertyDescriptor[]) (pds.toArray(new PropertyDescriptor[0]));
    }
    catch (Exception e)
    {
      // If parsing fails, the array may stay null and the map may be only partly filled.
      e.printStackTrace();
    }
  }

  public PropertyDescriptor getPropertyDescriptor(String propertyName)
  {
    // Returns null for a name that is not in the XML.
    return (PropertyDescriptor) propertyDescriptorsMap.get(propertyName);
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return propertyDescriptors;
  }

  public Map getProperties()
  {
    // The value stored under the first required key must be a Map, or the cast throws
    // ClassCastException.
    return (Map) m_contentProvider.getViewData(m_key);
  }

  public void init() throws Exception
  {
    super.init();
    PropertySheetModel propertySheetModel = new PropertySheetModel();
    PropertySheet propertySheet = new PropertySheet(propertySheetModel);
    VisualUtilities.setup(propertySheet);
    propertySheetModel.setPropertyProvider(this);
    add(new JScrollPane(propertySheet));
  }
}
