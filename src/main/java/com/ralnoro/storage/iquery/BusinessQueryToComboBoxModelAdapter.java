package com.ralnoro.storage.iquery;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.storage.jdbc.JDBCAdapter;
import com.ralnoro.storage.jdbc.JDBCToComboBoxModelAdapter;

import java.sql.ResultSet;

import javax.swing.ComboBoxModel;

/**
 * Provides ComboBoxModel interface for a IQuery resultset.  
 * 
 * This extension of BusinessQueryToListModelAdapter delegates to a
 * JDBCToComboBoxModelAdapter and keeps track of the selected item.
 * 
 */
public class BusinessQueryToComboBoxModelAdapter extends BusinessQueryToListModelAdapter 
                                                 implements ComboBoxModel
{
    // selected combo box item
    protected Object selectedItem;
    
    /**
     * Constructor for BusinessQueryToComboBoxModelAdapter.
     */
    public BusinessQueryToComboBoxModelAdapter() 
	{
        this(null);
    }
    
	/**
	 * Constructor for BusinessQueryToComboBoxModelAdapter.
	 */
	public BusinessQueryToComboBoxModelAdapter(BusinessQuery businessQueryModel) 
	{
		super(businessQueryModel);
	}
    
    /**
	 * @see com.ralnoro.storage.iquery.BusinessQueryToListModelAdapter#createDelegateAdapter(ResultSet)
	 */
	protected JDBCAdapter createDelegateAdapter(ResultSet resulSet)
	{
		// remove listener from existing adapter
		if (delegateAdapter != null)
			delegateAdapter.removeListDataListener(this);
		
		// The old delegate is unhooked before replacement so events from a discarded result set do
		// not reach this adapter.
		delegateAdapter = new JDBCToComboBoxModelAdapter(resulSet);
		if (templateText != null)
			delegateAdapter.setTemplateText(templateText);
		
        // add as listener for list changes
		delegateAdapter.addListDataListener(this);
        
		return delegateAdapter;
	}
    
    /**
	 * @see javax.swing.ComboBoxModel#getSelectedItem()
     */
    public Object getSelectedItem()
    {
        // Flag used for designtime configuration
        if (designTime)
            return selectedItem;
        else
        { 
            // Outside design time the delegate holds the selection, so the query runs first and
            // the selectedItem field stays unused.
            init();
            return ((JDBCToComboBoxModelAdapter)delegateAdapter).getSelectedItem();
        }
    }
    
    /**
     * @see ComboBoxModel.setSelectedItem
     */
    public void setSelectedItem(Object anItem)
    {
        Object oldSelectedItem = getSelectedItem();
        // Items are compared by identity, so an equal but distinct object counts as a change and
        // fires an event.
        if (oldSelectedItem != anItem)
        {
            // Flag used for designtime configuration
            if (designTime)
                selectedItem = anItem;
            else
                ((JDBCToComboBoxModelAdapter)delegateAdapter).setSelectedItem(anItem);
                
            spcs.firePropertyChange("selectedItem", oldSelectedItem, anItem);
        }
    }
}
