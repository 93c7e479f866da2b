/*
 * Shows the data sources, or the data items and folders, offered by a calculated-object factory as
 * a lazily built Swing tree. Each node wraps an original object. init() asks the factory for its
 * name, description, tool tip, image names and whether it can have children. load() turns the
 * children into nodes only when a tree method first needs them. The root takes its children from
 * the list fetched in its constructor, while other nodes ask the factory about their own object.
 * Icons and distinct values are also fetched on first request and then kept on the node.
 */
package com.ralnoro.dataselectors.calculateditems;

import com.ralnoro.expressions.visuals.DataSourceNodeInterface;
import com.ralnoro.expressions.visuals.DataValuesInterface;
import com.ralnoro.expressions.visuals.DistinctValuesInterface;
import com.ralnoro.expressions.visuals.FormattedValuesInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.Lookup;
import com.ralnoro.iquery.metadata.business.LookupNotAllowed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

public class DataSourceTreeNode implements DataSourceNodeInterface
	{

	// ------------------------------------------------------------------------------
	// Static Data Members
	// ------------------------------------------------------------------------------
  
	public static final String RB_KEY = "DataSourceTreeNode.";

	
	// ------------------------------------------------------------------------------
	// Data Members
	// ------------------------------------------------------------------------------

	protected String	DISPLAY_NAME_EMPTY = 
							RB.getStringResource(RB_KEY, "DISPLAY_NAME_EMPTY.txt");
	
	/**
	 * Null only for nodes made by the name, description and children constructor; the icon, insert
	 * name and distinct value methods check for it.
	 */
	protected CalculatedObjectFactoryInterface _factory = null;

  protected DataSourceTreeNode _parent = null;
  /**
   * A list for a root node, otherwise the object a child came from. When it is itself a
   * DataSourceTreeNode, init() asks the factory about that node's original object instead.
   */
  protected Object 	_orig = null;
	/**
	 * Once set, init() returns at once; the prebuilt-children constructor sets it directly so the
	 * factory is never needed.
	 */
	protected boolean _init = false;
	/**
	 * Set on the first load(), so children are built only once per node.
	 */
	protected boolean _loaded = false;
	/**
	 * Marks the distinct values lookup as done; both root constructors set it, so root nodes never
	 * offer values.
	 */
	protected boolean _dviLoaded = false;
	/**
	 * True only after the factory gave a non-null value list; a null answer is asked for again on
	 * the next call.
	 */
	protected boolean _readValues = false;
	
	protected String _name = null;
	protected String _displayName = null;
	protected String _description = null;
	protected String _toolTip = null;
	protected String _insertName = null;
    protected DistinctValuesInterface _distinctValuesInterface = null;
    protected List _values = null;
	
	protected boolean _canHaveChildren = true;
  /**
   * init() replaces this with an empty Vector, so children can only be added after init() has run.
   */
  protected List _children = new ArrayList();
  
  protected Map _distinctValuesMap = null;
  
  
  /**
   * The root's child list; child nodes copy their parent's list, and load() reads it only for a
   * node without a parent.
   */
  protected List _dataSourceList = null;
  protected boolean _isCube = false;
  
  protected String _imageNameExpanded = null;
  protected String _imageNameCollapsed = null;

	
	// ------------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------------

	public DataSourceTreeNode (
		String name,
		String desc,
		CalculatedObjectFactoryInterface factory,
		boolean physicalData)
		{
		_factory = factory;
    
		// Physical data lists the factory's data sources; otherwise the factory's data items and
		// folders are listed.
		if (physicalData)
			{
			_dataSourceList = _factory.getDataSources(true);
			}
		else
			{
			_dataSourceList = _factory.getDataItemsAndFolders(true);
			
			}
    
		_isCube = _factory.getLevelHasMembers();

		_parent = null;		// root node
		_orig = _dataSourceList;
		
    // init() runs while _orig is still the list. The name, description and tool tip set below
    // replace the values it derives, but the image names it fetched stay.
    init();

		_name = name;
		_description = desc;
  
	_displayName = getDisplayName(_name);
    _toolTip = desc;
	if (_toolTip != null 
		&& _toolTip.trim().length() == 0)
		{
	    _toolTip = null;
		}
	_dviLoaded = true;
		}


	public DataSourceTreeNode (
		CalculatedObjectFactoryInterface factory,
		DataSourceTreeNode parent, 
		Object value)
		{
		_factory = factory;
    
		_parent = parent;
    _orig = value;
    _dataSourceList = parent._dataSourceList;
		}


	public DataSourceTreeNode (
		CalculatedObjectFactoryInterface factory,
		DataSourceTreeNode parent, 
		Object value,
        List children)
		{
		_factory = factory;
    
		_parent = parent;
    _orig = value;
    _dataSourceList = children;
		}


	public DataSourceTreeNode (String name, String desc, List children)
		{
		_orig = children;

		_parent = null;
    _dataSourceList = null;

		// With no factory here, init() must not do its work; setting _init makes it return at
		// once.
		_init = true;

		_name = name;
		_description = desc;
		
		_displayName = getDisplayName(_name);

		_toolTip = desc;
		
		if (_toolTip != null 
			&& _toolTip.trim().length() == 0)
			{
			_toolTip = null;
			}
			
		// A null children list makes a node that cannot have children, backed by an empty list;
		// being marked loaded, it never asks a factory.
		_canHaveChildren = (children != null);
		_loaded = true;
		_children = (children != null) ? children : new ArrayList();
		
		_dviLoaded = true;
		}
  
	public Object getOriginalObject()
		{
		return _orig;
		}


	// ------------------------------------------------------------------------------
	// Implementation
	// ------------------------------------------------------------------------------

    void init()
		{
		if (_init)
			{
			return;
			}
		_init = true;
			
		_children = new Vector();
			
		Object orig = getOriginalObject();
		
		Object item;
		
		// A node that wraps another node is unwrapped, so the factory is asked about the inner
		// node's original object.
		if (orig instanceof DataSourceTreeNode)
			{
			DataSourceTreeNode node = (DataSourceTreeNode)orig;
			item = node.getOriginalObject();
			}
		else
			{
			item = orig;
			}
		
		String text = _factory.getBusinessObjectDisplayName(item);
		// Falls back to toString() of the stored object, which may be the wrapping node.
		if (text == null)
			{
			text = orig.toString();
			}
		
		String tipText = _factory.getBusinessObjectTipText(item);
		
		_canHaveChildren = _factory.canBusinessModelObjectHaveChildren(item);
    
		_name = text;
		_description = _factory.getBusinessObjectDescription(item);
		_displayName = getDisplayName(_name);
		
      // After init() the description is never null and is trimmed, while a blank tool tip becomes
      // null.
      if(_description == null){
        _description = "";
      }
      else{
        _description = _description.trim();
      }
		_toolTip = tipText;
		if (_toolTip != null 
			&& _toolTip.trim().length() == 0)
			{
			_toolTip = null;
			}
		
	    _imageNameExpanded = _factory.getBusinessModelObjectImageName(item, true);
        _imageNameCollapsed = _factory.getBusinessModelObjectImageName(item, false);		
		}


	void load()
		{
		// init() must come first because it swaps in a fresh empty Vector; running it after the
		// loop would discard the children just added.
		init();
		if (_loaded)
			{
			return;
			}
		_loaded = true;
		List children;
		
		// The root lists the children fetched in its constructor; any other node asks the factory
		// for the children of its original object.
		if (_parent == null)
			{
        children = _dataSourceList;
			}
		else
			{
			Object orig = getOriginalObject();
      children = _factory.getBusinessModelObjectChildren(orig);
			}
		if (children != null)
			{
			int size = children.size();
			for (int i = 0; i < size; i++)
				{
				Object child = children.get(i);
				// Null entries are skipped. Entries that are already nodes are added as they are,
				// keeping their own parent, and anything else is wrapped in a new node whose
				// parent is this one.
				if (child == null)
					{
					continue;
					}
				DataSourceTreeNode item = null;
				if (child instanceof DataSourceTreeNode)
					{
					item = (DataSourceTreeNode)child;
					}
				else
					{
					item = new DataSourceTreeNode(_factory, this, child);
					}
				_children.add(item);
				}
			}
		}

	public TreeNode getParent() 
		{
		return _parent;
		}

	public TreeNode getChildAt(int index) 
		{
		load();

		return (TreeNode) _children.get(index);
		}

	public int getChildCount() 
		{
		load();
		return _children.size();
		}

	public int getIndex(TreeNode value) 
		{
		load();
		return _children.indexOf(value);
		}

	public boolean getAllowsChildren() 
		{
		load();
		// Always true, even for leaves; load() still runs, so the children get built.
		return true;
		}

	public boolean isLeaf() 
		{
		// The root is never a leaf. Other nodes are leaves when the factory says their object
		// cannot have children, which init() settles without loading any children.
		if (_parent == null)
			{
			return false;
			}

		init();
		return (_canHaveChildren == false);
		}
	
	public Enumeration children() 
		{
		load();
		// Reads _children by index on each step instead of copying it first.
		Enumeration kids = new Enumeration()
			{
			int i = 0;
			public boolean hasMoreElements() 
				{
				return (i < _children.size());
				}
			public Object nextElement() 
				{
				return _children.get(i++);
				}
			};

		return kids;
		}
	
	public String toString()
		{
		init();
		return _displayName;
		}
	
	public String getName()
		{
		init();
		return _name;
		}
		
	public String getDisplayName()
		{
		init();
		return _displayName;
		}
	
	public String getDescription()
		{
		init();
		return _description;
		}
	
	public String getToolTip()
		{
		init();
		return _toolTip;
		}
	
	/**
	 * Icon cache keyed by image name. A null icon from the factory is stored as well, so each name
	 * goes to the factory at most once.
	 */
	Map _iconMap = new HashMap();
	
	public Icon getImageIcon (boolean isExpandedIcon)
		{
		init();
		
		String imageName = getImageName(isExpandedIcon);
		
		if (_iconMap.containsKey(imageName))
			{
			return (ImageIcon) _iconMap.get(imageName);
			}
		
		if (_factory == null)
			{
			return null;
			}

		Icon imageIcon = _factory.getImageIconFromIqVisualsBundle(imageName);

		_iconMap.put(imageName, imageIcon);

		return imageIcon;
		}

	public String getImageName (boolean isExpandedImage)
		{
		init();
		
		if (isExpandedImage)
			{
			return _imageNameExpanded;
			}
		else
			{
			return _imageNameCollapsed;
			}
		}

	public String getInsertName()
		{
		// The root has no insert name. For other nodes the name is fetched from the factory on
		// every call, and _insertName only holds the latest answer.
		if (_parent == null)
			{
			return null;
			}

		init();
		
		if (_factory == null)
			{
			return null;
			}

		Object orig = getOriginalObject();
		
		_insertName = _factory.getBusinessObjectInsertName(orig);
		
		return _insertName;
		}
	
	public DistinctValuesInterface getDistinctValuesInterface() 
		{
		init();

		// The flag is set before the checks, so a null answer is final too: later calls return the
		// stored null without asking the factory again.
		if (_dviLoaded == false)
			{
			_dviLoaded = true;

			if (_factory == null)
				{
				return null;
				}
			
			Object orig = getOriginalObject();
			
			if (_factory.canBusinessModelObjectHaveValues(orig) == false)
				{
				return null;
				}

			boolean lookupValues = true;			
			// A DataItem whose lookup type is LookupNotAllowed gets no values interface, even when
			// the factory says its object can have values.
			if (orig instanceof DataItem)
				{
				DataItem dataItem = (DataItem) orig;
				Lookup lookupType = dataItem.getLookupType();
				if ((Object) lookupType instanceof LookupNotAllowed)
					{
					lookupValues = false;
					}
				}
			
			_distinctValuesInterface = null;
			
			if (lookupValues == true)
				{
				// All values come in one batch: getDistinctValueSet ignores the requested size,
				// isThereAnotherDistinctValue is always false and getNextDistinctValueSet returns
				// an empty list.
				_distinctValuesInterface = new DistinctValuesInterface()
					{
					public boolean supportsDistinctValues()
						{
						return true;
						}

					public int getDataType()
						{
						return 0;
						}

					public int getLength()
						{
						return 0;
						}

					public boolean isNullable()
						{
						return false;
						}

					public List getDistinctValueSet(int nSetSize)
						{
						return getDistinctValues();
						}

					public boolean isThereAnotherDistinctValue()
						{
						return false;
						}

					public List getNextDistinctValueSet(int nSetSize)
						{
						return new Vector();
						}

					public List getDistinctValues()
						{
						// load() also runs init() before the factory is asked for values.
						load();
						
						if (_readValues == false)
							{
							Object orig = getOriginalObject();
							
							_values = _factory.getBusinessModelObjectValues(orig);
							
							_readValues = (_values != null);
							}

						return _values;
						}
					
					public String getInsertValue(Object distinctValue)
						{
						return _factory.getBusinessModelObjectValuesToInsert(distinctValue);
						}
					};
				}

			}
    
		return _distinctValuesInterface;
		}

	//not supported
	public DataValuesInterface getDataValuesInterface()
		{
		init();  
		return null;
		}

	//not supported
	public FormattedValuesInterface getFormattedValuesInterface()
		{
		init();  
		return null;
		}
	
	/**
	 * Null or empty names are shown as the DISPLAY_NAME_EMPTY text. That field is set by its
	 * initializer, which runs before any constructor body calls this method.
	 */
	protected String getDisplayName (String name)
	{
		String displayName = DISPLAY_NAME_EMPTY;
		
		if ( name != null && name.length() > 0 )
			displayName = name;
		
		return displayName;
	}
	}
