/*
 * Adapts a ProjectFolder hierarchy to Swing's TreeModel. getChild, getChildCount and
 * getIndexOfChild each call getItems on the folder and narrow the result with an optional Filter,
 * so nothing is cached. Indices given to the tree therefore hold only while folder contents stay
 * unchanged. After a change, a caller such as ProjectSelector.refresh must fire a
 * structure-changed event through the protected fire methods. Only MiningProject nodes are leaves,
 * so an empty folder still shows as expandable.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.util.Filter;
import com.ralnoro.analytics.eminer.util.Objects;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ProjectContextTreeModel implements TreeModel
{
  EnterpriseMiner _em;
  /**
   * Listeners in order of registration; addTreeModelListener skips duplicates, so each fire method
   * reaches a listener once.
   */
  private ArrayList _listeners = new ArrayList();
  private ProjectFolder _root;

  /**
   * When null, getItems is used unfiltered; ProjectSelector passes one that keeps only folders.
   */
  private Filter _filter;
  /**
   * constructor
   */
  public ProjectContextTreeModel(ProjectFolder ctx)
  { 
    _root = ctx;
  }
  /**
   * @param ctx
   * @param filter
   */
  public ProjectContextTreeModel(ProjectFolder ctx, Filter filter)
  {
    _root = ctx;   
    this._filter = filter;
  }

  /**
   * n indexes the filtered list, matching getChildCount; a non-folder node or a read failure
   * yields null instead of an exception.
   */
  public Object getChild(Object object, int n)
  {
    if (object instanceof ProjectFolder)
    {
      ProjectFolder ctx = (ProjectFolder) object;            
      try
      {
        return readContents(ctx).get(n);
      } catch (Exception e)
      {     
        e.printStackTrace();
        return null;
      }
            
    } else 
    {
      return null;
    }    
  }
  /**
   * @param ctx
   * @return
   * @throws Exception
   */
  private List readContents(ProjectFolder ctx) throws Exception
  {
    // All three child queries go through here, so their indices agree on the same filtered list.
    List contents = ctx.getItems();
    if (_filter != null)
    {
      contents = Objects.filter(contents, _filter);
    }
    return contents;
  }

  public void addTreeModelListener(TreeModelListener treeModelListener)
  {
    if(!_listeners.contains(treeModelListener))    
      _listeners.add(treeModelListener);      
  }

  public int getChildCount(Object object)
  {
    if (object instanceof ProjectFolder)
    {
      ProjectFolder ctx = (ProjectFolder) object;
      try
      {
        return readContents(ctx).size();
      } catch (Exception e)
      {
        e.printStackTrace();
        return 0;
      }
    } else
    {
      return 0;
    }
  }

  /**
   * Matching uses List.indexOf, i.e. the child's equals; -1 covers a non-folder parent, a child
   * outside the filtered list and a read failure.
   */
  public int getIndexOfChild(Object object, Object object1)
  {
    if (object instanceof ProjectFolder)
    {
      ProjectFolder ctx = (ProjectFolder) object;
      try
      {
        List list = readContents(ctx);
        return list.indexOf(object1);
      } catch (Exception e)
      {
        return -1;
      }
    } else
    {
      return -1;
    }
  }

  public Object getRoot()
  {   
    return _root;
  }

  public boolean isLeaf(Object object)
  {
    return object instanceof MiningProject;
  }

  public void removeTreeModelListener(TreeModelListener treeModelListener)
  {
    if(_listeners.contains(treeModelListener))
      _listeners.remove(treeModelListener);
  }

  /**
   * Edits from the tree are ignored; node values never change through this model.
   */
  public void valueForPathChanged(TreePath treePath, Object object)
  {

  }
  
  /**
   * Protected so same-package views can notify the tree after folders change.
   */
  protected void fireTreeNodesAdded(TreeModelEvent evt)
  {
    for(int i=0;i<_listeners.size();i++)
    {
      ((TreeModelListener)_listeners.get(i)).treeNodesInserted(evt);
    }
  }
  
  protected void fireTreeNodesRemoved(TreeModelEvent evt)
  {
    for(int i=0;i<_listeners.size();i++)
    {
      ((TreeModelListener)_listeners.get(i)).treeNodesRemoved(evt);
    }
  }
  protected void fireTreeNodesChanged(TreeModelEvent evt)
  {
    for(int i=0;i<_listeners.size();i++)
    {
      ((TreeModelListener)_listeners.get(i)).treeNodesChanged(evt);
    }
  }
  protected void fireTreeStructureChanged(TreeModelEvent evt)
  {
    for(int i=0;i<_listeners.size();i++)
    {
      ((TreeModelListener)_listeners.get(i)).treeStructureChanged(evt);
    }
  }
}
