/*
 * Receives song metadata and play/pause state pushed by a MetaDataObservable.
 */
package edu.torrilio.mobil.tetra.listener;

import edu.torrilio.mobil.tetra.core.model.RadioSong;

public interface MetadataObserver {
    void updateMetadata(RadioSong radioSong);
    void updatePlayPause(boolean status);
}
