/*
 * Adapts LWJGL3 window callbacks to a DesktopWindowListener by forwarding each one to the
 * delegate. The created callback drops its window argument, and the boolean iconified and
 * maximized callbacks each become one of two separate delegate calls.
 */
package org.quamevo.gdx.desktop.app;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowListener;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.DesktopWindowListener;

/**
 * A Lwjgl3WindowListener that forwards its events to an underlying
 * DesktopWindowListener.
 */
@NonNullByDefault
public class DelegatedWindowListener implements Lwjgl3WindowListener {
    public final DesktopWindowListener delegate;

    public DelegatedWindowListener(DesktopWindowListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void created(@Nullable Lwjgl3Window window) {
        delegate.created();
    }

    @Override
    public void iconified(boolean isIconified) {
        // True is sent as iconified and false as deiconified, so the delegate gets exactly one of
        // the two calls per event.
        if (isIconified) {
            delegate.iconified();
        } else {
            delegate.deiconified();
        }
    }

    @Override
    public void maximized(boolean isMaximized) {
        // False, which means the window left the maximized state, is reported to the delegate
        // through minimized.
        if (isMaximized) {
            delegate.maximized();
        } else {
            delegate.minimized();
        }
    }

    @Override
    public void focusLost() {
        delegate.focusLost();
    }

    @Override
    public void focusGained() {
        delegate.focusGained();
    }

    @Override
    public boolean closeRequested() {
        // The delegate's answer is returned to LWJGL3, where false cancels the close.
        return delegate.closeRequested();
    }

    @Override
    public void filesDropped(String @Nullable [] files) {
        // The array may be null and is passed on unchecked.
        delegate.filesDropped(files);
    }

    @Override
    public void refreshRequested() {
        delegate.refreshRequested();
    }
}
