/*
 * Editor for boolean columns: a combo-box cell with exactly two choices, built from the codes "Y"
 * and "N" with yes and no label texts.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;

public class BooleanCell extends ComboBoxCell	{

	public BooleanCell(TableEditor t, TableEditorModel cm, ColumnDescriptor type)	{
		super(t, cm, type);
		m_choices = new Choice[2];
		m_choices[0] = new ChoiceImpl("Y", RB.getString("properties.common.boolean.yes.txt"), true);
		m_choices[1] = new ChoiceImpl("N", RB.getString("properties.common.boolean.no.txt"), true);
	}	
}
