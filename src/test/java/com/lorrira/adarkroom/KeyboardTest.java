/*
 * Tests the on-screen direction pad. gameWithPad opens a game and shows the pad, touch feeds
 * synthetic MotionEvents to the pad's onTouchEvent, and the move sent shows up as the last
 * javascript: URL in the WebView. The 150 by 100 pad reads as 50-pixel cells: the middle cell of
 * the top row is north, and the bottom row holds west, south and east, from left to right. A
 * further test draws the pad into a bitmap through a fake surface holder to check where its image
 * is painted.
 */
package com.lorrira.adarkroom;

import static com.lorrira.adarkroom.GameActivityTest.lastUrl;
import static com.lorrira.adarkroom.HomeActivityTest.play;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

  @Before
  public void forgetStore() {
    PreferenceStore.instance = null;
  }

  /** Opens a game and shows the pad, laid out at its fixed 150 by 100 size. */
  static GameActivity gameWithPad() {
    GameActivity game = play(R.id.new_game_btn).get();
    game.showButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The coordinates used by the tests assume this exact size.
    assertEquals(150, game.keyboard.getWidth());
    assertEquals(100, game.keyboard.getHeight());
    return game;
  }

  static void touch(Keyboard keyboard, int action, float x, float y) {
    // Down time, event time and meta state are all 0; only the action and position matter to the
    // pad.
    keyboard.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  static void tap(Keyboard keyboard, float x, float y) {
    touch(keyboard, MotionEvent.ACTION_DOWN, x, y);
    touch(keyboard, MotionEvent.ACTION_UP, x, y);
  }

  @Test
  public void padTogglesDrawsItsImageAndSendsTheMoveUnderTheFinger() throws Exception {
    GameActivity game = gameWithPad();
    assertEquals(View.VISIBLE, game.keyboard.getVisibility());
    assertEquals(R.drawable.collapse_keyboard,
        shadowOf(game.showButton.getBackground()).getCreatedFromResId());

    // For example, (75, 25) is the middle column of the top row, so it is north; (125, 75) is the
    // right column of the bottom row, so it is east.
    tap(game.keyboard, 75, 25);
    assertEquals("javascript:World.moveNorth();", lastUrl(game));
    tap(game.keyboard, 25, 75);
    assertEquals("javascript:World.moveWest();", lastUrl(game));
    tap(game.keyboard, 75, 75);
    assertEquals("javascript:World.moveSouth();", lastUrl(game));
    tap(game.keyboard, 125, 75);
    assertEquals("javascript:World.moveEast();", lastUrl(game));

    // The surface gets the arrowkey image: an upside-down T, so the top corners stay clear.
    Bitmap surface = Bitmap.createBitmap(150, 100, Bitmap.Config.ARGB_8888);
    // Gives drawArrows a canvas over a bitmap so its pixels can be read back; the private holder
    // field is replaced by reflection.
    ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
      @Override
      public Canvas lockCanvas() {
        return new Canvas(surface);
      }
    };
    Field surfaceHolder = Keyboard.class.getDeclaredField("surfaceHolder");
    surfaceHolder.setAccessible(true);
    surfaceHolder.set(game.keyboard, holder);
    game.keyboard.drawArrows();
    // The north cell is painted opaque, while the top-left corner stays fully transparent.
    assertEquals(0xFF546E7A, surface.getPixel(75, 25));
    assertEquals(0, surface.getPixel(10, 10));

    game.showButton.performClick();
    assertEquals(View.GONE, game.keyboard.getVisibility());
    assertEquals(R.drawable.expand_keyboard,
        shadowOf(game.showButton.getBackground()).getCreatedFromResId());
  }

  @Test
  public void boundariesKeepTheKeyAndCornersReleasesOrOtherCodesSendNothing() {
    GameActivity game = gameWithPad();
    // The key comes from where the finger went down: sliding into the south cell before lifting
    // still sends west.
    touch(game.keyboard, MotionEvent.ACTION_DOWN, 25, 75);
    touch(game.keyboard, MotionEvent.ACTION_MOVE, 100, 75);
    touch(game.keyboard, MotionEvent.ACTION_UP, 100, 75);
    assertEquals("javascript:World.moveWest();", lastUrl(game));

    game.webView.loadUrl("about:blank");
    // A lift with no down before it sends nothing.
    touch(game.keyboard, MotionEvent.ACTION_UP, 25, 75);
    tap(game.keyboard, 10, 10);
    tap(game.keyboard, 140, 10);
    // x = 50 lies exactly on the west–south border and x = 0 on the left edge, and neither sends a
    // move; the corner taps send nothing either.
    tap(game.keyboard, 50, 75);
    tap(game.keyboard, 0, 75);
    // A code the pad does not map sends nothing.
    game.sendArrowKey(41);
    assertEquals("about:blank", lastUrl(game));
  }
}
