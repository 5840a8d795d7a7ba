// Stand-in for the ML Kit commons plugin's model manager, as far as its task callbacks.
package com.google_mlkit_commons;

import unnamed.Mapper;

public class GenericModelManager {
    /** Told why the check for a downloaded model failed. */
    public interface CheckModelIsDownloadedCallback {
        void onError(Exception e);
    }

    /** A successful check hands its value to the mapping step. */
    public static Object onModelChecked(Mapper mapper, Object value) {
        return mapper.invoke(value);
    }

    /** A failed check is reported to the waiting callback. */
    public static void onCheckFailed(CheckModelIsDownloadedCallback callback, Exception e) {
        callback.onError(e);
    }
}
