/*
 * Shows a fixed reference table pairing each supported import file type with its extension, plus a
 * single OK button. The constructor calls initComponents, which fills three panels placed straight
 * on the content pane. Bold column headings go at the top, the type and extension rows in the
 * centre and the button at the bottom. The window is then packed, and the title is set afterwards.
 * Every text comes from the RB bundle except the separator rows and blank cells, and nothing here
 * reads or changes a property value.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * FileImportTypes is the file import types (extension) dialog box
 */
public class FileImportTypes extends CustomEditor 
{
    // variables declaration
    private JPanel detailPanel;
    private JPanel titlePanel;
    private JPanel lowerPanel;	  
    /**
     * Labels are numbered in the order they fill the grid; jLabel28 and jLabel29 are the headings.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    // End of variables declaration

    /**
     * Creates new form FileImportTypes
     */
    public FileImportTypes() 
    {
        // pack inside initComponents sizes the dialog from the panels before the title is set.
        initComponents();
        setTitle(RB.getString("titles.fimport.fitypes.txt"));
    }
    /**
     * Builds a panel holding only OK, whose listener calls the inherited onOK; there is no Cancel.
     */
    private JPanel getButtonPanel()
    {
    	JPanel btnPanel = new JPanel();
    	
    	JButton okButton = new JButton(RB.getString("buttons.common.ok.txt"));
    	okButton.addActionListener(
					   new ActionListener()
					   {
					      public void actionPerformed(ActionEvent e)
					      {
					         onOK();
					      }
					   });
    	btnPanel.add(okButton);

    	return btnPanel;
    }
	
    // Sets the layout of components in the dialog box
    private void initComponents() 
    {
        titlePanel = new JPanel();
        detailPanel = new JPanel();
        lowerPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        jLabel26 = new JLabel();
        jLabel28 = new JLabel();
        jLabel29 = new JLabel();

        // Two equal columns put each heading over its column below, and the 400 by 20 preferred
        // size makes pack give the content at least 400 pixels of width.
        titlePanel.setLayout(new GridLayout(1, 2));
        titlePanel.setPreferredSize(new Dimension(400, 20));
        titlePanel.add(jLabel28);
        // If this font family is not installed, Java substitutes its default Dialog font, still
        // bold at size 12.
        Font idsFont = new Font("MS Sans Serif", Font.BOLD, 12);
        jLabel28.setFont(idsFont);
        jLabel28.setText(RB.getString("properties.fimport.ids.txt"));
        jLabel29.setText(RB.getString("properties.fimport.extension.txt"));
        jLabel29.setFont(idsFont);
        titlePanel.add(jLabel29);
        getContentPane().add(titlePanel, BorderLayout.NORTH);

        // GridLayout keeps 14 rows and derives the columns as (26 + 13) / 14 = 2 for the 26
        // labels. It fills left to right: one separator row, ten type and extension rows and two
        // blank rows, which leaves the fourteenth row empty.
        detailPanel.setLayout(new GridLayout(14, 2));

        // Each pair of labels added in sequence forms one row, so the order of add calls decides
        // which extension sits beside which type.
        jLabel1.setText("======================");
        detailPanel.add(jLabel1);
        jLabel2.setText("======================");
        detailPanel.add(jLabel2);                
        jLabel3.setText(RB.getString("properties.fimport.dbf.txt"));
        detailPanel.add(jLabel3);
        jLabel4.setText(RB.getString("properties.fimport.dbfext.txt"));
        detailPanel.add(jLabel4);                
        jLabel5.setText(RB.getString("properties.fimport.dta.txt"));
        detailPanel.add(jLabel5);
        jLabel6.setText(RB.getString("properties.fimport.dtaext.txt"));
        detailPanel.add(jLabel6);
        jLabel7.setText(RB.getString("properties.fimport.xls.txt"));
        detailPanel.add(jLabel7);        
        jLabel8.setText(RB.getString("properties.fimport.xlsext.txt"));
        detailPanel.add(jLabel8);        
        jLabel9.setText(RB.getString("properties.fimport.jmp.txt"));
        detailPanel.add(jLabel9);
        jLabel10.setText(RB.getString("properties.fimport.jmpext.txt"));
        detailPanel.add(jLabel10);
        jLabel11.setText(RB.getString("properties.fimport.db.txt"));
        detailPanel.add(jLabel11);
        jLabel12.setText(RB.getString("properties.fimport.dbext.txt"));
        detailPanel.add(jLabel12);        
        jLabel13.setText(RB.getString("properties.fimport.sav.txt"));
        detailPanel.add(jLabel13);
        jLabel14.setText(RB.getString("properties.fimport.savext.txt"));
        detailPanel.add(jLabel14);        
        jLabel15.setText(RB.getString("properties.fimport.wk1.txt"));
        detailPanel.add(jLabel15);
        jLabel16.setText(RB.getString("properties.fimport.wk1ext.txt"));
        detailPanel.add(jLabel16);        
        jLabel17.setText(RB.getString("properties.fimport.txt.txt"));
        detailPanel.add(jLabel17);
        jLabel18.setText(RB.getString("properties.fimport.txtext.txt"));
        detailPanel.add(jLabel18);                
        jLabel19.setText(RB.getString("properties.fimport.cvs.txt"));
        detailPanel.add(jLabel19);
        jLabel20.setText(RB.getString("properties.fimport.cvsext.txt"));
        detailPanel.add(jLabel20);                
        jLabel21.setText(RB.getString("properties.fimport.dlm.txt"));
        detailPanel.add(jLabel21);
        jLabel22.setText(RB.getString("properties.fimport.dlmext.txt"));
        detailPanel.add(jLabel22);        
        jLabel23.setText("");
        detailPanel.add(jLabel23);
        jLabel24.setText("");
        detailPanel.add(jLabel24);        
        jLabel25.setText("");
        detailPanel.add(jLabel25);        
        jLabel26.setText("");
        detailPanel.add(jLabel26);
        getContentPane().add(detailPanel, BorderLayout.CENTER);
                
        lowerPanel.setLayout(new FlowLayout());
        
         // The button panel sits inside lowerPanel's FlowLayout, which keeps OK centred at its
         // preferred size.
         lowerPanel.add(getButtonPanel());
        getContentPane().add(lowerPanel, BorderLayout.SOUTH);
        
        
        // Nothing but the heading panel is sized explicitly, so the window size follows the three
        // panels.
        pack();
    }
}
