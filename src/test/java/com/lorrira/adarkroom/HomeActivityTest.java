/*
 * Tests the home screen and how its two buttons open GameActivity, and provides the launch, play
 * and store helpers used by the other test classes. play clicks a real button, takes the intent
 * HomeActivity started, and builds the game from it, so the game gets the same "start_extra" a
 * user's tap gives. store writes through PreferenceStore, where both activities read the save.
 */
package com.lorrira.adarkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  @Before
  public void forgetStore() {
    // The store keeps the first context it was given, which is the previous test's application.
    PreferenceStore.instance = null;
  }

  /**
   * Starts HomeActivity with the package's launcher intent; setup runs create, start and resume.
   */
  static ActivityController<HomeActivity> launch() {
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.lorrira.adarkroom");
    return Robolectric.buildActivity(HomeActivity.class, launcher).setup();
  }

  /** Opens the game as the home screen's button does. */
  static ActivityController<GameActivity> play(int buttonId) {
    HomeActivity home = launch().get();
    // checkedPerformClick throws if the view is hidden or disabled, so a disabled Load button
    // fails here instead of clicking silently.
    assertTrue(shadowOf(home.<View>findViewById(buttonId)).checkedPerformClick());
    Intent intent = shadowOf(home).getNextStartedActivity();
    return Robolectric.buildActivity(GameActivity.class, intent).setup();
  }

  static void store(String key, String value) {
    PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString(key, value);
  }

  @Test
  public void loadIsEnabledOnceASaveIsStored() {
    ActivityController<HomeActivity> home = launch();
    Button newGame = home.get().findViewById(R.id.new_game_btn);
    Button load = home.get().findViewById(R.id.load_game_btn);
    assertEquals("New game", newGame.getText().toString());
    assertEquals("Load game", load.getText().toString());
    // With no save stored, Load starts disabled.
    assertFalse(load.isEnabled());

    store("savedvalue", "x=1");
    // The button's state is only read again on resume, so storing alone leaves it unchanged.
    home.pause().resume();
    assertTrue(load.isEnabled());
  }

  @Test
  public void newGameDeletesTheSaveWhenThePageFinishes() {
    GameActivity game = play(R.id.new_game_btn).get();
    assertEquals("newgame", game.getIntent().getStringExtra("start_extra"));
    assertEquals(GameActivityTest.PAGE, GameActivityTest.lastUrl(game));
    assertTrue(shadowOf(game.webView).getJavascriptInterface("GameAndroidInterface")
        instanceof GameJsBridge);
    // Boost stays disabled until the page has finished loading.
    assertFalse(game.boostButton.isEnabled());

    GameActivityTest.finishPage(game);
    assertEquals("javascript:Engine.deleteSave();", GameActivityTest.lastUrl(game));
    assertTrue(game.boostButton.isEnabled());
  }

  @Test
  public void loadGameLoadsTheStoredSaveWhenThePageFinishes() {
    store("savedvalue", "x=1,y=2");
    GameActivity game = play(R.id.load_game_btn).get();
    assertEquals("loadgame", game.getIntent().getStringExtra("start_extra"));

    GameActivityTest.finishPage(game);
    // The stored save string is passed quoted into the page's load call.
    assertEquals("javascript:Engine.loadfromandroid('x=1,y=2');", GameActivityTest.lastUrl(game));
  }
}
