/*
 * Holds one promoted app's catalogue data, its click and display counters and its cache and
 * visibility flags, and carries them between components as a Parcel. writeToParcel and the Parcel
 * constructor must list the fields in the same order and with the same types, with booleans
 * travelling as the ints 1 or 0. Equality and hashing use only the package name, so lists and sets
 * treat two gifts for the same package as one gift even when their other fields differ.
 * isAvailable joins the icon-cache flag with GiftUtils.isDisplayable to decide whether the gift
 * can be shown.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.appwall.util.GiftUtils;

/**
 * One promoted app. Equal by package name.
 */
public class GiftEntity implements Parcelable {

    private int index;
    private String packageName;
    private String title;
    private String details;
    private String icon;
    private String poster;
    private String url;
    private String version;
    /**
     * clicked drives isNew: a gift counts as new until clicked is set.
     */
    private boolean clicked;
    private boolean submitted;
    /**
     * rateShowCount, displayCount and listShowCount are plain counters; nothing in this class
     * changes them except their setters.
     */
    private int rateShowCount;
    private int displayCount;
    private int listShowCount;
    private boolean installed;
    /**
     * iconCached is the first half of isAvailable; while it is false the gift is never available.
     */
    private boolean iconCached;
    private boolean posterCached;
    private boolean idle;
    /**
     * priority, hot, type and hidden have no setters, so only a Parcel can give them values; a
     * gift built with the no-argument constructor keeps 0 and false.
     */
    private int priority;
    private boolean hot;
    private int type;
    private boolean hidden;
    /**
     * GiftList sets excluded for the host app's own package, and the flag travels in the Parcel
     * like the others.
     */
    private boolean excluded;

    public GiftEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later field is read from the wrong slot.
     */
    protected GiftEntity(Parcel in) {
        index = in.readInt();
        packageName = in.readString();
        title = in.readString();
        details = in.readString();
        icon = in.readString();
        poster = in.readString();
        url = in.readString();
        version = in.readString();
        // Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel emits.
        clicked = in.readInt() != 0;
        submitted = in.readInt() != 0;
        rateShowCount = in.readInt();
        displayCount = in.readInt();
        listShowCount = in.readInt();
        installed = in.readInt() != 0;
        iconCached = in.readInt() != 0;
        posterCached = in.readInt() != 0;
        idle = in.readInt() != 0;
        priority = in.readInt();
        hot = in.readInt() != 0;
        type = in.readInt();
        hidden = in.readInt() != 0;
        excluded = in.readInt() != 0;
    }

    /**
     * Parcelable requires this static field under this exact name, because the platform looks it
     * up to rebuild gifts from a Parcel.
     */
    public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel in) {
            return new GiftEntity(in);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(details);
        dest.writeString(icon);
        dest.writeString(poster);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeInt(clicked ? 1 : 0);
        dest.writeInt(submitted ? 1 : 0);
        dest.writeInt(rateShowCount);
        dest.writeInt(displayCount);
        dest.writeInt(listShowCount);
        dest.writeInt(installed ? 1 : 0);
        dest.writeInt(iconCached ? 1 : 0);
        dest.writeInt(posterCached ? 1 : 0);
        dest.writeInt(idle ? 1 : 0);
        dest.writeInt(priority);
        dest.writeInt(hot ? 1 : 0);
        dest.writeInt(type);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(excluded ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // A gift with a null package name equals nothing, not even itself. Two gifts that share a
        // package are equal whatever their titles or counters, so gifts with package "a" from two
        // separate loads compare equal.
        return o instanceof GiftEntity && packageName != null && packageName.equals(((GiftEntity) o).packageName);
    }

    @Override
    public int hashCode() {
        // Null maps to 0, and equal gifts always share a package string, so equal gifts always
        // hash alike, as hash-based collections require.
        return packageName == null ? 0 : packageName.hashCode();
    }

    /**
     * Not clicked yet.
     */
    public boolean isNew() {
        return !clicked;
    }

    /**
     * Ready to show: its icon is cached and it may be displayed.
     */
    public boolean isAvailable() {
        // iconCached is tested first, so GiftUtils.isDisplayable runs only once the icon is
        // cached.
        return iconCached && GiftUtils.isDisplayable(this);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public int getRateShowCount() {
        return rateShowCount;
    }

    public void setRateShowCount(int rateShowCount) {
        this.rateShowCount = rateShowCount;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public int getListShowCount() {
        return listShowCount;
    }

    public void setListShowCount(int listShowCount) {
        this.listShowCount = listShowCount;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setIconCached(boolean iconCached) {
        this.iconCached = iconCached;
    }

    public void setPosterCached(boolean posterCached) {
        this.posterCached = posterCached;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isHot() {
        return hot;
    }

    public int getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }
}
