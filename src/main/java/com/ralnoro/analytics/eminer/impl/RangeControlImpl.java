/*
 * Holds the numeric lower and upper bounds of a range control and whether each bound is exclusive,
 * read either from a DOM element or from a control DTO's name-value attributes, and exposes them
 * through the RangeControl getters. Both constructors apply the same rules: a bound stays NaN
 * unless its text parses as a double, and a flag is set only by the value Y.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Implementation of RangeControl.
 */
public class RangeControlImpl extends ControlImpl implements RangeControl
{
	static private final long serialVersionUID = 2360286231503936365L;
    private static final Logger logger = Logger.getLogger(RangeControlImpl.class);

    private static final String MIN_ATTR = "min";
    private static final String MAX_ATTR = "max";
    private static final String EXCL_MIN_ATTR = "excludeMin";
    private static final String EXCL_MAX_ATTR = "excludeMax";

    private boolean _exclmax = false;
    private boolean _exclmin = false;
    /**
     * NaN marks a bound as absent; it stays NaN when the attribute is missing, is a single dot, or
     * cannot be parsed.
     */
    private double _max = Double.NaN;
    private double _min = Double.NaN;

    /**
     * Creates a new instance of RangeControlImpl.
     */
    public RangeControlImpl()
    {
    	
    }
    
    /**
     * Construct and initialize from DOM element.
     *
     * @param elem The DOM element.
     */
    public RangeControlImpl(Element elem)
    {
        if (elem.hasAttribute(MIN_ATTR))
        {
           String s = elem.getAttribute(MIN_ATTR);
           // A single dot is treated as no value, so min="." and no min attribute give the same
           // result.
           if (!s.equals("."))
           {
              try
              {
                 // parseDouble accepts surrounding whitespace and forms such as 1e3; for example
                 // min="0.5" gives 0.5, while min="abc" only logs a warning and keeps NaN.
                 _min = Double.parseDouble(s);
              }
              catch (NumberFormatException e)
              {
                 logger.warn(e.getMessage());
              }
           }
        }
        if (elem.hasAttribute(MAX_ATTR))
        {
           String s = elem.getAttribute(MAX_ATTR);
           if (!s.equals("."))
           {
              try
              {
                 _max = Double.parseDouble(s);
              }
              catch (NumberFormatException e)
              {
                 logger.warn(e.getMessage());
              }
           }
        }

        // Only Y or y sets a flag; a missing attribute reads as an empty string, so an absent
        // excludeMin and excludeMin="yes" both leave the bound inclusive.
        _exclmin = "Y".equalsIgnoreCase(elem.getAttribute(EXCL_MIN_ATTR));
        _exclmax = "Y".equalsIgnoreCase(elem.getAttribute(EXCL_MAX_ATTR));
    }
    
    /**
     * Construct and initialize from a control DTO.
     *
     * @param dto
     */
    public RangeControlImpl(ControlDTO dto){
     
        List<NameValuePair> attrList = dto.getAttributes();
        for(NameValuePair nv : attrList){
            // Attribute names match case-insensitively, and if a name repeats, each later parsable
            // value overwrites the earlier one.
            if (MIN_ATTR.equalsIgnoreCase(nv.getName())){
                String s = nv.getValue();
                if (!s.equals("."))
                {
                    try
                    {
                        _min = Double.parseDouble(s);
                    }
                    catch (NumberFormatException e)
                    {
                        logger.warn(e.getMessage());
                    }
                }
            }else if (MAX_ATTR.equalsIgnoreCase(nv.getName())){
                String s = nv.getValue();
                if (!s.equals("."))
                {
                    try
                    {
                        _max = Double.parseDouble(s);
                    }
                    catch (NumberFormatException e)
                    {
                        logger.warn(e.getMessage());
                    }
                }                
            }else if (EXCL_MIN_ATTR.equalsIgnoreCase(nv.getName())){
                _exclmin = "Y".equalsIgnoreCase(nv.getValue()); 
            }else if (EXCL_MAX_ATTR.equalsIgnoreCase(nv.getName())){
                _exclmax = "Y".equalsIgnoreCase(nv.getValue());
            }
        }
    }
    
    /**
     * @see com.ralnoro.analytics.eminer.controls.RangeControl#getMax()
     */
    @Override
    public double getMax()
    {
        // Returns NaN when no maximum was given; NaN compares unequal to every value, itself
        // included, so Double.isNaN is the way to detect it.
        return _max;
    }

    /**
     * @see com.ralnoro.analytics.eminer.controls.RangeControl#getMin()
     */
    @Override
    public double getMin()
    {
        return _min;
    }

    /**
     * @see com.ralnoro.analytics.eminer.controls.RangeControl#isMaxExcluded()
     */
    @Override
    public boolean isMaxExcluded()
    {
        return _exclmax;
    }

    /**
     * @see com.ralnoro.analytics.eminer.controls.RangeControl#isMinExcluded()
     */
    @Override
    public boolean isMinExcluded()
    {
        return _exclmin;
    }

    /**
     * @see com.ralnoro.analytics.eminer.controls.Control#getRendererClassName()
     */
    @Override
    public String getRendererClassName()
    {
        return "com.ralnoro.analytics.eminer.visuals.RangeCell"; 
    }
}
