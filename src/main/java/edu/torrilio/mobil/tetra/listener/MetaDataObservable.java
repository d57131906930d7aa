/*
 * Subject side of the metadata observer pattern: it keeps MetadataObserver registrations and
 * pushes song metadata and play/pause changes to them; RadioService implements it.
 */
package edu.torrilio.mobil.tetra.listener;

import edu.torrilio.mobil.tetra.core.model.RadioSong;

public interface MetaDataObservable {
    void registerMetadataObserver(MetadataObserver observer);
    void removeMetadataObserver(MetadataObserver observer);
    void notifyMetadataObservers(RadioSong radioSong);
    void notifyPlayPauseChanged(boolean isPlaying);
}
