package com.app.quba.mainhome.task.event;

/** EventBus event on which the quiz tab loads a fresh question; nothing in the app posts it yet. */
public class MainHomeEvent {
}
