/*
 * Describes one table-editor column. On top of the name, display name and description handled by
 * ColumnInfo, it holds the value type, length, edit and missing-value flags, default value,
 * type-override column name, wrap and force-create flags, display width, ratio and an optional
 * editing control. Either constructor fills these fields once: from an XML column element, where
 * absent or unrecognized attributes fall back to defaults, or from a DTO, whose values are copied
 * as given. applyResource then localizes the text and hands the resolved bundle on to the control.
 */
package com.ralnoro.analytics.eminer.components.tableeditor;

import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.ControlFactory;
import com.ralnoro.analytics.eminer.controls.DefaultControlFactory;
import com.ralnoro.analytics.eminer.midtier.client.component.ColumnDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;
import com.ralnoro.analytics.eminer.util.EMUtilities;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ColumnDescriptor extends ColumnInfo
{

  static final long serialVersionUID = 7868309211293798492L;
  private String  _type;

  private int     _length;

  /**
   * Display width in the table, kept apart from _length; neither initializer reads it, so only
   * setDisplaySize changes it.
   */
  private int     _columnSize = 200;

  private boolean _editable   = true;

  private boolean _allowMissing = false;

  private Object  _defaultValue = "";

  private boolean _enabled    = true;

  private Control _control;
  
  private String _columnNameForType;
  
  private boolean _columnTypeOverride = false;
  
  private boolean _isWrap = false;
  
  private boolean _isForceCreate = false;

  private double _ratio = 1d;
  
  // xml attribute names
  private static final String TYPE_ATTR              = "type";

  private static final String LENGTH_ATTR            = "length";

  private static final String EDITABLE_ATTR          = "editable";

  private static final String ALLOWMISSING_ATTR      = "allowMissing";

  private static final String DEFAULT_ATTR           = "default";
  
  private static final String COLUMNNAMEFORTYPE_ATTR = "columnNameForType";
  
  private static final String WRAP_ATTR              = "wrap";
  
  private static final String FORCECREATE_ATTR       = "forceCreate";
  
  private static final String RATIO_ATTR             = "ratio";

  // Column types
  public static final String  TYPE_STR              = "String";

  public static final String  TYPE_INT              = "int";

  public static final String  TYPE_DOUBLE           = "double";
  
  public static final String  TYPE_BOOLEAN          = "boolean";
  
  public static final String  TYPE_SASDATETIME      = "SASdatetime";  

  private static final String CONTROL_ELEM          = "Control";

  private static final String Y                     = "Y";

  private static final String N                     = "N";
  
  public static final int DEFAULT_LENGTH_NUM   = 32;
  
  public static final int DEFAULT_LENGTH       = 200;
  
  public static final int DEFAULT_LENGTH_CHAR  = 50;

  private static Logger       logger                = Logger
                                                        .getLogger(ColumnDescriptor.class);

  /**
   * Bean constructor accepts node element as its argument.
   * 
   * @param columnElement
   */
  public ColumnDescriptor(Element columnElement)
  {
    // The superclass reads name, display name, description and resource first, and initialize then
    // reads the rest of the same element.
    super(columnElement);
    initialize(columnElement);
  }
  
  /**
   * Bean constructor accepts DTO as its argument.
   * 
   * @param dto
   */
  public ColumnDescriptor(ColumnDescriptorDTO dto)
  {
    super(dto);
    initialize(dto);
  }
  
  @Override
  public void applyResource(ResourceBundle rb)
  {
    // ColumnInfo sets the flag only after both text lookups succeed, so if one fails a later call
    // repeats the whole step, the control included.
    if (_resourceApplied) return;
    super.applyResource(rb);
    if (_control != null)
    {
      // Passes the bundle the superclass resolved, which may chain the column's own resource
      // bundle in front of rb, rather than rb itself.
      _control.applyResource(_resourceBundle);
    }
  }
  
  public String getType()
  {
    return _type;
  }

  /**
   * Initializes the members of this column descriptor from the column element.
   * If there's a control defined, this method instantiates the control and sets
   * it as new member.
   * 
   * @param columnElement
   */
  private void initialize(Element columnElement)
  {
    // Type
    //
    String columnType = columnElement.getAttribute(TYPE_ATTR);
    if (columnType == null)
    {
      columnType = TYPE_STR;
    } else if (columnType.equals(TYPE_INT) || columnType.equals(TYPE_DOUBLE) || columnType.equals(TYPE_BOOLEAN)
    		 || columnType.equals(TYPE_SASDATETIME))
    {
      // Only the four recognized type names are kept as given; any other value, compared
      // case-sensitively, makes this a String column.
      _type = columnType;
    } else
    {
      _type = TYPE_STR;
    }

    // Length
    //
    _length = DEFAULT_LENGTH;
    String lengthAttr = columnElement.getAttribute(LENGTH_ATTR);
    try
    {
      // The DOM returns an absent attribute as an empty string, which fails to parse like any
      // non-numeric text and leaves DEFAULT_LENGTH; for example "abc" gives 200 while "12" gives
      // 12.
      _length = Integer.parseInt(lengthAttr);
    } catch (NumberFormatException nfe)
    {
      _length = DEFAULT_LENGTH;
    }

    // editable
    String editableFlag = columnElement.getAttribute(EDITABLE_ATTR);
    // Only an explicit N or n turns editing off; any other value keeps the default true.
    if (N.equalsIgnoreCase(editableFlag))
    {
      _editable = false;
    }
    
    // allow missing
    String allowMissingFlag = columnElement.getAttribute(ALLOWMISSING_ATTR);
    // Only Y or y allows missing values, and this has to be read before the default value, which
    // depends on it.
    if (Y.equalsIgnoreCase(allowMissingFlag))
    {
      _allowMissing = true;
    }
    
    // add default
    String defaultValueStr = columnElement.getAttribute(DEFAULT_ATTR);
    // The default is chosen in order: a non-empty attribute wins, then "." when missing values are
    // allowed, then "0" for int and double columns, else the empty string; a double column with
    // allowMissing=Y and no default therefore gets ".", not "0".
    if (defaultValueStr != null && !defaultValueStr.equals(""))
    {
      _defaultValue = defaultValueStr;
    }
    else if (_allowMissing)
    {
      _defaultValue = ".";
    }
    else if (_type.equalsIgnoreCase(TYPE_INT) || _type.equalsIgnoreCase(TYPE_DOUBLE))
    {
      _defaultValue = "0";
    }
    else
    {
      _defaultValue = "";
    }
    
    String columnNameForTypeStr = columnElement.getAttribute(COLUMNNAMEFORTYPE_ATTR);
   
    // A non-empty columnNameForType sets the override flag; otherwise the name is stored as an
    // empty string, never null.
    if(EMUtilities.isNullOrEmptyString(columnNameForTypeStr)){
      _columnNameForType = "";
      _columnTypeOverride = false;
    }else{
      _columnNameForType = columnNameForTypeStr;
      _columnTypeOverride = true;
    }
    

    
    // Control
    //
    NodeList pdChildren = columnElement.getElementsByTagName(ColumnDescriptor.CONTROL_ELEM);
    // The search covers every descendant named Control, and only the first one in document order
    // is built.
    if (pdChildren != null && pdChildren.getLength() > 0)
    {      
      try
      {
         Element controlElem = (Element) pdChildren.item(0);        
         ControlFactory factory = new DefaultControlFactory();
         _control = factory.newControl(controlElem);
      }
      catch (Throwable t)
      {
          // Any failure while building the control is only logged, so _control stays null and the
          // column has no control.
          logger.error(t.getMessage());
      }            
    }
    
    //Check "wrap" attribute
    String wrapFlag = columnElement.getAttribute(WRAP_ATTR);
    // Like allowMissing, wrap and forceCreate are set only by Y or y and otherwise stay false.
    if(Y.equalsIgnoreCase(wrapFlag)){
      _isWrap = true;
    }
    
    //check "forceCreate" attribute
    String forceCreate = columnElement.getAttribute(FORCECREATE_ATTR);
    if (Y.equalsIgnoreCase(forceCreate)){
      _isForceCreate = true;
    }
  }
  
  /**
   * Initializes the members of this column descriptor from the DTO. If there's
   * a control defined, this method instantiates the control and sets it as new
   * member.
   * 
   * @param dto
   */
  private void initialize(ColumnDescriptorDTO dto){
    // The DTO path applies no fallbacks: type, length and default value are taken as the DTO holds
    // them. It is also the only path that sets the ratio.
    _type = dto.getType();

    _length = dto.getLength();

    _editable = dto.isEditable();

    _allowMissing = dto.isAllowMissing();
    
    _defaultValue = dto.getDefaultValue();
    
    //Check "wrap" attribute
    _isWrap = dto.isWrap();
    
    //check "forceCreate" attribute
    _isForceCreate = dto.isForceCreate();
    
    _ratio = dto.getRatio();
    
    if(EMUtilities.isNullOrEmptyString(dto.getColumnNameForType())){
      _columnNameForType = "";
      _columnTypeOverride = false;
    }else{
      _columnNameForType = dto.getColumnNameForType();
      _columnTypeOverride = true;
    }

    ControlDTO controlDto = dto.getControl();
    // Unlike the element path, an exception from newControl here is not caught and leaves the
    // constructor.
    if(controlDto != null){
       ControlFactory factory = new DefaultControlFactory();
       _control = factory.newControl(controlDto);
    }
  }

  /** Checks if missing value is allowed */
  public boolean isMissingValueAllowed()
  {
    if (_allowMissing) return true;
    return false;
  }
  
  public int getLength()
  {
    return _length;
  }

  public Object getDefaultValue()
  {
    return _defaultValue;
  }

  public Control getControl()
  {
    return _control;
  }

  public boolean isEditAllowed()
  {
    // Editing needs both the configured flag and the runtime enabled state, so setEnabled(false)
    // blocks edits even on an editable column.
    return _editable && _enabled;
  }

  public boolean isEditable()
  {
    return _editable;
  }

  public void setEnabled(boolean enabled)
  {
    _enabled = enabled;
  }

  public String toString()
  {
    return "name=" + getName() + ", type=" + _type + ", resourceName="
        + getResourceName();

  }

  public void setDisplayName(String displayName)
  {
    // A null or empty name is ignored, keeping the earlier display name.
    if (!EMUtilities.isNullOrEmptyString(displayName))
    {
      _displayName = displayName;
    }
  }

  public void setDisplaySize(int size)
  {
    _columnSize = size;
  }

  public int getDisplaySize()
  {
    return _columnSize;
  }

  public void setLength(int size)
  {
    _length = size;
  }
  
  public String getColumnNameForType(){
    return _columnNameForType;
  }

  public boolean isColumnTypeOverride(){
    return _columnTypeOverride;
  }
  
  public boolean isWrap(){
    return _isWrap;
  }
  
  public boolean isForceCreate(){
    return _isForceCreate;
  }
  
  public double getRatio() {
    return _ratio;
  }

  public void setRatio(double _ratio) {
    this._ratio = _ratio;
  }
  
}
