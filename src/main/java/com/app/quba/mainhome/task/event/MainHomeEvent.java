package com.app.quba.mainhome.task.event;

/** EventBus event on which the quiz tab loads a fresh question; UserSession posts it on a login. */
public class MainHomeEvent {
}
