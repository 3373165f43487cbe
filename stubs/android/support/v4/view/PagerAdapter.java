// Stand-in for the support library's PagerAdapter: the platform's internal one does the work.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
