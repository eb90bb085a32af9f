package com.welvara.autolink.ui.poi.interfaces;

import com.google.android.gms.maps.model.LatLng;

public interface IPOIMap {

    // MAIN POI Map 위치 초기화
    void setLocationMarker(LatLng latLng);
}
