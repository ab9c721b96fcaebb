/*
 * Runs the whole app once without a device and saves two images for inspection. The first is the
 * launcher screen after every cell has loaded. The second is a single wallpaper frame after one
 * cell tap and the given touches. The order matters: the tap sets MainActivity's static flag
 * before the engine is created, and the touches go in before drawFrame so their particles show in
 * that one frame.
 */
package net.Ixleren.loveomaniphotoframe;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start, not a test (see README): Robolectric stands in for the device, and this class does
 * the launcher's and the wallpaper host's part and no more. It starts MainActivity, taps grid cell
 * -Dcell, gives the wallpaper engine the touches -Dtouches ("x,y;x,y") and a canvas over a bitmap
 * as its surface for one frame, and saves the screen and the frame as PNG files under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.startApp();
        View screen = activity.getWindow().getDecorView();
        // Taken before the tap, so the image shows the grid rather than the preview.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));

        // Integer.getInteger reads the system property as an int and falls back to 1. The value
        // must be a laid-out cell index, 0 to 2.
        int cell = Integer.getInteger("cell", 1);
        GridView grid = activity.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(cell), cell, grid.getItemIdAtPosition(cell));

        LoveWallpaperService.MyWallpaperEngine engine =
                (LoveWallpaperService.MyWallpaperEngine) Robolectric.setupService(LoveWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // Pairs are split on ';' and then on ','; spaces around the numbers are trimmed. A pair
        // without a comma throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException. The default sends two touches.
        for (String point : System.getProperty("touches", "80,120;240,300").split(";")) {
            String[] xy = point.split(",");
            engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()), 0));
        }
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        // Sized to the display, matching the screen bitmap the engine tests draw into.
        Bitmap frame = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(frame));

        // The paths are relative to the working directory. If target/ does not exist,
        // FileOutputStream throws FileNotFoundException and nothing is saved.
        save(shot, "target/screen.png");
        save(frame, "target/wallpaper.png");
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
