/*
 * Single callback, exit, taking no arguments and returning nothing.
 */
package com.milevik.num.compassmap.callback;

public interface FinishApp {
    void exit();

}
