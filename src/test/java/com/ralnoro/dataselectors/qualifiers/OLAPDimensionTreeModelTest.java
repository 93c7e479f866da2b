/*
 * Builds a member tree of dimension → hierarchy → All → East and West, backed by proxies made with
 * `answer`, and wraps it in an OLAPDimensionTreeModel. The tests check that the dimension's
 * children are shown as All's children, with indexes counted there. They also check that a unique
 * name the metadata does not hold resolves to a path containing only the root, both through the
 * wrapped model and through the dimension model.
 */
package com.ralnoro.dataselectors.qualifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static com.ralnoro.dataselectors.filters.BaseFilterObjectFactoryTest.answer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.ralnoro.dataselectors.filters.OLAPMemberTreeModel;
import com.ralnoro.dataselectors.filters.OLAPMemberTreeNode;
import com.ralnoro.storage.olap.CubeInterface;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;

/** A dimension of one hierarchy shown from its top member's children: East and West. */
public class OLAPDimensionTreeModelTest {

    private OLAPMemberTreeNode root;
    private OLAPMemberTreeNode east;
    /**
     * A fresh model over the tree built in setUp for each test.
     */
    private OLAPDimensionTreeModel tree;

    @Before
    public void setUp() throws Exception {
        Map<String, Object> cube = new HashMap<String, Object>();
        cube.put("getName", "Sales");
        Map<String, Object> metadata = new HashMap<String, Object>();
        // getMembers answers an empty array, so the metadata offers no members.
        metadata.put("getMembers", new MemberInterface[0]);
        Map<String, Object> dimension = new HashMap<String, Object>();
        dimension.put("getUniqueName", "[Geography]");
        dimension.put("getType", Integer.valueOf(0));
        dimension.put("getCube", answer(CubeInterface.class, cube));
        dimension.put("getMetadata", answer(MetadataInterface.class, metadata));
        // The dimension proxy answers its name, type, cube and metadata; any other method answers
        // null.
        root = new OLAPMemberTreeNode(answer(DimensionInterface.class, dimension));
        // The cast makes the hierarchy proxy go to the constructor taking an Object.
        OLAPMemberTreeNode hierarchy = new OLAPMemberTreeNode((Object) answer(HierarchyInterface.class, new HashMap<String, Object>()));
        OLAPMemberTreeNode all = new OLAPMemberTreeNode("All");
        east = new OLAPMemberTreeNode("East");
        root.add(hierarchy);
        hierarchy.add(all);
        all.add(east);
        all.add(new OLAPMemberTreeNode("West"));
        tree = new OLAPDimensionTreeModel(new OLAPMemberTreeModel(root));
    }

    @Test
    public void aChildShownUnderTheDimensionHasItsIndexThere() {
        // Index 0 under the dimension is East, skipping the hierarchy and All levels.
        assertSame(east, tree.getChild(root, 0));
        assertEquals(0, tree.getIndexOfChild(root, east));
    }

    @Test
    public void aMemberTheCubeDoesNotHoldHasThePathOfTheRootAlone() throws Exception {
        // An unknown member in the dimension gives the path [root], both from the wrapped member
        // model and from the dimension model.
        assertEquals(Arrays.asList(root), tree.getModel().getTreePathNodeList("[Geography].[All].[Atlantis]"));
        assertEquals(Arrays.asList(root), tree.getTreePathNodeList("[Geography].[All].[Atlantis]"));
    }
}
