/*
 * Checks the launcher screen and provides the helpers the other test classes reuse. colour and
 * centre reduce an image to its centre pixel, and startApp launches MainActivity and polls until
 * every grid cell shows its background. Cells are filled asynchronously, so startApp alternates
 * sleeping with draining the main looper. The colour checks assume the three backgrounds have
 * distinct centre colours.
 */
package net.Ixleren.loveomaniphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Must match the order of MainActivity's backgrounds, because loaded compares cell i with
     * entry i.
     */
    static final int[] BACKGROUNDS = {R.drawable.background1, R.drawable.background2, R.drawable.background3};

    /** The centre colour of a drawable resource. */
    static int colour(int drawableId) {
        // Decodes the resource again on every call, so loaded does one decode per cell on each
        // poll.
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId);
        return centre(bitmap);
    }

    static int centre(Bitmap bitmap) {
        // Uses integer division. A 320 by 480 bitmap samples pixel (160, 240); for even sizes this
        // is just right of and below the exact centre.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Starts MainActivity as the launcher does and waits until ImageLoader has filled every cell. */
    static MainActivity startApp() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        // Makes at most 100 tries of 50 ms, about five seconds, and then returns regardless. The
        // callers' own assertions catch a grid that never loaded. The sleep gives the loader time,
        // and idling runs whatever it posted back to the main thread.
        for (int tries = 0; tries < 100 && !loaded(grid); tries++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static boolean loaded(GridView grid) {
        // Only the cells currently laid out as children are checked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable drawable = ((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable();
            // A cell counts as loaded only when its drawable is a bitmap whose centre matches the
            // expected background. A placeholder or any other drawable type fails the check.
            if (!(drawable instanceof BitmapDrawable) || centre(((BitmapDrawable) drawable).getBitmap()) != colour(BACKGROUNDS[i])) {
                return false;
            }
        }
        // An empty grid would pass the loop with nothing checked, so at least one child is
        // required.
        return grid.getChildCount() > 0;
    }

    @Test
    public void launchShowsEachBackgroundThroughImageLoader() throws Exception {
        GridView grid = startApp().findViewById(R.id.grid);

        // All three backgrounds must be laid out at once, not only the first few.
        assertEquals(BACKGROUNDS.length, grid.getChildCount());
        assertTrue(loaded(grid));
    }

    @Test
    public void tappingACellMakesItTheFlagAndOpensTheWallpaperPreview() throws Exception {
        MainActivity activity = startApp();
        GridView grid = activity.findViewById(R.id.grid);

        // Passes the adapter's own item id, as a real tap does, because the handler indexes
        // backgrounds by that id.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));

        // Cell 1 must select background2.
        assertEquals(colour(R.drawable.background2), centre(MainActivity.finalflagimage));
        // Robolectric records the started intent instead of launching it, so the test can inspect
        // what would have opened.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        ComponentName wallpaper = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LoveWallpaperService.class.getName(), wallpaper.getClassName());
    }

    @Test
    public void aRecycledCellKeepsItsViewHolder() throws Exception {
        GridView grid = startApp().findViewById(R.id.grid);
        AdapterforBackground adapter = (AdapterforBackground) grid.getAdapter();

        // A null convertView forces a new cell with a new holder attached as its tag.
        View cell = adapter.getView(0, null, grid);
        Object holder = cell.getTag();

        // Handing the cell back for another position must return the same view, with the same
        // holder still attached.
        assertSame(cell, adapter.getView(2, cell, grid));
        assertSame(holder, cell.getTag());
    }
}
