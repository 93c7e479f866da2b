package com.ralnoro.storage.iquery;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.sasmdx.OLAPDataSet;
import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Helpers for information map queries: OLAP levels and members, identity-driven values, and
 * information map facts. Failures that are logged give an empty or null result, not an exception.
 */
public final class IQUeryUtil {
	/** The identity-driven property holding the groups of the signed-in identity. */
	private static final String IDENTITY_GROUPS = "SAS.IdentityGroups";

	private IQUeryUtil() {
	}

	/** The levels of the hierarchy of an OLAP data item; none when the cube metadata cannot be read. */
	public static LevelInterface[] getLevels(DataItem item) {
		// Declared outside the try so the finally can release it even when a later lookup throws.
		MetadataInterface metadata = null;
		try {
			BusinessModel model = item.getBusinessModel();
			metadata = BusinessQueryOLAPUtil.getMetadataInterface(model);
			if (metadata == null) {
				return new LevelInterface[0];
			}
			Filter filter = new Filter();
			// Restricts the level lookup to this item's cube and dimension.
			filter.setCubeName(BusinessQueryOLAPUtil.getCubeName(model, item));
			filter.setDimensionName(BusinessQueryOLAPUtil.getDimensionName(model, item));
			LevelInterface[] levels = metadata.getLevels(filter);
			// Never returns null, so callers can loop over the result at once.
			return levels == null ? new LevelInterface[0] : levels;
		}
		catch (MetadataException e) {
			LoggerRepository.getLogger(IQUeryUtil.class.getName(), null).error(e.getMessage(), e);
			return new LevelInterface[0];
		}
		catch (OLAPException e) {
			LoggerRepository.getLogger(IQUeryUtil.class.getName(), null).error(e.getMessage(), e);
			return new LevelInterface[0];
		}
		finally {
			// Releases on every path once metadata was obtained, including failures after that
			// point.
			if (metadata != null) {
				BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
			}
		}
	}

	public static boolean isTimeDimension(BusinessModel model, DataItem item) throws OLAPException {
		return BusinessQueryToOLAPDataSetAdapter.isTimeDimension(model, item);
	}

	/**
	 * The unique name of the first or last member of a level, asked of the OLAP server over the
	 * connection with an MDX query; null when there is no connection or the query gives no member.
	 */
	public static String getFirstLastMemberUniqueNameViaMDX(boolean first, String cubeName, String levelUniqueName, Object connection) {
		// Any null argument gives null without a query being sent.
		if (connection == null || cubeName == null || levelUniqueName == null) {
			return null;
		}
		// Example: first, cube "Sales", level "[Time].[Year]" give "SELECT
		// {HEAD([Time].[Year].MEMBERS, 1)} ON COLUMNS FROM [Sales]". The level name goes in as
		// given; the cube name is bracketed here.
		String mdx = "SELECT {" + (first ? "HEAD" : "TAIL") + "(" + levelUniqueName + ".MEMBERS, 1)} ON COLUMNS FROM ["
				+ cubeName + "]";
		OLAPDataSet dataSet = new OLAPDataSet();
		try {
			dataSet.setConnection(connection);
			dataSet.executeQuery(mdx);
			// The query puts at most one member on columns, so only the first tuple is read.
			TupleInterface[] tuples = dataSet.getResultSetMetadata().getTuples(0, 0, 1);
			return tuples == null || tuples.length == 0 ? null : tuples[0].getElement(0).getName();
		}
		catch (OLAPException e) {
			LoggerRepository.getLogger(IQUeryUtil.class.getName(), null).error(e.getMessage(), e);
			return null;
		}
		finally {
			// The data set is closed on every path, also after a failed query.
			dataSet.close();
		}
	}

	/** Whether the prompt is one of the system's identity-driven prompts (named "SAS." something). */
	public static boolean isSystemIdentityPrompt(Prompt prompt) {
		// A null prompt or a null definition counts as not a system prompt.
		String name = prompt == null || prompt.getPromptDefinition() == null ? null : prompt.getPromptDefinition().getPromptName();
		// The prefix match is case-sensitive.
		return name != null && name.startsWith("SAS.");
	}

	/**
	 * The value of an identity-driven property of the signed-in user: the user id for a name ending in
	 * "Userid", the user's name for "PersonName" or "IdentityName", the groups for "IdentityGroups";
	 * null for any other property.
	 */
	public static String getIdentityDrivenPropertyValue(OMIRepositoryInterface repository, LoggerFactoryInterface loggerFactory, String name)
			throws ServiceException, RemoteException {
		UserContextInterface user = repository.getUserContext();
		if (user == null || name == null) {
			return null;
		}
		// Names are matched by suffix, in this order. For example, "SAS.Userid" gives the resolved
		// user id.
		if (name.endsWith("Userid")) {
			return user.getResolvedUserId();
		}
		if (name.endsWith("PersonName") || name.endsWith("IdentityName")) {
			return user.getName();
		}
		if (name.endsWith("IdentityGroups")) {
			List groups = user.getIdentities();
			// The groups are given as the text of the list's toString.
			return groups == null ? null : groups.toString();
		}
		return null;
	}

	/** The values the metadata server holds for an identity-driven property; null when it holds none. */
	public static Object getIdentityDrivenPropertyValue(MetadataServerInterface server, LoggerFactoryInterface loggerFactory, String name)
			throws ServiceException, RemoteException {
		List values = server.getProperties(name);
		if (values == null || values.isEmpty()) {
			return null;
		}
		// A single value comes back alone; several come back as the list itself.
		return values.size() == 1 ? values.get(0) : values;
	}

	/** The identity groups the metadata server holds for the signed-in user. */
	public static List getIdentityGroups(MetadataServerInterface server, LoggerFactoryInterface loggerFactory) throws ServiceException, RemoteException {
		// Asks the server for "SAS.IdentityGroups" and passes its answer on unchanged.
		return server.getProperties(IDENTITY_GROUPS);
	}

	/**
	 * Facts about an information map kept on the metadata server: whether the map the server holds
	 * under the entity key reads an OLAP cube, as its business model says. Null when the server holds
	 * no such object or it cannot be read (the map is then taken as relational).
	 */
	public static InformationMapMetaData getInfoMapMetaData(String entityKey, long modifyTime, ServerInterface server) {
		// A null key or server gives null without a lookup.
		if (entityKey == null || server == null) {
			return null;
		}
		try {
			com.ralnoro.services.information.metadata.MetadataInterface object = server.fetch(entityKey, false);
			if (object == null) {
				return null;
			}
			InformationMap map = IntelligentQueryMetadataServiceFactory.newService().getInformationMap(null, object.getPathUrl());
			// A map without a structure also gives null.
			return map == null || map.getStructure() == null ? null : new InformationMapMetaData(map.getStructure().isOLAP());
		}
		catch (MetadataException e) {
			LoggerRepository.getLogger(IQUeryUtil.class.getName(), null).error(e.getMessage(), e);
		}
		catch (ServiceException e) {
			LoggerRepository.getLogger(IQUeryUtil.class.getName(), null).error(e.getMessage(), e);
		}
		catch (RemoteException e) {
			LoggerRepository.getLogger(IQUeryUtil.class.getName(), null).error(e.getMessage(), e);
		}
		// Reached only after a failure was logged.
		return null;
	}
}
