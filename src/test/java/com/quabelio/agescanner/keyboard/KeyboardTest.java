/*
 * Robolectric tests that start the keyboard activity, drive its keyboard view with synthetic
 * multi-pointer touches, and check which notes sound and which drawables are drawn. Touch points
 * are computed from the view's own key metrics by white and black. Played notes are read back
 * through SoundPoolRecorder's latest stream. Drawing is captured by a Canvas subclass that records
 * the source drawable of each bitmap. Every view test calls startKeyboard first, because the
 * helpers dereference the keyboard field it sets, while the last test calls KeyLayout's static
 * maps without starting anything.
 */
package com.quabelio.agescanner.keyboard;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.quabelio.agescanner.AppTest;
import com.quabelio.agescanner.R;
import com.quabelio.agescanner.SoundPoolRecorder;
import com.quabelio.agescanner.keyboard.layout.KeyLayout;
import com.quabelio.agescanner.preferences.SessionPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class KeyboardTest extends AppTest {
    private DefaultKeyboard keyboard;

    private void startKeyboard() {
        start();
        keyboard = activity.findViewById(R.id.piano_activity_keyboard);
    }

    /** A pointer on the white key of a visible column, low enough to miss the black keys. */
    private int[] white(int id, int column) {
        // x is the column's left edge plus three fifths of a key width, multiplied before
        // dividing, so with a width of 100 column 2 gives 200 + 60 = 260.
        return new int[]{id, column * keyboard.whiteKeyWidth + keyboard.whiteKeyWidth * 3 / 5, keyboard.getHeight() - 5};
    }

    /** A pointer on the black key right of a visible column. */
    private int[] black(int id, int column) {
        // x adds keyStartX and half of blackKeyWidth to the column's left edge, and a y of 5 sits
        // at the top, where black keys are.
        return new int[]{id, column * keyboard.whiteKeyWidth + keyboard.keyStartX + keyboard.blackKeyWidth / 2, 5};
    }

    /**
     * Only the most recently started stream is read, so each assertion sees just the latest note.
     */
    private static int midiPlayed() {
        return SoundPoolRecorder.midiOf(SoundPoolRecorder.lastStream());
    }

    /** Draws the keyboard and lists the drawable each drawn bitmap was scaled from, with its x. */
    private List<int[]> drawnResources() {
        List<int[]> drawn = new ArrayList<>();
        // Only drawBitmap is overridden, so every other draw call keeps Canvas's default behaviour
        // and goes unrecorded.
        keyboard.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                // A scaled bitmap points back to the resource bitmap it came from, and an unscaled
                // one falls back to itself, so either way the resource id is found.
                Bitmap source = shadowOf(bitmap).getCreatedFromBitmap();
                drawn.add(new int[]{shadowOf(source != null ? source : bitmap).getCreatedFromResId(), (int) left});
            }
        });
        return drawn;
    }

    @Test
    public void startLoadsThenDrawsTwelveLabelledKeysWithTheSavedProgramAndItsControls() {
        // No MIDI_5 bank ships, so the saved program falls back to MIDI_0.
        SessionPreferences.getInstance(RuntimeEnvironment.getApplication()).setProgram(5);
        startKeyboard();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Harmonium Keyboard", shadowOf(loading).getTitle());
        // waitFor polls until the dialog closes, and only then is its progress expected to have
        // reached 100.
        waitFor(() -> !loading.isShowing());
        assertEquals(100, loading.getProgress());
        waitFor(() -> "Enjoy Harmonium Keyboard".equals(ShadowToast.getTextOfLatestToast()));

        List<Integer> whiteKeys = new ArrayList<>();
        List<Integer> letters = new ArrayList<>();
        // Anything that is neither a white nor a black key counts as a letter label, kept in draw
        // order.
        for (int[] drawn : drawnResources()) {
            if (drawn[0] == R.drawable.white_key) {
                whiteKeys.add(drawn[1]);
            } else if (drawn[0] != R.drawable.black_key) {
                letters.add(drawn[0]);
            }
        }
        // Twelve keys and the one cut at the right edge.
        assertEquals(13, whiteKeys.size());
        // The thirteenth white key starts at twelve widths, past the twelve visible columns, so it
        // is only partly on screen.
        assertEquals(12 * keyboard.whiteKeyWidth, (int) whiteKeys.get(12));
        assertEquals(asList(R.drawable.letter_a, R.drawable.letter_h, R.drawable.letter_c, R.drawable.letter_d,
                R.drawable.letter_e, R.drawable.letter_f, R.drawable.letter_g, R.drawable.letter_a, R.drawable.letter_h,
                R.drawable.letter_c, R.drawable.letter_d, R.drawable.letter_e, R.drawable.letter_f), letters);

        // The position bar starts at 21: the first key is A3, MIDI 57.
        touch(ACTION_DOWN, 0, white(0, 0));
        assertEquals(57, midiPlayed());

        SeekBar size = activity.findViewById(R.id.piano_activity_size_seekbar);
        SeekBar position = activity.findViewById(R.id.piano_activity_position_seekbar);
        SeekBar volume = activity.findViewById(R.id.seekvol);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Size progress 4 gives the twelve keys per screen, and position max 40 is 52 minus those
        // 12.
        assertEquals(asList(12, 4, 40, 21), asList(size.getMax(), size.getProgress(), position.getMax(), position.getProgress()));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), volume.getProgress());
    }

    @Test
    public void touchesPlayAndPressTheTouchedKeysAcrossPointersAndSlides() {
        startKeyboard();
        touch(ACTION_DOWN, 0, white(0, 0));
        int a3 = SoundPoolRecorder.lastStream();
        assertEquals(57, midiPlayed());
        // The new pointer's event carries both pointers, and column 2's sharp is C#4, MIDI 61.
        touch(ACTION_POINTER_DOWN, 1, white(0, 0), black(1, 2));
        assertEquals(61, midiPlayed());
        List<int[]> drawn = drawnResources();
        assertTrue(drawn.stream().anyMatch(d -> d[0] == R.drawable.white_key_pressed && d[1] == 0));
        assertEquals(1, drawn.stream().filter(d -> d[0] == R.drawable.black_key_pressed).count());

        // Sliding onto H3 plays it and lets A3 fade out.
        touch(ACTION_MOVE, 0, white(0, 1), black(1, 2));
        assertEquals(59, midiPlayed());
        // Right after the slide, A3 is still playing, because it fades rather than stopping.
        assertFalse(SoundPoolRecorder.isStopped(a3));
        waitFor(() -> SoundPoolRecorder.isStopped(a3));
        assertTrue(SoundPoolRecorder.volume(a3) < 0.2f);
        // Both fingers stay tracked after the slide.
        assertEquals(2, keyboard.pointerKeys.size());
    }

    @Test
    public void sizeBarSetsKeysPerScreenAndPositionBarScrolls() {
        startKeyboard();
        SeekBar size = activity.findViewById(R.id.piano_activity_size_seekbar);
        SeekBar position = activity.findViewById(R.id.piano_activity_position_seekbar);
        // keysPerScreen is progress plus 8, and the position max is 52 minus keysPerScreen: 12
        // gives 20 and 32, while 0 gives 8 and 44.
        size.setProgress(12);
        assertEquals(20, keyboard.keysPerScreen);
        assertEquals(32, position.getMax());
        size.setProgress(0);
        assertEquals(8, keyboard.keysPerScreen);
        assertEquals(44, position.getMax());

        position.setProgress(0);
        touch(ACTION_DOWN, 0, white(0, 0));
        // Position 0 puts MIDI 21 on the first column.
        assertEquals(21, midiPlayed());
    }

    @Test
    public void blackKeyReachingIntoTheNextColumnIsHitThere() {
        startKeyboard();
        // H3, the second column, has no sharp; A#3's key reaches into it.
        int x = keyboard.keyStartX + keyboard.blackKeyWidth - 2;
        assertTrue(x > keyboard.whiteKeyWidth);
        touch(ACTION_DOWN, 0, new int[]{0, x, 5});
        assertEquals(58, midiPlayed());
    }

    @Test
    public void eleventhNoteDropsTheOldestWhoseReleaseLeavesTheOthersFading() {
        startKeyboard();
        int[][] fingers = new int[11][];
        for (int column = 0; column <= 10; column++) {
            fingers[column] = white(column, column);
            // Each pointer-down event carries every finger placed so far.
            touch(column == 0 ? ACTION_DOWN : ACTION_POINTER_DOWN, column, Arrays.copyOf(fingers, column + 1));
        }
        // This relies on stream ids rising by one per note: eleven notes make the first one the
        // latest minus 10.
        int first = SoundPoolRecorder.lastStream() - 10;
        assertEquals(57, SoundPoolRecorder.midiOf(first));
        // Dropped at once, not faded: the fade would stop it just under 0.2.
        assertTrue(SoundPoolRecorder.isStopped(first));
        assertEquals(0.01f, SoundPoolRecorder.volume(first), 0f);
        // Only the oldest note is dropped; the second is still playing.
        assertFalse(SoundPoolRecorder.isStopped(first + 1));

        // Lifting the dropped note's finger, then the next one's: the next still fades out.
        touch(ACTION_POINTER_UP, 0, fingers);
        touch(ACTION_POINTER_UP, 0, Arrays.copyOfRange(fingers, 1, 11));
        waitFor(() -> SoundPoolRecorder.isStopped(first + 1));
    }

    @Test
    public void noteMapPutsEachSharpRightOfItsNatural() {
        // With 36 notes from 52, index 0 maps to 52 and index 2 to 53, indexes 1 and 4 are absent,
        // and index 49 maps to 87, which is 52 + 35, the last note.
        Map<Integer, Integer> noteMap = KeyLayout.createNoteMap(36, 52, null);
        assertEquals(36, noteMap.size());
        assertEquals(52, (int) noteMap.get(0));
        assertFalse(noteMap.containsKey(1));
        assertEquals(53, (int) noteMap.get(2));
        assertFalse(noteMap.containsKey(4));
        assertEquals(87, (int) noteMap.get(49));
        // createKeyMap(52) maps 51 to itself.
        assertEquals(51, (int) KeyLayout.createKeyMap(52).get(51));
    }
}
