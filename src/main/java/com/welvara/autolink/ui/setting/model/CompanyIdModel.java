package com.welvara.autolink.ui.setting.model;

/**
 * The company found for a company id (the DATA of CompanyIdResponse).
 */
public class CompanyIdModel {

    private String companyname;

    public String getCompanyname() {
        return companyname;
    }
}
