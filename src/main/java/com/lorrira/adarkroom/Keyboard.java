/*
 * Draws an arrow-pad image on a transparent surface above other views and turns touches into arrow
 * key codes for GameActivity. While a finger is down or moving, handleTouch records the key under
 * it in lastKey; on release onTouchEvent sends that key once through sendArrowKey and resets
 * lastKey to 0. Drawing happens once per created surface on a new thread, which locks the canvas,
 * clears it and paints the bitmap at the top-left corner.
 */
package com.lorrira.adarkroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class Keyboard extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private GameActivity gameActivity;

    private SurfaceHolder surfaceHolder;
    /**
     * 0 means no key pending; otherwise one of the codes 37 to 40.
     */
    private int lastKey = 0;
    private Canvas canvas;
    private Thread drawThread;

    public Keyboard(Context context) {
        super(context);
        setup(context);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    // maps the touch point to a browser arrow key code
    private void handleTouch(float x, float y) {
        // The view is split into a three-by-two grid: the top row has only Up in its middle third,
        // the bottom row has Left, Down and Right. On a 300x200 view, (150,50) gives 38, (50,150)
        // gives 37 and (250,150) gives 39, while (50,50) leaves lastKey as it was. A touch exactly
        // on a boundary such as x=100 matches no key.
        float keyboardWidth = getWidth();
        float keyboardHeight = getHeight();

        float oneThirdWidth = keyboardWidth / 3.0f;
        float twoThirdsWidth = keyboardWidth / 3.0f * 2.0f;

        if (y < keyboardHeight / 2.0f) {
            if (x > oneThirdWidth && x < twoThirdsWidth) {
                lastKey = 38;
                gameActivity.onKeyPressed(lastKey);
            }
        } else {
            if (x > 0 && x < oneThirdWidth) {
                lastKey = 37;
                gameActivity.onKeyPressed(lastKey);
            } else if (x > oneThirdWidth && x < twoThirdsWidth) {
                lastKey = 40;
                gameActivity.onKeyPressed(lastKey);
            } else if (x > twoThirdsWidth && x < keyboardWidth) {
                lastKey = 39;
                gameActivity.onKeyPressed(lastKey);
            }
        }
    }

    private void setup(Context context) {
        // Any context other than a GameActivity throws ClassCastException here.
        gameActivity = (GameActivity) context;
        setKeepScreenOn(true);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Placing the surface on top with a translucent format lets the pad sit over the WebView
        // with its cleared areas showing through.
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void drawArrows() {
        try {
            // lockCanvas can return null when the surface is not ready; the resulting exception is
            // caught, and the finally block unlocks only a canvas that was obtained.
            canvas = surfaceHolder.lockCanvas();
            // CLEAR mode resets every pixel to fully transparent before the image is drawn.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.arrowkey);
            canvas.drawBitmap(bmp, 0, 0, null);
        } catch (Exception ex) {

        } finally {
            try {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move events keep updating lastKey, so sliding onto another key before lifting sends that
        // key, while sliding into an empty region keeps the previous one.
        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE) {
            handleTouch(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (lastKey != 0) {
                gameActivity.sendArrowKey(lastKey);
                lastKey = 0;
            }
        }
        // Returning true claims the whole gesture, so the later move and up events reach this
        // view.
        return true;
    }

    @Override
    public void run() {
        drawArrows();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface creation starts a new thread that draws once and then ends.
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
