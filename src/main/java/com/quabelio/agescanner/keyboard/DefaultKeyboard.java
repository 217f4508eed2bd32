/*
 * Draws the keyboard as white key columns with letter labels, overlaid with black keys, and turns
 * multitouch events into key presses and releases. onTouch records each pointer's key in the
 * shared pointerKeys map, calls pressKey or releaseKey, then invalidates so onDraw paints held
 * keys with their pressed bitmaps.
 */
package com.quabelio.agescanner.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DefaultKeyboard extends BaseKeyboard implements View.OnTouchListener {


    public DefaultKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    private void drawBlackKey(Canvas canvas, int keyIndex, int xCoord) {

        // A column with no note-map entry has no black key; a key shows pressed when any pointer
        // holds its note value.
        try{ if(! instrument.getNoteMap().containsKey(keyIndex)) return;
            canvas.drawBitmap(pointerKeys.containsValue(instrument.getNoteMap().get(keyIndex)) ? blackKeyPressedScaled : blackKeyScaled, xCoord, 0, null);
        }catch(NullPointerException npe){npe.printStackTrace();}

    }


    private void drawBlackKeys(Canvas canvas) {
        // Once scrolled past the first column, drawing starts one column to the left so the black
        // key overhanging from off screen is still drawn, e.g. at x -30 with width 100 and
        // keyStartX 70.
        int initial = keyOffset == 0 ? 0 : 1;
        int x = keyOffset == 0 ? keyStartX : keyStartX - whiteKeyWidth;

        for (int key = keyOffset - initial; key < keyOffset + keysPerScreen; key++) {
            drawBlackKey(canvas, key, x);
            x += whiteKeyWidth;
        }
    }

    private void drawKeyBackgrounds(Canvas canvas) {
        // Draws one column more than keysPerScreen, covering any width left over by the column
        // arithmetic.
        for (int column = 0; column < keysPerScreen + 1; column++) {
            try{
                try {
                    if (pointerKeys.containsValue(keyOffset + column)) {
                        canvas.drawBitmap(whiteKeyPressedScaled, column * whiteKeyWidth, 0, null);
                    } else {
                        canvas.drawBitmap(whiteKeyScaled, column * whiteKeyWidth, 0, null);
                    }
                }catch(Exception e){e.printStackTrace();}

                // Letters cycle every 7 columns: offset 3, program 2 and column 4 give index 2.
                // The half padding on the left centres the label in its column, and the inner
                // catch lets the label draw even if the background fails.
                canvas.drawBitmap(letterLabels[(keyOffset + firstKeyIndex + column) % 7], column * whiteKeyWidth + letterPadding / 2, keyDrawY, null);
            }catch(Exception e){e.printStackTrace();}
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ready) {
            try{
                drawKeyBackgrounds(canvas);
            }catch(NullPointerException npe){npe.printStackTrace();}
            // Black keys are drawn after the backgrounds so they sit on top.
            drawBlackKeys(canvas);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are consumed but ignored until the instrument is playing.
        if (instrument != null && instrument.isPlaying()) {

            // For ACTION_MOVE the action index is 0, so a move is judged by the first pointer's
            // position.
            int idx = event.getActionIndex();
            int pointerId = event.getPointerId(idx);
            int xCoord = (int) event.getX(idx);
            int yCoord = (int) event.getY(idx);

            int action = event.getActionMasked();

            // A failed lookup, such as a missing key-map entry, throws NullPointerException and
            // makes the event unhandled.
            try {
                int keyIndex = getKeyAt(xCoord, yCoord);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // A key already held by any pointer is not pressed again.
                        if (pointerKeys.containsValue(keyIndex))
                            return true;
                        pointerKeys.put(pointerId, keyIndex);
                        pressKey(pointerId, keyIndex);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Staying on the same key does nothing; moving to a new key releases the
                        // old one and presses the new one, so a finger can slide across keys.
                        if (pointerKeys.containsValue(keyIndex))
                            return true;

                        if (pointerKeys.containsKey(pointerId))
                            releaseKey(pointerId, pointerKeys.get(pointerId));

                        pointerKeys.put(pointerId, keyIndex);
                        pressKey(pointerId, keyIndex);

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        if (pointerKeys.containsKey(pointerId))
                            releaseKey(pointerId, pointerKeys.remove(pointerId));
                        break;

                    case MotionEvent.ACTION_CANCEL:

                        // The map is cleared only after the loop, so it is not changed while being
                        // iterated.
                        for (int i : pointerKeys.keySet())
                            releaseKey(i, pointerKeys.get(i));

                        pointerKeys.clear();

                        break;
                    default:
                        return true;
                }
                invalidate();
            } catch (NullPointerException npe) {return false;}
        }
        return true;
    }


}
