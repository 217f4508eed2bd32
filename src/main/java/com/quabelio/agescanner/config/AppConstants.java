/*
 * Shared static state for the app: asset folder names, a song file name pattern, and lists that
 * stay null until their loader runs. loadInstruments groups programNames into eleven Section
 * entries of eight Track each. fillProgramNumbers fills program numbers 0 to 111. loadSongCodes
 * collects four-character codes from the file names in four difficulty asset folders. programNames
 * and categoryTitles are never assigned in this class, so something else must set them before
 * loadInstruments runs. Each loader replaces its list with a new one rather than clearing it, so a
 * reference taken earlier keeps seeing the old list.
 */
package com.quabelio.agescanner.config;

import android.content.Context;

import com.quabelio.agescanner.R;
import com.quabelio.agescanner.model.Section;
import com.quabelio.agescanner.model.Track;

import java.io.IOException;
import java.util.ArrayList;

public class AppConstants {
    public static String midiDownloadDir = "mididownload";
    public static String backgroundMusicDir = "backgroundmusicgenerated";
    public static String creditsDir = "credits";

    public static boolean isInitialized = false;
    /**
     * Matches four digits, an underscore, a run of digits, another underscore, another run of
     * digits, a hyphen and anything after. Both digit runs may be empty because of the *, so
     * 1234_5_67-a and 1234__-a both match, while 123_5_6-a does not because it has only three
     * leading digits.
     */
    public static String fileNamePattern = "([0-9]){4}_([0-9])*_([0-9])*-.*";
    public static int songIndex = 0;
    public static int instrumentIndex = 0;
    public static int songLimit = 500;
    /**
     * These three lists stay null until fillProgramNumbers, loadSongCodes and loadInstruments run,
     * so code that reads them must run the matching loader first.
     */
    public static ArrayList<Integer> programNumbers = null;
    public static ArrayList<String> songCodes = null;
    public static ArrayList<Section> instruments = null;
    /**
     * Neither array is assigned anywhere in this class, so both stay null until they are set from
     * outside.
     */
    public static String[] categoryTitles = null;
    public static String[] programNames = null;
    public static boolean instrumentLoading = true;
    public static String midiExtension = ".mid";
    public static char separator = '|';
    public static String recordsDir = "records";
    /**
     * These four paths are relative to the assets root and are listed by loadSongCodes through
     * AssetManager.list.
     */
    public static String easyDir = "ModesSongs/Easy";
    public static String hardDir = "ModesSongs/Hard";
    public static String normalDir = "ModesSongs/Normal";
    public static String veryEasyDir = "ModesSongs/VeryEasy";

    /**
     * Preconditions: programNames needs at least 112 entries and categoryTitles at least 11. If
     * either is null this throws NullPointerException, and if either is too short it throws
     * ArrayIndexOutOfBoundsException. Each call builds a new list that replaces the old one. The
     * order of the add calls fixes each section's position in instruments.
     */
    public static void loadInstruments(Context context){
        // The list is assigned before any section is built, so if an index lookup below throws,
        // instruments keeps only the sections added up to that point.
        instruments = new ArrayList<>();

        // Fill piano
        ArrayList<Track> pianoTracks = new ArrayList<>();
        // Each track's second argument equals its programNames index, so names and numbers stay
        // paired. The third argument is 50 for every track.
        pianoTracks.add(new Track(programNames[0], 0, 50));
        pianoTracks.add(new Track(programNames[1], 1, 50));
        pianoTracks.add(new Track(programNames[2], 2, 50));
        pianoTracks.add(new Track(programNames[3], 3, 50));
        pianoTracks.add(new Track(programNames[4], 4, 50));
        pianoTracks.add(new Track(programNames[5], 5, 50));
        pianoTracks.add(new Track(programNames[6], 6, 50));
        pianoTracks.add(new Track(programNames[7], 7, 50));
        // Each Section pairs its eight tracks with the category title at the same position and a
        // drawable resource. Sections 0 to 9 take programNames 0 to 79 eight at a time; for
        // example, section 3 (guitar) covers indices 24 to 31.
        instruments.add(new Section(pianoTracks,categoryTitles[0], R.drawable.instrument_piano));

        // Fill chromatic
        ArrayList<Track> chromaticTracks = new ArrayList<>();
        chromaticTracks.add(new Track(programNames[8], 8, 50));
        chromaticTracks.add(new Track(programNames[9], 9, 50));
        chromaticTracks.add(new Track(programNames[10], 10, 50));
        chromaticTracks.add(new Track(programNames[11], 11, 50));
        chromaticTracks.add(new Track(programNames[12], 12, 50));
        chromaticTracks.add(new Track(programNames[13], 13, 50));
        chromaticTracks.add(new Track(programNames[14], 14, 50));
        chromaticTracks.add(new Track(programNames[15], 15, 50));
        instruments.add(new Section(chromaticTracks,categoryTitles[1], R.drawable.instrument_chromatic));

        // Fill organ
        ArrayList<Track> organTracks = new ArrayList<>();
        organTracks.add(new Track(programNames[16], 16, 50));
        organTracks.add(new Track(programNames[17], 17, 50));
        organTracks.add(new Track(programNames[18], 18, 50));
        organTracks.add(new Track(programNames[19], 19, 50));
        organTracks.add(new Track(programNames[20], 20, 50));
        organTracks.add(new Track(programNames[21], 21, 50));
        organTracks.add(new Track(programNames[22], 22, 50));
        organTracks.add(new Track(programNames[23], 23, 50));
        instruments.add(new Section(organTracks,categoryTitles[2], R.drawable.instrument_organ));

        // Fill guitar
        ArrayList<Track> guitarTracks = new ArrayList<>();
        guitarTracks.add(new Track(programNames[24], 24, 50));
        guitarTracks.add(new Track(programNames[25], 25, 50));
        guitarTracks.add(new Track(programNames[26], 26, 50));
        guitarTracks.add(new Track(programNames[27], 27, 50));
        guitarTracks.add(new Track(programNames[28], 28, 50));
        guitarTracks.add(new Track(programNames[29], 29, 50));
        guitarTracks.add(new Track(programNames[30], 30, 50));
        guitarTracks.add(new Track(programNames[31], 31, 50));
        instruments.add(new Section(guitarTracks,categoryTitles[3], R.drawable.instrument_guitar));

        // Fill basses
        ArrayList<Track> bassTracks = new ArrayList<>();
        bassTracks.add(new Track(programNames[32], 32, 50));
        bassTracks.add(new Track(programNames[33], 33, 50));
        bassTracks.add(new Track(programNames[34], 34, 50));
        bassTracks.add(new Track(programNames[35], 35, 50));
        bassTracks.add(new Track(programNames[36], 36, 50));
        bassTracks.add(new Track(programNames[37], 37, 50));
        bassTracks.add(new Track(programNames[38], 38, 50));
        bassTracks.add(new Track(programNames[39], 39, 50));
        instruments.add(new Section(bassTracks,categoryTitles[4], R.drawable.instrument_bass));

        // Fill stringed
        ArrayList<Track> stringedTracks = new ArrayList<>();
        stringedTracks.add(new Track(programNames[40], 40, 50));
        stringedTracks.add(new Track(programNames[41], 41, 50));
        stringedTracks.add(new Track(programNames[42], 42, 50));
        stringedTracks.add(new Track(programNames[43], 43, 50));
        stringedTracks.add(new Track(programNames[44], 44, 50));
        stringedTracks.add(new Track(programNames[45], 45, 50));
        stringedTracks.add(new Track(programNames[46], 46, 50));
        stringedTracks.add(new Track(programNames[47], 47, 50));
        instruments.add(new Section(stringedTracks,categoryTitles[5], R.drawable.instrument_violin));

        // Fill Ensemble
        ArrayList<Track> ensembleTracks = new ArrayList<>();
        ensembleTracks.add(new Track(programNames[48], 48, 50));
        ensembleTracks.add(new Track(programNames[49], 49, 50));
        ensembleTracks.add(new Track(programNames[50], 50, 50));
        ensembleTracks.add(new Track(programNames[51], 51, 50));
        ensembleTracks.add(new Track(programNames[52], 52, 50));
        ensembleTracks.add(new Track(programNames[53], 53, 50));
        ensembleTracks.add(new Track(programNames[54], 54, 50));
        ensembleTracks.add(new Track(programNames[55], 55, 50));
        instruments.add(new Section(ensembleTracks,categoryTitles[6], R.drawable.instrument_ensemble));

        // Fill Brass
        ArrayList<Track> brassTracks = new ArrayList<>();
        brassTracks.add(new Track(programNames[56], 56, 50));
        brassTracks.add(new Track(programNames[57], 57, 50));
        brassTracks.add(new Track(programNames[58], 58, 50));
        brassTracks.add(new Track(programNames[59], 59, 50));
        brassTracks.add(new Track(programNames[60], 60, 50));
        brassTracks.add(new Track(programNames[61], 61, 50));
        brassTracks.add(new Track(programNames[62], 62, 50));
        brassTracks.add(new Track(programNames[63], 63, 50));
        instruments.add(new Section(brassTracks,categoryTitles[7], R.drawable.instrument_brass));

        // Fill reed
        ArrayList<Track> reedTracks = new ArrayList<>();
        reedTracks.add(new Track(programNames[64], 64, 50));
        reedTracks.add(new Track(programNames[65], 65, 50));
        reedTracks.add(new Track(programNames[66], 66, 50));
        reedTracks.add(new Track(programNames[67], 67, 50));
        reedTracks.add(new Track(programNames[68], 68, 50));
        reedTracks.add(new Track(programNames[69], 69, 50));
        reedTracks.add(new Track(programNames[70], 70, 50));
        reedTracks.add(new Track(programNames[71], 71, 50));
        instruments.add(new Section(reedTracks,categoryTitles[8], R.drawable.instrument_reed));

        // Fill bagpipes
        ArrayList<Track> bagpipesTracks = new ArrayList<>();
        bagpipesTracks.add(new Track(programNames[72], 72, 50));
        bagpipesTracks.add(new Track(programNames[73], 73, 50));
        bagpipesTracks.add(new Track(programNames[74], 74, 50));
        bagpipesTracks.add(new Track(programNames[75], 75, 50));
        bagpipesTracks.add(new Track(programNames[76], 76, 50));
        bagpipesTracks.add(new Track(programNames[77], 77, 50));
        bagpipesTracks.add(new Track(programNames[78], 78, 50));
        bagpipesTracks.add(new Track(programNames[79], 79, 50));
        instruments.add(new Section(bagpipesTracks,categoryTitles[9], R.drawable.instrument_bagpipes));

        // Fill ethnic
        ArrayList<Track> ethnicTracks = new ArrayList<>();
        // The ethnic section jumps to indices 104 to 111, so program numbers 80 to 103 belong to
        // no section. Index 111 is the reason programNames needs 112 entries.
        ethnicTracks.add(new Track(programNames[104], 104, 50));
        ethnicTracks.add(new Track(programNames[105], 105, 50));
        ethnicTracks.add(new Track(programNames[106], 106, 50));
        ethnicTracks.add(new Track(programNames[107], 107, 50));
        ethnicTracks.add(new Track(programNames[108], 108, 50));
        ethnicTracks.add(new Track(programNames[109], 109, 50));
        ethnicTracks.add(new Track(programNames[110], 110, 50));
        ethnicTracks.add(new Track(programNames[111], 111, 50));
        // categoryTitles[10] is the highest title index read, which is why eleven titles are
        // needed.
        instruments.add(new Section(ethnicTracks,categoryTitles[10], R.drawable.instrument_ethnic));


    }

    /**
     * Rebuilds programNumbers as 0 to 111 in order, 112 entries. This includes 80 to 103, which
     * loadInstruments leaves out of every section.
     */
    public static void fillProgramNumbers(){
        programNumbers = new ArrayList<>();
        for (int i = 0; i < 112; i++) {
            programNumbers.add(i);
        }
    }

    /**
     * Codes are appended in folder order (very easy, easy, normal, hard) and, within each folder,
     * in the order list returns them. A code that appears in more than one folder is added once
     * for each occurrence.
     */
    public static void loadSongCodes(Context context){
        try {
            // The new list is assigned before any asset call, so a failure leaves songCodes empty
            // rather than null.
            songCodes = new ArrayList<>();

            // All four folders are listed before anything is added, so an IOException from any one
            // of them leaves the list empty.
            String[] veryEasyNames = context.getAssets().list(veryEasyDir);
            String[] easyNames = context.getAssets().list(easyDir);
            String[] normalNames = context.getAssets().list(normalDir);
            String[] hardNames = context.getAssets().list(hardDir);

            for(String name:veryEasyNames){
                // Takes the first four characters, which for a name matching fileNamePattern are
                // its four leading digits. A name shorter than four characters throws
                // StringIndexOutOfBoundsException, which the catch below does not handle.
                songCodes.add(name.substring(0,4));
            }

            for(String name:easyNames){
                songCodes.add(name.substring(0,4));
            }

            for(String name:normalNames){
                songCodes.add(name.substring(0,4));
            }

            for(String name:hardNames){
                songCodes.add(name.substring(0,4));
            }

        } catch (IOException e) {
            // The error is only printed, so a caller cannot tell a failed load from folders that
            // hold no files.
            e.printStackTrace();
        }
    }
}
