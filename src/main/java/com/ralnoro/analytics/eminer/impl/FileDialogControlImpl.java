/*
 * A dialog control for a file, adding an action and a file name read from the same element or
 * transfer object as the dialog settings. The parent constructor runs first, then these two fields
 * are set.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.FileDialogControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.List;

import org.w3c.dom.Element;

public class FileDialogControlImpl
    extends DialogControlImpl
    implements FileDialogControl
{
    private static final long serialVersionUID = 7691412823724639321L;
    protected String _action;
    protected String _fileName;

    public FileDialogControlImpl( Element fileTransferElement )
    {
        super( fileTransferElement );
        _action = "Metadata";
        _fileName = "";
        // getAttribute returns an empty string for an absent attribute, so these fields end as the
        // attribute text or as empty.
        _action = fileTransferElement.getAttribute( "action" );
        _fileName = fileTransferElement.getAttribute( "filename" );
    }

    public FileDialogControlImpl( ControlDTO dto )
    {
        super( dto );
        // These defaults remain when the transfer object has no action or filename attribute. A
        // repeated attribute keeps its last value.
        _action = "Metadata";
        _fileName = "";
        List<NameValuePair> attrList = dto.getAttributes();
        for (NameValuePair nv : attrList)
        {
            if ("action".equalsIgnoreCase( nv.getName() ))
            {
                _action = nv.getValue();
            }
            else if ("filename".equalsIgnoreCase( nv.getName() ))
            {
                _fileName = nv.getValue();
            }
        }

    }

    public String getAction()
    {
        return _action;
    }

    public String getFileName()
    {
        return _fileName;
    }

    public String getRendererClassName()
    {
        return "com.ralnoro.analytics.eminer.visuals.FileDialogCell";
    }
}
