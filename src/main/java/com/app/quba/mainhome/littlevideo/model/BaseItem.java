package com.app.quba.mainhome.littlevideo.model;

/**
 * Common type of the list rows (red tasks, person page, withdraw amounts). It declares no fields,
 * so that Gson fills the subclasses' own fields by name.
 */
public class BaseItem {
}
