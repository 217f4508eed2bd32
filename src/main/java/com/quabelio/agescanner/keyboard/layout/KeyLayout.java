package com.quabelio.agescanner.keyboard.layout;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps white-key columns to NoteTable indices. Column 0 is A0 and the columns run A, H, C, D, E, F,
 * G upwards; NoteTable holds the naturals first (0-51), then the sharps (52-87), both rising.
 */
public class KeyLayout {

    /**
     * Column n plays natural n, e.g. 52 columns give 0 to 0 ... 51 to 51.
     */
    public static Map<Integer, Integer> createKeyMap(int columns) {
        Map<Integer, Integer> keyMap = new HashMap<>();
        for (int column = 0; column < columns; column++) {
            keyMap.put(column, column);
        }
        return keyMap;
    }

    /**
     * Maps each column whose natural has a sharp (A, C, D, F and G, not H or E) to the index of the
     * black key just right of it. The sharps follow the naturals, so with 52 columns column 0 (A0)
     * gives 52, column 2 (C1) gives 53, and column 49 (A7) gives the 36th sharp, 87. The given map
     * is filled, or a new one when it is null.
     */
    public static Map<Integer, Integer> createNoteMap(int sharps, int columns, Map<Integer, Integer> noteMap) {
        if (noteMap == null) {
            noteMap = new HashMap<>();
        }
        int note = columns;
        for (int column = 0; column < columns && note < columns + sharps; column++) {
            int step = column % 7;
            if (step != 1 && step != 4) {
                noteMap.put(column, note++);
            }
        }
        return noteMap;
    }
}
