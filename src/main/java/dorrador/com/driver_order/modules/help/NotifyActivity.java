/*
 * Shows the driver portal's notification page in a WebView and finishes on the back button or on
 * either of two local broadcasts. initData creates the finishing receiver before loading the page.
 * The receiver is registered in onResume and removed in onPause, so it is live only between those
 * two calls.
 */
package dorrador.com.driver_order.modules.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreActivity;

public class NotifyActivity extends CoreActivity{

    @BindView(R.id.webview)
    WebView webview;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @OnClick(R.id.btnBack)
    public void onClickBack(){
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_notify;
    }

    @Override
    protected void initData() throws Exception {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Receipt alone ends the screen; the intent's action and extras are ignored.
                finish();
            }
        };

        initWebView();
    }

    private void initWebView(){
        // Paired with hideLoading in onPageFinished, which this client receives when the page
        // finishes loading.
        displayLoading();
        webview.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is enabled, but no Java object is exposed to the page here.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        // With a login, driverToken becomes the final path segment of the notify URL; without one,
        // the plain notify path is loaded.
        if(driverHasLogin==true){
            webview.loadUrl("https://driver-portal.example/index.php/index/notify/"+driverToken);
        }
        else{
            webview.loadUrl("https://driver-portal.example/index.php/index/notify");
        }

    }
    @Override
    protected void refreshLayout() throws Exception {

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
        if (mRegistrationBroadcastReceiver != null) {
            try {
                // unregisterReceiver drops every filter this receiver holds, including both added
                // in onResume; any exception is logged to Crashlytics rather than thrown.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (Exception err) {
                Crashlytics.logException(err);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // close this screen when a registration or push broadcast arrives
        if (mRegistrationBroadcastReceiver != null) {
            try {
                // Registered once per action with the same receiver; the null check covers the
                // case where initData has not run yet.
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));

                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception err) {
                Crashlytics.logException(err);
            }
        }

    }

}
