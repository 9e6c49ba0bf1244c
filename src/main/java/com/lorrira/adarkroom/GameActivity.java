/*
 * Hosts the game as a local HTML page in a WebView and wires native controls to it. onCreate
 * configures the WebView, registers GameJsBridge so page scripts can store saves through
 * saveValue, and builds the banner ad; GameWebViewClient then restores or clears the save once the
 * page finishes. Native input reaches the page by loading javascript: URLs, as sendArrowKey does
 * for the Keyboard view. The savedGameLoaded flag is shared with GameWebViewClient, and saved data
 * lives in PreferenceStore under the key savedvalue.
 */
package com.lorrira.adarkroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.a.a.a.p;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameActivity extends Activity {

    WebView webView;
    ImageView showButton;
    Keyboard keyboard;
    ImageView boostButton;
    AdView adView;
    boolean pageReady = false;
    /**
     * Set by GameWebViewClient once it has restored or deleted the save, so later page loads skip
     * that step; cleared in onCreate and onResume.
     */
    boolean savedGameLoaded = false;

    /**
     * Callable from any thread; the setEnabled call itself runs later on the UI thread through
     * EnableViewRunnable.
     */
    void enableOnUiThread(final ImageView view) {
        runOnUiThread(new EnableViewRunnable(this, view));
    }

    /**
     * Runs a script in the page by loading it as a javascript: URL; any value the script produces
     * is not returned here.
     */
    private void runJavascript(String jsCommand) {
        this.webView.loadUrl("javascript:" + jsCommand);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back no longer closes the screen by itself; the dialog's buttons
        // decide.
        showExitDialog();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starting with the flag cleared lets the first onPageFinished restore or delete the save.
        savedGameLoaded = false;

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new GameWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // HTML5-related
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(
                "/data/data/" + getClass().getPackage().getName() + "/app_database/");

        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);

        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);

        webView.setLongClickable(false);
        // LongClickBlocker consumes long presses, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new LongClickBlocker(this));
        // load the game page from the assets
        webView.loadUrl("file:///android_asset/index.html");
        // Page scripts reach GameJsBridge's annotated methods under the name GameAndroidInterface.
        webView.addJavascriptInterface(new GameJsBridge(this), "GameAndroidInterface");
        keyboard = findViewById(R.id.joystick);
        // The arrow pad starts hidden; KeyboardToggleListener shows it when showButton is tapped.
        keyboard.setVisibility(View.GONE);
        showButton = findViewById(R.id.show_button);

        boostButton = findViewById(R.id.boost);
        // Disabled until the page finishes; GameWebViewClient enables it then.
        boostButton.setEnabled(false);
        // The boost button appears only when a save already exists; visibility is set only here,
        // so a save made later shows it on the next launch.
        if (loadValue("savedvalue") == null) {
            boostButton.setVisibility(View.GONE);
        } else {
            boostButton.setVisibility(View.VISIBLE);
        }

        showButton.setOnClickListener(new KeyboardToggleListener(this));
        boostButton.setOnClickListener(new PurchaseClickListener(this));

        adView = new AdView(this);
        // Set the ad size to standard banner
        adView.setAdSize(AdSize.BANNER);
        // Pick one of two ad unit ids, the first about once in a hundred launches
        String adUnitId = (System.currentTimeMillis() % 100 == 0 ?
                "ca-app-pub-0000000000000000/0000000001" : "ca-app-pub-0000000000000000/0000000002");
        adView.setAdUnitId(adUnitId);
        adView.setVisibility(View.VISIBLE);
        // AdEventListener hides the banner when the ad is closed.
        adView.setAdListener(new AdEventListener(this));

        LinearLayout layout = findViewById(R.id.adcontainer);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(params);
        // The banner is added to the adcontainer layout in code, sized to wrap its own content.
        layout.addView(adView);

        // Initiate a generic request to load the ad.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        // Loading is asynchronous; the outcome arrives through AdEventListener's callbacks.
        adView.loadAd(adRequest);
    }

    void hideAd() {
        // Posting AdHideRunnable moves the visibility change onto the UI thread whatever thread
        // calls this.
        runOnUiThread(new AdHideRunnable(this));
    }

    public String loadValue(String key) {
        // Returns null when the key was never stored; callers treat null as no save.
        return PreferenceStore.getInstance(getApplicationContext()).getString(key);
    }

    /**
     * Keyboard calls this on every touch down or move inside a key region; the body is empty, so
     * only the key sent on release has any effect.
     */
    public void onKeyPressed(int keyValue) {
    }

    public void saveValue(String key, String data) {
        // PreferenceStore commits synchronously, so this blocks until the write finishes.
        PreferenceStore.getInstance(getApplicationContext()).putString(key, data);
    }

    // key values are the browser key codes of the arrow keys
    public void sendArrowKey(int key) {
        // Only the four arrow codes act, each mapped to a World movement call, e.g. 38 runs
        // World.moveNorth(); any other code, including 0, is ignored.
        switch (key) {
            case 40:
                this.runJavascript("World.moveSouth();");
                break;
            case 38:
                this.runJavascript("World.moveNorth();");
                break;
            case 37:
                this.runJavascript("World.moveWest();");
                break;
            case 39:
                this.runJavascript("World.moveEast();");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // adView is assigned late in onCreate, hence the null checks in the lifecycle methods.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Clearing the flag lets the next onPageFinished restore the stored save again.
        savedGameLoaded = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The a(this) call here pairs with b(this) in onStop, bracketing the period the screen is
        // started.
        p.a((Context) this).a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Whole seconds since the epoch, stored as decimal text: 12345678 ms becomes 12345 and is
        // saved as "12345".
        long timestamp = System.currentTimeMillis() / 1000;
        saveValue("timestamp", timestamp + "");
        p.a((Context) this).b(this);
    }

    /**
     * Adds boostAmount to each gameCandiesCurrent=N in the save text, posts ReloadSaveRunnable to
     * push the edited text into the page, and returns it for the caller to store. Example:
     * "x=1&gameCandiesCurrent=40" with 25 becomes "x=1&gameCandiesCurrent=65". With no match the
     * text comes back unchanged; a digit run beyond int range makes parseInt throw
     * NumberFormatException.
     */
    public String modifyCurrencyAndReload(String saveData, int boostAmount) {
        Pattern pattern = Pattern.compile("gameCandiesCurrent=(\\d+)");
        Matcher matcher = pattern.matcher(saveData);
        StringBuffer result = new StringBuffer();

        while (matcher.find()) {
            // The replacement holds only the prefix and digits, so appendReplacement's special
            // treatment of $ and backslash never applies.
            matcher.appendReplacement(result, "gameCandiesCurrent=" +
                    (boostAmount + Integer.parseInt(matcher.group(1))));
        }
        // appendTail copies the text after the last match, or the whole input when nothing
        // matched.
        saveData = matcher.appendTail(result).toString();
        if (saveData != null) {
            this.runOnUiThread(new ReloadSaveRunnable(this, saveData));
        }
        return saveData;
    }

    final String getAdErrorMessage(int errorCode) {
        // Codes not listed below leave the result as this empty string.
        String adError = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                adError = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                adError = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                adError = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                adError = "No fill";
                break;
        }
        return adError;
    }

    /**
     * Both buttons end the activity: OK first asks the page to save through SaveAndExitListener,
     * Cancel finishes through ExitListener without saving.
     */
    protected void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_dialog_content))
                .setTitle(getString(R.string.confirm_dialog_title));

        builder.setPositiveButton(R.string.button_ok, new SaveAndExitListener(this));

        builder.setNegativeButton(R.string.button_cancel, new ExitListener(this));

        AlertDialog dialog = builder.create();

        dialog.show();
    }
}
