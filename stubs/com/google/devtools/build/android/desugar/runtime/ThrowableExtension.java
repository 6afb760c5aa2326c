// Stand-in for the desugar runtime's ThrowableExtension (not served by any registry): prints the
// stack trace with the plain JDK call.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
