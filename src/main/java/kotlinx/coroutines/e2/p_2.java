package kotlinx.coroutines.e2;

public final class p_2 {
    public static final int a() {
        return q.a();
    }

    public static final int b(String propertyName, int i, int i2, int i3) {
        return r.a(propertyName, i, i2, i3);
    }

    public static final long c(String propertyName, long j, long j2, long j3) {
        return r.b(propertyName, j, j2, j3);
    }

    public static final String d(String propertyName) {
        return q.b(propertyName);
    }

    public static final boolean e(String propertyName, boolean z) {
        return r.c(propertyName, z);
    }

    public static int f(String propertyName, int i, int i2, int i3, int i4, Object obj) {
        return r.d(propertyName, i, i2, i3, i4, obj);
    }

    public static long g(String propertyName, long j, long j2, long j3, int i, Object obj) {
        return r.e(propertyName, j, j2, j3, i, obj);
    }
}
