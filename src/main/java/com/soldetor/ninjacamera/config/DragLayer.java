package com.soldetor.ninjacamera.config;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The editor's sticker layer, joined to its DragController in EditorActivity.onCreate.
 */
public class DragLayer extends StickerLayout {
    private DragController dragController;

    /**
     * The inflater builds views from layout files through this two-argument constructor.
     */
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        this.dragController = controller;
    }
}
