package com.app.quba.mainhome.task.event;

/** EventBus event: the home screen asks its quiz tab to load a fresh question. */
public class MainHomeEvent {
}
