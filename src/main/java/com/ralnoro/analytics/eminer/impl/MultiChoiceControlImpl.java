/*
 * Builds a selection control's fixed list of choices, each pairing a raw value with a display
 * value, from either a DOM element or a control DTO, and hands out copies of that list.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.MultiChoiceControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MultiChoiceControlImpl extends DialogControlImpl implements MultiChoiceControl
{
    private final static String CHOICE_ELEM = "Choice";
    private final static String RAWVAL_ATTR = "rawValue";
    private final static String DISPLAYVAL_ATTR = "displayValue";

    private Choice[] _choices;
    /**
     * Stays a single space when the source carries no parsingType attribute.
     */
    private String m_parsingType=" ";
    private static final String PARSING_TYPE = "parsingType";

    public MultiChoiceControlImpl(Element elem)
    {
        super(elem);
        if(elem.hasAttribute(PARSING_TYPE)) {
            m_parsingType = elem.getAttribute(PARSING_TYPE);
        }
        // getElementsByTagName matches every descendant Choice element in document order, not just
        // direct children; a missing rawValue or displayValue attribute reads as an empty string.
        NodeList children = elem.getElementsByTagName(CHOICE_ELEM);
        
        ArrayList<Choice> choiceList = new ArrayList<Choice>(); 
        for (int i = 0; i < children.getLength(); i++)
        {
            Element choiceElem = (Element)children.item(i);
            String rawValue = choiceElem.getAttribute(RAWVAL_ATTR);
            String displayValue = choiceElem.getAttribute(DISPLAYVAL_ATTR);
            Choice choice = new ChoiceImpl(rawValue, displayValue);
            choiceList.add(choice);
        }

        _choices =  choiceList.toArray(new Choice[choiceList.size()]);
    }
    
    public MultiChoiceControlImpl(ControlDTO dto){
        super(dto);
        List<NameValuePair> attrList = dto.getAttributes();
        for(NameValuePair nv : attrList){
            // The attribute name matches case-insensitively, and the first match wins.
            if (PARSING_TYPE.equalsIgnoreCase(nv.getName())){
                m_parsingType = nv.getValue();
                break;
            }
        }
        List<NameValuePair> choiceDTOList = dto.getChoices();
        List<Choice> choiceList = new ArrayList<Choice>();
        for(NameValuePair nv : choiceDTOList){
            // Each pair's name becomes the raw value and its value the display value.
            Choice choice = new ChoiceImpl(nv.getName(), nv.getValue());
            choiceList.add(choice);
        }
        _choices = choiceList.toArray(new Choice[choiceList.size()]);
    }

    @Override
    public String getRendererClassName()
    {
        return "com.ralnoro.analytics.eminer.visuals.MultiChoiceSelectionCell"; 
    }

    @Override
    public Choice[] getChoices()
    {
        // Returning a copy keeps callers from replacing or reordering the stored entries, though
        // the Choice objects themselves are shared.
        Choice[] c = new Choice[_choices.length];
        System.arraycopy(_choices, 0, c, 0, _choices.length);
        return c;
    }
}
