/*
 * Plays notes through an Android SoundPool using one sample per table index, with a background
 * thread that fades released notes out. The constructor loads indexes 21 to 32 and 68 to 78 of the
 * chosen bank, preloadSamples loads the rest, and each file name comes from NoteTable.toMidiNote.
 * Callers must call startFade before playNote does anything, then pair playNote with scheduleFade
 * to start and release a note. playNote, scheduleFade, stopAll and FadeThread share streamIds,
 * playQueue and volumes under the player's lock, and stopAll ends the fade thread and stops every
 * queued stream.
 */
package com.quabelio.agescanner.model.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quabelio.agescanner.config.AppConstants;
import com.quabelio.agescanner.keyboard.layout.KeyLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundPlayer
{
    private SoundPool soundPool;

    /**
     * Sample ids returned by SoundPool.load, indexed by table index 0 to 87; a slot that was never
     * loaded stays 0.
     */
    private int[] soundIds;

    /**
     * Maps a note index to the stream id of its currently sounding sample; a note that has an
     * entry here is playing.
     */
    private Map<Integer, Integer> streamIds;
    private Map<Integer, Integer> keyMap;
    private Map<Integer, Integer> noteMap;
    /**
     * Sounding notes with the newest first; playNote keeps its size at ten or less.
     */
    private ArrayList<Integer> playQueue;

    /**
     * Current volume of each fading note; only notes marked by scheduleFade appear here, and
     * FadeThread lowers them.
     */
    private Map<Integer, Float> volumes;

    private int instrumentBank;
    private FadeThread fadeThread;
    /**
     * FadeThread reads this outside the lock, and volatile makes the false set by stopAll visible
     * to it so its loop ends.
     */
    volatile boolean playing;


    public SoundPlayer (Context context, int instrumentBank)
    {
        initialize(instrumentBank);
        // Inside loadSamples the range 0 to 255 is widened to -3 to 258, so every note number the
        // table gives passes the range check.
        loadSamples(context, new int[]{0, 255});
    }

    private void initialize (int instrumentBank)
    {
        this.instrumentBank = instrumentBank ;
        // At most 10 streams play at once, the same cap that playNote keeps on playQueue.
        this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        this.streamIds = new HashMap<>();

        playQueue = new ArrayList<>();

        volumes = new HashMap<>();
        keyMap  = KeyLayout.createKeyMap(52);
        noteMap = KeyLayout.createNoteMap(36, 52, null);
    }

    private void loadSamples (Context context, final int [] midiRange)
    {
        // Each call starts a fresh array of 88 ids, one per table index.
        soundIds = new int[88];

        String pathPrefix ="MIDIInstruments/MIDI_"+instrumentBank+File.separator;
        // The array is widened in place; on fallback the same array is passed again and widened by
        // another 3 at each end.
        midiRange[0] -= 3;
        midiRange[1] += 3;

        // Indexes 21 to 32 load as one block: the first failure stops the block and, unless the
        // bank is already 0, reloads from bank 0.
        try
        {
            for (int i=21; i<33; i++) {
                loadSample(i, midiRange, context, pathPrefix);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

            // fall back to the default instrument bank
            if (instrumentBank != 0)
            {
                instrumentBank = 0;
                // The recursive call loads bank 0 and clears the loading flag itself; the return
                // below stops this call from going on.
                loadSamples (context, midiRange);
            }
            return;
        }

        // Each of indexes 68 to 78 loads on its own, so a missing file only leaves its own slot at
        // 0.
        for (int i=68; i<79; i++) {
            try {
                loadSample(i, midiRange, context, pathPrefix);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // This is not reached when the first block fails for bank 0, so in that case the flag
        // keeps its value.
        AppConstants.instrumentLoading = false;
    }

    /**
     * Turns table index i into its note number and loads the asset named prefix + number +
     * extension, but only when the number is in range; for example, index 0 gives 21. An
     * IOException from openFd passes to the caller.
     */
    private void loadSample(int i, int[] range, Context context, String pathPrefix) throws IOException
    {
        int midi = NoteTable.toMidiNote (i);
        if (midi >= range[0] && midi <= range[1]) {
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(pathPrefix + midi + AppConstants.midiExtension);
            soundIds[i] = soundPool.load(assetFileDescriptor, 1);
            assetFileDescriptor.close();
        }
    }

    /**
     * Loads indexes 0 to 20, 33 to 67 and 78 to 87, the slots the constructor skips, using the
     * same range widening and fallback pattern as loadSamples.
     */
    public void preloadSamples (Context context)
    {
        final int [] midiRange = {0, 255};

        String pathPrefix ="MIDIInstruments/MIDI_"+instrumentBank+File.separator;

        midiRange[0] -= 3;
        midiRange[1] += 3;

        try
        {
            for (int i = 0; i< 21; i++) {
                loadSample(i, midiRange, context, pathPrefix);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

            // fall back to the default instrument bank
            if (instrumentBank != 0)
            {
                instrumentBank = 0;
                // The fallback runs loadSamples for bank 0, which loads indexes 21 to 32 and 68 to
                // 78 of that bank.
                loadSamples (context, midiRange);
            }
            return;
        }

        for (int i=33; i<68; i++) {
            try {
                loadSample(i, midiRange, context, pathPrefix);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        for (int i=78; i<88; i++) {
            try {
                loadSample(i, midiRange, context, pathPrefix);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Order matters here: playing is cleared first so FadeThread's loop ends, and join waits for
     * its current pass to finish before the collections are cleared under the lock.
     */
    public void stopAll()
    {
        playing = false;

        if (fadeThread != null)
        {
            try {
                fadeThread.join();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            fadeThread.interrupt();
            fadeThread = null;
        }

        synchronized (this)
        {
            if (playQueue != null)
            {
                for (Integer note : playQueue)
                {
                    try
                    {
                        // A queued note with no stream id gives null here and throws on unboxing;
                        // the catch prints it and moves on to the next note.
                        soundPool.stop (streamIds.remove (note));
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                streamIds.clear();
                playQueue.clear();
            }

            if (volumes != null)
                volumes.clear();
        }
    }

    /**
     * Until this runs, playing is false and playNote ignores every note; each call starts a new
     * FadeThread that runs until stopAll.
     */
    public void startFade ()
    {
        playing = true;
        fadeThread = new FadeThread (this);
        fadeThread.start();
    }

    /**
     * channel is not used, and note is a table index, so anything outside 0 to 87 is ignored. A
     * note that is not sounding starts at volume 0.99; a note already sounding restarts only when
     * it is fading, and a note held without a fade is left as it is.
     */
    public void playNote (int channel, int note)
    {
        synchronized (this)
        {
            if (playing)
            {
                if (note < soundIds.length && note > -1) {
                    if (!streamIds.containsKey(note)) {

                        streamIds.put(note, soundPool.play(soundIds[note], 0.99f, 0.99f, 1, 0, 1.0f));
                        // Index 0 holds the newest note, so the oldest sits at the end.
                        playQueue.add(0, note);
                    } else {
                        if (volumes.containsKey(note)) {

                            playQueue.remove(Integer.valueOf(note));
                            volumes.remove(Integer.valueOf(note));

                            int streamId = streamIds.remove(note);
                            soundPool.setVolume(streamId, 0.01f, 0.01f);
                            soundPool.stop(streamId);

                            streamIds.put(note, soundPool.play(soundIds[note], 0.99f, 0.99f, 1, 0, 1.0f));
                            playQueue.add(0, note);
                        }
                    }

                    // keep at most 10 notes sounding, dropping the oldest
                    if (playQueue.size() > 10) {
                        try {
                            // Each call adds at most one note, so the list holds at most 11 here
                            // and index 10 is the oldest.
                            int n = playQueue.remove (10);

                            volumes.remove(Integer.valueOf(n));

                            int streamId = streamIds.remove(n);
                            soundPool.setVolume(streamId, 0.01f, 0.01f);
                            soundPool.stop(streamId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the note to fade from 0.99; FadeThread lowers it and stops it. channel is not used. A
     * note with no stream, such as one the ten-note limit dropped, is not marked.
     */
    public void scheduleFade (int channel, int note)
    {
        synchronized (this) {
            if (streamIds.containsKey(note))
                volumes.put(note, 0.99f);
        }
    }

    /**
     * Every 10 ms it lowers each fading note by 0.02 and stops the note once its volume is below
     * 0.2; starting from 0.99 that takes 40 ticks, about 0.4 s. It runs until playing turns false
     * or the thread is interrupted.
     */
    private class FadeThread extends Thread
    {
        private final SoundPlayer owner;

        public FadeThread(SoundPlayer owner)
        {
            this.owner = owner;
        }

        @Override
        public void run()
        {
            super.run();
            int note;

            while (playing && !isInterrupted())
            {
                try
                {
                    // InterruptedException clears the interrupt status, so an interrupt during
                    // sleep does not end the loop; only playing turning false does.
                    Thread.sleep (10);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                synchronized (owner)
                {
                    try
                    {
                        // The keys are copied first so that notes can be removed from volumes
                        // inside the loop.
                        Object [] keys = volumes.keySet().toArray();
                        for (Object key : keys)
                        {
                            note = (int)key;
                            volumes.put (note, volumes.get(note) - 0.02f);

                            // streamIds.get is unboxed, so a fading note without a stream throws;
                            // the catch below then ends this pass, and the remaining notes wait
                            // for the next tick.
                            soundPool.setVolume (streamIds.get (note),
                                                 volumes.get(note),
                                                 volumes.get(note)
                            );

                            if (volumes.get (note) < 0.2)
                            {
                                playQueue.remove (Integer.valueOf (note));
                                volumes.remove (Integer.valueOf (note));
                                soundPool.stop (streamIds.remove (note));
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        if (playQueue.contains (-1))
                            playQueue.remove (Integer.valueOf (-1));

                        if (volumes.containsKey (-1))
                            volumes.remove (Integer.valueOf (-1));

                        if (streamIds.containsKey (-1)) {
                            soundPool.stop(streamIds.remove(-1));
                        }

                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public Map<Integer, Integer> getKeyMap () {
        return keyMap;
    }

    public Map<Integer, Integer> getNoteMap () {
        return noteMap;
    }

    /**
     * These are fixed values that do not depend on the loaded instrument bank.
     */
    public int getLowestNote ()
    {
        return 21;
    }

    public int getKeysPerScreen ()
    {
        return 12;
    }

    public int getProgram () {
        return 0;
    }

    public boolean isPlaying () {
        return playing;
    }

    /**
     * Unloads every id in soundIds, including the 0 in slots never loaded, then frees the pool;
     * soundPool is left null, so this must be the last call made on the player.
     */
    public void release ()
    {
        if (soundPool != null)
        {
            for (int i : soundIds)
            {
                soundPool.unload (i);
            }
            soundPool.release();
        }

        soundPool = null;
    }
}
