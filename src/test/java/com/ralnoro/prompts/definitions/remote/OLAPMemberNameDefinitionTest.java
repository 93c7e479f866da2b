/*
 * Tests OLAPMemberNameDefinition, a prompt definition tied to a source, a hierarchy and a level.
 * The tests cover validation of prompt values and of the definition itself, the value provider the
 * definition builds, and the rule that changes to a clone leave the original untouched. The
 * `codes` helper reduces error collections to lists of error codes, so assertions can compare
 * plain numbers. The last test places a definition on an information-map data item whose
 * expression is a level with three members.
 */
package com.ralnoro.prompts.definitions.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.Member;
import com.ralnoro.models.OLAPMemberName;
import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.prompts.valueprovider.dynamic.iq.OLAPDataItemValueProvider;
import com.ralnoro.prompts.valueprovider.dynamic.olap.PromptMemberValueProvider;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.MetadataItem;
import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.storage.vr.dto.QueryItemSearchCriteria;
import com.ralnoro.storage.vr.dto.Search;
import com.ralnoro.util.SupportedSpecialValues;

public class OLAPMemberNameDefinitionTest {

    /**
     * Sources built with these same two arguments count as this cube in the tests below.
     */
    private final BaseDataSource cube = new BaseDataSource(2L, "/Shared/Cubes/Sales");
    private OLAPMemberNameDefinition definition;

    @Before
    public void setUp() {
        definition = new OLAPMemberNameDefinition("country");
        definition.setDataSource(cube);
        definition.setUniqueHierarchyName("[Geography]");
        definition.setLevelName("[Geography].[Country]");
        // At most five values are allowed; a clone later lowers this to one.
        definition.setMaximumValueCount(5);
    }

    /**
     * Returns the error codes in iteration order; a null collection gives an empty list.
     */
    private static List<Long> codes(Collection<ValidationEntry> errors) {
        List<Long> codes = new ArrayList<Long>();
        if (errors != null) {
            for (ValidationEntry e : errors) {
                codes.add(Long.valueOf(e.getErrorCode()));
            }
        }
        return codes;
    }

    @Test
    public void acceptsMembersOfItsCubeAndReadsThemThroughAMemberProviderOfItsHierarchy() {
        List<OLAPMemberName> members = Arrays.asList(
                new OLAPMemberName("[Geography].[All].[France]", "France", cube),
                new OLAPMemberName("[Geography].[All].[Spain]", "Spain", new BaseDataSource(2L, "/Shared/Cubes/Sales")));
        // Spain's source is a separately built object with the same arguments, and it is still
        // accepted without errors.
        assertEquals(new ArrayList<Long>(), codes(definition.getPromptValueValidationErrors(members, Locale.US)));
        assertTrue(definition.isPromptValueValid(members, Locale.US));

        // The provider takes its location, hierarchy and level from the definition's settings.
        PromptMemberValueProvider provider = (PromptMemberValueProvider) definition.getValueProvider();
        assertEquals("/Shared/Cubes/Sales", provider.getDataSourceLocation());
        assertEquals("[Geography]", provider.getUniqueHierarchyName());
        assertEquals("[Geography].[Country]", provider.getUniqueLevelName());
    }

    @Test
    public void rejectsOtherValuesMembersOfAnotherCubeAndSourcesThatAreNotOLAP() {
        OLAPMemberName france = new OLAPMemberName("[Geography].[All].[France]", "France", cube);
        OLAPMemberName foreign = new OLAPMemberName("[Geography].[All].[Peru]", "Peru", new BaseDataSource(2L, "/Other"));
        // A plain string instead of member names yields a single error with code 1.
        assertEquals(Arrays.asList(1L), codes(definition.getPromptValueValidationErrors("France", Locale.US)));
        // Including a member from another location yields exactly one error with this code, even
        // though France on its own is fine.
        assertEquals(Arrays.asList(0x20000000L),
                codes(definition.getPromptValueValidationErrors(Arrays.asList(france, foreign), Locale.US)));
        // An array mixing a member with a plain string is not valid.
        assertFalse(definition.isPromptValueValid(new Object[] {france, "Spain"}, Locale.US));

        try {
            definition.setDataSource(new BaseDataSource(1L, "/Shared/Tables/Sales"));
            fail("a relational source was taken");
        } catch (IllegalArgumentException expected) {
            // The setter throws IllegalArgumentException for this source and keeps the earlier
            // one.
            assertEquals(cube, definition.getDataSource());
        }
        // A null source is accepted by the setter, but validateDefinition then reports this code
        // among its errors.
        definition.setDataSource(null);
        assertTrue(codes(definition.validateDefinition(Locale.US)).contains(0x20000L));
    }

    @Test
    public void aCloneWithOtherCountsAndLevelLeavesTheOriginalAndNamesItselfInItsErrors() throws Exception {
        // The provider is fetched before cloning, so later checks can prove the clone did not
        // change it.
        PromptMemberValueProvider provider = (PromptMemberValueProvider) definition.getValueProvider();
        OLAPMemberNameDefinition copy = (OLAPMemberNameDefinition) definition.clone();
        copy.setPromptName("city");
        copy.setMaximumValueCount(1);
        copy.setLevelName("[Geography].[City]");
        copy.setSupportedSpecialValues(new SupportedSpecialValues());
        copy.setDataSource(new BaseDataSource(2L, "/Shared/Cubes/Stores"));

        // The original keeps its count, has no special values, and keeps the same provider with
        // the old level and location.
        assertEquals(5, definition.getMaximumValueCount());
        assertEquals(null, definition.getSupportedSpecialValues());
        assertEquals(provider, definition.getValueProvider());
        assertEquals("[Geography].[Country]", provider.getUniqueLevelName());
        assertEquals("/Shared/Cubes/Sales", provider.getDataSourceLocation());
        // The copy's provider reports the copy's own source, so the two definitions do not share a
        // provider.
        assertEquals("/Shared/Cubes/Stores", ((PromptMemberValueProvider) copy.getValueProvider()).getDataSourceLocation());

        OLAPMemberName france = new OLAPMemberName("[Geography].[All].[France]", "France", cube);
        OLAPMemberName spain = new OLAPMemberName("[Geography].[All].[Spain]", "Spain", cube);
        assertTrue(definition.isPromptValueValid(Arrays.asList(france, spain), Locale.US));
        Collection<ValidationEntry> errors = copy.getPromptValueValidationErrors(Arrays.asList(france, spain), Locale.US);
        // With a maximum of 1, the copy rejects two members, and its error message starts with its
        // own prompt name, "city".
        assertTrue(String.valueOf(errors), String.valueOf(errors).contains("city: at most 1 value(s) allowed"));
    }

    @Test
    public void aLabelAndDescriptionSetOnACloneLeaveTheOriginalsTexts() throws Exception {
        // Label and description are stored per locale.
        definition.setPromptLabel("Country", Locale.US);
        definition.setPromptDescription("Pick a country", Locale.US);
        OLAPMemberNameDefinition copy = (OLAPMemberNameDefinition) definition.clone();
        copy.setPromptLabel("City", Locale.US);
        copy.setPromptDescription("Pick a city", Locale.US);

        assertEquals("Country", definition.getPromptLabel(Locale.US));
        assertEquals("Pick a country", definition.getPromptDescription(Locale.US));
        assertEquals("City", copy.getPromptLabel(Locale.US));
    }

    private static QueryItem queryItem(String uniqueName) {
        QueryItem item = new QueryItem();
        item.setUniqueName(uniqueName);
        return item;
    }

    @Test
    public void aCloneKeepsTheValueRetrieverItemsAndSearchAndChangesOnlyItsOwn() throws Exception {
        // A dynamic configuration with one query item and a search holding one criterion.
        DynamicValueRetrieverConfiguration config = new DynamicValueRetrieverConfiguration();
        config.setDynamicSource(true);
        config.getQueryItems().add(queryItem("[Geography].[Country]"));
        config.setSearch(new Search());
        config.getSearch().getSearchCriteriaList().add(new QueryItemSearchCriteria());
        definition.setValueRetrieverConfiguration(config);

        OLAPMemberNameDefinition copy = (OLAPMemberNameDefinition) definition.clone();
        DynamicValueRetrieverConfiguration copied = (DynamicValueRetrieverConfiguration) copy.getValueRetrieverConfiguration();
        // The clone starts with equal query items and keeps the dynamic flag.
        assertEquals(config.getQueryItems(), copied.getQueryItems());
        assertTrue(copied.isDynamicSource());
        // Additions to the clone's query items, search criteria and metadata items leave the
        // original's sizes unchanged, so these lists are not shared.
        copied.getQueryItems().add(queryItem("[Geography].[City]"));
        copied.getSearch().getSearchCriteriaList().add(new QueryItemSearchCriteria());
        copied.getMetadataItems().add(new MetadataItem());

        assertEquals(1, config.getQueryItems().size());
        assertEquals(1, config.getSearch().getSearchCriteriaList().size());
        assertEquals(0, config.getMetadataItems().size());
        assertEquals(2, copied.getQueryItems().size());
    }

    @Test
    public void aDefinitionOnAnOLAPDataItemHasItsValueProviderWhichListsAndChecksTheItemsMembers() throws Exception {
        Hierarchy geography = new Hierarchy(new Dimension(new Cube("Sales"), "[Geography]", "Geography", 0), "[Geography]", "Geography");
        Level country = new Level(geography, "[Geography].[Country]", "Country");
        for (String name : new String[] {"France", "Spain", "Sweden"}) {
            // The members are not kept here; the provider later lists all three, so building them
            // attaches them to the level.
            new Member(country, null, "[Geography].[All].[" + name + "]", name);
        }
        InformationMap map = InformationMapFactory.getInstance().newInformationMap(null, null, new PathUrl("/Shared/Maps/Sales"));
        DataItem item = map.newDataItem();
        item.setLabel("Country");
        item.setExpression(country);
        map.addBusinessItem(item);

        OLAPMemberNameDefinition onItem = new OLAPMemberNameDefinition("country");
        // The source points at the map's path, and the data item supplies the level.
        onItem.setDataSource(new BaseDataSource(8L, "/Shared/Maps/Sales"));
        onItem.setDataItem(item);
        // A definition on a valid item reports no errors.
        assertEquals(new ArrayList<Long>(), codes(onItem.validateDefinition(Locale.US)));

        OLAPDataItemValueProvider provider = (OLAPDataItemValueProvider) onItem.getValueProvider();
        // Members are listed in the order they were created.
        assertEquals("[France, Spain, Sweden]", String.valueOf(provider.getValues(Locale.US)));
        // The STARTS WITH "S" search leaves Spain and Sweden.
        assertEquals("[Spain, Sweden]", String.valueOf(provider.getValues(Locale.US, new SearchCriteria("STARTS WITH", "S"))));
        // With the arguments 1 and 1, only Spain, the member at index 1, comes back.
        assertEquals("[Spain]", String.valueOf(provider.getValues(Locale.US, 1, 1)));
        // isValid checks unique names against the item's members, so Peru is rejected.
        assertTrue(provider.isValid("[Geography].[All].[Spain]", null));
        assertFalse(provider.isValid("[Geography].[All].[Peru]", null));

        List<?> members = (List<?>) provider.getValues(Locale.US, new SearchCriteria("EQUAL", "Spain"));
        // Members found by an EQUAL search are valid prompt values, but the bare string "Spain"
        // gives error code 1.
        assertTrue(onItem.isPromptValueValid(members, Locale.US));
        assertEquals(Arrays.asList(1L), codes(onItem.getPromptValueValidationErrors("Spain", Locale.US)));
    }
}
