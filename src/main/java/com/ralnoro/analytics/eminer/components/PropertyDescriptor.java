package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.ControlFactory;
import com.ralnoro.analytics.eminer.controls.DefaultControlFactory;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Class PropertyDescriptor describes a property that a component can be
 * customized with.
 */
public class PropertyDescriptor extends PropertyInfo
{

   /** serialization id. */
   static final long serialVersionUID = 7868309211293798492L;

   /** Logger object. */
   private final static Logger logger = Logger.getLogger(PropertyDescriptor.class);

   /** Name of allow missing attribute. */
   private static final String ALLOWMISSING_ATTR = "allowMissing";

   /** Name of edit attribute. */
   private static final String EDIT_ATTR = "edit";

   /** Name of initial attribute. */
   private static final String INITIAL_ATTR = "initial";

   /** Name of required attribute. */
   private static final String REQUIRED_ATTR = "required";

   /** Name of update attribute. */
   private static final String UPDATE_ATTR = "update";
   
   /** Name of control option element. */
   private static final String CONTROL_OPTION = "Control";

   /** Name of control element. */
   private static final String CONTROL_ELEM = "Control";

   /** Name of type attribute. */
   private static final String TYPE_ATTR = "type";

   /** Name of writeImmediate attribute. */
   private static final String WRITEIMMEDIATE_ATTR = "writeImmediate";

   /** String type, the default */
   public static final String TYPE_STR = "String";

   /** The int type */
   public static final String TYPE_INT = "int";

   /** The double type */
   public static final String TYPE_DOUBLE = "double";

   /** The boolean type */
   public static final String TYPE_BOOLEAN = "boolean";

   /** The datetime type */
   public static final String TYPE_SASDATETIME = "SASdatetime";

   public static final String RULE_CLASS_ATTR = "ruleClass";

   /** "Y" string */
   private static final String Y = "Y";

   /** "N" string */
   private static final String N = "N";

   private boolean editAllowed = true;

   /** Determines if hidden. */
   public boolean hidden;

   /** The initial value. */
   private String initialValue;

   /** Defines if the property is enabled. */
   private boolean _enabled = true;

   private PropertyDescriptor parent;

   private boolean required = false;

   /** The type of this property descriptor. */
   public String type;

   private boolean updateAllowed = true;

   /**
    * flag to indicate whether a missing value is allowed
    */
   private boolean _allowMissing = false;

   /** flag to indicate whether this property changes are applied immediately */
   private boolean _writeImmediate = false;

   /** property control type */
   private Control _control;

   /**
    * the rule class
    */
   private String _ruleClass;

   /** Map of choices: each choice has a status(enabled or disabled ) */
   private HashMap _choice;

   private String selectedVariable;
   
   private boolean tobe = true;
   
   /**
    * Instantiates a new property descriptor.
    *
    * @param attributes the attributes
    * @param cinfo the component info
    */
   public PropertyDescriptor(Map attributes, ComponentInfo cinfo)
   {
      super(attributes, cinfo);

      // get type type
      String propertyType = null;
      // Any unrecognized type falls back to String, so a misspelled type silently becomes String.
      if (attributes.containsKey(TYPE_ATTR)) {         
         propertyType = (String) attributes.get(TYPE_ATTR);
      }
      if (propertyType == null) {
         propertyType = TYPE_STR;
      }
      // range check
      if (propertyType.equals(TYPE_INT)
         || propertyType.equals(TYPE_DOUBLE)
         || propertyType.equals(TYPE_BOOLEAN)
         || propertyType.equals(TYPE_SASDATETIME)) {
         type = propertyType;
      }
      // or default to string type
      else {
         type = TYPE_STR;
      }

      // get edit type
      String editFlag = null;
      if (attributes.containsKey(EDIT_ATTR)) {         
         editFlag = (String) attributes.get(EDIT_ATTR);
      } 
      // Only "N" (any case) disables editing, so absent or other values leave it enabled. The same
      // holds for the update flag.
      if (N.equalsIgnoreCase(editFlag)) {          
         editAllowed = false;
      }

      // get required flag
      String requiredFlag = null;
      if (attributes.containsKey(REQUIRED_ATTR)) {
         requiredFlag = (String) attributes.get(REQUIRED_ATTR);
      }
      
      String updateFlag = null;
      if (attributes.containsKey(UPDATE_ATTR)) {
         updateFlag = (String) attributes.get(UPDATE_ATTR);
      } 
      if (N.equalsIgnoreCase(updateFlag)) {
         updateAllowed = false;
      }
      
      // Only "Y" (any case) makes the property required.
      if (Y.equalsIgnoreCase(requiredFlag)) {
         required = true;
      }

      // get write immediate flag 
      if (attributes.containsKey(WRITEIMMEDIATE_ATTR)) {
         String writeImmediate = (String) attributes.get(WRITEIMMEDIATE_ATTR);
         if (Y.equalsIgnoreCase(writeImmediate)) {
            _writeImmediate = true;
         }
      }

      if (attributes.containsKey(CONTROL_OPTION)) {
         // This map key holds a Control object rather than a string attribute.
         _control = (Control) attributes.get(CONTROL_OPTION);
      }
      
   }

   /**
    * Creates a new PropertyDescriptor based on xml.
    *
    * @param descriptorElement the descriptor element
    */
   public PropertyDescriptor(Element descriptorElement)
   {
      super(descriptorElement);

      initialize(descriptorElement);
   }

   /**
    * Creates a new PropertyDescriptor based on xml and associated with given
    * componentInfo
    *
    * @param descriptorElement the descriptor element
    * @param cinfo the componentInfo associated with this descriptor
    */
   public PropertyDescriptor(Element descriptorElement,  ComponentInfo cinfo)
   {
      super(descriptorElement, cinfo);

      initialize(descriptorElement);
   }

   /**
    * Creates a PropertyDescriptor from a PropertyDescriptorDTO.
    */
   public PropertyDescriptor(PropertyDescriptorDTO dto) {
      
      super(dto);

      // The DTO type is taken as is, without the range check the other constructors apply.
      this.type = dto.getType();
      
      // A null enable value keeps the default of true. Unboxing it would throw.
      if ( dto.isEnable() != null ) {

         this._enabled = dto.isEnable();         
      }
      
      this.editAllowed = dto.isEditAllowed();
      this.updateAllowed = dto.isUpdateAllowed();
      this.required = dto.isRequired();
      this._writeImmediate = dto.isWriteImmediate();
      
      this.initialValue = dto.getInitialValue();
      
      this._ruleClass = dto.getRuleClass();
      
      ControlFactory factory = new DefaultControlFactory();
      if ( dto.getControl() != null ) {
         this._control = factory.newControl(dto.getControl());
      }
   
   }
   
   /** 
    * Applies properties settings using resource.
    * 
    * @param rb the resource
    */
   public void applyResource(ResourceBundle rb)
   {
      // Runs once per instance. The control is localized with the bundle the superclass kept.
      if(resourceApplied) {
         return;
      }

      super.applyResource(rb);

      if (_control != null) {
         _control.applyResource(resourceBundle);
      }
   }

   /**
    * Sets the parent.
    *
    * @param parent the new parent
    */
   public void setParent(PropertyDescriptor parent)
   {
      this.parent = parent;
   }

   /**
    * Gets the displayName.
    */
   public String getDisplayName()
   {
      // Unset names are inherited from the parent chain. Resource names work the same way.
      if (displayName != null) {
         return displayName;
      }
      else if (parent != null) {
         return parent.getDisplayName();
      }
      else {
         return null;
      }
   }

   /**
    * Sets the display name.
    * @param name
    */
   public void setDisplayName(String name)
   {
      displayName = name;
   }
   
   public String getInitialValue() {
      return initialValue;
   }

   /**
    * Sets the initial value for this property.
    * 
    * @param initial
    *        The initial value. It's conversion to string is used.
    */
   public void setInitialValue(Object initial)
   {
      if(initial != null)
         this.initialValue = initial.toString();
   }

   public String getResourceName()
   {
      if (resourceName != null) {
         return resourceName;
      }
      else if (parent != null) {
         return parent.getResourceName();
      }
      else {
         return null;
      }
   }

   public String getType()
   {
      return type;
   }

   /**
    * @see Object#toString()
    */
   public String toString()
   {

      StringBuffer buf = new StringBuffer();

      buf.append("name=").append(getName());
      buf.append(", type=").append(type);
      buf.append(", resourceName=").append(getResourceName());

      return buf.toString();
   }

   /**
    * Sets the resource name of the property descriptor.
    * @param resourceName
    */
   public void setResourceName(String resourceName)
   {
      this.resourceName = resourceName;
   }

   /**
    * Initializes the pd from XML.
    */
   private void initialize(Element descriptorElement)
   {

      // Get the type attribute
      String propertyType = descriptorElement.getAttribute(TYPE_ATTR);
      // getAttribute returns "" rather than null for an absent attribute, so that case reaches the
      // final branch and still becomes String.
      if (propertyType == null) {
         propertyType = TYPE_STR;
      }
      // range check
      else if (propertyType.equals(TYPE_INT)
         || propertyType.equals(TYPE_DOUBLE)
         || propertyType.equals(TYPE_BOOLEAN)
         || propertyType.equals(TYPE_SASDATETIME)) {

         type = propertyType;
      }
      // or default to string type
      else {
         type = TYPE_STR;
      }

      
      // An absent attribute gives "", which the missing-value checks treat as missing for String
      // properties.
      initialValue = descriptorElement.getAttribute(INITIAL_ATTR);
      
      _ruleClass = descriptorElement.getAttribute(RULE_CLASS_ATTR);

      String editFlag = descriptorElement.getAttribute(EDIT_ATTR);
      if (N.equalsIgnoreCase(editFlag)) {
         editAllowed = false;
      }
      
      String updateFlag = descriptorElement.getAttribute(UPDATE_ATTR); 
      if (N.equalsIgnoreCase(updateFlag)) {
         updateAllowed = false;
      }

      String reqFlag =
         descriptorElement.getAttribute(REQUIRED_ATTR);
      if (Y.equalsIgnoreCase(reqFlag)) {
         required = true;
      }

      String allowMissingFlag =
         descriptorElement.getAttribute(ALLOWMISSING_ATTR);
      if (Y.equalsIgnoreCase(allowMissingFlag)) {
         _allowMissing = true;
      }

      String writeImmediate = descriptorElement.getAttribute(WRITEIMMEDIATE_ATTR);
      if (Y.equalsIgnoreCase(writeImmediate)) {
         _writeImmediate = true;
      }

      NodeList pdChildren =
         descriptorElement.getElementsByTagName(CONTROL_ELEM);
      // Searches all descendants, not just direct children, and uses only the first Control found.
      if ((pdChildren != null) && pdChildren.getLength() > 0) {

         try {
            // get first Control element
            Element controlElem = (Element) pdChildren.item(0);

            // get initialized control
            ControlFactory factory = new DefaultControlFactory();
            this._control = factory.newControl(controlElem);
           
         }
         catch (Throwable t) {
            // A control that fails to build is logged and left null, so construction still
            // succeeds.
            logger.error(t.getMessage());
         }
         
      }

   }

   /**
    * Does a missing value satisfy the property?
    */
   public boolean isMissingValueAllowed()
   {
      // A property that cannot be updated never accepts a missing value.
      if (!isUpdateAllowed()) {
         return false;
      }
      if (_allowMissing) {
         return true;
      }

      // For String, missing means null or empty. For other types, missing means null or ".".
      if (TYPE_STR.equals(type)) {
         return (initialValue == null) || (initialValue.length() == 0);
      }
      else {         
         return (initialValue == null) || (initialValue.equals("."));
      }
   }

   /**
    * Does a only a missing value satisfy the property?
    */
   public boolean isOnlyMissingValueAllowed()
   {
      // Same rule as isMissingValueAllowed but without the update check.
      if (_allowMissing) {
         return true;
      }

      if (TYPE_STR.equals(type)) {
         return (initialValue == null) || (initialValue.length() == 0);
      }
      else {         
         return (initialValue == null) || (initialValue.equals("."));
      }
   }

   public Control getControl() {
      return _control;
   }

   /**
    * @return Returns the editAllowed.
    */
   public boolean isEditAllowed()
   {
      // Disabling the property also turns off edit and update access.
      return (editAllowed && _enabled);
   }

   /**
    * @return Returns the required.
    */
   public boolean isRequired()
   {
      return required;
   }

   
   public boolean isUpdateAllowed() {
      return isEditAllowed() && updateAllowed; 
   }
   /**
    * @return Returns the writeImmediate.
    */
   public boolean isWriteImmediate()
   {
      return _writeImmediate;
   }
   /**
    * @return Returns the ruleClass.
    */
   public String getRuleClass()
   {
      return _ruleClass;
   }
   
   /**
    * @param enabled The enabled to set.
    */
   public void setEnabled(boolean enabled)
   {
      this._enabled = enabled;
   }

   /**
    * @return Returns the enabled.
    */
   public boolean isEnabled()
   {
      return _enabled;
   }
   
   /**
    * Sets the choice for this property.
    * 
    * @param choice
    *        The choice name.
    * @param isEnabled
    *        boolean whether choice is enabled or disabled.
    */
   public void setChoice(String choice, boolean isEnabled) {
      // The first call creates the map lazily. Later calls add new choices or overwrite the status
      // of existing ones.
      if(_choice == null) {
         _choice = new HashMap();
         _choice.put(choice, isEnabled);
         return;
      }
      else {
         // add choice if new choice
         if(!_choice.containsKey(choice)) {
            _choice.put(choice, isEnabled);
         }
         // for an existing choice, verify correct status
         else {
            boolean b = ((Boolean)_choice.get(choice)).booleanValue();
            if(b != isEnabled) {
               // replace
               _choice.remove(choice);
               _choice.put(choice, isEnabled);
            }
         }
      }
   }
   /**
    * Checks if  choice is present for this property.
    * 
    * @param choice
    *        The choice name.
    */
   public boolean isPresent(String choice) {
      HashMap map = getChoice();
      if(map.containsKey(choice)) {
         return true;
      }
      return false;
   }
   /**
    * Checks if  choice is enabled for this property.
    * 
    * @param choice
    *        The choice name.
    */
   public boolean isEnabled(String choice) {
      HashMap map = getChoice();
      if(map.containsKey(choice)) {
         // Assumes the stored value is a Boolean. A null value for the choice would throw when
         // unboxed.
         return ((Boolean)map.get(choice.toString())).booleanValue();
      }
      return false;
   }
   
   public HashMap getChoice() {
      if(_choice != null) {
         return _choice;
      }
      // Returns a fresh empty map when no choices exist, so entries added to it are not kept.
      return new HashMap();
   }

   
   /**
    * Sets the selectedVariable for this property.
    * @param selectedVariable
    */
   public void setSelectedVariable(String selectedVariable)
   {
      this.selectedVariable = selectedVariable;
   }
   /**
    * Gets the selectedVariable for this property.
    * @return the selectedVariable
    */
   public String getSelectedVariable()
   {
      return selectedVariable;
   }
}
