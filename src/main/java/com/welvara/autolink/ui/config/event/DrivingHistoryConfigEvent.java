package com.welvara.autolink.ui.config.event;

/**
 * Posted after saving with drive type usage on. It carries no data.
 */
public class DrivingHistoryConfigEvent {
    // Marker class
}
