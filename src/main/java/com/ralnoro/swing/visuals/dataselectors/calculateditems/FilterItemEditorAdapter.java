package com.ralnoro.swing.visuals.dataselectors.calculateditems;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.swing.dataselectors.editors.FilterItemEditorInterface;
import com.ralnoro.swing.util.SASJavaHelp;

import java.awt.Dialog;
import java.awt.Frame;

public class FilterItemEditorAdapter extends BaseEditorAdapter implements FilterItemEditorInterface
{
    
	/**
	 * Prefix joined to resource keys, giving lookups such as "FilterItemEditorAdapter." with
	 * "Title.txt".
	 */
	public static String RB_KEY = "FilterItemEditorAdapter.";

	public FilterItemEditorAdapter(BusinessModel businessModel, SASJavaHelp javaHelp)
    {
        super(businessModel, javaHelp);
    }

    /**
     * Sets the expression to be edited.
     * @param expressionObject The expression object to be edited.
     */
    public void setFilterItemData(Object expressionObject)
    {
    	super.setExpression(expressionObject);
    }

    /**
     * Returns the edited expression.
     * @return The expression currently held by the editor.
     */
    public Object getFilterItemData()
    {
        return super.getExpression();
    }

    /**
     * Sets the expression type from the given filter item type.
     * Types 3 to 6 are used as is; any other value maps to type 2.
     * @param type the filter item type
     */
    public void setFilterItemType(int type)
    {
        // Types 3, 4, 5 and 6 pass through unchanged; any other value, including 0 and negatives,
        // becomes 2.
        int expressionType = 0;
        switch(type)
        {
        case 3:
            expressionType = 3;
            break;
        case 4:
            expressionType = 4;
            break;
        case 5:
            expressionType = 5;
            break;
            
        case 6:
            expressionType = 6;
            break;
        default:
            expressionType = 2;
            break;
        }
        setExpressionType(expressionType);
    }
	
	   /**
	    * Resolved once when the adapter is constructed, so later locale changes do not affect the
	    * title.
	    */
	   protected String m_labelTitle = RB.getStringResource( RB_KEY, "Title.txt");
	   
   /**
    * Defaults to true; layoutDialog reads it, so it must be set before the dialog is laid out to
    * take effect.
    */
   protected boolean _canChangeType = true;
   
   /**
    * Enable or disable the ability of the user to change the expression type.
    */
   public void setUserCanChangeType( boolean enable )
   {
      _canChangeType = enable;
   }
   
   /**
    * The title is set only when the editor dialog is an AWT Dialog; the type setting is applied
    * before the superclass layout runs.
    */
   protected void layoutDialog(Frame parent)
   {
     if(_editDialog instanceof Dialog)
     {
       ((Dialog)_editDialog).setTitle(m_labelTitle);
     }
     _editDialog.setTypeEnabled(_canChangeType);
     super.layoutDialog(parent);
   }
}
