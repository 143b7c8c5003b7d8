package com.soldetor.ninjacamera;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

/**
 * The start screen: a photo from the camera or the gallery opens the editor.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The camera's thumbnail, read by EditorActivity when "pickfrom" is "camera".
     */
    static Bitmap thumbnail;
    /**
     * onActivityResult reads any result whose code is not CAMERA_REQUEST as a gallery pick.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int GALLERY_REQUEST = 2;

    public void ibCameraClick(View view) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
    }

    public void ibGalleryClick(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick opens nothing; data can be null then, and it is not read.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), EditorActivity.class);
        if (requestCode == CAMERA_REQUEST) {
            // With no output uri the camera app returns only a small bitmap under "data". It
            // reaches the editor through the static field, not through the intent.
            thumbnail = (Bitmap) data.getExtras().get("data");
            intent.putExtra("pickfrom", "camera");
        } else {
            // EditorActivity decodes a file path, so the picked uri is turned into the media
            // store's DATA column.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            intent.putExtra("gallerypath", cursor.getString(0));
            cursor.close();
            intent.putExtra("pickfrom", "gallery");
        }
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, as in FinalActivity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
