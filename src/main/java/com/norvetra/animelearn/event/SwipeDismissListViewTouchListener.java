/*
 * Adds swipe-to-dismiss to a RecyclerView's rows. onTouch routes each gesture to the down, move
 * and up handlers, which share the start point, a VelocityTracker, the swiping flag and the
 * touched row held in pendingDismiss. The row follows the finger sideways and fades, and on
 * release it either slides back or flies off and collapses. Rows that fly off gather in
 * pendingDismissList while they animate. When the last running collapse ends, their positions are
 * reported together through OnDismissCallback and the views are restored.
 */
package com.norvetra.animelearn.event;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("Recycle")
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * A value of 1 means the width has not been measured yet. onTouch re-reads the RecyclerView
     * width while it is below 2, and the 1 also keeps the alpha formula from dividing by zero.
     */
    private int viewWidth = 1;
    private RecyclerView recyclerView;
    private OnDismissCallback dismissCallback;
    /**
     * Rows dismissed but not yet reported. PendingDismissData equality uses only position, so a
     * row already listed here cannot be grabbed again.
     */
    private List<PendingDismissData> pendingDismissList = new ArrayList<>();
    /**
     * Counts fly-off animations whose collapse has not finished. The callback fires only when the
     * count drops back to 0, so overlapping dismissals are reported in one batch.
     */
    private int pendingAnimationCount = 0;
    /**
     * -1 means the count has not been read yet. It is loaded from the adapter on the first touch,
     * lowered by one per dismissal, and reloaded by updateItemCount.
     */
    private int itemCount = -1;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long animationDuration;
    private PendingDismissData pendingDismiss;
    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    private boolean paused;
    private boolean disallowIntercept;
    /**
     * Set by the scroll listener when the list leaves the idle state and cleared on down and up,
     * so a scroll during a gesture keeps a swipe from starting.
     */
    private boolean scrolling;

    public SwipeDismissListViewTouchListener(RecyclerView recyclerView, OnDismissCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // The platform minimum fling speed is multiplied by 16, so a release counts as a fling
        // only at sixteen times the usual threshold.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        this.recyclerView = recyclerView;
        dismissCallback = callback;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (itemCount == -1) {
            itemCount = recyclerView.getAdapter().getItemCount();
        }

        if (viewWidth < 2) {
            viewWidth = recyclerView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                scrolling = false;
                // The down event is passed to the view itself first, so it starts its own handling
                // before the swipe logic decides anything.
                view.onTouchEvent(motionEvent);
                return handleActionDown(motionEvent);
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                scrolling = false;
                return handleActionUp(motionEvent);
            }

            case MotionEvent.ACTION_MOVE: {
                return handleActionMove(motionEvent);
            }
        }

        return false;
    }

    private boolean handleActionDown(MotionEvent motionEvent) {
        if (paused) {
            return false;
        }

        // Find the child view that was touched (perform a hit test)
        Rect rect = new Rect();
        int childCount = recyclerView.getChildCount();
        int[] listViewCoordinates = new int[2];
        recyclerView.getLocationOnScreen(listViewCoordinates);
        // Raw screen coordinates minus the list's screen position give coordinates relative to the
        // list, the same frame in which getHitRect reports child bounds.
        int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
        int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
        View child = null;

        for (int i = 0; i < childCount && child == null; i++) {
            View childAt = recyclerView.getChildAt(i);
            childAt.getHitRect(rect);

            if (rect.contains(x, y)) {
                child = childAt;
            }
        }

        if (child != null) {
            downX = motionEvent.getRawX();
            downY = motionEvent.getRawY();
            final int position = recyclerView.getChildLayoutPosition(child);

            pendingDismiss = new PendingDismissData(position, child);

            // Rejects a row already waiting in pendingDismissList and any position at or past
            // itemCount, and returns false without creating a tracker.
            if (pendingDismissList.contains(pendingDismiss) || position >= itemCount) {
                pendingDismiss = null;
                return false;
            }

            if (disallowIntercept) {
                recyclerView.requestDisallowInterceptTouchEvent(true);
            }

            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(motionEvent);
        }

        return true;
    }

    private boolean handleActionMove(MotionEvent motionEvent) {
        if (velocityTracker == null || paused) {
            return false;
        }

        velocityTracker.addMovement(motionEvent);
        float deltaX = motionEvent.getRawX() - downX;
        float deltaY = motionEvent.getRawY() - downY;

        // A swipe starts once the horizontal travel exceeds the touch slop and outweighs the
        // vertical travel, e.g. dx 30 and dy 10 with a slop of 24. After that, swiping stays true
        // until release.
        if (!scrolling && (Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(deltaY))) {
            swiping = true;
            recyclerView.requestDisallowInterceptTouchEvent(true);
            // A copy of the event, marked as a cancel, is fed to the RecyclerView so it drops any
            // scroll or press handling it had begun.
            MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
            recyclerView.onTouchEvent(cancelEvent);
        }

        if (swiping) {
            ViewCompat.setTranslationX(pendingDismiss.view, deltaX);
            // Alpha is 1 - 2*|dx|/width clamped to 0..1. With a 1000px width, a 250px drag gives
            // 0.5, and any drag of 500px or more gives 0.
            ViewCompat.setAlpha(pendingDismiss.view, Math.max(0.0F, Math.min(1.0F, 1.0F - 2.0F * Math.abs(deltaX) / viewWidth)));
        } else {
            return false;
        }

        return true;
    }

    private boolean handleActionUp(MotionEvent motionEvent) {
        if (velocityTracker == null) {
            return false;
        }

        float deltaX = motionEvent.getRawX() - downX;
        velocityTracker.addMovement(motionEvent);
        velocityTracker.computeCurrentVelocity(1000);
        float velocityX = Math.abs(velocityTracker.getXVelocity());
        float velocityY = Math.abs(velocityTracker.getYVelocity());
        boolean dismiss = false;
        boolean dismissRight = false;

        // A drag past half the width dismisses regardless of speed, e.g. more than 540px on a
        // 1080px list. Integer division makes the half 540 for a 1081px width too.
        if (Math.abs(deltaX) > viewWidth / 2) {
            dismiss = true;
            dismissRight = deltaX > 0;
        } else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity && velocityY < velocityX) {
            dismiss = true;
            dismissRight = velocityTracker.getXVelocity() > 0;
        }

        if (swiping) {
            if (dismiss) {
                final PendingDismissData dismissData = pendingDismiss;
                pendingAnimationCount++;
                ViewCompat.animate(pendingDismiss.view)
                        .translationX(dismissRight ? viewWidth : -viewWidth)
                        .alpha(0.0F)
                        .setDuration(animationDuration).setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                animateDismiss(dismissData);
                            }

                            @Override
                            public void onAnimationCancel(View view) {
                            }
                        });

                itemCount--;
                pendingDismissList.add(pendingDismiss);
            } else {
                ViewCompat.animate(pendingDismiss.view)
                        .translationX(0.0F)
                        .alpha(1.0F)
                        .setDuration(animationDuration)
                        .setListener(null);
            }
        }

        velocityTracker.recycle();
        velocityTracker = null;
        downX = 0;
        pendingDismiss = null;
        swiping = false;

        // Always false, so the release still reaches the view's own touch handling.
        return false;
    }

    private void animateDismiss(final PendingDismissData pendingDismissData) {
        final ViewGroup.LayoutParams layoutParams = pendingDismissData.view.getLayoutParams();
        // Collapses the row's height down to 1 pixel rather than 0, writing each animated value
        // into the view's layout params.
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(pendingDismissData.view.getHeight(), 1).setDuration(animationDuration);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                pendingDismissData.view.setLayoutParams(layoutParams);
            }
        });

        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                --pendingAnimationCount;

                // Only the last collapse to finish reports, and it covers every row dismissed in
                // the meantime.
                if (pendingAnimationCount == 0) {
                    // compareTo orders by descending position, so rows 2 and 5 give the array [5,
                    // 2].
                    Collections.sort(pendingDismissList);
                    int[] dismissPositions = new int[pendingDismissList.size()];

                    for (int i = pendingDismissList.size() - 1; i >= 0; i--) {
                        dismissPositions[i] = pendingDismissList.get(i).position;
                    }

                    dismissCallback.onDismiss(dismissPositions);
                    ViewGroup.LayoutParams lp;

                    // Alpha, translation and height are put back so the views look normal when the
                    // RecyclerView shows them again.
                    for (PendingDismissData data : pendingDismissList) {
                        ViewCompat.setAlpha(data.view, 1.0F);
                        ViewCompat.setTranslationX(data.view, 0.0F);
                        lp = data.view.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        data.view.setLayoutParams(lp);
                    }

                    pendingDismissList.clear();
                }
            }
        });

        heightAnimator.start();
    }

    /**
     * Re-reads the adapter count, which the swipe handling otherwise only lowers, once per
     * dismissal.
     */
    public void updateItemCount() {
        itemCount = recyclerView.getAdapter().getItemCount();
    }

    /**
     * Pairs a row position with its view. Equality and hash use only the position.
     */
    private static class PendingDismissData implements Comparable {
        public int position;
        public View view;

        @Override
        public int compareTo(Object object) {
            return comparePosition((PendingDismissData) object);
        }

        public PendingDismissData(int position, View view) {
            this.position = position;
            this.view = view;
        }

        public int comparePosition(PendingDismissData another) {
            // The reversed subtraction gives descending order: this 2 against another 5 returns 3,
            // so 5 sorts first.
            return another.position - this.position;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + position;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null) {
                return false;
            }

            if (getClass() != obj.getClass()) {
                return false;
            }

            PendingDismissData other = (PendingDismissData) obj;

            if (position != other.position) {
                return false;
            }

            return true;
        }
    }
}
