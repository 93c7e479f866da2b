package com.ralnoro.dataselectors.calculateditems;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.expr.ResourceScope;

/**
 * This factory object wraps access to a business model's calculated item
 * objects, which allows the implementation specific work to be partially
 * generic for both OLAP and RDBMS based business models.
 */
public class BusinessModelCalculatedObjectFactory extends BaseCalculatedObjectFactory {
	BusinessModel _businessModel = null;

	public BusinessModelCalculatedObjectFactory(BusinessModel businessModel) {
		// Without an explicit scope, this uses both business and physical resources.
		super(businessModel, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
		_businessModel = businessModel;
	}

	public BusinessModelCalculatedObjectFactory(BusinessModel businessModel,
            ResourceScope currentScope) {
        super(businessModel, currentScope);
        _businessModel = businessModel;
    }

	/**
	 * Method to create a new adapter class for the business model calculated
	 * item object passed in
	 */
	@Override
	public CalculatedItemInterface newCalculatedItemFromBusinessObject(Object bmObject) {
		// A null bmObject is allowed: newCalculatedItem() passes null to get an adapter for an
		// item not yet in the model.
		return new BusinessModelToCalculatedItemAdapter(this, bmObject);
	}

	public BusinessModelCalculatedObjectFactory(BusinessModel businessModel,
			CalculatedObjectFactoryInterface.ImageIconFactoryInterface imageIconFactory) {
		super(businessModel, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
		_businessModel = businessModel;
		// Sets the icon factory after the superclass has finished initializing.
		setImageIconFactory(imageIconFactory);
	}
}
