/*
 * Supplies the values of a table column to dynamic prompts, either over a JDBC connection handed
 * in by the caller or over a connection it opens itself from a table url or a logical server name.
 * Every value request funnels into getValuesAsList, which gathers dependent prompt values, opens
 * the connection through setConnection, has the parent class build the query and fetches a window
 * of rows. On the table url path, setConnection also loads the physical table's metadata, sets
 * libref, table name and quoting, resolves default column formats once, and opens a workspace
 * through a platform connection factory, submitting a libname first when the library is not
 * preassigned. Unless the connection came from the caller, each path that connects closes the
 * connection, the workspace and the factory connection again when it finishes. The table url and
 * logical server name are persisted as XML attributes, and a metadata descriptor is written for
 * the table url.
 */
package com.ralnoro.prompts.valueprovider.dynamic.workspace;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.DateType;
import com.ralnoro.datatypes.IntegerType;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.datatypes.TimeStampType;
import com.ralnoro.datatypes.TimeType;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.models.CacheException;
import com.ralnoro.models.SequentialCache;
import com.ralnoro.prompts.DataProviderInterface;
import com.ralnoro.prompts.DynamicListSearchInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.prompts.util.iquery.PromptIQueryUtil;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.DataProviderUtil;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.simplesqlmodel.Expression;
import com.ralnoro.storage.simplesqlmodel.OperandInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.storage.valueprovider.workspace.ColumnValueProvider;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Util;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.MetadataDescriptor;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.PersistHelper;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.BackingStoreException;

import org.w3c.dom.Element;

/**
 * A Dynamic value provider used to run against a workspace server
 * 
 * 
 */
public class PromptColumnValueProvider
		extends ColumnValueProvider
		implements DynamicValueProviderInterface, DynamicListSearchInterface
{
	private static final long serialVersionUID = -9180225292929874614L;

	/**
	 * Parsed SBIP url of the physical table. When it is non-empty, setConnection uses it in
	 * preference to logicalServerName.
	 */
	private String tableUrl;
	/**
	 * Name of the logical server whose connection is requested from the data provider, used only
	 * when no table url is set.
	 */
	private String logicalServerName;

	/* local variables used to keep track of colmn formats that are resolved from metadata */
	private boolean isFormatResolved;
	/**
	 * Format read from column metadata when the label column's own format contains
	 * ColumnInfo.DEFAULT_FORMAT. While null, getLabelFormat falls back to the column's format.
	 * isFormatResolved above makes resolveColumnFormats run once, until consumeAttributes clears
	 * it.
	 */
	private String resolvedLabelFormat;
	/**
	 * Value column counterpart of resolvedLabelFormat, read by getValueFormat.
	 */
	private String resolvedValueFormat;

	// These are only used if running against a IOM server
	private ConnectionInterface _factoryConnection;
	/**
	 * Narrowed from _factoryConnection's CORBA object in createWorkspace. MVAConnection is built
	 * on it, and closeConnections closes and clears it together with _factoryConnection.
	 */
	private IWorkspace _workspace;

	/**
	 * Assigned in setConnection from the data provider, and read by findDataType whenever it is
	 * non-null. closeConnections does not clear it, so it keeps the last table loaded.
	 */
	private PhysicalTableInterface physicalTable;   // only set when connecting through the table url

	/**
	 * Constructor 
	 */
	public PromptColumnValueProvider()
	{
	}

	/**
	 * Works on a caller-supplied JDBC connection. isUserConnection stops the finally blocks from
	 * closing it after each request, and setConnection opens a replacement only if this one is
	 * closed.
	 */
	public PromptColumnValueProvider(Connection connection)
	{
		super(connection);
		isUserConnection = true;
		setThreshold(DataProviderUtil.DEFAULT_RELATIONAL_THRESHOLD);
	}
	
	/**
	 * Constructor 
	 */
	public PromptColumnValueProvider(String sbipUrl)
	{
		// setTableUrl parses the url and fires a change event. isUserConnection stays false here,
		// so each request opens and closes its own connection.
		setTableUrl(sbipUrl);
		setThreshold(DataProviderUtil.DEFAULT_RELATIONAL_THRESHOLD);
	}
	
	/**
	 * @return the table url
	 */
	public String getTableUrl()
	{
		return tableUrl;
	}

	/**
	 * Sets the table's url.
	 * 
	 * @param sbipUrl  the url.
	 */
	public void setTableUrl(String sbipUrl)
	{
		// The parsed form is compared with the stored one, so setting an equal url fires no event
		// and keeps the current connection.
		String tempTableUrl = PersistHelper.parseSBIPUrl(sbipUrl);
		String oldValue = this.tableUrl;
		if (Util.unequal(tempTableUrl, this.tableUrl))
		{
			this.tableUrl = tempTableUrl;
			getLogger().debug("setTableUrl()", this.tableUrl);
			propertyChangeSupport.firePropertyChange("sbipUrl", oldValue, tempTableUrl);
			
			// A different table needs a different connection, so a connection this class opened
			// itself is dropped. A caller's connection is kept.
			if (!isUserConnection)
			{
				closeConnections();
			}
		}
	}
	
	/**
	 * Sets the logical server's name.
	 * 
	 * @param logicalServerName  the logical server name.
	 */
	public void setLogicalServerName(String logicalServerName)
	{
		this.logicalServerName = logicalServerName;
	}
	
	/**
	 * Gets the logical server name.
	 * 
	 * @return  the logical server name string.
	 */
	public String getLogicalServerName()
	{
		return logicalServerName;
	}

	/**
	 * This method provides the value provider specific element name attached to the definition.
	 * 
	 * @return The definition element name
	 */
	public String getDefinitionElementName()
	{
		return "PromptColumnValueProvider";
	}

	/**
	 * Only string label data counts as searchable. The type is resolved lazily from the search
	 * column and cached in labelDataType. A connection or lookup failure logs a warning and
	 * returns false, and leaves labelDataType null so the next call tries again.
	 */
	public boolean isSearchable(Locale locale, 
			                    DynamicPromptValueContextInterface dynamicPromptValueContext)
			                         throws ValueProviderException
	{
		if (labelDataType == null)
		{
			try
			{
				setConnection(dynamicPromptValueContext, locale);
				labelDataType = findDataType(locale, getSearchColumn());
		
				getLogger().debug("getDataType:DataType="
					+ labelDataType);
			}
			catch (ServerConnectionException se)
			{
				getLogger().warn("Cannot resolve data type");
			}
			catch (ValueProviderException se)
			{
				getLogger().warn("Cannot resolve data type");
			}
			finally
			{
				// Runs on success and on failure alike, closing only connections this class opened
				// itself.
				if (!isUserConnection)
				{
					closeConnections();
				}
			}
		}
		// For example, a numeric search column with a date format resolves to DateType and is
		// reported as not searchable.
		return labelDataType == null ? false :
			labelDataType instanceof StringType;
	}
					
	/**
	 * @param dynamicContext the dynamic context
	 * @return the data type
	 * @see com.ralnoro.prompts.DynamicValueProviderInterface#getDataType(com.ralnoro.prompts.DynamicPromptValueContextInterface)
	 */
	public DataTypeInterface getDataType(DynamicPromptValueContextInterface dynamicContext)
			throws ValueProviderException
	{
		// Cached in valueDataType after the first success. A failure logs a warning and returns
		// null, and the next call tries again. Format lookup uses the default locale, because no
		// locale is passed in.
		if (valueDataType == null)
		{
			try
			{
				setConnection(dynamicContext, Locale.getDefault());
				valueDataType = findDataType(Locale.getDefault(), getValueColumn());
		
				getLogger().debug("getDataType:DataType="
					+ valueDataType);
			}
			catch (ServerConnectionException se)
			{
				getLogger().warn("Cannot resolve data type");
			}
			catch (ValueProviderException se)
			{
				getLogger().warn("Cannot resolve data type");
			}
			finally
			{
				if (!isUserConnection)
				{
					closeConnections();
				}
			}
		}
		return valueDataType;
	}

	/**
	 * Physical table metadata is tried first. Column type "C" maps to StringType. Type "N" maps to
	 * DateType, TimeType or TimeStampType according to its format, and otherwise to IntegerType.
	 * With no physical table, no matching column, no attributes, another type code, or a remote or
	 * service error, the parent's findDataType decides.
	 */
	private DataTypeInterface findDataType(Locale locale, ColumnInfo searchColumn)
			throws ValueProviderException
	{
		DataTypeInterface o = null;

		if (physicalTable !=null)
		{
			try
			{
				List<ColumnInterface> cols = physicalTable.getColumns();
				Iterator<ColumnInterface> iter = cols.iterator();
				while (iter.hasNext())
				{
					// A column matches by its bare name or by its name qualified with the table
					// name. For example, with table ORDERS and column REGION, a search column
					// named REGION or ORDERS.REGION matches. The loop does not stop at a match, so
					// a later matching column of type C or N replaces an earlier result.
					ColumnInterface col = iter.next();
					// simple compare to table column name or same qualified with table name
					// compare cast to ignores bracket or quotes names
					if (Strings.equal(col.getName(), searchColumn.getName(),true,true)
						|| Strings.equal(physicalTable.getName() + "."
							+ col.getName(), searchColumn.getName(), true,true))
					{
						// found the column
						ColumnAttributes ca = col.getColumnAttributes();
						if (ca != null)
						{
							String ct = ca.getSasColumnType();
							String format = ca.getSasFormat();
							long columnType = -1;
							if (ct.equals("C"))
							{
								o = com.ralnoro.datatypes.StringType.DEFAULT_INSTANCE;
							}
							else if (ct.equals("N"))
							{
								SASFormat sasFormat = null;
								// A null or empty format leaves sasFormat null, so the column
								// falls through to IntegerType.
								if (format != null && format.length() > 0)
								{
									sasFormat = SASFormat.getInstance(format, locale);
								}
								// Date is tested before time and time before datetime, so the
								// first test that holds decides the type.
								if (sasFormat != null && sasFormat.isDateFormat())
								{
									o = DateType.DEFAULT_INSTANCE;
								}
								else if (sasFormat != null && sasFormat.isTimeFormat())
								{
									o =  TimeType.DEFAULT_INSTANCE;
								}
								else if (sasFormat != null && sasFormat.isDateTimeFormat())
								{
									o = TimeStampType.DEFAULT_INSTANCE;
								}
								else
								{
									// Any other numeric column, including one with no format, maps
									// to IntegerType.
									o =  IntegerType.DEFAULT_INSTANCE;
								}
							}
						}
					}
				}

			}
			catch (RemoteException e)
			{
				// A remote or service failure discards any partial result, so the parent lookup
				// below decides.
				o = null;
			}
			catch (ServiceException e)
			{
				o = null;
			}
		}
		if (o == null)
		{
			o = (DataTypeInterface) super.findDataType(searchColumn);
		}
		return o;
	}

	/**
	 * Collects the prompts referenced in the where clause, but only when its condition is an
	 * Expression. Otherwise it returns an empty list. Neither the locale nor the context is used.
	 */
	public Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext)
	{
		List<PromptDefinitionInterface> dependentPrompts = new ArrayList<PromptDefinitionInterface>();

		if (whereClause != null)
		{

			OperandInterface op = whereClause.getCondition();
			if (op instanceof Expression)
			{
				PromptIQueryUtil.promptsFromExpression((Expression) op, dependentPrompts);
			}
		}
		return dependentPrompts;
	}

	/**
	 * Returns true when nothing depends on other prompts. Returns false if the context or its
	 * prompt values are missing. Entries may be prompt names, looked up in the current values, or
	 * definitions. A name that finds no definition is skipped, and the first dependent prompt
	 * without an available value makes the result false.
	 */
	private boolean isAllDependentPromptValuesSet(DynamicPromptValueContextInterface dynamicPromptValueContext, Locale locale)
	{
		Collection dependentPrompts = getDependentPrompts(locale, dynamicPromptValueContext);
		if (dependentPrompts == null || dependentPrompts.isEmpty())
		{
			return true;
		}
		else
		{
			if (dynamicPromptValueContext == null || dynamicPromptValueContext.getPromptValues() == null) { return false; }
			PromptValuesInterface promptValues = dynamicPromptValueContext.getPromptValues();
			Iterator iter = dependentPrompts.iterator();
			while (iter.hasNext())
			{
				PromptDefinitionInterface dependentPrompt = null;
				Object obj = iter.next();
				if (obj instanceof String)
				{
					dependentPrompt = promptValues.getPromptDefinition((String) obj, true);
				}
				else
				{
					dependentPrompt = (PromptDefinitionInterface) obj;
				}

				if (dependentPrompt != null
						&& !promptValues.isPromptValueAvailable(dependentPrompt)) { return false; }
			}
			return true;
		}
	}

	/**
	 * The overloads below fill in defaults: a null view or context, index 0, and the threshold as
	 * count. They reach getValuesAsList either through the ValueType variant, which rejects TREE,
	 * or through the SearchCriteria variant.
	 */
	public Object getValues(Locale locale) throws ValueProviderException
	{
		return getValues(locale, null, null, ValueType.LIST, 0, getThreshold());
	}

	public Object getValues(Locale locale, int index, int count) throws ValueProviderException
	{
		return getValues(locale, null, null, ValueType.LIST, index, count);
	}

	
	public Object getValues(Locale locale, SearchCriteria searchCriterion) throws ValueProviderException
	{
		return getValues(locale, null, null, searchCriterion, 0, getThreshold());
	}

	public Object getValues(Locale locale, SearchCriteria searchCriteria, int index, int count)
			throws ValueProviderException
	{
		return getValues(locale, null, null, searchCriteria, index, count);
	}

	public Object getValues(Locale locale, ValueType returnType, int index, int count)
			throws ValueProviderException
	{
		return getValues(locale, null, null, returnType, index, count);
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext,
			ValueType returnType) throws ValueProviderException
	{
		return getValues(locale, null, dynamicPromptValueContext, returnType, 0, getThreshold());
	}
	
	public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext,
			ValueType returnType, int index, int count) throws ValueProviderException
	{
		return getValues(locale, null, dynamicPromptValueContext, returnType, index, count);
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext,
			SearchCriteria searchCriteria) throws ValueProviderException
	{
		return getValues(locale, null, dynamicPromptValueContext, searchCriteria, 0, getThreshold());
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface dynamicPromptValueContext,
			SearchCriteria searchCriteria, int index, int count) throws ValueProviderException
	{
		return getValues(locale, null, dynamicPromptValueContext, searchCriteria, index, count);
	}

	/**
	 * The SearchCriteria path has no return type, so no TREE check is made before listing.
	 */
	public Object getValues(Locale locale, PromptViewInterface promptView,
			DynamicPromptValueContextInterface dynamicPromptValueContext, SearchCriteria searchCriterion, int index, int count) throws ValueProviderException
	{
		return getValuesAsList(locale, promptView, dynamicPromptValueContext, searchCriterion, index, count);
	}

	public Object getValues(Locale locale, PromptViewInterface promptView,
			DynamicPromptValueContextInterface dynamicPromptValueContext, ValueType returnType)
			throws ValueProviderException
	{
		return getValues(locale, promptView, dynamicPromptValueContext, returnType, 0, getThreshold());
	}

	public Object getValues(Locale locale, 
			ValueType returnType)
			throws ValueProviderException
	{
		// The null is taken as the dynamic context, because returnType selects the ValueType
		// overload. setConnection opens nothing without a context, so only an already open
		// connection is used.
		return getValues(locale, null, returnType);
	}


	public Object getValues(Locale locale, 
			PromptViewInterface promptView,
			DynamicPromptValueContextInterface dynamicPromptValueContext, 
			ValueType returnType,
			int index, 
			int count) throws ValueProviderException
	{
		// Values come back as a flat list, so a tree request is rejected with an exception.
		if (returnType == ValueType.TREE)
		{
			throw new ValueProviderException(RB.getStringResource("RelationalDataItemValueProvider.UnsupportedMethodError.log"));
		}
		return getValuesAsList(locale, promptView, dynamicPromptValueContext, null, index, count);
	}

	/**
	 * Gathers prompt values, connects, builds the query in the parent with the optional search
	 * criteria, and fetches rows starting at index. Every checked failure is logged and rethrown
	 * as ValueProviderException. Self-opened connections are closed on every exit.
	 */
	private Collection getValuesAsList(Locale locale, 
			PromptViewInterface promptView,
			DynamicPromptValueContextInterface dynamicPromptValueContext,
			SearchCriteria searchCriteria, 
			int index, 
			int count)
		throws ValueProviderException
	{
		try
		{
			// A count of zero returns at once without connecting.
			if (count == 0) { return Collections.EMPTY_LIST; }

			PromptValuesInterface promptValues = populateDefinitionValueMap(promptView,
							dynamicPromptValueContext);
			// A null here means some dependent prompt has no value yet. An empty list is returned
			// instead of running a query with an incomplete condition.
			if (promptValues == null)
			{
				return Collections.EMPTY_LIST;
			}

			// buildQuery receives the prompt values through this single-entry map.
			HashMap context = new HashMap(1);
			context.put("PROMPT_VALUES_OPERAND_CONTEXT", promptValues);

			// setConnection runs before buildQuery, so libref, tableName and quoting taken from
			// table metadata are already set when the query is built.
			setConnection(dynamicPromptValueContext, locale);
			String query = super.buildQuery(context, searchCriteria);
			// if the locally set threshold is negative not bounds will be sent.
			int serverCount = (getThreshold() < 0) ? getThreshold() : count;
			
			// For example, with threshold -1 and count 50, -1 is sent and the existing comment
			// says no bounds apply. With threshold 100 and count 50, 50 is sent.
			Object[] values = super.getValuesFromServer(locale, query, index, serverCount);
			// Arrays.asList returns a fixed-size list backed by the fetched array.
			List l = java.util.Arrays.asList(values);
			return l;
		}
		catch (SQLException se)
		{
			// Each checked failure is logged with its stack trace and wrapped with its message.
			// The four handlers differ only in the exception type.
			LoggerRepository.getLogger(PromptColumnValueProvider.class.getName(), null).error(se.getMessage(), se);
			throw new ValueProviderException(se, se.getMessage());
		}
		catch (InvalidPromptValueException me)
		{
			LoggerRepository.getLogger(PromptColumnValueProvider.class.getName(), null).error(me.getMessage(), me);
			throw new ValueProviderException(me, me.getMessage());
		}
		catch (CacheException ce)
		{
			LoggerRepository.getLogger(PromptColumnValueProvider.class.getName(), null).error(ce.getMessage(), ce);
			throw new ValueProviderException(ce, ce.getMessage());
		}
		catch (ServerConnectionException ce)
		{
			LoggerRepository.getLogger(PromptColumnValueProvider.class.getName(), null).error(ce.getMessage(), ce);
			throw new ValueProviderException(ce, ce.getMessage());
		}
		finally
		{
			// Runs on every exit, including the early empty-list returns and thrown exceptions.
			if (!isUserConnection)
			{
				closeConnections();
			}
		}
	}

	/**
	 * Takes RELATIONAL_LIST_THRESHOLD from the data provider's threshold map when present, and
	 * otherwise this provider's threshold. That single number becomes both the cache size and the
	 * lookahead. For example, a map value of 200 configures a cache of 200 rows with a lookahead
	 * of 200.
	 */
	protected void calculateThreshold(SequentialCache primaryCache, 
			                          DynamicPromptValueContextInterface dyp)
	{
		int userThreshold = getThreshold();
		
		if (dyp != null)
		{
			DataProviderInterface dp = dyp.getDataProvider();
			if (dp instanceof DataProvider )
			{
				Map thresholdMap = ((DataProvider) dp).getThresholdMap();
				if (thresholdMap != null && thresholdMap.containsKey(DataProviderUtil.RELATIONAL_LIST_THRESHOLD))
				{
					// The map value is cast to Integer and unboxed, so it must be a non-null
					// Integer.
					userThreshold = (Integer)thresholdMap.get(DataProviderUtil.RELATIONAL_LIST_THRESHOLD);
				}
			}
		}
		
		int maxCacheSize = 	userThreshold;
		int bufferLookAhead = userThreshold;
		
		try {
			primaryCache.configureCache(maxCacheSize, 
					bufferLookAhead, -1, -1, -1);
		} 
		catch (CacheException ce) 
		{
			// A configuration failure only logs a warning, and the cache keeps its earlier
			// settings.
			getLogger().warn("Error trying to configure cache, default lookahed and size " +
					"will be used");
		}
		
	}
	/**
	 * 
	 * @param promptView  the prompt view
	 * @param dynamicPromptValueContext  
	 * @return  the populated prompt values object
	 */
	PromptValuesInterface populateDefinitionValueMap(PromptViewInterface promptView, DynamicPromptValueContextInterface dynamicPromptValueContext)
		throws InvalidPromptValueException
	{
		// Starts from an empty group. This is what is returned when there is no context, or when
		// there is no view and the context has no prompt values.
		PromptGroupInterface promptGroup = new PromptGroup();
		PromptValuesInterface promptValues = new PromptValues(promptGroup);
	
	
		// Without a view, the context's own values are used once every dependent prompt has a
		// value. With a view, values are copied from the dependent views instead.
		if (promptView == null && dynamicPromptValueContext != null)
		{
			if (!isAllDependentPromptValuesSet(dynamicPromptValueContext, Locale.getDefault()))
				{ return null; }
	
			PromptValuesInterface pv = dynamicPromptValueContext.getPromptValues();
			if (pv != null)
			{
				promptValues = pv;
			}
		}
		else if (promptView != null && dynamicPromptValueContext != null)
		{
			// Any dependent view still lacking a value ends the method with null, and
			// getValuesAsList turns that into an empty list.
			if (!dynamicPromptValueContext.isValueSetForAllDependentPromptViews(promptView))
			{
				return null;
			}
			Collection dpv = dynamicPromptValueContext.getDependentPromptViews(promptView);
			Iterator dpvItor = dpv.iterator();
			while (dpvItor.hasNext())
			{
				PromptViewInterface dependentPromptView = (PromptViewInterface) dpvItor.next();
					// Each dependent definition is added to the group before its value is set.
					// Fixed prompts are added but given no value.
					promptValues.getPromptGroup().addPromptDefinition(dependentPromptView.getPromptDefinition());
				if (!dependentPromptView.getPromptDefinition().isFixed())
				{
					Object obj = dependentPromptView.getPromptValue();
					promptValues.setPromptValue(dependentPromptView.getPromptDefinition(), obj);
				}
			}
		}
		
		return promptValues;
	}

	/**
	 * Closes the JDBC connection, then the workspace, then the factory connection. Errors from the
	 * first two are logged so the later closes still run. It does not check isUserConnection
	 * itself, so callers decide whether a connection may be closed.
	 */
	private void closeConnections()
	{
		try
		{
			try
			{
				if (connection != null && !connection.isClosed())
				{
					connection.close();
				}

			}
			catch (SQLException e)
			{
				getLogger().error(e.getMessage(), e);
				e.printStackTrace();
			}

			try
			{
				if (_workspace != null)
				{
					_workspace.Close();
				}
			}
			catch (GenericError e)
			{
				getLogger().error(e.getMessage(), e);
				e.printStackTrace();
			}

			if (_factoryConnection != null)
			{
				_factoryConnection.close();
			}

		}
		finally
		{
			// The fields are cleared even if a close throws, so the next setConnection always
			// opens fresh resources.
			this._workspace = null;
			this.connection = null;
			this._factoryConnection = null;
		}
	}

	/**
	 * Opens a connection through the table url or the logical server when no open
	 * connection exists and a dynamic context is given.
	 */
	private void setConnection(DynamicPromptValueContextInterface dynamicPromptValueContext, Locale locale)		
			                                   throws ServerConnectionException, 
			                                          ValueProviderException
	{
		// Acts only when a context is given and there is no open connection. A non-empty table url
		// takes priority over the logical server name. With both empty, nothing is opened and
		// connection stays as it was.
		try
		{
			if (dynamicPromptValueContext != null &&
				(connection == null || connection.isClosed()))
			{
				DataProviderInterface dataprovider = dynamicPromptValueContext.getDataProvider();
				if (dataprovider != null)
				{
	
					if (!isEmpty(tableUrl))
					{
						// The data provider is cast to DataProvider, which this path requires.
						physicalTable = ((DataProvider) dataprovider).getPhysicalTable(tableUrl);
						SASLibraryInterface library = DataProviderUtil.getLibrary(physicalTable, locale);
		
						// Quoting is decided from the table's metadata before the query is built.
						setNeedQuoting(DataProviderUtil.needQuoting(physicalTable));
						// Formats are read from metadata once, and consumeAttributes resets the
						// flag so they are read again.
						if (!isFormatResolved)
						{
							resolveColumnFormats(physicalTable);
						}

						libref = library.getLibref();
		
						tableName = physicalTable.getTableName();
						// A non-empty metadata table name replaces the plain one. For example,
						// getTableName "Orders" with a metadata name "ORD_ALL" gives tableName
						// "ORD_ALL".
						PhysicalTableAttributes pa = physicalTable.getPhysicalTableAttributes();
						if (pa != null)
						{
							String sasTableName = pa.getSasTableName();
							if (sasTableName != null && sasTableName.length() > 0)
							{
								tableName = sasTableName;
							}
						}
		
						// The workspace and the JDBC wrapper are created after libref and table
						// name are set.
						createMVAConnection((DataProvider) dataprovider, library, locale);
					}
					else
						if (!isEmpty(getLogicalServerName()))
						{
							// This path obtains the connection directly from the data provider and
							// does not set physicalTable.
							connection = (Connection) ((DataProvider) dataprovider).getConnection(getLogicalServerName());
						}
				}
			}
		}
		catch (ServiceException re)
		{
			// Every checked failure while connecting is logged and wrapped as
			// ServerConnectionException. The six handlers differ only in the caught type.
			getLogger().error(re.getMessage(), re);
			throw new ServerConnectionException(re, re.getMessage());
		}
		catch (RemoteException re)
		{
			getLogger().error(re.getMessage(), re);
			throw new ServerConnectionException(re, re.getMessage());
		}
		catch (SQLException re)
		{
			getLogger().error(re.getMessage(), re);
			throw new ServerConnectionException(re, re.getMessage());
		}
		catch (GenericError e)
		{
			getLogger().error(e.getMessage(), e);
			throw new ServerConnectionException(e, e.getMessage());
		}
		catch (ConnectionFactoryException e)
		{
			getLogger().error(e.getMessage(), e);
			throw new ServerConnectionException(e, e.getMessage());
		}
		catch (MdException e)
		{
			getLogger().error(e.getMessage(), e);
			throw new ServerConnectionException(e, e.getMessage());
		}

	}

	/**
	 * The workspace is opened first. For a library that is not preassigned, a generated libname
	 * statement is submitted so the libref exists on the server before any query. The JDBC
	 * connection then wraps the workspace with empty properties.
	 */
	private void createMVAConnection(DataProvider dp, 
			                         SASLibraryInterface library, 
			                         Locale locale)
			                                    throws ServerConnectionException, 
			                                           ServiceException, RemoteException, 
			                                           ConnectionFactoryException,
			                                           MdException, GenericError, 
			                                           SQLException
	{
		createWorkspace(dp, library);

		Properties connectionProps = new Properties();
		if (!library.isPreassigned())
		{
			// build the libname
			String libname = getLibName(library, dp);
			// A submit failure is logged and rethrown as ServerConnectionException, so no
			// connection is built.
			try
			{
				// send to the IOM server
				_workspace.LanguageService().Submit(libname);
			}
			catch (GenericError e)
			{
				getLogger().error(e.getMessage(), e);
				throw new ServerConnectionException(e, e.getMessage());
			}
		}

		connection = new MVAConnection(_workspace, connectionProps);

		if (null == connection)
		{
			String msg = MessageFormat.format(RB.getStringResource("DataProvider.noConnection.fmt",
					locale), library.getName());
			throw new ServerConnectionException(msg);
		}
	}

	/**
	 * Holds the lock on this object and also on the library's logical server object while a
	 * factory is configured from that server and the session context. A connection is then taken
	 * for the user context and narrowed to a workspace. closeConnections releases both fields set
	 * here.
	 */
	private synchronized void createWorkspace(DataProvider dp, SASLibraryInterface library)
			                                             throws ServerConnectionException, 
			                                                    ConnectionFactoryException,
			                                                    ServiceException, RemoteException
	{
		LogicalServerInterface ls = dp.getLogicalServerForLibrary(library);
		synchronized (ls)
		{
			PlatformConnectionFactoryConfiguration config = PlatformConnectionFactoryConfiguration.createFactoryConfiguration(ls,
					dp.getUserContext().getSessionContext());

			PlatformConnectionFactoryInterface _factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(config);
			_factoryConnection = _factory.getConnection(dp.getUserContext());
			org.omg.CORBA.Object obj = _factoryConnection.getObject();
			_workspace = IWorkspaceHelper.narrow(obj);
		}
	}

	/**
	 * Generates the libname statement from the library's repository entity through the metadata
	 * model utility. The cast requires that entity to be a SASLibrary.
	 */
	private String getLibName(SASLibraryInterface library, DataProvider dp)
			                            throws ServiceException, RemoteException, MdException
	{
		// get libname
		SASLibrary sl = (SASLibrary) library.getRepositoryEntity();
		MdLibGenInterface libUtil = MdModelUtil.getInstance(dp.getUserContext());
		String libname = libUtil.genLibname(sl);
		return libname;
	}
	
	/**
	 * A format resolved from metadata takes priority over the label column's own format. With no
	 * label column the result is null.
	 */
	protected String getLabelFormat()
	{
		String format = null;
		if (labelColumn != null)
		{
			if (resolvedLabelFormat != null)
			{
				format = resolvedLabelFormat;
			}
			else
			{
				format = labelColumn.getFormat();
			}
		}
		
		return format;
	}
	
	/**
	 * Same rule as getLabelFormat, applied to the value column.
	 */
	protected String getValueFormat()
	{
		String format = null;
		if (valueColumn != null)
		{
			if (resolvedValueFormat != null)
			{
				format = resolvedValueFormat;
			}
			else
			{
				 format = valueColumn.getFormat();
			}
		}
		return format;
	}
	
	/**
	 * Iterates through the selected column list, finds the formats that are not
	 * set and resolves them from metadata.
	 * 
	 * @param  physicalTable  the physical table
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws ValueProviderException
	 */
	private void resolveColumnFormats(PhysicalTableInterface physicalTable) throws ServiceException, 
			                                                   RemoteException, 
			                                                   ValueProviderException
	{
		// Looks up the label and value columns in the table metadata. An empty label column name
		// falls back to the value column name. A name with no matching column throws
		// ValueProviderException carrying that name.
		List columns = physicalTable.getColumns();
		ColumnInterface lc = null;
		if (labelColumn != null)
		{
			String columnName = labelColumn.getName();
			if ( columnName == null || columnName.length() == 0)
			{
				columnName = valueColumn.getName();
			}
			lc = getColumn(columns, columnName);
			if (lc == null)
			{
				String msg = MessageFormat.format(RB.getStringResource("PromptColumnValueProvider.invalidColumnError.fmt"), 
						new String[] {columnName});
				throw new ValueProviderException(msg);
			}
		}
		
		ColumnInterface vc = getColumn(columns, valueColumn.getName());
		if (vc == null)
		{
			String msg = MessageFormat.format(RB.getStringResource("PromptColumnValueProvider.invalidColumnError.fmt"), 
					new String[] {valueColumn.getName()});
			throw new ValueProviderException(msg);
		}

		// Only formats that contain ColumnInfo.DEFAULT_FORMAT are replaced, and only when
		// formatting of labels or of values is switched on. An explicit format is kept as it is.
		if (isFormatLabels() && labelColumn != null && labelColumn.getFormat()
			.indexOf(ColumnInfo.DEFAULT_FORMAT) >= 0)
		{
			resolvedLabelFormat = getDefaultFormatFromMetadata(lc);	
		}
		if (isFormatValues() && valueColumn.getFormat().indexOf(ColumnInfo.DEFAULT_FORMAT) >= 0)
		{
			resolvedValueFormat = getDefaultFormatFromMetadata(vc);
		}
		
		// The flag is set only when both columns were found, so after a throw the next
		// setConnection tries again.
		isFormatResolved = true;
	}
	
	/**
	 * Returns the metadata format as stored. If it is null, the format getters fall back to the
	 * column's own format.
	 */
	private String getDefaultFormatFromMetadata(ColumnInterface c) throws ServiceException, 
                                                     RemoteException
	{
		ColumnAttributes ca = c.getColumnAttributes();
		String format = ca.getSasFormat();
		return format;
	}

	/**
	 * Returns the first column whose name matches ignoring case, or null. Unlike findDataType, it
	 * does not accept table-qualified names.
	 */
	private ColumnInterface getColumn(List columns, String columnName)
			                              throws RemoteException
	{
		ColumnInterface mc = null;
		Iterator iter = columns.iterator();
		while (iter.hasNext())
		{
			ColumnInterface c = (ColumnInterface) iter.next();
			if (c.getName().equalsIgnoreCase(columnName))
			{
				mc = c;
				break;
			}
		}
	
		return mc;
	}

	/**
	 * @return the clone object 
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// tableUrl and logicalServerName are copied explicitly. Connection, workspace and resolved
		// format fields are left as super.clone produces them.
		PromptColumnValueProvider clone = (PromptColumnValueProvider) super.clone();
		clone.tableUrl = this.tableUrl;
		clone.logicalServerName = this.logicalServerName;
		return clone;
	}

	public void consumeAttributes(AttributesProvider provider)
	{
		// If the stored url differs, setTableUrl drops a self-opened connection. The url passes
		// through parseSBIPUrl here and again inside setTableUrl.
		super.consumeAttributes(provider);
		setTableUrl(PersistHelper.parseSBIPUrl(provider.consumeAttr("tableUrl")));
		getLogger().debug("Running consumeAttributes().");
		setLogicalServerName(provider.consumeAttr("logicalServerName"));
		
		// Reset the resolved formats so they are looked up again
		isFormatResolved = false;
		// Clearing these, together with the flag, makes the next setConnection resolve formats
		// against the newly read definition.
		resolvedLabelFormat = null;
		resolvedValueFormat = null;
	}

	/**
	 * logicalServerName is always passed to XmlUtil.setAttr, while tableUrl is written with a
	 * "URL::" prefix only when set. consumeAttributes reads it back through parseSBIPUrl.
	 */
	protected void writeDefinition(Element element, PromptsWritingContext writingContext) throws BackingStoreException
	{
		super.writeDefinition(element, writingContext);
		
		XmlUtil.setAttr(element, "logicalServerName", getLogicalServerName());
		if (null != getTableUrl())
		{
			XmlUtil.setAttr(element, "tableUrl", "URL::" + getTableUrl());
		}
	}


	/**
	 * Writes a metadata descriptor element for the table url.
	 */
	protected void writeMetadataDescriptor(PromptsWritingContext writingContext)
	{
		// Adds a descriptor only when a table url exists. The descriptor has type PHYSICAL_TABLE
		// and carries the url under the key SBIP_URL.
		if (null != getTableUrl())
		{
			getLogger().debug("writing metadata descriptor for table URL"); //$NON-NLS-1$
			MetadataDescriptor md = PersistenceFactory.newMetadataDescriptor(getLoggerFactory());
			Map info = new HashMap();
			info.put("SBIP_URL", getTableUrl()); //$NON-NLS-1$
			md.setAdditionalInfo(info);
      		md.setType("PHYSICAL_TABLE");
			writingContext.addMetadataDescriptor(md);
		}
	}	
}
