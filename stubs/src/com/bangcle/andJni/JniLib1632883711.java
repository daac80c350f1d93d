// Stand-in for the packer's native bridge com.bangcle.andJni.JniLib1632883711 (a packer artifact,
// not a library): the packed method bodies lived in native code and are not available, so every
// call does nothing and returns its type's default value.
package com.bangcle.andJni;

public class JniLib1632883711 {

    public static void cV(Object... args) {
    }

    public static Object cL(Object... args) {
        return null;
    }

    public static boolean cZ(Object... args) {
        return false;
    }

    public static int cI(Object... args) {
        return 0;
    }

    public static long cJ(Object... args) {
        return 0L;
    }

    public static float cF(Object... args) {
        return 0f;
    }
}
