/*
 * Screen for directions that supplies its layout resource and builds its presenter through the
 * base activity's hooks. The remaining hooks have empty bodies. Two views are bound by id.
 */
package dorrador.com.driver_order.modules.directions;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreActivity;

public class DirectionsActivity extends CoreActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    private DirectionsPresenter presenter;
    @BindView(R.id.layoutMenuDirection)
    RelativeLayout layoutMenuOther;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_directions;
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void refreshLayout() throws Exception {

    }

    @Override
    protected void initPresenter() throws Exception {
        // Each call builds a new presenter and replaces any earlier one held in the field.
        presenter = new DirectionsPresenter();
    }

    @Override
    protected void testDefaultValue() throws Exception {

    }

    @Override
    protected void initMenuTop(LinearLayout containerMain, LinearLayout containerRight) throws Exception {

    }
}
