/*
 * Mutable holder for a single Banner, exposed through a getter and setter.
 */
package in.til.popkorn.model.landing;

public class Landing {

    Banner banner;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }
}
