package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pyaterochka.client.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base of the accent buttons: a row of two sections (the first fills the row, the second wraps
 * its content) that subclasses fill with their own views.
 */
public class BaseSectionButton extends LinearLayout {
    private final List<View> sections;

    public BaseSectionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.section_button_background);
        }
        FrameLayout first = new FrameLayout(context);
        FrameLayout second = new FrameLayout(context);
        addView(first, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(second, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sections = Collections.unmodifiableList(Arrays.<View>asList(first, second));
    }

    public final List<View> getSections() {
        return sections;
    }

    /** Enables or disables section i (with its children); a bad index does nothing. */
    public final void setState(int i, boolean enabled) {
        if (i >= 0 && i < sections.size()) {
            setEnabledDeep(sections.get(i), enabled);
        }
    }

    /** Clicks section i; subclasses decide what a section click does. */
    public void clickSection(int i) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (View section : sections) {
            setEnabledDeep(section, enabled);
        }
    }

    private static void setEnabledDeep(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledDeep(group.getChildAt(i), enabled);
            }
        }
    }
}
