/*
 * Describes an entry control whose renderer class is named by its own class setting, together with
 * a map of named string options. It can be built from a map, an XML element or a transfer object.
 * Each constructor fills the same two fields, and getRendererClassName hands the class name back
 * to the code that picks the editor.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomControlImpl
    extends ControlImpl
    implements CustomControl
{

    // XML attributes we're looking for
    private static final String CLASS_ATTR = "class";
    private static final String OPTION_ELEM = "Option";
    private static final String NAME_ATTR = "name";
    private static final String VALUE_ATTR = "value";
    private String _class;
    /**
     * getOptions hands out copies, so these entries change only through the constructors.
     */
    private Map<String, String> _options = new HashMap<String, String>();

    public CustomControlImpl( String className, Map options )
    {
        this._class = className;
        // A null map leaves the options empty. The entries are copied, so later changes to the
        // caller's map are not seen here.
        if (options != null)
            _options.putAll( options );
    }

    public CustomControlImpl( Element elem )
    {
        this._class = elem.getAttribute( CLASS_ATTR );

        NodeList options = elem.getElementsByTagName( OPTION_ELEM );
        int optionCnt = options.getLength();
        // An option name that appears twice keeps its later value. A missing value attribute reads
        // as an empty string.
        for (int j = 0; j < optionCnt; j++)
        {
            Element option = (Element)options.item( j );
            this._options.put( option.getAttribute( NAME_ATTR ),
                               option.getAttribute( VALUE_ATTR ) );
        }
    }

    public CustomControlImpl( ControlDTO dto )
    {
        // set up the class of control
        List<NameValuePair> attrList = dto.getAttributes();
        for (NameValuePair nv : attrList)
        {
            if (CLASS_ATTR.equalsIgnoreCase( nv.getName() ))
            {
                this._class = nv.getValue();
                // Stops at the first class attribute, matched case-insensitively. With none, the
                // class name stays null.
                break;
            }
        }

        // populate the list of options
        List<NameValuePair> optionList = dto.getOptions();
        for (NameValuePair nv : optionList)
        {
            this._options.put( nv.getName(), nv.getValue() );
        }
    }

    public String getRendererClassName()
    {
        return this._class;
    }

    public Map<String, String> getOptions()
    {
        Map<String, String> m = new HashMap<String, String>();
        m.putAll( this._options );
        return m;
    }
}
