package com.quabelio.agescanner.model;

import java.util.List;

/**
 * Numbered, titled group of tracks; getTracks returns the very list passed in, not a copy.
 */
public class Section
{
    private List<Track> tracks;
    private String      title;
    private int         number;

    public Section(List<Track> tracks, String title, int number)
    {
        this.tracks = tracks;
        this.title = title;
        this.number = number;
    }

    public int getNumber ()
    {
        return number;
    }

    public List<Track> getTracks ()
    {
        return tracks;
    }

    public String getTitle ()
    {
        return title;
    }
}
