/*
 * An EditText that shows its left drawable only while its text is empty. It checks the text on
 * each pre-draw and swaps the drawable when emptiness changes.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;

/*
 * 当edittext中有文字时，搜索图标消失
 */
public class SearchEditText extends EditText {
    private boolean mMagnifyingGlassShown = true;
    /**
     * Field initializers run after the super constructor, so this holds the left drawable set from
     * the XML attributes.
     */
    private Drawable mMagnifyingGlass = getCompoundDrawables()[0];

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onPreDraw() {
        boolean isEmptyText = TextUtils.isEmpty(VdsAgent.trackEditTextSilent(this));
        boolean result = false;
        // Returning false after a swap cancels this draw pass, so the next pass uses the new
        // drawables; when nothing changed, drawing proceeds through super.
        if (mMagnifyingGlassShown != isEmptyText) {
            mMagnifyingGlassShown = isEmptyText;
            if (isEmptyText) {
                setCompoundDrawables(mMagnifyingGlass, null, null, null);
            } else {
                setCompoundDrawables(null, null, null, null);
            }
        }else{
            result = super.onPreDraw();
        }
        return result;
    }
}
