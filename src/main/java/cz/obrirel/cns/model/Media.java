/*
 * Parses one media object of the content API into private fields exposed by getters, restores and
 * writes them through a Parcel, and builds image-server URLs from its url. The JSON constructor
 * and the Parcel constructor fill the same fields, and writeToParcel must write them in the order
 * the Parcel constructor reads them. Every resize method ends in resizeToSpecific: the width-based
 * ones turn a pixel, dp or display width into a "res,<w>,,<0|1>" spec, which resizeToSpecific
 * appends, optionally after a crop taken from a Trim. The downloadable trims are filled only
 * through addTrims and are not written to the Parcel.
 */
package cz.obrirel.cns.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.obrirel.cns.util.CnsUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An image, video or live stream of the content API ("caption", "media", "mainMedia" …), with its
 * trims. Image URLs are built for the image server as {@code url?fl=cro,x,y,w,h|<resize spec>}. Getters
 * are Java ones because callers use both the property and the getter form.
 */
public class Media implements Parcelable, ILoginRestrictedModel {

    /** The "type" of a media. */
    public enum MediaType {
        /**
         * writeToParcel stores the ordinal and the Parcel constructor indexes values() with it, so
         * both rely on this order.
         */
        IMAGE("image"), VIDEO("video"), LIVE("live");

        public final String type;

        MediaType(String type) {
            this.type = type;
        }

        /** The type of the given name; anything else is an image. */
        public static MediaType get(@Nullable String type) {
            // Matching is case-sensitive, and null, empty or unknown names fall through to IMAGE,
            // e.g. "Video" gives IMAGE.
            for (MediaType value : values()) {
                if (value.type.equals(type)) return value;
            }
            return IMAGE;
        }
    }

    private int uid;
    private String id;
    private String url;
    private String mediaTitle;
    private String authorName;
    private String source;
    private int width;
    private int height;
    /**
     * Defaults to IMAGE, so a media built from a null object still reports a type.
     */
    private MediaType mediaType = MediaType.IMAGE;
    private Video video;
    private long videoportalId;
    private String liveStreamUrl;
    private boolean running;
    private boolean loginRestricted;
    /**
     * Null only when the JSON object is null; otherwise a Trims is created even when there is no
     * "trims" key.
     */
    private Trims trims;
    /** Trims to download for offline use, added by the document before caching. */
    private final List<WrapDownloadableTrim> downloadableTrims = new ArrayList<>();

    public Media(@Nullable JSONObject obj) {
        this(obj, null);
    }

    /**
     * @param title the caption text of the molecule or document, used when the media has no title of its own
     */
    public Media(@Nullable JSONObject obj, @Nullable String title) {
        // A null object leaves every field at its default; only the fallback title below can still
        // be set.
        if (obj != null) {
            uid = obj.optInt("uid");
            // optString gives an empty string, not null, for a missing "_id".
            id = obj.optString("_id");
            url = CnsUtil.INSTANCE.notNullValue(obj.optString("url"));
            mediaTitle = CnsUtil.INSTANCE.notNullValue(obj.optString("title"));
            authorName = CnsUtil.INSTANCE.notNullValue(obj.optString("author"));
            source = CnsUtil.INSTANCE.notNullValue(obj.optString("source"));
            width = obj.optInt("width");
            height = obj.optInt("height");
            mediaType = MediaType.get(obj.optString("type"));
            JSONObject videoJson = obj.optJSONObject("video");
            if (videoJson != null) video = new Video(videoJson);
            videoportalId = obj.optLong("videoportalId");
            // The has() check keeps a missing stream URL null instead of the empty string
            // optString would give.
            liveStreamUrl = obj.has("liveStreamUrl") ? obj.optString("liveStreamUrl") : null;
            running = obj.optBoolean("isRunning");
            loginRestricted = obj.optBoolean("loginRestrictedContent");
            trims = new Trims(obj.optJSONObject("trims"));
        }
        // Runs for a null object too, so Media(null, "Caption") still has a title; an empty own
        // title is replaced as well, e.g. title "" with caption "Bridge" becomes "Bridge".
        if ((mediaTitle == null || mediaTitle.isEmpty()) && title != null) {
            mediaTitle = title;
        }
    }

    /**
     * downloadableTrims starts empty here because it is not part of the parcel.
     */
    protected Media(Parcel parcel) {
        uid = parcel.readInt();
        id = parcel.readString();
        url = parcel.readString();
        mediaTitle = parcel.readString();
        authorName = parcel.readString();
        source = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        // The stored ordinal indexes values() in the order MediaType declares its constants.
        mediaType = MediaType.values()[parcel.readInt()];
        video = parcel.readParcelable(Video.class.getClassLoader());
        videoportalId = parcel.readLong();
        liveStreamUrl = parcel.readString();
        // Booleans travel as single bytes; any nonzero byte reads as true.
        running = parcel.readByte() != 0;
        loginRestricted = parcel.readByte() != 0;
        trims = parcel.readParcelable(Trims.class.getClassLoader());
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeInt(uid);
        parcel.writeString(id);
        parcel.writeString(url);
        parcel.writeString(mediaTitle);
        parcel.writeString(authorName);
        parcel.writeString(source);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(mediaType.ordinal());
        parcel.writeParcelable(video, flags);
        parcel.writeLong(videoportalId);
        parcel.writeString(liveStreamUrl);
        parcel.writeByte((byte) (running ? 1 : 0));
        parcel.writeByte((byte) (loginRestricted ? 1 : 0));
        parcel.writeParcelable(trims, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getUid() {
        return uid;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getMediaTitle() {
        return mediaTitle;
    }

    @Nullable
    public String getAuthorName() {
        return authorName;
    }

    @Nullable
    public String getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @NonNull
    public MediaType getMediaType() {
        return mediaType;
    }

    @Nullable
    public Video getVideo() {
        return video;
    }

    public long getVideoportalId() {
        return videoportalId;
    }

    @Nullable
    public String getLiveStreamUrl() {
        return liveStreamUrl;
    }

    public boolean isRunning() {
        return running;
    }

    /** Shown only to a signed-in user. */
    @Override
    public boolean isLoginRestricted() {
        return loginRestricted;
    }

    @Nullable
    public Trims getTrims() {
        return trims;
    }

    public boolean isImage() {
        return mediaType == MediaType.IMAGE;
    }

    /**
     * Any type other than IMAGE counts as a video, so LIVE media is a video here too.
     */
    public boolean isVideo() {
        return mediaType != MediaType.IMAGE;
    }

    /**
     * Depends only on a non-empty url, whatever the media type; resizeToSpecific returns null
     * without it.
     */
    public boolean hasImage() {
        return url != null && !url.isEmpty();
    }

    /**
     * A width or height of 0, the default for a missing key, means the size is unknown.
     */
    public boolean hasDefinedSize() {
        return width > 0 && height > 0;
    }

    @NonNull
    public List<WrapDownloadableTrim> getDownloadableTrims() {
        return downloadableTrims;
    }

    /** Adds trims to download for offline use. */
    public void addTrims(@NonNull List<WrapDownloadableTrim> trims) {
        // Appends without removing duplicates, so adding the same list twice doubles its entries.
        downloadableTrims.addAll(trims);
    }

    /** "author, source" of the media, the parts that are set; empty when neither is. */
    @NonNull
    public String generateMediaSubtitle(@NonNull Context context) {
        // Author "A" with no source gives "A"; source "B" alone gives "B"; both give "A, B".
        StringBuilder builder = new StringBuilder();
        if (authorName != null && !authorName.isEmpty()) builder.append(authorName);
        if (source != null && !source.isEmpty()) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(source);
        }
        return builder.toString();
    }

    /** URL of the image cut by the trim and then changed by the image server's spec (e.g. "res,640,,1"). */
    @Nullable
    public String resizeToSpecific(@NonNull String spec, @Nullable Trim trim) {
        if (!hasImage()) return null;
        // url is non-empty here because hasImage passed.
        StringBuilder builder = new StringBuilder(url);
        // An existing query string is continued with & instead of a second ?, e.g. "img.jpg" with
        // trim coordinates 10, 20, 300, 200 and spec "res,640,,0" gives
        // "img.jpg?fl=cro,10,20,300,200|res,640,,0".
        builder.append(url.contains("?") ? '&' : '?').append("fl=");
        if (trim != null) {
            int[] c = trim.getTrimCoordinates();
            // Reads the first four coordinates of the trim; the crop comes before the spec,
            // separated by |.
            builder.append("cro,").append(c[0]).append(',').append(c[1]).append(',').append(c[2]).append(',').append(c[3]).append('|');
        }
        builder.append(spec);
        return builder.toString();
    }

    @Nullable
    public String resizeByWidthPx(@NonNull Context context, int widthPx, @Nullable Trim trim) {
        return resizeByWidthPx(context, widthPx, trim, false);
    }

    /**
     * @param upscale also asks the server to enlarge images narrower than widthPx
     */
    @Nullable
    public String resizeByWidthPx(@NonNull Context context, int widthPx, @Nullable Trim trim, boolean upscale) {
        // E.g. widthPx 640 without upscale gives the spec "res,640,,0", and with upscale
        // "res,640,,1".
        return resizeToSpecific("res," + widthPx + ",," + (upscale ? 1 : 0), trim);
    }

    @Nullable
    public String resizeByWidthDp(@NonNull Context context, float widthDp, @Nullable Trim trim) {
        // dp are converted with the display density and truncated to int, e.g. 200 dp at density
        // 2.625 gives 525 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, context.getResources().getDisplayMetrics());
        return resizeByWidthPx(context, px, trim);
    }

    @Nullable
    public String resizeDisplayMaxWidth(@NonNull Context context, @Nullable Trim trim) {
        return resizeDisplayMaxWidth(context, trim, false);
    }

    /**
     * Sized to the display's width, or to its longer side when the image may be shown in landscape
     * (the gallery).
     */
    @Nullable
    public String resizeDisplayMaxWidth(@NonNull Context context, @Nullable Trim trim, boolean landscape) {
        Size size = CnsUtil.INSTANCE.getMaximumScreenSize(context);
        // On a 1080x2340 screen this picks 1080 without landscape and 2340 with it, whatever the
        // current orientation, because it takes the min or max of both sides.
        int widthPx = landscape ? Math.max(size.getWidth(), size.getHeight()) : Math.min(size.getWidth(), size.getHeight());
        // Goes through the overload without upscale, so these URLs never ask the server to
        // enlarge.
        return resizeByWidthPx(context, widthPx, trim);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel parcel) {
            return new Media(parcel);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
