/*
 * A JOptionPane whose getMaxCharactersPerLineCount returns the limit fixed at construction, so the
 * look and feel breaks long string messages into lines of at most that many characters.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import javax.swing.JOptionPane;

final class NarrowOptionPane extends JOptionPane
{

    private static final long serialVersionUID = 1L;
    private int _maxCharactersPerLineCount;

    NarrowOptionPane(int maxCharactersPerLineCount)
    {
        this._maxCharactersPerLineCount = maxCharactersPerLineCount;
    }

    @Override
    public int getMaxCharactersPerLineCount()
    {
        return _maxCharactersPerLineCount;
    }
}
