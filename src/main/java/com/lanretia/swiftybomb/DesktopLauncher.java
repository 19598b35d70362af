package com.lanretia.swiftybomb;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game on the desktop in a portrait window, with DesktopInterface as its platform.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("Swifty Bomb");
        cfg.setWindowedMode(450, 800);
        new Lwjgl3Application(new dodgemain(new DesktopInterface()), cfg);
    }
}
