/*
 * Empty bus event that tells the popup host activity to finish.
 */
package com.welvara.autolink.ui.config.event;

public class PopupDialogCloseEvent {
}
