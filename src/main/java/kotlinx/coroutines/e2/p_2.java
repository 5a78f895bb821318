package kotlinx.coroutines.e2;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class p_2 {
    public static final int a() {
        return SystemPropsKt.getAVAILABLE_PROCESSORS();
    }

    public static final int b(String propertyName, int i, int i2, int i3) {
        return SystemPropsKt.systemProp(propertyName, i, i2, i3);
    }

    public static final long c(String propertyName, long j, long j2, long j3) {
        return SystemPropsKt.systemProp(propertyName, j, j2, j3);
    }

    public static final String d(String propertyName) {
        return SystemPropsKt.systemProp(propertyName);
    }

    public static final boolean e(String propertyName, boolean z) {
        return SystemPropsKt.systemProp(propertyName, z);
    }

    public static int f(String propertyName, int i, int i2, int i3, int i4, Object obj) {
        // the $default bridge is synthetic: apply Kotlin's defaults (min 1, max MAX_VALUE) here
        return SystemPropsKt.systemProp(propertyName, i, (i4 & 4) != 0 ? 1 : i2, (i4 & 8) != 0 ? Integer.MAX_VALUE : i3);
    }

    public static long g(String propertyName, long j, long j2, long j3, int i, Object obj) {
        return SystemPropsKt.systemProp(propertyName, j, (i & 4) != 0 ? 1L : j2, (i & 8) != 0 ? Long.MAX_VALUE : j3);
    }
}
