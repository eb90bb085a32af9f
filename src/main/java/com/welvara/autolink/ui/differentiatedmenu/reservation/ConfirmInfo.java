/*
 * Holds the values shown on the reservation confirmation page as a plain bean with one getter and
 * setter per field and no other logic. Text fields start as empty strings and both places start as
 * new Place objects, so a freshly built instance returns no nulls until a setter is given one.
 * Dates and times are kept as strings exactly as set; nothing here parses or checks them.
 */
package com.welvara.autolink.ui.differentiatedmenu.reservation;

import com.welvara.autolink.ui.placecustomer.network.Place;

//예약 확인페이지용 데이터 클래스
public class ConfirmInfo
{
    /**
     * Empty-string defaults mean the getters return "" rather than null for any value never set.
     */
    private String createDateTime   = "";     // 작성 일자
    private String caseNumber       = "";     // 접수번호
    private String status           = "";     // 상태

    /**
     * The null initializers are replaced in the constructor, so these fields are only null if
     * setPickupPlace or setDeliveryPlace is called with null.
     */
    private Place  pickupPlace      = null;   // 픽업 위치
    private String pickupDateTime   = "";     // 픽업 일시

    private Place  deliveryPlace    = null;   // 딜리버리 위치
    private String deliveryDateTime = "";     // 딜리버리 받는 일시

    private String shopId           = "";     // 예약한 샵아이디
    private String shopName         = "";     // 예약한 샵 이름
    private String shopNameLocal    = "";     // 예약한 샵 이름 (현지어)
    
    private String comment          = "";     // 요청 메시지
    /**
     * All chosen services are held in one string; any joining or splitting is left to the code
     * that sets and reads it.
     */
    private String serviceList      = "";     // 선택한 서비스 리스트

    public ConfirmInfo()
    {
        pickupPlace   = new Place();
        deliveryPlace = new Place();
    }
    
    public String getCreateDateTime()
    {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime)
    {
        this.createDateTime = createDateTime;
    }

    public String getCaseNumber()
    {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber)
    {
        this.caseNumber = caseNumber;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public Place getPickupPlace()
    {
        return pickupPlace;
    }

    /**
     * Stores the given reference as is, with no copy or null check, so later changes to that Place
     * object show through getPickupPlace.
     */
    public void setPickupPlace(Place pickupPlace)
    {
        this.pickupPlace = pickupPlace;
    }

    public String getPickupDateTime()
    {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime)
    {
        this.pickupDateTime = pickupDateTime;
    }

    public Place getDeliveryPlace()
    {
        return deliveryPlace;
    }

    public void setDeliveryPlace(Place deliveryPlace)
    {
        this.deliveryPlace = deliveryPlace;
    }

    public String getDeliveryDateTime()
    {
        return deliveryDateTime;
    }

    public void setDeliveryDateTime(String deliveryDateTime)
    {
        this.deliveryDateTime = deliveryDateTime;
    }

    public String getShopId()
    {
        return shopId;
    }

    public void setShopId(String shopId)
    {
        this.shopId = shopId;
    }

    public String getShopName()
    {
        return shopName;
    }

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

    public String getShopNameLocal()
    {
        return shopNameLocal;
    }

    public void setShopNameLocal(String shopNameLocal)
    {
        this.shopNameLocal = shopNameLocal;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getServiceList()
    {
        return serviceList;
    }

    /**
     * Like every other setter here, it accepts null, after which getServiceList returns null
     * instead of the empty default.
     */
    public void setServiceList(String serviceList)
    {
        this.serviceList = serviceList;
    }
}
