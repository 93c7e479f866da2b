package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Helpers for placing components in a container that already uses a GridBagLayout; any other
 * layout fails with a ClassCastException.
 */
public class LayoutHelper { 
		
		/**
		 * Convenience method that calls <code>add()</code> with
		 * padding equal to 0.
		 */
		public static Component add(Component c, Container p, int gridx, int gridy, int width, int height){
			return add(c,p,gridx,gridy,width,height,0);
		}
		/**
		 * Adds the component to the container, which must use a
		 * <code>GridBagLayout</code>, at the given grid position.
		 */
		public static Component add(Component c, Container p, int gridx, int gridy, int width, int height, int padx){
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// Five pixels of space above and below each component, none to the sides.
			gbc.insets = new Insets(5,0,5,0);
			if (padx!=0) {
				gbc.ipadx=padx;
			}
			// Labels keep weight 0 so extra space goes to the input components next to them.
			if (!(c instanceof JLabel)) {
				gbc.weightx=1;
				gbc.weighty=1;
			}
			gbc.gridx = gridx;
			gbc.gridy = gridy;
			gbc.gridwidth = width;
			gbc.gridheight = height;
			((GridBagLayout)p.getLayout()).setConstraints(c,gbc);
			p.add(c);
			return c;
		}
		
	}
