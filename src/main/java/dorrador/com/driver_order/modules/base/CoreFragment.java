/*
 * Base fragment whose subclasses provide the init steps. onCreate calls initPresenter and
 * getCachedData, then loads the Roboto Light font from the host activity's assets.
 * onActivityCreated calls initData once the host activity has been created. Exceptions from the
 * subclass steps are printed and do not stop the lifecycle.
 */
package dorrador.com.driver_order.modules.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class CoreFragment extends Fragment {
    private boolean isClick;
    private Typeface typeface;

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    //================================================================================
    // LIFE CYCLE
    //================================================================================
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Init
        try {
            initPresenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The returned string is discarded, and the typeface is loaded only after this step,
            // so getTypeface returns null inside initPresenter and getCachedData.
            getCachedData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");

    }


    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Data
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void initPresenter() throws Exception;

    protected abstract String getCachedData() throws Exception;

    protected abstract void initData() throws Exception;

    protected abstract void testDefaultValue();

}
