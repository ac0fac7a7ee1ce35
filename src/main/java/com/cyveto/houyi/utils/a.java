package com.cyveto.houyi.utils;

// Class and method names are bound by the native library "houyi".
public class a {

    private static class Holder {
        /**
         * The holder idiom loads the library once, on the first a() call, without locking.
         */
        private static final a INSTANCE = new a();
    }

    private a() {
        // A load failure surfaces from the first a() call; later calls fail with
        // NoClassDefFoundError.
        System.loadLibrary("houyi");
    }

    public static final a a() {
        return Holder.INSTANCE;
    }

    public native String a(Object context, Object params, String content);

}
