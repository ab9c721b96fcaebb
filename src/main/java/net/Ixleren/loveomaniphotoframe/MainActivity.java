/*
 * Shows the three backgrounds in a grid and passes the chosen one to the live wallpaper through
 * static bitmaps. onCreate decodes a default flag and the frame, and each tap decodes a new flag
 * and then asks the system to open the preview for LoveWallpaperService. Because the bitmaps are
 * statics, the wallpaper sees whatever this screen decoded last in the same process. Until
 * onCreate has run once, all of them are null.
 */
package net.Ixleren.loveomaniphotoframe;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Launcher screen: a grid of backgrounds; the tapped one becomes the flag that the wallpaper
 * draws behind the frame, and the live-wallpaper preview opens.
 */
public class MainActivity extends Activity {

    /** Read by LoveWallpaperService: the six particle images, the flag and the frame drawn over it. */
    public static int[] selectedparticle = {R.drawable.particle1, R.drawable.particle2, R.drawable.particle3,
            R.drawable.particle4, R.drawable.particle5, R.drawable.particle6};
    /**
     * Replaced on every tap, so it holds only the most recent choice.
     */
    public static Bitmap finalflagimage;
    public static Bitmap finalframeimage;

    /**
     * The order here is the order of the grid. The click handler indexes into this array by item
     * id, so any reordering changes which image a cell sets.
     */
    private final Integer[] backgrounds = {R.drawable.background1, R.drawable.background2, R.drawable.background3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Gives the wallpaper a flag, the first background, even if the user never taps a cell.
        finalflagimage = BitmapFactory.decodeResource(getResources(), backgrounds[0]);
        finalframeimage = BitmapFactory.decodeResource(getResources(), R.drawable.frame);

        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new AdapterforBackground(this, backgrounds));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is used directly as an index, so it must be 0 to 2; any
                // other id throws ArrayIndexOutOfBoundsException. The flag is replaced before the
                // preview is started.
                finalflagimage = BitmapFactory.decodeResource(getResources(), backgrounds[(int) id]);
                // Names the wallpaper component in the intent, so the system preview opens on this
                // app's wallpaper rather than on a list of wallpapers.
                startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(MainActivity.this, LoveWallpaperService.class)));
            }

        });
    }
}
