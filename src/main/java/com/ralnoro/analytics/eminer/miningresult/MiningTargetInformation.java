package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;

/**
 * Wrapper around a single MiningTarget; the copy step adds MiningTarget objects directly and never
 * uses this type.
 */
public class MiningTargetInformation implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private MiningTarget _target;

    /**
     * @return the target
     */
    public MiningTarget getTarget() {
        return _target;
    }

    /**
     * @param target the target to set
     */
    public void setTarget(MiningTarget target) {
        _target = target;
    }
}
