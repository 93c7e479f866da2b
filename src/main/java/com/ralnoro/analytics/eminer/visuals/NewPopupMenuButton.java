/*
 * A toolbar button whose icon joins a user icon with a dropdown arrow: a click on the arrow part
 * opens a popup menu of creation actions, and a click elsewhere fires the button's action. The
 * button listens to its own mouse events, and mouseMoved keeps mouseInPopupArea up to date.
 * fireActionPerformed reads that flag and suppresses the action while a popup menu exists and the
 * pointer is over the arrow. evaluateIcon rebuilds the composite image in tmp whenever the user
 * icon is set or the pointer leaves the button.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class NewPopupMenuButton extends JButton implements MouseListener, 
													MouseMotionListener 
{
	private JPopupMenu popupMenu = null;
	/**
	 * Set by evaluateIcon to the user icon's width, which is where the arrow starts inside the
	 * composite image.
	 */
	private int arrowXOffset = 0;
	/**
	 * Shared by mouseClicked and fireActionPerformed to tell arrow clicks from clicks on the main
	 * part.
	 */
	boolean mouseInPopupArea = false;
	Icon userDefinedIcon = null;
	private int arrowYOffset = 0;
	private int iconYOffset = 0;
	private BufferedImage tmp;
	private ImageIcon icon;
	
    public NewPopupMenuButton()
    {
        super();
        setMargin( new Insets( 0, 0, 0, 0 ) );
        setToolTipText(RB.getString("toolsBarButton.tooltip.PopupMenuButton.txt"));
        setVerticalTextPosition(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.LEFT);
        this.addMouseMotionListener( this );
        this.addMouseListener( this );
        this.setFocusPainted( false );
        // Arrow image loaded at size 16; evaluateIcon draws it to the right of the user icon.
        icon = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("ComboArrow.gif",16));
        
        getPopupMenu();
    }

    /**
     * This constructor leaves icon null, so evaluateIcon shows the user icon without an
     * arrow.
     */
    public NewPopupMenuButton( Action action )
    {
        // No mouse listeners or popup menu are set up here; addListeners and setPopupMenu must be
        // called for the dropdown part to react.
        super( action );
        setMargin( new Insets( 0, 0, 0, 0 ) );
    }
    
    /**
     * Takes the icon, the tooltip (name without mnemonic) and the enabled
     * state of the button from the given action.
     */
    protected void configurePropertiesFromAction(Action action) 
    {
    		Icon icon = (Icon)action.getValue(Action.SMALL_ICON);
    		setIcon(icon);
    		
    		String name = (String)action.getValue(Action.NAME);
    		name = Util.getLabelWithoutMnemonic(name);
    		setToolTipText(name);
    		
        setEnabled(action.isEnabled());
    }
     
    private boolean isOverMenuPopupArea(int x, int y)
    {
    		// Only x is tested. Example: button width 40, composite icon width 32, arrowXOffset 16
    		// and right inset 0 give the range x from 24 to 39.
    		if(x >= getWidth() - getIcon().getIconWidth() + arrowXOffset - getInsets().right && x <= getWidth() - 1)
    			return true;
    		
        return false;
    }
    
    /**
     * Draws two black outlines into tmp: one over the arrow part, which starts at the user icon's
     * width, and one around the user icon at iconYOffset.
     */
    private void paintIconBorder(boolean isOverMenuPopup) {
    	LineBorder scope_border = new LineBorder(Color.black);
       
    		scope_border.paintBorder(this, tmp.getGraphics(),
    				userDefinedIcon.getIconWidth(), 0, icon.getIconWidth(), userDefinedIcon.getIconHeight());
    		scope_border.paintBorder(this, tmp.getGraphics(),
    				0, iconYOffset, userDefinedIcon.getIconWidth(), userDefinedIcon.getIconHeight());
     }


public void mouseMoved(MouseEvent e)
{
    // The icon is rebuilt only when the pointer crosses the border of the arrow area, not on every
    // move.
    boolean oldValue = mouseInPopupArea;
    //calculate if the mouse point is on menupopup area
    mouseInPopupArea = isOverMenuPopupArea((int)e.getPoint().getX(), (int)e.getPoint().getY());
    //set the icon
    if( oldValue!= mouseInPopupArea ) 
    {
        evaluateIcon();
    }
    paintIconBorder(mouseInPopupArea);
}

public void mouseDragged(MouseEvent e)
{}
public void mouseReleased(MouseEvent e)
{}

public void mousePressed(MouseEvent e)
{}

public void mouseExited(MouseEvent e)
{
    // Resetting the flag on exit keeps fireActionPerformed from suppressing the next click made
    // outside the arrow area.
    mouseInPopupArea = false;
    evaluateIcon();
}

public void mouseEntered(MouseEvent e)
{
}
   
public void mouseClicked(MouseEvent e) {
	if(this.isEnabled()) {
		// With items in the popup, a click opens the menu only over the arrow or on a popup
		// trigger. Other clicks do nothing here and are left to the normal button model. With a
		// null or empty popup and the pointer over the arrow, the else branch runs.
		if (( popupMenu != null && popupMenu.getComponentCount() != 0 ) || !mouseInPopupArea )
		{
			if( mouseInPopupArea || e.isPopupTrigger() )
			{
			    // Deferred so that the menu opens after the current mouse event has been handled.
			    SwingUtilities.invokeLater(new Runnable() {
			        public void run()
			        {
			            showPopup();
			        }
			    });
			}
		}
		else
		{
		    actionPerformed(new ActionEvent(this, 0, ""));
		}}
   }
   
private void showPopup() {
	// The menu opens just below the button, aligned with its left edge.
	popupMenu.show(this, 0, this.getHeight());
}
    
public void actionPerformed(ActionEvent e)
{
    // The event is rebuilt with this button as the source and "ACTION" as the command, then passed
    // through the overridden fireActionPerformed.
    ActionEvent thisEvent = new ActionEvent(this, 0, "ACTION");
    fireActionPerformed(thisEvent);
}

public void setIcon(Icon defaultIcon) {
	// The user icon is stored rather than shown directly, so evaluateIcon can combine it with the
	// arrow.
	userDefinedIcon = defaultIcon;
	evaluateIcon();	
	}

private void evaluateIcon() {
	evaluateIcon(icon);	
}

/**
 * Example: a 24x24 user icon and a 16x16 arrow give a 40x24 image with arrowXOffset 24 and
 * arrowYOffset 4. A 16x10 user icon instead gives height 16, arrowYOffset 0 and iconYOffset 3.
 */
private void evaluateIcon(Icon arrow) {
	if(userDefinedIcon != null && arrow != null){
		int newWidth = userDefinedIcon.getIconWidth() + arrow.getIconWidth();
		int newHeight = userDefinedIcon.getIconHeight();
		arrowYOffset = (userDefinedIcon.getIconHeight() - arrow.getIconHeight()) / 2;
		arrowXOffset = userDefinedIcon.getIconWidth();
		if (arrow.getIconHeight() > newHeight) {
			newHeight = arrow.getIconHeight();
			arrowYOffset = 0;
			iconYOffset = (arrow.getIconHeight() - userDefinedIcon.getIconHeight()) / 2;
		}
		
		// A new ARGB image is made on each call so that the transparent parts of both icons are
		// kept.
		tmp = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
		userDefinedIcon.paintIcon(this, tmp.getGraphics(), 0, iconYOffset);
		arrow.paintIcon(this, tmp.getGraphics(), userDefinedIcon.getIconWidth(), arrowYOffset);
		super.setIcon(new ImageIcon(tmp));
		
	}else{
			// Without both icons, the arrow is shown if present, otherwise the user icon, which
			// may be null.
			super.setIcon(arrow != null ? arrow : userDefinedIcon);
	}
}   

public void setPopupMenu( JPopupMenu pop ) {
	popupMenu = pop;
	}
    
    /* Notifies the listeners unless the mouse is over the popup area of a button with a popup menu. */
protected void fireActionPerformed( ActionEvent event ) {
	// Listeners are skipped only when a popup menu exists and the pointer is over the arrow area.
	if (popupMenu == null || !mouseInPopupArea)
		super.fireActionPerformed(event);
	}

    private void getPopupMenu()
    {
    		// Builds a fixed menu of four project actions, each labelled from RB with its mnemonic
    		// set up by VisualUtilities.
    		popupMenu = new JPopupMenu();
    	    JMenuItem itemProject = new JMenuItem(ProjectAction.CREATE_AND_OPEN);
            VisualUtilities.setup(itemProject, RB.getString("menus.main.project.txt"));
    		popupMenu.add(itemProject);
    		JMenuItem itemDiagram = new JMenuItem(ProjectAction.CREATE_WORKSPACE);
    		VisualUtilities.setup(itemDiagram, RB.getString("menus.main.diagram.txt"));
            popupMenu.add(itemDiagram);

    		JMenuItem itemDatasource = new JMenuItem(ProjectAction.CREATE_DATASOURCE);
    		VisualUtilities.setup(itemDatasource, RB.getString("menus.main.datasource.txt"));
            popupMenu.add(itemDatasource);

            JMenuItem itemLibrary = new JMenuItem(ProjectAction.LIBRARY_CREATION);
            VisualUtilities.setup(itemLibrary, RB.getString("menus.main.newlibrary.txt"));
            popupMenu.add(itemLibrary);
        
    }
    
    public void addListeners(){
    		// The no-argument constructor already registers these listeners; calling this on such
    		// a button adds a second registration, so each event is handled twice.
    		addMouseMotionListener( this );
        addMouseListener( this );
    	}
    
    public void removeListeners(){
		removeMouseMotionListener( this );
		removeMouseListener( this );
	}
}
