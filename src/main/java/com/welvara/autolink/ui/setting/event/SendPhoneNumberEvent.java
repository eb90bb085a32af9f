/*
 * Event with no fields: its type alone is the whole message.
 */
package com.welvara.autolink.ui.setting.event;

public class SendPhoneNumberEvent {

    public SendPhoneNumberEvent() {
    }
}
