package com.soldetor.ninjacamera.config;

import android.content.Context;

/**
 * Joined to the editor's DragLayer; the moves themselves are done by EditorActivity.onTouch.
 */
public class DragController {
    private Context context;
    private DragLayer dragLayer;

    public DragController(Context context) {
        this.context = context;
    }

    public void setDragLayer(DragLayer layer) {
        this.dragLayer = layer;
    }
}
