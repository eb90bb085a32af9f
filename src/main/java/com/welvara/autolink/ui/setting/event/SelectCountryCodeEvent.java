/*
 * Event object that carries one CountryCodeModel, set once in the constructor and read back
 * through its getter, with no setter to change it.
 */
package com.welvara.autolink.ui.setting.event;

import com.welvara.autolink.ui.setting.model.CountryCodeModel;

public class SelectCountryCodeEvent {

    private CountryCodeModel countryCodeModel;

    public SelectCountryCodeEvent(CountryCodeModel countryCodeModel) {
        this.countryCodeModel = countryCodeModel;
    }

    public CountryCodeModel getCountryCodeModel() {
        return countryCodeModel;
    }
}
