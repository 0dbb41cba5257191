// Stand-in for the player's video ad controller (ad service, not rebuilt): it only keeps the ad URL
// it was asked to load.
package ads;

public class V3AdsController {

    private String adUrl;

    public void loadAd(String adUrl) {
        this.adUrl = adUrl;
    }
}
