/*
 * A JPanel that also holds a help product and a help topic, each set through its own setter.
 */
package com.ralnoro.workspace;

import javax.swing.JPanel;

public class WAPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private String m_helpProduct;
    private String m_helpTopic;

    public WAPanel() {
        super();
    }

    public void setHelpProduct(String product) {
        m_helpProduct = product;
    }


    public void setHelpTopic(String topic) {
        m_helpTopic = topic;
    }


}
