/*
 * A bare holder with one public field and no behaviour.
 */
package net.Ixleren.loveomaniphotoframe;

import android.widget.ImageView;

/**
 * The views of one grid cell, kept as the cell's tag so a recycled cell skips the look-up.
 */
public class ViewHolder {
    public ImageView imageView;
}
