/*
 * Keeps the partial least squares property sheet consistent by enabling or disabling fields as the
 * method, algorithm, cross-validation and default-choice properties change. propertyUpdated
 * branches on the property name and calls the shared psModel directly, reading other properties'
 * current values where one rule depends on another. Maxiter and Epsilon depend on both Method and
 * PLSAlgorithm, and CV_NTest and CV_Seed depend on both CVMethod and their Default flags. Each of
 * these pairs of branches therefore repeats the same decision from either side.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class PLSPropertySheetListener extends DefaultPropertySheetListener {

	/**
	 * Names handed to the superclass; every one of them has a branch in propertyUpdated.
	 */
	private static final String[] DEAFULT_PROPERTIES = { "Method",
			"PLSAlgorithm", "CVMethod", "DefaultNFactor", "VarSelCriterion",
			"DefaultNTest", "DefaultSeed" };

	public PLSPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();

		// Only the PLS method uses the PLS algorithm; Maxiter and Epsilon apply to iterative algorithms
		if (propertyName.equals("Method")) {
			if (value.equals("PLS")) {
				psModel.setPropertyEnable("PLSAlgorithm", true);
				// The stored algorithm must be non-null, as equals is called on it. EIG and SVD
				// close the iteration fields, RLGW and NIPALS open them, and any other algorithm
				// leaves them unchanged.
				String plsAlgorithm = psModel.getPropertyValue("PLSAlgorithm");
				if (plsAlgorithm.equals("EIG") || plsAlgorithm.equals("SVD")) {
					psModel.setPropertyEnable("Maxiter", false);
					psModel.setPropertyEnable("Epsilon", false);
				} else if (plsAlgorithm.equals("RLGW") || plsAlgorithm.equals("NIPALS")) {
					psModel.setPropertyEnable("PLSAlgorithm", true);
					psModel.setPropertyEnable("Maxiter", true);
					psModel.setPropertyEnable("Epsilon", true);					
				}
				
			} else if (value.equals("PCR")) {
				// Every method other than PLS closes the algorithm choice and both iteration
				// fields.
				psModel.setPropertyEnable("PLSAlgorithm", false);
				psModel.setPropertyEnable("Maxiter", false);
				psModel.setPropertyEnable("Epsilon", false);
			} else if (value.equals("SIMPLS")) {
				psModel.setPropertyEnable("Maxiter", false);
				psModel.setPropertyEnable("Epsilon", false);
				psModel.setPropertyEnable("PLSAlgorithm", false);
			}
			else {
				psModel.setPropertyEnable("PLSAlgorithm", false);
				psModel.setPropertyEnable("Maxiter", false);
				psModel.setPropertyEnable("Epsilon", false);
			}
		}    
		else if(propertyName.equals("PLSAlgorithm")){
			// Method must be non-null here. An iterative algorithm opens Maxiter and Epsilon only
			// when the method is neither PCR nor SIMPLS. Example: Method "SIMPLS" with "NIPALS"
			// closes them and Method "PLS" with "NIPALS" opens them. EIG or SVD close them for any
			// method, and other algorithm values change nothing.
			String methodProperty = psModel.getPropertyValue("Method");
			if(methodProperty.equals("PCR")&&(value.equals("RLGW")||value.equals("NIPALS"))){
				psModel.setPropertyEnable("Maxiter", false);
				psModel.setPropertyEnable("Epsilon", false);
			}
			else if(methodProperty.equals("SIMPLS")&&(value.equals("RLGW")||value.equals("NIPALS"))){
				psModel.setPropertyEnable("Maxiter", false);
				psModel.setPropertyEnable("Epsilon", false);
			}
			else if(value.equals("NIPALS")||value.equals("RLGW")){
				psModel.setPropertyEnable("Maxiter", true);
				psModel.setPropertyEnable("Epsilon", true);				
			}
			else if(value.equals("SVD")||value.equals("EIG")){
				psModel.setPropertyEnable("Maxiter", false);
				psModel.setPropertyEnable("Epsilon", false);
			} 
		}
		else if (propertyName.equals("CVMethod")) {
			
			// NONE closes all six cross-validation fields; a method value not listed in this chain
			// changes nothing.
			if(value.equals("NONE")){
				psModel.setPropertyEnable("CV_NIter", false);
				psModel.setPropertyEnable("DefaultNTest", false);
				psModel.setPropertyEnable("CV_NTest", false);
				psModel.setPropertyEnable("DefaultSeed", false);
				psModel.setPropertyEnable("CV_Seed", false);
				psModel.setPropertyEnable("CV_NPara", false);
			}
			else if(value.equals("BLOCK") || value.equals("SPLIT")){
				// Block and split validation use only CV_NPara.
				psModel.setPropertyEnable("CV_NPara", true);
				psModel.setPropertyEnable("CV_NIter", false);
				psModel.setPropertyEnable("DefaultNTest", false);
				psModel.setPropertyEnable("CV_NTest", false);
				psModel.setPropertyEnable("DefaultSeed", false);
				psModel.setPropertyEnable("CV_Seed", false);
			}
			else if (value.equals("RANDOM")) {
				// RANDOM is the only method that opens the iteration count and the two Default
				// flags. CV_NTest and CV_Seed open only when their Default flag is not yes, and
				// both flag values must be non-null. Example: DefaultNTest "N" with DefaultSeed
				// "Y" opens CV_NTest and keeps CV_Seed closed.
				psModel.setPropertyEnable("CV_NPara", false);
				psModel.setPropertyEnable("CV_NIter", true);
				String defaultNTest = psModel.getPropertyValue("DefaultNTest");
				if (defaultNTest.equals("true") || defaultNTest.equals("Y")) {
					psModel.setPropertyEnable("CV_NTest", false);
				} else {
					psModel.setPropertyEnable("CV_NTest", true);
				}

				String defaultSeed = psModel.getPropertyValue("DefaultSeed");
				if (defaultSeed.equals("true") || defaultSeed.equals("Y")) {
					psModel.setPropertyEnable("CV_Seed", false);
				} else {
					psModel.setPropertyEnable("CV_Seed", true);
				}
				psModel.setPropertyEnable("DefaultNTest", true);
				psModel.setPropertyEnable("DefaultSeed", true);
			}

			else if (value.equals("ONE") || value.equals("TESTSET")) {
				psModel.setPropertyEnable("CV_NIter", false);
				psModel.setPropertyEnable("DefaultNTest", false);
				psModel.setPropertyEnable("CV_NTest", false);
				psModel.setPropertyEnable("DefaultSeed", false);
				psModel.setPropertyEnable("CV_Seed", false);
				psModel.setPropertyEnable("CV_NPara", false);
				// These checks can only close fields that were just closed, so ONE and TESTSET end
				// with all six fields disabled.
				String defaultNTest = psModel.getPropertyValue("DefaultNTest");
		
				if (defaultNTest.equals("true") || defaultNTest.equals("Y")) {
					psModel.setPropertyEnable("CV_NTest", false);
				} 
				String defaultSeed = psModel.getPropertyValue("DefaultSeed");
				if (defaultSeed.equals("true") || defaultSeed.equals("Y")) {
					psModel.setPropertyEnable("CV_Seed", false);
				}		
			}
			
		}
		else if (propertyName.equals("DefaultNFactor")) {

			// UserNFactor opens only for an explicit no; any other value, including an unexpected
			// one, closes it.
			if (value.equals("false") || value.equals("N")) {
				psModel.setPropertyEnable("UserNFactor", true);
				
			} else {
				psModel.setPropertyEnable("UserNFactor", false);

			}

		}
		else if (propertyName.equals("VarSelCriterion")) {
			// COEFF keeps only the parameter-estimate cutoff, VIP keeps only the VIP cutoff, and
			// any other criterion keeps both.
			if (value.equals("COEFF")) {
				psModel.setPropertyEnable("CutoffVIP", false);
				psModel.setPropertyEnable("CutoffParaEst", true);
			} else if (value.equals("VIP")) {
				psModel.setPropertyEnable("CutoffVIP", true);
				psModel.setPropertyEnable("CutoffParaEst", false);
			} else {
				psModel.setPropertyEnable("CutoffVIP", true);
				psModel.setPropertyEnable("CutoffParaEst", true);
			}

		}
		else if (propertyName.equals("DefaultNTest")) {
			if (value.equals("true") || value.equals("Y")) {
				// disable CV_NTest
				psModel.setPropertyEnable("CV_NTest", false);
			} else {
              // With the default off, CV_NTest opens only when CVMethod is RANDOM or a value
              // outside this list, matching what the CVMethod branch does for RANDOM. CVMethod
              // must be non-null.
              String cvMethod = psModel.getPropertyValue("CVMethod");
              if(cvMethod.equals("ONE")||cvMethod.equals("TESTSET")||cvMethod.equals("SPLIT")||
            		  cvMethod.equals("BLOCK")||cvMethod.equals("NONE")){
  				psModel.setPropertyEnable("CV_NTest", false);           	  
              }else{
  				psModel.setPropertyEnable("CV_NTest", true);            	  
              }
			}

		}
		else if (propertyName.equals("DefaultSeed")) {
			if (value.equals("true") || value.equals("Y")) {
				// disable CV_Seed
				psModel.setPropertyEnable("CV_Seed", false);
			} else {
				// Applies the same rule to CV_Seed that DefaultNTest applies to CV_NTest.
				String cvMethod = psModel.getPropertyValue("CVMethod");
                if(cvMethod.equals("ONE")||cvMethod.equals("TESTSET")||cvMethod.equals("SPLIT")||
              		  cvMethod.equals("BLOCK")||cvMethod.equals("NONE")){
    				psModel.setPropertyEnable("CV_Seed", false);           	  
                }else{
                	psModel.setPropertyEnable("CV_Seed", true);            	  
                }
			}

		}
	}
}
