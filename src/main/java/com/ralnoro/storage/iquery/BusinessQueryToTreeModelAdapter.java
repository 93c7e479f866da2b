package com.ralnoro.storage.iquery;

import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.storage.jdbc.JDBCAdapter;
import com.ralnoro.storage.jdbc.JDBCToTreeModelAdapter;
import com.ralnoro.swing.models.IndexedMutableTreeNode;
import com.ralnoro.util.Util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Exposes a BusinessQuery as a Swing TreeModel. Rows carry a level and an index column. When
 * initialLevelsRead is above 0, only the top levels are queried first and children are fetched on
 * demand.
 */
public class BusinessQueryToTreeModelAdapter extends BusinessQueryAdapter implements TreeModel, TreeModelListener {

        public static final String RB_KEY = "BusinessQueryToTreeModelAdapter."; 
	protected EventListenerList listenerList;
	protected JDBCToTreeModelAdapter delegateAdapter;
	protected int initialLevelsRead = 1;
	protected FilterItem filter;

	protected DataItem indexDataItem, levelDataItem, textDataItem;
	protected BusinessQuery businessQueryOriginal; 

	public BusinessQueryToTreeModelAdapter() {
		this( null );
	}

	public BusinessQueryToTreeModelAdapter(BusinessQuery businessQueryModel) {
		super( businessQueryModel );
		listenerList = new EventListenerList();
	}

	protected void init() {
		if (initialized) {
			return;
		}

		if(businessQueryModel == null)
			throw new IllegalStateException(RB.getStringResource("BusinessQueryAdapter.", "modelNull.ex.txt"));
		if(levelDataItem == null || indexDataItem == null)
			throw new IllegalStateException(RB.getStringResource(RB_KEY,"dataItemsNotSet.ex.txt"));

		// When initialLevelsRead is above 0, the caller's query is left untouched; a copy carrying
		// an added level filter is executed instead, and getModel() still returns the caller's
		// query.
		if(initialLevelsRead > 0) {

			if(businessQueryOriginal == null)
				businessQueryOriginal = businessQueryModel; 

			try {

				// make a clone of the list
				// make new list that references the old DataItems
				businessQueryModel = DataSelectionFactory.newDataSelection( businessQueryOriginal.getBusinessModel());

				List resultItems = businessQueryOriginal.getResultItems();

				int i, size = resultItems.size();
				BusinessItem di;

				for(i=0; i < size; i++) {
					di = (BusinessItem)resultItems.get(i);

					// Only DataItems are copied into the new selection as columns; other result
					// items are skipped, so column positions can differ from the original list.
					if(di instanceof DataItem) {
					// note that this does NOT copy out more complex
					// attributes like aggregation, count by etc.

						// we really want new reference
						DataItem dataItemRef = businessQueryModel.getBusinessModel().newDataItemReference((DataItem)di);
						
						// register the ref
						businessQueryModel.getBusinessModel().addBusinessItem( dataItemRef);
						
						// now add as result column
						businessQueryModel.addResultItem( dataItemRef, Role.COLUMN);
					}
				}

				// create a filter on the levelDataItem
				// THIS ASSUMES that the incoming businessQueryModel already HAS a level dataItem...
				businessQueryOriginal.getBusinessModel();

				// add the filter to the model
				filter= businessQueryModel.getBusinessModel().newFilterItem();
				businessQueryModel.getBusinessModel().addBusinessItem( filter);
				
				// now get the filters, add the filter, and set back to model.
				List filters = new ArrayList(businessQueryOriginal.getFilters());
				filters.add( filter);
				businessQueryModel.setFilters(filters);
					
				// form our filter expression
				// ( levelDataItem <= initialLevelsRead )
				ExpressionInterface expression = 
						  createConditionalExpression( 
							getLevelDataItem(),
							ComparisonOperator.COMPARE_LE, 
							initialLevelsRead);

				// set our expression
				filter.setExpression( expression);


			} catch(MetadataException e) {
				// The checked metadata failure is rethrown unchecked, with its cause kept, because
				// init() declares no checked exception.
				IllegalStateException ise = new IllegalStateException( e.getMessage());
				ise.initCause( e);
				throw ise;
			}
		}

		super.init();
	}

	protected JDBCAdapter createDelegateAdapter(ResultSet resultSet) {

		if (delegateAdapter != null) {
			delegateAdapter.removeTreeModelListener( this );
		}
		try {
			delegateAdapter = new JDBCToTreeModelAdapter( resultSet );
			delegateAdapter.addTreeModelListener( this );
			delegateAdapter.setInitialLevelsRead(initialLevelsRead);

			ResultSetMetaData metadata = resultSet.getMetaData();

			int index;
			List resultList;

			// Column positions are looked up in the original query's result list, even when the
			// copied query is the one being executed.
			if(businessQueryOriginal != null){ // this was a cloned model
				// only DataItems were copied as columns, so keep the same positions
				resultList = new ArrayList();
				List originalItems = businessQueryOriginal.getResultItems();
				for(int j = 0; j < originalItems.size(); j++) {
					if(originalItems.get(j) instanceof DataItem)
						resultList.add( originalItems.get(j));
				}
			}
			else{ // this was the original model
				resultList = businessQueryModel.getResultItems();
			}

			index = resultList.indexOf( levelDataItem);
			if(index == -1) 
				throw new IllegalStateException(RB.getStringResource(RB_KEY,"invalidLevelDataItem.ex.txt")); 
			// List indexes start at 0 and JDBC column numbers start at 1, hence the +1. Example:
			// list index 2 is column 3.
			delegateAdapter.setLevelColumnName( metadata.getColumnName( index+1));


			index = resultList.indexOf( indexDataItem);
			if(index == -1) 
				throw new IllegalStateException(RB.getStringResource(RB_KEY,"invalidIndexDataItem.ex.txt"));
			delegateAdapter.setIndexColumnName( metadata.getColumnName( index+1));

			// The text column is optional; the level and index columns are required.
			if(textDataItem != null) {
				index = resultList.indexOf( textDataItem);
				if(index == -1) 
					throw new IllegalStateException(RB.getStringResource(RB_KEY,"invalidTextDataItem.ex.txt"));
				delegateAdapter.setTextColumnName( metadata.getColumnName( index+1));
			}

		}catch(SQLException sqle) {
			IllegalStateException ise = new IllegalStateException( sqle.getMessage());
			ise.initCause( sqle);
			throw ise;
		}

		return delegateAdapter;
	}

	/**
	 * Returns the caller's query even after init() has replaced businessQueryModel with the copy.
	 */
	public BusinessQuery getModel() {
		if(businessQueryOriginal != null)
			return businessQueryOriginal;
		else // theres only one
			return businessQueryModel;
	}

	/**
	 * A query other than the caller's replaces it, so the next init() copies the new query.
	 */
	public void setModel(BusinessQuery businessQuery) {
		if(businessQueryOriginal != null && businessQuery != businessQueryOriginal) {
			businessQueryModel = businessQueryOriginal;
			businessQueryOriginal = null;
		}
		super.setModel(businessQuery);
	}

	// ------------------------------------------------------------ BEAN PROPERTIES
	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add( TreeModelListener.class, l );
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove( TreeModelListener.class, l );
	}


	public int getInitialLevelsRead() { 
		return initialLevelsRead; 
	} 


	public void setInitialLevelsRead(int initialLevelsRead) { 
		int oldInitialLevelsRead = getInitialLevelsRead(); 
		if (oldInitialLevelsRead != initialLevelsRead) { 
			this.initialLevelsRead = initialLevelsRead; 
			// Any change to a property that shapes the query clears initialized, so the next
			// access rebuilds the query and the delegate.
			initialized = false;
			spcs.firePropertyChange("initialLevelsRead", oldInitialLevelsRead, initialLevelsRead); 
		} 
	} 

	public DataItem getLevelDataItem() {
		return levelDataItem;
	}

	public void setLevelDataItem(DataItem levelDataItem) {
		DataItem oldLevelDataItem = getLevelDataItem();
		if(Util.unequal(oldLevelDataItem, levelDataItem)) {
			this.levelDataItem = levelDataItem;
			initialized = false;
			spcs.firePropertyChange( "levelDataItem", oldLevelDataItem, levelDataItem);
		}
	}

	public DataItem getIndexDataItem() {
		return indexDataItem;
	}

	public void setIndexDataItem(DataItem indexDataItem) {
		DataItem oldIndexDataItem = getIndexDataItem();
		if(Util.unequal(oldIndexDataItem, indexDataItem)) {
			this.indexDataItem = indexDataItem;
			initialized = false;
			spcs.firePropertyChange( "indexDataItem", oldIndexDataItem, indexDataItem);
		}
	}

	public DataItem getTextDataItem() {
		return textDataItem;
	}

	public void setTextDataItem(DataItem textDataItem) {
		DataItem oldTextDataItem = getTextDataItem();
		if (Util.unequal(oldTextDataItem, textDataItem)) {
			this.textDataItem = textDataItem;
			initialized = false; 
			spcs.firePropertyChange("textDataItem", oldTextDataItem, textDataItem);
		}
	}

	// ------------------------------------------------------------ TREE MODEL IMPL
	public Object getChild(Object parent, int index) {

		// At design time no query is run and there is no child.
		if (designTime) {
			return null;
		}
		init();

		// read the parent's children if needed, then ask the delegate
		addChildren( parent);
		return delegateAdapter.getChild( parent, index );
	}

	/**
	 * At design time, or when the model has no result items, the adapter
	 * is not initialized and the node is reported as a leaf.
	 */
	public boolean isLeaf(Object node) {
		BusinessQuery model = getModel();

		if (model != null) {
			int size = model.getResultItems().size();

			// An empty or design-time model is shown as a single leaf root.
			if (designTime || size <= 0) {
				// "always" have a root node
				return true;
			} else {
				init();
				addChildren( node);
				return delegateAdapter.isLeaf( node );
			}
		}

		// "always" have a root node
		return true;
	}

	/**
	 * At design time, or when the model has no result items, the adapter
	 * is not initialized and the child count is 0.
	 */
	public int getChildCount(Object parent) {
		BusinessQuery model = getModel();

		if (model != null) {
			int size = model.getResultItems().size();
			if (designTime || size <= 0) {
				// "always" have a root node 
				return 0;
			} else {

				init();
				addChildren( parent);
				return delegateAdapter.getChildCount( parent );
			}
		} 

		// "always" have a root node 
		return 0;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		init();
		delegateAdapter.valueForPathChanged( path, newValue );
	}

	public int getIndexOfChild(Object parent, Object child) {
		init();
		addChildren( parent);
		return delegateAdapter.getIndexOfChild( parent, child );
	}

	/**
	 * At design time, or when the model has no result items, the adapter
	 * is not initialized and an empty root node is returned.
	 */
	public Object getRoot() {
		BusinessQuery model = getModel();
		if (model != null) {
			int size = model.getResultItems().size();
			if (designTime || size <= 0) {
				// A fresh empty node is returned on every call here, so roots from two calls are
				// never the same object.
				return new DefaultMutableTreeNode(null, false);
			} else {
				init();
				return delegateAdapter.getRoot();
			}
		}

		return new DefaultMutableTreeNode(null, false);
	}



	// ------------------------------------------------------------ MUTABLE STUFF 
	// this is for read on demand
	// This just uses the given node's level and index (implied)
	// to query again for this node's children, and parses the yet another 
	// new results into the tree.  
	protected void addChildren(Object parentNode) {


		// On-demand reading applies only to indexed nodes whose children have not been read yet;
		// every other node is passed through unchanged.
		if(initialLevelsRead > 0  && (parentNode instanceof IndexedMutableTreeNode) && !((IndexedMutableTreeNode)parentNode).isChildrenRead()) { 

			
			try {

				// check for dangling node				
				// if its next index is == (theparentindex + 1) 
				// then it was the last node.
				if( ((IndexedMutableTreeNode)parentNode).getNextRelativeIndex() != ((IndexedMutableTreeNode)parentNode).getIndex() + 1){

					// The childrenLevel is equal to parent level + 1
					int childrenLevel = ((IndexedMutableTreeNode)parentNode).getLevel() + 1;
					int parentIndex = ((IndexedMutableTreeNode)parentNode).getIndex();
	
					// main expression 1		
					// form our filter expression to be
					// ( ( levelDataItem = n ) and (indexDataItem > nthIndex) and (indexDataItem < parentNextRelativeIndex) )
					ExpressionInterface expression= createConditionalExpression( getLevelDataItem(), ComparisonOperator.COMPARE_EQ, childrenLevel);

					// form our filter expression
					// ( indexDataItem > parentIndex )
					ExpressionInterface indexExpression = 
					  createConditionalExpression( 
						getIndexDataItem(),
						ComparisonOperator.COMPARE_GT, 
						parentIndex);

					CompoundConditionalExpression expression2= new CompoundConditionalExpression();
					expression2.setLeftExpression( expression);
					expression2.setRelationType( ConditionalRelationType.AND);
					expression2.setRightExpression( indexExpression);

	
					// the index condition is needed to know where the parent really ends and siblings begin
					int parentNextRelativeIndex = ((IndexedMutableTreeNode)parentNode).getNextRelativeIndex();


					// A next relative index of 0 leaves the range open, so only the lower bound on
					// the index applies.
					if(parentNextRelativeIndex != 0) {
	
						indexExpression = 
						  createConditionalExpression( 
							getIndexDataItem(),
							ComparisonOperator.COMPARE_LT, 
							parentNextRelativeIndex);
	
						expression= new CompoundConditionalExpression();
						((CompoundConditionalExpression)expression).setLeftExpression( expression2);
						((CompoundConditionalExpression)expression).setRelationType( ConditionalRelationType.AND);
						((CompoundConditionalExpression)expression).setRightExpression( indexExpression);
						
						// set our expression
						filter.setExpression( expression);
	
					}					
					else{
						filter.setExpression( expression2);
					}

					// note we always use the same query as before
					List selectionList = new ArrayList();
					selectionList.add( businessQueryModel);
					Map results = connector.retrieveQueryResultMap( selectionList);
		
					ResultSetInterface iqResultSet= (ResultSetInterface)results.get(businessQueryModel.getID());
					iqResultSet.getResultSet();
					// The first getResultSet() call's return value is discarded; the cast value
					// from the second call is used.
					ResultSet resultSet= (ResultSet)iqResultSet.getResultSet();
	
					// add the children
					delegateAdapter.addChildren( parentNode, resultSet);
					
				}
				else{
					((IndexedMutableTreeNode)parentNode).setChildrenRead( true); 
				}

			} catch(Exception e) {
				// Any failure during the on-demand query surfaces to the tree caller as an
				// unchecked exception, with its cause kept.
				IllegalStateException ise = new IllegalStateException( e.getMessage());
				ise.initCause( e);
				throw ise;
			}
		}
	}

    protected SimpleConditionalExpression_Comparison createConditionalExpression( 
		ExpressionInterface leftExpression,
		ComparisonOperator comparisonOperator,
		int constantValue ) { 

		   SimpleConditionalExpression_Comparison expression=
		      new SimpleConditionalExpression_Comparison();
		    expression.setLeftExpression( leftExpression);
		      
		    // set conditional.
		    expression.setComparisonOperator(comparisonOperator); 
		    	      
		    // form constant int 
		    ConstantExpression constantExpression = new ConstantExpression();
		    constantExpression.setExpressionType( 2);
		    	    	    
		    // The int constant is stored as its decimal string. Example: 3 becomes "3".
		    constantExpression.setValue( Integer.toString( constantValue));
			expression.setRightExpression( constantExpression);
		    
		    return expression;
	}

	// --------------------------------------------------------------- EXTENDED BEAN INFO
	public static ExtendedBeanInfo getExtendedBeanInfo() {
		String[][][] propertyMetadata = new String[][][] { 
			{{"Name", "model"}, {"Property editor class", "com.ralnoro.beans.editors._InstanceEditor"}}, 
			{{"Name", "resultSetRequeryUsed"}, {"Expert", "true"}}, 
			{{"Name", "root"}, {"Expert", "true"}} };

		ExtendedBeanInfo ebi = new ExtendedBeanInfo(); 
		ebi.propertyMetadata = propertyMetadata; 
		return ebi;
	}

	// ---------------------------------------------------- MODEL EVENT SUPPORT
	public void fireModelEvent(EventObject ev) {
		if (ev instanceof TreeModelEvent) {
			Object[] listeners = listenerList.getListeners( TreeModelListener.class );
			int n = listeners.length;
			for (int i = 0; i < n; ++i) {
				((TreeModelListener)listeners[i]).treeStructureChanged( (TreeModelEvent)ev );
			}
		}
	}

	public void treeStructureChanged(TreeModelEvent ev) {
		TreeModelEvent localTME = new TreeModelEvent( this, 
		    								ev.getPath()); 
		fireModelEvent( localTME );
	}

	public void treeNodesChanged(TreeModelEvent ev) {
		treeStructureChanged( ev );
	}

	public void treeNodesInserted(TreeModelEvent e) {
		treeStructureChanged( e );
	}

	public void treeNodesRemoved(TreeModelEvent e) {
		treeStructureChanged( e );
	}

	public void fireModelEvent() {
		if (designTime) {
			return;
		}

		// The model event is fired only when the delegate exists and the index and level columns
		// are set; the text column is optional.
		if (delegateAdapter != null  
		    && delegateAdapter.getIndexColumnName() != null
		    && delegateAdapter.getLevelColumnName() != null) 
		{
			fireModelEvent( 
			  new TreeModelEvent(this, 
				new Object[] { delegateAdapter.getRoot() } ));
		}
	}

	/**
	 * Remove our clone from the parent model.
	 */
	protected void finalize() throws Throwable {
		// Only the copied selection is detached from its parent model; a caller's query that was
		// never copied is left alone.
		try {
			// remove ourselves 
			if(businessQueryOriginal != null) {

				if ( businessQueryModel != null) {
					BusinessModel parentModel = ((DataSelection)businessQueryModel).getParentBusinessModel();
					if(parentModel != null)
						parentModel.removeChild( (DataSelection)businessQueryModel);
				}
			}
		} finally {
			super.finalize();
		}
	}

}
