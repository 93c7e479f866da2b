/*
 * Base panel for metadata views, plus a registry that maps XML element names to factories that
 * build the matching view subclass. The static block reads MetadataViews.xml once when the class
 * loads. newInstance looks up a factory by the node's element name, and the factory creates the
 * view and calls load, which copies the description, auto-display flag and required keys from that
 * node. A content provider must be set before init, because subclasses fetch their data through it
 * under the first key; term then drops the panel's children and references.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classes which are used to display a visual for node returned by a Result
 * Manager
 */
public class MetadataView extends JPanel
{
	/**
	 * Keyed by each factory's type attribute; a later entry with the same type replaces an earlier
	 * one.
	 */
	private static Map viewerTypes = new Hashtable();

	public static MetadataView newInstance(String nodeLabel, Node xmlnode)
	{
		String viewerType = xmlnode.getNodeName();
		// Unregistered element names yield null rather than an exception, and so does every name
		// if the registry failed to load.
		if (!viewerTypes.containsKey(viewerType))
			return null;
		MetadataViewFactory trvm = (MetadataViewFactory) viewerTypes.get(viewerType);
		return trvm.newInstance( nodeLabel, xmlnode );
	}
  private MetadataViewer m_metadataViewer;
	private String m_type;

	private String m_description;
	private ImageIcon m_icon;

	protected String m_key;
	private String []  m_keys;
	private Node m_node;

	private boolean m_autodisp = true;
	
	
	private String m_miningResultID;
	
	static
	{
		try
		{
			InputStream s = MetadataView.class.getResourceAsStream( "MetadataViews.xml" );
			Document doc = XML.parse( s );
			NodeList children = doc.getDocumentElement().getChildNodes();
			for ( int i= 0; i < children.getLength(); i++)
			{
				Node child = children.item( i );
				if ( child.getNodeType() == Node.ELEMENT_NODE)
				{
					MetadataViewFactory trvm = new MetadataViewFactory( child );
					viewerTypes.put(  trvm.getType(), trvm );
				}
			}
		}
		catch ( Throwable e )
		{
			// A failure stops registration at the failing element, but factories registered before
			// it stay in the map.
			ExceptionHandler.handle( e );
		}
	}

	protected MetadataContentProvider m_contentProvider;
	
	public void activated()
	{
	}

	public void deactivated()
	{
	}

	public MetadataContentProvider getContentProvider()
	{
		return m_contentProvider;
	}
	
	public String getDescription()
	{
		return m_description;
	}

	protected ImageIcon getIcon()
	{
		return m_icon;
	}

	public String getLocalizedDescription()
	{
		return m_description;
	}

	public String [] getRequiredResultKeys()
	{
		return m_keys;
	}

	/**
	 * Requires setContentProvider first; before that, and after term, the provider is null.
	 */
	protected Object getViewData(String key)
	{
		return m_contentProvider.getViewData( key );
	}

	public String getType()
	{
		return m_type;
	}

	public Node getXMLNode()
	{
		return m_node;
	}

	public void init() throws Exception
	{
		setLayout( new BorderLayout() );
	}

	public boolean isAutoDisplay()
	{
		return m_autodisp;
	}

	protected void load(String miningResultID, Node node)
	{
		m_miningResultID = miningResultID;
		m_type = node.getNodeName();
		NamedNodeMap attrs = node.getAttributes();
		m_description = XML.getAttribute(attrs,"Description");
        try 
        {
          // The key is built from the lower-cased attribute, so a Description of Table gives
          // views.descriptions.table.fmt.txt. If the attribute is absent, toLowerCase fails and
          // the description stays null.
          m_description = RB.getString("views.descriptions." + m_description.toLowerCase() + ".fmt.txt");
        }
        catch (Exception ignore)
		{
          // no localized description available, keep the raw attribute value
		}
        String autodisp = XML.getAttribute(attrs, "AutoDisplay");
		if ( autodisp != null )
			m_autodisp = autodisp.toUpperCase().equals( "Y" );
		NodeList children = node.getChildNodes();
		Node keys = null;
		// The loop stops at the first Keys element, so any later ones are ignored.
		for ( int i = 0; i < children.getLength() && keys == null; i++)
		{
			Node child = children.item( i );
			if ( child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (child.getNodeName().equals( "Keys"))
				keys = child;
		}
		if ( keys != null )
		{
			ArrayList keys_l = new ArrayList();
			NodeList keylist = keys.getChildNodes();
			for ( int i = 0; i < keylist.getLength(); i++)
			{
				Node keynode = keylist.item( i );
				if ( keynode.getNodeType() == Node.ELEMENT_NODE)
				{
					NamedNodeMap kattrs = keynode.getAttributes();
					// Each element child contributes its NAME attribute, in document order.
					keys_l.add( XML.getAttribute(kattrs,"NAME"));
				}
			}
			m_keys = ((String[])keys_l.toArray(new String[keys_l.size()]));
		}
		m_node = node;
		// The first key is the one subclasses fetch data under. With no Keys element, both m_keys
		// and m_key stay null.
		if (m_keys != null && m_keys.length > 0)
		m_key = m_keys[0];
	}

	public void setContentProvider(MetadataContentProvider contentProvider)
	{
		m_contentProvider = contentProvider;
	}

	public void setDescription(String s)
	{
		m_description = s;
	}

	protected void setIcon(ImageIcon icon)
	{
		m_icon = icon;
	}

	public void term()
	{
		removeAll();
		setLayout( null );

		m_node = null;

		getActionMap().clear();
		m_contentProvider = null;

		m_keys = null;
		m_description = null;
		m_icon = null;
	}

	public String toString()
	{
		return getClass().getName() + " :" + m_description;
	}

	public String getMiningResultID()
	{
	  return m_miningResultID;
	}
	
	public void setMiningResultID(String miningResultID)
	{
	  m_miningResultID = miningResultID;
	}

  public MetadataViewer getMetadataViewer()
  {
    return m_metadataViewer;
  }

  public void setMetadataViewer(MetadataViewer viewer)
  {
    m_metadataViewer = viewer;
  }
  
}
