/*
 * Stand-in for a renamed library internal that no served package has: the object the auth
 * module's unused provider mode 2 builds, tagged with the kind it is built with.
 */
package com.bumptech.glide.manager;

public final class k {
    public static final Object N = new Object();

    public final int kind;

    public k(int kind) {
        this.kind = kind;
    }
}
