/*
 * Exercises the filter logic-tree classes against an information map with two character items,
 * Region and Product. They are used through an InformationMapFilterObjectFactory and a filter-item
 * list adapter over the same map. The tests read filter expressions into trees or flat lists of
 * test nodes, add or remove tests, commit, and then compare the rebuilt expression's string form,
 * in which each item prints as "<<id>>". The last two tests run NotNode trees through the
 * step-model and filter-item transforms to check how negation is cancelled or kept.
 */
package com.ralnoro.dataselectors.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.tree.MutableTreeNode;

import org.junit.Before;
import org.junit.Test;

import com.ralnoro.dataselectors.filters.tree.FilterReferenceNode;
import com.ralnoro.dataselectors.filters.tree.LogicTreeToFilterItemTransform;
import com.ralnoro.dataselectors.filters.tree.LogicTreeToStepModelTransform;
import com.ralnoro.dataselectors.filters.tree.LogicalConditionNode;
import com.ralnoro.dataselectors.filters.tree.NotNode;
import com.ralnoro.iquery.metadata.business.CompoundFilter;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.services.information.metadata.PathUrl;

public class FilterLogicTreeTest {

    private InformationMap map;
    private DataItem region;
    private DataItem product;
    private InformationMapFilterObjectFactory factory;
    private FilterItemListInterface items;

    /**
     * Creates a character item whose expression text is "<<label>>" and registers it on the map.
     * Calls made in setUp therefore fix the list order [Region, Product].
     */
    private DataItem item(String label) throws Exception {
        DataItem item = map.newDataItem();
        item.setLabel(label);
        item.setExpression(BaseFilterObjectFactory.newStringExpression("<<" + label + ">>", ExpressionInterface.TYPE_CHARACTER));
        map.addBusinessItem(item);
        return item;
    }

    @Before
    public void setUp() throws Exception {
        map = InformationMapFactory.getInstance().newInformationMap(null, null, new PathUrl("/Shared/Sales"));
        region = item("Region");
        product = item("Product");
        factory = new InformationMapFilterObjectFactory(null, map);
        // The list of items shared by every test node and tree built below.
        items = new InformationMapToFilterItemListAdapter(factory, map);
    }

    /**
     * Builds a Region IN (East, West) filter through the factory, which also adds it to the map.
     * The assertion makes a failed update show up here rather than in a later check.
     */
    private FilterItem regionFilter() {
        FilterItem filter = factory.newFilterItem();
        assertTrue(factory.updateSimpleFilterFromTestNode(filter, factory.newTestNode("Region filter", "regions picked", region,
                SimpleConditionalExpression_In.class, false, Arrays.asList("East", "West"), items)));
        return filter;
    }

    @Test
    public void aFilterOfTheFactoryBecomesALogicTreeThatAnAddedTestTurnsIntoAnAndFilterOfBoth() throws Exception {
        // The list's string form gives the item labels in the order the items were added.
        assertEquals("[Region, Product]", String.valueOf(items.getFilterItemList()));
        FilterItemSimpleTree tree = new FilterItemSimpleTree(regionFilter(), items, true, factory);
        assertTrue(tree.areAllNodesUnderstood());
        FilterLogicTestNodeInterface read = (FilterLogicTestNodeInterface) tree.getUnderstoodTestNodeList().get(0);
        assertEquals(region, read.getFilterItem().getItem());
        // Reading the filter back into a tree recovers both its item and its two values.
        assertEquals("[East, West]", String.valueOf(read.getTestValuesList()));

        // The new leaf goes at index 1, after the region test. Committing joins the two tests with
        // AND, each side in parentheses.
        tree.addLeafAt(1, factory.newTestNode("Product filter", "", product, ComparisonOperator.COMPARE_EQ, false,
                Arrays.asList("Chairs"), items));
        assertEquals(2, tree.getUnderstoodTestNodeList().size());
        assertTrue(tree.commitTree());
        FilterItem back = (FilterItem) tree.getRootFilterItem();
        assertEquals("(<<" + region.getID() + ">> IN (East, West)) AND (<<" + product.getID() + ">> = Chairs)",
                String.valueOf(back.getExpression()));
    }

    @Test
    public void anInformationMapsFilterListReadsItsFiltersAndCommitsAnAddedTestAsANewFilter() throws Exception {
        FilterItem filter = regionFilter();
        // The adapter reads the map's filters, and regionFilter added exactly one.
        InformationMapFilterItemToSimpleLogicListAdapter list = new InformationMapFilterItemToSimpleLogicListAdapter(factory, map);
        assertEquals(1, list.size());
        assertEquals(region, ((FilterLogicTestNodeInterface) list.get(0)).getFilterItem().getItem());

        list.add(factory.newTestNode("Product filter", "", product, ComparisonOperator.COMPARE_EQ, false, Arrays.asList("Chairs"), items));
        // Committing stores the added test as a second filter on the map instead of merging it
        // into the first, which stays at index 0.
        assertTrue(list.commitChanges());
        FilterItem added = map.getObjects(0, FilterItem.class).get(1);
        assertEquals(filter, map.getObjects(0, FilterItem.class).get(0));
        assertEquals("Product filter", added.getLabel());
        assertEquals("<<" + product.getID() + ">> = Chairs", String.valueOf(added.getExpression()));
    }

    @Test
    public void aTestAddedAfterANotGoesBesideItAndRemovingTheNegatedTestDropsTheNot() throws Exception {
        // This local variable shadows the field, which is why the field is reached through
        // this.product.
        FilterItem product = factory.newFilterItem();
        factory.updateSimpleFilterFromTestNode(product, factory.newTestNode("Product filter", "", this.product,
                ComparisonOperator.COMPARE_EQ, false, Arrays.asList("Chairs"), items));
        // A NOT wraps the product test as a compound with no relation type and the negated flag
        // set.
        CompoundConditionalExpression not = new CompoundConditionalExpression();
        not.setRelationType(null);
        not.setLeftExpression(product.getExpression());
        not.setIsNegated(true);
        // The root expression is (Region IN (East, West)) AND NOT (Product = Chairs).
        MultipleConditionalExpression and = new MultipleConditionalExpression();
        and.setRelationType(com.ralnoro.iquery.metadata.expr.ConditionalRelationType.AND);
        and.addExpression(regionFilter().getExpression());
        and.addExpression(not);
        FilterItem root = factory.newFilterItem();
        root.setExpression(and);

        FilterItemRootToSimpleList list = new FilterItemRootToSimpleList(root, items, true, factory);
        // The list shows two entries: the region test and the negated product test.
        assertEquals(2, list.size());
        list.add(factory.newTestNode("Region filter", "", region, ComparisonOperator.COMPARE_EQ, false, Arrays.asList("North"), items));
        // The new test was appended after the negated one. Removing index 1 drops the product test
        // together with its NOT, leaving the two region tests joined by AND.
        list.remove(1);
        assertTrue(list.commitChanges());
        assertEquals("(<<" + region.getID() + ">> IN (East, West)) AND (<<" + region.getID() + ">> = North)",
                String.valueOf(((FilterItem) list.getRootFilterObject()).getExpression()));
    }

    @Test
    public void aComparisonWithTheItemOnTheRightIsReadWithTheOperatorReversed() throws Exception {
        ConstantExpression chairs = new ConstantExpression();
        chairs.setValue("Chairs");
        chairs.setExpressionType(ExpressionInterface.TYPE_CHARACTER);
        // The constant is on the left and the item on the right: 'Chairs' > Product.
        SimpleConditionalExpression_Comparison greater = new SimpleConditionalExpression_Comparison();
        greater.setComparisonOperator(ComparisonOperator.COMPARE_GT);
        greater.setLeftExpression(chairs);
        greater.setRightExpression(product);
        FilterItem filter = factory.newFilterItem();
        filter.setExpression(greater);

        FilterItemSimpleTree tree = new FilterItemSimpleTree(filter, items, true, factory);
        // Committing puts the item on the left with the operator reversed, so 'Chairs' > Product
        // becomes Product < 'Chairs'.
        assertTrue(tree.commitTree());
        assertEquals("<<" + product.getID() + ">> < 'Chairs'", String.valueOf(((FilterItem) tree.getRootFilterItem()).getExpression()));
    }

    @Test
    public void aRootFilterListShowsTheTestsAddedToIt() throws Exception {
        // A list rooted on a single filter has one entry; the added test becomes index 1.
        FilterItemRootToSimpleList list = new FilterItemRootToSimpleList(regionFilter(), items, true, factory);
        list.add(factory.newTestNode("Product filter", "", product, ComparisonOperator.COMPARE_EQ, false, Arrays.asList("Chairs"), items));
        assertEquals(2, list.size());
        assertEquals(product, ((FilterLogicTestNodeInterface) list.get(1)).getFilterItem().getItem());
    }

    /**
     * Wraps one child in a new NotNode built with a null argument.
     */
    private static NotNode not(MutableTreeNode child) {
        NotNode not = new NotNode(null);
        not.add(child);
        return not;
    }

    @Test
    public void aDoubleNotGivesStepsThatAreNotNegated() throws Exception {
        // An AND of two equality tests, one on Region and one on Product.
        LogicalConditionNode and = new LogicalConditionNode(ConditionalRelationType.AND, false, null);
        and.add(new DefaultFilterLogicTestNode(factory.newTestNode("Region filter", "", region, ComparisonOperator.COMPARE_EQ, false, Arrays.asList("East"), items)));
        and.add(new DefaultFilterLogicTestNode(factory.newTestNode("Product filter", "", product, ComparisonOperator.COMPARE_EQ, false, Arrays.asList("Chairs"), items)));
        LogicTreeToStepModelTransform toSteps = new LogicTreeToStepModelTransform(factory);
        // Two NOTs cancel, so the resulting compound step is not negated.
        assertFalse(((CompoundStep) toSteps.transform(not(not(and)))).isNegated());

        DefaultFilterLogicTestNode region = new DefaultFilterLogicTestNode(factory.newTestNode("Region filter", "", this.region, ComparisonOperator.COMPARE_EQ, false, Arrays.asList("East"), items));
        // The same holds for a single test, which becomes a DataItemMemberFilter.
        assertFalse(((DataItemMemberFilter) toSteps.transform(not(not(region)))).isNegated());
    }

    @Test
    public void aNotOverAReferencedFilterOrStepLeavesItAsItWasSoEachTransformGivesItNegated() throws Exception {
        CompoundFilter both = factory.newCompoundFilter();
        both.setLeftFilter(regionFilter());
        both.setRightFilter(regionFilter());
        NotNode notBoth = not(new FilterReferenceNode(both));
        LogicTreeToFilterItemTransform toFilter = new LogicTreeToFilterItemTransform(factory);
        // The same node is transformed twice. Each result is a fresh negated compound that holds
        // the referenced filter itself as its left filter. The referenced filter stays un-negated,
        // so a second transform negates again instead of undoing the first.
        for (int i = 0; i < 2; i++) {
            CompoundFilter negated = (CompoundFilter) toFilter.transform(notBoth);
            assertTrue(negated.isNegated());
            assertSame(both, negated.getLeftFilter());
        }
        assertFalse(both.isNegated());

        LogicTreeToStepModelTransform toSteps = new LogicTreeToStepModelTransform(factory);
        Object region = toSteps.transform(new DefaultFilterLogicTestNode(factory.newTestNode("Region filter", "", this.region,
                ComparisonOperator.COMPARE_EQ, false, Arrays.asList("East"), items)));
        CompoundStep regions = factory.newCompoundStep();
        regions.addStep((DataItemMemberFilter) region);
        // The check is repeated for a plain member-filter step and a compound step. Each one is
        // wrapped as the first step of a new negated compound, and neither original is marked
        // negated.
        for (Object step : new Object[] {region, regions}) {
            NotNode notStep = not(new FilterReferenceNode(step));
            for (int i = 0; i < 2; i++) {
                CompoundStep negated = (CompoundStep) toSteps.transform(notStep);
                assertTrue(negated.isNegated());
                assertSame(step, negated.getSteps().get(0));
            }
        }
        assertFalse(((DataItemMemberFilter) region).isNegated());
        assertFalse(regions.isNegated());
    }
}
