/*
 * Holds a fractional item's settings as plain fields: its id and label, the id and label of its
 * numerator, and the id, label and type of its denominator. Each setter stores its argument as
 * given, with no checks.
 */
package com.ralnoro.dataselectors.calculations.percent;

public class FractionalItemInfo
{
   private String id;
   private String label;
   private String numeratorId;
   private String numeratorLabel;
   private String denominatorId;
   private String denominatorLabel;
   /**
    * Starts at 0, the value the getter documents for an item denominator.
    */
   private int denominatorType;

   public String getId()
   {
      return id;
   }

   public void setId(String id)
   {
      this.id = id;
   }

   public String getLabel()
   {
      return label;
   }

   public void setLabel(String label)
   {
      this.label = label;
   }

   public String getNumeratorId()
   {
      return numeratorId;
   }

   public void setNumeratorId(String numeratorId)
   {
      this.numeratorId = numeratorId;
   }

   public void setNumeratorLabel(String numeratorLabel)
   {
      this.numeratorLabel = numeratorLabel;
   }

   public void setDenominatorId(String denominatorId)
   {
      this.denominatorId = denominatorId;
   }

   public void setDenominatorLabel(String denominatorLabel)
   {
      this.denominatorLabel = denominatorLabel;
   }

   /** 0 when the denominator is an item, else the kind of total. */
   public int getDenominatorType()
   {
      return denominatorType;
   }

   public void setDenominatorType(int denominatorType)
   {
      this.denominatorType = denominatorType;
   }

   /**
    * Gives the label, so lists show it; this is null until a label is set.
    */
   public String toString()
   {
      return label;
   }
}
