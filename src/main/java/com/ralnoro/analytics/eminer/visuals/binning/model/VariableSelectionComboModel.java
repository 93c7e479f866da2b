/*
 * Swing combo box model filled with strings from a list, a set or an array, in that source's
 * iteration order. DefaultComboBoxModel.addElement makes the first non-null item added the
 * selected one. A separate default selected item can be stored and read back.
 */
package com.ralnoro.analytics.eminer.visuals.binning.model;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

/**
 * Creates variable list model for combo boxes. The list is a single selection single choice type.
 * 
 */
public class VariableSelectionComboModel extends DefaultComboBoxModel
{
    /**
     * Unique class identification number
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only stored and returned by its accessors; setting it does not change the model's current
     * selection.
     */
    private String defaultSelectedItem;

    public VariableSelectionComboModel(List<String> VariableList)
    {
        addElements(VariableList);
    }

    /**
     * Items follow the set's own iteration order, which for a HashSet is neither sorted nor
     * insertion order.
     */
    public VariableSelectionComboModel(Set<String> varSet)
    {
        Iterator<String> it = varSet.iterator();
        while (it.hasNext())
        {
            String item = it.next();
            addElement(item);
        }
    }

    public VariableSelectionComboModel(String[] items)
    {
        for (String item : items)
        {
            addElement(item);
        }
    }

    /**
     * Appends after any existing elements without removing duplicates, so adding the same name
     * twice lists it twice.
     */
    public void addElements(List<String> items)
    {
        for (int i = 0; i < items.size(); i++)
        {
            String obj = items.get(i);
            this.addElement(obj);
        }
    }

    public String getDefaultSelectedItem()
    {
        return defaultSelectedItem;
    }

    public void setDefaultSelectedItem(String defaultSelectedItem)
    {
        this.defaultSelectedItem = defaultSelectedItem;
    }



}
