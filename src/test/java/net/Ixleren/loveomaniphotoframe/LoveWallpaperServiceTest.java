/*
 * Checks the wallpaper engine by driving it as a host would. Each test launches MainActivity so
 * that the static bitmaps exist, then creates the engine through Robolectric. It then either draws
 * frames onto a canvas over a screen-sized bitmap or sends it touches. Particles are found by
 * colour: any pixel that matches the centre colour of a selected particle image counts. The tests
 * therefore rely on those colours never appearing in the flag or the frame.
 */
package net.Ixleren.loveomaniphotoframe;

import static net.Ixleren.loveomaniphotoframe.MainActivityTest.centre;
import static net.Ixleren.loveomaniphotoframe.MainActivityTest.colour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveWallpaperServiceTest {

    private LoveWallpaperService.MyWallpaperEngine engine;
    private Bitmap screen;
    private final List<Integer> particleColours = new ArrayList<>();

    @Before
    public void startAppAndWallpaper() throws Exception {
        // Must come first, because the engine reads MainActivity's static bitmaps, and these stay
        // null until the activity's onCreate runs.
        MainActivityTest.startApp();
        engine = (LoveWallpaperService.MyWallpaperEngine) Robolectric.setupService(LoveWallpaperService.class).onCreateEngine();
        // The engine's onCreate is called by hand with its own holder, as a wallpaper host would
        // do before any drawing.
        engine.onCreate(engine.getSurfaceHolder());
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        // One reference colour for each particle image, taken from that image's centre pixel.
        for (int particle : MainActivity.selectedparticle) {
            particleColours.add(colour(particle));
        }
    }

    private void frame() {
        // Every frame uses a new canvas over the same bitmap, so each frame paints over the
        // previous one's pixels.
        engine.drawFrame(new Canvas(screen));
    }

    private void touch(int x, int y) {
        // The arguments are down time 0, event time 0, action, x, y and meta state 0. Only a
        // single DOWN event is sent, with no UP.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** The highest row that shows a particle colour, or -1. */
    private int topOfParticles() {
        // The scan goes row by row from the top, so the first match is the topmost particle row.
        // In the worst case it reads every pixel.
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                if (particleColours.contains(screen.getPixel(x, y))) {
                    return y;
                }
            }
        }
        return -1;
    }

    @Test
    public void aFrameDrawsTheFlagInsideTheFrame() {
        frame();

        // Comparing centres shows that the flag is drawn centred on the screen.
        assertEquals(centre(MainActivity.finalflagimage), centre(screen));
        assertEquals(MainActivity.finalframeimage.getPixel(0, 0), screen.getPixel(1, 1));
    }

    @Test
    public void aTouchDropsAParticleThatFallsEachFrame() {
        touch(160, 100);
        frame();
        // On the very first frame, the touched point itself shows a particle.
        assertTrue(particleColours.contains(screen.getPixel(160, 100)));
        int top = topOfParticles();

        frame();
        // The fall is measured from the top row between two frames. If the top was row 100, the
        // next frame must put it at row 140 to 199.
        int fallen = topOfParticles() - top;
        assertTrue("fell " + fallen, fallen >= 40 && fallen <= 99);
    }

    @Test
    public void theRedrawLoopRunsOnlyWhileVisible() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(10)); // lets the launched screen's own delayed tasks run first

        engine.onVisibilityChanged(true);
        looper.idle();
        // Becoming visible leaves exactly one redraw queued, 100 ms after the current time.
        assertEquals(SystemClock.uptimeMillis() + 100, looper.getNextScheduledTaskTime().toMillis());

        engine.onVisibilityChanged(false);
        // Duration.ZERO means nothing is queued, so hiding the wallpaper removed the pending
        // redraw.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        engine.onVisibilityChanged(true);
        // Runs the first frame so that a redraw is pending again before the surface goes away.
        looper.idle();
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void theEngineKeepsAtMost21Particles() throws Exception {
        // Sends 25 touches along the diagonal, (0,0) to (240,240), and the engine is expected to
        // keep only 21 of them.
        for (int i = 0; i < 25; i++) {
            touch(10 * i, 10 * i);
        }

        // Uses reflection because the list is private. Renaming the field breaks this test at run
        // time, not at compile time.
        Field particles = engine.getClass().getDeclaredField("mybubbles");
        particles.setAccessible(true);
        assertEquals(21, ((List<?>) particles.get(engine)).size());
    }
}
