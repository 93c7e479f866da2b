/*
 * Keeps the Group node's sizing, index and seed properties consistent with Mode and SizeType. The
 * base constructor replays both names that have stored values, and this constructor then replays
 * both again with the stored value or "". Mode sets seven properties per mode. SizeType picks
 * SizeObs or SizePercent and then turns both off again for every listed mode except BAGGING. Each
 * handler reads the other property from the model, so the final state does not depend on which one
 * changed last.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * This class implements a PropertySheetListener for the Group node
 *
 */
public class GroupPropertySheetListener extends DefaultPropertySheetListener {
	/**
	 * Mode is listed before SizeType, so on replay the SizeType handler runs last and can override
	 * the size properties set by the Mode handler.
	 */
	private final static String[] DEAFULT_PROPERTIES = new String[] { "Mode","SizeType"};
	
	public GroupPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
		
		//Initialise Mode and SizeType with their default values so that
		//SizeObs and SizePercent are enabled according to Mode and SizeType.
		for(int i=0;i<DEAFULT_PROPERTIES.length;i++){
			// values[i] is never null here, because the base stores "" for any missing entry. This
			// pass therefore runs both handlers even when no value is stored, which the base
			// replay skips.
			propertyUpdated(DEAFULT_PROPERTIES[i],values[i]);
		}
	}

	
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		
		if(propertyName.equals("SizeType")){
			// A value other than NOBS or PERCENT leaves the pair unchanged before the mode check
			// below.
			if ( value.equals("NOBS")){
				psModel.setPropertyEnable("SizePercent", false);
				psModel.setPropertyEnable("SizeObs", true);
			}
			else if(value.equals("PERCENT")){
				psModel.setPropertyEnable("SizeObs", false);
				psModel.setPropertyEnable("SizePercent", true);	
			}
			/*
			 * In the following modes both SizeObs and SizePercent
			 * stay disabled whatever the SizeType.
			 */
			if(psModel.getPropertyValue("Mode").equals("DEFAULT")||psModel.getPropertyValue("Mode").equals("STRATIFY")||
					psModel.getPropertyValue("Mode").equals("INDEX")||
						psModel.getPropertyValue("Mode").equals("CROSSVALIDATION")||
							psModel.getPropertyValue("Mode").equals("BOOSTING")||
								psModel.getPropertyValue("Mode").equals("NOLOOP")||
									psModel.getPropertyValue("Mode").equals("TARGET")||
										psModel.getPropertyValue("Mode").equals("NOGROUP")){
				// BAGGING is the one handled mode missing from the list, so Mode BAGGING with
				// SizeType PERCENT keeps SizePercent enabled, while Mode INDEX with the same
				// SizeType disables both. An unlisted Mode value also skips this step.
				psModel.setPropertyEnable("SizePercent", false);
				psModel.setPropertyEnable("SizeObs", false);
			}
		}
		
		else if(propertyName.equals("Mode")){
			
			// These three modes enable only TargetGroup and MinimumObs.
			if ( value.equals("DEFAULT") || value.equals("STRATIFY") || value.equals("CROSSVALIDATION") ){

				psModel.setPropertyEnable("IndexCount", false);
				psModel.setPropertyEnable("TargetGroup", true);
				psModel.setPropertyEnable("MinimumObs", true);
				psModel.setPropertyEnable("SizeType", false);
				psModel.setPropertyEnable("SizeObs", false);
				psModel.setPropertyEnable("SizePercent", false);
				psModel.setPropertyEnable("RandomSeed", false);

			}
			else if(value.equals("INDEX")){
				
				// INDEX enables only IndexCount.
				psModel.setPropertyEnable("IndexCount", true);
				psModel.setPropertyEnable("TargetGroup", false);
				psModel.setPropertyEnable("MinimumObs", false);
				psModel.setPropertyEnable("SizeType", false);
				psModel.setPropertyEnable("SizeObs", false);
				psModel.setPropertyEnable("SizePercent", false);
				psModel.setPropertyEnable("RandomSeed", false);
			
			}else if(value.equals("BAGGING")){
				// BAGGING is the only mode that enables SizeType and RandomSeed; it turns on both
				// size fields and then narrows them to one below.
				psModel.setPropertyEnable("IndexCount", true);
				psModel.setPropertyEnable("TargetGroup", false);
				psModel.setPropertyEnable("MinimumObs", false);
				psModel.setPropertyEnable("SizeType", true);
				psModel.setPropertyEnable("SizeObs", true);
				psModel.setPropertyEnable("SizePercent", true);
				psModel.setPropertyEnable("RandomSeed", true);
				
				// Any SizeType other than NOBS, including "", picks the percentage; e.g. SizeType
				// "" disables SizeObs and enables SizePercent.
				if ( psModel.getPropertyValue("SizeType").equals("NOBS")){
					psModel.setPropertyEnable("SizePercent", false);
					psModel.setPropertyEnable("SizeObs", true);
				}
				else{
					psModel.setPropertyEnable("SizeObs", false);
					psModel.setPropertyEnable("SizePercent", true);	
				}
				
				
			}else if(value.equals("BOOSTING")){

				// BOOSTING gives the same result as INDEX: only IndexCount is enabled.
				psModel.setPropertyEnable("IndexCount", true);
				psModel.setPropertyEnable("TargetGroup", false);
				psModel.setPropertyEnable("MinimumObs", false);
				psModel.setPropertyEnable("SizeType", false);
				psModel.setPropertyEnable("SizeObs", false);
				psModel.setPropertyEnable("SizePercent", false);
				psModel.setPropertyEnable("RandomSeed", false);
				
			}else if(value.equals("TARGET")){ 

				// TARGET, NOLOOP and NOGROUP disable all seven properties. A Mode matching no
				// branch changes nothing.
				psModel.setPropertyEnable("IndexCount", false);
				psModel.setPropertyEnable("TargetGroup", false);
				psModel.setPropertyEnable("MinimumObs", false);
				psModel.setPropertyEnable("SizeType", false);
				psModel.setPropertyEnable("SizeObs", false);
				psModel.setPropertyEnable("SizePercent", false);
				psModel.setPropertyEnable("RandomSeed", false);
				
			}else if(value.equals("NOLOOP")){ 

				psModel.setPropertyEnable("IndexCount", false);
				psModel.setPropertyEnable("TargetGroup", false);
				psModel.setPropertyEnable("MinimumObs", false);
				psModel.setPropertyEnable("SizeType", false);
				psModel.setPropertyEnable("SizeObs", false);
				psModel.setPropertyEnable("SizePercent", false);
				psModel.setPropertyEnable("RandomSeed", false);
				
			}else if(value.equals("NOGROUP")){
				
				psModel.setPropertyEnable("IndexCount", false);
				psModel.setPropertyEnable("TargetGroup", false);
				psModel.setPropertyEnable("MinimumObs", false);
				psModel.setPropertyEnable("SizeType", false);
				psModel.setPropertyEnable("SizeObs", false);
				psModel.setPropertyEnable("SizePercent", false);
				psModel.setPropertyEnable("RandomSeed", false);
			}		
		}
	}
}
