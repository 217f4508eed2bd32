/*
 * Tests of the harmonium screen driven through AppTest: each launches the activity with start(),
 * then uses clicks, keys, touches or direct calls. They cover the volume bar and keys, the
 * instrument and background-music pickers, the credits, microphone recording to WAV, the
 * recordings list, the rate button's two targets, the exit dialog, pause and resume, and the path
 * without an ad. Sounds are observed through SoundPoolRecorder, songs through the activity's
 * MediaPlayer and its shadow, and screens through the fragment manager's back stack and container.
 * RecyclerView rows are laid out later, so the tests wait for them through row().
 */
package com.quabelio.agescanner.activities.harmonium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quabelio.agescanner.Activity_Records_Activity;
import com.quabelio.agescanner.AppTest;
import com.quabelio.agescanner.R;
import com.quabelio.agescanner.SoundPoolRecorder;
import com.quabelio.agescanner.activities.harmonium.fragments.pickinstrument.PickInstrumentFragment;
import com.quabelio.agescanner.model.sound.SoundPlayer;
import com.quabelio.agescanner.preferences.SessionPreferences;
import com.quabelio.agescanner.wav.AudioRecording;
import com.quabelio.agescanner.wav.WavUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class HarmoniumActivityTest extends AppTest {

    /**
     * Waits until the list has laid out the child at position, then finds viewId inside it;
     * position counts laid-out children, so it only reaches rows on screen.
     */
    private <T extends View> T row(int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position).findViewById(viewId);
    }

    /**
     * Sends a whole back press, down then up, and runs the main looper for what it posts.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Takes the most recent dialog, checks by its message that it is the exit question, presses
     * the given button and runs the looper.
     */
    private void answerExitDialog(int button) {
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(button).performClick();
        idle();
    }

    @Test
    public void volumeBarAndVolumeKeysSetTheMusicStream() {
        start();
        AudioManager audio = activity.getSystemService(AudioManager.class);
        ((SeekBar) activity.findViewById(R.id.seekvol)).setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void pickedInstrumentIsSavedAndReloadsTheKeyboard() {
        start();
        click(R.id.toolbar_pick_instrument_btn);
        RecyclerView categories = activity.findViewById(R.id.pick_instrument_fragment_rv);
        // The picker lists 11 categories; the first is Piano, whose nested list holds its
        // instruments in General MIDI order.
        assertEquals(11, categories.getAdapter().getItemCount());
        assertEquals("Piano", this.<TextView>row(R.id.pick_instrument_fragment_rv, 0, R.id.entry_pick_category_name_tv).getText());
        RecyclerView pianos = row(R.id.pick_instrument_fragment_rv, 0, R.id.entry_pick_category_instruments_rv);
        waitFor(() -> pianos.getChildCount() > 1);
        assertEquals("Bright Acoustic Piano", ((TextView) pianos.getChildAt(1).findViewById(R.id.entry_pick_instrument_name_tv)).getText());

        // The current instrument is kept so that the reload can be seen as a different object.
        SoundPlayer before = pianoView().defaultKeyboard.getInstrument();
        pianos.getChildAt(1).findViewById(R.id.entry_pick_instrument_btn).performClick();
        idle();
        // Picking row 1 saves program 1 and takes the picker off the back stack.
        assertEquals(1, SessionPreferences.getInstance(activity).getProgram());
        assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
        // The keyboard reloads off the main thread: first a new instrument appears, then it starts
        // playing.
        waitFor(() -> pianoView().defaultKeyboard.getInstrument() != before);
        waitFor(() -> pianoView().defaultKeyboard.getInstrument().isPlaying());
    }

    @Test
    public void instrumentScreenChecksTheSavedOneAndItsToolbarNavigates() {
        start();
        click(R.id.toolbar_pick_instrument_btn);
        RecyclerView pianos = row(R.id.pick_instrument_fragment_rv, 0, R.id.entry_pick_category_instruments_rv);
        waitFor(() -> pianos.getChildCount() > 1);
        View check = pianos.getChildAt(0).findViewById(R.id.entry_pick_instrument_check_rl);
        // resetApp saved program 0, so row 0 shows the check and row 1 hides it.
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(View.GONE, pianos.getChildAt(1).findViewById(R.id.entry_pick_instrument_check_rl).getVisibility());
        // The checked row recycled for another instrument hides its check.
        RecyclerView.ViewHolder checkedRow = pianos.getChildViewHolder(pianos.getChildAt(0));
        ((RecyclerView.Adapter) pianos.getAdapter()).bindViewHolder(checkedRow, 2);
        assertEquals(View.GONE, check.getVisibility());
        ((RecyclerView.Adapter) pianos.getAdapter()).bindViewHolder(checkedRow, 0);
        check.performClick();
        idle();
        assertEquals(0, activity.fragmentManager.getBackStackEntryCount());

        // Instrument picker, music picker, then instrument picker again must leave the instrument
        // picker in the container.
        click(R.id.toolbar_pick_instrument_btn);
        click(R.id.toolbar_background_music_btn);
        RecyclerView songs = activity.findViewById(R.id.pick_background_music_fragment_list_rv);
        waitFor(() -> songs.getAdapter() != null);
        click(R.id.toolbar_pick_instrument_btn);
        assertTrue(activity.fragmentManager.findFragmentById(R.id.piano_activity_fragment_container) instanceof PickInstrumentFragment);
        // The menu button raises the same exit question as the back key; No keeps the activity
        // open.
        click(R.id.toolbar_menu_btn);
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickedSongLoopsAndTheMusicButtonStopsIt() {
        start();
        click(R.id.toolbar_background_music_btn);
        RecyclerView songs = activity.findViewById(R.id.pick_background_music_fragment_list_rv);
        waitFor(() -> songs.getAdapter() != null);
        // 22 songs are listed; row 1's play button starts the cat song, toasts its name and closes
        // the picker.
        assertEquals(22, songs.getAdapter().getItemCount());
        assertEquals("Cat song", this.<TextView>row(R.id.pick_background_music_fragment_list_rv, 1,
                R.id.entry_pick_background_music_song_namt_tv).getText().toString());

        row(R.id.pick_background_music_fragment_list_rv, 1, R.id.entry_pick_background_music_play_ib).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Cat song"));
        assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
        // The song loops at a left volume of 0.6, and its path is the sounds asset folder plus the
        // file name.
        MediaPlayer song = activity.songPlayer;
        assertTrue(song.isPlaying());
        assertTrue(song.isLooping());
        assertEquals(0.6f, shadowOf(song).getLeftVolume(), 0.001f);
        assertEquals("sounds/0003_30_0-Cat song.mid", activity.selectedSongPath);

        // A second press of the music button stops the song and leaves the container empty instead
        // of opening the picker.
        click(R.id.toolbar_background_music_btn);
        assertFalse(song.isPlaying());
        assertNull(activity.fragmentManager.findFragmentById(R.id.piano_activity_fragment_container));
    }

    @Test
    public void unknownSongFileToastsAndPlaysThePreviousSongInANewPlayer() {
        start();
        // Only the file's name is used: it is looked up under sounds/, as the path asserted below
        // shows.
        activity.onSongFileSelected(new File("0004_40_1-Amazing Grace.mid"));
        MediaPlayer first = activity.songPlayer;
        // A name with no such asset releases the first player, so its state is END, toasts, keeps
        // the earlier path and plays that song again in a new player.
        activity.onSongFileSelected(new File("missing.mid"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(" Select Song !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("sounds/0004_40_1-Amazing Grace.mid", activity.selectedSongPath);
        assertTrue(activity.songPlayer.isPlaying());
    }

    @Test
    public void creditsListEachFileWithClickableLinks() {
        start();
        // Passing 1005 opens the credits list checked below.
        activity.playSongWithScreen(1005);
        idle();
        TextView content = row(R.id.credits_fragment_credits_rv, 0, R.id.entry_credits_content_tv);
        RecyclerView credits = activity.findViewById(R.id.credits_fragment_credits_rv);
        // One entry, Libraries; LinkMovementMethod makes its URL spans tappable, and the fourth of
        // them points at Glide's project.
        assertEquals(1, credits.getAdapter().getItemCount());
        assertEquals("Libraries", this.<TextView>row(R.id.credits_fragment_credits_rv, 0, R.id.entry_credits_title_tv).getText());
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals("https://github.com/bumptech/glide", links[3].getURL());
    }

    @Test
    public void recordingSavesTheMicrophoneAsWavAndTheNextOneDeletesIt() throws Exception {
        // The microphone gives 100 samples, 1 to 100, every 20 ms; the read under way at the stop
        // returns only after the timer thread's next tick.
        AtomicLong stoppedAt = new AtomicLong();
        // The source is set before start() so that the recorder made later reads from it.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                    // Once stoppedAt is set, a read sleeps until 1500 ms after it, e.g. about 1495
                    // ms when it began 5 ms after the stop.
                    if (stoppedAt.get() > 0) {
                        Thread.sleep(Math.max(0, stoppedAt.get() + 1500 - System.currentTimeMillis()));
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and still returns a full buffer.
                    Thread.currentThread().interrupt();
                }
                // Each read fills 100 shorts from offset, so the requested size must be at least
                // 100.
                for (int i = 0; i < 100; i++) {
                    data[offset + i] = (short) (i + 1);
                }
                return 100;
            }
        });
        start();
        click(R.id.record);
        assertTrue(ShadowToast.showedToast("Recording Started"));
        TextView time = activity.findViewById(R.id.rectime);
        // The timer showing 00:01 means at least a second has been recorded.
        waitFor(() -> "00:01".equals(time.getText().toString()));
        // Set before the stopping click so that the read under way when it lands is held back.
        stoppedAt.set(System.currentTimeMillis());
        click(R.id.record);
        waitFor(() -> ShadowToast.showedToast("File has been saved successfully"));

        // Exactly one file is left in the folder: the WAV, with no raw temp file beside it.
        File[] files = AudioRecording.getRecordsDir().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".wav"));
        // Header fields are little-endian: format 1, which is PCM, at 22, 8000 Hz at 24, 16 bits
        // at 34, and at 40 the data size, equal to the bytes after the 44-byte header.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(files[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4));
        assertEquals("WAVE", new String(wav.array(), 8, 4));
        assertEquals(1, wav.getShort(22));
        assertEquals(8000, wav.getInt(24));
        assertEquals(16, wav.getShort(34));
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        // Whole reads of 100 samples.
        assertEquals(0, wav.getInt(40) % 200);
        // Data begins with the first read: sample 1 at byte 44, and 99 samples on, at byte 242,
        // sample 100.
        assertEquals(1, wav.getShort(44));
        assertEquals(100, wav.getShort(44 + 2 * 99));

        // Starting a new recording deletes the previous WAV; stopping it saves a new one, so one
        // file is left again.
        click(R.id.record);
        assertFalse(files[0].exists());
        click(R.id.record);
        waitFor(() -> AudioRecording.getRecordsDir().listFiles().length == 1);
    }

    /** A microphone that fails to open, as without the permission: the recorder stays uninitialised. */
    @Implements(AudioRecord.class)
    public static class UninitializedAudioRecord {
        /**
         * 640 is given as the minimum buffer size, so only the setup below fails.
         */
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 640;
        }

        /**
         * The parameters must match the platform's native_setup for the shadow to replace it;
         * returning AudioRecord.ERROR makes the setup fail.
         */
        @Implementation
        protected int native_setup(Object record, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask,
                int audioFormat, int bufferSize, int[] session, Parcel attributionSource, long nativeRecord,
                int maxSharedAudioHistoryMs, int halInputFlags) {
            return AudioRecord.ERROR;
        }
    }

    @Test
    @Config(shadows = UninitializedAudioRecord.class)
    public void recorderThatFailedToInitialiseReportsTheErrorAtTheStop() {
        // The timer still reaches 00:01 with no working microphone; the failure shows only as the
        // toast after the stop.
        start();
        click(R.id.record);
        TextView time = activity.findViewById(R.id.rectime);
        waitFor(() -> "00:01".equals(time.getText().toString()));
        click(R.id.record);
        waitFor(() -> ShadowToast.showedToast("Errors where detected while saving."));
    }

    @Test
    public void wavForAMissingFolderIsNotWritten() throws IOException {
        // An empty raw file and a WAV path whose folder doesn't exist: convertToWav must return
        // without throwing and without creating the file.
        File raw = File.createTempFile("take", ".raw");
        File wav = new File(raw.getParent(), "missing/take.wav");
        WavUtils.convertToWav(raw.getPath(), wav.getPath(), 8000L, (byte) 16, 100);
        assertFalse(wav.exists());
    }

    @Test
    public void fileButtonListsRecordingsAndTappingOnePlaysIt() throws IOException {
        start();
        // 64 zero bytes are enough, since the list shows only names and the shadowed player takes
        // its media info from resetApp's provider.
        File take = new File(AudioRecording.getRecordsDir(), "take.wav");
        Files.write(take.toPath(), new byte[64]);
        click(R.id.file);
        // The file button only starts the records activity, so the test builds it from that intent
        // itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Records_Activity.class.getName(), next.getComponent().getClassName());

        List<MediaPlayer> players = new ArrayList<>();
        // The create listener catches the player that onItemClick makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity_Records_Activity records = Robolectric.buildActivity(Activity_Records_Activity.class, next).setup().get();
        // The records screen's content is the bare ListView, the first child of the content frame.
        ListView list = (ListView) ((ViewGroup) records.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getCount());
        assertEquals("take.wav", list.getItemAtPosition(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(players.get(0).isPlaying());
        // The shadow's data source shows the player was given the tapped file's absolute path.
        assertEquals(DataSource.toDataSource(take.getAbsolutePath()), shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void rateOpensTheMarketPageOrElseTheWebPage() {
        start();
        // The rate button first opens the market page for the package.
        click(R.id.toolbar_toogle_record_btn);
        assertEquals(Uri.parse("market://details?id=com.quabelio.agescanner"), shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.quabelio.agescanner"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // With a browser registered for the web address and activity checks on, the market intent
        // resolves to nothing, so that start fails and the web page opens instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.toolbar_toogle_record_btn);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backKeyAsksBeforeExiting() {
        start();
        // The first back press answered No keeps the activity; the second, answered Yes, finishes
        // it.
        pressBack();
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        pressBack();
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseReleasesKeysAndStopsTheSongAndResumeRestartsTheKeyboard() {
        start();
        View keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        // A single pointer 5 px from the left edge and 5 px above the bottom presses a key; the
        // held key's stream is the last one played.
        touch(MotionEvent.ACTION_DOWN, 0, new int[]{0, 5, keyboard.getHeight() - 5});
        int held = SoundPoolRecorder.lastStream();
        activity.onSongFileSelected(new File("0002_30_0-Carol of the Bells.mid"));
        MediaPlayer song = activity.songPlayer;

        // Pause stops the held key's stream, the song and the instrument; resume restarts only the
        // instrument.
        controller.pause();
        assertTrue(SoundPoolRecorder.isStopped(held));
        assertFalse(song.isPlaying());
        assertFalse(pianoView().defaultKeyboard.getInstrument().isPlaying());
        controller.resume();
        assertTrue(pianoView().defaultKeyboard.getInstrument().isPlaying());
    }

    @Test
    public void adStandInNeverFillsSoTheAppGoesOnWithoutAnAd() {
        start();
        // Requested at start; showing it goes on as the app does without an ad.
        assertNotNull(HarmoniumActivity.interstitialAd);
        // Without a shown ad, showAdOrNext starts no other activity.
        HarmoniumActivity.showAdOrNext();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private PianoActivityView pianoView() {
        return activity.getPianoView();
    }
}
