/*
 * Shows a grid of sticker images and returns the one the user taps to the activity that started
 * it. Eight Integer arrays of drawable resource IDs form the sticker sets; onResume fills the grid
 * from the set chosen by the launching intent's "index" extra, and eight image buttons switch the
 * grid to another set. A tap decodes the chosen drawable, stores the Bitmap on the SoldetorApp,
 * sets RESULT_OK and finishes. onCreate also requests a banner ad and asks the application object
 * to load its interstitial.
 */
package com.soldetor.ninjacamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;

public class StickerList extends AppCompatActivity {
	
	/**
	 * The same grid view is looked up here in onCreate and again on every loadStickers call.
	 */
	GridView gridView;
	ImageButton buttonOne, buttonTwo, buttonThree, buttonFour, 
	buttonFive, buttonSix, buttonSeven, buttonEight;
	/**
	 * Set in onCreate and read by the grid's click listener, which can only fire after onCreate
	 * has run.
	 */
	private SoldetorApp app;
	
	/**
	 * Each array is one sticker set of drawable IDs, and array order is grid order, so cell n
	 * shows and returns element n; the sets hold 21, 39, 31, 25, 31, 28, 27 and 26 stickers for
	 * sets one to eight.
	 */
	Integer[] ninja1Stickers = {
			R.drawable.ninja1_1,
			R.drawable.ninja1_2,
			R.drawable.ninja1_3,
			R.drawable.ninja1_4,
			R.drawable.ninja1_5,
			R.drawable.ninja1_6,
			R.drawable.ninja1_7,
			R.drawable.ninja1_8,
			R.drawable.ninja1_9,
			R.drawable.ninja1_10,
			R.drawable.ninja1_11,
			R.drawable.ninja1_12,
			R.drawable.ninja1_13,
			R.drawable.ninja1_14,
			R.drawable.ninja1_15,
			R.drawable.ninja1_16,
			R.drawable.ninja1_17,
			R.drawable.ninja1_18,
			R.drawable.ninja1_19,
			R.drawable.ninja1_20,
			R.drawable.ninja1_21
	};
	Integer[] ninja2Stickers = {
			R.drawable.ninja2_1,
			R.drawable.ninja2_2,
			R.drawable.ninja2_3,
			R.drawable.ninja2_4,
			R.drawable.ninja2_5,
			R.drawable.ninja2_6,
			R.drawable.ninja2_7,
			R.drawable.ninja2_8,
			R.drawable.ninja2_9,
			R.drawable.ninja2_10,
			R.drawable.ninja2_11,
			R.drawable.ninja2_12,
			R.drawable.ninja2_13,
			R.drawable.ninja2_14,
			R.drawable.ninja2_15,
			R.drawable.ninja2_16,
			R.drawable.ninja2_17,
			R.drawable.ninja2_18,
			R.drawable.ninja2_19,
			R.drawable.ninja2_20,
			R.drawable.ninja2_21,
			R.drawable.ninja2_22,
			R.drawable.ninja2_23,
			R.drawable.ninja2_24,
			R.drawable.ninja2_25,
			R.drawable.ninja2_26,
			R.drawable.ninja2_27,
			R.drawable.ninja2_28,
			R.drawable.ninja2_29,
			R.drawable.ninja2_30,
			R.drawable.ninja2_31,
			R.drawable.ninja2_32,
			R.drawable.ninja2_33,
			R.drawable.ninja2_34,
			R.drawable.ninja2_35,
			R.drawable.ninja2_36,
			R.drawable.ninja2_37,
			R.drawable.ninja2_38,
			R.drawable.ninja2_39
	};
	
	Integer[] ninja3Stickers = {
			R.drawable.ninja3_1,
			R.drawable.ninja3_2,
			R.drawable.ninja3_3,
			R.drawable.ninja3_4,
			R.drawable.ninja3_5,
			R.drawable.ninja3_6,
			R.drawable.ninja3_7,
			R.drawable.ninja3_8,
			R.drawable.ninja3_9,
			R.drawable.ninja3_10,
			R.drawable.ninja3_11,
			R.drawable.ninja3_12,
			R.drawable.ninja3_13,
			R.drawable.ninja3_14,
			R.drawable.ninja3_15,
			R.drawable.ninja3_16,
			R.drawable.ninja3_17,
			R.drawable.ninja3_18,
			R.drawable.ninja3_19,
			R.drawable.ninja3_20,
			R.drawable.ninja3_21,
			R.drawable.ninja3_22,
			R.drawable.ninja3_23,
			R.drawable.ninja3_24,
			R.drawable.ninja3_25,
			R.drawable.ninja3_26,
			R.drawable.ninja3_27,
			R.drawable.ninja3_28,
			R.drawable.ninja3_29,
			R.drawable.ninja3_30,
			R.drawable.ninja3_31
	};
	
	Integer[] ninja4Stickers = {
			R.drawable.ninja4_1,
			R.drawable.ninja4_2,
			R.drawable.ninja4_3,
			R.drawable.ninja4_4,
			R.drawable.ninja4_5,
			R.drawable.ninja4_6,
			R.drawable.ninja4_7,
			R.drawable.ninja4_8,
			R.drawable.ninja4_9,
			R.drawable.ninja4_10,
			R.drawable.ninja4_11,
			R.drawable.ninja4_12,
			R.drawable.ninja4_13,
			R.drawable.ninja4_14,
			R.drawable.ninja4_15,
			R.drawable.ninja4_16,
			R.drawable.ninja4_17,
			R.drawable.ninja4_18,
			R.drawable.ninja4_19,
			R.drawable.ninja4_20,
			R.drawable.ninja4_21,
			R.drawable.ninja4_22,
			R.drawable.ninja4_23,
			R.drawable.ninja4_24,
			R.drawable.ninja4_25
	};
	
	Integer[] ninja5Stickers = {
			R.drawable.ninja5_1,
			R.drawable.ninja5_2,
			R.drawable.ninja5_3,
			R.drawable.ninja5_4,
			R.drawable.ninja5_5,
			R.drawable.ninja5_6,
			R.drawable.ninja5_7,
			R.drawable.ninja5_8,
			R.drawable.ninja5_9,
			R.drawable.ninja5_10,
			R.drawable.ninja5_11,
			R.drawable.ninja5_12,
			R.drawable.ninja5_13,
			R.drawable.ninja5_14,
			R.drawable.ninja5_15,
			R.drawable.ninja5_16,
			R.drawable.ninja5_17,
			R.drawable.ninja5_18,
			R.drawable.ninja5_19,
			R.drawable.ninja5_20,
			R.drawable.ninja5_21,
			R.drawable.ninja5_22,
			R.drawable.ninja5_23,
			R.drawable.ninja5_24,
			R.drawable.ninja5_25,
			R.drawable.ninja5_26,
			R.drawable.ninja5_27,
			R.drawable.ninja5_28,
			R.drawable.ninja5_29,
			R.drawable.ninja5_30,
			R.drawable.ninja5_31
	};
	
	Integer[] ninja6Stickers = {
			R.drawable.ninja6_1,
			R.drawable.ninja6_2,
			R.drawable.ninja6_3,
			R.drawable.ninja6_4,
			R.drawable.ninja6_5,
			R.drawable.ninja6_6,
			R.drawable.ninja6_7,
			R.drawable.ninja6_8,
			R.drawable.ninja6_9,
			R.drawable.ninja6_10,
			R.drawable.ninja6_11,
			R.drawable.ninja6_12,
			R.drawable.ninja6_13,
			R.drawable.ninja6_14,
			R.drawable.ninja6_15,
			R.drawable.ninja6_16,
			R.drawable.ninja6_17,
			R.drawable.ninja6_18,
			R.drawable.ninja6_19,
			R.drawable.ninja6_20,
			R.drawable.ninja6_21,
			R.drawable.ninja6_22,
			R.drawable.ninja6_23,
			R.drawable.ninja6_24,
			R.drawable.ninja6_25,
			R.drawable.ninja6_26,
			R.drawable.ninja6_27,
			R.drawable.ninja6_28
	};
	
	Integer[] ninja7Stickers = {
			R.drawable.ninja7_1,
			R.drawable.ninja7_2,
			R.drawable.ninja7_3,
			R.drawable.ninja7_4,
			R.drawable.ninja7_5,
			R.drawable.ninja7_6,
			R.drawable.ninja7_7,
			R.drawable.ninja7_8,
			R.drawable.ninja7_9,
			R.drawable.ninja7_10,
			R.drawable.ninja7_11,
			R.drawable.ninja7_12,
			R.drawable.ninja7_13,
			R.drawable.ninja7_14,
			R.drawable.ninja7_15,
			R.drawable.ninja7_16,
			R.drawable.ninja7_17,
			R.drawable.ninja7_18,
			R.drawable.ninja7_19,
			R.drawable.ninja7_20,
			R.drawable.ninja7_21,
			R.drawable.ninja7_22,
			R.drawable.ninja7_23,
			R.drawable.ninja7_24,
			R.drawable.ninja7_25,
			R.drawable.ninja7_26,
			R.drawable.ninja7_27
	};
	
	Integer[] ninja8Stickers = {
			R.drawable.ninja8_1,
			R.drawable.ninja8_2,
			R.drawable.ninja8_3,
			R.drawable.ninja8_4,
			R.drawable.ninja8_5,
			R.drawable.ninja8_6,
			R.drawable.ninja8_7,
			R.drawable.ninja8_8,
			R.drawable.ninja8_9,
			R.drawable.ninja8_10,
			R.drawable.ninja8_11,
			R.drawable.ninja8_12,
			R.drawable.ninja8_13,
			R.drawable.ninja8_14,
			R.drawable.ninja8_15,
			R.drawable.ninja8_16,
			R.drawable.ninja8_17,
			R.drawable.ninja8_18,
			R.drawable.ninja8_19,
			R.drawable.ninja8_20,
			R.drawable.ninja8_21,
			R.drawable.ninja8_22,
			R.drawable.ninja8_23,
			R.drawable.ninja8_24,
			R.drawable.ninja8_25,
			R.drawable.ninja8_26
	};
	
	/**
	 * Each call installs a new adapter and a new click listener, so a tap always resolves against
	 * the set shown last; images is final so the anonymous listener can capture it.
	 */
	private void loadStickers(final Integer[] images){
		
		gridView = (GridView) findViewById(R.id.gridgudgets);
		gridView.setAdapter(new StickerAdapter(StickerList.this, images)); 
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent resultIntent = new Intent();
				
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				// The tapped position indexes the same array the adapter shows, e.g. the third
				// cell (position 2) of set two decodes ninja2_3 at its full resource size.
				Bitmap originalImage = BitmapFactory.decodeResource(getResources(), images[position]);
				originalImage.compress(Bitmap.CompressFormat.PNG, 100, bs);
				// the chosen sticker is handed over through the application object
				app.setBitmap(originalImage);
				// RESULT_OK with "index1" = 1 only signals that a sticker was chosen; the picture
				// itself goes through SoldetorApp.getBitmap().
				resultIntent.putExtra("index1",1);
				// setResult must come before finish so the result is delivered to the caller.
				setResult(RESULT_OK,resultIntent);
				finish();
				
			}
		});
	}
	
	/**
	 * Adapts one sticker array to the grid, one cell per resource ID, with getCount equal to the
	 * array length.
	 */
	private class StickerAdapter extends BaseAdapter{

		Context context;
        Integer[] images;
        
        public StickerAdapter(Context context, Integer[] images) { 
            this.context = context; 
            this.images = images;
        } 

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the resource ID.
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Returns the drawable ID itself, so the id passed to onItemClick equals
			// images[position].
			return images[position];
		}
		
		 @Override 
	     public View getView(int position, View view, ViewGroup parent) { 
	         // A fresh row layout is inflated for every cell; the view argument handed in by the
	         // grid is not reused.
	         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	         View rowView = inflater.inflate(R.layout.row, null); 
	         ImageView picture = (ImageView) rowView.findViewById(R.id.imagerow); 
	         picture.setImageResource(images[position]); 
	         return rowView; 
	     } 

	}
	
	/**
	 * Only delegates, so a back press finishes the activity without setResult and the caller
	 * receives RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView; here it also
		// precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stickergrid);
		
		// This cast only holds while the manifest names SoldetorApp as the application class;
		// otherwise onCreate fails with a ClassCastException.
		app = (SoldetorApp) getApplication();
		// Starts loading the shared interstitial ahead of time; nothing on this screen shows it.
		app.loadInterstitial();
		final AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// the banner stays hidden until the listener reports it
		adView.setVisibility(View.GONE);
		adView.loadAd(adRequest);
		// The listener is attached after loadAd has already been called; its a() override makes
		// the banner visible before running the base a().
		adView.setAdListener(new AdListener() {
			@Override
			public void a() {
				adView.setVisibility(View.VISIBLE);
				super.a();
			}
		});
		
		// The button IDs Gone to Geight belong to buttons one to eight, and each button's listener
		// below loads the sticker set with the same number.
		gridView = (GridView) findViewById(R.id.gridgudgets);
		buttonOne = (ImageButton) findViewById(R.id.Gone);
		buttonTwo = (ImageButton) findViewById(R.id.Gtwo);
		buttonThree = (ImageButton) findViewById(R.id.Gthree);
		buttonFour = (ImageButton) findViewById(R.id.Gfour);
		buttonFive = (ImageButton) findViewById(R.id.Gfive);
		buttonSix = (ImageButton) findViewById(R.id.Gsix);
		buttonSeven = (ImageButton) findViewById(R.id.Gseven);
		buttonEight = (ImageButton) findViewById(R.id.Geight);
		
		
		// Tapping a button replaces the grid's contents at once; the choice lasts only until the
		// next onResume, which reloads the set from the intent.
		buttonOne.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadStickers(ninja1Stickers);
			}
		});
		
		buttonTwo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadStickers(ninja2Stickers);
			}
		});
		
		buttonThree.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadStickers(ninja3Stickers);
			}
		});
		
		buttonFour.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadStickers(ninja4Stickers);
			}
		});
		
		buttonFive.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadStickers(ninja5Stickers);
			}
		});
		
		buttonSix.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadStickers(ninja6Stickers);
			}
		});
		
		buttonSeven.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadStickers(ninja7Stickers);
			}
		});
		
		buttonEight.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadStickers(ninja8Stickers);
			}
		});
	}

	@Override
	public void onPause(){
		super.onPause();
	}
	
	/**
	 * Runs after onCreate and again whenever the activity returns to the foreground, so the grid
	 * is reset each time to the set named by the unchanged launch intent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Integer[] selectedStickers;
		
		// the "index" extra picks which sticker set is shown first
		Bundle extras = getIntent().getExtras();
		// Callers must start this activity with extras; a missing "index" key reads as 0.
		switch(extras.getInt("index")){
			case 1:selectedStickers=ninja1Stickers;
					break;
			case 2:selectedStickers=ninja2Stickers;
					break;
			case 3:selectedStickers=ninja3Stickers;
					break;
			case 4:selectedStickers=ninja4Stickers;
					break;
			case 5:selectedStickers=ninja5Stickers;
					break;
			case 6:selectedStickers=ninja6Stickers;
					break;
			case 7:selectedStickers=ninja7Stickers;
					break;
			case 8:selectedStickers=ninja8Stickers;
					break;
			// Any value outside 1 to 8, including the 0 from a missing key, leaves the grid as it
			// was, which on first display means empty until a button is tapped.
			default: return;		
		}
		
		// E.g. "index" = 3 selects ninja3Stickers, giving a grid of 31 cells.
		loadStickers(selectedStickers);
	}

	

}
