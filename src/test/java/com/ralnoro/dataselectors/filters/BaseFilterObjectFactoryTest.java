/*
 * Tests how BaseFilterObjectFactory turns filter test nodes into filter items on an information
 * map that holds one character data item, Region. The filter-editor side is faked with `answer`,
 * which builds interface proxies from maps of method name to result. The `test` helper nests three
 * of those proxies: the node, its filter item and its condition. The last test checks the
 * expression text of a calculated time item when its measure text names no item, and when it is
 * set to an item directly.
 */
package com.ralnoro.dataselectors.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.ralnoro.dataselectors.calculateditems.BaseCalculatedItemAdapter;
import com.ralnoro.dataselectors.calculateditems.BusinessModelCalculatedObjectFactory;
import com.ralnoro.dataselectors.calculateditems.BusinessModelToCalculatedItemAdapter;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.services.information.metadata.PathUrl;

public class BaseFilterObjectFactoryTest {

    /**
     * Rebuilt by setUp for each test, so filters added in one test never show up in another.
     */
    private InformationMap map;
    private DataItem region;
    private BaseFilterObjectFactory factory;

    @Before
    public void setUp() throws Exception {
        map = InformationMapFactory.getInstance().newInformationMap(null, null, new PathUrl("/Shared/Sales"));
        region = map.newDataItem();
        region.setLabel("Region");
        // Region's expression is a character string expression with the text "<<Region>>".
        region.setExpression(BaseFilterObjectFactory.newStringExpression("<<Region>>", ExpressionInterface.TYPE_CHARACTER));
        map.addBusinessItem(region);
        // The factory works on the same map, so filters it adds are visible through
        // map.getObjects.
        factory = new BaseFilterObjectFactory(new FilterBaseModelData(map), ResourceScope.BUSINESS_SCOPE);
    }

    /** A filter test as the filter editors hand it over: the item, a condition and its values. */
    private FilterLogicTestNodeInterface test(Object condition, Object... values) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("getItem", region);
        item.put("getItemType", Long.valueOf(ExpressionInterface.TYPE_CHARACTER));
        Map<String, Object> cond = new HashMap<String, Object>();
        cond.put("getCondition", condition);
        cond.put("isConditionObjectNegated", Boolean.FALSE);
        cond.put("getConditionArgumentCount", Integer.valueOf(values.length));
        Map<String, Object> node = new HashMap<String, Object>();
        node.put("getFilterLabel", "Region filter");
        node.put("getFilterDescription", "regions picked");
        node.put("getFilterItem", answer(FilterItemInterface.class, item));
        node.put("getCondition", answer(FilterConditionInterface.class, cond));
        node.put("getTestValuesList", Arrays.asList(values));
        return answer(FilterLogicTestNodeInterface.class, node);
    }

    /** An interface whose methods give the answers named after them. */
    public static <T> T answer(Class<T> type, final Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                return answers.get(m.getName());
            }
        }));
    }

    /**
     * Renders a constant as "type:value", for example "3:East". The leading number is whatever
     * getExpressionType reports, which is the same for every character value in these tests.
     */
    private static String value(Object expression) {
        ConstantExpression constant = (ConstantExpression) expression;
        return constant.getExpressionType() + ":" + constant.getValue();
    }

    @Test
    public void aListTestBecomesAnInFilterOfTheItemThatIsAddedToTheModel() throws Exception {
        FilterItem filter = factory.newFilterItem();
        // The cast to Object sends the filter to the method that takes an Object. The label,
        // description and an IN expression are then taken from the test node.
        assertTrue(factory.updateSimpleFilterFromTestNode((Object) filter, test(SimpleConditionalExpression_In.class, "East", "West")));

        assertEquals("Region filter", filter.getLabel());
        assertEquals("regions picked", filter.getDescription());
        SimpleConditionalExpression_In in = (SimpleConditionalExpression_In) filter.getExpression();
        assertSame(region, in.getWhatToCompare());
        List<?> list = in.getComparisonList();
        // Both list entries are character constants holding the test's values in the order given.
        assertEquals("3:East 3:West", value(list.get(0)) + " " + value(list.get(1)));
        // Updating the filter also added it to the map, and only once.
        assertEquals(Arrays.asList(filter), map.getObjects(0, FilterItem.class));
    }

    @Test
    public void comparisonsTakeTheFirstValueBetweenFillsAMissingBoundAndAnUnknownTestAddsNothing() throws Exception {
        FilterItem filter = factory.newFilterItem();
        // A comparison condition given two values uses only the first one, "East".
        factory.updateSimpleFilterFromTestNode(filter, test(ComparisonOperator.COMPARE_GE, "East", "West"));
        SimpleConditionalExpression_Comparison ge = (SimpleConditionalExpression_Comparison) filter.getExpression();
        assertEquals(ComparisonOperator.COMPARE_GE, ge.getComparisonOperator());
        assertSame(region, ge.getLeftExpression());
        assertEquals("3:East", value(ge.getRightExpression()));

        // Updating the same filter again replaces its expression. A between test given one value
        // gets a right bound whose value is empty, rendered as "3:".
        factory.updateSimpleFilterFromTestNode(filter, test(SimpleConditionalExpression_Between.class, "East"));
        SimpleConditionalExpression_Between between = (SimpleConditionalExpression_Between) filter.getExpression();
        assertEquals("3:East", value(between.getLeftExpression()));
        assertEquals("3:", value(between.getRightExpression()));

        FilterItem other = factory.newFilterItem();
        // A condition the factory does not recognise, here a plain string, returns false, leaves
        // the expression null and adds nothing to the map. The map still holds only the first
        // filter, even though that filter was updated twice.
        assertFalse(factory.updateSimpleFilterFromTestNode(other, test("starts with", "E")));
        assertEquals(null, other.getExpression());
        assertEquals(Arrays.asList(filter), map.getObjects(0, FilterItem.class));
    }

    @Test
    public void aTimeCalculationWhoseMeasureTextMatchesNoItemShowsTheMeasurePlaceholder() throws Exception {
        BaseCalculatedItemAdapter item = new BusinessModelToCalculatedItemAdapter(new BusinessModelCalculatedObjectFactory(map), null);
        item.setTimeFunction("Year to date");
        // The measure text names no item in the map, so getMeasureExpression stays null and the
        // expression text shows the placeholder inside the function.
        item.setMeasureExpression("YEAR_TO_DATE(Sales)");
        assertEquals(null, item.getMeasureExpression());
        assertEquals("YEAR_TO_DATE(<<Selected measure>>)", item.getExpressionAreaString());

        // Given the item itself, the expression text shows the item's label.
        item.setMeasureExpression(region);
        assertEquals("YEAR_TO_DATE(Region)", item.getExpressionAreaString());
    }
}
