/*
 * Builds a navigation bar by inflating a fixed layout into this LinearLayout and keeping element
 * handles to its toolbar, title, left icon, right icon and right text. Setters write text, colors
 * and images through those handles; the icon and text setters also make their part visible, and
 * none of them hides anything again. Click listeners go to the image and text elements, while
 * visibility is switched on their containers. Background calls are redirected to the inner toolbar
 * once it has been found.
 */
package m.query.widget.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import m.query.R;
import m.query.main.MQElement;

public class MQNavBar extends LinearLayout {
    MQElement root;
    MQElement rlIconLeft;//返回图标父类-rl
    MQElement ivIconLeft;//  返回图标view-iv
    MQElement tvTitle;//     中间标题
    MQElement rlIconRight;//右边图标父类-rl
    MQElement ivIconRight;//  右边图标view-iv
    MQElement tvTextRight;//  右边文本

    MQElement toolbar;

    public MQNavBar(Context context) {
        super(context);
        init(context);
    }

    public MQNavBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        root = new MQElement(this);

        // Inflation must come before the find calls below, since every looked-up id belongs to the
        // inflated layout.
        root.layoutInflateResId(R.layout.widget_nav_bar, root);

        rlIconLeft = root.find(R.id.rl_icon_left);
        ivIconLeft = root.find(R.id.iv_icon_left);
        tvTitle = root.find(R.id.tv_title);
        rlIconRight = root.find(R.id.rl_icon_right);
        ivIconRight = root.find(R.id.iv_icon_right);
        tvTextRight = root.find(R.id.tv_text_right);
        toolbar = root.find(R.id.toolbar);
    }

    public Toolbar getToolBar() {
        return toolbar.toToolbar();
    }


    public void setTitle(String title) {
        // Visibility is switched on only for non-blank text and never switched off, so a blank
        // title after a non-blank one leaves an empty but visible title view.
        if (root.util().str().isNotBlank(title)) {
            tvTitle.visible(VISIBLE);
        }
        tvTitle.text(title);
    }

    public void setTitleColor(int titleColor) {
        tvTitle.textColor(titleColor);
    }

    public void setTitleColorRes(int titleColorRes) {
        tvTitle.textColorResId(titleColorRes);
    }

    public void setLeftIcon(int res) {
        // Each icon setter first shows the container element and then sets the image on the icon
        // inside it.
        rlIconLeft.visible(VISIBLE);
        ivIconLeft.image(res);
    }

    public void setLeftIconClickListener(MQElement.MQOnClickListener listener) {
        // The listener sits on the image element, not on rlIconLeft, whose visibility the icon
        // setters control.
        ivIconLeft.click(listener);
    }

    public void setRightIconClickListener(MQElement.MQOnClickListener listener) {
        ivIconRight.click(listener);
    }

    public void setRightTextClickListener(MQElement.MQOnClickListener listener) {
        tvTextRight.click(listener);
    }

    public void setLeftIconDrawable(Drawable drawable) {
        rlIconLeft.visible(VISIBLE);
        ivIconLeft.image(drawable);
    }

    public void setLeftIconBitmap(Bitmap bitmap) {
        rlIconLeft.visible(VISIBLE);
        ivIconLeft.image(bitmap);
    }

    public void setRightIcon(int res) {
        rlIconRight.visible(VISIBLE);
        ivIconRight.image(res);
    }

    public void setRightIconDrawable(Drawable drawable) {
        rlIconRight.visible(VISIBLE);
        ivIconRight.image(drawable);
    }

    public void setRightIconBitmap(Bitmap bitmap) {
        rlIconRight.visible(VISIBLE);
        ivIconRight.image(bitmap);
    }

    public void setRightText(String text) {
        // Same rule as setTitle: blank text leaves the right text's visibility as it was.
        if (root.util().str().isNotBlank(text)) {
            tvTextRight.visible(VISIBLE);
        }
        tvTextRight.text(text);
    }

    public void setRightTextColor(int color) {
        tvTextRight.textColor(color);
    }

    public void setRightTextColorRes(int colorRes) {
        tvTextRight.textColorResId(colorRes);
    }

    /**
     * Background calls go to the toolbar and leave this layout's own background untouched. Only a
     * background declared in XML, which the view's constructor sets before init has found the
     * toolbar, stays on this layout.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Unlike setBackground, this override has no null check on toolbar, so it needs init to
        // have run.
        getToolBar().setBackgroundColor(backgroundColor);
    }

    @Override
    public void setBackgroundResource(int backgroundResource) {
        getToolBar().setBackgroundResource(backgroundResource);
    }

    @Override
    public void setBackground(Drawable background) {
        if (toolbar == null) super.setBackground(background);
        else getToolBar().setBackground(background);
    }
}
