/*
 * Holds string constants for three custom permission names and one permission group, nested in the
 * same way as Android's Manifest.permission classes.
 */
package com.calnevo.android.compat;

/**
 * Callers use the values through the nested classes, for example Manifest.permission.READ.
 */
public final class Manifest {
    public static final class permission {
        public static final String READ = "com.calnevo.android.su.provider.READ";
        public static final String WRITE = "com.calnevo.android.su.provider.WRITE";
        public static final String RESPOND = "com.calnevo.android.su.RESPOND";
    }

    public static final class permission_group {
        public static final String SUPERUSER = "com.calnevo.android.su.permission-group.SUPERUSER";
    }
}
