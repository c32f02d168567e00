/*
 * Shows the driver portal's FAQ page in a WebView and closes itself on a back tap or on a
 * registration-complete or push-notification local broadcast. initData builds the closing receiver
 * and then loads the page. onResume registers the receiver and onPause removes it, so a broadcast
 * only closes the screen while it is in the foreground.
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

public class HelpActivity extends CoreActivity{

    @BindView(R.id.webview)
    WebView webview;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @OnClick(R.id.btnBack)
    public void onClickBack(){finish();}


    @Override
    public int getLayoutResId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initData() throws Exception {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Any matching intent closes the screen; its action and extras are not read.
                finish();
            }
        };

        initWebView();

    }
    private void initWebView(){
        // displayLoading is called once before the load; hideLoading runs from onPageFinished
        // below.
        displayLoading();
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Setting a WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to another app.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        // A logged-in driver's driverToken is appended as the last path segment; otherwise the
        // bare FAQ path loads.
        if(driverHasLogin==true){
            webview.loadUrl("https://driver-portal.example/index.php/index/faq/driver/"+driverToken);
        }
        else{
            webview.loadUrl("https://driver-portal.example/index.php/index/faq/driver");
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
        // One unregister call removes the receiver from both filters added in onResume, and a
        // failure goes to Crashlytics instead of escaping onPause.
        if (mRegistrationBroadcastReceiver != null) {
            try {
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
                // Two filters on one receiver, one per action; the null check skips this while
                // initData has not yet built the receiver.
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(BaseConstant.REGISTRATION_COMPLETE));

                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(BaseConstant.PUSH_NOTIFICATION));
            } catch (Exception err) {
                Crashlytics.logException(err);
            }
        }

    }

}
