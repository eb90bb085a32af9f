/*
 * Empty bus event posted after drive history rows get a new type.
 */
package com.welvara.autolink.ui.config.event;

public class UpdateDriveHistoryEvent {
}
