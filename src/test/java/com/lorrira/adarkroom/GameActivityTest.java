/*
 * Drives GameActivity under Robolectric, opening it through HomeActivityTest.play as the home
 * screen would, and reads back what it did through Robolectric's WebView shadow. The last loaded
 * URL shows which javascript: call the activity sent to the page, and the object registered as
 * "GameAndroidInterface" is called directly, as the page's script would. Analytics hits and banner
 * lifecycle calls are read from the Android log under the tags "Analytics" and "AdView". The
 * static helpers here are reused by HomeActivityTest and KeyboardTest.
 */
package com.lorrira.adarkroom;

import static com.lorrira.adarkroom.HomeActivityTest.play;
import static com.lorrira.adarkroom.HomeActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
  /**
   * The activity loads this URL first, so when lastUrl still equals it, no script has been sent
   * since start-up.
   */
  static final String PAGE = "file:///android_asset/index.html";

  @Before
  public void forgetStore() {
    PreferenceStore.instance = null;
  }

  /**
   * The activity talks to the page by loading javascript: URLs, so the last loaded URL tells which
   * call went out most recently.
   */
  static String lastUrl(GameActivity game) {
    return shadowOf(game.webView).getLastLoadedUrl();
  }

  /**
   * Fires the client's onPageFinished as a real load would, then idles the main looper so work the
   * activity posted runs before the caller asserts.
   */
  static void finishPage(GameActivity game) {
    shadowOf(game.webView).getWebViewClient().onPageFinished(game.webView, PAGE);
    shadowOf(Looper.getMainLooper()).idle();
  }

  static GameJsBridge bridge(GameActivity game) {
    return (GameJsBridge) shadowOf(game.webView).getJavascriptInterface("GameAndroidInterface");
  }

  /**
   * Messages keep the order they were logged in, which the banner lifecycle assertion relies on.
   */
  static List<String> logs(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /**
   * Builds the text the tracker logs for one hit: "hit " followed by its fields in insertion
   * order. Every event these tests check carries a null value.
   */
  static String event(String category, String action, String label) {
    return "hit {category=" + category + ", action=" + action + ", label=" + label + ", value=null}";
  }

  @Test
  public void saveFromThePageToastsAndStores() {
    GameActivity game = play(R.id.new_game_btn).get();
    // The save string reaches the store exactly as the page passed it.
    bridge(game).saveGame("x=3,y=4,gameCandiesCurrent=5");
    assertEquals("Game saved", ShadowToast.getTextOfLatestToast());
    assertEquals("x=3,y=4,gameCandiesCurrent=5", game.loadValue("savedvalue"));
  }

  @Test
  public void boostAddsToEachCandyCountThenReloadsAndStores() {
    GameActivity game = play(R.id.new_game_btn).get();
    // Each gameCandiesCurrent value gets the boost added: 40 becomes 50 and 7 becomes 17. The
    // result is reloaded into the page and also stored.
    bridge(game).modCurrencyAndSave("gameCandiesCurrent=40,gameCandiesCurrent=7", "10");
    assertEquals("javascript:Main.reloadEverythingFromFile("
        + "'gameCandiesCurrent=50,gameCandiesCurrent=17');", lastUrl(game));
    assertEquals("gameCandiesCurrent=50,gameCandiesCurrent=17", game.loadValue("savedvalue"));
  }

  @Test
  public void boostWithoutCandiesKeepsTheSaveAndABadCountStoresNothing() {
    GameActivity game = play(R.id.new_game_btn).get();
    // With no candy field there is nothing to add to, yet the string is still reloaded and stored.
    bridge(game).modCurrencyAndSave("x=1", "10");
    assertEquals("javascript:Main.reloadEverythingFromFile('x=1');", lastUrl(game));
    assertEquals("x=1", game.loadValue("savedvalue"));

    try {
      // "ten" fails integer parsing, and the store still holds "x=1", so the parse happens before
      // anything is stored.
      bridge(game).modCurrencyAndSave("gameCandiesCurrent=1", "ten");
      fail();
    } catch (NumberFormatException expected) {
    }
    assertEquals("x=1", game.loadValue("savedvalue"));
  }

  @Test
  public void startUpScriptRunsOnceUntilResumeAndLoadsNothingWithoutASave() {
    ActivityController<GameActivity> newGame = play(R.id.new_game_btn);
    // The first finish sends the start-up script. The second finish, after about:blank, sends
    // nothing, so about:blank stays last; after pause and resume the next finish sends deleteSave
    // again.
    finishPage(newGame.get());
    newGame.get().webView.loadUrl("about:blank");
    finishPage(newGame.get());
    assertEquals("about:blank", lastUrl(newGame.get()));
    newGame.pause().resume();
    finishPage(newGame.get());
    assertEquals("javascript:Engine.deleteSave();", lastUrl(newGame.get()));

    // Without the extra the page behaves as for "loadgame".
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
    GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    finishPage(game);
    // With no save stored, the finish sends nothing. A later finish still sends the load once a
    // save exists, without a resume in between.
    assertEquals(PAGE, lastUrl(game));
    store("savedvalue", "x=2");
    finishPage(game);
    assertEquals("javascript:Engine.loadfromandroid('x=2');", lastUrl(game));
  }

  @Test
  public void backOkSavesAndLeavesWhileCancelOnlyLeaves() {
    GameActivity game = play(R.id.new_game_btn).get();
    game.onBackPressed();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(game.getString(R.string.confirm_dialog_title), shadowOf(dialog).getTitle());
    assertEquals(game.getString(R.string.confirm_dialog_content), shadowOf(dialog).getMessage());
    // OK sends the save call to the page and then finishes the activity; the idle lets posted work
    // run first.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("javascript:Engine.savetoandroid();", lastUrl(game));
    assertTrue(game.isFinishing());

    GameActivity other = play(R.id.new_game_btn).get();
    other.onBackPressed();
    // Cancel finishes the activity without any script, so the page URL stays last.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(PAGE, lastUrl(other));
    assertTrue(other.isFinishing());
  }

  @Test
  public void bannerLoadsIntoItsContainerHidesWhenClosedAndFollowsTheActivity() {
    ActivityController<GameActivity> controller = play(R.id.new_game_btn);
    GameActivity game = controller.get();
    assertSame(game.adView, ((ViewGroup) game.findViewById(R.id.adcontainer)).getChildAt(0));
    // The ad view answers loadAd with code 3, and the listener logs it as an Admob event labelled
    // "onAdFailedToLoad: No fill".
    assertTrue(logs("Analytics").contains(event("Admob", "onAdFailedToLoad", "onAdFailedToLoad: No fill")));

    new AdEventListener(game).onAdClosed();
    // INVISIBLE hides the banner but keeps its space in the layout.
    assertEquals(View.INVISIBLE, game.adView.getVisibility());

    controller.pause().resume().pause().stop().destroy();
    // Setup's resume, then pause, resume and pause, then destroy; stop never reaches the banner.
    assertEquals(List.of("resume", "pause", "resume", "pause", "destroy"), logs("AdView"));
  }

  @Test
  public void adErrorsAreNamedAndAnUnknownCodeIsLeftBare() {
    GameActivity game = play(R.id.new_game_btn).get();
    assertEquals("Internal error", game.getAdErrorMessage(AdRequest.ERROR_CODE_INTERNAL_ERROR));
    assertEquals("Invalid request", game.getAdErrorMessage(AdRequest.ERROR_CODE_INVALID_REQUEST));
    assertEquals("Network Error", game.getAdErrorMessage(AdRequest.ERROR_CODE_NETWORK_ERROR));
    // Codes 0, 1 and 2 have names; 99 maps to an empty message, so the label ends after the colon
    // and space.
    new AdEventListener(game).onAdFailedToLoad(99);
    assertTrue(logs("Analytics").contains(event("Admob", "onAdFailedToLoad", "onAdFailedToLoad: ")));
  }

  @Test
  public void analyticsSeeStartAndStopAndBoostShowsOnlyWithASave() {
    // With no save stored, the boost button is GONE.
    assertEquals(View.GONE, play(R.id.new_game_btn).get().boostButton.getVisibility());

    store("savedvalue", "x=1");
    ActivityController<GameActivity> controller = play(R.id.new_game_btn);
    GameActivity game = controller.get();
    assertEquals(View.VISIBLE, game.boostButton.getVisibility());
    // The tracker logs start at activity start, and logs the press as an AdmobIAP event.
    assertTrue(logs("Analytics").contains("start com.lorrira.adarkroom.GameActivity"));
    game.boostButton.performClick();
    assertTrue(logs("Analytics").contains(event("AdmobIAP", "Press", "PurchaseButton")));
    controller.pause().stop();
    assertTrue(logs("Analytics").contains("stop com.lorrira.adarkroom.GameActivity"));
  }

  @Test
  public void stopStoresTheTimeInWholeSeconds() {
    ActivityController<GameActivity> controller = play(R.id.new_game_btn);
    // No timestamp exists before the first stop.
    assertNull(controller.get().loadValue("timestamp"));
    // Bounds are taken in whole seconds because the stored value is: for example, 1700000000
    // stored from milliseconds 1700000000999 still lies between them.
    long before = System.currentTimeMillis() / 1000;
    controller.pause().stop();
    long stored = Long.parseLong(controller.get().loadValue("timestamp"));
    assertTrue(stored >= before && stored <= System.currentTimeMillis() / 1000);
  }

  @Test
  public void longPressOnThePageIsConsumed() {
    GameActivity game = play(R.id.new_game_btn).get();
    // Returning true marks the long press as handled, so the WebView's own long-press handling
    // does not run.
    assertTrue(shadowOf(game.webView).getOnLongClickListener().onLongClick(game.webView));
  }
}
