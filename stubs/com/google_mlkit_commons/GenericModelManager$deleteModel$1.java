// Stand-in for the ML Kit commons plugin's delete-model success step.
package com.google_mlkit_commons;

import unnamed.ModelResult;

public final class GenericModelManager$deleteModel$1 {
    private GenericModelManager$deleteModel$1() {}

    public static void onDeleted(ModelResult result, Object value) {
        result.success(null);
    }
}
