// Stand-in for desugar's runtime ThrowableExtension (an artefact of the Android build).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
