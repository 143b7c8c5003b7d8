package com.soldetor.ninjacamera.config;

import android.content.Context;

/**
 * Joined to the editor's DragLayer; the moves themselves are done by EditorActivity.onTouch.
 */
public class DragController {
    private DragLayer dragLayer;

    public DragController(Context context) {
    }

    /**
     * Holds one layer; a later call replaces the earlier one.
     */
    public void setDragLayer(DragLayer layer) {
        this.dragLayer = layer;
    }
}
