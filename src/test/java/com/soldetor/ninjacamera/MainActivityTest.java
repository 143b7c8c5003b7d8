/*
 * Tests the start screen in Robolectric: the screen is found through the package's launcher
 * intent, its two buttons are clicked by position, and the camera or gallery result is fed back
 * through the shadow activity. For the gallery, a content provider registered under the media
 * authority answers MainActivity's DATA query, so the picked uri turns into a real PNG path.
 * framePhoto then builds the editor on the intent MainActivity started, so each photo is checked
 * from the result all the way to the editor's frame.
 */
package com.soldetor.ninjacamera;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity main;

    /**
     * The media store's part: answers the DATA column of any picked uri with one file's path.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the test can set the path before Robolectric creates the provider instance.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * The uri, selection and order are ignored; the single row has one value, matching the
         * single DATA column MainActivity asks for.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.soldetor.ninjacamera");
        // The launcher activity must be MainActivity, or this cast fails.
        main = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** Clicks the start screen's button number i: 0 is Camera, 1 is Gallery. */
    private ShadowActivity.IntentForResult clickButton(int i) {
        ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i).performClick();
        // The intent that the click passed to startActivityForResult is taken from the shadow, to
        // be used as the result's key.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private Bitmap framePhoto(Intent editorIntent) {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().get();
        // Returns the bitmap the editor put in its frame, which the tests compare with the chosen
        // photo.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frame)).getDrawable()).getBitmap();
    }

    @Test
    public void cameraPhotoOpensTheEditorOnIt() {
        ShadowActivity.IntentForResult request = clickButton(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera result carries its thumbnail in the "data" extra, which MainActivity keeps in
        // the static thumbnail field.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        Intent editorIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        assertEquals("camera", editorIntent.getStringExtra("pickfrom"));
        assertSame(photo, MainActivity.thumbnail);
        // The same object travels from the camera result through the static field to the editor's
        // frame.
        assertSame(photo, framePhoto(editorIntent));
    }

    @Test
    public void galleryPhotoOpensTheEditorOnItsFile() throws Exception {
        File file = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreProvider.path = file.getPath();
        // "media" is the authority of the MediaStore uris, so queries on the picked uri reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowActivity.IntentForResult request = clickButton(1);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Any id works here, because the provider ignores the uri.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));

        Intent editorIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("gallery", editorIntent.getStringExtra("pickfrom"));
        // gallerypath carries the provider's DATA value unchanged.
        assertEquals(file.getPath(), editorIntent.getStringExtra("gallerypath"));
        Bitmap photo = framePhoto(editorIntent);
        // A 50 by 20 picture comes back at its full size.
        assertEquals(50, photo.getWidth());
        assertEquals(20, photo.getHeight());
    }

    @Test
    public void cancelledPickStaysOnTheStartScreen() {
        // RESULT_CANCELED returns before the data is read, so a null intent is fine and no editor
        // is started.
        shadowOf(main).receiveResult(clickButton(0).intent, Activity.RESULT_CANCELED, null);
        // The last activity started is still the camera.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());
    }
}
