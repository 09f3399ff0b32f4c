package com.telsadex.vampirediamond2;

/**
 * Implemented by the Android application class; Facebook sign-in is not part of the desktop build.
 */
public interface Doodle {
    void loginFacebook();
}
