package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.binning.components.FineDetailGraph;
import com.ralnoro.analytics.eminer.visuals.binning.components.FineDetailsViewer;
import com.ralnoro.analytics.eminer.visuals.binning.components.VariableStatisticsViewer;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningCoarseDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningNodeCoarseDetailsChartModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningNodeCoarseDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningNodeFineDetailsChartModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningNodeFineDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningNodeResultsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * <p>
 * This class is the high level class for the Interactive Binning node.
 * It extends the InteractiveEditor object.
 * </p>
 *
 */
public class Binning extends InteractiveEditor {

    private static final long serialVersionUID = -1081538252933653590L;

    /**
     * <p>
     * Sole constructor
     * <p>
     */
    public Binning() {

        // When the editor is not opened interactively the constructor stops here, so the title is
        // never set and nothing is laid out.
        if(!openInteractive)
            return;

        logger.debug("Starting up Interative Binning Node");

        this.setTitle(RB.getString("InteractiveBinning.title.txt"));
        repaint();
        validate();
    }

    protected BinningServiceInterface initProvider() {
        try{
            BinningServiceInterface binningService = getWorkspace().getMiningDiagram().getBinningNodeService(getWorkspace().getId(), NodeAction.node);
            return binningService;
        }catch(MiningDiagramExceptionHolder e){
            ExceptionHandler.handle(e);
        }
        return null;
    }

    /**
     * <p>Method to initialize the variables model.</p>
     *
     * @return variablesModel
     *
     *
     */
    protected BinningResultsModel initVariablesModel() {
        // get results from binning node service
        String sortOrderProperty = nodeProperties.get("VarSelMethod").toString();

        int sortOrder;
        // Only "GINI" maps to sort order 2; every other value, including "INFOVAL", falls through
        // to 3, so this node never requests order 1.
        if(sortOrderProperty.equals("GINI")){
            sortOrder=2;
        }
        else{
            sortOrder=3;
        }
        // The empty DTO is the fallback: if the service call throws, the error is handled and the
        // model is still built from this empty result.
        NodeResultsDTO nodeResultsDTO = new NodeResultsDTO();
        try {
            // getBinningService() may return null, because initProvider returns null after a
            // failed lookup; a null service here throws rather than reaching the catch.
            nodeResultsDTO = getBinningService().getBinningResults(sortOrder);
        } catch (BinningServiceExceptionHolder e) {
            logger.fatal(e);
            ExceptionHandler.handle(e);
        }
        BinningNodeResultsModel binningNodeResultsModel =new BinningNodeResultsModel(nodeResultsDTO);
        // store sort order on the results model
        binningNodeResultsModel.setSortOrder(sortOrder);
        return binningNodeResultsModel;
    }

    /**
     * <p>Method to initialize the fine details model.</p>
     *
     * @return fineDetailsModel
     *
     *
     */
    protected BinningFineDetailsModel initFineDetailsModel() {
        // The fine details for the combo box's default item seed the table model, so the first
        // view shows that variable.
        NodeFineDetailsDTO nodeFineDetailsDTO = getFineDetails(selectionComboModel.getDefaultSelectedItem());
        BinningNodeFineDetailsModel binningNodeFineDetailsModel =new BinningNodeFineDetailsModel(nodeFineDetailsDTO);
        return binningNodeFineDetailsModel;
    }

    /**
     * <p>Method to initialize the coarse details model.</p>
     *
     * @return coarseDetailsModel
     *
     *
     */
    protected BinningCoarseDetailsModel initCoarseDetailsModel() {
        NodeCoarseDetailsDTO nodeCoarseDetailsDTO = getCoarseDetails(selectionComboModel.getDefaultSelectedItem());
        BinningNodeCoarseDetailsModel binningNodeCoarseDetailsModel =new BinningNodeCoarseDetailsModel(nodeCoarseDetailsDTO);
        return binningNodeCoarseDetailsModel ;
    }

    /**
     * <p>Method to initialize the fine details chart model.</p>
     *
     * @return fineDetailsChartModel
     *
     *
     */
    protected BinningFineDetailsModel initFineDetailsChartModel() {
        // The fine details are fetched again here, so the chart model and the table model are
        // built from separate DTOs for the same variable.
        NodeFineDetailsDTO nodeFineDetailsDTO = getFineDetails(selectionComboModel.getDefaultSelectedItem());
        BinningNodeFineDetailsChartModel binningNodeFineDetailsChartModel =new BinningNodeFineDetailsChartModel(nodeFineDetailsDTO);
        return binningNodeFineDetailsChartModel ;
    }

    /**
     * <p>Method to initialize the coarse details chart model.</p>
     *
     * @return coarseDetailsChartModel
     *
     *
     */
    protected BinningCoarseDetailsModel initCoarseDetailsChartModel() {
        // The coarse details are also fetched again, separately from initCoarseDetailsModel, for
        // the same default item.
        NodeCoarseDetailsDTO nodeCoarseDetailsDTO = getCoarseDetails(selectionComboModel.getDefaultSelectedItem());
        BinningNodeCoarseDetailsChartModel binningNodeCoarseDetailsChartModel =new BinningNodeCoarseDetailsChartModel(nodeCoarseDetailsDTO);
        return binningNodeCoarseDetailsChartModel ;
    }

    /**
     * <p>Refreshes the models specific to this subclass; this subclass has none.</p>
     *
     */
    protected void refreshSubClassModels(NodeResultsDTO nodeResultsDTO,
            NodeCoarseDetailsDTO nodeCoarseDetailsDTO,
            NodeFineDetailsDTO nodeFineDetailsDTO){
    	
    }

    /**
     * <p>Refreshes the components specific to this subclass; this subclass has none.</p>
     *
     */
    protected void refreshSubClassComponents(NodeResultsDTO nodeResultsDTO,
                                             NodeCoarseDetailsDTO nodeCoarseDetailsDTO,
                                             NodeFineDetailsDTO nodeFineDetailsDTO){
    }

    /**
     * <p>Method to initialize the local models that are specific to this sub-class.</p>
     *
     */
    protected void initSubClassModels(){

    }

    /**
     * <p>Method to initialize the variables table.</p>
     *
     * @return the variable table
     *
     *
     */
    protected VariableStatisticsViewer getVariableStatisticsViewer(){
        return new VariableStatisticsViewer();
    }

    /**
     * <p>Method to initialize the fine details table.</p>
     *
     * @return the fine details table
     *
     */
    protected FineDetailsViewer getFineDetailsViewer(){
        return new FineDetailsViewer();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor#initFineDetailsGraph(com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel, com.ralnoro.analytics.eminer.visuals.binning.components.FineDetailGraph, javax.swing.JPanel)
     */
    protected FineDetailGraph initFineDetailsGraph(BinningFineDetailsModel fineDetailsChartModel, FineDetailGraph fineDetailGraph, JPanel fineDetailGraphPanel) {
        //  initialize fine detail graph
        showSplits = resultsModel.showSplits();

        fineDetailGraph = new FineDetailGraph();
        fineDetailGraph.setTableModel(fineDetailsChartModel,resultsModel.getDataType());
        fineDetailGraph.setReferenceLines(referenceLines);
        fineDetailGraph.setWoeUsed(true);
        fineDetailGraph.setShowSplit(showSplits);
        // Special codes and the overlay stay off in this node's fine graph; only the grouping
        // editor turns special codes on.
        fineDetailGraph.setSpecialCodes(false);
        fineDetailGraph.setShowOverlay(false);
        //the context menu item for switching WOE is not shown in this node
        fineDetailGraph.setShowWOEMenuItem(false);

        // The data filters are applied before buildGraph so that the graph draws only the filtered
        // rows.
        fineDetailsChartModel.applyDataFilters();
        fineDetailGraph.buildGraph();
        fineDetailGraph.initPopupMenu();

        // The preferred size is 387 by 315, the same as the grouping editor's fine and
        // special-codes graphs.
        fineDetailGraph.setPreferredSize(new java.awt.Dimension(387, 315));
        fineDetailGraphPanel.add(fineDetailGraph, BorderLayout.CENTER);
        return fineDetailGraph;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor#initFineDetailsTable()
     */
    protected void initFineDetailsTable() {
        // initialize fine details table
        fineDetailsViewer.setFineDetailsModel(fineDetailsModel);
        fineDetailsViewer.setResultsModel(resultsModel);
        fineDetailsViewer.setShowPopMenu(true);
        fineDetailsViewer.setBinningService(binningService);

        // init() runs after every setter above, so the viewer starts with its models and service
        // already in place.
        fineDetailsViewer.init();
        //we want row selection mode
        fineDetailsViewer.setRowSelectionMode();
        fineDetailsViewer.addFineDetailsChangedListener(new FineDetailsViewer.FineDetailsChangedListener(){
            public void fineDetailsChanged(FineDetailsViewer.FineDetailsChanged evt) {
                // Any edit in the fine details table reloads the data and redraws all graphs.
                refreshDataAndGraphs(true);
            }
        });
    }

}
