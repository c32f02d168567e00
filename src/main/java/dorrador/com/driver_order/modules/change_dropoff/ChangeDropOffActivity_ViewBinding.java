/*
 * Looks up six views of ChangeDropOffActivity by id and stores them in its fields, then sets click
 * listeners on the clear and back views that call onClickClear and onClickBack. Both clicked views
 * are kept here so unbind can detach their listeners after nulling the activity's fields. unbind
 * can succeed only once.
 */
package dorrador.com.driver_order.modules.change_dropoff;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;

public class ChangeDropOffActivity_ViewBinding implements Unbinder {
    private ChangeDropOffActivity target;

    private View viewBtnClear;
    private View viewBtnBack;

    @UiThread
    public ChangeDropOffActivity_ViewBinding(ChangeDropOffActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeDropOffActivity_ViewBinding(final ChangeDropOffActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, with the quoted description, if the layout lacks the id or
        // the view has another type.
        target.rvSuggestPlaces = Utils.findRequiredViewAsType(source, R.id.rvSuggestPlaces, "field 'rvSuggestPlaces'", RecyclerView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onClickClear'");
        target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", LinearLayout.class);
        viewBtnClear = view;
        // ButterKnife's debouncing listener ignores further taps until the main thread re-enables
        // clicks, so a quick double tap calls onClickClear once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClear();
            }
        });
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
        target.edFindPlace = Utils.findRequiredViewAsType(source, R.id.edFindPlace, "field 'edFindPlace'", EditText.class);
        target.txtNoTrip = Utils.findRequiredViewAsType(source, R.id.txtNoTrip, "field 'txtNoTrip'", CustomizeTextView.class);

        // btnBack has no field in the activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeDropOffActivity target = this.target;
        // target doubles as the bound flag: a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSuggestPlaces = null;
        target.loading = null;
        target.btnClear = null;
        target.layoutContent = null;
        target.edFindPlace = null;
        target.txtNoTrip = null;

        // Removing the listeners drops their reference to the activity.
        viewBtnClear.setOnClickListener(null);
        viewBtnClear = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
