/*
 * Tests the information-map value providers: listing a map's items as a list page or a tree,
 * resolving a map URL from a prompt value, and collecting the prompts that filters depend on. They
 * also test finding data items by id across maps and converting OLAP requests for the value
 * service. Each test builds maps from labels through the map helper. Collaborators are stubbed
 * inline as anonymous classes: the data provider returns a map per URL, the context returns prompt
 * values, and the service returns fixed columns or records what it was asked.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import com.ralnoro.dataselectors.filters.BaseFilterObjectFactory;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.prompts.DataProviderInterface;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.definitions.shared.SharedBooleanDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.util.iquery.PromptIQueryUtil;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.storage.vr.dto.ColumnValueItem;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.Search;
import com.ralnoro.storage.vr.dto.SearchOperatorEnum;
import com.ralnoro.svcs.formvr.client.types.GetValuesAsListParameters;
import com.ralnoro.svcs.formvr.client.types.GetValuesAsTreeParameters;
import com.ralnoro.svcs.formvr.client.ValueRetrieverServiceInterface;
import com.ralnoro.util.ValueItem;

public class IQValueProvidersTest {

    /**
     * Builds a map at a fixed path with one character data item per label, in the order given.
     * Each item's expression is the label wrapped in double angle brackets, so items with the same
     * label in different maps are still separate objects.
     */
    private static InformationMap map(String... labels) throws Exception {
        InformationMap map = InformationMapFactory.getInstance().newInformationMap(null, null, new PathUrl("/Shared/Sales"));
        for (String label : labels) {
            DataItem item = map.newDataItem();
            item.setLabel(label);
            item.setExpression(BaseFilterObjectFactory.newStringExpression("<<" + label + ">>", ExpressionInterface.TYPE_CHARACTER));
            map.addBusinessItem(item);
        }
        return map;
    }

    @Test
    public void mapItemsAreListedByThePageAskedForAndItsFolderCountsTheItemsItShows() throws Exception {
        // The map holds three items in the order Region, Product, Year; the list and tree
        // assertions below depend on that order.
        InfoMapItemsValueProvider provider = new InfoMapItemsValueProvider();
        provider.setInformationMap(map("Region", "Product", "Year"));
        // With both paging arguments set to 1, the expected result is only the item at zero-based
        // index 1, which is Product.
        List<?> page = (List<?>) provider.getValues(Locale.US, (PromptViewInterface) null, null, ValueType.LIST, 1, 1);
        assertEquals("[Product]", page.toString());

        // Asking for a tree gives a DefaultTreeModel whose root has one child per item. The
        // enumeration and getChildCount are both checked, so the count the folder reports must
        // match the children it holds.
        TreeNode root = (TreeNode) ((DefaultTreeModel) provider.getValues(Locale.US, null, ValueType.TREE)).getRoot();
        assertEquals(3, Collections.list(root.children()).size());
        assertEquals(3, root.getChildCount());
    }

    @Test
    public void aPromptNamedInTheMapUrlGivesItsValueToTheUrl() throws Exception {
        final InformationMap east = map("Region", "Product");
        final InformationMap west = map("Year");
        final DataProvider maps = new DataProvider() {
            public InformationMap getInformationMap(String url) {
                // Returns the east map or the west map for these two exact URLs and null for any
                // other URL. A URL that was not fully substituted therefore yields no map.
                return url.equals("/Shared/East/Sales") ? east : url.equals("/Shared/West/Sales") ? west : null;
            }
        };
        TextDefinition region = new TextDefinition("region");
        PromptGroup group = new PromptGroup();
        group.addPromptDefinition(region);
        final PromptValues values = new PromptValues(group);
        // The prompt value chosen here is what replaces the placeholder in the map URL.
        values.setPromptValue(region, "East");
        DynamicPromptValueContextInterface context = new DynamicPromptValueContextInterface() {
            public DataProviderInterface getDataProvider() {
                return maps;
            }

            public PromptValuesInterface getPromptValues() {
                return values;
            }

            // No dependent views and all values set: the context does not block value retrieval.
            public Collection getDependentPromptViews(PromptViewInterface promptView) {
                return null;
            }

            public boolean isValueSetForAllDependentPromptViews(PromptViewInterface promptView) {
                return true;
            }
        };

        InfoMapItemsValueProvider provider = new InfoMapItemsValueProvider();
        // The URL holds a placeholder named after the prompt. With region set to East,
        // "/Shared/&region/Sales" becomes "/Shared/East/Sales", which resolves to the east map and
        // gives [Region, Product].
        provider.setInfoMapUrl("/Shared/&region/Sales");
        // The placeholder makes the provider depend on the prompt named region, returned as that
        // name and not as the definition.
        assertEquals(Arrays.asList("region"), new ArrayList<Object>(provider.getDependentPrompts(Locale.US, context)));
        assertEquals("[Region, Product]", String.valueOf(provider.getValues(Locale.US, context)));
        // Changing the value without touching the provider gives a new URL and the west map on the
        // next call, so the resolved map must not be cached across different values.
        values.setPromptValue(region, "West");
        assertEquals("[Year]", String.valueOf(provider.getValues(Locale.US, context)));
    }

    @Test
    public void aOneConditionFilterOnAPromptHasNoCascadeAndNamesItsPromptOnce() throws Exception {
        InformationMap map = map("Region");
        SharedBooleanDefinition approved = new SharedBooleanDefinition();
        approved.setPromptName("approved");
        SimpleConditionalExpression_Comparison condition = new SimpleConditionalExpression_Comparison();
        // The left side is the map's Region item and the right side is a prompt reference, so the
        // filter has exactly one condition with one prompt.
        condition.setLeftExpression(map.getObjects(true, DataItem.class).get(0));
        condition.setRightExpression(new Prompt(approved));
        FilterItem filter = map.newFilterItem();
        filter.setExpression(condition);

        // Cascading is applied before the filter reaches the provider, as the prompt layer would
        // apply it.
        PromptIQueryUtil.applyCascadingFilters(filter);
        OLAPDataItemValueProvider provider = new OLAPDataItemValueProvider();
        provider.setFilterList(new ArrayList<Object>(Arrays.asList(filter)));
        // The first call's result is thrown away. The assertion checks the second call, so
        // repeated calls must not add the prompt again.
        provider.getDependentPrompts(Locale.US, null);
        assertEquals(Arrays.asList(approved), new ArrayList<Object>(provider.getDependentPrompts(Locale.US, null)));
    }

    @Test
    public void anItemOfAQueryHonoringFiltersDependsOnThePromptsOfTheQuerysFilters() throws Exception {
        InformationMap map = map("Region");
        SharedBooleanDefinition approved = new SharedBooleanDefinition();
        approved.setPromptName("approved");
        BusinessQuery query = DataSelectionFactory.newDataSelection(map);
        // The query refers to the map item instead of owning a copy; the filter below is built on
        // that reference.
        DataItem region = query.newDataItemReference(map.getObjects(true, DataItem.class).get(0));
        query.addBusinessItem(region);
        SimpleConditionalExpression_Comparison condition = new SimpleConditionalExpression_Comparison();
        condition.setLeftExpression(region);
        condition.setRightExpression(new Prompt(approved));
        FilterItem filter = query.newFilterItem();
        filter.setExpression(condition);
        query.addBusinessItem(filter);
        // The filter is both added as a business item and set as the query's filter list. The
        // provider finds the prompt through the query's filters.
        query.setFilters(Arrays.asList(filter));

        IQRelationalDataItemValueProvider provider = new IQRelationalDataItemValueProvider(region);
        // The provider gets only the data item, so it must reach the prompt through the item's
        // query. The two identical calls check that the result stays at one entry.
        assertEquals(Arrays.asList(approved), new ArrayList<Object>(provider.getDependentPrompts(Locale.US, null)));
        assertEquals(Arrays.asList(approved), new ArrayList<Object>(provider.getDependentPrompts(Locale.US, null)));
    }

    @Test
    public void anotherItemIdOrMapUrlGivesTheItemsItNames() throws Exception {
        final InformationMap east = map("Region", "Product");
        // West lists Year first, so its Region item is at index 1, while east's Region is at index
        // 0.
        final InformationMap west = map("Year", "Region");
        RelationalDataItemValueProvider provider = new RelationalDataItemValueProvider();
        provider.setDataProvider(new DataProvider() {
            public InformationMap getInformationMap(String url) {
                return url.equals("/Shared/East/Sales") ? east : url.equals("/Shared/West/Sales") ? west : null;
            }
        });
        provider.setInfoMapUrl("/Shared/East/Sales");
        // The item ids are the labels. Both the value item and the label item are looked up in the
        // current map.
        provider.setDataItemId("Product");
        provider.setLabelDataItemId("Product");
        assertEquals(east.getObjects(true, DataItem.class).get(1), provider.getDataItem());
        assertEquals(east.getObjects(true, DataItem.class).get(1), provider.getLabelDataItem());
        // Changing the ids with the URL unchanged must re-resolve both items in the east map.
        provider.setDataItemId("Region");
        provider.setLabelDataItemId("Region");
        assertEquals(east.getObjects(true, DataItem.class).get(0), provider.getDataItem());
        assertEquals(east.getObjects(true, DataItem.class).get(0), provider.getLabelDataItem());
        // After the URL changes, the same id Region is found again in the west map: index 1 there,
        // not east's index 0.
        provider.setInfoMapUrl("/Shared/West/Sales");
        assertEquals(west.getObjects(true, DataItem.class).get(1), provider.getDataItem());
        assertEquals(west.getObjects(true, DataItem.class).get(1), provider.getLabelDataItem());
    }

    @Test
    public void membersFromTheValueServiceCarryTheirValues() throws Exception {
        final ColumnValueItem column = new ColumnValueItem();
        // One column with two rows. The converter is expected to turn each row into one value
        // item, in row order.
        column.getRowData().addAll(Arrays.asList("France", "Spain"));
        ValueRetrieverServiceInterface service = new ValueRetrieverServiceInterface() {
            public List<ColumnValueItem> getValuesAsList(GetValuesAsListParameters parameters) {
                return Collections.singletonList(column);
            }

            public List getValuesAsTree(GetValuesAsTreeParameters parameters) {
                return null;
            }
        };
        // The converter is built around a provider with nothing set; the values come only from the
        // stubbed service.
        List<?> items = (List<?>) new OLAPDataItemVPtoVRConverter(service, new OLAPDataItemValueProvider()).getValues(Locale.US);
        assertEquals("France", ((ValueItem) items.get(0)).getValue());
        assertEquals("Spain", ((ValueItem) items.get(1)).getValue());
    }

    @Test
    public void aMatchPatternSearchIsSentToTheValueServiceAsALikeSearch() throws Exception {
        // Records each parameter object the service receives, so the request sent can be inspected
        // afterwards.
        final List<GetValuesAsListParameters> asked = new ArrayList<GetValuesAsListParameters>();
        ValueRetrieverServiceInterface service = new ValueRetrieverServiceInterface() {
            public List<ColumnValueItem> getValuesAsList(GetValuesAsListParameters parameters) {
                asked.add(parameters);
                // An empty column is enough; only the outgoing request is checked.
                return Collections.singletonList(new ColumnValueItem());
            }

            public List getValuesAsTree(GetValuesAsTreeParameters parameters) {
                return null;
            }
        };
        // A search with operator "MATCH PATTERN" and pattern "S%" is passed to getValues.
        new OLAPDataItemVPtoVRConverter(service, new OLAPDataItemValueProvider()).getValues(Locale.US, new SearchCriteria("MATCH PATTERN", "S%"));
        Search search = ((DynamicValueRetrieverConfiguration) asked.get(0).getValueRetrieverConfiguration()).getSearch();
        // The first criterion in the configuration sent to the service must use the LIKE operator
        // and carry the pattern "S%" unchanged.
        assertEquals(SearchOperatorEnum.LIKE_OPERATOR, search.getSearchCriteriaList().get(0).getOperator());
        assertEquals("S%", search.getSearchCriteriaList().get(0).getRightExpression());
    }
}
