// Stand-in for the obfuscated support library's ViewPager: the platform's internal ViewPager pages
// for real; its listener is handed on under the obfuscated names a(int) and b(int).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        super.setOnPageChangeListener(new com.android.internal.widget.ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                listener.onPageScrolled(position, offset, offsetPixels);
            }

            public void onPageSelected(int position) {
                listener.a(position);
            }

            public void onPageScrollStateChanged(int state) {
                listener.b(state);
            }
        });
    }

    public interface OnPageChangeListener {
        void a(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);
    }
}
