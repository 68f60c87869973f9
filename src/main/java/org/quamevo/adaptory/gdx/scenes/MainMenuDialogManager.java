/*
 * Dialog manager for the main menu. Its constructor creates nine panels and adds each as a child,
 * and getters return them. Every panel gets the game and the scene. Five of them also get a
 * MainMenuDialogOrder value, and the main menu panel also gets the startup latency counter.
 */
package org.quamevo.adaptory.gdx.scenes;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.ui.CreditsPanel;
import org.quamevo.adaptory.ui.KeyBindingsPanel;
import org.quamevo.adaptory.ui.LeaveDemoPanel;
import org.quamevo.adaptory.ui.LicenseReportPanel;
import org.quamevo.adaptory.ui.LoadGamePanel;
import org.quamevo.adaptory.ui.MainMenuPanel;
import org.quamevo.adaptory.ui.OptionsPanel;
import org.quamevo.adaptory.ui.WelcomeToDemoPanel;
import org.quamevo.adaptory.ui.WelcomeToEarlyAccessPanel;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.gdx.ui.CommonDialogManager;

@NonNullByDefault
public class MainMenuDialogManager extends CommonDialogManager {

    private final MainMenuPanel mainMenu;

    private final LoadGamePanel loadGame;
    private final CreditsPanel credits;
    private final LicenseReportPanel licenseReport;
    private final OptionsPanel options;
    private final KeyBindingsPanel keyBindings;
    private final WelcomeToDemoPanel welcomeToDemo;
    private final WelcomeToEarlyAccessPanel welcomeToEarlyAccess;
    private final LeaveDemoPanel leaveDemo;

    /**
     * Every panel is built here at once and added in the order written below; the fields are final
     * and set only here.
     */
    public MainMenuDialogManager(final OniTestGame game, final OniTestGameScene<?> scene, final LatencyCounter startup) {
        super(game, scene);

        // The startup latency counter goes only to the main menu panel.
        this.mainMenu = new MainMenuPanel(game, scene, startup);
        addChild(this.mainMenu, game);

        // Load game, license report, options, key bindings and leave demo panels get an order
        // constant; credits and both welcome panels get none.
        this.loadGame = new LoadGamePanel(game, scene, MainMenuDialogOrder.LOAD_GAME);
        addChild(this.loadGame, game);

        this.credits = new CreditsPanel(game, scene);
        addChild(this.credits, game);

        this.licenseReport = new LicenseReportPanel(game, scene, MainMenuDialogOrder.LICENSE_REPORT);
        addChild(this.licenseReport, game);

        this.options = new OptionsPanel(game, scene, MainMenuDialogOrder.OPTIONS);
        addChild(this.options, game);

        this.keyBindings = new KeyBindingsPanel(game, scene, MainMenuDialogOrder.KEY_BINDINGS);
        addChild(this.keyBindings, game);

        this.welcomeToDemo = new WelcomeToDemoPanel(game, scene);
        addChild(this.welcomeToDemo, game);

        this.welcomeToEarlyAccess = new WelcomeToEarlyAccessPanel(game, scene);
        addChild(this.welcomeToEarlyAccess, game);

        this.leaveDemo = new LeaveDemoPanel(game, scene, MainMenuDialogOrder.LEAVE_DEMO);
        addChild(this.leaveDemo, game);
    }

    /**
     * Each getter returns the same instance made in the constructor, never null.
     */
    public CreditsPanel getCredits() {
        return this.credits;
    }

    public OptionsPanel getOptions() {
        return this.options;
    }

    /*
     * Demo specific
     */

    public WelcomeToDemoPanel getWelcomeToDemo() {
        return this.welcomeToDemo;
    }

    public LeaveDemoPanel getLeaveDemo() {
        return this.leaveDemo;
    }

    public LoadGamePanel getLoadGame() {
        return this.loadGame;
    }

    public LicenseReportPanel getLicenseReport() {
        return this.licenseReport;
    }

    public MainMenuPanel getMainMenu() {
        return this.mainMenu;
    }

    public KeyBindingsPanel getKeyBindings() {
        return this.keyBindings;
    }

    public WelcomeToEarlyAccessPanel getWelcomeToEarlyAccess() {
        return this.welcomeToEarlyAccess;
    }
}
