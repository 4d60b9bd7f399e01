package com.calnevo.android.su;

/**
 * Permission and permission group names declared by the Superuser manifest.
 */
public final class Manifest {

    /**
     * Permissions exported by SU.
     */
    public static final class permission {
	/**
	 * Permission to respond to actions from applications.
	 */
	public static final String RESPOND = "com.calnevo.android.su.RESPOND";

	/**
	 * Permission to read from the SU provider
	 */
	public static final String READ = "com.calnevo.android.su.provider.READ";

	/**
	 * Permission to write to the SU provider
	 */
	public static final String WRITE = "com.calnevo.android.su.provider.WRITE";
    }

    /**
     * Permission groups exported by SU.
     */
    public static final class permission_group {
	/**
	 * Permission group for the SU application
	 */
	public static final String SUPERUSER = "com.calnevo.android.su.permission-group.SUPERUSER";
    }
}
