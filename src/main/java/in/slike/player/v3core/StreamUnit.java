/*
 * Builds playable stream descriptions from a JSON media payload and decides which URL a player
 * should load. parseFlavours walks the flavor array and turns each entry into a unit through the
 * JSON-reading factory. It files each unit in a map keyed by numeric source type, and writes a
 * second map, keyed by flavor name, onto the passed Stream. An embed tag, if present, is parsed
 * afterwards and replaces any entry with the same key. Each unit keeps a primary and a secondary
 * URL, and switchToSecondary decides which one getURL returns.
 */
package in.slike.player.v3core;

import android.media.MediaCodecList;
import android.text.TextUtils;

import in.slike.player.v3core.utils.Pair;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamUnit implements Serializable {
    /**
     * Fixed serialization identifier; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7100828512143233561L;
    /**
     * Holds the primary URL in first and the secondary URL, read from the dvr key, in second;
     * getURL chooses between them by usePrimary unless the source type is 17.
     */
    Pair<String, String> url = Pair.create("", "");
    /**
     * Returned by getURL only for source type 17; filled by getStreamObjectDai or setUrl.
     */
    String urlStr = "";
    String sbitrate;
    String flavor;
    /**
     * bitrate stays 0 when the bitrate text is missing, non-numeric or a comma list; sourceType is
     * the key under which parseFlavours files the unit.
     */
    int bitrate, sourceType;
    Pair<Integer, Integer> size = Pair.create(0, 0);
    /**
     * Starts true so a new unit plays its primary URL; only switchToSecondary changes it.
     */
    private boolean usePrimary = true;
    public String fallbackUrlDai = "";
    /**
     * -10 marks a unit not built by getStreamObjectDai; that factory copies the caller's source
     * here while making the unit itself type 17.
     */
    public int fallbackUrlSource = -10;


    /**
     * function will return streamObject for parseFlavour
     */
    private static StreamUnit getStreamObject(JSONObject url, int source) {
        // The url and dvr values both pass through getURL, so scheme-less entries gain an https:
        // prefix unless the source is 20 or 6.
        StreamUnit unit = new StreamUnit();
        unit.url = Pair.create(getURL(url.optString("url", ""), source), getURL(url.optString("dvr", ""), source));
        unit.sbitrate = url.optString("bitrate", "");
        // A comma list such as "400,800" cannot be one number, so bitrate becomes 0; "1200" parses
        // to 1200, and text like "auto" throws, is caught, and leaves the default 0.
        if (unit.sbitrate.contains(",")) {
            unit.bitrate = 0;
        } else {
            try {
                unit.bitrate = Integer.parseInt(unit.sbitrate);
            } catch (NumberFormatException ignored) {

            }
        }
        unit.sourceType = source;
        unit.flavor = url.optString("flavor", "");
        unit.size = Pair.create(url.optInt("width", 0), url.optInt("height", 0));
        return unit;
    }

    /**
     * Returns a streamUnit of source type 17 for a fallback url, or null when the url is null.
     */
    public static StreamUnit getStreamObjectDai(String url, int source) {
        // Returns null for a null url; otherwise the unit is always type 17 and keeps the caller's
        // source only in fallbackUrlSource.
        StreamUnit unit = null;
        if (url != null) {
            unit = new StreamUnit();
            if (source != 20
                    && source != 9
                    && source != 6
                    && source != 17 && !url.contains("http:")
                    && !url.contains("https:")) {
                url = "https:" + url;
            }
            unit.url = Pair.create(url, "");
            unit.sourceType = 17;
            // The same URL goes into url.first, fallbackUrlDai and urlStr; getURL reads urlStr
            // because the type is 17.
            unit.fallbackUrlDai = url;
            unit.fallbackUrlSource = source;
            unit.urlStr = url;
        }
        return unit;
    }

    /**
     * Returns true as soon as any decoder lists the audio/ac4 MIME type, skipping encoders;
     * parseFlavours calls it once per AC4 entry.
     */
    public static Boolean isDolbySupportedDevice() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (int i = 0; i < mediaCodecList.getCodecInfos().length; i++) {
            if (!mediaCodecList.getCodecInfos()[i].isEncoder()) {
                for (int j = 0; j < mediaCodecList.getCodecInfos()[i].getSupportedTypes().length; j++) {
                    if (mediaCodecList.getCodecInfos()[i].getSupportedTypes()[j].equals("audio/ac4")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Reads an embed value of the form prefix::id and maps the prefix, ignoring case, to a source
     * type; for example "dm::x7" gives a type 6 unit whose URL is "x7". Returns null when the key
     * is absent, there is no "::", the prefix is unknown, or anything throws.
     */
    private static StreamUnit parseEmbedded(JSONObject embedded) {
        if (embedded.has("embed")) {
            try {
                String vt = embedded.optString("embed", "");
                String vname = embedded.optString("vendor_name", "").toLowerCase();
                if (vt.contains("::")) {
                    String[] em = vt.split("::");
                    if (em.length > 1) {
                        String enumber = em[1];
                        if (em[0].equalsIgnoreCase("yt")) {
                            return getStreamObject(enumber, 20);
                        } else if (em[0].equalsIgnoreCase("dm")) {
                            return getStreamObject(enumber, 6);
                        } else if (em[0].equalsIgnoreCase("fb")) {
                            return getStreamObject(enumber, 10);
                        } else if (em[0].equalsIgnoreCase("url") && vname.equalsIgnoreCase("facebook")) {
                            return getStreamObject(enumber, 10);
                        } else if (em[0].equalsIgnoreCase("url")) {
                            return getStreamObject(enumber, 11);
                        } else if (em[0].equalsIgnoreCase("viuing")) {
                            return getStreamObject(enumber, 7);
                        } else if (em[0].equalsIgnoreCase("ru")) {
                            return getStreamObject(enumber, 9);
                        } else if (em[0].equalsIgnoreCase("dai")) {
                            return getStreamObject(enumber, 17);
                        }
                    }
                }

            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * function to parse flavor object of stream to a map of streamObjects keyed by source type
     */
    public static HashMap<Integer, StreamUnit> parseFlavours(Stream stream, JSONObject flavors) {
        // A null payload yields null rather than an empty map, so callers must handle both.
        if (flavors == null) return null;
        JSONArray sl = flavors.optJSONArray("flavors");
        HashMap<Integer, StreamUnit> steam = new HashMap<>();
        HashMap<String, StreamUnit> streamUnitHashMap = new HashMap<>();
        StreamUnit streamUnit;
        // Once an AC4 entry is accepted, every later non-AC4 entry leaves streamUnit null and is
        // dropped.
        Boolean isDolbySelected = false;
        if (sl != null) {
            JSONObject sObject;
            String cat = flavors.optString("at", "");
            for (int i = 0, len = sl.length(); i < len; i++) {
                sObject = sl.optJSONObject(i);
                if (sObject != null) {
                    streamUnit = null;
                    if (sObject.optString("type", "").equalsIgnoreCase("AC4")) {
                        // With an AC-4 decoder present, clearing both maps discards the entries
                        // already read, so the result holds only AC4 under 21 plus any embed unit.
                        // Without one, the entry falls through, and it is ignored unless the at
                        // value is gif or meme.
                        if (isDolbySupportedDevice()) {
                            isDolbySelected = true;
                            steam.clear();
                            streamUnitHashMap.clear();
                            streamUnit = getStreamObject(sObject, 21);
                            streamUnitHashMap.put(sObject.optString("flavor"), streamUnit);
                            steam.put(21, streamUnit);
                        }
                    }
                    if (!isDolbySelected) {

                        // Branch order matters: the at category is tested only after the five
                        // typed formats, so an hls entry in a gif payload is still filed under 2.
                        if (sObject.optString("type", "").equalsIgnoreCase("hls")) {
                            streamUnit = getStreamObject(sObject, 2);
                            streamUnitHashMap.put(sObject.optString("flavor"), streamUnit);
                            steam.put(2, streamUnit);

                        } else if (sObject.optString("type", "").equalsIgnoreCase("shls")) {
                            streamUnit = getStreamObject(sObject, 16);
                            streamUnitHashMap.put(sObject.optString("flavor"), streamUnit);
                            steam.put(16, streamUnit);

                        } else if (sObject.optString("type", "").equalsIgnoreCase("fhls")) {
                            streamUnit = getStreamObject(sObject, 15);
                            streamUnitHashMap.put(sObject.optString("flavor"), streamUnit);
                            steam.put(15, streamUnit);

                        } else if (sObject.optString("type", "").equalsIgnoreCase("dash")) {
                            streamUnit = getStreamObject(sObject, 1);
                            streamUnitHashMap.put(sObject.optString("flavor"), streamUnit);
                            steam.put(1, streamUnit);

                        } else if (sObject.optString("type", "").equalsIgnoreCase("mp3")) {
                            streamUnit = getStreamObject(sObject, 5);
                            streamUnitHashMap.put(sObject.optString("flavor"), streamUnit);
                            steam.put(5, streamUnit);

                        } else if (cat.equalsIgnoreCase("gif")) {
                            streamUnit = getStreamObject(sObject, 18);
                            streamUnitHashMap.put(sObject.optString("flavor"), streamUnit);
                            steam.put(18, streamUnit);

                        } else if (cat.equalsIgnoreCase("meme")) {
                            streamUnit = getStreamObject(sObject, 14);
                            // Only the flavor map is written here; the shared put below files the
                            // meme unit under 14.
                            streamUnitHashMap.put(sObject.optString("flavor"), streamUnit);

                        } else if (sObject.optString("type", "").equalsIgnoreCase("mp4")) {
                            streamUnit = getStreamObject(sObject, 3);
                            StreamUnit oldUnit = steam.get(3);
                            streamUnitHashMap.put(sObject.optString("flavor"), streamUnit);
                            // Keeps the highest-bitrate mp4: if 800 is already stored, a 400 entry
                            // skips the shared put and 800 stays, while an equal bitrate replaces
                            // the stored unit. The flavor map still receives every mp4 entry.
                            if (oldUnit != null && oldUnit.bitrate > streamUnit.bitrate) continue;
                            steam.put(3, streamUnit);

                        }
                    }

                    // Files the unit under its own source type; for most branches this repeats the
                    // put above.
                    if (streamUnit != null) {
                        steam.put(streamUnit.sourceType, streamUnit);
                    }
                }

            }
        } else {
            // Without a flavors array, the first key present among hls, mp4 and dash wins, only
            // its first array element is used, and no https: prefix is added.
            if (flavors.has("hls")) {
                JSONArray hls = flavors.optJSONArray("hls");
                if (hls != null && hls.length() > 0) {
                    // These units keep sourceType 0 although they are stored under 2, 3 or 1.
                    StreamUnit unit = new StreamUnit();
                    try {
                        unit.url = Pair.create(hls.getString(0), "");
                        // The hls unit is stored only if reading the element succeeds; the mp4 and
                        // dash branches store the unit first and keep an empty URL pair on
                        // failure.
                        steam.put(2, unit);
                    } catch (JSONException e) {
                    }
                }
            } else if (flavors.has("mp4")) {

                JSONArray mp4 = flavors.optJSONArray("mp4");
                if (mp4 != null && mp4.length() > 0) {
                    StreamUnit unit = new StreamUnit();
                    steam.put(3, unit);
                    try {
                        unit.url = Pair.create(mp4.getString(0), "");
                    } catch (JSONException e) {
                    }
                }

            } else if (flavors.has("dash")) {
                JSONArray dash = flavors.optJSONArray("dash");
                if (dash != null && dash.length() > 0) {
                    StreamUnit unit = new StreamUnit();
                    steam.put(1, unit);
                    try {
                        unit.url = Pair.create(dash.getString(0), "");
                    } catch (JSONException e) {
                    }
                }

            }
        }


        // The flavor-name map replaces stream.streamList on every call and stays empty in the
        // keyed-array format.
        stream.streamList = streamUnitHashMap;
        // Parsed last so that an embed unit replaces any flavor already stored under the same
        // source type.
        StreamUnit embedded = parseEmbedded(flavors);
        if (embedded != null) {
            steam.put(embedded.sourceType, embedded);
        }
        return steam;
    }

    private static String getURL(String url, int type) {
        if (type != 20 && type != 6 && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
            return String.format(Locale.getDefault(), "https:%s", url);
        }
        return url;
    }

    /**
     * Returns streamUnit from embed tag object
     */
    public static StreamUnit getStreamObject(String url, int sourceType) {
        // Returns null for a null url. The prefixing matches getStreamObjectDai, but urlStr is not
        // set, so for a type 17 unit made here getURL returns an empty string until setUrl is
        // called.
        StreamUnit unit = null;
        String localurl = url;
        if (url != null) {
            unit = new StreamUnit();

            if (sourceType != 20 && sourceType != 9
                    && sourceType != 6
                    && sourceType != 17 && !url.contains("http:")
                    && !url.contains("https:")) {
                localurl = "https:" + localurl;
            }
            unit.url = Pair.create(localurl, "");
            unit.sourceType = sourceType;
        }
        return unit;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSbitrate() {
        return sbitrate;
    }

    public String getFlavor() {
        return flavor;
    }

    public Pair<Integer, Integer> getSize() {
        return size;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getURL() {
        // Type 17 units ignore the URL pair and return urlStr; every other type returns url.first
        // while usePrimary is true and url.second otherwise.
        if (sourceType != 17) {
            if (url != null)
                return usePrimary ? url.first : url.second;
        }
        return urlStr;
    }

    public void setUrl(String url) {
        urlStr = url;
    }

    public boolean isPrimary() {
        return usePrimary;
    }

    public void switchToSecondary(boolean usePrimary) {
        // Passing true selects the secondary URL only when one exists; passing false, or having no
        // secondary, keeps the primary. For example, with a dvr URL set, switchToSecondary(true)
        // makes getURL return url.second.
        this.usePrimary = !this.hasSecondary() || !usePrimary;
    }
    public boolean hasSecondary() {
        // A secondary exists only when url.second is non-empty.
        return !TextUtils.isEmpty(url.second);
    }

    public boolean isLocal() {
        // Tests whatever getURL currently returns, so the answer can change after
        // switchToSecondary.
        return getURL().startsWith("file://") || getURL().startsWith("content://");
    }
}
