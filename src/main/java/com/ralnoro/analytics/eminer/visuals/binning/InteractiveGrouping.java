package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.binning.components.CoarseDetailGraph;
import com.ralnoro.analytics.eminer.visuals.binning.components.FineDetailGraph;
import com.ralnoro.analytics.eminer.visuals.binning.components.FineDetailsViewer;
import com.ralnoro.analytics.eminer.visuals.binning.components.GroupingNodeFineDetailsViewer;
import com.ralnoro.analytics.eminer.visuals.binning.components.GroupingNodeVariableStatisticsViewer;
import com.ralnoro.analytics.eminer.visuals.binning.components.SpecialCodesGraph;
import com.ralnoro.analytics.eminer.visuals.binning.components.VariableStatisticsViewer;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningCoarseDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.GroupingNodeCoarseDetailsChartModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.GroupingNodeCoarseDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.GroupingNodeFineDetailsChartModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.GroupingNodeFineDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.GroupingNodeResultsModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * <p>
 * This class is the high level class for the Interactive grouping node.
 * It extends the InteractiveEditor object.
 * </p>
 *
 */
public class InteractiveGrouping extends InteractiveEditor {
    private static final long serialVersionUID = -61071395512849755L;

    //the graph used for displaying the fine details for special codes
    private SpecialCodesGraph specialCodesGraph;
    //the card manager for the card layout used for the fine detail graph panel
    private CardLayout specialCodesCardLayout;
    //the model used for storing the special codes bins for the selected variable
    private BinningFineDetailsModel specialCodesChartModel;

    /**
     * Sole constructor
     */
    public InteractiveGrouping() {

        // When the editor is not opened interactively, the constructor returns before the special
        // codes graph is set up, so those fields stay null.
        if(!openInteractive)
            return;

        logger.debug("Starting up Interative Grouping Node");
        this.setTitle(RB.getString("InteractiveGrouping.title.txt"));

        // initialize special codes graph
        initSpecialCodesGraph();

        repaint();
        validate();
    }

    /**
     * <p>Method to initializes the special codes graph.</p>
     *
     *
     */
    private void initSpecialCodesGraph(){
        // The special codes UI exists only when the UseCodes property is exactly "Y"; otherwise
        // specialCodesGraph and specialCodesCardLayout stay null, and the show and hide methods
        // must not be called.
        String usesSpecialCode = nodeProperties.get("UseCodes").toString();
        if(!usesSpecialCode.equals("Y"))
            return;

        //get a handle of the card layout used in the fine detail graph pane
        specialCodesCardLayout = (CardLayout) fineDetailMainGraphPanel.getLayout();

        // initialize special codes component
        specialCodesGraph = new SpecialCodesGraph();
        // specialCodesChartModel must be set by initSubClassModels before this constructor body
        // runs, or the graph gets a null model.
        specialCodesGraph.setTableModel(specialCodesChartModel);
        specialCodesGraph.buildGraph();
        specialCodesGraph.initPopupMenu();
        specialCodesGraph.setPreferredSize(new java.awt.Dimension(387, 315));


        fineDetailGraphPanelC2.add(specialCodesGraph, BorderLayout.CENTER);
        //add a listener for the back to fine details button to hide the special code graph
        specialCodesGraph.addHideSpecialCodesListener(new SpecialCodesGraph.HideSpecialCodesListener(){

            public void hideSpecialCodesOccurred(SpecialCodesGraph.HideSpecialCodes evt) {
                // The listener switches back to the "fineDetailsCard" card; that card name must
                // match the one used when the panel was built.
                hideSpecialCodePanel();
            }
        });
        //executed when the user clicks on the special codes button to show the special codes panel
        fineDetailGraph.addShowSpecialCodesListener(new FineDetailGraph.ShowSpecialCodesListener(){
            // fineDetailGraph must already exist here, because the listener is added to it
            // directly.
            public void  showSpecialCodesOccurred(FineDetailGraph.ShowSpecialCodes evt){
                showSpecialCodePanel();
            }
        });
    }

    /**
     * <p>Method to show the Special Codes card.</p>
     *
     *
     */
    private void showSpecialCodePanel(){
        //set the visible options on the context menu specific to the special codes graph
        specialCodesGraph.setPopupVisibleOptions();
        //show the special codes card
        specialCodesCardLayout.show(fineDetailMainGraphPanel, "specialCodesCard");
    }

    /**
     * <p>Method to hide the Special Codes card.</p>
     *
     *
     */
    private void hideSpecialCodePanel(){
        //switch back to the fine details card
        specialCodesCardLayout.show(fineDetailMainGraphPanel, "fineDetailsCard");
    }

    protected BinningServiceInterface initProvider() {
        try{
            BinningServiceInterface binningService = getWorkspace().getMiningDiagram().getGroupingNodeService(getWorkspace().getId(), NodeAction.node);
            return binningService;
        }catch(MiningDiagramExceptionHolder e){
            ExceptionHandler.handle(e);
        }
        return null;
    }

    /**
     * <p>Method to initialize the variables table.</p>
     *
     * @return the variable table
     *
     */
    protected VariableStatisticsViewer getVariableStatisticsViewer(){
        return new GroupingNodeVariableStatisticsViewer();
    }

    /**
     * <p>Method to initialize the fine details table.</p>
     *
     * @return the fine details table
     *
     */
    protected FineDetailsViewer getFineDetailsViewer(){
        return new GroupingNodeFineDetailsViewer();
    }

    /**
     * <p>Method to initialize the variables model.</p>
     *
     * @return variablesModel
     *
     *
     */
    protected BinningResultsModel initVariablesModel() {
        // get results from grouping node service
        String sortOrderProperty = nodeProperties.get("VarSelMethod").toString();

        int sortOrder;
        // This node also maps "INFOVAL" to sort order 1; "GINI" maps to 2 and any other value to
        // 3.
        if(sortOrderProperty.equals("INFOVAL")){
            sortOrder = 1;
        }
        else if(sortOrderProperty.equals("GINI")){
            sortOrder=2;
        }
        else{
            sortOrder=3;
        }
        // The empty DTO stays as the result when the service call fails, so the model is built
        // even after an error.
        NodeResultsDTO nodeResultsDTO = new NodeResultsDTO();
        try {
            nodeResultsDTO = getBinningService().getBinningResults(sortOrder);
        } catch (BinningServiceExceptionHolder e) {
            logger.fatal(e);
            ExceptionHandler.handle(e);
        }
        GroupingNodeResultsModel groupingNodeResultsModel =new GroupingNodeResultsModel(nodeResultsDTO);
        // store sort order on the results model
        groupingNodeResultsModel.setSortOrder(sortOrder);
        return groupingNodeResultsModel;
    }

    /**
     * <p>Method to initialize the fine details model.</p>
     *
     * @return fineDetailsModel
     *
     *
     */
    protected BinningFineDetailsModel initFineDetailsModel() {
        NodeFineDetailsDTO nodeFineDetailsDTO = getFineDetails(selectionComboModel.getDefaultSelectedItem());
        GroupingNodeFineDetailsModel groupingNodeFineDetailsModel =new GroupingNodeFineDetailsModel(nodeFineDetailsDTO);
        return groupingNodeFineDetailsModel;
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
        GroupingNodeCoarseDetailsModel groupingNodeCoarseDetailsModel =new GroupingNodeCoarseDetailsModel(nodeCoarseDetailsDTO);
        return groupingNodeCoarseDetailsModel ;
    }

    /**
     * <p>Method to initialize the fine details chart model.</p>
     *
     * @return fineDetailsChartModel
     *
     *
     */
    protected BinningFineDetailsModel initFineDetailsChartModel() {
        NodeFineDetailsDTO nodeFineDetailsDTO = getFineDetails(selectionComboModel.getDefaultSelectedItem());
        GroupingNodeFineDetailsChartModel groupingNodeFineDetailsChartModel =new GroupingNodeFineDetailsChartModel(nodeFineDetailsDTO);
        return groupingNodeFineDetailsChartModel ;
    }

    /**
     * <p>Method to initialize the coarse details chart model.</p>
     *
     * @return coarseDetailsChartModel
     *
     *
     */
    protected BinningCoarseDetailsModel initCoarseDetailsChartModel() {
        NodeCoarseDetailsDTO nodeCoarseDetailsDTO = getCoarseDetails(selectionComboModel.getDefaultSelectedItem());
        GroupingNodeCoarseDetailsChartModel groupingNodeCoarseDetailsChartModel =new GroupingNodeCoarseDetailsChartModel(nodeCoarseDetailsDTO);
        return groupingNodeCoarseDetailsChartModel ;
    }

    /**
     * <p>Method to Handle node termination</p>
     */
    public void term(){
        super.term();

    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor#refreshSubClassModels(com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO, com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO, com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO)
     */
    protected void refreshSubClassModels(NodeResultsDTO nodeResultsDTO,
            NodeCoarseDetailsDTO nodeCoarseDetailsDTO,
            NodeFineDetailsDTO nodeFineDetailsDTO) {
        //refresh the special codes chart model without notifiers, filter it,
        //then notify its listeners once
        specialCodesChartModel.refreshDataModelWONotifiers(nodeFineDetailsDTO);
        specialCodesChartModel.applySpecialCodesDataFilter();
        specialCodesChartModel.fireTableDataChanged();

    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor#refreshSubClassComponents(com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO, com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO, com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO)
     */
    protected void refreshSubClassComponents(NodeResultsDTO nodeResultsDTO,
            NodeCoarseDetailsDTO nodeCoarseDetailsDTO,
            NodeFineDetailsDTO nodeFineDetailsDTO) {
        // The special codes card is hidden on every refresh only when special codes are in use, so
        // the view returns to the fine details after data changes.
        String usesSpecialCode = nodeProperties.get("UseCodes").toString();
        if(usesSpecialCode.equals("Y")){
            hideSpecialCodePanel();
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor#initSubClassModels()
     */
    protected void initSubClassModels() {
        NodeFineDetailsDTO nodeFineDetailsDTO = getFineDetails(selectionComboModel.getDefaultSelectedItem());
        // This model is built even when UseCodes is not "Y", because refreshSubClassModels uses it
        // on every refresh regardless of that property.
        specialCodesChartModel = new GroupingNodeFineDetailsChartModel(nodeFineDetailsDTO);
        // The special codes filter keeps this model apart from the main fine details chart model,
        // which gets the ordinary data filters.
        specialCodesChartModel.applySpecialCodesDataFilter();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor#initFineDetailsGraph(com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel, com.ralnoro.analytics.eminer.visuals.binning.components.FineDetailGraph, javax.swing.JPanel)
     */
    protected FineDetailGraph initFineDetailsGraph(BinningFineDetailsModel fineDetailsChartModel, FineDetailGraph fineDetailGraph, JPanel fineDetailGraphPanel) {
        //  initialize fine detail graph
        showSplits = resultsModel.showSplits();
        // The special codes flag comes from the chart model before the graph is built, so
        // setSpecialCodes below sees the current value.
        specialCodes = fineDetailsChartModel.specialCodes();

        fineDetailGraph = new FineDetailGraph();
        fineDetailGraph.setTableModel(fineDetailsChartModel,resultsModel.getDataType());
        fineDetailGraph.setReferenceLines(referenceLines);
        fineDetailGraph.setWoeUsed(true);
        fineDetailGraph.setShowSplit(showSplits);
        fineDetailGraph.setSpecialCodes(specialCodes);

        fineDetailsChartModel.applyDataFilters();
        fineDetailGraph.buildGraph();
        fineDetailGraph.initPopupMenu();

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
        // Unlike the binning node, the table here shows special codes.
        fineDetailsViewer.setSpecialCodes(true);
        fineDetailsViewer.setBinningService(binningService);

        fineDetailsViewer.init();
        //set selection to row mode
        fineDetailsViewer.setRowSelectionMode();

        //refresh the data and graphs when the fine details change
        fineDetailsViewer.addFineDetailsChangedListener(new FineDetailsViewer.FineDetailsChangedListener(){
            public void fineDetailsChanged(FineDetailsViewer.FineDetailsChanged evt) {
                refreshDataAndGraphs(true);
            }
        });

    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor#initCoarseDetailsGraph(com.ralnoro.analytics.eminer.visuals.binning.model.BinningCoarseDetailsModel, com.ralnoro.analytics.eminer.visuals.binning.components.CoarseDetailGraph, javax.swing.JPanel)
     */
    protected CoarseDetailGraph initCoarseDetailsGraph(BinningCoarseDetailsModel coarseDetailsChartModel, CoarseDetailGraph coarseDetailGraph, JPanel coarseDetailMainGraphPanel) {
        // initialize Coarse details graph
        // it is used to display the bins for a variable.
        referenceLines = coarseDetailsChartModel.getRefLines();

        coarseDetailGraph = new CoarseDetailGraph();
        coarseDetailGraph.setTableModel(coarseDetailsChartModel);
        coarseDetailGraph.setWoeUsed(true);
        // WOE, special codes and splits are set before buildGraph, so the first build already
        // reflects them.
        coarseDetailGraph.setSpecCodesUsed(true);
        coarseDetailGraph.setShowSplit(true);
        coarseDetailGraph.buildGraph();
        coarseDetailGraph.initPopupMenu();

        //add the graph to the main panel
        coarseDetailMainGraphPanel.add(coarseDetailGraph, BorderLayout.CENTER);
        return coarseDetailGraph;
    }

}
