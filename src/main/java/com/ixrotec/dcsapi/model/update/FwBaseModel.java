/*
 * Turns the global module type number into a ModuleType, then into a matching update service, so
 * subclasses can pick the service for the connected module. getModuleType reads the shared static
 * GlobalConstant.moudleType on every call, and getUpdateService builds a service object from its
 * result. Either step yields null when no case matches, so callers must check both.
 */
package com.ixrotec.dcsapi.model.update;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.update.service.AbstractUpdateService;
import com.ixrotec.dcsapi.model.update.service.BasicPlusPremiumUpdateService;
import com.ixrotec.dcsapi.model.update.service.BasicPlusUpdateService;
import com.ixrotec.dcsapi.model.update.service.BasicUpdateService;
import com.ixrotec.dcsapi.model.update.service.PremiumUpdateService;
import com.ixrotec.dcsapi.offerapi.type.ModuleType;

/**
 * Fw기본정보 설정 모델 클래스
 */
public class FwBaseModel {

    /* 모듈 타입 번호에 따른 ModuleType 반환 (해당 없으면 null) */
    protected ModuleType getModuleType() {
        ModuleType moduleType;
        // Branch order matters: 4 and 5 are tested before isPremiumModuleType, and the premium
        // test runs before the 7 to 12 checks, so any number that test accepts becomes PREMIUM.
        if (GlobalConstant.moudleType == 4) {
            moduleType = ModuleType.BASIC_ARTERY;

        } else if (GlobalConstant.moudleType == 5) {
            moduleType = ModuleType.BASIC;

        } else if (GlobalConstant.isPremiumModuleType()) {
            moduleType = ModuleType.PREMIUM;

        } else if (GlobalConstant.moudleType == 7
                || GlobalConstant.moudleType == 9) {
            moduleType = ModuleType.BASICPLUS;

        } else if (GlobalConstant.moudleType == 8
                || GlobalConstant.moudleType == 10
                || GlobalConstant.moudleType == 12) {
            moduleType = ModuleType.BASICPLUSPREMIUM;

        } else {
            // Any number matched by no branch above, including one the premium test rejects, falls
            // through to null.
            moduleType = null;
        }

        return moduleType;
    }

    /**
     * Maps each known ModuleType to its own service class; BASIC_ARTERY and BASIC share
     * BasicUpdateService and differ only by the constructor argument.
     */
    protected AbstractUpdateService getUpdateService(ModuleType moduleType) {
        AbstractUpdateService updateServiceImpl;

        // Compared by reference, so a null argument matches nothing and returns null; each call
        // builds a fresh service instance.
        if (moduleType == ModuleType.BASIC_ARTERY) {
            // 아터리
            updateServiceImpl = new BasicUpdateService(ModuleType.BASIC_ARTERY);
        } else if (moduleType == ModuleType.BASIC) {
            updateServiceImpl = new BasicUpdateService();

        } else if (moduleType == ModuleType.BASICPLUS) {
            updateServiceImpl = new BasicPlusUpdateService();

        } else if (moduleType == ModuleType.PREMIUM) {
            // premium
            updateServiceImpl = new PremiumUpdateService();

        } else if (moduleType == ModuleType.BASICPLUSPREMIUM) {
            updateServiceImpl = new BasicPlusPremiumUpdateService();

        } else {
            updateServiceImpl = null;
        }

        return updateServiceImpl;
    }
}
