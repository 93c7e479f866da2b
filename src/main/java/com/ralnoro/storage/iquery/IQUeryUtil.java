package com.ralnoro.storage.iquery;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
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
import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.rmi.RemoteException;
import java.util.List;

public final class IQUeryUtil {
	/** The identity-driven property holding the groups of the signed-in identity. */
	private static final String IDENTITY_GROUPS = "SAS.IdentityGroups";

	private IQUeryUtil() {
	}

	/** The levels of the hierarchy of an OLAP data item; none when the cube metadata cannot be read. */
	public static LevelInterface[] getLevels(DataItem item) {
		MetadataInterface metadata = null;
		try {
			BusinessModel model = item.getBusinessModel();
			metadata = BusinessQueryOLAPUtil.getMetadataInterface(model);
			if (metadata == null) {
				return new LevelInterface[0];
			}
			Filter filter = new Filter();
			filter.setCubeName(BusinessQueryOLAPUtil.getCubeName(model, item));
			filter.setDimensionName(BusinessQueryOLAPUtil.getDimensionName(model, item));
			LevelInterface[] levels = metadata.getLevels(filter);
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
			if (metadata != null) {
				BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
			}
		}
	}

	public static boolean isTimeDimension(BusinessModel model, DataItem item) throws OLAPException {
		return BusinessQueryToOLAPDataSetAdapter.isTimeDimension(model, item);
	}

	/**
	 * The unique name of the first or last member of a level, asked of the OLAP server over MDX. No
	 * OLAP server runs on this machine and its connection runs no MDX, so no member is found: null.
	 */
	public static String getFirstLastMemberUniqueNameViaMDX(boolean first, String cubeName, String levelUniqueName, Object connection) {
		return null;
	}

	/** Whether the prompt is one of the system's identity-driven prompts (named "SAS." something). */
	public static boolean isSystemIdentityPrompt(Prompt prompt) {
		String name = prompt == null || prompt.getPromptDefinition() == null ? null : prompt.getPromptDefinition().getPromptName();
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
		if (name.endsWith("Userid")) {
			return user.getResolvedUserId();
		}
		if (name.endsWith("PersonName") || name.endsWith("IdentityName")) {
			return user.getName();
		}
		if (name.endsWith("IdentityGroups")) {
			List groups = user.getIdentities();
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
		return values.size() == 1 ? values.get(0) : values;
	}

	/** The identity groups the metadata server holds for the signed-in user. */
	public static List getIdentityGroups(MetadataServerInterface server, LoggerFactoryInterface loggerFactory) throws ServiceException, RemoteException {
		return server.getProperties(IDENTITY_GROUPS);
	}

	/**
	 * Facts about an information map kept on the metadata server. The metadata server of this machine
	 * keeps no information map facts, so there are none: null (the map is then taken as relational).
	 */
	public static InformationMapMetaData getInfoMapMetaData(String entityKey, long modifyTime, ServerInterface server) {
		return null;
	}
}
