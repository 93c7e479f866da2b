/*
 * Builds a new repository metadata object through fluent setters that only record values, then
 * creates and links everything in one pass. A caller sets name, description, keywords, options and
 * extended attributes. validate resolves the server, repository, factory and object store from the
 * user context and checks options against the prototype's properties. buildInternal then calls
 * createObject and wraps the raw object with the server's factoryProcess. createObject reads the
 * prototype property map that validate loads for options, so validation must run first; the B type
 * parameter lets each setter return the concrete subclass for chaining.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.Keyword;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyGroup;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.Names;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class MetadataBuilder<T extends MetadataInterface, J extends PrimaryType, B extends MetadataBuilder<T, J, B>>
{
	private MdFactory factory = null;
	private MdObjectStore objectStore = null;
	private String repositoryId = null;
	private Class<J> metadataType;
	private String publicType;
	/**
	 * A value of 0.0 means createObject writes no usage version.
	 */
	private double usageVersion;
	protected String prototypeName = null;
	protected Prototype prototype = null;
	/**
	 * Keyed by upper-cased property name; it stays null until loadPrototypeProperties runs.
	 */
	protected Map<String, Property> prototypeProperties = null;
	protected UserContextInterface user = null;

	protected MetadataBuilder(Class<J> metadataType, String publicType,
							  double usageVersion)
	{
		this.metadataType = metadataType;
		this.publicType = publicType;
		this.usageVersion = usageVersion;
	}


	protected OMIServer metadataServer = null;
	protected RepositoryInterface repository = null;
	protected String repositoryName = null;
	protected String name = null;
	protected String desc = null;

	/**
	 * Null is rejected with NullPointerException; otherwise the name goes through
	 * Names.validateOMRObjectName before it replaces any earlier one.
	 */
	public B name(String name)
	{
		if (name == null)
			throw new NullPointerException();

		Names.validateOMRObjectName(name, true);
		this.name = name;
		return (B) this;
	}

	public B desc(String desc)
	{
		if (desc == null)
			throw new NullPointerException();

		this.desc = desc;
		return (B) this;
	}

	private class ExtensionDescriptor
	{
		String name;
		String value;
		String description;

		ExtensionDescriptor(String name, String value, String description)
		{
			this.name = name;
			this.value = value;
			this.description = description;
		}
	}

	private Map<String, ExtensionDescriptor> extendedAttributes = null;

	/**
	 * A linked set, so a repeated keyword is kept once and keywords are created in the order first
	 * added.
	 */
	private Set<String> keywords = null;

	public B keyword(String keyword)
	{
		if (keyword == null)
			throw new NullPointerException();

		if (this.keywords == null)
			this.keywords = new LinkedHashSet();

		this.keywords.add(keyword);
		return (B) this;
	}

	/**
	 * Insertion-ordered, so unmatched options appear in the option string in the order given;
	 * setting the same name twice keeps the last value but the first position.
	 */
	protected Map<String, String> options = new LinkedHashMap();
	protected static final String OTHER_OPTIONS_PROPERTY = "OPTIONSTRING";

	public B option(String optionName)
	{
		if (optionName == null)
			throw new NullPointerException();

		// A flag-style option stores its own name as its value, so option("X") with no matching
		// prototype property ends up as X=X in the option string.
		this.options.put(optionName, optionName);
		return (B) this;
	}

	public B option(String optionName, String optionValue)
	{
		if ((optionName == null) || (optionValue == null))
			throw new NullPointerException();

		this.options.put(optionName, optionValue);
		return (B) this;
	}

	public B extendedAttribute(String name, String value, String description)
	{
		if ((name == null) || (value == null))
			throw new NullPointerException();

		if (this.extendedAttributes == null)
			this.extendedAttributes = new LinkedHashMap();

		this.extendedAttributes.put(name, new ExtensionDescriptor(name, value, description)); // an attribute with the same name replaces the earlier one
		return (B) this;
	}



	/**
	 * Requires a name, resolves the environment through buildSetup and, when options exist, loads
	 * the prototype properties. If the prototype has no OPTIONSTRING property, each option name,
	 * upper-cased, must match a prototype property. With no prototype at all the map is empty, so
	 * any option fails. RemoteException becomes an unchecked RuntimeException and MdException
	 * becomes a ServiceException.
	 */
	public void validate(UserContextInterface user)
			throws IllegalArgumentException, IllegalStateException,
			ItemAlreadyExistsException, ServiceException
	{
		try
		{
			if (this.name == null)
				throw new IllegalStateException("Name must be specified");

			buildSetup(user);

			if (!this.options.isEmpty())
			{
				loadPrototypeProperties();
				if (!this.prototypeProperties.containsKey("OPTIONSTRING"))
				{
					for (String option : this.options.keySet())
					{
						if (!this.prototypeProperties.containsKey(option.toUpperCase()))
							throw new IllegalArgumentException(option + " is not a valid option");
					}
				}
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} catch (MdException e) {
			throw new ServiceException(e);
		}
	}

	protected J built = null;
	protected T builtSmartObject = null;


	/**
	 * validate resets built, so each call makes a new repository object; factoryProcess runs only
	 * if createObject left builtSmartObject null.
	 */
	protected T buildInternal(UserContextInterface user) throws IllegalArgumentException, IllegalStateException, ItemAlreadyExistsException, ServiceException
	{
		try
		{
			validate(user);
			createObject();

			if (this.builtSmartObject == null)
			{
				this.builtSmartObject = (T) this.metadataServer.factoryProcess(this.built);
			}
			return this.builtSmartObject;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} catch (MdException e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * Stores the user and takes the OMIServer from its auth server. It picks the named repository,
	 * or the foundation repository when no name is set, and fetches the factory and object store.
	 * A repository set earlier is reused across calls, while the repository id, factory and store
	 * are fetched again each time.
	 */
	protected final void buildSetup(UserContextInterface user)throws ServiceException
	{
		if (user == null)
			throw new NullPointerException("UserContext must be specified");
		try
		{
			this.user = user;

			this.metadataServer = ((OMIServer) user.getAuthServer());

			if (this.repository == null)
			{
				if (this.repositoryName == null)
					this.repository = this.metadataServer.getFoundationRepository();
				else {
					this.repository = this.metadataServer.getRepository(this.repositoryName);
				}
			}

			this.repositoryId = ((OMIRepositoryInterface) this.repository).getDefaultRepositoryId();

			this.factory = this.metadataServer.getMdFactory();
			this.objectStore = this.metadataServer.getObjectStore();

			// Clearing these makes a second build create a fresh object instead of returning the
			// previous one.
			this.built = null;
			this.builtSmartObject = null;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the object, then attaches description, public type, usage version, keyword objects,
	 * option properties, extension objects and finally the prototype link. Options matching a
	 * prototype property become a property copied from it; the rest are joined as space-separated
	 * name=value pairs into one OPTIONSTRING property. For example, options Foo=1 and bar=2 with a
	 * prototype defining BAR give a BAR property valued 2 and an OPTIONSTRING property valued
	 * Foo=1.
	 */
	protected void createObject() throws RemoteException, MdException, ServiceException
	{
		this.built = ((J) this.factory.createComplexMetadataObject(this.objectStore, this.name, this.metadataType.getSimpleName(), this.repositoryId.substring(9)));

		this.built.setDesc(this.desc);

		if (this.publicType != null)
			this.built.setPublicType(this.publicType);

		if (this.usageVersion != 0.0D) {
			this.built.setUsageVersion(this.usageVersion);
		}
		if (this.keywords != null)
		{
			for (String keyword : this.keywords)
			{
				// A new Keyword object is created for each keyword, and the built object is added
				// to its object list.
				Keyword keywordObject = createMetadata(keyword, Keyword.class);
				keywordObject.getObjects().add(this.built);
			}
		}

		if (!this.options.isEmpty())
		{
			StringBuilder otherOptions = new StringBuilder();

			for (String optionName : this.options.keySet()) {
				String upcased = optionName.toUpperCase();
				if (this.prototypeProperties.containsKey(upcased))
					createPropertyFromPrototype(this.prototypeProperties.get(upcased), this.options.get(optionName));
				else
				{
					if (otherOptions.length() > 0)
					{
						otherOptions.append(" ");
					}

					otherOptions.append(optionName);
					otherOptions.append("=");
					otherOptions.append(this.options.get(optionName));
				}
			}

			if (otherOptions.length() > 0)
			{
				// Reached only when some option had no matching property, which validate allows
				// only if the prototype defines OPTIONSTRING, so this lookup finds a property.
				createPropertyFromPrototype(this.prototypeProperties.get("OPTIONSTRING"), otherOptions.toString());
			}

		}

		if (this.extendedAttributes != null)
		{
			for (ExtensionDescriptor attribute : this.extendedAttributes.values())
			{
				Extension ext = createMetadata(attribute.name, Extension.class);
				ext.setValue(attribute.value);
				if (attribute.description != null)
					ext.setDesc(attribute.description);

				ext.setOwningObject(this.built);
			}
		}
		// Looks the prototype up by name only if it is not loaded yet, which is the case when
		// there were no options to validate.
		if ((this.prototype == null) && (this.prototypeName != null))
		{
			this.prototype = findMetadataByName(this.prototypeName, Prototype.class);
		}
		if (this.prototype != null)
			this.built.setUsingPrototype(this.prototype);
	}

	/**
	 * Resolves the prototype by name if needed and always replaces the property map, leaving it
	 * empty when no prototype is found. Direct properties go in first, then those of the primary
	 * property group and its subgroups. A grouped property with the same upper-cased name
	 * therefore overwrites a direct one.
	 */
	protected void loadPrototypeProperties()
			throws RemoteException, MdException
	{
		if ((this.prototype == null) && (this.prototypeName != null))
		{
			this.prototype = findMetadataByName(this.prototypeName, Prototype.class);
		}
		this.prototypeProperties = new HashMap();

		if (this.prototype == null) {
			return;
		}
		List<Property> properties = this.prototype.getProperties();

		for (Property property : properties) {
			this.prototypeProperties.put(property.getPropertyName().toUpperCase(), property);
		}

		PropertyGroup propertyGroup = this.prototype.getPrimaryPropertyGroup();

		if (propertyGroup != null)
			loadPrototypePropertiesSubgroup(propertyGroup);
	}

	/**
	 * Walks the group tree recursively: grouped entries that are not Property instances are
	 * skipped, and subgroups are handled after the group's own properties.
	 */
	private void loadPrototypePropertiesSubgroup(PropertyGroup group)
			throws RemoteException, MdException
	{
		List<AbstractProperty> properties = group.getGroupedProperties();

		for (AbstractProperty abstractProperty : properties) {
			if ((abstractProperty instanceof Property)) {
				Property property = (Property)abstractProperty;
				this.prototypeProperties.put(property.getPropertyName().toUpperCase(), property);
			}
		}
		List<PropertyGroup> subgroups = group.getSubpropertyGroups();

		for (PropertyGroup subgroup : subgroups)
			loadPrototypePropertiesSubgroup(subgroup);
	}

	protected final <M extends Root> M createMetadata(String name, Class<M> type)
			throws RemoteException
	{
		M object = (M) this.factory.createComplexMetadataObject(this.objectStore, name, type.getSimpleName(), this.repositoryId.substring(9));
		return object;
	}

	/**
	 * Attaches the property to built, so it only makes sense after createObject has created that
	 * object.
	 */
	protected final Property createProperty(String name, String propertyName, String delimiter, String value)
			throws RemoteException
	{
		Property property = createMetadata(name, Property.class);
		property.setDefaultValue(value);
		property.setDelimiter(delimiter);
		property.setPropertyName(propertyName);
		property.setSQLType(12);
		property.setAssociatedObject(this.built);
		return property;
	}

	/**
	 * Copies the prototype property's name and attributes onto a new property whose default value
	 * is the given value, attached to built.
	 */
	protected final Property createPropertyFromPrototype(Property prototype, String value) throws RemoteException
	{
		Property property = createMetadata(prototype.getName(), Property.class);

		property.setDefaultValue(value);
		property.setDelimiter(prototype.getDelimiter());
		property.setIsExpert(prototype.getIsExpert());
		property.setIsLinked(prototype.getIsLinked());
		property.setIsRequired(prototype.getIsRequired());
		property.setIsUpdateable(prototype.getIsUpdateable());
		property.setIsVisible(prototype.getIsVisible());
		property.setPropertyName(prototype.getPropertyName());
		property.setPropertyRole(prototype.getPropertyRole());
		property.setSQLType(prototype.getSQLType());
		property.setUseValueOnly(prototype.getUseValueOnly());
		property.setAssociatedObject(this.built);
		return property;
	}

	/**
	 * The name is XML-escaped before going into a Name predicate; when several objects match, the
	 * first returned is used, and null means none.
	 */
	protected final <M extends Root> M findMetadataByName(String name, Class<M> type)
			throws RemoteException, MdException
	{
		List<M> objects = this.factory.getOMIUtil().getMetadataObjectsSubset(this.objectStore, this.repositoryId, type.getSimpleName(), 8584, "<XMLSelect search=\"*[@Name='" + StringEscapeUtils.escapeXml(name) + "']\"/>");
		if (objects.isEmpty()) {
			return null;
		}
		return objects.get(0);
	}

	/**
	 * Unlike findMetadataByName, the search text is inserted unescaped, so the caller supplies a
	 * complete search expression with any quoting it needs.
	 */
	protected final <M extends Root> M findMetadata(String search, Class<M> type)
			throws RemoteException, MdException
	{
		List<M> objects = this.factory.getOMIUtil().getMetadataObjectsSubset(this.objectStore, this.repositoryId, type.getSimpleName(), 8584, "<XMLSelect search=\"" + search + "\"/>");
		if (objects.isEmpty()) {
			return null;
		}
		return objects.get(0);
	}
}
