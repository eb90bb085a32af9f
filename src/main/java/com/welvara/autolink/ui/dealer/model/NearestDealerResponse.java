/*
 * Maps the nearest-dealer reply: a list of IndDealerNetworkModel entries and a loosely typed
 * searchValue.
 */
package com.welvara.autolink.ui.dealer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearestDealerResponse {

    @SerializedName("listDealers")
    @Expose
    private List<IndDealerNetworkModel> listDealers = null;

    @SerializedName("searchValue")
    @Expose
    private Object searchValue;

    public Object getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(Object searchValue) {
        this.searchValue = searchValue;
    }

    public List<IndDealerNetworkModel> getListDealers() {
        return listDealers;
    }

    public void setListDealers(List<IndDealerNetworkModel> listDealers) {
        this.listDealers = listDealers;
    }

}
