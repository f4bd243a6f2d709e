package com.norvetra.animelearn.event;

/**
 * EventBus 空事件
 */
public class EmptyEvent {
}
