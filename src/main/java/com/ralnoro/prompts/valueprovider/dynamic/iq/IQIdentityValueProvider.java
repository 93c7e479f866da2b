/*
 * Supplies values tied to the current user's identity, read from a metadata server. Either
 * initialize overload must run first: it stores the server and a name and marks the provider
 * ready, and getValue refuses to work until then. getValue uses the name to choose between
 * fetching the user's identity groups and fetching an identity-driven property of that name. Every
 * getValues overload wraps that single result in ValueItem objects.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.storage.iquery.IQUeryUtil;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInitializationInterface;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.valueprovider.ValueProviderValueRetrievalInterface;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.util.ValidateArg;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Value provider that returns identity-driven values, such as the identity
 * groups of the current user.
 */

public class IQIdentityValueProvider extends AbstractPersistence implements ValueProviderInterface, ValueProviderInitializationInterface, ValueProviderValueRetrievalInterface {

	// Member variables
	private MetadataServerInterface server = null;
	/**
	 * Selects what getValue fetches; being transient, it is left out of Java serialization.
	 */
	private transient String name = null;
	/**
	 * Set only at the end of initialize(Map), after the server and name have both been checked.
	 */
	private boolean initialized = false;

	/**
	 * Only stored and returned by the accessors below; nothing else in this class reads it.
	 */
	protected boolean displayValue;

	public void setValueDisplayed(boolean displayValue) {
		this.displayValue = displayValue;
	}

	public boolean isValueDisplayed() {
		return this.displayValue;
	}

	public Object getValue() throws ValueProviderException {
		if(initialized) {
			try {
				// Only this exact name triggers the group lookup; any other name is passed through
				// as a property name.
				if("SAS.IdentityGroups".equals(name)) {
					getLogger().debug("getValue() for name=SAS.IdentityGroups");
					return IQUeryUtil.getIdentityGroups(server,getLoggerFactory());
				} 
				return IQUeryUtil.getIdentityDrivenPropertyValue(server,getLoggerFactory(),name);
			} catch (ServiceException e) {
				// Service and remote failures are both rethrown with their original message and
				// cause.
				throw new ValueProviderException(e,e.getMessage());
			} catch (RemoteException e) {
				throw new ValueProviderException(e,e.getMessage());
			}
		} else {
			throw new ValueProviderException("You must call initialize() first.");
		}
	}

	/**
	 * A non-empty list result becomes one ValueItem per element, so three groups give three items.
	 * Any other non-null result becomes a one-item list. A null result or an empty list gives the
	 * shared, immutable empty list.
	 */
	public Object getValues(Locale locale) throws ValueProviderException {
		List list = Collections.EMPTY_LIST;
		Object retVal = getValue();
		if(retVal instanceof List && !((List)retVal).isEmpty()) {
			list = new ArrayList();
			Iterator it = ((List)retVal).iterator();
			while(it.hasNext()) {
				final ValueItem vi = new ValueItem();
				vi.setValue(it.next());
				list.add(vi);
			}
		} else if(null!=retVal) {
			final ValueItem vi = new ValueItem();
			vi.setValue(retVal);
			list = new ArrayList();
			list.add(vi);
		}
		return list;
	}

	/**
	 * Index and count are ignored, so the full list is always returned.
	 */
	public Object getValues(Locale locale, int index, int count)
	throws ValueProviderException {
		return getValues(locale);
	}

	public DataTypeInterface getDataType() throws ValueProviderException {
		return StringType.DEFAULT_INSTANCE;
	}

	public Object clone() throws CloneNotSupportedException {
		final IQIdentityValueProvider vp = (IQIdentityValueProvider)super.clone();
		return vp;
	}

	/**
	 * If the auth server lookup fails, the error is only logged and SERVER stays unset, so the
	 * SERVER null check in initialize(Map) then sees no server.
	 */
	public final void initialize(OMIRepositoryInterface repository, String name) {
		Map options = new HashMap();
		try {
			options.put("SERVER",repository.getUserContext().getAuthServer());
		} catch (ServiceException e) {
			getLogger().error(e.getMessage(), e);
		} catch (RemoteException e) {
			getLogger().error(e.getMessage(), e);
		}
		options.put("NAME",name);
		initialize(options);
	}

	/**
	 * A String under NAME takes precedence; otherwise the prompt name from PROMPT_DEFINITION is
	 * used. SERVER must hold a MetadataServerInterface, or an IllegalArgumentException is thrown.
	 */
	public void initialize(Map options) {
		ValidateArg.notNull(options, "options");
		Object value = options.get("SERVER");
		ValidateArg.notNull(value, "SERVER");
		if(value instanceof MetadataServerInterface) {
			server = (MetadataServerInterface)value;
		} else {
			throw new IllegalArgumentException("The SERVER key needs to have an MetadataServerInterface instance set as the value");
		}
		value = options.get("NAME");
		if(value instanceof String) {
			name = (String)value;
		} else {
			value = options.get("PROMPT_DEFINITION");
			if(value instanceof PromptDefinitionInterface) {
				name = ((PromptDefinitionInterface)value).getPromptName();
			}
		}
		// When neither key supplies a name, the name from an earlier call is kept; it is null on
		// the first call.
		ValidateArg.notNull(name, "NAME");
		initialized = true;
		getLogger().debug("initialize() for name=", name);
	}

	public String getDefinitionElementName() {
		return "IQIdentityValueProvider";
	}

	/**
	 * The return type is ignored; the result is always the list from getValues(locale).
	 */
	public Object getValues(Locale locale, ValueType returnType)
	throws ValueProviderException {
		return getValues(locale);
	}

	public Object getValues(Locale locale, ValueType returnType, int index,
			int count) throws ValueProviderException {
		return getValues(locale);
	}

}
