/*
 * Shows the terms-and-conditions page in a WebView with a loading indicator, and closes itself on
 * the back button or on any local broadcast it receives. initData builds the broadcast receiver
 * and then sets up the WebView. onResume registers that receiver and onPause unregisters it, so it
 * listens only while the screen is in the foreground. When the driver is logged in, the driver
 * token is appended to the page address as a final path segment.
 */
package dorrador.com.driver_order.modules.legal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;

public class LegalActivity extends CoreActivity {

    @BindView(R.id.webview)
    WebView webview;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @OnClick(R.id.img_back)
    public void onClickBack() {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_legal;
    }

    @Override
    protected void refreshLayout() throws Exception {
    }

    @Override
    protected void initData() throws Exception {
        // The receiver never looks at the intent's action, so either registered action,
        // registration-complete or push-notification, simply finishes the screen.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        initWebView();
    }

    private void initWebView() {
        // The indicator shown here is hidden only by onPageFinished in the client set below, so it
        // stays up until the page finishes loading.
        displayLoading();
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        // driverHasLogin and driverToken are not declared here. A logged-in driver gets the token
        // added after the final slash; otherwise the bare page loads.
        if(driverHasLogin){
            webview.loadUrl("https://taxi-booking.example/index.php/index/term_conditions/" + driverToken);
        }
        else {
            webview.loadUrl("https://taxi-booking.example/index.php/index/term_conditions");
        }
    }

    @Override
    protected void initPresenter() throws Exception {

    }

    @Override
    protected void testDefaultValue() throws Exception {

    }

    @Override
    protected void initMenuTop(LinearLayout main, LinearLayout other) throws Exception {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before initData has created the receiver, and any error
        // while unregistering is logged to Crashlytics rather than thrown.
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // One receiver instance is registered under two filters, so both actions reach the same
        // onReceive, and the single unregister in onPause removes it from both.
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));
                // register new push message receiver
                // by doing this, the activity will be notified each time a new message arrives
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

        }
    }
}
