/*
 * Shows a modal qualifiers dialog over a selector adapter and reports what the user picked.
 * Configuration calls only store values. The dialog is built on the first showEditor call, which
 * applies the labels, size and list height once. Item name, initial values and skip item are
 * passed again on every show. Results come from the dialog after it has been shown.
 */
package com.ralnoro.dataselectors.qualifiers;

import com.ralnoro.swing.dataselectors.editors.QualifiersEditorInterface;
import com.ralnoro.swing.visuals.dataselectors.qualifiers.QualifiersDialog;

import java.awt.Frame;
import java.util.Map;

public class SwingQualifiersEditor implements QualifiersEditorInterface {

  private boolean isEditOK = false;

  private String title;
  private String itemLabel;
  private String itemName;
  private String itemsLabel;
  private String itemsNameColumnLabel;
  private String itemsValueColumnLabel;
  private String clearButtonText;
  private String skipItem;

  public QualifiersDialog dialog;
  public QualifiersSelectorInterface adapter;
  private Map initialValues;

  private int dialogWidth;
  private int dialogHeight;
  private int itemsListHeight;

  public SwingQualifiersEditor(QualifiersSelectorInterface adapter, String title) {

    this.title = title;

    this.adapter = adapter;
  }

  /**
   * The parent is cast to Frame, so it must be one. Settings changed after the first show are
   * applied only if they belong to the group passed on every show.
   */
  public void showEditor(Object parent) {

    if (dialog == null && adapter != null) {
      dialog = new QualifiersDialog((Frame) parent, title, true, adapter);

      if (dialog != null) {

        if (itemLabel != null) {
          dialog.itemLabel(itemLabel);
        }

        if (itemsLabel != null) {
          dialog.itemsLabel(itemsLabel);
        }

        if (itemsNameColumnLabel != null) {
          dialog.itemsNameColumnLabel(itemsNameColumnLabel);
        }

        if (itemsValueColumnLabel != null) {
          dialog.itemsValueColumnLabel(itemsValueColumnLabel);
        }

        if (clearButtonText != null) {
          dialog.clearButtonText(clearButtonText);
        }

        if (skipItem != null) {
          dialog.skipItem(skipItem);
        }

        if (dialogWidth > 0 && dialogHeight > 0) {
          dialog.setSize(dialogWidth, dialogHeight);
        }

        if (itemsListHeight > 0) {
          dialog.itemsListHeight(itemsListHeight);
        }

      }

    }

    if (dialog != null) {

      if (itemName != null) {
        dialog.itemName(itemName);
      }

      if (initialValues != null) {
        dialog.initialValues(initialValues);
      }

      if (skipItem != null) {
        dialog.skipItem(skipItem);
      }

      dialog.setVisible(true);

    }

  }

  /**
   * Throws if called before showEditor has created the dialog, or if the adapter was null.
   */
  public boolean isEditOK() {

    return dialog.isEditOK();
  }

  public void itemLabel(String label) {
    itemLabel = label;
  }

  public void itemName(String name) {
    itemName = name;
  }

  public void itemsLabel(String label) {
    itemsLabel = label;
  }

  public void itemsNameColumnLabel(String label) {
    itemsNameColumnLabel = label;
  }

  public void itemsValueColumnLabel(String label) {
    itemsValueColumnLabel = label;
  }

  public void clearButtonText(String text) {
    clearButtonText = text;
  }

  public void skipItem(String itemID) {
    skipItem = itemID;
  }

  /**
   * Null until the dialog has been created.
   */
  public Map selectedValues() {

    Map values = null;

    if (dialog != null) {
      values = dialog.selectedValues();
    }

    return values;
  }

  public void initialValues(Map values) {
    initialValues = values;
  }

  /**
   * Both dimensions must be positive for the dialog to be resized; otherwise its own size is kept.
   */
  public void size(int width, int height) {

    dialogWidth = width;
    dialogHeight = height;

  }

  public void itemsListHeight(int height) {

    itemsListHeight = height;
  }

}
