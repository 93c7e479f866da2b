package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyDescriptorLookup;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.messaging.MessageSubscriber;

import java.beans.PropertyChangeListener;
import java.util.Map;

/**
 * A data source whose status moves between available, locked and open, with property change
 * notification and message subscription.
 */
@SuppressWarnings("unused")
public interface MiningDataSource extends PropertiesBean, PropertyDescriptorLookup, PropertyChangeNotificationProvider,
	MessageSubscriber {

	//Status constants
	int AVAILABLE = 0;
	/**
	 * Status values returned by getStatus; lock applies only from AVAILABLE, and setName only when
	 * OPEN.
	 */
	int LOCKED = 1;
	int OPEN = 2;
	
	//Property names
	String ID = "Id",
		NAME = "Name",
		NOTES = "Notes";


	/**
	 * Adds a property change listener to the data source.
	 *
	 * @param l             Property change listener.
	 */
	void addPropertyChangeListener(PropertyChangeListener l);

	/**
	 * Removes a property change listener to the data source.
	 *
	 * @param l             Property change listener.
	 */
	void removePropertyChangeListener(PropertyChangeListener l);

	/**
	 * Deletes this object from its source.
	 *
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	void delete() throws ApplicationException, PlatformException;

	/**
	 * Duplicate this data source.
	 * The default name for the duplicate is <i>currentName</i> + "Copy",
	 * although this value may be overridden using the setName after the return
	 * of this method.
	 *
	 * @return MiningDataSource  A new data source.
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	MiningDataSource duplicate() throws ApplicationException, PlatformException;

	/**
	 * Duplicate this data source.
	 *
	 * @param name The name of the duplicated data source.
	 * @return MiningDataSource  A new data source.
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	MiningDataSource duplicate(String name) throws ApplicationException, PlatformException;

	/**
	 * Gets the name of this data source.
	 *
	 * @return String  The name of this data source.
	 */
	String getName();

	/**
	 * Gets the notes describing this data source.
	 *
	 * @return String  The notes.
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	String getNotes() throws ApplicationException, PlatformException;

	/**
	 * Gets this data source's properties.
	 *
	 * @return  Map The data source properties.
	 */
	@SuppressWarnings("RedundantThrows")
	Map getProperties();

	/**
	 * Returns the project this data source belongs to.
	 */
	MiningProject getProject();

	/**
	 * Gets a property descriptor by property name.
	 *
	 * @param name  Property name.
	 * @return Property descriptor, or null if not found.
	 */
	PropertyDescriptor getPropertyDescriptor(String name);

	/**
	 * Gets property descriptors for this object.
	 *
	 * @return  Array of property descriptors.
	 */
	PropertyDescriptor[] getPropertyDescriptors();

	/**
	 * Gets the object's identifier. The identifier is the unique identifier of
	 * the object.
	 *
	 * @return  String  Object id.
	 */
	String getId();

	/**
	 * Gets the status of this data source..
	 *
	 * @return  int  An integer indication the status of the data source.
	 *          * Available - can be locked, deleted.
	 *          * Locked - can be unlocked, edited, promoted or deleted
	 *          * Opened - can be closed, edited, promoted or deleted
	 *          * Deleted - can be purged
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	int getStatus() throws ApplicationException, PlatformException;

	/**
	 * Gets the list of variables neccessary to perform a promotion of this data source.
	 *
	 * @return VariablesModel containing the variables needed.
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	VariablesModel getVariables() throws ApplicationException, PlatformException;

	/**
	 * Locks a data source.
	 * Only relevant if status is <code>AVAILABLE</code>.
	 *
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	void lock() throws ApplicationException, PlatformException;

	/**
	 * Sets the name of a data source.
	 * Only relevant if status is <code>OPEN</code>.
	 *
	 * @param name  The data source name.
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	void setName(String name) throws ApplicationException, PlatformException;

	/**
	 * Sets the notes describing this data source.
	 * Only relvant if this data source is in EDIT.
	 *
	 * @param notes The notes.
	 * @throws ApplicationException Exit exception indicating a problem with data or a process.
	 */
	void setNotes(String notes) throws ApplicationException, PlatformException;

	/**
	 * Sets the properties of this data source.
	 * Only relvant if this data source is in EDIT.
	 *
	 * @param properties  Map of new properties.
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	void setProperties(Map properties) throws ApplicationException, PlatformException;

	/**
	 * Indicates if a data source has been deleted.
	 *
	 * @return boolean  true if the data source has been deleted.
	 */
	boolean isDeleted();

	/**
	 * Unlocks a data source.
	 * Unlocks a data source and releases the lock on the resource.
	 *
	 * @throws ApplicationException Exception indicating a problem with data or a process.
	 */
	void unlock() throws ApplicationException, PlatformException;

	/**
	 * The data source on the server will be queried and this instance updated
	 * with the information found.
	 *
	 * @throws ApplicationException Exit exception indicating a problem with data or a process.
	 */
	void refreshDataSourceProperties() throws ApplicationException, PlatformException;
}
