/*
 * Keeps an IOMProperty in step with the metadata object it belongs to, answering the delete, read
 * and write events raised for it. Each handler switches on the property's metadata type. Type 0
 * works on the parent's list of Property objects, type 1 calls a get or set method whose name is
 * built from the property name, and type 2 reads or edits the association list whose accessor is
 * named after the association. Remote failures go to Workspace, and metadata exceptions are shown
 * to the user through MessageUtil.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

/**
 * This class is the default implementation of the persisted property event listener
 */
public class DefaultPropertyListener implements IOMProperty.PersistedPropertyEventListener
{
	/**
	 * Only type 0 properties are handled, and other types fall through the switch untouched. The
	 * Property is deleted from the parent's object store when it was created through the
	 * IOMProperty or is not a new object. An unsaved new object is skipped by the store delete. In
	 * both cases removePropertyFromStore then runs.
	 */
	public void deleteProperty(IOMProperty.PersistedPropertyEvent evt)
	{
		try
		{
			IOMProperty iomProp = evt.getProperty();
			switch (iomProp.getMetadataPropertyType())
			{
				case 0:
					Property realProp = iomProp.getProperty();
					if (realProp != null)
					{
						if (iomProp.hasBeenCreated() || !realProp.isNewObject())
						{
							iomProp.getParentObject().getObjectStore().deleteObject(realProp);
						}
						iomProp.removePropertyFromStore();
					}
					break;
			}
		}
		catch (java.rmi.RemoteException re)
		{
			Workspace.handleRemoteException(re);
		}
	}

	/**
	 * Fills the IOMProperty from the parent object's current state. Reflection and class-loading
	 * failures are caught with no message, so the property keeps whatever value it had before.
	 */
	public void readProperty(IOMProperty.PersistedPropertyEvent evt)
	{
		IOMProperty iomProp = evt.getProperty();
		Root parent = (Root)iomProp.getParentObject();
		try
		{
			String strMethod = null;	
			Method method;	
			switch (iomProp.getMetadataPropertyType())
			{
				case 0:
					// Matching is by exact, case-sensitive property name, and the loop stops at
					// the first match. When no entry matches and the IOMProperty has not created
					// one yet, createNewProperty makes a fresh Property instead.
					AssociationList propList = parent.getProperties(true);
					boolean found = false;
					for (int i = 0; i < propList.size() && !found; i++)
					{
						Property prop = (Property)propList.get(i);
						if (iomProp.getPropertyName().equals(prop.getPropertyName()))
						{
							iomProp.setProperty(prop);
							found = true;
						}
					}
					if (!found && !iomProp.hasBeenCreated())
					{
						iomProp.createNewProperty();
					} 					
					break;
					
				case 1:
					// Only visible, enabled properties are read. The getter takes no arguments and
					// is named "get" plus the property name, so a property named Description calls
					// getDescription().
					if (iomProp.isVisible() && iomProp.isEnabled())
					{
						strMethod = "get" + iomProp.getPropertyName();
						method = parent.getClass().getMethod(strMethod);
						Object value = null;
						if(null != method)
						{
						    value = method.invoke(parent);
						}
						boolean skip = false;
						// For view type 0, an Integer 0 or an empty string is treated as unset and
						// is not copied, so the IOMProperty keeps its own value. Any other value
						// is copied, and so is any value for other view types.
						if((null != value) &&
						   (0 == iomProp.m_viewType))
						{
						    if(value instanceof Integer)
						    {
						        Integer valInt = (Integer) value;
						        if(valInt.intValue() == 0)
						            skip = true;
						    }
						    if(value instanceof String)
						    {
						        String valStr = (String) value;
						        if(valStr.equals(""))
						            skip = true;
						    }
						}
						if(!skip)
						{
						    iomProp.setPropertyValue(method.invoke(parent));
						}
					}
					
					break;
					
				case 2:
					// Type 2 reads the association list through a getter named "get" plus the
					// association name. A null list leaves the property unchanged.
					AssociationProperty assocProp = (AssociationProperty) iomProp.getMetadataProperty();
					strMethod = "get" + assocProp.getAssociationName();
					method = parent.getClass().getMethod(strMethod);
					AssociationList objList = null;
					if(null != method)
					{
					    objList = (AssociationList) method.invoke(parent);
					}
					
					if (objList != null)
					{
						// The implementation class name comes from the metadata type, e.g. type
						// "Column" loads com.ralnoro.metadata.remote.impl.ColumnImpl; an unknown type
						// throws ClassNotFoundException, which is swallowed.
						Class metaType = Class.forName("com.ralnoro.metadata.remote.impl." + assocProp.getMetadataType() + "Impl");
						
						for (int i = 0; i < objList.size(); i++)
						{
							// The test is exact class equality rather than instanceof, so a
							// subclass of the implementation class does not match.
							if (objList.get(i).getClass().equals(metaType))
							{
								iomProp.setPropertyValue(objList.get(i));
								break;	//no more than one display property
							}
						}
					} 
					break;	
			}			
		}
		catch (MdException ex)
		{
			MessageUtil.displayMetadataExceptionMessage(ex,"Accessing");
		}
		catch (java.rmi.RemoteException re)
		{
			Workspace.handleRemoteException(re);
		}
		catch (SecurityException ex) {}
		catch (NoSuchMethodException ex) {}
		catch (IllegalArgumentException ex) {}
		catch (IllegalAccessException ex) {}
		catch (InvocationTargetException ex) {}
		catch (ClassNotFoundException ex) {}
	}

	/**
	 * Pushes the IOMProperty's value back onto the parent object. Unlike readProperty, a missing
	 * accessor or a failed reflective call is reported to the user.
	 */
	public void writeProperty(IOMProperty.PersistedPropertyEvent evt)
	{
		IOMProperty iomProp = evt.getProperty();
		Root parent = (Root)iomProp.getParentObject();
		Object propObj;
		boolean found = false;
		try
		{
			String strMethod;
			Method method;
			switch (iomProp.getMetadataPropertyType())
			{
				case 0:
					// Null entries are skipped. The matching entry is replaced by the
					// IOMProperty's Property only when the two default values differ ignoring
					// case. When nothing matches, the Property is appended, and it is recreated
					// first if it had been deleted. The list is then written back through
					// setProperties.
					AssociationList propList = parent.getProperties(false);
					for (int i = 0; i < propList.size() && !found; i++)
					{
						Property prop = (Property)propList.get(i);
						if (prop != null && iomProp.getPropertyName().equals(prop.getPropertyName()))	//Might have deleted the property
						{
							found = true;
							// if default value is different than property value,
							// we need to set the default value property to the value
							// which is contained in the current Property instance.
							if(!prop.getDefaultValue().equalsIgnoreCase(iomProp.getProperty().getDefaultValue()))
								propList.set(i, iomProp.getProperty());
						}
					}
					if (!found)
					{
						if(iomProp.hasBeenDeleted())	//we need to reset the Property object.
						{
							iomProp.createNewProperty();
						}

						propList.add(iomProp.getProperty());
					}
					parent.setProperties(propList);
					break;
					
				case 1:
					strMethod = "set" + iomProp.getPropertyName();
					String getMethod = "get" + iomProp.getPropertyName();
					
					//get the current value first
					method = parent.getClass().getMethod(getMethod);
					Object value = method.invoke(parent);	

					Object currValue = iomProp.getDataValue();
					// The setter is only called when the string forms differ ignoring case, so a
					// change of case alone is not written; a null on one side only counts as a change.
					if ((currValue == null) ? (value != null)
					    : (value == null || !currValue.toString().equalsIgnoreCase(value.toString())))
					{
						// The setter is looked up with a single String parameter. By reflection
						// rules, a data value of any other non-null type raises
						// IllegalArgumentException, which is reported below.
						method = parent.getClass().getMethod(strMethod, String.class);
						method.invoke(parent, iomProp.getDataValue());
					}
					break;
					
				case 2:
					AssociationProperty assocProp = (AssociationProperty) iomProp.getMetadataProperty();
					String strGetMethod = "get" + assocProp.getAssociationName();
					String strSetMethod = "set" + assocProp.getAssociationName();
					method = parent.getClass().getMethod(strGetMethod);
					AssociationList objList = (AssociationList) method.invoke(parent);
					Class metaType = Class.forName("com.ralnoro.metadata.remote.impl." + assocProp.getMetadataType() + "Impl");
					// The data value may be a single object or an Object array. A null value
					// returns at once without touching the association list.
					propObj = iomProp.getDataValue();
					if(propObj == null)
						return;
					Object[] newItems;
					if(propObj instanceof Object[])
					{
						newItems = (Object[])propObj;
					}
					else
					{
						newItems = new Object[] {propObj};
					}
					String noneString = IOMProperty.getDisplayString(1,
								"Server.Common.Property.Value.None.xmlKey.txt");
					
					for (int i = 0; i < newItems.length; ++i)
					{
						Object newItem = newItems[i];
					    if(null == newItem)
					    {
					        continue;
					    }
					    
						// An item whose class equals the implementation class is looked up by id
						// in the current list. When the association allows at most one item, an
						// entry of that class with a different id is removed as it is met. For
						// example, with maximum 1 and list [A], writing B removes A, then appends
						// B and calls the setter.
						if (newItem.getClass().equals(metaType))
						{
							found = false;
							for (int j = 0; j < objList.size() && !found; j++)
							{
								Root metaObj = (Root)objList.get(j);
								if(null == metaObj)
								{
								    continue;
								}
		
								if (metaObj.getId().equals(((Root)newItem).getId()))	//might have found it
								{
									found = true;
								}
								else if (assocProp.getMaximum() == 1)
								{
									if (metaObj.getClass().equals(metaType))	//might have to remove this one
									{
										objList.remove(metaObj);
									}
								}	
							}	

							if (!found)	//new item, we need to add the object to the list
							{
								objList.add(newItem);
								method = parent.getClass().getMethod(strSetMethod, new Class[]{AssociationList.class});
								method.invoke(parent, objList);
							}
						}
						else if (newItem.equals(noneString))	//user wants to remove the old object
						{
							method = parent.getClass().getMethod(strSetMethod, new Class[]{AssociationList.class});
							// The index only advances when nothing was removed, because a removal
							// shifts the later entries down by one.
							for (int k = 0; k < objList.size(); )
							{
								if (objList.get(k) != null && objList.get(k).getClass().equals(metaType))
								{
									objList.remove(k);
								}
								else
								{
									++k;
								}
							}									
							method.invoke(parent, objList);
						}
					}
					break;
			}		
		}
		catch (MdException ex)
		{
			MessageUtil.displayMetadataExceptionMessage(ex,"Accessing");
		}
		catch (java.rmi.RemoteException re)
		{
			Workspace.handleRemoteException(re);
		}
		catch (SecurityException ex) {}
		// A missing accessor or a failed call leaves the edit unsaved, so the user is told.
		catch (NoSuchMethodException ex) { MessageUtil.displayMetadataExceptionMessage(new MdException(ex), "Accessing"); }
		catch (IllegalArgumentException ex) { MessageUtil.displayMetadataExceptionMessage(new MdException(ex), "Accessing"); }
		catch (IllegalAccessException ex) { MessageUtil.displayMetadataExceptionMessage(new MdException(ex), "Accessing"); }
		catch (InvocationTargetException ex) { MessageUtil.displayMetadataExceptionMessage(new MdException(ex.getCause()), "Accessing"); }
		catch (ClassNotFoundException ex) {
		    ex.getCause();
		}

	}
}
