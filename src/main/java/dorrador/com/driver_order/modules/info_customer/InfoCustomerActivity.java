/*
 * Declares a screen with the activity_info_customer layout and a RecyclerView bound through
 * ButterKnife. Each CoreActivity hook here is left empty, so the screen sets up no presenter, data
 * or menu.
 */
package dorrador.com.driver_order.modules.info_customer;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreActivity;

public class InfoCustomerActivity extends CoreActivity {

    /**
     * ButterKnife fills this field from the layout id once the views are bound.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_info_customer;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void refreshLayout() {

    }

    @Override
    protected void initMenuTop(LinearLayout main, LinearLayout other) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void testDefaultValue() {

    }
}
