// Stand-in for the MagicIndicator library interface of the same name: the mark (a View) drawn under
// the selected title, which follows the pager's scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of every title view, in the indicator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
