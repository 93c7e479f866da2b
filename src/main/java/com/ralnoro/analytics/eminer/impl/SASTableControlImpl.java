/*
 * Holds the settings of a table-selection dialog control, read once at construction from either a
 * descriptor XML element or a ControlDTO's name-value attributes, and exposes them through getters
 * along with the renderer cell class name. The two constructors default differently. In the XML
 * path an absent showSystemLibraries or tableMustExist attribute counts as enabled, because
 * getAttribute yields an empty string that is not "N". The DTO path leaves any flag it does not
 * see at false.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.SASTableControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.List;

import org.w3c.dom.Element;

public class SASTableControlImpl  extends DialogControlImpl implements SASTableControl {
	
	private boolean _showSystemLibraries;
	private String _libraryExcludePattern;
	private boolean _tableMustExist;
	private boolean _noDataSpecified;
	private boolean _showOnlyLibraries;
	
	private static final String SHOW_SYS_LIB_ATTR = "showSystemLibraries";
	private static final String LIB_EXCL_PATTERN_ATTR = "libraryExcludePattern";
	private static final String TABLE_MUST_EXIST_ATTR = "tableMustExist";
	private static final String NODATA_SPECIFIED_ATTR = "noDataSpecified";
	private static final String SHOW_ONLY_LIB_ATTR = "showOnlyLibraries";
	
	public SASTableControlImpl(Element tableSelectionDescriptorElement) {
		super(tableSelectionDescriptorElement);
		
		_showSystemLibraries = ! "N".equals(tableSelectionDescriptorElement.getAttribute(SHOW_SYS_LIB_ATTR));
		_tableMustExist = ! "N".equals(tableSelectionDescriptorElement.getAttribute(TABLE_MUST_EXIST_ATTR));
		
		if (tableSelectionDescriptorElement.hasAttribute(LIB_EXCL_PATTERN_ATTR))
			_libraryExcludePattern = tableSelectionDescriptorElement.getAttribute(LIB_EXCL_PATTERN_ATTR);
		
		// noDataSpecified is true only for an exact "Y". showOnlyLibraries is not read on this
		// path, so it stays false for XML-built controls.
		if (tableSelectionDescriptorElement.hasAttribute(NODATA_SPECIFIED_ATTR)) {
			_noDataSpecified = "Y".equals(tableSelectionDescriptorElement.getAttribute(NODATA_SPECIFIED_ATTR));
		}
		
	}
	
	public SASTableControlImpl(ControlDTO dto ) {
		super(dto);
		List<NameValuePair> attrList = dto.getAttributes();
		for(NameValuePair nv : attrList) {
			// The system-library and show-only-library names are tested with endsWith, which is
			// case-sensitive and also accepts a pair name that is a suffix of the constant. Values
			// are compared ignoring case, and when a name repeats, the last pair wins.
			if (SHOW_SYS_LIB_ATTR.endsWith(nv.getName())) {
				_showSystemLibraries = ! "N".equalsIgnoreCase(nv.getValue());
			}
			else if (TABLE_MUST_EXIST_ATTR.equalsIgnoreCase(nv.getName())) {
				_tableMustExist = ! "N".equalsIgnoreCase(nv.getValue());
			}
			else if (LIB_EXCL_PATTERN_ATTR.equalsIgnoreCase(nv.getName())) {
				_libraryExcludePattern = nv.getValue();
			}
			else if (NODATA_SPECIFIED_ATTR.equalsIgnoreCase(nv.getName())) {
				_noDataSpecified = "Y".equalsIgnoreCase(nv.getValue());
			}
			else if (SHOW_ONLY_LIB_ATTR.endsWith(nv.getName())) {
				_showOnlyLibraries = ! "N".equalsIgnoreCase(nv.getValue());
			}
		}
	}		

	public boolean isShowSystemLibrariesEnabled() {
		return _showSystemLibraries;
	}
	
	public String getLibraryExcludePattern() {
		return _libraryExcludePattern;
	}
	
	public boolean isTableRequiredToExist() {
		return _tableMustExist;
	}

	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.SASTableSelectionCell";
	}

	public boolean isNoDataSpecified() {
		return _noDataSpecified;
	}

	public boolean isShowOnlyLibrariesEnabled()
	{
		return _showOnlyLibraries;
	}
	
	
}
