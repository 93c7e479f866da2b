/*
 * Represents a mining data source whose name and property map are filled in from incoming messages
 * rather than from setters. Property descriptors are loaded once per class from
 * DataSourceProperties.xml using three chained resource bundles for the client locale, and are
 * indexed by name in a static map. messageReceived accepts only PropertyChanged messages whose
 * source equals this object's id; it merges the payload into the property map, takes the name from
 * it when present, and notifies listeners. Deletion and duplication go through the owning project,
 * while several other accessors print a line and return a default such as null or -1.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.messaging.Message;
import com.ralnoro.analytics.eminer.messaging.MessageFilterSupport;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public final class MiningDataSourceImpl implements MiningDataSource, MessageFilterSupport {
  /**
   * getStatus in this class returns -1, which is none of these three codes.
   */
  public static final int AVAILABLE = 0;
  public static final int LOCKED = 1;
  public static final int OPEN = 2;
  private static PropertyDescriptor[] propertyDescriptors = Utility.loadPropertyDescriptors(MiningDataSource.class, "DataSourceProperties.xml", new ChainedResourceBundle(new ResourceBundle[] { ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.DataSource", ApplicationInfo.clientLocale), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", ApplicationInfo.clientLocale), ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle", ApplicationInfo.clientLocale) }));
  /**
   * Filled by the static block below from the descriptor array; if two descriptors share a name,
   * the later one in the array wins.
   */
  private static Map propertyDescriptorsMap = new HashMap();
  static {
    for (int i = 0; i < propertyDescriptors.length; i++)
      propertyDescriptorsMap.put(propertyDescriptors[i].getName(), propertyDescriptors[i]);
  }
  private PropertyChangeSupport _propertyChangeSupport;
  private boolean _deleted;
  private MiningProject _localProject;
  private String _name;
  /**
   * Holds every property merged from PropertyChanged payloads; getProperties hands out a copy of
   * it.
   */
  private Map _properties = new HashMap();
  private String _id;
  /**
   * The unescaped dots match any character, and the trailing .* allows any suffix, including none.
   */
  private static final Pattern MESSAGE_FILTER = Pattern.compile("EnterpriseMiner.MiningDataSource.*");

  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    this._propertyChangeSupport.addPropertyChangeListener(listener);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    this._propertyChangeSupport.removePropertyChangeListener(listener);
  }

  @Override
  public void delete()
    throws ApplicationException, PlatformException
  {
    // The project removes the source first; if that call throws, _deleted stays false.
    this._localProject.delete(this);
    this._deleted = true;
  }

  @Override
  public MiningDataSource duplicate() throws ApplicationException, PlatformException
  {
    return duplicate(null);
  }

  @Override
  public MiningDataSource duplicate(String newName)
    throws ApplicationException, PlatformException
  {
    // duplicate() passes null here, so the resulting name is decided by the project.
    return this._localProject.duplicate(this, newName);
  }

  @Override
  public String getName() {
    return this._name;
  }

  @Override
  public String getNotes() throws ApplicationException, PlatformException {
        System.out.println("Removed method : getNotes()");
        return null;
  }

  @Override
  public Map getProperties() {
    // A new map is returned so callers cannot add or remove entries in the stored map; the value
    // objects themselves are shared.
    Map map = new HashMap();
    map.putAll(this._properties);
    return map;
  }

  @Override
  public PropertyDescriptor getPropertyDescriptor(String propertyName) {
    return (PropertyDescriptor)propertyDescriptorsMap.get(propertyName);
  }

  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    // A fresh array is built on each call so callers cannot replace entries in the shared static
    // array; the descriptor objects are still shared.
    PropertyDescriptor[] descriptors = new PropertyDescriptor[propertyDescriptors.length];
    System.arraycopy(propertyDescriptors, 0, descriptors, 0, propertyDescriptors.length);
    return descriptors;
  }

  @Override
  public String getId() {
    return this._id;
  }

  @Override
  public int getStatus() throws ApplicationException, PlatformException
  {
        System.out.println("Removed method : getStatus");
        return -1;
  }

  @Override
  public VariablesModel getVariables()
    throws ApplicationException, PlatformException
  {
        System.out.println("Removed method : getVariables");
        return null;
  }

  @Override
  public void lock() throws ApplicationException, PlatformException {
        System.out.println("Removed method : lock");
  }

  @Override
  public void setName(String name) throws ApplicationException, PlatformException {
        System.out.println("Removed method : setName");
  }

  @Override
  public void setNotes(String notes) throws ApplicationException, PlatformException
  {
        System.out.println("Removed method : setNotes");
  }

  @Override
  public void setProperties(Map properties) throws ApplicationException, PlatformException
  {
    // Only the five known keys are carried over and any other key is ignored; if none is present,
    // the method returns early.
    Map changedProperties = new HashMap();
    if (properties.containsKey("Name")) {
      changedProperties.put("Name", properties.get("Name"));
    }
    if (properties.containsKey("Role")) {
      changedProperties.put("Role", properties.get("Role"));
    }
    if (properties.containsKey("Segment")) {
      changedProperties.put("Segment", properties.get("Segment"));
    }
    if (properties.containsKey("UseExternalData")) {
      changedProperties.put("UseExternalData", properties.get("UseExternalData"));
    }
    if (properties.containsKey("SamplingRate")) {
      Object samplingRate = properties.get("SamplingRate");
      // A SamplingRate that is not a String, such as a Double, is not copied into
      // changedProperties.
      if ((samplingRate instanceof String)) {
        // "." is the SAS notation for a missing value
        if (".".equals(samplingRate)) {
          samplingRate = new Double(Double.NaN);
        } else {
          try {
            // For example, "0.25" becomes 0.25, while "abc" raises NumberFormatException, which is
            // rethrown as IllegalArgumentException with the same message.
            samplingRate = new Double((String)samplingRate);
          }
          catch (NumberFormatException e) {
            throw new IllegalArgumentException(e.getMessage());
          }
        }
        changedProperties.put("SamplingRate", samplingRate);
      }
    }
    if (changedProperties.isEmpty()) {
      return;
    }
    System.out.println("Removed method : setProperties");
  }

  protected void setDeleted(boolean deleted) {
    this._deleted = deleted;
  }

  @Override
  public String toString() {
    try {
      // If both fields are null this yields "nullnull"; if either getter throws, Object's default
      // toString is used instead.
      return getName() + getId();
    }
    catch (Exception e)
    {
    }
    return super.toString();
  }

  @Override
  public boolean isDeleted()
  {
    return this._deleted;
  }

  @Override
  public void unlock()
    throws ApplicationException, PlatformException
  {
    System.out.println("Removed method : unlock");
  }

  @Override
  public MiningProject getProject() {
    return this._localProject;
  }

  @Override
  public Pattern getMessageFilter() {
    return MESSAGE_FILTER;
  }

  @Override
  public void refreshDataSourceProperties()
    throws ApplicationException, PlatformException
  {
    System.out.println("Removed method : refreshDataSourceProperties");
  }

  @Override
  public void messageReceived(Message message) {
    Object source = message.getSource();
    // Only messages whose source equals this id are handled; a null _id matches
    // no message.
    if (this._id == null || !this._id.equals(source)) {
      return;
    }
    String messageText = message.getMessage();
    // Other message texts from the matching source are ignored.
    if ("EnterpriseMiner.MiningDataSource.PropertyChanged".equals(messageText)) {
      Map payload = (Map)message.getPayload();
      // Payload entries overwrite existing keys, and the payload must be a Map or the cast throws
      // ClassCastException.
      this._properties.putAll(payload);
      if (payload.containsKey("Name")) {
        // The Name value must be a String, or the cast throws.
        this._name = ((String)payload.get("Name"));
      }
      // The event carries no property name and no old or new value, so listeners learn only that
      // something changed and must re-read the properties.
      this._propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, null, null, null));
    }
  }
}
