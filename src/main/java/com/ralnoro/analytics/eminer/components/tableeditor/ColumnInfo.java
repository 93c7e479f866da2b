package com.ralnoro.analytics.eminer.components.tableeditor;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.midtier.client.component.ColumnInfoDTO;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.io.Serializable;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * Holds a column's name, display name, description and resource. The display name and description
 * start as keys and become text once applyResource succeeds.
 */
public class ColumnInfo implements Serializable
{

  static final long serialVersionUID = -3046805578449851956L;
  /** description of the column used for table tool tip */
  protected String _description;

  /** display name of the column */
  protected String _displayName;

  /** input attribute that maps to a column */
  protected String _name;

  protected String _propertyResourcePrefix;

  protected boolean _resourceApplied;

  /**
   * The bundle is not serialised, so it is null after deserialisation until applyResource runs
   * again.
   */
  protected transient ResourceBundle _resourceBundle;

  protected String _resourceName;

  /** The name Attribute */
  protected final static String NAME_ATTR = "name";

  /**
   * The name of the display name attribute.
   */
  private static final String DISPNAME_ATTR = "displayName";

  /**
   * The name of the description attribute.
   */
  private static final String DESC_ATTR = "description";

  /**
   * The name of the resource attribute.
   */
  private static final String RESOURCE_ATTR = "resource";

  /**
   * Bean constructor, accepts node element.
   * 
   * @param cinfoElement
   *          are passed with the bean tag.
   */
  public ColumnInfo(Element cinfoElement)
  {
    _name = cinfoElement.getAttribute(NAME_ATTR);
    if (_name != null)
    {
      _name = _name.trim();
    }
    _displayName = cinfoElement.getAttribute(DISPNAME_ATTR);
    // A blank display name falls back to the trimmed name.
    if (_displayName == null || _displayName.trim().equals(""))
    {
      _displayName = _name;
    }
    _description = cinfoElement.getAttribute(DESC_ATTR);
    // With DOM, a missing description comes back as an empty string, so this fallback applies only
    // when the value is null.
    if (_description == null)
    {
      _description = _displayName;
    }
    _resourceName = cinfoElement.getAttribute(RESOURCE_ATTR);
  }
  
  /**
   * Bean constructor, accepts ColumnInfoDTO object.
   * 
   * @param dto
   */
  public ColumnInfo(ColumnInfoDTO dto){
    _name = dto.getName();
    _displayName = dto.getDisplayName();
    _description = dto.getDescription();
    _resourceName = dto.getResourceName();
  }

  /**
   * Sets proper resource used for this column.
   * 
   * @param rb
   */
  public void applyResource(ResourceBundle rb)
  {
    // Set only after lookups succeed, so a failed lookup is tried again on the next call.
    if (_resourceApplied) return;
    if (_resourceName != null && _resourceName.trim().length() > 0)
    {
      try
      {
        ResourceBundle bundle = ResourceBundle.getBundle(_resourceName,
            ApplicationInfo.clientLocale);
        // Keys are looked up first in the column's own bundle, then in rb.
        _resourceBundle = new ChainedResourceBundle(new ResourceBundle[] {
            bundle, rb });
      } catch (Throwable t)
      {
        // If the bundle fails to load, _resourceBundle stays null. The NullPointerException that
        // follows is swallowed below, leaving the keys untranslated.
        t.printStackTrace();
      }
    } else
    {
      _resourceBundle = rb;
    }

    try
    {
      if (_displayName != null && _displayName.length() > 0)
      {
        _displayName = _resourceBundle.getString(_displayName);
      }
      // If either key is missing, getString throws, the keys stay as they are, and
      // _resourceApplied remains false.
      _description = _resourceBundle.getString(_description);
      _resourceApplied = true;
    } catch (Exception e)
    {
    }
  }

  public String getDescription()
  {
    return _description;
  }

  public String getDisplayName()
  {
    return _displayName;
  }

  public String getName()
  {
    return _name;
  }

  public String getPanelTitle()
  {
    return _displayName;
  }

  public String getResourceName()
  {
    return _resourceName;
  }
  
  public void setResourceName(String name){
    _resourceName = name;
  }
}
