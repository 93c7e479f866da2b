/*
 * Swing action that, when fired, asks its CodeNodeFrame to switch to the perspective named at
 * construction; the title and icon become the action's own name and icon, and getName returns that
 * name.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class CodeNodePerspectiveAction extends AbstractAction {

    CodeNodeFrame frame;

    String perspective;

    public CodeNodePerspectiveAction(String pers, String title, Icon icon, CodeNodeFrame f) {
        super(title, icon);
        perspective = pers;
        frame = f;
    }

    public void actionPerformed(ActionEvent e) {
        frame.changePerspective(getPerspective());
    }

    public String getPerspective() {
        return perspective;
    }

    public String getName() {
        return (String) getValue(Action.NAME);
    }

}
