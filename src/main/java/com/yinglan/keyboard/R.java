package com.yinglan.keyboard;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772285;

        public static final int reverseLayout = 2130772287;

        public static final int spanCount = 2130772286;

        public static final int stackFromEnd = 2130772288;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131297050;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131689478;
    }
    public static final class string {
        public static final int app_name = 2131230777;
    }
    public static final class styleable {
        // aapt resource value: 0
        public static final int RecyclerView_android_orientation = 0;

        // aapt resource value: 2
        public static final int RecyclerView_layoutManager = 2;

        // aapt resource value: 3
        public static final int RecyclerView_spanCount = 3;

        // aapt resource value: 4
        public static final int RecyclerView_reverseLayout = 4;

        // aapt resource value: 5
        public static final int RecyclerView_stackFromEnd = 5;

        public static final int[] RecyclerView = {
                0x010100c4, 0x010100f1, 0x7f01013d, 0x7f01013e,
                0x7f01013f, 0x7f010140
        };
    }
}
