package edu.torrilio.mobil.tetra.core.model;

/**
 * The song now playing on the radio stream, split by RadioService from the stream's StreamTitle.
 */
public class RadioSong {
    /**
     * Both stay null until set, so readers must allow for a part that was never filled.
     */
    private String songName;
    private String artistName;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
