/*
 * Contract for reading and toggling a boolean in-progress flag.
 */
package com.mibevan.dolboming.interfaces;

public interface NannyProgressable {
    boolean isProgressing();

    void setProgressable(boolean b);
}
