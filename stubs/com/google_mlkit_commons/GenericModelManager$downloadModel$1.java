// Stand-in for the ML Kit commons plugin's download-model success step.
package com.google_mlkit_commons;

import unnamed.ModelResult;

public final class GenericModelManager$downloadModel$1 {
    private GenericModelManager$downloadModel$1() {}

    public static void onDownloaded(ModelResult result, Object value) {
        result.success(null);
    }
}
