package com.welvara.autolink.ui.menu.event;

/**
 * 사이드 메뉴 확장, 축소 점유 관련 이벤트 처리 관련
 */
public class SendCurrentMenuPositionEvent {
    /**
     * Side menu position as given by the sender of the event.
     */
    private int currentPosition;

    public SendCurrentMenuPositionEvent(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
