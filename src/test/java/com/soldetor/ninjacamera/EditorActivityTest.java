/*
 * Drives the editor screen in Robolectric with native graphics: each test opens it on an 80 by 60
 * camera thumbnail, then places stickers, touches them with built events and checks what the tools
 * change. placeSticker walks the whole pick path: the category button, the started StickerList, a
 * grid tap, and the result handed back to the editor. touch builds events with one or more
 * pointers, then runs the main looper so posted work is done before the asserts.
 * MainActivity.thumbnail feeds the editor, the app holds the picked sticker bitmap and the
 * interstitial, and EditorActivity.capturedBitmap carries the composed picture to FinalActivity.
 */
package com.soldetor.ninjacamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    private EditorActivity editor;
    /**
     * The application object, read for the latest picked sticker bitmap and for the interstitial's
     * loaded flag.
     */
    private SoldetorApp app;

    @Before
    public void openEditor() {
        // Set before the editor is built, because a camera intent makes the editor show this
        // static bitmap; its width of 80 is what the first test checks the blur against.
        MainActivity.thumbnail = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(EditorActivity.class, new Intent().putExtra("pickfrom", "camera")).setup().get();
        // Runs posted work such as the banner's load callback, so the ads are in their loaded
        // state when each test starts.
        shadowOf(Looper.getMainLooper()).idle();
        app = (SoldetorApp) editor.getApplication();
    }

    /** Opens set 1 from the category bar, taps its first sticker and hands the result back. */
    private ImageView placeSticker() {
        // The first category button asks for sticker set 1 with startActivityForResult; that
        // intent is taken from the shadow to start the list on it.
        editor.findViewById(R.id.Gone).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        StickerList list = Robolectric.buildActivity(StickerList.class, pick).setup().get();
        ((GridView) list.findViewById(R.id.gridgudgets)).performItemClick(null, 0, 0);
        // Hands the list's result code and intent to the editor's onActivityResult as if the list
        // had closed, keyed by the same request intent.
        shadowOf(editor).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layer = editor.findViewById(R.id.drag_layer);
        // The new sticker is expected to be the layer's last child.
        return (ImageView) layer.getChildAt(layer.getChildCount() - 1);
    }

    /** Sends a touch event with the given pointers, as x0, y0, x1, y1. */
    private void touch(View view, int action, float... xy) {
        // Each x, y pair gives one pointer, so an odd trailing value is dropped; ids 0, 1 and so
        // on match the pointer indexes.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; meta state, buttons, device, edge flags,
        // source and flags are 0, and both precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnThePhotoWithItsBlurAndAds() {
        // The frame must hold the very bitmap object from MainActivity.thumbnail.
        assertSame(MainActivity.thumbnail, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frame)).getDrawable()).getBitmap());
        Bitmap blur = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bgblur)).getDrawable()).getBitmap();
        // The blur keeps the thumbnail's width of 80.
        assertEquals(80, blur.getWidth());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.adView).getVisibility());
        // a() is the interstitial's loaded flag, so opening the editor must have loaded one.
        assertTrue(app.getInterstitialAd().a());
    }

    @Test
    public void galleryPhotoIsDecodedSampledAndAnUnreadableOneClosesTheEditor() throws Exception {
        File photo = new File(editor.getCacheDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = new Intent().putExtra("pickfrom", "gallery").putExtra("gallerypath", photo.getPath());
        EditorActivity opened = Robolectric.buildActivity(EditorActivity.class, gallery).setup().get();
        // The shown bitmap is expected to be at most 80 wide, far below the file's 640, so the
        // path must be decoded downsampled.
        assertTrue(((BitmapDrawable) ((ImageView) opened.findViewById(R.id.frame)).getDrawable()).getBitmap().getWidth() <= 80);

        File text = new File(editor.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        // The same intent is reused with a path whose bytes are no image; the editor is expected
        // to finish itself and toast.
        gallery.putExtra("gallerypath", text.getPath());
        assertTrue(Robolectric.buildActivity(EditorActivity.class, gallery).setup().get().isFinishing());
        assertEquals("Could not open this photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryButtonOpensItsStickerSet() {
        // The category bar starts hidden, and ibStickerClick reveals it.
        assertEquals(View.GONE, editor.findViewById(R.id.layoutCategory).getVisibility());
        editor.ibStickerClick(null);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutCategory).getVisibility());
        editor.findViewById(R.id.Geight).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerList.class.getName(), started.intent.getComponent().getClassName());
        // Button Geight asks for set 8, and sticker picks use request code 1.
        assertEquals(8, started.intent.getIntExtra("index", 0));
        assertEquals(1, started.requestCode);
    }

    @Test
    public void pickedStickersArePlacedWithTheNextIds() {
        ImageView first = placeSticker();
        ImageView second = placeSticker();
        // Ids are given in order, starting at 1 for the first sticker placed.
        assertEquals(1, first.getId());
        assertEquals(2, second.getId());
        // A sticker shows the same bitmap object the app holds from the latest pick.
        assertSame(app.getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());
    }

    @Test
    public void dragMovesAndPinchScalesAndRotatesTheSticker() {
        ImageView sticker = placeSticker();
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
        touch(sticker, MotionEvent.ACTION_UP, 40, 30);
        float[] moved = new float[9];
        sticker.getImageMatrix().getValues(moved);
        // One finger going from (10, 10) to (40, 30) moves the image matrix by 40 - 10 = 30 in x
        // and 30 - 10 = 20 in y.
        assertEquals(30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(20, moved[Matrix.MTRANS_Y], 0.01);
        // The dragged sticker is expected to be match-parent, which StickerLayout sizes to the
        // whole layer.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sticker.getLayoutParams().width);

        // Fingers 100 px apart along x, then 200 px apart along y: twice the size, turned 90 degrees.
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 0);
        // Pointer index 1 is shifted into the action, so the second finger goes down at (0, 0)
        // while the first stays at (100, 0).
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 0, 0, 0);
        // The first finger moves to (0, 200): the gap between the fingers goes from (100, 0) to
        // (0, 200), so its length doubles and its direction turns from x to y.
        touch(sticker, MotionEvent.ACTION_MOVE, 0, 200, 0, 0);
        touch(sticker, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 200, 0, 0);
        float[] unit = {1, 0};
        // mapVectors ignores translation, so (1, 0) maps to (0, 2) exactly when the matrix scales
        // by 2 and turns 90 degrees, whatever the earlier drag left.
        sticker.getImageMatrix().mapVectors(unit);
        assertEquals(0, unit[0], 0.01);
        assertEquals(2, unit[1], 0.01);

        // Another sticker keeps its own place when it is touched after the first one moved.
        ImageView second = placeSticker();
        touch(second, MotionEvent.ACTION_DOWN, 5, 5);
        touch(second, MotionEvent.ACTION_UP, 5, 5);
        // The second sticker's matrix must stay the identity: a touch without a move must not
        // carry the first sticker's drag or pinch over to it.
        assertTrue(second.getImageMatrix().isIdentity());
    }

    @Test
    public void opacityNeedsAPickedStickerThenSetsTheTouchedOnesAlpha() {
        editor.ibOpacityClick(null);
        // With no sticker touched, the opacity tool only shows a toast and the seek bar stays
        // hidden.
        assertEquals("Please Select Sticker", ShadowToast.getTextOfLatestToast());
        SeekBar bar = editor.findViewById(R.id.sbopacity);
        assertEquals(View.GONE, bar.getVisibility());

        ImageView sticker = placeSticker();
        // A down event on a sticker makes it the selected one for the tools.
        touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        editor.ibOpacityClick(null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(100);
        // Progress goes straight onto the image alpha, so 100 gives 100.
        assertEquals(100, sticker.getImageAlpha());
    }

    @Test
    public void flipMirrorsTheTouchedStickerAndNeedsOne() {
        editor.ibFlipClick(null);
        assertEquals("Please Select Sticker", ShadowToast.getTextOfLatestToast());
        ImageView sticker = placeSticker();
        touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        editor.ibFlipClick(null);
        // Flipping sets scaleX to -1, a mirror about the vertical axis.
        assertEquals(-1, sticker.getScaleX(), 0);
    }

    @Test
    public void deleteRemovesTheTouchedSticker() {
        placeSticker();
        ImageView sticker = placeSticker();
        touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        editor.ibDeleteClick(null);
        // The touched sticker had id 2, so no view with that id is left and the layer keeps only
        // the first sticker.
        assertNull(editor.findViewById(2));
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.drag_layer)).getChildCount());
    }

    @Test
    public void doneShowsTheComposedPictureAndSaveWritesIt() {
        placeSticker();
        editor.ibDoneClick(null);
        View picture = editor.findViewById(R.id.draglayout);
        // The composed bitmap is as wide as the draglayout view it was drawn from.
        assertEquals(picture.getWidth(), EditorActivity.capturedBitmap.getWidth());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());

        // FinalActivity reads the static capturedBitmap rather than anything in the intent.
        FinalActivity result = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        assertSame(EditorActivity.capturedBitmap, ((BitmapDrawable) ((ImageView) result.findViewById(R.id.finalimage)).getDrawable()).getBitmap());
        result.ibSaveClick(null);
        File[] saved = result.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // One save is expected to leave exactly one PNG, named by createTempFile, in the app's
        // pictures folder.
        assertEquals(1, saved.length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        // Decoding the file back checks that the saved picture kept the composed view's full size.
        assertEquals(picture.getWidth(), written.getWidth());
        assertEquals(picture.getHeight(), written.getHeight());
    }

    @Test
    public void backShowsTheLoadedInterstitial() {
        assertTrue(app.getInterstitialAd().a());
        editor.onBackPressed();
        // Back shows the loaded interstitial, which clears its loaded flag, and then closes the
        // editor.
        assertFalse(app.getInterstitialAd().a());
        assertTrue(editor.isFinishing());
    }
}
