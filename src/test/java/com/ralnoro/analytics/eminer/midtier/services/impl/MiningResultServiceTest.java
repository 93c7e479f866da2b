/*
 * Two tests. The first wires a MiningResultService to one local workstation session and user
 * through an inline UserSessionFactory. It registers a result whose input, output and target
 * tables are XML strings built by the helpers, finds the result again by name in the listing and
 * reads it back by id. It then checks that the tables, the single target and its two fit
 * statistics survive. The second test feeds MiningResultDatasetHelper a three-line text of names,
 * typed names and one row whose last two values are empty, and checks the CREATE TABLE statement
 * it emits.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.security.core.context.SecurityContext;

import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.EMTextStore;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargetInfo;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumn;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningResultDatasetHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.WorkstationSessionContext;
import com.ralnoro.services.information.LocalInformationService;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

public class MiningResultServiceTest {

    /**
     * With level null the column has no analytic part. Otherwise it becomes a TARGET analytic
     * column naming targetName, with _ASE_ 0.125 for Train and _MISC_ 0.25 for Valid, which the
     * first test expects back. Every column gets length 8 and format BEST12.
     */
    private static String column(String name, String type, String level, String targetName) {
        String analytic = level == null ? "" : "<analyticColumns><analyticColumn><name>" + name + "</name><isReport>0</isReport>"
                + "<level>" + level + "</level><lowerLimit>0</lowerLimit><upperLimit>1</upperLimit><role>TARGET</role>"
                + "<targetInformation><target><name>" + targetName + "</name><fitStatistics>"
                + "<fitStatistic><name>_ASE_</name><fitStatisticValue>0.125</fitStatisticValue><role>Train</role></fitStatistic>"
                + "<fitStatistic><name>_MISC_</name><fitStatisticValue>0.25</fitStatisticValue><role>Valid</role></fitStatistic>"
                + "</fitStatistics></target></targetInformation></analyticColumn></analyticColumns>";
        return "<column><name>" + name + "</name><columnLength>8</columnLength><sasColumnType>" + type
                + "</sasColumnType><sasFormat>BEST12.</sasFormat>" + analytic + "</column>";
    }

    /**
     * For example, table("TargetTable", "TARGETS", cols) gives
     * <TargetTable><relationalTable><name>TARGETS</name><columns>cols</columns></relationalTable></TargetTable>.
     */
    private static String table(String root, String name, String columns) {
        return "<" + root + "><relationalTable><name>" + name + "</name><columns>" + columns
                + "</columns></relationalTable></" + root + ">";
    }

    @Test
    public void aRegisteredResultReadBackKeepsItsTablesTargetsAndTargetStatistics() throws Exception {
        // The session and the user point at each other, and the factory below returns these same
        // two objects for any security context, so every call the service makes sees one session.
        final WorkstationSessionContext session = new WorkstationSessionContext();
        final UserContext user = new UserContext("modeler");
        user.setSessionContext(session);
        user.setAuthServer(OMIServer.getLocal());
        session.setUserContext(user);
        MiningResultService service = new MiningResultService();
        service.setLocalInfoService(LocalInformationService.getInstance());
        service.setUserSessionFactory(new UserSessionFactory() {
            public SessionContextInterface getLocalSession(SecurityContext securityContext) {
                return session;
            }

            public UserContextInterface getLocalUser() {
                return user;
            }
        });

        MiningResultDTO mr = new MiningResultDTO();
        mr.setNodeID("Reg");
        mr.setKey("K1");
        // An empty score code list is set so that the result carries a score code without any
        // lines.
        mr.setScoreCode(new StringList());
        mr.setInputTableString(table("TransformationSources", "TRAIN", column("AGE", "N", null, null) + column("REGION", "C", null, null)));
        mr.setOutputTableString(table("TransformationTargets", "SCORED", column("P_BAD1", "N", null, null)));
        mr.setTargetTableString(table("TargetTable", "TARGETS", column("BAD", "N", "BINARY", "BAD")));
        MiningResultRegisterAttribute attributes = new MiningResultRegisterAttribute();
        attributes.setName("churn model");
        // The null first argument matches the null passed to getMiningResults below.
        service.registerMiningResult(null, mr, attributes);

        // The id is taken from the listing by the name given at registration; with no match it
        // stays null, and with several matches the last one wins.
        String id = null;
        for (MiningResultDTO listed : service.getMiningResults(null).getMiningResult()) {
            if ("churn model".equals(listed.getName())) {
                id = listed.getId();
            }
        }
        MiningResultDTO back = service.getMiningResultById(id);

        assertEquals("TRAIN", back.getInputTable().getName());
        List<MiningColumn> inputs = back.getInputTable().getMiningColumns().getMiningColumn();
        // Column order is kept as written, which puts REGION second after AGE.
        assertEquals(2, inputs.size());
        assertEquals("REGION", inputs.get(1).getName());
        assertEquals("SCORED", back.getOutputTable().getName());
        assertEquals("P_BAD1", back.getOutputTable().getMiningColumns().getMiningColumn().get(0).getName());

        List<MRTargetInfo> targets = back.getMrTargets().getMRTarget();
        assertEquals(1, targets.size());
        // The node id comes from the target name inside the analytic column, and the level comes
        // from that column's level. Type N and format BEST12. come from the column itself.
        assertEquals("BAD", targets.get(0).getNodeId());
        assertEquals("BINARY", targets.get(0).getLevel());
        assertEquals("N", targets.get(0).getType());
        assertEquals("BEST12.", targets.get(0).getFormat());

        List<EMTextStore> stats = back.getTargetStat().getMiningTargetStat();
        // Both fit statistics come back in the order they were written, each with its name, role
        // and value as text.
        assertEquals(2, stats.size());
        assertEquals("_ASE_", stats.get(0).getName());
        assertEquals("Train", stats.get(0).getRole());
        assertEquals("0.125", stats.get(0).getValue());
        assertEquals("_MISC_", stats.get(1).getName());
    }

    @Test
    public void aFitStatisticsTableWhoseLastValuesAreEmptyGetsAllItsColumns() throws Exception {
        List<String> sql = new ArrayList<String>();
        // The first line lists column names, the second gives each name with its type in
        // parentheses, and the data row 0.125,, leaves _MISC_ and _NAME_ empty.
        MiningResultDatasetHelper.createMiningOutfitTable("WORK.OUTFIT", "_ASE_,_MISC_,_NAME_\n_ASE_(N),_MISC_(N),_NAME_(C)\n0.125,,", sql);
        // Three statements are produced in all, and only the first one, the CREATE TABLE, is
        // checked.
        assertEquals(3, sql.size());
        // _MISC_ is declared (N) yet must come out as varchar(32), while _ASE_, which holds 0.125
        // in the row, is numeric; all three columns must appear even though the row ends in empty
        // values.
        assertEquals("CREATE TABLE WORK.OUTFIT (_ASE_ numeric, _MISC_ varchar(32), _NAME_ varchar(32) ) ", sql.get(0));
    }
}
