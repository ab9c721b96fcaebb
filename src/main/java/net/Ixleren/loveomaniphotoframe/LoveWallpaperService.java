package net.Ixleren.loveomaniphotoframe;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Live wallpaper that draws the flag and frame images full screen and drops particles wherever the
 * user touches.
 */
public class LoveWallpaperService extends WallpaperService {
    static final String TAG = "NYAN";
    static final Handler mNyanHandler = new Handler();
    int circle1X, circle1Y;
    int circle2X, circle2Y;
    int circle3X, circle3Y;
    int layer1X, layer1Y;
    int layer2X, layer2Y;
    int layer3X, layer3Y;
    int layer4X, layer4Y;
    int layer5X, layer5Y;
    int rainbowX, rainbowY;
    int phase = 0;
    int frameCounter = 0;
    public int alpha = 80;
    boolean mycolor = true;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }

    class MyWallpaperEngine extends Engine {

        private final Handler handler = new Handler();
        private ArrayList<Mybubble> mybubbles = new ArrayList<Mybubble>();
        private int bubblesLimit = 20;
        int speed = 7;
        private ArrayList<PartCollision> partCollision = new ArrayList<PartCollision>();
        private final Runnable drawRunner = new Runnable() {

            public void run() {
                draw();

            }

        };
        private boolean visible = true;
        private boolean once = false;
        Mybubble oneMybubble;
        private Bitmap bubbleImageArray[] = new Bitmap[6];

        public Bitmap part1, part2, part3, part4;
        public Bitmap frame;
        private Bitmap bubbleImage;


        int lastRemovedIndex;
        /**
         * Taken once from the system display metrics, not from the wallpaper surface.
         */
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        /**
         * Scales the six selected particle images to squares of side height / 50 + 50. For
         * example, height 1920 gives 38 + 50 = 88 px, so radius 44.
         */
        MyWallpaperEngine() {

            super();

            //create bubble image from our bubble resources

            bubbleImageArray[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[0]), height / 50 + 50, height / 50 + 50, false);

            bubbleImageArray[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[1]), height / 50 + 50, height / 50 + 50, false);

            bubbleImageArray[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[2]), height / 50 + 50, height / 50 + 50, false);

            bubbleImageArray[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[3]), height / 50 + 50, height / 50 + 50, false);

            bubbleImageArray[4] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[4]), height / 50 + 50, height / 50 + 50, false);

            bubbleImageArray[5] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[5]), height / 50 + 50, height / 50 + 50, false);

            bubbleImage = BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), R.mipmap.star4);

            partCollision.clear();

        }


        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The redraw loop runs only while visible; hiding cancels the pending frame.
            this.visible = visible;
            if (visible) {
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            //draw
            draw();

        }


        /**
         * Locks the canvas, draws one frame and schedules the next one 100 ms later, about 10
         * frames per second.
         */
        void draw() {

            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawFrame(canvas);
                }

            } finally {
                // Unlock only a canvas that was actually obtained; lockCanvas may return null.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }

            // Touches and offset changes also call draw(), so drop any pending frame first to keep
            // a single one queued.
            handler.removeCallbacks(drawRunner);

            if (visible) {
                handler.postDelayed(drawRunner, 100);
            }

        }


        @Override
        public void onTouchEvent(MotionEvent event) {

            createBubble((int) event.getX(), (int) event.getY());
            super.onTouchEvent(event);
        }

        public void createBubble(int x, int y) {
            // Locks the engine instance, the same monitor as the synchronized drawFrame, so the
            // list is not changed mid-draw.
            synchronized (this) {


                oneMybubble = new Mybubble();

                oneMybubble.x = x;
                oneMybubble.y = y;

                // Math.random() is below 1, so the index is always 0 to 5.
                oneMybubble.imageIndex = (int) (Math.random() * 6);

                Log.v(TAG, "image: " + oneMybubble.imageIndex);

                oneMybubble.radius = bubbleImageArray[oneMybubble.imageIndex].getWidth() / 2;

                // Horizontal drift is 0 to 29 px with a random sign; vertical is 0 to speed - 1
                // with a random sign.
                oneMybubble.offsetX = (int) (Math.random() * 30);
                if (Math.random() > 0.5)
                    oneMybubble.offsetX *= -1;
                oneMybubble.offsetY = (int) (Math.random() * speed);

                if (Math.random() > 0.5)
                    oneMybubble.offsetY *= -1;

                // Removes one entry once the list holds more than 20, so it never exceeds 21 after
                // the add.
                if (mybubbles.size() > bubblesLimit) {

                    try {
                        // The int cast truncates toward zero, so the index runs 0 to 18 and is
                        // never -1.
                        lastRemovedIndex = (int) (Math.random() * bubblesLimit - 1);
                        mybubbles.remove(lastRemovedIndex);
                    } catch (ArrayIndexOutOfBoundsException e) {

                        Log.v(TAG, "size: " + mybubbles.size() + "index: " + lastRemovedIndex);
                    }


                }
                mybubbles.add(oneMybubble);


                // Redraw at once so a new particle appears without waiting for the next scheduled
                // frame.
                draw();
            }

        }


        synchronized void drawFrame(Canvas canvas) {

            int lHeight, lWidth;
            // Paired with restore() at the end of this method.
            canvas.save();
            lHeight = canvas.getHeight();
            lWidth = canvas.getWidth();

            //create frame from our flag with resources

            Bitmap flagBitmap = Bitmap.createScaledBitmap(MainActivity.finalflagimage, canvas.getWidth(), canvas.getHeight(), true);
            Bitmap frameBitmap = Bitmap.createScaledBitmap(MainActivity.finalframeimage, canvas.getWidth(), canvas.getHeight(), true);

            // Order matters: the frame is drawn over the flag.
            canvas.drawBitmap(flagBitmap, 0, 0, null);
            canvas.drawBitmap(frameBitmap, 0, 0, null);

            // create ornamentation star bubbles resources

            bubbleImageArray[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[0]), lHeight / 50 + 50, lHeight / 50 + 50, false);

            bubbleImageArray[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[1]), lHeight / 50 + 50, lHeight / 50 + 50, false);

            bubbleImageArray[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[2]), lHeight / 50 + 50, lHeight / 50 + 50, false);

            bubbleImageArray[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[3]), lHeight / 50 + 50, lHeight / 50 + 50, false);

            bubbleImageArray[4] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[4]), lHeight / 50 + 50, lHeight / 50 + 50, false);

            bubbleImageArray[5] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LoveWallpaperService.this.getResources(), MainActivity.selectedparticle[5]), lHeight / 50 + 50, lHeight / 50 + 50, false);


            if (layer1Y > lHeight * 4 / 3) {
                layer1X = lWidth / 10;
                layer1Y = -lHeight / 2;
            }
            layer1Y = layer1Y + (int) (Math.random() * 50);

            if (layer2Y > lHeight * 5 / 3) {
                layer2X = lWidth / 5;
                layer2Y = lHeight / 100;
            }
            layer2Y = layer2Y + (int) (Math.random() * 50);

            if (layer3Y > lHeight) {
                layer3X = lWidth / 2;
                layer3Y = -lHeight / 5;
            }
            layer3Y = layer2Y + 14;

            if (layer3Y > lHeight * 2) {
                layer4X = lWidth * 2 / 3;
                layer4Y = -lHeight / 30;
            }
            layer4Y = layer4Y + (int) (Math.random() * 50);

            // frameCounter cycles 0 to 20, so x jitter happens only when it is 0, 1 or 2, that is
            // 3 of every 21 frames.
            if (frameCounter / 3 == 0) {
                layer1X = layer1X + (int) (Math.random() * 40) - 20;
                layer2X = layer2X + (int) (Math.random() * 40) - 20;
                layer3X = layer3X + (int) (Math.random() * 40) - 20;
                layer4X = layer4X + (int) (Math.random() * 40) - 20;
            }

            frameCounter++;
            if (frameCounter > 20)
                frameCounter = 0;


            if (mybubbles.size() > 0) {

                Iterator<Mybubble> iterator = mybubbles.iterator();

                while (iterator.hasNext()) {

                    oneMybubble = iterator.next();

                    // Subtracting the radius centres the image on the particle's point.
                    canvas.drawBitmap(bubbleImageArray[oneMybubble.imageIndex], oneMybubble.x - oneMybubble.radius, oneMybubble.y - oneMybubble.radius, null);


                    oneMybubble.x += oneMybubble.offsetX;

                    Random rand = new Random();

                    // Each frame a particle falls 40 to 99 px and shifts sideways by its offsetX.
                    oneMybubble.y = oneMybubble.y + rand.nextInt(60) + 40;


                    // Every pair with i < j overlaps when the summed radii reach the centre
                    // distance. partCollision holds each overlapping pair once, keyed by list
                    // position, and drops it once they separate.
                    for (int i = 0; i < mybubbles.size(); i++) {
                        for (int j = i + 1; j < mybubbles.size(); j++) {
                            double distance = Math.sqrt(Math.pow((mybubbles.get(i).x - mybubbles.get(j).x), 2) + Math.pow((mybubbles.get(i).y - mybubbles.get(j).y), 2));
                            if (mybubbles.get(i).radius + mybubbles.get(j).radius >= distance) {

                                boolean isNew = true;
                                for (int k = 0; k < partCollision.size(); k++) {

                                    if (partCollision.get(k).key1 == i && partCollision.get(k).key2 == j) {

                                        isNew = false;
                                    }

                                }
                                if (isNew) {

                                    PartCollision pc = new PartCollision();
                                    pc.key1 = i;
                                    pc.key2 = j;
                                    partCollision.add(pc);

                                }

                            } else {
                                int removeKey = -1;
                                for (int k = 0; k < partCollision.size(); k++) {
                                    if (partCollision.get(k).key1 == i && partCollision.get(k).key2 == j) {
                                        removeKey = k;
                                    }
                                }
                                if (removeKey != -1) {
                                    try {
                                        partCollision.remove(removeKey);
                                        partCollision.trimToSize();
                                    } catch (RuntimeException e) {
                                    }
                                }


                            }
                        }

                    }

                }
            }


            // Balances the save() at the start of this method.
            canvas.restore();

        }
    }//End of Engine
}//End of Service
