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

import com.ralnoro.models.OLAPMemberName;
import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.prompts.ValidationEntry;
import com.ralnoro.prompts.valueprovider.dynamic.olap.PromptMemberValueProvider;

public class OLAPMemberNameDefinitionTest {

    private final BaseDataSource cube = new BaseDataSource(2L, "/Shared/Cubes/Sales");
    private OLAPMemberNameDefinition definition;

    @Before
    public void setUp() {
        definition = new OLAPMemberNameDefinition("country");
        definition.setDataSource(cube);
        definition.setUniqueHierarchyName("[Geography]");
        definition.setLevelName("[Geography].[Country]");
        definition.setMaximumValueCount(5);
    }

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
        assertEquals(new ArrayList<Long>(), codes(definition.getPromptValueValidationErrors(members, Locale.US)));
        assertTrue(definition.isPromptValueValid(members, Locale.US));

        PromptMemberValueProvider provider = (PromptMemberValueProvider) definition.getValueProvider();
        assertEquals("/Shared/Cubes/Sales", provider.getDataSourceLocation());
        assertEquals("[Geography]", provider.getUniqueHierarchyName());
        assertEquals("[Geography].[Country]", provider.getUniqueLevelName());
    }

    @Test
    public void rejectsOtherValuesMembersOfAnotherCubeAndSourcesThatAreNotOLAP() {
        OLAPMemberName france = new OLAPMemberName("[Geography].[All].[France]", "France", cube);
        OLAPMemberName foreign = new OLAPMemberName("[Geography].[All].[Peru]", "Peru", new BaseDataSource(2L, "/Other"));
        assertEquals(Arrays.asList(1L), codes(definition.getPromptValueValidationErrors("France", Locale.US)));
        assertEquals(Arrays.asList(0x20000000L),
                codes(definition.getPromptValueValidationErrors(Arrays.asList(france, foreign), Locale.US)));
        assertFalse(definition.isPromptValueValid(new Object[] {france, "Spain"}, Locale.US));

        try {
            definition.setDataSource(new BaseDataSource(1L, "/Shared/Tables/Sales"));
            fail("a relational source was taken");
        } catch (IllegalArgumentException expected) {
            assertEquals(cube, definition.getDataSource());
        }
        definition.setDataSource(null);
        assertTrue(codes(definition.validateDefinition(Locale.US)).contains(0x20000L));
    }
}
