/*
 * Lets the user place image stickers over a photo, then move, pinch-scale, rotate, flip, fade and
 * delete them, and finally snapshot the composed container into the static capturedBitmap before
 * opening FinalActivity. onCreate shows either a sampled gallery file or MainActivity.thumbnail in
 * frameView, and a RenderScript-blurred copy in blurView. The eight category buttons start
 * StickerList with request code 1, and onActivityResult then adds a sticker taken from the
 * application's bitmap, with a sequential id. onTouch records the last touched sticker in
 * touchedViewId, and the delete, flip and opacity actions all act on that id. The transform
 * matrices are shared by all stickers, with currentMatrix reloaded whenever a different sticker is
 * touched.
 */
package com.soldetor.ninjacamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.soldetor.ninjacamera.config.DragController;
import com.soldetor.ninjacamera.config.DragLayer;
import com.soldetor.ninjacamera.config.StickerLayout;

import java.io.File;

public class EditorActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Set by ibDoneClick just before FinalActivity starts; because it is static it outlives this
     * activity, and each Done replaces the previous snapshot.
     */
    static Bitmap capturedBitmap;
    public static DragLayer[] dragLayers = new DragLayer[25];
    private SoldetorApp app;
    private AdView adView;
    ImageButton categoryButtonEight;
    ImageButton categoryButtonFive;
    ImageButton categoryButtonFour;
    ImageButton categoryButtonOne;
    ImageButton categoryButtonSeven;
    ImageButton categoryButtonSix;
    ImageButton categoryButtonThree;
    ImageButton categoryButtonTwo;
    LinearLayout categoryLayout;
    /**
     * Working transform for the touched sticker; onTouch writes it into that view on every event
     * and reloads it from the view's own image matrix when a different sticker is touched.
     */
    Matrix currentMatrix = new Matrix();
    RelativeLayout dragContainer;
    private DragController dragController;
    private DragLayer dragLayer;
    ImageView frameView;
    ImageView blurView;
    SeekBar opacityBar;
    /**
     * Selection used by delete, flip and opacity. It starts at 0, which no sticker receives
     * because nextViewId starts at 1.
     */
    int touchedViewId = 0;
    int nextViewId = 1;
    int selectedStickerId;
    /**
     * Last "index1" from a successful sticker pick; ibOpacityClick treats 0 as nothing picked yet,
     * and a cancelled pick leaves it unchanged.
     */
    int stickerIndex;
    /**
     * Snapshot of currentMatrix taken when a gesture starts; each move rebuilds currentMatrix from
     * it, so transforms do not compound from one event to the next.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * 0 is idle, 1 is a one-finger drag, 2 is a two-finger pinch and rotate.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch began; pinch scale is the current spacing divided by this.
     */
    private float startDistance = 1.0f;
    private float startAngle = 0.0f;
    private float currentAngle = 0.0f;
    /**
     * Non-null only from a second finger landing until any finger lifts; onTouch reads it solely
     * as a null check that permits rotation.
     */
    private float[] pointerCoords = null;
    private boolean isUnflipped = true;
    private boolean isScaled = false;

    /**
     * Distance between pointers 0 and 1, so the event must hold at least two pointers; for example
     * (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size and leaves the source untouched.
     * ScriptIntrinsicBlur accepts radii up to 25 and, with the U8_4 element, four-byte pixels;
     * copyBitmap supplies that format. If the copy throws, the stack trace is printed and the
     * original bitmap is blurred as it is.
     */
    @SuppressLint({"NewApi"})
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int blurRadius) {
        try {
            bitmap = copyBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createFromBitmap(rs, blurredBitmap);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(blurRadius);
        script.forEach(output);
        output.copyTo(blurredBitmap);
        // The context is destroyed only after copyTo, because both allocations belong to it.
        rs.destroy();
        return blurredBitmap;
    }

    /**
     * Converts any source config to ARGB_8888 through an int pixel array of width*height entries;
     * for example, 1000×1000 needs four million bytes for the array, on top of both bitmaps.
     */
    private static Bitmap copyBitmap(Bitmap source) {
        int[] pixels = new int[(source.getWidth() * source.getHeight())];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * Averages pointers 0 and 1, so (10,20) and (30,60) give (20,40); pinch scaling pivots on this
     * point.
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Angle, in degrees, of the line from pointer 1 to pointer 0, within -180 to 180; pointer 0 at
     * (0,10) and pointer 1 at (0,0) give 90.
     */
    private float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Returns null when only the bounds pass cannot read a size. The final decode samples the
     * image down by sampleOptions.inSampleSize, so a large photo is not loaded at full size.
     */
    public Bitmap loadSampledBitmap(String filePath) {
        File file = new File(filePath);
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels, and
        // BitmapFactory reports -1 there when the file cannot be read as an image.
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), boundsOptions);
        if (boundsOptions.outWidth == -1 || boundsOptions.outHeight == -1) {
            return null;
        }
        int originalSize = boundsOptions.outHeight > boundsOptions.outWidth ? boundsOptions.outHeight : boundsOptions.outWidth;
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        // Samples by the longer side: 4000×3000 gives 4000/64 = 62, which the decoder rounds down
        // to the power of two 32, for roughly 125×94. Any longer side under 128 yields 0 or 1,
        // which decodes at full size.
        sampleOptions.inSampleSize = originalSize / 64;
        return BitmapFactory.decodeFile(file.getPath(), sampleOptions);
    }

    /**
     * The image comes from app.getBitmap(), and data is not read. Each call adds a new ImageView
     * with the next id and routes its touches to onTouch, which is what makes the sticker
     * selectable.
     */
    public void addSticker(Intent data) {
        ImageView newImageView = new ImageView(this);
        this.app = (SoldetorApp) getApplication();
        this.app.loadInterstitial();
        newImageView.setImageBitmap(this.app.getBitmap());
        this.dragLayer.addView(newImageView);
        newImageView.setId(this.nextViewId);
        this.nextViewId++;
        newImageView.setOnTouchListener(this);
    }

    /**
     * touchedViewId is not cleared after removal, so a second delete finds no view in the layout
     * and shows the toast.
     */
    public void ibDeleteClick(View view) {
        this.opacityBar.setVisibility(View.GONE);
        this.categoryLayout.setVisibility(View.GONE);
        this.selectedStickerId = this.touchedViewId;
        ImageView sticker = (ImageView) findViewById(this.selectedStickerId);
        if (sticker != null) {
            this.dragLayer.removeView(sticker);
        } else {
            Toast.makeText(getApplicationContext(), "Please Select item to delete", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures whatever dragContainer draws through its drawing cache, then opens FinalActivity.
     * This activity does not finish, so it stays on the back stack.
     */
    public void ibDoneClick(View view) {
        this.app.loadInterstitial();
        this.opacityBar.setVisibility(View.GONE);
        this.categoryLayout.setVisibility(View.GONE);
        this.dragContainer.setDrawingCacheEnabled(true);
        this.dragContainer.buildDrawingCache(true);
        capturedBitmap = Bitmap.createBitmap(this.dragContainer.getDrawingCache());
        this.dragContainer.setDrawingCacheEnabled(false);
        startActivity(new Intent(getApplicationContext(), FinalActivity.class));
    }

    /**
     * isUnflipped is one flag for the whole activity, so it is read again from the touched
     * sticker's own scale before each flip.
     */
    public void ibFlipClick(View view) {
        this.opacityBar.setVisibility(View.GONE);
        this.categoryLayout.setVisibility(View.GONE);
        this.selectedStickerId = this.touchedViewId;
        // With no selection, findViewById returns null and the resulting exception shows the
        // toast. The flip sets scaleX to exactly 1 or -1, replacing any other x scale the view
        // had.
        try {
            ImageView sticker = (ImageView) findViewById(this.selectedStickerId);
            this.isUnflipped = sticker.getScaleX() > 0;
            if (this.isUnflipped) {
                sticker.setScaleX(-1.0f);
                this.isUnflipped = false;
            } else {
                sticker.setScaleX(1.0f);
                this.isUnflipped = true;
            }
        } catch (Exception e) {
            Toast.makeText(this, "Please Select Sticker", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The check is on stickerIndex rather than touchedViewId, so after any successful pick the bar
     * opens even if no sticker has been touched; the seek listener then reports the missing
     * selection.
     */
    public void ibOpacityClick(View view) {
        if (this.stickerIndex != 0) {
            this.categoryLayout.setVisibility(View.GONE);
            this.opacityBar.setVisibility(View.VISIBLE);
            return;
        }
        Toast.makeText(this, "Please Select Sticker", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opening the category panel closes the opacity bar, so only one panel shows at a time.
     */
    public void ibStickerClick(View view) {
        this.categoryLayout.setVisibility(View.VISIBLE);
        this.opacityBar.setVisibility(View.GONE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used by every category button. An "index1" of 0 means nothing was
        // chosen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.stickerIndex = data.getIntExtra("index1", 0);
            if (this.stickerIndex != 0) {
                addSticker(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls b() on the application's interstitial only when a() returns true, then performs the
     * normal back action.
     */
    public void onBackPressed() {
        this.app = (SoldetorApp) getApplication();
        InterstitialAd interstitialAd = this.app.getInterstitialAd();
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        this.app = (SoldetorApp) getApplication();
        this.app.loadInterstitial();
        AdRequest adRequest = new AdRequest.Builder().a();
        this.adView = (AdView) findViewById(R.id.adView);
        // The banner stays hidden until the listener's a() callback makes it visible.
        this.adView.setVisibility(View.GONE);
        this.adView.loadAd(adRequest);
        this.adView.setAdListener(new AdListener() {
            public void a() {
                EditorActivity.this.adView.setVisibility(View.VISIBLE);
                super.a();
            }
        });
        this.categoryLayout = (LinearLayout) findViewById(R.id.layoutCategory);
        this.categoryLayout.setVisibility(View.GONE);
        this.dragController = new DragController(this);
        // Layer and controller are linked to each other here, before any sticker can be added.
        this.dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        this.dragLayer.setDragController(this.dragController);
        this.frameView = (ImageView) findViewById(R.id.frame);
        this.dragController.setDragLayer(this.dragLayer);
        this.dragContainer = (RelativeLayout) findViewById(R.id.draglayout);
        this.blurView = (ImageView) findViewById(R.id.bgblur);
        this.opacityBar = (SeekBar) findViewById(R.id.sbopacity);
        this.opacityBar.setVisibility(View.GONE);
        this.opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Progress is passed unchanged to setImageAlpha, which works in 0 to 255. With no
            // selection, the null view throws and the toast appears.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int alpha = EditorActivity.this.opacityBar.getProgress();
                EditorActivity.this.selectedStickerId = EditorActivity.this.touchedViewId;
                try {
                    ((ImageView) EditorActivity.this.findViewById(EditorActivity.this.selectedStickerId)).setImageAlpha(alpha);
                } catch (Exception e) {
                    Toast.makeText(EditorActivity.this, "Please Select Sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.categoryButtonOne = (ImageButton) findViewById(R.id.Gone);
        this.categoryButtonTwo = (ImageButton) findViewById(R.id.Gtwo);
        this.categoryButtonThree = (ImageButton) findViewById(R.id.Gthree);
        this.categoryButtonFour = (ImageButton) findViewById(R.id.Gfour);
        this.categoryButtonFive = (ImageButton) findViewById(R.id.Gfive);
        this.categoryButtonSix = (ImageButton) findViewById(R.id.Gsix);
        this.categoryButtonSeven = (ImageButton) findViewById(R.id.Gseven);
        this.categoryButtonEight = (ImageButton) findViewById(R.id.Geight);
        // All eight buttons start StickerList with request code 1 and differ only in the "index"
        // extra, 1 to 8; the choice returns through onActivityResult.
        this.categoryButtonOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this.getApplicationContext(), StickerList.class);
                intent.putExtra("index", 1);
                EditorActivity.this.startActivityForResult(intent, 1);
            }
        });
        this.categoryButtonTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this.getApplicationContext(), StickerList.class);
                intent.putExtra("index", 2);
                EditorActivity.this.startActivityForResult(intent, 1);
            }
        });
        this.categoryButtonThree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this.getApplicationContext(), StickerList.class);
                intent.putExtra("index", 3);
                EditorActivity.this.startActivityForResult(intent, 1);
            }
        });
        this.categoryButtonFour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this.getApplicationContext(), StickerList.class);
                intent.putExtra("index", 4);
                EditorActivity.this.startActivityForResult(intent, 1);
            }
        });
        this.categoryButtonFive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this.getApplicationContext(), StickerList.class);
                intent.putExtra("index", 5);
                EditorActivity.this.startActivityForResult(intent, 1);
            }
        });
        this.categoryButtonSix.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this.getApplicationContext(), StickerList.class);
                intent.putExtra("index", 6);
                EditorActivity.this.startActivityForResult(intent, 1);
            }
        });
        this.categoryButtonSeven.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this.getApplicationContext(), StickerList.class);
                intent.putExtra("index", 7);
                EditorActivity.this.startActivityForResult(intent, 1);
            }
        });
        this.categoryButtonEight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this.getApplicationContext(), StickerList.class);
                intent.putExtra("index", 8);
                EditorActivity.this.startActivityForResult(intent, 1);
            }
        });
        Bitmap blurImage;
        // Neither getExtras() nor "pickfrom" is null-checked, so both must be present. Any value
        // other than "gallery" takes the camera branch.
        if (getIntent().getExtras().getString("pickfrom").equals("gallery")) {
            String imagePath=getIntent().getExtras().getString("gallerypath");
            Log.d("EditorActivity","gallery path : "+imagePath);
            blurImage=loadSampledBitmap(imagePath);
            BitmapDrawable backgroundImage = new BitmapDrawable(blurImage);
            this.frameView.setImageDrawable(backgroundImage);
        }
        else {
            // Here blurImage is MainActivity.thumbnail itself; blurBitmap writes into a new
            // bitmap, so the thumbnail is not altered.
            BitmapDrawable backgroundImage = new BitmapDrawable(MainActivity.thumbnail);
            this.frameView.setImageDrawable(backgroundImage);
            blurImage=MainActivity.thumbnail;
        }
        // A gallery file that cannot be decoded closes the editor instead of reaching the blur.
        if (blurImage == null) {
            Toast.makeText(this, "Could not open this photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 25 is the largest radius the intrinsic accepts. blurView gets the blurred copy while
        // frameView keeps the sharp image.
        Bitmap blurredImage = blurBitmap(this, blurImage , 25);
        this.blurView.setImageBitmap(blurredImage);
    }

    /**
     * Here and in onPause and onResume, System.gc() only requests a collection, which the runtime
     * may ignore.
     */
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    public void onPause() {
        super.onPause();
        System.gc();
    }

    public void onResume() {
        System.gc();
        super.onResume();
    }

    /**
     * Every touch resets the view's layout to fill the parent and reapplies currentMatrix. When
     * another sticker is touched, currentMatrix first takes that sticker's own matrix.
     */
    public boolean onTouch(View view, MotionEvent event) {
        // Reloading happens only when the sticker changes, so a continuing gesture keeps building
        // on currentMatrix rather than on the view's copy.
        if (view.getId() != this.touchedViewId) {
            this.currentMatrix.set(((ImageView) view).getImageMatrix());
        }
        this.touchedViewId = view.getId();
        // The touched sticker moves to the top of the drawing order, so it is drawn over the
        // others, including in the Done snapshot.
        view.bringToFront();
        ImageView stickerView = (ImageView) view;
        // The cast requires the layer to give its children StickerLayout.StickerLayoutParams; any
        // other params type throws here.
        StickerLayout.StickerLayoutParams stickerParams = (StickerLayout.StickerLayoutParams) view.getLayoutParams();
        stickerView.setLayoutParams(stickerParams);
        stickerView.setScaleType(ImageView.ScaleType.MATRIX);
        // Filling the parent lets the matrix place the image anywhere in the layer instead of
        // inside the view's original bounds.
        stickerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        stickerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        stickerView.setImageMatrix(this.currentMatrix);
        this.dragLayer.updateViewLayout(stickerView, stickerParams);
        this.categoryLayout.setVisibility(View.GONE);
        this.opacityBar.setVisibility(View.GONE);
        // Masking drops the pointer index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.savedMatrix.set(this.currentMatrix);
                this.startPoint.set(event.getX(), event.getY());
                this.touchMode = 1;
                this.pointerCoords = null;
                break;
            // Lifting any finger ends the gesture, so with two fingers down, lifting one stops all
            // movement until another finger lands.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                this.touchMode = 0;
                this.pointerCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 1) {
                    this.currentMatrix.set(this.savedMatrix);
                    // The offset is measured from the gesture's start point and applied to the
                    // saved matrix, so a finger moving from (100,100) to (130,90) gives a total
                    // shift of (30,-10), not a per-event one.
                    this.currentMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                    break;
                } else if (this.touchMode == 2) {
                    float newDistance = spacing(event);
                    this.currentMatrix.set(this.savedMatrix);
                    // Below 10 px of spacing, scaling is skipped to avoid extreme ratios. For
                    // example, a start of 200 and a current 300 give a scale of 1.5 about
                    // midPoint.
                    if (newDistance > 10.0f) {
                        float scale = newDistance / this.startDistance;
                        this.currentMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }
                    // The angle is the change since the second finger landed, and it pivots on the
                    // view's centre rather than on the pinch midpoint.
                    if (this.pointerCoords != null && event.getPointerCount() == 2) {
                        this.currentAngle = rotation(event);
                        float angle = this.currentAngle - this.startAngle;
                        this.currentMatrix.postRotate(angle, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.startDistance = spacing(event);
                // Below 10 px the pinch mode is not entered, but pointerCoords and startAngle are
                // still set.
                if (this.startDistance > 10.0f) {
                    this.savedMatrix.set(this.currentMatrix);
                    midPoint(this.midPoint, event);
                    this.touchMode = 2;
                }
                this.pointerCoords = new float[4];
                this.pointerCoords[0] = event.getX(0);
                this.pointerCoords[1] = event.getX(1);
                this.pointerCoords[2] = event.getY(0);
                this.pointerCoords[3] = event.getY(1);
                this.startAngle = rotation(event);
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
