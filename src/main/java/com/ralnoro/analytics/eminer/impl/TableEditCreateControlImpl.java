/*
 * Extends the table editor control with one extra text setting, useMakeImportSynonymMacro, and a
 * different renderer cell, and marks itself for the properties settings window through the marker
 * interface.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.List;

import org.w3c.dom.Element;

public class TableEditCreateControlImpl extends TableEditorControlImpl implements TableEditorControl, ShowInPropertiesSettingsWindow {  

	/**
	 * Stays "N" for controls built from XML, because only the DTO constructor reads it. In the DTO
	 * path the name is matched ignoring case, and the last matching pair wins.
	 */
	protected String _useMakeImportSynonymMacro = "N";
	protected static final String USEMAKEIMPORTSYNONYMMACRO_ATTR = "useMakeImportSynonymMacro";
	
	public TableEditCreateControlImpl(Element tableEditCreateElement) {
		super(tableEditCreateElement);

	}
	
	public TableEditCreateControlImpl(ControlDTO dto) {
		super(dto);

		List<NameValuePair> attrList = dto.getAttributes();
		for(NameValuePair nv : attrList) {
			String name = nv.getName();
			if (USEMAKEIMPORTSYNONYMMACRO_ATTR.equalsIgnoreCase(name)) {
				_useMakeImportSynonymMacro  = nv.getValue();
			}
		}
	}
	
	@Override
	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.tableeditcreate.TableEditCreateCell";
	}
	
	public String getUseMakeImportSynonymMacro() {
		return _useMakeImportSynonymMacro;
	}
	
}
