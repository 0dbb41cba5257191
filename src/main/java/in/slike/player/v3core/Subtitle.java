package in.slike.player.v3core;

/**
 * A subtitle track of a stream: its language and the URL of its WebVTT or SubRip file.
 */
public class Subtitle {
    private int delaysecs;
    private String language;
    private String vtt;
    private String srt;

    public int getDelaysecs() {
        return delaysecs;
    }

    public void setDelaysecs(int delaysecs) {
        this.delaysecs = delaysecs;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVtt() {
        return vtt;
    }

    public void setVtt(String vtt) {
        this.vtt = vtt;
    }

    public String getSrt() {
        return srt;
    }

    public void setSrt(String srt) {
        this.srt = srt;
    }


}
