package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130968818;
        public static final int fastScrollHorizontalThumbDrawable = 2130968819;
        public static final int fastScrollHorizontalTrackDrawable = 2130968820;
        public static final int fastScrollVerticalThumbDrawable = 2130968821;
        public static final int fastScrollVerticalTrackDrawable = 2130968822;
        public static final int layoutManager = 2130968894;
        public static final int recyclerViewStyle = 2130969037;
        public static final int reverseLayout = 2130969038;
        public static final int spanCount = 2130969062;
        public static final int stackFromEnd = 2130969068;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165327;
        public static final int fastscroll_margin = 2131165328;
        public static final int fastscroll_minimum_range = 2131165329;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165337;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165338;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165339;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131296440;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968894, 2130969038, 2130969062, 2130969068};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}
