/*
 * Maps each of 88 consecutive indexes to a note number between 21 and 108 through a fixed table
 * that is filled once, when the class loads. toMidiNote reads the table, and the static block also
 * builds a reverse map from note number back to index.
 */
package com.quabelio.agescanner.model.sound;

import java.util.HashMap;

public class NoteTable
{
    /**
     * Indexes 0 to 51 hold 52 ascending values from 21 to 108, and indexes 52 to 87 hold the other
     * 36 values in that range, also ascending, so each number from 21 to 108 appears exactly once.
     */
    private static HashMap<Integer, Integer> indexToMidi;
    private static HashMap<Integer, Integer> midiToIndex;

    static
    {
        indexToMidi = new HashMap<>();
        indexToMidi.put(0,  21);
        indexToMidi.put(1,  23);
        indexToMidi.put(2,  24);
        indexToMidi.put(3,  26);
        indexToMidi.put(4,  28);
        indexToMidi.put(5,  29);
        indexToMidi.put(6,  31);
        indexToMidi.put(7,  33);
        indexToMidi.put(8,  35);
        indexToMidi.put(9,  36);
        indexToMidi.put(10, 38);
        indexToMidi.put(11, 40);
        indexToMidi.put(12, 41);
        indexToMidi.put(13, 43);
        indexToMidi.put(14, 45);
        indexToMidi.put(15, 47);
        indexToMidi.put(16, 48);
        indexToMidi.put(17, 50);
        indexToMidi.put(18, 52);
        indexToMidi.put(19, 53);
        indexToMidi.put(20, 55);
        indexToMidi.put(21, 57);
        indexToMidi.put(22, 59);
        indexToMidi.put(23, 60);
        indexToMidi.put(24, 62);
        indexToMidi.put(25, 64);
        indexToMidi.put(26, 65);
        indexToMidi.put(27, 67);
        indexToMidi.put(28, 69);
        indexToMidi.put(29, 71);
        indexToMidi.put(30, 72);
        indexToMidi.put(31, 74);
        indexToMidi.put(32, 76);
        indexToMidi.put(33, 77);
        indexToMidi.put(34, 79);
        indexToMidi.put(35, 81);
        indexToMidi.put(36, 83);
        indexToMidi.put(37, 84);
        indexToMidi.put(38, 86);
        indexToMidi.put(39, 88);
        indexToMidi.put(40, 89);
        indexToMidi.put(41, 91);
        indexToMidi.put(42, 93);
        indexToMidi.put(43, 95);
        indexToMidi.put(44, 96);
        indexToMidi.put(45, 98);
        indexToMidi.put(46, 100);
        indexToMidi.put(47, 101);
        indexToMidi.put(48, 103);
        indexToMidi.put(49, 105);
        indexToMidi.put(50, 107);
        indexToMidi.put(51, 108);
        indexToMidi.put(52, 22);
        indexToMidi.put(53, 25);
        indexToMidi.put(54, 27);
        indexToMidi.put(55, 30);
        indexToMidi.put(56, 32);
        indexToMidi.put(57, 34);
        indexToMidi.put(58, 37);
        indexToMidi.put(59, 39);
        indexToMidi.put(60, 42);
        indexToMidi.put(61, 44);
        indexToMidi.put(62, 46);
        indexToMidi.put(63, 49);
        indexToMidi.put(64, 51);
        indexToMidi.put(65, 54);
        indexToMidi.put(66, 56);
        indexToMidi.put(67, 58);
        indexToMidi.put(68, 61);
        indexToMidi.put(69, 63);
        indexToMidi.put(70, 66);
        indexToMidi.put(71, 68);
        indexToMidi.put(72, 70);
        indexToMidi.put(73, 73);
        indexToMidi.put(74, 75);
        indexToMidi.put(75, 78);
        indexToMidi.put(76, 80);
        indexToMidi.put(77, 82);
        indexToMidi.put(78, 85);
        indexToMidi.put(79, 87);
        indexToMidi.put(80, 90);
        indexToMidi.put(81, 92);
        indexToMidi.put(82, 94);
        indexToMidi.put(83, 97);
        indexToMidi.put(84, 99);
        indexToMidi.put(85, 102);
        indexToMidi.put(86, 104);
        indexToMidi.put(87, 106);

        // Each value appears once, so inverting the table loses nothing and midiToIndex ends with
        // 88 entries; for example, 22 maps back to 52.
        midiToIndex = new HashMap<>();
        for (int i =0; i<88; i++)
        {
            midiToIndex.put(indexToMidi.get(i), i);
        }
    }

    /**
     * The looked-up value is unboxed, so an index outside 0 to 87 finds no entry and throws
     * NullPointerException; for example, 0 gives 21 and 87 gives 106.
     */
    public static int toMidiNote (int i)
    {
        return indexToMidi.get(i);
    }
}
