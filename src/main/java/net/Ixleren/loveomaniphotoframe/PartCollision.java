/*
 * A bare pair of int indices; nothing enforces their order.
 */
package net.Ixleren.loveomaniphotoframe;

/**
 * One overlapping pair of particles, by their positions in the engine's particle list.
 */
public class PartCollision {
    public int key1, key2;
}
