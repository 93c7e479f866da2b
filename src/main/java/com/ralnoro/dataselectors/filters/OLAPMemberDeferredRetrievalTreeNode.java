/*
 * Builds a Swing tree of OLAP metadata lazily. Each node holds a ValueGetter picked by its
 * constructor (dimension, hierarchy, level, member, tuple element or data item) and asks it for
 * children only when a child-related tree method is first called. Each overridden accessor checks
 * _initialized and calls doInit, which sets the flag, lets the getter insert child nodes, and
 * takes a view of the children for batch reading through getFirstValues and getNextValues.
 * getChildCount and isLeaf ask the getter directly, so a tree view can show expanders without
 * building child nodes. The getters are inner classes that read and write the enclosing node's
 * metadata, cube name and hierarchy structure, and they pass a level-depth limit on to the child
 * nodes they create.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Extension of OLAPMemberTreeNode. On child retrieval operations, this object
 * will retrieve its values then instantiate the children as well. Designed to
 * limit upfront data retrieval.
 */
public class OLAPMemberDeferredRetrievalTreeNode
		extends OLAPMemberTreeNode
		implements FilterValuesInterface {

	private final static boolean DEBUG = false;
	
	/**
	 * True once children are loaded or when there is nothing to load. Every accessor that needs
	 * children checks it first, and removeAllChildren clears it so the next access loads again
	 * through the getter.
	 */
	boolean _initialized = false;

	/**
	 * Supplies the children on first load; null means the node never loads anything and isLeaf
	 * falls back to the inherited answer.
	 */
	ValueGetter _getter;

	/**
	 * Metadata source that the data-item, tuple-element and level-data-item getters use for member
	 * and hierarchy queries; it is handed on to tuple-element child nodes.
	 */
	MetadataInterface _metadata;

	/**
	 * Cube name applied to member filters; set by the tuple-element constructor or by
	 * _getCubeName, and copied into each tuple-element child node.
	 */
	String _cubeName;

	/**
	 * Hierarchy structure handed to the child nodes the getters create; it stays 0 unless a
	 * constructor supplies one, a hierarchy provides one, or the data-item getter looks one up.
	 */
	int _hierarchyStructure = 0;

    /**
     * Last depth passed to setLevelDepth; the getter keeps its own copy, and that copy is the one
     * the filtering reads.
     */
    int levelDepth;

    /**
     * Read-only view over the inherited children list, taken in doInit; it stays null when loading
     * inserted no child, because the inherited list is null until the first insert.
     */
    protected Collection _values;
    
    /**
     * Cursor shared by getFirstValues, getNextValues and hasMoreValues; getFirstValues rewinds it.
     */
    protected Iterator _valuesIterator;
    
    /**
     * Has no getter, so the node counts as loaded; setValueGetter can attach a getter later.
     */
    OLAPMemberDeferredRetrievalTreeNode() {
		_initialized = true; // object created with no data
	}

	public boolean getInitialized() {
		return _initialized;
	}

	/**
	 * Attaching a getter marks the node unloaded, so the next child access fetches through it.
	 */
	void setValueGetter(ValueGetter getter) {
		_getter = getter;
		_initialized = false;
	}

   /**
    * Children are the hierarchy's levels; the hierarchy's own structure is recorded here so that
    * the level nodes inherit it.
    */
   public OLAPMemberDeferredRetrievalTreeNode(HierarchyInterface hierarchy) throws OLAPException {
        super(hierarchy);
        _getter = new HierarchyValueGetter(hierarchy);
        _hierarchyStructure = hierarchy.getStructure();
    }
    
    /**
     * Children are the dimension's hierarchies; the structure stays 0.
     */
    public OLAPMemberDeferredRetrievalTreeNode(DimensionInterface dimension) throws OLAPException {
        super(dimension);
        _getter = new DimensionValueGetter(dimension);
    }
	
	/**
	 * Children are the level's members.
	 */
	public OLAPMemberDeferredRetrievalTreeNode(LevelInterface level) throws OLAPException {
		super(level);
		_getter = new LevelValueGetter(level);
	}
	
	public OLAPMemberDeferredRetrievalTreeNode(LevelInterface level, int hierarchyStructure) throws OLAPException {
		this(level);
		this._hierarchyStructure = hierarchyStructure;
	}

	/**
	 * Children are the member's children, fetched when first needed.
	 */
	public OLAPMemberDeferredRetrievalTreeNode(MemberInterface member)
			throws OLAPException {
		super(member);
		_getter = new MemberValueGetter(member);
	}

	/**
	 * Creates a node for the given member with given hierarchy structure
	 * 
	 * @param member
	 * @param hierarchyStructure
	 * @throws OLAPException
	 */
	public OLAPMemberDeferredRetrievalTreeNode(MemberInterface member, int hierarchyStructure) throws OLAPException {
		this(member);
		_hierarchyStructure = hierarchyStructure;
	}
	
	/**
	 * Uses the given array as the member's children instead of querying for them; the getter
	 * counts them and builds nodes from it directly.
	 */
	public OLAPMemberDeferredRetrievalTreeNode(MemberInterface member,
			MemberInterface[] children) throws OLAPException {
		super(member);
		_getter = new MemberValueGetter(member, children);
	}

	/**
	 * With useGetter false the node is fixed: it is marked loaded and has no getter, so it shows
	 * only children added to it by hand, as LevelDataItemValueGetter does with its path nodes.
	 */
	public OLAPMemberDeferredRetrievalTreeNode(MemberInterface member,
			boolean useGetter) throws OLAPException {
		super(member);

		if (useGetter) {
			_getter = new MemberValueGetter(member);
		} else {
			_getter = null;
			_initialized = true;
		}
	}

    /**
     * Children are the members that the data services return for the item; the metadata is needed
     * for the hierarchy-structure lookup and is passed on to each child.
     */
    public OLAPMemberDeferredRetrievalTreeNode(DataItem dataItem, MetadataInterface metadata) throws MetadataException {
        super(dataItem);
        this._metadata = metadata;
        _getter = new DataItemValueGetter(dataItem);
    }

    /**
     * The depth goes only to the getter, so this node's levelDepth field keeps its default of 0.
     */
    public OLAPMemberDeferredRetrievalTreeNode(DataItem dataItem, MetadataInterface metadata, int levelDepth) throws MetadataException {
    	this(dataItem, metadata);
    	_getter.setLevelDepth(levelDepth);
    }


    /**
     * Children are found by querying the metadata for the element's children within the given
     * cube.
     */
    public OLAPMemberDeferredRetrievalTreeNode(TupleElementInterface element, 
												MetadataInterface metadata, String cubeName)
		                                throws  OLAPException {
        super(element);
        this._metadata = metadata;
        this._cubeName = cubeName;
        _getter = new TupleElementValueGetter(element, cubeName);
    }
    
    /**
     * Creates Filter Tree node from a tuple element with given metadata, cube name and 
     * hierarchy structure. 
     * 
     * @param element TupleElement from which this node is to be constructed
     * @param metadata Metadata to be used for value retrieval for this node
     * @param cubeName 
     * @param structure
     * @throws OLAPException
     */
	public OLAPMemberDeferredRetrievalTreeNode(TupleElementInterface element,
			MetadataInterface metadata,String cubeName, int structure) throws OLAPException {
		this(element, metadata, cubeName);
		this._hierarchyStructure = structure;
	}

	/**
	 * Stores the depth and forwards it to the getter, so this requires a getter. A depth of zero
	 * or more keeps members on deeper levels out of the loaded children.
	 */
	public void setLevelDepth(int levelDepth) {
        this.levelDepth = levelDepth;
        _getter.setLevelDepth(levelDepth);
    }
    
	/**
	 * Loads children once. The flag is set before the getter runs, so any node method reached
	 * while the getter inserts children sees the node as loaded and does not re-enter doInit; the
	 * lock is reentrant. On failure the flag is cleared so that a later access retries, and the
	 * cause is wrapped in the unchecked DataRetrievalError. Without a getter this returns the flag
	 * without loading.
	 */
	protected synchronized boolean doInit() {
		if (!_initialized && _getter != null) {
			try {
				_initialized = true;
				_getter.getValues(this);

                // The inherited children list is still null if the getter inserted nothing, which
                // leaves _values and the cursor null.
                if(children != null)
                {
                	// The view follows the live list, so inserting or removing children later
                	// changes what the cursor sees, and because the list's iterator is fail-fast
                	// it can then throw.
                	_values = Collections.unmodifiableCollection(children);
                	_valuesIterator = _values.iterator();
                }
			} catch (Exception e) {
				_initialized = false;
				throw new DataRetrievalError(
						RB.getStringResource(
								"BaseFilterObjectFactory.",
								"ErrorGettingValues.txt"),
						e);
			}
		}

		return _initialized;
	}

	/**
	 * Like the other child accessors below, this loads children on first use and then uses the
	 * inherited tree behaviour.
	 */
	public Enumeration children() {
		if (!_initialized) {
			doInit();
		}

		Enumeration children = super.children();

		return children;
	}

	public TreeNode getChildAt(int childIndex) {
		if (!_initialized) {
			doInit();
		}

		return super.getChildAt(childIndex);
	}

	/**
	 * Before loading, the count comes from the getter, which may query the source without building
	 * nodes; after loading, it is the number of inserted nodes.
	 */
	public int getChildCount() {
		int count;

		if (!_initialized && _getter != null) {
			count = _getter.getChildCount();
		} else {
			count = super.getChildCount();
		}

		return count;
	}

	public int getIndex(TreeNode node) {
		if (!_initialized) {
			doInit();
		}

		return super.getIndex(node);
	}

	public TreeNode getParent() {
		return super.getParent();
	}

	/**
	 * Asks the getter whenever there is one, even after loading, so any depth limit it applies
	 * decides leaf status; without a getter the inherited rule applies.
	 */
	public boolean isLeaf() {
		if (_getter != null) {
			return !(_getter.hasChildren());
		} else {
			return super.isLeaf();
		}
	}

	/**
	 * Inserting does not trigger loading, so getters can add children while doInit runs.
	 */
	public void insert(MutableTreeNode node, int index) {
		super.insert(node, index);
	}

	public void remove(int index) {
		if (!_initialized) {
			doInit();
		}
		super.remove(index);
	}

	public void remove(MutableTreeNode node) {
		if (!_initialized) {
			doInit();
		}

		super.remove(node);
	}

	public void removeFromParent() {
		if (!_initialized) {
			doInit();
		}

		super.removeFromParent();
	}

	public void setParent(MutableTreeNode node) {
		super.setParent(node);
	}

	public Enumeration breadthFirstEnumeration() {
		if (!_initialized) {
			doInit();
		}

		return super.breadthFirstEnumeration();
	}

	public Enumeration depthFirstEnumeration() {
		if (!_initialized) {
			doInit();
		}

		return super.depthFirstEnumeration();
	}

	public TreeNode getChildAfter(TreeNode aChild) {
		if (!_initialized) {
			doInit();
		}
		return super.getChildAfter(aChild);
	}

	public TreeNode getChildBefore(TreeNode aChild) {
		if (!_initialized) {
			doInit();
		}
		return super.getChildBefore(aChild);
	}

	public TreeNode getFirstChild() {
		if (!_initialized) {
			doInit();
		}
		return super.getFirstChild();
	}

	public DefaultMutableTreeNode getFirstLeaf() {
		if (!_initialized) {
			doInit();
		}
		return super.getFirstLeaf();
	}

	public TreeNode getLastChild() {
		if (!_initialized) {
			doInit();
		}
		return super.getLastChild();
	}

	public DefaultMutableTreeNode getLastLeaf() {
		if (!_initialized) {
			doInit();
		}
		return super.getLastLeaf();
	}

	public int getLeafCount() {
		if (!_initialized) {
			doInit();
		}
		return super.getLeafCount();
	}

	public DefaultMutableTreeNode getNextLeaf() {
		if (!_initialized) {
			doInit();
		}
		return super.getNextLeaf();
	}

	public DefaultMutableTreeNode getNextNode() {
		if (!_initialized) {
			doInit();
		}
		return super.getNextNode();
	}

	public DefaultMutableTreeNode getPreviousLeaf() {
		if (!_initialized) {
			doInit();
		}
		return super.getPreviousLeaf();
	}

	public DefaultMutableTreeNode getPreviousNode() {
		if (!_initialized) {
			doInit();
		}
		return super.getPreviousNode();
	}

	public boolean isNodeChild(TreeNode aNode) {
		if (!_initialized) {
			doInit();
		}
		return super.isNodeChild(aNode);
	}

	public Enumeration postorderEnumeration() {
		if (!_initialized) {
			doInit();
		}
		return super.postorderEnumeration();
	}

	public Enumeration preorderEnumeration() {
		if (!_initialized) {
			doInit();
		}
		return super.preorderEnumeration();
	}

	/**
	 * Clears the flag so the next access loads again. The level getter fetches its members again,
	 * while the other getters reuse the arrays, lists or nodes they already hold.
	 */
	public void removeAllChildren() {
		super.removeAllChildren();

		_initialized = false;
	}

	/**
	 * Produces one node's children. getValues inserts child nodes into the given root at positions
	 * 0, 1, 2 and so on. getChildCount gives the count without needing the nodes to exist, and
	 * hasChildren by default checks that the count is not zero. As inner classes, the getters read
	 * and write the enclosing node's fields.
	 */
	abstract class ValueGetter {
		public abstract void getValues(MutableTreeNode root) throws Exception;

		public abstract int getChildCount();

		public boolean hasChildren() {
			return getChildCount() != 0;
		}

        /**
         * Deepest level allowed for children; the default of -1 means no limit.
         */
        public int levelDepth = -1;

        public void setLevelDepth(int levelDepth) {
            this.levelDepth = levelDepth;
        }
	}

    /**
     * Children of a dimension node: one deferred node per hierarchy, with the hierarchies fetched
     * once and cached.
     */
    class DimensionValueGetter extends ValueGetter {
        DimensionInterface _dimension;
        HierarchyInterface _hierarchies[];

        public DimensionValueGetter(DimensionInterface dimension) {
            _dimension = dimension;
            _hierarchies = null;
        }

        private void _loadMembers() throws OLAPException {
            if (_hierarchies == null && _dimension != null) {
                _hierarchies = _dimension.getHierarchies();
            }
        }

        public void getValues(MutableTreeNode root) throws Exception {
            _loadMembers();

            OLAPMemberDeferredRetrievalTreeNode n = null;
            for (int i = 0; i < _hierarchies.length; i++) {
                n = new OLAPMemberDeferredRetrievalTreeNode(_hierarchies[i]);
                // Only a positive depth is passed on here, so a depth of 0 is not forwarded.
                if (this.levelDepth > 0) {
                    n.setLevelDepth(this.levelDepth);
                }
                root.insert(n, i);
            }
        }
        
        public int getChildCount() {
            try {
                _loadMembers();
                return _hierarchies.length;
            } catch (OLAPException e) {
                // Wrapped because getChildCount cannot throw the checked OLAPException; the other
                // getters wrap their errors the same way.
                throw new DataRetrievalError(RB.getStringResource("BaseFilterObjectFactory.",
                                                                "ErrorGettingValues.txt"),
                                           e);
            }
        }
    }

	/**
	 * Children of a hierarchy node: one deferred node per level, built with the enclosing node's
	 * hierarchy structure. A null level array counts as no children.
	 */
	class HierarchyValueGetter extends ValueGetter {
		HierarchyInterface _hierarchy;
		LevelInterface _levels[];

		public HierarchyValueGetter(HierarchyInterface hierarchy) {
			_hierarchy = hierarchy;
			_levels = null;
		}

		/**
		 * The check runs inside the lock, so concurrent callers fetch the levels only once.
		 */
		private synchronized void loadValues() throws OLAPException {
			if (_levels == null) {
				_levels = _hierarchy.getLevels();
			}
		}

		public void getValues(MutableTreeNode root) throws Exception {
			loadValues();

			if (_levels != null) {
				OLAPMemberDeferredRetrievalTreeNode n = null;
				for (int i = 0; i < _levels.length; i++) {
                    n = new OLAPMemberDeferredRetrievalTreeNode(_levels[i], _hierarchyStructure);
                    if(this.levelDepth > 0) {
                        n.setLevelDepth(this.levelDepth);
                    }                   
					root.insert(n, i);
				}
			}

		}

		public int getChildCount() {
			try {
				loadValues();

				if(_levels != null)
				{
					return _levels.length;
				}
				else
				{
					return 0;
				}
			} catch (OLAPException e) {
				throw new DataRetrievalError(RB.getStringResource("BaseFilterObjectFactory.",
																"ErrorGettingValues.txt"),
																e);
			}
		}
	}

	/**
	 * Children of a level node: one deferred node per member. The members are fetched on each
	 * getValues call, while the count comes from the level's member count without fetching any
	 * members.
	 */
	class LevelValueGetter extends ValueGetter {
		LevelInterface _level;

		public LevelValueGetter(LevelInterface level) {
			super();
			_level = level;
		}

		public void getValues(MutableTreeNode root) throws Exception {
			MemberInterface members[] = _level.getMembers();

			OLAPMemberDeferredRetrievalTreeNode n = null;
			for (int i = 0; i < members.length; i++) {
                n = new OLAPMemberDeferredRetrievalTreeNode(members[i], _hierarchyStructure);
                if(this.levelDepth > 0) {
                    n.setLevelDepth(this.levelDepth);
                }

				root.insert(n, i);
			}

		}

		public int getChildCount() {
			try {
				return _level.getMemberCount();
			} catch (OLAPException e) {
				throw new DataRetrievalError(RB.getStringResource("BaseFilterObjectFactory.",
																"ErrorGettingValues.txt"),
																e);
			}
		}
	}

	/**
	 * Children of a member node; _children caches the filtered child array, and null means the
	 * children have not been fetched yet.
	 */
	class MemberValueGetter extends ValueGetter {
		MemberInterface _member;

		MemberInterface _children[];

		public MemberValueGetter(MemberInterface member) {
			this(member, (MemberInterface[]) null);
		}

		public MemberValueGetter(MemberInterface member,
				MemberInterface children[]) {
			_member = member;
			_children = children;
		}

        public MemberValueGetter(MemberInterface member, int levelDepth) {
            this(member, (MemberInterface[]) null);
            this.levelDepth = levelDepth;
        }

		/**
		 * Fetches the member's children once. With a depth limit, children whose level is deeper
		 * than the limit are dropped; for example, with levelDepth 2, children at depth 3 all drop
		 * out and _children becomes an empty array.
		 */
		private void loadData() throws OLAPException {
			if (_children == null) {
                if (levelDepth < 0) {
                    _children = _member.getChildren();                    
                } else {
                    MemberInterface mem[] = _member.getChildren();
                    List l = new ArrayList();
                    for (int i=0; i<mem.length; i++) {
                        if ((levelDepth > -1) && (mem[i].getLevel().getDepth() > levelDepth)) {
                            continue;
                        }
                        l.add(mem[i]);                       
                    }                    
                    _children = (MemberInterface[]) l.toArray(new MemberInterface[0]);
                }
			}
		}

		public void getValues(MutableTreeNode root) throws Exception {
			// When anything survives the depth filter, getChildCount has already filled _children,
			// so the loop below reads a loaded array.
			if (getChildCount() > 0) {
				loadData();

				OLAPMemberTreeNode n = null;
				for (int i = 0; i < _children.length; i++) {
					// Children without children of their own become plain OLAPMemberTreeNode
					// leaves. The rest become deferred nodes that carry the hierarchy structure
					// and, when one is set, the same depth limit.
					if (_children[i].getChildCount() == 0) {
						n = new OLAPMemberTreeNode(_children[i]);
					} else {
						n = new OLAPMemberDeferredRetrievalTreeNode(
								_children[i], _hierarchyStructure);
						if (this.levelDepth >= 0) {
							( (OLAPMemberDeferredRetrievalTreeNode) n)
									.setLevelDepth(this.levelDepth);
						}
					}

					root.insert(n, i);
				}
			}
		}

		/**
		 * Answers from the cached array when there is one. Otherwise a member at or deeper than
		 * the limit is reported childless without a query, because its children would lie deeper;
		 * for example, with limit 2 a member at depth 2 gives false.
		 */
		public boolean hasChildren() {
			if (_children != null) {
				return _children.length != 0;
			}

			try {
                if ((levelDepth >= 0) && _member.getLevel().getDepth() >= levelDepth) {
                    return false; 
                }
				return _member.getChildCount() != 0;
			} catch (OLAPException e) {
				throw new DataRetrievalError(RB.getStringResource("BaseFilterObjectFactory.",
																"ErrorGettingValues.txt"),
																e);
			}
		}

		/**
		 * A childless member caches an empty array. Otherwise the children are fetched and
		 * filtered here only to count the survivors; if any survive, loadData fetches and filters
		 * them again into _children. If none survive, _children stays null and the count is 0, so
		 * the next call repeats the query.
		 */
		public int getChildCount() {
			int count;

			if (_children != null) {
				count = _children.length;
			} else {
				try {
                    int childCount = _member.getChildCount();
                    if (childCount == 0) {
                        count = 0;
                        _children = new MemberInterface[0];
                    } else {
                        MemberInterface mem[] = _member.getChildren();
                        List l = new ArrayList();
                        for (int i=0; i<mem.length; i++) {
                            if ((levelDepth > -1) && (mem[i].getLevel().getDepth() > levelDepth)) {
                                continue;
                            }
                            l.add(mem[i]);
                        }
                        count = l.size(); 
                        if (count > 0) {
                            loadData();
                            count = _children.length;
                        }
                    }
				} catch (OLAPException e) {
					throw new DataRetrievalError(RB.getStringResource("BaseFilterObjectFactory.",
																	"ErrorGettingValues.txt"),
																	e);
				}
			}

			return count;
		}

	}

	/**
	 * Resolves the cube name from the item's business model and stores it in the enclosing node's
	 * _cubeName. A null item leaves the stored name unchanged and returns it.
	 */
	String _getCubeName(DataItem item) throws MetadataException {

		if (item != null) {
			this._cubeName = BusinessQueryOLAPUtil.getCubeName(item
					.getBusinessModel(), item);
		}

		return _cubeName;
	}

	/**
	 * Children of a data-item node: the item's members from the data services, each wrapped as a
	 * deferred tuple-element node.
	 */
	class DataItemValueGetter extends ValueGetter {
		DataItem _item;

		List _members = null;

		public DataItemValueGetter(DataItem item) {
			_item = item;
		}

        public DataItemValueGetter(DataItem item, int childrenDepth) {
            _item = item;
            levelDepth = childrenDepth;
        }


		/**
		 * Loads the members once. With a depth limit, elements whose level depth exceeds the limit
		 * are dropped; if an element's depth cannot be read, the unfiltered list is used instead.
		 * Errors from the data services are wrapped as DataRetrievalError.
		 */
		private void _loadMembers() {
			if (_members == null) {
				IQDataServices iqds = new IQDataServices();
				try {
                    if (levelDepth < 0) {
                        _members = iqds.getMembers(_item, -1);
                    } else {
                        List temp = iqds.getMembers(_item, -1);
                        _members = new ArrayList();
                        TupleElementInterface tupleElem = null;
                        int size = temp.size();
                        for (int i=0; i < size; i++) {
                            tupleElem = (TupleElementInterface) temp.get(i);
                            try {
                                if (tupleElem.getLevelDepth() <= levelDepth) {
                                    _members.add(tupleElem);
                                }
                            } catch (OLAPException oe) {
                                // If the level depth could not be calculated just return the entire list 
                                _members = temp;
                            }
                        }
                    }
				} catch (DataServicesException e) {
					throw new DataRetrievalError(RB.getStringResource(
							"BaseFilterObjectFactory.",
							"ErrorGettingValues.txt"), e);
				}

				// Only the first member is used to find the hierarchy structure, which all
				// children built in getValues then share.
				if (_members.size() > 0) {
					TupleElementInterface tupleElem = (TupleElementInterface) _members
							.get(0);
                    
					try {
                        // Skip the hierarchy lookup if the first member lies deeper
                        // than the levelDepth argument.
                        if ((levelDepth >= 0) && tupleElem.getLevelDepth() > levelDepth) {
                            return;
                        }

                        // Build filter to enable member recovery at next level
						Filter filter = new Filter();						
						String uniqueMemberName = tupleElem.getName();						
						// Sets the enclosing node's _cubeName, which getValues hands to each child
						// node.
						_cubeName = _getCubeName(_item);
						filter.setCubeName(_cubeName);						
						filter.setUniqueMemberName(uniqueMemberName);
						
						try {
							
							// One matching member is enough; its own filter is then used to find
							// the hierarchy it belongs to.
							MemberInterface mList[] = _metadata.getMembers( filter, 0, 1 );

							if(mList.length > 0)
							{
								filter = mList[0].getFilter();								
								HierarchyInterface hList[]  = _metadata.getHierarchies( filter );
								
								if(hList.length > 0)
								{
									// Written to the enclosing node, replacing any structure given
									// at construction.
									_hierarchyStructure = hList[0].getStructure();
								}								
							}
						}
						catch(Exception e)
						{
							// If the lookup fails, the first member is dropped from the children
							// instead of failing the whole load.
							_members.remove(tupleElem);
						}
						
					} catch (Exception e) {
						throw new DataRetrievalError(
								RB
										.getStringResource(
												"BaseFilterObjectFactory.",
												"ErrorGettingValues.txt"),
								e);
					}
				}
			}
		}

		/**
		 * Each member becomes a deferred node that queries its own children through the same
		 * metadata and cube, with the depth limit passed on when one is set.
		 */
		public void getValues(MutableTreeNode root) throws Exception {
			_loadMembers();

			for (int i = 0; i < _members.size(); i++) {
				TupleElementInterface tupleElem = (TupleElementInterface) _members
						.get(i);

				MutableTreeNode node = new OLAPMemberDeferredRetrievalTreeNode(
						tupleElem, _metadata, _cubeName, _hierarchyStructure);

				if (levelDepth >= 0) {
					( (OLAPMemberDeferredRetrievalTreeNode) node)
							.setLevelDepth(this.levelDepth);
				}
				
				root.insert(node, i);
			}
		}

		/**
		 * Counting loads the member list, so it costs as much as the first load.
		 */
		public int getChildCount() {
			_loadMembers();
			return _members.size();
		}

	}

	/**
	 * Children of a tuple-element node, found by a children query on the element's unique name.
	 */
	class TupleElementValueGetter extends ValueGetter {
		TupleElementInterface _element;

		MemberInterface _members[];

		public TupleElementValueGetter(TupleElementInterface element) {
			_element = element;
			_members = null;
		}

		public TupleElementValueGetter(TupleElementInterface element,
				String cubeName) {
			_element = element;
			// Writes the enclosing node's _cubeName, the field that loadData reads.
			_cubeName = cubeName;
			_members = null;
		}

        public TupleElementValueGetter(TupleElementInterface element, int childrenDepth) {
            _element = element;
            _members = null;
            levelDepth = childrenDepth;
        }

        
		/**
		 * Queries once. With a depth limit, the whole result is discarded when it is null, empty,
		 * or its first member lies deeper than the limit; only the first member's depth is
		 * checked. For example, with limit 2 and a first child at depth 3, the result is an empty
		 * array.
		 */
		private void loadData() throws OLAPException {
			if (_members == null) {
				Filter filter = new Filter();
				filter.setUniqueMemberName(_element.getName());
				filter.setTreeOperator(Filter.CHILDREN_TREE_OPERATOR);
				if (_cubeName != null) {
					filter.setCubeName(_cubeName);
				}
				MemberInterface temp[] = _metadata
						.getMembers(filter, 0, -1);
                if ((levelDepth >= 0)
                        && (temp == null || temp.length <= 0 || temp[0].getLevel().getDepth() > levelDepth)) {
                    _members = new MemberInterface[0];
                } else {
                    _members = temp;
                }
			}
		}

		public void getValues(MutableTreeNode root) throws Exception {
			loadData();

			OLAPMemberDeferredRetrievalTreeNode n = null;
			for (int i = 0; i < _members.length; i++) {
				n = new OLAPMemberDeferredRetrievalTreeNode(_members[i],
						_hierarchyStructure);
				
				if(this.levelDepth >= 0) {
					n.setLevelDepth(this.levelDepth);
				}

				root.insert(n, i);
			}
		}

		/**
		 * Uses the loaded array when there is one. Otherwise an element at or deeper than the
		 * limit is childless, and in all other cases the element's own child count decides.
		 */
		public boolean hasChildren() {
			if (_members != null) {
				return _members.length != 0;
			}

			try {
                if ((levelDepth >= 0) && (_element.getLevelDepth() >= levelDepth)) {
                    return false;
                }
				return _element.getChildCount() != 0;
			} catch (OLAPException e) {
				throw new DataRetrievalError(RB.getStringResource(
						"BaseFilterObjectFactory.",
						"ErrorGettingValues.txt"), e);
			}
		}

		/**
		 * The count stays 0 for an element at or deeper than the limit. A positive count triggers
		 * loadData and is replaced by the loaded length, which the depth check there can reduce to
		 * 0.
		 */
		public int getChildCount() {
			int count = 0;
			if (_members != null) {
				count = _members.length;
			} else {
				try {
                    // Only ask for children when the element lies above the
                    // levelDepth argument; otherwise report 0 children.
                    if ((levelDepth < 0) || (_element.getLevelDepth() < levelDepth)) {
                        count = _element.getChildCount();
                    }
					if (count > 0)
					{
						loadData();
					    count = _members.length;
					}
				} catch (OLAPException e) {
					throw new DataRetrievalError(RB.getStringResource(
							"BaseFilterObjectFactory.",
							"ErrorGettingValues.txt"), e);
				}
			}

			return count;
		}

	}

    /**
     * Builds a forest from a data item's members: each member is placed under the chain of its
     * ancestor members, and ancestors that members share are built only once.
     */
    class LevelDataItemValueGetter extends ValueGetter {
        DataItem _item;
        List _members = null;
        /**
         * Maps each member's wrapper to its list of ancestor members; null until it is built, and
         * cleared when the members are first loaded.
         */
        Map _pathMap;
        MemberInterface _root = null;
        /**
         * Top-level nodes built by _processPathMap; each call to getValues inserts these same node
         * instances.
         */
        List _children = null;

        /**
         * Resolves the cube name at construction for the enclosing node, because the path queries
         * filter by it.
         */
        public LevelDataItemValueGetter(DataItem item) throws MetadataException {
            _item = item;
            _getCubeName(item);            
        }


        /**
         * Same loading and depth filtering as the data-item getter; it also clears _pathMap so
         * that the paths are computed for the loaded list.
         */
        private void _loadMembers() {
            if (_members == null) {
                _pathMap = null;
                IQDataServices iqds = new IQDataServices();
                try {
                    if (levelDepth < 0) {
                        _members = iqds.getMembers(_item, -1);
                    } else {
                        List temp = iqds.getMembers(_item, -1);
                        _members = new ArrayList();
                        TupleElementInterface tupleElem = null;
                        int size = temp.size();
                        for (int i=0; i < size; i++) {
                            tupleElem = (TupleElementInterface) temp.get(i);
                            try {
                                if (tupleElem.getLevelDepth() <= levelDepth) {
                                    _members.add(tupleElem);
                                }
                            } catch (OLAPException oe) {
                                // If the level depth could not be calculated just return the entire list 
                                _members = temp;
                            }
                        }
                    }
                } catch (DataServicesException e) {
                    throw new DataRetrievalError(RB.getStringResource(
                            "BaseFilterObjectFactory.",
                            "ErrorGettingValues.txt"), e);
                }
            }
        }
        
        /**
         * Map key that compares tuple elements and members by name alone: getName for a tuple
         * element and getUniqueName for a member, so the two kinds match when those strings are
         * equal.
         */
        class ElementWrapper {
            Object _element;
            String _name;
            
            public ElementWrapper(TupleElementInterface element) throws OLAPException {
                _element = element;
                _name = element.getName();
            }
            
            public ElementWrapper(MemberInterface element) throws OLAPException {
                _element = element;
                _name = element.getUniqueName();
            }
            
            public String getName() {
                return _name;
            }
            
            public boolean equals(Object other) {                
                if (other instanceof ElementWrapper) {
                    if (((ElementWrapper)other)._name.equals(_name)) {
                        return true;
                    }
                }
                return false;
            }
            public int hashCode() {                
                return _name.hashCode();
            }
            
        }
        
        /**
         * For each member not yet mapped, one query returns its ancestors and siblings. Results on
         * levels shallower than the member form its path, in the order returned; the rest are
         * siblings, which get the same path and are skipped when reached later. For example, a
         * member at depth 3 with results at depths 1, 2, 3 and 3 gets the path [d1, d2], and both
         * depth-3 results map to that path.
         */
        private Map _loadPathMap() {
            Map map = new HashMap(_members.size());
            TupleElementInterface tupleElem = null;
            try {
                for (int i=0; i<_members.size(); i++) {
                    tupleElem = (TupleElementInterface) _members.get(i);
                    ElementWrapper wrapper = new ElementWrapper(tupleElem);
                    if (!map.containsKey(wrapper)) {                                               
                        int level_depth = tupleElem.getLevelDepth();                    
                        Filter filter = new Filter();
                        filter.setUniqueMemberName(tupleElem.getName());
                        filter.setTreeOperator(Filter.ANCESTORS_TREE_OPERATOR | Filter.SIBLINGS_TREE_OPERATOR);
                        filter.setCubeName(_cubeName);
                        MemberInterface members[] = _metadata.getMembers(filter, 0, -1);
                        List path = null;
                        List siblings = null;
                        path = new ArrayList(members.length);
                        siblings = new ArrayList(members.length);
                        
                        for (int j=0; j<members.length; j++) {
                            if (members[j].getLevel().getDepth() < level_depth) {
                                path.add(members[j]);
                                if (_root == null) {
                                    _root =  members[j];
                                }
                            } else {
                                siblings.add(members[j]);
                            }
                        }
                        
                        for (Iterator j = siblings.iterator(); j.hasNext(); ) {
                            map.put(new ElementWrapper((MemberInterface) j.next()), path); 
                        }
                        
                        map.put(new ElementWrapper(tupleElem), path);                    
                    }
                }
                
                return map;
            } catch (OLAPException e) {
                throw new DataRetrievalError(RB.getStringResource(
                        "BaseFilterObjectFactory.",
                        "ErrorGettingValues.txt"), e);
            }
        }
        
        /**
         * Walks each member's path from the top. An ancestor node already built for the same name
         * is reused; otherwise a node is created and hung under the previous ancestor, or placed
         * at top level if it comes first. The member itself is added as a plain leaf under the
         * last ancestor. For example, two members with path [A, B] share one A node and one B
         * node, and both end up under B.
         */
        private void _processPathMap() {
            _children = new ArrayList();
            Map treeMap = new HashMap();
            TupleElementInterface tupleElem = null;
            try {
                for (int i=0; i<_members.size(); i++) {
                    tupleElem = (TupleElementInterface) _members.get(i);
                    List pathMembers = (List) _pathMap.get(new ElementWrapper(tupleElem));
                    OLAPMemberTreeNode pNode = null;
                    MemberInterface member;
                    OLAPMemberTreeNode treeNode;
                    for (Iterator j = pathMembers.iterator(); j.hasNext(); ) {
                        member = (MemberInterface) j.next();
                        treeNode = (OLAPMemberTreeNode) treeMap.get(new ElementWrapper(member));
                        if (treeNode == null) {
                            // Ancestor nodes are built without a getter, so they never query and
                            // hold only what this method adds.
                            treeNode = new OLAPMemberDeferredRetrievalTreeNode(member, false);
                            treeMap.put(new ElementWrapper(member), treeNode);
                            if (pNode != null) {
                                pNode.add(treeNode);
                            } else {
                                _children.add(treeNode);
                            }
                        }
                        pNode = treeNode;
                    }
                    
                    // With an empty path, pNode stays null and the member becomes a root itself.
                    if (pNode != null) {
                        pNode.add(new OLAPMemberTreeNode(tupleElem));
                    } else {
                        _children.add(new OLAPMemberTreeNode(tupleElem));
                    }
                }
                
            } catch (OLAPException e) {
                throw new DataRetrievalError(RB.getStringResource(
                        "BaseFilterObjectFactory.",
                        "ErrorGettingValues.txt"), e);
            }
        }

        /**
         * The path map and the node forest are built on first use and reused after that.
         */
        public void getValues(MutableTreeNode root) throws Exception {
            _loadMembers();
            
            if (_pathMap == null) {
                _pathMap = _loadPathMap();
                _processPathMap(); 
            }
                       
            for (int i = 0; i < _children.size(); i++) {
                root.insert((MutableTreeNode) _children.get(i), i);
            }
        }

        /**
         * Counts only the top-level nodes, not the members placed under them.
         */
        public int getChildCount() {
            _loadMembers();
            if (_pathMap == null) {
                _pathMap = _loadPathMap();
                _processPathMap(); 
            }
            
            return _children == null ? 0 : _children.size();
        }

    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.dataselectors.filters.FilterValuesInterface#getFirstValues(long)
     */
    public List getFirstValues(long lThreshold) throws DataRetrievalError {
        // Loads if needed, rewinds the cursor to the first child, and returns the first batch.
        if (!_initialized) {
            doInit();
        }
        
        if (_values != null) {
            _valuesIterator = _values.iterator();
        }
        
        return getNextValues(lThreshold);
    }
    
    /**
     * Returns up to lThreshold of the remaining children, or all of them when lThreshold is 0 or
     * less, and returns null when loading produced no children. For example, 5 children with
     * threshold 2 give batches of 2, 2 and 1, then an empty list.
     */
    public List getNextValues(long lThreshold) throws DataRetrievalError {
        if (!_initialized) {
            doInit();
        }
        
        List temp = null;
        if (_valuesIterator != null) {
            temp =  new ArrayList();
            int i = 0;
            while(_valuesIterator.hasNext()) {
                temp.add(_valuesIterator.next());
                i++;
                if ((lThreshold > 0) && (i >= lThreshold)) {
                    break;
                }
            }
        }
        
        return temp;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.dataselectors.filters.FilterValuesInterface#hasMoreValues()
     */
    public boolean hasMoreValues() {
        // False when there is no cursor, as happens when the node has no children.
        if (!_initialized) {
            doInit();
        }
        
        return _valuesIterator == null ? false : _valuesIterator.hasNext();
    }

    /**
     * The list label is the node's own label.
     */
    public String getListLabel() {
        return this.getLabel();
    }

}
