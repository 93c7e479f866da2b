package com.ralnoro.prompts.definitions.remote;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.prompts.PromptSourceVisitorInterface;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface;
import com.ralnoro.prompts.valueprovider.dynamic.iq.IQRelationalDataItemValueProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the prompt values a prompt depends on, through the business model behind its relational
 * data item value provider.
 */
public class DynamicPromptSourceVisitor implements PromptSourceVisitorInterface
{

   /**
    * {@inheritDoc}
    */
   public PromptValuesInterface getPromptsFromSource(Object source, Map options)
   {
      // Returns null when the source is not a value provider definition, its provider is not an
      // IQRelationalDataItemValueProvider, the data item is missing, or the model is neither a
      // query nor an information map.
      if(source instanceof ValueProviderDefinitionInterface)
      {
         ValueProviderDefinitionInterface prompt = (ValueProviderDefinitionInterface)source;
         if(prompt.getValueProvider() != null &&
               prompt.getValueProvider() instanceof IQRelationalDataItemValueProvider)
         {
            IQRelationalDataItemValueProvider provider = (IQRelationalDataItemValueProvider)prompt.getValueProvider();
            if(provider.getDataItem() != null)
            {
               BusinessModel businessModel = provider.getDataItem().getBusinessModel();

               // A business query carries its own prompt values; an information map needs a data
               // selection built to expose them.
               if(businessModel instanceof BusinessQuery)
               {
                  PromptValuesInterface businessModelPromptValues = ((BusinessQuery)businessModel).getPromptValues();
                  return businessModelPromptValues;
               }
               else if(businessModel instanceof InformationMap)
               {
                  return getPromptValuesForInformationMap((InformationMap)businessModel);
               }
            }
         }
      }
      return null;
   }

   /**
    * Gets the prompt values of an information map through a sample
    * data selection.
    * 
    * @param map information map to get the prompt values for
    * @return prompt values of the sample data selection or null if
    * the sample data selection could not be created
    */
   private static PromptValuesInterface getPromptValuesForInformationMap(InformationMap map)
   {
      // Maps each structure kind to the most elements the sample selection may hold.
      HashMap<StructureOfDataItem,Integer> maxElements = new HashMap<StructureOfDataItem,Integer>();

      // Don't ask for more than one column for the prompt
      maxElements.put(StructureOfDataItem.STRUCTURE_COLUMN, 1);

      DataSelection ds = null;
      try
      {
         // uses a sample data selection instead of the full query
         ds = DataSelectionFactory.newSampleDataSelection(map, maxElements);
         // Read before the finally block disposes the selection.
         PromptValuesInterface pv = ds.getPromptValues();
         return pv;
      }
      catch (MetadataException e)
      {
         // Any metadata failure is reported as null, matching the case where no prompt values can
         // be found.
         return null;
      }
      finally
      {
         if(ds != null)
         {
            // Disposed on every path once created, including after a successful return.
            ds.dispose();
         }
      }
   }

}
