package com.telsadex.vampirediamond2;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Jewels";
        config.width = 480;
        config.height = 800;
        // The map backgrounds are 480x375, which GL 1.x refuses as textures.
        config.useGL20 = true;
        new LwjglApplication(new Jewels(), config);
    }
}
