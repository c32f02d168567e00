/*
 * Inflates the detail-history layout, binds its views with ButterKnife and links a
 * DetailHistoryPresenter to the host activity, while initData loads nothing and getCachedData
 * returns null.
 */
package dorrador.com.driver_order.modules.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreFragment;

public class DetailHistoryFragment extends CoreFragment{

    private DetailHistoryPresenter presenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_detail_history,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        presenter = new DetailHistoryPresenter();
        // The host activity must implement DetailHistoryListener, or this cast throws
        // ClassCastException.
        presenter.setListener((DetailHistoryListener) getActivity());
    }

    @Override
    protected String getCachedData() {
        return null;
    }

    @Override
    protected void testDefaultValue() {

    }
}
