/*
 * Fetches the distinct values of one relational information-map data item as a map from raw value
 * to formatted value. getMapOfValues unpacks a two-element context into a session and an optional
 * query connector. It then calls the static getValueMap, which opens the map by path, builds a
 * query through getDataSelection and reads its rows. The query returns two columns, the item
 * unformatted and a copy forced to format, capped at maxValues rows. Failures during the lookup
 * surface as IllegalStateException.
 */
package com.ralnoro.entities.edit.models.providers;

import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.QueryConnectorInterface;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.Governing;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class BusinessQueryDynamicValuesProvider implements DynamicValuesProviderInterface
{

   private String mapPath = null;
   private String dataItemID = null;
   private DataItemActionType sortDirection = null;
   private int maxValues;

   public static final String RB_KEY = "BusinessQueryDynamicValuesProvider.";

   /**
    * Only the sort direction is normalised; a null mapPath or dataItemID is accepted here and
    * later makes getValueMap return an empty map.
    */
   public BusinessQueryDynamicValuesProvider(String mapPath, String dataItemID, DataItemActionType sortDirection, int maxValues)
   {
      // Any other value, null included, becomes SORT_NONE.
      if (sortDirection != DataItemActionType.SORT_DESCENDING
            && sortDirection != DataItemActionType.SORT_ASCENDING
            && sortDirection != DataItemActionType.SORT_NONE)
      {
         this.sortDirection = DataItemActionType.SORT_NONE;
      }
      else
      {
         this.sortDirection = sortDirection;
      }
      this.mapPath = mapPath;
      this.dataItemID = dataItemID;
      this.maxValues = maxValues;
   }

   public String getDataItemID()
   {
      return dataItemID;
   }

   public String getMapPath()
   {
      return mapPath;
   }

   public DataItemActionType getSortDirection()
   {
      return sortDirection;
   }

   public int getMaxValues()
   {
      return maxValues;
   }

   @Override
   public Map getMapOfValues(Object context)
   {
      // context must be an Object[] of exactly two elements: the session first, then a query
      // connector or null.
      if (!(context instanceof Object[]) || ((Object[]) context).length != 2)
      {
         throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "missingContext.ex.txt"));
      }

      Map valueMap = null;
      Object[] contextInfo = (Object[]) context;
      SessionContextInterface session = null;
      QueryConnectorInterface connector = null;

      // A first element of another type, or null, leaves session null, and getValueMap then
      // returns an empty map instead of failing.
      if (contextInfo[0] instanceof SessionContextInterface)
      {
         session = (SessionContextInterface) contextInfo[0];
      }

      // Null is allowed and handed on as is; any non-null value that is not a connector is
      // rejected.
      if (contextInfo[1] != null && !(contextInfo[1] instanceof QueryConnectorInterface))
      {
         throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "missingContext.ex.txt"));
      }
      connector = (QueryConnectorInterface) contextInfo[1];

      try
      {
         // Checked and runtime exceptions alike are rethrown as IllegalStateException with the
         // original as cause.
         valueMap = getValueMap(connector, session, getMapPath(), getDataItemID(), getSortDirection(), getMaxValues());
      }
      catch (Exception e)
      {
         IllegalStateException ise = new IllegalStateException(RB.getStringResource(RB_KEY, "mapError.ex.txt"));
         ise.initCause(e);
         throw ise;
      }
      return valueMap;
   }

   /**
    * Returns an empty map, never null, in several cases: session, path or ID is null; the map has
    * no structure or is OLAP; the ID names no DataItem; or the result is not a JDBC ResultSet. The
    * LinkedHashMap keeps the query's sort order; a repeated key keeps its first position and takes
    * the last value.
    */
   public static Map getValueMap(QueryConnectorInterface queryConnector, SessionContextInterface sessionContext, String mapPath, String dataItemID, DataItemActionType sortDirection, int maxValues) throws IntelligentQueryException, ExecutionException, MetadataException, SQLException
   {
      Map valueMap = new LinkedHashMap();
      if (sessionContext == null || mapPath == null || dataItemID == null)
      {
         return valueMap;
      }

      ResultSetInterface iqResultSet = null;
      ResultSet resultSet = null;
      try
      {
         IntelligentQueryMetadataServiceInterface queryService = IntelligentQueryMetadataServiceFactory.newService();
         InformationMap informationMap = InformationMapFactory.getInstance().newInformationMap(sessionContext, queryService, new PathUrl(mapPath));
         StructureOfData structure = informationMap.getStructure();

         // only relational information maps are supported
         if (structure == null || structure.isOLAP())
         {
            return valueMap;
         }

         BusinessItem item = informationMap.getBusinessItemByID(dataItemID);
         if (item instanceof DataItem)
         {
            DataItem dataItem = (DataItem) item;
            DataSelection ds = getDataSelection(informationMap, dataItem, sortDirection, maxValues);

            List selectionList = new ArrayList();
            selectionList.add(ds);

            QueryConnectorInterface connector = queryConnector;
            if (queryConnector == null)
            {
               // no query connector given, so create a new one
               connector = new QueryConnector();
               RetrievalPolicy policy = new RetrievalPolicy();
               policy.setPolicyValue(0);
               policy.getConnectionConfiguration().setConnectionLifetime(0);
            }
            // Results are keyed by data selection ID, so the single selection's result is looked
            // up with ds.getID().
            Map results = connector.retrieveQueryResultMap(selectionList);
            iqResultSet = (ResultSetInterface) results.get(ds.getID());
            Object rs = iqResultSet.getResultSet();
            if (rs instanceof ResultSet)
            {
               resultSet = (ResultSet) rs;
               ResultSetMetaData meta = resultSet.getMetaData();
               // Only column 1, the unformatted key, has its type read, and only once; that type
               // decides how every row's key is read.
               int type = meta.getColumnType(1);
               // Date and time keys are read through a GMT calendar so they do not shift with the
               // JVM's default time zone.
               Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
               while (resultSet.next())
               {
                  if (type == Types.DATE)
                  {
                     valueMap.put(resultSet.getDate(1, cal), resultSet.getObject(2));
                  }
                  else if (type == Types.TIME)
                  {
                     valueMap.put(resultSet.getTime(1, cal), resultSet.getObject(2));
                  }
                  else if (type == Types.TIMESTAMP)
                  {
                     valueMap.put(resultSet.getTimestamp(1, cal), resultSet.getObject(2));
                  }
                  else
                  {
                     // Other types use the driver's default Java object for the key.
                     valueMap.put(resultSet.getObject(1), resultSet.getObject(2));
                  }
               }
            }
         }
      }
      finally
      {
         // Runs on every exit after the result was fetched, including exceptions thrown while
         // reading rows.
         if (iqResultSet != null)
         {
            iqResultSet.close();
         }
      }
      return valueMap;
   }

   /**
    * dataItem is modified in place and referenced as column 1: formatting off, detail usage, the
    * given sort. Column 2 references a new item added to informationMap with the same expression
    * and format but forced formatting. The governing rule is added to both the map and the
    * selection.
    */
   private static DataSelection getDataSelection(InformationMap informationMap, DataItem dataItem, DataItemActionType sortDirection, int maxValues) throws MetadataException
   {
      DataSelection dataSelection = DataSelectionFactory.newDataSelection(informationMap);
      dataSelection.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
      dataSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);

      DataItem dataItemUnformatted = dataItem;
      dataItemUnformatted.setFormattingForced(false);
      dataItemUnformatted.setUsage(DataItemActionType.USAGE_DETAIL);
      // getValueMap is public and passes its sortDirection straight through, so null can arrive
      // here.
      if(sortDirection == null) {sortDirection = DataItemActionType.SORT_NONE;}
      dataItemUnformatted.setSortDirection(sortDirection);

      DataItem dataItemFormatted = informationMap.newDataItem();
      informationMap.addBusinessItem(dataItemFormatted);
      dataItemFormatted.setExpression(dataItemUnformatted.getExpression());
      dataItemFormatted.setFormat(dataItemUnformatted.getFormat());
      dataItemFormatted.setFormattingForced(true);

      DataItem dataItemRefUnformatted = dataSelection.getBusinessModel().newDataItemReference(dataItemUnformatted);
      DataItem dataItemRefFormatted = dataSelection.getBusinessModel().newDataItemReference(dataItemFormatted);
      dataSelection.addBusinessItem(dataItemRefUnformatted);
      // This order makes the unformatted reference column 1 and the formatted one column 2, as
      // getValueMap reads them.
      dataSelection.addResultItem(dataItemRefUnformatted, null);
      dataSelection.addBusinessItem(dataItemRefFormatted);
      dataSelection.addResultItem(dataItemRefFormatted, null);
      Governing govern = informationMap.newGoverning();
      informationMap.addBusinessRule(govern);
      // For example, a maxValues of 50 caps the distinct-value query at 50 output rows.
      govern.setOutputObservations(maxValues);
      dataSelection.addBusinessRule(govern);
      return dataSelection;
   }
}
