/*
 * Tests a table model and a tree model built over a BusinessQuery. query() builds an information
 * map with two character items, Region and Product. Each item gets a reference in a new data
 * selection, as a business item and as a COLUMN result item, and the references are kept in items
 * for identity checks. The tests check column names and item mapping. They also check that the
 * tree leaves the caller's query in place, unfiltered, across rereads and a model swap, and that a
 * refresh fires one structure-changed event from the root.
 */
package com.ralnoro.storage.iquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

import com.ralnoro.dataselectors.filters.BaseFilterObjectFactory;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.services.information.metadata.PathUrl;

public class BusinessQueryAdaptersTest {

    /**
     * Filled by query() with the Region and Product references in that order; JUnit makes a new
     * test instance per method, so each test starts with an empty list.
     */
    private final List<DataItemReference> items = new ArrayList<DataItemReference>();

    private BusinessQuery query() throws Exception {
        InformationMap map = InformationMapFactory.getInstance().newInformationMap(null, null, new PathUrl("/Shared/Sales"));
        BusinessQuery query = DataSelectionFactory.newDataSelection(map);
        for (String label : new String[] {"Region", "Product"}) {
            DataItem item = map.newDataItem();
            item.setLabel(label);
            item.setExpression(BaseFilterObjectFactory.newStringExpression("<<" + label + ">>", ExpressionInterface.TYPE_CHARACTER));
            map.addBusinessItem(item);
            DataItemReference reference = query.newDataItemReference(item);
            items.add(reference);
            query.addBusinessItem(reference);
            // Adding each reference as a COLUMN result item is what gives the table model its two
            // columns, in this order.
            query.addResultItem(reference, Role.COLUMN);
        }
        return query;
    }

    @Test
    public void theTableModelsColumnsAreTheQuerysResultItemsUnderTheirLabels() throws Exception {
        BusinessQueryToTableModelAdapter table = new BusinessQueryToTableModelAdapter(query(), new QueryConnector(), null);
        assertEquals(2, table.getColumnCount());
        assertEquals("Region", table.getColumnName(0));
        assertEquals("Product", table.getColumnName(1));
        // each column leads back to the query's item it shows
        assertSame(items.get(0), table.getDataItem(0));
        assertSame(items.get(1), table.getDataItem(1));
    }

    @Test
    public void theTreeModelRunsACopyAndKeepsTheCallersQueryAcrossRereadsAndModelChanges() throws Exception {
        BusinessQuery query = query();
        BusinessQueryToTreeModelAdapter tree = new BusinessQueryToTreeModelAdapter(query);
        // The cast works only because the references returned by newDataItemReference are DataItem
        // objects too.
        tree.setLevelDataItem((DataItem) items.get(0));
        tree.setIndexDataItem((DataItem) items.get(1));
        tree.getRoot();
        // The root is read once at the default depth and again after raising the initial levels to
        // 2, so the query runs twice before the checks.
        tree.setInitialLevelsRead(2);
        tree.getRoot();
        assertSame(query, tree.getModel());
        assertTrue(query.getFilters().isEmpty());

        // A second selection on the same business model, holding the same two references as result
        // items but not as business items.
        BusinessQuery other = DataSelectionFactory.newDataSelection(query.getBusinessModel());
        other.addResultItem(items.get(0), Role.COLUMN);
        other.addResultItem(items.get(1), Role.COLUMN);
        tree.setModel(other);
        tree.getRoot();
        assertSame(other, tree.getModel());
    }

    @Test
    public void aTreeWithoutATextItemTellsItsListenersWhenItIsRefreshed() throws Exception {
        BusinessQueryToTreeModelAdapter tree = new BusinessQueryToTreeModelAdapter(query());
        tree.setLevelDataItem((DataItem) items.get(0));
        tree.setIndexDataItem((DataItem) items.get(1));
        final List<TreeModelEvent> events = new ArrayList<TreeModelEvent>();
        tree.addTreeModelListener(new TreeModelListener() {
            public void treeStructureChanged(TreeModelEvent e) { events.add(e); }
            public void treeNodesChanged(TreeModelEvent e) { }
            public void treeNodesInserted(TreeModelEvent e) { }
            public void treeNodesRemoved(TreeModelEvent e) { }
        });
        tree.refresh();
        // Refresh must fire exactly one structure-changed event, and its path must start at the
        // tree's root.
        assertEquals(1, events.size());
        assertSame(tree.getRoot(), events.get(0).getPath()[0]);
    }
}
