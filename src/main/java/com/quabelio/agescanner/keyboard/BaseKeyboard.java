/*
 * Lays out and hit-tests a horizontally scrolling piano keyboard drawn on a transparent
 * SurfaceView, leaving drawing and touch handling to subclasses. Geometry comes from
 * setKeysPerScreen, which LayoutListener calls once the view has a height, and which also rescales
 * the key and letter bitmaps. setInstrument must run before any touch or hit test, because the key
 * maps, note maps and playback all come from the SoundPlayer. Presses and releases go to the
 * instrument first and then to the KeyboardListener, so the listener must be set before any key is
 * pressed.
 */
package com.quabelio.agescanner.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.config.ScreenUtils;
import com.quabelio.agescanner.model.sound.SoundPlayer;
import com.quabelio.agescanner.scaling.BitmapScaler;

import java.util.HashMap;

public abstract class  BaseKeyboard extends SurfaceView implements View.OnTouchListener {
	protected SoundPlayer instrument;
	protected Bitmap blackKeyPressed;
	protected Bitmap blackKey;
	protected Bitmap whiteKeyPressedScaled; 
	protected Bitmap whiteKeyScaled; 
	protected Bitmap whiteKeyPressed;
	protected Bitmap whiteKey;
	protected Bitmap blackKeyPressedScaled;
	protected Bitmap blackKeyScaled; 
	protected Bitmap[] letterRaw;
	protected Bitmap[] letterLabels;
	/**
	 * Maps each touch pointer id to the key value it holds; DefaultKeyboard reads its values to
	 * draw pressed keys and to stop two pointers sounding one key.
	 */
	protected HashMap<Integer, Integer> pointerKeys;
	/**
	 * Gates drawing; it is false while setInstrument swaps instruments.
	 */
	protected boolean ready;
	/**
	 * firstKeyIndex takes the instrument's program and shifts which letter label each column
	 * shows.
	 */
	protected int keyOffset, viewHeight, blackKeyMaxY, firstKeyIndex = 0, blackKeyWidth;
	protected Context context;
	public int keysPerScreen = 12;
	protected KeyboardListener keyboardListener;
	protected int keyStartX;
	protected int letterPadding = 20;
	protected int keyDrawY = 0;
	protected int whiteKeyWidth = 0;
	
	public interface KeyboardListener{
		void onKeyPressed(int pointer, int key); void onLayoutReady(); void onKeyReleased(int pointer, int key);
	}
		
	public BaseKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// Sits above the window with a transparent surface format, so only the drawn key bitmaps
		// are opaque; setWillNotDraw(false) lets onDraw run on this SurfaceView.
		setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setWillNotDraw(false);
	}
	
	public void setKeysPerScreen(int perScreen){
	    // perScreen must be nonzero. Example: maxScreenDimension 1200 and 12 keys give
	    // whiteKeyWidth 100; with viewHeight 400, letters go at y 250; with scaleFactor 0.6, black
	    // keys are 60 wide and start at x 70, so each spans 70 to 130 across the boundary at 100.
	    keysPerScreen = perScreen; whiteKeyWidth = ScreenUtils.maxScreenDimension / perScreen;
	    keyDrawY = viewHeight - (int)(whiteKeyWidth * 1.5); blackKeyWidth = (int)(whiteKeyWidth * ScreenUtils.scaleFactor);
	    blackKeyMaxY = viewHeight / 2;
	    keyStartX = (int)(whiteKeyWidth * (1.0 - ScreenUtils.scaleFactor/2));
	    // Bitmaps are rescaled here, so this must run after viewHeight is set or the key heights
	    // come out zero.
	    loadBitmaps(); this.invalidate();
	}
	
	public void setKeyOffset(int offset){keyOffset = offset; this.invalidate();}
		
	public void resetKeyboard() {releaseAllKeys(); if(instrument != null) instrument.release();}

    /**
     * Looks for a black key at this x in two places: first the one starting in the column under x,
     * then the one from the previous column that overhangs into it. With width 100, keyStartX 70
     * and black width 60, x 120 misses column 1 (170 to 230) but falls in column 0's span of 70 to
     * 130, so that note is returned. Edges are exclusive, and -1 means no black key.
     */
    protected int getBlackKeyAt(int xCoord) {
        int key = keyOffset + xCoord / whiteKeyWidth;

        if(instrument.getNoteMap().containsKey(key)){
            try {
                int left = (xCoord / whiteKeyWidth) * whiteKeyWidth + keyStartX;
                int right = left + blackKeyWidth;
                if (xCoord > left && xCoord < right) return instrument.getNoteMap().get(key);
            }catch(Exception e){e.printStackTrace();}
        }

        key--;

        if(instrument.getNoteMap().containsKey(key)){
            try {
                int left = (xCoord / whiteKeyWidth - 1) * whiteKeyWidth + keyStartX;
                int right = left + blackKeyWidth;
                if (xCoord > left && xCoord < right) return instrument.getNoteMap().get(key);
            }catch(Exception e){e.printStackTrace();}
        }
        return -1;
    }
	
	protected int getKeyAt(int xCoord, int yCoord) {
		// Black keys only reach down to blackKeyMaxY, so a lower touch is always a white key; an
		// upper touch falls back to white when no black key is hit.
		if(yCoord > blackKeyMaxY) return getWhiteKeyAt(xCoord);
		int blackKey = getBlackKeyAt(xCoord);
		return blackKey == -1 ? getWhiteKeyAt(xCoord) : blackKey;
	}

	protected int getWhiteKeyAt(int xCoord) {
        int key = keyOffset + xCoord / whiteKeyWidth;
        if (key > 51) key--;
        // A column missing from the key map unboxes null and throws NullPointerException, which
        // DefaultKeyboard.onTouch catches.
        return instrument.getKeyMap().get(key);
	}

	public SoundPlayer getInstrument() {return instrument;}
	
	/**
	 * Caps at 12 for maps of 20 or more keys and otherwise returns size minus 8, so 15 keys give
	 * 7.
	 */
	public int getKeysCountRange() {if (instrument.getKeyMap().size() >= 20) return 12; return instrument.getKeyMap().size() - 8;}
	/**
	 * Largest scroll offset that still fills a screen, e.g. 88 keys and 12 per screen give 76; it
	 * is negative when the map is shorter than a screen.
	 */
	public int getKeysPositionRange() {return instrument.getKeyMap().size() - keysPerScreen;}
	

	protected void loadBitmaps() {
        // Source images are decoded only once, keyed on blackKey being null; a failed decode
        // leaves the entries after it null.
        if(blackKey==null) {
            try {
                whiteKey = BitmapFactory.decodeResource(context.getResources(), R.drawable.white_key);
                whiteKeyPressed = BitmapFactory.decodeResource(context.getResources(), R.drawable.white_key_pressed);
                blackKey = BitmapFactory.decodeResource(context.getResources(), R.drawable.black_key);
                blackKeyPressed = BitmapFactory.decodeResource(context.getResources(), R.drawable.black_key_pressed);
                letterRaw = new Bitmap[7];
                letterRaw[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.letter_a);
                letterRaw[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.letter_h);
                letterRaw[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.letter_c);
                letterRaw[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.letter_d);
                letterRaw[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.letter_e);
                letterRaw[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.letter_f);
                letterRaw[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.letter_g);
            }catch(Exception e) {e.printStackTrace();}
        }

        // Scaling runs on every call, so a new keysPerScreen or height rebuilds every sized bitmap
        // from the raw ones. White keys fill a full column and the full height; black keys take
        // blackKeyWidth and the upper half.
        whiteKeyScaled = BitmapScaler.scaleBitmapSafelyRetry(whiteKey, whiteKeyWidth, viewHeight, context);
        whiteKeyPressedScaled = BitmapScaler.scaleBitmapSafelyRetry(whiteKeyPressed, whiteKeyWidth, viewHeight, context);
        blackKeyScaled = BitmapScaler.scaleBitmapSafely(blackKey, blackKeyWidth, blackKeyMaxY, context);
        blackKeyPressedScaled = BitmapScaler.scaleBitmapSafely(blackKeyPressed, blackKeyWidth, blackKeyMaxY, context);

        // Labels are squares of whiteKeyWidth minus letterPadding, e.g. 80 for 100-pixel keys,
        // indexed in the order decoded above.
        letterLabels = new Bitmap[7];
		letterLabels[0] = BitmapScaler.scaleBitmapSquare(letterRaw[0], whiteKeyWidth - letterPadding, context);
		letterLabels[1] = BitmapScaler.scaleBitmapSquare(letterRaw[1], whiteKeyWidth - letterPadding, context);
		letterLabels[2] = BitmapScaler.scaleBitmapSquare(letterRaw[2], whiteKeyWidth - letterPadding, context);
		letterLabels[3] = BitmapScaler.scaleBitmapSquare(letterRaw[3], whiteKeyWidth - letterPadding, context);
		letterLabels[4] = BitmapScaler.scaleBitmapSquare(letterRaw[4], whiteKeyWidth - letterPadding, context);
		letterLabels[5] = BitmapScaler.scaleBitmapSquare(letterRaw[5], whiteKeyWidth - letterPadding, context);
		letterLabels[6] = BitmapScaler.scaleBitmapSquare(letterRaw[6], whiteKeyWidth - letterPadding, context);
	}

	/**
	 * A NullPointerException from playback is swallowed, so the listener is still told of the
	 * press.
	 */
	protected void pressKey(int touch, int key) {try{instrument.playNote(touch, key);}catch(NullPointerException npe){npe.printStackTrace();}keyboardListener.onKeyPressed(touch, key);}
	
	/**
	 * Starts playback only if the instrument is not already playing; DefaultKeyboard ignores
	 * touches until it is.
	 */
	public void startInstrument() {if (instrument != null && !instrument.isPlaying()) instrument.startFade();}
	
	public void releaseAllKeys(){
		if(instrument!=null) instrument.stopAll(); if(pointerKeys!=null) pointerKeys.clear();
		this.invalidate();
	}
	
	protected void releaseKey(int touch, int key) {instrument.scheduleFade(touch, key); keyboardListener.onKeyReleased(touch, key);}

	/**
	 * Removes itself on its first callback, so geometry is computed once per registration, using
	 * the API 16 method name where it exists.
	 */
	class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
    		// The height must be read before setKeysPerScreen, which derives every vertical
    		// position from it.
    		viewHeight = getHeight();
    		setKeysPerScreen(keysPerScreen);
			keyboardListener.onLayoutReady();
        }
    };
		
	public void setInstrument(SoundPlayer instrument) {
		// The old instrument is stopped and released before it is replaced, and ready stays false
		// until the new maps, pointer table and offset are in place.
		ready = false; if (this.instrument != null) {this.instrument.stopAll(); this.instrument.release();}
		this.instrument = instrument; pointerKeys = new HashMap<>(); keyOffset = 0;
		firstKeyIndex = instrument.getProgram(); ready = true;
	}
	
	public void setKeyboardListener(KeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
		// Every call registers another one-shot layout listener.
		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener());
	}

}
