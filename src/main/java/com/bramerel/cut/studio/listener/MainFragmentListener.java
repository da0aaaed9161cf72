/*
 * MainFragment passes picked or captured image uris with an output uri, and forwards its privacy
 * and creations buttons.
 */
package com.bramerel.cut.studio.listener;

import android.net.Uri;

public interface MainFragmentListener {
    void onSelectPhotoListener(Uri inputUri, Uri outputUri);

    void onTakePhoto(Uri inputUri, Uri outputUri);

    void onPrivacyPolicyClickListener();

    void onCreationClick();
}
