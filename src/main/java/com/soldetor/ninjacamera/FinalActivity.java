package com.soldetor.ninjacamera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The result screen: shows the picture that EditorActivity.ibDoneClick composed and saves it.
 */
public class FinalActivity extends AppCompatActivity {

    /**
     * Writes the picture as a PNG file with a new name under the app's pictures folder.
     */
    public void ibSaveClick(View view) {
        try {
            // createTempFile adds a random part to the name, so each save makes a new file and
            // never replaces an earlier one.
            File file = File.createTempFile("ninja_", ".png", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            FileOutputStream out = new FileOutputStream(file);
            EditorActivity.capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds the content, or the call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ((ImageView) findViewById(R.id.finalimage)).setImageBitmap(EditorActivity.capturedBitmap);
    }
}
