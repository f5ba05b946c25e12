/*
 * A title bar built from a fixed layout holding a title text, left and right image buttons and a
 * right text button. The constructors that take an AttributeSet also read the attributes
 * titleText, titleTextColor, leftDrawable, rightDrawable and rightText as resource ids and pass
 * them to the public setters, which can also be called later. An attribute that is missing reads
 * as -1, which the setters treat as keeping the default or hiding that button.
 */
package cn.norvevio.shequbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevio.shequbao.R;

/**
 * Title自定义View
 */

public class TitleView extends LinearLayout {
    public TextView mTextTitle;
    private ImageView mBtnLeft, mBtnRight;
    public Button mBtnRightText;

    public TitleView(Context context) {
        super(context);
        initChildViews();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
        initAttrs(attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChildViews();
        initAttrs(attrs);
    }

    /**
     * init view
     */
    private void initChildViews() {
        // Inflated without a parent and then added, so the root layout parameters in the layout
        // file are not used; the lookups below search the tree of this view.
        View v = inflate(getContext(), R.layout.title, null);
        addView(v);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mBtnLeft = (ImageView) findViewById(R.id.btn_left);
        mBtnRight = (ImageView) findViewById(R.id.btn_right);
        mBtnRightText = (Button) findViewById(R.id.btn_right_text);
    }

    /***************************使用xml属性赋值********************************/

    /**
     * 初始化属性
     * @param attrs attrs
     */
    private void initAttrs(AttributeSet attrs) {
        // Looked up with a null namespace, so the attributes must be written without a prefix, and
        // only resource references count; anything else comes back as -1.
        int attributeValue = attrs.getAttributeResourceValue(null,
                "titleText", -1);
        // Only positive ids count as set; -1 becomes null, which setTitle ignores, leaving the
        // title text from the layout.
        setTitle(attributeValue > 0 ? getContext().getString(attributeValue)
                : null);
        attributeValue = attrs.getAttributeResourceValue(null,
                "titleTextColor", -1);
        // -1 falls through to the default title colour.
        setTitleTextColor(attributeValue);
        attributeValue = attrs.getAttributeResourceValue(null,
                "leftDrawable", -1);
        // -1 hides the left button, and likewise the right one below.
        setLeftDrawable(attributeValue);
        attributeValue = attrs.getAttributeResourceValue(null,
                "rightDrawable", -1);
        setRightDrawable(attributeValue);
        attributeValue = attrs.getAttributeResourceValue(null,
                "rightText", -1);
        setRightText(attributeValue > 0 ? getContext().getString(attributeValue)
                : null);
    }

    /**
     * @param title 设置title
     */
    public void setTitle(String title) {
        if (title != null) {
            mTextTitle.setText(title);
        }
    }

    /**
     * @param color 设置title字体颜色的资源id
     */
    public void setTitleTextColor(int color) {
        // Takes a colour resource id, not a colour value: a packed colour such as 0xFF000000 is
        // negative as an int and falls back to title_name_color.
        if (color > 0) {
            mTextTitle.setTextColor(getResources().getColor(color));
        } else {
            mTextTitle.setTextColor(getResources().getColor(
                    R.color.title_name_color));
        }
    }

    /**
     * @param resourceId 设置左边按钮
     */
    public void setLeftDrawable(int resourceId) {
        if (resourceId > 0) {
            this.mBtnLeft.setVisibility(VISIBLE);
            this.mBtnLeft.setBackgroundResource(resourceId);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
            this.mBtnLeft.setVisibility(INVISIBLE);
        }

    }

    /**
     * @param resourceId 设置右边按钮
     */
    public void setRightDrawable(int resourceId) {
        if (resourceId > 0) {
            this.mBtnRight.setVisibility(VISIBLE);
            this.mBtnRight.setBackgroundResource(resourceId);
        } else {
            this.mBtnRight.setVisibility(INVISIBLE);
        }
    }

    /**
     * Null hides the text button; any other string, even an empty one, shows it.
     */
    public void setRightText(String text) {
        if (text != null) {
            this.mBtnRightText.setVisibility(VISIBLE);
            this.mBtnRightText.setText(text);
        } else {
            this.mBtnRightText.setVisibility(INVISIBLE);
        }

    }
}
