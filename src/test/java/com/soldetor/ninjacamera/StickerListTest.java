/*
 * Opens StickerList on an "index" extra and checks which sticker set the grid shows, how the set
 * buttons switch it, what a tap returns and what an index outside the sets gives.
 */
package com.soldetor.ninjacamera;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerListTest {

    private StickerList open(int index) {
        return Robolectric.buildActivity(StickerList.class, new Intent().putExtra("index", index)).setup().get();
    }

    @Test
    public void showsTheSetOfItsIndexAndTheButtonsSwitchSets() {
        StickerList list = open(2);
        GridView grid = list.findViewById(R.id.gridgudgets);
        // Set 2 holds 39 stickers, and the item ids are drawable ids, starting at ninja2_1.
        assertEquals(39, grid.getAdapter().getCount());
        assertEquals(R.drawable.ninja2_1, grid.getAdapter().getItemId(0));
        list.findViewById(R.id.Gfive).performClick();
        // The grid is looked up again after the switch, so its adapter is read fresh.
        grid = list.findViewById(R.id.gridgudgets);
        assertEquals(31, grid.getAdapter().getCount());
        assertEquals(R.drawable.ninja5_1, grid.getAdapter().getItemId(0));
    }

    @Test
    public void tapReturnsTheStickerThroughTheApp() {
        StickerList list = open(8);
        ((GridView) list.findViewById(R.id.gridgudgets)).performItemClick(null, 25, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // A tap at position 25 in set 8 returns OK with index1 set to 1, and leaves the 64-wide
        // sticker bitmap on the app object rather than in the intent.
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("index1", 0));
        assertEquals(64, ((SoldetorApp) list.getApplication()).getBitmap().getWidth());
    }

    @Test
    public void indexOutsideTheSetsLeavesTheGridEmpty() {
        // Index 9 matches no set, so the grid gets no adapter at all.
        assertNull(((GridView) open(9).findViewById(R.id.gridgudgets)).getAdapter());
    }
}
