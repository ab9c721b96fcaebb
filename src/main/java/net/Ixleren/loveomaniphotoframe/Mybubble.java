/*
 * Holds one particle's state as public int fields with no behaviour, so every coordinate stays a
 * whole pixel.
 */
package net.Ixleren.loveomaniphotoframe;

/**
 * One particle of the wallpaper: its centre, which of the selected images it shows, its radius
 * and how far it drifts each frame.
 */
public class Mybubble {
    public int x, y;
    public int imageIndex;
    public int radius;
    public int offsetX, offsetY;
}
