/*
 * Holds one registry entry read from MetadataViews.xml and builds views from it. It creates the
 * named class by reflection, lets the view load itself from the result node, then adds an optional
 * 16-pixel icon and a description.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class MetadataViewFactory
{
	private String m_className;
	private String m_description;
	private String m_icon;
	private String m_type;
	public MetadataViewFactory( Node node )
	{
		NamedNodeMap attrs = node.getAttributes();
		m_type = XML.getAttribute( attrs, "type" );
		m_className = XML.getAttribute( attrs, "class" );
		m_description = XML.getAttribute( attrs, "description" );
		m_icon = XML.getAttribute( attrs, "icon" );
	}
	public String getType()
	{
		return m_type;
	}
	public MetadataView newInstance(String nodelabel, Node n) 
	{
		try
		{
			Class c = Class.forName(m_className);
			// The class needs a public no-argument constructor and must extend MetadataView;
			// otherwise the outer catch makes the method return null.
			MetadataView v = (MetadataView) c.newInstance();
			v.load( nodelabel, n );
			String description = null;
			if ( m_icon != null )
			{
				try
				{
					// try getting the icon from a known location
					Image image = ImageLoader.getIcon(m_icon, 16);    
	                ImageIcon icon = new ImageIcon(image);
	        	    v.setIcon(icon);
	        	    
				}
				catch ( Exception e ) { }
			}
			// Without a configured description, the view's own text is tried as
			// views.descriptions.<lower-case text>.txt and kept as it is if that lookup fails. A
			// configured description is treated as a resource key, with itself as the fallback.
			if ( m_description == null )
			{
				description = v.getDescription();
				try 
				{
					description = VisualUtilities.RB.getString( "views.descriptions." + description.toLowerCase()  + ".txt");
				}
				catch ( Exception e ) { }
			}
			else
				try
				{
					description = VisualUtilities.RB.getString(m_description);
				}
				catch ( Exception e )
				{
					description = m_description;
				}
			v.setDescription(description);
			
			return v;
		}
		catch ( Exception e )
		{
		}
		return null;
	}
}
