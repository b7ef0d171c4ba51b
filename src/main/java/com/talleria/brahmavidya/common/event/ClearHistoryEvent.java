package com.talleria.brahmavidya.common.event;

/**
 * Posted on the bus after the listening history was cleared.
 */
public class ClearHistoryEvent {
}
