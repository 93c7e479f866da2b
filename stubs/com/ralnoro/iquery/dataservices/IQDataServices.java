// Stand-in for the platform's IQDataServices: looks up the values and members of data items; a plain stand-in with no data server, so only values the model itself holds (lookup lists, cube members) are found.
package com.ralnoro.iquery.dataservices;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.Governing;
import com.ralnoro.iquery.metadata.business.Lookup;
import com.ralnoro.iquery.metadata.business.LookupList;
import com.ralnoro.iquery.metadata.business.LookupValue;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.Member;

public class IQDataServices {
	private IntelligentQueryMetadataServiceInterface m_service;

	public void setService(IntelligentQueryMetadataServiceInterface service) throws DataServicesException {
		if (service == null) {
			throw new DataServicesException(DataServicesException.REASON_UNKNOWN, "No metadata service given.");
		}
		m_service = service;
	}

	/** The members of an OLAP data item at the given level depth (the first level when negative). */
	public List getMembers(DataItem item, int depth) throws DataServicesException {
		ExpressionInterface expression = item.getExpression();
		try {
			List<Level> levels = new ArrayList<Level>();
			if (expression instanceof Level) {
				levels.add((Level) expression);
			} else if (expression instanceof Hierarchy) {
				levels.addAll(((Hierarchy) expression).getLevels());
			}
			if (levels.isEmpty()) {
				return new ArrayList<Member>();
			}
			Level level = levels.get(depth < 0 || depth >= levels.size() ? 0 : depth);
			return new ArrayList<Member>(level.getMembers());
		} catch (MetadataException e) {
			throw new DataServicesException(DataServicesException.REASON_INVALID_ITEM, e.getMessage());
		}
	}

	public List getPossibleFilterValues(DataItem item) throws DataServicesException {
		return getPossibleFilterValues(item, null);
	}

	public List getPossibleFilterValues(DataItem item, Governing governing) throws DataServicesException {
		return getPossibleFilterValues(item, governing, false, false, 0);
	}

	/** The values of the item's lookup list, at most as many as the governing rule allows. */
	public List getPossibleFilterValues(DataItem item, Governing governing, boolean honorFilters, boolean ignoreFormattingForced,
			int dataToReturn) throws DataServicesException {
		if (item == null) {
			throw new DataServicesException(DataServicesException.REASON_INVALID_ITEM, "No data item given.");
		}
		List<PossibleFilterValue> values = new ArrayList<PossibleFilterValue>();
		Lookup lookup = item.getLookupType();
		if (lookup instanceof LookupList) {
			int max = governing == null ? -1 : governing.getOutputObservations();
			int type = item.getExpressionType() == ExpressionInterface.TYPE_NUMERIC ? Types.DOUBLE : Types.VARCHAR;
			for (LookupValue value : ((LookupList) lookup).getValuesList()) {
				if (max > 0 && values.size() >= max) {
					break;
				}
				values.add(new PossibleFilterValue(value.getUnformattedValue(), value.getFormattedValue(), type));
			}
		}
		return values;
	}

	/** Checks that every data item the expression refers to can be queried. */
	public void verify(BusinessModel model, ExpressionInterface expression) throws DataServicesException, MetadataException {
		if (expression == null) {
			throw new MetadataException("No expression to verify.");
		}
		for (DataItem item : expression.getResources(DataItem.class, BusinessModelResourceReferencer.ALL_REFERENCES)) {
			verify(item);
		}
	}

	public void verify(DataItem item) throws DataServicesException, MetadataException {
		if (!item.isUsableInQuery()) {
			MetadataException problem = new MetadataException("The data item " + item + " cannot be queried.");
			problem.getReasons().addAll(item.getReasonsUnusable());
			throw problem;
		}
	}
}
