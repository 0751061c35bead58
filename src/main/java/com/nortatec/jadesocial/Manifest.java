/*
 * Declares an empty nested permission class and nothing else.
 */
package com.nortatec.jadesocial;

public final class Manifest {
    public static final class permission {
    }
}
