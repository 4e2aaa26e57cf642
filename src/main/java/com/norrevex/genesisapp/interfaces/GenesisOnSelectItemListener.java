package com.norrevex.genesisapp.interfaces;

import com.norrevex.fmskit.models.PreviewForm;
import com.norrevex.genesisapp.models.IMediaObject;

/**
 * Told when the user taps an item of a list: a media item (sermon), or a form to open or share.
 */
public interface GenesisOnSelectItemListener {
    void onSelectMediaItem(IMediaObject item);

    void onSelectItemPressed(PreviewForm formObject);

    void onShareItemPressed(PreviewForm formObject);
}
