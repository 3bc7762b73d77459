package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Stand-in for cachapa's ExpandableLayout: a FrameLayout that shows its content at a fraction of
 * its measured height, collapsed (fraction 0, gone) at first. expand() and collapse() animate the
 * fraction with the interpolator set and report every step, the last one with the end state
 * EXPANDED or COLLAPSED.
 */
public class ExpandableLayout extends FrameLayout
{
    public interface State
    {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener
    {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private static final int DURATION = 300;

    private float expansion;
    private int state = State.COLLAPSED;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private OnExpansionUpdateListener listener;
    private ValueAnimator animator;

    public ExpandableLayout(Context context)
    {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setInterpolator(Interpolator interpolator)
    {
        this.interpolator = interpolator;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener)
    {
        this.listener = listener;
    }

    /**
     * True from the moment expand() is called until collapse() is.
     */
    public boolean isExpanded()
    {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void expand()
    {
        animateTo(1f, State.EXPANDING, State.EXPANDED);
    }

    public void collapse()
    {
        animateTo(0f, State.COLLAPSING, State.COLLAPSED);
    }

    private void animateTo(final float target, int movingState, final int endState)
    {
        if (state == movingState || state == endState)
            return;
        if (animator != null)
        {
            // The running animation ends here without its end state; the new one starts from
            // where it stopped.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }

        state = movingState;
        setVisibility(VISIBLE);
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(expansion, target);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                if (animator == animation)
                    setExpansion((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (animator != animation)
                    return;
                animator = null;
                state = endState;
                setExpansion(target);
            }
        });
        animator = valueAnimator;
        valueAnimator.start();
    }

    private void setExpansion(float fraction)
    {
        expansion = fraction;
        setVisibility(state == State.COLLAPSED ? GONE : VISIBLE);
        requestLayout();
        if (listener != null)
            listener.onExpansionUpdate(fraction, state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children keep their full height; only this layout's own height follows the fraction.
        int height = Math.max(0, Math.round(getMeasuredHeight() * expansion));
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
