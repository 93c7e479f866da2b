/*
 * A dialog control for moving a file, carrying an action and a file name alongside the dialog
 * settings, with Import as the preset action. It is built the same way as the file dialog control
 * and differs only in its default action and the cell class it names.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.FileTransferControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.List;

import org.w3c.dom.Element;

public class FileTransferControlImpl
    extends DialogControlImpl
    implements FileTransferControl
{
    protected String _action;
    protected String _fileName;

    public FileTransferControlImpl( Element fileTransferElement )
    {
        super( fileTransferElement );
        _action = "Import";
        _fileName = "";
        // These replace the preset values; an absent attribute yields an empty string.
        _action = fileTransferElement.getAttribute( "action" );
        _fileName = fileTransferElement.getAttribute( "filename" );
    }

    public FileTransferControlImpl( ControlDTO dto )
    {
        super( dto );
        // These are kept when the transfer object lacks the attribute. Names are matched
        // case-insensitively.
        _action = "Import";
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
        return "com.ralnoro.analytics.eminer.visuals.FileTransferCell";
    }
}
