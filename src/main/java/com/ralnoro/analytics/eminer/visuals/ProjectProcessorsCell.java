/*
 * Text cell for a project's processor count that shows special counts as localized labels.
 * setValue turns -2 and -1 into the unlimited and hardware labels. getValue maps those labels to
 * Utility constants and parses any other text as an Integer.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;

import javax.swing.SwingConstants;

public class ProjectProcessorsCell extends TextCell
{

  public Object getValue()
  {
    // Text that is neither label nor a number makes getValue throw NumberFormatException.
    String text = tf.getText().trim();
    if(text.equals(RB.getString("properties.project.processors.unlimited.txt")))
      return Utility.MINUS_TWO;
    else if(text.equals(RB.getString("properties.project.processors.hardware.txt")))
      return Utility.MINUS_ONE;
    else      
      return new Integer(text);
  }

  public void setValue(Object value)
  {    
    // Starting at -1 means that null, an unparsable String or a non-Integer value displays the
    // hardware label.
    int noOfProcess=-1;
    String valueTxt=null;
    if(value!=null)
    {
      if (value instanceof String)
      {
        try
        {
          noOfProcess = Integer.parseInt((String)value);
        }
        catch (Throwable t)
        {          
        }        
      }
      else if(value instanceof Integer)
        noOfProcess = ((Integer)value).intValue();
      valueTxt = value.toString();
    }
    
    if(noOfProcess==-2)
      valueTxt = RB.getString("properties.project.processors.unlimited.txt");
    else if(noOfProcess==-1)
      valueTxt = RB.getString("properties.project.processors.hardware.txt");
    
    tf.setText(valueTxt);
    tf.setHorizontalAlignment(SwingConstants.LEFT);
  }
}
