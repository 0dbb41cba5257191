/*
 * Holds the outcome of parsing a player config: the resulting SlikeConfig, a success flag and an
 * error message, all set at construction. The flag and message can be changed afterwards, but the
 * config cannot.
 */
package in.slike.player.slikeplayer.parser;

import in.slike.player.core.playermdo.SlikeConfig;

public class ParserHelper {

    private String parseError;
    private boolean isParseSuccess;
    private SlikeConfig slikeConfig;

    public ParserHelper(SlikeConfig slikeConfig1, boolean isParseSuccess, String parseError){
        slikeConfig = slikeConfig1;
        this.isParseSuccess = isParseSuccess;
        this.parseError = parseError;
    }

    public String getParseError() {
        return parseError;
    }

    public SlikeConfig getSlikeConfig() {
        return slikeConfig;
    }

    public boolean isParseSuccess() {
        return isParseSuccess;
    }

    public void setParseError(String parseError) {
        this.parseError = parseError;
    }

    public void setParseSuccess(boolean parseSuccess) {
        isParseSuccess = parseSuccess;
    }
}
