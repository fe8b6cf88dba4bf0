/*
 * MIDlet entry point that publishes itself, the Display, a home grid canvas and the canvas size
 * through static fields so other classes can reach them. The constructor fills instance and
 * homeGrid. startApp calls AppLauncher.launch on each start, then either shows the current screen
 * again after a pause or shows a new splash canvas. destroyApp closes the launcher. resetRange
 * clears a run of shared entries and zeroes the pending counters.
 */
package com.jalvovik.mobile.j2me.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppLauncher;
import unnamed.HomeGridCanvas;
import unnamed.MainScreen;
import unnamed.SharedResource;
import unnamed.SplashCanvas2;

public class Predict2Win extends MIDlet {
    
    /**
     * Set by the constructor, so it is non-null once the platform has created the MIDlet.
     */
    public static Predict2Win instance = null;
    public static Display display;
    public static HomeGridCanvas homeGrid = null;
    public static int canvasHeight = 0;
    public static int canvasWidth = 0;
    /**
     * pendingStart and pendingCount describe a run of SharedResource ids; resetRange clears
     * pendingCount ids from its start argument and then sets both to 0.
     */
    public static int pendingStart = 0;
    public static int pendingCount = 0;
    
    private boolean paused = false;

    /** The page whose form control an InputForm or SelectionList is editing. */
    public MainScreen editedPage = null;
    
    public Predict2Win() {
        instance = this;
        homeGrid = new HomeGridCanvas();
    }
    
    public final MainScreen getEditedPage() {
        return editedPage;
    }
    
    protected void startApp() {
        AppLauncher.launch(this, "YOUR_API_KEY");
        try {
            // On first start paused is false, so the else branch runs and assigns display before
            // any resume reads it; after pauseApp the current displayable is set again instead of
            // a new splash being built.
            if ((paused) && (display.getCurrent() != null)) {
                display.setCurrent(display.getCurrent());
                paused = false;
            } else {
                display = Display.getDisplay(this);
                SplashCanvas2 cover = new SplashCanvas2();
                display.setCurrent(cover);
                paused = false;
            }
        }
        catch (Exception ex) {
            // Any exception ends startApp quietly, leaving whatever screen was current.
            return;
        }
    }
    
    protected void destroyApp(boolean unconditional) {
        AppLauncher.close();
    }
    
    protected void pauseApp() {
        paused = true;
    }
    
    /**
     * Clears ids start to start+pendingCount-1 by resetting index, selection and image; start 4
     * with pendingCount 3 clears ids 4, 5 and 6. With pendingCount 0 the loop does nothing, but
     * both counters are still reset. Synchronized on the class, so two resets do not interleave.
     */
    public static synchronized void resetRange(int start) {
        SharedResource entry;
        for (int i=start, n = start+pendingCount; i< n; i++) {
            entry = SharedResource.getById(i);
            entry.setIndex(0);
            entry.setSelected(false);
            entry.setImage(null);
        }
        pendingStart = 0;
        pendingCount = 0;
    }
}
