/*
 * Plain holder for a track's label and its index, both public and mutable.
 */
package com.quabelio.agescanner.model;

public class Track
{
    public int    index;
    public String label;

    public Track (String label, int index, int color)
    {
        this.label = label;
        this.index = index;
    }
}
