package com.quabelio.agescanner.model;

import java.util.List;

/**
 * Titled group of tracks with an image resource; getTracks returns the very list passed in, not a copy.
 */
public class Section
{
    private List<Track> tracks;
    private String      title;
    private int         imageRes;

    public Section(List<Track> tracks, String title, int imageRes)
    {
        this.tracks = tracks;
        this.title = title;
        this.imageRes = imageRes;
    }

    public int getImageRes ()
    {
        return imageRes;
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
