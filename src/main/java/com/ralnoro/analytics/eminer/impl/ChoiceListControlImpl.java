/*
 * Holds the list of choices for a drop-down entry control, built from an XML element, a transfer
 * object or a plain list of strings. Each constructor fills the ordered _choices array and the
 * _choicesByRawValue map in the same loop. Lookups by display value scan the array, while lookups
 * by raw value use the map. A separate table of per-key choice arrays, filled through
 * setSpecificChoices, serves getSpecificChoices and getCommonChoices, which return either one
 * key's array or the choices shared by several keys. applyResource translates the display text of
 * the choices once and then ignores later calls.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChoiceListControlImpl
    extends ControlImpl
    implements ChoiceListControl
{

    private static final long serialVersionUID = -3145056460312295103L;

    // XML element name
    private static final String CHOICE_ELEM = "Choice";

    // XML attributes we're looking for
    private static final String RAWVAL_ATTR = "rawValue";
    private static final String DISPLAYVAL_ATTR = "displayValue";
    /**
     * Only the value N, in any case, turns the constraint off. DOM returns an empty string for an
     * absent attribute, so the list then stays constrained.
     */
    private static final String CONSTRAINED_ATTR = "constrained";

    /**
     * When two choices share a raw value, the later one replaces the earlier here, while both stay
     * in _choices.
     */
    private Map<String, Choice> _choicesByRawValue =
        new HashMap<String, Choice>();
    private Choice[] _choices;
    /**
     * The list-of-strings constructor reads no constraint setting, so it keeps this default.
     */
    private boolean _constrained = true;

    /**
     * Set after the first applyResource call so that display values are not looked up a second
     * time.
     */
    private boolean _resourceApplied = false;
    
    public ChoiceListControlImpl( Element elem )
    {
        this( elem, false );
    }

    /**
     * Construct a ChoiceListControlImpl from an (XML) element; this element
     * is assumed to contain one or more "Choice" elements.
     *
     * @param elem
     */
    public ChoiceListControlImpl( Element elem, boolean doesChoiceWithDefaultBlankExist )
    {
        // getElementsByTagName returns matching descendants at any depth, in document order, and
        // that order becomes the order of _choices.
        NodeList children = elem.getElementsByTagName( CHOICE_ELEM );

        // determine whether the choices are constrained or not
        _constrained =
                !"N".equalsIgnoreCase( elem.getAttribute( CONSTRAINED_ATTR ) );

        List<Choice> choiceList = new ArrayList<Choice>();
        for (int i = 0; i < children.getLength(); i++)
        {
            Element choiceElem = (Element)children.item( i );
            
            String rawValue = choiceElem.getAttribute( RAWVAL_ATTR );
            
            /*
             * If the rawValue is blank and the caller has indicated that a Choice exists 
             * having a blank as a DefaultValue, then set the rawValue="_".
             */
            if( rawValue != null && rawValue.trim().isEmpty() && doesChoiceWithDefaultBlankExist  )
                rawValue = "_";
            
            String displayValue =
                choiceElem.getAttribute( DISPLAYVAL_ATTR );
            Choice choice = new ChoiceImpl( rawValue, displayValue );
            choiceList.add( choice );
            // Example: raw values A, B, A give three entries in the array, but the map returns the
            // third choice for A.
            this._choicesByRawValue.put( rawValue, choice );
        }
        this._choices =
                choiceList.toArray( new Choice[choiceList.size()] );
    }

    public ChoiceListControlImpl( ControlDTO dto )
    {

        // gather up all the attributes we're interested in
        List<NameValuePair> attrList = dto.getAttributes();
        for (NameValuePair nv : attrList)
        {
            if (CONSTRAINED_ATTR.equalsIgnoreCase( nv.getName() ))
            {
                // Each matching attribute overwrites the flag, so the last one wins. With none,
                // the list stays constrained.
                _constrained = !"N".equalsIgnoreCase( nv.getValue() );
            }
        }

        // populate the list of choices
        List<Choice> choiceList = new ArrayList<Choice>();
        List<NameValuePair> choiceDTOList = dto.getChoices();
        for (NameValuePair nv : choiceDTOList)
        {
            Choice choice = new ChoiceImpl( nv.getName(), nv.getValue() );
            choiceList.add( choice );
            this._choicesByRawValue.put( nv.getName(), choice );
        }
        this._choices =
                choiceList.toArray( new Choice[choiceList.size()] );
    }

    /**
     * Create a ChoiceListControlImpl from a list of strings; this list contains
     * all of the valid values.  The string is used for both raw and display
     * values.
     *
     * @param rawValues
     */
    public ChoiceListControlImpl( List<String> rawValues )
    {
        List<Choice> choiceList = new ArrayList<Choice>();

        Iterator<String> iter = rawValues.iterator();

        while (iter.hasNext())
        {
            String rawValue  = iter.next();
            // A null display value makes ChoiceImpl.getDisplayValue fall back to the raw value and
            // makes applyResource skip the choice, so these strings are shown as given.
            Choice   choice   = new ChoiceImpl( rawValue, null );
            choiceList.add( choice );
            this._choicesByRawValue.put( rawValue, choice );
        }

        this._choices =
                choiceList.toArray( new Choice[choiceList.size()] );
    }

    /**
     * Implementation of
     * com.ralnoro.analytics.eminer.controls.ChoiceListControl.getChoices.
     */
    public Choice[] getChoices()
    {
        // Returns a copy of the array, so callers cannot reorder or replace the control's entries;
        // the Choice objects themselves are shared.
        Choice[] c = new Choice[this._choices.length];
        System.arraycopy( this._choices, 0, c, 0, this._choices.length );
        return c;
    }

    /**
     * Implementation of
     * com.ralnoro.analytics.eminer.controls.ChoiceListControl.getChoiceByDisplayValue.
     */
    public Choice getChoiceByDisplayValue( String displayValue )
    {
        Choice choice = null;
        for (int i = 0; i < this._choices.length; i++)
        {
            // getDisplayValue falls back to the raw value when the display text is empty, so a
            // list built from plain strings matches on raw values here. The first match wins, and
            // null is returned when none matches.
            if (this._choices[i].getDisplayValue().equals( displayValue ))
            {
                choice = this._choices[i];
                break;
            }
        }
        return choice;
    }

    /**
     * Implementation of
     * com.ralnoro.analytics.eminer.controls.ChoiceListControl.getChoiceByDisplayValueContains.
     */
    public Choice[] getChoiceByDisplayValueContains( String displayValue )
    {
        ArrayList choiceList = new ArrayList();

        for (int i = 0; i < this._choices.length; i++)
        { // an empty search string matches only the choice with a blank raw value
            // indexOf of an empty string is 0, so for an empty search every choice before the
            // first blank-raw-value choice is also added. Example: raw values A, blank, B with an
            // empty search return A and the blank choice, and the loop stops before B.
            if (displayValue.equals( "" ) &&
                this._choices[i].getRawValue().trim().equals( "" ))
            {
                choiceList.add( this._choices[i] );
                break;
            }
            else if (this._choices[i].getDisplayValue().indexOf( displayValue ) !=
                     -1)
                choiceList.add( this._choices[i] );
        }
        Choice[] c =
            (com.ralnoro.analytics.eminer.controls.Choice[])choiceList.toArray( new Choice[choiceList.size()] );
        return c;
    }

    /**
     * Implementation of
     * com.ralnoro.analytics.eminer.controls.ChoiceListControl.isConstrained.
     */
    public boolean isConstrained()
    {
        return this._constrained;
    }

    /**
     * Implementation of
     * com.ralnoro.analytics.eminer.controls.ChoiceListControl.getChoiceByRawValue.
     */
    public Choice getChoiceByRawValue( String rawValue )
    {
        // Uses the map filled by the constructors; setChoices does not change it.
        return this._choicesByRawValue.get( rawValue );
    }


    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.controls.Control#applyResource(java.util.ResourceBundle)
     */
    public void applyResource( ResourceBundle resourceBundle ) 
    {
        // Works together with each ChoiceImpl's own flag, so a choice is translated at most once.
        if( _resourceApplied )
            return;

            for( int i = 0; i < this._choices.length; ++i )
                _choices[i].applyResource(resourceBundle); 
        
        _resourceApplied = true;
    }


    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.impl.ControlImpl#getRendererClassName()
     */
    public String getRendererClassName() {
        return "com.ralnoro.analytics.eminer.visuals.ComboBoxCell";
    }

    /**
     * Maps a key to its own Choice array. It is filled by setSpecificChoices, emptied by
     * cleaupSpecificChoicesList, and kept apart from _choices.
     */
    private HashMap _specificChoices = new HashMap();

    public void setChoices( com.ralnoro.analytics.eminer.controls.Choice[] choices ) {
        // Only the array is replaced; the raw-value map and the applied-resource flag keep their
        // earlier state.
        this._choices = choices;
    }

    public void setSpecificChoices( java.lang.String key,
                                    com.ralnoro.analytics.eminer.controls.Choice[] choices ) {
        _specificChoices.put( key, choices );
    }
    
    public void cleaupSpecificChoicesList(){
    	
    	if( _specificChoices != null )
    		this._specificChoices.clear();
    }

    public com.ralnoro.analytics.eminer.controls.Choice[] getSpecificChoices( String[] keys,
                                                                          String selectedValue ) {
        // With zero or one key, the lookup uses selectedValue, not keys[0]. With two or more keys,
        // it returns the choices common to all of them.
        if( keys.length <= 1 )
            return (com.ralnoro.analytics.eminer.controls.Choice[])_specificChoices.get( selectedValue );
        else {
            com.ralnoro.analytics.eminer.controls.Choice[] choices = getCommonChoices( keys );
            return choices;
        }
    }

    /**
     * keys must be non-empty and every key must have an entry in _specificChoices, because each
     * array's length is read.
     */
    public com.ralnoro.analytics.eminer.controls.Choice[] getCommonChoices( String[] keys ) {
        ArrayList<Choice> d = new ArrayList<Choice>();
        // start from the key with the fewest choices
        int minLength =
            ( (com.ralnoro.analytics.eminer.controls.Choice[])_specificChoices.get( keys[0] ) ).length;
        // Starts from the shortest array, since no choice outside it can be common to all keys.
        // Its order becomes the order of the result.
        int rowWithMinChoices = 0;
        for( int i = 1; i < keys.length; i++ ) {
            if( ( (com.ralnoro.analytics.eminer.controls.Choice[])_specificChoices.get( keys[i] ) ).length <
                minLength ) {
                minLength =
                        ( (com.ralnoro.analytics.eminer.controls.Choice[])_specificChoices.get( keys[i] ) ).length;
                rowWithMinChoices = i;
            }
        }
        com.ralnoro.analytics.eminer.controls.Choice[] choices =
            (com.ralnoro.analytics.eminer.controls.Choice[])_specificChoices.get( keys[rowWithMinChoices] );
        for( int index = 0; index < choices.length; index++ ) {
            d.add( choices[index] );
        }
        // now remove choices which are not present for every key
        for( int i = 0; i < choices.length; i++ ) {
            boolean isChoicePresent = false;
            for( int j = 0; j < keys.length; j++ ) {
                com.ralnoro.analytics.eminer.controls.Choice[] c = null;
                c = (com.ralnoro.analytics.eminer.controls.Choice[])_specificChoices.get( keys[j] );
                for( int k = 0; k < c.length; k++ ) {
                    // Choices match by toString, which joins the raw value, the display value and
                    // the enabled flag, so distinct objects with the same three values count as
                    // equal.
                    if( c[k].toString().equals( choices[i].toString() ) ) {
                        isChoicePresent = true;
                        break;
                    } else {
                        isChoicePresent = false;
                    }
                }
                // d.remove uses equals, which ChoiceImpl does not override, so it removes the very
                // object taken from the shortest array. Example: key a holds X, Y, Z and key b
                // holds Y, Z; b is the shortest, Y and Z both appear in a, and the result is Y, Z.
                if( !isChoicePresent )
                    if( d.contains( choices[i] ) )
                        d.remove( choices[i] );
            }
        }

        com.ralnoro.analytics.eminer.controls.Choice[] c =
            new com.ralnoro.analytics.eminer.controls.Choice[d.size()];
        for( int i = 0; i < d.size(); i++ ) {
            c[i] = d.get( i );
        }
        return c;

    }
}
