/*
 * Acts as the client-side handle for one data source in a mining project, passing edits, notes,
 * locking, copying and deletion to a remote service. It keeps a local map of string properties in
 * step with the server. That map is loaded once at construction, either by asking the service by
 * path or from an info record the caller already holds. It is later merged from setProperties
 * results, refresh replies and incoming messages whose source equals this object's id, and a merge
 * from a refresh or a message tells listeners through one event with a null property name. Every
 * service call needs a path, which is either passed to the first constructor or built lazily from
 * the name, id and owning project's path. Service exceptions are rewrapped as EMServerException.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.EMServerException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.messaging.Message;
import com.ralnoro.analytics.eminer.messaging.MessageFilterSupport;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Represents a mining data source.
 */
public final class MiningDataSourceWIPImpl implements MiningDataSource, MessageFilterSupport {

	Logger _logger = Logger.getLogger("com.ralnoro.analytics.eminer.impl.MiningDataSourceWIPImpl");

	/**
	 * Status codes returned by getStatus; AVAILABLE is the result whenever no server status object
	 * is present.
	 */
	public static final int AVAILABLE = 0;
	public static final int LOCKED = 1;
	public static final int OPEN = 2;

	private static PropertyDescriptor[] propertyDescriptors;

	static {
		// Runs once at class load and is shared by every instance; three bundles for the client
		// locale are combined for descriptor text, and a missing bundle makes
		// ResourceBundle.getBundle throw, which fails class initialisation.
		propertyDescriptors = Utility.loadPropertyDescriptors(MiningDataSource.class, "DataSourceProperties.xml",
																new ChainedResourceBundle(
																		new ResourceBundle[] { ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.DataSource", ApplicationInfo.clientLocale),
																								ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", ApplicationInfo.clientLocale),
																								ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle",
																														ApplicationInfo.clientLocale) }));
	}

	/**
	 * Name-to-descriptor index behind getPropertyDescriptor; if two descriptors share a name, the
	 * later one in the array wins.
	 */
	private static Map<String, PropertyDescriptor> propertyDescriptorsMap = new HashMap<String, PropertyDescriptor>();

	static {
		// Static initialisers run in textual order, so propertyDescriptors is already loaded when
		// this loop runs.
		for (PropertyDescriptor pd : propertyDescriptors)
			propertyDescriptorsMap.put(pd.getName(), pd);
	}

	private PropertyChangeSupport _propertyChangeSupport;
	private boolean _deleted;
	private MiningProject _localProject;
	private String _name;
	/**
	 * Local cache of string properties keyed by names such as "Id", "Name", "Role" and "Segment";
	 * getProperties hands out copies of it.
	 */
	private Map<String, String> _properties;
	private MiningDataSourceServiceInterface _service;
	/**
	 * Null when built from a MiningDataSourceInfo; getMiningDataSourcePath fills it on first use.
	 */
	private MiningDataSourcePath _miningDataSourcePath;
	private String _id;
	/**
	 * The dots are unescaped, so each one matches any single character; the pattern accepts any
	 * message name starting with that prefix.
	 */
	private static final Pattern MESSAGE_FILTER = Pattern.compile("EnterpriseMiner.MiningDataSource.*");

	/**
	 * Makes a remote call to fetch the properties, then reads id and name out of them; either is
	 * null if the server omitted the key.
	 */
	public MiningDataSourceWIPImpl(MiningDataSourcePath dsPath, MiningProject project, MiningDataSourceServiceInterface service) throws MiningDataSourceExceptionHolder {
		_localProject = project;
		_miningDataSourcePath = dsPath;
		_service = service;
		_properties = new HashMap<String, String>();

		com.ralnoro.analytics.eminer.midtier.client.common.Properties ps = _service.getProperties(_miningDataSourcePath);
		Utilities.convertPropertisFromWIP(_properties, ps);
		_id = _properties.get("Id");
		_name = _properties.get("Name");
		_propertyChangeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Makes no remote call; the path stays null until getMiningDataSourcePath derives it from the
	 * id, name and project.
	 */
	public MiningDataSourceWIPImpl(MiningDataSourceInfo dataSource, MiningProject project, MiningDataSourceServiceInterface service) throws ApplicationException, PlatformException {
		_localProject = project;
		_service = service;

		_properties = new HashMap<String, String>();

		_id = dataSource.getId();
		_name = dataSource.getName();
		Utilities.convertPropertisFromWIP(_properties, dataSource.getPropertyList());
		_propertyChangeSupport = new PropertyChangeSupport(this);
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Identity check so the same listener object is registered once; PropertyChangeSupport
		// alone accepts duplicates and would notify such a listener twice per event.
		PropertyChangeListener[] listeners = _propertyChangeSupport.getPropertyChangeListeners();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == listener)
				return;
		}
		_propertyChangeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		_propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * @see com.ralnoro.analytics.eminer.MiningDataSource#delete()
	 */
	@Override
	public void delete() throws EMServerException {

		try {
			// Server deletion comes first, then removal from the local project; _deleted becomes
			// true only if both succeed, so any wrapped exception leaves it false.
			_service.deleteDataSource(getMiningDataSourcePath());
			_localProject.delete(this);
		} catch (MiningDataSourceExceptionHolder e) {
			throw new EMServerException(e.getMiningDataSourceException().getExceptionMessage());
		} catch (ApplicationException e) {
			throw new EMServerException(e.getLocalizedMessage());
		} catch (PlatformException e) {
			throw new EMServerException(e.getLocalizedMessage());
		}
		_deleted = true;
	}

	/**
	 * @see com.ralnoro.analytics.eminer.MiningDataSource#duplicate()
	 */
	@Override
	public MiningDataSource duplicate() throws EMServerException {
		// A null new name is passed straight to the service copy call, which then picks the name.
		return duplicate(null);
	}

	/**
	 * @see com.ralnoro.analytics.eminer.MiningDataSource#duplicate(java.lang.String)
	 */
	@Override
	public MiningDataSource duplicate(String newname) throws EMServerException {
		try {
			// The service returns a list describing the copy, which the project turns into the new
			// data source object it hands back.
			MiningDataSourceInfoList dsList = _service.copyDataSource(getMiningDataSourcePath(), newname);
			MiningDataSource ds = _localProject.duplicate(dsList);
			return ds;
		} catch (MiningDataSourceExceptionHolder e) {
			throw new EMServerException(e.getMiningDataSourceException().getExceptionMessage());
		} catch (ApplicationException e) {
			throw new EMServerException(e.getLocalizedMessage());
		} catch (PlatformException e) {
			throw new EMServerException(e.getLocalizedMessage());
		}
	}

	/**
	 * @see com.ralnoro.analytics.eminer.MiningDataSource#getName()
	 */
	@Override
	public String getName() {
		return _name;
	}

	/**
	 * @see com.ralnoro.analytics.eminer.MiningDataSource#getNotes()
	 */
	@Override
	public String getNotes() throws EMServerException {
		try {
			return _service.getNotes(getMiningDataSourcePath());
		} catch (MiningDataSourceExceptionHolder e) {
			throw new EMServerException(e.getMessage());
		}
	}

	@Override
	public Map<String, String> getProperties() {
		// Returns a fresh copy, so callers cannot change the cache by editing the map.
		Map<String, String> properties = new HashMap<String, String>();
		properties.putAll(_properties);
		return properties;
	}

	@Override
	public PropertyDescriptor getPropertyDescriptor(String propertyName) {
		return propertyDescriptorsMap.get(propertyName);
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Copies the array so callers cannot reorder or replace the shared descriptors; the
		// descriptor objects themselves are still shared.
		PropertyDescriptor[] desc = new PropertyDescriptor[propertyDescriptors.length];
		System.arraycopy(propertyDescriptors, 0, desc, 0, propertyDescriptors.length);
		return desc;
	}

	@Override
	public String getId() {
		return _id;
	}

	@Override
	public int getStatus() throws EMServerException {

		EnterpriseMinerStatus status = null;
		_logger.info("need add data source status here");

		if (status == null) {
			return AVAILABLE;
		}
		return Integer.parseInt(status.getStatus());
	}

	@Override
	public VariablesModel getVariables() throws EMServerException {
		System.out.println("Donot support getVAriables");
		return null;
	}

	@Override
	public void lock() throws EMServerException {
		try {
			_service.lock(getMiningDataSourcePath());
		} catch (MiningDataSourceExceptionHolder e) {
			throw new EMServerException(e.getMessage());
		}
	}

	/**
	 * @see com.ralnoro.analytics.eminer.MiningDataSource#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) throws EMServerException {
		_name = name;
		try {
			_service.setName(getMiningDataSourcePath(), name);
			// The cached Name property is written only after the service accepts the new name.
			_properties.put("Name", name);
		} catch (MiningDataSourceExceptionHolder e) {
			throw new EMServerException(e.getMessage());
		}
	}

	/**
	 * @see com.ralnoro.analytics.eminer.MiningDataSource#setNotes(java.lang.String)
	 */
	@Override
	public void setNotes(String s) throws EMServerException {
		try {
			_service.setNotes(getMiningDataSourcePath(), s);
		} catch (MiningDataSourceExceptionHolder e) {
			throw new EMServerException(e.getMessage());
		}
	}

	@SuppressWarnings({
		"rawtypes"
	})
	@Override
	public void setProperties(Map properties) throws EMServerException {
		// Only Name, Role, Segment, UseExternalData and SamplingRate are forwarded; any other key
		// in the argument is ignored.
		Map<String, String> p = new HashMap<String, String>();
		if (properties.containsKey("Name"))
			p.put("Name", (String) properties.get("Name"));
		// Role and Segment are always sent as a pair, with the missing half taken from the cache;
		// for example {Role: "Train"} sends Role=Train plus the cached Segment, which may be null.
		if (properties.containsKey("Role")) {
			String roleString = (String) properties.get("Role");
			p.put("Role", roleString);
			p.put("Segment", _properties.get("Segment"));
		}
		if (properties.containsKey("Segment")) {
			p.put("Segment", (String) properties.get("Segment"));
			if (!properties.containsKey("Role"))
				p.put("Role", _properties.get("Role"));
		}
		if (properties.containsKey("UseExternalData"))
			p.put("UseExternalData", (String) properties.get("UseExternalData"));
		if (properties.containsKey("SamplingRate")) {
			// A non-String value here throws ClassCastException; "." becomes NaN and is sent as
			// "NaN", and other text is parsed, so "10" is sent as "10.0" and "abc" raises
			// IllegalArgumentException.
			Object o = (String) properties.get("SamplingRate");
			if (".".equals(o)) {
				o = new Double(Double.NaN);
			} else {
				try {
					o = new Double((String) o);
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException(e.getMessage());
				}
			}
			p.put("SamplingRate", o.toString());
		}
		// When none of the recognised keys are present, no remote call is made.
		if (p.isEmpty())
			return;

		com.ralnoro.analytics.eminer.midtier.client.common.Properties wipProps = new com.ralnoro.analytics.eminer.midtier.client.common.Properties();
		Utilities.convertPropertisToWIP(p, wipProps);
		try {
			_service.setProperties(getMiningDataSourcePath(), wipProps);
		} catch (MiningDataSourceExceptionHolder e) {
			throw new EMServerException(e.getMessage());
		}
		// Runs only after the service accepted the update; the sent values are converted back into
		// the local cache and the name field follows a new Name.
		Utilities.convertPropertisFromWIP(_properties, wipProps);
		if (p.containsKey("Name"))
			_name = p.get("Name");
	}

	/**
	 * Marks the object deleted or not without any server call; the class is final, so only
	 * same-package code can reach this.
	 */
	protected void setDeleted(boolean b) {
		_deleted = b;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Falls back to Object's identity string if getName throws.
		try {
			return getName();
		} catch (Exception e) {
			return super.toString();
		}
	}

	/**
	 * @see com.ralnoro.analytics.eminer.MiningDataSource#isDeleted()
	 */
	@Override
	public boolean isDeleted() {
		return _deleted;
	}

	@Override
	public void unlock() throws EMServerException {
		try {
			_service.unlock(getMiningDataSourcePath());
		} catch (MiningDataSourceExceptionHolder e) {
			throw new EMServerException(e.getMessage());
		}
	}

	@Override
	public MiningProject getProject() {
		return _localProject;
	}

	/**
	 * @see com.ralnoro.analytics.eminer.messaging.MessageFilterSupport#getMessageFilter()
	 */
	@Override
	public Pattern getMessageFilter() {
		return MESSAGE_FILTER;
	}

	@Override
	public void refreshDataSourceProperties() throws EMServerException {
		System.out.println("refreshDataSourceProperties() to call refreshDataSource");
		try {
			// Asks the server to refresh the source and reads its property list; each returned
			// pair adds or overwrites a cache entry, while keys absent from the reply keep their
			// old values.
			MiningDataSourceInfo dsInfo = _service.refreshDataSource(getMiningDataSourcePath());
			Properties props = dsInfo.getPropertyList();
			com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair[] nv = props.getProperty().toArray(new com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair[0]);
			for (NameValuePair nameValuePair : nv)
				_properties.put(nameValuePair.getName(), nameValuePair.getValue());
			// Old and new values are both null, so PropertyChangeSupport still fires the event;
			// listeners should treat it as "any property may have changed".
			_propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, null, null, null));

		} catch (MiningDataSourceExceptionHolder e) {
			// On service failure the stack trace is printed, the cache is left as it was, no event
			// fires and nothing propagates to the caller.
			e.printStackTrace();
		}

	}

	@SuppressWarnings({
		"rawtypes", "unchecked"
	})
	@Override
	public void messageReceived(Message m) {
		// ignore messages about other data sources
		Object source = m.getSource();
		// Compares this source's id with the message source, so broadcasts about other data
		// sources return here.
		if (!_id.equals(source))
			return;
		// do we know about this message
		String msg = m.getMessage();
		// Only PropertyChanged messages are handled; the payload map is merged into the cache,
		// with its values assumed to be strings.
		if ("EnterpriseMiner.MiningDataSource.PropertyChanged".equals(msg)) {
			Map properties = (Map) m.getPayload();
			_properties.putAll(properties);

			if (properties.containsKey("Name"))
				_name = (String) properties.get("Name");
			_propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, null, null, null));

		}

	}

	/**
	 * Built once and reused on every later call; project, workspace and connection fields are
	 * copied from the owning project's path.
	 */
	private MiningDataSourcePath getMiningDataSourcePath() {
		if (_miningDataSourcePath == null) {
			_miningDataSourcePath = new MiningDataSourcePath();
			_miningDataSourcePath.setName(getName());
			_miningDataSourcePath.setId(getId());
			_miningDataSourcePath.setProjectName(_localProject.getProjectPath().getName());
			_miningDataSourcePath.setProjectPath(_localProject.getProjectPath().getServerPath());
			_miningDataSourcePath.setWorkspaceName(_localProject.getProjectPath().getWorkspaceName());
			_miningDataSourcePath.setSeparator(_localProject.getProjectPath().getSeparator());
			_miningDataSourcePath.setServerInitCode(_localProject.getProjectPath().getServerInitCode());
			_miningDataSourcePath.setMPConnect(_localProject.getProjectPath().getMPConnect());
			_miningDataSourcePath.setSASEncoding(_localProject.getProjectPath().getSASEncoding());
		}

		return _miningDataSourcePath;

	}
}
