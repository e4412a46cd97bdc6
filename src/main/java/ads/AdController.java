package ads;

import vn.selviro.blur.background.ads.AppOpenManager;

/**
 * Singleton through which the application reaches the open-ad helper.
 */
public final class AdController {

    public static final Companion Companion = new Companion();
    private static final AdController instance = new AdController();

    public static final class Companion {
        private Companion() {
        }

        public final AdController getInstance() {
            return instance;
        }
    }

    /**
     * The one open-ad helper, the same one SplashActivity uses.
     */
    public final AppOpenManager getOpenAdHelper() {
        return AppOpenManager.getInstance();
    }
}
