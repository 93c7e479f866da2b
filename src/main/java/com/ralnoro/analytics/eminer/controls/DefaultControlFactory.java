/*
 * Turns a control description into one of the concrete control implementations. Both newControl
 * methods match a type name against the same fixed set of names and pass the source on to the
 * matching class's constructor. The Element form reads the name from the first element inside a
 * Control element, and the DTO form reads it from getName. Adding a control type means adding a
 * constant and a branch to both methods.
 */
package com.ralnoro.analytics.eminer.controls;

import com.ralnoro.analytics.eminer.impl.ChoiceListControlImpl;
import com.ralnoro.analytics.eminer.impl.CustomControlImpl;
import com.ralnoro.analytics.eminer.impl.DialogControlImpl;
import com.ralnoro.analytics.eminer.impl.DynamicChoiceListControlImpl;
import com.ralnoro.analytics.eminer.impl.FileDialogControlImpl;
import com.ralnoro.analytics.eminer.impl.FileTransferControlImpl;
import com.ralnoro.analytics.eminer.impl.MultiChoiceControlImpl;
import com.ralnoro.analytics.eminer.impl.RangeControlImpl;
import com.ralnoro.analytics.eminer.impl.SASDateIntervalControlImpl;
import com.ralnoro.analytics.eminer.impl.SASTableControlImpl;
import com.ralnoro.analytics.eminer.impl.TableEditCreateControlImpl;
import com.ralnoro.analytics.eminer.impl.TableEditorControlImpl;
import com.ralnoro.analytics.eminer.impl.VariablesControlImpl;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

public class DefaultControlFactory implements ControlFactory {

	/**
	 * Each constant is matched exactly and case-sensitively, both as a child element name and as a
	 * DTO name.
	 */
	private static final String CHOICELIST_ELEM = "ChoiceList";
	private static final String CUSTOM_ELEM = "Custom";
	private static final String RANGE_ELEM = "Range";
	private static final String DIALOG_ELEM = "Dialog";
	private static final String SASTABLE_ELEM = "SASTable";
	private static final String VARIABLES_ELEM = "Variables";
	private static final String CONTROL_ELEM = "Control";
	private static final String TABLE_EDITOR_ELEM = "TableEditor";
	private static final String TABLE_EDIT_CREATE_ELEM = "TableEditCreate";
	private static final String DYNAMIC_CHOICE_LIST = "DynamicChoiceList";
	private static final String MULTICHOICE_ELEM = "MultiChoice";
	private static final String FILETRANSFER_ELEM = "FileTransfer";
	private static final String SASDATEINTERVAL_ELEM = "SASDateInterval";
	private static final String FILEDIALOG_ELEM = "FileDialog";

	public DefaultControlFactory() {
	}

	public Control newControl(Element element) {
		
		// Only the wrapper named "Control" is accepted; passing its inner type element directly is
		// rejected.
		if (!CONTROL_ELEM.equals(element.getNodeName())) {
			throw new IllegalArgumentException(
			  "element must be named 'Control'");
		}
		// The "*" query lists all descendant elements in document order, so item(0) is the first
		// child element: for <Control><Range/></Control> it is Range.
		Element controlTypeElem = (Element)element.getElementsByTagName("*").
		  item(0);

		if (null != controlTypeElem) {
			String elemName = controlTypeElem.getNodeName();
			if (CHOICELIST_ELEM.equals(elemName)) {
				// Each implementation receives the inner type element, not the Control wrapper.
				return new ChoiceListControlImpl(controlTypeElem);
			}
			else if (RANGE_ELEM.equals(elemName)) {
				return new RangeControlImpl(controlTypeElem);
			}
			else if (DIALOG_ELEM.equals(elemName)) {
				return new DialogControlImpl(controlTypeElem);
			}
			else if (SASTABLE_ELEM.equals(elemName)) {
				return new SASTableControlImpl(controlTypeElem);
			}
			else if (VARIABLES_ELEM.equals(elemName)) {
				return new VariablesControlImpl(controlTypeElem);
			}
			else if (CUSTOM_ELEM.equals(elemName)) {
				return new CustomControlImpl(controlTypeElem);
			}
			else if (TABLE_EDITOR_ELEM.equals(elemName)) {
				return new TableEditorControlImpl(controlTypeElem);
			}
			else if (DYNAMIC_CHOICE_LIST.equals(elemName)) {
				return new DynamicChoiceListControlImpl(controlTypeElem);
			}				
			else if (MULTICHOICE_ELEM.equals(elemName)) {
				return new MultiChoiceControlImpl(controlTypeElem);
			}
			else if (TABLE_EDIT_CREATE_ELEM.equals(elemName)) {
				return new TableEditCreateControlImpl(controlTypeElem);
			}
			else if (FILETRANSFER_ELEM.equals(elemName)) {
				return new FileTransferControlImpl(controlTypeElem);
			}
			else if (SASDATEINTERVAL_ELEM.equals(elemName)) {
				return new SASDateIntervalControlImpl(controlTypeElem);
			}			
			else if (FILEDIALOG_ELEM.equals(elemName)) {
				return new FileDialogControlImpl(controlTypeElem);
			}
			else {
				// The message carries the unmatched name, so a misspelt element such as "Ranges"
				// shows up in the error.
				throw new IllegalArgumentException(
				  "unknown control type :" + elemName);
			}
		}
		// Reached only when the Control element has no child element, because item(0) of an empty
		// list is null.
		return null;
	}

	/**
	 * Unlike the Element form, this never returns null: a missing type name falls through to the
	 * exception.
	 */
	public Control newControl(ControlDTO dto) {
		
		// A null name matches no constant and throws "unknown control type :null".
		String elemName = dto.getName();
		if (CHOICELIST_ELEM.equals(elemName)) {
			return new ChoiceListControlImpl(dto);
		}
		else if (RANGE_ELEM.equals(elemName)) {
			return new RangeControlImpl(dto);
		}
		else if (DIALOG_ELEM.equals(elemName)) {
			return new DialogControlImpl(dto);
		}
		else if (SASTABLE_ELEM.equals(elemName)) {
			return new SASTableControlImpl(dto);
		}
		else if (VARIABLES_ELEM.equals(elemName)) {
			return new VariablesControlImpl(dto);
		}
		else if (CUSTOM_ELEM.equals(elemName)) {
			return new CustomControlImpl(dto);
		}
		else if (TABLE_EDITOR_ELEM.equals(elemName)) {
			return new TableEditorControlImpl(dto);
		}
		else if (DYNAMIC_CHOICE_LIST.equals(elemName)) {
			return new DynamicChoiceListControlImpl(dto);
		}				
		else if (MULTICHOICE_ELEM.equals(elemName)) {
			return new MultiChoiceControlImpl(dto);
		}
		else if (TABLE_EDIT_CREATE_ELEM.equals(elemName)) {
			return new TableEditCreateControlImpl(dto);
		}
		else if (FILETRANSFER_ELEM.equals(elemName)) {
	            return new FileTransferControlImpl(dto);
	    }	
		else if (SASDATEINTERVAL_ELEM.equals(elemName)) {
            return new SASDateIntervalControlImpl(dto);
		}
		else if (FILEDIALOG_ELEM.equals(elemName)) {
            return new FileDialogControlImpl(dto);
		}
		else {
			throw new IllegalArgumentException(
			  	"unknown control type :" + elemName);
		}
	}	
}
