/*
 * Maps the header of an event result response for Simple XML; headerMsg and rankinfoCount are both
 * required, and the count is kept as a String, so callers must parse it themselves.
 */
package com.welvara.autolink.ui.stats.model;

import org.simpleframework.xml.Element;

public class MsgResultHeader {

    /**
     * Header 메시지
     */
    @Element
    private String headerMsg;

    /**
     * 메시지 전송 개수
     */
    @Element
    private String rankinfoCount;

    public String getHeaderMsg() {
        return headerMsg;
    }

    public void setHeaderMsg(String headerMsg) {
        this.headerMsg = headerMsg;
    }

    public String getRankinfoCount() {
        return rankinfoCount;
    }

    public void setRankinfoCount(String rankinfoCount) {
        this.rankinfoCount = rankinfoCount;
    }
}
