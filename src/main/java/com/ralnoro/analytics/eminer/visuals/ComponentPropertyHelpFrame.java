/*
 * Shows component property help in a frame, built in one of two ways. The one-argument constructor
 * looks a component up by name in the map from Main.getComponents and shows only its help panel.
 * The no-argument constructor builds a browser: SemmaTree on the left, and on the right a banner
 * label above one shared ComponentPropertyHelpPanel. A tree selection listener pushes each
 * selected ComponentInfo into that panel and label. Both constructors bind Escape to dispose and
 * center the frame.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ComponentPropertyHelpFrame extends JFrame {
	private static final long serialVersionUID = -8428091484419469606L;
	private static ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle");

	public ComponentPropertyHelpFrame( String componentName ) {
		           
		ComponentMap components = Main.getComponents();
		// The name must be a key in the component map, because c is used below without a null
		// check.
		ComponentInfo c = components.get( componentName);		
		setTitle( c.getDisplayName());
		setIconImage(c.getSmallIcon().getImage());
	    setSize(600,400);
	    Container con = getContentPane();	    
	    con.setLayout( new BorderLayout() );
	    con.add( new ComponentPropertyHelpPanel( c ).getPanel() );
	    
	    // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
	    // wherever focus sits in the frame; the input-map name must match the action-map key.
	    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( "ESCAPE" ), "escape_key_handler" );
	    getRootPane().getActionMap().put( "escape_key_handler", new AbstractAction() {
	    	private static final long serialVersionUID = 4957674341107321139L;

			@Override
			public void actionPerformed(ActionEvent ae){  
	    		dispose();			
	    	}  
	    });
	    
	    VisualUtilities.center(this);	    
	  }	

	public ComponentPropertyHelpFrame() {
		super( RB.getString("titles.componenthelp.txt") );		
		setIconImage(ImageLoader.getIcon("Classes.gif",16));
	    
	    Container con = getContentPane();
	    con.setLayout( new BorderLayout() );
	    
	    /* set up top split panel*/
	    JSplitPane vSplitPane = new JSplitPane();
	    vSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
	    // A weight of .25 gives the tree pane a quarter of any extra width when the frame is
	    // resized, and the help side the rest.
	    vSplitPane.setResizeWeight(.25);
	    
	    /* create semma tree and add in left pane of split pane */
	    JTree semmaTree = new SemmaTree();
	    
	    
	    JPanel center = new JPanel();
	    center.setLayout( new BorderLayout() );

	    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( "ESCAPE" ), "escape_key_handler" );
	    getRootPane().getActionMap().put( "escape_key_handler", new AbstractAction() {
	    	private static final long serialVersionUID = -8337651116521987187L;

			@Override
			public void actionPerformed(ActionEvent ae){  
	    		dispose();			
	    	}  
	    });

	    JPanel banner = new JPanel()  {
	      private static final long serialVersionUID = -1046574882356354333L;

			@Override
	      public void paintComponent( Graphics g ) {
	        super.paintComponent( g );
	        Color c = new Color( 0, 51, 153 );
	        Rectangle2D.Float rectangle = new Rectangle2D.Float( 0, 0, 0, 0 );
	        Graphics2D g2 = (Graphics2D) g;
	        Dimension d = getSize();
	        GradientPaint gp = new GradientPaint( 0, (int) (d.height / 2.0), Color.white, 
	          (int) (d.width*.75), (int) (d.height / 2.0), c );
	        g2.setPaint( gp );
	        rectangle.setRect( 0, 0, d.width, d.height );
	        g2.fill( rectangle );
	        g2.setPaint( getBackground() ); // restore back to default
	      }
	    };
	    banner.setLayout( new BorderLayout() );
	    JLabel lbl1 = new JLabel( new ImageIcon( ImageLoader.getImage( "images/saslogo.gif" ) ) );
	    banner.add( lbl1, BorderLayout.EAST );
	    // The label starts empty; the selection listener sets its text and icon to the chosen
	    // component.
	    JLabel lbl = new JLabel();
	    lbl.setForeground( Color.black );
	    lbl.setFont( lbl.getFont().deriveFont ( Font.BOLD, 16.0f ) );
	    banner.add( lbl, BorderLayout.CENTER );
	    // A transparent filler in WEST lets the gradient show through on the left side.
	    JPanel fill = new JPanel();
	    fill.setOpaque( false );
	    banner.add( fill, BorderLayout.WEST);
	    
	    center.add(banner,BorderLayout.NORTH);
	    	    
	    
	    vSplitPane.setLeftComponent(new JScrollPane(semmaTree));	    

	    /* help panel for the selected component */
	    
	    ComponentPropertyHelpPanel hlp = new ComponentPropertyHelpPanel();
	    
	    center.add (hlp.getPanel(), BorderLayout.CENTER);
	    
	    
	    vSplitPane.setRightComponent(center);
	    
	    con.add(vSplitPane,BorderLayout.CENTER);
	    
	    
	    TreeSelectionModel selmodel = semmaTree.getSelectionModel();
	    selmodel.addTreeSelectionListener(new TreeSelectionListener()
	    {
	    	 public void valueChanged(TreeSelectionEvent tse)
	         {
	           Object object = null;
	           // Events that only remove paths are ignored, so the panel and banner keep showing
	           // the last selected component.
	           if (!tse.isAddedPath())
	           {
	             /* the selection model now contains fewer paths than it did so ignore this event*/
	        	   return;
	           }
	           TreePath newpath = tse.getPath();
	           if (newpath != null)
	           {
	        	   DefaultMutableTreeNode node = (DefaultMutableTreeNode)
	                    (newpath.getLastPathComponent());
	             if (node != null)
	             {
	               object = node.getUserObject();
	               // Only nodes holding a ComponentInfo update the view; other nodes leave it
	               // unchanged.
	               if (object instanceof ComponentInfo)
	               {		     
	       	        
	   		        ComponentInfo c = (ComponentInfo) object;		              		      

				   // The panel and label are captured from the constructor, so every selection
				   // reuses the same panel rather than building a new one.
				   hlp.setComponent(c);
				   lbl.setText( c.getDisplayName() );
				   lbl.setIcon( c.getSmallIcon() );
	               }
	             }
	           }
	          
	         }
	    });

	    // Selecting a row after the listener is registered fires valueChanged at once, so the
	    // panel and banner are filled before the frame is shown.
	    TreePath path = semmaTree.getPathForRow(1);
	    semmaTree.setSelectionPath(path);    
	    
	    setSize(830,550);
	    
	    VisualUtilities.center(this);	    	
	  }
	
}
