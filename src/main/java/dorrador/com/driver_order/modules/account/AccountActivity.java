/*
 * Screen showing the activity_account layout; it fills the base activity's presenter, data, menu,
 * refresh and default-value hooks with empty bodies, so it adds nothing beyond that layout.
 */
package dorrador.com.driver_order.modules.account;

import android.widget.LinearLayout;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreActivity;

public class AccountActivity extends CoreActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_account;
    }

    @Override
    protected void testDefaultValue() {

    }

    @Override
    protected void refreshLayout() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initMenuTop(LinearLayout navigationBack, LinearLayout navigationRight) {

    }
}
