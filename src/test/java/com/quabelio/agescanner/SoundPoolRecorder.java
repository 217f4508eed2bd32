/*
 * Robolectric shadow that turns SoundPool's native calls into records in static, thread-safe
 * collections shared by every pool. Each load appends its asset offset and gets its 1-based
 * position as sound id, and each play appends the sound id and gets its position as stream id.
 * Volume keeps only the left channel, and stops are a set of stream ids. midiOf and loadedMidi
 * turn offsets back into notes through a table built once from the MIDI_0 assets; reset() clears
 * everything but that table.
 */
package com.quabelio.agescanner;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Test shadow of SoundPool: records the asset each sound was loaded from, and each stream's sound,
 * last volume and stop. Sound and stream ids count from 1.
 */
@Implements(SoundPool.class)
public class SoundPoolRecorder extends ShadowSoundPool {
    private static final List<Long> loadedOffsets = new CopyOnWriteArrayList<>();
    private static final List<Integer> streamSounds = new CopyOnWriteArrayList<>();
    private static final Map<Integer, Float> volumes = new ConcurrentHashMap<>();
    private static final Set<Integer> stopped = ConcurrentHashMap.newKeySet();
    private static Map<Long, Integer> midiByOffset;

    static void reset() {
        loadedOffsets.clear();
        streamSounds.clear();
        volumes.clear();
        stopped.clear();
    }

    @Implementation
    protected int _load(FileDescriptor fd, long offset, long length, int priority) {
        loadedOffsets.add(offset);
        return loadedOffsets.size();
    }

    @Implementation
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
        streamSounds.add(soundId);
        return streamSounds.size();
    }

    @Implementation
    protected void _setVolume(int streamId, float left, float right) {
        volumes.put(streamId, left);
    }

    @Implementation
    protected void stop(int streamId) {
        stopped.add(streamId);
    }

    /** The MIDI number of the MIDIInstruments/MIDI_0 sample a stream plays. */
    public static int midiOf(int streamId) {
        // Both lists are 1-based: stream 3 playing sound 2, whose load was at the offset of
        // 60.mid, gives 60.
        return midiByOffset().get(loadedOffsets.get(streamSounds.get(streamId - 1) - 1));
    }

    public static int lastStream() {
        return streamSounds.size();
    }

    public static Set<Integer> loadedMidi() {
        // A load at an offset missing from the table adds null to the set.
        return loadedOffsets.stream().map(midiByOffset()::get).collect(Collectors.toSet());
    }

    public static Float volume(int streamId) {
        return volumes.get(streamId);
    }

    public static boolean isStopped(int streamId) {
        return stopped.contains(streamId);
    }

    /**
     * synchronized so that loader threads and the test thread build the table only once; it relies
     * on each sample having its own start offset.
     */
    private static synchronized Map<Long, Integer> midiByOffset() {
        if (midiByOffset == null) {
            midiByOffset = new HashMap<>();
            // MIDI 21 to 108 is the 88-key range, A0 to C8.
            for (int midi = 21; midi <= 108; midi++) {
                try (AssetFileDescriptor sample = RuntimeEnvironment.getApplication().getAssets()
                        .openFd("MIDIInstruments/MIDI_0/" + midi + ".mid")) {
                    midiByOffset.put(sample.getStartOffset(), midi);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return midiByOffset;
    }
}
