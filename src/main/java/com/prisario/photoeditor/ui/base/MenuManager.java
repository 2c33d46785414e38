/*
 * Keeps one current BaseMenu at a time and shows or hides it in one of two frame containers,
 * chosen by the menu's isOverlay(). switchMenu() detaches the old menu's view, attaches the new
 * one with its height, then calls showMenu(). An animated menu moves as a shared animator feeds
 * values from minus the menu height to 0, or back, into the container's setLayoutParams through
 * onAnimationUpdate. Each container's show flag says whether its menu counts as shown; it is set
 * when showing starts and cleared when hiding starts, so it changes before the motion ends.
 */
package com.prisario.photoeditor.ui.base;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.ResourceIds;

import com.lb.library.SimpleAnimatorListener;

public class MenuManager implements ValueAnimator.AnimatorUpdateListener {
    private AppCompatActivity activity;
    private BaseMenu currentMenu;
    private MenuListener listener;
    /**
     * Either container stays null when the activity layout lacks that frame, so a menu may only
     * report the isOverlay() value whose container exists.
     */
    private MenuContainer normalContainer;
    private MenuContainer overlayContainer;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;

    public MenuManager(final AppCompatActivity activity, MenuListener listener) {
        this.activity = activity;
        this.listener = listener;
        FrameLayout menuContainer = activity.findViewById(ResourceIds.menuContainer);
        if (menuContainer != null) {
            this.normalContainer = new MenuContainer(menuContainer);
        }
        FrameLayout overlayMenuContainer = activity.findViewById(ResourceIds.overlayMenuContainer);
        if (overlayMenuContainer != null) {
            this.overlayContainer = new MenuContainer(overlayMenuContainer);
        }
        // Created with no range; showMenu() sets it before each start, e.g. a 400px menu runs from
        // -400 to 0.
        this.showAnimator = ValueAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container is shown and flagged as the animation starts, so the menu is
                // visible from the first frame.
                if (currentMenu.isOverlay()) {
                    overlayContainer.show();
                    overlayContainer.show = true;
                } else {
                    normalContainer.show();
                    normalContainer.show = true;
                }
            }
        });
        this.hideAnimator = ValueAnimator.ofInt();
        this.hideAnimator.addUpdateListener(this);
        this.hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (currentMenu.isOverlay()) {
                    // The flag is cleared at the start, so the menu already counts as hidden while
                    // it is still moving out; the container itself is hidden only at the end.
                    overlayContainer.show = false;
                } else {
                    normalContainer.show = false;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentMenu.isOverlay()) {
                    if (!overlayContainer.show) {
                        overlayContainer.hide();
                    }
                } else if (!normalContainer.show) {
                    normalContainer.hide();
                }
            }
        });
    }

    private void showMenu() {
        BaseMenu baseMenu = this.currentMenu;
        if (baseMenu == null) {
            return;
        }
        if (baseMenu.isAnimation()) {
            this.showAnimator.setIntValues(-this.currentMenu.getHeight(), 0);
            this.showAnimator.start();
        } else if (this.currentMenu.isOverlay()) {
            // Without animation the offset jumps straight to 0 and the flag is set at once.
            this.overlayContainer.setLayoutParams(0);
            this.overlayContainer.show();
            this.overlayContainer.show = true;
        } else {
            this.normalContainer.setLayoutParams(0);
            this.normalContainer.show();
            this.normalContainer.show = true;
        }
        // The listener hears about the show immediately, before any animation finishes.
        this.listener.onMenuShow(this.currentMenu);
    }

    public void hideMenu() {
        // Does nothing when there is no menu or its container flag is already false.
        if (!isCurrentMenuShown()) {
            return;
        }
        if (this.currentMenu.isAnimation()) {
            this.hideAnimator.setIntValues(0, -this.currentMenu.getHeight());
            this.hideAnimator.start();
        } else if (this.currentMenu.isOverlay()) {
            this.overlayContainer.hide();
            this.overlayContainer.show = false;
        } else {
            this.normalContainer.hide();
            this.normalContainer.show = false;
        }
        // The menu's own hide() runs as soon as hiding begins, not when the animation ends.
        this.currentMenu.hide();
        this.listener.onMenuHide(this.currentMenu);
    }

    public boolean isCurrentMenuShown() {
        BaseMenu baseMenu = this.currentMenu;
        if (baseMenu == null) {
            return false;
        }
        if (baseMenu.isOverlay()) {
            // Reports the flag, not the view's actual visibility.
            return this.overlayContainer.show;
        }
        return this.normalContainer.show;
    }

    public boolean isMenuShown(BaseMenu baseMenu) {
        if (this.currentMenu == baseMenu && isCurrentMenuShown()) {
            return true;
        }
        return false;
    }

    public boolean handleBackPressed() {
        if (this.currentMenu == null) {
            return false;
        }
        // Swallow back presses while the hide animation is still playing
        if (this.hideAnimator.isStarted() || this.hideAnimator.isRunning()) {
            return true;
        }
        // For a shown overlay menu, the menu's onBackPressed() gets first chance; otherwise the
        // menu is hidden. Either way the press is consumed.
        if (this.currentMenu.isOverlay() && this.overlayContainer.show) {
            if (this.currentMenu.onBackPressed()) {
                return true;
            }
            hideMenu();
            return true;
        } else if (this.currentMenu.isOverlay() || !this.normalContainer.show) {
            return false;
        } else {
            if (this.currentMenu.onBackPressed()) {
                return true;
            }
            hideMenu();
            return true;
        }
    }

    public void switchMenu(BaseMenu baseMenu) {
        if (this.currentMenu != baseMenu) {
            this.showAnimator.cancel();
            this.hideAnimator.cancel();
            if (isCurrentMenuShown()) {
                this.currentMenu.hide();
            }
            // The old menu's view is removed and its container hidden before the new menu's view
            // is added.
            BaseMenu menu = this.currentMenu;
            if (menu != null) {
                if (menu.isOverlay()) {
                    this.overlayContainer.removeView();
                    this.overlayContainer.hide();
                } else {
                    this.normalContainer.removeView();
                    this.normalContainer.hide();
                }
            }
            this.currentMenu = baseMenu;
            if (baseMenu.isOverlay()) {
                this.overlayContainer.addView(baseMenu.getView(), baseMenu.getHeight());
            } else {
                this.normalContainer.addView(baseMenu.getView(), baseMenu.getHeight());
            }
            showMenu();
        } else if (!isCurrentMenuShown()) {
            showMenu();
        }
        // The menu's show() runs on every call, even when it was already showing.
        this.currentMenu.show();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Both animators share this listener, and it picks the container from the menu that is
        // current at each frame.
        if (this.currentMenu.isOverlay()) {
            this.overlayContainer.setLayoutParams(((Integer) valueAnimator.getAnimatedValue()).intValue());
        } else {
            this.normalContainer.setLayoutParams(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }

    public boolean isMenuShowing(BaseMenu menu) {
        return isMenuShown(menu);
    }

    public boolean isShowing(BaseMenu menu) {
        return isMenuShown(menu);
    }

    public void showMenu(BaseMenu menu) {
        switchMenu(menu);
    }

    public void show(BaseMenu menu) {
        switchMenu(menu);
    }

    public void closeMenu() {
        hideMenu();
    }

    public void hide() {
        hideMenu();
    }

    public boolean closeTopMenu() {
        return handleBackPressed();
    }

    public boolean closeCurrent() {
        return handleBackPressed();
    }
}
