package ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad unit ids filled by the splash screen from the ad-id server, and the interstitial shared
 * between screens.
 */
public class AdIds {
    /**
     * Each list starts empty, not null, and stays empty until the splash screen fills it.
     */
    public static List<String> openSplash = new ArrayList<>();
    public static List<String> nativeLanguage = new ArrayList<>();
    public static List<String> nativeIntro = new ArrayList<>();
    public static List<String> collapseBanner = new ArrayList<>();
    public static List<String> interAll = new ArrayList<>();
    public static List<String> bannerAll = new ArrayList<>();
    public static List<String> bannerHome = new ArrayList<>();

    /**
     * The loaded interstitial, or null when none is ready.
     */
    public static InterstitialAd interstitialAd;
}
