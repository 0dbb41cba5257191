package in.slike.player.v3core.configs;

/**
 * The host page the player sits on: its section (for ad targeting and analytics), page section,
 * template, segment params, description URL and page id.
 */
public class PageConfig {
    public String section = "";
    public String pageSection = "";
    public String pageTemplate = "";
    public String sgParams = "";
    public String descriptionURL = "";
    public String pid = "";

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section == null ? "" : section;
    }

    public String getPageSection() {
        return pageSection;
    }

    public void setPageSection(String pageSection) {
        this.pageSection = pageSection == null ? "" : pageSection;
    }

    public String getPageTemplate() {
        return pageTemplate;
    }

    public void setPageTemplate(String pageTemplate) {
        this.pageTemplate = pageTemplate == null ? "" : pageTemplate;
    }

    public String getSgParams() {
        return sgParams;
    }

    public void setSgParams(String sgParams) {
        this.sgParams = sgParams == null ? "" : sgParams;
    }
}
