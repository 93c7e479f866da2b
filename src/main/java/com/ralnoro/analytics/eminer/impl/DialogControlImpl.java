/*
 * Adds dialog settings to a custom control: the dialog class to open, whether the user may type a
 * value directly, and whether the current value is shown. The class setting is read twice, once by
 * the parent into its renderer name and once here into _dialogClass. Because getRendererClassName
 * is overridden, callers reach that class only through getDialogClassName.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class DialogControlImpl
    extends CustomControlImpl
    implements DialogControl
{

    private boolean _allowTyping;
    private boolean _showValue;
    private String _dialogClass;
    // XML attributes we're looking for
    private static final String ALLOW_TYPING_ATTR = "allowTyping";
    private static final String SHOW_VALUE_ATTR = "showValue";
    private static final String CLASS_ATTR = "class";


    public DialogControlImpl( String className, Map options, boolean allowTyping,
                              boolean showValue )
    {
        // The class name is both the inherited renderer name and the dialog class.
        super( className, options );
        _dialogClass = className;
        _allowTyping = allowTyping;
        _showValue = showValue;
    }

    public DialogControlImpl( Element elem )
    {
        super( elem );

        _dialogClass = elem.getAttribute( CLASS_ATTR );
        // Only Y, in any case, turns these settings on. A missing attribute reads as empty and
        // leaves them false.
        _allowTyping = "Y".equalsIgnoreCase( elem.getAttribute( ALLOW_TYPING_ATTR ) );
        _showValue = "Y".equalsIgnoreCase( elem.getAttribute( SHOW_VALUE_ATTR ) );
    }

    public DialogControlImpl( ControlDTO dto )
    {
        super( dto );

        List<NameValuePair> attrList = dto.getAttributes();
        // Unlike the parent constructor, this loop does not stop early. When class appears more
        // than once, the last value wins here, while the parent kept the first.
        for (NameValuePair nv : attrList)
        {
            if (CLASS_ATTR.equalsIgnoreCase( nv.getName() ))
            {
                _dialogClass = nv.getValue();
            }
            else if (ALLOW_TYPING_ATTR.equalsIgnoreCase( nv.getName() ))
            {
                _allowTyping = "Y".equalsIgnoreCase( nv.getValue() );
            }
            else if (SHOW_VALUE_ATTR.equalsIgnoreCase( nv.getName() ))
            {
                _showValue = "Y".equalsIgnoreCase( nv.getValue() );
            }
        }
    }

    public boolean isTypingEnabled()
    {
        return _allowTyping;
    }

    public boolean isShowValueEnabled()
    {
        return _showValue;
    }

    public String getDialogClassName()
    {
        return _dialogClass;
    }

    public String getRendererClassName()
    {
        return "com.ralnoro.analytics.eminer.visuals.DialogCell";
    }
}
